// Stand-in for Skript's Changer: the ways a script can change an expression's value.
package ch.njol.skript.classes;

public interface Changer {

    enum ChangeMode {
        ADD, SET, REMOVE, REMOVE_ALL, DELETE, RESET
    }
}
