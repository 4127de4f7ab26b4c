package com.brabelor.uco.clear.framework.clr.business.accash;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

public class AcCash extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;

	/**
	 * Generates cash-flow rows for the bail adjustment of fund transfers on the run date and
	 * config code; returns null.
	 */
	public String doZjhhBzjProcess() throws Exception {
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "");
			bufSql = new StringBuffer();
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			bufSql.append(" FROM ( ");
			bufSql.append(" SELECT 'ZJHH' AS C_TD_TYPE, ");
			bufSql.append(" 'ZJHH_BZJTZ' AS C_DV_TYPE_SUB, ");
			bufSql.append(" A.D_TRADE AS D_TRADE, ");
			bufSql.append(" A.C_PORT_CODE AS C_PORT_CODE, ");
			// The amount written is the delta: today's trade money minus yesterday's bail stock,
			// with a missing stock row counted as zero. Example: trade 1500, stock 1000 gives 500;
			// no stock row gives 1500.
			bufSql.append(" A.N_TD_MONEY - nvl(STOCK.N_ORIG_MONEY, 0) AS N_TD_MONEY, ");
			bufSql.append(" A.D_TRADE AS D_SETT_DUE, ");
			// The sign of the delta picks the direction: a positive delta pays from the settlement
			// account into the bail account, a zero or negative delta pays the other way. The
			// three CASE pairs must use the same test, or the accounts and currencies of a row
			// fall out of step.
			bufSql.append(" CASE WHEN  A.N_TD_MONEY - nvl(STOCK.N_ORIG_MONEY, 0) > 0 THEN ");
			bufSql.append(" B.C_CA_CODE_SETT ");
			bufSql.append(" ELSE B.C_CA_CODE_BAIL ");
			bufSql.append(" END AS C_CA_CODE_SETT_DUE, ");
			bufSql.append(" CASE WHEN  A.N_TD_MONEY - nvl(STOCK.N_ORIG_MONEY, 0) > 0  THEN ");
			bufSql.append(" B.C_CA_CODE_BAIL ");
			bufSql.append(" ELSE B.C_CA_CODE_SETT ");
			bufSql.append(" END C_CA_CODE_SETT_DUE_I,  ");
			// BZ1 is the currency of the settlement account and BZ2 that of the bail account, so
			// the currencies swap together with the accounts.
			bufSql.append(" CASE WHEN A.N_TD_MONEY - nvl(STOCK.N_ORIG_MONEY, 0) > 0 THEN ");
			bufSql.append(" B.BZ1  ");
			bufSql.append(" ELSE  B.BZ2 ");
			bufSql.append(" END AS C_DC_CODE,  ");//  交易币种
			bufSql.append(" CASE WHEN A.N_TD_MONEY - nvl(STOCK.N_ORIG_MONEY, 0) > 0 THEN ");
			bufSql.append(" B.BZ2 ");
			bufSql.append(" ELSE B.BZ1  ");
			bufSql.append(" END C_DC_CODE_I,  ");//  交易币种
			bufSql.append(" A.D_TRADE AS D_SETT_FACT, ");
			bufSql.append(" A.C_PORT_CODE AS C_PORT_CODE_I, ");
			bufSql.append(" A.N_TD_MONEY - nvl(STOCK.N_ORIG_MONEY, 0) AS N_TD_MONEY_I,  ");
			bufSql.append(" A.D_TRADE AS D_SETT_DUE_I, ");
			bufSql.append(" A.D_TRADE AS D_SETT_FACT_I, ");
			bufSql.append(" 'Z' AS C_DATA_IDF, ");
			bufSql.append(" A.D_DATE AS D_DATE, ");
			bufSql.append(" ' ' AS C_FEE_CODE_O, ");
			bufSql.append(" ' ' AS C_FEE_CODE_I, ");
			bufSql.append(" ' ' AS C_CASH_FLOW_CODE, ");
			bufSql.append(" '' AS C_DESC ");
			bufSql.append(" FROM R_D_OS_TRADE A ");
			bufSql.append(" JOIN ");
			// DISTINCT folds identical setup rows; two different active setups for the same
			// portfolio and channel would still duplicate the trade.
			bufSql.append(" (SELECT DISTINCT SE.C_PORT_CODE, ");
			bufSql.append(" SE.C_CA_CODE_SETT, ");
			bufSql.append(" SE.C_CA_CODE_BAIL, ");
			bufSql.append(" SE.C_TD_CHAN_CODE, ");
			bufSql.append(" AC1.C_DC_CODE  AS BZ1, ");
			bufSql.append(" AC2.C_DC_CODE  AS BZ2 ");
			bufSql.append(" FROM V_P_CO_CASH_SETT SE ");
			bufSql.append(" LEFT JOIN (SELECT * FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) AC1 ");
			bufSql.append(" ON SE.C_CA_CODE_SETT = AC1.C_CA_CODE ");
			bufSql.append(" LEFT JOIN (SELECT * FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) AC2 ");
			bufSql.append(" ON SE.C_CA_CODE_BAIL = AC2.C_CA_CODE  ");
			bufSql.append(" WHERE SE.N_CHECK_STATE = 1 ");
			bufSql.append(" AND SE.C_BUSI_TYPE = 'ZJHH_QHBZJ' ");
			// Only settlement setups whose validity window covers the run date are joined; an
			// inner join, so trades with no matching setup produce no row.
			bufSql.append(" AND ? BETWEEN SE.D_BEGIN AND SE.D_END) B ");
			bufSql.append(" ON A.C_PORT_CODE = B.C_PORT_CODE ");
			bufSql.append(" AND A.C_TD_CHAN_CODE = B.C_TD_CHAN_CODE ");
			bufSql.append(" LEFT JOIN (select C_CA_CODE, C_PORT_CODE, N_ORIG_MONEY ");
			bufSql.append(" FROM T_D_AI_STOCK ");
			bufSql.append(" WHERE C_PORT_CODE in ");
			bufSql.append(" (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND C_DAI_CODE = 'HBZJ' ");
			// The stock row is taken from the day before the run date (date minus one in SQL date
			// arithmetic), so the adjustment is the change against the previous day's bail-account
			// balance.
			bufSql.append(" AND D_STOCK = ? -1) STOCK ");
			bufSql.append(" ON STOCK.C_CA_CODE = B.C_CA_CODE_BAIL ");
			bufSql.append(" AND STOCK.C_PORT_CODE = A.C_PORT_CODE ");
			bufSql.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.D_TRADE = ? ");
			bufSql.append(" AND A.C_DT_TYPE IN ('ZJHH_BZJTZ') ");
			bufSql.append(" AND A.C_CFG_CODE = ? ");
			// Rows with zero trade money are skipped; a nonzero trade that exactly equals
			// yesterday's stock still produces a zero-amount row taking the ELSE branches.
			bufSql.append(" AND A.N_TD_MONEY != 0 ");
			bufSql.append(" AND C_AUX_SIGN = '1' ");
			bufSql.append(" )");

			pst = conn.prepareStatement(bufSql.toString());
			int iIdx = 1;
			iIdx = sqlbuilder.setStatement(pst, iIdx);

			// The bind order follows the placeholders in the text after any set by the sqlbuilder:
			// the settlement-setup date window, the previous-day stock date, the trade date, then
			// the config code.
			pst.setDate(iIdx++, DbFun.sqlDate(date));
			pst.setDate(iIdx++, DbFun.sqlDate(date));
			pst.setDate(iIdx++, DbFun.sqlDate(date));
			pst.setString(iIdx++, cfgCode);

			int rowCount = pst.executeUpdate();
			runLog.appendFormartMes("资金汇划业务-保证金备付金调整 ", rowCount);
		} catch (Exception e) {
			throw e;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}
	
	/**
	 * 资金汇划业务：按 SCENE_DFZTWH 场景的账户对照生成资金流水
	 * 
	 * @return
	 * @throws Exception
	 */
	public String doZtwhProcess() throws Exception {
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			sqlbuilder.setFieldToMaps(map, "");
			bufSql = new StringBuffer();
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(map, ""));
			bufSql.append(" FROM ( ");
			bufSql.append(" SELECT 'ZJHH' AS C_TD_TYPE, ");
			bufSql.append(" 'ZJHH_HH' AS C_DV_TYPE_SUB, ");
			bufSql.append(" A.D_TRADE AS D_TRADE, ");
			bufSql.append(" A.C_PORT_CODE AS C_PORT_CODE, ");
			bufSql.append(" A.N_SETT_MONEY_T AS N_TD_MONEY, ");
			bufSql.append(" A.D_SETT AS D_SETT_DUE, ");
			bufSql.append(" NVL(NVL(AC1.C_T_CODE,AC11.C_T_CODE),' ') AS C_CA_CODE_SETT_DUE, ");
			bufSql.append(" NVL(NVL(AC2.C_T_CODE,AC22.C_T_CODE),' ') AS C_CA_CODE_SETT_DUE_I,  ");
			bufSql.append(" A.C_DC_CODE_SETT  AS C_DC_CODE,  ");//  交易币种
			bufSql.append(" A.C_DC_CODE AS C_DC_CODE_I,  ");
			bufSql.append(" A.D_SETT_FACT AS D_SETT_FACT, ");
			bufSql.append(" A.C_PORT_CODE AS C_PORT_CODE_I, ");
			bufSql.append(" A.N_TD_MONEY AS N_TD_MONEY_I,  ");
			bufSql.append(" A.D_SETT AS D_SETT_DUE_I, ");
			bufSql.append(" A.D_SETT_FACT AS D_SETT_FACT_I, ");
			bufSql.append(" 'Z' AS C_DATA_IDF, ");
			bufSql.append(" A.D_DATE AS D_DATE, ");
			bufSql.append(" 'QTL_ZTZJ' AS C_FEE_CODE_O, ");
			bufSql.append(" 'QTL_ZTZJ' AS C_FEE_CODE_I, ");
			bufSql.append(" ' ' AS C_CASH_FLOW_CODE, ");
			bufSql.append(" '' AS C_DESC ");
			bufSql.append(" FROM R_D_OS_TRADE A ");
			bufSql.append(" left JOIN ");
			bufSql.append(" (SELECT C_S_CODE, C_T_CODE FROM T_V_D_GROUP_DETAIL B1 WHERE EXISTS ");
			bufSql.append(" (SELECT * FROM T_V_D_GROUP B2 WHERE C_DV_SCENE = 'SCENE_DFZTWH' ");
			bufSql.append(" AND N_CHECK_STATE = 1 AND B1.C_GROUP_CODE = B2.C_GROUP_CODE) AND N_CHECK_STATE = 1) AC1 ");
			// AC1 matches a mapping keyed by the trimmed settlement currency plus "|" plus the
			// portfolio code; AC11 below matches a mapping keyed by the bare currency. The
			// portfolio-specific target is preferred, then the generic one, then a single space.
			bufSql.append(" ON TRIM(A.C_DC_CODE_SETT)||'|'||A.C_PORT_CODE = AC1.C_S_CODE and TRIM(A.C_DC_CODE_SETT) !=  AC1.C_S_CODE  ");
			bufSql.append(" left JOIN (SELECT C_S_CODE, C_T_CODE FROM T_V_D_GROUP_DETAIL B1 WHERE EXISTS ");
			bufSql.append(" (SELECT * FROM T_V_D_GROUP B2 WHERE C_DV_SCENE = 'SCENE_DFZTWH' ");
			bufSql.append(" AND N_CHECK_STATE = 1 AND B1.C_GROUP_CODE = B2.C_GROUP_CODE) AND N_CHECK_STATE = 1) AC11 ");
			bufSql.append(" ON TRIM(A.C_DC_CODE_SETT)||'|'||A.C_PORT_CODE != AC11.C_S_CODE and TRIM(A.C_DC_CODE_SETT) =  AC11.C_S_CODE  ");
			bufSql.append(" left JOIN (SELECT C_S_CODE, C_T_CODE FROM T_V_D_GROUP_DETAIL B1 WHERE EXISTS ");
			bufSql.append(" (SELECT * FROM T_V_D_GROUP B2 WHERE C_DV_SCENE = 'SCENE_DFZTWH' ");
			bufSql.append(" AND N_CHECK_STATE = 1 AND B1.C_GROUP_CODE = B2.C_GROUP_CODE) AND N_CHECK_STATE = 1) AC2 ");
			// AC2 and AC22 repeat the same two-level lookup for the trade currency, giving the
			// inflow account.
			bufSql.append(" ON TRIM(A.C_DC_CODE)||'|'||A.C_PORT_CODE = AC2.C_S_CODE and TRIM(A.C_DC_CODE) !=  AC2.C_S_CODE  ");
			
			bufSql.append(" left JOIN (SELECT C_S_CODE, C_T_CODE FROM T_V_D_GROUP_DETAIL B1 WHERE EXISTS ");
			bufSql.append(" (SELECT * FROM T_V_D_GROUP B2 WHERE C_DV_SCENE = 'SCENE_DFZTWH' ");
			bufSql.append(" AND N_CHECK_STATE = 1 AND B1.C_GROUP_CODE = B2.C_GROUP_CODE) AND N_CHECK_STATE = 1) AC22 ");
			bufSql.append(" ON TRIM(A.C_DC_CODE)||'|'||A.C_PORT_CODE != AC22.C_S_CODE and TRIM(A.C_DC_CODE) =  AC22.C_S_CODE  ");
			
			bufSql.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.D_TRADE = ? ");
			bufSql.append(" AND A.C_DT_TYPE IN ('ZJHH_ZJHH') ");
			bufSql.append(" AND A.C_CFG_CODE = ? ");
			bufSql.append(" )");

			pst = conn.prepareStatement(bufSql.toString());
			int iIdx = 1;
			// The sqlbuilder binds its own parameters first and returns the next free index, so
			// the date and config code follow it.
			iIdx = sqlbuilder.setStatement(pst, iIdx);

			pst.setDate(iIdx++, DbFun.sqlDate(date));
			pst.setString(iIdx++, cfgCode);
		
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// Failures are written to the execution detail log and rethrown wrapped, so callers
			// see a LogedException carrying the original cause.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			// 功能编码
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金汇划业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("资金汇划业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("资金汇划业务处理失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}
	
	/**
	 * 融资融券与资金汇划-利息结转：生成资金流水及对应的资金流水费用
	 * 
	 * @return
	 * @throws Exception
	 */
	public String doRzrqZjhhLxjzProcess() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst1 = null; // 利息结转
		PreparedStatement pst2 = null; // 资金汇划费用
		int rows1 = 0;
		int rows2 = 0;
		try {
			// 1.生成资金流水
			buf = new StringBuffer();
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" select sequ_d_ac_cash.nextval,");
			buf.append(" 'ZJHH','ZJHH_LXJZ',a.d_date,a.c_port_code,nvl(a.bz1,' '), ");
			// For ZJHH_LXJZ rows the outflow amount is forced to 0 while the inflow keeps the
			// trade money; since the WHERE only admits ZJHH_LXJZ, the ELSE branches never apply
			// here.
			buf.append(" case when a.C_DT_TYPE = 'ZJHH_LXJZ' then 0 else a.n_td_money end as N_TD_MONEY, a.d_date, ");
			buf.append(" case when a.C_DT_TYPE in ('ZJHH_LXJZ') then nvl(a.C_CA_CODE_SETT,' ') ");
			buf.append(" else ' ' end AS C_CA_CODE_SETT_DUE, ");
			buf.append(" a.d_date,a.c_port_code, nvl(a.bz2,' '), ");
			buf.append(" a.n_td_money, a.d_date, ");
			buf.append(" case when a.C_DT_TYPE in ('ZJHH_LXJZ') then nvl(a.C_CA_CODE_BAIL,' ') ");
			buf.append(" else ' ' end AS C_CA_CODE_SETT_DUE_I ");
			buf.append(" ,a.d_date,'Z',a.c_cfg_code,a.d_date,' ',1,?,");
			// The fee figure from n_jyfy is stored as text in C_FEE_CODE_I so the second step can
			// read it back by cash row.
			buf.append(" TO_char(SYSDATE,'yyyymmdd HH24:MI:SS'),' ',' ',' ', to_char(n_jyfy) as C_FEE_CODE_I ,' ' ");
			// A left join, so trades without a settlement setup still produce a row, with accounts
			// and currencies set to a single space.
			buf.append(" from (select a.*, b.C_CA_CODE_SETT,b.C_CA_CODE_BAIL,b.bz1,b.bz2 from  ");
			buf.append(" R_D_OS_TRADE a left join ( ");
			buf.append(" SELECT DISTINCT se.C_PORT_CODE, se.C_CA_CODE_SETT, se.C_CA_CODE_BAIL,ac1.c_dc_code as bz1,ac2.c_dc_code as bz2");
			buf.append(" FROM V_P_CO_CASH_SETT se");
			buf.append(" LEFT JOIN (SELECT * FROM T_P_BI_CASH_ACC WHERE n_check_state =1 ) ac1");
			buf.append(" ON se.c_ca_code_sett = ac1.c_ca_code");
			buf.append(" LEFT JOIN (SELECT * FROM T_P_BI_CASH_ACC WHERE n_check_state =1) ac2 ");
			buf.append(" ON se.c_ca_code_bail = ac2.c_ca_code");
			buf.append(" where se.n_check_state = 1 and se.C_BUSI_TYPE = 'ZJHH_BUSI_LXJZ' ");
			buf.append(" and ? between se.d_begin and se.d_end) b on a.c_port_code = b.c_port_code ");
			buf.append(" where  a.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" and a.C_DT_TYPE in ('ZJHH_LXJZ')");
			buf.append(" and a.c_cfg_code = ? ");
			// For config INFI_JY_RZRQJY_ZX only rows with a blank or null aux sign are taken;
			// other configs take every row.
			buf.append(" AND (a.c_cfg_code <> 'INFI_JY_RZRQJY_ZX'  OR trim(a.C_AUX_SIGN) is null ) ");
			buf.append(" )a ");
			pst1 = conn.prepareStatement(buf.toString());
			// Binds must match the text order: user code in the select list, then the setup date,
			// the trade date and the config code.
			pst1.setString(1, AppContext.getInstance().getUserCode());
			pst1.setDate(2, YssFun.toSqlDate(date));
			pst1.setDate(3, YssFun.toSqlDate(date));
			pst1.setString(4, cfgCode);
			rows1 = pst1.executeUpdate();
			// 2.生成资金流水费用
			buf.setLength(0);
			buf.append(" insert into t_d_ac_cash_fee (c_iden,c_fee_code, n_fee_money)");
			// The fee row parses C_FEE_CODE_I as a number rounded to two places, e.g. "12.345"
			// becomes 12.35. It selects every 'Z' row of this config, date and portfolio set in
			// t_d_ac_cash, not only the rows just inserted.
			buf.append(" select c_iden, 'QTL_HKF', round(to_number(c_fee_code_i),2) as n_fee_money ");
			buf.append(" from t_d_ac_cash where c_data_idf = 'Z' and c_cfg_code = ? ");
			buf.append("  and D_TRADE = ? and C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			pst2 = conn.prepareStatement(buf.toString());
			pst2.setString(1, cfgCode);
			pst2.setDate(2, YssFun.toSqlDate(date));
			rows2 = pst2.executeUpdate();

			runLog.appendFormartMes("资金汇划业务", rows1);
			runLog.appendFormartMes("资金汇划业务费用", rows2);

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("资金汇划业务").toString());
			// Success is logged for the cash rows and fee rows as two separate entries, each with
			// its own count.
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rows1, loginBuilder);
			loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("资金汇划业务费用").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rows2, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			// 功能编码
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("融资融券与资金汇划业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("融资融券与资金汇划业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("融资融券与资金汇划业务时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
}
