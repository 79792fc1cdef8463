// Stand-in for Skript's ExpressionType: how an expression's patterns are matched.
package ch.njol.skript.lang;

public enum ExpressionType {
    COMBINED
}
