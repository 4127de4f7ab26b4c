/*
 * Runs the relation query of HkTplateRelaSqlBuilder over the conditions in a map and maps each row
 * into HkTplateRela with ResultSetTools. The parameter names taken from the map fix both the
 * placeholders of the SQL and the order of binding, so they are derived once and passed to both.
 */
package com.brabelor.uco.transfer.unifypay.para.hktplaterela.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.uco.transfer.unifypay.para.hktplaterela.pojo.HkTplateRela;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HkTplateRelaDao extends GeneralDao {

	private HkTplateRelaSqlBuilder relaSqlBuilder;

	public HkTplateRelaDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		// The cast needs the builder passed in to be an HkTplateRelaSqlBuilder; any other
		// SQLBuilder fails here with a ClassCastException.
		this.relaSqlBuilder = (HkTplateRelaSqlBuilder) sqlBuilder;
	}

	/**
	 * 按条件查询模板关系及模板名称
	 * @param paraMap
	 * @return
	 */
	public List<HkTplateRela> getRelaData(HashMap<String, Object> paraMap) {
		List<HkTplateRela> relaList = new ArrayList<HkTplateRela>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			List<String> paraNameList = this.getParaName(paraMap);
			// Row mapping uses the same builder, so columns are named as in the query.
			ResultSetTools rsTools = new ResultSetTools(dbNameResolver, relaSqlBuilder);
			conn = this.loadNewConnection();
			String sql = relaSqlBuilder.getRelaDataSql(paraNameList);
			logger.debug(sql);
			pstmt = conn.prepareStatement(sql);
			this.setQueryPara(pstmt, paraNameList, paraMap, conn);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				HkTplateRela rela = rsTools.ResultToBean(rs, HkTplateRela.class);
				relaList.add(rela);
			}
			return relaList;
		} catch (Exception ex) {
			// Any failure, mapping errors included, becomes a DataAccessException; a query with no
			// rows returns the empty list.
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}
}
