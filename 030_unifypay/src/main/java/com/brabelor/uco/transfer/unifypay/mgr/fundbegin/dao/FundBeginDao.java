/*
 * Reads and updates trade instruction records. Instruction execution and lookup go through a
 * CommonDao built on each call, using SQL from FundBeginSqlBuilder: mode 1 targets a single id and
 * mode 2 a comma-separated id list. The other methods run their own statements on a fresh
 * connection, then commit and release it in finally. Id or portfolio lists are bound as one Oracle
 * collection through OraDbTool, so the SQL text stays short. The updateById overrides and
 * queryByIds keep the two fax-number fields out of writes and reads.
 */
package com.brabelor.uco.transfer.unifypay.mgr.fundbegin.dao;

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
import com.brabelor.uco.transfer.unifypay.mgr.fundbegin.pojo.FundBegin;
import com.brabelor.uco.transfer.unifypay.support.pojo.HkzlMgr;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FundBeginDao extends GeneralDao {

	private DbPool dbPool;


	/**
	 * Same builder object as the one passed to the superclass, cast to FundBeginSqlBuilder so its
	 * instruction-specific SQL methods can be called.
	 */
	private FundBeginSqlBuilder sqlBuilder;

	public FundBeginDao(DbPool dbPool,SQLBuilder sqlbuilde) {
		super(dbPool, sqlbuilde);
		this.dbPool = dbPool;
		// Throws ClassCastException if any other SQLBuilder implementation is passed in.
		this.sqlBuilder = (FundBeginSqlBuilder)sqlbuilde;
	}

	/**
	 * 开基申/赎交易指令
	 *
	 * @param mgr
	 * @param c_iden
	 * @return
	 * @throws Exception
	 */
	public String Excute(HkzlMgr mgr,String c_iden) throws Exception {
		String resultString = "";
		try {
			// CommonDao gets the inherited sqlbuilder, not the cast field. Mode 1 of
			// updateOrdState needs no id list, because the id travels separately as c_iden.
			CommonDao commonDao = new CommonDao(dbPool, sqlbuilder);
			String upddatessql = sqlBuilder.updateOrdState(1, "");
			commonDao.Excute(mgr, c_iden, upddatessql);
			// "Success" is set only when CommonDao did not throw; a failure is logged and rethrown
			// unchanged, so callers never receive an empty string.
			resultString = "Success";
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw ex;
		}
		return resultString;
	}

	/**
	 * 确认成交指令请求
	 *
	 * @param c_iden
	 * @return
	 * @throws Exception
	 */
	public HkzlMgr GetMgrById(String c_iden) throws Exception {
		HkzlMgr mgrList = new HkzlMgr();
		try {
			CommonDao commonDao = new CommonDao(dbPool, sqlbuilder);
			// Mode 1 select takes no id list; the single id is handed to CommonDao alongside the
			// SQL.
			String sQuerysql = sqlBuilder.getSelectMgrSql(1, "");
			mgrList = commonDao.GetMgrById(c_iden, sQuerysql);

		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw ex;
		}
		return mgrList;
	}
	/**
	 * 确认成交指令请求
	 *
	 * @param c_idens
	 * @return
	 * @throws Exception
	 */
	public List<HkzlMgr> GetMgrListByIds(String c_idens) throws Exception {
		try {
			CommonDao commonDao = new CommonDao(dbPool, sqlbuilder);
			// Mode 2 builds the id list into the query, and the same string is still passed on to
			// CommonDao.
			String sQuerysql = sqlBuilder.getSelectMgrSql(2, c_idens);
			// The rows of this query are read as the single instruction's are (GetMgrByIdTemp).
			return commonDao.GetMgrListByIdsTemp(c_idens, sQuerysql);

		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw ex;
		}

	}

	/**
	 * 批量处理开基交易指令信息
	 *
	 * @param tradeList
	 * @param c_idens
	 * @return
	 * @throws Exception
	 */
	public String ExcuteList(List<HkzlMgr> tradeList, String c_idens) throws Exception {
		String resultString = "";
		try {
			CommonDao commonDao = new CommonDao(dbPool, sqlbuilder);

			String sQuerysql = sqlBuilder.getSelectMgrSql(2, c_idens);
			// The select and the state update are both built from the same c_idens string before
			// CommonDao receives them.
			String upddatessql = sqlBuilder.updateOrdState(2, c_idens);
			commonDao.ExcuteList(tradeList, c_idens, sQuerysql, upddatessql);
			resultString = "Success";
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw ex;
		}

		return resultString;
	}

	/**
	 * Same mode 1 SQL as GetMgrById, but the row is read through CommonDao.GetMgrByIdTemp.
	 */
	public HkzlMgr GetMgrByIdTemp(String c_iden) throws Exception {
		HkzlMgr mgrList = new HkzlMgr();
		try {
			CommonDao commonDao = new CommonDao(dbPool, sqlbuilder);
			String sQuerysql = sqlBuilder.getSelectMgrSql(1, "");
			mgrList = commonDao.GetMgrByIdTemp(c_iden, sQuerysql);

		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw ex;
		}
		return mgrList;
	}

	/**
	 * Runs exactly the same query and CommonDao call as GetMgrListByIds.
	 */
	public List<HkzlMgr> GetMgrByIdsTemp(String c_idens) throws Exception {
		try {
			CommonDao commonDao = new CommonDao(dbPool, sqlbuilder);
			String sQuerysql = sqlBuilder.getSelectMgrSql(2, c_idens);

			return commonDao.GetMgrListByIdsTemp(c_idens, sQuerysql);

		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw ex;
		}

	}

	/**
	 * 更新产品类别代码
	 *
	 * @param c_iden
	 * @param invCls
	 * @return
	 * @throws Exception
	 */

	public String updateInvCls(String c_iden,String invCls) throws Exception {
		Connection newconn = null;
		PreparedStatement pstmt = null;
		String sql = "";
		try {
			// Removes only one trailing comma: "A1,B2," becomes "A1,B2" and "A1,B2,," becomes
			// "A1,B2,". A null c_iden throws NullPointerException, which is logged and rethrown.
			if(c_iden.endsWith(","))
			{
				c_iden = c_iden.substring(0, c_iden.length()-1);
			}
			newconn = loadNewConnection();
			sql = sqlBuilder.getUpdateInvClsSql();
			pstmt = newconn.prepareStatement(sql);
			pstmt.setString(1, invCls);
			// The whole id list is bound as a single array parameter instead of being spliced into
			// the SQL.
			pstmt.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(c_iden, newconn));
			pstmt.executeUpdate();
			// Commits explicitly, then restores auto-commit before the connection goes back
			// through releaseConnection.
			newconn.commit();
			newconn.setAutoCommit(true);
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw ex;
		} finally {
			closeStatementFinal(pstmt);//关闭数据库资源
			releaseConnection(newconn);
		}

		// Returns the category code it was given, not a count of updated rows.
		return invCls;

	}

	/**
	 * 更新组合代码
	 *
	 * @param ids
	 * @param portCode
	 * @return
	 * @throws DataAccessException
	 */
	public String updatePortNameSt(String ids, String portCode) {
		Connection newconn = null;
		PreparedStatement pstmt = null;
		String sql = "";
		try {
			if(ids.endsWith(","))
			{
				ids = ids.substring(0, ids.length()-1);
			}
			newconn = loadNewConnection();
			sql = sqlBuilder.getUpdatePortNameStSql();
			pstmt = newconn.prepareStatement(sql);
			pstmt.setString(1, portCode);
			pstmt.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(ids, newconn));
			pstmt.executeUpdate();
			newconn.commit();
			newconn.setAutoCommit(true);
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			logger.log("更新组合代码出错", ex);
			// Unlike updateInvCls, failures here are logged twice and wrapped in
			// DataAccessException.
			throw new DataAccessException(ex);
		} finally {
			closeStatementFinal(pstmt);//关闭数据库资源
			releaseConnection(newconn);
		}

		return portCode;
	}
	/**
	 * Both fax fields are nulled on the caller's own object before delegating. A pojo that is not
	 * a FundBegin throws ClassCastException.
	 */
	@Override
	public <T extends BasePojo> void updateById(T basePojo)throws DataAccessException {
		((FundBegin)basePojo).setC_FAX_NO_BANK(null);
		((FundBegin)basePojo).setC_FAX_NO_FUND(null);
		super.updateById(basePojo);
	}

	@Override
	public <T extends BasePojo> void updateById(List<T> pojoList)throws DataAccessException {
		// Each element is cast and mutated in place, so the caller's list loses its fax values.
		for(FundBegin pojo:(List<FundBegin>)pojoList){
			pojo.setC_FAX_NO_BANK(null);
			pojo.setC_FAX_NO_FUND(null);
		}
		super.updateById(pojoList);
	}

	@Override
	public <T extends BasePojo> void updateById(T basePojo, Connection conn)throws DataAccessException {
		((FundBegin)basePojo).setC_FAX_NO_BANK(null);
		((FundBegin)basePojo).setC_FAX_NO_FUND(null);
		super.updateById(basePojo, conn);
	}

	/**
	 * 重写Dao中的queryByIds，防止查询SQL语句过长 oracle版
	 */
	@SuppressWarnings("unchecked")
	@Override
	public  <K extends BasePojo> List<K> queryByIds(String ids,Class<?> clazz) {
		List<K> dataList=new ArrayList<K>();
		K pojo=null;
		PreparedStatement ptmt=null;
		Connection conn=null;
		String sql="";
		ResultSet rs=null;
		ResultSetTools rsTools=null;
		try {
			// clazz needs an accessible no-argument constructor. This instance serves only for
			// property discovery until rows replace it.
			pojo=(K) clazz.newInstance();
			StringBuffer fieldNames=new StringBuffer();
			PropertyDescriptor[] proDescriptors=getPropertyDescriptors(pojo);
			conn=this.loadNewConnection();
	        rsTools=new ResultSetTools(dbNameResolver, sqlbuilder);
			for(PropertyDescriptor prop:proDescriptors){
				// Skips the Class-typed property that every bean exposes through getClass, and
				// c_USER_PWD, so the password column is never selected.
				if(prop.getPropertyType().isAssignableFrom(Class.class)){
					continue;
				}
				if("c_USER_PWD".equals(prop.getName())){
					continue;
				}
				buildFieldByCommaQuery(fieldNames,prop, pojo);
			}
			StringBuffer sqlBuffer=new StringBuffer();
			if (fieldNames.length() > 0) {
				StringUtil.delLastSplitMark(fieldNames, ",");
			}
			if (fieldNames.length() > 0) {
				sqlBuffer.append(" SELECT ");
				// 传真号字段不查询，以空值返回
				String s = "";
				// The fax columns become literal empty strings under the same alias, so
				// ResultToBean still finds both names. replaceAll also rewrites any longer column
				// name that contains them.
				s = fieldNames.toString().replaceAll("C_FAX_NO_BANK", "'' as C_FAX_NO_BANK");
				s = s.replaceAll("C_FAX_NO_FUND", "'' as C_FAX_NO_FUND");

				sqlBuffer.append(s);
				sqlBuffer.append(" FROM ");
				sqlBuffer.append(sqlbuilder.getTableName(dbNameResolver));

				sqlBuffer.append(" WHERE ");
				sqlBuffer.append(" C_IDEN IN (SELECT * FROM TABLE(?)) ");

				sql=sqlBuffer.toString();
				ptmt=this.openPreparedStatement(sql, conn);

				ptmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(ids), conn));
				rs=ptmt.executeQuery();
				// One bean per row; ids that match nothing yield an empty list, not an exception.
				while(rs.next()){
					pojo = (K) rsTools.ResultToBean(rs, clazz);
					dataList.add(pojo);
				}
			}else{
				// Reached when every property was skipped. Like any failure above, the catch turns
				// it into DataAccessException with the "查询失败：" prefix.
				throw new InvalidDataException(pojo.getClass().toString()+"的实例没有属性值");
			}
		}catch(Exception ex){
			throw new DataAccessException("查询失败："+ex.getMessage(),ex);
		}finally{
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(ptmt);
			this.releaseConnection(conn);
		}
		return dataList;
	}


	/***
	 * 更新 发送打印状态
	 */
	public String updateSendState(String id,String updateCol,String sentState) {
		String result="Success";
		Connection newconn = null;
		PreparedStatement pstmt = null;
		String sql = "";
		try {

			newconn = loadNewConnection();
			// updateCol picks which column the builder's SQL updates. sentState is then bound
			// first and the id second.
			sql = sqlBuilder.getUpdateSendStateSql(updateCol);
			pstmt = newconn.prepareStatement(sql);
			pstmt.setString(1, sentState);
			pstmt.setString(2, id);
			pstmt.executeUpdate();
			newconn.commit();
			newconn.setAutoCommit(true);
		} catch (Exception ex) {
			// The method ends up returning "Success" or throwing DataAccessException.
			result="Fail";
			logger.log("更新发送状态出错", ex);
			throw new DataAccessException(ex);
		} finally {
			closeStatementFinal(pstmt);//关闭数据库资源
			releaseConnection(newconn);
		}

		return result;
	}

	/**
	 * 获取开基申赎时的基金
	 * @param portCodes
	 * @param byDate
	 * @param endDate
	 * @return
	 */
	public HashMap<String,String> getSecMap (String portCodes , Date byDate , Date endDate) {
		HashMap<String,String> result = new HashMap<> ();
		Connection conn = null;
		PreparedStatement pstmt =null;
		ResultSet rs = null;
		String sql = "";
		try {
			conn = loadNewConnection();

			// Only checked subscription trades whose asset unit maps to a checked portfolio are
			// selected. decode picks n_money for CWSS_SGSQ and n_amount for CWSS_RGSQ, so a
			// CWSS_SGSQ trade named X with n_money 1000 gives "X,1000". Funds already in
			// t_r_fundtrade for the same portfolios and dates are excluded.
			sql = " select distinct a.c_fund_code,c.c_sec_name||','||decode(a.c_dv_trd_type,'CWSS_SGSQ',a.n_money,'CWSS_RGSQ',a.n_amount," +
						"a.n_money) as secinfo from V_D_TRADE_SALE a  left join (select c_ass_code,c_port_code from t_p_ab_port where n_check_state = 1) b  " +
						"on a.c_asunit_code = b.c_ass_code left join (select c_sec_mkt_code,c_sec_name from t_p_sv_sec_base) c on a.c_fund_code = c.c_sec_mkt_code " +
						"where a.c_dv_trd_type in('CWSS_RGSQ','CWSS_SGSQ')  and b.c_port_code in (select * from table(?)) and a.d_trade between ? and ?  and " +
						"a.n_check_state = 1 and a.c_fund_code not in( " +
						" select distinct c_sec_code from t_r_fundtrade where c_port_code in (select * from table(?)) " +
						" and d_trade between ? and ?) ";

			pstmt = conn.prepareStatement(sql);

			// The six placeholders run in text order: main portfolio list and date range first,
			// then the exclusion subquery's. BETWEEN includes both byDate and endDate.
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(portCodes.split(","), conn));
			pstmt.setDate(2, YssFun.toSqlDate(byDate));
			pstmt.setDate(3, YssFun.toSqlDate(endDate));
			pstmt.setArray(4, OraDbTool.newInstance().sqlOverLongCondition(portCodes.split(","), conn));
			pstmt.setDate(5, YssFun.toSqlDate(byDate));
			pstmt.setDate(6, YssFun.toSqlDate(endDate));
			rs = pstmt.executeQuery();
			while(rs.next()){
				// A fund with several distinct secinfo rows keeps only the last one read, because
				// each put overwrites the earlier value.
				result.put(rs.getString(1), rs.getString(2));
			}
		} catch(Exception e) {
			logger.log("获取开基申/认购基金信息失败" , e);
			throw new DataAccessException(e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return result;
	}
}
