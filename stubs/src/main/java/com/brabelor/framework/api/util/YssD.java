// Stand-in for the maker's class com.brabelor.framework.api.util.YssD: exact decimal arithmetic for amounts (double and BigDecimal forms).
package com.brabelor.framework.api.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class YssD {
    private static final int DIV_SCALE = 15;

    private static BigDecimal d(double v) { return new BigDecimal(String.valueOf(v)); }

    private static BigDecimal z(BigDecimal v) { return v == null ? BigDecimal.ZERO : v; }

    public static double add(double a, double b) { return d(a).add(d(b)).doubleValue(); }

    public static double add(double a, double b, double... more) {
        BigDecimal r = d(a).add(d(b));
        for (double m : more) r = r.add(d(m));
        return r.doubleValue();
    }

    public static double sub(double a, double b) { return d(a).subtract(d(b)).doubleValue(); }

    public static double sub(double a, double b, double... more) {
        BigDecimal r = d(a).subtract(d(b));
        for (double m : more) r = r.subtract(d(m));
        return r.doubleValue();
    }

    public static double mul(double a, double b) { return d(a).multiply(d(b)).doubleValue(); }

    public static double mul(double a, double b, double... more) {
        BigDecimal r = d(a).multiply(d(b));
        for (double m : more) r = r.multiply(d(m));
        return r.doubleValue();
    }

    /** a / b; 0 when b is 0. */
    public static double div(double a, double b) {
        if (b == 0) return 0;
        return d(a).divide(d(b), DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    public static double div(double a, double b, int scale) {
        if (b == 0) return 0;
        return d(a).divide(d(b), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double round(double v, int scale) { return d(v).setScale(scale, RoundingMode.HALF_UP).doubleValue(); }

    /** v rounded to scale places by a java.math.BigDecimal rounding mode number (0 up, 1 down, ... 4 half up). */
    public static double round(double v, int scale, int roundingMode) { return d(v).setScale(scale, RoundingMode.valueOf(roundingMode)).doubleValue(); }

    public static double pow(double a, double b) { return Math.pow(a, b); }

    public static double add(BigDecimal a, BigDecimal b) { return addD(a, b).doubleValue(); }

    public static double sub(BigDecimal a, BigDecimal b) { return subD(a, b).doubleValue(); }

    public static double mul(BigDecimal a, BigDecimal b) { return mulD(a, b).doubleValue(); }

    /** a / b; 0 when b is 0. */
    public static double div(BigDecimal a, BigDecimal b) {
        if (b == null || b.signum() == 0) return 0;
        return z(a).divide(b, DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    public static BigDecimal addD(BigDecimal a, BigDecimal b) { return z(a).add(z(b)); }

    public static BigDecimal subD(BigDecimal a, BigDecimal b) { return z(a).subtract(z(b)); }

    public static BigDecimal mulD(BigDecimal a, BigDecimal b) { return z(a).multiply(z(b)); }

    /** a / b; 0 when b is 0. */
    public static BigDecimal divD(BigDecimal a, BigDecimal b) {
        if (b == null || b.signum() == 0) return BigDecimal.ZERO;
        return z(a).divide(b, MathContext.DECIMAL128);
    }

    public static BigDecimal roundD(BigDecimal v, int scale) { return z(v).setScale(scale, RoundingMode.HALF_UP); }
}
