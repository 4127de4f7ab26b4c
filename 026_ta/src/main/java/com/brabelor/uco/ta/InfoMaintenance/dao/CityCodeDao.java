/*
 * Reads the top-level region codes from t_ta_city_code. queryFirstClassCity opens a pooled
 * connection and runs one fixed query. It maps each row to a CityCodePojo and returns the list.
 * The result set, the statement and the connection are closed in finally, whether the query
 * succeeds or fails.
 */
package com.brabelor.uco.ta.InfoMaintenance.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.uco.ta.InfoMaintenance.pojo.CityCodePojo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CityCodeDao extends GeneralDao {
	public CityCodeDao(DbPool pool,SQLBuilder sqlBuilder) {
		super(pool,sqlBuilder);
	}
	/**
	 * 查询出所有省级城市代码
	 * @return
	 * @throws Exception
	 */
	public List<BasePojo> queryFirstClassCity() throws Exception{
		// The list starts empty, so the method returns an empty list, not null, when no row
		// matches.
		List<BasePojo> cityList = new ArrayList();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSetTools rsTools = null;
		ResultSet rs = null;
	    try {
	        rsTools = new ResultSetTools(this.dbNameResolver, sqlbuilder);
	        conn = this.loadNewConnection();
	        // The pattern keeps only codes that end in four zeros, so 110000 matches and 110100
	        // does not; rows come back sorted by code, ascending.
	        String sql = "select * from t_ta_city_code c where  c.c_ss_no like '%0000' order by c.c_ss_no asc ";
	        pstmt = conn.prepareStatement(sql);
	        rs = pstmt.executeQuery();
	        while (rs.next()) {
	        	CityCodePojo t = (CityCodePojo)this.setResultSet(rsTools, rs, CityCodePojo.class);
	        	cityList.add(t);
	        }
	    } catch (SQLException ex) {
	        throw ex;
	    } finally {
	        this.closeResultSetFinal(rs);
	        this.closeStatementFinal(pstmt);
	        this.releaseConnection(conn);
	    }
	    return cityList;
	}
}
