/*
 * Narrows the given port codes to the ports that rows of the configured import table belong to on
 * one accounting date, and appends each found code to the ImpTransInfo port list. getMatchPortData
 * loads the port codes through the temp-table service and stores the table name and config code in
 * fields. getQuerySql reads those fields into the SQL, so they must be set before it is called.
 * The method then binds the date, config code and path array, reads the port column and clears the
 * temp table. The caller's connection is used but not closed here.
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
 * TA确认数据的获取组合
 * */
public class CjtaDataCheck extends BaseClearDataCheck {
	/**
	 * Set from the interface info on each call and pasted into the FROM clause, so it holds the
	 * table of the latest call.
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
			// The whole path list is bound as one array parameter and expanded by TABLE(?), so the
			// statement text does not grow with the number of paths.
			Array array = OraDbTool.newInstance().sqlOverLongCondition(path, conn);
			sql = getQuerySql();
			pst = conn.prepareStatement(sql);
			// Bind order follows the placeholders: 1 is the date passed to GET_TASETT_IDEN, 2 the
			// date GETDAY_HDAY must equal, 3 the config code and 4 the path array.
			pst.setDate(1, YssFun.toSqlDate(accDate));
			pst.setDate(2, YssFun.toSqlDate(accDate));
			pst.setString(3, cfgCode);
			pst.setArray(4, array);
			rs = pst.executeQuery();
			while (rs.next()) {
				String port = rs.getString("C_PORT_CODE");
				// Null or empty codes are skipped; found codes are added to the existing list,
				// which is not cleared first.
				if (!StringUtil.IsNullOrEmpty(port)) {
					impTransInfo.getPortList().add(port);
				}
			}
			
			// Runs only after every row has been read, so the temporary port codes stay in place
			// for the whole query.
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
		buf.append(" SELECT TA.C_PORT_CODE");
		// FJJDM is first looked up as a checked class code, which gives that class's port; when no
		// class matches, it falls back to the checked port whose C_ASS_CODE equals it.
		buf.append(" FROM (SELECT NVL(CLS.C_PORT_CODE, PORT.C_PORT_CODE) AS C_PORT_CODE, ");
		buf.append(" NVL(CLS.C_PORT_CLS_CODE, '') AS C_PORT_CLS_CODE,CJTA.* ");
		buf.append(" FROM " + tableName + " CJTA ");
		buf.append(" left join");
		buf.append(" T_P_AA_PORT_CLS CLS ON CJTA.FJJDM = CLS.C_PORT_CLS_CODE AND CLS.N_CHECK_STATE=1 ");
		buf.append(" LEFT JOIN T_P_AB_PORT PORT ON PORT.C_ASS_CODE = CJTA.FJJDM AND PORT.N_CHECK_STATE =1) TA  ");
		buf.append(" LEFT JOIN T_P_CO_SETT SETT ON SETT.C_PORT_CODE = TA.C_PORT_CODE AND SETT.N_CHECK_STATE = 1  ");
		// The business type picks the settlement kind passed to GET_TASETT_IDEN: '10' gives
		// 'TAXS_SG', '20' gives 'TAXS_SH', and anything else gives a single space.
		buf.append(" AND SETT.C_IDEN = GET_TASETT_IDEN(?, TA.C_PORT_CODE,CASE TA.YWTYPE WHEN '10' THEN 'TAXS_SG' WHEN '20' ");
		buf.append(" THEN 'TAXS_SH' ELSE ' ' END, NVL(SETT.C_DC_CODE,'CNY'), TA.C_PORT_CLS_CODE,' ',");
		buf.append(" ' ') WHERE TA.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT)   ");
		// A row is kept only when GETDAY_HDAY, applied to its D_DATE, the settlement holiday code
		// and the confirm count (1 when none is set), equals the accounting date.
		buf.append(" AND  GETDAY_HDAY(SETT.C_HDAY_CODE, TA.D_DATE, NVL(SETT.N_CONFIRM,1),'W') = ?");
		buf.append(" AND TA."  + "C_CFG_CODE" + " = ?");
	  	buf.append(" AND TA.C_PATH IN (SELECT * FROM TABLE(?))");
	  	return buf.toString();
	  	
	}

}
