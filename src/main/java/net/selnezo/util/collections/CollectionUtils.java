/*
 * A single static join helper: toString({"a", "", "b"}, ",", true) gives "a,b", and with false
 * gives "a,,b".
 */
package net.selnezo.util.collections;

import java.util.StringJoiner;

public class CollectionUtils {

    /**
     * Joins the parts of an array with a delimiter between each two
     * @param skipEmpty Whether empty parts are left out
     * @return The joined parts
     */
    public static String toString(Object[] array, String delimiter, boolean skipEmpty) {
        StringJoiner joiner = new StringJoiner(delimiter);
        for (Object part : array) {
            // String.valueOf turns null into "null", so a null part is kept even when skipEmpty is
            // set.
            String text = String.valueOf(part);
            if (!skipEmpty || !text.isEmpty()) {
                joiner.add(text);
            }
        }
        return joiner.toString();
    }
}
