/*
 * Converts a raw field value into a Double for a DOUBLE column, replacing blank strings with the
 * configured default. That default itself falls back to 0 when it is absent, blank, unparsable or
 * of another type.
 */
package com.brabelor.uco.dataintegration.support.api.driver.fieldtype;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;

import java.math.BigDecimal;
import java.sql.Types;

public class DoubleTypeValue extends FieldValue<Double> {

    public DoubleTypeValue(Object oValue) {
        super(oValue);
    }

    @Override
    public Double formatValue() throws Exception {
        if (value instanceof String) {
            if (StringUtil.IsNullOrEmptyT(String.valueOf(value))) {
                return defaultValue();
            } else {
                // Unlike the other string branches here, the text is passed to toNumber without
                // trimming.
                return YssFun.toNumber(String.valueOf(value));
            }
        } else if (value instanceof Number) {
            if (value instanceof Float) {
                // Widening a float directly would turn 0.1f into 0.10000000149011612, while going
                // through its decimal string keeps 0.1.
                return new BigDecimal(String.valueOf(value)).doubleValue();
            }
            return ((Number) value).doubleValue();
        }
        // A null value returns null. Any type that is neither Number nor String makes the cast
        // throw ClassCastException.
        return (Double) value;
    }

    @Override
    public Double defaultValue() {
        if (defaultValue == null) {
            return 0d;
        } else if (defaultValue instanceof String) {
            try {
                return StringUtil.IsNullOrEmptyT(String.valueOf(defaultValue)) ? 0d
                        : YssFun.toNumber(String.valueOf(defaultValue).trim());
            } catch (YssException e) {
                return 0d;
            }
        } else if (defaultValue instanceof Number) {
            if (defaultValue instanceof Float) {
                return new BigDecimal(String.valueOf(defaultValue)).doubleValue();
            }
            return ((Number) defaultValue).doubleValue();
        }
        return 0d;
    }

    @Override
    public int getTypes() {
        return Types.DOUBLE;
    }

}
