package net.selnezo;

import ch.njol.skript.Skript;
import ch.njol.skript.SkriptAddon;
import ch.njol.skript.classes.Changer;
import ch.njol.skript.lang.Expression;
import ch.njol.skript.lang.SkriptParser;
import ch.njol.skript.registrations.Classes;
import ch.njol.util.Kleenean;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

import net.selnezo.api.Peeker;
import net.selnezo.api.annotation.Events;
import net.selnezo.api.annotation.LookThrough;
import net.selnezo.api.annotation.Rule;
import net.selnezo.api.annotation.Setter;
import net.selnezo.api.annotation.ToSkript;
import net.selnezo.api.annotation.Types;
import net.selnezo.manager.StoredElementData;
import net.selnezo.manager.effect.EffectManager;
import net.selnezo.manager.expression.ExpressionManager;
import net.selnezo.manager.expression.StoredExpressionData;
import net.selnezo.util.collections.BiValue;
import net.selnezo.util.collections.CollectionUtils;
import net.selnezo.util.collections.IndexedDualStorage;
import net.selnezo.util.collections.IterableEnumeration;
import net.selnezo.util.reflect.MethodDescription;
import net.selnezo.util.reflect.Reflect;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerLoadEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The main class for SelneZo, features static methods and lifecycle methods from JavaPlugin
 *
 * Calling a static method from external methods
 * To register Skript elements in external plugins, a user must need only
 * call the static method transformElements from within their main class.
 */
@SuppressWarnings("unused")
public class SelneZo extends JavaPlugin implements Listener {

    //A reference to the current instance of the plugin
    private static SelneZo instance = null;

    //The addon instance of this plugin for registering elements
    private static SkriptAddon addonInstance = null;

    //A place to "store" setters that might be found after expressions
    private static HashMap<MethodDescription, BiValue<Method, Class<?>[][]>> pendingSetters = new HashMap<>();

    /**
     * Splits on every % that has no backslash before it, so an escaped \% stays literal text
     * instead of starting or ending a code.
     */
    public static Pattern TYPE_SPLITTER = Pattern.compile("(?<!\\\\)%");
    /**
     * Splits on an @ with no backslash before it; a pattern containing one becomes a property
     * expression in handleExpression.
     */
    public static Pattern PROP_SPLITTER = Pattern.compile("(?<!\\\\)@");
    /**
     * Matches every character except ASCII letters, so getLiteralName keeps letters only.
     */
    public static Pattern NON_LITERALS = Pattern.compile("[^a-zA-Z]");


    /**
     * The common method to retrieve the instance of SelneZo
     * @return The plugin instance
     */
    public static SelneZo getInstance(){
        return instance;
    }

    /**
     * The common method to retrieve the instance of SelneZo's addon instance
     * @return The addon instance
     */
    public static SkriptAddon getAddonInstance() {
        return addonInstance;
    }

    // <editor-fold defaultstate="collapsed" desc="The Plugin Lifecycle">
    public SelneZo() {
        // Set in the constructor so getInstance returns this plugin to any code that runs after
        // construction, before Skript is involved.
        instance = this;
    }

    @Override
    public void onEnable() {
        Bukkit.getPluginManager().registerEvents(this, this);
        loadAfterSkript();
    }

    @EventHandler
    public void onServerLoad(ServerLoadEvent event) {
        // The server fires this once every plugin is enabled, so the elements that other plugins
        // handed to transformElements in their onEnable are all collected, and Skript still takes
        // registrations.
        loadBeforeRegistrationsClose();
    }

    public void loadAfterSkript() {
        transformElements();
    }

    public void loadBeforeRegistrationsClose() {
        // addonInstance stays null until this runs, so getAddonInstance returns null before then.
        addonInstance = Skript.registerAddon(this);
        addonInstance.setLanguageFileDirectory("lang");
        EffectManager.skript();
        ExpressionManager.skript();
    }

