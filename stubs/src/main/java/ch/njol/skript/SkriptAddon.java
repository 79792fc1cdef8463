// Stand-in for Skript's SkriptAddon: a plugin that adds its own syntax to Skript.
package ch.njol.skript;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.bukkit.plugin.java.JavaPlugin;

public final class SkriptAddon {

    public final JavaPlugin plugin;

    SkriptAddon(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    // Skript reads the addon's messages from directory/english.lang in its jar
    public SkriptAddon setLanguageFileDirectory(String directory) {
        // Only checks that the file exists, unlike Skript, which loads its messages from it.
        try (InputStream english = plugin.getResource(directory + "/english.lang")) {
            if (english == null) {
                throw new IllegalStateException("The language file " + directory + "/english.lang of "
                        + plugin.getClass().getSimpleName() + " is missing");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }
}
