// Stand-in for Skript's main class: keeps the effects and expressions that addons register.
package ch.njol.skript;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import ch.njol.skript.lang.Effect;
import ch.njol.skript.lang.Expression;
import ch.njol.skript.lang.ExpressionType;
import ch.njol.skript.lang.SyntaxElement;
import org.bukkit.plugin.java.JavaPlugin;

public final class Skript {

    // Each registered element class with its patterns, in the order they came
    public static final Map<Class<? extends SyntaxElement>, String[]> ELEMENTS = new LinkedHashMap<>();

    private static boolean acceptRegistrations = true;

    public static SkriptAddon registerAddon(JavaPlugin plugin) {
        return new SkriptAddon(plugin);
    }

    public static <E extends Effect> void registerEffect(Class<E> c, String... patterns) {
        register(c, patterns);
    }

    public static <E extends Expression<T>, T> void registerExpression(Class<E> c, Class<T> returnType,
            ExpressionType type, String... patterns) {
        // The return type and expression type are dropped here, while Skript stores both with the
        // patterns.
        register(c, patterns);
    }

    private static void register(Class<? extends SyntaxElement> c, String[] patterns) {
        if (!acceptRegistrations) {
            throw new IllegalStateException("Registration can only be done during plugin initialization");
        }
        ELEMENTS.put(c, patterns);
    }

    public static void error(String error) {
        Logger.getLogger("Skript").severe(error);
    }

    public static void stopAcceptingRegistrations() {
        acceptRegistrations = false;
    }
}
