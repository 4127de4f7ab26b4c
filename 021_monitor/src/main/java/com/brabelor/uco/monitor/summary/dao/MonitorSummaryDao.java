/*
 * Reads and updates monitoring log rows in T_M_MONITOR_LOG and related tables for the monitoring
 * overview, mapping each result row onto summary, history, detail, task-log or status objects. The
 * database methods each open a fresh connection, bind parameters by position, close what they
 * opened and release the connection in a finally block, and wrap failures raised inside their try
 * blocks in a BusinessException with a fixed message. List filters are bound as array values from
 * OraDbTool.sqlOverLongCondition and matched through "select * from table(?)", except in
 * upsertConfirmRecord, which runs one batched MERGE per identifier. The overview, paged, history
 * and linked queries take their SQL from static MonitorSummarySqlBuilder methods, while
 * getMonitorResultCountInfo and getLastMonitorLog share the private getLastMonitorLogSql, so their
 * binding order must follow that text.
 */
package com.brabelor.uco.monitor.summary.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.biz.BusinessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.task.pojo.MonitorResultLog;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorLog;
import com.brabelor.uco.monitor.summary.pojo.MonitorItemSummary;
import com.brabelor.uco.monitor.support.automatic.pojo.MonitorResultCountInfo;
import com.brabelor.uco.monitor.support.index.MonitoringResult;
import com.brabelor.uco.monitor.support.index.MonitoringResultDetail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 监控总览
 *
 */
public class MonitorSummaryDao extends GeneralDao {

