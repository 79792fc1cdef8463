/*
 * Keeps one shared map of points by name. reward adds to a name's points, and score reads them,
 * with 0 for names never seen. The second score method sets or adds to them when Skript changes
 * the expression. The nested Peeker lets only classes of this package be opened.
 */
package net.selnezo.example;

import ch.njol.skript.classes.Changer.ChangeMode;

import java.util.HashMap;

import net.selnezo.api.Peeker;
import net.selnezo.api.annotation.LookThrough;
import net.selnezo.api.annotation.Rule;
import net.selnezo.api.annotation.Setter;
import net.selnezo.api.annotation.ToSkript;

/**
 * A score for every name, which scripts can reward, read, set and add to
 */
@LookThrough(Scores.OwnPackage.class)
public class Scores {

    private static final HashMap<String, Integer> scores = new HashMap<>();

    @ToSkript("reward %name% with %points%")
    public static void reward(String name, Integer points) {
        scores.merge(name, points, Integer::sum);
    }

    @ToSkript("%name%@score")
    public static Integer score(String name) {
        return scores.getOrDefault(name, 0);
    }

    @Setter(@Rule(mode = {ChangeMode.SET, ChangeMode.ADD}, accept = Integer.class))
    public static void score(String name, Object[] delta, ChangeMode mode) {
        int points = (Integer) delta[0];
        // At a score of 5, ADD of 3 stores 8 while SET of 3 stores 3.
        scores.put(name, mode == ChangeMode.ADD ? score(name) + points : points);
    }

    /**
     * Opens the classes of this example's own package
     */
    public static class OwnPackage implements Peeker {

        @Override
        public boolean canOpen(Class<?> clazz) {
            return clazz.getPackage() == OwnPackage.class.getPackage();
        }
    }
}
