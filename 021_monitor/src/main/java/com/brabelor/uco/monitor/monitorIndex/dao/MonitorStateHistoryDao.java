/*
 * Reads and writes the state-history table T_M_MONITOR_STATE_HIS, keyed by portfolio code, index
 * code and monitor date. Each method opens its own connection with loadNewConnection and runs one
 * prepared statement: once, once per map entry, or as a batch. It then closes the result set and
 * statement and releases the connection in finally. Failures are logged and swallowed, so queries
 * return whatever they filled so far and writes return without rethrowing. Calling delete and then
 * insert with the same MonitoringResult list replaces earlier rows for those keys instead of
 * adding more.
 */
package com.brabelor.uco.monitor.monitorIndex.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.monitor.support.index.MonitoringResult;
import com.brabelor.uco.monitor.support.util.MonitoringMapAndListUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 状态码-历史监控
 * 
 */
public class MonitorStateHistoryDao extends GeneralDao {

	public MonitorStateHistoryDao(DbPool dbPool, SQLBuilder sqlBuilder) {
		super(dbPool, sqlBuilder);
	}

	/**
	 * 按组合代码获取最后一次命中指定指标指定状态的日期
	 * @param portCodeList 组合代码列表
	 * @param bizDate 日期
	 * @param indexCode 指标代码
	 * @param stateCode 状态代码
	 * @return 组合代码/日期映射
	 */
	public Map<String, Date> getLatestAssStateMatchedDayByPortCodes(List<String> portCodeList, Date bizDate, String indexCode,
			String stateCode) {
		// A port with no matching row before bizDate is absent from the map, and if an error
		// occurs the map comes back empty or partly filled.
		Map<String, Date> result = new HashMap<>();

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = this.loadNewConnection();
			StringBuffer sb = new StringBuffer();
			sb.append("select C_PORT_CODE, MAX(D_MONITOR) as D_MONITOR ");
			sb.append("from T_M_MONITOR_STATE_HIS ");
			sb.append("where C_MONITOR_STATE_ADD = ? ");
			sb.append("and C_INDEX_CODE = ? ");
			// The port list is joined with commas and bound as one array parameter built by
			// OraDbTool, which table(?) expands into rows for the IN test.
			sb.append("and C_PORT_CODE in (select * from table(?)) ");
			// This is strictly earlier than bizDate, so a hit on bizDate itself is ignored. For
			// example, hits on days 1 and 5 with bizDate at day 5 give day 1.
			sb.append("and D_MONITOR < ? ");
			// MAX with group by yields one row per port, so result.put never overwrites an entry.
			sb.append("group by C_PORT_CODE ");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, stateCode);
			pstmt.setString(2, indexCode);
			pstmt.setArray(3, OraDbTool.newInstance()
					.sqlOverLongCondition(StringUtil.join(",", portCodeList), conn));
			pstmt.setDate(4, YssFun.toSqlDate(bizDate));
			rs = pstmt.executeQuery();
			while (rs.next()) {
				result.put(rs.getString("C_PORT_CODE"), rs.getDate("D_MONITOR"));
			}
		} catch (Throwable e) {
			LogManager.getLogger(this.getClass()).error("按组合获取最后一次命中指定指标指定状态的日期失败", e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}

		return result;
	}
	
	
    /**
     * 按组合代码获取最后一次命中指定指标的日期
     * @param portCodeList 组合代码列表
     * @param bizDate 日期
     * @param indexCode 指标代码
     * @return 组合代码/日期映射
     */
    public Map<String, Date> getExceptDayByPortCodes(List<String> portCodeList, Date bizDate, String indexCode) {
        // For each port this gives the latest 'Success' date up to bizDate, or the earliest 'Fail'
        // date if there is no Success. A port with neither is absent.
        Map<String, Date> result = new HashMap<>();

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = this.loadNewConnection();
            StringBuffer sb = new StringBuffer();
            // The FULL JOIN leaves one side null when a port appears in only one subquery, so NVL
            // takes the port code and date from whichever side exists. For example, Success on
            // days 2 and 6 plus Fail on days 1 and 4 gives day 6, and Fail only on days 3 and 5
            // gives day 3.
            sb.append(" SELECT  NVL(dd.c_port_code,xx.C_PORT_CODE) AS C_PORT_CODE, ");  
            sb.append("    NVL(dd.max_D_MONITOR,min_D_MONITOR) AS ISEXCEPTIONDATE  ");
            sb.append(" FROM        ");
            sb.append(" (select C_PORT_CODE,  MAX(D_MONITOR) as max_D_MONITOR  ");    
            sb.append("  from T_M_MONITOR_STATE_HIS  ");
            sb.append("  where C_MONITOR_STATE_ADD = 'Success'  ");  
            sb.append("   and C_INDEX_CODE = ?  "); 
            sb.append("  and C_PORT_CODE in (select * from table(?))  "); 
            // This bound is inclusive, unlike the strict < in
            // getLatestAssStateMatchedDayByPortCodes.
            sb.append("   and D_MONITOR <= ?  ");  
            sb.append(" \t\tgroup by C_PORT_CODE ) dd ");
            sb.append(" FULL JOIN     ");
            sb.append(" (select C_PORT_CODE,  MIN(D_MONITOR) as min_D_MONITOR  ");
            sb.append("   from T_M_MONITOR_STATE_HIS  ");
            sb.append("   where C_MONITOR_STATE_ADD = 'Fail'  ");
            sb.append("   and C_INDEX_CODE = ?  ");
            sb.append("   and C_PORT_CODE in (select * from table(?))  ");
            sb.append("   and D_MONITOR <= ?  ");
            sb.append(" \t\tgroup by C_PORT_CODE ) xx       ");
            sb.append(" ON xx.c_port_code = dd.c_port_code  ");
            pstmt = conn.prepareStatement(sb.toString());
            // Parameters 1–3 bind the Success subquery and 4–6 bind the Fail subquery in the same
            // order. The port array is built separately for each placeholder.
            pstmt.setString(1, indexCode);
            pstmt.setArray(2, OraDbTool.newInstance()
                    .sqlOverLongCondition(StringUtil.join(",", portCodeList), conn));
            pstmt.setDate(3, YssFun.toSqlDate(bizDate));
            pstmt.setString(4, indexCode);
            pstmt.setArray(5, OraDbTool.newInstance()
                    .sqlOverLongCondition(StringUtil.join(",", portCodeList), conn));
            pstmt.setDate(6, YssFun.toSqlDate(bizDate));
            rs = pstmt.executeQuery();
            while (rs.next()) {
                result.put(rs.getString("C_PORT_CODE"), rs.getDate("ISEXCEPTIONDATE"));
            }
        } catch (Throwable e) {
            LogManager.getLogger(this.getClass()).error("按组合获取最后一次命中指定指标的日期失败", e);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }

        return result;
    }
    

	/**
	 * 按组合代码获取历史监控结果中满足指定状态的日期列表
	 * @param portLatestMatchedDayMap 组合代码最新命中状态日期
	 * @param bizDate 日期
	 * @param indexCode 指标代码
	 * @return 组合代码/连续可执行日期（可能为空）列表映射
	 */
	public Map<String, List<Date>> getLatestContinuesDateListForPortCodes(Map<String, Date> portLatestMatchedDayMap, 
			Date bizDate, String indexCode) {
		// Both branches assign a fresh HashMap, so the method never returns null. An empty input
		// map returns an empty map without opening a connection.
		Map<String, List<Date>> result = null;

		if (portLatestMatchedDayMap.size() > 0) {
			result = new HashMap<>();

			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			try {
				conn = this.loadNewConnection();
				StringBuffer sb = new StringBuffer();
				sb.append("select D_MONITOR ");
				sb.append("from T_M_MONITOR_STATE_HIS ");
				sb.append("where C_PORT_CODE = ? ");
				sb.append("and C_INDEX_CODE = ? ");
				// The window runs from each port's boundary date up to bizDate, both inclusive,
				// and it has no state filter. For example, a boundary at day 3, bizDate at day 5
				// and rows on days 2 to 6 give days 5, 4 and 3.
				sb.append("and D_MONITOR >= ? ");
				sb.append("and D_MONITOR <= ? ");
				sb.append("order by D_MONITOR desc ");
				// The statement is prepared once and rebound for every port in the loop.
				pstmt = conn.prepareStatement(sb.toString());
				for (Map.Entry<String, Date> entry : portLatestMatchedDayMap.entrySet()) {
					String portCode = entry.getKey();
					Date boundaryDate = entry.getValue();
					pstmt.setString(1, portCode);
					pstmt.setString(2, indexCode);
					pstmt.setDate(3, YssFun.toSqlDate(boundaryDate));
					pstmt.setDate(4, YssFun.toSqlDate(bizDate));
					rs = pstmt.executeQuery();
					while (rs.next()) {
						// Each date goes to MonitoringMapAndListUtil under portCode, in the
						// descending order the query returns.
						MonitoringMapAndListUtil.tryPutValueIntoMapAsList(result, portCode, rs.getDate("D_MONITOR"));
					}
				}
			} catch (Throwable e) {
				LogManager.getLogger(this.getClass()).error("按组合代码获取历史监控结果中满足指定状态的日期列表失败", e);
			} finally {
				closeResultSetFinal(rs);
				closeStatementFinal(pstmt);
				releaseConnection(conn);
			}
		} else {
			result = new HashMap<>();
		}

		return result;
	}
	
	/**
	 * Removes one history row per result, matching port code, getBizCode as the index code, and
	 * bizDate.
	 */
	public void deleteStateHistoryByMonitoringResult(List<MonitoringResult> monitoringResultList) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = this.loadNewConnection();
			// With auto-commit off, the whole batch becomes visible through the single commit. If
			// the batch throws, commit is never reached and the error is only logged.
			conn.setAutoCommit(false);
			String sql = "delete from T_M_MONITOR_STATE_HIS where C_PORT_CODE = ? and C_INDEX_CODE = ? and D_MONITOR = ? ";
			pstmt = conn.prepareStatement(sql);
			for (MonitoringResult monitoringResult : monitoringResultList) {
				pstmt.setString(1, monitoringResult.getPortCode());
				pstmt.setString(2, monitoringResult.getBizCode());
				pstmt.setDate(3, YssFun.toSqlDate(monitoringResult.getBizDate()));
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			conn.commit();
		} catch (Throwable e) {
			LogManager.getLogger(this.getClass()).error("按最新监控结果删除历史监控记录失败", e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
	
	/**
	 * Adds one history row per result, with C_IDEN taken from SEQU_M_MONITOR_STATE_HIS. All rows
	 * are committed together by the single commit after the batch.
	 */
	public void insertStateHistoryByMonitoringResult(List<MonitoringResult> monitoringResultList) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			String sql = "insert into T_M_MONITOR_STATE_HIS(C_IDEN,C_PORT_CODE,C_INDEX_CODE,D_MONITOR,C_MONITOR_STATE,C_MONITOR_STATE_ADD,C_TASK_CODE) "
					+ "values(SEQU_M_MONITOR_STATE_HIS.nextVal,?,?,?,?,?,?) ";
			pstmt = conn.prepareStatement(sql);
			for (MonitoringResult monitoringResult : monitoringResultList) {
				pstmt.setString(1, monitoringResult.getPortCode());
				// getBizCode is stored as C_INDEX_CODE, the same mapping the delete uses.
				pstmt.setString(2, monitoringResult.getBizCode());
				pstmt.setDate(3, YssFun.toSqlDate(monitoringResult.getBizDate()));
				pstmt.setString(4, monitoringResult.getState());
				// When the additional state is null, the main state is stored instead. That lets
				// the 'Success'/'Fail' filters on C_MONITOR_STATE_ADD in the queries still match
				// such rows.
				pstmt.setString(5, monitoringResult.getAdditionalState() != null ? monitoringResult.getAdditionalState() : monitoringResult.getState());
				pstmt.setString(6, monitoringResult.getTaskCode());
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			conn.commit();
		} catch (Throwable e) {
			LogManager.getLogger(this.getClass()).error("按最新监控结果添加监控记录失败", e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
}
