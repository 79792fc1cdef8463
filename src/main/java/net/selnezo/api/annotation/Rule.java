/*
 * Its empty target allows it only inside another annotation, as Setter uses it; every listed mode
 * accepts the same classes.
 */
package net.selnezo.api.annotation;

import ch.njol.skript.classes.Changer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The classes a setter accepts for the given change modes
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Rule {

    Changer.ChangeMode[] mode();

    Class<?>[] accept();
}
