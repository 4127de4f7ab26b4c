package com.brabelor.uco.clear.framework.clr.business.tradeetf;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssD;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TradeEtf extends BaseClrProcess
{
	
	/**
	 * Adds up, per basket-detail row, the money needed to cover the given number of baskets, and
	 * returns 0 when no row matches. mapHt must hold iden with four "|"-separated fields: port,
	 * trade date, jjdm, bqfx. A missing key or fewer fields throws here, and the catch block logs
	 * and rethrows it.
	 */
	private double secSumMoney(double basketAmount, String iden, boolean httbzq, Map<String, String> mapHt) throws Exception {
		StringBuffer sbSql = new StringBuffer();
		PreparedStatement ps = null;
		ResultSet rs = null;
		double secSumMoney = 0;
		String port = null;
		String jjdm = null;
		String bqfx = null;
		Date tradeDate = null;
		String[] lis = null;
		try {
			String value = mapHt.get(iden);
			lis = value.split("\\|");
			port = lis[0];
			tradeDate = YssFun.toDate(lis[1]);
			jjdm = lis[2];
			bqfx = lis[3];
			sbSql.append(" select DETAIL.N_AMOUNT, ");
			sbSql.append(" nvl(ETF.N_TD_AMOUNT, 0) as N_TD_AMOUNT, ");
			sbSql.append(" nvl(MP.N_PRICE_CLOSE, 0) as N_PRICE_CLOSE, ");
			sbSql.append(" g.C_SEC_VAR_CODE, ");// 证券品种
			sbSql.append(" NVL(FI.N_INCOME_PT,0) AS　N_INCOME_PT");
			sbSql.append(" from (SELECT DETAIL.C_SEC_CODE, DETAIL.N_AMOUNT, ");
			sbSql.append(" TRADE.C_SEC_VAR_CODE FROM ( ");
			sbSql.append(" select b.* from T_D_MP_ETF_SKEP_DETAIL b ");
			sbSql.append(" left join (SELECT max(d_trade) as d_trade, c_trade_code ");
			sbSql.append(" FROM T_D_MP_ETF_SKEP_DETAIL ");
			// Under INFI_JY_DLRHB_SZ, the latest basket on or before getDay_HDay('CN',?,-1,'W') is
			// used instead of the one on or before date. Either branch binds one date, so the bind
			// order below stays the same.
			if (cfgCode.equals("INFI_JY_DLRHB_SZ")) {
				sbSql.append(" WHERE d_trade <= getDay_HDay('CN',?,-1,'W') ");
			} else {
				sbSql.append(" WHERE d_trade <= ? ");
			}
			sbSql.append(" group BY c_trade_code) d on b.d_trade = d.d_trade ");
			sbSql.append(" and b.c_trade_code = d.c_trade_code where d.d_trade is not null ) DETAIL ");
			sbSql.append(" JOIN (SELECT SEC.C_SEC_MKT_CODE, SEC.C_SEC_VAR_CODE, ivt.n_td_amount ");
			sbSql.append(" FROM T_D_AC_TRADE_IVT IVT, T_P_SV_SEC_BASE SEC ");
			sbSql.append(" WHERE IVT.C_IDEN = ? AND C_DT_CODE IN " + "('CNSS_SG', 'CNSS_SH') ");
			sbSql.append(" AND IVT.C_SEC_CODE = SEC.C_SEC_CODE) TRADE ");
			sbSql.append(" ON TRADE.C_SEC_MKT_CODE = DETAIL.C_TRADE_CODE ");
			sbSql.append(" WHERE C_REP_MARK not in ('2', '4', '6') ");
			// When httbzq is set, securities listed in T_D_OD_BPMX for this port, date, jjdm and
			// direction are left out. This adds four placeholders, which are bound only under the
			// same flag.
			if (httbzq) {
				sbSql.append(" and substr(c_sec_code,0,6) not in (");
				sbSql.append(" SELECT T.ZQDM FROM (SELECT ACC.C_PORT_CODE,BQRQ,CASE WHEN JJDM LIKE '510%' ");
				sbSql.append(" THEN SUBSTR(JJDM, 0, 5) || '0' ELSE JJDM END AS JJDM,A.ZQDM,CASE WHEN BQFX='1' THEN");
				sbSql.append(" 'CNSS_SG' ELSE 'CNSS_SH' END AS BQFX FROM T_D_OD_BPMX A");
				sbSql.append(" JOIN (SELECT C_PORT_CODE, C_RELA_CODE FROM T_P_AB_PORT_RELA");
				sbSql.append("  WHERE N_CHECK_STATE = 1 AND C_RELA_TYPE = 'RELA_SH_ACC') ACC");
				sbSql.append("  ON TRIM(A.SQGDZH) =  ACC.C_RELA_CODE) T");
				sbSql.append("  WHERE T.C_PORT_CODE in (?) AND T.BQRQ = ? ");
				sbSql.append(" AND T.JJDM = ? AND T.BQFX = ? ");
				sbSql.append(" )");
			}
			sbSql.append(" ) DETAIL");
			sbSql.append(" left join (select * from T_D_AC_TRADE_ETF ");
			sbSql.append(" where C_IDEN_RELA = ? and C_DT_CODE IN " + "('CNSS_SG', 'CNSS_SH')) ETF ");
			sbSql.append(" ON DETAIL.C_SEC_CODE = ETF.C_SEC_CODE ");
			sbSql.append(" LEFT JOIN (SELECT a.N_PRICE_CLOSE, b.C_SEC_CODE ");
			sbSql.append(" FROM T_D_MP_SEC_MKT a right join (SELECT max(D_MKT) as D_MKT, C_SEC_CODE ");
			sbSql.append(" FROM T_D_MP_SEC_MKT WHERE  N_CHECK_STATE = 1 " + "AND c_mkt_cls = 'IN' ");
			// This switch must match the one in the basket query above, since both bind the same
			// date.
			if (cfgCode.equals("INFI_JY_DLRHB_SZ")) {
				sbSql.append(" AND  D_MKT <= getDay_HDay('CN',?,-1,'W') ");
			} else {
				sbSql.append(" AND  D_MKT <= ?  ");
			}
			sbSql.append(" group BY C_SEC_CODE) b on a.C_SEC_CODE = b.C_SEC_CODE " + " and a.D_MKT = b.D_MKT) MP ON MP.C_SEC_CODE = DETAIL.C_SEC_CODE ");
			sbSql.append(" LEFT JOIN T_P_SV_SEC_BASE G ON DETAIL.C_SEC_CODE = G.C_SEC_CODE AND G.N_CHECK_STATE = '1' ");
			sbSql.append(" LEFT JOIN (SELECT N_INCOME_PT,N_INCOME_AT, C_SEC_CODE, D_INCOME ");
			sbSql.append(" FROM T_D_SV_FI_INCOME  WHERE N_CHECK_STATE = 1) FI ");
			sbSql.append(" ON DETAIL.C_SEC_CODE = FI.C_SEC_CODE AND　D_INCOME = ? ");
			// Binds must follow placeholder order: basket date, iden, then the optional four, then
			// iden, market date and income date. Moving any SQL fragment means moving its bind.
			ps = conn.prepareStatement(sbSql.toString());
			int i = 1;
			ps.setDate(i++, YssFun.toSqlDate(date));
			ps.setString(i++, iden);
			if (httbzq) {
				ps.setString(i++, port);
				ps.setDate(i++, YssFun.toSqlDate(tradeDate));
				ps.setString(i++, jjdm);
				ps.setString(i++, bqfx);
			}
			ps.setString(i++, iden);
			ps.setDate(i++, YssFun.toSqlDate(date));
			ps.setDate(i++, YssFun.toSqlDate(date));
			rs = ps.executeQuery();
			// 如果组合中的其中一种股票不认任何份额，认购金额为0，如果不为0，则拿股票的价格
			// 乘以买卖方向多买的数量之和得当天认购的本金
			while (rs.next()) {
				if (rs.getString("C_SEC_VAR_CODE") != null && rs.getString("C_SEC_VAR_CODE").contains("ZQ")) {
					// Rows whose variety code contains "ZQ" are priced as close price rounded to 2
					// plus per-unit income rounded to 8, each multiplied by basketAmount*N_AMOUNT.
					// For 10 baskets of 100, a price of 100.004 and income of 0.123456789, this is
					// 100.00*1000 + 123.46 = 100123.46, with the running total rounded to 2.
					secSumMoney = YssD.round(YssD.add(secSumMoney, YssD.mul(YssD.round(rs.getDouble("N_PRICE_CLOSE"), 2), YssD.mul(basketAmount, rs.getDouble("N_AMOUNT"))),
							YssD.round(YssD.mul(YssD.round(rs.getDouble("N_INCOME_PT"), 8), YssD.mul(basketAmount, rs.getDouble("N_AMOUNT"))), 2)), 2);
				} else {
					// Other rows count only the quantity not already covered by N_TD_AMOUNT, and
					// are not rounded. For 2 baskets of 500, 300 covered and a price of 10.5, this
					// is (1000-300)*10.5 = 7350.
					secSumMoney = YssD.add(secSumMoney, YssD.mul(rs.getDouble("N_PRICE_CLOSE"), YssD.sub(YssD.mul(basketAmount, rs.getDouble("N_AMOUNT")), rs.getDouble("N_TD_AMOUNT"))));
				}
			}
			return secSumMoney;
		} catch (Exception e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("计算可收退补款");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "计算可收退补款");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("计算可收退补款失败!", e);
		} finally {
			// Result sets and statements are closed whether the query succeeded or threw.
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(ps);
			StringUtil.clearStringBuffer(sbSql);
		}
	}

	/**
	 * Returns each security's summed must-substitute money keyed by its code, plus three fixed
	 * keys. MUSTREPL is the sum scaled by basket count, BASKET is the basket count, and SKEPUNIT
	 * is N_AMOUNT. The fixed keys are put last, so they overwrite any same-named code.
	 */
	private HashMap<String, Double> mustReplMoney(String iden) throws Exception {
		StringBuffer sbSql = new StringBuffer();
		PreparedStatement ps = null;
		ResultSet rs = null;
		PreparedStatement psz = null;
		ResultSet rsz = null;
		HashMap<String, Double> map = new HashMap<String, Double>();
		try {
			double mom = 0;
			double n = 0;
			double timesNum = 0;
			double mom2 = 0;
			String zqdm = "";
			sbSql.append(" SELECT SUM(A.MUSTREPL) MUSTREPL,C_SEC_CODE, SUM(A.N_AMOUNT) N_AMOUNT FROM ( ");
			sbSql.append(" SELECT ");
			sbSql.append(" CASE WHEN TRADE.C_DT_CODE = 'CNSS_SHTD' THEN DETAIL.N_REDEM_MONEY ");
			sbSql.append(" ELSE DETAIL.N_SUB_MONEY END AS MUSTREPL,C_SEC_CODE,DETAIL.C_REP_MARK,DETAIL.N_RATIO,DETAIL.N_AMOUNT ");
			sbSql.append(" FROM T_D_MP_ETF_SKEP_DETAIL DETAIL ");
			sbSql.append(" JOIN (select  B.C_SEC_MKT_CODE,B.C_DT_CODE,B.D_TRADE from (SELECT IVT.*, SEC.C_SEC_MKT_CODE FROM T_D_AC_TRADE_IVT IVT, T_P_SV_SEC_BASE SEC ");
			sbSql.append(" WHERE IVT.C_IDEN = ? AND C_DT_CODE IN " + "('CNSS_SG','CNSS_SH') ");
			sbSql.append(" AND IVT.C_SEC_CODE = SEC.C_SEC_CODE) b left join  ");
			sbSql.append(" (select b.* from T_D_MP_ETF_SKEP b ");
			sbSql.append(" left join (SELECT max(d_trade) as d_trade, c_trade_code ");
			sbSql.append(" FROM T_D_MP_ETF_SKEP  ");
			if (cfgCode.equals("INFI_JY_DLRHB_SZ")) {
				sbSql.append(" WHERE d_trade <= getDay_HDay('CN',?,-1,'W') ");
			} else {
				sbSql.append(" WHERE d_trade <= ? ");
			}
			sbSql.append(" group BY c_trade_code) d on b.d_trade = d.d_trade ");
			sbSql.append(" and b.c_trade_code = d.c_trade_code ");
			sbSql.append(" where d.d_trade is not null) skep ");
			sbSql.append(" on b.C_SEC_MKT_CODE = skep.c_trade_code) TRADE ");
			sbSql.append(" ON TRADE.C_SEC_MKT_CODE = DETAIL.C_TRADE_CODE and TRADE.D_TRADE = DETAIL.D_TRADE");
			sbSql.append(" WHERE C_REP_MARK in ('2','4','5','6')) A GROUP BY C_SEC_CODE ");

			// Only two placeholders are used, iden and one date, whichever cfgCode branch was
			// taken.
			ps = conn.prepareStatement(sbSql.toString());
			ps.setString(1, iden);
			ps.setDate(2, YssFun.toSqlDate(date));
			rs = ps.executeQuery();
			while (rs.next()) {
				zqdm = rs.getString("C_SEC_CODE");
				n = rs.getDouble("MUSTREPL");
				map.put(zqdm, n);
				mom += n;
				// This value is overwritten on every row, so SKEPUNIT holds the last row's
				// N_AMOUNT, not a sum.
				mom2 = rs.getDouble("N_AMOUNT");
			}
			sbSql.setLength(0);
			// n_mount is N_TD_AMOUNT/N_UNIT rounded up, and is 0 when N_UNIT is null or 0. For
			// example, 2500/1000 gives 3 and 2000/1000 gives 2.
			sbSql.append(
					" select decode(skep.n_unit,null, 0,0,0,decode(b.N_TD_AMOUNT / skep.N_UNIT -trunc(b.N_TD_AMOUNT / skep.N_UNIT,0),0,b.N_TD_AMOUNT / skep.N_UNIT,trunc(b.N_TD_AMOUNT / skep.N_UNIT,0) +1)) as n_mount ");
			sbSql.append(" from (SELECT IVT.*, SEC.C_SEC_MKT_CODE ");
			sbSql.append(" FROM T_D_AC_TRADE_IVT IVT, T_P_SV_SEC_BASE SEC ");
			sbSql.append(" WHERE IVT.C_IDEN = ? AND C_DT_CODE IN " + "('CNSS_SG', 'CNSS_SH') ");
			sbSql.append(" AND IVT.C_SEC_CODE = SEC.C_SEC_CODE AND IVT.D_TRADE = ?) b ");
			sbSql.append(" left join ");
			sbSql.append(" (select b.* from T_D_MP_ETF_SKEP b ");
			sbSql.append(" left join (SELECT max(d_trade) as d_trade, c_trade_code ");
			sbSql.append(" FROM T_D_MP_ETF_SKEP  ");
			if (cfgCode.equals("INFI_JY_DLRHB_SZ")) {
				sbSql.append(" WHERE d_trade <= getDay_HDay('CN',?,-1,'W') ");
			} else {
				sbSql.append(" WHERE d_trade <= ? ");
			}
			sbSql.append(" group BY c_trade_code) d on b.d_trade = d.d_trade ");
			sbSql.append(" and b.c_trade_code = d.c_trade_code ");
			sbSql.append(" where d.d_trade is not null) skep ");
			sbSql.append(" on b.C_SEC_MKT_CODE = skep.c_trade_code ");
			// Three placeholders: iden, the trade date, and the basket date.
			psz = conn.prepareStatement(sbSql.toString());
			psz.setString(1, iden);
			psz.setDate(2, YssFun.toSqlDate(date));
			psz.setDate(3, YssFun.toSqlDate(date));
			rsz = psz.executeQuery();
			// Only the first row's basket count is read. With no row it stays 0, which makes
			// MUSTREPL 0.
			if (rsz.next()) {
				timesNum = rsz.getDouble("n_mount");
			}
			mom = timesNum * mom;
			map.put("MUSTREPL", mom);
			map.put("BASKET", timesNum);
			map.put("SKEPUNIT", mom2);
			return map;
		} catch (Exception e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("获取必须现金替代金额，和篮子数");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "获取必须现金替代金额，和篮子数");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("获取必须现金替代金额，和篮子数失败!", e);
		} finally {
			DbFun.closeResultSetFinal(rs, rsz);
			DbFun.closeStatementFinal(ps, psz);
			StringUtil.clearStringBuffer(sbSql);
		}
	}

	/**
	 * Returns the summed due substitution money for zqdm when zqdm has any. Otherwise NVL falls
	 * back to the sum over all other securities. Both subqueries aggregate without grouping, so
	 * the ON 1=1 join yields exactly one row; when both sums are null, getDouble gives 0.
	 */
	private double replMoneySum(String iden, String zqdm) throws Exception {
		StringBuffer sbSql = new StringBuffer();
		PreparedStatement ps = null;
		ResultSet rs = null;
		double sum = 0;
		try {
			sbSql.append(" SELECT NVL(B.REPLMONEY, A.REPLMONEY) as REPLMONEY FROM ( ");
			sbSql.append(" SELECT SUM(N_SETT_MONEY_DUE) as REPLMONEY FROM T_D_AC_TRADE_ETF A ");
			sbSql.append(" WHERE A.C_IDEN_RELA = ? AND A.C_DT_CODE IN ('CNSS_SGTD', 'CNSS_SHTD','CNSS_SGTD_KS', 'CNSS_SHTD_KS') ");
			sbSql.append(" AND C_SEC_CODE != ?) A ");
			sbSql.append(" left join (SELECT SUM(N_SETT_MONEY_DUE) as REPLMONEY FROM T_D_AC_TRADE_ETF B");
			sbSql.append(" WHERE B.C_IDEN_RELA = ? AND B.C_DT_CODE IN ('CNSS_SGTD', 'CNSS_SHTD','CNSS_SGTD_KS', 'CNSS_SHTD_KS') ");
			sbSql.append(" AND C_SEC_CODE = ?) B ");
			sbSql.append(" ON 1=1 ");
			ps = conn.prepareStatement(sbSql.toString());
			ps.setString(1, iden);
			ps.setString(2, zqdm);
			ps.setString(3, iden);
			ps.setString(4, zqdm);
			rs = ps.executeQuery();
			while (rs.next()) {
				sum = rs.getDouble("REPLMONEY");
			}
			return sum;
		} catch (Exception e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("总现金替代");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "总现金替代");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("总现金替代失败!", e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(ps);
			StringUtil.clearStringBuffer(sbSql);
		}
	}
	/**
	 * Runs the four steps in this fixed order and always returns null.
	 */
	public String doKscEtfBusinessPorcess() throws Exception {
		insertKscEtfZhq();
		insertKscEtfXjdt();
		doKscETFGhf();
		insertKscEtfMain();
		return null;
	}

}
