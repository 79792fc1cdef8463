// Stand-in for Skript's SimpleLiteral: values written into a script line.
package ch.njol.skript.lang.util;

import java.util.Arrays;

import ch.njol.skript.lang.Expression;
import ch.njol.skript.lang.SkriptParser;
import ch.njol.util.Kleenean;
import org.bukkit.event.Event;

public class SimpleLiteral<T> extends SimpleExpression<T> {

    private final T[] data;

    @SafeVarargs
    public SimpleLiteral(T... data) {
        this.data = data;
    }

    @Override
    protected T[] get(Event e) {
        return data;
    }

    @Override
    public boolean isSingle() {
        return data.length == 1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Class<? extends T> getReturnType() {
        return (Class<? extends T>) data.getClass().getComponentType();
    }

    @Override
    public boolean init(Expression<?>[] exprs, int matchedPattern, Kleenean isDelayed,
            SkriptParser.ParseResult parseResult) {
        return true;
    }

    @Override
    public String toString(Event e, boolean debug) {
        // Gives Java's bracketed list here, not Skript's worded list joined with "and".
        return Arrays.toString(data);
    }
}