    /**
     * Passes the pool and builder to GeneralDao, then stores the builder cast to
     * MonitorSummarySqlBuilder in the inherited sqlbuilder field; a builder of any other type
     * fails here with a ClassCastException. The query methods below call the builder's static
     * methods rather than this field.
     */
    public MonitorSummaryDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, sqlBuilder);
        sqlbuilder = (MonitorSummarySqlBuilder) sqlBuilder;
    }

    /**
     * 查询监控总览
     * @param paraMap
     * @param clazz
     * @return
     */
    public List<BasePojo> queryByCondition(HashMap<String, Object> paraMap, Class<?> clazz) {
        // Every paraMap value is read through String.valueOf, so an absent key becomes the text
        // "null", and an absent list key becomes the one-element array {"null"} rather than an
        // empty filter.
        List<BasePojo> pojoList = new ArrayList<BasePojo>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = this.loadNewConnection();
            String sql = null;
            // SEARCH_MODE is handed to the builder to choose its SQL variant; when absent the
            // builder receives "null".
            String searchMode = String.valueOf(paraMap.get("SEARCH_MODE"));
            // Only a VIEW_MODE equal to "ITEM_MODE" selects the item-grouped log query; every
            // other value, an absent key included, falls through to the per-port summary query.
            if (paraMap.get("VIEW_MODE") != null 
                    && "ITEM_MODE".equals(String.valueOf(paraMap.get("VIEW_MODE")))) {
                sql = MonitorSummarySqlBuilder.getMonitorItemLog(searchMode);
            } else {
                sql = MonitorSummarySqlBuilder.getMonitorSummaryLogForPort(searchMode);
            }
            // The nine placeholders are bound by position: start date, end date, port codes, index
            // codes, port codes again, index codes again, index types, monitor states and check
            // states. Each list is split on commas before conversion, so the builder's SQL must
            // reference the port and index lists twice and in exactly this order.
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, String.valueOf(paraMap.get("MONITOR_START_DATE")));
            pstmt.setString(2, String.valueOf(paraMap.get("MONITOR_END_DATE")));
            pstmt.setArray(3,OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get("PORT_CODES")).split(","),conn));
            pstmt.setArray(4,OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get("INDEX_CODES")).split(","),conn));
            pstmt.setArray(5,OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get("PORT_CODES")).split(","),conn));
            pstmt.setArray(6,OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get("INDEX_CODES")).split(","),conn));
            pstmt.setArray(7,OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get("INDEX_TYPE")).split(","),conn));
            pstmt.setArray(8,OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get("MONITOR_STATE")).split(","),conn));
            pstmt.setArray(9,OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get("CHECK_STATE")).split(","),conn));
            rs = pstmt.executeQuery();
            MonitorItemSummary result;
            while (rs.next()) {
                result = new MonitorItemSummary();
                // Item columns are read for every VIEW_MODE except "INDEX_MODE", an absent
                // VIEW_MODE included, because String.valueOf(null) is "null". The SQL chosen for
                // those modes must therefore return C_ITEM_CODE, C_ITEM_NAME, C_MERGE_TYPE and
                // N_INDEX_LEVEL; getInt turns a NULL level into 0.
                if (!"INDEX_MODE".equals(String.valueOf(paraMap.get("VIEW_MODE")))) {
                    result.setItemCode(rs.getString("C_ITEM_CODE"));
                    result.setItemName(rs.getString("C_ITEM_NAME"));
                    result.setMergeType(rs.getString("C_MERGE_TYPE"));
                    result.setIndexLevel(rs.getInt("N_INDEX_LEVEL"));
                }
                // C_IDEN is copied only when the column is not NULL, so the summary keeps its own
                // default for rows without an identifier.
                if (rs.getString("C_IDEN") != null) {
                    result.setC_IDEN(rs.getString("C_IDEN"));
                }
                result.setC_EXE_RESULT(rs.getString("C_EXE_RESULT"));
                result.setC_INDEX_NAME(rs.getString("C_INDEX_NAME"));
                result.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
                result.setC_PORT_NAME(rs.getString("C_PORT_NAME"));
                result.setC_UPDATE_TIME(rs.getString("C_UPDATE_TIME"));
                // The check state comes from the numeric column N_CHECK_STATE but is stored as its
                // string form.
                result.setC_CHECK_STATE(rs.getString("N_CHECK_STATE"));
                result.setC_MONITOR_STATE(rs.getString("C_MONITOR_STATE"));
                result.setC_INDEX_CODE(rs.getString("C_INDEX_CODE"));
                result.setC_INDEX_TYPE(rs.getString("C_INDEX_TYPE"));
                result.setC_CHECK_BY(rs.getString("C_CHECK_BY"));
                result.setC_CHECK_TIME(rs.getString("C_CHECK_TIME"));
                result.setC_COMMENT(rs.getString("C_COMMENT"));
                // A row without a D_MONITOR value is dated with the requested start date, passed
                // through YssFun.formatDate, so every returned summary carries a monitor date.
                if (rs.getDate("D_MONITOR") == null) {
                    result.setC_MONITOR_DATE(YssFun.formatDate(String.valueOf(paraMap.get("MONITOR_START_DATE"))));
                } else {
                    result.setC_MONITOR_DATE(YssFun.formatDate(rs.getDate("D_MONITOR")));
                }
                result.setC_BIZ_PERIOD(rs.getString("C_BIZ_PERIOD"));
                result.setC_DAT_CLS(rs.getString("C_DAT_CLS"));
                result.setC_DAT_NAME(rs.getString("C_DAT_NAME"));
                result.setC_TYPE_CODE(rs.getString("C_TYPE_CODE"));
                result.setC_TYPE_NAME(rs.getString("C_TYPE_NAME"));
                pojoList.add(result);
            }
            // Rows keep the order the SQL returns them in; no matching rows gives an empty list,
            // never null.
            return pojoList;
        } catch (Exception ex) {
            throw new BusinessException("查询监控日志信息出错!", ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }
    
    
    /**
     * Counts by running the full, unpaged queryByCondition with the same paraMap and taking the
     * list size, so it fetches and maps every matching row, and the total always reflects the same
     * filters as the paged query.
     */
    public int queryByConditionCount(HashMap<String, Object> paraMap) {
        return this.queryByCondition(paraMap, this.getClass()).size();
    }
    
    /**
     * 查询监控总览（分页）
     * @param paraMap
     * @param page
     * @param clazz
     * @return
     */
    @Override
    public List<BasePojo> queryByConditionPage(HashMap<String, Object> paraMap,
    		PageInation page, Class<?> clazz) {
        // Builds the same SQL and binds the same nine parameters as queryByCondition, differing
        // only in the paging step below, so a change to the filters or the row mapping must be
        // made in both methods to keep each page consistent with the count.
        List<BasePojo> pojoList = new ArrayList<BasePojo>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String searchMode = String.valueOf(paraMap.get("SEARCH_MODE"));
        try {
            conn = this.loadNewConnection();
            String sql = null;
            if (paraMap.get("VIEW_MODE") != null 
                    && "ITEM_MODE".equals(String.valueOf(paraMap.get("VIEW_MODE")))) {
                sql = MonitorSummarySqlBuilder.getMonitorItemLog(searchMode);
            } else {
                sql = MonitorSummarySqlBuilder.getMonitorSummaryLogForPort(searchMode);
            }
            // The chosen SQL is passed through the inherited buildPagingSql with page before it is
            // prepared; the bindings that follow start at position 1, so they assume the paged SQL
            // still has exactly these nine placeholders in this order.
            sql = buildPagingSql(sql, page);
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, String.valueOf(paraMap.get("MONITOR_START_DATE")));
            pstmt.setString(2, String.valueOf(paraMap.get("MONITOR_END_DATE")));
            pstmt.setArray(3,OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get("PORT_CODES")).split(","),conn));
            pstmt.setArray(4,OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get("INDEX_CODES")).split(","),conn));
            pstmt.setArray(5,OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get("PORT_CODES")).split(","),conn));
            pstmt.setArray(6,OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get("INDEX_CODES")).split(","),conn));
            pstmt.setArray(7,OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get("INDEX_TYPE")).split(","),conn));
            pstmt.setArray(8,OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get("MONITOR_STATE")).split(","),conn));
            pstmt.setArray(9,OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get("CHECK_STATE")).split(","),conn));
            rs = pstmt.executeQuery();
            MonitorItemSummary result;
            while (rs.next()) {
                result = new MonitorItemSummary();
                // Same rule as the unpaged query: item columns are read unless VIEW_MODE is
                // exactly "INDEX_MODE".
                if (!"INDEX_MODE".equals(String.valueOf(paraMap.get("VIEW_MODE")))) {
                    result.setItemCode(rs.getString("C_ITEM_CODE"));
                    result.setItemName(rs.getString("C_ITEM_NAME"));
                    result.setMergeType(rs.getString("C_MERGE_TYPE"));
                    result.setIndexLevel(rs.getInt("N_INDEX_LEVEL"));
                }
                if (rs.getString("C_IDEN") != null) {
                    result.setC_IDEN(rs.getString("C_IDEN"));
                }
                result.setC_EXE_RESULT(rs.getString("C_EXE_RESULT"));
                result.setC_INDEX_NAME(rs.getString("C_INDEX_NAME"));
                result.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
                result.setC_PORT_NAME(rs.getString("C_PORT_NAME"));
                result.setC_UPDATE_TIME(rs.getString("C_UPDATE_TIME"));
                result.setC_CHECK_STATE(rs.getString("N_CHECK_STATE"));
                result.setC_MONITOR_STATE(rs.getString("C_MONITOR_STATE"));
                result.setC_INDEX_CODE(rs.getString("C_INDEX_CODE"));
                result.setC_INDEX_TYPE(rs.getString("C_INDEX_TYPE"));
                result.setC_CHECK_BY(rs.getString("C_CHECK_BY"));
                result.setC_CHECK_TIME(rs.getString("C_CHECK_TIME"));
                result.setC_COMMENT(rs.getString("C_COMMENT"));
                // Falls back to the requested start date when the row has no monitor date.
                if (rs.getDate("D_MONITOR") == null) {
                    result.setC_MONITOR_DATE(YssFun.formatDate(String.valueOf(paraMap.get("MONITOR_START_DATE"))));
                }else {
                    result.setC_MONITOR_DATE(YssFun.formatDate(rs.getDate("D_MONITOR")));
                }
                result.setC_BIZ_PERIOD(rs.getString("C_BIZ_PERIOD"));
                result.setC_DAT_CLS(rs.getString("C_DAT_CLS"));
                result.setC_DAT_NAME(rs.getString("C_DAT_NAME"));
                result.setC_TYPE_CODE(rs.getString("C_TYPE_CODE"));
                result.setC_TYPE_NAME(rs.getString("C_TYPE_NAME"));
                pojoList.add(result);
            }
            return pojoList;
        } catch (Exception ex) {
            throw new BusinessException("查询监控日志信息出错!", ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }

    /**
     * 获取指标类型
     * @return
     */
    public List<MonitorIndex> getIndexType() {
        // Returns one MonitorIndex per distinct C_INDEX_TYPE in T_M_INDEX with only the index type
        // filled in; DISTINCT keeps a NULL type as a single entry, and with no ORDER BY the order
        // is whatever the database returns.
        List<MonitorIndex> dataList = new ArrayList<MonitorIndex>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = this.loadNewConnection();
            String sql = "select distinct C_INDEX_TYPE  from T_M_INDEX";
            pstmt = conn.prepareStatement(sql);
            rs = pstmt.executeQuery();
            MonitorIndex monitorIndex;
            while (rs.next()) {
                monitorIndex = new MonitorIndex();
                monitorIndex.setIndexType(rs.getString("C_INDEX_TYPE"));
                dataList.add(monitorIndex);
            }
            return dataList;
        } catch (Exception ex) {
            throw new BusinessException("查询监控日志信息出错!", ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }

    /**
     * 获取监控历史信息
     * @param c_Port_Code
     * @param c_Index_Code
     * @param d_Monitor
     * @return
     */
    public List<MonitorLog> getMonitorLogHistory(String c_Port_Code, String c_Index_Code, String d_Monitor) {
        // Looks up the log rows for one port, one index and one monitor date with the builder's
        // getMonitorLogByDate SQL, which takes its three placeholders in exactly that order.
        List<MonitorLog> dataList = new ArrayList<MonitorLog>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = this.loadNewConnection();
            String sql = MonitorSummarySqlBuilder.getMonitorLogByDate();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, c_Port_Code);
            pstmt.setString(2, c_Index_Code);
            // The date string must follow the yyyy-MM-dd pattern and is bound as a java.sql.Date
            // rather than as text. A null d_Monitor fails on toString and surfaces as the
            // BusinessException below.
            pstmt.setDate(3, new java.sql.Date(DateUtil.stringtoDate(d_Monitor.toString(), "yyyy-MM-dd").getTime()));
            rs = pstmt.executeQuery();
            MonitorLog monitorLog;
            while (rs.next()) {
                monitorLog = new MonitorLog();
                monitorLog.setD_MONITOR(rs.getDate("D_MONITOR"));
                monitorLog.setC_MONITOR_STATE(rs.getString("C_MONITOR_STATE"));
                // C_UPDATE_BY and C_UPDATE_TIME are mapped onto the log's modifier and modify-date
                // fields.
                monitorLog.setModifier(rs.getString("C_UPDATE_BY"));
                monitorLog.setModifyDate(rs.getString("C_UPDATE_TIME"));
                monitorLog.setC_TRIGGER_MODE(rs.getString("C_TRIGGER_MODE"));
                monitorLog.setC_EXE_RESULT(rs.getString("C_EXE_RESULT"));
                dataList.add(monitorLog);
            }
            return dataList;
        } catch (Exception ex) {
            throw new BusinessException("查询监控历史信息出错!", ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        } 
    }
    
    
    public List<MonitoringResultDetail> getMonitorLogDetail(String c_Iden_Rela){
        // Returns every detail row linked to one log entry through C_IDEN_RELA, in the order the
        // database returns them; N_DETAIL_INDEX and N_DETAIL_INDEX_P are read with getInt, so a
        // NULL index comes back as 0.
        List<MonitoringResultDetail> dataList = new ArrayList<MonitoringResultDetail>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = this.loadNewConnection();
            String sql = "select C_DETAIL_KEY,C_DETAIL_VALUE,N_DETAIL_INDEX,N_DETAIL_INDEX_P,C_GROUPBY_KEY,C_MERGE_KEY,C_TAB_NAME,C_IS_HIGH_LIGHT from T_M_MONITOR_LOG_DETAIL where C_IDEN_RELA = ?";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, c_Iden_Rela);
            rs = pstmt.executeQuery();
            MonitoringResultDetail monitoringResultDetail;
            while (rs.next()) {
                monitoringResultDetail = new MonitoringResultDetail();
                monitoringResultDetail.setC_Detail_Key(rs.getString("C_DETAIL_KEY"));
                monitoringResultDetail.setC_Detail_Value(rs.getString("C_DETAIL_VALUE"));
                monitoringResultDetail.setN_Detail_Index(rs.getInt("N_DETAIL_INDEX"));
                monitoringResultDetail.setN_Detail_Index_P(rs.getInt("N_DETAIL_INDEX_P"));
                monitoringResultDetail.setC_GroupBy_Key(rs.getString("C_GROUPBY_KEY"));
                monitoringResultDetail.setC_Merge_Key(rs.getString("C_MERGE_KEY"));
                monitoringResultDetail.setC_Tab_Name(rs.getString("C_TAB_NAME"));
                monitoringResultDetail.setC_Is_High_Light(rs.getString("C_IS_HIGH_LIGHT"));
                dataList.add(monitoringResultDetail);
            }
            return dataList;
        } catch (Exception ex) {
            throw new BusinessException("查询监控日志信息明细出错!", ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }
    
    /**
     * 监控确认
     * @param c_Iden
     * @param c_Comment
     * @return
     */
    public boolean updateComment(String c_Iden, String c_Comment) {
        // Marks a set of log rows as confirmed: N_CHECK_STATE becomes 1, and the comment, the
        // current time and the logged-in user are written into C_COMMENT, C_CHECK_TIME and
        // C_CHECK_BY.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        boolean result = false;
        // The user code is read before the try, so a failure getting it escapes without the
        // BusinessException wrapper and before any connection is opened.
        String userCode = YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();
        try {
            conn = this.loadNewConnection();
            String sql = "update T_M_MONITOR_LOG set N_CHECK_STATE = 1,C_COMMENT = ?,  C_CHECK_TIME = ?, C_CHECK_BY = ? where C_IDEN in(select * from table(?))"; 
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, c_Comment);
            pstmt.setString(2, YssFun.formatDatetime(new java.util.Date()));
            pstmt.setString(3, userCode);
            // c_Iden is passed to sqlOverLongCondition as one String, unlike the other callers
            // here, which pass a split array; the returned array supplies the C_IDEN values
            // matched by "table(?)".
            pstmt.setArray(4,OraDbTool.newInstance().sqlOverLongCondition(c_Iden,conn));
            rs = pstmt.executeQuery();
            // result is set only after the statement runs, and any failure throws instead, so the
            // method returns true whenever it returns at all.
            result = true;
        } catch (Exception ex) {
            throw new BusinessException("查询监控日志信息出错!", ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return result;
    }
    
    /**
     * 根据主键查询监控日志
     * @param c_Iden_Rela
     * @return
     */
    public MonitorItemSummary getMonitorLogByRelaId(String c_Iden_Rela) {
        // Fetches the log row whose c_iden equals the argument and maps its core columns. It
        // returns null when no row matches; if several matched, each pass replaces result, so the
        // last row read would win.
        MonitorItemSummary result = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = this.loadNewConnection();
            String sql = "select * from t_m_monitor_log where c_iden = ?";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, c_Iden_Rela);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                result = new MonitorItemSummary();
                result.setC_IDEN(rs.getString("C_IDEN"));
                result.setC_INDEX_CODE(rs.getString("C_INDEX_CODE"));
                result.setC_INDEX_NAME(rs.getString("C_INDEX_NAME"));
                result.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
                result.setC_EXE_RESULT(rs.getString("C_EXE_RESULT"));
                result.setC_UPDATE_TIME(rs.getString("C_UPDATE_TIME"));
                result.setC_CHECK_STATE(rs.getString("N_CHECK_STATE"));
                result.setC_MONITOR_STATE(rs.getString("C_MONITOR_STATE"));
                result.setC_CHECK_BY(rs.getString("C_CHECK_BY"));
                result.setC_CHECK_TIME(rs.getString("C_CHECK_TIME"));
                result.setC_COMMENT(rs.getString("C_COMMENT"));
                // D_MONITOR is read with getString here, so the date text is whatever form the
                // driver produces, not the YssFun.formatDate output used by the overview queries.
                result.setC_MONITOR_DATE(rs.getString("D_MONITOR"));
                result.setC_BIZ_PERIOD(rs.getString("C_BIZ_PERIOD"));
            }
            return result;
        } catch (Exception ex) {
            throw new BusinessException("查询监控日志信息出错!", ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }
    
    /**
     * 根据多个主键查询指定指标分组下的监控日志
     * @param idens
     * @param itemCode
     * @return
     */
    @SuppressWarnings("resource")
	public List<MonitorItemSummary> getMonitorLogByRelaIds(List<String> idens, String itemCode) {
        // Returns the log rows whose c_iden is in idens and whose index belongs to item itemCode,
        // with the item's name, merge type and index level attached, ordered by that level.
        List<MonitorItemSummary> list = new ArrayList<MonitorItemSummary>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = this.loadNewConnection();
            StringBuffer buf = new StringBuffer();
            // The log subquery first narrows to the given identifiers. The join to
            // t_mc_index_item_rela adds the level and item code, and because the WHERE filters on
            // c.c_item_code, a log whose index has no relation row is dropped despite the LEFT
            // JOIN. An index linked to the item by several relation rows yields one output row per
            // link.
            buf.append("select b.c_item_code, b.c_item_name, b.c_merge_type,c.n_index_level, a.* from ");
            buf.append("(select * from t_m_monitor_log where c_iden in (select * from table(?))) a ");
            buf.append("left join t_mc_index_item_rela c  on a.C_INDEX_CODE = c.c_index_code ");
            buf.append("join t_mc_index_item b  on c.c_item_code = b.c_item_code ");
            buf.append("where c.c_item_code = ? order by c.n_index_level ");
            pstmt = conn.prepareStatement(buf.toString());
            // idens is copied into a String array; a null list fails here with a
            // NullPointerException that is wrapped below.
            pstmt.setArray(1,OraDbTool.newInstance().sqlOverLongCondition(idens.toArray(new String[idens.size()]), conn));
            pstmt.setString(2, itemCode);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                MonitorItemSummary result = new MonitorItemSummary();
                result.setItemCode(rs.getString("C_ITEM_CODE"));
                result.setItemName(rs.getString("C_ITEM_NAME"));
                result.setMergeType(rs.getString("C_MERGE_TYPE"));
                result.setC_IDEN(rs.getString("C_IDEN"));
                result.setC_INDEX_CODE(rs.getString("C_INDEX_CODE"));
                result.setC_INDEX_NAME(rs.getString("C_INDEX_NAME"));
                result.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
                result.setC_EXE_RESULT(rs.getString("C_EXE_RESULT"));
                result.setC_UPDATE_TIME(rs.getString("C_UPDATE_TIME"));
                result.setC_CHECK_STATE(rs.getString("N_CHECK_STATE"));
                result.setC_MONITOR_STATE(rs.getString("C_MONITOR_STATE"));
                result.setC_CHECK_BY(rs.getString("C_CHECK_BY"));
                result.setC_CHECK_TIME(rs.getString("C_CHECK_TIME"));
                result.setC_COMMENT(rs.getString("C_COMMENT"));
                result.setC_MONITOR_DATE(rs.getString("D_MONITOR"));
                result.setC_BIZ_PERIOD(rs.getString("C_BIZ_PERIOD"));
                result.setIndexLevel(rs.getInt("N_INDEX_LEVEL"));
                list.add(result);
            }
            return list;
        } catch (Exception ex) {
            throw new BusinessException("查询监控日志信息出错!", ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }
    
    /**
     * 联动监控查询
     * @param paraMap
     * @return
     */
    public List<MonitorItemSummary> getMonitorLinkLog(HashMap<String, String> paraMap) {
    	// Runs the builder's linked-monitoring SQL with four placeholders: start date, end date, a
    	// comma-separated port list and one merge type. The map holds Strings, so an absent
    	// PORT_CODES fails on split with a NullPointerException reported through the
    	// BusinessException below.
    	List<MonitorItemSummary> pojoList = new ArrayList<MonitorItemSummary>();
    	Connection conn = null;
    	PreparedStatement pstmt = null;
    	ResultSet rs = null;
    	try {
    		conn = this.loadNewConnection();
    		String sql = MonitorSummarySqlBuilder.getMonitorLinkLog();
    		pstmt = conn.prepareStatement(sql);
    		pstmt.setString(1, paraMap.get("MONITOR_START_DATE"));
    		pstmt.setString(2, paraMap.get("MONITOR_END_DATE"));
    		pstmt.setArray(3,OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("PORT_CODES").split(","), conn));
    		pstmt.setString(4, paraMap.get("MERGE_TYPE"));
    		rs = pstmt.executeQuery();
    		while (rs.next()) {
    			// Rows with a NULL C_IDEN are skipped, so only rows that carry a log identifier
    			// reach the result.
    			if (rs.getString("C_IDEN") != null) {
    				MonitorItemSummary result = new MonitorItemSummary();
    				result.setItemCode(rs.getString("C_ITEM_CODE"));
    				result.setItemName(rs.getString("C_ITEM_NAME"));
    				result.setMergeType(rs.getString("C_MERGE_TYPE"));
    				result.setC_IDEN(rs.getString("C_IDEN"));
    				result.setC_EXE_RESULT(rs.getString("C_EXE_RESULT"));
    				result.setC_INDEX_NAME(rs.getString("C_INDEX_NAME"));
    				result.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
    				result.setC_PORT_NAME(rs.getString("C_PORT_NAME"));
    				result.setC_UPDATE_TIME(rs.getString("C_UPDATE_TIME"));
    				result.setC_CHECK_STATE(rs.getString("N_CHECK_STATE"));
    				result.setC_MONITOR_STATE(rs.getString("C_MONITOR_STATE"));
    				result.setC_INDEX_CODE(rs.getString("C_INDEX_CODE"));
    				result.setC_INDEX_TYPE(rs.getString("C_INDEX_TYPE"));
    				result.setC_CHECK_BY(rs.getString("C_CHECK_BY"));
    				result.setC_CHECK_TIME(rs.getString("C_CHECK_TIME"));
    				result.setC_COMMENT(rs.getString("C_COMMENT"));
    				result.setC_MONITOR_DATE(rs.getString("D_MONITOR"));
    				result.setC_BIZ_PERIOD(rs.getString("C_BIZ_PERIOD"));
    				result.setIndexLevel(rs.getInt("N_INDEX_LEVEL"));

    				// Besides the overview columns, each linked row also carries the task code,
    				// three extra string columns and one extra date column.
    				result.setC_Task_Code(rs.getString("C_TASK_CODE"));
    				result.setExtraString_1(rs.getString("C_EXT_STR_1"));
    				result.setExtraString_2(rs.getString("C_EXT_STR_2"));
    				result.setExtraString_3(rs.getString("C_EXT_STR_3"));
    				result.setExtraDate_1(rs.getDate("D_EXT_DATE_1"));
    				pojoList.add(result);
    			}
    		}
    		return pojoList;
    	} catch (Exception ex) {
    		throw new BusinessException("查询监控日志信息出错!", ex);
    	} finally {
    		this.closeResultSetFinal(rs);
    		this.closeStatementFinal(pstmt);
    		this.releaseConnection(conn);
    	}
    }
    
    
    /**
	 * 获取任务调度日志总览数据
	 * @param executorId 执行ID
	 * @param portCodeList 投资组合列表
	 * @return
	 */
	public List<MonitorResultLog> queryTaskMonitorLogs(String executorId, List<String> portCodeList) {
		// Collects every log row written by one execution id, optionally limited to a set of
		// portfolios, and maps it onto MonitorResultLog.
		List<MonitorResultLog> dataList = new ArrayList<MonitorResultLog>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer buf = new StringBuffer();
		try {
			buf.append("select * from t_m_monitor_log where c_excuteid = ? ");
			// The port clause and its binding at position 2 are guarded by the same test, so the
			// placeholder count always matches: a null or empty list means no port filter at all,
			// not an empty result.
			if (portCodeList != null && portCodeList.size() > 0) {
				buf.append("and c_port_code in(select * from table(?))");
			}
			conn = this.loadNewConnection();
			ps = conn.prepareStatement(buf.toString());
			ps.setString(1, executorId);
			if (portCodeList != null && portCodeList.size() > 0) {
				ps.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(portCodeList.toArray(new String[portCodeList.size()]), conn));
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				MonitorResultLog pojo = new MonitorResultLog();
				pojo.setC_Fun_Code(rs.getString("C_FUN_CODE"));
				pojo.setC_Port_Code(rs.getString("C_PORT_CODE"));
				pojo.setC_Index_Code(rs.getString("C_INDEX_CODE"));
				pojo.setC_Index_Name(rs.getString("C_INDEX_NAME"));
				// 更新时间的日期部分插入分隔符后按 yyyy-MM-dd HH:mm:ss 解析
				String sDate = rs.getString("C_UPDATE_TIME");
				if (sDate != null) {
					// C_UPDATE_TIME is read as YYYYMMDD followed by the time. Dashes go in after
					// the fourth and sixth characters, so "YYYYMMDD HH:mm:ss" becomes "YYYY-MM-DD
					// HH:mm:ss" before parsing. A value shorter than six characters throws here.
					sDate = sDate.substring(0, 4) + "-" + sDate.substring(4, 6) + "-" + sDate.substring(6);
					java.util.Date dMonitor = YssFun.parseDate(sDate, "yyyy-MM-dd HH:mm:ss");
					pojo.setD_Monitor(dMonitor);
				}
				// D_Monitor holds the parsed update time set above, while D_Trade takes the
				// D_MONITOR column, so the two dates come from different columns.
				pojo.setC_Monitor_Status(rs.getString("C_MONITOR_STATE"));
				pojo.setC_Result(rs.getString("C_EXE_RESULT"));
				pojo.setD_Trade(rs.getDate("D_MONITOR"));
				dataList.add(pojo);
			}
			return dataList;
		} catch (Exception ex) {
			throw new BusinessException("查询任务调度日志总览出错!", ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(ps);
			this.releaseConnection(conn);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 新增或更新监控日志确认结果
	 * @param idens 监控日志SEQ列表
	 * @param comment 备注
	 */
	public void upsertConfirmRecord(String idens, String comment) {
		// Writes one confirmation per log identifier into t_s_monitor_confirm, keyed by the log's
		// index code, port code and monitor date. An existing confirmation for that key gets the
		// new comment, user and time; otherwise a new row is inserted. All identifiers run through
		// a single prepared MERGE in one JDBC batch.
		Connection conn = null;
		PreparedStatement ps = null;
		StringBuffer buf = new StringBuffer();
		// As in updateComment, the user code is read outside the try, so a failure here is not
		// wrapped.
		String userCode = YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();
		try {
			buf.append("merge into t_s_monitor_confirm a using ");
			// The source subquery selects by the one identifier bound at position 1 for each batch
			// entry; when no log row has that identifier, there is no source row and that entry
			// changes nothing.
			buf.append("(select c_index_code, c_port_code, d_monitor from t_m_monitor_log where c_iden in(?)) b ");
			buf.append("on (a.c_index_code = b.c_index_code and a.c_port_code = b.c_port_code and a.d_confirm_date = b.d_monitor) ");
			buf.append("when matched then update set a.c_comment = ?, a.c_confirm_by = ?, a.c_confirm_time = ? ");
			buf.append("where a.c_index_code = b.c_index_code and a.c_port_code = b.c_port_code and a.d_confirm_date = b.d_monitor ");
			buf.append("when not matched then ");
			// The INSERT names no columns, so its eight values must follow the table's column
			// order: sequence number, index code, port code, monitor date, comment, user and time.
			buf.append("insert values(?, b.c_index_code, b.c_port_code, b.d_monitor, ?, ?, ?)");
			conn = this.loadNewConnection();
			ps = conn.prepareStatement(buf.toString());
			// idens is split on commas into one batch entry per identifier; an empty string still
			// gives one entry.
			for(String iden: idens.split(",")) {
				ps.setString(1, iden);
				ps.setString(2, comment);
				ps.setString(3, userCode);
				ps.setString(4, YssFun.formatDatetime(new java.util.Date()));
				// A number is drawn from SEQU_S_MONITOR_CONFIRM for every identifier before
				// anything runs, so one is consumed even when the MERGE takes the update branch
				// and never stores it. Positions 2 to 4 feed the update branch; 6 to 8 repeat the
				// comment and user with a fresh timestamp for the insert branch.
				ps.setString(5, this.getSequenceNextNumber(conn, "SEQU_S_MONITOR_CONFIRM"));
				ps.setString(6, comment);
				ps.setString(7, userCode);
				ps.setString(8, YssFun.formatDatetime(new java.util.Date()));
				ps.addBatch();
			}
			// All MERGE entries are sent together, and a failure in any of them surfaces as the
			// BusinessException below.
			ps.executeBatch();
		} catch (Exception ex) {
			throw new BusinessException("更新监控确认记录失败!", ex);
		} finally {
			this.closeStatementFinal(ps);
			this.releaseConnection(conn);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 获取监控数据统计信息
	 * @param startBizDate
	 * @param endBizDate
	 * @param portCodes
	 * @param indexCodes
	 * @return
	 */
	public List<MonitorResultCountInfo> getMonitorResultCountInfo(String startBizDate, String endBizDate,List<String> portCodes,List<String> indexCodes) {
		// Lists per-day status rows for the given portfolios and indexes from
		// getLastMonitorLogSql: each row is either the latest log for one port, index and day, or
		// a PENDING row for a day with no log. It returns an empty list without touching the
		// database when the start date is null or empty, or the port list is null or empty.
		List<MonitorResultCountInfo> resultList = new ArrayList<MonitorResultCountInfo>();
		if(StringUtil.IsNullOrEmpty(startBizDate)){
			return resultList;
		}
		if(portCodes == null || portCodes.size() == 0){
			return resultList;
		}
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = this.loadNewConnection();
			ps = conn.prepareStatement(getLastMonitorLogSql());
			int index = 1;
			// startBizDate must follow the yyyy-MM-dd pattern; it is bound as a java.sql.Date so
			// the SQL can do day arithmetic on it.
			java.sql.Date startDate = new java.sql.Date(DateUtil.stringtoDate(startBizDate, "yyyy-MM-dd").getTime());
			java.sql.Date endDate = null;
			// The dates are compared as strings, which follows calendar order for zero-padded
			// yyyy-MM-dd text; an end before the start collapses the range to the start day alone.
			// A null endBizDate fails here and is wrapped below.
			if(endBizDate.compareTo(startBizDate) < 0){
				endDate = startDate;
			} else {
				endDate = new java.sql.Date(DateUtil.stringtoDate(endBizDate, "yyyy-MM-dd").getTime());
			}
			// Nine values in the order the SQL text uses them: start and end for the log filter,
			// then the port and index arrays for that filter, then start, end and start again for
			// the day generator, then the port and index arrays for the expected-combination
			// filter.
			ps.setDate(index++, startDate);
			ps.setDate(index++, endDate);
			ps.setArray(index++, OraDbTool.newInstance().sqlOverLongCondition(portCodes.toArray(new String[portCodes.size()]), conn));
			ps.setArray(index++, OraDbTool.newInstance().sqlOverLongCondition(indexCodes.toArray(new String[indexCodes.size()]), conn));
			// The day generator computes "? + ROWNUM - 1" for ROWNUM up to end - start + 1; with
			// the end two days after the start that gives 3 rows, the start day and the two days
			// after it.
			ps.setDate(index++, startDate);
			ps.setDate(index++, endDate);
			ps.setDate(index++, startDate);
			ps.setArray(index++, OraDbTool.newInstance().sqlOverLongCondition(portCodes.toArray(new String[portCodes.size()]), conn));
			ps.setArray(index++, OraDbTool.newInstance().sqlOverLongCondition(indexCodes.toArray(new String[indexCodes.size()]), conn));
			rs = ps.executeQuery();
			while (rs.next()) {
				MonitorResultCountInfo info = new MonitorResultCountInfo();
				info.setBizDate(YssFun.formatDate(rs.getDate("D_MONITOR")));
				info.setIndexCode(rs.getString("C_INDEX_CODE"));
				info.setIndexName(rs.getString("C_INDEX_NAME"));
				info.setPortCode(rs.getString("C_PORT_CODE"));
				// N_CHECK_STATE is NULL for a day with no log, so such a row's confirm state comes
				// back null while its monitor state reads PENDING.
				info.setComfirmState(rs.getString("N_CHECK_STATE"));
				info.setMonitorState(rs.getString("C_MONITOR_STATE"));
				resultList.add(info);
			}
			return resultList;
		} catch (Exception ex) {
			throw new BusinessException("查询日志总览指标执行结果出错!", ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
	}
	
	/**
	 * 查询指标最新执行结果
	 */
	public List<MonitoringResult> getLastMonitorLog(String startBizDate, String endBizDate,List<String> portCodes,List<String> indexCodes) {
		// Uses the same SQL and the same nine bindings as getMonitorResultCountInfo but has no
		// early return, so a null port or index list reaches the binding and fails there with a
		// NullPointerException. The mapping differs: port codes are normalised, and the id,
		// business date and public flag are filled in.
		List<MonitoringResult> result = new ArrayList<MonitoringResult>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = null;
		try {
			conn = this.loadNewConnection();
			ps = conn.prepareStatement(getLastMonitorLogSql());
			int index = 1;
			// The same yyyy-MM-dd rule applies to both dates here, and an end before the start
			// again collapses the range to one day.
			java.sql.Date startDate = new java.sql.Date(DateUtil.stringtoDate(startBizDate, "yyyy-MM-dd").getTime());
			java.sql.Date endDate = null;
			if(endBizDate.compareTo(startBizDate) < 0){
				endDate = startDate;
			} else {
				endDate = new java.sql.Date(DateUtil.stringtoDate(endBizDate, "yyyy-MM-dd").getTime());
			}
			ps.setDate(index++, startDate);
			ps.setDate(index++, endDate);
			ps.setArray(index++, OraDbTool.newInstance().sqlOverLongCondition(portCodes.toArray(new String[portCodes.size()]), conn));
			ps.setArray(index++, OraDbTool.newInstance().sqlOverLongCondition(indexCodes.toArray(new String[indexCodes.size()]), conn));
			ps.setDate(index++, startDate);
			ps.setDate(index++, endDate);
			ps.setDate(index++, startDate);
			ps.setArray(index++, OraDbTool.newInstance().sqlOverLongCondition(portCodes.toArray(new String[portCodes.size()]), conn));
			ps.setArray(index++, OraDbTool.newInstance().sqlOverLongCondition(indexCodes.toArray(new String[indexCodes.size()]), conn));
			rs = ps.executeQuery();
			while (rs.next()) {
				MonitoringResult pojo = new MonitoringResult();
				// A NULL, empty or "-" port code is reported as "N/A", so the NULL, '-' and 'N/A'
				// forms that the SQL's port filters let through all reach callers as "N/A".
				if (StringUtil.IsNullOrEmpty(rs.getString("C_PORT_CODE")) || "-".equalsIgnoreCase(rs.getString("C_PORT_CODE"))){
					pojo.setPortCode("N/A");
				} else {
					pojo.setPortCode(rs.getString("C_PORT_CODE"));
				}
				pojo.setBizCode(rs.getString("C_INDEX_CODE"));
				pojo.setBizName(rs.getString("C_INDEX_NAME"));
				pojo.setState(rs.getString("N_CHECK_STATE"));
				// Days without a log have no C_IDEN, so their id is the empty string rather than
				// null.
				pojo.setId(StringUtil.IsNullOrEmpty(rs.getString("C_IDEN")) ? "" : rs.getString("C_IDEN"));
				// D_MONITOR is read as text and parsed with the yyyy-MM-dd pattern.
				pojo.setBizDate(DateUtil.stringtoDate(rs.getString("D_MONITOR"), "yyyy-MM-dd"));
				// C_ISPUBLIC comes from the final LEFT JOIN to T_M_INDEX and is null for an index
				// code absent from that table.
				pojo.setExtraString_1(rs.getString("C_ISPUBLIC"));
				result.add(pojo);
			}
			return result;
		} catch (Exception ex) {
			throw new BusinessException("查询日志总览最新指标执行结果出错!", ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
	}
	
	/**
	 * 查询指标最新执行结果的SQL语句
	 * @return
	 */
	private String getLastMonitorLogSql(){
		// Builds a query that yields one row for every expected combination of day, port and index
		// in the range, filled from the latest log for that combination when one exists. The nine
		// placeholders appear in the order both callers bind them, so moving any fragment means
		// reordering the bindings in both methods.
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT AA.*, BB.C_ISPUBLIC FROM (SELECT A.C_IDEN,                                                                                                                                                  ");
		buf.append("          NVL(A.C_PORT_CODE, B.C_PORT_CODE) C_PORT_CODE,                                                                                                                                        ");
		buf.append("          NVL(A.C_INDEX_CODE, B.C_INDEX_CODE) C_INDEX_CODE,                                                                                                                                    ");
		buf.append("          NVL(A.C_INDEX_NAME, B.C_INDEX_NAME) C_INDEX_NAME,                                                                                                                                    ");
		// A combination with no log keeps C_IDEN and N_CHECK_STATE NULL and gets the state
		// 'PENDING'. Port, index and name fall back to the expected side through NVL, and
		// D_MONITOR takes the generated day.
		buf.append("          NVL(A.C_MONITOR_STATE, 'PENDING') C_MONITOR_STATE,                                                                                                                                   ");
		buf.append("          NVL(B.DAY_DATE, A.D_MONITOR) D_MONITOR,                                                                                                                                                    ");
		buf.append("          A.N_CHECK_STATE                                                                                                                                                                                            ");
		buf.append("     FROM (SELECT C_IDEN, C_PORT_CODE, C_INDEX_CODE, C_INDEX_NAME, C_MONITOR_STATE, D_MONITOR, N_CHECK_STATE                                             ");
		// ROW_NUMBER restarts for each port, index and monitor date and counts from the most
		// recent C_UPDATE_TIME, so keeping ROW_SEQ = 1 leaves one row per combination. Of two logs
		// for the same day, only the one with the later update time survives; a tie leaves the
		// choice to the database.
		buf.append("             FROM (SELECT ROW_NUMBER() OVER(PARTITION BY C_PORT_CODE, C_INDEX_CODE, D_MONITOR ORDER BY C_UPDATE_TIME DESC) AS ROW_SEQ,      ");
		buf.append("                          C_IDEN, C_PORT_CODE, C_INDEX_CODE, C_INDEX_NAME, C_MONITOR_STATE, D_MONITOR, N_CHECK_STATE, C_UPDATE_TIME                     ");
		buf.append("                     FROM T_M_MONITOR_LOG                                                                                                                                                                      ");
		buf.append("                    WHERE D_MONITOR BETWEEN ? AND ?                                                                                                                                                     ");
		// Logs stored without a real portfolio, as NULL, '-' or 'N/A', pass the port filter
		// whatever ports are requested.
		buf.append("                      AND (C_PORT_CODE IN (SELECT * FROM TABLE(?)) OR C_PORT_CODE IS NULL OR C_PORT_CODE = '-' OR C_PORT_CODE = 'N/A')                      ");
		buf.append("                      AND C_INDEX_CODE IN (SELECT * FROM TABLE(?)))                                                                                                                                  ");
		buf.append("            WHERE ROW_SEQ = 1                                                                                                                                                                                     ");
		// This ORDER BY sits inside a joined subquery and the outer query has none, so it does not
		// determine the order of the final rows.
		buf.append("            ORDER BY C_INDEX_CODE DESC, C_PORT_CODE ASC, D_MONITOR DESC) A                                                                                                           ");
		buf.append("    RIGHT JOIN (SELECT A.DAY_DATE, B.C_PORT_CODE, B.C_INDEX_CODE, B.C_INDEX_NAME                                                                                               ");
		// CONNECT BY on DUAL generates end - start + 1 rows, and adding ROWNUM - 1 to the start
		// DATE adds whole days, giving consecutive days from the start through the end.
		buf.append("                 FROM (SELECT ? + ROWNUM - 1 DAY_DATE FROM DUAL CONNECT BY ROWNUM <= ? - ? + 1) A                                                                          ");
		// Joining on 1 = 1 pairs every generated day with every T_M_INDEX_INFO row. The WHERE then
		// keeps only rows with a requested index and a requested or portfolio-free port, so B is
		// every day crossed with every expected combination.
		buf.append("                 LEFT JOIN T_M_INDEX_INFO B ON 1 = 1                                                                                                                                                       ");
		buf.append("                WHERE (B.C_PORT_CODE IN (SELECT * FROM TABLE(?)) OR B.C_PORT_CODE IS NULL OR B.C_PORT_CODE = '-' OR B.C_PORT_CODE = 'N/A')             ");
		buf.append("                  AND B.C_INDEX_CODE IN (SELECT * FROM TABLE(?))) B                                                                                                                                ");
		// SQL equality never matches NULL, so a log and an expected row whose port codes are NULL
		// never pair, and the expected row comes out as an unmatched PENDING row. Logs with no
		// expected combination are dropped by the RIGHT JOIN.
		buf.append("       ON A.C_INDEX_CODE = B.C_INDEX_CODE AND A.C_PORT_CODE = B.C_PORT_CODE AND B.DAY_DATE = A.D_MONITOR ) AA                                             ");
		// The LEFT JOIN keeps rows whose index code has no T_M_INDEX entry, with C_ISPUBLIC NULL.
		buf.append("   LEFT JOIN T_M_INDEX BB ON AA.C_INDEX_CODE = BB.C_INDEX_CODE                                                                                                                          ");
		return buf.toString();
	}
    
}
