// Stand-in for Skript's ClassInfo: a type that scripts name by its code name.
package ch.njol.skript.classes;

public class ClassInfo<T> {

    private final Class<T> c;
    private final String codeName;

    public ClassInfo(Class<T> c, String codeName) {
        this.c = c;
        this.codeName = codeName;
    }

    public String getCodeName() {
        return codeName;
    }
}
