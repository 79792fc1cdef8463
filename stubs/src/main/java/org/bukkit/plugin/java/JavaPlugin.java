// Stand-in for Bukkit's JavaPlugin: the base of a plugin's main class.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.logging.Logger;

public abstract class JavaPlugin {

    public Logger getLogger() {
        // Bukkit instead gives each plugin one logger prefixed with its name.
        return Logger.getLogger(getClass().getSimpleName());
    }

    // Opens a file of the jar (or class folder) this plugin was loaded from, or gives null
    public InputStream getResource(String filename) {
        URL location = getClass().getProtectionDomain().getCodeSource().getLocation();
        try {
            return (location.getPath().endsWith(".jar")
                    ? new URL("jar:" + location + "!/" + filename)
                    : new URL(location, filename)).openStream();
        } catch (IOException e) {
            return null;
        }
    }

    public void onEnable() {
    }
}
