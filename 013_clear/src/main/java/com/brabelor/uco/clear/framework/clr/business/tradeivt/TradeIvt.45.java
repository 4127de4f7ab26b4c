package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import java.sql.PreparedStatement;
import java.util.HashMap;

public class TradeIvt extends BaseClrProcess
{
	private SqlBuilder sqlbuilder = null;

	private SqlAssistant sqlAssist_tradeIvt = null;

	/**
	 * 
	 * 功能简述：根据报价回购非当日到期的支取成交，生成证券业务（HGJY_ZQYW）数据<br/>
	 * 用法：<br/>
	 * 返回描述：<br/>
	 * 
	 * @return 返回空值
	 * @throws Exception
	 */
	public String doBjhgYh_Zq() throws Exception
	{
		StringBuffer bufSql = new StringBuffer();
		PreparedStatement pst = null;
		// 保存占位值
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try
		{
			// 获取占位值
			sqlbuilder.setFieldToMaps(hmReplace, "BJHG_DQ");
			// 生成sql执行语句
			bufSql.append(sqlbuilder.buildInsSql());
			// sql拼接
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			bufSql.append(" FROM ( ");
			bufSql.append(" SELECT ");
			bufSql.append(" IVT.C_TD_TYPE AS C_TD_TYPE, ");
			bufSql.append(" 'HGJY_ZQYW' AS C_DV_TYPE_SUB, ");
			bufSql.append(" IVT.C_PORT_CODE AS C_PORT_CODE, ");
			bufSql.append(" IVT.C_SEC_CODE AS C_SEC_CODE, ");
			bufSql.append(" IVT.C_DT_CODE AS C_DT_CODE, ");
			bufSql.append(" IVT.C_SEC_VAR_CODE AS C_SEC_VAR_CODE, ");
			bufSql.append(" IVT.C_DC_CODE AS C_DC_CODE, ");
			bufSql.append(" IVT.C_MKT_CODE AS C_MKT_CODE, ");
			bufSql.append(" IVT.C_DTA_CODE AS C_DTA_CODE, ");
			bufSql.append(" IVT.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE, ");
			bufSql.append(" IVT.C_DV_VAR_DUR AS C_DV_VAR_DUR, ");
			bufSql.append(" IVT.C_TD_CHAN_CODE AS C_TD_CHAN_CODE, ");
			bufSql.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,IVT.C_DV_INVEST_CLS) " +
					" AS C_DV_INVEST_CLS, ");
			bufSql.append(" TRADE.C_SH_ACC_CODE AS C_SH_ACC_CODE, ");
			bufSql.append(" TRADE.D_TRADE AS D_TRADE, ");
			//成交数量
			bufSql.append(" NVL(IVT.N_TD_AMOUNT, 0) AS N_TD_AMOUNT, ");
			//成交价
			bufSql.append("  0 AS N_TD_PRICE, ");
			//计算收益
			bufSql.append(" (Round(NVL(KK.N_INCOME, NVL(IVT.N_INCOME, 0))/" +
					"decode((IVT.D_SETT_DUE-IVT.D_TRADE),0,1,(IVT.D_SETT_DUE-IVT.D_TRADE))"+
					", 2)");
			// The income is the daily income minus the daily interest on the withdrawn part, times
			// the days held (TRADE.D_TRADE - IVT.D_TRADE). The interest is rate times market
			// working days between trade and due date, divided by C_DV_QUT_MOD and rounded to
			// C_SEC_CODE_OLD places. For example, with income 100, a 10-day term and
			// withdrawal-part interest 20, each day gives 10 - 2 = 8, so 4 days held give 32.
			bufSql.append("-Round(Round(Round(IVT.N_TD_PRICE * ");
			bufSql.append(" (GETDAY_MKT(IVT.C_MKT_CODE, IVT.D_SETT_DUE, 1, 'W') - ");
			bufSql.append("GETDAY_MKT(IVT.C_MKT_CODE, IVT.D_TRADE, 1, 'W'))/TRADE.C_DV_QUT_MOD, TRADE.C_SEC_CODE_OLD)* ");
			bufSql.append(" (Nvl(KK.N_MONEY, NVL(IVT.N_TD_MONEY, 0))-TRADE." +
					"N_TD_MONEY), 2)/decode((IVT.D_SETT_DUE-IVT.D_TRADE),0,1," +
					"(IVT.D_SETT_DUE-IVT.D_TRADE)), 2))*(TRADE.D_TRADE-IVT.D_TRADE) ");
			bufSql.append(" AS N_INCOME, ");
			bufSql.append(" NVL(TRADE.N_TD_MONEY, 0) AS N_TD_MONEY, ");
			bufSql.append(" IVT.C_CA_CODE_SETT_FIRST AS C_CA_CODE_SETT_FIRST, ");
			bufSql.append(" NVL(IVT.N_SETT_MONEY_FIRST, 0) AS N_SETT_MONEY_FIRST, ");
			bufSql.append(" NVL(TRADE.N_TD_MONEY, 0) AS N_SETT_MONEY_DUE, ");
			bufSql.append(" TRADE.D_SETT AS D_SETT_DUE, ");
			bufSql.append(" IVT.C_CA_CODE_SETT_DUE AS C_CA_CODE_SETT_DUE, ");
			// D_SETT_FIRST is the actual settle date moved forward by N_SETT_DAYS market working
			// days. When no SETTDAY row matches, N_SETT_DAYS is null.
			bufSql.append(" GETDAY_MKT(IVT.C_MKT_CODE, TRADE.D_SETT_FACT, " +
					"SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_FIRST, ");
			bufSql.append(" IVT.C_TD_NO AS C_TD_NO, ");
			bufSql.append(" IVT.C_CA_CODE_BAIL AS C_CA_CODE_BAIL, ");
			bufSql.append(" IVT.C_CA_CODE_OT AS C_CA_CODE_OT, ");
			bufSql.append(" IVT.C_DV_STATE AS C_DV_STATE, ");
			bufSql.append(" IVT.C_DATA_IDF AS C_DATA_IDF, ");
			bufSql.append(" IVT.C_DV_PLAT AS C_DV_PLAT, ");
			bufSql.append(" 'HGJY_BJ' AS C_AUX_SIGN, ");
			bufSql.append(" IVT.C_IDEN AS C_IDEN_SUB ");
			bufSql.append(" FROM T_D_AC_TRADE_IVT IVT ");
			bufSql.append(" join (SELECT C_APP_NO,");
			bufSql.append("C_DV_TYPE_SUB,C_TD_CHAN_CODE,C_TD_NO,N_TD_MONEY,");
			bufSql.append("C_SEC_CODE,C_PORT_CODE,");
			bufSql.append("D_SETT_FACT,D_SETT,C_SH_ACC_CODE,D_TRADE, " +
					"C_SEC_CODE_OLD,C_DV_QUT_MOD FROM r_d_os_trade");
			bufSql.append(" where C_DV_TYPE_SUB = 'HGJY_ZQYW' and C_DT_TYPE " +
					"IN ('HGJY_ZHG','HGJY_NHG') " +
					"AND C_BUSI_TYPE = 'HGJY_BJ' AND C_APP_NO = 'DQ_NOTTODAY' " +
					"AND D_TRADE = ?) TRADE ");
			bufSql.append(" ON IVT.C_TD_NO = TRADE.C_TD_NO ");
			bufSql.append(" AND IVT.C_PORT_CODE = TRADE.C_PORT_CODE AND " +
					"TRADE.C_TD_CHAN_CODE = IVT.C_TD_CHAN_CODE ");
			// KK holds only the latest rate record per port, security and trade number that
			// started before the run date. RN = 1 with D_START DESC keeps exactly one, so the join
			// adds no rows. With no prior record, the NVLs fall back to the IVT values.
			bufSql.append(" LEFT JOIN  ( SELECT *  FROM " +
					"(SELECT A.*, ");
			bufSql.append(" ROW_NUMBER() OVER(PARTITION BY A.C_PORT_CODE, " +
					"A.C_SEC_CODE, A.C_TD_NO ORDER BY A.D_START DESC) RN ");
			// The strict < leaves out the records doRbjhgInsertRate writes for the run date
			// itself, so a rerun reads the same base as the first run.
			bufSql.append(" FROM T_D_AC_HG_RATE A WHERE A.C_PORT_CODE " +
					"IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND  " +
					"A.D_START < ? )  WHERE RN = 1) KK ");
			bufSql.append(" ON IVT.C_PORT_CODE = KK.C_PORT_CODE AND " +
					"IVT.C_SEC_CODE = KK.C_SEC_CODE AND IVT.C_TD_NO = " +
					"KK.C_TD_NO ");
			bufSql.append(" LEFT JOIN (SELECT C_MKT_CODE, C_SEC_VAR_CODE, " +
					"C_DT_CODE,");
			bufSql.append("C_TD_CHAN_CODE, N_SETT_DAYS,C_SEC_CODE,C_SH_ACC_CODE ");
			bufSql.append(" FROM R_P_CO_TD_SETT_DAYS) SETTDAY ");
			bufSql.append(" ON IVT.C_MKT_CODE = SETTDAY.C_MKT_CODE ");
			bufSql.append(" AND IVT.C_SEC_VAR_CODE = SETTDAY.C_SEC_VAR_CODE ");
			bufSql.append(" AND IVT.C_DT_CODE = SETTDAY.C_DT_CODE ");
			bufSql.append(" AND IVT.C_TD_CHAN_CODE = SETTDAY.C_TD_CHAN_CODE");
			bufSql.append(" AND IVT.C_SEC_CODE = SETTDAY.C_SEC_CODE");
			bufSql.append(" AND IVT.C_SH_ACC_CODE = SETTDAY.C_SH_ACC_CODE");
			//左连接结算投资分类
			bufSql.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql(
					"IVT","SETTINVEST"));
			bufSql.append(" WHERE IVT.C_CFG_CODE = ? ");
			bufSql.append(" AND IVT.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND IVT.C_TD_TYPE = 'HGJY_GP' ");
			bufSql.append(" AND IVT.C_DV_TYPE_SUB = 'HGJY_CSHG' ");
			bufSql.append(" ) ");
			// Bind order must follow the placeholders in the SQL text: first those from
			// sqlbuilder, then the TRADE date, the KK date (D_START < date), and last C_CFG_CODE.
			// Adding a placeholder anywhere means inserting its bind at the matching position.
			pst = conn.prepareStatement(bufSql.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			
			pst.setString(index++, cfgCode);
			int rowCount = pst.executeUpdate();
			runLog.appendFormartMes("报价回购交易支取业务数据" , rowCount);
			Logger logger = LogManager.getLogger(this.getClass());
			logger.log(new StringBuilder("接口【").append(clrCode).append("】,组合【").append(portCode).append("】,产生报价回购支取业务数据【").append(rowCount).append("】条！").toString());
			// Rate change records are written only when this run produced withdrawal rows.
			if (rowCount > 0)
				doBjhgInsertRate();
		}
		catch (Exception ex)
		{
			// The error is rethrown unchanged. The finally block still closes the statement and
			// clears the buffer.
			throw ex;
		}
		finally
		{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}

	public String doBjhgInsertRate() throws Exception
	{
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		try
		{
			// 先删除当日已生成的利率变更记录
			bufSql = new StringBuffer();
			bufSql.append(" DELETE FROM T_D_AC_HG_RATE ");
			bufSql.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
			bufSql.append(" AND C_TD_NO IN (SELECT C_TD_NO ");
			bufSql.append(" FROM R_D_OS_TRADE ");
			// This subquery filters on D_DATE while the insert below filters TRADE on D_TRADE. The
			// delete only clears what the insert writes if both match the run date.
			bufSql.append(" WHERE C_DV_TYPE_SUB = 'HGJY_ZQYW' and C_DT_TYPE IN ('HGJY_ZHG','HGJY_NHG') " +
					"AND C_BUSI_TYPE = 'HGJY_BJ' " +
					"AND C_APP_NO =  'DQ_NOTTODAY' AND D_DATE = ?) ");
			bufSql.append(" AND D_START = ? ");
			pst1 = conn.prepareStatement(bufSql.toString());
			int index = 1;
			pst1.setDate(index++, DbFun.sqlDate(date));
			pst1.setDate(index++, DbFun.sqlDate(date));
			pst1.executeUpdate();
			bufSql.setLength(0);
			bufSql.append(" insert into T_D_AC_HG_RATE (C_IDEN, C_PORT_CODE, C_SEC_CODE, C_TD_NO, D_START, D_END, N_RATE, N_MONEY, N_INCOME,");
			bufSql.append(" D_PERIOD_BEGIN) ");
			// D_START takes the withdrawal settle date, while the deletion above and
			// updateBjhgGhjy look for D_START equal to the run date. A settle date other than the
			// run date is not found by either.
			bufSql.append(" SELECT sequ_d_ac_hg_rate.nextval," +
					"IVT.C_PORT_CODE, IVT.C_SEC_CODE, IVT.C_TD_NO , TRADE.D_SETT " +
					"as D_START,  IVT.D_SETT_DUE as D_END, NVL(KK.N_RATE, " +
					"NVL(IVT.N_TD_PRICE, 0)) as N_RATE, ");
			// N_MONEY is the remaining principal: the last known amount minus the amount withdrawn
			// today. For example, 1000 - 300 gives 700.
			bufSql.append(" (NVL(KK.N_MONEY, NVL(IVT.N_TD_MONEY, 0))-TRADE.N_TD_MONEY) as N_MONEY, ");
			bufSql.append(" Round(Round(NVL(KK.N_RATE, NVL(IVT.N_TD_PRICE, " +
					"0)) *  (GETDAY_MKT(IVT.C_MKT_CODE, IVT.D_SETT_DUE, 1, 'W') - ");
			//计算收益
			bufSql.append("GETDAY_MKT(IVT.C_MKT_CODE, IVT.D_TRADE, 1, " +
					"'W'))/TRADE.C_DV_QUT_MOD, TRADE.C_SEC_CODE_OLD) * " +
					"(NVL(KK.N_MONEY, NVL(IVT.N_TD_MONEY, 0))-TRADE.N_TD_MONEY), 2) as N_INCOME, ");
			bufSql.append(" IVT.D_TRADE as D_PERIOD_BEGIN ");
			bufSql.append(" FROM T_D_AC_TRADE_IVT IVT ");
			bufSql.append(" join (SELECT C_APP_NO,");
			bufSql.append("C_DV_TYPE_SUB,C_TD_CHAN_CODE,C_TD_NO,N_TD_MONEY,");
			bufSql.append("C_SEC_CODE,C_PORT_CODE,");
			bufSql.append("C_SEC_CODE_OLD, D_SETT_FACT, C_DV_QUT_MOD, D_SETT ");
			bufSql.append(" FROM R_D_OS_TRADE ");
			bufSql.append(" where C_DV_TYPE_SUB = 'HGJY_ZQYW' and C_DT_TYPE " +
					"IN ('HGJY_ZHG','HGJY_NHG') AND C_BUSI_TYPE = 'HGJY_BJ' " +
					"AND C_APP_NO  = 'DQ_NOTTODAY' AND" +
					" D_TRADE = ?) TRADE ");
			bufSql.append(" ON IVT.C_TD_NO = TRADE.C_TD_NO ");
			bufSql.append(" AND IVT.C_PORT_CODE = TRADE.C_PORT_CODE AND " +
					"TRADE.C_TD_CHAN_CODE = IVT.C_TD_CHAN_CODE ");
			bufSql.append(" LEFT JOIN  ( SELECT *  FROM " +
					"(SELECT A.*, ");
			bufSql.append(" ROW_NUMBER() OVER(PARTITION BY A.C_PORT_CODE, A.C_SEC_CODE, A.C_TD_NO ORDER BY");
			bufSql.append(" A.D_START DESC) RN ");
			// The insert itself reads this table with D_START < date, so the rows being inserted
			// are not picked up as their own previous rate.
			bufSql.append(" FROM T_D_AC_HG_RATE A WHERE A.C_PORT_CODE " +
					"IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) " +
					"AND  A.D_START < ? )  WHERE RN = 1) KK ");
			bufSql.append(" ON IVT.C_PORT_CODE = KK.C_PORT_CODE AND IVT.C_SEC_CODE = KK.C_SEC_CODE ");
			bufSql.append(" AND IVT.C_TD_NO = KK.C_TD_NO ");
			bufSql.append(" WHERE IVT.C_CFG_CODE = ? ");
			bufSql.append(" AND IVT.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND IVT.C_TD_TYPE = 'HGJY_GP' ");
			bufSql.append(" AND IVT.C_DV_TYPE_SUB = 'HGJY_CSHG' ");
			pst = conn.prepareStatement(bufSql.toString());
			index = 1;
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			int count = pst.executeUpdate();
			runLog.appendFormartMes("报价回购支取业务变更信息数据" , count);
			Logger logger = LogManager.getLogger(this.getClass());
			logger.log(new StringBuilder("接口【").append(clrCode).append("】,组合【").append(portCode).append("】,产生报价回购支取业务变更信息【").append(count).append("】条！").toString());
			// Must run after the insert, since it reads the rate records with D_START equal to the
			// run date that were just written.
			this.updateBjhgGhjy();
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			StringUtil.clearStringBuffer(bufSql);
			DbFun.closeStatementFinal(pst,pst1);
		}
		return null;
	}

 
	/**
	 * 
	 * 功能简述：按当日的利率变更记录，更新报价回购购回交易的成交金额、收益及到期结算金额<br/>
	 * 用法：<br/>
	 * 返回描述：<br/>
	 * 
	 * @throws Exception
	 */
	private void updateBjhgGhjy() throws Exception
	{
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		try
		{ 
			buf.append(" UPDATE T_D_AC_TRADE_IVT IVT SET  ");
			buf.append(" (N_TD_MONEY, N_INCOME, N_SETT_MONEY_DUE) = ");
			// If more than one TRADE/KK pair matches a single IVT row, the subquery returns
			// several rows and the update fails.
			buf.append(" ( SELECT KK.N_MONEY, "
					+ "KK.N_INCOME, KK.N_MONEY + KK.N_INCOME AS N_SETT_MONEY_DUE ");
			buf.append(" FROM  (SELECT * FROM R_D_OS_TRADE ");
			buf.append(" WHERE C_DV_TYPE_SUB = 'HGJY_ZQYW' AND C_DT_TYPE IN ('HGJY_ZHG','HGJY_NHG')" +
					" AND C_BUSI_TYPE = 'HGJY_BJ' AND C_APP_NO = 'DQ_NOTTODAY' AND D_TRADE = ?) TRADE ");
			buf.append(" JOIN  ( SELECT *  FROM T_D_AC_HG_RATE A WHERE A.C_PORT_CODE " +
					"IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND  A.D_START = ? )  KK ");
			buf.append(" ON TRADE.C_PORT_CODE = KK.C_PORT_CODE AND TRADE.C_TD_NO = KK.C_TD_NO ");
			buf.append(" WHERE IVT.C_CFG_CODE = ? ");
			buf.append(" AND IVT.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND IVT.C_TD_TYPE = 'HGJY_GP' ");
			buf.append(" AND IVT.C_DV_TYPE_SUB = 'HGJY_GHJY' ");
			buf.append(" AND IVT.C_TD_NO = TRADE.C_TD_NO " +
					" AND IVT.C_PORT_CODE = TRADE.C_PORT_CODE " +
					" AND TRADE.C_TD_CHAN_CODE = IVT.C_TD_CHAN_CODE");
			buf.append(" ) ");
			// The EXISTS repeats the subquery's filter so that rows with no match keep their
			// values instead of being set to null by the correlated subquery.
			buf.append(" WHERE EXISTS (SELECT 1 FROM ( ");
			buf.append(" SELECT * FROM R_D_OS_TRADE ");
			buf.append(" WHERE C_DV_TYPE_SUB = 'HGJY_ZQYW' and C_DT_TYPE IN ('HGJY_ZHG','HGJY_NHG')" +
					" " +
					"AND C_BUSI_TYPE = 'HGJY_BJ' AND C_APP_NO = 'DQ_NOTTODAY' AND D_TRADE = ?) TRADE ");
			buf.append(" JOIN  ( SELECT *  FROM T_D_AC_HG_RATE A WHERE A.C_PORT_CODE " +
					"IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND  A.D_START = ? )  KK ");
			buf.append(" ON TRADE.C_PORT_CODE = KK.C_PORT_CODE  AND TRADE.C_TD_NO = KK.C_TD_NO ");
			buf.append(" WHERE IVT.C_CFG_CODE = ? ");
			buf.append(" AND IVT.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND IVT.C_TD_TYPE = 'HGJY_GP' ");
			buf.append(" AND IVT.C_DV_TYPE_SUB = 'HGJY_GHJY' ");
			buf.append(" AND IVT.C_TD_NO = TRADE.C_TD_NO " +
					" AND IVT.C_PORT_CODE = TRADE.C_PORT_CODE " +
					" AND TRADE.C_TD_CHAN_CODE = IVT.C_TD_CHAN_CODE");
			buf.append(" ) ");
			// Binds come in two identical groups of trade date, rate date and cfgCode: the first
			// for the SET subquery, the second for the EXISTS, in text order.
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);

			int count = pst.executeUpdate();
			runLog.appendFormartMes("更新购回交易流水" , count);
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

}
