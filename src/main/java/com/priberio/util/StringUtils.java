/*
 * StringUtils converts millisecond counts to seconds, with a lazily created singleton held in a
 * holder class.
 */
package com.priberio.util;

public class StringUtils {

    private StringUtils() {
    }

    public static StringUtils getInstance() {
        return StringUtilsHolder.instance;
    }

    /**
     * Drops the last two digits by integer division, then divides by ten. For example, 1550 gives
     * 15 and then 1.5, so any remainder is truncated.
     */
    public static float intToSecondString(long i) {
        long temp = i / 100;
        float tempFloat = temp / 10.0f;

        return tempFloat;
    }


    private static class StringUtilsHolder {
        public static StringUtils instance = new StringUtils();
    }

}
