/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.cl;

import java.util.Arrays;
import java.util.regex.Pattern;

public class JvArray {
    public static boolean contains(int value, int[] array) {
        for (int item : array) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }

    /** Splits on the separator, keeping empty fields in place: "a,,b," gives a, "", b, "". */
    public static String[] stringToArray(String text, String separator) {
        return text.split(Pattern.quote(separator), -1);
    }

    /** A copy of the array with the item appended. */
    public static <T> T[] add(T item, T[] array) {
        T[] result = Arrays.copyOf(array, array.length + 1);
        result[array.length] = item;
        return result;
    }
}
