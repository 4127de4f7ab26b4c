/*
 * Reads fee relation records for a set of bound values. queryRealDateByCondition gets SQL from
 * FeeRelationExpandSqlBuilder and binds the map's entries in index order. It maps each row to a
 * FeeRelationExpand, then passes that object's property descriptors to getConvertKey. Any failure
 * is rethrown as a RuntimeException, and resources are closed in finally.
 */
package com.brabelor.uco.pool.para.feerelationexpand.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.util.PojoUtils;
import com.brabelor.uco.pool.para.feerelationexpand.pojo.FeeRelationExpand;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeeRelationExpandDao extends GeneralDao {
	/**
	 * 
	 * 费用关联SQL构造对象
	 * 
	 */
	private FeeRelationExpandSqlBuilder sqlbuilder = null;

	public FeeRelationExpandDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		this.sqlbuilder = (FeeRelationExpandSqlBuilder) sqlBuilder;
	}

	/**
	 * @Title: queryRealDateByCondition @Description: 查询关联表记录根据条件
	 * @return List<BasePojo>
	 */
	public List<BasePojo> queryRealDateByCondition(
			HashMap<String, Object> paraMap) {// 查询关联表数据
		Connection conn = null;
		PreparedStatement psm = null;
		ResultSet rs = null;
		List<BasePojo> pojos = null;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			String sql = sqlbuilder.queryRealtionSql(paraMap);
			psm = conn.prepareStatement(sql);
			if (paraMap != null && !paraMap.isEmpty()) {
				// Values are looked up under the keys "0", "1" and so on, up to the map size, and
				// go into placeholders 1, 2 and onward. A missing key binds the text "null"
				// through String.valueOf.
				for (int i = 0; i < paraMap.size(); i++) {
					String para = (String) paraMap.get(i + "");
					psm.setString(i + 1, String.valueOf(para));
				}
			}
			rs = psm.executeQuery();
			ResultSetTools tools = new ResultSetTools(this.dbNameResolver,
					this.sqlbuilder);
			// The list is created only after the query runs, and any failure throws, so the method
			// returns a list and never null.
			pojos = new ArrayList<BasePojo>();
			while (rs.next()) {// 将数据库数据转换为对象
				BasePojo pojo = setResultSet(tools, rs,
						FeeRelationExpand.class);
				PropertyDescriptor[] descriptors = PojoUtils
						.getPropertyDescriptors(pojo);
				getConvertKey(descriptors, pojo);
				pojos.add(pojo);
			}
			conn.setAutoCommit(true);
		} catch (Exception e) {
			// 查询出错时抛出异常
			throw new RuntimeException(e);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(psm);
			this.releaseConnection(conn);
		}
		return pojos;
	}
}
