/*
 * Data access for the info table that binds the four delete keys from ErGzb rows in the order that
 * ErInfoSqlBuilder's delete statement expects, and asks the builder for an existence query.
 */
package com.brabelor.uco.reconciliation.er.bus.info.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.uco.reconciliation.er.bus.BusDao;
import com.brabelor.uco.reconciliation.er.bus.gz.pojo.ErGzb;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ErInfoDao extends BusDao {

	public ErInfoDao(DbPool dbpool, SQLBuilder sqlbuild) {
		super(dbpool, sqlbuild);
	}
	@Override
	protected void setDelPara(PreparedStatement pstmt, BaseBean data)
			throws SQLException {
		// Rows must be ErGzb instances; the bind order of serial, fund code, file type and report
		// type matches the where clause of getDeleteSql.
		ErGzb gzb=(ErGzb)data;
		int j=1;
		pstmt.setString(j++, gzb.getC_SN());
		pstmt.setString(j++, gzb.getC_ASS_CODE());
		pstmt.setString(j++, gzb.getC_FILE_TYPE());
		pstmt.setString(j++, gzb.getC_RPT_TYPE());
	}
	public boolean isExtis(String fundCode,String startDate){
		// The query text depends on whether the current connection is Oracle.
		String sql = ((ErInfoSqlBuilder)sqlbuilder).getExtisSql(this.isOracle());
		
		return false;
	}

}
