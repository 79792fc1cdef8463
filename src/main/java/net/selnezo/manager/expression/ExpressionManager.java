/*
 * Works like EffectManager for methods that give a value. Every pattern joins one ordered list,
 * registered once as a COMBINED MethodExpression, and Skript's pattern number picks out the
 * element and its own pattern index. Reading calls the method; changing calls the element's setter
 * with the same leading arguments plus delta and mode. Whether an instance is single, and the type
 * it reports, follow from the method's declared return type.
 */
package net.selnezo.manager.expression;

import ch.njol.skript.Skript;
import ch.njol.skript.classes.Changer;
import ch.njol.skript.lang.Expression;
import ch.njol.skript.lang.ExpressionType;
import ch.njol.skript.lang.SkriptParser;
import ch.njol.skript.lang.util.SimpleExpression;
import ch.njol.util.Kleenean;

import net.selnezo.util.collections.BiValue;
import net.selnezo.util.collections.IndexedDualStorage;

import org.bukkit.event.Event;

/**
 * Keeps the expressions found by SelneZo and registers them all with Skript as one Expression
 */
public class ExpressionManager {

    //Every pattern in the order Skript numbers them, with its element and its index among the
    //element's own patterns
    private static final IndexedDualStorage<String, BiValue<StoredExpressionData, Integer>> patterns =
            new IndexedDualStorage<>();

    public static void register(StoredExpressionData data, String[] elementPatterns) {
        for (int i = 0; i < elementPatterns.length; i++) {
            patterns.put(elementPatterns[i], new BiValue<>(data, i));
        }
    }

    public static void skript() {
        // Object.class covers all methods at once; each instance reports its own type through
        // getReturnType.
        Skript.registerExpression(MethodExpression.class, Object.class, ExpressionType.COMBINED,
                patterns.getEntries().stream().map(IndexedDualStorage.IndexedEntry::getKey)
                        .toArray(String[]::new));
    }

    /**
     * The expression Skript creates for a script line, giving the value of the method of the matched
     * pattern and changing it through its setter
     */
    public static class MethodExpression extends SimpleExpression<Object> {

        private StoredExpressionData data;
        private int pattern;
        private Expression<?>[] exprs;
        private Kleenean isDelayed;
        private SkriptParser.ParseResult parseResult;

        @Override
        public boolean init(Expression<?>[] exprs, int matchedPattern, Kleenean isDelayed,
                            SkriptParser.ParseResult parseResult) {
            BiValue<StoredExpressionData, Integer> element = patterns.getEntries().get(matchedPattern).getValue();
            this.data = element.getFirst();
            this.pattern = element.getSecond();
            this.exprs = exprs;
            this.isDelayed = isDelayed;
            this.parseResult = parseResult;
            return data.checkEvents();
        }

        @Override
        protected Object[] get(Event e) {
            Object value = data.call(data.getMethod(), pattern, exprs, isDelayed, parseResult, e);
            // A null result counts as no value and gives an empty array.
            if (value == null) {
                return new Object[0];
            }
            // An array result, such as the String[] {"a", "b", "c"} from letters of "abc", is
            // returned as is.
            return isSingle() ? new Object[]{value} : (Object[]) value;
        }

        @Override
        public boolean isSingle() {
            // A method declared to return Number is single and one declared to return String[] is
            // not.
            return !data.getMethod().getReturnType().isArray();
        }

        @Override
        public Class<?> getReturnType() {
            Class<?> type = data.getMethod().getReturnType();
            return type.isArray() ? type.getComponentType() : type;
        }

        @Override
        public Class<?>[] acceptChange(Changer.ChangeMode mode) {
            // Null, from no setter or a mode without a rule, as for REMOVE in the tests, means the
            // change is not allowed.
            return data.acceptChange(mode);
        }

        @Override
        public void change(Event e, Object[] delta, Changer.ChangeMode mode) {
            // delta and mode follow the element's own arguments, matching a setter declared with
            // the getter's parameters plus Object[] and ChangeMode.
            data.call(data.getSetter(), pattern, exprs, isDelayed, parseResult, e, delta, mode);
        }

        @Override
        public String toString(Event e, boolean debug) {
            return data.getMethod().getName();
        }
    }
}
