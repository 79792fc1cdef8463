// Stand-in for Skript's Expression: a part of a script line that gives values.
package ch.njol.skript.lang;

import ch.njol.skript.classes.Changer;
import org.bukkit.event.Event;

public interface Expression<T> extends SyntaxElement {

    T getSingle(Event e);

    T[] getArray(Event e);

    boolean isSingle();

    Class<? extends T> getReturnType();

    Class<?>[] acceptChange(Changer.ChangeMode mode);

    void change(Event e, Object[] delta, Changer.ChangeMode mode);
}
