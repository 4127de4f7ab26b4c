/*
 * Reads and updates reconciliation result rows over JDBC, taking SQL text from the
 * ErResultSqlBuilder in the inherited sqlbuilder field, which each method casts, so the
 * constructor must receive that builder type. Each statement method borrows a connection, binds
 * its values as strings in placeholder order, and closes the statement and connection in finally.
 * SQL failures surface as DataAccessException. Placeholder order in the builder and binding order
 * here must change together.
 */
package com.brabelor.uco.reconciliation.er.bus.result.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.uco.reconciliation.er.bus.BusDao;
import com.brabelor.uco.reconciliation.er.bus.result.pojo.ErResult;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ErResultDao extends BusDao {

	private Logger logger = LogManager.getLogger(ErResultDao.class);

	public ErResultDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}

	/**
	 * Binds the four placeholders of getDeleteSql in order: FSN, frefno, ffundcode, check_flag; a
	 * row matches if either its serial or its reference number equals the value given.
	 */
	@Override
	protected void setDelPara(PreparedStatement pstmt, BaseBean baseBean)
			throws SQLException {
		ErResult pojo = (ErResult) baseBean;
		pstmt.setString(1, pojo.getC_SN());
		pstmt.setString(2, pojo.getC_REF_NO());
		pstmt.setString(3, pojo.getC_ASS_CODE());
		pstmt.setString(4, pojo.getC_CHECK_FLAG());
	}

	/**
	 * 是否存在结果表
	 * @param tableName
	 */
	public boolean checkTalbe(String tableName) {
			// The built query has where 1=2 and returns no rows, so it only probes whether the
			// table can be queried.
			return exeQuery(((ErResultSqlBuilder) sqlbuilder)
					.getCheckTableExistSQL(tableName));
	}
	
	/**
	 * 校验重复数据
	 * @param tableName
	 * @param fsn
	 * @return
	 */
	public boolean checkData(String tableName,String fsn){
		String sql = ((ErResultSqlBuilder)sqlbuilder).checkData(tableName,fsn);
		return exeQuery2(sql);
	}
	/**
	 * 修改发送状态
	 * @param tableName
	 * @param fsn
	 * @param state
	 * @return
	 */
	public boolean updateByFsn(String tableName, String fsn, String state) {
		String sql = ((ErResultSqlBuilder)sqlbuilder).updateStatusSql(tableName,fsn,state);
		logger.debug("修改状态："+sql);
		return executeUpdate(sql, state, fsn);
	}
	/**
	 * 修改发送状态
	 * @param tableName
	 * @param fundCode
	 * @param fDate
	 * @param fileType
	 * @param state
	 * @return
	 */
	public boolean updateByCode(String tableName, String fundCode, String fDate,
			String fileType, String state) {
		String sql = "";
		// On Oracle the date placeholder is wrapped in to_date with YYYY-MM-DD, so fDate must be
		// text in that form.
		if(isOracle()){
			sql = ((ErResultSqlBuilder)sqlbuilder).updateStatusSqlForOracle(tableName,fundCode,fDate,fileType,state);
		}else{
			sql = ((ErResultSqlBuilder)sqlbuilder).updateStatusSql(tableName,fundCode,fDate,fileType,state);
		}
		logger.debug("修改状态："+sql);
		// Mirrors the builder's test: types 1001 and 1011 add a FDate placeholder, so fDate is
		// bound fourth, e.g. 1001 binds state, 1001, fundCode, fDate; other types bind three
		// values. A null fileType throws NullPointerException here.
		if(fileType.equals("1001")||fileType.equals("1011")){
			return executeUpdate(sql, state, fileType, fundCode, fDate);
		}
		return executeUpdate(sql, state, fileType, fundCode);
	}

	/**
	 * Returns true once the statement runs, even if no row matched; every exception is wrapped and
	 * thrown, so false is never returned.
	 */
	private boolean executeUpdate(String sql, String... params) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = this.getConnection();
			pstmt = conn.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				pstmt.setString(i + 1, params[i]);
			}
			pstmt.executeUpdate();
			return true;
		} catch (Exception ex) {
			throw new DataAccessException("更新失败：" + ex.getMessage(), ex);
		} finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}
	/**
	 * 查询是否已经存在数据
	 * @param hasTable
	 * @param tableName
	 * @param c_SN
	 */
	public boolean checkData(boolean hasTable,String tableName, String c_SN) {
		// Always checks tdzbbinfo; with hasTable, the second table's check is joined by union so
		// one query covers both.
		String sql = ((ErResultSqlBuilder)sqlbuilder).checkData("tdzbbinfo",c_SN);
		if(hasTable){
			sql = sql + " union "+((ErResultSqlBuilder)sqlbuilder).checkData(tableName,c_SN);
		}
		return exeQuery2(sql);
	}
	
	/**
	 * 获取下一个序号（最大序号加一）
	 * @param ffundcode
	 * @param date
	 * @param serialNo
	 * @return int
	 */
	public int getNextFid(String ffundcode,String date,String serialNo) {
		ErResultSqlBuilder sqlBuilder = new ErResultSqlBuilder();
		String sql = sqlBuilder.getNextFidSql(this.isOracle());
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int rev = 1;
		try {
			conn = this.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, ffundcode);
			pstmt.setString(2, date);
			// serialNo fills both the FSN and FREFNO exclusions, so rows of the record being saved
			// are not counted; e.g. other rows with fid 1 and 2 give 3.
			pstmt.setString(3, serialNo);
			pstmt.setString(4, serialNo);
			rs = pstmt.executeQuery();
			// max(fid) + 1 is null while the fund and date have no other result: the first is 1.
			if (rs.next() && rs.getObject("FID") != null) {
				rev = rs.getInt("FID");
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return rev;
	}
}
