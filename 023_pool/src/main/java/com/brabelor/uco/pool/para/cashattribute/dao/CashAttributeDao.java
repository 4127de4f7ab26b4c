/*
 * Runs JDBC reads and writes for cash-attribute relations, which link an attribute code to
 * securities ('sec') or cash accounts ('cash'). Query text comes from the CashAttributeSqlBuilder
 * held by this DAO, and the delete and update statements are written inline. Each method opens its
 * own connection and commits or releases it before returning, so delete, insert and update calls
 * never share a transaction. Every failure is rethrown as a DataAccessException that carries the
 * cause.
 */
package com.brabelor.uco.pool.para.cashattribute.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.para.sv.secbase.dao.SecBaseSqlBuilder;
import com.brabelor.uco.pool.para.cashattribute.pojo.CashAttributeRela;

import dataservice.comm.pojo.CashAcc;
import dataservice.comm.pojo.SecBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CashAttributeDao extends GeneralDao {
	private CashAttributeSqlBuilder sqlbuilder = null;
	public CashAttributeDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		// The builder passed in must be a CashAttributeSqlBuilder; any other SQLBuilder makes this
		// cast throw ClassCastException during construction.
		this.sqlbuilder = (CashAttributeSqlBuilder)sqlBuilder;
	}
	
	/**
	 * <p>查询证券关联信息</p>
	 * @param code 属性代码
	 * @return 关联的证券
	 */
	public List<BasePojo> querySecByAttrCode(String code)
    {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<BasePojo> pojos = new ArrayList<BasePojo>();
        try
        {
        	conn = loadNewConnection();
        	conn.setAutoCommit(false);
        	// SecBaseSqlBuilder supplies the security column-to-property mapping that
        	// ResultToBeanGeneric uses to fill each SecBase from a row.
        	ResultSetTools tools = new ResultSetTools(dbNameResolver, new SecBaseSqlBuilder());
        	String sql = this.sqlbuilder.getQuerySecSql();
			ps = conn.prepareStatement(sql);
			// The attribute code binds to the only placeholder in getQuerySecSql, the relation's
			// c_cash_attr_code.
			ps.setString(1, code);
			rs = ps.executeQuery();
			while(rs.next()){
				@SuppressWarnings("unchecked")
				SecBase pojo = tools.ResultToBeanGeneric(rs, SecBase.class);
				pojos.add(pojo);
			}
			conn.setAutoCommit(true);
            return pojos;
        }
        catch (Exception ex)
        {
            // Connection, SQL and mapping errors all end up here, with the driver message appended
            // to the text.
            throw new DataAccessException("根据属性代码查询关联证券失败！" + ex.getMessage(), ex);
        }
        finally
        {
            // The finally block closes the result set, then the statement, then releases the
            // connection, and it runs on both return and throw.
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(ps);
            this.releaseConnection(conn);
        }
    }
	
	/**
	 * <p>查询现金账户关联信息</p>
	 * @param code 属性代码
	 * @return 关联的现金账户
	 */
	public List<BasePojo> queryCashByAttrCode(String code)
    {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<BasePojo> pojos = new ArrayList<BasePojo>();
        try
        {
        	conn = loadNewConnection();
        	conn.setAutoCommit(false);
        	String sql = this.sqlbuilder.getQueryCashSql();
			ps = conn.prepareStatement(sql);
			ps.setString(1, code);
			rs = ps.executeQuery();
			while(rs.next()){
				// Only the code and name are copied from each row, and every account is marked
				// with audit state 1, whatever the row holds.
				CashAcc pojo=new CashAcc();
				pojo.setC_CA_CODE(rs.getString("C_CA_CODE"));
				pojo.setC_CA_NAME(rs.getString("C_CA_NAME"));
				pojo.setAuditState(1);
				pojos.add(pojo);
			}
			conn.setAutoCommit(true);
            return pojos;
        }
        catch (Exception ex)
        {
            throw new DataAccessException("根据属性代码查询关联现金账户失败！" + ex.getMessage(), ex);
        }
        finally
        {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(ps);
            this.releaseConnection(conn);
        }
    }
	
	/**
	 * <p>删除属性设置关联表记录</p>
	 * @param attributeCode 属性代码
	 * @param relaType 关联类型
	 */
	public void deleteRale(String attributeCode, String relaType)
    {
		Connection conn = null;
		PreparedStatement ps = null;
        try
        {
        	conn = loadNewConnection();
        	conn.setAutoCommit(false);
			// Removes every relation row for this attribute and type at once; for example, ("A01",
			// "cash") clears all cash accounts linked to A01.
			String sql = "delete from T_P_NS_CASH_ATTR_REAL a where a.C_CASH_ATTR_CODE = ? and a.C_REAL_TYPE = ?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, attributeCode);
			ps.setString(2, relaType);
            ps.execute();
			// The explicit commit is required because auto-commit was turned off above.
			conn.commit();
			conn.setAutoCommit(true);
        }
        catch (Exception ex)
        {
        	try {
				// The rollback undoes a partial delete; if the rollback itself fails, that failure
				// is only printed, so the original exception is still the one thrown.
				conn.rollback();
			} catch (SQLException e) {
				e.printStackTrace();
			}
            throw new DataAccessException("删除头寸属性设置关联表失败！" + ex.getMessage(), ex);
        }
        finally
        {
            this.closeStatementFinal(ps);
            this.releaseConnection(conn);
        }
    }
	
	/**
	 * <p>查询关联本属性及未关联任何属性的证券信息</p>
	 * @param attributeCode 属性代码
	 * @return 证券列表
	 */
	public List<BasePojo> querySecurity(String attributeCode)
    {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<BasePojo> pojos = new ArrayList<BasePojo>();
        try
        {
        	conn = loadNewConnection();
        	conn.setAutoCommit(false);
        	// The union query returns securities linked to this attribute plus securities with no
        	// 'sec' link at all, so the result is the set a user may attach.
        	String sql = this.sqlbuilder.getQuerySecSqlAll();
        	ResultSetTools tools = new ResultSetTools(dbNameResolver, new SecBaseSqlBuilder());
			ps = conn.prepareStatement(sql);
			ps.setString(1, attributeCode);
			rs = ps.executeQuery();
			while(rs.next()){
				@SuppressWarnings("unchecked")
				SecBase pojo = tools.ResultToBeanGeneric(rs, SecBase.class);
				pojos.add(pojo);
			}
			conn.setAutoCommit(true);
            return pojos;
        }
        catch (Exception ex)
        {
            throw new DataAccessException("查询头寸证券信息失败！" + ex.getMessage(), ex);
        }
        finally
        {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(ps);
            this.releaseConnection(conn);
        }
    }
	
	/**
	 * <p>查询关联本属性及未关联任何属性的现金账户信息</p>
	 * @param attributeCode 属性代码
	 * @return 现金账户列表
	 */
	public List<BasePojo> queryCashAccount(String attributeCode)
    {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<BasePojo> pojos = new ArrayList<BasePojo>();
        try
        {
        	conn = loadNewConnection();
        	conn.setAutoCommit(false);
        	String sql = this.sqlbuilder.getQueryCashAccSqlAll();
			ps = conn.prepareStatement(sql);
			// The attribute code fills the single placeholder, which sits in the first branch of
			// the union.
			ps.setString(1, attributeCode);
			rs = ps.executeQuery();
			while(rs.next()){
				CashAcc pojo=new CashAcc();
				pojo.setC_CA_CODE(rs.getString("C_CA_CODE"));
				pojo.setC_CA_NAME(rs.getString("C_CA_NAME"));
				pojo.setAuditState(1);
				pojos.add(pojo);
			}
			conn.setAutoCommit(true);
            return pojos;
        }
        catch (Exception ex)
        {
            throw new DataAccessException("查询头寸现金账户信息失败！" + ex.getMessage(), ex);
        }
        finally
        {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(ps);
            this.releaseConnection(conn);
        }
    }
	
	/**
	 * <p>保存关联表信息，跳过关联代码为空的记录</p>
	 * @param list 关联记录
	 * @return 空字符串
	 */
	public String insertRela(List<CashAttributeRela> list)
    {
		Connection conn = null;
		PreparedStatement st = null;
		try
		{
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			String sql = this.sqlbuilder.getInsertRelaSql();
			st = conn.prepareStatement(sql);
			for(CashAttributeRela c : list){
				// Blank codes are skipped, so a row whose code is "  " is dropped after trim and
				// never inserted; a null list throws inside the try and is wrapped.
				if(c.getC_CODE_REAL() == null || "".equals(c.getC_CODE_REAL().trim())){
					continue;
				}
				st.setString(1, c.getC_CASH_ATTR_CODE());
				st.setString(2, c.getC_CODE_REAL());
				st.setString(3, c.getC_REAL_TYPE());
				// Each row is executed on its own, but all rows share one transaction, so the
				// commit below makes the whole batch visible together.
				st.execute();
			}
			conn.commit();
			conn.setAutoCommit(true);
			// On success the result is always the empty string.
			return "";
		}
		catch (Exception ex)
		{
			throw new DataAccessException("保存关联表失败！" + ex.getMessage(), ex);
		}
		finally
		{
			this.closeStatementFinal(st);
			this.releaseConnection(conn);
		}
    }
	
	/**
	 * <p>修改关联表中的属性代码</p>
	 * @param attrCodeNew 新属性代码
	 * @param attrCodeOld 原属性代码
	 * @param relaType 关联类型
	 */
	@SuppressWarnings("resource")
	public void updateRela(String attrCodeNew, String attrCodeOld, String relaType)
    {
		Connection conn = null;
		PreparedStatement st = null;
        try {
        	conn = loadNewConnection();
        	conn.setAutoCommit(false);
            String sql = "update T_P_NS_CASH_ATTR_REAL set C_CASH_ATTR_CODE = ? where C_CASH_ATTR_CODE = ? and C_REAL_TYPE = ?";
            // prepareCall returns a CallableStatement, which works here through the
            // PreparedStatement type for a plain parameterised update.
            st = conn.prepareCall(sql);
            st.setString(1, attrCodeNew);
            st.setString(2, attrCodeOld);
            st.setString(3, relaType);
            // Every row matching the old code and type is moved to the new code; no matches is not
            // an error.
            st.executeUpdate();
            conn.commit();
			conn.setAutoCommit(true);
        } catch (Exception ex) {
        	try {
				conn.rollback();
			} catch (SQLException e) {
				e.printStackTrace();
			}
            throw new DataAccessException("修改关联表失败！" + ex.getMessage(), ex);
        } finally {
            this.closeStatementFinal(st);
            this.releaseConnection(conn);
        }
    }
}
