/*
 * Data access for ErGzb rows that supplies only the delete statement's parameters, while the
 * delete-then-insert flow itself comes from BusDao.
 */
package com.brabelor.uco.reconciliation.er.bus.gz.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.uco.reconciliation.er.bus.BusDao;
import com.brabelor.uco.reconciliation.er.bus.gz.pojo.ErGzb;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ErGzbDao extends BusDao {

	public ErGzbDao(DbPool dbpool, SQLBuilder sqlbuild) {
		super(dbpool, sqlbuild);
	}
	@Override
	protected void setDelPara(PreparedStatement pstmt, BaseBean data)
			throws SQLException {
		// The cast means every row handed to the delete step must be an ErGzb, or a
		// ClassCastException is thrown.
		ErGzb gzb=(ErGzb)data;
		// Binds serial, asset code, file type and report type in that order, which must match the
		// placeholder order of the builder's delete statement.
		int j=1;
		pstmt.setString(j++, gzb.getC_SN());
		pstmt.setString(j++, gzb.getC_ASS_CODE());
		pstmt.setString(j++, gzb.getC_FILE_TYPE());
		pstmt.setString(j++, gzb.getC_RPT_TYPE());
	}

}
