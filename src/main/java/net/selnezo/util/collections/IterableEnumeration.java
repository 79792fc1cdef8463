/*
 * Every call to iterator wraps the same enumeration, so it can be looped over only once; a second
 * loop finds nothing.
 */
package net.selnezo.util.collections;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * Lets an enumeration be used in a for-each loop
 */
public class IterableEnumeration<T> implements Iterable<T> {

    private final Enumeration<T> enumeration;

    public IterableEnumeration(Enumeration<T> enumeration) {
        this.enumeration = enumeration;
    }

    @Override
    public Iterator<T> iterator() {
        return enumeration.asIterator();
    }
}
