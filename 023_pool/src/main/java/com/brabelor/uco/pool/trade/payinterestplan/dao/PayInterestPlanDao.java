/*
 * Reads and maintains the payment-interest plan rows of T_D_NS_TRADE_EN, together with the
 * interest-real rows in T_D_NS_INTEREST_REAL and the cash-apply rows in T_D_NS_CASH_APPLY that are
 * reached through them. Each method opens its own connection, turns auto-commit off, runs prepared
 * statements, and in finally closes the statement and result set and releases the connection;
 * failures are rethrown as DataAccessException. Saving first looks up the latest paid date and
 * drops new plans that end on or before it, then hands the rest to GeneralDao.insert. The delete
 * methods remove dependent rows before the plan rows that their subqueries read.
 */
package com.brabelor.uco.pool.trade.payinterestplan.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.pool.trade.payinterestplan.pojo.PayInterestPlan;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PayInterestPlanDao extends GeneralDao {

	/**
	 * Holds the same object as the builder passed to the superclass, kept with its concrete type
	 * so ResultSetTools can map result rows onto PayInterestPlan.
	 */
	private PayInterestPlanSqlBuilder buildSql = null;

	public PayInterestPlanDao(DbPool dbPool, SQLBuilder builder) {
		super(dbPool, builder);
		// The builder must be a PayInterestPlanSqlBuilder; any other SQLBuilder makes this cast
		// throw ClassCastException.
		buildSql = (PayInterestPlanSqlBuilder) builder;
	}

	/**
	 * 根据品种代码、供应商代码查询付息流水表，查看是否已经存在已付息证券
	 * 
	 * @param assetCode
	 *            品种代码
	 * @param tdCode
	 *            供应商代码
	 * @return 付息流水表的最大付息日期
	 */
	private Date queryInterestMaxDate(String assetCode, String tdCode) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Date date = null;
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			// MAX without GROUP BY returns exactly one row. Its value is null when the security
			// and supplier have no paid (N_INV_FACE > 0), non-DEBT row, so the method returns null
			// in that case.
			String sql = "select max(D_AI_END) as \"maxDate\" from T_D_NS_TRADE_EN where n_inv_face > 0 and C_SEC_CODE = ? and C_TD_NO = ?"
					+ " and C_DV_EN_TYPE <> 'DEBT'";
			ps = conn.prepareStatement(sql);
			ps.setString(1, assetCode);
			ps.setString(2, tdCode);
			rs = ps.executeQuery();
			while (rs.next()) {
				date = rs.getDate("maxDate");
			}
			conn.setAutoCommit(true);
			return date;
		} catch (Exception ex) {
			throw new DataAccessException(new StringBuilder("查询付息计划失败！")
					.append(ex.getMessage()).toString(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
	}

	/**
	 * 根据品种代码、供应商代码、本息起始日期、本息结束日期查询付息流水表
	 * 
	 * @param assetCode
	 *            品种代码
	 * @param tdCode
	 *            供应商代码
	 * @param begin
	 *            开始日期
	 * @param end
	 *            结束日期
	 * @return 付息流水集合
	 */
	public List<BasePojo> queryInterestPlans(String assetCode, String tdCode,
			Date begin, Date end) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ResultSetTools tools = new ResultSetTools(dbNameResolver,
				buildSql);
		final List<BasePojo> pojos = new ArrayList<>();
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			// Only rows lying wholly inside the window qualify: D_AI_BEGIN on or after begin and
			// D_AI_END on or before end. The dates are sent as yyyy-MM-dd strings and parsed back
			// by to_date, so any time of day on the arguments is dropped.
			String sql = "select t.* from T_D_NS_TRADE_EN t where t.C_SEC_CODE = ? and t.C_TD_NO = ?"
					+ " and t.D_AI_BEGIN >= to_date(?,'yyyy-mm-dd') and t.D_AI_END <= to_date(?,'yyyy-mm-dd')"
					+ " order by t.C_DV_EN_TYPE desc";
			ps = conn.prepareStatement(sql);
			ps.setString(1, assetCode);
			ps.setString(2, tdCode);
			ps.setString(3, DateUtil.dateToString(begin, "yyyy-MM-dd"));
			ps.setString(4, DateUtil.dateToString(end, "yyyy-MM-dd"));
			rs = ps.executeQuery();
			while (rs.next()) {
				// Each row becomes a PayInterestPlan. No match gives an empty list, never null.
				BasePojo pojo = tools.ResultToBeanGeneric(rs,
						PayInterestPlan.class);
				pojos.add(pojo);
			}
			conn.setAutoCommit(true);
			return pojos;
		} catch (Exception ex) {
			throw new DataAccessException(new StringBuilder("查询付息计划失败！")
					.append(ex.getMessage()).toString(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
	}

	/**
	 * Expects a non-empty list of PayInterestPlan: an empty list throws IndexOutOfBoundsException
	 * at list.get(0). Only the first element supplies the security and supplier codes for the
	 * paid-date lookup, so every element is filtered against that one date. The caller's list is
	 * modified in place.
	 */
	public void saveInterestPlans(List<BasePojo> list) {
		// 1、查询已付息最大日期
		Date date = queryInterestMaxDate(
				((PayInterestPlan) list.get(0)).getC_SEC_CODE(),
				((PayInterestPlan) list.get(0)).getC_TD_NO());
		// 2、对生成的付息计划进行判断，如果本息结束日期小于等于最大付息日期，则进行过滤
		for (int i = 0; i < list.size() && date != null; i++) {
			if (((PayInterestPlan) list.get(i)).getD_AI_END()
					.compareTo(date) <= 0) {
				// Removing shifts the next element into index i, and the decrement keeps it from
				// being skipped. Example: with plans ending on days 10, 20 and 30 and a latest
				// paid day of 20, the first two are removed and only the day-30 plan is inserted.
				list.remove(i);
				i--;
			}
		}

		// Filtering can empty the list; insert is called only when at least one row remains.
		if (list.size() > 0) {
			super.insert(list);
		}
	}

	/**
	 * Removes the unpaid (N_INV_FACE = 0) or DEBT plan rows of one portfolio, security and
	 * supplier. It first deletes the cash-apply and interest-real rows derived from that
	 * combination's plan rows. All statements share one transaction, which is committed after the
	 * last one.
	 */
	public void deleteInterestPlans(String assetCode, String tdCode,
			String portCode, String dtCode) {
		Connection conn = null;
		PreparedStatement ps = null;
		String sql = null;
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);

			// 入库待结算删除
			if ("ZCJY_ZR_HG".equals(dtCode)) {
				// Cash-apply rows have to go first because they are found through C_APPLY_IDEN of
				// the interest-real rows that the next statement deletes. Only cash-apply rows in
				// state AP_ARR are removed.
				sql = "delete from T_D_NS_CASH_APPLY where C_IDEN in (select C_APPLY_IDEN from T_D_NS_INTEREST_REAL where (C_INTEREST_IDEN"
						+ ",C_SEC_VAR_CODE,C_SEC_CODE) "
						+ "in (select ' ',C_SEC_VAR_CODE,C_SEC_CODE from T_D_NS_TRADE_EN where C_PORT_CODE = ? and C_SEC_CODE = ? and C_TD_NO = ? union "
						+ "select C_IDEN,C_SEC_VAR_CODE,C_SEC_CODE from T_D_NS_TRADE_EN where C_PORT_CODE = ? and C_SEC_CODE = ? and C_TD_NO = ? "
						+ " )) and C_DV_AP_STATE = 'AP_ARR'";
				ps = conn.prepareStatement(sql);
				ps.setString(1, portCode);
				ps.setString(2, assetCode);
				ps.setString(3, tdCode);
				ps.setString(4, portCode);
				ps.setString(5, assetCode);
				ps.setString(6, tdCode);
				ps.execute();
				// Each statement is closed before ps is reassigned, because the finally block
				// closes only the last one.
				this.closeStatementFinal(ps);
				// 1、删除已删除付息流水生成的付息实际数据
				sql = "delete from T_D_NS_INTEREST_REAL where (C_INTEREST_IDEN,C_SEC_VAR_CODE,C_SEC_CODE) "
						+ "in (select C_IDEN,C_SEC_VAR_CODE,C_SEC_CODE from T_D_NS_TRADE_EN where C_PORT_CODE = ? and C_SEC_CODE = ? and C_TD_NO = ?  "
						+ "union select ' ',C_SEC_VAR_CODE,C_SEC_CODE from  T_D_NS_TRADE_EN where C_PORT_CODE = ? and C_SEC_CODE = ? and C_TD_NO = ?) ";
				ps = conn.prepareStatement(sql);
				ps.setString(1, portCode);
				ps.setString(2, assetCode);
				ps.setString(3, tdCode);
				ps.setString(4, portCode);
				ps.setString(5, assetCode);
				ps.setString(6, tdCode);
				ps.execute();
				this.closeStatementFinal(ps);
			}
			// 非入库待结算删除付息流水走此逻辑
			else {
				// 1、删除已删除付息流水生成的付息实际数据
				sql = "DELETE FROM T_D_NS_CASH_APPLY WHERE C_IDEN IN "
						+ "(select C_APPLY_IDEN from T_D_NS_INTEREST_REAL where (C_INTEREST_IDEN,C_SEC_VAR_CODE,C_SEC_CODE) "
						+ "in (select C_IDEN,C_SEC_VAR_CODE,C_SEC_CODE from T_D_NS_TRADE_EN where C_PORT_CODE = ? and C_SEC_CODE = ? and C_TD_NO = ?)) and C_DV_AP_STATE = 'AP_ARR'";
				ps = conn.prepareStatement(sql);
				ps.setString(1, portCode);
				ps.setString(2, assetCode);
				ps.setString(3, tdCode);
				ps.execute();
				this.closeStatementFinal(ps);
				sql = "delete from T_D_NS_INTEREST_REAL where (C_INTEREST_IDEN,C_SEC_VAR_CODE,C_SEC_CODE) "
						+ "in (select C_IDEN,C_SEC_VAR_CODE,C_SEC_CODE from T_D_NS_TRADE_EN where C_PORT_CODE = ? and C_SEC_CODE = ? and C_TD_NO = ?)";
				ps = conn.prepareStatement(sql);
				ps.setString(1, portCode);
				ps.setString(2, assetCode);
				ps.setString(3, tdCode);
				ps.execute();
				this.closeStatementFinal(ps);
			}

			// 2、删除原有付息流水计划
			sql = "delete from T_D_NS_TRADE_EN where C_PORT_CODE = ? and C_SEC_CODE = ? and C_TD_NO = ? and (N_INV_FACE = 0 or C_DV_EN_TYPE = 'DEBT' )";
			ps = conn.prepareStatement(sql);
			ps.setString(1, portCode);
			ps.setString(2, assetCode);
			ps.setString(3, tdCode);
			ps.execute();
			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			throw new DataAccessException(new StringBuilder("删除付息计划失败！")
					.append(ex.getMessage()).toString(), ex);
		} finally {
			this.closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
	}

	/**
	 * @param assetCode
	 *            品种代码
	 * @param tdCode
	 *            供应商代码
	 * @param portCode
	 *            组合代码
	 */
	public void deleteInterestPlans(String assetCode, String tdCode,
			String portCode) {
		// Runs the same sequence as the four-argument overload's non-ZCJY_ZR_HG branch: AP_ARR
		// cash-apply rows, then interest-real rows, then unpaid or DEBT plan rows, committed
		// together.
		Connection conn = null;
		PreparedStatement ps = null;
		String sql = null;
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			// 1.2 删除已删除付息流水生成的付息实际数据
			sql = "DELETE FROM T_D_NS_CASH_APPLY WHERE C_IDEN IN (select C_APPLY_IDEN from T_D_NS_INTEREST_REAL where (C_INTEREST_IDEN,C_SEC_VAR_CODE,C_SEC_CODE) "
					+ "in (select C_IDEN,C_SEC_VAR_CODE,C_SEC_CODE from T_D_NS_TRADE_EN where C_PORT_CODE = ? and C_SEC_CODE = ? and C_TD_NO = ?)) and C_DV_AP_STATE = 'AP_ARR'";
			ps = conn.prepareStatement(sql);
			ps.setString(1, portCode);
			ps.setString(2, assetCode);
			ps.setString(3, tdCode);
			ps.execute();
			this.closeStatementFinal(ps);
			sql = "delete from T_D_NS_INTEREST_REAL where (C_INTEREST_IDEN,C_SEC_VAR_CODE,C_SEC_CODE) "
					+ "in (select C_IDEN,C_SEC_VAR_CODE,C_SEC_CODE from T_D_NS_TRADE_EN where C_PORT_CODE = ? and C_SEC_CODE = ? and C_TD_NO = ?)";
			ps = conn.prepareStatement(sql);
			ps.setString(1, portCode);
			ps.setString(2, assetCode);
			ps.setString(3, tdCode);
			ps.execute();
			this.closeStatementFinal(ps);
			// 2、删除原有付息流水计划
			sql = "delete from T_D_NS_TRADE_EN where C_PORT_CODE = ? and C_SEC_CODE = ? and C_TD_NO = ? and (N_INV_FACE = 0 or C_DV_EN_TYPE = 'DEBT' )";
			ps = conn.prepareStatement(sql);
			ps.setString(1, portCode);
			ps.setString(2, assetCode);
			ps.setString(3, tdCode);
			ps.execute();
			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			throw new DataAccessException(new StringBuilder("删除付息计划失败！")
					.append(ex.getMessage()).toString(), ex);
		} finally {
			this.closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
	}

	/**
	 * Deletes a portfolio's plan rows whose D_PLAN equals accDate exactly and whose variety code
	 * matches secVar as a LIKE pattern, so callers may pass % or _ wildcards. The cash-apply and
	 * interest-real deletes run first, then the plan rows, in one transaction.
	 */
	public void deleteInterestPlan(String portCode, Date accDate,
			String secVar) {
		Connection conn = null;
		PreparedStatement ps = null;
		String sql = null;
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			sql = "delete from T_D_NS_CASH_APPLY where C_IDEN in (select C_APPLY_IDEN from T_D_NS_INTEREST_REAL where (C_SEC_VAR_CODE,C_SEC_CODE) "
					+ "in (select 'FZ_FZ_%' as C_SEC_VAR_CODE, C_SEC_CODE from T_D_NS_TRADE_EN where C_PORT_CODE = ? and D_PLAN = ? and C_SEC_VAR_CODE like ?))";
			ps = conn.prepareStatement(sql);
			ps.setString(1, portCode);
			ps.setDate(2, YssFun.toSqlDate(accDate));
			ps.setString(3, secVar);
			ps.execute();
			this.closeStatementFinal(ps);
			// 1、删除已删除付息流水生成的付息实际数据
			sql = "delete from T_D_NS_INTEREST_REAL where (C_SEC_VAR_CODE,C_SEC_CODE) "
					+ "in (select 'FZ_FZ_%' as C_SEC_VAR_CODE, C_SEC_CODE from T_D_NS_TRADE_EN where C_PORT_CODE = ? and D_PLAN = ? and C_SEC_VAR_CODE like ?)";
			ps = conn.prepareStatement(sql);
			ps.setString(1, portCode);
			ps.setDate(2, YssFun.toSqlDate(accDate));
			ps.setString(3, secVar);
			ps.execute();
			this.closeStatementFinal(ps);
			// 2、删除原有付息流水计划
			sql = "delete from T_D_NS_TRADE_EN e where e.c_port_code = ?"
					+ "and e.d_plan = ?" + "and e.c_sec_var_code like ?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, portCode);
			ps.setDate(2, new java.sql.Date(accDate.getTime()));
			ps.setString(3, secVar);
			ps.execute();
			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			throw new DataAccessException(new StringBuilder("删除付息计划失败！")
					.append(ex.getMessage()).toString(), ex);
		} finally {
			this.closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
	}

	/**
	 * Removes the unpaid (N_INV_FACE = 0) plan rows of a security within one organization, across
	 * every portfolio and supplier. Interest-real and cash-apply rows are not touched here.
	 */
	public void deleteInterestPlan(String secCode, String orgCode) {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			String sql = "delete from T_D_NS_TRADE_EN where C_SEC_CODE = ? and N_INV_FACE = 0 and C_ORG_CODE = ?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, secCode);
			ps.setString(2, orgCode);
			ps.execute();
			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			throw new DataAccessException(new StringBuilder("删除付息计划失败！")
					.append(ex.getMessage()).toString(), ex);
		} finally {
			this.closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
	}

	/**
	 * Reads T_D_NS_TRADE rather than the plan table. It returns C_TD_NO for each row with
	 * N_CHECK_STATE = 1 and the given portfolio, variety and security. There is no DISTINCT, so a
	 * supplier code appears once per matching row, and no match gives an empty list.
	 */
	public List<String> queryTdNo(String portCode, String secCode,
			String secVarCode) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		final List<String> pojos = new ArrayList<>();
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			String sql = "select a.* from T_D_NS_TRADE a where a.n_check_state = 1 and a.c_port_code = ? and a.c_sec_var_code = ? and a.c_sec_code = ?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, portCode);
			ps.setString(2, secVarCode);
			ps.setString(3, secCode);
			rs = ps.executeQuery();
			while (rs.next()) {
				String c_TD_NO = rs.getString("C_TD_NO");
				pojos.add(c_TD_NO);
			}
			conn.setAutoCommit(true);
			return pojos;
		} catch (Exception ex) {
			// Unlike the other methods, the exception is wrapped without an added message.
			throw new DataAccessException(ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
	}
}
