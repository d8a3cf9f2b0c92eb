/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.cl;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class JvDate2 {
    private final LocalDateTime value;

    public JvDate2(LocalDateTime value) {
        this.value = value;
    }

    public static JvDate2 encodeDate(int year, int month, int day) {
        return new JvDate2(LocalDateTime.of(year, month, day, 0, 0));
    }

    /** A time of day on 1 January 1970. */
    public static JvDate2 encodeTime(int hour, int min, int sec, int msec) {
        return new JvDate2(LocalDateTime.of(1970, 1, 1, hour, min, sec, msec * 1000000));
    }

    public String format(String pattern) {
        return value.format(DateTimeFormatter.ofPattern(pattern));
    }
}
