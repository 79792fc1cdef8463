/*
 * An immutable pair; the managers keep an element's data and a pattern's own index in one.
 */
package net.selnezo.util.collections;

/**
 * Two values kept together
 */
public class BiValue<A, B> {

    private final A first;
    private final B second;

    public BiValue(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
