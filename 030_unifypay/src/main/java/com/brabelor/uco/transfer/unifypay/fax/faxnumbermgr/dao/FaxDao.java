/*
 * Reads and maintains fax number records. getFaxInfoList binds org code, port code and pay type
 * into the four-branch query from FaxSqlBuilder and maps each row to a Fax with hyphens stripped
 * from its number. The other three methods each open their own connection to delete orphaned fax
 * links, rename a link code, or look up an assist code by id. Those three log failures and return,
 * while getFaxInfoList wraps them in DataAccessException.
 */
package com.brabelor.uco.transfer.unifypay.fax.faxnumbermgr.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.util.PojoUtils;
import com.brabelor.uco.transfer.unifypay.support.pojo.Fax;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FaxDao extends GeneralDao
{
	FaxSqlBuilder faxSqlBuilder = null;
	public FaxDao(DbPool pool, SQLBuilder sqlBuilder)
    {
        super(pool, sqlBuilder);
        // The cast means the constructor accepts only a FaxSqlBuilder, since getFaxInfoList needs
        // getFaxInfoSql.
        faxSqlBuilder = (FaxSqlBuilder) sqlBuilder;
    }
	
	public List<BasePojo> getFaxInfoList(HashMap<String,Object> paraMap)
	{
		Class clazz = Fax.class;
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		ResultSetTools rsTools = null;
		try
		{
			// A missing key binds an empty string, so a map holding only C_ORG_CODE binds "" for
			// port and pay type.
			String portCode = (paraMap.get(FaxColumnName.c_PORT_CODE.toString()) == null ? "": paraMap.get(FaxColumnName.c_PORT_CODE.toString()).toString());
			String orgCode = (paraMap.get(FaxColumnName.c_ORG_CODE.toString()) == null ? "": paraMap.get(FaxColumnName.c_ORG_CODE.toString()).toString());
			String payType = (paraMap.get(FaxColumnName.c_PAY_TYPE.toString()) == null ? "": paraMap.get(FaxColumnName.c_PAY_TYPE.toString()).toString());
			
			
			rsTools = new ResultSetTools(this.dbNameResolver,this.sqlbuilder);
			conn = loadNewConnection();
			sql = faxSqlBuilder.getFaxInfoSql();
			pstmt = conn.prepareStatement(sql);
			
			// The binding order must follow the query's eight placeholders: org, port, pay; then
			// org, port; then org, pay; then org alone.
			int index = 1;
			pstmt.setString(index ++ ,orgCode);
			pstmt.setString(index ++ ,portCode);
			pstmt.setString(index ++ ,payType);
			
			pstmt.setString(index ++ ,orgCode);
			pstmt.setString(index ++ ,portCode);
			
			pstmt.setString(index ++ ,orgCode);
			pstmt.setString(index ++ ,payType);
			
			pstmt.setString(index ++ ,orgCode);
			rs = pstmt.executeQuery();
			while (rs.next())
		    {
				BasePojo t = setResultSet(rsTools,rs, clazz);
				
				getConvertKey(PojoUtils.getPropertyDescriptors(t), t);
				
				// Removes every hyphen, so "025-1234" becomes "0251234".
				t = deleteFaxline(t);
				pojoList.add(t);
		    }
			return pojoList;
		}
		catch (Exception ex)
		{
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		}
		finally
		{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	private BasePojo deleteFaxline(BasePojo t) {
		Fax temp = (Fax)t;
		String faxNum = temp.getC_Fax();
		faxNum = faxNum.replace("-","");
		temp.setC_Fax(faxNum);
		return temp;
	}

	public void deleteRelaData()  {
		Connection conn = null;
		PreparedStatement pst = null;
		
		try {
			conn = loadNewConnection();
			// Drops fax-type links whose code no longer matches any fax assist code.
			String sql = " delete from T_P_BI_ORG_RELA where c_rela_code not in (select c_assist_code from t_p_bi_fax) and c_rela_type='fax' ";
			pst = conn.prepareStatement(sql);
			pst.executeUpdate();
			
			// The explicit commit persists the delete even if auto-commit is off; auto-commit is
			// then restored before the connection is released.
			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			// The error is only logged, so callers cannot tell a failed delete from a successful
			// one.
			logger.log("删除传真关联数据失败", ex);
		} finally {
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return;
    }

	public void updateByAssistCode(String origAssistCode,String newAssistCode)  {
		Connection conn = null;
		PreparedStatement pst = null;
		
		try {
			conn = loadNewConnection();
			// Renames only the link row with the highest c_iden for the old code. With rows 5 and
			// 9 for code A, only row 9 gets the new code.
			String sql = " update T_P_BI_ORG_RELA set c_rela_code = ? where c_rela_code = ? and c_rela_type='fax' and c_iden = (select max(c_iden) from T_P_BI_ORG_RELA where c_rela_code = ? and c_rela_type='fax')";
			pst = conn.prepareStatement(sql);
			pst.setString(1, newAssistCode);
			pst.setString(2, origAssistCode);
			pst.setString(3, origAssistCode);
			pst.executeUpdate();
			
			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			logger.log("删除传真关联数据失败", ex);
		} finally {
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return;
    }

	public String queryAssistCodeById(String id)  {
		// Stays empty when no row matches or the query fails.
		String result = "";
		
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			String sql = " select c_assist_code from T_P_BI_FAX where c_iden = ? ";
			pst = conn.prepareStatement(sql);
			pst.setString(1, id);
			rs = pst.executeQuery();
			if(rs.next()) {
				result = rs.getString(1);
			}
			
		} catch (Exception ex) {
			logger.log("查询传真辅助代码出错", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return result;
    }

}
