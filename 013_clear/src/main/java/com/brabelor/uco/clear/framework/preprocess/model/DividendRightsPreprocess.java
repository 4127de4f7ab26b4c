/*
 * Loads rows of T_D_MP_SEC_EQU whose D_EXR falls in the given range and turns each into a
 * PreprocessInfo with a display name, so they can be listed and later removed through deleteData.
 * queryData binds the two dates to the SQL from the overriding getQuerySql, loads the security and
 * currency-pair name maps once, then walks the result set. Rows are keyed by id and table name,
 * and all get the same fixed config code instead of the selected column.
 */
package com.brabelor.uco.clear.framework.preprocess.model;

import com.brabelor.dayf.actProvider.dbUtils.DBUtils;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.framework.preprocess.pojo.PreprocessInfo;

import dataservice.service.ICuryPairDataService;
import dataservice.service.ISecBaseInfoDataService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

public class DividendRightsPreprocess extends BaseClearPreprocess {

	@Override
	public <T extends PreprocessInfo> HashMap<String, T> queryData(String d_BEGIN, String d_END, String c_CFG_CODE, String query) throws Exception {
		String sql = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		Connection conn = null;
		HashMap<String, PreprocessInfo> map = new HashMap<String, PreprocessInfo>();
		PreprocessInfo preInfo = null;
		try {
			conn = YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class).getConnection();
			sql = this.getQuerySql("T_D_MP_SEC_EQU", query);
			pst = conn.prepareStatement(sql);
			int index = 1;
			pst.setDate(index++, YssFun.toSqlDate(d_BEGIN));
			pst.setDate(index++, YssFun.toSqlDate(d_END));
			rs = pst.executeQuery();
			// Both maps are fetched once per call, after the query has run, and reused for every
			// row.
			ISecBaseInfoDataService secBaseDataService = (ISecBaseInfoDataService) YssServiceFactory.getInstance().createService(ISecBaseInfoDataService.class);
			HashMap<String, String> keyConvertMap = secBaseDataService.getKeyConvertMap();
			ICuryPairDataService curyPairDataService = (ICuryPairDataService) YssServiceFactory.getInstance().createService(ICuryPairDataService.class);
			HashMap<String, String> curyPairMap = curyPairDataService.getKeyConvertMap();
			while (rs.next()) {
				preInfo = new PreprocessInfo();
				preInfo.setC_SEC_CODE(rs.getString("C_SEC_CODE"));
				// Name lookup tries the security map first, then the currency-pair map, then falls
				// back to the code itself. A code present in both maps takes the security name.
				if (keyConvertMap.containsKey(preInfo.getC_SEC_CODE())) {
					preInfo.setC_SEC_NAME(keyConvertMap.get(preInfo.getC_SEC_CODE()));
				} else if (curyPairMap.containsKey(preInfo.getC_SEC_CODE())) {
					preInfo.setC_SEC_NAME(curyPairMap.get(preInfo.getC_SEC_CODE()));
				} else {
					preInfo.setC_SEC_NAME(preInfo.getC_SEC_CODE());
				}
				// D_EXR is stored in the D_MKT field, so callers see the ex-date as the market
				// date.
				preInfo.setD_MKT(YssFun.formatDate(rs.getDate("D_EXR")));
				preInfo.setC_TABLE_NAME(rs.getString("C_TABLE_NAME"));
				preInfo.setC_CFG_CODE("INFI_ZX_FH_PB");
				preInfo.setId(rs.getString("C_IDEN"));
				// Key is id + "_" + table, e.g. "A1_T_D_MP_SEC_EQU"; a repeated key replaces the
				// earlier row.
				map.put(preInfo.getId() + "_" + preInfo.getC_TABLE_NAME(), preInfo);
			}
			// The raw cast returns plain PreprocessInfo entries as T, so a caller choosing any
			// other T gets a ClassCastException on reading an entry.
			return (HashMap<String, T>) (HashMap) map;
		} catch (Exception e) {
			throw e;
		} finally {
			DBUtils.cleanUp(rs, pst);
			DbFun.releaseConnection(conn);
		}
	}


	
	/**
	 * 查询sql
	 * @param tableName
	 * @param qurery
	 * @return
	 */
	@Override
	public String getQuerySql(String tableName, String qurery) {
		StringBuffer buf = new StringBuffer();
		// Unlike the base query there is no config join: C_CFG_CODE is a single space, and both
		// placeholders bind D_EXR.
		buf.append("SELECT C_IDEN,C_SEC_CODE,D_EXR,' ' C_CFG_CODE,");
		buf.append("'").append(tableName).append("' AS C_TABLE_NAME ");
		buf.append("FROM ").append(tableName).append(" MKT  ");
		buf.append("LEFT JOIN (SELECT C_DV_CODE, C_DV_NAME FROM T_S_DV_VOC) VOC ON VOC.C_DV_CODE = MKT.C_DATA_IDF ");
		buf.append("WHERE C_DATA_IDF != 'Z' AND D_EXR BETWEEN ? AND ? ");
		if (!StringUtil.IsNullOrEmptyT(qurery)) {
			buf.append(qurery);
		}
		return buf.toString();
	}
}
