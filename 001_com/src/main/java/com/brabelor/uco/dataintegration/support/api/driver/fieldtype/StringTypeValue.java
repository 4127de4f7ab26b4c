/*
 * Converts a raw field value to text for an NVARCHAR column. Its default is a single space, which
 * formatValue itself never uses.
 */
package com.brabelor.uco.dataintegration.support.api.driver.fieldtype;

import com.brabelor.framework.api.util.YssFun;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Date;

public class StringTypeValue extends FieldValue<String> {

    public StringTypeValue(Object oValue) {
        super(oValue);
    }

    @Override
    public String formatValue() throws Exception {
        if (value instanceof Number) {
            // Going through BigDecimal prints numbers without an exponent, so 1.0E10 becomes
            // "10000000000".
            BigDecimal number = new BigDecimal(String.valueOf(value));
            return number.toPlainString();
        } else if (value instanceof java.util.Date) {
            return YssFun.formatDate((Date) value);
        }
        // A null value yields the text "null".
        return String.valueOf(value);
    }

    @Override
    public String defaultValue() {
        return " ";
    }

    @Override
    public int getTypes() {
        return Types.NVARCHAR;
    }

}
