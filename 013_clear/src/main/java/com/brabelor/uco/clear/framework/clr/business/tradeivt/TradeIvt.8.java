package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * Clearing step for the trade inventory table T_D_AC_TRADE_IVT. It generates repo maturity rows
 * and removes margin trading rows for the current config code.
 */
public class TradeIvt extends BaseClrProcess{
	
	private SqlBuilder   sqlbuilder = null;

	private SqlAssistant sqlAssist_tradeIvt=null;

	@Override
	public void init() throws Exception{
		// init must run before either method, because both build their SQL through this builder.
		sqlbuilder = new SqlBuilder(TradeIvtEnum.T_D_AC_TRADE_IVT,this);
	}
/**
 * 回购到期
 * @throws Exception 
 * @throws LogedException 
 */
	public String doHgDqProcess() throws Exception {
		// Reads first-leg repo rows for the business date and config code, and inserts one
		// maturity row (HGJY_DQ) per source row back into the same table. Always returns null.
		StringBuffer bufSql = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "HGJY_DQ");
			bufSql.append(sqlbuilder.buildInsSql());
//回购交易数据到期
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			bufSql.append(" FROM ( ");
			bufSql.append(" SELECT ");
			bufSql.append(" IVT.C_TD_TYPE AS C_TD_TYPE, ");
			bufSql.append(" 'HGJY_DQ' AS C_DV_TYPE_SUB, ");// 回购到期
			bufSql.append(" IVT.C_PORT_CODE AS C_PORT_CODE, ");// --组合代码
			bufSql.append("IVT.C_SEC_CODE AS C_SEC_CODE, ");// --品种代码

