/*
 * Reads template headers: getTplateByCondition asks HkTplateSqlBuilder for SQL built from the
 * parameter names, binds the matching values in name order, and maps each row to an HkTplate with
 * only code, name and type set. Generic inserts, updates and deletes come from GeneralDao.
 */
package com.brabelor.uco.transfer.para.hktplate.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.uco.transfer.support.pojo.HkTplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HkTplateDao extends GeneralDao {
	
	private HkTplateSqlBuilder tplateSql;
	
	public HkTplateDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		// Any builder that is not an HkTplateSqlBuilder fails here with ClassCastException.
		this.tplateSql = (HkTplateSqlBuilder) sqlBuilder;
	}

	/**
	 * 按条件查询模板代码、名称和类型
	 * @param paraMap
	 * @return
	 */
	public List<HkTplate> getTplateByCondition(HashMap<String, Object> paraMap) {
                List<HkTplate> hkTplateList = null;
                Connection conn = null;
                PreparedStatement pstmt = null;
                ResultSet rs = null;
                String sql = "";
                HkTplate hkTplate = null;
                
                try {
                        hkTplateList = new ArrayList<HkTplate>();
                        List<String> paraNameList = this.getParaName(paraMap);
                        conn = this.loadNewConnection();
                        conn.setAutoCommit(false);
                        sql = tplateSql.getHkTplateQuerySql(paraNameList);
                        pstmt = conn.prepareStatement(sql);
                        // The SQL has already been built from the full name list; when SqlUtil
                        // reports a search-type entry, the last name is then removed so it gets no
                        // bound value. For example, three names with that entry bind two values,
                        // at indexes 1 and 2.
                        if (SqlUtil.isSearchTypeValueExists(paraNameList)) {
                            paraNameList.remove(paraNameList.size() - 1);
                        }
                        // JDBC indexes start at 1, and the list order must match the placeholder
                        // order in the built SQL.
                        int index = 1;
                        for (String valueFieldName : paraNameList) {
                            // 设置要查询的值
                            pstmt.setObject(index, paraMap.get(valueFieldName));
                            index++;
                        }
                        rs = pstmt.executeQuery();
                        // The query runs in a manual transaction that is committed, and
                        // auto-commit restored, before the rows are read.
                        conn.commit();
                        conn.setAutoCommit(true);
                        // Only the code, name and type columns are copied; other HkTplate
                        // properties are left unset.
                        while (rs.next()) {
                            hkTplate = new HkTplate();
                            hkTplate.setC_TPL_CODE(rs.getString("C_TPL_CODE"));
                            hkTplate.setC_TPL_NAME(rs.getString("C_TPL_NAME"));
                            hkTplate.setC_DV_TPL_TYPE(rs.getString("C_DV_TPL_TYPE"));
                            hkTplateList.add(hkTplate);
                        }
                        return hkTplateList;
                    } catch (Exception ex) {
                        throw new DataAccessException("查询失败："+ex.getMessage(), ex);
                    } finally {
                        // Result set, statement and connection are released whether the query
                        // succeeded or failed.
                        closeResultSetFinal(rs);
                        closeStatementFinal(pstmt);
                        this.releaseConnection(conn);
                    }
	}
}
