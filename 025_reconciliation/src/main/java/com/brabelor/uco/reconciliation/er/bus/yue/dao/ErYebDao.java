/*
 * Supplies the delete parameters for balance rows (ErYeb) to BusDao, which runs the delete. The
 * DbPool and SQLBuilder are handed to BusDao unchanged; ErYebSqlBuilder supplies the matching
 * statement.
 */
package com.brabelor.uco.reconciliation.er.bus.yue.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.uco.reconciliation.er.bus.BusDao;
import com.brabelor.uco.reconciliation.er.bus.yue.pojo.ErYeb;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 余额表的Dao
 */
public class ErYebDao extends BusDao {

	/**
	 * The pool and builder go straight to BusDao, which owns them from here on.
	 */
	public ErYebDao(DbPool dbpool, SQLBuilder sqlbuild) {
		super(dbpool, sqlbuild);
	}

	/**
	 * Binds the four delete keys in order (serial, fund code, file type, report type), matching
	 * ErYebSqlBuilder.getDeleteSql.
	 */
	@Override
	protected void setDelPara(PreparedStatement pstmt, BaseBean data)
			throws SQLException {
		ErYeb yeb = (ErYeb) data;
		// JDBC parameter indexes start at 1. Reordering these calls would bind, for example, the
		// fund code to the FSN placeholder.
		int j = 1;
		pstmt.setString(j++, yeb.getC_SN());
		pstmt.setString(j++, yeb.getC_ASS_CODE());
		pstmt.setString(j++, yeb.getC_FILE_TYPE());
		pstmt.setString(j++, yeb.getC_RPT_TYPE());
	}

}
