// Stand-in for the maker's class com.brabelor.framework.api.mvc.dao.DaoAssistance: which pojo properties the generic DAO reads and writes, and value conversion.
package com.brabelor.framework.api.mvc.dao;

import com.brabelor.framework.api.common.co.IEffectivable;
import com.brabelor.framework.api.util.SysUtil;

import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;

public class DaoAssistance {

    /** Effective-date properties belong to the row only when the pojo is IEffectivable. */
    public static boolean isAppendEffectDate(Object pojo, String propertyName) {
        if (pojo instanceof IEffectivable) return true;
        return !"startUseDate".equals(propertyName) && !"endUseDate".equals(propertyName);
    }

    /** Whether the property can take a column value: it has a setter and a simple type. */
    public static boolean isSetValue(PropertyDescriptor prop) {
        return prop.getWriteMethod() != null && SysUtil.isBaseType(prop.getPropertyType());
    }

    /** A JDBC value converted to the property's type. */
    public static Object resultSetValueConvert(Object value, PropertyDescriptor prop) throws SQLException {
        return convert(value, prop.getPropertyType());
    }

    public static Object convert(Object value, Class<?> type) throws SQLException {
        if (value == null) {
            if (type == int.class) return 0;
            if (type == long.class) return 0L;
            if (type == double.class) return 0d;
            if (type == float.class) return 0f;
            if (type == short.class) return (short) 0;
            if (type == boolean.class) return false;
            return null;
        }
        if (value instanceof Clob) {
            Clob c = (Clob) value;
            value = c.getSubString(1, (int) c.length());
        } else if (value instanceof Blob && type != Blob.class) {
            Blob b = (Blob) value;
            value = b.getBytes(1, (int) b.length());
        }
        if (type.isInstance(value)) {
            if (type == java.util.Date.class && value instanceof java.sql.Timestamp) return new java.util.Date(((java.sql.Timestamp) value).getTime());
            return value;
        }
        if (type == String.class) {
            if (value instanceof byte[]) return new String((byte[]) value);
            if (value instanceof java.util.Date) {
                java.util.Date d = (java.util.Date) value;
                String time = new java.text.SimpleDateFormat("HH:mm:ss").format(d);
                return new java.text.SimpleDateFormat("00:00:00".equals(time) ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss").format(d);
            }
            return value.toString();
        }
        if (type == java.util.Date.class) {
            if (value instanceof java.util.Date) return new java.util.Date(((java.util.Date) value).getTime());
            if (value instanceof java.time.LocalDateTime) return java.sql.Timestamp.valueOf((java.time.LocalDateTime) value);
            if (value instanceof java.time.LocalDate) return java.sql.Date.valueOf((java.time.LocalDate) value);
            return com.brabelor.framework.api.util.YssFun.toDate(value.toString());
        }
        if (type == java.sql.Date.class) {
            if (value instanceof java.util.Date) return new java.sql.Date(((java.util.Date) value).getTime());
            return new java.sql.Date(com.brabelor.framework.api.util.YssFun.toDate(value.toString()).getTime());
        }
        if (type == java.sql.Timestamp.class && value instanceof java.util.Date) return new java.sql.Timestamp(((java.util.Date) value).getTime());
        String s = value.toString().trim();
        if (type == BigDecimal.class) return s.length() == 0 ? null : new BigDecimal(s);
        if (type == int.class || type == Integer.class) return s.length() == 0 ? convert(null, type) : Integer.valueOf(new BigDecimal(s).intValue());
        if (type == long.class || type == Long.class) return s.length() == 0 ? convert(null, type) : Long.valueOf(new BigDecimal(s).longValue());
        if (type == double.class || type == Double.class) return s.length() == 0 ? convert(null, type) : Double.valueOf(s);
        if (type == float.class || type == Float.class) return s.length() == 0 ? convert(null, type) : Float.valueOf(s);
        if (type == short.class || type == Short.class) return s.length() == 0 ? convert(null, type) : Short.valueOf(new BigDecimal(s).shortValue());
        if (type == boolean.class || type == Boolean.class) return "1".equals(s) || "true".equalsIgnoreCase(s) || "Y".equalsIgnoreCase(s);
        return value;
    }
}
