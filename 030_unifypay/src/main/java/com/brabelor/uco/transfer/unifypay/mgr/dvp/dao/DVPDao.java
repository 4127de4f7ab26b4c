/*
 * Reads and writes DVP trade records in T_D_AC_TRADE_IVT and their per-trade state rows in
 * T_D_AC_DVP_RELA, where each state row points at its trade through C_IDEN_RELA = C_IDEN. Several
 * methods create missing state rows (insertToRelaTable, queryByCondition, zlcdAction), others
 * change order, build or cancel states on them, and deleteRelaData removes state rows whose trade
 * is gone. Every method opens its own connection with loadNewConnection, commits its own work, and
 * releases the statement and connection in finally, so no transaction spans two calls. On failure
 * some methods throw DataAccessException while others only log and return a default, so callers
 * must not rely on an exception to detect every failure.
 */
package com.brabelor.uco.transfer.unifypay.mgr.dvp.dao;

import com.brabelor.datacheck.enums.CheckFuncGroup;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.IEffectivable;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.InvalidDataException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.AutoDateProc;
import com.brabelor.framework.api.mvc.dao.DaoAssistance;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.SysUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.transfer.unifypay.support.pojo.DVPTrade;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 中债DVP业务数据
 * @Function updateMadeState 更新指令制作状态
 * @Function insertToRelaTable 插入原始表信息到关联表中去
 */
@SuppressWarnings("unchecked")
public class DVPDao extends GeneralDao {

	private static final Logger logger = LogManager.getLogger(DVPDao.class);

	/**
	 * The cast makes the builder usable as a DVPSqlBuilder; passing any other SQLBuilder fails
	 * here with a ClassCastException.
	 */
	public DVPDao(DbPool dbPool, SQLBuilder sqlBuilder) {
		super(dbPool, sqlBuilder);
		this.sqlbuilder = (DVPSqlBuilder) sqlBuilder;
	}

	/**
	 * 插入原始表信息到关联表中去
	 * @return
	 */
	public String insertToRelaTable(String settDate) {
		// Stays "Failed" only until the commit succeeds; on any exception a DataAccessException is
		// thrown instead, so callers never actually receive "Failed".
		String result = "Failed";
		Connection conn = null;
		PreparedStatement pstmt = null;
		StringBuffer sql = new StringBuffer();

		try {
			conn = this.loadNewConnection();

			// Creates one state row with state ZL_WZZ, numbered from SEQU_D_AC_DVP_RELA, for each
			// trade settling on settDate that has no state row yet, so repeated calls add nothing
			// for trades already linked.
			sql.append(" insert into T_D_AC_DVP_RELA( ");
			sql.append(" C_IDEN,C_IDEN_RELA,C_DV_ORD_STATE) ");
			sql.append(" select SEQU_D_AC_DVP_RELA.nextval as C_IDEN, ");
			sql.append(" C_IDEN as C_IDEN_RELA,'ZL_WZZ' as C_DV_ORD_STATE ");
			sql.append(" from T_D_AC_TRADE_IVT where C_IDEN not in ");
			sql.append(" (select c_iden_rela from T_D_AC_DVP_RELA) and D_SETT_FACT = ? ");

			pstmt = conn.prepareStatement(sql.toString());
			// settDate is parsed by YssFun.toSqlDate, so its format must be one that helper
			// accepts; a parse failure lands in the catch and is rethrown.
			pstmt.setDate(1,YssFun.toSqlDate(settDate));
			pstmt.executeUpdate();
			// The insert is committed explicitly before auto-commit is switched back on for the
			// connection being released.
			conn.commit();
			conn.setAutoCommit(true);

			// 成功
			result = "Success";
		} catch (Exception ex) {
			logger.log("插入指令制作状态失败",ex);
			logger.log(ex.getMessage());
			throw new DataAccessException("插入指令制作状态失败", ex);
		}finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return result;
	}

