/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.cl;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class JvString {
    /** Equal ignoring case; two nulls are the same text. */
    public static boolean isSameText(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean isSameString(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** "0A1B" gives the bytes 0x0A 0x1B. */
    public static byte[] hexStringToByteArray(String hex) {
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    public static int strToIntDef(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static long strToLongDef(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** Money has four implied decimals: 129900 gives "12.99". */
    public static String formatCurr(long money) {
        return BigDecimal.valueOf(money, 4).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
