/*
 * Converts a raw field value of mixed type into a BigDecimal and reports its JDBC type as DECIMAL.
 * formatValue picks a branch by the runtime type of the value held in FieldValue. A blank string
 * falls back to defaultValue(), so the configured default decides what empty input becomes.
 */
package com.brabelor.uco.dataintegration.support.api.driver.fieldtype;

import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;

import java.math.BigDecimal;
import java.sql.Types;

public class BigDecimalTypeValue extends FieldValue<BigDecimal> {

    public BigDecimalTypeValue(Object oValue) {
        super(oValue);
    }

    @Override
    public BigDecimal formatValue() throws Exception {
        // A blank string, as judged by IsNullOrEmptyT, yields the default instead of being parsed.
        // Other strings are trimmed first, so " 12.50 " parses as 12.50.
        if (value instanceof String) {
            if (StringUtil.IsNullOrEmptyT(String.valueOf(value))) {
                return defaultValue();
            } else {
                return YssFun.toDecimal(String.valueOf(value).trim());
            }
        } else if (value instanceof Double) {
            // BigDecimal.valueOf goes through Double.toString, so 0.1d becomes 0.1 rather than the
            // long binary expansion that new BigDecimal(double) would give.
            return BigDecimal.valueOf((Double) value);
        } else if (value instanceof Float) {
            // Float goes through its decimal string, so 0.1f becomes 0.1 as in DoubleTypeValue.
            return new BigDecimal(String.valueOf(value));
        } else if (value instanceof Long || value instanceof Integer || value instanceof Short) {
            return BigDecimal.valueOf(((Number) value).longValue());
        }
        // Any other type must already be a BigDecimal, or the cast throws ClassCastException. A
        // null value returns null.
        return (BigDecimal) value;
    }

    @Override
    public BigDecimal defaultValue() {
        if (defaultValue == null) {
            return BigDecimal.ZERO;
        } else if (defaultValue instanceof String) {
            // A blank string default becomes zero. A non-numeric one makes the BigDecimal
            // constructor throw NumberFormatException.
            return new BigDecimal(
                    StringUtil.IsNullOrEmptyT(String.valueOf(defaultValue)) ? "0" : String.valueOf(defaultValue).trim());
        } else if (defaultValue instanceof Double) {
            return BigDecimal.valueOf((Double) defaultValue);
        } else if (defaultValue instanceof Float) {
            return new BigDecimal(String.valueOf(defaultValue));
        } else if (defaultValue instanceof Long || defaultValue instanceof Integer || defaultValue instanceof Short) {
            return BigDecimal.valueOf(((Number) defaultValue).longValue());
        }
        return (BigDecimal) defaultValue;
    }

    @Override
    public int getTypes() {
        return Types.DECIMAL;
    }

}
