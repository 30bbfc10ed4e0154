/*
 * Gives two decimals with a dot separator: 1.5 becomes "1.50".
 */
package com.tormevex.etool.util;

import java.util.Locale;

/**
 * Number formatting for sizes.
 */
public class NumberUtil {

    public static String format(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