			bufSql.append(" IVT.C_DT_CODE AS C_DT_CODE, ");// 交易品种类型（场内还是场外）
			bufSql.append(" IVT.C_SEC_VAR_CODE AS C_SEC_VAR_CODE, ");// 证券品种类型
			bufSql.append(" IVT.C_DC_CODE AS C_DC_CODE, ");// 交易方式
			bufSql.append(" IVT.C_MKT_CODE AS C_MKT_CODE, ");// 交易市场
			bufSql.append(" IVT.C_DTA_CODE AS C_DTA_CODE, ");// 利率类型
			bufSql.append(" IVT.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE, ");// 发行方式
			bufSql.append(" IVT.C_DV_VAR_DUR AS C_DV_VAR_DUR, ");// 品种期限
			bufSql.append(" IVT.C_TD_CHAN_CODE AS C_TD_CHAN_CODE, ");// 交易通道
			// An investment class configured for settlement takes precedence over the row's own
			// class.
			bufSql.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,IVT.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");// 投资类型
			bufSql.append(" IVT.C_SH_ACC_CODE AS C_SH_ACC_CODE, ");// 交易股东账户
			// The maturity row's trade date is the first-leg settlement date, not the original
			// trade date.
			bufSql.append(" IVT.D_SETT_FIRST AS D_TRADE, ");// 成交日期
			bufSql.append(" NVL(IVT.N_TD_AMOUNT, 0) AS N_TD_AMOUNT, ");// 交易数量
			bufSql.append(" NVL(IVT.N_TD_PRICE, 0) AS N_TD_PRICE, ");// 交易单价
			bufSql.append(" NVL(IVT.N_INCOME, 0) AS N_INCOME, ");// 交易利息
			bufSql.append(" NVL(IVT.N_TD_MONEY, 0) AS N_TD_MONEY, ");// 交易金额
			bufSql.append(" IVT.D_SETT_FIRST AS D_SETT_FIRST, ");// 首期清算日期
			bufSql.append(" IVT.C_CA_CODE_SETT_FIRST AS C_CA_CODE_SETT_FIRST, ");// 首期清算账户
			bufSql.append(" NVL(IVT.N_SETT_MONEY_FIRST, 0) AS N_SETT_MONEY_FIRST, ");// 首期清算金额
			bufSql.append(" NVL(IVT.N_SETT_MONEY_DUE, 0) AS N_SETT_MONEY_DUE, ");// 到期清算金额
			// Due and actual settlement dates are both the first settlement date shifted by
			// N_SETT_DAYS on the market calendar. If no settlement-days row matches on all seven
			// keys, the left join leaves N_SETT_DAYS null.
			bufSql.append(" GETDAY_MKT(IVT.C_MKT_CODE, IVT.D_SETT_FIRST, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");// 到期清算日期
			bufSql.append(" IVT.C_CA_CODE_SETT_DUE AS C_CA_CODE_SETT_DUE, ");// 到期清算账户
			bufSql.append(" GETDAY_MKT(IVT.C_MKT_CODE, IVT.D_SETT_FIRST, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_FACT, ");// 实际清算日期
			bufSql.append(" IVT.C_TD_NO AS C_TD_NO, ");// 交易编号
			bufSql.append(" IVT.C_CA_CODE_BAIL AS C_CA_CODE_BAIL, ");// 保证金账户交易
			bufSql.append(" IVT.C_CA_CODE_OT AS C_CA_CODE_OT, ");// 其他账户交易
			bufSql.append(" IVT.C_DV_STATE AS C_DV_STATE, ");// 买卖状态
			bufSql.append(" IVT.C_DATA_IDF AS C_DATA_IDF, ");// 手工自动标志
			bufSql.append(" IVT.C_DV_PLAT AS C_DV_PLAT, ");// 预约委托平台
			bufSql.append(" IVT.C_AUX_SIGN AS C_AUX_SIGN, ");// 辅助标志
			bufSql.append(" IVT.C_SETT_ORG AS C_SETT_ORG, ");// 清算交易单元
			bufSql.append(" IVT.C_ORG_CODE AS C_ORG_CODE, ");// 回购协议编码
			// Links the maturity row to its first-leg source through the source's C_IDEN.
			bufSql.append(" IVT.C_IDEN AS C_IDEN_SUB ");
			bufSql.append(" FROM T_D_AC_TRADE_IVT IVT ");
			bufSql.append(" LEFT JOIN (SELECT C_MKT_CODE, C_SEC_VAR_CODE, C_DT_CODE,C_TD_CHAN_CODE, N_SETT_DAYS,C_SEC_CODE,C_SH_ACC_CODE,C_DV_PLAT ");
			bufSql.append(" FROM R_P_CO_TD_SETT_DAYS) SETTDAY ");
			bufSql.append(" ON IVT.C_MKT_CODE = SETTDAY.C_MKT_CODE ");
			bufSql.append(" AND IVT.C_SEC_VAR_CODE = SETTDAY.C_SEC_VAR_CODE ");
			bufSql.append(" AND IVT.C_DT_CODE = SETTDAY.C_DT_CODE ");
			bufSql.append(" AND IVT.C_TD_CHAN_CODE = SETTDAY.C_TD_CHAN_CODE");
			bufSql.append(" AND IVT.C_SEC_CODE = SETTDAY.C_SEC_CODE");
			bufSql.append(" AND IVT.C_SH_ACC_CODE = SETTDAY.C_SH_ACC_CODE");
			bufSql.append(" AND IVT.C_DV_PLAT  = SETTDAY.C_DV_PLAT ");
			bufSql.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("IVT", "SETTINVEST"));
			bufSql.append(" WHERE IVT.D_DATE = ? ");
			bufSql.append(" AND IVT.C_CFG_CODE = ? ");
			if (!"INFI_JY_JJJY_GF".equals(cfgCode))
				bufSql.append(" AND N_CHECK_STATE = 1 ");
			bufSql.append(" AND IVT.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND C_TD_TYPE = 'HGJY' ");
			// Only first-leg rows are used as sources. Rows whose aux sign is HGJY_BJ are skipped,
			// and a null aux sign is treated as a blank so those rows still qualify.
			bufSql.append(" AND C_DV_TYPE_SUB = 'HGJY_SQ' ");
			bufSql.append(" AND nvl(IVT. C_AUX_SIGN,' ') != 'HGJY_BJ' ");
			bufSql.append(" AND IVT.n_Check_State = 1 ");
			bufSql.append(" ) ");
			pst = conn.prepareStatement(bufSql.toString());
			int index = 0;
			// The builder binds its own parameters first. Date and config code follow in the order
			// of their placeholders in the WHERE clause.
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			index = pst.executeUpdate();
			runLog.appendFormartMes("回购交易业务到期数据", index);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("回购交易业务到期数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(index, loginBuilder);
		} catch (Exception e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(executlog.FunEnum.assetclear);
			placeHolder.setAnything("生成回购交易业务到期数据");
			loginBuilder.setBusiItemName(
					new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("产生回购交易业务到期数据").toString());
			loginBuilder.buildSelfInfo(executlog.SelfInfoType.E006, placeHolder, ClearActivator.class, e);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("生成回购交易业务到期数据执行失败!", e);
		} finally {
			// Runs on success and failure alike, so the statement is closed even when the insert
			// throws.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}	
/**
 * 删除融资融券交易数据、费用数据
 * @return 业务主键；配置代码不属于融资融券数据源时返回空串
 * @throws LogedException
 */
	public String deleteRZRQ() throws Exception {
		String cfgCodeJys = "'INFI_JY_QSMXNEW','INFI_QY_JGNEW_SZ','INFI_JY_YWHB_SH'";
		String cfgOcdeGt = "'INFI_JY_RZRQJYLS_HS'";
		PreparedStatement pst4 = null;
		PreparedStatement pst5 = null;
		StringBuffer buf = new StringBuffer();
		StringBuffer bufCfg = new StringBuffer();

		// The test is a substring match on the quoted list text. A code from one group is combined
		// with the whole other group.
		if (cfgOcdeGt.contains(cfgCode)) {
			// For cfgCode INFI_JY_RZRQJYLS_HS, the IN list becomes
			// 'INFI_JY_QSMXNEW','INFI_QY_JGNEW_SZ','INFI_JY_YWHB_SH','INFI_JY_RZRQJYLS_HS'.
			bufCfg.append(cfgCodeJys).append(",'").append(cfgCode).append("'");
		} else if (cfgCodeJys.contains(cfgCode)) {
			bufCfg.append(cfgOcdeGt).append(",'").append(cfgCode).append("'");
		} else {
			// Nothing is deleted or logged for config codes outside both groups.
			return "";
		}
		try {
			buf.setLength(0);
			// Fee rows must go first. They are found through their parent trade rows (C_IDEN_RELA
			// = C_IDEN), and once the trades are gone the fees can no longer be matched.
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append(" A WHERE EXISTS ( ");
			buf.append(" SELECT * FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" B WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE in (").append(bufCfg.toString()).append(") ");
			// The fee delete selects parent trades by D_TRADE, while the trade delete below uses
			// D_DATE.
			buf.append(" AND D_trade = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_TD_TYPE = 'RZRQ' ");
			buf.append(" AND A.C_IDEN_RELA = C_IDEN )");
			pst4 = conn.prepareStatement(buf.toString());
			pst4.setDate(1, DbFun.sqlDate(date));
			pst4.executeUpdate();
			buf.setLength(0);
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" A WHERE ");

			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE in (").append(bufCfg.toString()).append(") ");
			buf.append(" AND D_DATE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_TD_TYPE = 'RZRQ' ");
			pst5 = conn.prepareStatement(buf.toString());
			pst5.setDate(1, DbFun.sqlDate(date));
			// Only the trade row count is logged. The fee delete count is not recorded.
			int count = pst5.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
					.append("删除融资融券交易数据、费用数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

			return this.businessKey;
		} catch (Exception ex) {
			// Rethrows an already-logged exception as is, so it is not written to the error log a
			// second time.
			if (ex instanceof LogedException)
				throw (LogedException) ex;
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(executlog.FunEnum.assetclear);
			placeHolder.setAnything("交易数据、费用数据");
			loginBuilder.setBusiItemName(
					new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("删除交易数据、费用数据").toString());
			loginBuilder.buildSelfInfo(executlog.SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除交易数据、费用数据时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst4, pst5);
			StringUtil.clearStringBuffer(buf);
		}

	}


}
