/*
 * Acts as a tiny server run from the command line. start reads plugin.yml from each jar, then
 * constructs and enables that jar's main class, in argument order. It then fires ServerLoadEvent
 * and closes Skript registrations. main afterwards parses the example's reward effect and score
 * expression with literal arguments and runs them against that event, so all syntax must be
 * registered before start returns.
 */
package net.selnezo.example;

import ch.njol.skript.Skript;
import ch.njol.skript.classes.Changer.ChangeMode;
import ch.njol.skript.lang.Effect;
import ch.njol.skript.lang.Expression;
import ch.njol.skript.lang.SkriptParser;
import ch.njol.skript.lang.util.SimpleLiteral;

import java.util.Properties;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.event.server.ServerLoadEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Does the server's part for the plugin jars named on the command line, then what Skript does
 * for the lines of a script that uses the example's syntax
 */
public class ExampleServer {

    public static void main(String[] args) throws Exception {
        ServerLoadEvent event = start(args);

        Effect reward = SkriptParser.parse("reward %string% with %integer%",
                new SimpleLiteral<>("Steve"), new SimpleLiteral<>(5));
        reward.run(event);
        Expression<?> score = SkriptParser.parse("%string%'s score", new SimpleLiteral<>("Steve"));
        System.out.println("Steve's score: " + score.getSingle(event));
        // ADD goes through the setter in Scores: the reward left 5, so the next line prints 15.
        score.change(event, new Object[]{10}, ChangeMode.ADD);
        System.out.println("Steve's score after adding 10: " + score.getSingle(event));
    }

    /**
     * Enables each plugin jar in order, as the server does, then fires ServerLoadEvent and
     * closes Skript's registrations
     * @return The event that was fired
     */
    public static ServerLoadEvent start(String... jars) throws Exception {
        for (String jar : jars) {
            // The plain "key: value" lines of plugin.yml read as properties
            Properties yml = new Properties();
            try (JarFile file = new JarFile(jar)) {
                yml.load(file.getInputStream(file.getEntry("plugin.yml")));
            }
            ((JavaPlugin) Class.forName(yml.getProperty("main")).getConstructor().newInstance()).onEnable();
        }
        ServerLoadEvent event = new ServerLoadEvent();
        Bukkit.getPluginManager().callEvent(event);
        Skript.stopAcceptingRegistrations();
        return event;
    }
}
