// Stand-in for the maker's class com.brabelor.framework.api.mvc.dao.GeneralDao: generic JDBC DAO; builds and runs insert/update/delete/audit/query SQL from the builder's table and column names.
package com.brabelor.framework.api.mvc.dao;

import com.brabelor.framework.api.common.co.AuditableParamPojo;
import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.DefaultDBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.SysUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.framework.util.PojoUtils;

import java.beans.PropertyDescriptor;
import java.sql.Array;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeneralDao {
    private static final Pattern ASSIGN_PARAM = Pattern.compile("(?i)([A-Za-z_][\\w$#]*)\\s*(?:=|>=|<=|<>|>|<)\\s*(?:to_date\\s*\\(\\s*|to_timestamp\\s*\\(\\s*)?\\?");

    protected Logger logger = LogManager.getLogger(getClass());
    protected DbPool pool;
    protected SQLBuilder sqlbuilder;
    protected DBNameResolver dbNameResolver = new DefaultDBNameResolver();
    /** Fills the effective dates of IEffectivable rows; set by the DAOs that insert them. */
    protected com.brabelor.framework.api.mvc.AutoDateProc autDateProc;

    public GeneralDao() {
        this(DbPoolFactory.getInstance().getPool(), null);
    }

    public GeneralDao(DbPool pool, SQLBuilder sqlBuilder) {
        this.pool = pool;
        this.sqlbuilder = sqlBuilder;
    }

    public DbPool getPool() { return pool; }

    public SQLBuilder getSqlbuilder() { return sqlbuilder; }

    public DBNameResolver getDbNameResolver() { return dbNameResolver; }

    // ---------------------------------------------------------------- connections

    public Connection loadNewConnection() {
        return (pool != null ? pool : DbPoolFactory.getInstance().getPool()).getConnection();
    }

    public void releaseConnection(Connection conn) { DbFun.releaseConnection(conn); }

    public void closeResultSetFinal(ResultSet... rs) { DbFun.closeResultSetFinal(rs); }

    public void closeStatementFinal(Statement... st) { DbFun.closeStatementFinal(st); }

    public void endTransFinal(Connection conn, boolean bTrans) { DbFun.endTransFinal(conn, bTrans); }

    public PreparedStatement openPreparedStatement(String sql, Connection conn) {
        logger.debug(sql);
        try {
            return conn.prepareStatement(sql);
        } catch (SQLException e) {
            throw new com.brabelor.framework.api.exception.DataAccessException("SQL 预编译失败：" + e.getMessage(), e);
        }
    }

    /** Runs a query on the connection; the caller closes result set and statement. */
    public ResultSet openResultSet(String sql, Connection conn) throws SQLException {
        logger.debug(sql);
        return conn.createStatement().executeQuery(sql);
    }

    /** The comma-separated values as an array to bind to TABLE(?). */
    public Array sqlOverLongCondition(String values) {
        Connection conn = loadNewConnection();
        try {
            return OraDbTool.newInstance().sqlOverLongCondition(values, conn);
        } finally {
            // the pooled connection stays open, so the array remains valid
            releaseConnection(conn);
        }
    }

    /** A date as an Oracle date literal: to_date('yyyy-MM-dd','yyyy-MM-dd'). */
    public String sqlDate(String date) {
        return "to_date('" + (date == null ? "" : date.replace("'", "''")) + "','yyyy-MM-dd')";
    }

    /** A text as a quoted SQL literal. */
    public String sqlString(String s) {
        return s == null ? "null" : "'" + s.replace("'", "''") + "'";
    }

    /** The columns of a table with their types named as the Oracle dictionary names them. */
    public List<com.brabelor.framework.db.Column> getColumnInfo(String tableName) {
        List<com.brabelor.framework.db.Column> cols = new ArrayList<com.brabelor.framework.db.Column>();
        Connection conn = loadNewConnection();
        ResultSet rs = null;
        try {
            rs = conn.getMetaData().getColumns(null, null, tableName.toUpperCase(), null);
            while (rs.next()) {
                com.brabelor.framework.db.Column c = new com.brabelor.framework.db.Column();
                c.setColumn_Name(rs.getString("COLUMN_NAME"));
                c.setData_Type(oracleType(rs.getString("TYPE_NAME")));
                c.setData_Length(rs.getInt("COLUMN_SIZE"));
                c.setNullable(rs.getInt("NULLABLE") != java.sql.DatabaseMetaData.columnNoNulls);
                cols.add(c);
            }
            return cols;
        } catch (SQLException ex) {
            throw new DataAccessException("读取表" + tableName + "字段失败：" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            releaseConnection(conn);
        }
    }

    private static String oracleType(String type) {
        String t = type == null ? "" : type.toUpperCase();
        if (t.contains("CHAR") && !t.contains("LARGE")) return t.startsWith("CHAR") && !t.contains("VARYING") ? "CHAR" : "VARCHAR2";
        if (t.startsWith("NUMERIC") || t.startsWith("DECIMAL") || t.contains("INT") || t.startsWith("DOUBLE") || t.startsWith("REAL") || t.startsWith("FLOAT") || t.equals("NUMBER")) return "NUMBER";
        if (t.startsWith("TIMESTAMP") || t.equals("DATE")) return "DATE";
        if (t.contains("CHARACTER LARGE") || t.equals("CLOB")) return "CLOB";
        if (t.contains("BINARY LARGE") || t.equals("BLOB")) return "BLOB";
        return t;
    }

    public String clobStrValue(Clob clob) throws SQLException {
        return clob == null ? null : clob.getSubString(1, (int) clob.length());
    }

    // ---------------------------------------------------------------- names

    public String getTableName() { return sqlbuilder.getTableName(dbNameResolver); }

    /** The column of a pojo property (by its field name, else its JavaBeans name: C_X is c_X), "" when the builder maps none. */
    public String getColumnName(String property) {
        for (String name : new String[] {property, java.beans.Introspector.decapitalize(property)}) {
            try {
                String c = sqlbuilder.getColumnNameByProperty(dbNameResolver, name);
                if (c != null && c.trim().length() > 0) return c.trim();
            } catch (RuntimeException e) {
                // the builder maps no such property
            }
        }
        return "";
    }

    /** SEQU_ and the table name without its T_ prefix. */
    public String getSequanceName(String tableName) { return DefaultDBNameResolver.sequenceOf(tableName); }

    public String getSequenceNextNumber(Connection conn, String sequenceName) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement("SELECT " + sequenceName + ".NEXTVAL FROM DUAL");
            rs = ps.executeQuery();
            rs.next();
            return rs.getString(1);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(ps);
        }
    }

    private String newId(Connection conn) throws SQLException {
        String seq = null;
        try {
            seq = sqlbuilder.getLogSequenceName(dbNameResolver);
        } catch (RuntimeException e) {
            // builder names none
        }
        if (seq == null || seq.trim().length() == 0) seq = getSequanceName(getTableName());
        return getSequenceNextNumber(conn, seq);
    }

    // ---------------------------------------------------------------- properties

    public PropertyDescriptor[] getPropertyDescriptors(Object bean) { return PojoUtils.getPropertyDescriptors(bean); }

    private boolean mapped(PropertyDescriptor prop, Object bean) {
        return prop.getReadMethod() != null && SysUtil.isBaseType(prop.getPropertyType())
                && DaoAssistance.isAppendEffectDate(bean, prop.getName()) && getColumnName(prop.getName()).length() > 0;
    }

    /** A property the table has and the pojo holds a value of: what an insert or update writes (a null stays unwritten). */
    private boolean written(PropertyDescriptor prop, Object bean) {
        return mapped(prop, bean) && read(prop, bean) != null;
    }

    /** Appends "COLUMN," for a property the insert writes. */
    protected void buildFieldByComma(StringBuffer fieldNames, PropertyDescriptor prop, Object bean) {
        if (written(prop, bean)) fieldNames.append(getColumnName(prop.getName())).append(',');
    }

    /** Appends "COLUMN AS property," for a property the table has (select lists). */
    protected void buildFieldByCommaQuery(StringBuffer fieldNames, PropertyDescriptor prop, Object bean) {
        if (mapped(prop, bean)) fieldNames.append(getColumnName(prop.getName())).append(',');
    }

    /** Appends "?," for a property the insert writes. */
    protected void buildWildcardsByComma(StringBuffer wildcards, PropertyDescriptor prop, Object bean) {
        if (written(prop, bean)) wildcards.append("?,");
    }

    private static Object read(PropertyDescriptor prop, Object bean) {
        try {
            return prop.getReadMethod().invoke(bean);
        } catch (Exception e) {
            throw new DataAccessException("读取属性" + prop.getName() + "失败", e);
        }
    }

    protected static void bind(PreparedStatement ps, int index, Object value) throws SQLException {
        if (value == null) {
            ps.setObject(index, null);
        } else if (value instanceof Date && !(value instanceof java.sql.Date) && !(value instanceof java.sql.Timestamp)) {
            ps.setTimestamp(index, new java.sql.Timestamp(((Date) value).getTime()));
        } else {
            ps.setObject(index, value);
        }
    }

    /** Binds a property the insert writes at index; returns the next index. */
    protected int setFieldsValue(PropertyDescriptor prop, Object bean, int index, PreparedStatement ps) throws SQLException {
        if (!written(prop, bean)) return index;
        bind(ps, index, read(prop, bean));
        return index + 1;
    }

    private PropertyDescriptor propertyOfColumn(Object bean, String column) {
        for (PropertyDescriptor p : getPropertyDescriptors(bean)) {
            if (p.getReadMethod() != null && column.equalsIgnoreCase(getColumnName(p.getName()))) return p;
        }
        return null;
    }

    private PropertyDescriptor idProperty(Object bean) {
        for (PropertyDescriptor p : getPropertyDescriptors(bean)) {
            if ("id".equals(p.getName())) return p;
        }
        return null;
    }

    private String idColumn(Object bean) {
        return idProperty(bean) == null ? "" : getColumnName("id");
    }

    /** Binds, in order, the value of each column that the given SQL compares or assigns to "?". */
    private void bindByColumns(PreparedStatement ps, String sql, Object bean) throws SQLException {
        int index = 1;
        String upper = sql.toUpperCase();
        int valuesAt = upper.indexOf("VALUES");
        if (upper.trim().startsWith("INSERT") && valuesAt > 0) {
            String cols = sql.substring(sql.indexOf('(') + 1, sql.lastIndexOf(')', valuesAt));
            String vals = sql.substring(sql.indexOf('(', valuesAt) + 1, sql.lastIndexOf(')'));
            String[] c = cols.split(",");
            String[] v = vals.split(",(?![^(]*\\))");
            for (int i = 0; i < c.length && i < v.length; i++) {
                if (v[i].indexOf('?') < 0) continue;
                PropertyDescriptor p = propertyOfColumn(bean, c[i].trim());
                bind(ps, index++, p == null ? null : read(p, bean));
            }
            return;
        }
        Matcher m = ASSIGN_PARAM.matcher(sql);
        while (m.find()) {
            String col = m.group(1);
            int dot = col.lastIndexOf('.');
            PropertyDescriptor p = propertyOfColumn(bean, dot >= 0 ? col.substring(dot + 1) : col);
            bind(ps, index++, p == null ? null : read(p, bean));
        }
    }

    // ---------------------------------------------------------------- insert

    public <T extends BaseBean> List<String> insert(List<T> list) {
        Connection conn = loadNewConnection();
        boolean bTrans = true;
        try {
            conn.setAutoCommit(false);
            List<String> ids = insert(list, conn);
            conn.commit();
            bTrans = false;
            return ids;
        } catch (SQLException ex) {
            throw new DataAccessException("插入失败：" + ex.getMessage(), ex);
        } finally {
            endTransFinal(conn, bTrans);
            releaseConnection(conn);
        }
    }

    public <T extends BaseBean> List<String> insert(List<T> list, Connection conn) {
        List<String> ids = new ArrayList<String>();
        if (list == null) return ids;
        for (T bean : list) ids.add(insert(bean, conn));
        return ids;
    }

    /** Inserts one row; a pojo without id gets the next number of the table's sequence. Returns the id. */
    public <T extends BaseBean> String insert(T bean, Connection conn) {
        if (bean == null) throw new DataAccessException("插入失败：数据为空");
        PreparedStatement ps = null;
        try {
            String id = null;
            if (bean instanceof BasePojo && idColumn(bean).length() > 0) {
                BasePojo<?> pojo = (BasePojo<?>) bean;
                if (pojo.getId() == null || pojo.getId().trim().length() == 0) pojo.setId(newId(conn));
                id = pojo.getId();
            }
            String sql = sqlbuilder.buildInsertSql(dbNameResolver);
            if (sql != null && sql.trim().length() > 0) {
                ps = openPreparedStatement(sql, conn);
                bindByColumns(ps, sql, bean);
            } else {
                PropertyDescriptor[] props = getPropertyDescriptors(bean);
                StringBuffer fields = new StringBuffer();
                StringBuffer wildcards = new StringBuffer();
                for (PropertyDescriptor p : props) {
                    buildFieldByComma(fields, p, bean);
                    buildWildcardsByComma(wildcards, p, bean);
                }
                if (fields.length() == 0) throw new DataAccessException(bean.getClass().getName() + "没有对应" + getTableName() + "的字段");
                sql = "INSERT INTO " + getTableName() + " (" + fields.substring(0, fields.length() - 1) + ") VALUES ("
                        + wildcards.substring(0, wildcards.length() - 1) + ")";
                ps = openPreparedStatement(sql, conn);
                int index = 1;
                for (PropertyDescriptor p : props) index = setFieldsValue(p, bean, index, ps);
            }
            ps.executeUpdate();
            return id;
        } catch (SQLException ex) {
            throw new DataAccessException("插入失败：" + ex.getMessage(), ex);
        } finally {
            closeStatementFinal(ps);
        }
    }

    /** Inserts one row in the caller's transaction and returns its id. */
    public String insertReturnId(BasePojo pojo, Connection conn) {
        return insert(pojo, conn);
    }

    /** Inserts one row and returns its id. */
    public <T extends BaseBean> String insert(T bean) {
        List<T> list = new ArrayList<T>();
        list.add(bean);
        return insert(list).get(0);
    }

    public String insertReturnId(BasePojo pojo) {
        List<BasePojo> list = new ArrayList<BasePojo>();
        list.add(pojo);
        return insert(list).get(0);
    }

    // ---------------------------------------------------------------- update

    public <T extends BasePojo> void updateById(List<T> pojoList) {
        Connection conn = loadNewConnection();
        boolean bTrans = true;
        try {
            conn.setAutoCommit(false);
            updateByIds(pojoList, conn);
            conn.commit();
            bTrans = false;
        } catch (SQLException ex) {
            throw new DataAccessException("更新失败：" + ex.getMessage(), ex);
        } finally {
            endTransFinal(conn, bTrans);
            releaseConnection(conn);
        }
    }

    public <T extends BasePojo> void updateById(T pojo) {
        List<T> list = new ArrayList<T>();
        list.add(pojo);
        updateById(list);
    }

    public <T extends BasePojo> void updateByIds(List<T> pojoList, Connection conn) {
        if (pojoList == null) return;
        for (T pojo : pojoList) updateById(pojo, conn);
    }

    /** Updates the columns the pojo holds values of, in the row with the pojo's id. */
    public <T extends BasePojo> void updateById(T pojo, Connection conn) {
        PreparedStatement ps = null;
        try {
            String sql = sqlbuilder.buildUpdateSql(dbNameResolver);
            if (sql != null && sql.trim().length() > 0) {
                ps = openPreparedStatement(sql, conn);
                bindByColumns(ps, sql, pojo);
            } else {
                String idCol = idColumn(pojo);
                if (idCol.length() == 0) throw new DataAccessException(pojo.getClass().getName() + "没有主键字段");
                StringBuilder set = new StringBuilder();
                List<PropertyDescriptor> props = new ArrayList<PropertyDescriptor>();
                for (PropertyDescriptor p : getPropertyDescriptors(pojo)) {
                    if (!written(p, pojo) || "id".equals(p.getName())) continue;
                    if (set.length() > 0) set.append(',');
                    set.append(getColumnName(p.getName())).append("=?");
                    props.add(p);
                }
                sql = "UPDATE " + getTableName() + " SET " + set + " WHERE " + idCol + "=?";
                ps = openPreparedStatement(sql, conn);
                int index = 1;
                for (PropertyDescriptor p : props) bind(ps, index++, read(p, pojo));
                ps.setString(index, pojo.getId());
            }
            ps.executeUpdate();
        } catch (SQLException ex) {
            throw new DataAccessException("更新失败：" + ex.getMessage(), ex);
        } finally {
            closeStatementFinal(ps);
        }
    }

    // ---------------------------------------------------------------- delete / audit

    public <T extends BasePojo> void deleteById(List<T> pojoList) {
        Connection conn = loadNewConnection();
        boolean bTrans = true;
        try {
            conn.setAutoCommit(false);
            deleteByIds(pojoList, conn);
            conn.commit();
            bTrans = false;
        } catch (SQLException ex) {
            throw new DataAccessException("删除失败：" + ex.getMessage(), ex);
        } finally {
            endTransFinal(conn, bTrans);
            releaseConnection(conn);
        }
    }

    public <T extends BasePojo> void deleteById(T pojo) {
        List<T> list = new ArrayList<T>();
        list.add(pojo);
        deleteById(list);
    }

    /** Deletes the pojo's row on the caller's connection (no commit). */
    public <T extends BasePojo> void deleteById(T pojo, Connection conn) {
        List<T> list = new ArrayList<T>();
        list.add(pojo);
        deleteByIds(list, conn);
    }

    /** Deletes the rows of the pojos' ids (by the builder's delete SQL and setDelPara when the pojo has no id column). */
    public <T extends BasePojo> void deleteByIds(List<T> pojoList, Connection conn) {
        if (pojoList == null || pojoList.isEmpty()) return;
        if (idColumn(pojoList.get(0)).length() == 0) {
            delete(pojoList, conn);
            return;
        }
        PreparedStatement ps = null;
        try {
            ps = openPreparedStatement("DELETE FROM " + getTableName() + " WHERE " + idColumn(pojoList.get(0)) + "=?", conn);
            for (T pojo : pojoList) {
                ps.setString(1, pojo.getId());
                ps.addBatch();
            }
            ps.executeBatch();
        } catch (SQLException ex) {
            throw new DataAccessException("删除失败：" + ex.getMessage(), ex);
        } finally {
            closeStatementFinal(ps);
        }
    }

    /** Runs the builder's delete SQL once per bean, bound by setDelPara. */
    public <T extends BaseBean> void delete(List<T> list, Connection conn) {
        if (list == null || list.isEmpty()) return;
        PreparedStatement ps = null;
        try {
            ps = openPreparedStatement(sqlbuilder.buildDeleteSql(dbNameResolver), conn);
            for (T bean : list) {
                setDelPara(ps, bean);
                ps.addBatch();
            }
            ps.executeBatch();
        } catch (SQLException ex) {
            throw new DataAccessException("删除失败：" + ex.getMessage(), ex);
        } finally {
            closeStatementFinal(ps);
        }
    }

    /** Binds the delete SQL's parameters for a bean: the columns it compares to "?". */
    protected void setDelPara(PreparedStatement pstmt, BaseBean bean) throws SQLException {
        bindByColumns(pstmt, sqlbuilder.buildDeleteSql(dbNameResolver), bean);
    }

    /** Sets the audit state (1 audited, 0 not) with auditor and time of the rows of the pojos' ids. */
    public void auditById(List<BasePojo> pojoList, int auditState) {
        if (pojoList == null || pojoList.isEmpty()) return;
        String stateCol = getColumnName("auditState");
        String byCol = getColumnName("operator");
        String timeCol = getColumnName("auditDate");
        String idCol = idColumn(pojoList.get(0));
        if (stateCol.length() == 0 || idCol.length() == 0) throw new DataAccessException(getTableName() + "没有审核字段");
        StringBuilder sql = new StringBuilder("UPDATE ").append(getTableName()).append(" SET ").append(stateCol).append("=?");
        if (byCol.length() > 0) sql.append(',').append(byCol).append("=?");
        if (timeCol.length() > 0) sql.append(',').append(timeCol).append("=?");
        sql.append(" WHERE ").append(idCol).append("=?");
        String user = auditState == 1 ? YssContextFactory.getInstance().getUserCode() : null;
        String time = auditState == 1 ? new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(new Date()) : null;
        Connection conn = loadNewConnection();
        PreparedStatement ps = null;
        boolean bTrans = true;
        try {
            conn.setAutoCommit(false);
            ps = openPreparedStatement(sql.toString(), conn);
            for (BasePojo pojo : pojoList) {
                int i = 1;
                ps.setInt(i++, auditState);
                if (byCol.length() > 0) ps.setString(i++, user);
                if (timeCol.length() > 0) ps.setString(i++, time);
                ps.setString(i, pojo.getId());
                ps.addBatch();
                if (pojo instanceof AuditableParamPojo) {
                    ((AuditableParamPojo) pojo).setAuditState(auditState);
                    ((AuditableParamPojo) pojo).setOperator(user);
                    ((AuditableParamPojo) pojo).setAuditDate(time);
                }
            }
            ps.executeBatch();
            conn.commit();
            bTrans = false;
        } catch (SQLException ex) {
            throw new DataAccessException("审核失败：" + ex.getMessage(), ex);
        } finally {
            closeStatementFinal(ps);
            endTransFinal(conn, bTrans);
            releaseConnection(conn);
        }
    }

    // ---------------------------------------------------------------- query

    /**
     * The condition names of a query: the keys of the map (except dataClass), then, last, the value
     * of N_CHECK_STATE when one is given (SqlUtil reads it from there).
     */
    public List<String> getParaName(HashMap<String, Object> paraMap) {
        List<String> names = new ArrayList<String>();
        String state = "";
        if (paraMap != null) {
            for (Map.Entry<String, Object> e : paraMap.entrySet()) {
                if ("dataClass".equals(e.getKey())) continue;
                if ("N_CHECK_STATE".equals(e.getKey()) && e.getValue() != null) state = String.valueOf(e.getValue());
                names.add(e.getKey());
            }
        }
        if (state.length() > 0) names.add(state);
        return names;
    }

    /** Binds the condition values in the order of the names (ARRAY_ names as arrays, N_CHECK_STATE not at all). */
    protected void setQueryPara(PreparedStatement ps, List<String> names, HashMap<String, Object> paraMap, Connection conn) throws SQLException {
        List<String> list = new ArrayList<String>(names);
        if (SqlUtil.isSearchTypeValueExists(list)) list.remove(list.size() - 1);
        int index = 1;
        int count = ps.getParameterMetaData().getParameterCount();
        for (String name : list) {
            if (index > count) break;
            if ("N_CHECK_STATE".equals(name)) continue;
            Object value = paraMap.get(name);
            if (name.startsWith("ARRAY_")) {
                ps.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(value), conn));
            } else if (value instanceof Date) {
                ps.setDate(index, new java.sql.Date(((Date) value).getTime()));
            } else {
                ps.setObject(index, value);
            }
            index++;
        }
    }

    /** How queries show the workflow state of rows; none here, as no function runs under a flow in the stand-in. */
    protected ShowState showState;

    /** Greys out rows in a flow: not stood in (no flow runs the platform's functions here). */
    public String buildStateSql(String sql, String tableName) {
        throw new UnsupportedOperationException("buildStateSql");
    }

    /** Relates rows to their flow: not stood in (no flow runs the platform's functions here). */
    public String buildRelaSql(String sql, String tableName, ShowState showState) {
        throw new UnsupportedOperationException("buildRelaSql");
    }

    /** Oracle paging by ROWNUM around the query. */
    public String buildPagingSql(String sql, PageInation page) {
        if (page == null || page.getPageSize() <= 0) return sql;
        int start = (Math.max(page.getCurrPage(), 1) - 1) * page.getPageSize();
        int end = start + page.getPageSize();
        return "SELECT * FROM (SELECT PAGE_T.*, ROWNUM PAGE_RN FROM (" + sql + ") PAGE_T WHERE ROWNUM <= " + end + ") WHERE PAGE_RN > " + start;
    }

    /** The row as a pojo of the class, typed as the caller needs it. */
    @SuppressWarnings("unchecked")
    protected <T> T setResultSet(ResultSetTools rsTools, ResultSet rs, Class<?> clazz) throws Exception {
        return (T) rsTools.ResultToBean(rs, clazz);
    }

    protected BasePojo setResultSet(ResultSetTools rsTools, ResultSet rs, Class<?> clazz, PropertyDescriptor[] props) throws Exception {
        return rsTools.ResultToBean(rs, clazz);
    }

    /** Records the pojo's coded values (its String properties) as its keys for display conversion. */
    public void getConvertKey(PropertyDescriptor[] props, BasePojo pojo) {
        if (pojo == null || props == null) return;
        Map<String, String> keys = pojo.getKeyConvertMap();
        if (keys == null) return;
        for (PropertyDescriptor p : props) {
            if (p.getPropertyType() != String.class || p.getReadMethod() == null || "id".equals(p.getName())) continue;
            Object v = read(p, pojo);
            if (v != null && v.toString().length() > 0) keys.put(p.getName(), v.toString());
        }
    }

    private List<BasePojo> query(String sql, List<String> names, HashMap<String, Object> paraMap, Class<?> clazz) {
        List<BasePojo> list = new ArrayList<BasePojo>();
        Connection conn = loadNewConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ResultSetTools tools = new ResultSetTools(dbNameResolver, sqlbuilder);
            ps = openPreparedStatement(sql, conn);
            setQueryPara(ps, names, paraMap, conn);
            rs = ps.executeQuery();
            PropertyDescriptor[] props = null;
            while (rs.next()) {
                BasePojo t = setResultSet(tools, rs, clazz);
                if (props == null) props = PojoUtils.getPropertyDescriptors(t);
                getConvertKey(props, t);
                list.add(t);
            }
            return list;
        } catch (DataAccessException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(ps);
            releaseConnection(conn);
        }
    }

    public List<BasePojo> queryByCondition(HashMap<String, Object> paraMap, Class<?> clazz) {
        HashMap<String, Object> map = paraMap == null ? new HashMap<String, Object>() : paraMap;
        List<String> names = getParaName(map);
        try {
            return query(sqlbuilder.getQueryConditionSql(names), names, map, clazz);
        } catch (DataAccessException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        }
    }

    public List<BasePojo> queryByConditionPage(HashMap<String, Object> paraMap, PageInation page, Class<?> clazz) {
        HashMap<String, Object> map = paraMap == null ? new HashMap<String, Object>() : paraMap;
        List<String> names = getParaName(map);
        try {
            return query(buildPagingSql(sqlbuilder.getQueryConditionSql(names), page), names, map, clazz);
        } catch (DataAccessException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        }
    }

    public int queryCount(HashMap<String, Object> paraMap) {
        HashMap<String, Object> map = paraMap == null ? new HashMap<String, Object>() : paraMap;
        List<String> names = getParaName(map);
        Connection conn = loadNewConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = openPreparedStatement(sqlbuilder.getQueryConditionCountSql(names), conn);
            setQueryPara(ps, names, map, conn);
            rs = ps.executeQuery();
            return rs.next() ? rs.getInt(1) : 0;
        } catch (Exception ex) {
            throw new DataAccessException("查询数量失败：" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(ps);
            releaseConnection(conn);
        }
    }

    /** The rows of the comma-separated ids. */
    @SuppressWarnings("unchecked")
    public <K extends BasePojo> List<K> queryByIds(String ids, Class<?> clazz) {
        String idCol = getColumnName("id");
        String select = sqlbuilder.buildSelectSql(dbNameResolver);
        String from = select == null || select.trim().length() == 0 ? getTableName() : "(" + select + ")";
        String sql = "SELECT * FROM " + from + " WHERE " + idCol + " IN (SELECT * FROM TABLE(?))";
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ARRAY_ID", ids == null ? "" : ids);
        List<String> names = new ArrayList<String>();
        names.add("ARRAY_ID");
        return (List<K>) (List<?>) query(sql, names, map, clazz);
    }
}
