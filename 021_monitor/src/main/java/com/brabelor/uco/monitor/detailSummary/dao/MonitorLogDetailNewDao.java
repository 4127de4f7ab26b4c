/*
 * Stores and reads monitor log detail rows in two back ends: the relational table
 * t_m_monitor_log_detail_new over JDBC, and a NoSQL collection through one static client shared by
 * all instances. Most reads and confirmations exist in both forms with matching filters: idenRela
 * ties a detail row to an overview log entry, a detail index of 0 marks a tab's header row and any
 * other value a data row, and a check or audit state of 0 or 1 marks unconfirmed or confirmed.
 * Each JDBC method opens its own connection with loadNewConnection, binds parameters in
 * placeholder order, and closes what it opened in finally, so no connection state carries between
 * calls. Another group of methods keeps the migration record in t_s_monitor_migration_date and
 * reads the older t_m_monitor_log_detail table, while nosqlInit and getInitDate keep an
 * enable-time marker in a separate NoSQL store.
 */
package com.brabelor.uco.monitor.detailSummary.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.biz.BusinessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.framework.util.PojoUtils;
import com.brabelor.nosql.INosqlService;
import com.brabelor.nosql.NOSQL_ORDER;
import com.brabelor.nosql.NoSqlCriteria;
import com.brabelor.nosql.NoSqlPage;
import com.brabelor.nosql.NoSqlQuery;
import com.brabelor.nosql.NoSqlServiceFactory;
import com.brabelor.nosql.NoSqlUpdate;
import com.brabelor.nosql.config.NoSqlConfig;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorLogDetail;
import com.brabelor.uco.monitor.support.index.MonitorLogDetailNew;
import com.brabelor.uco.monitor.support.index.MonitoringResult;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: MonitorLogDetailNewDao
 * @Description: 日志明细-新表Dao
 * 
 */

public class MonitorLogDetailNewDao extends GeneralDao {

    /**
     * One client for the "monitorlogdetail" store, shared statically by every instance and used by
     * every NoSQL method here except nosqlInit and getInitDate, which open a service for
     * T_S_NOSQL_INIT.
     */
    private static final INosqlService client = NoSqlServiceFactory.createService("monitorlogdetail");

    /**
     * getLogDetailNewTabs casts the builder to MonitorLogDetailNewSqlBuilder inside its try block,
     * so a builder of any other type makes that method fail with a BusinessException.
     */
    public MonitorLogDetailNewDao(DbPool dbPool, SQLBuilder sqlbuilder) {
        super(dbPool, sqlbuilder);
    }

    /**
     * Hands the whole list to the client in one insert call; the returned empty string is constant
     * and says nothing about how many documents were written.
     */
    public String saveLogDetailNewToNosql(List<MonitorLogDetailNew> detailNewList) {
        client.insert(detailNewList);
        return "";
    }

    /**
     * With "in", documents whose idenRela is in the list are removed; with "notin", those whose
     * idenRela is outside it. Any other condition value, null included, deletes nothing, and the
     * result is the empty string in every case.
     */
    public String deleteLogDetailNewFromNosql(List<String> relaIdList, String condition) {
        if ("in".equals(condition)) {
            NoSqlQuery query = new NoSqlQuery(NoSqlCriteria.where("idenRela").in(relaIdList));
            client.delete (query);
        } else if ("notin".equals(condition)) {
            NoSqlQuery query = new NoSqlQuery(NoSqlCriteria.where("idenRela").nin(relaIdList));
            client.delete(query);
        }
        return "";
    }

    /**
     * 根据查询条件，获取监控日志明细对应的TabName<br />
     * 
     * @param paraMap
     *            包含以下参数
     *            <ul>
     *            <li>START_DATE：日志记录的开始日期</li>
     *            <li>END_DATE：日志记录的结束日期</li>
     *            <li>INDEX_CODE：指标代码</li>
     *            <li>PORT_CODE：组合代码</li>
     *            </ul>
     * 
     * @return List<String>
     * 
     */
    public List<String> getLogDetailNewTabs(HashMap<String, Object> paraMap) {
        // The SQL from getLogDetailNewHead is fixed, but parameters are bound only for keys
        // present in paraMap, so the statement's placeholders must match the supplied keys in the
        // order START_DATE, END_DATE, INDEX_CODE, PORT_CODE.
        List<String> listTab = new ArrayList<String>();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            String sql = ((MonitorLogDetailNewSqlBuilder) sqlbuilder).getLogDetailNewHead();
            conn = this.loadNewConnection();
            ps = conn.prepareStatement(sql);

            // The index advances only when a key is present; with only INDEX_CODE and PORT_CODE
            // supplied, INDEX_CODE binds to 1 and PORT_CODE to 2.
            int index = 1;
            if (paraMap.containsKey("START_DATE")) {
                // Date values arrive as strings and are parsed by YssFun.toSqlDate; a key present
                // with a null value fails on toString and surfaces as the BusinessException below.
                ps.setDate(index++, YssFun.toSqlDate(paraMap.get("START_DATE").toString()));
            }
            if (paraMap.containsKey("END_DATE")) {
                ps.setDate(index++, YssFun.toSqlDate(paraMap.get("END_DATE").toString()));
            }
            if (paraMap.containsKey("INDEX_CODE")) {
                ps.setString(index++, paraMap.get("INDEX_CODE").toString());
            }
            if (paraMap.containsKey("PORT_CODE")) {
                // PORT_CODE goes through sqlOverLongCondition to become one array parameter, which
                // lets a long list of codes travel as a single bind value.
                ps.setArray(index++, OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("PORT_CODE").toString(), conn));
            }

