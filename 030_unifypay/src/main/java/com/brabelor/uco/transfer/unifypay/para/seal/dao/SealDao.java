/*
 * Runs two seal queries, each on a new pooled connection: a duplicate check by owner, seal type
 * and optional product code, and a fetch of a seal's image text by id. Failures are logged and
 * rethrown as DataAccessException, and the finally block closes the result set and statement and
 * releases the connection.
 */
package com.brabelor.uco.transfer.unifypay.para.seal.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.transfer.unifypay.para.seal.pojo.Seal;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class SealDao extends GeneralDao {
	private SealSqlBuilder sqlbuilder;

	public SealDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		// The builder must be a SealSqlBuilder; any other SQLBuilder fails this cast at
		// construction.
		this.sqlbuilder = (SealSqlBuilder) sqlBuilder;

	}

	/**
	 * 校验印章重复性
	 * 
	 * @param baobj
	 * @return
	 */
	public String checkDuplicate(Seal baobj) {
		String result = "True";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			String sql = this.sqlbuilder.getCheckDuplicateSql(baobj
					.getC_PORT_CODE());
			pst = conn.prepareStatement(sql);

			pst.setString(1, baobj.getC_SEAL_MAN());
			pst.setString(2, baobj.getC_DV_SEAL());
			// Product code is bound as the third parameter only when it is non-empty, so the SQL
			// built for that code must hold exactly that many placeholders.
			if (!StringUtil.IsNullOrEmpty(baobj.getC_PORT_CODE())) {
				pst.setString(3, baobj.getC_PORT_CODE());
			}

			rs = pst.executeQuery();
			// Any matching row makes the result "False"; with none it stays "True".
			while (rs.next()) {
				result = "False";
				break;
			}
		} catch (Exception ex) {
			logger.log("校验签章重复性出错", ex);
			throw new DataAccessException(ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return result;
	}

	/**
	 * 获取签章图片
	 * 
	 * @param id
	 *            签章id
	 * @return
	 */
	public String getPicBase64Str(String id) {
		String result = "";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			String sql = this.sqlbuilder.getSelectPicById();
			pst = conn.prepareStatement(sql);
			pst.setString(1, id);
			rs = pst.executeQuery();
			// Only the first row's first column is read; with no row the result stays empty.
			while (rs.next()) {
				Clob img = rs.getClob(1);
				result = clobStrValue(img);
				break;
			}
		} catch (Exception ex) {
			logger.log("获取签章图片出错", ex);
			throw new DataAccessException(ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return result;
	}

}
