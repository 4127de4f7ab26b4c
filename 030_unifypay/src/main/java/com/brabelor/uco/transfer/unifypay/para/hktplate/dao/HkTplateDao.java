/*
 * Reads template rows into HkTplate objects, taking the query conditions from a map. The template
 * SQL builder makes the statement from the map's parameter names, and the method binds the
 * matching values in the same order. It fills only the code, name and type columns, and any
 * failure comes back as a DataAccessException.
 */
package com.brabelor.uco.transfer.unifypay.para.hktplate.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.uco.transfer.unifypay.support.pojo.HkTplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 模板数据访问
 */
public class HkTplateDao extends GeneralDao
{
	private HkTplateSqlBuilder tplateSql;
	
	public HkTplateDao(DbPool dbPool, SQLBuilder sqlBuilder) {
		super(dbPool, sqlBuilder);
		// Whatever builder is passed in must be a HkTplateSqlBuilder, or this cast throws
		// ClassCastException when the DAO is built.
		tplateSql = (HkTplateSqlBuilder) sqlBuilder;
	}

	/**
	 * 根据条件获取模板，并组成模板列表
	 * @param paraMap 查询条件
	 * @return 获取模板列表
	 */
	@SuppressWarnings("unchecked")
	public List<HkTplate> getTplateByCondition(HashMap<String, Object> paraMap) 
	{
		List<HkTplate> hkTplateList = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		HkTplate hkTplate = null;
		int index;
		
		try
		{
			hkTplateList = new ArrayList<HkTplate>();
			List<String> paraNameList = getParaName(paraMap);
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			
			// The SQL is built from the full name list before the trim below, so a search-type
			// name can shape the statement without getting a placeholder of its own.
			sql = tplateSql.getHkTplateQuerySql(paraNameList);
			
			pstmt = conn.prepareStatement(sql);			
			//存在查询类型参数时，去掉最后一个参数名，不作为绑定参数
			if (SqlUtil.isSearchTypeValueExists(paraNameList)) {
				paraNameList.remove(paraNameList.size() - 1);
			}
			
			// JDBC placeholders start at 1, so the names [A, B] bind A's value to the first "?"
			// and B's value to the second.
			index = 1;
			for (String valueFieldName : paraNameList) {
				pstmt.setObject(index, paraMap.get(valueFieldName));
				index++;
			}
			
			rs = pstmt.executeQuery();
			// The commit comes right after the query runs and before the rows are read, and
			// auto-commit is switched back on for the pooled connection.
			conn.commit();
	        conn.setAutoCommit(true);
			while (rs.next())
			{
				hkTplate = new HkTplate(); // 模板对象
				hkTplate.setC_TPL_CODE(rs.getString("C_TPL_CODE"));
				hkTplate.setC_TPL_NAME(rs.getString("C_TPL_NAME"));
				hkTplate.setC_DV_TPL_TYPE(rs.getString("C_DV_TPL_TYPE"));
				hkTplateList.add(hkTplate);
			}
		}
		catch (Exception ex)
		{
			// Every failure is wrapped with its message after the prefix, including failures while
			// building or binding the statement.
			throw new DataAccessException("查询失败："+ ex.getMessage(), ex);
		}
		finally
		{
			// Resources are closed in reverse order of opening, and each call is reached even when
			// the connection was never obtained.
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return hkTplateList;
	}
}
