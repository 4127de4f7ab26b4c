/*
 * Reads the next value of the sequ_faxstat database sequence and returns it as a string, taking a
 * fresh pooled connection for each call and releasing it afterwards.
 */
package com.brabelor.uco.transfer.unifypay.fax.eastfax.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.service.ServiceException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class FaxStatDao extends GeneralDao {

	public FaxStatDao(DbPool dbpool, SQLBuilder sqlBulder) {
		super(dbpool, sqlBulder);

	}

	public String getSequValue() {
		ResultSet rs = null;
		PreparedStatement pst = null;
		Connection conn = null;
		String seqVal = "";
		try {
			conn = loadNewConnection();
			String sql = "select sequ_faxstat.nextval from dual";
			pst = conn.prepareStatement(sql);
			rs = pst.executeQuery();
			// Returns an empty string if no row comes back; any error is rethrown as
			// ServiceException, and the finally block still closes everything.
			if (rs.next()) {
				seqVal = rs.getString(1);
			}
		} catch (Exception ex) {
			throw new ServiceException("查询序列号出错", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}

		return seqVal;
	}
}
