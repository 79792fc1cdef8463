/*
 * Gathers every effect pattern of every element into one ordered list, which skript hands to
 * Skript as the patterns of the single MethodEffect class. Skript's matched pattern number is the
 * list position, which gives back the element data and the pattern's own index for call. register
 * therefore has to run for every element before skript; patterns added later are not known to
 * Skript.
 */
package net.selnezo.manager.effect;

import ch.njol.skript.Skript;
import ch.njol.skript.lang.Effect;
import ch.njol.skript.lang.Expression;
import ch.njol.skript.lang.SkriptParser;
import ch.njol.util.Kleenean;

import net.selnezo.manager.StoredElementData;
import net.selnezo.util.collections.BiValue;
import net.selnezo.util.collections.IndexedDualStorage;

import org.bukkit.event.Event;

/**
 * Keeps the effects found by SelneZo and registers them all with Skript as one Effect
 */
public class EffectManager {

    //Every pattern in the order Skript numbers them, with its element and its index among the
    //element's own patterns
    private static final IndexedDualStorage<String, BiValue<StoredElementData, Integer>> patterns =
            new IndexedDualStorage<>();

    public static void register(StoredElementData data, String[] elementPatterns) {
        for (int i = 0; i < elementPatterns.length; i++) {
            // If pair's two patterns are stored after shout's two, they get Skript numbers 2 and 3
            // but keep 0 and 1 as their own index.
            patterns.put(elementPatterns[i], new BiValue<>(data, i));
        }
    }

    public static void skript() {
        Skript.registerEffect(MethodEffect.class, patterns.getEntries().stream()
                .map(IndexedDualStorage.IndexedEntry::getKey).toArray(String[]::new));
    }

    /**
     * The effect Skript creates for a script line, calling the method of the matched pattern
     */
    public static class MethodEffect extends Effect {

        private StoredElementData data;
        private int pattern;
        private Expression<?>[] exprs;
        private Kleenean isDelayed;
        private SkriptParser.ParseResult parseResult;

        @Override
        public boolean init(Expression<?>[] exprs, int matchedPattern, Kleenean isDelayed,
                            SkriptParser.ParseResult parseResult) {
            BiValue<StoredElementData, Integer> element = patterns.getEntries().get(matchedPattern).getValue();
            this.data = element.getFirst();
            this.pattern = element.getSecond();
            this.exprs = exprs;
            this.isDelayed = isDelayed;
            this.parseResult = parseResult;
            // A false result makes Skript reject the line.
            return data.checkEvents();
        }

        @Override
        protected void execute(Event e) {
            // Whatever the method returns is discarded.
            data.call(data.getMethod(), pattern, exprs, isDelayed, parseResult, e);
        }

        @Override
        public String toString(Event e, boolean debug) {
            return data.getMethod().getName();
        }
    }
}
