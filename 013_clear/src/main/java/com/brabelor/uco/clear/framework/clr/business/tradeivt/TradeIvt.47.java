package com.brabelor.uco.clear.framework.clr.business.tradeivt;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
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
import java.sql.ResultSet;
import java.util.HashMap;

public class TradeIvt extends BaseClrProcess
{
	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist_tradeIvt = null;

	public String doFbzqsjBusiness() throws Exception
	{
		// Earlier rows are cleared before the insert, so a rerun does not duplicate them.
		delete();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		String feeCodes = "";

		HashMap<String, String> hmReplace = new HashMap<String, String>();

		try
		{
			// 费用编码
			feeCodes = DbFun.sqlIn("ZQL_GHF,ZQL_ZGF,ZQL_JSOF,ZQL_JSUF,ZQL_YHS,YJL_JYJ");

			sqlbuilder.setFieldToMaps(hmReplace, "INFI_JY_FBZQSJ_HT");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			// DISTINCT guards against one trade being inserted more than once when a joined table
			// returns several matching rows.
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
			// The issuance-stage account is used first, then the per-variety settlement account,
			// and a single space if neither is found, so C_CA_CODE is never NULL.
			buf.append(" NVL(ACC.C_CA_CODE, NVL(SETTCA.C_CA_CODE,' ')) AS C_CA_CODE, ");
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, ");

			// The settlement date is the trade date moved forward by the variety's settlement days
			// on the market's calendar.
			buf.append("'W') AS D_SETT, ");

			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
			buf.append(" TRADE.C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" TRADE.C_BUSI_TYPE, ");
			buf.append(" TRADE.C_TD_NO, ");
			buf.append(" TRADE.C_APP_NO as C_APP_NO, ");

			buf.append(" TRADE.C_PAY_NUMBER, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			// 利息
			buf.append(" NVL(TRADE.N_LX, 0) AS N_INCOME, ");
			// 按成交数量与债券信息中的两项利息计算之差
			buf.append(" ROUND(ROUND(TRADE.N_TD_AMOUNT * ");
			// Each per-unit interest figure is multiplied by the traded amount and rounded to 2
			// places before subtracting, so the difference is taken between two already-rounded
			// amounts. For example, an amount of 1000 with PT 0.12345 and AT 0.1 gives 123.45 -
			// 100.00 = 23.45.
			buf.append(" NVL(FI.N_INCOME_PT, 0), 2) - ");
			buf.append(" ROUND(TRADE.N_TD_AMOUNT * ");
			buf.append(" NVL(FI.N_INCOME_AT, 0), 2), ");
			buf.append(" 2) AS N_TD_PRICE, ");
			buf.append(" TRADE.C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");

			// 成交金额按报价方式调整：FULL 时减去利息，其余取原金额
			buf.append(" CASE WHEN TRADE.C_DV_QUT_MOD = 'FULL' THEN NVL(TRADE.N_TD_MONEY,0) - NVL(TRADE.N_INCOME,0)");
			// This is the mirror of N_TD_MONEY_SJ below: FULL strips accrued interest to reach a
			// net amount, while NET and any unknown mode keep the stored money as is. With FULL,
			// money 101.50 and income 1.50 give 100.00.
			buf.append(" WHEN TRADE.C_DV_QUT_MOD = 'NET' THEN NVL(TRADE.N_TD_MONEY,0)  ");
			buf.append(" ELSE NVL(TRADE.N_TD_MONEY,0) END ");
			buf.append(" AS N_TD_MONEY, ");

			// 费用合计
			buf.append(" NVL(TRADE.N_FEES,0) AS N_FEES, ");
			// 交易经手费
			buf.append(" NVL(TRADE.N_JYJ1,0) AS N_JYJ, ");
			// 交易费用（交割费用）
			buf.append(" NVL(TRADE.N_JYFY1,0) AS N_JYFY, ");
			// 代扣费用
			buf.append(" NVL(TRADE.N_DKFY,0) AS N_DKFY, ");
			// 佣金交易类型
			buf.append(" COMM.C_DT_CODE AS C_DT_CODE, ");
			// 结算货币编码
			buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");
			// 计算币种
			buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL, ");

			// 实际成交金额：FULL 时取原金额，其余加上利息
			buf.append(" CASE WHEN TRADE.C_DV_QUT_MOD = 'FULL' THEN NVL(TRADE.N_TD_MONEY,0) ");
			// NET and any other quote mode add accrued interest back to the clean amount; FULL
			// already includes it. With money 100.00 and income 1.50, NET gives 101.50 and FULL
			// gives 100.00.
			buf.append(" WHEN TRADE.C_DV_QUT_MOD = 'NET' THEN NVL(TRADE.N_TD_MONEY,0) + NVL(TRADE.N_INCOME,0) ");
			buf.append(" ELSE NVL(TRADE.N_TD_MONEY,0) + NVL(TRADE.N_INCOME,0) END ");
			buf.append(" AS N_TD_MONEY_SJ, ");

			// Direction comes from the suffix of C_DT_TYPE: a type ending in SELL gives -1, one
			// ending in BUY gives 1, anything else gives 0. The SELL test runs first, so it wins
			// if both could match.
			buf.append(" + (CASE WHEN TRADE.C_DT_TYPE LIKE '%SELL' ");
			buf.append(" THEN -1 WHEN TRADE.C_DT_TYPE LIKE '%BUY' THEN 1 ");
			buf.append(" ELSE 0 END) ");
			buf.append(" AS N_WAY  ");
			buf.append(" FROM (");

			buf.append("SELECT A.*,");
			// 费用合计
			buf.append(" C.N_GHF + ");
			buf.append(" C.N_YHS + ");
			buf.append(" C.N_JSOF + ");
			buf.append(" C.N_ZGF + ");
			buf.append(" C.N_JZF ");
			buf.append(" AS N_FEES, ");
			// 交易费用（交割费用）
			buf.append(" A.N_JYFY AS N_JYFY1, ");
			// 交易经手费
			buf.append(" C.N_JYJ AS N_JYJ1,");
			// 代扣费用
			buf.append(" C.N_DKFY ");
			buf.append(" FROM ( ");
			buf.append(" SELECT R.* FROM r_d_os_trade R where r.c_td_type = 'ZQJY'");
			buf.append(" ) A ");
			// 关联费用表
			buf.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("A", "C", feeCodes));
			buf.append(" ) TRADE ");
			// 关联佣金信息表
			buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("TRADE", "COMM"));

			// 关联存放各品种结算天数的表
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));

