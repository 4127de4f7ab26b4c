/*
 * Provides database access for combined payment instructions in t_c_cm_mgr and several side
 * tables. It allocates fax serial numbers per date, reads and updates flow state, send state, send
 * times and fax files, and keeps a history of memos. It also maintains the bank organisation
 * linked to an account and counts business rows that have no instruction yet. Most public methods
 * open a connection, run prepared SQL, and release the statement and connection in finally; a
 * failure is logged and rethrown as DataAccessException, except in
 * getBankMailZHZLMgr(String,String). Methods that take a comma list of ids bind it as one array
 * that the SQL reads through TABLE(?). saveOrUpdateOrg passes one connection to its private
 * helpers, and the updateById, insert and queryByIds overrides blank a fixed set of nine
 * properties.
 */
package com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.InvalidDataException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.uco.transfer.unifypay.mgr.util.FlowState;
import com.brabelor.uco.transfer.unifypay.support.pojo.HkzlMgr;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * Title: HkzlMgrDao
 * </p>
 * 综合指令DAO
 */
public class HkzlMgrDao extends GeneralDao {

	/**
	 * The same object as the SQLBuilder given to the constructor, held under its concrete type so
	 * that the order-number query, the history-memo insert and the two send-status updates it
	 * defines can be called.
	 */
	private HkzlMgrSqlBuilder mgrSqlBuilder = null;

	public HkzlMgrDao(DbPool dbPool, SQLBuilder builder) {
		super(dbPool, builder);
		// The cast fails with ClassCastException for any other SQLBuilder subtype, so the builder
		// passed in must be an HkzlMgrSqlBuilder.
		mgrSqlBuilder = (HkzlMgrSqlBuilder) builder;
	}

	/**
	 * 查询综合指令的综合指令流水号
	 * @param paraMap
	 * @return
	 */
	public String getOrdNum(HashMap<String, Object> paraMap) {
		// This value is returned when the counter query finds no row, so the first instruction of
		// a new counter period gets number 1.
		String ordnum = "1";

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		// Stays true until the commit below succeeds. endTransFinal in finally therefore learns
		// whether the transaction was left open by an exception.
		boolean bTrans = true;
		try {
			conn = this.loadNewConnection();
			// The read and the merge run in one transaction, so the number returned and the
			// counter stored in T_C_CM_MGR_NUM are committed together or not at all.
			conn.setAutoCommit(false);
			sql = mgrSqlBuilder.getOrdNumQuerySql();
			pstmt = conn.prepareStatement(sql);
			logger.debug(sql);

			String portCode = "";
			if (paraMap.get("C_PORT_CODE") != null) {
				portCode = paraMap.get("C_PORT_CODE").toString();
			}
			// Without D_ORD the date falls back to a fixed early date, so every call that omits it
			// reads and advances the same counter row.
			String d_ord = "1900-01-01";
			if (paraMap.get("D_ORD") != null) {
				d_ord = paraMap.get("D_ORD").toString();
			}
			// Both placeholders of the builder's counter query receive the same order date.
			pstmt.setDate(1, YssFun.toSqlDate(d_ord));
			pstmt.setDate(2, YssFun.toSqlDate(d_ord));
			rs = pstmt.executeQuery();
			// The stored counter plus one becomes the new number; for example, a stored 41 gives
			// "42". If several rows are returned, the last one read wins.
			while (rs.next()) {
				ordnum = String.valueOf(rs.getLong("N_ORD_NUM") + 1);
			}

			// The query statement is closed here because pstmt is reassigned to the merge, and
			// finally only closes whatever pstmt holds at the end.
			this.closeStatementFinal(pstmt);

			// Upserts the counter row. Its key date is the order date, or that date truncated to
			// the first day of its year when the FAXNO_SET parameter is ANNUALLY_SET1. Under that
			// setting one counter runs for the whole year instead of one per order date.
			StringBuffer buffer = new StringBuffer();
			buffer.append("merge into T_C_CM_MGR_NUM p using \n");
			buffer.append(" (select case C_PARAMS_VALUE when 'ANNUALLY_SET1' then trunc(?,'yyyy') else ? end D_ORD \n");
			buffer.append(
					" from T_S_UNIFYPAY_PARAMS where C_PARAMS_CODE='FAXNO_SET' and rownum=1) np\n");
			buffer.append("    on (np.d_ord = p.d_ord)\n");
			buffer.append("when matched then\n");
			buffer.append("update set p.n_ord_num = ?\n");
			buffer.append("when not matched then\n");
			// The insert gives no column list, so it relies on the table's column order: a single
			// space first, then the key date, then the new number.
			buffer.append("insert values(' ', case when 'ANNUALLY_SET1'=");
			buffer.append(
					"(select C_PARAMS_VALUE from  T_S_UNIFYPAY_PARAMS where C_PARAMS_CODE='FAXNO_SET' and rownum=1)");
			buffer.append(" then trunc(?,'yyyy') else ? end, ?)\n");
			pstmt = conn.prepareStatement(buffer.toString());
			// Placeholders 1 and 2 feed the USING clause, 3 the matched update, 4 and 5 the
			// insert's date expression and 6 the inserted number. Both numbers equal the value
			// this method returns.
			pstmt.setDate(1, YssFun.toSqlDate(d_ord));
			pstmt.setDate(2, YssFun.toSqlDate(d_ord));
			pstmt.setLong(3, Long.parseLong(ordnum));
			pstmt.setDate(4, YssFun.toSqlDate(d_ord));
			pstmt.setDate(5, YssFun.toSqlDate(d_ord));
			pstmt.setLong(6, Long.parseLong(ordnum));
			pstmt.executeUpdate();

			// Auto-commit is switched back on only after a successful commit. bTrans is cleared
			// last so that any earlier exception still reaches endTransFinal with true.
			conn.commit();
			conn.setAutoCommit(true);
			bTrans = false;

		} catch (Exception ex) {
			logger.log("查询失败", ex);
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			// Runs after the statement and result set are closed and before the connection is
			// released. The flag tells it whether the transaction was left uncommitted.
			this.endTransFinal(conn, bTrans);
			this.releaseConnection(conn);
		}
		return ordnum;
	}

