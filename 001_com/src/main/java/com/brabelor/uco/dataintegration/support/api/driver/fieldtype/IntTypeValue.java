/*
 * Converts a raw field value into an Integer for an INTEGER column. It uses the configured default
 * for blank strings and 0 when no default is set.
 */
package com.brabelor.uco.dataintegration.support.api.driver.fieldtype;

import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;

import java.sql.Types;

public class IntTypeValue extends FieldValue<Integer> {

    public IntTypeValue(Object oValue) {
        super(oValue);
    }

    @Override
    public Integer formatValue() throws Exception {
        if (value instanceof String) {
            if (StringUtil.IsNullOrEmptyT(String.valueOf(value))) {
                return defaultValue();
            } else {
                return YssFun.toInt(String.valueOf(value).trim());
            }
        } else if (value instanceof Number) {
            // intValue truncates toward zero, so 3.9 becomes 3. A Long outside the int range keeps
            // only its low 32 bits.
            return ((Number) value).intValue();
        }
        return (Integer) value;
    }

    @Override
    public Integer defaultValue() {
        if (defaultValue == null) {
            return 0;
        } else if (defaultValue instanceof String) {
            // A string default is parsed by Integer.valueOf, so "1.5" or other non-integer text
            // throws NumberFormatException.
            return Integer.valueOf(
                    StringUtil.IsNullOrEmptyT(String.valueOf(defaultValue)) ? "0" : String.valueOf(defaultValue).trim());
        } else if (defaultValue instanceof Number) {
            return ((Number) defaultValue).intValue();
        }
        return (Integer) defaultValue;
    }

    @Override
    public int getTypes() {
        return Types.INTEGER;
    }

}
