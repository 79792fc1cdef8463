// Stand-in for Skript's Classes: every type is known, named by its lower-case simple name.
package ch.njol.skript.registrations;

import java.util.Locale;

import ch.njol.skript.classes.ClassInfo;

public class Classes {

    public static <T> ClassInfo<T> getExactClassInfo(Class<T> c) {
        // Never null here, unlike Skript for unregistered classes.
        return new ClassInfo<>(c.getSimpleName().toLowerCase(Locale.ENGLISH));
    }
}
