// Stand-in for Skript's ScriptLoader: knows which events the script being parsed handles.
package ch.njol.skript;

import org.bukkit.event.Event;

public class ScriptLoader {

    @SuppressWarnings("unchecked")
    private static Class<? extends Event>[] currentEvents = new Class[0];

    @SafeVarargs
    public static void setCurrentEvent(String name, Class<? extends Event>... events) {
        // The name argument is ignored here, while Skript keeps it as the current event name.
        currentEvents = events;
    }

    // Whether one of the events being parsed is, or extends, one of the given events
    @SafeVarargs
    public static boolean isCurrentEvent(Class<? extends Event>... events) {
        for (Class<? extends Event> current : currentEvents) {
            for (Class<? extends Event> event : events) {
                if (event.isAssignableFrom(current)) {
                    return true;
                }
            }
        }
        return false;
    }
}
