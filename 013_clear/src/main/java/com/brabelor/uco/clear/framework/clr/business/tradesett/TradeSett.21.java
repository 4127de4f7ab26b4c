package com.brabelor.uco.clear.framework.clr.business.tradesett;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradesett.config.TradeSettEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradeSett extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;

	/**
	 * 生成增值税项目的交易结算数据
	 *
	 * @return 空字符串，失败时抛出异常
	 */
	@SuppressWarnings("resource")
	public String doZzsxmProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		SqlAssistant sqlAssist_tradeIvt = new SqlAssistant();
		int index = 0;
		try {
			//先删除
			buf.append("DELETE FROM ");
			buf.append(TradeSettEnum.T_D_AC_TRADE_SETT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_IE_CODE IN ('ZZSXM') ");
			buf.append(" AND D_TRADE = ?  ");
			buf.append(" AND C_CFG_CODE = ? ");
			pst = conn.prepareStatement(buf.toString());
			index = 0;
			pst.setDate(++index, DbFun.sqlDate(date));
			pst.setString(++index, cfgCode);
			pst.executeUpdate();
			//再新增
			buf.setLength(0);

			sqlbuilder.setFieldToMaps(hmReplace, "ZZSXM");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT A.*,");
			// NVL fills in a blank when a row has no settlement account link, so that column never
			// comes out null.
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" NVL(CA.C_DV_ACC_TYPE, ' ') AS C_DV_ACC_TYPE FROM ( ");
			buf.append(" SELECT A.C_PORT_CODE, ");
			buf.append(" 'ZFJZ' AS C_TD_TYPE, ");
			buf.append(" A.C_DT_TYPE AS C_DT_TYPE, ");
			buf.append(" 'SZLX_FK' AS C_DV_SZ_TYPE, ");
			buf.append(" 'ZZSXM' AS C_IE_CODE, ");
			buf.append(" A.D_TRADE, ");
			buf.append(" A.C_SEC_CODE, ");
			buf.append(" A.C_SEC_VAR_CODE, ");
			buf.append(" A.C_MKT_CODE, ");
			buf.append(" NVL(A.C_TD_CHAN_CODE, ' ') AS C_TD_CHAN_CODE, ");
			buf.append(" NVL(trim(A.C_DC_CODE), 'CNY') AS C_DC_CODE, ");
			buf.append(" 'HBZJ' AS C_DAI_CODE, ");
			buf.append(" 0 AS N_MONEY_ACC, ");
			buf.append(" 0 AS N_MONEY_REC, ");
			// ABS makes the payable amount positive whatever sign the stock balance carries.
			buf.append(" ABS(TD.N_PORT_MONEY)  AS N_MONEY_COP, ");
			buf.append(" ABS(TD.N_PORT_MONEY)  AS N_MONEY_PAY, ");
			buf.append(" ' ' AS C_DV_ISSUE_MODE, ");
			buf.append(" ' ' C_DV_INVEST_CLS, ");
			buf.append(" ' ' AS C_DTA_CODE, ");
			buf.append(" TD.C_FEE_CODE AS C_FEE_CODE, A.C_SH_ACC_CODE ");
			buf.append(" FROM R_D_OS_TRADE A ");
			buf.append(" JOIN (SELECT  STOCK.C_PORT_CODE, STOCK.C_FEE_CODE, SUM(NVL(STOCK.N_PORT_MONEY, 0)) AS N_PORT_MONEY "); // 最近一期库存的应付款
			buf.append(" FROM T_D_AI_STOCK STOCK ");
			buf.append(" JOIN (SELECT C_PORT_CODE, D_STOCK ");
			buf.append(" FROM (SELECT A.C_PORT_CODE, D_STOCK, ");
			// RANK partitions by port and orders by stock date descending, so rank 1 is each
			// port's latest stock date on or before the business date. The GROUP BY leaves one row
			// per date, so no ties occur.
			buf.append(" RANK() OVER(PARTITION BY C_PORT_CODE ORDER BY D_STOCK DESC) AS ROW_NUMBER ");
			buf.append(" FROM T_D_AI_STOCK A WHERE A.D_STOCK <= ? ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT * FROM TABLE (?)) ");
			buf.append(" GROUP BY C_PORT_CODE, D_STOCK ORDER BY D_STOCK DESC) T_STOCK ");
			buf.append(" WHERE T_STOCK.ROW_NUMBER = 1) B ");
			buf.append(" ON STOCK.C_PORT_CODE = B.C_PORT_CODE ");
			buf.append(" AND STOCK.D_STOCK = B.D_STOCK ");
			buf.append(" AND STOCK.C_DAI_CODE = 'YFK_SF' ");
			// These fee codes must stay the same as the ones in doCheckForSZJZ. Otherwise the
			// checked total and the inserted amounts would cover different fees.
			buf.append(" AND STOCK.C_FEE_CODE IN ('ZZS_FJ_JY', 'ZZS_FJ_DFJY', 'ZZS_FJ_CJF','ZZS') ");
			buf.append(" AND STOCK.C_PORT_CODE IN (SELECT * FROM TABLE (?)) ");
			buf.append(" GROUP BY STOCK.C_PORT_CODE, STOCK.C_FEE_CODE) TD ");
			buf.append(" ON A.C_PORT_CODE = TD.C_PORT_CODE ");
			buf.append(" WHERE A.C_PORT_CODE IN (SELECT * FROM TABLE (?)) ");
			buf.append(" AND A.D_TRADE = ? AND A.C_DT_TYPE = ? ");
			buf.append(" ) A ");

			// 先和关联表进行关联
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A", "SETTCA"));

			// 再和账户表进行关联
			buf.append(" LEFT JOIN (SELECT C_CA_CODE,C_DV_ACC_TYPE FROM T_P_BI_CASH_ACC ");
			// Only accounts with N_CHECK_STATE = 1 are joined. Other accounts leave the account
			// type blank.
			buf.append("  WHERE N_CHECK_STATE = 1) CA ON SETTCA.C_CA_CODE = CA.C_CA_CODE ");

			buf.append(")");

			pst = conn.prepareStatement(buf.toString());

			index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// Only ports whose interface amount matched the stock balance are passed on. If the
			// list is empty, the three port filters match nothing and no rows are inserted.
			List<String> ports = doCheckForSZJZ();
			String[] arrList = new String[ports.size()];
			ports.toArray(arrList);
			//设置查询参数，组合限定为校验通过的组合
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setArray(index++, OraDbTool.newInstance().sqlOverLongCondition(arrList, conn));
			pst.setArray(index++, OraDbTool.newInstance().sqlOverLongCondition(arrList, conn));
			pst.setArray(index++, OraDbTool.newInstance().sqlOverLongCondition(arrList, conn));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, "SZJZZZS");

			int count = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("增值税项目");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("增值税项目");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("增值税项目").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The error detail is already logged at this point. The exception is thrown again so
			// the caller stops.
			throw new LogedException("增值税项目时失败", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}

		return "";
	}

	/**
	 * 校验接口金额与增值税、附加税库存余额合计是否一致
	 *
	 * @return 校验一致的组合代码
	 */
	public List<String> doCheckForSZJZ() throws Exception {
		boolean flag = false;
		PreparedStatement pst = null;
		String sqlStr = "";
		ResultSet rs = null;
		List<String> cPortCode = new ArrayList<String>();
		sqlStr =
				"  SELECT NVL(A.N_TD_MONEY, 0) AS N_TD_MONEY, A.C_PORT_CODE, ABS(D.N_PORT_MONEY) AS SUM_MONEY "
						+ " FROM R_D_OS_TRADE A "
						+ " JOIN (SELECT A.C_PORT_CODE, A.D_STOCK, A.C_DAI_CODE, SUM(NVL(A.N_PORT_MONEY, 0)) AS N_PORT_MONEY "
						+ " FROM T_D_AI_STOCK A JOIN (SELECT C_PORT_CODE, D_STOCK "
						+ " FROM (SELECT A.C_PORT_CODE, D_STOCK, RANK() OVER(PARTITION BY C_PORT_CODE ORDER BY D_STOCK DESC) AS ROW_NUMBER FROM T_D_AI_STOCK A WHERE A.D_STOCK <= ? "
						+ " AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) "
						+ " GROUP BY C_PORT_CODE, D_STOCK ORDER BY D_STOCK DESC) T_STOCK WHERE T_STOCK.ROW_NUMBER = 1) B "
						+ " ON A.C_PORT_CODE = B.C_PORT_CODE AND A.D_STOCK = B.D_STOCK "
						+ " WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) "
						+ " AND A.C_DAI_CODE = 'YFK_SF' AND A.C_FEE_CODE IN ('ZZS_FJ_JY', 'ZZS_FJ_DFJY', 'ZZS_FJ_CJF', 'ZZS') "
						+ " GROUP BY A.C_PORT_CODE, A.D_STOCK, A.C_DAI_CODE) D "
						+ " ON A.C_PORT_CODE = D.C_PORT_CODE "
						+ " WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) "
						+ " AND A.D_TRADE = ? "
						+ " AND A.C_DT_TYPE = ? ";
		pst = conn.prepareStatement(sqlStr);
		// The same business date is used both as the stock cutoff and as the trade date.
		pst.setDate(1, YssFun.toSqlDate(date));
		pst.setDate(2, YssFun.toSqlDate(date));
		pst.setString(3, "SZJZZZS");
		rs = pst.executeQuery();
		while (rs.next()) {
			flag = true;
			// A port whose interface amount differs from its summed tax payable balance is logged
			// and left out. The remaining ports are still processed.
			if (rs.getDouble("N_TD_MONEY") != rs.getDouble("SUM_MONEY")) {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder("组合【").append(rs.getString("C_PORT_CODE")).append("】,接口金额和增值")
						.append("税、附加税合计账务余额不一致，清算执行失败!").toString());
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				continue;
			} else {
				cPortCode.add(rs.getString("C_PORT_CODE"));
			}
		}
		// flag stays false only when the query returned no rows at all. In that case the error is
		// reported against the first code in portCode.
		if (!flag) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("组合【").append(portCode.split(",")[0]).append("】,接口金额和增值")
					.append("税、附加税合计账务余额不一致，清算执行失败!").toString());
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
		}
		return cPortCode;

	}
}
