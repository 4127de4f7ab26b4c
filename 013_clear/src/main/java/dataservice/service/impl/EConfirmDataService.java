/*
 * insertAll replaces business confirmation rows inside one transaction on a pooled connection. It
 * first deletes the rows matching the class, item, date range and ports, then batch-inserts the
 * supplied list, and commits only after both steps succeed.
 */
package dataservice.service.impl;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.support.comm.pojo.EConfirm;

import dataservice.service.IEConfirmDataService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Date;
import java.util.List;

/**
 * 业务确认数据：各组合、各业务日期下业务项的执行结果（T_D_E_CONFIRM）
 */
public class EConfirmDataService implements IEConfirmDataService {

	public void insertAll(List<EConfirm> lstPojo, Date beginDate, Date endDate, String portCode, String bizCls,
			String bizItem) {
		DbPool pool = YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class);
		Connection conn = pool.getConnection();
		PreparedStatement pst = null;
		// True from setAutoCommit(false) until the commit succeeds, so endTransFinal in finally
		// can tell an unfinished transaction from a completed one.
		boolean bTrans = false;
		try {
			conn.setAutoCommit(false);
			bTrans = true;
			// BETWEEN includes both ends, so equal begin and end dates clear exactly that day. The
			// ports are bound as one array built from portCode.
			pst = conn.prepareStatement("DELETE FROM T_D_E_CONFIRM WHERE C_BIZ_CLS = ? AND C_BIZ_ITEM = ?"
					+ " AND D_BIZ_DATE BETWEEN ? AND ? AND C_PORT_CODE IN (SELECT * FROM TABLE(?))");
			pst.setString(1, bizCls);
			pst.setString(2, bizItem);
			pst.setDate(3, DbFun.sqlDate(beginDate));
			pst.setDate(4, DbFun.sqlDate(endDate));
			pst.setArray(5, OraDbTool.newInstance().sqlOverLongCondition(portCode, conn));
			pst.executeUpdate();
			// The delete statement is closed before pst is reused, so finally only has the insert
			// statement left to close.
			DbFun.closeStatementFinal(pst);
			pst = conn.prepareStatement("INSERT INTO T_D_E_CONFIRM (C_PORT_CODE, D_BIZ_DATE, C_BIZ_CLS, C_BIZ_ITEM,"
					+ " C_EXECUTE, C_UPDATE_BY, C_UPDATE_TIME) VALUES (?, ?, ?, ?, ?, ?, ?)");
			// Inserted rows are not checked against the delete filter, so rows with other ports or
			// dates are still added. An empty list simply leaves the range cleared.
			for (EConfirm confirm : lstPojo) {
				pst.setString(1, confirm.getC_PORT_CODE());
				// D_BIZ_DATE arrives as text and is parsed before binding. C_UPDATE_TIME is bound
				// as the string from getModifyDate.
				pst.setDate(2, DbFun.sqlDate(YssFun.toDate(confirm.getD_BIZ_DATE())));
				pst.setString(3, confirm.getC_BIZ_CLS());
				pst.setString(4, confirm.getC_BIZ_ITEM());
				pst.setString(5, confirm.getC_EXECUTE());
				pst.setString(6, confirm.getModifier());
				pst.setString(7, confirm.getModifyDate());
				pst.addBatch();
			}
			pst.executeBatch();
			conn.commit();
			conn.setAutoCommit(true);
			bTrans = false;
		} catch (Exception e) {
			// If the insert fails after the delete has run, bTrans is still true when finally
			// runs.
			throw new DataAccessException("保存业务确认数据失败：" + e.getMessage(), e);
		} finally {
			DbFun.closeStatementFinal(pst);
			DbFun.endTransFinal(conn, bTrans);
			pool.releaseConnection(conn);
		}
	}
}
