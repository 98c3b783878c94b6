/*
 * True for null or zero-length strings; a string of spaces is not empty.
 */
package net.cylalix.common.utils;

public class EmptyUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
