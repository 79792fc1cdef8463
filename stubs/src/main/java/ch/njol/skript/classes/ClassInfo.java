// Stand-in for Skript's ClassInfo: a type that scripts name by its code name.
package ch.njol.skript.classes;

public class ClassInfo<T> {

    private final String codeName;

    public ClassInfo(String codeName) {
        this.codeName = codeName;
    }

    public String getCodeName() {
        return codeName;
    }
}
