/*
 * Converts a raw field value into a java.sql.Date for a DATE column. Strings are parsed with the
 * instance's pattern, which defaults to yyyy-MM-dd when none was given, and blank strings fall
 * back to defaultValue(). Numbers are turned into their digit string, the pattern is switched to
 * yyyyMMdd, and the method calls itself once more. That step changes the instance's state for any
 * later call. defaultValue follows the same rules but catches errors, logging them and returning
 * null.
 */
package com.brabelor.uco.dataintegration.support.api.driver.fieldtype;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;

import java.sql.Date;
import java.sql.Types;

public class DateTypeValue extends FieldValue<java.sql.Date> {
    /**
     * An empty pattern means yyyy-MM-dd is used. It is overwritten with yyyyMMdd once a numeric
     * value or a numeric default is seen.
     */
    private String format = "";

    public DateTypeValue(Object oValue) {
        super(oValue);
    }

    public DateTypeValue(Object oValue, String format) {
        super(oValue);
        this.format = format;
    }

    @Override
    public java.sql.Date formatValue() throws Exception {
        if (value instanceof String) {
            if (StringUtil.IsNullOrEmptyT(String.valueOf(value))) {
                return defaultValue();
            } else {
                return DbFun.sqlDate(YssFun.toDate(String.valueOf(value).trim(),
                        StringUtil.IsNullOrEmpty(format) ? "yyyy-MM-dd" : format));
            }
        } else if (value instanceof java.util.Date) {
            return DbFun.sqlDate((java.util.Date) value);
        } else if (value instanceof java.sql.Date) {
            return (java.sql.Date) value;
        } else if (value instanceof Number) {
            // An eight-digit number is read as yyyyMMdd digits, and longValue drops any fraction
            // first. Both value and format are replaced, so the recursive call takes the string
            // branch.
            value = String.valueOf(((Number) value).longValue());
            format = "yyyyMMdd";
            return formatValue();
        }
        // Other types, and a null value, give null rather than an exception.
        return null;
    }

    @Override
    public java.sql.Date defaultValue() {
        try {
            if (defaultValue == null) {
                return DbFun.sqlDate(YssFun.toDate("1900-01-01"));
            } else if (defaultValue instanceof String) {
                return DbFun.sqlDate(YssFun.toDate(
                        StringUtil.IsNullOrEmptyT(String.valueOf(defaultValue)) ? "1900-01-01"
                                : String.valueOf(defaultValue).trim(),
                        StringUtil.IsNullOrEmpty(format) ? "yyyy-MM-dd" : format));
            } else if (defaultValue instanceof java.util.Date) {
                return DbFun.sqlDate((java.util.Date) defaultValue);
            } else if (defaultValue instanceof java.sql.Date) {
                return (java.sql.Date) defaultValue;
            } else if (defaultValue instanceof Number) {
                // As in formatValue, the numeric default is replaced by its digit string and the
                // pattern is switched, so the recursive call parses it as a string.
                defaultValue = String.valueOf(((Number) defaultValue).longValue());
                format = "yyyyMMdd";
                return defaultValue();
            }
        } catch (Exception ex) {
            Logger logger = LogManager.getLogger(this.getClass());
            logger.log(ex.getMessage(), ex);
        }
        return null;
    }

    @Override
    public int getTypes() {
        return Types.DATE;
    }

}
