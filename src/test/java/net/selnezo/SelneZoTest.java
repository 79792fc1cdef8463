/*
 * Checks SelneZo's handling of element methods end to end. register has SelneZo analyze the nested
 * Elements class and register it with Skript once, before all tests. Each test parses a line with
 * literal arguments, runs or reads it against one shared ServerLoadEvent, and checks what the
 * method received or gave. Effects record their arguments in ran, the score methods share one map,
 * and the other nested classes are each malformed in one way.
 */
package net.selnezo;

import ch.njol.skript.ScriptLoader;
import ch.njol.skript.classes.Changer.ChangeMode;
import ch.njol.skript.lang.Effect;
import ch.njol.skript.lang.Expression;
import ch.njol.skript.lang.SkriptParser;
import ch.njol.skript.lang.util.SimpleLiteral;

import java.util.HashMap;

import net.selnezo.api.annotation.Events;
import net.selnezo.api.annotation.Rule;
import net.selnezo.api.annotation.Setter;
import net.selnezo.api.annotation.ToSkript;
import net.selnezo.api.annotation.Types;

import org.bukkit.event.Event;
import org.bukkit.event.server.ServerLoadEvent;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class SelneZoTest {

    /**
     * Shout's test expects this very instance back as its event argument.
     */
    private static final Event EVENT = new ServerLoadEvent();

    //The arguments of the last effect that ran
    private static Object[] ran;

    public static class Elements {

        /**
         * Shared by all tests, so the expression tests use different owners, ann and bob.
         */
        private static final HashMap<String, Number> scores = new HashMap<>();

        /**
         * The test expects %First% and %second 2% to fill first and second, so neither a code's
         * case nor its trailing number stops it matching.
         */
        @ToSkript({"pair %First% with %second 2%", "with %second% pair %first%"})
        public static void pair(String first, Number second) {
            ran = new Object[]{first, second};
        }

        @ToSkript({"shout %text%", "yell %text%"})
        public static void shout(String text, Event event, int pattern) {
            ran = new Object[]{text, event, pattern};
        }

        @ToSkript("collect %names% and %things% and %thing%")
        public static void collect(String[] names, @Types({String.class, Number.class}) Object[] things,
                                   @Types({String.class, Number.class}) Object thing) {
            ran = new Object[]{names, things, thing};
        }

        @Events(ServerLoadEvent.class)
        @ToSkript("only on load")
        public static void onlyOnLoad() {
            ran = new Object[0];
        }

        /**
         * The tests parse this @ pattern both as "%string%'s score" and as "[the] score of
         * %string%".
         */
        @ToSkript("%owner%@score")
        public static Number score(String owner) {
            return scores.getOrDefault(owner, 0);
        }

        @Setter(@Rule(mode = {ChangeMode.SET, ChangeMode.ADD}, accept = Number.class))
        public static void score(String owner, Object[] delta, ChangeMode mode) {
            // With bob at 5, ADD of 2 gives 7, as the setter test checks.
            int value = ((Number) delta[0]).intValue();
            scores.put(owner, mode == ChangeMode.ADD ? score(owner).intValue() + value : value);
        }

        @ToSkript("letters of %word%")
        public static String[] letters(String word) {
            // Splitting on the empty string gives one string per letter: "abc" gives a, b and c.
            return word.split("");
        }
    }

    @BeforeClass
    public static void register() {
        // Runs once for the class, so every test parses against the same registered patterns.
        SelneZo.analyzeContainer(Elements.class);
        new SelneZo().loadBeforeRegistrationsClose();
    }

    private static void run(String pattern, Expression<?>... arguments) {
        // parse gives null for a line that can't be used, and run would then throw
        // NullPointerException.
        Effect effect = SkriptParser.parse(pattern, arguments);
        effect.run(EVENT);
    }

    @Test
    public void effectRunsFromEitherPatternWithArgumentsInParameterOrder() {
        run("pair %string% with %number%", new SimpleLiteral<>("a"), new SimpleLiteral<>(1));
        assertArrayEquals(new Object[]{"a", 1}, ran);
        run("with %number% pair %string%", new SimpleLiteral<>(2), new SimpleLiteral<>("b"));
        assertArrayEquals(new Object[]{"b", 2}, ran);
    }

    @Test
    public void arrayParametersGetEveryValueTyped() {
        run("collect %strings% and %strings/numbers% and %string/number%",
                new SimpleLiteral<>("x", "y"), new SimpleLiteral<Object>("z", 3), new SimpleLiteral<>(4));
        assertArrayEquals(new String[]{"x", "y"}, (String[]) ran[0]);
        assertArrayEquals(new Object[]{"z", 3}, (Object[]) ran[1]);
        assertEquals(4, ran[2]);
    }

    @Test
    public void eventAndPatternFollowTheCodes() {
        run("shout %string%", new SimpleLiteral<>("hi"));
        assertArrayEquals(new Object[]{"hi", EVENT, 0}, ran);
        run("yell %string%", new SimpleLiteral<>("ho"));
        assertArrayEquals(new Object[]{"ho", EVENT, 1}, ran);
    }

    @Test
    public void eventsLimitWhereAnElementMayBeUsed() {
        // The current events hold no ServerLoadEvent, so the load-only element must fail to parse.
        ScriptLoader.setCurrentEvent("command");
        assertNull(SkriptParser.parse("only on load"));
        ScriptLoader.setCurrentEvent("load", ServerLoadEvent.class);
        assertNotNull(SkriptParser.parse("only on load"));
    }

    @Test
    public void propertyGivesTheValueFromBothForms() {
        Expression<?> owners = SkriptParser.parse("%string%'s score", new SimpleLiteral<>("ann"));
        Expression<?> of = SkriptParser.parse("[the] score of %string%", new SimpleLiteral<>("ann"));
        // The value is stored after parsing, showing that the method runs only when the expression
        // is read.
        Elements.scores.put("ann", 4);
        assertTrue(owners.isSingle());
        assertEquals(4, owners.getSingle(EVENT));
        assertEquals(4, of.getSingle(EVENT));

        Expression<?> letters = SkriptParser.parse("letters of %string%", new SimpleLiteral<>("abc"));
        assertFalse(letters.isSingle());
        assertEquals(String.class, letters.getReturnType());
        assertArrayEquals(new Object[]{"a", "b", "c"}, letters.getArray(EVENT));
    }

    @Test
    public void setterChangesTheValueByItsRules() {
        Expression<?> score = SkriptParser.parse("%string%'s score", new SimpleLiteral<>("bob"));
        assertArrayEquals(new Class<?>[]{Number.class}, score.acceptChange(ChangeMode.SET));
        // Only SET and ADD have a rule, so REMOVE gives null.
        assertNull(score.acceptChange(ChangeMode.REMOVE));
        score.change(EVENT, new Object[]{5}, ChangeMode.SET);
        score.change(EVENT, new Object[]{2}, ChangeMode.ADD);
        assertEquals(7, score.getSingle(EVENT));
    }

    public static class NotStatic {
        @ToSkript("not static")
        public void notStatic() {
        }
    }

    /**
     * This class and the ones after it each break one rule, and the last test expects every one of
     * them to be refused.
     */
    public static class NotVoidSetter {
        @Setter({})
        public static int set(Object[] delta, ChangeMode mode) {
            return 0;
        }
    }

    public static class NoChangeMode {
        @Setter({})
        public static void set(Object[] delta, String mode) {
        }
    }

    public static class NoDelta {
        @Setter({})
        public static void set(String delta, ChangeMode mode) {
        }
    }

    public static class InnerClass {
        public class Inner {
        }
    }

    @Test
    public void malformedContainersAreRefused() {
        for (Class<?> container : new Class<?>[]{NotStatic.class, NotVoidSetter.class, NoChangeMode.class,
                NoDelta.class, InnerClass.class}) {
            // The container's simple name is the assertion message, naming whichever one was
            // accepted.
            assertThrows(container.getSimpleName(), IllegalArgumentException.class,
                    () -> SelneZo.analyzeContainer(container));
        }
    }
}
