package com.brabelor.uco.clear.framework.clr.business.tradesale;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * Clearing steps for off-exchange subscription and redemption data. Rows this class generates
 * carry C_DATA_IDF = 'Z', and DeleteCWSSNF removes only those, so data entered another way stays
 * untouched.
 */
public class TradeSale extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

	/**
	 * 删除当日自动生成（C_DATA_IDF = 'Z'）的申赎数据，以及其费用记录和子记录。
	 * 
	 * @throws Exception
	 */
	public String DeleteCWSSNF() throws Exception {
		PreparedStatement delFeePst = null;
		PreparedStatement delChildernInfoPst = null;
		PreparedStatement delPst = null;
		StringBuffer buf = new StringBuffer();
		try {
			// Fee rows go first because they are found through the C_IDEN of their parent rows. If
			// the parents were deleted first, this subquery would match nothing and the fees would
			// be left behind.
			buf.append(" DELETE FROM T_D_AC_TRADE_SALE_FEE ");
			buf.append(" where C_IDEN_RELA in  ");
			buf.append(" (select C_IDEN as C_IDEN_RELA from ");
			buf.append(sqlbuilder.getTabName());
			buf.append("  where C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND D_DATE = ? AND C_DATA_IDF = 'Z' AND C_CFG_CODE = ?) ");
			delFeePst = conn.prepareStatement(buf.toString());
			delFeePst.setDate(1, DbFun.sqlDate(date));
			delFeePst.setString(2,cfgCode);
			delFeePst.executeUpdate();
			StringUtil.clearStringBuffer(buf);
			buf.append("DELETE FROM ");
			buf.append(sqlbuilder.getTabName());
			// Child rows are deleted before their parents for the same reason: the subquery finds
			// them through the parents' C_IDEN.
			buf.append(" WHERE C_IDEN_SUB IN  ");
			buf.append(" (select C_IDEN as C_IDEN_SUB from ");
			buf.append(sqlbuilder.getTabName());
			buf.append("  where C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND D_DATE = ? AND C_DATA_IDF = 'Z' AND C_CFG_CODE = ?) ");
			delChildernInfoPst = conn.prepareStatement(buf.toString());
			delChildernInfoPst.setDate(1, DbFun.sqlDate(date));
			delChildernInfoPst.setString(2,cfgCode);
			delChildernInfoPst.executeUpdate();
			StringUtil.clearStringBuffer(buf);
			// The parent rows are deleted last, once nothing still points at them.
			buf.append("DELETE FROM ");
			buf.append(sqlbuilder.getTabName());
			buf.append(" WHERE C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND D_DATE = ? AND C_DATA_IDF = 'Z' AND C_CFG_CODE = ? ");
			delPst = conn.prepareStatement(buf.toString());
			delPst.setDate(1, DbFun.sqlDate(date));
			delPst.setString(2,cfgCode);
			delPst.executeUpdate();
		} catch(Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("删除申购申请，申购确认，申购赎回");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("删除申购申请，申购确认，申购赎回").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除申购申请，申购确认，申购赎回处理失败", ex);
		} finally {
			// All three statements are closed here, even when a later one was never prepared.
			DbFun.closeStatementFinal(delFeePst, delChildernInfoPst, delPst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;		
	}
	
	public String CWSSSGSQNF() throws Exception{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "CWSSSGSQ");
			// The three placeholders bind the trade type and two detail types, in the order set
			// below. Adding a condition here means adding a matching setString call in the same
			// position.
			String whereSql = " WHERE C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ? AND (C_DT_TYPE = ? OR C_DT_TYPE = ?) ";  
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" from (select ");
			buf.append(" '[root]' AS C_IDEN_SUB, ");
			buf.append(" A1.C_TD_TYPE AS C_TD_TYPE, ");
			buf.append(" A1.C_PORT_CODE AS C_PORT_CODE, ");
			buf.append(" A1.C_SEC_CODE AS C_SEC_CODE, ");
			buf.append(" A1.C_DT_TYPE AS C_DT_TYPE, ");
			// For the INFI_QT_CWSS_NF config the due settlement date comes from the joined
			// r_d_os_trade row. Otherwise it is counted with GETDAY_MKT from N_SETT_DAYS. The
			// count starts at D_DATE for CWSS_SGSQ_SGQR and at D_TRADE for other types.
			buf.append(" case when b.C_CFG_CODE = 'INFI_QT_CWSS_NF' then ");
			buf.append(" B.D_SETT ");
			buf.append(" else  ");
			buf.append(" GETDAY_MKT(a1.C_MKT_CODE, DECODE(A1.C_DT_TYPE,'CWSS_SGSQ_SGQR',A1.D_DATE,A1.D_TRADE), ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') ");
			buf.append(" end as D_SETT_due, ");
			buf.append(" B.D_SETT_FACT AS D_SETT_FACT, ");
			buf.append(" A1.C_SEC_VAR_CODE AS C_SEC_VAR_CODE, ");
			buf.append(" A1.C_DC_CODE AS C_DC_CODE, ");
			 buf.append(" a1.c_mkt_code as c_mkt_code, ");
			// Application and confirmation types all collapse to CWSS_SG, and CWSS_SHQR becomes
			// CWSS_SH. Any other type passes through unchanged.
			buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_SGSQ' THEN 'CWSS_SG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGSQ_SGQR' THEN 'CWSS_SG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ELSE A1.C_DT_TYPE ");
			buf.append(" END AS C_DV_TYPE_SUB, ");
			buf.append(" nvl(a1.n_td_money,0) as n_td_money, ");
			// 资金账户
			buf.append(" CASE  WHEN b.C_CFG_CODE = 'INFI_QT_CWSS_NF' THEN NVL(SETTCA.C_CA_CODE,' ') WHEN settca.C_CA_CODE IS NULL ");
			buf.append(" THEN nvl(acc.c_ca_code, '01') ");
			buf.append(" ELSE settca.C_CA_CODE END AS c_ca_code_sett_due,");			
			buf.append(" A1.C_TD_CHAN_CODE AS C_TD_CHAN_CODE, ");
			buf.append(" A1.C_DV_INVEST_CLS AS C_DV_INVEST_CLS, ");
			buf.append(" A1.C_SH_ACC_CODE AS C_SH_ACC_CODE, ");
			buf.append(" A1.C_APP_NO AS C_APP_NO, ");
			// This branch tests C_BUSI_TYPE, while the settlement-date branch above tests
			// C_CFG_CODE. When there is no joined row, both fall through to their else branch.
			buf.append(" case when b.C_BUSI_TYPE = 'INFI_QT_CWSS_NF' then ");
			buf.append(" A1.D_TRADE ");//如果开放赎回来的那么成交日就为业务数据里面的成交日
			buf.append(" else  ");
			buf.append(" DECODE(A1.C_DT_TYPE,'CWSS_SGSQ_SGQR',A1.D_DATE,A1.D_TRADE)  ");
			buf.append(" end AS D_TRADE, ");
			buf.append(" A1.D_DATE AS D_DATE, ");
			// 交易编号
			buf.append(" b.c_td_no as c_td_n ");
			buf.append(" from ( ");
			buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
			buf.append(" ) A1 ");
			//与开放式基金赎回业务数据关联
			buf.append(" left join r_d_os_trade b on a1.c_port_code = b.c_port_code and a1.c_cfg_code = b.c_cfg_code and a1.d_trade = b.d_trade and a1.c_dt_type = b.c_dt_type and a1.c_sec_code = b.c_sec_code ");
			// 缺少资金账户则查询主资金账户
			buf.append(" LEFT JOIN (SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) ACC ON a1.C_APP_NO = ACC.C_CA_CODE ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
			// 资金账户
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(" ) xx ");
			// A row is skipped when an audited CWSS_SGQR record for the same portfolio, trade date
			// and security already exists and was not generated here (C_DATA_IDF other than 'Z').
			// This keeps manual confirmations from being duplicated.
			buf.append(" where not exists (select 1 from t_d_ac_trade_sale t where t.c_port_code = xx.c_port_code ");
			buf.append(" and t.d_trade = xx.d_trade and t.c_sec_code = xx.c_sec_code and t.c_dt_code = 'CWSS_SGQR' ");
			buf.append(" and t.c_data_idf <> 'Z' and n_check_state = 1) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			// sqlbuilder binds its own parameters first and returns the index where the
			// where-clause values continue.
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, "CWSS");
			pst.setString(index++, "CWSS_SGSQ");
			pst.setString(index++, "CWSS_SGSQ_SGQR");
			// The number of inserted rows is written to the success log.
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();								
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("开放申赎申购申请业务数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch(Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();			
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("开放申赎申购申请业务数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("开放申赎申购申请业务数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("开放申赎申购申请业务数据", ex);			
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 *  更新开放申赎赎回到账业务数据
	 * @throws Exception
	 */
	public String CWSSSHDZ() throws Exception {

		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		int count = 0;
		try {
			//用R_D_OS_TRADE中CWSS_SHDZ（赎回到账）的到账日期、金额和结算账户更新T_D_AC_TRADE_SALE中CWSS_SHQR（赎回确认）的记录
			buf.append(" UPDATE T_D_AC_TRADE_SALE SHQR SET (C_CA_CODE_SETT_DUE,D_SETT_DUE,D_SETT_FACT,N_SETT_MONEY_DUE) = ");
			buf.append(" (SELECT NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE_SETT_DUE,SHDZ.D_SETT AS D_SETT_DUE,\t\t\t\t  ");
			buf.append(" SHDZ.D_SETT AS D_SETT_FACT,SHDZ.N_TD_MONEY AS N_SETT_MONEY_DUE FROM R_D_OS_TRADE SHDZ\t \t\t  ");
			// 资金账户
			buf.append(sqlAssist.buildLeftJoinSettCaSql("SHDZ", "SETTCA"));
			buf.append(" WHERE SHDZ.C_DT_TYPE = 'CWSS_SHDZ' AND SHQR.C_PORT_CODE = SHDZ.C_PORT_CODE AND SHQR.C_SEC_CODE = SHDZ.C_SEC_CODE ");
			buf.append(" AND SHQR.D_TRADE = SHDZ.D_TRADE AND SHQR.C_TD_CHAN_CODE = SHDZ.C_TD_CHAN_CODE ) ");
			// The EXISTS test repeats the subquery's match conditions. Without it, confirmations
			// that have no arrival record would have all four columns set to null. Keep both sets
			// of conditions identical.
			buf.append(" WHERE EXISTS ");
			buf.append(" (SELECT NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE_SETT_DUE,\t\t\t\t\t\t\t  ");
			buf.append(" SHDZ.D_SETT AS D_SETT_DUE,SHDZ.N_TD_MONEY AS N_SETT_MONEY_DUE FROM R_D_OS_TRADE SHDZ ");
			// 资金账户
			buf.append(sqlAssist.buildLeftJoinSettCaSql("SHDZ", "SETTCA"));
			buf.append(" WHERE SHDZ.C_DT_TYPE = 'CWSS_SHDZ' AND SHQR.C_PORT_CODE = SHDZ.C_PORT_CODE AND SHQR.C_SEC_CODE = SHDZ.C_SEC_CODE ");
			buf.append(" AND SHQR.D_TRADE = SHDZ.D_TRADE AND SHQR.C_TD_CHAN_CODE = SHDZ.C_TD_CHAN_CODE ) ");
			// Only redemption confirmation rows are updated. All other detail codes keep their
			// values.
			buf.append(" AND SHQR.C_DT_CODE = 'CWSS_SHQR' ");

			pst = conn.prepareStatement(buf.toString());
			count = pst.executeUpdate();
			// 处理结束日志记录

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("更新开放申赎赎回到账业务数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		}  catch(Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("更新开放申赎赎回到账业务数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("更新开放申赎赎回到账业务数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("更新开放申赎赎回到账业务数据", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;

	}
	
	/**
	 * 插入场外申赎认购申请（CWSS_RGSQ）业务数据
	 */
	public String CWSSRGSQ() throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		int count = 0;
		try {
			buf.append(sqlbuilder.buildInsSql());
			sqlbuilder.setFieldToMaps(hmReplace, "NFCWSS_CWSS_RGSQ");
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			// No date or portfolio filter is applied here. Every CWSS_RGSQ row in R_D_OS_TRADE is
			// selected.
			buf.append(" FROM( SELECT sq.C_PORT_CODE,sq.C_SEC_CODE,sq.C_SEC_VAR_CODE,sq.C_DV_INVEST_CLS,sq.C_DC_CODE,  \t ");
			buf.append("   sq.D_TRADE AS D_TRADE,sq.D_SETT AS D_SETT_DUE,sq.D_SETT_FACT AS D_SETT_FACT,sq.C_SH_ACC_CODE, ");
			buf.append("   sq.C_CA_CODE_SETT_DUE,sq.N_TD_MONEY AS N_MONEY,sq.C_TD_CHAN_CODE,sq.C_MKT_CODE\t\t\t\t ");
			buf.append(" FROM(SELECT xx.C_PORT_CODE, xx.C_SEC_CODE, xx.C_SEC_VAR_CODE, xx.C_DC_CODE, C_DV_INVEST_CLS, D_TRADE,xx.C_MKT_CODE,xx.C_SH_ACC_CODE,  \t");
			// 资金账户
			buf.append("   NVL(SETTCA.C_CA_CODE,' ') AS c_ca_code_sett_due,\t\t");
			buf.append("   D_SETT, N_TD_MONEY, xx.C_TD_CHAN_CODE,D_SETT_FACT FROM R_D_OS_TRADE xx  ");
			// 资金账户
			buf.append(sqlAssist.buildLeftJoinSettCaSql("xx", "SETTCA"));
			buf.append("  WHERE C_DT_TYPE = 'CWSS_RGSQ') sq");
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			// Only the parameters set by sqlbuilder are bound. The SELECT itself has no
			// placeholders.
			sqlbuilder.setStatement(pst, 0);
			count = pst.executeUpdate();
			// 处理结束日志记录

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			// The success log records the number of inserted rows under this label.
			loginBuilder.setBusiItemName(new StringBuilder().append("[").
				append(getBusPrefixName()).append("]").append("场外申赎赎回确认费用数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		}  catch(Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("开放申赎认购申请业务数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("开放申赎认购申请业务数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("开放申赎认购申请业务数据", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
}