    /**
     * A method that parses every class file in the calling jar for Skript elements
     * and then registers them into Skript
     */
    public static void transformElements() {
        //The class that called this method
        Class<?> caller = Reflect.getCallerClass();

        // Needs the plugin instance to exist already, because its logger is used here.
        getInstance().getLogger().info(
                caller.getSimpleName() + " is now registering Skript elements from "
                        + "its source jar.");


        //Getting the classes of the caller's jar that are needed for registration with Skript
        for (Class<?> clazz : getClasses(caller)) {
            // Only classes carrying LookThrough are inspected; every other class in the jar is
            // skipped.
            if (clazz.isAnnotationPresent(LookThrough.class)) {
                Peeker peeker;
                try {
                    // The peeker class needs an accessible no-argument constructor; otherwise the
                    // class is logged and skipped.
                    peeker = clazz.getAnnotation(LookThrough.class).value().newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    e.printStackTrace();
                    getInstance().getLogger().severe("The peeker for " + clazz.getSimpleName()
                            + "could not be instantiated!");
                    continue;
                }
                if (peeker.canOpen(clazz)) {
                    try {
                        // getClasses loads classes without initializing them, so this forces their
                        // static initializers to run before registration.
                        Class.forName(clazz.getName());
                    } catch (ClassNotFoundException e) {
                        assert false;
                        e.printStackTrace();
                    }
                    analyzeContainer(clazz);
                }
            }
        }
    }

