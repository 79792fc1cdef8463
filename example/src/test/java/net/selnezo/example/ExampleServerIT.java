/*
 * Enables the SelneZo jar and then the example jar through ExampleServer.start, runs the reward
 * effect for Alex with 3 and checks that Scores holds 3. Jar paths come from each class's code
 * source, so both classes must be loaded from built jars.
 */
package net.selnezo.example;

import ch.njol.skript.lang.Effect;
import ch.njol.skript.lang.SkriptParser;
import ch.njol.skript.lang.util.SimpleLiteral;

import net.selnezo.SelneZo;

import org.bukkit.event.server.ServerLoadEvent;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ExampleServerIT {

    private static String jar(Class<?> plugin) {
        return plugin.getProtectionDomain().getCodeSource().getLocation().getPath();
    }

    @Test
    public void pluginsAreEnabledAndTheExampleEffectRuns() throws Exception {
        ServerLoadEvent event = ExampleServer.start(jar(SelneZo.class), jar(ExamplePlugin.class));
        Effect reward = SkriptParser.parse("reward %string% with %integer%",
                new SimpleLiteral<>("Alex"), new SimpleLiteral<>(3));
        reward.run(event);
        assertEquals(3, (int) Scores.score("Alex"));
    }
}