	/**
	 * 根据传入查询条件查询历史备注/历史划款用途信息
	 * 查询条件包括 组合代码、款项类型、数据类型
	 *
	 * @param portCode
	 * @param payType
	 * @param dvType
	 * @return
	 */
	public List<String> getLastHisMemo(String portCode, String payType, String dvType) {
		List<String> retInfo = null;

		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			retInfo = new ArrayList<String>();

			conn = this.loadNewConnection();

			StringBuffer buf = new StringBuffer();
			// 查询sql
			buf.append(" SELECT distinct C_CENTENT FROM T_C_CP_MEMO_HISTORY WHERE C_DV_TYPE = ?  ");
			// payType and portCode are optional filters: null or blank widens the search. The same
			// two checks are repeated when binding, so the placeholder positions stay in step with
			// the text.
			if (payType != null && payType.trim().length() > 0) {
				buf.append(" AND C_PAY_TYPE = ? ");
			}
			if (portCode != null && portCode.trim().length() > 0) {
				buf.append(" AND C_PORT_CODE = ?");
			}

			pst = conn.prepareStatement(buf.toString());
			// index is the next placeholder position. dvType is always bound first because the
			// C_DV_TYPE condition is the only mandatory one.
			int index=1;
			pst.setString(index++, dvType);
			
			if (payType != null && payType.trim().length() > 0) {
				pst.setString(index++, payType);
			}
			if (portCode != null && portCode.trim().length() > 0) {
				pst.setString(index++, portCode);
			}
			rs = pst.executeQuery();

			// DISTINCT in SQL keeps values that differ only by surrounding spaces, so the values
			// are trimmed and deduplicated again here; null contents are skipped.
			while (rs.next()) {
				if (rs.getString("C_CENTENT") != null
						&& !retInfo.contains(rs.getString("C_CENTENT").trim())) {
					retInfo.add(rs.getString("C_CENTENT").trim());
				}
			}

			// Returning from inside try still runs finally, which closes the result set and
			// statement and releases the connection.
			return retInfo;

		} catch (Exception ex) {
			logger.log("查询历史备注或历史划款用途失败", ex);
			throw new DataAccessException("查询历史备注或历史划款用途失败", ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pst);
			this.releaseConnection(conn);
		}
	}

	/**
	 * 插入历史备注
	 *
	 * @param portCode
	 * @param payType
	 * @param dvType
	 * @param centent
	 *            注意此处备注和划款用途数据类型配对一致，无需判断到底是 备注还是 划款用途，统一处理
	 */
	public void insertHisMemo(String portCode, String payType, String dvType, String centent) {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		String sqlStr = "";
		try {
			conn = this.loadNewConnection();
			// The existence check and the insert share one transaction, so the insert only happens
			// if the check just saw no row.
			conn.setAutoCommit(false);
			// The duplicate check uses only content and data type. The same text already stored
			// under another pay type or portfolio is therefore not inserted again.
			sqlStr = "select C_CENTENT FROM T_C_CP_MEMO_HISTORY where C_CENTENT = ? and C_DV_TYPE = ? ";
			pst = conn.prepareStatement(sqlStr);
			pst.setString(1, centent);
			pst.setString(2, dvType);
			rs = pst.executeQuery();

			// Inserts only when the check found nothing. Parameters are bound as content, data
			// type, pay type and portfolio, the order the builder's insert statement expects.
			if (!rs.next()) {
				sqlStr = mgrSqlBuilder.getInsertHisMemoSql();
				pst = conn.prepareStatement(sqlStr);
				pst.setString(1, centent);
				pst.setString(2, dvType);
				pst.setString(3, payType);
				pst.setString(4, portCode);
				pst.executeUpdate();
			}
			// Commits even when nothing was inserted, which ends the transaction opened for the
			// check.
			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			logger.log("查询数据失败", ex);
			throw new DataAccessException("查询数据失败", ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pst);
			this.releaseConnection(conn);
		}
	}

	/**
	 * 更新发送状态
	 *
	 * @param id
	 * @param sendStauts
	 */
	public void updateSendStauts(String id, String sendStauts) {
		Connection conn = null;
		PreparedStatement pst = null;
		String sqlStr = "";
		try {
			conn = this.loadNewConnection();
			// 多个id时去掉末尾的分隔符后批量更新
			if (id.contains(",")) {
				sqlStr = mgrSqlBuilder.updateSendStatusSqlBatch();
				pst = conn.prepareStatement(sqlStr);
				pst.setString(1, sendStauts);
				// Only the last character is cut, so the batch branch expects a trailing comma;
				// for example, "a1,a2," becomes "a1,a2" before it is turned into the array. A
				// single id ending in a comma also takes this branch.
				pst.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(
						id.substring(0, id.length() - 1), conn));
			} else {
				// An id with no comma is updated by a plain equality match through the builder's
				// single-row statement.
				sqlStr = mgrSqlBuilder.updateSendStatusSql();
				pst = conn.prepareStatement(sqlStr);
				pst.setString(1, sendStauts);
				pst.setString(2, id);
			}

			pst.executeUpdate();
		} catch (Exception ex) {
			logger.log("发送状态更新失败", ex);
			throw new DataAccessException("发送状态更新失败", ex);
		} finally {
			this.closeStatementFinal(pst);
			this.releaseConnection(conn);
		}

	}

	/**
	 * Describe:根据综合指令传真编号获取流程状态
	 * 
	 * @param serialNo
	 * @return
	 */
	public String getStateBySerialNo(String serialNo) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String result = "";
		// Among rows with this serial number, the inner query sorts by numeric c_iden descending
		// and rownum = 1 keeps the first. to_number makes "10" rank above "9". The result is ""
		// when no row matches.
		String sql = "select a1.flowstate from (select flowstate from t_c_cm_mgr where c_serial_no = ? "
				+ "order by to_number(c_iden) desc) a1 where rownum=1";

		try {
			conn = this.loadNewConnection();
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, serialNo);

			rs = pstmt.executeQuery();
			while (rs.next()) {
				result = rs.getString(1);
			}
		} catch (Exception ex) {
			logger.log("数据查询失败", ex);
			throw new DataAccessException("数据查询失败", ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return result;
	}

	/**
	 * Describe:根据综合指令c_iden获取拆单的指令条数
	 * 
	 * @param id
	 * @return
	 */
	public String getSubIdCnt(String id) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int result = 0;
		// count(*) always returns one row, so the result is "0" when no instruction has c_iden_sub
		// equal to id, and the count as text otherwise.
		String sql = "select count(*) from t_c_cm_mgr where c_iden_sub=?";

		try {
			conn = this.loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, id);

			rs = pstmt.executeQuery();
			if (rs.next()) {
				result = rs.getInt(1);
			}
		} catch (Exception ex) {
			logger.log("数据查询失败", ex);
			throw new DataAccessException("数据查询失败", ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return String.valueOf(result);
	}

	/**
	 * Describe:根据综合指令id获取传真号
	 * 
	 * @param hkzlId
	 * @return
	 */
	public String getFaxById(String hkzlId) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String faxNo = "";
		// Reads C_VALUE from the relation table for this instruction. Only the first row returned
		// is used, and the result is "" when there is none.
		String sql = "select C_VALUE from T_C_CM_MGR_REAL where C_IDEN_REAL=?";

		try {
			conn = this.loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, hkzlId);

			rs = pstmt.executeQuery();
			if (rs.next()) {
				faxNo = rs.getString(1);
			}
		} catch (Exception ex) {
			logger.log("数据查询失败", ex);
			throw new DataAccessException("数据查询失败", ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return faxNo;
	}

	/**
	 * Describe:根据款项类型删除指令数据
	 * 
	 * @param portCode
	 * @param payType
	 * @param ordDate
	 * @return
	 */
	public String deleteByPayType(String portCode, String payType, String ordDate) {
		String result = "Fail";

		Connection conn = null;
		PreparedStatement pstmt = null;
		// FlowState.UNCONFIRM is written into the SQL text, so only instructions still in that
		// state are deleted. ordDate must be in yyyyMMdd form because it is compared with
		// to_char(d_ord,'yyyyMMdd'); a value such as yyyy-MM-dd matches nothing.
		String sql = new StringBuilder(
				"delete from t_c_cm_mgr where c_pay_type = ? and to_char(d_ord,'yyyyMMdd') = ? ")
						.append("and c_port_code = ? ").append("and flowstate='")
						.append(FlowState.UNCONFIRM).append("'").toString();

		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, payType);
			pstmt.setString(2, ordDate);
			pstmt.setString(3, portCode);
			pstmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
			// Success is returned whether or not a row was deleted. Errors throw instead of
			// returning Fail, so Fail is never seen by a caller.
			result = "Success";
		} catch (Exception ex) {
			logger.log("删除指令失败", ex);
			throw new DataAccessException("删除指令失败", ex);
		} finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return result;
	}

	/**
	 * 根据主键查询流程状态
	 * 
	 * @param id
	 * @return
	 */
	public String getFlowStateById(String id) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String flowState = "";
		// Returns "" when no row has this id. A row whose flowstate column is null returns null.
		String sql = "select flowstate from T_C_CM_MGR where C_IDEN=?";

		try {
			conn = this.loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, id);

			rs = pstmt.executeQuery();
			if (rs.next()) {
				flowState = rs.getString(1);
			}
		} catch (Exception ex) {
			logger.log("获取综合指令流程状态失败", ex);
			throw new DataAccessException("数据查询失败", ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return flowState;
	}

	/**
	 * 删除已不存在指令的传真和通知电话关联数据
	 */
	public void deleteRelaData() {
		Connection conn = null;
		PreparedStatement pstmt = null;
		// Deletes every relation row whose C_IDEN_REAL no longer matches any instruction c_iden.
		// It takes no filter, so each call sweeps the whole relation table.
		String sql = " delete from T_C_CM_MGR_REAL where C_IDEN_REAL not in (select c_iden from t_c_cm_mgr) ";

		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			pstmt = conn.prepareStatement(sql);
			pstmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			logger.log("删除关联数据失败T_C_CM_MGR_REAL", ex);
			throw new DataAccessException("删除关联数据失败", ex);
		} finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}

	/**
	 * 重写父类方法updateById
	 * 
	 * @param basePojo
	 */
	@Override
	public <T extends BasePojo> void updateById(T basePojo) throws DataAccessException {
		((HkzlMgr) basePojo).setC_FAX_NO_BANK(null);
		((HkzlMgr) basePojo).setC_FAX_NO_FUND(null);
		((HkzlMgr) basePojo).setC_FUND_SEND_STATE(null);
		((HkzlMgr) basePojo).setC_PHONE(null);
		((HkzlMgr) basePojo).setC_ASSIST_NAME(null);
		((HkzlMgr) basePojo).setC_SEQ_NO_SZT(null);
		((HkzlMgr) basePojo).setC_DV_SEND_WAY_STR(null);
		((HkzlMgr) basePojo).setC_RETURN_INFO(null);
		((HkzlMgr) basePojo).setC_DV_SEND_WAY_TEMP(null);
		// The nine properties above are nulled before the generic update runs. The same nine are
		// cleared in the list and connection overloads and in insert, and queryByIds selects them
		// as empty literals. A change to that set has to be made in all five places.
		super.updateById(basePojo);
	}
	
	/**
	 * 重写父类批量方法updateById
	 * 
	 * @param pojoList
	 */
	@Override
	public <T extends BasePojo> void updateById(List<T> pojoList) throws DataAccessException {
		// The raw double cast lets the loop treat every element as HkzlMgr. A list that holds any
		// other BasePojo type fails with ClassCastException during the loop, before anything is
		// written.
		for (HkzlMgr pojo : (List<HkzlMgr>) (List) pojoList) {
			pojo.setC_FAX_NO_BANK(null);
			pojo.setC_FAX_NO_FUND(null);
			pojo.setC_FUND_SEND_STATE(null);
			pojo.setC_PHONE(null);
			pojo.setC_ASSIST_NAME(null);
			pojo.setC_SEQ_NO_SZT(null);
			pojo.setC_DV_SEND_WAY_STR(null);
			pojo.setC_RETURN_INFO(null);
			pojo.setC_DV_SEND_WAY_TEMP(null);
		}
		super.updateById(pojoList);
	}
	
	/**
	 * 重写父类方法updateById
	 * 
	 * @param basePojo
	 */
	@Override
	public <T extends BasePojo> void updateById(T basePojo, Connection conn) throws DataAccessException {
		((HkzlMgr) basePojo).setC_FAX_NO_BANK(null);
		((HkzlMgr) basePojo).setC_FAX_NO_FUND(null);
		((HkzlMgr) basePojo).setC_FUND_SEND_STATE(null);
		((HkzlMgr) basePojo).setC_PHONE(null);
		((HkzlMgr) basePojo).setC_ASSIST_NAME(null);
		((HkzlMgr) basePojo).setC_SEQ_NO_SZT(null);
		((HkzlMgr) basePojo).setC_DV_SEND_WAY_STR(null);
		((HkzlMgr) basePojo).setC_RETURN_INFO(null);
		((HkzlMgr) basePojo).setC_DV_SEND_WAY_TEMP(null);
		// Same clearing as the single-bean overload, but on the caller's connection, so commit and
		// release of that connection stay with the caller.
		super.updateById(basePojo, conn);
	}

	/**
	 * Loads the instructions whose C_IDEN is in the comma list into beans of clazz. Every bean
	 * property is selected except Class-typed ones and c_USER_PWD, and the nine properties cleared
	 * in updateById are selected as empty literals.
	 */
	@Override
	public <K extends BasePojo> java.util.List<K> queryByIds(String ids, Class<?> clazz) {
		java.util.List<K> dataList = new java.util.ArrayList<K>();
		K pojo   		  		= null;
		PreparedStatement ptmt 	= null;
		Connection conn       	= null;
		String sql            	= "";
		ResultSet rs 			    = null;
		ResultSetTools rsTools  = null;
		try {
			// The instance is only used to read property descriptors, so clazz needs a public
			// no-argument constructor; otherwise the reflective call fails and is rewrapped below.
			pojo = (K) clazz.newInstance();
			StringBuffer fieldNames = new StringBuffer();
			PropertyDescriptor[] proDescriptors  = getPropertyDescriptors(pojo);
			conn       = loadNewConnection( );
			rsTools    = new ResultSetTools(this.dbNameResolver, this.sqlbuilder);
			for (PropertyDescriptor prop : proDescriptors) {
				// Properties whose type is Class, such as the one behind getClass, have no column
				// and are left out.
				if (!prop.getPropertyType().isAssignableFrom(Class.class)) {
					if ("c_USER_PWD".equals(prop.getName())) {
						continue;
					}
					buildFieldByCommaQuery(fieldNames, prop, pojo);
				}
			}
			StringBuffer sqlBuffer = new StringBuffer();
			if (fieldNames.length() > 0) {
				// Removes the trailing comma left after the last field appended by
				// buildFieldByCommaQuery.
				StringUtil.delLastSplitMark(fieldNames, ",");
			}
			if (fieldNames.length() > 0) {
				sqlBuffer.append(" SELECT ");
				String s ="";
				// Each replaceAll matches by substring and keeps the column name as an alias, so
				// ResultToBean still finds the field but gets an empty value. A new property whose
				// name contains one of these names would be rewritten too.
				s = fieldNames.toString().replaceAll("C_FAX_NO_BANK", "'' as C_FAX_NO_BANK");
				s = s.replaceAll("C_FAX_NO_FUND", "'' as C_FAX_NO_FUND");
				s = s.replaceAll("C_FUND_SEND_STATE", "'' as C_FUND_SEND_STATE");
				s = s.replaceAll("C_ASSIST_NAME", "'' as C_ASSIST_NAME");
				s = s.replaceAll("C_PHONE", "'' as C_PHONE");
				s = s.replaceAll("C_SEQ_NO_SZT", "'' as C_SEQ_NO_SZT");
				s = s.replaceAll("C_DV_SEND_WAY_STR", "'' as C_DV_SEND_WAY_STR");
				s = s.replaceAll("C_RETURN_INFO", "'' as C_RETURN_INFO");
				s = s.replaceAll("C_DV_SEND_WAY_TEMP", "'' as C_DV_SEND_WAY_TEMP");
				sqlBuffer.append(s);
				sqlBuffer.append(" FROM ");
				sqlBuffer.append(this.sqlbuilder.getTableName(dbNameResolver));
				sqlBuffer.append(" WHERE ");
				// The whole id list is bound as one SQL array and unnested with TABLE(?), so the
				// statement text does not grow with the number of ids.
				sqlBuffer.append(" C_IDEN IN (SELECT * FROM TABLE(?)) ");
				sql = sqlBuffer.toString();
				ptmt = this.openPreparedStatement(sql, conn);
				ptmt.setArray(1, com.brabelor.framework.db.OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(ids), conn));
				rs   = ptmt.executeQuery();
				while (rs.next()) {
					pojo = (K) rsTools.ResultToBean(rs, clazz);
					dataList.add(pojo);
				}
				return dataList;
			} else {
				// A bean with no selectable properties is rejected. The catch below rewraps this
				// exception as a DataAccessException with the same message.
				throw new InvalidDataException(pojo.getClass().toString() + "的实例没有属性值");
			}
		} catch (Exception ex) {
			logger.log("查询失败", ex);
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(ptmt);
			this.releaseConnection(conn);
		}		
		
	}
	/**
	 * 02 更新综合指令传真编号
	 * 
	 * @param id
	 * @param ordNum
	 */
	public String updateSendOrdNum(String id, String ordNum) {
		String result = "Fail";

		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = " update t_c_cm_mgr set n_ord_num = ? where c_iden = ? ";

		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			pstmt = conn.prepareStatement(sql);
			// ordNum is parsed as an int. A non-numeric value or one beyond the int range raises
			// NumberFormatException, which surfaces as DataAccessException.
			pstmt.setInt(1, Integer.parseInt(ordNum));
			pstmt.setString(2, id);
			pstmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
			result = "Success";
		} catch (Exception ex) {
			logger.log("更新综合指令传真编号失败", ex);
			throw new DataAccessException("更新综合指令传真编号失败", ex);
		} finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return result;
	}

	/**
	 * 03 增加发送次数
	 * 
	 * @param ids
	 */
	public String addSendTimes(String ids) {
		String result = "Fail";
		Connection conn = null;
		PreparedStatement pstmt = null;
		// nvl counts a null send count as 0, so the first send sets it to 1. Every listed id is
		// incremented by one in a single statement.
		String sql = " update t_c_cm_mgr set n_send_times = nvl(n_send_times,0)+1 where c_iden in (select * from table(?)) ";

		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			pstmt = conn.prepareStatement(sql);
			// String.split drops trailing empty strings, so a list ending in a comma adds no empty
			// id to the array.
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(ids.split(","), conn));
			pstmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
			result = "Success";
		} catch (Exception ex) {
			logger.log("更新指令发送次数失败", ex);
			throw new DataAccessException("更新指令发送次数失败", ex);
		} finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return result;
	}

	/**
	 * 根据开户账号查询账户币种的名称
	 * 
	 * @param accNo
	 * @return 币种名称
	 */

	public String getDCNameByCode(String accNo) {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection conn = null;
		String dcName = null;
		// Joins the fund account to its currency row by c_dc_code and reads column 2 of c.*, so
		// the value depends on t_s_dc_cury's column order. With several matching accounts the last
		// row wins, and the result is null when none matches.
		String sql = "select c.* from  T_C_CP_FUND_ACC t, t_s_dc_cury c where"
				+ " t.c_dc_code = c.c_dc_code and   t.c_open_acc_no = ?";
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, accNo);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				dcName = rs.getString(2);
			}
		} catch (Exception ex) {
			logger.log("查询失败", ex);
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return dcName;
	}

	

	/**
	 * 08 更新指令流程状态
	 * 
	 * @param flowState
	 * @param ids
	 */
	public String updateFlowStateByIds( int flowState, String ids) {
		String result = "Failed";
		Connection conn = null;
		PreparedStatement pst = null;
		StringBuffer buffer = new StringBuffer();
		try { 
			// The int flow state is bound as its decimal text, for example 903 as "903", matching
			// the text codes compared elsewhere in this class.
			buffer.append(" update t_c_cm_mgr set flowstate = ? ");
			buffer.append(" where c_iden in (select * from table(?)) ");
			
			conn = this.loadNewConnection();
			pst = conn.prepareStatement(buffer.toString());
			//流程状态
			pst.setString(1, String.valueOf(flowState));
			//指令id
			pst.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(ids.split(","), conn));
			
			pst.executeUpdate();
			conn.commit();
			result = "Success";
		} catch (Exception ex) {
			logger.log("更新流程状态失败", ex);
			throw new DataAccessException("更新流程状态失败：" + ex.getMessage(), ex);
		} finally {
			this.closeStatementFinal(pst);
			this.releaseConnection(conn);
		}
		
		return result;
	}
	/**
	 * 10 获取现金类明细流水条数，与拆分指令条数比较时使用
	 * @param hkzlMgr
	 * @return
	 */
	public int sumPayRecord(HkzlMgr hkzlMgr){
		int result = 0;
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		StringBuffer buffer = new StringBuffer();
		try {
			// Counts cash-flow rows that match this instruction. Its paying account maps to
			// c_acc_no, its counterparty account to c_opp_acc_no, its amount to n_credit and its
			// pay date to d_t_date; sumOrdCnt uses the same four values so the two counts can be
			// compared.
			buffer.append(" select count(1) from t_c_cp_accwater ");
			buffer.append(" where c_acc_no = ? ");
			buffer.append(" and c_opp_acc_no = ? ");
			buffer.append(" and n_credit = ? ");
			buffer.append(" and d_t_date = ? ");
			
			conn = this.loadNewConnection();
			pst = conn.prepareStatement(buffer.toString());
			//综合指令明细流水中的开户账号
			pst.setString(1, hkzlMgr.getC_OPEN_ACC_NO_I());
			//综合指令明细流水中的对方账号
			pst.setString(2, hkzlMgr.getC_OPEN_ACC_NO());
			//综合指令明细流水中的资产变动
			pst.setBigDecimal(3, hkzlMgr.getN_ORD_MONEY());
			//综合指令明细流水中的发生日期
			pst.setDate(4, YssFun.toSqlDate(hkzlMgr.getD_PAY()));
			
			rs = pst.executeQuery();
			
			if(rs.next()){
				result = rs.getInt(1);
			}
		} catch (Exception ex) {
			logger.log("获取明细数据失败", ex);
			throw new DataAccessException("获取明细数据失败：" + ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pst);
			this.releaseConnection(conn);
		}
		return result;
	}
	
	/**
	 * 11 获取现金类已发送的拆分指令条数及ID，与明细条数比较时使用
	 * @return
	 */
	public HashMap<String,Object> sumOrdCnt(HkzlMgr hkzlMgr){
		HashMap<String,Object> result = new HashMap<String,Object>();//key值 cnt、ids
		
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		StringBuffer buffer = new StringBuffer();
		try {
			buffer.append(" select c_iden from t_c_cm_mgr ");
			buffer.append(" where c_open_acc_no_i = ? ");
			buffer.append(" and c_open_acc_no = ? ");
			buffer.append(" and n_ord_money = ? ");
			buffer.append(" and d_pay = ? ");
			// Only instructions already in send state SEND count, matched on the same account,
			// counterparty, amount and pay date that sumPayRecord uses for the cash-flow rows.
			buffer.append(" and c_dv_send_state = 'SEND' ");
			
			conn = this.loadNewConnection();
			pst = conn.prepareStatement(buffer.toString());
			
			//综合指令明细流水中的开户账号
			pst.setString(1, hkzlMgr.getC_OPEN_ACC_NO_I());
			//综合指令明细流水中的对方账号
			pst.setString(2, hkzlMgr.getC_OPEN_ACC_NO());
			//综合指令明细流水中的资产变动
			pst.setBigDecimal(3, hkzlMgr.getN_ORD_MONEY());
			//综合指令明细流水中的发生日期
			pst.setDate(4, YssFun.toSqlDate(hkzlMgr.getD_PAY()));
			
			rs = pst.executeQuery();
			
			// ids collects every matching c_iden followed by a comma. For two rows, cnt is 2 and
			// ids reads "a1,a2,"; the StringBuffer itself is stored, not a String.
			StringBuffer ids = new StringBuffer();
			int cnt = 0;
			while(rs.next()){
				ids.append(rs.getString(1)).append(",");
				cnt++;
			}
			// With no match the map stays empty rather than holding a cnt of 0, so callers must
			// check for a missing key before reading cnt or ids.
			if(cnt != 0){
				result.put("cnt", cnt);
				result.put("ids", ids);
			}
			
		} catch (Exception ex) {
			logger.log("获取明细数据失败", ex);
			throw new DataAccessException("获取明细数据失败：" + ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pst);
			this.releaseConnection(conn);
		}
		return result;
	}

	/**
	 * 12 更新流程状态
	 * 
	 * @param id
	 * @return
	 */

	public String updateFlowStateById(String id, String flowState) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		String result = "Failed";
		String sql = "update T_C_CM_MGR set flowstate = ? where C_IDEN=?";

		try {
			conn = this.loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, flowState);
			pstmt.setString(2, id);

			// The affected row count is not checked, so an unknown id still returns Success;
			// errors throw instead of returning Failed.
			pstmt.executeUpdate();
			conn.commit();
			result = "Success";
		} catch (Exception ex) {
			logger.log("更新指令流程状态失败", ex);
			throw new DataAccessException("更新指令流程状态失败", ex);
		} finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return result;
	}

	/**
	 * 13 更新传真附件
	 * 
	 * @param id
	 * @return
	 */

	public String updateFaxFileById(String id, String faxFile) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		String result = "Failed";
		// Stores faxFile in C_HKZL_FAXFILE exactly as given. As in updateFlowStateById, an id that
		// matches nothing still yields Success.
		String sql = "update T_C_CM_MGR set C_HKZL_FAXFILE = ? where C_IDEN=?";

		try {
			conn = this.loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, faxFile);
			pstmt.setString(2, id);

			pstmt.executeUpdate();
			conn.commit();
			result = "Success";
		} catch (Exception ex) {
			logger.log("更新指令传真文件失败", ex);
			throw new DataAccessException("更新指令传真文件失败", ex);
		} finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return result;
	}
	/**
	 * 14 根据明细流水表合成序号查询子订单
	 * 
	 * @param seqNo
	 * @return
	 */
	public String getCidenBySeqNo(String seqNo) {
		String result = "";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		StringBuffer buffer = new StringBuffer();
		try {
			// Reads the instruction id from the log entry of send type SZT_BEGIN for this sequence
			// number. rownum = 1 keeps one row when several exist, and the result is "" when none
			// does.
			buffer.append(" select c_ord_id from t_c_cm_mgr_log where c_seq_no = ? and c_send_type='SZT_BEGIN' and rownum = 1");
			
			conn = this.loadNewConnection();
			pst = conn.prepareStatement(buffer.toString());
			//综合指令明细序号
			pst.setString(1, seqNo);
			
			rs = pst.executeQuery();
			
			if(rs.next()){
				result = rs.getString(1);
			}
			
		} catch (Exception ex) {
			logger.log("获取指令ID失败", ex);
			throw new DataAccessException("获取指令ID失败：" + ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pst);
			this.releaseConnection(conn);
		}
		return result;
	}

	/**
	 * 15 根据款项类型查询拓展表中的增加控件
	 * 
	 * @param payType
	 * @return
	 */
	public List<String> getCtrlsByPayType(String payType) {
		List<String> resultList = new ArrayList<String>();
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		StringBuffer buffer = new StringBuffer();
		try {
			// Each row comes back as "control-property-flag"; for example, control txtA, property
			// memo and N_ISMUST 1 give "txtA-memo-1". The second condition uses the stored
			// c_pay_type as a LIKE pattern, so a stored value containing % applies to every pay
			// type it matches.
			buffer.append("select distinct c_ctrl_name ||'-'||c_property_name|| '-' || N_ISMUST from t_s_mgr_extctrl where c_pay_type = ? or ? like c_pay_type " +
						  "order by c_ctrl_name ||'-'||c_property_name|| '-' || N_ISMUST");
			
			conn = this.loadNewConnection();
			pst = conn.prepareStatement(buffer.toString());
			//款项类型
			pst.setString(1, payType);
			// Both placeholders take the same pay type: the first for the exact match and the
			// second as the subject of the LIKE test.
			pst.setString(2, payType);
			
			rs = pst.executeQuery();
			while(rs.next()){
				resultList.add(rs.getString(1));
			}
			
		} catch (Exception ex) {
			logger.log("根据款项类型获取扩展控件信息失败", ex);
			throw new DataAccessException("根据款项类型获取扩展控件信息失败" + ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pst);
			this.releaseConnection(conn);
		}
		return resultList;
	}
	/**
	 * 根据用户代码、岗位代码、组合代码判断是否有该岗位的操作权限
	 */
	public boolean getPostOperRight(String userCode,String postCode,String portCode){
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		boolean result = false;
		// Returns true when at least one relation row links this user, post and portfolio with
		// n_check_state 1. No row, or only rows in another check state, gives false.
		String sql = "select c_post_code from t_s_user_rela where c_user_code = ? " +
				"and c_post_code = ? and c_port_code = ? and n_check_state = 1";

		try {
			conn = this.loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, userCode);
			pstmt.setString(2, postCode);
			pstmt.setString(3, portCode);

			rs = pstmt.executeQuery();
			if (rs.next()) {
				result = true;
			}
		} catch (Exception ex) {
			logger.log("获取岗位操作权限失败", ex);
			throw new DataAccessException("获取岗位操作权限失败", ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return result;
	}
	
	/**
	 * 重写父类insert方法
	 */
	@Override
	public <T extends BaseBean> String insert(T baseBean, Connection conn) throws DataAccessException {
		// The cast assumes an HkzlMgr; any other BaseBean fails with ClassCastException before the
		// insert is attempted.
		HkzlMgr mgr = ((HkzlMgr)baseBean);
		mgr.setC_SEQ_NO_SZT(null);
		mgr.setC_FUND_SEND_STATE(null);
		mgr.setC_PHONE(null);
		mgr.setC_ASSIST_NAME(null);
		mgr.setC_FAX_NO_FUND(null);
		mgr.setC_FAX_NO_BANK(null);
		mgr.setC_DV_SEND_WAY_STR(null);
		mgr.setC_RETURN_INFO(null);
		mgr.setC_DV_SEND_WAY_TEMP(null);
		// The same nine properties cleared in updateById are nulled before the generic insert,
		// which runs on the caller's connection and returns its result unchanged.
		return super.insert(mgr, conn);
    }
	
	/**
	 * 保存或更新账户关联机构的大额支付号/联行号
	 * @param accNo 账户编号
	 * @param accName 账户名称
	 * @param bankCode 大额支付行号
	 * @param payCode 联行号
	 * @param accAddr 账户开户行名称
	 */
	
	public String saveOrUpdateOrg(String accNo,String accName,String bankCode,String payCode,String accAddr){
		String result = "Fail";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		boolean results = false;
		
		//处理逻辑：
        // 1.根据账户开户行/户名/账号，查询账户的关联机构信息
		//  1)若无，则插入新增的机构信息（分行级别），并更新账户关联机构信息
		//  2)若有存在，则查询该关联机构下是否包含所传入的联行号，大额支付号(  其中若是有一个不相同，则更新关联机构联行号/大额支付号
		//  3.更新关联机构信息（开户账号对应的支行级别机构显示的是分行的级别，与T_P_BI_ORG表的显示机构级别，不一致）
		
		try {
			// The helpers share this connection, and each of them commits on its own. If a later
			// step fails, earlier steps stay committed; for example, a newly inserted org remains
			// even if updateAccFund then throws.
			conn = this.loadNewConnection();	
			//查询账户的关联机构信息
			sql.append("select distinct c_org_code from T_C_CP_FUND_ACC where c_open_acc_no = ? ");
			sql.append("and c_open_acc_name = ? and c_open_addr = ? ");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, accNo);
			pstmt.setString(2, accName);
			pstmt.setString(3, accAddr);
			rs = pstmt.executeQuery();
			String orgCode = "";
			while(rs.next()){
				orgCode = rs.getString("c_org_code");
			}
			// StringUtil.IsNullOrEmpty picks the branch. An account whose org code is null or
			// empty goes down the lookup-or-create path below.
			if (!StringUtil.IsNullOrEmpty(orgCode)){
			    //如果存在机构编号，校验是否需要更新机构信息
				results = queryOrgInfo(orgCode,bankCode,payCode,conn);
				//如果关联机构信息不一致，则进行更新
				if (results){
					//不需要做更新
				}
			    else{
			    	//需要更新机构信息
			    	updateOrgInfo(orgCode,bankCode,payCode,conn);
				}
				result = "Success";
			} else{
				//如果机构为空，校验机构是否存在于机构信息，若存在则更新到账户表中/若不存在则根据传入的机构插入，并更新到账户表中
                //查询机构信息(同行名称)
				orgCode  = queryOrgInfoByOrgName(accAddr,conn);
				// An existing org whose name equals the opening bank and whose type is ORG_SYYH is
				// reused and linked to the account. A new org is created only when no such org
				// exists.
				if (!StringUtil.IsNullOrEmpty(orgCode)){
					//更新到账户信息
					updateAccFund(accNo,accName,accAddr,orgCode,conn);
					//校验关联机构信息是否一致
					results = queryOrgInfo(orgCode,bankCode,payCode,conn);
					//如果关联机构信息不一致，则进行更新
					if (results){
						//不需要做更新
					}else{
						//需要更新机构信息
				    	updateOrgInfo(orgCode,bankCode,payCode,conn);
					}
					result = "Success";
				}else{
					//插入一条数据
					orgCode = insertOrg(accAddr,bankCode,payCode,conn);
					//更新到账户信息
					updateAccFund(accNo,accName,accAddr,orgCode,conn);
					// Every path that completes returns Success. A failure in any helper throws,
					// so Fail is never returned.
					result = "Success";
				}
				
			}
			
		} catch (Exception ex) {
			logger.log("更新机构大额支付号/联行号失败", ex);
			throw new DataAccessException("更新机构大额支付号/联行号失败", ex);
		}finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		
		return result;
		
	}
	/**
	 * 更新机构信息
	 * @param orgCode
	 * @param bankCode
	 * @param payCode
	 * @param conn
	 */
	private void updateOrgInfo(String orgCode,String bankCode,String payCode,Connection conn) {
		PreparedStatement pstmt = null;
		StringBuffer sql        = new StringBuffer();
		try {
			// Switches off auto-commit and back on around its own update on the shared connection,
			// so its change is committed on its own.
			conn.setAutoCommit(false);
			// Overwrites both codes unconditionally. The caller only gets here after queryOrgInfo
			// found no row in which both codes already match.
			sql.append("update T_P_BI_ORG set c_bank_code = ?, c_pay_code = ? ");
			sql.append("where c_org_code = ? ");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, bankCode);
			pstmt.setString(2, payCode);
			pstmt.setString(3, orgCode);
			pstmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
			
		} catch (Exception e) {
			logger.log("updateOrgInfo更新关联机构信息失败！", e);
			throw new DataAccessException("updateOrgInfo更新关联机构信息失败", e);
		} finally{
			this.closeStatementFinal(pstmt);
		}
	}
	
	/**
	 * 查询关联机构信息是否一致
	 * @param orgCode
	 * @param bankCode
	 * @param payCode
	 * @param conn
	 * @return
	 */
	private boolean queryOrgInfo(String orgCode,String bankCode,String payCode,Connection conn) {
		PreparedStatement pstmt = null;
		ResultSet rs            = null;
		boolean result          = false;
		StringBuffer sql       = new StringBuffer();
		try {
			// True only when the org row already holds both codes. A null bankCode or payCode
			// never satisfies '=', so such input always leads the caller to update.
			sql.append(" select 1 from T_P_BI_ORG where c_org_code = ? and  ");
			sql.append(" c_bank_code = ? and c_pay_code = ? ");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, orgCode);
			pstmt.setString(2, bankCode);
			pstmt.setString(3, payCode);
			rs = pstmt.executeQuery();
		    result = rs.next();
		} catch (Exception e) {
			logger.log("queryOrgInfo查询关联机构信息失败！", e);
			throw new DataAccessException("queryOrgInfo查询关联机构信息失败" , e);
		}finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
		}
		return result;
		
	}
	
	/**
	 * 插入关联机构
	 * @param accAddr
	 * @param bankCode
	 * @param payCode
	 * @param conn
	 * @return 新机构代码
	 */
	private String insertOrg(String accAddr,String bankCode,String payCode,Connection conn) {
		PreparedStatement pstmt = null;
		StringBuffer sql = new StringBuffer();
		String result = "";
		SimpleDateFormat format;
		SimpleDateFormat dateFormat;
		try {
			format = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			conn.setAutoCommit(false);
			sql.append("insert into T_P_BI_ORG (C_IDEN, C_ORG_CODE, C_ORG_NAME, C_DV_ORG_TYPE, C_DC_CODE, "); 
			sql.append( "N_CHECK_STATE, C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME ,  C_PAY_CODE, ");
			sql.append( "C_BANK_CODE, D_FOUND_TIME) "); 
			// C_IDEN comes from the sequence sequ_p_bi_org. Type, currency, check state and the
			// update and check user are fixed literals, and the opening bank's name becomes the
			// org name.
			sql.append( "values (sequ_p_bi_org.nextval,?,?, 'ORG_SYYH','CNY', 1, 'ht', ?, 'ht', ?,  ?, ?, ? ) ");
			pstmt = conn.prepareStatement(sql.toString());
			//生成机构代码
			String orgCode = generateOrgCode(conn);
			// The code just produced by generateOrgCode fills C_ORG_CODE and is also what this
			// method returns to saveOrUpdateOrg.
			pstmt.setString(1, orgCode);
			pstmt.setString(2, accAddr);
			Date date = new Date();
			// Update and check times are stored as yyyyMMdd HH:mm:ss text. The found date is the
			// current day, with the time dropped by the round trip through yyyy-MM-dd.
			pstmt.setString(3, format.format(date));
			pstmt.setString(4, format.format(date));
			pstmt.setString(5, payCode);
			pstmt.setString(6, bankCode);
			pstmt.setDate(7, YssFun.toSqlDate(dateFormat.format(date)));
			pstmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
			//生成数据成功，返回机构代码
			result = orgCode;
		} catch (Exception e) {
			logger.log("insertOrg插入关联机构信息失败！", e);
			throw new DataAccessException("insertOrg插入关联机构信息失败" , e);
		}finally {
			this.closeStatementFinal(pstmt);
		}
		return result;
		
	}
	
	/**
	 * 更新账户关联机构信息
	 * @param accNo
	 * @param accName
	 * @param accAddr
	 * @param orgCode
	 * @param conn
	 */
	private void updateAccFund(String accNo,String accName,String accAddr,String orgCode,Connection conn) {
		PreparedStatement pstmt = null;
		StringBuffer sql        = new StringBuffer();
		try {
			conn.setAutoCommit(false);
			// Links every account row that matches number, name and opening bank to orgCode, the
			// same three-field key saveOrUpdateOrg used to read the account's org.
			sql.append("update T_C_CP_FUND_ACC set c_org_code = ? ");
			sql.append("where c_open_acc_no = ? and c_open_acc_name = ? and c_open_addr = ? ");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, orgCode);
			pstmt.setString(2, accNo);
			pstmt.setString(3, accName);
			pstmt.setString(4, accAddr);
			pstmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
			
		} catch (Exception e) {
			logger.log("updateAccFund更新账户信息失败！", e);
			throw new DataAccessException("updateAccFund更新账户信息失败" , e);
		} finally{
			this.closeStatementFinal(pstmt);
		}
	}
	
	/**
	 * 查询关联机构信息
	 * @param parm 开户行名称（同名）
	 * @param conn 
	 * @return
	 */
	private String queryOrgInfoByOrgName(String parm,Connection conn)  {
		PreparedStatement pstmt = null;
		ResultSet rs            = null;
		String result           = "";
		StringBuffer sql        = new StringBuffer();
		try {
			sql.append("select c_org_code from T_P_BI_ORG ");
			// Only orgs of type ORG_SYYH, the type insertOrg assigns, are matched by name. With
			// several matches the last row read wins, and the result is "" when none exists.
			sql.append("where c_org_name = ? and c_dv_org_type = 'ORG_SYYH' ");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, parm);
			rs = pstmt.executeQuery();
			while(rs.next()){
				result = rs.getString("c_org_code");
			}
		} catch (Exception e) {
			logger.log("queryOrgInfoByOrgName查询关联机构信息失败！", e);
			throw new DataAccessException("查询关联机构信息失败" , e);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
		}
		return result;
		
	}
	
	/**
	 * 生成机构代码
	 * @param conn 
	 * @return
	 */

	private String generateOrgCode(Connection conn)  {
		PreparedStatement pstmt = null;
		ResultSet rs            = null;
		String result           = "";
		StringBuffer sql        = new StringBuffer();
		try {
			// Takes the digits after the four-character GLJG prefix, adds one to their maximum and
			// pads to four digits; for example, a highest code of GLJG0041 gives GLJG0042. A GLJG
			// code with a non-numeric tail makes to_number fail. With no GLJG rows the maximum is
			// null, and Oracle's concatenation then yields plain GLJG.
			sql.append("select 'GLJG' || lpad(max(to_number(nvl(substr(NVL(c_org_code,'GLJG0000'),5),'0000')))+1,4,'0') ");
			sql.append(" as c_org_code from t_p_bi_org ");
			sql.append(" where c_org_code like 'GLJG%' ");
			
			pstmt = conn.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();
			while(rs.next()){
				result = rs.getString("c_org_code");
			}
		} catch (Exception e) {
			logger.log("generateOrgCode生成机构代码失败！", e);
			throw new DataAccessException("生成机构代码失败！" , e);
		}finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
		}
		return result;
		
	}
	
	/**
	 * Describe:根据综合指令序号查看是否存在同一款项类型的指令
	 * 
	 * @param ids
	 * @return
	 */
	public List<String> getExistsOrdByIds(String ids) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<String> result = new ArrayList<String>();
		StringBuffer buffer = new StringBuffer();
		try {
			// First branch: for each portfolio, order date and pay type of the given ids, counts
			// instructions in flow states 900 to 904 or 906. Groups with more than one instruction
			// are reported, and ZJHH_DVP pay types are left to the second branch.
			buffer.append(" select c_port_code,c_pay_type,to_char(d_ord,'yyyy-MM-dd') as d_ord from ");
			buffer.append(" (select c_port_code,c_pay_type,d_ord,count(*) cnt from ");
			buffer.append(" (select c_port_code,c_pay_type,d_ord ");
			buffer.append(" from t_c_cm_mgr where flowstate in ('900','901','902','903','904','906') ");
			buffer.append(
					" and (c_port_code,d_ord,c_pay_type) in (select distinct c_port_code,d_ord,c_pay_type ");
			buffer.append(" from t_c_cm_mgr where c_iden in (select * from table(?)))) ");
			buffer.append(" group by c_port_code,c_pay_type,d_ord) ");
			buffer.append(" where cnt > 1 and c_pay_type not like 'ZJHH_DVP%' ");
			// Second branch: ZJHH_DVP types are grouped by the prefix up to and including their
			// last underscore, after DISTINCT reduces each type to one row. Two different types
			// sharing that prefix on one portfolio and date, such as ZJHH_DVP_X and ZJHH_DVP_Y,
			// are therefore reported as a conflict.
			buffer.append(" union all ");
			buffer.append(
					" select c_port_code, c_pay_type,to_char(d_ord,'yyyy-MM-dd') as d_ord from  ");
			buffer.append(
					" (select c_port_code,d_ord,substr(c_pay_type,0,instr(c_pay_type,'_',-1)) as c_pay_type,count(*) cnt from ( ");
			buffer.append(" select distinct c_port_code,c_pay_type,d_ord ");
			buffer.append(" from t_c_cm_mgr where flowstate in ('900','901','902','903','904','906') ");
			buffer.append(
					" and (c_port_code,d_ord) in (select distinct c_port_code,d_ord ");
			buffer.append(
					"from t_c_cm_mgr where c_iden in (select * from table(?))) ");
			buffer.append(
					" and c_pay_type like 'ZJHH_DVP%') group by c_port_code,d_ord,substr(c_pay_type,0,instr(c_pay_type,'_',-1)) ");
			buffer.append(" ) where cnt > 1 ");

			conn = this.loadNewConnection();
			pstmt = conn.prepareStatement(buffer.toString());
			// The same id array is bound twice, once for each branch of the UNION ALL.
			int count = 1;
			pstmt.setArray(count++, OraDbTool.newInstance()
					.sqlOverLongCondition(ids.split(","), conn));
			pstmt.setArray(count++, OraDbTool.newInstance()
					.sqlOverLongCondition(ids.split(","), conn));

			rs = pstmt.executeQuery();

			// Each entry reads "portfolio,payType,yyyy-MM-dd". For rows from the second branch,
			// payType is the shared prefix ending in an underscore, not a full pay type.
			while (rs.next()) {
				result.add(rs.getString("C_PORT_CODE") + "," + rs.getString("C_PAY_TYPE") + "," +
						rs.getString("D_ORD"));
			}
		} catch (Exception ex) {
			logger.log("获取提醒数据失败", ex);
			throw new DataAccessException("获取提醒数据失败", ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return result;
	}
	
	/**
	 * 03 更新指令发送时间
	 * 
	 * @param id
	 * @param sendTime
	 */
	public String updateSendTime(String id, String sendTime) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		String result = "Failed";
		// Writes the same send-time text to every listed id. The value is stored as given, with no
		// parsing or format check here.
		String sql = "update T_C_CM_MGR set c_send_time = ? where C_IDEN in (select * from table(?))";

		try {
			conn = this.loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, sendTime);
			pstmt.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(id.split(","), conn));
			pstmt.executeUpdate();
			conn.commit();
			result = "Success";
		} catch (Exception ex) {
			logger.log("更新指令发送时间失败", ex);
			throw new DataAccessException("更新指令发送时间失败", ex);
		} finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return result;
	}
	/**
	 * 更新指令发送方式
	 * @param id
	 * @param sendStauts
	 * @return
	 */
	public String updateSendWay(String id, String sendStauts) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		// Sets one send way on all listed ids; the argument named sendStauts carries that send way
		// value. An empty string is always returned, and errors throw.
		String sql = "update T_C_CM_MGR set c_dv_send_way = ? where C_IDEN in (select * from table(?))";

		try {
			conn = this.loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, sendStauts);
			pstmt.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(id.split(","), conn));
			pstmt.executeUpdate();
			conn.commit();
		} catch (Exception ex) {
			logger.log("更新指令发送方式失败", ex);
			throw new DataAccessException("更新指令发送方式失败", ex);
		} finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return "";
	}
	/**
	 * Describe:根据ID修改综合指令相关字段
	 * 
	 * @param param
	 * @return
	 */
	public String updateHKZLByIds(HashMap<String, Object> param) {
		String result = "Fail";
		Connection conn = null;
		PreparedStatement pstmt = null;
		StringBuffer sql = new StringBuffer();
		
		sql.append(" update t_c_cm_mgr set ");
		// appendSqlSet either adds one "column = ?" per non-null key or replaces the whole buffer
		// with the marker noSetValue. In that case no statement is run and Success is returned.
		appendSqlSet(sql, param);
		if (sql.toString().equals("noSetValue")) {
			return "Success";
		}
		// 根据id更新数据
		sql.append(" where c_iden in (select * from table(?)) ");
		
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			pstmt = conn.prepareStatement(sql.toString());
			// setParamDict binds values in the same key order appendSqlSet used and then binds the
			// ids array last. Both methods must keep the same key list and order.
			setParamDict(pstmt, conn, param);
			pstmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
			result = "Success";

		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw new DataAccessException("更新综合指令复核人失败", ex);
		} finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}

		return result;
	}

	/**
	 * 
	 * @param sql
	 *            动态添加sql 字段名称
	 * @param param
	 *            修改数据字典
	 */
	private void appendSqlSet(StringBuffer sql, HashMap<String, Object> param) {
		if (param.get("c_check_by") != null) {
			sql.append(" c_check_by = ? , ");
		}
		if (param.get("c_check_time") != null) {
			sql.append(" c_check_time = ? , ");
		}
		if (param.get("c_review_by") != null) {
			sql.append(" c_review_by = ? , ");
		}
		if (param.get("c_review_time") != null) {
			sql.append(" c_review_time = ? , ");
		}
		if (param.get("flowstate") != null) {
			sql.append(" flowstate = ? , ");
		}
		if (param.get("n_check_state") != null) {
			sql.append(" n_check_state = ? , ");
		}
		if (param.get("c_create_by") != null) {
			sql.append(" c_create_by = ? , ");
		}
		if (param.get("c_create_time") != null) {
			sql.append(" c_create_time = ? , ");
		}
		if (param.get("c_back_user") != null) {
			sql.append(" c_back_user = ? , ");
		}
		// 如果有逗号，执行正常删除操作，如果没有逗号，说明没有动态添加数据
		if (!sql.toString().contains(",")) {
			sql.delete(0, sql.length());
			sql.append("noSetValue");
		} else {
			StringUtil.delLastSplitMark(sql, ", ");
		}
	}

	/**
	 * 
	 * @param pstmt
	 *            参数
	 * @param conn
	 * @param param
	 *            数据字典
	 * @throws Exception
	 */
	private void setParamDict(PreparedStatement pstmt,Connection conn, HashMap<String, Object> param) throws Exception {
		// One counter is shared by all optional values, so each bound value lands on the
		// placeholder its clause received in appendSqlSet.
		int i = 1;
		if (param.get("c_check_by") != null) {
			pstmt.setString(i++, param.get("c_check_by").toString());
		}
		if (param.get("c_check_time") != null) {
			pstmt.setString(i++, param.get("c_check_time").toString());
		}
		if (param.get("c_review_by") != null) {
			pstmt.setString(i++, param.get("c_review_by").toString());
		}
		if (param.get("c_review_time") != null) {
			pstmt.setString(i++, param.get("c_review_time").toString());
		}
		if (param.get("flowstate") != null) {
			pstmt.setString(i++, param.get("flowstate").toString());
		}
		if (param.get("n_check_state") != null) {
			// n_check_state is bound as text like the other values, leaving any numeric conversion
			// to the database.
			pstmt.setString(i++, param.get("n_check_state").toString());
		}
		if (param.get("c_create_by") != null) {
			pstmt.setString(i++, param.get("c_create_by").toString());
		}
		if (param.get("c_create_time") != null) {
			pstmt.setString(i++, param.get("c_create_time").toString());
		}
		if (param.get("c_back_user") != null) {
			pstmt.setString(i++, param.get("c_back_user").toString());
		}
		// ids is required: a missing key makes toString throw NullPointerException, which
		// updateHKZLByIds reports as DataAccessException.
		pstmt.setArray(i++, OraDbTool.newInstance().sqlOverLongCondition(param.get("ids").toString(), conn));
	}
	
	/**
	 * 校验参数-机构款项类型映射
	 * @param ids
	 * @return
	 */
	public List<HashMap<String, String>> checkHkTypeMapped(String ids) {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		List<HashMap<String, String>> checkList = new ArrayList<HashMap<String, String>>();
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			StringBuffer sql = new StringBuffer();
			sql.append(" select o.c_org_name as ORG_NAME,HK.C_HK_NAME AS HK_NAME ");
			sql.append(" from ( ");
			// f_get_tgh_code derives an org code for each instruction. DISTINCT keeps each pairing
			// of that code with a pay type once before the mapping check.
			sql.append(" select distinct f_get_tgh_code(c_iden) as org_code,c_pay_type as c_hk_code ");
			sql.append(" from t_c_cm_mgr where c_iden in (select * from table(?)) ");
			sql.append(" ) a");
			sql.append(" left join T_C_CP_BUSTYPE_RELA b on a.org_code = b.c_bank and a.c_hk_code = b.c_hk_code ");
			sql.append(" left join T_P_BI_ORG o on a.org_code = o.c_org_code ");
			sql.append(" left join t_s_hk_type hk on a.c_hk_code = hk.c_hk_code ");
			// The left join followed by IS NULL keeps only pairs with no mapping row. An empty
			// result list means every listed instruction's org and pay type are mapped.
			sql.append(" WHERE B.C_BUS_TYPE IS NULL ");
			pst = conn.prepareStatement(sql.toString());
			pst.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(ids,conn));
			
			rs = pst.executeQuery();
			
			while(rs.next()){
				
				HashMap<String,String> map = new HashMap<String,String>();
				// Both names come from left joins and are null when the org or pay-type row is
				// absent.
				map.put("ORG_NAME",rs.getString(1));
				map.put("HK_NAME",rs.getString(2));
				checkList.add(map);
				
			}

		} catch (Exception ex) {
			logger.log("校验机构款项类型映射失败", ex);
			throw new DataAccessException("校验机构款项类型映射失败", ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pst);
			this.releaseConnection(conn);
		}
		return checkList;
	}
	
	/**
	 * 查询是否是审核后自动发送综合指令
	 */
	public String checkSendAutoState(){		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String result = "no";
		StringBuffer sql = new StringBuffer();
		try{
			conn = this.loadNewConnection();				
			// count(*) always returns one row. The result is "yes" when at least one checked
			// CO_AUTOSEND_AFTERCHK parameter has value '1', otherwise "no".
			sql.append(" select count(*) as NUM from t_p_ao_params ");
			sql.append(" where C_DSP_CODE='CO_AUTOSEND_AFTERCHK' and C_DV_PARAMS_VALUE='1' and N_CHECK_STATE=1");
			pstmt = conn.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();
			while(rs.next()){
				int num = rs.getInt(1);
				if(num>0)result="yes";
			}					
		}catch(Exception e){
			logger.log("查询是否审核后自动发送信息失败！", e);
			throw new DataAccessException("查询是否审核后自动发送信息失败", e);
		}finally{
			this.closeResultSetFinal(rs);	
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return result;
	}
	
	/**
	 * 查询指令发送方式信息，用于审核后自动发送判断指令是否以综合指令文件方式发送
	 */
	public List<HkzlMgr> queryWayOfSendAuto(String idsStr){
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<HkzlMgr> list = new ArrayList<HkzlMgr>();
		StringBuffer sql = new StringBuffer();
		try{
			conn = this.loadNewConnection();				
			// Each new HkzlMgr gets only its id and the send way computed by f_get_sendway_zl;
			// every other field keeps its default value.
			sql.append(" select c_iden,f_get_sendway_zl(c_iden) from t_c_cm_mgr ");
			sql.append(" where c_iden in (select * from table(?))");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(idsStr, conn));
			rs = pstmt.executeQuery();
			while(rs.next()){
				HkzlMgr mgr = new HkzlMgr();
				mgr.setId(rs.getString(1));
				mgr.setC_DV_SEND_WAY(rs.getString(2));
				list.add(mgr);
			}					
		}catch(Exception e){
			logger.log("查询自动发送指令方式信息失败！", e);
			throw new DataAccessException("查询自动发送指令方式信息失败", e);
		}finally{
			this.closeResultSetFinal(rs);	
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return list;
	}
	/**
	 * 查询是否发送指令时同时发送附标识信息
	 */
	public String getAotoSendFaxFileFlag(){		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String result = "no";
		StringBuffer sql = new StringBuffer();
		try{
			conn = this.loadNewConnection();				
			// Same check as checkSendAutoState for the CO_AUTOSEND_FAXFILE parameter: "yes" when a
			// checked row with value '1' exists, else "no".
			sql.append(" select count(*) as NUM from t_p_ao_params ");
			sql.append(" where C_DSP_CODE='CO_AUTOSEND_FAXFILE' and C_DV_PARAMS_VALUE='1' and N_CHECK_STATE=1");
			pstmt = conn.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();
			while(rs.next()){
				int num = rs.getInt(1);
				if(num>0)result="yes";
			}					
		}catch(Exception e){
			logger.log("查询是否发送指令时同时发送附标识信息失败！", e);
			throw new DataAccessException("查询是否发送指令时同时发送附标识信息失败", e);
		}finally{
			this.closeResultSetFinal(rs);	
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return result;
	}
	/**
	 * 更新传真附件发送状态
	 * @param ids
	 * @param state
	 * @return
	 */
	public String changeFaxFileSendState(String ids,String state) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		// Sets C_FAXFILE_SEND_STATE for every listed id. The comma list goes to
		// sqlOverLongCondition as one string, as in checkHkTypeMapped, not as a split array.
		String sql = "update T_C_CM_MGR set C_FAXFILE_SEND_STATE = ? where C_IDEN in (select * from table(?)) ";

		try {
			conn = this.loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, state);
			pstmt.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(ids, conn));
			pstmt.executeUpdate();
			conn.commit();
		} catch (Exception ex) {
			logger.log("更新传真附件发送状态失败", ex);
			throw new DataAccessException("更新传真附件发送状态失败", ex);
		} finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return "";
	}
	/**
	 * 查询付款银行的总行机构
	 * @param bankCode
	 * @return
	 */
	public String getHeadBankByCode(String bankCode){	
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String orgMsg = "";
		StringBuffer sql = new StringBuffer();
		try{
			conn = this.loadNewConnection();	
			sql.append(" select c_org_code,c_org_name from t_p_bi_org ");
			// f_get_HeaderBank maps the bank code to its head-office org. Each row adds its code
			// and name with trailing commas, for example "code,name,", and the result is "" when
			// there is no row.
			sql.append(" where c_org_code = f_get_HeaderBank(?) ");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, bankCode);
			rs = pstmt.executeQuery();
			while(rs.next()){
				orgMsg += rs.getString(1)+",";
				orgMsg += rs.getString(2)+",";
			}					
		}catch(Exception e){
			logger.log("查询付款银行的总行机构信息失败！", e);
			throw new DataAccessException("查询付款银行的总行机构信息失败", e);
		}finally{
			this.closeResultSetFinal(rs);	
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return orgMsg;
	}
	
	/**
     * 获取付款银行的传真号码
     * */
    public String getFaxBanKZHZLMgr(String accNo,String portCode,String payType) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String faxNo = "";
        StringBuffer sql = new StringBuffer();
        try {
            conn = this.loadNewConnection();
            // The function is evaluated once for each row of t_p_bi_org with the same three
            // arguments, and the last value read is kept. If that table is empty, the result stays
            // "".
            sql.append(" select F_GETFAX_BANK_ZHZLMGR(?,?,?) from t_p_bi_org ");
            pstmt = conn.prepareStatement(sql.toString());
            // Null arguments are bound as empty strings rather than SQL null.
            pstmt.setString(1, accNo!=null?accNo:"");
            pstmt.setString(2, portCode!=null?portCode:"");
            pstmt.setString(3, payType!=null?payType:"");
            rs = pstmt.executeQuery();
            while (rs.next()) {
                faxNo = rs.getString(1);
            }
        } catch (Exception e) {
            logger.log("查询付款银行的传真号码信息失败！", e);
            throw new DataAccessException("查询付款银行的传真号码信息失败", e);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return faxNo;
    }
    /**
     * 获取组合在综合指令功能下配置的邮件接收地址
     * */
    public String getBankMailZHZLMgr(String portCode) {
       // Uses zhzlMgr as the function code, the same code buttonsOfRight reads rights for.
       return getBankMailZHZLMgr("zhzlMgr",portCode);
    }
    /**
     * 获取组合在指定功能下配置的邮件接收地址，查询失败时返回空串
     * */
    public String getBankMailZHZLMgr(String funCode,String portCode) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String mailNo = "";
        StringBuffer sql = new StringBuffer();
        try {
            conn = this.loadNewConnection();
            // Joins mail policies to their relations for this function code and portfolio. With
            // several policies the last c_mail_to read wins.
            sql.append("select m.c_mail_to from T_S_MAIL_POLICY m,t_s_mail_policy_rela r " +
                "where m.c_iden=r.c_id and r.c_fun_code=? and r.c_port_code=? ");
            pstmt = conn.prepareStatement(sql.toString());
            pstmt.setString(1, funCode!=null?funCode:"");
            pstmt.setString(2, portCode!=null?portCode:"");
            rs = pstmt.executeQuery();
            while (rs.next()) {
                mailNo = rs.getString(1);
            }
        }catch (Exception e) {
            // Unlike the other lookups in this class, a failure here is only logged, and the
            // caller receives "" or the value read before the error.
            logger.log("查询付款银行的邮箱号码失败！", e);            
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return mailNo;
    }
    /**
     * 插入指令自动发送的方式
     * */
    public String insertAutoSendWay(String portCode,String openAccNoI,String sendWay,String content
    		,String cPayType){
    	// queryAutoSendWay does not filter by account, while the update below does. An existing
    	// row for another account leads to the update branch, and when that update touches nothing
    	// the insert fallback creates the row for this account.
    	String oldSendWay = queryAutoSendWay(portCode,openAccNoI,content,cPayType);    	
    	Connection conn = null;
		PreparedStatement pstmt = null;		
		String sql = "";
		try {
			conn = this.loadNewConnection();
			// An empty string from the lookup means no row exists yet for this portfolio, data
			// type and pay type, so a new row is inserted directly.
			if("".equals(oldSendWay)){//插入
				sql = " insert into t_s_zl_send_way (c_port_code,c_dv_send_way,c_data_type,c_pay_type,c_open_acc_no_i) values (?,?,?,?,?) ";
				pstmt = conn.prepareStatement(sql);
				pstmt.setString(1, portCode);
				pstmt.setString(2, sendWay);
				pstmt.setString(3, content);
				pstmt.setString(4, cPayType);
				pstmt.setString(5, openAccNoI);
				pstmt.executeUpdate();
			}else{//更新
				sql = "update t_s_zl_send_way set c_dv_send_way = ? where c_port_code=?  and c_data_type = ?  and c_pay_type = ? and c_open_acc_no_i=?";
				pstmt = conn.prepareStatement(sql);
				pstmt.setString(1, sendWay);
				pstmt.setString(2, portCode);
				pstmt.setString(3, content);
				pstmt.setString(4, cPayType);
				pstmt.setString(5, openAccNoI);
				if (pstmt.executeUpdate() == 0) {
					// The update statement is closed before pstmt is reused for the fallback
					// insert, since finally only closes the last statement.
					this.closeStatementFinal(pstmt);
					sql = " insert into t_s_zl_send_way (c_port_code,c_dv_send_way,c_data_type,c_pay_type,c_open_acc_no_i) values (?,?,?,?,?) ";
					pstmt = conn.prepareStatement(sql);
					pstmt.setString(1, portCode);
					pstmt.setString(2, sendWay);
					pstmt.setString(3, content);
					pstmt.setString(4, cPayType);
					pstmt.setString(5, openAccNoI);
					pstmt.executeUpdate();
				}
			}
						
			conn.commit();
		} catch (Exception ex) {
			logger.log("更新自动发送状态失败", ex);
			throw new DataAccessException("更新自动发送状态失败", ex);
		} finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return "";
    }
    /**
     * 查询优先自动发送方式
     * */
    public String queryAutoSendWay(String portCode,String openAccNoI,String type,String cPayType){
    	Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        StringBuffer sql = new StringBuffer();
        String result ="";
    	try {
            conn = this.loadNewConnection();
            // Matches on portfolio, data type and pay type. When rows exist for several accounts
            // the last one read is returned, and the result is "" when none exists.
            sql.append(" select c_dv_send_way from t_s_zl_send_way where c_port_code= ?  and c_data_type = ? and c_pay_type = ? ");
            pstmt = conn.prepareStatement(sql.toString());
            pstmt.setString(1, portCode);
            pstmt.setString(2, type);
            pstmt.setString(3, cPayType);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                result = rs.getString(1);
            }
        } catch (Exception e) {
            logger.log("查询优先自动发送方式失败！", e);
            throw new DataAccessException("查询优先自动发送方式失败", e);           
        }finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }

    	return result;
    }
    	
    /**
     * 查询划款指令完成的状态值
     * */
    
    public String getFlowreState(String beginTime,String endTime,String ports){
    
    	Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // Collects each distinct pair of flowstate and send state among the portfolios'
        // instructions whose D_ORD lies between the two dates inclusive. The result is flattened
        // as "fs,ss,fs,ss,", and both dates must be yyyy-MM-dd text.
        String sql = "select distinct Flowstate,c_Dv_Send_State from T_C_CM_MGR where c_port_code in (select * from table(?)) " +
				" and D_ORD between to_date(?,'yyyy-MM-dd') and to_date(?,'yyyy-MM-dd') group by T_C_CM_MGR.Flowstate,c_Dv_Send_State";
        String result = "";
        StringBuffer rst = new StringBuffer();
        
        
        try {
            conn = this.loadNewConnection();
            pstmt = conn.prepareStatement(sql);      
            pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(ports, conn));
            pstmt.setString(2, beginTime);
            pstmt.setString(3, endTime);
            rs = pstmt.executeQuery();
            while (rs.next()) {
            	
            	rst.append(rs.getString(1)+","+rs.getString(2)+",");
             
            }
        } catch (Exception e) {
            logger.log("查询状态错误！", e);
            throw new DataAccessException("查询状态错误！", e);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    	
    	result = rst.toString();
    	return result;
    }
    /**
     * 根据协议号在V_D_GROUP_DETAIL表查询相关产品代码
     * */
    public String getPortCodeByAgreementId(String agreementId){
    
    	Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "select C_T_CODE from T_V_D_GROUP_DETAIL where C_S_CODE=? ";
        // The default is a single space, not "", when no row matches. With several rows the last
        // C_T_CODE read wins.
        String result = " ";
        try {
            conn = this.loadNewConnection();
            pstmt = conn.prepareStatement(sql);      
            pstmt.setString(1, agreementId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
            	
            	result = rs.getString(1);
             
            }
        } catch (Exception e) {
            logger.log("根据协议号查询产品错误！", e);
            throw new DataAccessException("根据协议号查询产品错误！", e);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    	
  
    	return result;
    }
    /**
     * 查询京东白条的CACODE
     * */
    
    public String getJDBTcaCode(){
    
    	Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // Returns the last C_CA_CODE of the settlement row with C_IE_CODE JDBT, or a single space
        // when there is none.
        String sql = "select C_CA_CODE from T_P_AO_PAY_SETT where C_IE_CODE='JDBT' ";
        String result = " ";
        try {
            conn = this.loadNewConnection();
            pstmt = conn.prepareStatement(sql);      
            rs = pstmt.executeQuery();
            while (rs.next()) {
            	
            	result = rs.getString(1);
             
            }
        } catch (Exception e) {
            logger.log("查询京东白条对应CACODE失败！", e);
            throw new DataAccessException("查询京东白条对应CACODE失败！", e);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    	
  
    	return result;
    }
    
    /**
     * 判断收款账户信息是否与同组合同款项类型的上一条指令不同
     * 
     * @return 
     */
    
    public String getJudgeNewStorge(String c_port_code,String c_iden,String c_pay_type,
    		String c_OPEN_ACC_NAME, String c_OPEN_ADDR, String c_OPEN_ACC_NO){
    	
    	Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String result = "false";
        // Only the first row is used: the instruction with the highest c_iden below the given one,
        // in the same portfolio and pay type.
        String sql = "select c_OPEN_ACC_NAME,c_OPEN_ADDR,c_OPEN_ACC_NO from T_C_CM_MGR where c_pay_type = ? and  c_port_code = ? and C_iden < ? order by c_iden desc";
        try {
            conn = this.loadNewConnection();
            pstmt = conn.prepareStatement(sql);      
            pstmt.setString(1, c_pay_type);
            pstmt.setString(2, c_port_code);
            pstmt.setString(3, c_iden);
            rs = pstmt.executeQuery();
            String prevAccName="";
            String prevAddr="";
            String prevAccNo="";
            // The result is "true" only when an earlier instruction exists and its account name,
            // opening bank or account number differs from the given values. With no earlier
            // instruction it is "false".
            if (rs.next()) {
            	prevAccName = rs.getString(1);
            	prevAddr = rs.getString(2);
            	prevAccNo = rs.getString(3);
            }
            if(prevAccName==""&&prevAddr==""&&prevAccNo=="")
    			result="false";
            else{
            if(prevAccName.equals(c_OPEN_ACC_NAME)&&prevAddr.equals(c_OPEN_ADDR)&&prevAccNo.equals(c_OPEN_ACC_NO))
    			result="false";
            else
            	result = "true";
            }
        }catch (Exception e) {
            logger.log("找相关类型失败", e);
            throw new DataAccessException("找相关类型失败", e);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    	
  
    	return result;
    
    }
    
    /**
     * Single-id variant. It self-joins the instruction to earlier ones of the same portfolio and
     * pay type and compares it with the latest of them. It returns "false" when there is none or
     * all three fields are equal, and "true" otherwise.
     */
    public String getJudgeNewStorge(String id){
    	
    	Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String result = "true";
        StringBuffer sql = new StringBuffer();
        sql.append("select a.c_OPEN_ACC_NAME,b.c_OPEN_ACC_NAME,a.c_OPEN_ADDR,b.c_OPEN_ADDR,a.c_open_acc_no,b.c_open_acc_no");
        sql.append(" from T_C_CM_MGR a left join T_C_CM_MGR b on ");
        sql.append("(a.c_port_code = b.c_port_code and a.c_pay_type = b.c_pay_type)");
        sql.append("where a.c_iden > b.c_iden and a.c_iden = ? order by b.c_iden desc");
        try {
            conn = this.loadNewConnection();
            pstmt = conn.prepareStatement(sql.toString());      
            pstmt.setString(1, id);
            rs = pstmt.executeQuery();
                    if (rs.next()) {              			
            			if (rs.getString(1).equals(rs.getString(2))&&rs.getString(3).equals(rs.getString(4))&&
            					rs.getString(5).equals(rs.getString(6))) {
    						result = "false";
    					}
        			}
            else
            	result = "false";
            } catch (Exception ex) {
                logger.log("找相关类型失败", ex);
                throw new DataAccessException("找相关类型失败", ex);
            } finally {
                this.closeResultSetFinal(rs);
                this.closeStatementFinal(pstmt);
                this.releaseConnection(conn);
            }
        return result;
       }
    
    
    /**
     * 查询传真号码
     * */
    public List<String> getFaxBanKZHZLMgr(String bankCode) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<String> result = new ArrayList<String>();
        try {
            StringBuffer sqlit = new StringBuffer();
            // Each entry reads "fax ext#contact#org name#phone" and comes from a checked fax
            // record related to an org through a relation of type fax.
            sqlit.append("select a.c_fax||' '||a.c_fax_ext||'#'||a.c_assist_name||'#'||d.cname||'#'||a.c_phone from T_P_BI_FAX a left  join ");
            sqlit.append("(select b.c_rela_code as rcode ,c.c_org_code as ccode,c.c_org_name as cname,");
            sqlit.append("b.c_rela_type as ctype from T_P_BI_ORG_RELA b left join t_p_bi_org c on(b.c_org_code = c.c_org_code)");
            // START WITH and CONNECT BY climb from bankCode through the c_org_code_p parents, so
            // fax numbers of every ancestor org are included along with the bank's own.
            sqlit.append(")d on(a.c_assist_code = d.rcode) where d.ccode in (select c_org_code from t_p_bi_org a start with a.c_org_code =? connect by prior a.c_org_code_p = a.c_org_code) and d.ctype = 'fax' and a.n_Check_State = 1");
            conn = this.loadNewConnection();
            pstmt = conn.prepareStatement(sqlit.toString());
            pstmt.setString(1, bankCode);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                result.add(rs.getString(1));
            }
            return result;
        } catch (Exception ex) {
            logger.log("找传真号码失败", ex);
            throw new DataAccessException("找传真号码失败", ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }
    /**
     * 获取定期存款指令批量导入剩余个数提示
     * */
    public int getDQRemain() {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        int rows = 0;
        StringBuffer sql = new StringBuffer();
        // Counts deposit trades of the three CKTZ subtypes that no instruction with a matching
        // *_DQ pay type links to through C_IDEN_LINK.
        sql.append("select count(*) from T_D_AC_TRADE_DEP T where not exists");
        sql.append("(SELECT M.C_IDEN_LINK FROM T_C_CM_MGR M ");
        sql.append("WHERE T.C_IDEN = M.C_IDEN_LINK and M.C_PAY_TYPE in('CKTZ_SQ_DQ','CKTZ_DQ_DQ','CKTZ_ZQ_DQ')) ");
        sql.append("and T.c_Dv_Type_Sub in ('CKTZ_SQ','CKTZ_DQ','CKTZ_ZQ')  ");
        try {
            conn = this.loadNewConnection();
            pstmt = conn.prepareStatement(sql.toString());
            rs = pstmt.executeQuery();
            if (rs.next()) {
                rows = rs.getInt(1);
            }
        } catch (Exception ex) {
            logger.log("查找未制作的定存业务数据失败", ex);
            throw new DataAccessException("查找未制作的定存业务数据失败", ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return rows;
    }
    /**
     * 获取债券分销指令批量导入剩余个数提示
     * */
    public int getIVTRemain() {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        int rows = 0;
        StringBuffer sql = new StringBuffer();
        // Counts checked ZQJY_FX trades whose DVP relation row is in order state ZL_WZZ. Counting
        // b.c_dv_ord_state leaves out trades that have no relation row.
        sql.append("select count(b.c_dv_ord_state) from T_D_AC_TRADE_IVT a left join T_D_AC_DVP_RELA  ");
        sql.append("b on a.C_IDEN = b.C_IDEN_RELA where b.c_dv_ord_state = 'ZL_WZZ'  and a.C_DT_CODE = 'ZQJY_FX' and a.n_check_state = '1'");
        try {
            conn = this.loadNewConnection();
            pstmt = conn.prepareStatement(sql.toString());
            rs = pstmt.executeQuery();
            if (rs.next()) {
                rows = rs.getInt(1);
            }
        } catch (Exception e) {
            logger.log("查找未制作的债券分销业务数据失败", e);
            throw new DataAccessException("查找未制作的债券分销业务数据失败", e);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return rows;
    }
    /**
     * Counts checked IPO trades of type cPayType that have an auto-pay setup for their market
     * (XSHE or XSHG) and portfolio. A trade is counted only when no instruction yet has the same
     * date, amount, both sides' accounts and pay type.
     */
    private int getIPO(String cPayType) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        int rows = 0;
        StringBuffer sql = new StringBuffer();
        sql.append("select count(*) from (select t.c_port_code as port,t.c_iden as iden, t.n_td_money as N_ORD_MONEY,tt.C_PAY_TYPE as C_PAY_TYPE,t.d_sett_due as D_ORD, ");
        // The trade's own paying account fields win when they are not blank. trim turns a blank
        // value into null, so nvl then falls back to the setup's paying side.
        sql.append("nvl(trim(t.c_open_addr),tt.c_open_addr_i) as c_open_addr_i,nvl(trim(t.c_open_acc_no),tt.c_open_acc_no_i) as c_open_acc_no_i, ");
        sql.append("nvl(trim(t.c_open_acc_name),tt.c_open_acc_name_i) as c_open_acc_name_i,tt.c_open_addr as c_open_addr, ");
        sql.append("tt.c_open_acc_no as c_open_acc_no,tt.c_open_acc_name as c_open_acc_name from T_D_AC_TRADE_IPO t ");
        sql.append("join T_C_CP_AUTO tt on t.c_mkt_code = tt.c_dv_ral_type and t.c_port_code = tt.c_port_code  ");
        sql.append("and tt.c_dv_ral_type in ('XSHE','XSHG') and tt.n_check_state = 1 and tt.c_pay_type in ");
        sql.append("(select * from table(?)) and t.N_CHECK_STATE = 1 and t.C_SEC_VAR_CODE like 'GP_GP%' ");
        sql.append("and (t.C_DT_CODE != 'XGSG_QR' or t.C_DT_CODE ='XGSG_QR' and t.c_dv_issue_mode in ('WSS_WX','WSS_WX_FGK')) and t.c_dt_code in (?) )L where  ");
        sql.append("not exists (select 1 from T_C_CM_MGR tc where TC.D_ORD = L.D_ORD and L.N_ORD_MONEY = TC.N_ORD_MONEY and L.C_OPEN_ACC_NAME = TC.C_OPEN_ACC_NAME   ");
        sql.append("and L.C_OPEN_ADDR = TC.C_OPEN_ADDR and L.C_OPEN_ACC_NO = TC.C_OPEN_ACC_NO and L.C_OPEN_ACC_NAME_I = TC.C_OPEN_ACC_NAME_I AND L.C_OPEN_ADDR_I = TC.C_OPEN_ADDR_I  ");
        sql.append("AND L.C_OPEN_ACC_NO_I = TC.C_OPEN_ACC_NO_I AND L.C_PAY_TYPE = TC.C_PAY_TYPE) ");
        try {
            conn = this.loadNewConnection();
            pstmt = conn.prepareStatement(sql.toString());
            // Builds the setup pay-type list; for example, XGSG_SQ gives
            // "XGSG_SQ_IPO_SZ,XGSG_SQ_IPO_SH". The plain code is also bound separately to match
            // C_DT_CODE.
            String bankcode = new StringBuilder(String.valueOf(cPayType)).append("_IPO_SZ").append(",").append(cPayType).append("_IPO_SH").toString();
            pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(bankcode, conn));
            pstmt.setString(2, cPayType);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                rows = rs.getInt(1);
            }
        } catch (Exception e) {
            logger.log("查找未制作的新股业务数据失败", e);
            throw new DataAccessException("查找未制作的新股业务数据失败", e);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return rows;
    }
    /**
     * 获取新股指令批量导入剩余个数提示
     * */
    public int getIPO() {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        int rows = 0;
        StringBuffer sql = new StringBuffer();
        // Counts eligible IPO trades that have no auto-pay setup at all for their market and
        // portfolio, using the same trade filters as the overload.
        sql.append("select count(*) from T_D_AC_TRADE_IPO t where not exists   ");
        sql.append("(select 1 from T_C_CP_AUTO tt where t.c_mkt_code = tt.c_dv_ral_type and t.c_port_code = tt.c_port_code )and t.N_CHECK_STATE = 1   ");
        sql.append("and t.C_SEC_VAR_CODE like 'GP_GP%' and (t.C_DT_CODE != 'XGSG_QR' or t.C_DT_CODE ='XGSG_QR' and t.c_dv_issue_mode in ('WSS_WX','WSS_WX_FGK'))  ");
        try {
            conn = this.loadNewConnection();
            pstmt = conn.prepareStatement(sql.toString());
            rs = pstmt.executeQuery();
            if (rs.next()) {
                rows = rs.getInt(1);
            }
        } catch (Exception e) {
            logger.log("查找未制作的新股业务数据失败", e);
            throw new DataAccessException("查找未制作的新股业务数据失败", e);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        // Adds the counts of trades that have a setup but no instruction yet, for both XGSG_SQ and
        // XGSG_QR.
        String[] paytypes = {"XGSG_SQ","XGSG_QR"};
        for (int i = 0; i < paytypes.length; i++) {
			rows += getIPO(paytypes[i]);
		}
        return rows;
    }
    /**
     * 插入发送指令开始日志
     * @param pojo 指令对象
     * @param way 真打or传真
     * @return
     */
    
    public String insertReturnIno(BasePojo pojo,String way){
    	
    	
    	// The cast assumes the pojo is an HkzlMgr; only its id is used.
    	HkzlMgr mgr = (HkzlMgr)pojo;
    	Connection conn = null;
        PreparedStatement pstmt = null;
    	StringBuffer sql = new StringBuffer();
    	// The log row gets a sequence id, the instruction id, a millisecond timestamp text built
    	// by the database, a fixed pending remark, and way as c_send_type.
    	sql.append("insert into t_c_cm_mgr_log(c_iden,c_ord_id,c_timestmp,c_remark,c_send_type)  ");
    	sql.append("select SEQU_c_cm_mgr_log.Nextval  ");
    	sql.append(",?,to_char(systimestamp,'yyyyMMdd hh24:mi:SSff3'),?,? from dual");
    	String res = "Faild";
    	try {
            conn = this.loadNewConnection();
            pstmt = conn.prepareStatement(sql.toString());
            pstmt.setString(1, mgr.getId());
            pstmt.setString(2, "发送中，待反馈！");
            pstmt.setString(3, way);
            pstmt.executeUpdate();
            res="Success";
        } catch (Exception e) {
            logger.log("插入深证通指令发送开始日志失败", e);
            throw new DataAccessException("插入深证通指令发送开始日志失败", e);
        }finally {
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    	return res;
    }
    public HashMap<String,String> getOrg(String orgCode){
    	Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // The map holds corgp, the head-office org from f_get_HeaderBank, and paycode for this
        // org. It stays empty when the org code is unknown.
        String sql = "select f_get_HeaderBank(?), a.c_pay_code from T_P_BI_ORG a where c_org_code = ?";
        HashMap<String,String> map = new HashMap<String,String>();
        try {
            conn = this.loadNewConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, orgCode);
            pstmt.setString(2, orgCode);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                map.put("corgp", rs.getString(1));
                map.put("paycode", rs.getString(2));
            }
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return map;
    	
    }
    
    /**
     * 判断指令的托管行代码是否为COMM或ecitic
     * 
     * @param ciden
     * @return
     */
    public String getIsCommonORecitic(String ciden) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        StringBuffer sql = new StringBuffer();
    	// f_get_tgh_code evaluated against dual yields a single value.
    	sql.append("select f_get_tgh_code(?) from dual");
        String orgcode = "";
        String res = "";
        try {
            conn = this.loadNewConnection();
            pstmt = conn.prepareStatement(sql.toString());
            pstmt.setString(1, ciden);
            rs = pstmt.executeQuery();
            while(rs.next()){
            	orgcode = rs.getString(1);
            	if (StringUtil.IsNullOrEmptyT(orgcode)){
            		continue;
            	}
            	// Returns "TRUE" when the code is COMM or ecitic, ignoring case. A blank code per
            	// IsNullOrEmptyT, or any other code, leaves "".
            	if(orgcode.toUpperCase().equals("COMM") || orgcode.toLowerCase().equals("ecitic") ){
            		res = "TRUE";
            		break;
            	}
            	
            }
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return res;
	}
    /**
     * 获取作废指令
     * @param subId
     * @return
     */
    public String getIdbySubId(String subId){
    	 Connection conn = null;
         PreparedStatement pstmt = null;
         ResultSet rs = null;
         // Returns the first instruction whose c_iden_sub equals subId, or "" when none.
         // getSubIdCnt counts the same rows.
         String sql = "select c_iden from  t_c_cm_mgr where c_iden_sub = ?";
         String res = "";
         try{
        	 conn = this.loadNewConnection();
        	 pstmt = conn.prepareStatement(sql);
        	 pstmt.setString(1,subId);
        	 rs = pstmt.executeQuery();
        	 if (rs.next()){
        		 res = rs.getString(1);
        	 }
        	
         }catch(Exception ex){
        	 throw new DataAccessException("获取作废指令失败：" + ex.getMessage(), ex);
         }finally{
        	 this.closeResultSetFinal(rs);
             this.closeStatementFinal(pstmt);
             this.releaseConnection(conn);
         }
         return res;
    	
    }
    /**
     * 筛选出不是终态的指令
     */
    public String getIdsByState(String ids){
    	 Connection conn = null;
         PreparedStatement pstmt = null;
         ResultSet rs = null;
         // Stays null rather than "" when every listed id is in flow states 905 to 909 or unknown.
         // Otherwise the kept ids are joined with a trailing comma, for example "a1,a3,".
         String res = null;
         String sql = "select t.c_iden from t_c_cm_mgr t where t.flowstate not in ('905','906','907','908','909') and t.c_iden in (select * from table(?))";
         try{
        	 conn = this.loadNewConnection();
        	 pstmt = conn.prepareStatement(sql);
        	 pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(ids.split(","), conn));
        	 rs = pstmt.executeQuery();
        	 while(rs.next()){
        		 res = (res == null ? "" : res) + rs.getString(1)+",";
        	 }
        	 return res;
         }catch(Exception ex){
        	 throw new DataAccessException("筛选终态失败" + ex.getMessage(), ex);
         }finally{
        	 this.closeResultSetFinal(rs);
             this.closeStatementFinal(pstmt);
             this.releaseConnection(conn);
         }
    }
    public List<String> buttonsOfRight(){
    	Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<String> res = new ArrayList<String>();
        // Lists the operation types registered for function code zhzlMgr; the list is empty when
        // none are registered.
        String sql = "select c_dv_oper_type from t_s_fun_rights where c_fun_code='zhzlMgr'";
        try {
            conn = this.loadNewConnection();
            pstmt = conn.prepareStatement(sql);
            rs = pstmt.executeQuery();
            while (rs.next()) {
            	res.add(rs.getString(1));
            }
            return res;
        } catch (Exception ex) {
        	logger.log("获取综合指令按钮权限失败", ex);
			throw new DataAccessException("获取综合指令按钮权限失败"+ ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    	
    	
    }
    
    /**
     * 确认变更账户基础信息时，修改大额支付号和联行号
     * @param hkzlMgr
     */
    public void updateBankCodeAndPsn(HkzlMgr hkzlMgr){
    	Connection conn = null;
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		String sqlStr = "";
		String sqlStr1 = "";
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			// Two updates on t_c_cp_fund_acc in one transaction. pst writes the paying side's two
			// codes to the account identified by the _I fields, and pst1 writes the receiving
			// bank's codes to the counterparty account.
			sqlStr = "update t_c_cp_fund_acc set c_pay_code =?,c_bank_code=? where c_open_acc_no=? and c_open_acc_name=? and c_open_addr=?";
			sqlStr1 = "update t_c_cp_fund_acc set c_pay_code =?,c_bank_code=? where c_open_acc_no=? and c_open_acc_name=? and c_open_addr=?";
			pst = conn.prepareStatement(sqlStr);
			pst1 = conn.prepareStatement(sqlStr1);
			pst.setString(1, hkzlMgr.getC_PYMTPRT_PY_STM_NO());
			pst.setString(2, hkzlMgr.getC_PAYACC_NO2());
			pst.setString(3, hkzlMgr.getC_OPEN_ACC_NO_I());
			pst.setString(4, hkzlMgr.getC_OPEN_ACC_NAME_I());
			pst.setString(5, hkzlMgr.getC_OPEN_ADDR_I());
			
			pst1.setString(1, hkzlMgr.getC_IN_ACNT_BANK_PSN());
			pst1.setString(2, hkzlMgr.getC_IN_ACNT_BANK_CODE());
			pst1.setString(3, hkzlMgr.getC_OPEN_ACC_NO());
			pst1.setString(4, hkzlMgr.getC_OPEN_ACC_NAME());
			pst1.setString(5, hkzlMgr.getC_OPEN_ADDR());
			pst.executeUpdate();
			pst1.executeUpdate();
			// Both updates are committed together. An exception in either leaves the commit
			// unreached and goes to the catch.
			conn.commit();
			conn.setAutoCommit(true);
			System.out.println("==");
		}catch(Exception ex){
			logger.log("修改联行号及大额支付号失败", ex);
			throw new DataAccessException("修改联行号及大额支付号失败", ex);
		}finally{
			this.closeStatementFinal(pst,pst1);
			this.releaseConnection(conn);
		}
    	
    }

    
    /**
     * 查询当天未处理的综合指令，按组合生成提醒信息
     * @param flowState
     * @param time
     * @return
     */
    
    public List<String> queryUnsolvedOrderRemain(String flowState ,String time){
    	List<String> list = new ArrayList<String>();
    	Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        StringBuffer sb = new StringBuffer();
        sb.append("select p.c_port_code,                               ");
        sb.append("  \t  p.c_port_name,                               ");
        sb.append("  \t  count(t.c_port_code) as count,               "); 
        sb.append("  \t  t.flowstate                                  ");
        sb.append("  from t_c_cm_mgr t                                 ");
        sb.append("  left join T_P_AB_PORT p                           ");
        sb.append("    on t.c_port_code = p.c_port_code                ");
        sb.append(" where t.d_ord = to_date(?, 'yyyy-MM-dd')           ");
        sb.append(" and t.flowstate in (SELECT * FROM TABLE(?))        ");
        sb.append(" group by p.c_port_code, p.c_port_name, t.flowstate ");
        try {
        	// A single trailing comma is removed before the flow-state list becomes the array
        	// parameter.
        	if (flowState.trim().endsWith(",")){
        		flowState = flowState.substring(0,flowState.length()-1);
        	}
            conn = this.loadNewConnection();
            pstmt = conn.prepareStatement(sb.toString());
            int index = 1;
            // Only today's instructions are counted, with the date from DateUtil in yyyy-MM-dd.
            // The time argument is not a filter and is only copied into each message.
            pstmt.setString(index++, DateUtil.getNow("yyyy-MM-dd"));
            pstmt.setArray(index++, OraDbTool.newInstance().sqlOverLongCondition(flowState, conn));
            rs = pstmt.executeQuery();
            while (rs.next()) {
            	// The SQL buffer is reused to build each message once the statement has been
            	// prepared.
            	sb.delete(0, sb.length());
            	// Message fields are separated by ^ and end with the time and flag. The action
            	// word is added only for flow states 901 and 902, so any other state leaves
            	// nothing between the fixed phrases.
            	sb.append("【").append(rs.getString("C_PORT_NAME")).append("】：^");
            	sb.append("目前有").append(rs.getString("COUNT"));
            	sb.append("笔指令需要进行");
            		if("901".equals(rs.getString("FLOWSTATE"))){sb.append("复核");}
            		if("902".equals(rs.getString("FLOWSTATE"))){sb.append("审批");}
            	sb.append("处理");
            	sb.append("^").append(time).append("^flag");
            	list.add(sb.toString());
            }
            return list;
        }catch (Exception ex) {
            logger.log("查询未处理指令失败", ex);
			throw new DataAccessException("查询未处理指令失败", ex);
        }finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }
    
    /**
     * 根据ID查询综合指令信息
     * @param ids
     * @return
     */
    public List<HashMap<String,String>> getMgrById(String[] ids){
    	List<HashMap<String,String>> result = new ArrayList<HashMap<String,String>>();
    	Connection conn = null;
    	PreparedStatement pstmt = null;
    	ResultSet rs = null;
    	String sql = "";
    	try {
			
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			StringBuffer buf = new StringBuffer();
			// Joins each instruction to its paying account, that account's org, the org's parent
			// and the pay-type name. nvl turns a missing parent code, parent name or
			// C_IN_ACNT_BANK_PSN into a single space.
			buf.append(" SELECT A.C_IDEN,A.C_PORT_CODE,A.C_USAGE,A.C_PAY_TYPE,E.C_HK_NAME,upper(nvl(C.C_ORG_CODE_P,' ')) AS BANKCODE_P," +
	  		  "nvl(D.C_ORG_NAME,' ') AS BANKNAME_P,nvl(A.C_IN_ACNT_BANK_PSN,' ') as C_IN_ACNT_BANK_PSN FROM T_C_CM_MGR A ");
			buf.append(" LEFT JOIN T_C_CP_FUND_ACC B ON A.C_OPEN_ACC_NO_I = B.C_OPEN_ACC_NO AND A.C_OPEN_ADDR_I = B.C_OPEN_ADDR AND A.C_OPEN_ACC_NAME_I = B.C_OPEN_ACC_NAME ");
			buf.append(" LEFT JOIN T_P_BI_ORG C ON B.C_ORG_CODE= C.C_ORG_CODE ");
			buf.append(" LEFT JOIN T_P_BI_ORG D ON C.C_ORG_CODE_P= D.C_ORG_CODE ");
			buf.append(" LEFT JOIN T_S_HK_TYPE E ON A.C_PAY_TYPE = E.C_HK_CODE");
			buf.append(" WHERE A.C_IDEN in (SELECT * FROM TABLE(?)) ");
   	 
			pstmt = conn.prepareStatement(buf.toString());
			logger.debug(sql);
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(ids, conn));
   	 
		    rs = pstmt.executeQuery();
			
			while(rs.next()){
				HashMap<String, String> map = new HashMap<String, String>();
				// Each map is keyed by the column names the metadata reports, so aliases such as
				// BANKCODE_P and BANKNAME_P appear as keys.
				for(int i=1;i<=rs.getMetaData().getColumnCount();i++){
					map.put(rs.getMetaData().getColumnName(i),rs.getString(i));
				}
				
				result.add(map);
			}
		} catch (Exception ex) {
            logger.log("指令查询失败", ex);
            throw new DataAccessException("指令查询失败：" + ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    	return result;
    }
  
}
