package dayfsupport.service.monthbalance.impl;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.clear.activator.ClearActivator;

import dayfsupport.service.monthbalance.IMonthBalanceService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 月结服务：组合已月结的月份取自 T_D_MONTH_BALANCE（C_MONTH 为 yyyy-MM）
 */
public class MonthBalanceService implements IMonthBalanceService {

	/** 起止月份内已月结组合的每一天，形如“组合代码_yyyyMMdd” */
	public List<String> isMonthBalanceed(String portCodes, String beginMonth, String endMonth) {
		List<String> list = new ArrayList<String>();
		// Null or empty portCodes returns an empty list without touching the database.
		if (StringUtil.IsNullOrEmptyT(portCodes)) {
			return list;
		}
		DbPool pool = YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class);
		Connection conn = pool.getConnection();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			pst = conn.prepareStatement("SELECT C_PORT_CODE, C_MONTH FROM T_D_MONTH_BALANCE"
					+ " WHERE C_MONTH BETWEEN ? AND ? AND C_PORT_CODE IN (SELECT * FROM TABLE(?))");
			// Months compare as strings. yyyy-MM sorts like the dates it names, so BETWEEN covers
			// both end months.
			pst.setString(1, beginMonth);
			pst.setString(2, endMonth);
			pst.setArray(3, OraDbTool.newInstance().sqlOverLongCondition(portCodes, conn));
			rs = pst.executeQuery();
			while (rs.next()) {
				// Expands one month into its days. For C_MONTH 2024-02, day runs from 2024-02-01
				// until formatting gives 2024-03, giving 29 entries from P1_20240201 to
				// P1_20240229.
				Date first = YssFun.toDate(rs.getString("C_MONTH") + "-01");
				// The loop stops when the formatted month no longer equals C_MONTH, so month
				// length and leap years need no table.
				for (Date day = first; YssFun.formatDate(day, "yyyy-MM").equals(rs.getString("C_MONTH")); day = YssFun.addDay(day, 1)) {
					list.add(rs.getString("C_PORT_CODE") + "_" + YssFun.formatDate(day, "yyyyMMdd"));
				}
			}
			return list;
		} catch (Exception e) {
			throw new DataAccessException("查询月结数据失败：" + e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			pool.releaseConnection(conn);
		}
	}
}