    /**
     * Returns an array of classes contained in a single jar file
     * @return An array of all the classes in the jar
     */
    private static Class<?>[] getClasses(Class<?> caller) {
        //The source from which we're going to dissect
        URL callerLocation = caller.getProtectionDomain().getCodeSource().getLocation();

        //The descriptor file for the jar
        File src;

        //URL returns a path in URI format, but JarFile only accepts
        //the standard path format.
        try {
            // toURI decodes escapes such as %20 in the path; getPath is only the fallback and
            // keeps them encoded.
            src = new File(callerLocation.toURI());
        } catch (URISyntaxException e) {
            src = new File(callerLocation.getPath());
        }

        //Get all the entries from the jar
        try (JarFile jar = new JarFile(src)) {
            // A ClassNotFoundException for any single entry aborts the whole scan and the method
            // returns no classes.
            ArrayList<Class> classes = new ArrayList<>();

            for(JarEntry e: new IterableEnumeration<>(jar.entries())) {
                if (e.getName().endsWith(".class")) {
                    String className = e.getName().replace('/', '.');
                    // Replacing '/' with '.' keeps the length, so cutting by the entry name length
                    // works, e.g. "a/b/C.class" becomes "a.b.C".
                    className = className.substring(0, e.getName().length() - ".class".length());
                    //The class is loaded through the caller's loader without initializing it.
                    Class<?> clazz = Class.forName(className, false,
                            caller.getClassLoader());
                    classes.add(clazz);

                }
            }
            return classes.toArray(new Class[classes.size()]);
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            // Callers receive no classes when the jar can't be read or a class can't be loaded.
            return new Class[0];
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Data Analysis">

    public static void analyzeContainer(Class<?> toCheck) {
        // Setters are handled in a first pass so that pendingSetters already holds them when the
        // expressions in the same class are handled below.
        Method[] allMethods = toCheck.getDeclaredMethods();
        for (Method method : allMethods) {
            if (method.isAnnotationPresent(Setter.class)) {
                // Setters must be public static and return void.
                if (!Modifier.isStatic(method.getModifiers()) || !Modifier.isPublic(method.getModifiers())) {
                    throw new IllegalArgumentException(
                            method.getName() + " in " + toCheck.getSimpleName() + " is not public static!"
                    );
                }
                if (method.getReturnType() != void.class) {
                    throw new IllegalArgumentException(
                            method.getName() + " in " + toCheck.getSimpleName() + " is not void!"
                    );
                }
                handleSetter(method);
            }
        }
        for (Method method : allMethods) {
            if (method.isAnnotationPresent(ToSkript.class)) {
                if (!Modifier.isStatic(method.getModifiers()) || !Modifier.isPublic(method.getModifiers())) {
                    throw new IllegalArgumentException(
                            method.getName() + " in " + toCheck.getSimpleName() + " is not static!"
                    );
                }
                // A void method becomes an effect; any other return type becomes an expression.
                if (method.getReturnType() == void.class) {
                    handleEffect(method);
                } else {
                    handleExpression(method);
                }
            }
        }
        // Nested classes must be static; this check runs only after the methods above have been
        // handled.
        for (Class<?> clazz : toCheck.getDeclaredClasses()) {
            if (!Modifier.isStatic(clazz.getModifiers())) {
                throw new IllegalArgumentException(
                        clazz.getName() + " in " + toCheck.getSimpleName() + " is not static!"
                );
            }
        }
    }

    private static void handleEffect(Method toCheck) {

        //The data to later put into the manager and the syntax as well
        StoredElementData data = new StoredElementData(toCheck);
        String[] patterns = toCheck.getAnnotation(ToSkript.class).value();
        //To analyze the parameters of the method and in tandem parse the parts of the syntax
        HashSet<Integer> arrays = new HashSet<>();
        IndexedDualStorage<String, String> patternMapping = map(patterns[0], toCheck, arrays);
        int[][] methodMapping = replace(patterns, patternMapping);
        data.setArrays(arrays);
        data.setMapping(methodMapping);
        modifyData(data, toCheck, patternMapping.size());
        EffectManager.register(data, patterns);
    }

    private static void handleSetter(Method toCheck) {
        Rule[] rules = toCheck.getAnnotation(Setter.class).value();
        // Indexed by ChangeMode.ordinal(); a mode that no rule names stays null, and a later rule
        // overrides an earlier one for the same mode.
        Class<?>[][] mapping = new Class[6][];
        for (Rule rule : rules) {
            for (Changer.ChangeMode mode : rule.mode()) {
                mapping[mode.ordinal()] = rule.accept();
            }
        }
        Class<?>[] params = toCheck.getParameterTypes();
        // The last two parameters are the Object[] delta and the ChangeMode; the parameters before
        // them must match the getter's.
        if (params.length < 2) {
            throw new IllegalArgumentException(
                    toCheck.getName() + " has too few parameters to be a getter"
            );
        }
        if (!params[params.length - 1].equals(Changer.ChangeMode.class)) {
            throw new IllegalArgumentException(
                    toCheck.getName() + "is missing an Changer.ChangeMode as its last parameter!"
            );
        }
        if (!params[params.length - 2].equals(Object[].class)) {
            throw new IllegalArgumentException(
                    toCheck.getName() + "is missing an Object[] as its second to last parameter!"
            );
        }
        // E.g. foo(Player, Object[], ChangeMode) is stored under foo(Player), so an expression
        // method foo(Player) can find it.
        Class<?>[] expectedParams = Arrays.copyOfRange(params, 0, params.length - 2);
        // pendingSetters is static and never cleared, and a later setter with the same key
        // replaces the earlier one.
        pendingSetters.put(
                new MethodDescription(toCheck.getName(), expectedParams),
                new BiValue<>(toCheck, mapping));
    }

    private static void handleExpression(Method toCheck) {
        //The data to later put into the manager and the syntax as well
        StoredExpressionData data = new StoredExpressionData(toCheck);

        MethodDescription desc = MethodDescription.of(toCheck);
        // Only finds setters handled before this point, from this class or from a class analyzed
        // earlier.
        if (pendingSetters.containsKey(desc)) {
            BiValue<Method, Class<?>[][]> setter = pendingSetters.get(desc);
            data.setSetter(setter.getFirst());
            data.setSetterData(setter.getSecond());
        }

        //Create a list of syntax with a property element
        //This takes all the string syntax, looks for patterns that include
        // properties (denoted by the presence of the '@') and expands them into property forms
        String[] patterns = toCheck.getAnnotation(ToSkript.class).value();
        ArrayList<String> properties = new ArrayList<>();
        for (String pattern : patterns) {
            // A limit of 2 splits only on the first unescaped @, e.g. "%player%@health" gives
            // "%player%'s health" and "[the] health of %player%".
            String[] parts = PROP_SPLITTER.split(pattern, 2);
            switch (parts.length) {
                case 1:
                    properties.add(pattern);
                    break;
                case 2:
                    properties.add(parts[0] + "'s " + parts[1]);
                    properties.add("[the] " + parts[1] + " of " + parts[0]);
                break;
            }
        }
        patterns = properties.toArray(new String[properties.size()]);
        //To analyze the parameters of the method and in tandem parse the parts of the syntax
        HashSet<Integer> arrays = new HashSet<>();
        // Codes are mapped to parameters from the first pattern only, so every other pattern must
        // reuse the same code names.
        IndexedDualStorage<String, String> patternMapping = map(patterns[0], toCheck, arrays);
        int[][] methodMapping = replace(patterns, patternMapping);
        data.setArrays(arrays);
        data.setMapping(methodMapping);
        modifyData(data, toCheck, patternMapping.size());
        ExpressionManager.register(data, patterns);
    }

    /**
     * Takes a single syntax and maps it to the method
     *
     * Maps the literal name of each code
     * to the type name used to parse it.
     * @return The mapping which relates the syntax to the parameter type.
     */
    @SuppressWarnings("unchecked")
    private static IndexedDualStorage<String, String> map(String pattern, Method constraint, HashSet<Integer> arrays) {
        //The types necessary to map the syntax to the method
        Class<?>[] types = constraint.getParameterTypes();
        Annotation[][] typeAnnotations = constraint.getParameterAnnotations();
        //The list that will later be 'built' to encompass every parameter in the syntax.
        IndexedDualStorage<String, String> out = new IndexedDualStorage<>();
        //The regex pattern used to extract all of the codes where parameters are logically placed.
        String[] parts = TYPE_SPLITTER.split(pattern);
        for (int i = 0; i < parts.length; i++) {
            //Every code is placed in an odd index
            if ((i & 1) != 0) {
                // Codes sit at the odd indexes, so i = 1, 3, 5 give parameters 0, 1, 2, in the
                // order the codes appear.
                int methodIndex = ((i + 1) / 2) - 1;
                Class<?> cursor = types[methodIndex];
                String type;
                if (cursor.isArray()) {
                    // Array parameters are recorded in arrays and take the plural code name.
                    arrays.add(methodIndex);
                    if (cursor.getComponentType().equals(Object.class)) {
                        type = convertObject(typeAnnotations[methodIndex], true);
                    } else {
                        type = Classes.getExactClassInfo(cursor.getComponentType()).getCodeName() + "s";
                    }
                } else {
                    if (cursor.equals(Object.class)) {
                        type = convertObject(typeAnnotations[methodIndex], false);
                    } else {
                        type = Classes.getExactClassInfo(cursor).getCodeName();
                    }
                }

                // Keyed by the letters-only lowercase code, with the Skript type code name as the
                // value.
                out.put(getLiteralName(parts[i]), type);
            }
        }
        return out;
    }

    /**
     * For a method's parameters that have the Object type in them,
     * does not deduce the type solely from the class specifications for the parameter
     * but instead figures out which code name to use based off of Java Annotations.
     * @param annotations The list of annotations on the parameter
     * @param plural Whether the code name should include plurality
     * @return The code name to append a code to
     */
    @SuppressWarnings("unchecked")
    private static String convertObject(Annotation[] annotations, boolean plural) {
        // Only the first Types annotation is used; with no Types the code falls back to "object"
        // or "objects".
        for (Annotation annotation : annotations) {
            if (annotation instanceof Types) {
                Class<?>[] subTypes = ((Types)annotation).value();
                String[] typeNames = new String[subTypes.length];
                for (int sti = 0; sti < subTypes.length; sti++) {
                    if (plural) {
                        typeNames[sti] = Classes.getExactClassInfo(subTypes[sti]).getCodeName() + "s";
                    } else {
                        typeNames[sti] = Classes.getExactClassInfo(subTypes[sti]).getCodeName();
                    }
                }
                // E.g. code names "player" and "block" give "player/block", or "players/blocks"
                // when plural.
                return CollectionUtils.toString(typeNames, "/", false);
            }
        }
        return plural ? "objects" : "object";
    }

    /**
     * Replaces each instance on the codes that need to be replaced on the pattern
     */
    private static int[][] replace(String[] patterns, IndexedDualStorage<String, String> mapping) {
        //The methodMapping which will be returned by the method
        int[][] argMap = new int[patterns.length][mapping.size()];
        //Iterate through each of the patterns to replace the codes in each
        //Indexed loop to have direct access to the index of the pattern in the mapping
        for (int i = 0; i < patterns.length; i++) {
            //The parts of the string split up by the code-denoter (%)
            String[] parts = TYPE_SPLITTER.split(patterns[i]);
            //Iterate through every part in the string which lies within the odd indexes.
            for (int part = 0; part < parts.length; part++) {
                //If the part lies at an odd index
                if ((part & 1) != 0) {
                    //Get the literal part of the code, converting it to lowercase in preparation for comparison
                    String litName = getLiteralName(parts[part]);
                    //The index of the method parameter.
                    int methodIndex = ((part + 1) / 2) - 1;
                    // Matching ignores case, and the entry's index is recorded for the parameter
                    // at the code's position.
                    for (IndexedDualStorage.IndexedEntry<String, String> replacement : mapping.getEntries()) {
                        //Compare the lower case code name to the lowercase code name of the type
                        if (litName.equalsIgnoreCase(replacement.getKey())) {
                            //Set the actual value to reflect the replacement, from the code's first letter,
                            //digit or space on, so flags such as - before it stay
                            parts[part] = parts[part].replaceFirst("[a-zA-Z0-9 ].*", replacement.getValue());
                            //Then also add the index mapping to the methodMapping
                            argMap[i][methodIndex] = replacement.getIndex();
                        }
                    }
                }
            }
            //Generate the result of the pattern with replacement and set it to the patterns
            patterns[i] = CollectionUtils.toString(parts, "%", false);
            // String.split drops a trailing empty part, so a pattern ending in a code, such as
            // "kill %entity%", splits into two parts and would lose its closing %.
            if ((parts.length & 1) == 0) {
                patterns[i] = patterns[i] + "%";
            }
        }
        return argMap;
    }

    /**
     * Modifies <b>the data</b> in terms of the parameters <b>of the effect</b>
     * <p>
     *     In terms of those parameters, this method checks whether there are any that do not have a mapping
     *     to syntax codes and map them to their respective characteristics in the
     *     Skript init method signature
     *     <ul>
     *         <li>
     *             {@link SkriptParser.ParseResult}
     *         </li>
     *         <li>
     *             {@link ch.njol.util.Kleenean}
     *         </li>
     *         <li>
     *             {@link ch.njol.skript.lang.Expression}[]
     *         </li>
     *         <li>
     *             int (the matched pattern)
     *         </li>
     *         <li>
     *             {@link org.bukkit.event.Event}
     *         </li>
     *     </ul>
     * </p>
     * @param data The data to manipulate
     * @param constraint The effect represented as a {@code java.lang.reflect.Method} object
     */
    @SuppressWarnings("unchecked")
    private static void modifyData(StoredElementData data, Method constraint, int mapSize) {
        Class<?>[] types = constraint.getParameterTypes();
        if (constraint.isAnnotationPresent(Events.class)) {
            // Stores the event classes named by Events as this element's whitelist.
            data.setClassWhitelist(constraint.getAnnotation(Events.class).value());
        }
        for (int i = 0; i < types.length; i++) {
            // Parameters from mapSize onward are matched by exact type against the values
            // available to Skript's init; any other type is left unmapped.
            if (i >= mapSize) {
                if (types[i].equals(Expression[].class)) {
                    data.setMapExprs(i);
                } else if (types[i].equals(int.class)) {
                    data.setMapMatchedPattern(i);
                } else if (types[i].equals(Kleenean.class)) {
                    data.setMapIsDelayed(i);
                } else if (types[i].equals(SkriptParser.ParseResult.class)) {
                    data.setMapParseResult(i);
                } else if (types[i].equals(Event.class)) {
                    // Exact equality, so a parameter declared as a subclass of Event is not mapped
                    // here.
                    data.setMapE(i);
                }
            }
        }
    }

    //</editor-fold>

    /**
     * A small utility method, there to create an equivalent name for the code
     * that matches against codes that are declared in order in a matched pattern
     * @param code The code, in a supposedly human-readable format.
     * @return The literal (getter pattern) equivalent of the human-readable format.
     */
    private static String getLiteralName(String code) {
        // E.g. "Item Stack2" becomes "itemstack"; codes that differ only in non-letters end up
        // with the same name.
        return NON_LITERALS.matcher(code).replaceAll("").toLowerCase();
    }
}
