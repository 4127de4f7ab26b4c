package com.brabelor.ifa.szt.tool.para.service.impl;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.ifa.szt.tool.para.service.IErParaService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * 电子对账参数服务: reads the parameter rows from the platform database.
 */
public class ErParaService implements IErParaService {

	private Logger logger = LogManager.getLogger(ErParaService.class);

	/**
	 * The comma separated C_MR_INFO entries of the parameter code's rows, trimmed, without
	 * repeats; a read error is logged and gives what was read so far.
	 */
	@Override
	public List<String> queryMrInfos(String paraCode) {
		List<String> list = new ArrayList<String>();
		Connection conn = null;
		PreparedStatement stat = null;
		ResultSet rs = null;
		try {
			conn = DbPoolFactory.getInstance().getPool().getConnection();
			// Ordering by C_ASS_CODE fixes which row's entries come first, so the list order is
			// stable.
			stat = conn.prepareStatement("SELECT C_MR_INFO FROM T_D_ER_PARA WHERE C_PARA_CODE = ? ORDER BY C_ASS_CODE");
			stat.setString(1, paraCode);
			rs = stat.executeQuery();
			while (rs.next()) {
				String infos = rs.getString(1);
				if (infos == null) {
					continue;
				}
				// For example, "a, b,,a" gives [a, b]. Blank parts are skipped, and an entry
				// repeated across rows keeps its first position.
				for (String info : infos.split(",")) {
					if (info.trim().length() > 0 && !list.contains(info.trim())) {
						list.add(info.trim());
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including getting the connection, is logged and gives the entries read
			// so far, never null.
			logger.log("查询报文路由出错：" + paraCode, e);
		} finally {
			// The result set, statement and connection are released whatever happened above.
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(stat);
			DbFun.releaseConnection(conn);
		}
		return list;
	}
}
