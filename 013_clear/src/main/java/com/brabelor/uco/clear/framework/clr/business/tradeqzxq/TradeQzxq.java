/*
 * Builds clearing rows for several trade codes (QZXQ, QQXQ, XHJY, QQXQ_XQ) by running INSERT ...
 * SELECT statements into T_D_AC_TRADE_EX and T_D_AC_TRADE_EX_FEE, reading the R_D_OS_TRADE staging
 * tables and reference tables. Each statement is bound with inherited run state (date, cfgCode,
 * mkt, port lists) and executed on the inherited connection. init must run first because it
 * creates the shared SqlBuilder and helper objects that the insert methods use. Delete methods
 * remove earlier rows by R_D_CLR_PARAM port, date and C_DATA_IDF 'Z', fee rows before trade rows.
 * The composite methods call delete, trade insert and fee insert in that order, and every failure
 * is logged and rethrown as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.business.tradeqzxq;

import com.brabelor.dayf.act.consts.VocabularyConsts;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.TradeIvtFee;
import com.brabelor.uco.clear.framework.clr.business.tradeqzxq.config.TradeQzxqEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeFee;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.config.TradeFeeEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

public class TradeQzxq extends BaseClrProcess{

	/**
	 * Bound to T_D_AC_TRADE_EX in init and shared by every trade insert method. Each of those
	 * methods calls setFieldToMaps with its own key (QZXQ_QZXQ, QZXQ, QQXQ, GGTQZXQ, HJJYSKCLS,
	 * SgtQzxq, GZQQ_QQXQ), then uses buildInsSql, buildFieldAsSql and setStatement in that order.
	 */
	private SqlBuilder sqlbuilder = null;

	/**
	 * Helper from the business package. qzxq_Qzxqtd, doQqxqBusiness and doGzqqXqProcess take join
	 * fragments from this field, while the other methods create a local SqlAssistant of the same
	 * class.
	 */
	private SqlAssistant sqlAssist = null;

	/**
	 * A different SqlAssistant class, from the model.process package. Only qzxq_Qzxqtd uses it,
	 * for the trade subquery returned by buildTradeJoinTradeSumSqlLast.
	 */
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;
	@Override
	public void init() throws Exception {
		// All three fields start as null and are used without checks, so init must run before any
		// method that builds SQL; otherwise the first builder call throws NullPointerException.
		sqlAssist = new SqlAssistant();
		sqlbuilder = new SqlBuilder(TradeQzxqEnum.T_D_AC_TRADE_EX, this);
		sqlAssist_trade = new com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant();
	}
	
	
	/**
	 * Removes this run's T_D_AC_TRADE_EX rows: run date, configuration code cfgCode, C_DATA_IDF
	 * 'Z' and a port listed in R_D_CLR_PARAM. There is no C_TD_TYPE condition, so matching rows of
	 * every type go. Returns null; failures are logged with code E005.
	 */
	public String delete() throws Exception{
		PreparedStatement pst1 = null;
		StringBuffer buf = new StringBuffer();
		try {
			buf.setLength(0);
			buf.append("DELETE FROM ").append(TradeQzxqEnum.T_D_AC_TRADE_EX.name()).append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			
			buf.append(" AND D_trade = ? AND C_CFG_CODE = ?");
			buf.append(" AND C_DATA_IDF = 'Z' ");

			pst1 = this.conn.prepareStatement(buf.toString());
			pst1.setDate(1, DbFun.sqlDate(this.date));
			pst1.setString(2, this.cfgCode);
			pst1.executeUpdate();
		} catch (Exception ex) {
			// The failure is written to the execution detail log under a bracketed business prefix
			// before being wrapped, so callers receive a LogedException whose details are already
			// recorded.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("权证行权历史数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("权证行权历史数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除权证行权历史数据时失败!", ex);
		} finally {
			// Runs on success and on failure, so the statement is closed and the buffer cleared
			// even while the LogedException propagates.
			DbFun.closeStatementFinal(pst1);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * 计算权证行权 手续费
	 * @return
	 * @throws Exception
	 */
	public String calcFee() throws Exception {
		
		// Delegates fee calculation to a fresh OsTradeFee, initialised first, then given this
		// object as model and the current business list. executeFees receives type QZXQ_QZXQ, a
		// filter keeping securities whose C_SEC_VAR_CODE starts with QZXQ, fee code ZQL_JSUF and
		// the inherited portCode. Its return string is passed straight back.
		OsTradeFee osTradeFee = new OsTradeFee();
		osTradeFee.init();
		osTradeFee.setModel(this);
		osTradeFee.setLstBusiness(this.lstBusiness);
		return osTradeFee.executeFees(
				"FEE_CALC_MX", "QZXQ_QZXQ", " AND A11.C_SEC_VAR_CODE LIKE 'QZXQ%'","ZQL_JSUF",portCode);
	}
	
	
	/**
	 * 生成权证行权交易数据
	 * @return
	 */
	public String qzxq_Qzxqtd() throws Exception {
		// Inserts the run date's QZXQ_QZXQ trades into T_D_AC_TRADE_EX. The inner query takes
		// trade rows from buildTradeJoinTradeSumSqlLast and adds a settlement due date, the
		// matched XSHE security and a market value. It keeps only rows of R_D_CLR_PARAM ports on
		// the run date. Logs the row count and returns null.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<>();
		try {
			String whereSql = "";//没有额外的查询条件
			
			sqlbuilder.setFieldToMaps(hmReplace, "QZXQ_QZXQ");
			
			buf.append(sqlbuilder.buildInsSql());

			buf.append(" SELECT ");
			//根据字典字段顺序取出来的字段
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));	

			buf.append(" FROM ( SELECT A.C_DTA_CODE,A.C_TD_TYPE,A.C_PORT_CODE,A.C_SEC_CODE, ");
			// The trade's own investment class wins; the SETTINVEST value only fills a null.
			buf.append(" A.C_DT_TYPE,A.N_TD_AMOUNT,A.D_TRADE,A.N_TD_MONEY,NVL(A.C_DV_INVEST_CLS,SETTINVEST.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			buf.append(" A.C_SH_ACC_CODE,A.C_TD_CHAN_CODE,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			
			 // D_SETT_DUE comes from the database function GETDAY_SEC, given the security code,
			 // the trade date, the SETTDAY settlement days and mode 'W'.
			 buf.append(" GETDAY_SEC(A.C_SEC_CODE, A.D_TRADE,");
             buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, "); 
             

			buf.append(" sec.c_sec_code as C_SEC_CODE_I, sec.C_SEC_VAR_CODE as C_SEC_VAR_CODE_I, ");
			// Quantity times the close price of the trade's own security on the trade date. With
			// no price row, NVL makes the value 0; for example 500 × 2.1 = 1050, but 500 × 0 = 0
			// when the price is missing.
			buf.append(" a.N_TD_AMOUNT * nvl(mkt.n_price_close,0) as N_TD_MONEY_I, ");
			// Settlement mode falls back to 'QSM_XJJS' when c_dv_ai_mod is null. Oracle also turns
			// a blank value trimmed to empty into null, so blank values fall back too.
			buf.append(" nvl(trim(sec.c_dv_ai_mod),'QSM_XJJS') as C_DV_SETT ");
			
			buf.append(" FROM ( ");
			buf.append(this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
			buf.append(" ) A ");
			buf.append(" left join t_p_sv_sec_base sec");
			buf.append(" on A.c_sec_code = SEC.c_sec_code ");
			// The security row must match both the code and C_SEC_CODE_TRG, which is the trade's
			// C_BUSI_TYPE followed by ' SZ', and must be in market XSHE. When nothing matches, the
			// two _I security columns are null.
			buf.append(" and A.C_BUSI_TYPE || ' SZ' = SEC.C_SEC_CODE_TRG ");
			buf.append(" and sec.c_mkt_code = 'XSHE' ");
			buf.append(" left join t_d_mp_sec_mkt mkt ");
			buf.append(" on a.c_sec_code = mkt.c_sec_code ");
			buf.append(" and a.d_trade = mkt.d_mkt ");
			buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			
			// This predicate sits in the outer derived table, so it filters after the left joins;
			// its one placeholder is the run date.
			buf.append(" where a.C_DT_TYPE = 'QZXQ_QZXQ' and ");
			buf.append(" a.c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and a.d_trade = ?) ");
			pst = this.conn.prepareStatement(buf.toString());
			
			int index = 0;	
			// setStatement binds the builder's values starting at the given index and returns the
			// index at which the trade date is then bound.
			index = this.sqlbuilder.setStatement(pst, index);
			//交易日期
			pst.setDate(index++, DbFun.sqlDate(this.date));
			int rowCount = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("权证行权交易").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
			
		} catch (Exception ex) {
			// Same logging shape as the delete path, but with code E006 and this step's label,
			// followed by a wrapped rethrow.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("权证行权交易");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("权证行权交易").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行权证行权交易时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	public String qzxqFee() throws Exception {
		// inBusinessKey is appended as is inside IN (...), so it must already be SQL list text;
		// DbFun.sqlIn turns the single fee code ZQL_JSUF into the second IN list.
		String whereSql = new StringBuilder(" WHERE C_DT_TYPE IN (").append(this.inBusinessKey).append(")")
				.append(" AND C_FEE_CODE IN (").append(DbFun.sqlIn("ZQL_JSUF")).append(") ").toString();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			// Sums rounded fees per port, variety, market, business type, channel, account,
			// configuration and date, then joins each sum to QZXQ trade rows of the run date with
			// the same port, business code, date, channel and account. NVL(..., ' ') lets a null
			// match a null. Each joined row yields one fee row with a new sequence id, linked
			// through C_IDEN_RELA to the trade's C_IDEN. Example: fees 1.234 and 2.345 round to
			// 1.23 + 2.35 = 3.58.
			buf.append("INSERT INTO ").append(TradeQzxqEnum.T_D_AC_TRADE_EX_FEE.name()).append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)")
					.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,")
					.append(" C_FEE_CODE,N_FEE_MONEY,C_IDEN ")
					.append(" FROM ( SELECT FEES.*,B.C_IDEN ")
					.append(" FROM ( ")
					.append(" SELECT SUM(ROUND(NVL(N_FEE, 0), 2)) AS N_FEE_MONEY, ")
					.append(" C_FEE_CODE, ")
					.append(" C_PORT_CODE, ")
					.append(" C_SEC_VAR_CODE, ")
					.append(" C_MKT_CODE, ")
					.append(" C_DT_TYPE, ")
					.append(" C_TD_CHAN_CODE, ")
					.append(" C_SH_ACC_CODE, ")
					.append(" C_CFG_CODE, ")
					.append(" D_DATE ")
					.append(" FROM ").append(TradeFeeEnum.R_D_OS_TRADE_FEE.name())
					.append(whereSql)
					.append(" GROUP BY C_FEE_CODE, ")
					.append(" C_PORT_CODE, ")
					.append(" C_SEC_VAR_CODE, ")
					.append(" C_MKT_CODE, ")
					.append(" C_DT_TYPE, ")
					.append(" C_TD_CHAN_CODE, ")
					.append(" C_SH_ACC_CODE, ")
					.append(" C_CFG_CODE, ")
					.append(" D_DATE ")
					.append(" ) FEES ")
					.append(" JOIN (SELECT C_PORT_CODE, ")
					.append(" C_DT_CODE, ")
					.append(" C_TD_CHAN_CODE, ")
					.append(" C_SH_ACC_CODE, ")
					.append(" D_TRADE, ")
					.append(" C_SEC_CODE, ")
					.append(" C_IDEN ")
					.append(" FROM ").append(TradeQzxqEnum.T_D_AC_TRADE_EX.name()).append(" A ")
					.append(" WHERE C_TD_TYPE = ? ")
					.append(" AND C_DT_CODE IN (").append(this.inBusinessKey).append(") ")
					.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ")
					.append(" AND D_TRADE = ? ) B ")
					.append(" ON B.C_PORT_CODE = FEES.C_PORT_CODE ")
					.append(" AND B.C_DT_CODE = FEES.C_DT_TYPE ")
					.append(" AND B.D_TRADE = FEES.D_DATE ")
					.append(" AND NVL(B.C_TD_CHAN_CODE, ' ') = NVL(FEES.C_TD_CHAN_CODE, ' ') ")
					.append(" AND NVL(B.C_SH_ACC_CODE, ' ') = NVL(FEES.C_SH_ACC_CODE, ' ') ")
					.append(" ) ");
			pst = this.conn.prepareStatement(buf.toString());
			int index = 1;
			// Only two placeholders exist, both in subquery B: C_TD_TYPE, fixed here to 'QZXQ',
			// then the trade date.
			pst.setString(index++, "QZXQ");
			pst.setDate(index++, DbFun.sqlDate(this.date));
			
			int rowCount = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("权证行权交易费用").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("权证行权交易费用");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("权证行权交易费用").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行权证行权交易费用时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	
	/**
	 * Rebuilds the run date's QZXQ trades from R_D_OD_ZDJSMX rows with YWLX '109'. The delete runs
	 * first, then the insert gives every row business type ZQJY_DF plus market, variety and DC
	 * codes from T_P_SV_SEC_BASE. Both statements sit in one try block, so a failed delete skips
	 * the insert.
	 */
	public void doQzxqBusinessPorcess() throws Exception{//权证行权
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		String sql = "";
		SqlAssistant sqlAssist_tradeIvt = null;
		HashMap<String,String> hmReplace = new HashMap<>();
		
		try{
			//先删除以前生成的权证行权数据
			buf.append("DELETE FROM ").append(TradeQzxqEnum.T_D_AC_TRADE_EX.name()).append(" A WHERE");
			buf.append(" A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" AND A.C_TD_TYPE = 'QZXQ' ");
			buf.append(" AND A.C_DATA_IDF = 'Z' ");
			// Only checked rows (N_CHECK_STATE 1) are deleted, and no C_CFG_CODE condition
			// applies. The EXISTS keeps only trades whose code has a T_P_SV_SEC_BASE row outside
			// market HKCG; a trade with no base row at all stays.
			buf.append(" AND A.N_CHECK_STATE = 1 ");
			
			
			buf.append("  AND EXISTS (SELECT 1 FROM T_P_SV_SEC_BASE B WHERE B.C_MKT_CODE <> 'HKCG' AND A.C_SEC_CODE = B.C_SEC_CODE) ");
			
			pst1 = this.conn.prepareStatement(buf.toString());
			pst1.setDate(1,DbFun.sqlDate(this.date));
			pst1.executeUpdate();
			
			
			buf.setLength(0);
			
			sqlAssist_tradeIvt = new SqlAssistant();
			//生成字典字段
			sqlbuilder.setFieldToMaps(hmReplace, "QZXQ");
			//将字典字段连接成SQL
			buf.append(sqlbuilder.buildInsSql());
			
			buf.append(" SELECT ");
			//根据字典字段顺序取出来的字段
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			
			// TRADE columns plus SETTCA.C_CA_CODE, which has no NVL here, so it stays null when
			// the settlement join finds nothing.
			buf.append(" FROM (SELECT TRADE.*,SETTCA.C_CA_CODE FROM ((SELECT A.*, ");
			// The source columns ZQZH and XWH1 are exposed as the account and channel columns.
			buf.append(" A.ZQZH AS C_SH_ACC_CODE,A.XWH1 AS C_TD_CHAN_CODE,'ZQJY_DF' AS C_DT_TYPE ");
			buf.append(" ,BASE.C_MKT_CODE AS C_MKT_CODE,BASE.C_SEC_VAR_CODE AS C_SEC_VAR_CODE,BASE.C_DC_CODE AS C_DC_CODE");
			
			buf.append(" FROM R_D_OD_ZDJSMX A ");
			
			buf.append(" JOIN(SELECT C_SEC_CODE,C_SEC_MKT_CODE,C_MKT_CODE,C_SEC_VAR_CODE,C_DC_CODE,C_DV_QUT_MOD FROM T_P_SV_SEC_BASE ");
			// Only checked securities of the bound market whose listing period includes the run
			// date take part; BETWEEN includes both D_TO_LIST and D_OFF_LIST.
			buf.append(" WHERE N_CHECK_STATE = 1 AND C_MKT_CODE = ? AND ? BETWEEN D_TO_LIST AND D_OFF_LIST ) BASE ");
			// The source code ZQDM2 is matched after appending ' SH'. Because this is an inner
			// join, a source row without such a base security produces no insert.
			buf.append(" ON A.ZQDM2 || ' SH' = BASE.C_SEC_CODE ");
			buf.append(" WHERE YWLX='109') TRADE ");
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(" )) ");
			  
			 
			sql = buf.toString();
			pst = this.conn.prepareStatement(sql);
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// After the builder's values the binds follow text order: the market for C_MKT_CODE =
			// ?, then the run date for the BETWEEN.
			pst.setString(index++, this.mkt);
			pst.setDate(index++, DbFun.sqlDate(this.date));
								
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("权证行权费用").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
		}catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("生成权证行权费用");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("权证行权费用").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("权证行权费用处理时失败!", ex);
		} finally {
			// Closes both statements, the delete's and the insert's, whichever were created.
			DbFun.closeStatementFinal(pst,pst1);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	
	
//==========================期权行权=============================================
	public void doQzxqJsmxBusinessPorcess() throws Exception{
		// deleteOldData first removes this date's QQXQ and QZXQ fee and trade rows for cfgCode.
		// Only then are new trade rows inserted, followed by fee rows.
		deleteOldData();
		doQqxqBusiness();
		doQqxqFeeBusiness();
	}
	
	
	private void doQqxqFeeBusiness() throws Exception {
		//调取aoparam，根据组合参数添加对应的费用数据
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		int rowCount = 0;
		try {
			// Looks up the port parameter CO_M1_SJSGGQQMFXQYJ for the run's ports and date. The
			// loop reads each entry's key as the parameter value and its value as a
			// comma-separated port list, and runs one insert per port.
			IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil
					.getServiceFactory(IAoParamFactory.class);
			IAoParamService aoParamService = (IAoParamService) serviceFactory.getNewInstance();
			HashMap<String, String> hmCostCalcMode = aoParamService.getPortParams("CO_M1_SJSGGQQMFXQYJ", this.getPortCodes(), this.date);
            for(Map.Entry<String, String> kv : hmCostCalcMode.entrySet()){
				for(String port : kv.getValue().split(",")){
									
					// The buffer is rebuilt for every port because the statement text depends on
					// the entry's key.
					buf.setLength(0);
					// Sums rounded fees per R_D_OS_TRADE id and fee code for the port's QQXQ
					// trades. Each sum becomes one fee row linked through ID_D_AC_TD_IVT, the same
					// id doQqxqBusiness writes as C_IDEN of its trade rows.
					buf.append("INSERT INTO ").append(TradeQzxqEnum.T_D_AC_TRADE_EX_FEE.name()).append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)")
							.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,")
							.append(" C_FEE_CODE,N_FEE_MONEY,ID_D_AC_TD_IVT ") 
							.append(" FROM (SELECT ")
							.append(" SUM(ROUND(NVL(N_FEE, 0), 2)) AS N_FEE_MONEY, ")
							.append(" FEES.ID_D_AC_TD_IVT, ")
							.append(" C_FEE_CODE ")
							.append(" FROM ").append(TradeFeeEnum.R_D_OS_TRADE_FEE.name()).append(" FEES ")
							.append(" JOIN ").append(TradeTabEnum.R_D_OS_TRADE.name()).append(" A ")
							.append(" ON FEES.ID_D_AC_TD_IVT = A.ID_D_AC_TD_IVT ")
							.append(" WHERE A.C_TD_TYPE = 'QQXQ' AND A.C_PORT_CODE = ? ");
					// For ports whose parameter value equals VocabularyConsts.ZHEN, fee codes
					// YFL_YJ and YJL_JYJ are left out on QQXQ_XQ rows whose C_DTA_CODE ends in
					// SELL; those rows keep all their other fees.
					if(kv.getKey().equals(VocabularyConsts.ZHEN)){
						buf.append(" AND NOT(FEES.C_FEE_CODE IN('YFL_YJ','YJL_JYJ') AND A.C_DT_TYPE = 'QQXQ_XQ' AND A.C_DTA_CODE LIKE'%SELL') ");
					}
					buf.append(" GROUP BY FEES.ID_D_AC_TD_IVT, C_FEE_CODE ")
							.append(" HAVING SUM(ROUND(N_FEE, 2)) != 0 ")
							.append(" )");
					sql = buf.toString();
					pst = this.conn.prepareStatement(sql);
					pst.setString(1,port);
					int pstCount = pst.executeUpdate();
					rowCount += pstCount;
					// Closed inside the loop because a new statement is prepared for the next
					// port.
					DbFun.closeStatementFinal(pst);
				}	
			}
            // The count summed over all ports goes to runLog, not to the detail success log the
            // other steps use.
            runLog.appendFormartMes("期权行权业务的费用", rowCount);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("期权行权业务的费用");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("期权行权业务的费用").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("期权行权业务的费用执行失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	
	/**
	 * Inserts one T_D_AC_TRADE_EX row per QQXQ trade group of R_D_OS_TRADE, keyed by
	 * ID_D_AC_TD_IVT. The SQL computes settlement amount, direction, fees, market value and data
	 * of the security named in C_BUSI_TYPE.
	 */
	private void doQqxqBusiness() throws Exception {	
		
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		SqlAssistant sqlAssist_tradeIvt = null;
		HashMap<String,String> hmReplace = new HashMap<>();
		
		try{	
			// This IN list of six fee codes is used only for the fee join C built by
			// buildLeftJoinFeeSql.
			String feeCodes = DbFun.sqlIn("ZQL_GHF,ZQL_ZGF,ZQL_JSOF,ZQL_JSUF,ZQL_YHS,YJL_JYJ");
			
			sqlAssist_tradeIvt = new SqlAssistant();
			sqlbuilder.setFieldToMaps(hmReplace, "QQXQ");
			
			buf.append(sqlbuilder.buildInsSql());
	
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT DISTINCT TRADE.ID_D_AC_TD_IVT AS C_IDEN,TRADE.C_TD_TYPE,TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.C_DT_TYPE,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.C_SEC_CODE,TRADE.C_DTA_CODE,TRADE.C_TD_CHAN_CODE,TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_BUSI_TYPE as C_SEC_CODE_I,TRADE.N_TD_AMOUNT_I AS N_TD_AMOUNT_I, ");
			// C_DTA_CODE_I and C_DV_ISSUE_MODE_I are 'PT' and 'SS' when the C_BUSI_TYPE security's
			// variety code starts with GP or JJ. Otherwise, including when there is no BDZQ match,
			// both are a single space.
			buf.append(" CASE WHEN BDZQ.C_SEC_VAR_CODE IS NOT NULL AND BDZQ.C_SEC_VAR_CODE LIKE 'GP%' THEN 'PT' ");
		    buf.append(" WHEN BDZQ.C_SEC_VAR_CODE IS NOT NULL AND BDZQ.C_SEC_VAR_CODE LIKE 'JJ%' ");
		    buf.append("  THEN 'PT' ELSE ' ' END AS C_DTA_CODE_I, ");
			buf.append(" CASE WHEN BDZQ.C_SEC_VAR_CODE IS NOT NULL AND BDZQ.C_SEC_VAR_CODE LIKE 'GP%' THEN 'SS' ");
			buf.append(" WHEN BDZQ.C_SEC_VAR_CODE IS NOT NULL AND BDZQ.C_SEC_VAR_CODE LIKE 'JJ%' ");
			buf.append(" THEN 'SS' ELSE ' ' END AS C_DV_ISSUE_MODE_I,TRADE.D_SETT, ");
			buf.append(" TRADE.D_TRADE,NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS,TRADE.N_TD_AMOUNT,TRADE.N_TD_PRICE, ");
			// N_TD_AMOUNT_I is the group's sum of N_JYFY. When parameter AO_QQ_GGQQXQSYFA is
			// GGQQ_XQSY_XQJ it is multiplied by BASE.N_PRICE_ISSUE, otherwise by the latest close.
			// For example 1000 × 3.5 = 3500; a missing price gives 0.
			buf.append(" CASE WHEN PARA.C_DV_PARAMS_VALUE = 'GGQQ_XQSY_XQJ' THEN NVL(BASE.N_PRICE_ISSUE, 0) * N_TD_AMOUNT_I ");
			buf.append(" ELSE NVL(MKT.N_PRICE_CLOSE, 0) * N_TD_AMOUNT_I END AS N_TD_MONEY_I, ");//根据参数值取行权价值或者证券市值
			// FBD_BUY with QQT_CALL, and either sell code with QQT_PUT, add interest and both
			// settlement amounts to the money; the other two pairs subtract them, and any other
			// pair gives 0. Example: money 10000, interest 50, S 3, T 2 gives 10055 or 9945. The
			// inputs are sums of absolute values from TRADE.
			buf.append(" CASE WHEN TRADE.C_DTA_CODE = 'FBD_BUY' AND NVL(BASE.C_DV_VAR_DUR,' ') = 'QQT_CALL' ");
			buf.append(" THEN TRADE.N_TD_MONEY + TRADE.N_INCOME + TRADE.N_SETT_MONEY_S + TRADE.N_SETT_MONEY_T ");
			buf.append(" WHEN TRADE.C_DTA_CODE = 'FBD_BUY' AND NVL(BASE.C_DV_VAR_DUR,' ') = 'QQT_PUT' ");
			buf.append(" THEN TRADE.N_TD_MONEY - TRADE.N_INCOME - TRADE.N_SETT_MONEY_S - TRADE.N_SETT_MONEY_T ");
			buf.append(" WHEN (TRADE.C_DTA_CODE = 'FBD_SELL' OR TRADE.C_DTA_CODE ='BD_SELL') AND NVL(BASE.C_DV_VAR_DUR,' ') = 'QQT_CALL' ");
			buf.append(" THEN TRADE.N_TD_MONEY - TRADE.N_INCOME - TRADE.N_SETT_MONEY_S - TRADE.N_SETT_MONEY_T ");
			buf.append(" WHEN (TRADE.C_DTA_CODE = 'FBD_SELL' OR TRADE.C_DTA_CODE ='BD_SELL') AND NVL(BASE.C_DV_VAR_DUR,' ') = 'QQT_PUT' ");
			buf.append(" THEN TRADE.N_TD_MONEY + TRADE.N_INCOME + TRADE.N_SETT_MONEY_S + TRADE.N_SETT_MONEY_T ");
			buf.append(" ELSE 0 END as N_SETT_MONEY_DUE,");
			// N_FEES adds five fee columns of C. NVL applies to the total, so it is 0 when no C
			// row matches.
			buf.append(" NVL(C.N_GHF + ");
			buf.append(" C.N_YHS + ");
			buf.append(" C.N_JSOF + ");
			buf.append(" C.N_ZGF + ");
			buf.append(" C.N_JZF,0) ");
			buf.append(" AS N_FEES, ");
			//行权卖出且参数为1（或未设置）时交易佣金为0
			buf.append("  CASE WHEN NVL(PARMAS.C_DV_PARAMS_VALUE, '1') = '1' "
					+ "AND TRADE.C_DT_TYPE = 'QQXQ_XQ' AND TRADE.C_DTA_CODE LIKE'%SELL' "
					+ "THEN 0 "
					+ "ELSE NVL(C.N_JYJ,0) END AS N_JYJ,");
		    buf.append(" NVL(C.N_DKFY,0) AS N_DKFY, ");
			buf.append(" COMM.C_DT_CODE AS C_DT_CODE, ");
			buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");
			buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL, ");
			//行权方向
			buf.append(" CASE WHEN TRADE.C_DTA_CODE = 'FBD_BUY' AND NVL(BASE.C_DV_VAR_DUR,' ') = 'QQT_CALL' ");
			buf.append(" THEN 1 ");
			buf.append(" WHEN TRADE.C_DTA_CODE = 'FBD_BUY' AND NVL(BASE.C_DV_VAR_DUR,' ') = 'QQT_PUT' ");
			buf.append(" THEN -1 ");
			// Sells get a direction only when the CO_M1_SJSGGQQMFXQYJ parameter is '0' or missing;
			// any other value sends them to ELSE 0.
			buf.append(" WHEN (TRADE.C_DTA_CODE = 'FBD_SELL' OR TRADE.C_DTA_CODE ='BD_SELL') AND NVL(BASE.C_DV_VAR_DUR,' ') = 'QQT_CALL' AND NVL(parmas.c_dv_params_value,'0') ='0' ");
			buf.append(" THEN -1  ");
			buf.append(" WHEN (TRADE.C_DTA_CODE = 'FBD_SELL' OR TRADE.C_DTA_CODE ='BD_SELL') AND NVL(BASE.C_DV_VAR_DUR,' ') = 'QQT_PUT' AND NVL(parmas.c_dv_params_value,'0') ='0' ");
			buf.append(" THEN 1  ");
			buf.append(" ELSE 0 END as N_WAY  ");
			// Groups QQXQ rows by id and every descriptive column. Amounts are summed; money,
			// interest and settlement values are summed as absolute values. The sum of N_JYFY is
			// returned as N_TD_AMOUNT_I, and the price is the group maximum.
			buf.append(" FROM (SELECT A1.ID_D_AC_TD_IVT,SUM(N_TD_AMOUNT) AS N_TD_AMOUNT, A1.C_DV_PLAT, SUM(ABS(N_TD_MONEY)) AS N_TD_MONEY,SUM(ABS(N_LX)) AS N_INCOME,SUM(N_JYFY) AS N_TD_AMOUNT_I, ");
			buf.append(" MAX(A1.N_TD_PRICE) as N_TD_PRICE,SUM(ABS(N_SETT_MONEY_S)) AS N_SETT_MONEY_S, ");
			buf.append(" SUM(ABS(N_SETT_MONEY_T)) AS N_SETT_MONEY_T,A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_CODE, ");
			buf.append(" A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE, A1.C_SH_ACC_CODE, ");
			buf.append(" A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,A1.C_PORT_CODE,A1.C_SEC_VAR_CODE, ");
			buf.append(" A1.D_SETT,A1.C_BUSI_TYPE,A1.C_DV_QUT_MOD FROM R_D_OS_TRADE A1 where A1.C_TD_TYPE = 'QQXQ' ");
			buf.append(" GROUP BY A1.C_DA_CODE, A1.D_DATE,A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT,A1.D_TRADE, ");
			buf.append(" A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE, ");
			buf.append(" A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE, ");
			buf.append(" A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN,A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT, ");
			buf.append(" A1.C_DC_CODE_SETT,A1.C_DV_PLAT,A1.C_BUSI_TYPE,A1.C_DV_QUT_MOD) TRADE ");
			buf.append(" left join T_P_SV_SEC_BASE BASE ON TRADE.C_SEC_CODE = BASE.C_SEC_CODE ");
            buf.append(" left join T_P_SV_SEC_BASE BDZQ ON TRADE.C_BUSI_TYPE = BDZQ.C_SEC_CODE ");
            // Gives each security its close on the latest PLAT_BID date on or before the run date,
            // so a day without prices falls back to the last earlier one. It is joined on
            // C_BUSI_TYPE, not on the trade's own code.
            buf.append(" left join (select tt.C_SEC_CODE, tt.N_PRICE_CLOSE from T_D_MP_SEC_MKT tt ");
			buf.append(" join (SELECT A.C_SEC_CODE, max(D_MKT) as D_MKT  FROM T_D_MP_SEC_MKT A ");
			buf.append(" WHERE A.D_MKT <= ? and c_dv_plat = 'PLAT_BID' group by A.C_SEC_CODE) mm on " +
							"tt.c_sec_code = mm.c_sec_code and tt.d_mkt = mm.D_MKT where tt.c_dv_plat = 'PLAT_BID') mkt ");
            buf.append("  ON TRADE.C_BUSI_TYPE = MKT.C_SEC_CODE ");//关联交易中的标的证券
			//先按参数代码过滤参数再关联组合
			buf.append(" left join (select C_PORT_CODE, C_DV_PARAMS_VALUE from v_p_ao_params ");
			buf.append(" WHERE C_DSP_CODE = 'CO_M1_SJSGGQQMFXQYJ') parmas on parmas.c_port_code = TRADE.c_port_code ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("TRADE", "COMM"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinFeeSql("TRADE", "C",feeCodes));	
			buf.append(sqlAssist.buildLeftJoinParamSql("TRADE", "PARA", "AO_QQ_GGQQXQSYFA"));
			buf.append(")");
								
			sql = buf.toString();	
			pst = this.conn.prepareStatement(sql);
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// The first date fills D_MKT <= ? in the price subquery; the second fills a
			// placeholder later in the text, in one of the appended join fragments.
			pst.setDate(index++,DbFun.sqlDate(this.date));
			pst.setDate(index++,DbFun.sqlDate(this.date));
			int rowCount = pst.executeUpdate();
								
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("生成期权行权业务数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		}catch(Exception ex){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("生成期权行权业务数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("生成期权行权业务数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("生成期权行权业务数据执行失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	
	/**
	 * Removes this date's QQXQ and QZXQ rows for cfgCode with C_DATA_IDF 'Z' and R_D_CLR_PARAM
	 * ports, fee rows first. The fee delete finds its rows through C_IDEN_RELA = C_IDEN on the
	 * trade table. If the trades were deleted first, this statement could no longer reach those
	 * fee rows.
	 */
	public void deleteOldData() throws Exception{
		
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		try{
			//先删除以前生成的期权行权、权证行权费用
			buf.append("DELETE FROM ").append(TradeQzxqEnum.T_D_AC_TRADE_EX_FEE.name()).append(" A WHERE EXISTS ( ");
			buf.append(" SELECT * FROM ").append(TradeQzxqEnum.T_D_AC_TRADE_EX.name()).append(" B WHERE ");
			buf.append(" B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND B.D_TRADE = ? AND C_CFG_CODE = ? ");
			buf.append(" AND B.C_TD_TYPE IN('QQXQ','QZXQ') ");
			buf.append(" AND B.C_DATA_IDF = 'Z' ");
			buf.append(" AND A.C_IDEN_RELA = B.C_IDEN )");
			
			pst1 = this.conn.prepareStatement(buf.toString());
			pst1.setDate(1,DbFun.sqlDate(this.date));
			pst1.setString(2, this.cfgCode);
			pst1.executeUpdate();
			
			buf.setLength(0);

			//删除原有交易
			buf.append("DELETE FROM ").append(TradeQzxqEnum.T_D_AC_TRADE_EX.name()).append(" A WHERE A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_TRADE = ? and C_CFG_CODE = ? ");
            buf.append(" AND A.C_TD_TYPE IN('QQXQ','QZXQ') ");
            buf.append(" AND A.C_DATA_IDF = 'Z' ");

            pst = this.conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(this.date));
			pst.setString(2, this.cfgCode);
            pst.executeUpdate();
		} catch (Exception e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
	        InfoPlaceHolder placeHolder = new InfoPlaceHolder();
	        placeHolder.setFunCodeId(FunEnum.assetclear);
	        placeHolder.setAnything("期权行权历史数据 包括交易数据和费用数据");
	        loginBuilder.setBusiItemName("删除期权行权历史数据 包括交易数据和费用数据");
	        loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
	        this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
	        throw new LogedException("删除期权行权历史数据 包括交易数据和费用数据执行失败",e);
		} finally {
			DbFun.closeStatementFinal(pst,pst1);
			StringUtil.clearStringBuffer(buf);
		}
	}	
	
	/**
	 * Same order as doQzxqJsmxBusinessPorcess, delete, then trade insert, then fee insert, but
	 * with the GGTQZXQ field set and the CO_M2_CG_GGT parameter.
	 */
	public void doGgtQzxqBusiness() throws Exception {	
		//先删除历史数据，再生成交易和费用
		deleteOldData();
		doGgtQqxqBusiness();
		doGgtQqxqFeeBusiness();			
	}
	
	private void doGgtQqxqFeeBusiness() throws Exception {
		PreparedStatement pstInsert = null;
		StringBuffer buf = null;
		int rowCount = 0;
		try{
			//调取aoparam
			IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
			IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
			// Each entry pairs a parameter value (key) with the ports that have it (value). One
			// fee insert runs per entry: the key goes to buildGgtFeeSql and the ports are bound as
			// arrays.
			HashMap<String,String> hmCostCalcMode = aoParaService.getPortParams("CO_M2_CG_GGT", this.getPortCodes(),this.date);
			
			// whereSql carries a TABLE(?) placeholder for a port array and is handed to
			// buildGgtFeeSql together with the business-type list.
			String whereSql = new StringBuilder(" AND C_DT_TYPE IN (").append(this.inBusinessKey).append(")")
					.append(" AND C_PORT_CODE IN(SELECT * FROM TABLE(?)) ").toString();
			for(Map.Entry<String, String> kv : hmCostCalcMode.entrySet()){
			// A fresh buffer each pass, since the statement text depends on the entry's key.
			buf = new StringBuffer();
			buf.append(" INSERT INTO T_D_AC_TRADE_EX_FEE( ");
			buf.append(" C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY,C_DC_CODE,N_FEE_MONEY_D) ");
			buf.append(" select Sequ_d_Ac_Trade_Ivt_Fee.Nextval as C_IDEN,ID_D_AC_TD_IVT ,C_FEE_CODE,N_FEE_MONEY,C_DC_CODE,N_FEE_MONEY_D FROM( ");
			TradeIvtFee tradeFee = new TradeIvtFee();
			
			buf.append(tradeFee.buildGgtFeeSql(whereSql, kv.getKey()));
			int index = 1;
			// The outer WHERE keeps rows of this configuration and run date, and discards rows
			// whose two fee amounts are both zero. Its two placeholders are the last two binds.
			pstInsert = this.conn.prepareStatement(buf.append(" ) WHERE C_CFG_CODE = ? and D_TRADE = ? ")
					.append(" AND( N_FEE_MONEY<>0 OR N_FEE_MONEY_D<>0)").toString());//避免插入全0记录
			// The first eleven binds fill, in order, the placeholders in buildGgtFeeSql's text:
			// seven port arrays, the date, a port array, the date, a port array. Any change to
			// that SQL needs the same change in this sequence.
			pstInsert.setArray(index++, this.getPortArray(kv.getValue()));
			pstInsert.setArray(index++, this.getPortArray(kv.getValue()));
			pstInsert.setArray(index++, this.getPortArray(kv.getValue()));
			pstInsert.setArray(index++, this.getPortArray(kv.getValue()));
			pstInsert.setArray(index++, this.getPortArray(kv.getValue()));
			pstInsert.setArray(index++, this.getPortArray(kv.getValue()));
			pstInsert.setArray(index++, this.getPortArray(kv.getValue()));
			pstInsert.setDate(index++, DbFun.sqlDate(this.date));
			pstInsert.setArray(index++, this.getPortArray(kv.getValue()));
			pstInsert.setDate(index++, DbFun.sqlDate(this.date));
			pstInsert.setArray(index++, this.getPortArray(kv.getValue()));
			pstInsert.setString(index++, this.cfgCode);
			pstInsert.setDate(index++, DbFun.sqlDate(this.date));
			// Counts accumulate over all entries and are logged once after the loop.
			rowCount = rowCount + pstInsert.executeUpdate();
			DbFun.closeStatementFinal(pstInsert);
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("港股通期权行权业务的费用").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		}catch(Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("港股通期权行权业务的费用");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("港股通期权行权业务的费用").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("港股通期权行权业务的费用时失败",ex);
		} finally {
			DbFun.closeStatementFinal(pstInsert);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * Inserts one row per grouped R_D_OS_TRADE id of the types in inBusinessKey. N_SETT_MONEY_T is
	 * a grouping key, so it is copied into N_TD_MONEY_I rather than summed, and rows of one id
	 * with different values stay separate groups. N_SETT_MONEY_S is summed into N_SETT_MONEY_DUE.
	 */
	private void doGgtQqxqBusiness() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		SqlAssistant sqlAssist_tradeIvt = null;
		HashMap<String,String> hmReplace = new HashMap<>();
		
		try{
			sqlAssist_tradeIvt = new SqlAssistant();
			sqlbuilder.setFieldToMaps(hmReplace, "GGTQZXQ");
			
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			//根据字典字段顺序取出来的字段
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));	
			buf.append(" FROM ( SELECT DISTINCT TRADE.ID_D_AC_TD_IVT AS C_IDEN,TRADE.C_TD_TYPE, " );
			buf.append(" TRADE.C_DT_TYPE,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,TRADE.C_PORT_CODE, ");
			// A null or blank C_DTA_CODE becomes 'PT'. Investment class takes SETTINVEST first,
			// then the trade's trimmed value, then 'IC_TD'.
			buf.append(" TRADE.C_SEC_CODE,case when TRADE.C_DTA_CODE is null or trim(TRADE.C_DTA_CODE) is null " );
			buf.append(" then 'PT' else TRADE.C_DTA_CODE end as C_DTA_CODE, NVL(SETTINVEST.C_DV_INVEST_CLS,NVL(trim(TRADE.C_DV_INVEST_CLS),'IC_TD'))  AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, TRADE.C_SH_ACC_CODE, TRADE.C_SEC_CODE_OLD as C_SEC_CODE_I, ");
			buf.append(" TRADE.D_SETT AS D_SETT,TRADE.D_TRADE,TRADE.N_TD_AMOUNT, BDZQ.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I,");
			buf.append(" N_SETT_MONEY_T AS N_TD_MONEY_I,TRADE.N_SETT_MONEY_DUE "); 
			buf.append(" FROM (SELECT A1.ID_D_AC_TD_IVT,SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,SUM(N_TD_MONEY) AS N_TD_MONEY,SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_DUE, "); 
			buf.append(" A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SEC_CODE_OLD, ");
			buf.append(" A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,A1.C_PORT_CODE,A1.C_SEC_VAR_CODE, "); 
			buf.append(" A1.D_SETT,A1.C_BUSI_TYPE,A1.C_DV_PLAT,A1.N_SETT_MONEY_T FROM R_D_OS_TRADE A1 ");
			buf.append(" WHERE A1.C_DT_TYPE IN(").append(this.inBusinessKey).append(")");
			buf.append(" GROUP BY A1.C_DA_CODE,A1.D_DATE,A1.C_SEC_CODE_OLD, ");
			buf.append(" A1.C_CFG_CODE, A1.ID_D_AC_TD_IVT,A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE, ");
			buf.append(" A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE, ");
			buf.append(" A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN,A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT, ");
			buf.append(" A1.C_DV_PLAT,A1.C_BUSI_TYPE,A1.N_SETT_MONEY_T) TRADE left join T_P_SV_SEC_BASE BASE ON TRADE.C_SEC_CODE = BASE.C_SEC_CODE ");
			buf.append(" left join T_P_SV_SEC_BASE BDZQ ON TRADE.C_SEC_CODE = BDZQ.C_SEC_CODE ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(")");
			
			sql = buf.toString();
			pst = this.conn.prepareStatement(sql);
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);		
			int rowCount = pst.executeUpdate();
								
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("港股通期权行权业务数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
		}catch(Exception ex){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("港股通期权行权业务数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("港股通期权行权业务数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("港股通期权行权业务数据时失败",ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		
	}
	
	
	/**
	 * 上海黄金交易所清算费用
	 * @throws Exception 
	 */
	public void doHjjysFeeBusiness() throws Exception{
		// Copies summed fees from R_D_OS_TRADE_FEE into T_D_AC_TRADE_EX_FEE, one row per trade id
		// and fee code. ZQL_JYSXF and zero totals are skipped.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		try{
			buf.append(" INSERT INTO T_D_AC_TRADE_EX_FEE ");
			buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)") ;
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,") ;
			buf.append(" C_FEE_CODE,N_FEE_MONEY,ID_D_AC_TD_IVT ");
			buf.append(" FROM (SELECT ")
				.append(" SUM(ROUND(NVL(N_FEE, 0), 2)) AS N_FEE_MONEY, ")
				.append(" ID_D_AC_TD_IVT, ")
				.append(" C_FEE_CODE ")
				.append(" FROM ").append(TradeFeeEnum.R_D_OS_TRADE_FEE.name()).append(" FEES ") 
				.append(" WHERE C_FEE_CODE != 'ZQL_JYSXF' and EXISTS (SELECT '1' ")
				.append(" FROM ").append(TradeTabEnum.R_D_OS_TRADE.name()).append(" A ")
				.append(" WHERE A.C_TD_TYPE = 'XHJY' ) ")
				.append(" GROUP BY ID_D_AC_TD_IVT, C_FEE_CODE ")
				.append(" HAVING SUM(ROUND(N_FEE, 2)) != 0 ")
				.append(" )");
			sql = buf.toString();
			pst = this.conn.prepareStatement(sql);
			int count = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("上海黄金交易所清算费用").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		}catch(Exception ex) {
			// A LogedException is passed on unchanged, without a second log entry.
			if(ex instanceof LogedException){
				throw ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("上海黄金交易所清算费用");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("上海黄金交易所清算费用").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("上海黄金交易所清算费用处理失败!",ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * 上海黄金交易所库存流水业务处理
	 * @return
	 * @throws Exception
	 */
	public String doHjjysBusiness() throws Exception{
		//存流水
		StringBuffer buf = new StringBuffer();
		// Inserts every R_D_OS_TRADE row, with no filter of its own, under the HJJYSKCLS field
		// set; DISTINCT removes identical result rows. The _I columns come from checked SGEX
		// securities whose variety starts with XH, matched on C_SEC_CODE_OLD, and are null without
		// a match. Settlement due is fixed at 0 and the application number at a space. Returns an
		// empty string.
		PreparedStatement pst = null;
		SqlAssistant sqlAssist_tradeIvt = null;
		HashMap<String,String> hmReplace = new HashMap<>();
		try{
			
			sqlAssist_tradeIvt = new SqlAssistant();
			sqlbuilder.setFieldToMaps(hmReplace, "HJJYSKCLS");
			
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			//根据字典字段顺序取出来的字段
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));		
			buf.append(" FROM ( SELECT DISTINCT B.ID_D_AC_TD_IVT C_IDEN, ") ;
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
				// D_SETT comes from the database function GETDAY_MKT, given the market, trade
				// date, SETTDAY days and mode 'W'.
				buf.append(" GETDAY_MKT(B.C_MKT_CODE, B.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
			buf.append(" 0 N_SETT_MONEY_DUE, ");
			buf.append(" B.C_PORT_CODE, B.C_SEC_CODE, B.C_SEC_MKT_CODE,B.C_SEC_CODE_OLD, ");
			buf.append(" B.C_DT_TYPE, B.C_SEC_VAR_CODE, B.C_DC_CODE, B.C_MKT_CODE, ");
			buf.append(" B.C_DTA_CODE, B.C_DV_ISSUE_MODE, B.C_TD_CHAN_CODE, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, B.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, B.C_SH_ACC_CODE, B.D_TRADE, ");
			buf.append(" B.N_TD_AMOUNT, B.N_TD_PRICE, B.N_TD_MONEY, ");
			buf.append(" B.C_TD_NO, ' ' AS C_APP_NO, B.C_TD_TYPE,SEC.C_SEC_CODE C_SEC_CODE_I,");
			buf.append("SEC.C_SEC_VAR_CODE C_SEC_VAR_CODE_I,SEC.C_MKT_CODE C_MKT_CODE_I,SEC.C_DC_CODE C_DC_CODE_I");
			buf.append(" FROM ( ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ) B ");
			buf.append(" LEFT JOIN (SELECT * FROM T_P_SV_SEC_BASE WHERE c_mkt_code = 'SGEX' AND c_sec_var_code like 'XH%' AND N_CHECK_STATE = 1) SEC ");
			buf.append(" ON SEC.C_SEC_CODE = B.C_SEC_CODE_OLD ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("B", "SETTDAY"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("B", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("B", "SETTINVEST"));
			buf.append(" ) ");
            pst = this.conn.prepareStatement(buf.toString());
            int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			int count = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("上海黄金交易所库存流水业务处理").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		}catch(Exception ex) {
			if(ex instanceof LogedException){
				throw ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("上海黄金交易所库存流水业务处理");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("上海黄金交易所库存流水业务处理").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("上海黄金交易所库存流水业务处理失败!",ex);
		}finally{
			 StringUtil.clearStringBuffer(buf);
			 DbFun.closeStatementFinal(pst);
		}
		return "";
	}
	
	/**
	 * Removes this date's XHJY rows for cfgCode with C_DATA_IDF 'Z', fee rows first because they
	 * are found through their link to trade rows. Only the trade delete's count is logged as
	 * success.
	 */
	public String deleteHjjys() throws Exception {
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		try{
			//删除历史费用 跟交易有联系
			buf.append("DELETE FROM ").append(TradeQzxqEnum.T_D_AC_TRADE_EX_FEE.name()).append(" A WHERE EXISTS ( ");
			buf.append(" SELECT * FROM ").append(TradeQzxqEnum.T_D_AC_TRADE_EX.name()).append(" B WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND D_TRADE = ? AND C_CFG_CODE = ? ");
			buf.append(" AND C_TD_TYPE = 'XHJY' ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			//排除CNSS
			buf.append(" AND C_TD_TYPE <> 'CNSS' ");
			buf.append(" AND A.C_IDEN_RELA = C_IDEN )");
			pst1 = this.conn.prepareStatement(buf.toString());
			pst1.setDate(1, DbFun.sqlDate(this.date));
			pst1.setString(2, this.cfgCode);
			pst1.executeUpdate();
			
			buf.setLength(0);
			//删除历史交易
			buf.append("DELETE FROM ").append(TradeQzxqEnum.T_D_AC_TRADE_EX.name()).append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND D_TRADE = ? AND C_CFG_CODE = ? ");
			buf.append(" AND C_TD_TYPE = 'XHJY' ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND C_TD_TYPE <> 'CNSS' ");
			pst2= this.conn.prepareStatement(buf.toString());
			pst2.setDate(1, DbFun.sqlDate(this.date));
			pst2.setString(2, this.cfgCode);
			int count = pst2.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("删除历史数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		}catch(Exception ex){
			if(ex instanceof LogedException){
				throw ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("删除历史数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("删除历史数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除历史数据处理失败!",ex);
		}finally{
			DbFun.closeStatementFinal(pst1,pst2);
			StringUtil.clearStringBuffer(buf);
		}return null;
	}

	
	/**
	 * 深港通供股配股业务，生成流水
	 * @throws Exception
	 */
	
	public void doSgtQzxqBusiness() throws Exception {
		// Same cleanup as the other composite methods, then the SgtQzxq trade insert; no fee step
		// follows.
		deleteOldData();
		doSgtQqxqBusiness();
	}
	
	/**
	 * 深港通权证行权（供股、配股）
	 * @throws Exception 
	 */
	private void doSgtQqxqBusiness() throws Exception {
		// Uses each T_D_MP_SEC_EQU row with C_DS_CODE 'ZQSP_QZSP' to pair a QZXQ_QZXQ_RGJK trade
		// on C_SEC_CODE with a QZXQ_QZXQ_RGGF trade on C_SEC_CODE_TAG in the same market. One row
		// is inserted per pair, with the second trade's code, class, issue mode and amount as the
		// _I columns.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		SqlAssistant sqlAssist_tradeIvt = null;
		HashMap<String,String> hmReplace = new HashMap<>();
		
		try{
			
			sqlAssist_tradeIvt = new SqlAssistant();
			sqlbuilder.setFieldToMaps(hmReplace, "SgtQzxq");
						
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			//根据字典字段顺序取出来的字段
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));		
			buf.append(" FROM ( SELECT ");
			buf.append(" A.*,nvl(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			//通过权益信息关联出认购缴款和对应的认购股份
			buf.append(" SELECT b1.ID_D_OS_TRADE,b1.C_PORT_CODE,b1.C_CFG_CODE,b1.D_DATE,b1.D_TRADE,b1.C_DT_TYPE,b1.C_SH_ACC_CODE,b1.C_SEC_MKT_CODE,b1.C_SEC_CODE,b1.C_DC_CODE,");
			buf.append(" b1.C_SEC_CODE_OLD,b1.C_MKT_CODE,b1.C_TD_TYPE,b1.C_TD_CHAN_CODE,b1.N_TD_AMOUNT,b1.N_TD_PRICE,b1.N_TD_MONEY,b1.C_APP_NO,b1.C_SEC_VAR_CODE,");
			buf.append(" b1.C_DTA_CODE,b1.C_DV_ISSUE_MODE,b1.C_DV_INVEST_CLS,b1.C_AUX_SIGN,b1.D_SETT,b1.N_SETT_MONEY_T,b1.C_DC_CODE_SETT,b1.N_SETT_MONEY_S,b1.N_RATE,");
			buf.append(" b1.C_TD_NO,b1.N_JYFY,b1.N_YJ,b1.N_LX,b1.C_PATH,b1.C_DV_QUT_MOD,b1.C_DV_PLAT,b1.C_DA_CODE,b1.C_DV_TYPE_SUB,b1.D_SETT_FACT,b1.ID_D_AC_TD_IVT,b1.C_BUSI_TYPE,");
			buf.append(" b1.N_YHS,b1.N_GHF,b1.N_JSOF,b1.N_JSUF,b1.N_FXJ,b1.N_ZGF,b1.N_QTF,b1.N_DC_RATE,b1.N_JYJ,b1.C_OPEN_ACC_NO,b1.C_OPEN_ACC_NAME,b1.C_OPEN_ADDR,b1.C_PAY_NUMBER,");
			buf.append(" b1.C_PAY_USAGE,b1.C_DESC,b1.C_FILES,b1.N_SBCB,b1.N_SBGZZZ,b1.N_INCOME,b1.C_DATA_STATE,b1.C_SETT_MODE,b1.C_DV_RTA,b1.C_TD_CJ_NO,b1.C_OPEN_ACC_NO_I,");
			buf.append(" b1.C_OPEN_ACC_NAME_I,b1.C_OPEN_ADDR_I,b1.C_OPEN_BANK_CODE_I,b1.C_OPEN_BANK_CODE,b1.N_ORDER,b1.N_PAWN_MONEY,");
			buf.append("  B2.C_SEC_CODE AS C_SEC_CODE_I,B2.C_DV_INVEST_CLS AS C_DV_INVEST_CLS_I,");
			buf.append(" ' ' C_DT_CODE_I,B2.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE_I,B2.N_TD_AMOUNT AS N_TD_AMOUNT_I, ");//配股数量
			// Paired amount times the close price, rounded to 2 places, or 0 when there is no
			// price; for example 1500 × 2.345 = 3517.5. A price exists only when the second
			// trade's date equals the run date.
			buf.append("  nvl(round(B2.N_TD_AMOUNT*C.N_PRICE_CLOSE,2),0) as N_TD_MONEY_I");
			buf.append(" FROM ");
			buf.append(" t_d_mp_sec_equ EQU ");
			buf.append(" LEFT JOIN R_D_OS_TRADE B1 ");
			buf.append(" on EQU.C_SEC_CODE = B1.C_SEC_CODE ");
			buf.append(" AND EQU.C_MKT_CODE = B1.C_MKT_CODE ");
			buf.append(" LEFT JOIN R_D_OS_TRADE B2 ");
			buf.append(" on EQU.C_SEC_CODE_TAG = B2.C_SEC_CODE ");
			buf.append(" AND EQU.C_MKT_CODE = B2.C_MKT_CODE ");
			buf.append(" LEFT JOIN (SELECT * FROM T_D_MP_SEC_MKT WHERE D_MKT = ? AND C_MKT_CLS ='IN' AND N_CHECK_STATE =1 ) C ");
			buf.append(" ON B2.C_SEC_CODE = C.C_SEC_CODE AND C.D_MKT = B2.D_TRADE AND B2.C_DV_PLAT = C.C_DV_PLAT ");
			// This WHERE tests columns of B1 and B2, so EQU rows missing either trade are dropped
			// despite the LEFT JOINs.
			buf.append(" WHERE EQU.C_DS_CODE = 'ZQSP_QZSP' AND b1.C_DT_TYPE = 'QZXQ_QZXQ_RGJK' AND b2.C_DT_TYPE = 'QZXQ_QZXQ_RGGF'");
			buf.append(" ) A ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(")");
			
			sql = buf.toString();
			pst = this.conn.prepareStatement(sql);
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// The only bind after the builder's values is the run date, for D_MKT = ? in the price
			// subquery.
			pst.setDate(index++, DbFun.sqlDate(this.date));
			int rowCount = pst.executeUpdate();
								
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("深港通权证行权（供股、配股）").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
		}catch(Exception ex){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深港通权证行权（供股、配股）");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("深港通权证行权（供股、配股）").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("港深港通权证行权（供股、配股）时失败",ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	
	/**
	 * Inserts QQXQ_XQ trade groups from R_D_OS_TRADE for R_D_CLR_PARAM ports under the GZQQ_QQXQ
	 * field set. D_SETT comes from GETDAY_MKT, and delivery fields are set for QQ_QH_SP. Returns
	 * null after logging the count.
	 */
	public String doGzqqXqProcess() throws Exception { //股指期权交易明细
		// 生成行权的明细
		StringBuffer buf = null;
		PreparedStatement pst = null;
		String sql = "";
		int count = 0;
		HashMap<String,String> hmReplace = new HashMap<>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "GZQQ_QQXQ");
			buf = new StringBuffer();
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
			buf.append(" TRADE.C_PORT_CODE, TRADE.D_TRADE, ");
			buf.append(" TRADE.C_DT_TYPE, TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.N_TD_AMOUNT,"); 
			buf.append(" TRADE.C_DTA_CODE,");
		    buf.append(" TRADE.N_TD_MONEY, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" TRADE.N_SETT_MONEY_T AS N_SETT_MONEY_DUE,TRADE.C_TD_NO,");
			//实物交割的商品期货期权取交割证券，否则按现金交割
			buf.append(" CASE WHEN TRADE.C_SEC_VAR_CODE = 'QQ_QH_SP' THEN 'DM_GOODS' ELSE 'DM_CASH' END AS C_DV_SETT,");
			buf.append(" CASE WHEN TRADE.C_SEC_VAR_CODE = 'QQ_QH_SP' THEN TRADE.C_DC_CODE_SETT ELSE NULL END AS C_SEC_CODE_I,");
			buf.append(" CASE WHEN TRADE.C_SEC_VAR_CODE = 'QQ_QH_SP' THEN TRADE.N_TD_AMOUNT ELSE NULL END AS N_TD_AMOUNT_I,");
			// N_AMOUNT_HD and N_PRICE_ISSUE are the group maximums of N_SETT_MONEY_S and N_TD_PRICE.
			// Example: 2 × 10 × 3000 = 60000. Only QQ_QH_SP gets delivery fields; the others are
			// set to cash with null underlying values.
			buf.append(" CASE WHEN TRADE.C_SEC_VAR_CODE = 'QQ_QH_SP' THEN TRADE.N_TD_AMOUNT * TRADE.N_AMOUNT_HD * TRADE.N_PRICE_ISSUE ELSE NULL END AS N_TD_MONEY_I,");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS ");
			buf.append(" FROM  ( ");
			buf.append(" SELECT ID_D_AC_TD_IVT, C_PORT_CODE, ");
			buf.append(" D_TRADE, C_DT_TYPE, D_DATE, C_CFG_CODE, C_SH_ACC_CODE, ");
			buf.append(" C_SEC_MKT_CODE, C_SEC_CODE, C_DC_CODE, ");
			buf.append(" C_MKT_CODE, C_TD_TYPE,C_TD_CHAN_CODE, C_DV_ISSUE_MODE, C_AUX_SIGN, ");
			buf.append(" C_SEC_VAR_CODE, C_DTA_CODE,C_DV_INVEST_CLS,C_DC_CODE_SETT,");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT, ");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY, ");
			buf.append(" SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T,");
			buf.append(" MAX(N_SETT_MONEY_S) AS N_AMOUNT_HD,");
			buf.append(" MAX(N_TD_PRICE) AS N_PRICE_ISSUE,");
			buf.append(" MAX(C_TD_NO) C_TD_NO FROM R_D_OS_TRADE where C_DT_TYPE ='QQXQ_XQ'");
			buf.append(" GROUP BY ID_D_AC_TD_IVT, C_PORT_CODE, D_TRADE, ");
			buf.append(" C_DT_TYPE, D_DATE, C_CFG_CODE, C_SH_ACC_CODE, ");
			buf.append(" C_SEC_MKT_CODE, C_SEC_CODE, C_DC_CODE, ");
			buf.append(" C_MKT_CODE, C_TD_TYPE,C_TD_CHAN_CODE, C_DV_ISSUE_MODE, ");
			buf.append(" C_SEC_VAR_CODE, C_DTA_CODE,C_AUX_SIGN,C_DC_CODE_SETT,");
			buf.append(" C_DV_INVEST_CLS");
			buf.append(" ) TRADE ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			// This WHERE follows the joins and applies to the grouped TRADE rows, so ports are
			// filtered after grouping.
			buf.append(" WHERE TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
			buf.append(" ) ");
					
			sql = buf.toString();
			pst = this.conn.prepareStatement(sql);
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			count += pst.executeUpdate();
			DbFun.closeStatementFinal(pst);
								
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("股指期权成交明细").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
			
		} catch (Exception e) {
			if (e instanceof LogedException) {
				throw (LogedException)e;
			}
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("股指期权成交明细");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName() + "]").append("股指期权成交明细").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("股指期权成交明细执行失败", e);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	/**
	 * 
	 * 股指期权行权手续费
	 * @return
	 * @throws Exception
	 */
	
	public String doGzqqSxf() throws Exception {
		// 按行权交易的交易费用生成手续费数据
		StringBuffer buf = new StringBuffer();
		// Writes one ZQL_JYSXF fee row per trade id: the sum of its QQXQ_XQ rows' rounded N_JYFY,
		// linked by C_IDEN_RELA, with zero totals skipped. Example: 0.125 and 4.004 round to 0.13
		// + 4.00 = 4.13.
		PreparedStatement pst = null;
		String sql = "";
		try {
			buf.append(" INSERT INTO T_D_AC_TRADE_EX_FEE ");
			buf.append(" (C_IDEN, C_FEE_CODE, N_FEE_MONEY, C_IDEN_RELA) ");
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN, ");
			buf.append(" 'ZQL_JYSXF' AS C_FEE_CODE, N_FEE_MONEY, ID_D_AC_TD_IVT ");
			buf.append(" FROM (SELECT SUM(ROUND(NVL(N_JYFY, 0), 2)) AS N_FEE_MONEY, ");
			buf.append(" ID_D_AC_TD_IVT FROM R_D_OS_TRADE FEES ");
			// This EXISTS is not tied to FEES. It only checks that some QQXQ_XQ row with C_DA_CODE
			// starting QQ has a matching R_D_OS_TRADE_SUM row; if one does, all QQXQ_XQ rows are
			// summed, otherwise none are.
			buf.append(" WHERE EXISTS (SELECT '1' ");
			buf.append(" FROM R_D_OS_TRADE A, R_D_OS_TRADE_SUM B ");
			buf.append(" WHERE A.C_DT_TYPE IN ('QQXQ_XQ') ");
			buf.append(" AND A.C_DA_CODE LIKE 'QQ%' AND A.ID_D_OS_TRADE = B.ID_D_OS_TRADE)");
			buf.append(" AND FEES.C_DT_TYPE = 'QQXQ_XQ'");
			buf.append(" GROUP BY ID_D_AC_TD_IVT HAVING SUM(ROUND(N_JYFY, 2)) != 0) "); //非零的费用
			sql = buf.toString();
			pst = this.conn.prepareStatement(sql);
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("股指期权行权手续费").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("股指期权行权手续费");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("股指期权行权手续费").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("股指期权行权手续费执行失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
}
