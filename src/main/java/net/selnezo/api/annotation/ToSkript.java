/*
 * Each string is one pattern and any of them runs the method; the tests expect non-static methods
 * to be refused.
 */
package net.selnezo.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Turns a public static method into a Skript effect, or an expression when it returns a value
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ToSkript {

    String[] value();
}
