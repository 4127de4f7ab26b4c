package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;

import java.sql.PreparedStatement;

public class TradeIvtFee extends BaseClrProcess {

	/**
	 * 债券分销间分销交易表 费用
	 * @throws Exception
	 */
	public String dozqfxBuilder() throws Exception {
		StringBuffer sb = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		try {
			sb.append("INSERT INTO ");
			sb.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			sb.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
			sb.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
			sb.append(" C_FEE_CODE,N_FEE_MONEY,ID_D_AC_TD_IVT ");
			sb.append(" FROM ( ");
			sb.append(" select C_FEE_CODE,nvl(N_FEE_MONEY,0) as N_FEE_MONEY,C_IDEN as ID_D_AC_TD_IVT ");
			sb.append(" FROM ( ");
			// Each union branch turns one fee column into its own row, so a trade yields up to
			// three fee rows with codes ZQL_JSUF, ZQL_JSOF and ZQL_ZGF.
			sb.append(" SELECT 'ZQL_JSUF' as C_FEE_CODE,ZQL_JSUF as N_FEE_MONEY, ");
			sb.append(" C_PORT_CODE,D_TRADE,C_SEC_CODE,N_TD_AMOUNT,N_TD_PRICE,N_TD_MONEY ");
			sb.append(" from t_d_od_yhjzqfx ");
			sb.append(" where D_TRADE = ? ");
			sb.append(" AND C_PORT_CODE IN(SELECT * FROM TABLE(?)) ");
			sb.append(" and (C_TRADE_TYPE = 'ZQFX' OR TRIM(C_TRADE_TYPE) IS NULL) ");
			sb.append(" union all ");
			sb.append(" SELECT 'ZQL_JSOF' as C_FEE_CODE,ZQL_JSOF as N_FEE_MONEY, ");
			sb.append(" C_PORT_CODE,D_TRADE,C_SEC_CODE,N_TD_AMOUNT,N_TD_PRICE,N_TD_MONEY ");
			sb.append(" from t_d_od_yhjzqfx ");
			sb.append(" where D_TRADE = ? ");
			sb.append(" AND C_PORT_CODE IN(SELECT * FROM TABLE(?)) ");
			sb.append(" and (C_TRADE_TYPE = 'ZQFX' OR TRIM(C_TRADE_TYPE) IS NULL) ");
			sb.append(" union all ");
			sb.append(" SELECT 'ZQL_ZGF' as C_FEE_CODE,ZQL_ZGF as N_FEE_MONEY, ");
			sb.append(" C_PORT_CODE,D_TRADE,C_SEC_CODE,N_TD_AMOUNT,N_TD_PRICE,N_TD_MONEY ");
			sb.append(" from t_d_od_yhjzqfx ");
			sb.append(" where D_TRADE = ? ");
			sb.append(" AND C_PORT_CODE IN(SELECT * FROM TABLE(?)) ");
			sb.append(" and (C_TRADE_TYPE = 'ZQFX' OR TRIM(C_TRADE_TYPE) IS NULL) )fx ");
			sb.append(" left join (select C_IDEN,C_PORT_CODE,D_TRADE,C_SEC_CODE, ");
			sb.append(" N_TD_AMOUNT,N_TD_PRICE,N_TD_MONEY from T_D_AC_TRADE_IVT )ivt on ");
			sb.append(" ivt.C_PORT_CODE = fx.C_PORT_CODE and ivt.D_TRADE = fx.D_TRADE and ");
			sb.append(" ivt.C_SEC_CODE = fx.C_SEC_CODE and ivt.N_TD_AMOUNT = fx.N_TD_AMOUNT ");
			sb.append(" and ivt.N_TD_PRICE = fx.N_TD_PRICE and ivt.N_TD_MONEY = fx.N_TD_MONEY ");
			// The left join keeps fee rows with no matching trade row, so ID_D_AC_TD_IVT can be
			// null; zero fees are dropped here, and nvl maps null fees to 0 first.
			sb.append(" where fx.D_TRADE = ? and N_FEE_MONEY <> 0) where not exists( select 1 ");
			// Skips trades that already have any fee row, so rerunning the same date inserts
			// nothing new for them; a null link never matches, so unmatched rows are inserted on
			// every run.
			sb.append(" from T_D_AC_TRADE_IVT_FEE where C_IDEN_RELA = ID_D_AC_TD_IVT)");
			sql = sb.toString();
			pst = conn.prepareStatement(sql);
			OraDbTool dbt = OraDbTool.newInstance();
			// Parameters are bound by position: each of the three branches takes a date then a
			// port array, and the seventh is the outer date filter; adding a branch shifts every
			// later index.
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setArray(2, dbt.sqlOverLongCondition(this.getPortCodes(), conn));
			pst.setDate(3, DbFun.sqlDate(date));
			pst.setArray(4, dbt.sqlOverLongCondition(this.getPortCodes(), conn));
			pst.setDate(5, DbFun.sqlDate(date));
			pst.setArray(6, dbt.sqlOverLongCondition(this.getPortCodes(), conn));
			pst.setDate(7, DbFun.sqlDate(date));
			int count = pst.executeUpdate();
			runLog.appendFormartMes("债券分销交易费用", count);
			Logger logger = LogManager.getLogger(this.getClass());
			logger.log(new StringBuilder().append("接口【").append(clrCode).append("】,组合【").append(portCode).append("】,产生债券分销交易费用【").append(count).append("】条！").toString());
		} catch (Exception e) {
			throw e;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(sb);
		}
		// Always returns null; the inserted count goes only to the run log and the logger.
		return null;
	}


}
