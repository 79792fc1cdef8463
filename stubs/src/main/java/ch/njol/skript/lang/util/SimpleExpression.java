// Stand-in for Skript's SimpleExpression: an expression whose values come from get.
package ch.njol.skript.lang.util;

import ch.njol.skript.classes.Changer;
import ch.njol.skript.lang.Expression;
import org.bukkit.event.Event;

public abstract class SimpleExpression<T> implements Expression<T> {

    protected abstract T[] get(Event e);

    @Override
    public T getSingle(Event e) {
        T[] values = get(e);
        // Several values give the first here; Skript instead throws on a non-single expression.
        return values.length == 0 ? null : values[0];
    }

    @Override
    public T[] getArray(Event e) {
        return get(e);
    }

    // An expression can't be changed unless it says so
    @Override
    public Class<?>[] acceptChange(Changer.ChangeMode mode) {
        return null;
    }

    @Override
    public void change(Event e, Object[] delta, Changer.ChangeMode mode) {
        throw new UnsupportedOperationException();
    }
}
