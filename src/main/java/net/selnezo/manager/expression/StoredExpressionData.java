/*
 * Adds a setter and its accepted classes per change mode to the element data; MethodExpression
 * reads both in acceptChange and change.
 */
package net.selnezo.manager.expression;

import ch.njol.skript.classes.Changer;

import java.lang.reflect.Method;

import net.selnezo.manager.StoredElementData;

/**
 * The data of a method that gives a value, with the Setter that changes it
 */
public class StoredExpressionData extends StoredElementData {

    //The method marked with Setter for this expression, or null
    private Method setter;

    //The classes the setter accepts, indexed by ChangeMode.ordinal()
    private Class<?>[][] setterData;

    public StoredExpressionData(Method method) {
        super(method);
    }

    public Method getSetter() {
        return setter;
    }

    public void setSetter(Method setter) {
        this.setter = setter;
    }

    public void setSetterData(Class<?>[][] setterData) {
        this.setterData = setterData;
    }

    /**
     * @return The classes the setter accepts for the mode, or null when it can't be changed so
     */
    public Class<?>[] acceptChange(Changer.ChangeMode mode) {
        // The setter is checked first, so setterData may stay null without one; with one,
        // setterData needs a slot for every ChangeMode ordinal.
        return setter == null ? null : setterData[mode.ordinal()];
    }
}
