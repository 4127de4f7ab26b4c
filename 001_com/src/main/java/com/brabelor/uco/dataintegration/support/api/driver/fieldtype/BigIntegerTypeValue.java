/*
 * Converts a raw field value into a BigInteger for a BIGINT column. Blank strings fall back to the
 * configured default, and every numeric path passes through a long.
 */
package com.brabelor.uco.dataintegration.support.api.driver.fieldtype;

import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Types;

public class BigIntegerTypeValue extends FieldValue<BigInteger> {
    public BigIntegerTypeValue(Object oValue) {
        super(oValue);
    }

    @Override
    public BigInteger formatValue() throws Exception {
        if (value instanceof String) {
            if (StringUtil.IsNullOrEmptyT(String.valueOf(value))) {
                return defaultValue();
            } else {
                BigDecimal valueBd = YssFun.toDecimal(String.valueOf(value).trim());
                // longValue drops the fraction, so "12.7" becomes 12.
                return BigInteger.valueOf(valueBd.longValue());
            }
        } else if (value instanceof Number) {
            // Any Number, including BigDecimal and Double, is narrowed to long first, so 3.9 gives
            // 3.
            return BigInteger.valueOf(((Number) value).longValue());
        }
        return (BigInteger) value;
    }

    @Override
    public BigInteger defaultValue() {
        if (defaultValue == null) {
            return BigInteger.ZERO;
        } else if (defaultValue instanceof String) {
            // Unlike formatValue, a string default is parsed directly as an integer, so "12.5"
            // throws NumberFormatException instead of being truncated.
            return new BigInteger(
                    StringUtil.IsNullOrEmptyT(String.valueOf(defaultValue)) ? "0" : String.valueOf(defaultValue).trim());
        } else if (defaultValue instanceof Number) {
            return BigInteger.valueOf(((Number) defaultValue).longValue());
        }
        return (BigInteger) defaultValue;
    }

    @Override
    public int getTypes() {
        return Types.BIGINT;
    }

}
