/*
 * Persists monitoring-index results into T_M_MONITOR_LOG and its detail stores, clears old,
 * repeated or orphaned log data, and answers queries over logs and confirmation records.
 * saveMonitorIndexLog turns each MonitoringResult into a MonitorLog and inserts it. It then hands
 * detail and sub-detail saving to two services, and copies a stored confirmation onto the new row
 * when every detail is already checked. clearMonitorLog either deletes through SQL subqueries or,
 * when NoSQL is enabled, collects C_IDEN values and passes them to the detail services before
 * deleting log rows. List parameters are bound as collections through OraDbTool and the table(?)
 * syntax, and the daily-latest queries must bind in the order the SQL builder lays out its
 * placeholders.
 */
package com.brabelor.uco.monitor.monitorIndex.dao;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.mvc.biz.BusinessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.nosql.config.NoSqlConfig;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorLog;
import com.brabelor.uco.monitor.summary.pojo.MonitorConfirmRecord;
import com.brabelor.uco.monitor.summary.service.IMonitoringSubDetailService;
import com.brabelor.uco.monitor.summary.service.impl.MonitoringSubDetailService;
import com.brabelor.uco.monitor.support.index.MonitoringResult;
import com.brabelor.uco.monitor.support.monitorLog.service.IMonitorLogDetailNewService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Data access for monitor log rows. Each public method opens its own connection with
 * loadNewConnection and releases it in finally, while updateMonitorLogConfirmData works on the
 * caller's connection so its update joins the caller's transaction.
 */
public class MonitorLogDao extends GeneralDao{
	
	/**
	 * Rule codes for clearMonitorLog's type argument. Only the history and invalid codes are
	 * compared there; any other value, the repeat code included, falls to the duplicate-cleanup
	 * branch.
	 */
	private static final String CLEAR_HISTORY = "0";
    private static final String CLEAR_REPEAT = "1";
    private static final String CLEAR_INVALID = "2";
	
	/**
	 * 构造函数
	 * @param pool
	 * @param sql
	 */
	public MonitorLogDao(DbPool pool,SQLBuilder sql){
		super(pool,sql);
		// The cast throws ClassCastException unless the builder is a MonitorLogSqlBuilder, and the
		// daily-latest queries rely on that type to build their SQL.
		this.sqlbuilder = (MonitorLogSqlBuilder)sql;
	}

	/**
     * 保存监控指标计算结果
     */
    public void saveMonitorIndexLog(List<MonitoringResult> monitoringResults) {
        // Declared outside the loop so the per-item catch can log the index, port, date and
        // execute id of the result whose save failed.
        Connection conn = null;
        MonitorLog monitorLog = null;
        try {
            // Both services are looked up once per call and reused for every result in the list.
            IMonitorLogDetailNewService detailNewService = (IMonitorLogDetailNewService) YssServiceFactory.getInstance()
                .createService(IMonitorLogDetailNewService.class);
            IMonitoringSubDetailService service = (IMonitoringSubDetailService) YssServiceFactory.getInstance()
                .createService(IMonitoringSubDetailService.class);
            
            // One connection with auto-commit turned off, so each result's log insert and its
            // optional confirmation update are committed or rolled back together.
            conn = loadNewConnection();
            //开启事务
            conn.setAutoCommit(false);
            // An explicit iterator lets each saved result be removed from the caller's list. After
            // a normal run, the list keeps only the results whose save threw, which the caller can
            // inspect or retry.
            Iterator<MonitoringResult> iter = monitoringResults.iterator();
            while (iter.hasNext()) {
                // Per-item try: a failure rolls back only this result's work on conn and the loop
                // goes on with the next result, so one bad result does not stop the batch.
                try {
                    MonitoringResult monitoringResult = iter.next();
                    monitorLog = this.buildMonitorLog(monitoringResult);
                    // The generated id links the log row to its detail and sub-detail records and
                    // is the key of the later confirmation update.
                    String id = insertReturnId(monitorLog, conn);
                    
                    // Details are saved before the all-checked test below, so that test sees the
                    // details of this very result.
                    detailNewService.saveLogDetailNew(id, monitoringResult);
                    service.saveSubDetail(id,monitoringResult.getSubDetailList());
                    //汇总结果保存后，判断是否明细全部确认，全部是确认状态则保存时也自动同步确认状态，主结果不需要再进行确认动作
                    if(detailNewService.isAllDetailCheckedById(id)){
                    	//获取组合、指标的确认记录，同步相关确认信息
                    	updateMonitorLogConfirmData(monitoringResult,id,conn);
                    }
                    // Removal marks the result as handled, and the commit that follows makes this
                    // result's log row permanent before the next one starts.
                    iter.remove();
                    //一个一个提交
                    conn.commit();
                } catch(Exception ex) {
                    try {
                        // Rollback undoes only statements run on conn. A rollback failure is
                        // logged and does not stop the loop.
                        conn.rollback();
                    } catch (Exception rollbackEx) {
                        logger.error("回滚监控日志失败!: " + rollbackEx);
                    }
                    // The message reads monitorLog, which holds the object built for the failing
                    // result once buildMonitorLog has run for it.
                    logger.error("执行ID: " + monitorLog.getExcuteId()+", 指标: " 
                        + monitorLog.getC_INDEX_NAME() + "[" + monitorLog.getC_INDEX_CODE() + "]" + ", 组合: " 
                        + monitorLog.getC_PORT_CODE() + ", 日期: " 
                        + monitorLog.getD_MONITOR() + " 保存监控日志失败!: " + ex);
                }
            }
            //设置自动提交
            conn.setAutoCommit(true);
        } catch (Exception ex) {
            // Failures outside the loop (service lookup, opening the connection, switching
            // auto-commit) are logged and not rethrown, so callers learn of them only through the
            // results left in their list.
            logger.error("保存监控日志失败!:" + ex);
        } finally {
            // Runs on every path, including after an outer failure, so the connection is always
            // handed back.
            releaseConnection(conn);
        }
    }
    