			// 关联存放各品种结算账户的表
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));

			// 关联交易信息表，获取发行环节的账户
			buf.append(sqlAssist_tradeIvt.buildLeftJoinFbFundSql("TRADE", "ACC"));
			
			// 关联债券信息表 获取利息信息
			buf.append(sqlAssist_tradeIvt.buildLeftJoinFiSql("TRADE", "FI"));


			buf.append(")");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			// The parameters come from sqlbuilder; the SQL built here adds no placeholders of its
			// own.
			index = sqlbuilder.setStatement(pst, index);
			int count = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("债券交易业务");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

			// 有新插入的数据时更新相关数据
			if (count > 0)
			{
				updateMgrData("ZQJY");
			}
		}
		catch (Exception ex)
		{
			logger.log("债券交易业务处理时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("债券交易业务");
			loginBuilder.setBusiItemName(new StringBuilder("[")
								.append(getBusPrefixName())
								.append("]")
								.append("债券交易业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			// The wrapped message differs from the bond-trade log text above, so search for both
			// when tracing a failure.
			throw new LogedException("理财交易业务失败!", ex);
		}
		finally
		{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * The delete must run before the insert, or rows left from an earlier run of the same config
	 * and date would be duplicated.
	 */
	public void doZqdfZyPorcess() throws Exception
	{
		// 删除已经导入的留存质押业务的交易数据
		this.deleteDfzyData();
		// 插入交易流水
		this.insertZqdfZyTradeData();
	}

	/**
	 * 插入交易流水
	 * @throws Exception
	 */
	private void insertZqdfZyTradeData() throws Exception
	{
		StringBuffer buf = null;
		PreparedStatement pst = null;
		String sql = "";
		ResultSet rs = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try
		{
			int count = 0;
			buf = new StringBuffer();
			sqlbuilder.setFieldToMaps(hmReplace, "ZQJY_DF_ZY");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");

			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT ");

			buf.append(" TRADE.D_SETT AS D_TRADE, TRADE.D_TRADE AS D_CLEAR,TRADE.D_SETT,TRADE.C_DT_TYPE AS C_DT_CODE,");
			buf.append(" TRADE.ID_D_AC_TD_IVT,TRADE.C_SEC_CODE,TRADE.C_DT_TYPE,TRADE.C_SH_ACC_CODE,TRADE.C_TD_NO,TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT,TRADE.C_TD_CHAN_CODE, TRADE.N_TD_AMOUNT, TRADE.N_TD_MONEY, ");
			buf.append(" TRADE.C_TD_TYPE,TRADE.C_DV_ISSUE_MODE,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE,TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DC_CODE, TRADE.C_MKT_CODE, TRADE.C_SEC_VAR_CODE, TRADE.N_LX AS N_INCOME, ");

			buf.append(" TRADE.N_SETT_MONEY_T AS N_SETT_MONEY_DUE, TRADE.N_SETT_MONEY_S AS N_SETT_MONEY_FACT, TRADE.N_TD_PRICE, ");
			// An investment class taken from the settlement-investment join overrides the trade's
			// own class.
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, TRADE.C_PORT_CODE ");
			buf.append(" FROM ( ");
			// This subquery applies the port filter here as well as in the delete, so both work on
			// the same set of ports.
			buf.append(" SELECT A.* FROM R_D_OS_TRADE A WHERE C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.C_DT_TYPE = 'ZQJY_DF_ZY') TRADE");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(" ) ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			count += pst.executeUpdate();
			runLog.appendFormartMes("债券兑付_留存质押业务", count);

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
													.append(getBusPrefixName())
													.append("]")
													.append("债券兑付_留存质押业务流水")
													.toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		}
		catch (Exception ex)
		{
			runLog.appendMes("债券兑付_留存质押业务插入异常");
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入债券兑付_留存质押业务流水");
			loginBuilder.setBusiItemName(new StringBuilder("[")
							.append(getBusPrefixName())
							.append("]")
							.append("债券兑付_留存质押业务流水").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("债券兑付_留存质押业务流水插入执行失败!", ex);
		}
		finally
		{
			// rs is never assigned in this method, so closing it handles a null value.
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			if (buf != null)
			{
				StringUtil.clearStringBuffer(buf);
			}
		}
	}

	/**
	 * 删除已经被导入业务的交易数据
	 * @throws Exception
	 */
	public String deleteDfzyData() throws Exception
	{
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		try
		{
			// 按接口日期删除交易数据
			buf.setLength(0);
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_INS_BEGIN = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_DT_CODE = 'ZQJY_DF_ZY' ");

			pst2 = conn.prepareStatement(buf.toString());
			pst2.setString(1, cfgCode);
			pst2.setDate(2, DbFun.sqlDate(date));
			int count = pst2.executeUpdate();

			Logger logger = LogManager.getLogger(this.getClass());
			logger.log(new StringBuilder("接口【")
									.append(clrCode)
									.append("】,组合【")
									.append(portCode)
									.append("】,删除债券兑付_留存质押业务交易数据！")
									.toString());
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName())
					.append("]")
					.append("删除交易数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		}
		catch (Exception ex)
		{
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("债券兑付_留存质押交易数据");
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName())
					.append("]").append("交易数据")
					.toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除债券兑付_留存质押交易数据失败！", ex);
		}
		finally
		{
			// pst1 is never assigned, so only pst2 can be open here.
			DbFun.closeStatementFinal(pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 直连债券分销清算
	 * @return String
	 * @throws Exception
	 */
	public String doZLZQFXProcess() throws Exception
	{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";

		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try
		{
			// 仅处理 INFI_JY_99FUNDZQFX 接口
			if (!"INFI_JY_99FUNDZQFX".equals(cfgCode))
			{
				return null;
			}

			sqlbuilder.setFieldToMaps(hmReplace, "ZQFX");
			buf.append(sqlbuilder.buildInsSql());

			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			// ID_D_OS_TRADE is reused as ID_D_AC_TD_IVT, which links each inserted row to its
			// source trade.
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_OS_TRADE AS ID_D_AC_TD_IVT, ");
			buf.append(" TRADE.C_TD_TYPE, TRADE.C_DV_TYPE_SUB, TRADE.C_PORT_CODE, TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DT_TYPE AS C_DT_CODE, TRADE.C_SEC_VAR_CODE, TRADE.C_DC_CODE, TRADE.C_DV_PLAT, TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_DTA_CODE, TRADE.C_DV_ISSUE_MODE, TRADE.C_TD_CHAN_CODE, TRADE.C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_SH_ACC_CODE, TRADE.C_AUX_SIGN, TRADE.N_TD_AMOUNT, TRADE.N_TD_PRICE, TRADE.N_INCOME, ");

			buf.append(" TRADE.N_TD_MONEY, TRADE.N_SETT_MONEY_S AS N_SETT_MONEY_FIRST, TRADE.N_SETT_MONEY_T AS N_SETT_MONEY_DUE, ");
			buf.append(" TRADE.D_SETT AS D_SETT_DUE, NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, TRADE.D_SETT_FACT, TRADE.C_TD_NO, ");
			buf.append(" 'WJS' AS C_DV_STATE, TRADE.D_TRADE, TRADE.C_APP_NO, ");
			buf.append(" TRADE.D_DATE, TRADE.C_OPEN_ADDR, TRADE.C_OPEN_ACC_NO, TRADE.C_OPEN_ACC_NAME ");

			// Unlike the other methods, this reads R_D_OS_TRADE with no type or port filter, so
			// every row in it is copied.
			buf.append(" FROM R_D_OS_TRADE TRADE ");

			// 关联存放各品种结算账户的表
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));

			buf.append(")");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			int count = pst.executeUpdate();

			runLog.appendFormartMes("直连债券分销清算", count);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
											.append(getBusPrefixName())
											.append("]")
											.append("直连债券分销清算")
											.toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		}
		catch (Exception ex)
		{
			logger.log("直连债券分销清算处理时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("直连债券分销清算");
			loginBuilder.setBusiItemName(new StringBuilder("[")
												.append(getBusPrefixName())
												.append("]")
												.append("直连债券分销清算")
												.toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("直连债券分销清算时失败!", ex);
		}
		finally
		{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
}
