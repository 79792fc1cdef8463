// Stand-in for Skript's Effect: a script line that does something.
package ch.njol.skript.lang;

import org.bukkit.event.Event;

public abstract class Effect implements SyntaxElement {

    protected abstract void execute(Event e);

    // Runs the effect, as the trigger holding it does
    public boolean run(Event e) {
        execute(e);
        return true;
    }
}
