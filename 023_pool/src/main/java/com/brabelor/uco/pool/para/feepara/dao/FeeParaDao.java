/*
 * Loads fee parameter rows for one relation ID. The constructor keeps the SQL builder cast to
 * FeeParaSqlBuilder. queryFeeParaPojo takes a fresh connection, runs that builder's relation query
 * with the ID bound, and turns each row into a FeePara. The result set, the statement and the
 * connection are closed in the finally block.
 */
package com.brabelor.uco.pool.para.feepara.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.uco.pool.para.feepara.pojo.FeePara;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**   
* @Title: FeeParaDao.java
* @Description:费用参数DAO
*/
public class FeeParaDao extends GeneralDao{
	
	/**
	 * 费用参数SQL构造对象
	 */
	private FeeParaSqlBuilder sqlbuilder=null;
	
	public FeeParaDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		// The cast throws ClassCastException during construction if a builder of another type is
		// passed, before any query can run.
		sqlbuilder=(FeeParaSqlBuilder) sqlBuilder;
	}
	/**
	 * @Title: queryFeeParaPojo @Description: 根据关联ID查询费用参数信息
	 * @param RealId
	 * @return List<BasePojo>
	 */
	public List<BasePojo> queryFeeParaPojo(String RealId) {
		Connection conn=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		List<BasePojo> pojos=new ArrayList<BasePojo>();
		try {
			conn=this.loadNewConnection();
			conn.setAutoCommit(false);
			ResultSetTools tools=new ResultSetTools(this.dbNameResolver, new FeeParaSqlBuilder());
			// The relation ID is bound as the statement's one parameter.
			String sql=sqlbuilder.queryDataByReaId();
			ps=conn.prepareStatement(sql);
			ps.setString(1, RealId);
			rs=ps.executeQuery();
			while(rs.next()){
				FeePara pojo=(FeePara)tools.ResultToBeanGeneric(rs, FeePara.class);
				pojos.add(pojo);
			}
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			// Any failure, including a row that fails to map, becomes a DataAccessException whose
			// message has the cause's message appended.
			throw new DataAccessException("根据关联ID查询费用参数信息失败！"+ex.getMessage(),ex);
		}finally{
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
		// If no rows match, this returns an empty list, not null.
		return pojos;
	}
	
}