    /**
     * 创建log对象
     * @param monitoringResult
     * @return 监控日志对象
     */
    private MonitorLog buildMonitorLog(MonitoringResult monitoringResult) {
        // Copies the result's fields one to one. Audit state 0 is the unchecked value:
        // getUnConfirmResult selects n_check_state = 0, and both confirmation updates set it to 1.
        MonitorLog monitorLog = new MonitorLog();
        monitorLog.setC_INDEX_CODE(monitoringResult.getId());
        monitorLog.setC_INDEX_NAME(monitoringResult.getBizName());
        monitorLog.setC_PORT_CODE(monitoringResult.getPortCode());
        monitorLog.setC_EXE_RESULT(monitoringResult.getOperResult());
        monitorLog.setD_MONITOR(monitoringResult.getBizDate());
        monitorLog.setAuditState(0);
        monitorLog.setModifier(monitoringResult.getUpdateBy());
        // The modify date is the time of saving, not the business date of the result.
        monitorLog.setModifyDate(YssFun.formatDatetime(new Date()));
        monitorLog.setC_MONITOR_STATE(monitoringResult.getState());
        monitorLog.setC_TRIGGER_MODE(monitoringResult.getTriggerMode());
        monitorLog.setC_OTHER_PARAMETERS(monitoringResult.getOtherParams());
        monitorLog.setC_BIZ_PERIOD(monitoringResult.getBizPeriod());
        monitorLog.setC_TASK_CODE(monitoringResult.getTaskCode());
        monitorLog.setC_FUN_CODE(monitoringResult.getFunCode());
        monitorLog.setC_TARGET_CODE(monitoringResult.getTargetCode());
        monitorLog.setC_EXT_STR_1(monitoringResult.getExtraString_1());
        monitorLog.setC_EXT_STR_2(monitoringResult.getExtraString_2());
        monitorLog.setC_EXT_STR_3(monitoringResult.getExtraString_3());
        monitorLog.setD_EXT_DATE_1(monitoringResult.getExtraDate_1());
        monitorLog.setC_TARGET_CODE(monitoringResult.getTargetCode());
        // Port group code, process instance id, task instance id and execute id are carried
        // through so the daily-latest queries can filter on them.
        monitorLog.setC_PORT_CLS_CODE(monitoringResult.getPortClsCode()); //组合群
        monitorLog.setProcessInstId(monitoringResult.getProcessInstId()); //流程实例id
        monitorLog.setTaskInstId(monitoringResult.getTaskInstId()); //任务实例id
        monitorLog.setExcuteId(monitoringResult.getExecuteId());                //执行id
        return monitorLog;
    }
    
