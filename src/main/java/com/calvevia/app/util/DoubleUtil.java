package com.calvevia.app.util;

import java.math.BigDecimal;

/**
 * Exact money arithmetic: the doubles are added and multiplied as decimals, so 0.1 + 0.2 gives
 * 0.3 and 19.9 * 3 gives 59.7.
 */
public class DoubleUtil {

    public static double add(double a, double b) {
        return new BigDecimal(Double.toString(a)).add(new BigDecimal(Double.toString(b))).doubleValue();
    }

    public static double mul(double a, double b) {
        return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue();
    }
}
