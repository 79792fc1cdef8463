/*
 * Records how one element method's parameters are filled and calls the method by reflection. The
 * setters run after construction, and call reads mapping and arrays without checks, so both must
 * be set first. checkEvents serves an element's init, and call serves its execute, get or change.
 * call sizes the argument array to the method's parameters plus the trailing values, fills coded
 * parameters from the expressions and then the recorded positions, and invokes the target
 * statically.
 */
package net.selnezo.manager;

import ch.njol.skript.ScriptLoader;
import ch.njol.skript.Skript;
import ch.njol.skript.lang.Expression;
import ch.njol.skript.lang.SkriptParser;
import ch.njol.util.Kleenean;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Set;

import org.bukkit.event.Event;

/**
 * What SelneZo found out about a method marked with ToSkript: which parameter each code of each
 * of its patterns fills, and which parameters take the values of Skript's init.
 */
public class StoredElementData {

    //The method that the element calls
    private final Method method;

    //The parameters that take every value of their code, as an array
    private Set<Integer> arrays;

    //mapping[pattern][k] is the parameter that the k-th code of that pattern fills
    private int[][] mapping;

    //The events the element may be used in, or null for every event
    private Class<? extends Event>[] classWhitelist;

    //The parameters that take the values of init and the event, -1 where the method has none
    private int mapExprs = -1;
    private int mapMatchedPattern = -1;
    private int mapIsDelayed = -1;
    private int mapParseResult = -1;
    private int mapE = -1;

    public StoredElementData(Method method) {
        this.method = method;
    }

    public Method getMethod() {
        return method;
    }

    public void setArrays(Set<Integer> arrays) {
        this.arrays = arrays;
    }

    public void setMapping(int[][] mapping) {
        this.mapping = mapping;
    }

    public void setClassWhitelist(Class<? extends Event>[] classWhitelist) {
        this.classWhitelist = classWhitelist;
    }

    public void setMapExprs(int mapExprs) {
        this.mapExprs = mapExprs;
    }

    public void setMapMatchedPattern(int mapMatchedPattern) {
        this.mapMatchedPattern = mapMatchedPattern;
    }

    public void setMapIsDelayed(int mapIsDelayed) {
        this.mapIsDelayed = mapIsDelayed;
    }

    public void setMapParseResult(int mapParseResult) {
        this.mapParseResult = mapParseResult;
    }

    public void setMapE(int mapE) {
        this.mapE = mapE;
    }

    /**
     * Reports a Skript error when the element is limited to events that Skript isn't parsing
     * @return Whether the element may be used here
     */
    public boolean checkEvents() {
        // A null whitelist accepts every event; otherwise Skript decides whether an event being
        // parsed is one of them or extends one.
        if (classWhitelist == null || ScriptLoader.isCurrentEvent(classWhitelist)) {
            return true;
        }
        Skript.error(method.getName() + " can't be used in this event");
        return false;
    }

    /**
     * Calls a method with the arguments of this element's method, built from the values of init
     * and the event
     * @param target The element's method, or a setter that takes the same parameters first
     * @param pattern The index of the matched pattern among the element's own patterns
     * @param after The arguments that follow the element's own
     * @return What the method returned
     */
    public Object call(Method target, int pattern, Expression<?>[] exprs, Kleenean isDelayed,
                       SkriptParser.ParseResult parseResult, Event e, Object... after) {
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length + after.length];
        // Trailing values go after all of the method's own parameters: for getter score(String),
        // the setter gets the name at 0, delta at 1 and mode at 2.
        System.arraycopy(after, 0, args, types.length, after.length);
        // exprs[k] is the k-th argument Skript parsed, so in pair's second pattern the number
        // comes first yet mapping sends it to parameter 1.
        for (int k = 0; k < mapping[pattern].length; k++) {
            int param = mapping[pattern][k];
            if (arrays.contains(param)) {
                Object[] values = exprs[k].getArray(e);
                // A new array of the parameter's component type lets a parameter such as String[]
                // take the values; arraycopy throws ArrayStoreException if a value doesn't fit.
                args[param] = Array.newInstance(types[param].getComponentType(), values.length);
                System.arraycopy(values, 0, args[param], 0, values.length);
            } else {
                args[param] = exprs[k].getSingle(e);
            }
        }
        // These run after the codes, so a recorded position overrides a code mapped to the same
        // parameter.
        fill(args, mapExprs, exprs);
        fill(args, mapMatchedPattern, pattern);
        fill(args, mapIsDelayed, isDelayed);
        fill(args, mapParseResult, parseResult);
        fill(args, mapE, e);
        try {
            // The null receiver needs a static target; an exception thrown by the target arrives
            // as InvocationTargetException and is rethrown wrapped.
            return target.invoke(null, args);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(target.getName() + " could not be called", ex);
        }
    }

    private static void fill(Object[] args, int index, Object value) {
        if (index >= 0) {
            args[index] = value;
        }
    }
}
