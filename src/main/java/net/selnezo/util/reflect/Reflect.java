/*
 * Walks the stack with class references kept, which getDeclaringClass needs, and returns the class
 * two frames up; with no such frame, orElseThrow throws NoSuchElementException.
 */
package net.selnezo.util.reflect;

public class Reflect {

    /**
     * Finds who called the method that calls this one
     * @return The class whose code called the method that calls this one
     */
    public static Class<?> getCallerClass() {
        //Skips this method's frame and the frame of the method asking
        return StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
                .walk(frames -> frames.skip(2).findFirst().orElseThrow().getDeclaringClass());
    }
}