	/**
	 * 更新指令制作状态
	 * @return
	 */
	public String updateMadeState(String id) {
		String result = "Failed";
		Connection conn = null;
		PreparedStatement pstmt = null;
		StringBuffer sql = new StringBuffer();

		try {
			conn = this.loadNewConnection();

			// Marks every state row linked to trade id as ZL_YZZ and stamps C_MADE_TIME with today
			// as a yyyy/MM/dd string; no row matching id means zero updates and still "Success".
			sql.append(" update T_D_AC_DVP_RELA set C_DV_ORD_STATE = ? ,C_MADE_TIME = ? ");
			sql.append(" where C_IDEN_RELA = ?");

			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1,"ZL_YZZ");
			pstmt.setString(2, DateUtil.getCurrDate("yyyy/MM/dd"));
			pstmt.setString(3,id);

			pstmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);

			// 成功
			result = "Success";
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw new DataAccessException("更新指令制作状态失败", ex);
		}finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return result;
	}

	/**
	 * 根据ID获取其制作状态
	 * @return String State
	 */
	public String getMadeState(String id) {
		// Returns "" when trade id has no state row, so callers cannot tell a missing row from a
		// failed lookup except by the exception thrown on errors.
		String result = "";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();

		try {
			conn = this.loadNewConnection();

			sql.append(" select C_DV_ORD_STATE from T_D_AC_DVP_RELA ");
			sql.append(" where C_IDEN_RELA = ?");

			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1,id);

			rs = pstmt.executeQuery();

			// Only the first row is read; if several state rows share the same C_IDEN_RELA, which
			// one is returned depends on database order.
			if (rs.next()) {
				result = rs.getString(1);
			}
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw new DataAccessException("更新指令制作状态失败", ex);
		}finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return result;
	}

	/**
	 * 根据业务数据ID获取关联的DVP指令ID
	 *
	 * @return String ID
	 */
	public String getOrdIdsByIds(String ids) {
		// Result is a comma-joined list of distinct instruction ids, for example "A1,B2"; no
		// matches give "".
		String result = "";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		try {
			conn = this.loadNewConnection();
			sql.append(" select distinct C_IDEN from T_C_CM_MGR T ");
			// The single null row unioned with the bound id collection is removed again by the
			// R.IDEN is not null condition, so only the bound ids ever take part in the join.
			sql.append(" Join (select null as IDEN from dual union ");
			// Matching is by substring: an instruction whose C_IDEN_LINK contains any bound id
			// anywhere in its text is returned, so id "12" also matches a link holding "123".
			sql.append(" SELECT * FROM TABLE(?) ) R on T.C_IDEN_LINK like '%'||R.IDEN||'%' and R.IDEN is not null ");
			// Restricts to instructions whose pay type starts with ZJHH_DVP and whose FLOWSTATE is
			// not 909.
			sql.append(" where T.C_PAY_TYPE like 'ZJHH_DVP%' and T.FLOWSTATE != 909 ");

			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(ids), conn));
			rs = pstmt.executeQuery();
			while (rs.next()) {
				result += rs.getString(1) + ",";
			}
			// Drops the trailing comma appended after the last id.
			if(result.endsWith(",")){
				result = result.substring(0, result.length()-1);
			}
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw new DataAccessException("查找DVP指令ID失败", ex);
		}finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return result;
	}

	/**
	 * Inserts one DVPTrade as a row in the builder's table and returns the new C_IDEN taken from
	 * the table's sequence; the id is written into the SQL as text, not bound.
	 */
	public String insertPushDVPData(DVPTrade baseBean) {

		Connection conn = null;
		PreparedStatement pstmt = null;
		String ciden = "";
		try {
			conn = this.loadNewConnection();
			// When the bean implements IEffectivable, AutoDateProc fills its effective-date data
			// for an Add before the columns are read from the bean.
			if(baseBean instanceof IEffectivable){
				autDateProc = new AutoDateProc(this.dbNameResolver, this.sqlbuilder,conn);
				autDateProc.effectiveData(baseBean, CheckFuncGroup.Add.toString());
			}

			PropertyDescriptor[] proDescriptors = getPropertyDescriptors(baseBean);

			StringBuffer fieldNames = new StringBuffer();
			StringBuffer wildcards = new StringBuffer();

			// First pass over the bean properties builds the column list and the matching
			// placeholder list, each with a trailing comma.
			for (PropertyDescriptor prop : proDescriptors) {

				// 过滤掉有效数据日期
				if (!DaoAssistance.isAppendEffectDate(baseBean, prop.getName())) {
					continue;
				}

				if (prop.getPropertyType().isAssignableFrom(Class.class)) {
					continue;
				}

				//去除冗余字段
				if ("c_DV_ORD_STATE".equals(prop.getName())) {
					continue;
				}
				if ("id".equals(prop.getName())) {
					continue;
				}
				if(!SysUtil.isBaseType(prop.getPropertyType())){
					continue;
				}
				if("primeKey".equals(prop.getName())){
					continue;
				}

				buildFieldByComma(fieldNames, prop, baseBean);
				buildWildcardsByComma(wildcards, prop, baseBean);
			}

			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("insert into ");
			sqlBuffer.append(sqlbuilder.getTableName(this.dbNameResolver));

			// An empty placeholder list means no property survived the filters, which ends in the
			// InvalidDataException below instead of an insert.
			if (wildcards.length() > 0) {

				ciden = getSequenceNextNumber(conn, getSequanceName(sqlbuilder.getTableName(this.dbNameResolver)));

				sqlBuffer.append(" (");
				sqlBuffer.append(sqlbuilder.getColumnNameByProperty(this.dbNameResolver, "id")).append(", ");
				// substring drops the trailing comma left by buildFieldByComma; the wildcard list
				// is trimmed the same way below.
				sqlBuffer.append(fieldNames.substring(0, fieldNames.length() - 1));
				sqlBuffer.append(")");
				sqlBuffer.append(" values ");
				sqlBuffer.append(" (");
				sqlBuffer.append(ciden);
				sqlBuffer.append(",");
				sqlBuffer.append(wildcards.substring(0, wildcards.length() - 1));
				sqlBuffer.append(")");

				pstmt = conn.prepareStatement(sqlBuffer.toString());
				int index = 1;
				// Second pass must repeat the first pass's filters in the same order, because
				// setFieldsValue binds by a running index that has to line up with the
				// placeholders; changing one filter without the other shifts every later value.
				for (int i = 0; i < proDescriptors.length; i++) {
					PropertyDescriptor prop = proDescriptors[i];

					// 过滤掉有效数据日期
					if (!DaoAssistance.isAppendEffectDate(baseBean, prop.getName())) {
						continue;
					}

					if (prop.getPropertyType().isAssignableFrom(Class.class)) {
						continue;
					}

					//去除冗余字段
					if ("c_DV_ORD_STATE".equals(prop.getName())) {
						continue;
					}
					if ("id".equals(prop.getName())) {
						continue;
					}
					if(!SysUtil.isBaseType(prop.getPropertyType())){
						continue;
					}
					if("primeKey".equals(prop.getName())){
						continue;
					}

					// setFieldsValue returns the next free parameter index, so each kept property
					// advances it by the number of values it bound.
					index = setFieldsValue(prop, baseBean, index, pstmt);
				}
				pstmt.executeUpdate();

				conn.commit();
				conn.setAutoCommit(true);

				return ciden;
			}
			throw new InvalidDataException(baseBean.getClass().toString()+"的实例没有属性值");
		}catch (Exception ex) {
			// Exceptions of the framework's YssRuntimeException family are rethrown through the
			// cast without wrapping; all others are logged and wrapped in a DataAccessException
			// carrying their message.
			if (ex instanceof YssRuntimeException) {
				throw (DataAccessException) ex;
			}
			logger.log("保存失败：" + ex.getMessage());
			throw new DataAccessException("插入失败：" + ex.getMessage(), ex);
		} finally {
		   this.closeStatementFinal(pstmt);
		   this.releaseConnection(conn);
		}
	}

	/**
	 * 判断交易数据是否已经存在
	 * @param c_TD_NO
	 * @return boolean
	 */
	public boolean existsData(String c_TD_NO){
		// Reports whether any trade carries business number c_TD_NO; a query error is only logged
		// and yields false, the same as no match.
		boolean result = false;
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;

		try {
			conn = this.loadNewConnection();

			String sql =" select 1 from t_d_ac_trade_ivt where c_td_no = ? ";

			pst = conn.prepareStatement(sql);
			pst.setString(1, c_TD_NO);

			rs = pst.executeQuery();

			if (rs.next()) {
				result = true;
			}
		} catch (Exception ex) {
			logger.log("查询业务编号对应DVP数据出错", ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pst);
			this.releaseConnection(conn);
		}
		return result;
	}

	/**
	 * 删除无关联的指令控制状态
	 */
	public void deleteRelaData(){
		Connection conn = null;
		PreparedStatement pst = null;

		try {
			conn = this.loadNewConnection();

			// Removes state rows whose C_IDEN_RELA no longer points at any trade; failures are
			// logged and swallowed.
			String sql = " delete from t_d_ac_dvp_rela where c_iden_rela not in (select c_iden from t_d_ac_trade_ivt) ";

			pst = conn.prepareStatement(sql);

			pst.executeUpdate();

			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			logger.log("删除DVP制作状态失败", ex);
		} finally {
			this.closeStatementFinal(pst);
			this.releaseConnection(conn);
		}
	}

	/**
	 * 根据TD_NO删除交易数据
	 * @param tdNo
	 */
	public void deleteByTdNo(String tdNo, String d_SETT_FACT) {
		Connection conn = null;
		PreparedStatement pst = null;

		try {
			conn = this.loadNewConnection();

			// d_SETT_FACT must be a yyyy-mm-dd string for Oracle's to_date; only rows matching
			// both the business number and that settle date are deleted, and errors are only
			// logged.
			String sql = " delete from t_d_ac_trade_ivt where C_TD_NO = ? and D_SETT_FACT = to_date(?,'yyyy-mm-dd')";

			pst = conn.prepareStatement(sql);
			pst.setString(1, tdNo);
			pst.setString(2, d_SETT_FACT);

			pst.executeUpdate();

			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			logger.log("删除DVP业务数据失败", ex);
		} finally {
			this.closeStatementFinal(pst);
			this.releaseConnection(conn);
		}

	}

	@Override
	public <K extends BasePojo> List<K> queryByIds(String ids, Class<?> clazz) {

		List<K> dataList = new ArrayList<K>();
		K pojo = null;
		PreparedStatement ptmt = null;
		Connection conn = null;
		String sql = "";
		ResultSet rs = null;
		ResultSetTools rsTools = null;
		try{
			conn =  loadNewConnection();
			// This instance is created only to check that clazz can be instantiated; each row is
			// later mapped into a fresh object by ResultToBean.
			pojo = (K) clazz.newInstance();

			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append(" select A.*,b.C_DV_ORD_STATE from T_D_AC_TRADE_IVT A ");
			sqlBuffer.append(" join T_D_AC_DVP_RELA b on a.C_IDEN = b.C_IDEN_RELA ");
			sqlBuffer.append(" WHERE ");
			sqlBuffer.append(" a.C_IDEN IN (SELECT * FROM TABLE(?)) ");

			sql = sqlBuffer.toString();

			ptmt =  openPreparedStatement(sql,conn);

			ptmt.setArray(1,OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(ids), conn));

			rs = ptmt.executeQuery();
			rsTools = new ResultSetTools(dbNameResolver,sqlbuilder);
			while(rs.next()){
				pojo = (K) rsTools.ResultToBean(rs, clazz);
				dataList.add(pojo);
			}
			return dataList;
		}catch(Exception ex){
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(ptmt);
			releaseConnection(conn);
		}
	}

	@Override
	public List<BasePojo> queryByCondition(HashMap<String, Object> paraMap, Class<?> clazz) {

		Connection conn = null;
		PreparedStatement pst = null;

		try {
			conn = this.loadNewConnection();
			String sql = " insert into T_D_AC_DVP_RELA(C_IDEN,C_IDEN_RELA,C_DV_ORD_STATE) "
					+ " select SEQU_D_AC_DVP_RELA.nextval as C_IDEN,"
					+ "C_IDEN as C_IDEN_RELA,'ZL_WZZ' as C_DV_ORD_STATE "
					+ " from V_D_AC_TRADE_IVT_HT where C_IDEN not in "
					+ "(select c_iden_rela from T_D_AC_DVP_RELA) "
					+ " and D_SETT_FACT = ? AND C_MKT_CODE = 'XCFE' ";

			pst = conn.prepareStatement(sql);

			// paraMap must hold D_SETT_FACT; a missing key raises a NullPointerException that,
			// like any failure of this insert, is only logged, and the query below still runs.
			pst.setDate(1, YssFun.toSqlDate(paraMap.get("D_SETT_FACT").toString()));

			pst.executeUpdate();

			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			logger.log("插入DVP业务关联信息数据失败", ex);
		} finally {
			this.closeStatementFinal(pst);
			this.releaseConnection(conn);
		}

		List<BasePojo> pojoList = super.queryByCondition(paraMap, clazz);

		// Used as a set: each non-null C_PARENT_NOD other than "[root]" is recorded once, whatever
		// the stored value.
		HashMap<String, String> parentNods = new HashMap<String, String>();
		for (BasePojo pojo : pojoList) {
			DVPTrade dvp = (DVPTrade) pojo;

			if (dvp.getC_PARENT_NOD() != null && !"[root]".equals(dvp.getC_PARENT_NOD())) {
				if (parentNods.get(dvp.getC_PARENT_NOD()) == null) {
					parentNods.put(dvp.getC_PARENT_NOD(), "existed");
				}
			}
		}

		Set<String> nodList = parentNods.keySet();
		// Each parent becomes a root-level DVPTrade whose child node and order state both carry
		// the parent name, with audit state 1; add(0, …) puts these rows ahead of the real trades,
		// and their order among themselves follows HashMap iteration, which is unspecified.
		for (String nodName : nodList) {
			DVPTrade parentNod = new DVPTrade();
			parentNod.setC_PARENT_NOD("[root]");
			parentNod.setC_CHILD_NOD(nodName);
			parentNod.setC_DV_ORD_STATE(nodName);
			parentNod.setAuditState(1);
			pojoList.add(0, parentNod);
		}

		return pojoList;
	}

	/**
	 * 更新指令制作状态
	 * @param id
	 * @param status
	 * @return
	 */
	public String updateMadeState(String id, String status) {
		String result = "Failed";
		Connection conn = null;
		PreparedStatement pstmt = null;
		StringBuffer sql = new StringBuffer();

		try {
			conn = this.loadNewConnection();

			sql.append(" update T_D_AC_DVP_RELA set C_DV_ORD_STATE = ? ");
			sql.append(" where C_IDEN_RELA = ?");

			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1,status);
			pstmt.setString(2,id);

			pstmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);

			// 成功
			result = "Success";
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw new DataAccessException("更新指令制作状态失败", ex);
		}finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return result;
	}

	/**
	 * 更新指令可制作状态
	 * @param id
	 * @param status
	 * @return
	 */
	public String updateBuildStatus(String id, String status) {
		String result = "Failed";
		Connection conn = null;
		PreparedStatement pstmt = null;
		StringBuffer sql = new StringBuffer();

		try {
			conn = this.loadNewConnection();

			sql.append(" update T_D_AC_DVP_RELA set C_CAN_BUILD = ? ");
			sql.append(" where C_IDEN_RELA = ?");

			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1,status);
			pstmt.setString(2,id);

			pstmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);

			// 成功
			result = "Success";
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw new DataAccessException("更新指令制作状态失败", ex);
		}finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return result;
	}

	/**
	 * 判断关联表中是否存在该ID的记录
	 * @return String State
	 */
	public String getDVPTrade(String idRela) {
		// "Success" if at least one state row points at idRela, otherwise "Failed"; the loop only
		// checks that rows exist.
		String result = "Failed";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();

		try {
			conn = this.loadNewConnection();

			sql.append(" select * from  T_D_AC_DVP_RELA ");
			sql.append(" where C_IDEN_RELA = ? ");

			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1,idRela);

			rs = pstmt.executeQuery();
			while (rs.next()) {
				// 成功
				result = "Success";
			}
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw new DataAccessException("更新指令制作状态失败", ex);
		}finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return result;
	}

	/**
	 * Adds a state row for trade id with the given order state and made time, always with
	 * C_CAN_BUILD set to YQR; nothing prevents a second row for the same id.
	 */
	public String insertDVPTradeRela(String id, String madeStatus, String date) {
		String result = "Failed";
		Connection conn = null;
		PreparedStatement pstmt = null;
		StringBuffer sql = new StringBuffer();

		try {
			conn = this.loadNewConnection();

			sql.append(" insert into T_D_AC_DVP_RELA(C_IDEN,C_IDEN_RELA,C_DV_ORD_STATE,C_MADE_TIME,C_CAN_BUILD) ");
			sql.append(" values(SEQU_D_AC_DVP_RELA.nextval,?,?,?,'YQR')");

			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1,id);
			pstmt.setString(2,madeStatus);
			pstmt.setString(3,date);

			pstmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);

			// 成功
			result = "Success";
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw new DataAccessException("更新指令制作状态失败", ex);
		}finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return result;
	}

	/**
	 * 获取需要导出成交单的交易指令
	 * @return
	 */
	public List<DVPTrade> getDvpMgrToExportCJD(String balanceDate) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		StringBuffer sql = new StringBuffer();
		ResultSet rs = null;
		List<DVPTrade> dvpMgrs = new ArrayList<DVPTrade>();
		try {
			conn = this.loadNewConnection();
			// Picks trades settling on balanceDate whose attachment file name or C_PATH is blank;
			// the left join also selects trades with no attachment row at all, because
			// b.c_filename_l is then null.
			sql.append(" select A.C_IDEN,A.C_PORT_CODE,A.C_TD_NO from V_D_AC_TRADE_IVT_ht A ");
			sql.append(" left join T_S_DATAENCLOSURE b on a.C_IDEN=b.c_dataid");
			sql.append(" where a.D_SETT_FACT= ? ");
			// In Oracle trim of an empty or all-blank string is null, so both missing and blank
			// values match here.
			sql.append(" and (trim(b.c_filename_l) is null or trim(a.C_PATH) is null) ");

			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setDate(1,YssFun.toSqlDate(balanceDate));
			rs = pstmt.executeQuery();
			while(rs.next()){
				DVPTrade pojo = new DVPTrade();
				pojo.setId(rs.getString("C_IDEN"));
				pojo.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
				pojo.setC_TD_NO(rs.getString("C_TD_NO"));
				dvpMgrs.add(pojo);
			}

		} catch (Exception e) {
			logger.log(e.getMessage());
			throw new DataAccessException("查询dvp数据失败",e);
		}finally{
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return dvpMgrs;
	}

	/**
	 * Flips the cancel state C_ZLCD_STATE for the given trades and their DQ-prefixed counterparts
	 * and returns the updated row count as a string, or "" when anything fails, since errors are
	 * only logged.
	 */
	public String zlcdAction(List<String> ids,String zlcdState){
		Connection conn = null;
		PreparedStatement pst = null;
		String result = "";

		try {
			List<String> idsContainsDq = new ArrayList<String>();
			conn = this.loadNewConnection();
			// Expands the caller's list in place: ["5","DQ5","7"] becomes ["5","DQ5","7","DQ7"],
			// since "5" already has its DQ twin and "7" gains one, while ids already containing DQ
			// are kept without a further prefix.
			for (String id : ids) {
				idsContainsDq.add(id);
				if(!id.contains("DQ") && !(ids.contains("DQ"+id))){
					idsContainsDq.add("DQ"+id);
				}
			}
			ids.clear();
			ids.addAll(idsContainsDq);

			// Creates a bare state row for every trade lacking one, committed on its own so the
			// update below can find those rows even if the update fails.
			String sql = "insert into T_D_AC_DVP_RELA (c_iden,c_Iden_Rela) select sequ_d_ac_dvp_rela.nextval,c_iden from t_d_ac_trade_ivt where c_iden not in (select distinct c_iden_rela from T_D_AC_DVP_RELA)";
			pst = conn.prepareStatement(sql);

			pst.executeUpdate();

			conn.commit();
			pst.close();
			sql ="update T_D_AC_DVP_RELA set C_ZLCD_STATE=? where C_IDEN_RELA in (select * from table(?))";
			pst = conn.prepareStatement(sql);

			// The new state is the opposite of zlcdState: ZL_WCD turns into ZL_YCD, and any other
			// value, including null, turns into ZL_WCD.
			if("ZL_WCD".equals(zlcdState)){
				pst.setString(1, "ZL_YCD");
			}else{
				pst.setString(1, "ZL_WCD");
			}

			String idsStr = "";

			for (String id : ids) {
				idsStr += id+",";
			}

			// The trailing comma is cut before binding; with an empty id list the substring call
			// throws, which is logged and makes the method return "".
			pst.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(idsStr.substring(0, idsStr.length()-1), conn));

			result = Integer.toString(pst.executeUpdate());
			conn.commit();
			conn.setAutoCommit(true);

		} catch (Exception ex) {
			logger.log("DVP业务数据撤单操作失败",ex);
		} finally {
			this.closeStatementFinal(pst);
			this.releaseConnection(conn);
		}

		return result;
	}

	/**
	 *  查询自动导入成交单路径
	 * @return
	 */
	public String getAutoExportPath() {
		// Returns the first non-empty CO_AUTOUP_CJD_ADDR value among checked parameter rows; if
		// none is non-empty it returns whatever the last row held, possibly null, and "" when
		// there are no rows.
		String result = "";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		try {
			conn = this.loadNewConnection();

			sql.append(" select C_PARAMS_VALUE from  T_S_UNIFYPAY_PARAMS A");
			sql.append(" where A.C_PARAMS_CODE='CO_AUTOUP_CJD_ADDR' and A.N_CHECK_STATE=1 ");

			pstmt = conn.prepareStatement(sql.toString());

			rs = pstmt.executeQuery();
			while (rs.next()) {
				result = rs.getString(1);
				if(!(result== null || "".equals(result))){
					break;
				}
			}
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw new DataAccessException("查询自动导入成交单路径失败", ex);
		}finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return result;
	}

	/**
	 * 更新成交单附件路径
	 * @param id
	 * @param path
	 * @return
	 */
	public String getAutoExportPath(String id, String path) {
		String result = "Failed";
		Connection conn = null;
		PreparedStatement pstmt = null;
		StringBuffer sql = new StringBuffer();
		try {
			if(id.contains("DQ")){
				id = id.substring(2);
			}
			conn = this.loadNewConnection();

			sql.append(" update T_D_AC_TRADE_IVT set C_PATH = ?  ");
			sql.append(" where C_IDEN = ?");

			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1,path);
			pstmt.setString(2,id);

			pstmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);

			// 成功
			result = "Success";
		} catch (Exception ex) {
			logger.log("更新dvp附件路径失败", new Object[]{ex.getMessage()});
			throw new DataAccessException("更新dvp附件路径失败", ex);
		}finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return result;
	}

	/**
	 * 消息通知插入到dvp业务表
	 * @param idlist
	 * @return
	 */
	public String bankDataToDvp(String idlist) {
		// Copies the bank trades whose ids are in idlist into T_D_AC_TRADE_IVT under config code
		// INFI_JY_YHJ_JYSJ, each getting a new SEQU_D_AC_TRADE_IVT id.
		String result = "Failed";
		Connection conn = null;
		PreparedStatement pstmt = null;
		StringBuffer sql = new StringBuffer();
		try {
			conn = this.loadNewConnection();

			// Auto-commit is turned off so the insert only takes effect at the explicit commit
			// below.
			conn.setAutoCommit(false);

			sql.append(" insert into T_D_AC_TRADE_IVT (  ");
			sql.append(" C_IDEN,C_TD_TYPE,C_DV_TYPE_SUB,C_PORT_CODE,");

			// Column order in this list must match the select order below, which begins with the
			// sequence value followed by the LL columns.
			sql.append(" C_SEC_CODE,C_DT_CODE,C_SEC_VAR_CODE,C_DC_CODE,")
			   .append(" C_DV_PLAT,C_MKT_CODE,C_DTA_CODE,C_DV_ISSUE_MODE,")
			   .append(" C_DV_INVEST_CLS,D_TRADE,N_TD_AMOUNT,N_TD_PRICE,N_INCOME,N_TD_MONEY,")
			   .append(" D_SETT_FIRST,N_SETT_MONEY_FIRST,N_SETT_MONEY_DUE,")
			   .append(" D_SETT_DUE,D_SETT_FACT,C_TD_NO,C_SETT_ORG,")
			   .append(" C_CFG_CODE,N_CHECK_STATE,C_UPDATE_TIME ) SELECT SEQU_D_AC_TRADE_IVT.NEXTVAL,LL.* FROM (")

			   .append(" select DISTINCT nvl(T.C_TD_TYPE,' '), nvl(T.C_DV_TYPE_SUB,' ') ,")
		       .append("nvl(T.C_PORT_CODE,' '),nvl(T.C_SEC_CODE,' '),nvl(T.C_DT_CODE,' '),")
			   .append("nvl((select d.C_SEC_VAR_CODE from T_P_SV_SEC_BASE d")
			   .append("   where d.c_sec_code = t.c_sec_code and rownum = 1),' '),")
			   .append(" nvl(T.C_DC_CODE,' '), nvl(T.C_DV_PLAT,' '),nvl(T.C_MKT_CODE,'XCFE'),")
			   .append("  nvl(T.C_DTA_CODE,' '),nvl(T.C_DV_ISSUE_MODE,' '),")
			   .append("  nvl(T.C_DV_INVEST_CLS,' '), T.D_TRADE,")
			   .append(" nvl(T.N_TD_AMOUNT,0),nvl(T.N_TD_PRICE,0),")
			   .append("  nvl(T.N_INCOME,0), nvl(T.N_TD_MONEY,0),")
			   .append("  nvl(T.D_SETT_FIRST,to_date('1900-01-01','yyyy/mm/dd')),")
			   .append("  nvl(T.N_SETT_MONEY_FIRST,0),nvl(T.N_SETT_MONEY_DUE,0),")
			   .append("  nvl(T.D_SETT_DUE,to_date('1900-01-01','yyyy/mm/dd')),")
			   .append("  nvl(t.D_SETT_FACT,to_date('1900-01-01','yyyy/mm/dd')),")
			   .append("   nvl(T.C_TD_NO,' '), nvl(T.C_SETT_ORG,' '),")
			   .append(" 'INFI_JY_YHJ_JYSJ',1,? from T_D_OD_TRADE_BANK t ")
			   .append("  where t.C_TD_NO not in (select p.C_TD_NO from T_D_AC_TRADE_IVT p where p.C_CFG_CODE='INFI_JY_YHJ_JYSJ')")
			   .append(" and t.c_iden in (select * from table (?) ) ) LL");

			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, DateUtil.getCurrent());
			pstmt.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(idlist, conn));

			pstmt.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);

			// 成功
			result = "Success";
		} catch (Exception ex) {
			logger.log("消息通知插入dvp业务数据失败", new Object[]{ex.getMessage()});
			throw new DataAccessException("消息通知插入dvp业务数据失败", ex);
		}finally {
			// The SQL buffer is cleared after use, whether the insert succeeded or not.
			StringUtil.clearStringBuffer(sql);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return result;
	}
}