            rs = ps.executeQuery();
            while (rs.next()) {
                // One name is added per row in result order, so any duplicates the query returns
                // are kept, unlike getTabNameFromNosql.
                listTab.add(rs.getString("C_TAB_NAME"));
            }
            // Returning from inside try still runs the finally block, so the result set, statement
            // and connection are closed before the caller gets the list.
            return listTab;
        } catch (Exception ex) {
            throw new BusinessException("获取日志明细的TabName失败!", ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(ps);
            releaseConnection(conn);
        }
    }

    /**
     * 根据表头对应的索引关系和相关条件，获取监控日志明细的表头数据<br />
     * 示例 ：select * from t_m_monitor_log_detail_new where n_detail_index = 0 and c_tab_name = ?
     * and c_iden_rela in(select * from table(?)) order by c_iden desc
     * 
     * @param paraMap
     *            包含以下参数
     *            <ul>
     *            <li>IDEN_RELA：日志总览与日志明细表的标识关联字段标识(多个以逗号“,”分割)</li>
     *            <li>TAB_NAME：TAB页名称</li>
     *            </ul>
     * 
     * @return List<MonitorLogDetailNew>
     * 
     */
    public List<MonitorLogDetailNew> getListHead(HashMap<String, Object> paraMap) {
        // Only header rows (n_detail_index = 0) are read. IDEN_RELA is required, since its
        // toString below fails on a missing key, while TAB_NAME is optional.
        List<MonitorLogDetailNew> dataList = new ArrayList<MonitorLogDetailNew>();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            String sql = "select * from t_m_monitor_log_detail_new where n_detail_index = 0 ";
            // The same key test runs again when binding, which keeps the SQL text and the
            // parameter positions aligned: TAB_NAME takes index 1 when present, and IDEN_RELA
            // takes the next index, 2 or 1.
            if (paraMap.keySet().contains("TAB_NAME")) {
                sql += " and c_tab_name = ? ";
            }
            sql += " and c_iden_rela in(select * from table(?)) order by c_iden desc";
            conn = this.loadNewConnection();
            ps = conn.prepareStatement(sql);
            int index = 1;
            if (paraMap.keySet().contains("TAB_NAME")) {
                ps.setString(index++, paraMap.get("TAB_NAME").toString());
            }
            // IDEN_RELA is a single string here, split into an array parameter by
            // sqlOverLongCondition, while the NoSQL counterparts expect a List.
            ps.setArray(index++, OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("IDEN_RELA").toString(), conn));
            rs = ps.executeQuery();
            // The row mapper is built with a fresh MonitorLogDetailNewSqlBuilder rather than the
            // builder injected through the constructor.
            ResultSetTools rsTools = new ResultSetTools(dbNameResolver, new MonitorLogDetailNewSqlBuilder());
            while (rs.next()) {
                // ResultToBeanGeneric fills a new MonitorLogDetailNew from the current row; the
                // list keeps the c_iden descending order set in the SQL.
                MonitorLogDetailNew detailNew = (MonitorLogDetailNew) (Object) rsTools.ResultToBeanGeneric(rs, MonitorLogDetailNew.class);
                dataList.add(detailNew);
            }
            return dataList;
        } catch (Exception ex) {
            throw new BusinessException("获取日志明细列头失败!", ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(ps);
            releaseConnection(conn);
        }
    }

    /**
     * 根据监控日志详情表的唯一标识确认日志详情<br />
     * update t_m_monitor_log_detail_new set n_check_state = 1,C_CHECK_BY = ?,C_CHECK_TIME = ?,
     * c_monitor_desc = ? where c_iden in(select * from table(?))
     * 
     * @param ids
     *            日志详情表ID列表
     * 
     * @param commment
     *            说明
     * 
     * @return boolean
     * 
     */
    public boolean doConfirmLogDetailNew(List<String> ids, String commment) {
        // res becomes false only just before the exception is thrown, so the method either returns
        // true or throws. The update count is ignored, so true does not mean any row matched.
        boolean res = true;
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "update t_m_monitor_log_detail_new set n_check_state = 1,C_CHECK_BY = ?,C_CHECK_TIME = ?, c_monitor_desc = ? where c_iden in(select * from table(?))";
            // The confirming user comes from the logging context of the current call, not from a
            // parameter.
            String userCode = YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();
            conn = this.loadNewConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, userCode);
            // The check time is written as a formatted string from YssFun.formatDatetime, because
            // the column is bound with setString.
            ps.setString(2, YssFun.formatDatetime(new Date()));
            ps.setString(3, commment);
            // The id list becomes a String[] for the table(?) subquery; an empty list yields an
            // empty array, so the update matches no rows.
            ps.setArray(4, OraDbTool.newInstance().sqlOverLongCondition(ids.toArray(new String[ids.size()]), conn));
            ps.executeUpdate();
        } catch (Exception ex) {
            res = false;
            throw new BusinessException("监控日志详情确认失败!", ex);
        } finally {
            closeStatementFinal(ps);
            releaseConnection(conn);
        }
        return res;
    }

    /**
     * 根据总览批量确认当前总览日志下所有的明细数据<br />
     * update T_M_MONITOR_LOG_DETAIL_NEW set N_CHECK_STATE = 1, C_CHECK_BY = ?, C_CHECK_TIME = ?,
     * C_MONITOR_DESC = ? where C_IDEN_RELA in (select * from table(?))<br />
     * 
     * @param idenRela
     *            总览日志的唯一标识
     * 
     * @param commment
     *            说明
     * 
     * @return boolean
     * 
     */
    public boolean doConfirmAllLogDetailNew(String idenRela, String commment) {
        // This update matches every row whose c_iden_rela is in the given overview set, header
        // rows included, because the SQL has no n_detail_index filter. Like doConfirmLogDetailNew,
        // it returns true or throws.
        boolean res = true;
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            String sql = "update T_M_MONITOR_LOG_DETAIL_NEW set N_CHECK_STATE = 1,C_CHECK_BY = ?,C_CHECK_TIME = ?,C_MONITOR_DESC = ?  where C_IDEN_RELA in(select * from table(?))";

            String userCode = YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();
            conn = this.loadNewConnection();
            ps = conn.prepareStatement(sql);

            ps.setString(1, userCode);
            ps.setString(2, YssFun.formatDatetime(new Date()));
            ps.setString(3, commment);
            // idenRela is passed as one string to the same sqlOverLongCondition overload that
            // getListHead uses for its IDEN_RELA value.
            ps.setArray(4, OraDbTool.newInstance().sqlOverLongCondition(idenRela, conn));

            ps.executeUpdate();
        } catch (Exception ex) {
            res = false;
            throw new BusinessException("根据总览批量确认详情失败!", ex);
        } finally {
            closeStatementFinal(ps);
            releaseConnection(conn);
        }
        return res;
    }

    /**
     * When NoSQL is enabled, this checks that T_S_NOSQL_INIT has a marker for
     * t_m_monitor_log_detail and inserts one stamped with the current time when the count is 0, so
     * repeated calls keep the first enable time.
     */
    public void nosqlInit() {
        if (NoSqlConfig.getInstance().isEnable()) {
            INosqlService noSqlService = NoSqlServiceFactory.createService("T_S_NOSQL_INIT");
            long count = noSqlService
                    .queryCount(new NoSqlQuery(NoSqlCriteria.where("c_table_name").is("t_m_monitor_log_detail")));

            if (count == 0) {
                Map<String, String> data = new HashMap<>();
                data.put("c_table_name", "t_m_monitor_log_detail");
                // This pattern must match the one getInitDate uses to parse c_enable_time, or the
                // enable time cannot be read back.
                data.put("c_enable_time", DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));

                noSqlService.insert(data);
            }
        }

        // The ascending idenRela index is requested on every call, even when NoSQL is disabled;
        // nearly every query in this class filters on idenRela.
        client.createIndex("idenRela", "IDX_M_MONITOR_LOG_DETAIL", NOSQL_ORDER.ASC, false);
    }

    /**
     * Reads the marker written by nosqlInit. get(0) expects at least one matching record and
     * throws when there is none; an empty or missing c_enable_time gives null.
     */
    public Date getInitDate() {
        Date result = null;
        INosqlService nosqlService = NoSqlServiceFactory.createService("T_S_NOSQL_INIT");
        List<HashMap> dbresult = nosqlService.query(new NoSqlQuery(NoSqlCriteria.where("c_table_name").is("t_m_monitor_log_detail")), HashMap.class);
        String strResult = (String)(dbresult.get(0).get("c_enable_time"));
        if (strResult != null && !"".equals(strResult)) {
            result = DateUtil.stringtoDate(strResult, "yyyy-MM-dd HH:mm:ss");
        }
        return result;
    }

    /**
     * Nosql版本
     * 根据总览日志标识，获取监控日志明细对应的TabName<br />
     * 
     * @param paraMap
     *            包含以下参数
     *            <ul>
     *            <li>IDEN_RELA：日志总览与日志明细表的标识关联字段标识列表</li>
     *            </ul>
     * 
     * @return List<String>
     * 
     */
    @SuppressWarnings("unchecked")
    public List<String> getTabNameFromNosql(HashMap<String, Object> paraMap) {
        // Queries header documents (detailIndex 0) for the given overview ids and keeps each tab
        // name once, in first-seen order. For example, headers with tabs A, B, A give [A, B].
        List<String> tabs = new ArrayList<String>();
        List<MonitorLogDetailNew> dataList = null;

        NoSqlQuery noSqlQuery = new NoSqlQuery();
        // IDEN_RELA must hold a List; a comma-separated String, as the SQL methods take, fails at
        // this cast.
        noSqlQuery.addCriteria(new NoSqlCriteria().andOperator(NoSqlCriteria.where("idenRela")
                .in((List<String>) paraMap.get("IDEN_RELA")), NoSqlCriteria.where("detailIndex").is(0)));
        dataList = client.query(noSqlQuery, MonitorLogDetailNew.class);

        for (MonitorLogDetailNew monitorLogDetailNew : dataList) {
            if (!tabs.contains(monitorLogDetailNew.getTabName())) {
                tabs.add(monitorLogDetailNew.getTabName());
            }
        }

        return tabs;
    }

    /**
     * 根据表头对应的索引关系和TAB页名称，获取第一条表头数据<br />
     * 
     * @param paraMap
     *            包含以下参数
     *            <ul>
     *            <li>IDEN_RELA：日志总览与日志明细表的标识关联字段标识列表</li>
     *            <li>TAB_NAME：TAB页名称</li>
     *            </ul>
     * 
     * @return MonitorLogDetailNew
     * 
     */
    @SuppressWarnings("unchecked")
    public MonitorLogDetailNew getListHeadFromNoSql(HashMap<String, Object> paraMap) {
        // No sort is set on the query, so when several headers match, the one returned is
        // whichever the client lists first. With no match the result is null, not an empty bean.
        MonitorLogDetailNew monitorLogDetailNew = null;
        List<MonitorLogDetailNew> dataList = null;

        NoSqlQuery noSqlQuery = new NoSqlQuery();
        noSqlQuery.addCriteria(new NoSqlCriteria().andOperator(NoSqlCriteria.where("idenRela")
                .in((List<String>) paraMap.get("IDEN_RELA")), NoSqlCriteria.where("tabName").is(paraMap.get("TAB_NAME")),
                NoSqlCriteria.where("detailIndex").is(0)));
        dataList = client.query(noSqlQuery, MonitorLogDetailNew.class);
        if (dataList != null && dataList.size() > 0) {
            monitorLogDetailNew = dataList.get(0);
        }

        return monitorLogDetailNew;
    }

    /**
     * 查询所有的表头
     * 
     * @param paraMap
     *            包含以下参数
     *            <ul>
     *            <li>IDEN_RELA：日志总览与日志明细表的标识关联字段标识列表</li>
     *            </ul>
     * 
     * @return List<MonitorLogDetailNew>
     * 
     */
    @SuppressWarnings("unchecked")
    public List<MonitorLogDetailNew> getAllListHeadFromNoSql(HashMap<String, Object> paraMap) {
        // Returns the client's list unchanged, covering header documents for all tabs of the given
        // overview ids.
        List<MonitorLogDetailNew> dataList = null;

        NoSqlQuery noSqlQuery = new NoSqlQuery();
        noSqlQuery.addCriteria(new NoSqlCriteria().andOperator(NoSqlCriteria.where("idenRela")
                .in((List<String>) paraMap.get("IDEN_RELA")), NoSqlCriteria.where("detailIndex").is(0)));
        dataList = client.query(noSqlQuery, MonitorLogDetailNew.class);

        return dataList;
    }

    /**
     * 根据参数查询监控日志明细新表
     * 
     * @param paraMap
     *            包含以下参数
     *            <ul>
     *            <li>IDEN_RELA：日志总览与日志明细表的标识关联字段标识列表</li>
     *            <li>TAB_NAME：TAB页名称</li>
     *            <li>ARRAY_DETAIL_STATE：明细结果列表</li>
     *            <li>ARRAY_DETAIL_DESC：预警信息列表</li>
     *            <li>ARRAY_CHECK_STATE：明细状态列表</li>
     *            </ul>
     * 
     * @return List<BasePojo>
     * 
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public List<BasePojo> queryByConditionFromNosql(HashMap<String, Object> paraMap, PageInation page) {
        // Only data documents (detailIndex not 0) are matched. The monitor-state and audit-state
        // lists are always applied, while the detail-description filter joins only when
        // ARRAY_DETAIL_DESC is non-null.
        List<BasePojo> list = new ArrayList<BasePojo>();
        List<MonitorLogDetailNew> dataList = null;

        NoSqlQuery noSqlQuery = new NoSqlQuery();
        NoSqlCriteria nosqlCriteria = new NoSqlCriteria();
        nosqlCriteria.andOperator(
                NoSqlCriteria.where("idenRela").in((List<String>) paraMap.get("IDEN_RELA")),
                NoSqlCriteria.where("tabName").is(paraMap.get("TAB_NAME")),
                NoSqlCriteria.where("detailIndex").ne(0),
                NoSqlCriteria.where("monitorState").in((List<String>) paraMap.get("ARRAY_DETAIL_STATE")),
                NoSqlCriteria.where("auditState").in((List<String>) paraMap.get("ARRAY_CHECK_STATE")));
        if (paraMap.get("ARRAY_DETAIL_DESC") != null) {
            // The optional filter is added with a second andOperator call on the same criteria
            // object that already holds the five fixed conditions.
            nosqlCriteria.andOperator(NoSqlCriteria.where("exeResult").in((List<String>) paraMap.get("ARRAY_DETAIL_DESC")));
        }
        noSqlQuery.addCriteria(nosqlCriteria);
        // The page size and current page are passed as given; the client's queryPage decides how
        // they map to skip and limit.
        NoSqlPage noSqlPage = new NoSqlPage(page.getPageSize(), page.getCurrPage());
        
        dataList = client.queryPage(noSqlPage, noSqlQuery, MonitorLogDetailNew.class);
        
        // The raw cast lets the detail objects go into the BasePojo-typed list without a generic
        // type check.
        for (MonitorLogDetailNew pojo : dataList) {
            ((List) list).add(pojo);
        }
        return list;
    }

    /**
     * 根据参数查询监控日志明细新表的件数
     * 
     * @param paraMap
     *            包含以下参数
     *            <ul>
     *            <li>IDEN_RELA：日志总览与日志明细表的标识关联字段标识列表</li>
     *            <li>TAB_NAME：TAB页名称</li>
     *            <li>ARRAY_DETAIL_STATE：明细结果列表</li>
     *            <li>ARRAY_DETAIL_DESC：预警信息列表</li>
     *            <li>ARRAY_CHECK_STATE：明细状态列表</li>
     *            </ul>
     * 
     * @return long
     * 
     */
    @SuppressWarnings("unchecked")
    public long queryCountByConditionFromNosql(HashMap<String, Object> paraMap) {

        // Builds the same criteria as queryByConditionFromNosql, so the total used for paging
        // agrees with the page contents; a filter changed in one method must be changed in the
        // other.
        NoSqlQuery noSqlQuery = new NoSqlQuery();
        NoSqlCriteria nosqlCriteria = new NoSqlCriteria();
        nosqlCriteria.andOperator(
                NoSqlCriteria.where("idenRela").in((List<String>) paraMap.get("IDEN_RELA")),
                NoSqlCriteria.where("tabName").is(paraMap.get("TAB_NAME")),
                NoSqlCriteria.where("detailIndex").ne(0),
                NoSqlCriteria.where("monitorState").in((List<String>) paraMap.get("ARRAY_DETAIL_STATE")),
                NoSqlCriteria.where("auditState").in((List<String>) paraMap.get("ARRAY_CHECK_STATE")));
        if (paraMap.get("ARRAY_DETAIL_DESC") != null) {
            nosqlCriteria.andOperator(NoSqlCriteria.where("exeResult").in((List<String>) paraMap.get("ARRAY_DETAIL_DESC")));
        }
        noSqlQuery.addCriteria(nosqlCriteria);
        return client.queryCount(noSqlQuery);
    }

    /**
     * 根据id批量修改监控日志明细数据的审核状态为已审核，并入库审核说明
     * 
     * @param idList
     *            日志明细id的list
     * 
     * @param comment
     *            说明
     * 
     * @return boolean
     * 
     */
    public boolean doComfirmLogDetailFromNosql(List<String> idList, String comment) {
        // Matches documents by their _id. Audit state is stored as the string "1" here, while the
        // SQL table gets the number 1 in n_check_state.
        String userCode = YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();

        NoSqlQuery query = new NoSqlQuery(NoSqlCriteria.where("_id").in(idList));
        NoSqlUpdate update = new NoSqlUpdate();
        update.set("auditState", "1");
        update.set("monitorDesc", comment);
        update.set("operUser", userCode);
        update.set("auditDate", YssFun.formatDatetime(new Date()));
        int i = client.updateMany(query, update);

        // Unlike the SQL confirm methods, this returns false when updateMany reports zero modified
        // documents, for example when no _id matched.
        return i > 0 ? true : false;
    }

    /**
     * 根据监控总览信息id批量确认其下所有明细数据<br />
     * 
     * @param idList
     *            监控总览信息id的list
     * 
     * @param comment
     *            说明
     * 
     * @return boolean
     * 
     */
    public boolean doComfirmAllLogDetailNewFromNosql(List<String> idList, String comment) {
        // Matches on idenRela with no detailIndex filter, so header documents of the given
        // overviews are marked as audited too, the same as doConfirmAllLogDetailNew does in SQL.
        String userCode = YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();

        NoSqlQuery query = new NoSqlQuery(NoSqlCriteria.where("idenRela").in(idList));
        NoSqlUpdate update = new NoSqlUpdate();
        update.set("auditState", "1");
        update.set("monitorDesc", comment);
        update.set("operUser", userCode);
        update.set("auditDate", YssFun.formatDatetime(new Date()));
        int i = client.updateMany(query, update);

        return i > 0 ? true : false;
    }

    /**
     * 根据多个监控日志总览ID获取下面的明细数据
     * 
     * @param idenRelaList
     *            总览日志标识列表
     * @return List<BasePojo>
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public List<BasePojo> getMonitorLogDetailByIdenRelas(List<String> idenRelaList) {
        // Reads only data rows (n_detail_index <> 0) for the given overview ids; the list is
        // joined with commas into the single string that sqlOverLongCondition expects.
        List<BasePojo> dataList = new ArrayList<BasePojo>();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            String sql = "select * from t_m_monitor_log_detail_new where n_detail_index <> 0 and c_iden_rela in(select * from table(?))";
            conn = this.loadNewConnection();
            ps = conn.prepareStatement(sql);
            // Joining and then passing one string means the ids themselves must not contain
            // commas.
            ps.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(StringUtil.join(idenRelaList, ","), conn));
            rs = ps.executeQuery();
            ResultSetTools rsTools = new ResultSetTools(dbNameResolver, new MonitorLogDetailNewSqlBuilder());
            while (rs.next()) {
                MonitorLogDetailNew detailNew = (MonitorLogDetailNew) (Object) rsTools.ResultToBeanGeneric(rs, MonitorLogDetailNew.class);
                ((List) dataList).add(detailNew);
            }

            return dataList;

        } catch (Exception ex) {
            throw new BusinessException("查询监控日志信息明细出错!", ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(ps);
            releaseConnection(conn);
        }
    }

    /**
     * 根据多个监控日志总览ID获取下面的明细数据
     * 
     * @param idenRelaList
     *            总览日志标识列表
     * @return List<BasePojo>
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public List<BasePojo> getMonitorLogDetailByIdenRelasFromNosql(List<String> idenRelaList) {
        // Delegates to getPreviousLogDetailNewFromNosql, so a null or empty list gives an empty
        // result without querying, and copies the items into a BasePojo list.
        List<BasePojo> dataList = new ArrayList<BasePojo>();
        List<MonitorLogDetailNew> resList = this.getPreviousLogDetailNewFromNosql(idenRelaList);
        for (MonitorLogDetailNew monitorLogDetailNew : resList) {
            ((List) dataList).add(monitorLogDetailNew);
        }

        return dataList;
    }

    /**
     * 根据组合、指标、监控日期对应的上一次执行的记录信息，找到所有的明细列表数据<br />
     * select c_data_id, c_check_by, c_check_time, n_check_state, c_monitor_desc from
     * t_m_monitor_log_detail_new where c_iden_rela in (select c_iden from ( select row_number()
     * over(partition by c_port_code, c_index_code, d_monitor, c_task_code order by c_update_time
     * desc) as rn, c_iden from t_m_monitor_log where c_port_code = ? and c_index_code = ? and
     * d_monitor = ?) where rn = 1 and n_detail_index > 0)
     * 
     * @param monitoringResult
     *            监控信息实体类
     * 
     * @return List<MonitorLogDetailNew>
     */
    public List<MonitorLogDetailNew> getPreviousLogDetailNew(MonitoringResult monitoringResult) {
        // For one port code, index code and monitor date, the inner query ranks overview rows
        // within each task by c_update_time descending, and rn = 1 keeps the latest run per task.
        // The detail rows of those runs are then read.
        List<MonitorLogDetailNew> list = new ArrayList<MonitorLogDetailNew>();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        StringBuffer buf = new StringBuffer();

        try {
            // Only five columns are selected, so every other field of the returned beans stays
            // unset; callers can use only data id, check user, check time, check state and monitor
            // description.
            buf.append(
                    "select c_data_id, c_check_by, c_check_time, n_check_state, c_monitor_desc from t_m_monitor_log_detail_new where c_iden_rela in (select c_iden from ( ");
            buf.append(
                    "select row_number() over(partition by c_port_code, c_index_code, d_monitor, c_task_code order by c_update_time desc) as rn, c_iden ");
            buf.append("from t_m_monitor_log where c_port_code = ? and c_index_code = ? and d_monitor = ?) where rn = 1 and n_detail_index > 0)");
            conn = this.loadNewConnection();
            ps = conn.prepareStatement(buf.toString());
            ps.setString(1, monitoringResult.getPortCode());
            // getId() on the monitoring result supplies the index code bound to c_index_code.
            ps.setString(2, monitoringResult.getId());
            // The business date goes through YssFun.toSqlDate, so only the date part is compared
            // with d_monitor.
            ps.setDate(3, YssFun.toSqlDate(monitoringResult.getBizDate()));

            rs = ps.executeQuery();
            ResultSetTools rsTools = new ResultSetTools(dbNameResolver, new MonitorLogDetailNewSqlBuilder());
            while (rs.next()) {
                MonitorLogDetailNew pojo = (MonitorLogDetailNew) (Object) rsTools.ResultToBean(rs, MonitorLogDetailNew.class);
                list.add(pojo);
            }
            return list;
        } catch (Exception e) {
            throw new BusinessException("获取指标上一次执行的明细数据失败:", e);
        } finally {
            // The buffer is cleared in finally along with the JDBC resources, after the SQL text
            // has been used.
            StringUtil.clearStringBuffer(buf);
            closeResultSetFinal(rs);
            closeStatementFinal(ps);
            releaseConnection(conn);
        }
    }

    /**
     * 根据总览记录id获取每条记录下的明细列表数据<br />
     * 
     * @param idenRelaList
     *            监控总览信息id列表
     * 
     * @return List<MonitorLogDetailNew>
     */
    @SuppressWarnings("unchecked")
    public List<MonitorLogDetailNew> getPreviousLogDetailNewFromNosql(List<String> idenRelaList) {
        // Unlike the SQL variant, there is no latest-run ranking: the caller passes overview ids
        // directly, and all data documents under them are returned.
        List<MonitorLogDetailNew> resList = new ArrayList<MonitorLogDetailNew>();
        
        if (idenRelaList != null && idenRelaList.size() > 0) {
            NoSqlQuery noSqlQuery = new NoSqlQuery();
            noSqlQuery.addCriteria(new NoSqlCriteria().andOperator(NoSqlCriteria.where("idenRela").in(idenRelaList),
                    NoSqlCriteria.where("detailIndex").ne(0)));
            resList = client.query(noSqlQuery, MonitorLogDetailNew.class);
        }
        
        return resList;
    }

    /**
     * 根据总览记录iden判断所有明细是否均已确认<br />
     * 
     * @param iden
     *            总览记录iden
     * @return boolean
     */
    public boolean isAllDetailCheckedById(String iden) {
        // Counts unconfirmed data rows (n_check_state = 0, n_detail_index > 0) for one overview id
        // and returns true only when the count is 0. An id with no detail rows also gives true.
        boolean res = true;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            String sql = "select count(1) cnt from t_m_monitor_log_detail_new where c_iden_rela = ? and n_detail_index > 0 and n_check_state = 0";
            conn = this.loadNewConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, iden);

            rs = ps.executeQuery();
            while (rs.next()) {
                // count(1) always returns one row, so this loop runs once and res turns false when
                // any unconfirmed row exists.
                if (rs.getInt("cnt") > 0) {
                    res = false;
                }
            }

            return res;
        } catch (Exception ex) {
            throw new BusinessException("判断当前总览ID下所有明细是否均已确认!", ex);
        } finally {
            closeStatementFinal(ps);
            releaseConnection(conn);
        }
    }

    /**
     * 根据总览记录iden判断所有明细是否均已确认<br />
     * 
     * @param iden
     *            总览记录iden
     * @return boolean
     */
    @SuppressWarnings("unchecked")
    public boolean isAllDetailCheckedByIdFromNosql(String iden) {
        // Fetches every unconfirmed data document just to test whether the list is non-empty;
        // audit state is compared as the string "0".
        boolean res = true;

        NoSqlQuery noSqlQuery = new NoSqlQuery();
        noSqlQuery.addCriteria(new NoSqlCriteria().andOperator(NoSqlCriteria.where("idenRela").is(iden),
                NoSqlCriteria.where("detailIndex").ne(0), NoSqlCriteria.where("auditState").is("0")));
        List<MonitorLogDetailNew> resList = (List<MonitorLogDetailNew>) client.query(noSqlQuery, MonitorLogDetailNew.class);

        if (resList != null && resList.size() > 0) {
            res = false;
        }

        return res;
    }

    /**
     * 获取所有明细未都确认的总览记录<br />
     * 
     * @param relaIdens
     *            总览记录iden列表
     * @return Map<String, Integer> 总览记录iden及其未确认明细数
     */
    public Map<String, Integer> getAllDetailsUnCheckedIDs(List<String> relaIdens) {
        // The map gets entries only for overview ids with at least one unconfirmed data row. For
        // ids [A, B] where A has 2 unconfirmed rows and B has none, the result is {A=2}; B and
        // unknown ids are absent.
        Map<String, Integer> unCheckedMap = new HashMap<String, Integer>();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            String sql = "select c_iden_rela, count(1) cnt from t_m_monitor_log_detail_new where c_iden_rela in(select * from table(?)) and n_detail_index > 0 and n_check_state = 0 group by c_iden_rela";
            conn = this.loadNewConnection();
            ps = conn.prepareStatement(sql);
            // The list becomes a String[] for the table(?) subquery; an empty list matches nothing
            // and returns an empty map.
            ps.setArray(1,
                    OraDbTool.newInstance().sqlOverLongCondition(relaIdens.toArray(new String[relaIdens.size()]), conn));
            rs = ps.executeQuery();
            while (rs.next()) {
                unCheckedMap.put(rs.getString("c_iden_rela"), rs.getInt("cnt"));
            }

            return unCheckedMap;
        } catch (Exception e) {
            throw new BusinessException("获取所有明细未都确认的总览日志ID失败:", e);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(ps);
            releaseConnection(conn);
        }
    }

    /**
     * 获取所有明细未都确认的总览记录<br />
     * 
     * @param relaIdens
     *            总览记录iden列表
     * @return Map<String, Integer> 总览记录iden及其未确认明细数
     */
    @SuppressWarnings("unchecked")
    public Map<String, Integer> getAllDetailsUnCheckedIDsFromNosql(List<String> relaIdens) {
        // Does in memory what the SQL version's group by does: one query for all unconfirmed data
        // documents, then a count per idenRela. Documents for A, A, C give {A=2, C=1}; null or
        // empty input skips the query.
        Map<String, Integer> unCheckedMap = new HashMap<String, Integer>();

        if (relaIdens != null && relaIdens.size() > 0) {
            NoSqlQuery noSqlQuery = new NoSqlQuery();
            noSqlQuery.addCriteria(new NoSqlCriteria().andOperator(NoSqlCriteria.where("idenRela").in(relaIdens),
                    NoSqlCriteria.where("detailIndex").ne(0), NoSqlCriteria.where("auditState").is("0")));
            List<MonitorLogDetailNew> resList = (List<MonitorLogDetailNew>) client.query(noSqlQuery, MonitorLogDetailNew.class);
            for (MonitorLogDetailNew logDetailNew : resList) {
                // The first document of an overview id stores 1, and later ones add 1 to the
                // stored count.
                if (!unCheckedMap.containsKey(logDetailNew.getIdenRela())) {
                    unCheckedMap.put(logDetailNew.getIdenRela(), 1);
                } else {
                    unCheckedMap.put(logDetailNew.getIdenRela(), unCheckedMap.get(logDetailNew.getIdenRela()) + 1);
                }
            }
        }

        return unCheckedMap;
    }

    /**
     * 插入或更新监控确认记录列表<br />
     * 
     * @param idens
     *            总览记录iden列表
     * @param comment
     *            确认意见
     */
    public void upsertConfirmRecord(List<String> idens, String comment) {
        // For each overview id, a MERGE looks up its index code, port code and monitor date and
        // updates the matching t_s_monitor_confirm row or inserts one. All ids go in one JDBC
        // batch, and the connection's auto-commit setting is left as it is.
        Connection conn = null;
        PreparedStatement ps = null;
        StringBuffer buf = new StringBuffer();
        String userCode = YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();

        try {
            buf.append("merge into t_s_monitor_confirm a using ");
            buf.append(
                    "(select c_index_code, c_port_code, d_monitor from t_m_monitor_log where c_iden in(?)) b ");
            buf.append(
                    "on (a.c_index_code = b.c_index_code and a.c_port_code = b.c_port_code and a.d_confirm_date = b.d_monitor) ");
            buf.append(
                    "when matched then update set a.c_comment = ?, a.c_confirm_by = ?, a.c_confirm_time = ? ");
            buf.append(
                    "where a.c_index_code = b.c_index_code and a.c_port_code = b.c_port_code and a.d_confirm_date = b.d_monitor ");
            buf.append("when not matched then ");
            // The insert lists no columns, so its eight values follow the table's column order:
            // new id, index code, port code, date, then comment, confirming user and time from
            // parameters 6 to 8.
            buf.append("insert values(?, b.c_index_code, b.c_port_code, b.d_monitor, ?, ?, ?)");

            conn = this.loadNewConnection();
            ps = conn.prepareStatement(buf.toString());

            for (String iden : idens) {
                // Parameters 2 to 4 feed the update branch and 5 to 8 the insert branch; both get
                // the same comment, user and time so the row reads the same whichever branch runs.
                ps.setString(1, iden);
                ps.setString(2, comment);
                ps.setString(3, userCode);
                ps.setString(4, YssFun.formatDatetime(new Date()));
                // A sequence number is drawn for every id, even when the merge takes the update
                // branch and leaves that number unused.
                ps.setString(5, this.getSequenceNextNumber(conn, "SEQU_S_MONITOR_CONFIRM"));
                ps.setString(6, comment);
                ps.setString(7, userCode);
                ps.setString(8, YssFun.formatDatetime(new Date()));
                ps.addBatch();
            }
            ps.executeBatch();
        } catch (Exception ex) {
            throw new BusinessException("更新监控确认记录失败!", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            closeStatementFinal(ps);
            releaseConnection(conn);
        }
    }

    /**
     * 根据筛选日期获取日志总览表的监控日期列表<br />
     * select distinct d_monitor from t_m_monitor_log where d_monitor is not null and d_monitor > ?
     * order by d_monitor
     * 
     * @param date
     *            筛选日期
     * @return List<Date>
     */
    public List<Date> getDateList(Date date) {
        // Returns each distinct non-null monitor date in ascending order. With a date given, only
        // dates strictly after it are returned; with null, all of them.
        List<Date> list = new ArrayList<Date>();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        StringBuffer sqlBuf = new StringBuffer();

        try {
            conn = this.loadNewConnection();
            sqlBuf.append("select distinct d_monitor from t_m_monitor_log where d_monitor is not null ");
            // The same null test decides both the extra clause and the binding, so the SQL and its
            // single parameter stay in step.
            if (date != null) {
                sqlBuf.append("and d_monitor > ? ");
            }
            sqlBuf.append("order by d_monitor");
            ps = conn.prepareStatement(sqlBuf.toString());
            if (date != null) {
                ps.setDate(1, YssFun.toSqlDate(date));
            }

            rs = ps.executeQuery();

            while (rs.next()) {
                list.add(rs.getDate("d_monitor"));
            }

            return list;
        } catch (Exception e) {
            throw new BusinessException("获取日志总览表的监控日期列表失败!", e);
        } finally {
            StringUtil.clearStringBuffer(sqlBuf);
            closeResultSetFinal(rs);
            closeStatementFinal(ps);
            releaseConnection(conn);
        }
    }

    /**
     * 判断是否含有日志明细迁移信息<br />
     * select count(1) cnt from t_s_monitor_migration_date where c_migrate_type =
     * 'MONITOR_LOG_DETAIL'
     * 
     * @return boolean
     */
    public boolean hasMigrationDate() {
        // Returns true when at least one migration row of type MONITOR_LOG_DETAIL exists; count(1)
        // yields exactly one row.
        boolean res = false;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            conn = this.loadNewConnection();
            String sql = "select count(1) cnt from t_s_monitor_migration_date where c_migrate_type = 'MONITOR_LOG_DETAIL'";
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();

            while (rs.next()) {
                if (rs.getInt("cnt") > 0) {
                    res = true;
                }
            }

            return res;
        } catch (Exception e) {
            throw new BusinessException("判断是否有日志详情迁移信息失败!", e);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(ps);
            releaseConnection(conn);
        }
    }

    /**
     * 初始化日志明细迁移信息<br />
     * insert into t_s_monitor_migration_date (c_migrate_type,d_last_date,c_server_id) values(?,?,?)
     * 
     * @param date
     *            日期
     * @param address
     *            服务器地址
     */
    public void initMigrationDate(Date date, String address) {
        // Inserts a migration row with the last processed date and the server id; d_finished_date
        // is not set here and is filled later by updateMigrationDate.
        Connection conn = null;
        PreparedStatement ps = null;

        try {
            conn = this.loadNewConnection();
            String sql = "insert into t_s_monitor_migration_date (c_migrate_type,d_last_date,c_server_id) values(?,?,?)";
            ps = conn.prepareStatement(sql);
            ps.setString(1, "MONITOR_LOG_DETAIL");
            ps.setDate(2, YssFun.toSqlDate(date));
            ps.setString(3, address);
            ps.executeUpdate();
        } catch (Exception e) {
            throw new BusinessException("初始化日志详情迁移信息失败!", e);
        } finally {
            closeStatementFinal(ps);
            releaseConnection(conn);
        }
    }

    /**
     * 获取迁移日期<br />
     * select * from t_s_monitor_migration_date where c_migrate_type = 'MONITOR_LOG_DETAIL'
     * 
     * @return Date[]
     *         <ul>
     *         <li>第一个日期为d_finished_date（上一次迁移完成日期信息）</li>
     *         <li>第二个日期为d_last_date（上一次处理日期信息）</li>
     *         </ul>
     * 
     */
    public Date[] getMigrationDate() {
        // The two-element array holds d_finished_date at index 0 and d_last_date at index 1. With
        // no row, both stay null; with several rows, the last row read wins.
        Date[] dateArray = new Date[2];
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            conn = this.loadNewConnection();
            String sql = "select * from t_s_monitor_migration_date where c_migrate_type = 'MONITOR_LOG_DETAIL'";
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();

            while (rs.next()) {
                dateArray[0] = rs.getDate("d_finished_date");
                dateArray[1] = rs.getDate("d_last_date");
            }

            return dateArray;
        } catch (Exception e) {
            throw new BusinessException("获取迁移日期失败!", e);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(ps);
            releaseConnection(conn);
        }
    }

    /**
     * 检查迁移服务器ID是否有效<br />
     * select c_server_id from t_s_monitor_migration_date where c_migrate_type = 'MONITOR_LOG_DETAIL'
     * 
     * @return boolean
     */
    public boolean checkServerValid(String address) {
        // Returns true when any MONITOR_LOG_DETAIL row carries the given address as server id. A
        // row with a null c_server_id fails on equals and surfaces as a BusinessException.
        boolean res = false;
        String serverID = "";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            conn = this.loadNewConnection();
            String sql = "select c_server_id from t_s_monitor_migration_date where c_migrate_type = 'MONITOR_LOG_DETAIL'";
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();

            while (rs.next()) {
                serverID = rs.getString("c_server_id");
                if (serverID.equals(address)) {
                    res = true;
                }
            }

            return res;
        } catch (Exception e) {
            throw new BusinessException("检查迁移服务器ID是否有效失败!", e);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(ps);
            releaseConnection(conn);
        }
    }

    /**
     * 更新迁移日期<br />
     * update t_s_monitor_migration_date set d_finished_date = ? where c_migrate_type =
     * 'MONITOR_LOG_DETAIL'
     * 
     * @param date
     *            日期
     */
    public void updateMigrationDate(Date date) {
        // Sets the finished date on every MONITOR_LOG_DETAIL row, storing only the date part from
        // toSqlDate.
        Connection conn = null;
        PreparedStatement ps = null;

        try {
            conn = this.loadNewConnection();
            String sql = "update t_s_monitor_migration_date set d_finished_date = ? where c_migrate_type = 'MONITOR_LOG_DETAIL'";
            ps = conn.prepareStatement(sql);
            ps.setDate(1, YssFun.toSqlDate(date));
            ps.executeUpdate();
        } catch (Exception e) {
            throw new BusinessException("获取迁移日期失败!", e);
        } finally {
            closeStatementFinal(ps);
            releaseConnection(conn);
        }
    }

    /**
     * 根据监控日期获取日志详情数据<br />
     * select * from t_m_monitor_log_detail where c_iden_rela in (select c_iden from t_m_monitor_log
     * where d_monitor = ? )
     * 
     * @param date
     *            监控日期
     * @return List<MonitorLogDetail>
     */
    public List<MonitorLogDetail> getMonitorLogDetailByDate(Date date) {
        // Reads the older table t_m_monitor_log_detail, not the _new one, for every overview row
        // on the given monitor date, and maps each key/value row into a MonitorLogDetail.
        List<MonitorLogDetail> dataList = new ArrayList<MonitorLogDetail>();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            conn = this.loadNewConnection();
            String sql = "select * from t_m_monitor_log_detail where c_iden_rela in (select c_iden from t_m_monitor_log where d_monitor = ? )";
            ps = conn.prepareStatement(sql);
            ps.setDate(1, YssFun.toSqlDate(date));
            rs = ps.executeQuery();

            while (rs.next()) {
                MonitorLogDetail pojo = new MonitorLogDetail();
                pojo.setC_IDEN_RELA(rs.getString("c_iden_rela"));
                pojo.setC_TAB_NAME(rs.getString("c_tab_name"));
                pojo.setN_DETAIL_INDEX(rs.getInt("n_detail_index"));
                pojo.setC_DETAIL_KEY(rs.getString("c_detail_key"));
                pojo.setC_DETAIL_VALUE(rs.getString("c_detail_value"));
                pojo.setC_MONITOR_DESC(rs.getString("c_monitor_desc"));
                pojo.setC_IS_HIGH_LIGHT(rs.getString("c_is_high_light"));
                // getInt turns a NULL n_check_state into 0, so such rows read as unconfirmed.
                pojo.setAuditState(rs.getInt("n_check_state"));
                pojo.setAuditDate(rs.getString("c_check_time"));
                pojo.setOperator(rs.getString("c_check_by"));

                dataList.add(pojo);
            }

            return dataList;
        } catch (Exception e) {
            throw new BusinessException("根据监控日期获取日志详情数据失败!", e);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(ps);
            releaseConnection(conn);
        }
    }

    /**
     * 保存新的日志明细数据<br />
     * 
     * @param dataist
     *            日志明细数据列表
     */
    public void saveLogDetailNew(List<MonitorLogDetailNew> dataist) {
        // Writes all rows in one transaction: auto-commit is switched off, batches run every 1000
        // rows, and a single commit follows the last batch.
        Connection conn = null;
        PreparedStatement ps = null;
        StringBuffer sqlBuffer = new StringBuffer();

        try {
            sqlBuffer.append("insert into t_m_monitor_log_detail_new ");
            sqlBuffer.append(
                    "(c_col1, c_col2, c_col3, c_col4, c_col5, c_col6, c_col7, c_col8, c_col9, c_col10, ");
            sqlBuffer.append(
                    "c_col11, c_col12, c_col13, c_col14, c_col15, c_col16, c_col17, c_col18, c_col19, c_col20, ");
            sqlBuffer.append(
                    "c_col21, c_col22, c_col23, c_col24, c_col25, c_col26, c_col27, c_col28, c_col29, c_col30, ");
            sqlBuffer.append(
                    "c_col31, c_col32, c_col33, c_col34, c_col35, c_col36, c_col37, c_col38, c_col39, c_col40, ");
            sqlBuffer.append(
                    "c_col41, c_col42, c_col43, c_col44, c_col45, c_col46, c_col47, c_col48, c_col49, c_col50, ");
            sqlBuffer.append(
                    "c_iden, c_iden_rela, c_tab_name, n_detail_index, c_monitor_state, c_biz_date, c_monitor_desc, n_check_state, c_check_by, c_check_time) ");
            // The 60 placeholders match the 60 columns: c_col1 to c_col50 first, then the ten
            // fixed columns from c_iden to c_check_time.
            sqlBuffer.append(
                    "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            conn = this.loadNewConnection();
            // Auto-commit is restored only after a successful commit; on failure the exception is
            // thrown and the connection is released as it stands.
            conn.setAutoCommit(false);
            ps = conn.prepareStatement(sqlBuffer.toString());
            // The iterator is used so that each row can be removed from the caller's list once it
            // is bound; the caller's list is empty after a full run, and a list that does not
            // support remove throws here.
            Iterator<MonitorLogDetailNew> iter = dataist.iterator();
            int i = 0;
            while (iter.hasNext()) {
                MonitorLogDetailNew pojo = iter.next();
                // clearParameters keeps any value from the previous row from leaking into this one
                // before the new values are set.
                ps.clearParameters();
                ps.setString(1, pojo.getCol1());
                ps.setString(2, pojo.getCol2());
                ps.setString(3, pojo.getCol3());
                ps.setString(4, pojo.getCol4());
                ps.setString(5, pojo.getCol5());
                ps.setString(6, pojo.getCol6());
                ps.setString(7, pojo.getCol7());
                ps.setString(8, pojo.getCol8());
                ps.setString(9, pojo.getCol9());
                ps.setString(10, pojo.getCol10());
                ps.setString(11, pojo.getCol11());
                ps.setString(12, pojo.getCol12());
                ps.setString(13, pojo.getCol13());
                ps.setString(14, pojo.getCol14());
                ps.setString(15, pojo.getCol15());
                ps.setString(16, pojo.getCol16());
                ps.setString(17, pojo.getCol17());
                ps.setString(18, pojo.getCol18());
                ps.setString(19, pojo.getCol19());
                ps.setString(20, pojo.getCol20());
                ps.setString(21, pojo.getCol21());
                ps.setString(22, pojo.getCol22());
                ps.setString(23, pojo.getCol23());
                ps.setString(24, pojo.getCol24());
                ps.setString(25, pojo.getCol25());
                ps.setString(26, pojo.getCol26());
                ps.setString(27, pojo.getCol27());
                ps.setString(28, pojo.getCol28());
                ps.setString(29, pojo.getCol29());
                ps.setString(30, pojo.getCol30());
                ps.setString(31, pojo.getCol31());
                ps.setString(32, pojo.getCol32());
                ps.setString(33, pojo.getCol33());
                ps.setString(34, pojo.getCol34());
                ps.setString(35, pojo.getCol35());
                ps.setString(36, pojo.getCol36());
                ps.setString(37, pojo.getCol37());
                ps.setString(38, pojo.getCol38());
                ps.setString(39, pojo.getCol39());
                ps.setString(40, pojo.getCol40());
                ps.setString(41, pojo.getCol41());
                ps.setString(42, pojo.getCol42());
                ps.setString(43, pojo.getCol43());
                ps.setString(44, pojo.getCol44());
                ps.setString(45, pojo.getCol45());
                ps.setString(46, pojo.getCol46());
                ps.setString(47, pojo.getCol47());
                ps.setString(48, pojo.getCol48());
                ps.setString(49, pojo.getCol49());
                ps.setString(50, pojo.getCol50());
                // c_iden comes from a sequence call per row, one round trip each, rather than from
                // the pojo.
                ps.setString(51, this.getSequenceNextNumber(conn, "sequ_m_monitor_log_detail_new"));
                ps.setString(52, pojo.getIdenRela());
                ps.setString(53, pojo.getTabName());
                ps.setInt(54, pojo.getDetailIndex());
                ps.setString(55, pojo.getMonitorState());
                ps.setString(56, pojo.getBizDate());
                ps.setString(57, pojo.getMonitorDesc());
                // Audit state is bound as a string into n_check_state, matching the string form
                // the pojo carries.
                ps.setString(58, pojo.getAuditState());
                ps.setString(59, pojo.getOperUser());
                ps.setString(60, pojo.getAuditDate());

                iter.remove();
                i++;
                ps.addBatch();
                // With 2500 rows, batches run at 1000 and 2000, and the final executeBatch sends
                // the remaining 500. With exactly 2000 rows, that final call runs an empty batch.
                if (i == 1000) {
                    i = 0;
                    ps.executeBatch();
                }
            }
            ps.executeBatch();
            ps.clearParameters();
            ps.clearBatch();
            conn.commit();
            conn.setAutoCommit(true);
        } catch (Exception e) {
            throw new BusinessException("保存新日志数据失败!", e);
        } finally {
            StringUtil.clearStringBuffer(sqlBuffer);
            closeStatementFinal(ps);
            releaseConnection(conn);
        }
    }

    /**
     * 根据当前指标获取其下明细的结果描述预警信息<br />
     * 
     * @param indexCode
     *            指标代码
     * @return List<String>
     */
    public List<String> getDetailDesc(String indexCode) {
        // Returns every c_detail_desc registered for the index code in the description dictionary,
        // in the order the query returns them, or an empty list when none exist.
        List<String> detailDescList = new ArrayList<String>();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            String sql = "select c_detail_desc from t_s_monitor_desc_dict where c_index_code = ?";
            conn = this.loadNewConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, indexCode);
            rs = ps.executeQuery();

            while (rs.next()) {
                detailDescList.add(rs.getString("c_detail_desc"));
            }

            return detailDescList;
        } catch (Exception e) {
            throw new BusinessException("根据指标代码获取明细结果描述字典数据失败:", e);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(ps);
            releaseConnection(conn);
        }
    }

    /**
     * 根据查询条件分页查询<br />
     * 
     * @param paraMap
     *            参数
     * @param page
     *            分页参数
     * @param clazz
     *            传入类名
     * @return List<BasePojo>
     */
    @SuppressWarnings("unchecked")
    public List<BasePojo> querySpecialByConditionPage(HashMap<String, Object> paraMap,
            PageInation page, Class<?> clazz) {
        // Parameter names from getParaName decide both the SQL the builder produces and the values
        // bound. buildPagingSql wraps the query for the requested page before it is prepared.
        List<BasePojo> pojoList = new ArrayList<BasePojo>();

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        ResultSetTools rsTools = null;
        try {
            rsTools = new ResultSetTools(dbNameResolver, sqlbuilder);

            List<String> paraNameList = getParaName(paraMap);
            conn = this.loadNewConnection();
            sql = new MonitorLogDetailNewSqlBuilder().getSpecialQuerySql(paraNameList);
            sql = this.buildPagingSql(sql, page);

            pstmt = conn.prepareStatement(sql);

            // When SqlUtil reports a search-type value, the last name is dropped before binding,
            // so it takes no parameter position.
            if (SqlUtil.isSearchTypeValueExists(paraNameList)) {
                paraNameList.remove(paraNameList.size() - 1);
            }

            if (sql.indexOf("?") > -1) {
                int index = 1;
                for (String valueFieldName : paraNameList) {
                    // These three names are skipped without advancing index, so the builder's SQL
                    // must not contain placeholders for them.
                    if ("N_CHECK_STATE".equals(valueFieldName) || "QUERY_SOURCE".equals(valueFieldName) || "N_AUTHORG".equals(valueFieldName)) {
                        continue;
                    }
                    if (valueFieldName.startsWith("ARRAY_")) {
                        // Every ARRAY_ value is sent through String.valueOf, so a missing value
                        // turns into the text "null" before sqlOverLongCondition splits it into an
                        // array.
                        pstmt.setArray(
                                index,
                                OraDbTool.newInstance().sqlOverLongCondition(
                                        String.valueOf(paraMap.get(valueFieldName)), conn));
                    } else {
                        Object paraValue = paraMap.get(valueFieldName);
                        // A java.util.Date is rewrapped as java.sql.Date from its millisecond time
                        // for setDate; any other value goes through setObject unchanged.
                        if (paraValue instanceof Date) {
                            java.sql.Date dateValue = new java.sql.Date(
                                    ((Date) paraValue).getTime());
                            pstmt.setDate(index, dateValue);
                        } else {
                            pstmt.setObject(index, paraValue);
                        }
                    }
                    index++;
                }
            }

            rs = pstmt.executeQuery();
            // One instance is built only to read the property descriptors once, so clazz needs a
            // no-argument constructor and must be a BasePojo.
            BasePojo pojo = (BasePojo) clazz.newInstance();
            PropertyDescriptor[] props = PojoUtils.getPropertyDescriptors(pojo);

            while (rs.next()) {
                // Each row is mapped by setResultSet with the shared descriptors, then
                // getConvertKey runs on the new object before it is added.
                BasePojo t = this.setResultSet(rsTools, rs, clazz, props);
                this.getConvertKey(props, t);
                pojoList.add(t);
            }
        } catch (Exception ex) {
            // Failures become a DataAccessException whose message carries the cause's text, unlike
            // the BusinessException used elsewhere in this class.
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }

        return pojoList;
    }

    /**
     * Counts rows for the same conditions as querySpecialByConditionPage, skipping the same names
     * in the same way, so totals match the pages; the count SQL is not wrapped for paging.
     */
    @SuppressWarnings("unchecked")
    public int querySpecialByConditionCount(HashMap<String, Object> paraMap) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        int recCount = 0;

        try {
            List<String> paraNameList = this.getParaName(paraMap);
            conn = this.loadNewConnection();
            sql = new MonitorLogDetailNewSqlBuilder().getSpecialQueryCountSql(paraNameList);

            pstmt = conn.prepareStatement(sql);

            if (SqlUtil.isSearchTypeValueExists(paraNameList)) {
                paraNameList.remove(paraNameList.size() - 1);
            }

            // Binding is skipped when the count SQL has no placeholder, which happens when no
            // bindable parameter names were supplied.
            if (sql.indexOf("?") > -1) {
                int index = 1;
                Object paraValue = null;
                for (String valueFieldName : paraNameList) {
                    if ("N_CHECK_STATE".equals(valueFieldName) || "QUERY_SOURCE".equals(valueFieldName) || "N_AUTHORG".equals(valueFieldName)) {
                        continue;
                    }
                    if (valueFieldName.startsWith("ARRAY_")) {
                        pstmt.setArray(
                                index,
                                OraDbTool.newInstance().sqlOverLongCondition(
                                        String.valueOf(paraMap.get(valueFieldName)), conn));
                    } else {
                        paraValue = paraMap.get(valueFieldName);
                        if (paraValue instanceof Date) {
                            java.sql.Date dateValue = new java.sql.Date(
                                    ((Date) paraValue).getTime());
                            pstmt.setDate(index, dateValue);
                        } else {
                            pstmt.setObject(index, paraValue);
                        }
                    }
                    index++;
                }
            }

            rs = pstmt.executeQuery();
            // The count comes from the first column of the last row read; with no rows it stays 0.
            while (rs.next()) {
                recCount = rs.getInt(1);
            }
        } catch (Exception ex) {
            throw new DataAccessException("条件查询失败：" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }

        return recCount;
    }

}
