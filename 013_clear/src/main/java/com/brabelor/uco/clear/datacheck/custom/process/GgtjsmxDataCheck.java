/*
 * Finds which ports the rows of the configured import table belong to for one settlement date
 * (QSRQ) and config code, and appends them to the ImpTransInfo port list. It matches each row's
 * ZQZH against checked port relation codes of type RELA_SH_ACC. getMatchPortData loads the port
 * codes through the temp-table service and stores the table name and config code in fields, which
 * getQuerySql reads. It then binds eleven parameters, collects the port column and clears the temp
 * table. The caller's connection is left open.
 */
package com.brabelor.uco.clear.datacheck.custom.process;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.common.ITempTableFactory;
import com.brabelor.uco.clear.api.common.ITempTableService;
import com.brabelor.uco.clear.datacheck.InterfaceInfo;
import com.brabelor.uco.clear.datacheck.pojo.ImpTransInfo;

import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

/**
 * 港股通清算的获取组合
 * */
public class GgtjsmxDataCheck extends BaseClearDataCheck {
	/**
	 * Read by getQuerySql, so it must be assigned before the SQL is built.
	 */
	String tableName;
	String cfgCode;
	@Override
	public ImpTransInfo getMatchPortData(Connection conn, ImpTransInfo impTransInfo, InterfaceInfo interfaceInfo, String[] portCodes) throws Exception {
		String sql = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		Date accDate = impTransInfo.getdDate();
		
		try {
			IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);
			ITempTableService tempTableService = (ITempTableService) tempTableFactory.getNewInstance();
			// Joins the codes with commas and drops the last one, e.g. {"P1","P2"} gives "P1,P2";
			// an empty array passes an empty string.
			StringBuffer portbuf = new StringBuffer();
			for (int i = 0; i < portCodes.length; i++) {
				portbuf.append(portCodes[i] + ",");
			}
			if (portbuf.length() > 0) {
				StringUtil.delLastSplitMark(portbuf, ",");
			}
			tempTableService.insertTempPortCodeTable(conn, portbuf.toString());
			tableName = interfaceInfo.getC_TABLE_NAME();
			cfgCode = interfaceInfo.getC_CFG_CODE();
			String[] path = impTransInfo.getC_PATH().toArray(new String[0]);
			// The path list is bound as a single array parameter and unpacked with TABLE(?) in the
			// outer filter.
			Array array = OraDbTool.newInstance().sqlOverLongCondition(path, conn);
			sql = getQuerySql();
			pst = conn.prepareStatement(sql);
			// A running index keeps the binds aligned: each of the five UNION ALL branches takes a
			// date and then the config code (indexes 1 to 10), and the path array goes last at 11.
			// Adding a branch means adding a pair here in the same position.
			int index = 1;
			pst.setDate(index++, YssFun.toSqlDate(accDate));
			pst.setString(index++, cfgCode);
			pst.setDate(index++, YssFun.toSqlDate(accDate));
			pst.setString(index++, cfgCode);
			pst.setDate(index++, YssFun.toSqlDate(accDate));
			pst.setString(index++, cfgCode);
			pst.setDate(index++, YssFun.toSqlDate(accDate));
			pst.setString(index++, cfgCode);
			pst.setDate(index++, YssFun.toSqlDate(accDate));
			pst.setString(index++, cfgCode);
			pst.setArray(index++, array);
			rs = pst.executeQuery();
			while (rs.next()) {
				String port = rs.getString("C_PORT_CODE");
				// Through NVL, a row whose account matched no relation returns a single space
				// rather than null. With UNION ALL, the same port code can come back once per
				// branch that matched it.
				if (!StringUtil.IsNullOrEmpty(port)) {
					impTransInfo.getPortList().add(port);
				}
			}
			// Runs only after all rows are read, so the temporary port codes stay in place for the
			// whole query.
			tempTableService.deleteTempPortCodeTable(conn);
			
		} catch (Exception e) {
			throw e;

		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
		return impTransInfo;
	}
	
private String getQuerySql() {

		StringBuffer buf = new StringBuffer();
		// The five branches read the same table, date and config code and differ only in whether
		// ZQZH is left-padded to ten characters or trimmed; the outer query then keeps rows whose
		// C_PATH is in the bound list.
		buf.append(" SELECT C_PORT_CODE FROM (");
		buf.append(" SELECT NVL(c.C_PORT_CODE, ' ') AS C_PORT_CODE, C_PATH");
		buf.append(" FROM " + tableName + " A ");
		buf.append(" LEFT JOIN ");
		buf.append(" (SELECT C_PORT_CODE, C_RELA_CODE FROM T_P_AB_PORT_RELA ");
		buf.append(" WHERE N_CHECK_STATE = 1 AND C_RELA_TYPE = 'RELA_SH_ACC') C ");
		// LPAD pads ZQZH on the left with spaces to ten characters and cuts longer values to ten.
		// For example, a six-character account gets four leading spaces before it is compared with
		// C_RELA_CODE.
		buf.append(" ON LPAD (A.ZQZH, 10) = C.C_RELA_CODE ");
		// The R_D_CLR_PORT restriction sits inside the join, not in WHERE, so a row whose related
		// port is outside that list is still returned, with a single-space port code.
		buf.append(" AND C.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT)");
		buf.append(" WHERE A.QSRQ =  ?");
		buf.append(" AND A."  + "C_CFG_CODE" + " = ?");
		buf.append(" UNION ALL");
		buf.append(" SELECT NVL(c.C_PORT_CODE, ' ') AS C_PORT_CODE, C_PATH");
		buf.append(" FROM " + tableName + " A ");
		buf.append(" LEFT JOIN ");
		buf.append(" (SELECT C_PORT_CODE, C_RELA_CODE FROM T_P_AB_PORT_RELA ");
		buf.append(" WHERE N_CHECK_STATE = 1 AND C_RELA_TYPE = 'RELA_SH_ACC') C ");
		buf.append(" ON LPAD (A.ZQZH, 10)  = C.C_RELA_CODE ");
		buf.append(" AND C.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT)");
		buf.append(" WHERE A.QSRQ =  ?");
		buf.append(" AND A."  + "C_CFG_CODE" + " = ?");
		buf.append(" UNION ALL");
		buf.append(" SELECT NVL(c.C_PORT_CODE, ' ') AS C_PORT_CODE, C_PATH");
		buf.append(" FROM " + tableName + " A ");
		buf.append(" LEFT JOIN ");
		buf.append(" (SELECT C_PORT_CODE, C_RELA_CODE FROM T_P_AB_PORT_RELA ");
		buf.append(" WHERE N_CHECK_STATE = 1 AND C_RELA_TYPE = 'RELA_SH_ACC') C ");
		// Here the account is compared with its leading and trailing spaces removed instead of
		// padded, so a relation code stored without padding can still match.
		buf.append(" ON TRIM(A.ZQZH) = C.C_RELA_CODE");
		buf.append(" AND C.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT)");
		buf.append(" WHERE A.QSRQ =  ?");
		buf.append(" AND A."  + "C_CFG_CODE" + " = ?");
		buf.append(" UNION ALL");
		buf.append(" SELECT NVL(c.C_PORT_CODE, ' ') AS C_PORT_CODE, C_PATH");
		buf.append(" FROM " + tableName + " A ");
		buf.append(" LEFT JOIN ");
		buf.append(" (SELECT C_PORT_CODE, C_RELA_CODE FROM T_P_AB_PORT_RELA ");
		buf.append(" WHERE N_CHECK_STATE = 1 AND C_RELA_TYPE = 'RELA_SH_ACC') C ");
		buf.append(" ON LPAD (A.ZQZH, 10)  = C.C_RELA_CODE");
		buf.append(" AND C.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT)");
		buf.append(" WHERE A.QSRQ =  ?");
		buf.append(" AND A."  + "C_CFG_CODE" + " = ?");
		buf.append(" UNION ALL");
		buf.append(" SELECT NVL(c.C_PORT_CODE, ' ') AS C_PORT_CODE, C_PATH");
		buf.append(" FROM " + tableName + " A ");
		buf.append(" LEFT JOIN ");
		buf.append(" (SELECT C_PORT_CODE, C_RELA_CODE FROM T_P_AB_PORT_RELA ");
		buf.append(" WHERE N_CHECK_STATE = 1 AND C_RELA_TYPE = 'RELA_SH_ACC') C ");
		buf.append(" ON TRIM(A.ZQZH) = C.C_RELA_CODE");
		buf.append(" AND C.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT)");
		buf.append(" WHERE A.QSRQ = ?");
		buf.append(" AND A."  + "C_CFG_CODE" + " = ?");
		// The path filter applies once to the combined rows of all five branches; its array is the
		// last bind.
		buf.append(" ) M WHERE M.C_PATH IN (SELECT * FROM TABLE(?))");
		
		return buf.toString();
  	
	}
}
