/*
 * Reconciles cash-task amounts against posted asset-flow amounts for one portfolio over a date
 * range, per day and security. queryByCondition reads D_StartDate, D_EndDate and C_PORT_CODE. It
 * returns an empty list for a blank portfolio code; otherwise it passes its connection and the
 * result list to queryBalance, which appends one TaskFlowAssetCheck per row. queryByCondition owns
 * the connection and releases it, while queryBalance closes only its own statement and result set.
 * Failures are rethrown as DataAccessException.
 */
package com.brabelor.uco.pool.report.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.pool.report.pojo.TaskFlowAssetCheck;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 投资经理任务与资产流水核对表
 * 入参：@D_StartDate 报告期间-起始日期
		@D_EndDate 报告期间-终止日期
		@C_PORT_CODE 组合代码
 *
 */

public class TaskFlowAssetCheckDao extends GeneralDao {
	public TaskFlowAssetCheckDao(DbPool dbPool, SQLBuilder sqlBuilder) {
		super(dbPool, sqlBuilder);
	}

	/**
	 * 根据条件向数据库发送查询语句
	 */
	@Override
	public List<BasePojo> queryByCondition(HashMap<String, Object> paraMap,
			Class<?> clazz) {
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		Connection conn = null;
		try {
			// The connection is opened before the parameters are read, so every early return or
			// exception still goes through the finally block that releases it.
			conn = loadNewConnection();
			String beginDateString = paraMap.get("D_StartDate").toString(); //统计开始日期, 格式为：yyyy-MM-dd
			String endDateString = paraMap.get("D_EndDate").toString();      //统计结束日期, 格式为：yyyy-MM-dd
			String portCode = paraMap.get("C_PORT_CODE").toString();      //产品代码
			// With an empty code the query is skipped and the dates are never parsed, so a
			// malformed date goes unreported in that case.
			if (portCode.length() == 0) {
				return pojoList;
			}
			Date beginDate = new SimpleDateFormat("yyyy-MM-dd")
					.parse(beginDateString);
			Date endDate = new SimpleDateFormat("yyyy-MM-dd")
					.parse(endDateString);
			//根据日期与产品代码，核对任务金额与资产流水金额
			queryBalance(conn, portCode, beginDate, endDate, pojoList);
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			releaseConnection(conn);
		}
		return pojoList;
	}

