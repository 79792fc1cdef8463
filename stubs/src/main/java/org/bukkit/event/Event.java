// Stand-in for Bukkit's Event: the base of everything the server hands to listeners.
package org.bukkit.event;

public abstract class Event {
}
