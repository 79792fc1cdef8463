// Stand-in for Bukkit's ServerLoadEvent: fired once every plugin is enabled.
package org.bukkit.event.server;

import org.bukkit.event.Event;

public class ServerLoadEvent extends Event {
}
