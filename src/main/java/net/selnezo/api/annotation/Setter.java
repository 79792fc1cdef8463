/*
 * Kept at runtime on methods; the tests expect setters to be refused when they return a value or
 * lack Object[] delta or ChangeMode parameters.
 */
package net.selnezo.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method that changes the expression of the same name and leading parameters
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Setter {

    Rule[] value();
}
