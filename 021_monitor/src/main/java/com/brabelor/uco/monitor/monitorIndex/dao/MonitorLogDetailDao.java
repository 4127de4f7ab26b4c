/*
 * Reads and updates rows of T_M_MONITOR_LOG_DETAIL through plain JDBC, with each method opening
 * its own connection via loadNewConnection and closing the result set, statement and connection in
 * a finally block. Multi-value filters are turned into a database array by
 * OraDbTool.sqlOverLongCondition and matched with "in (select * from table(?))", so the SQL text
 * stays the same however many values are passed. The paged, count and header queries take their
 * SQL from the MonitorLogDetailSqlBuilder held in sqlbuilder, so the order of the bound parameters
 * here has to follow the placeholders that builder emits. Only getMonitorLogDetailByIdenRelas and
 * queryByConditionPage rethrow failures as BusinessException; the others log them and return what
 * they had so far. doComfirmMonitorLogDetail sets N_CHECK_STATE to 1, which queryByConditionPage
 * later reads back as the audit state.
 */
package com.brabelor.uco.monitor.monitorIndex.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.mvc.biz.BusinessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorLogDetail;
import com.brabelor.uco.monitor.support.index.MonitoringResultDetail;
import com.brabelor.uco.monitor.support.util.MonitoringMapAndListUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能:监控日志信息明细Dao
 */
public class MonitorLogDetailDao extends GeneralDao {

