package com.brabelor.uco.clear.framework.clr.business.tradese;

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

public class TradeSe  extends BaseClrProcess 
{
	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

	/**
	 * 债券转托管
	 * @return
	 * @throws Exception
	 */
	public String ZTGYW() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String whereSql  ="";
		HashMap<String,String> hmReplace = new HashMap<String,String>();
		try {
			whereSql = " WHERE A1.C_DT_TYPE = 'ZQZH_ZTG' ";
			this.sqlbuilder.setFieldToMaps(hmReplace, "ZTGYW");
			buf.append(this.sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
			buf.append(" TRADE.C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" ' ' C_SH_ACC_CODE_I, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			// C_AUX_SIGN carries the counterpart security code; it is joined to SEC1 to fill the
			// *_I columns.
			buf.append(" TRADE.C_AUX_SIGN C_SEC_MKT_CODE_I, ");
			buf.append(" NVL(SEC.C_SEC_CODE, ' ') AS C_SEC_CODE, ");
			buf.append(" NVL(SEC.C_DC_CODE, ' ') AS C_DC_CODE, ");
			buf.append(" NVL(SEC.C_MKT_CODE, ' ') AS C_MKT_CODE, ");
			buf.append(" NVL(SEC.C_SEC_VAR_CODE, ' ') AS C_SEC_VAR_CODE, ");
			buf.append(" NVL(SEC1.C_SEC_CODE , ' ') AS C_SEC_CODE_I, ");
			buf.append(" NVL(SEC1.C_DC_CODE, ' ') AS C_DC_CODE_I, ");
			buf.append(" NVL(SEC1.C_MKT_CODE, ' ') AS C_MKT_CODE_I, ");
			buf.append(" NVL(SEC1.C_SEC_VAR_CODE, ' ') AS C_SEC_VAR_CODE_I, ");
			buf.append(" TRADE.C_DT_TYPE C_DT_CODE_I, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" ' ' C_TD_CHAN_CODE_I, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" ' ' C_TD_NO, ");
			buf.append(" ' ' C_APP_NO, ");
			buf.append(" ' ' C_DV_VAR_DUR, ");
			buf.append(" TRADE.C_DT_TYPE C_DV_TYPE_SUB, ");
			// Investment class falls back in order: the latest ZQTZ_CB stock row, then the
			// settlement setting, then the trade's own value.
			buf.append("  NVL(STOCK.C_DV_INVEST_CLS,NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS)) AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, NVL(STOCK.C_DV_ISSUE_MODE,' ') AS C_DV_ISSUE_MODE,");
			buf.append(" TRADE.N_TD_MONEY, ");
			// Amount is stored as a positive number whatever sign the summarised trade carries.
			buf.append(" ABS(TRADE.N_TD_AMOUNT) AS N_TD_AMOUNT, ");
			// With no settlement-days setting the due date is one day after D_TRADE, counted by
			// GETDAY_MKT on the security's market with the 'W' flag.
			buf.append(" GETDAY_MKT(SEC.C_MKT_CODE, D_TRADE ,NVL(SETTDAY.N_SETT_DAYS,1), 'W') AS D_SETT_DUE, ");
			buf.append(" TRADE.C_DV_PLAT ");
			buf.append(" FROM ( ");
			buf.append(this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
			buf.append(" ) TRADE ");
			buf.append(this.sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(" LEFT JOIN (SELECT B1.* ");
			buf.append(" FROM T_P_SV_SEC_BASE B1 WHERE ? BETWEEN B1.D_TO_LIST AND B1.D_OFF_LIST ) SEC ");
			buf.append(" ON TRADE.C_SEC_MKT_CODE = SEC.C_SEC_CODE ");
			buf.append(" LEFT JOIN (SELECT B1.* ");
			buf.append(" FROM T_P_SV_SEC_BASE B1 WHERE ? BETWEEN B1.D_TO_LIST AND B1.D_OFF_LIST ) SEC1 ");
			buf.append(" ON TRADE.C_AUX_SIGN = SEC1.C_SEC_CODE ");
			buf.append(" LEFT JOIN  ");
			buf.append(" (SELECT D_STOCK, C_PORT_CODE, C_SEC_CODE, C_DV_ISSUE_MODE, C_DV_INVEST_CLS FROM (  ");
			buf.append(" SELECT D_STOCK,C_PORT_CODE,C_SEC_CODE, ");
			// Within one port and security, RN = 1 keeps the row with the latest D_STOCK before
			// the business date, so STOCK adds at most one row per trade. Example: stock dates 3rd
			// and 5th with business date the 6th keeps the 5th.
			buf.append(" C_DV_ISSUE_MODE, C_DV_INVEST_CLS,  ROW_NUMBER() OVER(PARTITION BY C_PORT_CODE, C_SEC_CODE ORDER BY D_STOCK DESC) RN FROM ");
			buf.append(" (SELECT C_PORT_CODE, C_SEC_CODE,MAX(D_STOCK) D_STOCK, ");
			buf.append(" C_DV_INVEST_CLS,C_DV_ISSUE_MODE ");
			buf.append(" FROM T_D_AI_STOCK ");
			buf.append(" WHERE D_STOCK < ? AND C_DAI_CODE = 'ZQTZ_CB' ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" GROUP BY C_PORT_CODE, C_SEC_CODE, ");
			buf.append(" C_DV_INVEST_CLS,C_DV_ISSUE_MODE)) WHERE RN =1 ) STOCK ");
			buf.append(" ON TRADE.C_PORT_CODE = STOCK.C_PORT_CODE ");
			buf.append(" AND SEC.C_SEC_CODE = STOCK.C_SEC_CODE ");
			buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(" )");
			pst = this.conn.prepareStatement(buf.toString());
			int index = 0;
			// index starts at 0 here and zqzhProcess starts at 1; setStatement returns the next
			// index to use, so the starting value and what setStatement does with it decide which
			// slot the first date lands in.
			index = this.sqlbuilder.setStatement(pst, index);
			// The three date binds follow the fields bound by setStatement in text order: the SEC
			// listing window, the SEC1 listing window, then the STOCK cutoff (D_STOCK < ?). Adding
			// a "?" earlier in the SQL means inserting a matching bind here in the same position.
			pst.setDate(index++,DbFun.sqlDate(this.date));	
			pst.setDate(index++,DbFun.sqlDate(this.date));	
			pst.setDate(index++,DbFun.sqlDate(this.date));	
			
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("["+this.getBusPrefixName()+"]").append("债券转换_转托管").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			// Fee rows are written only for this config and only after this insert added rows,
			// because insertYGFY joins back to the ZQZH_ZTG rows just written in t_d_ac_trade_se.
			if ("INFI_JY_ZQZTGYW".equals(this.cfgCode)&&rowCount > 0 ) {
				this.insertYGFY();
			}
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("债券转换_转托管");
			loginBuilder.setBusiItemName(new StringBuilder("["+this.getBusPrefixName()+"]").append("债券转换_转托管").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class,ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The failure is logged to the detail log before being wrapped, so callers that see a
			// LogedException do not need to log it again.
			throw new LogedException("债券转换_转托管执行失败!",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 转托管的转入转出费
	 * @return
	 * @throws Exception
	 */
	public String insertYGFY() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try{
			  buf.append(" insert into t_d_ac_trade_se_fee (c_iden,c_fee_code,n_fee_money,c_iden_rela) ");
			  buf.append("  select sequ_d_ac_trade_ivt_fee.nextval as c_iden, c_fee_code,n_fee_money,c_iden_rela from ");
			  // Which fee code applies depends on which one of c_desc and c_files is 'Y'. When
			  // both or neither are 'Y', c_fee_code is null and the row is still inserted.
			  buf.append(" (select distinct case when a.c_desc = 'Y' and a.c_files != 'Y' then 'XSL_ZCF' ");
			  buf.append(" when a.c_desc != 'Y' and a.c_files = 'Y' then 'ZQL_YHZCF' else null end as c_fee_code,n_jyfy as n_fee_money, ");
			  // The left join keeps source trades with no matching 'Z' row; their c_iden_rela is
			  // null.
			  buf.append(" b.c_iden as c_iden_rela from (select * from r_d_os_trade where c_port_code  ");
			  buf.append(" in (select c_port_code from r_d_clr_param) and c_dt_type = 'ZQZH_ZTG' and c_cfg_code = 'INFI_JY_ZQZTGYW' and d_trade = ?) a ");
			  buf.append(" left join (select * from t_d_ac_trade_se where c_dt_code = 'ZQZH_ZTG' and  c_data_idf = 'Z' ");
			  buf.append(" and c_port_code in (select c_port_code from r_d_clr_param) and d_trade = ?) b ");
			  buf.append(" on a.d_trade = b.d_trade and a.c_port_code = b.c_port_code ");
			  buf.append(" and a.c_sec_mkt_code = b.c_sec_code ");
			  buf.append(" and a.c_aux_sign = b.c_sec_code_i) ");
			pst = this.conn.prepareStatement(buf.toString());
			// Both binds are the same business date: one for the source trades and one for the
			// rows just inserted.
			pst.setDate(1,DbFun.sqlDate(this.date));
			pst.setDate(2,DbFun.sqlDate(this.date));
			int rowCount = pst.executeUpdate();
			this.runLog.appendFormartMes("转入转出费",rowCount);
		}catch(Exception ex){
			// Errors are passed on unchanged; the caller ZTGYW logs them and wraps them.
			throw ex;	
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * 封闭分级合并证券转换业务
	 * @return
	 * @throws Exception
	 */
	public String zqzhProcess() throws Exception{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		SqlAssistant sqlAssist_tradeIvt = null;
		HashMap<String,String> hmReplace = new HashMap<String,String>();
		try {
			sqlAssist_tradeIvt = new SqlAssistant();
			this.sqlbuilder.setFieldToMaps(hmReplace, "ZQZH_FBZLOF");
			buf.append(this.sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT TRADE.*,SETTCA.C_CA_CODE, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ( ");	
			buf.append(" SELECT A.C_TD_TYPE,A.C_DV_TYPE_SUB,A.C_PORT_CODE,A.D_TRADE,A.C_DV_PLAT,A.C_SEC_CODE,A.C_DTA_CODE,A.C_DT_TYPE, ");
			buf.append(" A.C_SEC_VAR_CODE,A.C_DC_CODE,A.C_MKT_CODE,A.C_TD_CHAN_CODE, ");
			buf.append(" A.C_DV_INVEST_CLS,A.C_SH_ACC_CODE,A.N_TD_AMOUNT,A.N_TD_MONEY, ");
			buf.append(" B.C_SEC_CODE C_SEC_CODE_I,B.C_SEC_VAR_CODE C_SEC_VAR_CODE_I,B.C_DC_CODE C_DC_CODE_I, ");
			buf.append(" B.C_MKT_CODE C_MKT_CODE_I,B.C_TD_CHAN_CODE C_TD_CHAN_CODE_I, ");
			buf.append(" B.C_DV_INVEST_CLS C_DV_INVEST_CLS_I,B.C_SH_ACC_CODE C_SH_ACC_CODE_I, ");
			buf.append(" B.N_TD_AMOUNT N_TD_AMOUNT_I,B.N_TD_MONEY N_TD_MONEY_I ");
			buf.append(" FROM(SELECT A.C_TD_TYPE,A.C_DV_TYPE_SUB,A.C_PORT_CODE,A.D_TRADE,A.C_DV_PLAT,A.C_DT_TYPE,A.C_DTA_CODE, ");
			buf.append(" A.C_SEC_CODE,A.C_SEC_VAR_CODE,A.C_DC_CODE,A.C_MKT_CODE,A.C_TD_CHAN_CODE, ");
			buf.append(" A.C_DV_INVEST_CLS,A.C_SH_ACC_CODE,A.N_TD_AMOUNT,A.N_TD_MONEY ");
			// Each conversion is a pair of source rows: the zero-money row is the outgoing leg (A)
			// and the non-zero row is the incoming leg (B). They are paired on type, sub-type,
			// port, date and platform, so several legs sharing those keys multiply the rows.
			buf.append(" FROM R_D_OS_TRADE A WHERE  A.N_TD_MONEY = 0 AND A.C_DT_TYPE = 'ZQZH_FBZLOF') A ");
			buf.append(" JOIN(SELECT A.C_TD_TYPE,A.C_DV_TYPE_SUB,A.C_PORT_CODE,A.D_TRADE,A.C_DV_PLAT,A.C_DT_TYPE,A.C_DTA_CODE, ");
			buf.append(" A.C_SEC_CODE,A.C_SEC_VAR_CODE ,A.C_DC_CODE,A.C_MKT_CODE, ");
			buf.append(" A.C_TD_CHAN_CODE,A.C_DV_INVEST_CLS,A.C_SH_ACC_CODE,A.N_TD_AMOUNT,A.N_TD_MONEY ");
			buf.append(" FROM R_D_OS_TRADE A WHERE  A.N_TD_MONEY != 0 AND A.C_DT_TYPE = 'ZQZH_FBZLOF') B ");
			buf.append(" ON A.C_TD_TYPE = B.C_TD_TYPE AND A.C_DV_TYPE_SUB = B.C_DV_TYPE_SUB AND A.C_PORT_CODE = B.C_PORT_CODE ");
			buf.append(" AND A.D_TRADE = B.D_TRADE AND A.C_DV_PLAT = B.C_DV_PLAT ");
			buf.append(" ) TRADE ");
			// Inner join: a pair is converted only when a checked (N_CHECK_STATE = 1) ZQSP_FBZLOF
			// equivalence row maps the A security to the B security on the trade date.
			buf.append(" JOIN T_D_MP_SEC_EQU ZH ");
			buf.append(" ON TRADE.C_SEC_CODE_I = ZH.C_SEC_CODE_TAG AND TRADE.C_SEC_CODE = ZH.C_SEC_CODE  ");
			buf.append(" AND ZH.D_EXR =  TRADE.D_trade AND ZH.C_DS_CODE IN ('ZQSP_FBZLOF') AND ZH.N_CHECK_STATE = 1 ");
			// Here the SETTCA join comes from a new SqlAssistant instance, while SETTINVEST uses
			// the shared one.
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(" WHERE TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND TRADE.D_trade = ? ");
			buf.append(" AND TRADE.C_TD_TYPE = 'ZQZH' ");
			buf.append(" ) ");
			
			sql = buf.toString();
			
			pst = this.conn.prepareStatement(sql);
			int index = 1;
			
			index = this.sqlbuilder.setStatement(pst, index);		
			pst.setDate(index++,DbFun.sqlDate(this.date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("["+this.getBusPrefixName()+"]").append("封闭分级合并证券转换业务").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			this.runLog.appendFormartMes("封闭分级合并证券转换业务", rowCount);
			
		} catch (Exception ex) {
			// An exception that has already been logged is passed on without a second error entry.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("封闭分级合并证券转换业务");
			loginBuilder.setBusiItemName(new StringBuilder("["+this.getBusPrefixName()+"]").append("封闭分级合并证券转换业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class,ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行封闭分级合并证券转换业务失败",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * 基金转换产生的成交(基金转换)
	 * @return
	 * @throws Exception
	 */
	public String JJZHProcess() throws Exception {
		// The HSCWJY config takes the combined transfer/fund-conversion path with the ZQZH_JJZH
		// type; every other config takes the plain fund-conversion path.
		if ("INFI_JY_HSCWJY".equals(this.cfgCode)) {
			doHsZtgAndJjzhBusiness("ZQZH_JJZH");
		}else {
			doJJZHBusiness();
		}
		return null;
	}
	
}
