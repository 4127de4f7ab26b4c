/*
 * Writes summed fee rows into the investment fee table using INSERT ... SELECT statements on the
 * inherited connection. doBaseFeeBuilder totals each investment record's trade fees by fee code.
 * doHgjyGpFeeBusiness first calls doBaseFeeBuilder, then adds handling and pledge fees for two
 * repo sub-types taken from the trade table. Both methods read inherited job state (connection,
 * config code, date, portfolios and business keys) and append their row counts to the run log.
 */
package com.brabelor.uco.clear.framework.clr.business.tradezy;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.config.TradeFeeEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.config.TradeSumEnum;

import java.sql.PreparedStatement;

public class TradeZyhgIvtFee extends BaseClrProcess {

    private static final String FEE_FXJ = "YFL_FXJ";

	private SqlAssistant sqlAssist = null; //SQL辅助对象
	
	@Override
	public void init() throws Exception {
		sqlAssist = new SqlAssistant();
	}
	
	/**
	 * 产生证券交易费用
	 * @return
	 * @throws Exception
	 */
	public String doBaseFeeBuilder() throws Exception {

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";

		try {

			buf.append("INSERT INTO ");
			// name() returns the declared constant name, so the target table is always
			// T_D_AC_TRADE_IVT_FEE, whatever the constant's toString gives.
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
			buf.append(" C_FEE_CODE,N_FEE_MONEY,ID_D_AC_TD_IVT ");
			buf.append(" FROM (SELECT ");
			// Each fee is rounded to two decimals before summing, so the stored total is the sum
			// of the rounded amounts, and null fees count as zero.
			buf.append(" SUM(ROUND(NVL(N_FEE, 0), 2)) AS N_FEE_MONEY, ");
			buf.append(" ID_D_AC_TD_IVT, ");
			buf.append(" C_FEE_CODE ");
			buf.append(" FROM ").append(TradeFeeEnum.R_D_OS_TRADE_FEE.name());
			buf.append(" FEES WHERE EXISTS (SELECT '1' ");
			buf.append(" FROM ");
			buf.append(TradeSumEnum.R_D_OS_TRADE_SUM.name()).append(" B ");
			// inBusinessKey is pasted into the IN list as it is, so it must already be a
			// comma-separated list of SQL literals.
			buf.append(" WHERE B.C_DT_TYPE IN (").append(inBusinessKey).append(") ");
			// A fee record is kept only if its investment id appears in a trade summary row that
			// has a listed business type and one of these six variety prefixes.
			buf.append(" AND (B.C_SEC_VAR_CODE LIKE 'GP%' ");
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'ZQ%' ");
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'JJ%' ");
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'QZ%' ");
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'QQ%' ");
			buf.append(" OR B.C_SEC_VAR_CODE LIKE 'HG%') ");
			buf.append(" AND FEES.ID_D_AC_TD_IVT = B.ID_D_AC_TD_IVT) ");
			buf.append(" GROUP BY ID_D_AC_TD_IVT, C_FEE_CODE ");
			// Groups whose rounded total is zero are dropped. For example, fees of 0.004 and 0.003
			// each round to 0.00, so that pair adds no row. SUM skips nulls, so this test agrees
			// with the NVL total above.
			buf.append(" HAVING SUM(ROUND(N_FEE, 2)) != 0 ");
			buf.append(" )");

			sql = buf.toString();
			pst = conn.prepareStatement(sql);

			int rowCount = pst.executeUpdate();
			runLog.appendFormartMes("证券交易费用", rowCount);

			Logger logger = LogManager.getLogger(this.getClass());
			logger.log("接口【" + clrCode + "】,组合【" + portCode + "】,产生证券交易费用【" + rowCount + "】条！");

		} catch (Exception ex) {
			// The exception is rethrown unchanged, and the finally block still closes the
			// statement and clears the buffer.
			throw ex;
		} finally {

			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

    /**
     * 股票质押回购业务对应的经手费和质押费（用C_IDEN_RELA记录ID_D_AC_TD_IVT）
     * @throws Exception
     */
    public void doHgjyGpFeeBusiness() throws Exception {
        // The general fee insert runs first, so one call writes both the summed trade fees and the
        // repo fees. Calling doBaseFeeBuilder again on its own would insert its rows a second
        // time.
        doBaseFeeBuilder();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;

        try {

            buf.append("insert into T_D_AC_TRADE_IVT_FEE( ");
            buf.append("C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY) ");
            buf.append(" select Sequ_d_Ac_Trade_Ivt_Fee.Nextval as C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY from ");
            // The grouping uses many columns besides the investment id, so one id can produce
            // several rows per fee code when those other columns differ.
            buf.append(" (with fees as (select C_IDEN_RELA, ZQL_JSOF, ZQL_ZYDJF from (SELECT A1.ID_D_AC_TD_IVT as C_IDEN_RELA, ");
            // N_JYFY is summed as handling fee ZQL_JSOF and N_YJ as pledge fee ZQL_ZYDJF. Unlike
            // the base insert, no rounding is applied here.
            buf.append(" SUM(N_JYFY) AS ZQL_JSOF,SUM(N_YJ) AS ZQL_ZYDJF FROM R_D_OS_TRADE A1 where A1.C_DV_TYPE_SUB in ('HGJY_CSHG', 'HGJY_BCZY') ");
            buf.append(" and A1.C_CFG_CODE = ? and A1.D_TRADE = ? and A1.C_PORT_CODE IN (SELECT * FROM TABLE(?))");
            buf.append("GROUP BY A1.C_DA_CODE,A1.D_DATE, ");
            buf.append(" A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT, A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE, ");
            buf.append(" A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN, ");
            buf.append(" A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT,A1.C_DV_PLAT,A1.C_BUSI_TYPE)) ");
            // Each group gives two candidate rows, one per fee code. For example, sums of 12.5 and
            // 0 leave a single ZQL_JSOF row of 12.5 after the zero filter.
            buf.append(" select C_IDEN_RELA,'ZQL_JSOF' as C_FEE_CODE,ZQL_JSOF as N_FEE_MONEY from fees ");
            buf.append(" union all  ");
            buf.append(" select C_IDEN_RELA,'ZQL_ZYDJF' as C_FEE_CODE,ZQL_ZYDJF as N_FEE_MONEY from fees ");
            buf.append(" ) where N_FEE_MONEY <> 0 ");

            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, cfgCode); // cfgCode
            pst.setDate(2, DbFun.sqlDate(date)); // 投资日期
            pst.setArray(3, getPortArray());
            int rowCount = pst.executeUpdate();
            runLog.appendFormartMes("股票质押回购业务对应的经手费和质押费", rowCount);
        } catch (Exception e) {
            throw e;
        } finally {

            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

    }
}
