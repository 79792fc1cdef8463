/*
 * Implemented by the class that a LookThrough names, which answers for each class through canOpen.
 */
package net.selnezo.api;

/**
 * Decides whether SelneZo may look through a class marked with
 * {@link net.selnezo.api.annotation.LookThrough} for Skript elements
 */
public interface Peeker {

    boolean canOpen(Class<?> clazz);
}
