/*
 * Kept at runtime on methods; the tests expect an element limited to ServerLoadEvent to fail
 * parsing under other events.
 */
package net.selnezo.api.annotation;

import org.bukkit.event.Event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Limits an element to the events it may be used in
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Events {

    Class<? extends Event>[] value();
}
