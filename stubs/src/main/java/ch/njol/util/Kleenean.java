// Stand-in for Skript's Kleenean: a truth value that may be unknown.
package ch.njol.util;

public enum Kleenean {
    FALSE, UNKNOWN, TRUE
}