    /**
     * 清理监控指标日志数据
     * @param type 清理规则:0:历史数据;1:重复数据;2无效数据
     * @param date 日期
     * @return 清理规则
     */
    public String clearMonitorLog(String type, Date date) {
        // The connection is opened before the branch choice and released in the finally block of
        // whichever branch runs. Failures are rethrown as BusinessException with the rule named in
        // the message.
        Connection conn = loadNewConnection();
        IMonitorLogDetailNewService detailNewService = (IMonitorLogDetailNewService) YssServiceFactory.getInstance()
            .createService(IMonitorLogDetailNewService.class);
        MonitoringSubDetailService subDetailService = (MonitoringSubDetailService) YssServiceFactory.getInstance()
            .createService(IMonitoringSubDetailService.class);
        // Invalid data means detail and sub-detail records whose related id no longer exists in
        // T_M_MONITOR_LOG; the log table itself is not changed here.
        if (CLEAR_INVALID.equals(type)) {// 清理无效数据
        	// With NoSQL enabled the details live outside this database. Every log id is read into
        	// memory and the services delete all detail records not in that list, so memory use
        	// grows with the table size.
        	if (NoSqlConfig.getInstance().isEnable()) {
            	PreparedStatement pstmt = null;
                ResultSet rs = null;
            	String sql = "select C_IDEN from T_M_MONITOR_LOG";
                try {
                    pstmt = conn.prepareStatement(sql);
                    rs = pstmt.executeQuery();

                    List<String> ids = new ArrayList<>();
                    while (rs.next()) {
                        String id = rs.getString("C_IDEN");
                        ids.add(id);
                    }
                    // Detail records first, then sub-detail records, both kept only when their
                    // related id is in the loaded list.
                    detailNewService.deleteLogDetailNewFromNosqlNotIn(ids);
                    subDetailService.deleteSubDetailFromNosqlNotIn(ids);
                    logger.info("清理监控指标日志无效数据完成");
                } catch (Exception ex) {
                    throw new BusinessException("清理监控指标日志无效数据失败!", ex);
                } finally {
                    closeResultSetFinal(rs);
                    closeStatementFinal(pstmt);
                    releaseConnection(conn);
                }

            } else {
            // Relational form of the same rule. Each delete keeps rows whose C_IDEN_RELA still
            // matches a log row, and both deletes run on one connection before the commit.
            PreparedStatement pstmt1 = null;
            PreparedStatement pstmt2 = null;
            try {
                String delDetailSubSQL = " delete from T_M_MONITOR_LOG_DETAIL_SUB where " +
                    "C_IDEN_RELA not in ( " +
                    " select C_IDEN from T_M_MONITOR_LOG)";
                String delDetailLogSQL = " delete from T_M_MONITOR_LOG_DETAIL_NEW where " +
                    "C_IDEN_RELA not in ( " +
                    " select C_IDEN from T_M_MONITOR_LOG)";
                pstmt1 = conn.prepareStatement(delDetailSubSQL);
                pstmt1.executeUpdate();
                pstmt2 = conn.prepareStatement(delDetailLogSQL);
                pstmt2.executeUpdate();
                conn.commit();
                logger.info("清理监控指标日志无效数据完成");
            } catch (Exception ex) {
                throw new BusinessException("清理监控指标日志无效数据失败!", ex);
            } finally {
                closeStatementFinal(pstmt1);
                closeStatementFinal(pstmt2);
                releaseConnection(conn);
            }
            }
        } else if (CLEAR_HISTORY.equals(type)) {//清理历史数据
        	// History means logs whose D_MONITOR is strictly before date. For a date of day D,
        	// logs of day D minus one are removed and logs of day D itself are kept.
        	if (NoSqlConfig.getInstance().isEnable()) {
            	PreparedStatement pstmt = null;
                ResultSet rs = null;
                PreparedStatement pstmt3 = null;
                // The ids are read before any delete, because once the log rows are gone the NoSQL
                // detail records could no longer be matched to them.
                String sql = "select C_IDEN from T_M_MONITOR_LOG where D_MONITOR < ?";
                try {
                    pstmt = conn.prepareStatement(sql);
                    pstmt.setDate(1, DbFun.sqlDate(date));
                    rs = pstmt.executeQuery();

                    List<String> ids = new ArrayList<>();
                    while (rs.next()) {
                        String id = rs.getString("C_IDEN");
                        ids.add(id);
                    }
                    // NoSQL details are deleted before the log rows. If a service call throws, the
                    // log delete never runs and the ids stay available for a later retry.
                    detailNewService.deleteLogDetailNewFromNosqlIn(ids);
                    subDetailService.deleteSubDetailFromNosqlIn(ids);
                    String delLogSQL = "delete from T_M_MONITOR_LOG where D_MONITOR < ?";
                    pstmt3 = conn.prepareStatement(delLogSQL);
                    pstmt3.setDate(1, DbFun.sqlDate(date));
                    pstmt3.executeUpdate();
                    conn.commit();
                    logger.info("清理监控指标日志历史数据完成");
                } catch (Exception ex) {
                    throw new BusinessException("清理监控指标日志历史数据失败!", ex);
                } finally {
                    closeResultSetFinal(rs);
                    closeStatementFinal(pstmt);
                    closeStatementFinal(pstmt3);
                    releaseConnection(conn);
                }

            } else {
            PreparedStatement pstmt1 = null;
            PreparedStatement pstmt2 = null;
            PreparedStatement pstmt3 = null;
            try {
                // Child tables are cleared first because their subqueries find the ids through the
                // log rows. Deleting T_M_MONITOR_LOG first would leave the children unmatched and
                // they would survive as invalid data.
                String delDetailSubSQL = " delete from T_M_MONITOR_LOG_DETAIL_SUB where " +
                    "C_IDEN_RELA in ( " +
                    " select C_IDEN from T_M_MONITOR_LOG where D_MONITOR < ?)";
                String delDetailLogSQL = " delete from T_M_MONITOR_LOG_DETAIL_NEW where " +
                        "C_IDEN_RELA in ( " +
                        " select C_IDEN from T_M_MONITOR_LOG where D_MONITOR < ?)";
                String delLogSQL = "delete from T_M_MONITOR_LOG where D_MONITOR < ?";
                pstmt1 = conn.prepareStatement(delDetailSubSQL);
                pstmt1.setDate(1, DbFun.sqlDate(date));
                pstmt1.executeUpdate();
                pstmt2 = conn.prepareStatement(delDetailLogSQL);
                pstmt2.setDate(1, DbFun.sqlDate(date));
                pstmt2.executeUpdate();
                pstmt3 = conn.prepareStatement(delLogSQL);
                pstmt3.setDate(1, DbFun.sqlDate(date));
                pstmt3.executeUpdate();
                conn.commit();
                logger.info("清理监控指标日志历史数据完成");
            } catch (Exception ex) {
                throw new BusinessException("清理监控指标日志历史数据失败!", ex);
            } finally {
                closeStatementFinal(pstmt1);
                closeStatementFinal(pstmt2);
                closeStatementFinal(pstmt3);
                releaseConnection(conn);
            }
            }
        } else {// 清理重复数据

            if (NoSqlConfig.getInstance().isEnable()) {
            	PreparedStatement pstmt = null;
                PreparedStatement pstmt3 = null;
                ResultSet rs = null;
                String sql = "select C_IDEN from (" +
                            "    select C_IDEN, " +
                            "           ROW_NUMBER() over(partition by C_PORT_CODE, C_INDEX_CODE, D_MONITOR, C_TASK_CODE " +
                            "                             order by C_UPDATE_TIME desc) as row_seq " +
                            "   from T_M_MONITOR_LOG";
                // A null date ranks the whole table. A given date limits ranking to logs on or
                // after it, and because D_MONITOR is a partition key this affects only whole
                // groups, never part of one.
                if(date != null){
                	sql += " where D_MONITOR >= ?";
                }
                // This parenthesis closes the inline view, and the outer filter keeps the
                // non-newest rows. The single parameter is bound only when date is not null,
                // matching the optional placeholder.
                sql += " )";
                sql += " where row_seq != 1";
                try {
                    pstmt = conn.prepareStatement(sql);
                    if(date != null){
                    	pstmt.setDate(1, DbFun.sqlDate(date));
                    }
                    rs = pstmt.executeQuery();

                    List<String> ids = new ArrayList<>();
                    while (rs.next()) {
                        String id = rs.getString("C_IDEN");
                        ids.add(id);
                    }
                    // Details of the duplicate ids are removed from NoSQL before the log rows, so
                    // a service failure leaves the duplicates in place to be found again.
                    detailNewService.deleteLogDetailNewFromNosqlIn(ids);
                    subDetailService.deleteSubDetailFromNosqlIn(ids);
                    // The delete repeats the same ranking instead of using the loaded ids, so it
                    // must keep the same partition, ordering and date filter as the select above.
                    String delLogSQL = "delete from T_M_MONITOR_LOG where C_IDEN in ( " +
                            "select C_IDEN from (" +
                            "    select C_IDEN, " +
                            "            ROW_NUMBER() over(partition by C_PORT_CODE, C_INDEX_CODE, D_MONITOR, C_TASK_CODE " +
                            "                              order by C_UPDATE_TIME desc) as row_seq " +
                            "    from T_M_MONITOR_LOG";
                    if(date != null){
                    	delLogSQL += " where D_MONITOR >= ?";
                    }
                    delLogSQL += " )";
                    delLogSQL += " where row_seq != 1)";
                    pstmt3 = conn.prepareStatement(delLogSQL);
                    if(date != null){
                    	pstmt3.setDate(1, DbFun.sqlDate(date));
                    }
                    pstmt3.executeUpdate();
                    conn.commit();
                    logger.info("清理监控指标日志重复数据完成");
                } catch (Exception ex) {
                    throw new BusinessException("清理监控指标日志重复数据失败!", ex);
                } finally {
                    closeResultSetFinal(rs);
                    closeStatementFinal(pstmt);
                    closeStatementFinal(pstmt3);
                    releaseConnection(conn);
                }

            } else {
            PreparedStatement pstmt1 = null;
            PreparedStatement pstmt2 = null;
            PreparedStatement pstmt3 = null;
            try {
                // All three statements repeat the ranking. The two child deletes run while the
                // duplicate log rows still exist; if the log delete ran first, every remaining row
                // would rank 1 and the children of removed duplicates would match nothing.
                String delDetailSubSQL = " delete from T_M_MONITOR_LOG_DETAIL_SUB t where " +
                    "C_IDEN_RELA in ( " +
                    "select C_IDEN from (" +
                    "    select C_IDEN, " +
                    "            ROW_NUMBER() over(partition by C_PORT_CODE, C_INDEX_CODE, D_MONITOR, C_TASK_CODE " +
                    "                              order by C_UPDATE_TIME desc) as row_seq " +
                    "    from T_M_MONITOR_LOG";
                if(date != null){
                	delDetailSubSQL += " where D_MONITOR >= ?";
                }
                delDetailSubSQL += " )";
                delDetailSubSQL += " where row_seq != 1)";
                String delDetailLogSQL = " delete from T_M_MONITOR_LOG_DETAIL_NEW t where " +
                    "C_IDEN_RELA in ( " +
                    "select C_IDEN from (" +
                    "    select C_IDEN, " +
                    "            ROW_NUMBER() over(partition by C_PORT_CODE, C_INDEX_CODE, D_MONITOR, C_TASK_CODE " +
                    "                              order by C_UPDATE_TIME desc) as row_seq " +
                    "    from T_M_MONITOR_LOG";
                if(date != null){
                	delDetailLogSQL += " where D_MONITOR >= ?";
                }
                delDetailLogSQL += " )";
                delDetailLogSQL += " where row_seq != 1)";
                String delLogSQL = "delete from T_M_MONITOR_LOG where C_IDEN in ( " +
                    "select C_IDEN from (" +
                    "    select C_IDEN, " +
                    "            ROW_NUMBER() over(partition by C_PORT_CODE, C_INDEX_CODE, D_MONITOR, C_TASK_CODE " +
                    "                              order by C_UPDATE_TIME desc) as row_seq " +
                    "    from T_M_MONITOR_LOG";
                if(date != null){
                	delLogSQL += " where D_MONITOR >= ?";
                }
                delLogSQL += " )";
                delLogSQL += " where row_seq != 1)";
                // Each statement carries at most one placeholder, so each is bound at index 1 and
                // only when date is not null.
                pstmt1 = conn.prepareStatement(delDetailSubSQL);
                if(date != null){
                	pstmt1.setDate(1, DbFun.sqlDate(date));
                }
                pstmt1.executeUpdate();
                pstmt2 = conn.prepareStatement(delDetailLogSQL);
                if(date != null){
                	pstmt2.setDate(1, DbFun.sqlDate(date));
                }
                pstmt2.executeUpdate();
                pstmt3 = conn.prepareStatement(delLogSQL);
                if(date != null){
                	pstmt3.setDate(1, DbFun.sqlDate(date));
                }
                pstmt3.executeUpdate();
                conn.commit();
                logger.info("清理监控指标日志重复数据完成");
            } catch (Exception ex) {
                throw new BusinessException("清理监控指标日志重复数据失败!", ex);
            } finally {
                closeStatementFinal(pstmt1);
                closeStatementFinal(pstmt2);
                closeStatementFinal(pstmt3);
                releaseConnection(conn);
            }
            }
        }
        // Returns the rule code it was given, unchanged.
        return type;
    }
    
