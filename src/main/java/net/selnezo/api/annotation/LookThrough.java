/*
 * Kept at runtime on types; its value is a Peeker class, as Scores names one that opens only its
 * own package.
 */
package net.selnezo.api.annotation;

import net.selnezo.api.Peeker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class for SelneZo to look through for Skript elements
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LookThrough {

    Class<? extends Peeker> value();
}
