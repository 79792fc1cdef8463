// Stand-in for Skript's SkriptParser: only what follows once a script line has matched a pattern.
package ch.njol.skript.lang;

import java.util.Arrays;
import java.util.Map;

import ch.njol.skript.Skript;
import ch.njol.util.Kleenean;

public class SkriptParser {

    public static class ParseResult {
    }

    /**
     * Creates the registered effect or expression that has the given pattern and initialises it
     * with the expressions that filled the pattern's codes
     * @return The element, or null when its init refused
     */
    @SuppressWarnings("unchecked")
    public static <T extends SyntaxElement> T parse(String pattern, Expression<?>... arguments) {
        for (Map.Entry<Class<? extends SyntaxElement>, String[]> element : Skript.ELEMENTS.entrySet()) {
            int matchedPattern = Arrays.asList(element.getValue()).indexOf(pattern);
            if (matchedPattern >= 0) {
                T created;
                try {
                    created = (T) element.getKey().getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                // Init always gets Kleenean.FALSE and an empty ParseResult here, while Skript
                // passes the real delay state and the matched marks and tags.
                return created.init(arguments, matchedPattern, Kleenean.FALSE, new ParseResult()) ? created : null;
            }
        }
        throw new IllegalArgumentException("Can't understand this: " + pattern);
    }
}