    /**
     * 根据IDs获取监控日志信息集
     * @param IDs
     * @return 监控日志信息集
     */
    public List<MonitorLog> getMonitorLogByIDs(List<String> IDs){
    	// Fills only port, index, monitor date and other parameters; other fields keep their
    	// defaults. A null list throws inside the try and surfaces as BusinessException.
    	List<MonitorLog> dataList = new ArrayList<MonitorLog>();
    	Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
			conn = this.loadNewConnection();
			String sql = "select C_PORT_CODE, C_INDEX_CODE, D_MONITOR, C_OTHER_PARAMETERS from T_M_MONITOR_LOG where C_IDEN in (select * from table(?))";
			pstmt = conn.prepareStatement(sql);
			// The copy turns the list's Object[] into a String[] so it can be bound as one
			// collection parameter, which avoids a long literal IN list.
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(Arrays.copyOf(IDs.toArray(), IDs.size(), String[].class),conn));
			rs = pstmt.executeQuery();
			while(rs.next()){
				MonitorLog monitorLog = new MonitorLog();
				monitorLog.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
				monitorLog.setC_INDEX_CODE(rs.getString("C_INDEX_CODE"));
				monitorLog.setD_MONITOR(rs.getDate("D_MONITOR"));
				monitorLog.setC_OTHER_PARAMETERS(rs.getString("C_OTHER_PARAMETERS"));
				dataList.add(monitorLog);
			}
		}catch(Exception ex){
			throw new BusinessException("查询监控日志信息出错!",ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return dataList;
    }
    
    /**
	 * 获取未确认的结果
	 * 
	 * @param ports 参与数据核对的组合信息
	 * @param indexs 参与数据核对的指标信息
	 * @param date 执行日期
	 * @return
	 */
    public List<MonitorLog> getUnConfirmResult(List<String> ports, List<String> indexs, Date date) {
	    	// Returns unchecked logs for the given indexes, ports and date whose monitor state
	    	// matches the index's c_result_confirm setting. Success requires Success; Warning
	    	// accepts Warning or Fail; Both accepts all three. The conditions on b in the where
	    	// clause drop index rows that have no matching log.
	    	List<MonitorLog> dataList = new ArrayList<MonitorLog>();
	    	Connection conn =null;
	    	PreparedStatement pstmt= null;
	    	ResultSet rs =null;
	    	
	    	StringBuffer buf = new StringBuffer();
	    	// Grouping returns one row per port, index, name, date, result text and updater, with
	    	// the latest update time of that group.
	    	buf.append(" select b.c_port_code,b.c_index_code,b.c_index_name,b.d_monitor,b.c_exe_result,max(b.c_update_time) c_update_time, c_update_by ")
	    	.append(" from t_m_index a left join t_m_monitor_log b on a.c_index_code = b.c_index_code                                  ")
			.append(" where a.c_index_code in (select * from table(?)) and b.c_port_code in (select * from table(?)) and b.d_monitor = ? ")
			.append(" and b.n_check_state = 0 and                                                                                      ")
		    .append(" ((a.c_result_confirm = 'Success' and b.c_monitor_state = 'Success') or                                           ")
			.append("  (a.c_result_confirm = 'Warning' and b.c_monitor_state in('Warning','Fail')) or                                  ")
			.append("  (a.c_result_confirm = 'Both' and b.c_monitor_state in('Success','Warning','Fail')))                             ")
			.append(" group by b.c_port_code,b.c_index_code,b.c_index_name,b.d_monitor,b.c_exe_result,c_update_by                       ");
	    	
			try{
				conn = loadNewConnection();
				pstmt = conn.prepareStatement(buf.toString());
				// Indexes are bound first and ports second, matching the order of the two table(?)
				// placeholders in the SQL.
				pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(indexs.toArray(new String[indexs.size()]), conn));
				pstmt.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(ports.toArray(new String[ports.size()]), conn));			
				// The date is matched exactly, so only logs of that one monitor day are returned.
				pstmt.setDate(3, YssFun.toSqlDate(date));
			    rs = pstmt.executeQuery();
			    while(rs.next()){
			    	    MonitorLog monitorLog = new MonitorLog();
			    	    monitorLog.setC_PORT_CODE(rs.getString("c_port_code"));
			    	    monitorLog.setC_INDEX_CODE(rs.getString("c_index_code"));
			    	    monitorLog.setC_INDEX_NAME(rs.getString("c_index_name"));
			    	    monitorLog.setD_MONITOR(rs.getDate("d_monitor"));
			    	    monitorLog.setC_EXE_RESULT(rs.getString("c_exe_result"));
			    	    // The modify date carries the group's latest update time, not a single
			    	    // row's value.
			    	    monitorLog.setModifyDate(rs.getString("c_update_time"));
			    	    monitorLog.setModifier(rs.getString("c_update_by"));
					dataList.add(monitorLog);
				}
			}catch(Exception ex){
				throw new BusinessException("查询监控日志信息出错!",ex);
			}finally{
				closeResultSetFinal(rs);
				closeStatementFinal(pstmt);
				releaseConnection(conn);
			}
			return dataList;
    }
    /**
     * 历史汇总结果查询
     * @param paraMap
     */
    public List<MonitorLog> getDailyLatestMonitorLog(HashMap<String, Object> paraMap) {
    	// The keys present in paraMap decide, through getParaName and the builder, which
    	// placeholders appear in the SQL. The binds below must follow the same order: START_DATE,
    	// END_DATE, INDEX_CODE, PORT_CODE, PORT_CODES, MONITOR_STATE, PROCESSINST_ID, NODEINST_ID,
    	// EXCUTE_ID.
    	List<MonitorLog> dataList = new ArrayList<MonitorLog>();
    	Connection conn =null;
    	PreparedStatement pstmt= null;
    	ResultSet rs =null;
    	boolean isPublic = false; //是否查询的公共指标
		try{
			conn = loadNewConnection();
    	    List<String> paraNameList = getParaName(paraMap);
    	    // A PORT_CODE of "N/A" marks a query on public indexes. The builder is told through
    	    // isPublic and no port array is bound; for example, with only START_DATE and PORT_CODE
    	    // "N/A", parameter 1 is the start date and nothing else is bound.
    	    if(paraMap.containsKey("PORT_CODE") && "N/A".equals(paraMap.get("PORT_CODE").toString())){
    	    	isPublic = true;
    	    }
			pstmt = conn.prepareStatement(((MonitorLogSqlBuilder)sqlbuilder).getDailyLatestMonitorLog(paraNameList,isPublic));
			int paraIndex = 1;
			if(paraMap.containsKey("START_DATE")){
				// Values are turned to strings before conversion, so a key present with a null
				// value throws and is reported as BusinessException.
				pstmt.setDate(paraIndex++, YssFun.toSqlDate(paraMap.get("START_DATE").toString()));
			}
			if(paraMap.containsKey("END_DATE")){
				pstmt.setDate(paraIndex++, YssFun.toSqlDate(paraMap.get("END_DATE").toString()));
			}
			if(paraMap.containsKey("INDEX_CODE")){
				// Uses the String overload of sqlOverLongCondition, which
				// doConfirmMonitorLogOnAllDetailConfirm feeds with a comma-joined list.
				pstmt.setArray(paraIndex++, OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("INDEX_CODE").toString(),conn));
			}	
			// Skipped for public queries so the parameter index stays in step with the SQL, which
			// then has no port placeholder.
			if(paraMap.containsKey("PORT_CODE") && !isPublic){
				pstmt.setArray(paraIndex++, OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("PORT_CODE").toString(),conn));
			}
			if(paraMap.containsKey("PORT_CODES")){
				pstmt.setArray(paraIndex++, OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("PORT_CODES").toString(),conn));
			}
			if(paraMap.containsKey("MONITOR_STATE")){
				pstmt.setArray(paraIndex++, OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("MONITOR_STATE").toString(),conn));
			}
			if(paraMap.containsKey("PROCESSINST_ID")){
				pstmt.setArray(paraIndex++, OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("PROCESSINST_ID").toString(), conn));
			}
			if(paraMap.containsKey("NODEINST_ID")){
				pstmt.setArray(paraIndex++, OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("NODEINST_ID").toString(), conn));
			}
			if(paraMap.containsKey("EXCUTE_ID")){
				pstmt.setArray(paraIndex++, OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("EXCUTE_ID").toString(), conn));
			}
		    rs = pstmt.executeQuery();
		    while(rs.next()){
		    	    MonitorLog monitorLog = new MonitorLog();
		    	    // Maps the full row, including check state, checker, check time and comment,
		    	    // for the history view.
		    	    monitorLog.setId(rs.getString("C_IDEN"));
		    	    monitorLog.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
		    	    monitorLog.setC_INDEX_CODE(rs.getString("C_INDEX_CODE"));
		    	    monitorLog.setC_INDEX_NAME(rs.getString("C_INDEX_NAME"));
		    	    monitorLog.setC_MONITOR_STATE(rs.getString("C_MONITOR_STATE"));
		    	    monitorLog.setD_MONITOR(rs.getDate("D_MONITOR"));
		    	    monitorLog.setC_BIZ_PERIOD(rs.getString("C_BIZ_PERIOD"));
		    	    monitorLog.setModifier(rs.getString("C_UPDATE_BY"));
		    	    monitorLog.setModifyDate(rs.getString("C_UPDATE_TIME"));
		    	    monitorLog.setC_EXE_RESULT(rs.getString("C_EXE_RESULT"));
		    	    monitorLog.setAuditState(rs.getInt("N_CHECK_STATE"));
				monitorLog.setOperator(rs.getString("C_CHECK_BY"));
				monitorLog.setAuditDate(rs.getString("C_CHECK_TIME"));
				monitorLog.setC_COMMENT(rs.getString("C_COMMENT"));
				monitorLog.setC_FUN_CODE(rs.getString("C_FUN_CODE"));
				monitorLog.setExcuteId(rs.getString("C_EXCUTEID"));
				dataList.add(monitorLog);
			}
		}catch(Exception ex){
			throw new BusinessException("查询监控日志信息出错!",ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return dataList;
    }
    
    /**
     * 历史汇总结果查询工作台获取数量
     * @param paraMap
     */
    public int getDailyLatestMonitorLogCount(HashMap<String, Object> paraMap) {
    	// Binding repeats getDailyLatestMonitorLog's order exactly and must change together with
    	// it and the builder's count SQL. The loop keeps the first column of the last row, and the
    	// count is 0 when no row returns.
    	int count = 0;
    	Connection conn =null;
    	PreparedStatement pstmt= null;
    	ResultSet rs =null;
    	boolean isPublic = false;
		try{
			conn = loadNewConnection();
    	    List<String> paraNameList = getParaName(paraMap);
    	    if(paraMap.containsKey("PORT_CODE") && "N/A".equals(paraMap.get("PORT_CODE").toString())){
    	    	isPublic = true;
    	    }
			pstmt = conn.prepareStatement(((MonitorLogSqlBuilder)sqlbuilder).getDailyLatestMonitorLogCount(paraNameList,isPublic));
			int paraIndex = 1;
			if(paraMap.containsKey("START_DATE")){
				pstmt.setDate(paraIndex++, YssFun.toSqlDate(paraMap.get("START_DATE").toString()));
			}
			if(paraMap.containsKey("END_DATE")){
				pstmt.setDate(paraIndex++, YssFun.toSqlDate(paraMap.get("END_DATE").toString()));
			}
			if(paraMap.containsKey("INDEX_CODE")){
				pstmt.setArray(paraIndex++, OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("INDEX_CODE").toString(),conn));
			}	
			if(paraMap.containsKey("PORT_CODE") && !isPublic){
				pstmt.setArray(paraIndex++, OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("PORT_CODE").toString(),conn));
			}
			if(paraMap.containsKey("PORT_CODES")){
				pstmt.setArray(paraIndex++, OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("PORT_CODES").toString(),conn));
			}
			if(paraMap.containsKey("MONITOR_STATE")){
				pstmt.setArray(paraIndex++, OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("MONITOR_STATE").toString(),conn));
			}
			if(paraMap.containsKey("PROCESSINST_ID")){
				pstmt.setArray(paraIndex++, OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("PROCESSINST_ID").toString(), conn));
			}
			if(paraMap.containsKey("NODEINST_ID")){
				pstmt.setArray(paraIndex++, OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("NODEINST_ID").toString(), conn));
			}
			if(paraMap.containsKey("EXCUTE_ID")){
				pstmt.setArray(paraIndex++, OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("EXCUTE_ID").toString(), conn));
			}
		    rs = pstmt.executeQuery();
		    while(rs.next()){
		    	   count = rs.getInt(1);
			}
		}catch(Exception ex){
			throw new BusinessException("查询监控日志数量出错!",ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return count;
    }
    
    /**
	 * 根据ID集合确认监控日志汇总结果
	 * @param idenList
	 * @param comment
	 * @return
	 */
	public boolean doConfirmMonitorLogOnAllDetailConfirm(List<String> idenList, String comment) {
		// Marks every given log as checked, with the logged-in user, the current time and the
		// comment. A failure is logged and not rethrown.
		boolean result = false;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			String userCode = YssContextFactory.getInstance()
					.getLogInfo().getLoggingUserCode();
			 conn = loadNewConnection();
	            String sql = "update T_M_MONITOR_LOG set N_CHECK_STATE = 1,"
	                + "C_CHECK_BY = ?,"
	                + "C_CHECK_TIME = ?,"
	                + "C_COMMENT = ? "
	                + "where C_IDEN in (select * from table(?)) ";
	            pstmt = conn.prepareStatement(sql);
	            pstmt.setString(1, userCode);
	            // The check time is stored as a formatted string, the same form buildMonitorLog
	            // uses for the modify date.
	            pstmt.setString(2, YssFun.formatDatetime(new Date()));
	            pstmt.setString(3, comment);
	            // The ids are joined with commas and passed to the String overload, which builds
	            // the collection for the table(?) placeholder.
	            pstmt.setArray(4, OraDbTool.newInstance().sqlOverLongCondition(
	            		StringUtil.join(",", idenList.toArray()), conn));
	            pstmt.executeUpdate();
	            result = true;
		} catch(Exception e) {
			LogManager.getLogger(getClass()).error("根据明细结果确认状态自动确认主结果失败", e);
			result = true;
		}   finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return result;
	}
	
    /**
     * 获取组合+指标+执行日期对应的确认记录
     * @param monitoringResult
     */
	public MonitorConfirmRecord getConfrimRecord(MonitoringResult monitoringResult) {
		// Looks up the saved confirmation for the result's index, port and business date on its
		// own connection. When several rows match, the last one read wins. Returns null when none
		// match or when the query fails, and the failure is only logged.
		MonitorConfirmRecord monitorConfirmRecord = null;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
        try {
        		String sql = "select * from t_s_monitor_confirm where c_index_code = ?"
        				+ " and c_port_code = ? and d_confirm_date = ?";
 	            conn = this.loadNewConnection();
 	            ps = conn.prepareStatement(sql);
 	            ps.setString(1, monitoringResult.getId());
 	            ps.setString(2, monitoringResult.getPortCode());
 	            ps.setDate(3, YssFun.toSqlDate(monitoringResult.getBizDate()));
 	            rs = ps.executeQuery();
 	            while (rs.next()){
 	            		monitorConfirmRecord = new MonitorConfirmRecord();
 	            		monitorConfirmRecord.setIndexCode(rs.getString("c_index_code"));
 	            		monitorConfirmRecord.setPortCode(rs.getString("c_port_code"));
 	            		monitorConfirmRecord.setConfirmDate(rs.getDate("d_confirm_date"));
 	            		monitorConfirmRecord.setComment(rs.getString("c_comment"));
 	            		monitorConfirmRecord.setConfirmBy(rs.getString("c_confirm_by"));
 	            		monitorConfirmRecord.setConfirmTime(rs.getString("c_confirm_time"));
 	            	}
 		} catch(Exception e) {
 			LogManager.getLogger(getClass()).error("获取历史确认记录失败", e);
		}   finally{
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
		return monitorConfirmRecord;
	}
	
    /**
     * 监控日志与确认记录信息同步
     * 汇总结果保存后，判断是否明细全部确认，全部是确认状态则保存时也自动同步确认状态，主结果不需要再进行确认动作
     * @param monitoringResult
     * @param iden
     * @param conn
     */
	private void updateMonitorLogConfirmData(MonitoringResult monitoringResult,String iden, Connection conn){
	    // Runs on the caller's connection and does not commit, so the update is committed or
	    // rolled back with the log insert in saveMonitorIndexLog. Errors are logged and swallowed,
	    // so the insert can still commit without the confirmation data.
	    PreparedStatement ps = null;
        try {
        		MonitorConfirmRecord monitorConfirmRecord = getConfrimRecord(monitoringResult);
        		// No stored confirmation means the new log stays unchecked and must be confirmed
        		// by hand.
        		if(monitorConfirmRecord == null){
        			return;
        		}
        		
        		// Copies the stored confirmation's comment, time and user rather than the current
        		// user and time, so the new log shows the original confirmation.
        		String sql = "update t_m_monitor_log set n_check_state = 1, "
        				+"c_comment = ?, "
 	            		+ "c_check_time = ?, "
 	            		+ "c_check_by = ? "
 	            		+ "where c_iden = ? ";
 	        
 	            ps = conn.prepareStatement(sql);
 	            ps.setString(1, monitorConfirmRecord.getComment());
 	            ps.setString(2, monitorConfirmRecord.getConfirmTime());
 	            ps.setString(3, monitorConfirmRecord.getConfirmBy());
 	            ps.setString(4, iden);
 	            ps.executeUpdate();
 		} catch(Exception e) {
 			LogManager.getLogger(getClass()).error("同步总览日志的确认信息失败", e);
		}   finally{
			closeStatementFinal(ps);
		}
	}
}
