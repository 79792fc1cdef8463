/*
 * Kept at runtime on parameters; the tests use it on Object and Object[] parameters that take
 * strings or numbers.
 */
package net.selnezo.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the types an Object parameter accepts from Skript
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Types {

    Class<?>[] value();
}
