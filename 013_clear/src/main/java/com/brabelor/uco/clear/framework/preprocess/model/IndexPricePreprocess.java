/*
 * Loads rows of T_D_MP_INDEX whose D_MKT falls in the given range, using the base getQuerySql,
 * into PreprocessInfo objects keyed by id and table name. Each index code is named from the index
 * service's map, falling back to the code. The config code is the query's config name or, failing
 * that, the C_DV_NAME matched to the row's C_DATA_IDF.
 */
package com.brabelor.uco.clear.framework.preprocess.model;

import com.brabelor.dayf.actProvider.dbUtils.DBUtils;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.framework.preprocess.pojo.PreprocessInfo;

import dataservice.service.IIndexInfoDataService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

public class IndexPricePreprocess extends BaseClearPreprocess {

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
			sql = this.getQuerySql("T_D_MP_INDEX", query);
			pst = conn.prepareStatement(sql);
			int index = 1;
			pst.setDate(index++, YssFun.toSqlDate(d_BEGIN));
			pst.setDate(index++, YssFun.toSqlDate(d_END));
			rs = pst.executeQuery();
			// The map is loaded once per call after the query has run; unlike the security models
			// there is no currency-pair fallback.
			IIndexInfoDataService indexDataService = (IIndexInfoDataService) YssServiceFactory.getInstance().createService(IIndexInfoDataService.class);
			HashMap<String, String> keyConvertMap = indexDataService.getKeyConvertMap();
			while (rs.next()) {
				preInfo = new PreprocessInfo();
				preInfo.setC_SEC_CODE(rs.getString("C_SEC_CODE"));
				if (keyConvertMap.containsKey(preInfo.getC_SEC_CODE())) {
					preInfo.setC_SEC_NAME(keyConvertMap.get(preInfo.getC_SEC_CODE()));
				} else {
					preInfo.setC_SEC_NAME(preInfo.getC_SEC_CODE());
				}
				preInfo.setD_MKT(YssFun.formatDate(rs.getDate("D_MKT")));
				preInfo.setC_TABLE_NAME(rs.getString("C_TABLE_NAME"));
				preInfo.setC_CFG_CODE(rs.getString("C_CFG_CODE"));
				preInfo.setId(rs.getString("C_IDEN"));
				// Key example: id "A1" gives "A1_T_D_MP_INDEX"; a row with a repeated key replaces
				// the earlier one.
				map.put(preInfo.getId() + "_" + preInfo.getC_TABLE_NAME(), preInfo);
			}
			// Entries are plain PreprocessInfo, so T must be PreprocessInfo or reading an entry
			// throws ClassCastException.
			return (HashMap<String, T>) (HashMap) map;
		} catch (Exception e) {
			throw e;
		} finally {
			DBUtils.cleanUp(rs, pst);
			DbFun.releaseConnection(conn);
		}
	}

}
