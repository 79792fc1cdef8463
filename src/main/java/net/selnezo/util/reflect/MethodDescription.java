/*
 * A value key for methods whose equality and hash use the name and parameter types only, never the
 * declaring class or the return type. So score(String) and score(String, Object[], ChangeMode)
 * differ, while two score(String) methods in different classes are equal. The constructor keeps
 * the given array, so changing that array later alters equality.
 */
package net.selnezo.util.reflect;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Objects;

/**
 * A method's name and parameter types, equal for every method with the same of both
 */
public class MethodDescription {

    private final String name;
    private final Class<?>[] parameterTypes;

    public MethodDescription(String name, Class<?>[] parameterTypes) {
        this.name = name;
        this.parameterTypes = parameterTypes;
    }

    public static MethodDescription of(Method method) {
        return new MethodDescription(method.getName(), method.getParameterTypes());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MethodDescription
                && name.equals(((MethodDescription) o).name)
                && Arrays.equals(parameterTypes, ((MethodDescription) o).parameterTypes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, Arrays.hashCode(parameterTypes));
    }
}