    public MonitorLogDetailDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, sqlBuilder);
        // The cast makes a builder of any other type fail here with ClassCastException, at
        // construction, rather than later on the first query that needs the builder's specific
        // SQL.
        this.sqlbuilder = (MonitorLogDetailSqlBuilder) sqlBuilder;
    }

    /**
     * 功能:根据关联标识列表查询监控日志信息明细
     * @param idenRelaList
     * @return
     */
    public List<MonitoringResultDetail> getMonitorLogDetailByIdenRelas(List<String> idenRelaList){
        List<MonitoringResultDetail> result = new ArrayList<>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try{
            conn = loadNewConnection();
            StringBuffer sb = new StringBuffer();
            sb.append("select C_IDEN, ");
            sb.append("C_IDEN_RELA, ");
            sb.append("C_DETAIL_KEY, ");
            sb.append("C_DETAIL_VALUE, ");
            sb.append("N_DETAIL_INDEX, ");
            sb.append("N_DETAIL_INDEX_P, ");
            sb.append("C_GROUPBY_KEY, ");
            sb.append("C_MERGE_KEY, ");
            sb.append("C_TAB_NAME, ");
            sb.append("C_IS_HIGH_LIGHT, ");
            sb.append("C_ITEM_INDEX_KEY ");
            sb.append("from T_M_MONITOR_LOG_DETAIL ");
            // One placeholder takes the whole set of relation ids as a database collection, so any
            // number of ids fits in a single statement.
            sb.append("where C_IDEN_RELA in (select * from table(?)) ");
            pstmt = conn.prepareStatement(sb.toString());
            // The list is joined into one comma-separated string, so ["R1","R2"] becomes "R1,R2",
            // and sqlOverLongCondition turns that string into the array bound to table(?).
            pstmt.setArray(1,  OraDbTool.newInstance().sqlOverLongCondition(StringUtil.join(idenRelaList, ","), conn)
            );
            rs = pstmt.executeQuery();
            while (rs.next()){
                MonitoringResultDetail monitoringResultDetail = new MonitoringResultDetail();
                monitoringResultDetail.setC_Iden(rs.getString("C_IDEN"));
                monitoringResultDetail.setC_Iden_Rela(rs.getString("C_IDEN_RELA"));
                monitoringResultDetail.setC_Detail_Key(rs.getString("C_DETAIL_KEY"));
                monitoringResultDetail.setC_Detail_Value(rs.getString("C_DETAIL_VALUE"));
                // JDBC getInt returns 0 when the column is SQL NULL, so a row with no index reads
                // as 0 here.
                monitoringResultDetail.setN_Detail_Index(rs.getInt("N_DETAIL_INDEX"));
                monitoringResultDetail.setN_Detail_Index_P(rs.getInt("N_DETAIL_INDEX_P"));
                monitoringResultDetail.setC_GroupBy_Key(rs.getString("C_GROUPBY_KEY"));
                monitoringResultDetail.setC_Merge_Key(rs.getString("C_MERGE_KEY"));
                monitoringResultDetail.setC_Tab_Name(rs.getString("C_TAB_NAME"));
                monitoringResultDetail.setC_Is_High_Light(rs.getString("C_IS_HIGH_LIGHT"));
                monitoringResultDetail.setC_Item_Index_Key(rs.getString("C_ITEM_INDEX_KEY"));
                result.add(monitoringResultDetail);
            }
        }
        catch (Exception ex){
            // The method declares no checked exception, so BusinessException is unchecked and
            // reaches the caller directly; the finally block still closes the result set and
            // statement and releases the connection.
            throw new BusinessException("查询监控日志信息明细出错!",ex);
        }
        finally{
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return result;
    }

    /**
     * 功能:根据查询参数分页查找监控日志信息明细
     * @param paraMap 查询参数Map
     * @param page
     * @param clazz
     * @return
     */
    @Override
    public List<BasePojo> queryByConditionPage(HashMap<String, Object> paraMap, PageInation page,
                                               Class<?> clazz) {

        List<BasePojo> result = new ArrayList<BasePojo>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try{
            conn = loadNewConnection();
            // The SQL comes from getQueryConditionSql with the page, and the six setArray calls
            // below must match its placeholders one to one and in this order: IDEN_RELA, TAB_NAME,
            // CHECK_STATE, MONITOR_STATE, then IDEN_RELA and TAB_NAME again.
            pstmt = conn.prepareStatement(((MonitorLogDetailSqlBuilder)sqlbuilder).getQueryConditionSql(paraMap,page));
            int paraIndex = 1;
            if(paraMap.containsKey("IDEN_RELA")){
                pstmt.setArray(paraIndex++,
                        OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("IDEN_RELA").toString(), conn));
            }
            else{
                // An absent key still binds an array built from an empty string instead of
                // skipping the placeholder, so the number of parameters stays fixed whatever keys
                // paraMap holds.
                pstmt.setArray(paraIndex++,OraDbTool.newInstance().sqlOverLongCondition("",conn));
            }

            if(paraMap.containsKey("TAB_NAME")){
                pstmt.setArray(paraIndex++,
                        OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("TAB_NAME").toString(), conn));
            }
            else{
                pstmt.setArray(paraIndex++,OraDbTool.newInstance().sqlOverLongCondition("",conn));
            }

            if(paraMap.containsKey("CHECK_STATE")){
                pstmt.setArray(paraIndex++,
                        OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("CHECK_STATE").toString(), conn));
            }
            else{
                pstmt.setArray(paraIndex++,OraDbTool.newInstance().sqlOverLongCondition("",conn));
            }

            if(paraMap.containsKey("MONITOR_STATE")){
                pstmt.setArray(paraIndex++,
                        OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("MONITOR_STATE").toString(), conn));
            }
            else{
                pstmt.setArray(paraIndex++,OraDbTool.newInstance().sqlOverLongCondition("",conn));
            }


            // IDEN_RELA and TAB_NAME are bound a second time, at positions five and six, so the
            // paged SQL must reference each of them twice; keep these two calls in step with
            // getQueryConditionSql.
            if(paraMap.containsKey("IDEN_RELA")){
                pstmt.setArray(paraIndex++,
                        OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("IDEN_RELA").toString(), conn));
            }
            else{
                pstmt.setArray(paraIndex++,OraDbTool.newInstance().sqlOverLongCondition("",conn));
            }

            if(paraMap.containsKey("TAB_NAME")){
                pstmt.setArray(paraIndex++,
                        OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("TAB_NAME").toString(), conn));
            }
            else{
                pstmt.setArray(paraIndex++,OraDbTool.newInstance().sqlOverLongCondition("",conn));
            }

            rs = pstmt.executeQuery();

            // Besides the detail columns, each row must carry C_MONITOR_DESC, N_CHECK_STATE,
            // C_CHECK_BY and C_CHECK_TIME, which fill the description and audit fields;
            // N_CHECK_STATE is 1 after doComfirmMonitorLogDetail, and a NULL reads as 0.
            while(rs.next()){
                MonitorLogDetail monitorLogDetail = new MonitorLogDetail();
                monitorLogDetail.setId(rs.getString("C_IDEN"));
                monitorLogDetail.setC_IDEN_RELA(rs.getString("C_IDEN_RELA"));
                monitorLogDetail.setC_DETAIL_KEY(rs.getString("C_DETAIL_KEY"));
                monitorLogDetail.setC_DETAIL_VALUE(rs.getString("C_DETAIL_VALUE"));
                monitorLogDetail.setN_DETAIL_INDEX(rs.getInt("N_DETAIL_INDEX"));
                monitorLogDetail.setN_DETAIL_INDEX_P(rs.getInt("N_DETAIL_INDEX_P"));
                monitorLogDetail.setC_GROUPBY_KEY(rs.getString("C_GROUPBY_KEY"));
                monitorLogDetail.setC_MERGE_KEY(rs.getString("C_MERGE_KEY"));
                monitorLogDetail.setC_TAB_NAME(rs.getString("C_TAB_NAME"));
                monitorLogDetail.setC_IS_HIGH_LIGHT(rs.getString("C_IS_HIGH_LIGHT"));
                monitorLogDetail.setC_ITEM_INDEX_KEY(rs.getString("C_ITEM_INDEX_KEY"));
                monitorLogDetail.setC_MONITOR_DESC(rs.getString("C_MONITOR_DESC"));
                monitorLogDetail.setAuditState(rs.getInt("N_CHECK_STATE"));
                monitorLogDetail.setOperator(rs.getString("C_CHECK_BY"));
                monitorLogDetail.setAuditDate(rs.getString("C_CHECK_TIME"));
                result.add(monitorLogDetail);
            }
        }
        catch (Exception ex){
            // A key mapped to null makes toString throw NullPointerException, which ends up here
            // as a BusinessException just like an SQL error.
            throw new BusinessException("分页查询监控日志信息明细出错!",ex);
        }
        finally{
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return result;
    }

    /**
     * 功能:根据查询条件获取监控日志信息明细总数
     * @param paraMap 查询参数Map
     * @return
     */
    public int queryByConditionCount(HashMap<String, Object> paraMap) {

        int result = 0;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try{
            conn = loadNewConnection();
            // Binds the same first four arrays as queryByConditionPage but without the repeated
            // IDEN_RELA and TAB_NAME, so the count SQL must take exactly these four, in this
            // order.
            pstmt = conn.prepareStatement(((MonitorLogDetailSqlBuilder)sqlbuilder).getQueryConditionCountSql(paraMap));
            int paraIndex = 1;
            if(paraMap.containsKey("IDEN_RELA")){
                pstmt.setArray(paraIndex++,
                        OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("IDEN_RELA").toString(), conn));
            }
            else{
                pstmt.setArray(paraIndex++,OraDbTool.newInstance().sqlOverLongCondition("",conn));
            }

            if(paraMap.containsKey("TAB_NAME")){
                pstmt.setArray(paraIndex++,
                        OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("TAB_NAME").toString(), conn));
            }
            else{
                pstmt.setArray(paraIndex++,OraDbTool.newInstance().sqlOverLongCondition("",conn));
            }

            if(paraMap.containsKey("CHECK_STATE")){
                pstmt.setArray(paraIndex++,
                        OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("CHECK_STATE").toString(), conn));
            }
            else{
                pstmt.setArray(paraIndex++,OraDbTool.newInstance().sqlOverLongCondition("",conn));
            }

            if(paraMap.containsKey("MONITOR_STATE")){
                pstmt.setArray(paraIndex++,
                        OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("MONITOR_STATE").toString(), conn));
            }
            else{
                pstmt.setArray(paraIndex++,OraDbTool.newInstance().sqlOverLongCondition("",conn));
            }

            rs = pstmt.executeQuery();

            // The loop keeps the first column of the last row read; for a one-row count query that
            // is the total, and with no row the result stays 0.
            while(rs.next()){
                result = rs.getInt(1);
            }
        }
        catch (Exception ex){
            // Failures are only logged, so the caller gets 0 and cannot tell an error from an
            // empty match.
            LogManager.getLogger(this.getClass()).log("查询监控日志信息明细总数出错!",ex);
        }
        finally{
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return result;
    }

    /**
     * 功能:获取数据监控指标对应的明细表表头信息
     * @param paraMap
     * @return
     */
    public Map<String, List<String>> getMonitorLogDetailTitles(Map<String,Object> paraMap) {
        Map<String, List<String>> result = new HashMap<>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try{
            conn = loadNewConnection();
            pstmt = conn.prepareStatement(((MonitorLogDetailSqlBuilder)sqlbuilder).getMonitorLogDetailTitles(paraMap));
            // Unlike the methods above, parameters are bound only for keys that are present, so
            // the placeholder count varies; the builder's getMonitorLogDetailTitles must emit
            // placeholders for exactly the present keys, in the order INDEX_CODE, START_DATE,
            // PORT_CODE.
            int paraIndex = 1;
            if(paraMap.containsKey("INDEX_CODE")){
                pstmt.setString(paraIndex++, paraMap.get("INDEX_CODE").toString());
            }
            if(paraMap.containsKey("START_DATE")){
                // START_DATE arrives as a string and is turned into a java.sql.Date by
                // YssFun.toSqlDate; PORT_CODE, like the filters elsewhere, is bound as a
                // collection.
                pstmt.setDate(paraIndex++, YssFun.toSqlDate(paraMap.get("START_DATE").toString()));
            }
            if(paraMap.containsKey("PORT_CODE")){
                pstmt.setArray(paraIndex++,
                        OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("PORT_CODE").toString(), conn));
            }

            rs = pstmt.executeQuery();
            while(rs.next()){
                // Each row hands tryPutValueIntoMapAsList its table name as the key and its detail
                // key as the value, building the returned map from C_TAB_NAME to a list of
                // C_DETAIL_KEY strings.
                MonitoringMapAndListUtil.tryPutValueIntoMapAsList(
                        result,
                        rs.getString("C_TAB_NAME"),
                        rs.getString("C_DETAIL_KEY")
                );
            }
        }
        catch (Exception ex){
            // On failure the error is logged and the map holds whatever rows were grouped before
            // it.
            LogManager.getLogger(this.getClass()).log("获取明细表头信息失败!",ex);
        }
        finally{
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return result;
    }

    /**
     * 功能:根据数据监控明细Id查找数据监控明细结果
     * @param strIdens
     * @return
     */
    public List<MonitorLogDetail> getMonitorLogDetailByIDs(String strIdens) {
        List<MonitorLogDetail> result = new ArrayList<>();

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try{
            conn = loadNewConnection();
            String sql = "select * from T_M_MONITOR_LOG_DETAIL where C_IDEN in (select * from table(?)) ";
            pstmt = conn.prepareStatement(sql);
            // strIdens goes to sqlOverLongCondition unchanged, so it should be in the same
            // comma-joined form that getMonitorLogDetailByIdenRelas builds from its list.
            pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(strIdens, conn));
            rs = pstmt.executeQuery();
            // Every column is selected, but only these fields are copied, so C_MERGE_KEY and the
            // check columns stay unset on these objects.
            while(rs.next()){
                MonitorLogDetail monitorLogDetail = new MonitorLogDetail();
                monitorLogDetail.setId(rs.getString("C_IDEN"));
                monitorLogDetail.setC_IDEN_RELA(rs.getString("C_IDEN_RELA"));
                monitorLogDetail.setC_MONITOR_DESC(rs.getString("C_MONITOR_DESC"));
                monitorLogDetail.setC_DETAIL_KEY(rs.getString("C_DETAIL_KEY"));
                monitorLogDetail.setC_DETAIL_VALUE(rs.getString("C_DETAIL_VALUE"));
                monitorLogDetail.setN_DETAIL_INDEX(rs.getInt("N_DETAIL_INDEX"));
                monitorLogDetail.setN_DETAIL_INDEX_P(rs.getInt("N_DETAIL_INDEX_P"));
                monitorLogDetail.setC_GROUPBY_KEY(rs.getString("C_GROUPBY_KEY"));
                monitorLogDetail.setC_TAB_NAME(rs.getString("C_TAB_NAME"));
                monitorLogDetail.setC_IS_HIGH_LIGHT(rs.getString("C_IS_HIGH_LIGHT"));
                monitorLogDetail.setC_ITEM_INDEX_KEY(rs.getString("C_ITEM_INDEX_KEY"));
                result.add(monitorLogDetail);
            }
        }
        catch (Exception ex){
            // Errors are logged and the rows read so far are returned, so an empty list can mean
            // either no match or a failure.
            LogManager.getLogger(this.getClass()).log("查询监控结果明细失败",ex);
        }
        finally{
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }

        return result;

    }

    /**
     * 批量审核监控结果明细数据
     */
    public boolean doComfirmMonitorLogDetail(List<String> paramList, String comment) {
        boolean result = false;

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try{
            // The logged-in user code is read once, before the connection is opened, and written
            // into C_CHECK_BY for every row in the batch.
            String userCode = YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();
            conn = loadNewConnection();
            String sql = "update T_M_MONITOR_LOG_DETAIL set N_CHECK_STATE = 1,C_CHECK_BY = ?,C_CHECK_TIME = ?,C_MONITOR_DESC = ?  where C_IDEN_RELA = ? and N_DETAIL_INDEX = ? ";
            pstmt = conn.prepareStatement(sql);
            for (String param:paramList) {
                // Each entry is read as a relation id and a detail index joined by an underscore:
                // "R1_3" gives idenRela "R1" and index 3. Only the first two pieces are used, so
                // relation ids must not contain underscores. An entry with no underscore, or with
                // a non-numeric index, throws; the catch then logs it and the batch is never
                // executed.
                String idenRela = param.split("_")[0];
                String strDetailIndex = param.split("_")[1];
                pstmt.setString(1,userCode);
                // The timestamp is formatted for each entry as it is added, so rows in one batch
                // can differ slightly in C_CHECK_TIME, while every row gets the same comment.
                pstmt.setString(2, YssFun.formatDatetime(new Date()));
                pstmt.setString(3,comment);
                pstmt.setString(4, idenRela);
                pstmt.setInt(5, Integer.parseInt(strDetailIndex));
                pstmt.addBatch();
            }
            // All updates are sent together by one executeBatch. The per-row update counts are not
            // checked, so true means only that the batch ran without an exception, even if some
            // relation id and index pair matched no row.
            pstmt.executeBatch();
            result = true;
        }
        catch (Exception ex){
            LogManager.getLogger(this.getClass()).log("批量审核监控结果明细失败",ex);
            result = false;
        }
        finally{
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return result;
    }

}
