package dayfsupport.service.econfirm.impl;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.clear.activator.ClearActivator;

import dayfsupport.service.econfirm.IEConfirmValidService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 业务确认校验：组合的净值确认（锁定）日期取自 T_D_NAV_CONFIRM，锁定后仍允许清算的项目取自平台参数 ECONFIRM_ALLOW_CL
 */
public class EConfirmValidService implements IEConfirmValidService {

	/** 各组合在该业务类别下、自指定日期起最晚的确认日期 */
	public Map<String, Date> getConfirmData(String bizCls, String portCodes, String date) {
		Map<String, Date> map = new HashMap<String, Date>();
		// Null or empty portCodes returns an empty map without touching the database.
		if (StringUtil.IsNullOrEmptyT(portCodes)) {
			return map;
		}
		DbPool pool = YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class);
		Connection conn = pool.getConnection();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			// MAX keeps only the latest confirmation on or after "date" per portfolio. A portfolio
			// with no confirmation from that date on is missing from the map, so map.get gives
			// null for it.
			pst = conn.prepareStatement("SELECT C_PORT_CODE, MAX(D_CONFIRM) AS D_CONFIRM FROM T_D_NAV_CONFIRM"
					+ " WHERE C_BIZ_CLS = ? AND D_CONFIRM >= ? AND C_PORT_CODE IN (SELECT * FROM TABLE(?)) GROUP BY C_PORT_CODE");
			pst.setString(1, bizCls);
			// date is a string parsed by YssFun.toDate. The comparison includes that day itself.
			pst.setDate(2, DbFun.sqlDate(YssFun.toDate(date)));
			// portCodes may list several portfolios; they are bound as one array and matched
			// through TABLE(?).
			pst.setArray(3, OraDbTool.newInstance().sqlOverLongCondition(portCodes, conn));
			rs = pst.executeQuery();
			while (rs.next()) {
				map.put(rs.getString("C_PORT_CODE"), rs.getDate("D_CONFIRM"));
			}
			return map;
		} catch (Exception e) {
			throw new DataAccessException("查询净值确认数据失败：" + e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			pool.releaseConnection(conn);
		}
	}

	/** 允许被确认的清算项目，逗号分隔 */
	public String getAllowClList() {
		DbPool pool = YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class);
		Connection conn = pool.getConnection();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			pst = conn.prepareStatement("SELECT C_DV_PLAT_VALUE FROM T_S_DSP_PARA WHERE C_DSP_CODE = ?");
			pst.setString(1, "ECONFIRM_ALLOW_CL");
			rs = pst.executeQuery();
			// A missing row and a null value both give an empty string, so callers never receive
			// null.
			return rs.next() && rs.getString(1) != null ? rs.getString(1) : "";
		} catch (Exception e) {
			throw new DataAccessException("查询允许确认的清算项目失败：" + e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			pool.releaseConnection(conn);
		}
	}
}
