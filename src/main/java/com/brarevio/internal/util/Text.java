/*
 * Null-tolerant emptiness check: true for null or zero-length text.
 */
package com.brarevio.internal.util;

final public class Text
{
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