	//根据时间区间与产品组合代码，按日期和证券汇总任务金额与资产流水金额并比对
	private void queryBalance(Connection conn, String portCode,
			Date beginDate, Date endDate, List<BasePojo> pojoList) {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			StringBuffer buffer = new StringBuffer();
			// Subquery aa sums task amounts per execution date and target security. Subquery bb
			// sums checked flows (n_check_state 1) from three trade tables. The full join keeps a
			// date and security found on only one side, nvl takes the key from whichever side
			// exists, and the final left join only adds the security name.
			buffer.append("select dd.*,cc.c_sec_name from ( ");
			buffer.append("select nvl(aa.d_exe,bb.d_trade)as d_trade,nvl(aa.c_sec_code_trg,bb.c_sec_code)as c_sec_code, ");
			buffer.append("  aa.n_money as task_money,bb.n_money as asset_money from (( ");
			// Sells count negative. For example, a buy of 100 and a sell of 30 on the same day and
			// security give a task amount of 70.
			buffer.append("   select t.d_exe,t.c_sec_code_trg,sum(t.n_money_exe * (case when t.c_dt_code in('LDXJY_SELL') then -1 else 1 end)) as n_money from t_d_ns_cash_task t ");
			buffer.append("          where t.c_dt_code in('LDXJY_SELL','LDXJY_BUY') AND T.C_SEC_CODE_TRG is not null ");
			buffer.append("          and t.c_port_code = ? and t.d_exe between ? and ? ");
			buffer.append("          group by d_exe,c_sec_code_trg ");
			buffer.append(" ) aa ");
			buffer.append("full join ");        
			buffer.append("(select d_trade,c_sec_code,sum(n_money) as n_money from ( ");
			buffer.append("  SELECT l.d_trade,l.c_sec_code,l.n_td_money ");
			// Flow signs mirror the task side: fund sells and redemptions, sale redemption
			// confirmations, and deposit subtypes CKTZ_DQ and CKTZ_ZQ count negative.
			buffer.append("   *(case when l.c_dt_code in('JJJY_SELL','JJJY_SH','JJJY_DF')then -1 else 1 end) as n_money FROM T_D_AC_TRADE_IVT l ");
			buffer.append("   where l.n_check_state =1 and l.c_port_code = ? and l.d_trade between ? and ?  ");
			buffer.append("  union all ");
			buffer.append("  SELECT s.d_trade,s.c_sec_code,s.n_td_money ");
			buffer.append("   *(case when s.c_dt_code in('CWSS_SHQR')then -1 else 1 end) FROM T_D_AC_TRADE_SALE s ");
			buffer.append("   where s.n_check_state =1 and s.c_dt_code in('CWSS_SGQR','CWSS_SHQR') and s.c_port_code = ? and s.d_trade between ? and ? ");
			buffer.append("  union all ");
			buffer.append("  SELECT d.d_trade,d.c_sec_code, d.n_td_money");
			buffer.append("   *(case when d.c_dv_type_sub in('CKTZ_DQ','CKTZ_ZQ')then -1 else 1 end) FROM T_D_AC_TRADE_DEP D ");
			buffer.append("  where d.n_check_state =1 and d.c_port_code = ? and d.d_trade between ? and ? ");
			buffer.append(")group by d_trade,c_sec_code)bb ");
			buffer.append("on aa.d_exe = bb.d_trade and aa.c_sec_code_trg = bb.c_sec_code))dd ");
			buffer.append("left join ");
			buffer.append("(select a.c_sec_code,a.c_sec_name from T_P_SV_SEC_BASE a)cc ");
			buffer.append("on cc.c_sec_code = dd.c_sec_code ");
			buffer.append("order by dd.d_trade");

			pstmt = conn.prepareStatement(buffer.toString());
			// The twelve parameters come in four groups of portfolio code, begin date and end
			// date, one group each for aa, the investment trades, the sales and the deposits, in
			// text order.
			pstmt.setString(1, portCode);
			pstmt.setDate(2, YssFun.toSqlDate(beginDate));
			pstmt.setDate(3, YssFun.toSqlDate(endDate));
			pstmt.setString(4, portCode);
			pstmt.setDate(5, YssFun.toSqlDate(beginDate));
			pstmt.setDate(6, YssFun.toSqlDate(endDate));
			pstmt.setString(7, portCode);
			pstmt.setDate(8, YssFun.toSqlDate(beginDate));
			pstmt.setDate(9, YssFun.toSqlDate(endDate));
			pstmt.setString(10, portCode);
			pstmt.setDate(11, YssFun.toSqlDate(beginDate));
			pstmt.setDate(12, YssFun.toSqlDate(endDate));
			rs = pstmt.executeQuery();
			TaskFlowAssetCheck taskCheck = null;
			while (rs.next()) {
				taskCheck = new TaskFlowAssetCheck();			
				taskCheck.setC_Date(YssFun.formatDate(rs.getDate("d_trade")));

				
				taskCheck
						.setC_Asset_Name(rs.getString("c_sec_name") == null ? "" : rs
								.getString("c_sec_name"));
				
				// Both amounts become strings with the pattern #,##0.00, and a null sum becomes an
				// empty string.
				taskCheck.setC_Asset_Money(rs.getBigDecimal("asset_money") == null ? ""
						: YssFun.formatNumber(
								rs.getBigDecimal("asset_money"), "#,##0.00"));
				
				taskCheck.setC_Task_Money(rs.getBigDecimal("task_money") == null ? ""
						: YssFun.formatNumber(
								rs.getBigDecimal("task_money"), "#,##0.00"));


				// The comparison uses the formatted strings, so amounts that differ only beyond
				// two decimals count as 一致. A side missing from the full join gives an empty
				// string, which does not match a formatted amount, so the row is marked 不一致.
				taskCheck.setC_Same(taskCheck.getC_Asset_Money().equals(taskCheck.getC_Task_Money()) ==true ?"一致":"不一致");

				pojoList.add(taskCheck);
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			// The connection is deliberately left open here because the caller releases it.
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
		}
	}

}
