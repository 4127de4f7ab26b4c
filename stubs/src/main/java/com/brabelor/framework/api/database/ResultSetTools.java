// Stand-in for the maker's class com.brabelor.framework.api.database.ResultSetTools: fills pojos from result set rows through the builder's column names.
package com.brabelor.framework.api.database;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.dao.DaoAssistance;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.util.PojoUtils;

import java.beans.PropertyDescriptor;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ResultSetTools {
    private final DBNameResolver dbNameResolver;
    private final SQLBuilder sqlBuilder;

    public ResultSetTools(DBNameResolver dbNameResolver, SQLBuilder sqlBuilder) {
        this.dbNameResolver = dbNameResolver;
        this.sqlBuilder = sqlBuilder;
    }

    /** The column of a property by the builder (by its field name, else its JavaBeans name), "" when it maps none. */
    public String columnOf(String property) {
        if (sqlBuilder == null) return "";
        for (String name : new String[] {property, java.beans.Introspector.decapitalize(property)}) {
            try {
                String c = sqlBuilder.getColumnNameByProperty(dbNameResolver, name);
                if (c != null && c.length() > 0) return c;
            } catch (RuntimeException e) {
                // the builder maps no such property
            }
        }
        return "";
    }

    private static Set<String> labels(ResultSet rs) throws SQLException {
        Set<String> set = new HashSet<String>();
        ResultSetMetaData md = rs.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++) set.add(md.getColumnLabel(i).toUpperCase());
        return set;
    }

    /** Sets every property whose column (by the builder, else by the property's own name) is in the row. */
    public Object fill(ResultSet rs, Object pojo) throws SQLException {
        Set<String> labels = labels(rs);
        for (PropertyDescriptor prop : PojoUtils.getPropertyDescriptors(pojo)) {
            if (!DaoAssistance.isSetValue(prop)) continue;
            String col = columnOf(prop.getName());
            if (col.length() == 0 || !labels.contains(col.toUpperCase())) {
                col = prop.getName();
                if (!labels.contains(col.toUpperCase())) continue;
            }
            Object v = rs.getObject(col);
            if (v == null) continue;
            try {
                prop.getWriteMethod().invoke(pojo, DaoAssistance.resultSetValueConvert(v, prop));
            } catch (SQLException e) {
                throw e;
            } catch (Exception e) {
                throw new SQLException(e.getMessage() + " : " + col, e);
            }
        }
        return pojo;
    }

    private static Object newInstance(Class<?> clazz) throws SQLException {
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            throw new SQLException("cannot create " + clazz.getName() + ": " + e, e);
        }
    }

    /** The bean of the current row, typed as the caller receives it. */
    @SuppressWarnings("unchecked")
    public <T> T ResultToBean(ResultSet rs, Class<?> clazz) throws SQLException {
        return (T) fill(rs, newInstance(clazz));
    }

    @SuppressWarnings("unchecked")
    public <T> T ResultToBeanGeneric(ResultSet rs, Class<?> clazz) throws SQLException {
        return (T) fill(rs, newInstance(clazz));
    }

    public Object ResultToPojoObject(ResultSet rs, Class<?> clazz) throws SQLException {
        return fill(rs, newInstance(clazz));
    }

    /** One pojo per remaining row. */
    @SuppressWarnings("unchecked")
    public <K> List<K> getBeanList(Class<K> clazz, ResultSet rs) throws SQLException {
        List<K> list = new ArrayList<K>();
        while (rs.next()) list.add((K) fill(rs, newInstance(clazz)));
        return list;
    }
}
