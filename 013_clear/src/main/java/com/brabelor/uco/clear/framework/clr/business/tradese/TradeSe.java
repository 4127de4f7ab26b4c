/*
 * Turns the day's security-conversion records in the staging trade table R_D_OS_TRADE into rows of
 * T_D_AC_TRADE_SE, sometimes joining interface tables, and writes the fees tied to those rows into
 * T_D_AC_TRADE_SE_FEE. Most business methods build one INSERT ... SELECT: the shared SqlBuilder
 * supplies the column list and select expressions, and a hand-written query follows them. Each
 * then binds the builder's placeholders followed by its own date, configuration and market values,
 * runs the statement on the inherited connection and writes a success or error entry to the
 * execution log. Dispatch methods such as ZTG, JJZHProcess and ZSSProcess pick a variant by
 * cfgCode. Fee methods join back to rows already inserted, so each runs after its data step. init
 * must run before any of them, and Delete clears earlier checked conversion rows and their fees
 * for the same date and configuration.
 */
package com.brabelor.uco.clear.framework.clr.business.tradese;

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
import com.brabelor.uco.clear.framework.clr.business.tradese.config.TradeSeEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;
import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;
import com.brabelor.framework.api.util.YssD;
import java.sql.ResultSet;
import com.brabelor.framework.api.util.YssFun;

/**
 * Everything below relies on state inherited from BaseClrProcess: conn for all statements, date as
 * the business date, cfgCode as the configuration code, mkt as the market, inBusinessKey as a
 * ready-made IN list, plus runLog and getLogWraper for logging. No method here commits, rolls back
 * or closes conn, so any transaction handling happens outside this class.
 */
public class TradeSe extends BaseClrProcess {
	/**
	 * Bound in init to the T_D_AC_TRADE_SE layout and null until then. Each data method loads a
	 * named field mapping into a fresh hmReplace with setFieldToMaps and hands that map to
	 * buildFieldAsSql. The mapping name passed there is what differs between the SELECT lists of
	 * the methods.
	 */
	private SqlBuilder sqlbuilder = null;
	/**
	 * Supplies the LEFT JOIN fragments appended after each trade subquery: buildLeftJoinSettCaSql
	 * (read as alias.C_CA_CODE), buildLeftJoinSettDaysSql (alias.N_SETT_DAYS) and
	 * buildLeftJoinSettInvestClsSql (alias.C_DV_INVEST_CLS). The first argument is the alias the
	 * join attaches to, the second the alias the join gets. Several methods build a local instance
	 * of the same class and use it the same way.
	 */
	private SqlAssistant sqlAssist = null;
	/**
	 * A different class with the same simple name, hence the full package. It supplies grouped
	 * subqueries over the staging table: buildTradeGroupBySql and buildTradeJoinTradeSumSqlLast
	 * take a ready WHERE clause (the latter's clauses use alias A1), and buildGroupByGroupFieldSql
	 * returns a column list that doFispZqzhBusiness and doFispJjzhBusiness put in both SELECT and
	 * GROUP BY.
	 */
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

	@Override
	public void init() throws Exception {
		// Creates the three helpers on every call; every other method dereferences them, so this
		// has to run before any business method. The builder also receives this process object
		// along with the target table enum.
		sqlbuilder = new SqlBuilder(TradeSeEnum.T_D_AC_TRADE_SE, this);
		sqlAssist = new SqlAssistant();
		sqlAssist_trade = new com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant();
	}
	
		/**
		 * Removes what an earlier run stored for the same cfgCode and date, so the conversion
		 * methods can insert again without duplicates. Only rows with data flag 'Z', type 'ZQZH',
		 * check state 1 and a port listed in R_D_CLR_PARAM are touched. The fee table is cleared
		 * first because its DELETE finds fees through an EXISTS on the parent rows; removing the
		 * parents first would leave those fees unmatched and still in place.
		 */
		public String Delete() throws Exception {
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		try {
			//删除交易历史数据
			buf.append("DELETE FROM ");
			// Fee rows are selected through C_IDEN_RELA pointing at the C_IDEN of a parent row in
			// the builder's table, so the date, configuration and status filters apply to the
			// parent, not to the fee.
			buf.append(TradeSeEnum.T_D_AC_TRADE_SE_FEE.name());
			buf.append(" A WHERE EXISTS( ");
			buf.append(" SELECT * FROM ");
			buf.append(sqlbuilder.getTabName());
			buf.append(" A1 WHERE ");
			buf.append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A1.C_CFG_CODE = ? ");
			buf.append(" AND A1.D_DATE = ? ");// 交易日
			buf.append(" AND A1.C_DATA_IDF = 'Z' ");
			buf.append(" AND A1.C_TD_TYPE = 'ZQZH' ");// 证券转换
			buf.append(" AND A1.N_CHECK_STATE = 1 ");// 审核
			buf.append(" AND A1.C_IDEN = A.C_IDEN_RELA ) ");
			pst1 = conn.prepareStatement(buf.toString());
			// Counting continues from whatever setStatement returns, so cfgCode and the date land
			// on the first two '?' after any the builder binds; the two set calls must stay in the
			// order their '?' appear in the text.
			int index = 0;
			index = sqlbuilder.setStatement(pst1, index);
			pst1.setString(index++, cfgCode);
			pst1.setDate(index++, DbFun.sqlDate(date));
			pst1.executeUpdate();
			// Empties the buffer so the second statement starts from nothing; the first statement
			// is already prepared and keeps its own SQL.
			buf.setLength(0);
			// Same filter as the subquery above, now deleting the parent rows themselves; running
			// it second keeps the fee deletion able to find its targets.
			buf.append("DELETE FROM ");
			buf.append(sqlbuilder.getTabName());
			buf.append(" A1 WHERE ");
			buf.append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A1.C_CFG_CODE = ? ");
			buf.append(" AND A1.D_DATE = ? ");
			buf.append(" AND A1.C_DATA_IDF = 'Z' ");
			buf.append(" AND A1.N_CHECK_STATE = 1 ");//审核状态
			buf.append(" AND A1.C_TD_TYPE = 'ZQZH' ");//证券转换
			pst2 = conn.prepareStatement(buf.toString());
			// A separate counter for the second statement, bound the same way as the first.
			int index1 = 0;
			index1 = sqlbuilder.setStatement(pst2, index1);
			pst2.setString(index1++, cfgCode);
			pst2.setDate(index1++, DbFun.sqlDate(date));
			pst2.executeUpdate();
		} catch (Exception ex) {
			// A failure in either delete is written to the execution detail table with code E005
			// and then rethrown as LogedException wrapping the cause, so it reaches the caller
			// after being recorded.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("证券转换业务历史数据");
			loginBuilder.setBusiItemName("证券转换业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,ClearActivator.class,ex);
			// 输出日志到表
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("删除证券转换业务历史数据失败!", ex);
		} finally {
			// Runs on success and failure alike, closing both statements and clearing the buffer;
			// pst2 is still null here when the first delete failed.
			DbFun.closeStatementFinal(pst1,pst2);
			StringUtil.clearStringBuffer(buf);
		}
		// Returns null; the work of this method is the two deletions.
		return null;
	}
		
		/**
		 * Inserts the market's conversion trades (business types in inBusinessKey) for the
		 * business date, enriched with the old security's valuation price, the new security's
		 * close and the old security's base data, then writes their fees through doGgtFeeBusiness.
		 * Data and fee counts are logged separately.
		 */
		public String doGgtBusiness() throws Exception {
			StringBuffer buf =new StringBuffer();
			PreparedStatement pst = null;
			String sql = "";
			SqlAssistant sqlAssist_tradeIvt = null;
			// Filled by setFieldToMaps with the 'GGT_ZQZH' mapping and read by buildFieldAsSql to
			// form the SELECT list over the subquery's columns.
			HashMap<String, String> hmReplace=new HashMap<String, String>();//查询字段，值为查询表的字段
			try {
				sqlAssist_tradeIvt = new SqlAssistant();
				sqlbuilder.setFieldToMaps(hmReplace,"GGT_ZQZH");
				buf.append(sqlbuilder.buildInsSql());
				buf.append(" SELECT ");
				buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
				// The outer layer adds the settlement asset code, a single space when SETTCA has
				// no row, and C_INVEST_CLS, which prefers the class configured through SETTINVEST
				// over the trade's own.
				buf.append(" FROM (SELECT TRADE.*,nvl(SETTCA.C_CA_CODE,' ') as C_CA_CODE, ");
				buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
				buf.append(" FROM (SELECT A.*, ");
				// Columns with the _I suffix describe the old security C_SEC_CODE_OLD from
				// T_P_SV_SEC_BASE, while the trade's own columns stay on C_SEC_CODE.
				buf.append(" B.N_VA_PRICE,SEC.C_DC_CODE AS C_DC_CODE_I,SEC.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
				// With settlement days configured, the due date is GETDAY_MKT over the trade's
				// market, trade date and those days with the 'W' option; with no SETTDAY row NVL2
				// falls back to the trade's own D_SETT. Example: N_SETT_DAYS null gives D_SETT_DUE
				// equal to A.D_SETT.
				buf.append(" NVL2(SETTDAY.N_SETT_DAYS,GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, SETTDAY.N_SETT_DAYS, 'W'),A.D_SETT) AS D_SETT_DUE,");
				buf.append(" SEC.C_MKT_CODE AS C_MKT_CODE_I,C.N_PRICE_CLOSE ");
				buf.append(" FROM R_D_OS_TRADE A ");
				// Checked valuation prices of type 'P' for cleared ports, matched on the old
				// security code, the trade date as valuation date, port, investment class and
				// issue mode; a trade missing any of these matches gets a null N_VA_PRICE.
				buf.append(" LEFT JOIN (SELECT * FROM T_D_AI_VAL_PR WHERE C_PR_TYPE='P' AND N_CHECK_STATE = 1 ");
				buf.append(" AND C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ) B ");
				buf.append(" ON B.C_VAL_PR_CODE = A.C_SEC_CODE_OLD AND B.D_VAL_ACCT = A.D_TRADE ");
				buf.append(" AND A.C_DV_INVEST_CLS= B.C_DV_INVEST_CLS AND A.C_PORT_CODE = B.C_PORT_CODE ");
				buf.append(" AND A.C_DV_ISSUE_MODE = B.C_DV_ISSUE_MODE ");
				// Checked 'IN' closes for the business date (first '?'), matched on the new
				// security and the trading platform; with C.D_MKT = A.D_TRADE also required, only
				// trades dated on the business date can find a price.
				buf.append(" LEFT JOIN (SELECT * FROM T_D_MP_SEC_MKT WHERE D_MKT = ? AND C_MKT_CLS ='IN' AND N_CHECK_STATE =1 ) C ");
				buf.append(" ON A.C_SEC_CODE = C.C_SEC_CODE AND C.D_MKT = A.D_TRADE AND A.C_DV_PLAT = C.C_DV_PLAT ");
				buf.append(" LEFT JOIN T_P_SV_SEC_BASE SEC ON A.C_SEC_CODE_OLD = SEC.C_SEC_CODE ");
				// Restricts the staging rows to cleared ports, the configuration (second '?'), the
				// trade date (third '?'), the business types in inBusinessKey and the market
				// (fourth '?').
				buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
				buf.append(" AND A.C_CFG_CODE = ? ");
				buf.append(" AND A.D_TRADE = ? ");//交易日期                
				// inBusinessKey is pasted in as SQL text, not bound, so it must already be a
				// comma-separated list of quoted literals; an empty value leaves nothing inside
				// the parentheses.
				buf.append(" AND A.C_DT_TYPE IN(").append(inBusinessKey).append(")");
				buf.append(" AND A.C_MKT_CODE = ? ");//交易市场
				buf.append(" ) TRADE ");
				// These joins attach to the TRADE alias after the subquery closes, so they see the
				// enriched trade columns rather than raw staging rows.
				buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
				buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
				buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE","SETTINVEST"));//投资类别
				buf.append(" ) ");
				sql = buf.toString();
				pst = conn.prepareStatement(sql);
				// Parameter counting starts at 1 and continues from the value setStatement
				// returns.
				int index1 = 1;
				index1 = sqlbuilder.setStatement(pst, index1);
				// Binding follows the '?' order in the text: price date for C, cfgCode, trade
				// date, then market; reordering the joins or filters above means reordering these
				// calls.
				pst.setDate(index1++, DbFun.sqlDate(date));
				pst.setString(index1++, cfgCode);
				pst.setDate(index1++, DbFun.sqlDate(date));
				pst.setString(index1++, mkt);
				int rowCount = pst.executeUpdate();
				// 记录日志
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder().append("[")
						.append(getBusPrefixName()).append("]")
						.append("港股通证券转换业务").toString());
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(
						rowCount, loginBuilder);
				
				
				
				//港股通的费用信息
				 doGgtFeeBusiness();
				// Reached only after the fee step returns, so the run-log line with the data row
				// count appears only when both inserts succeeded.
				runLog.appendFormartMes("港股通证券转换业务", rowCount);
			} catch (Exception ex) {
				// This catch does not pass an incoming LogedException through, so a failure inside
				// doGgtFeeBusiness is logged there and then logged and wrapped again here.
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("港股通证券转换业务");
				loginBuilder.setBusiItemName(new StringBuilder().append("[")
						.append(getBusPrefixName()).append("]")
						.append("港股通证券转换业务").toString());
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
						ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(
						loginBuilder);
				throw new LogedException("港股通证券转换业务时失败", ex);
			} finally {
				DbFun.closeStatementFinal(pst);
				StringUtil.clearStringBuffer(buf);
			}
			return null;
		 }

		 /**
		  * 处理港股通 的费用信息
		  * 
		  */
		private void doGgtFeeBusiness() throws Exception{
			// Prepared once per parameter entry and closed at the end of each pass; the finally
			// block closes the last one again if the loop stops midway, which JDBC treats as a
			// no-op for a closed statement.
			PreparedStatement pstInsert = null;//插入费用信息的pst
			StringBuffer buf = null;//insert 语句
			// Totals the inserted fee rows over every parameter entry; this total is what the
			// success log receives.
			int rowCount = 0;
			try{
				//获取费用计算方式配置参数
				   IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
			       IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
			       HashMap<String, String> hmCostCalcMode = aoParaService.getPortParams("CO_M2_CG_GGT", getPortCodes(), date);  
				   // Shared tail for the fee query: the business types from inBusinessKey and a
				   // port filter read from a bound array through TABLE(?), so each parameter entry
				   // limits the fees to its own ports.
				   String whereSql = new StringBuilder(" AND C_DT_TYPE IN (")
					   						.append(inBusinessKey).append(") AND C_PORT_CODE IN(SELECT * FROM TABLE(?)) ").toString();  
				   // One INSERT per map entry: the entry key selects how buildGgtFeeSql computes
				   // the fee, and the entry value supplies the ports it applies to.
				   for(Map.Entry<String, String> kv:hmCostCalcMode.entrySet()){
					   // A fresh buffer per entry; the finally block clears only the last one.
					   buf = new StringBuffer();
					   //1.1  插入交易历史表的子表中	
					   buf.append(" INSERT INTO ");
					   buf.append(TradeSeEnum.T_D_AC_TRADE_SE_FEE.name());
					   buf.append(" (C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY,C_DC_CODE,N_FEE_MONEY_D) ");
					   // C_IDEN is drawn from the SEQU_D_AC_TRADE_SE_FEE sequence, and the fee
					   // query's ID_D_AC_TD_IVT is stored as C_IDEN_RELA.
					   buf.append(" SELECT SEQU_D_AC_TRADE_SE_FEE.NEXTVAL,ID_D_AC_TD_IVT ,C_FEE_CODE,N_FEE_MONEY,C_DC_CODE,N_FEE_MONEY_D FROM( ");
					   //1.2	FEE FROM 交易库存表
					   TradeIvtFee tradeFee = new TradeIvtFee();
					   buf.append(tradeFee.buildGgtFeeSql(whereSql,kv.getKey()));
					   // The outer filter on configuration and trade date is appended last, so its
					   // two '?' are the final two binds.
					   buf.append(" ) WHERE C_CFG_CODE = ? and D_TRADE = ? ");
					   //1.3  过滤费用为0的数据
					   buf.append(" AND( N_FEE_MONEY<>0 OR N_FEE_MONEY_D<>0)");
					   pstInsert = conn.prepareStatement(buf.toString());
					   // The text from buildGgtFeeSql repeats the whereSql tail several times. The
					   // array and date binds must follow the order of its placeholders, and only
					   // the closing cfgCode and date binds belong to the WHERE added here. Each
					   // array is rebuilt from the same entry value.
					   int index = 1;
					   pstInsert.setArray(index++, this.getPortArray(kv.getValue()));pstInsert.setArray(index++, this.getPortArray(kv.getValue()));
					   pstInsert.setArray(index++, this.getPortArray(kv.getValue()));pstInsert.setArray(index++, this.getPortArray(kv.getValue()));
					   pstInsert.setArray(index++, this.getPortArray(kv.getValue()));pstInsert.setArray(index++, this.getPortArray(kv.getValue()));
					   pstInsert.setArray(index++, this.getPortArray(kv.getValue()));pstInsert.setDate(index++, DbFun.sqlDate(date));
					   pstInsert.setArray(index++, this.getPortArray(kv.getValue()));pstInsert.setDate(index++, DbFun.sqlDate(date));
					   pstInsert.setArray(index++, this.getPortArray(kv.getValue()));pstInsert.setString(index++, cfgCode);
					   pstInsert.setDate(index++, DbFun.sqlDate(date));
					   // executeUpdate gives the rows this entry inserted, added to the running
					   // total.
					   rowCount = rowCount + pstInsert.executeUpdate();
					   DbFun.closeStatementFinal(pstInsert);
			    }
				//日志记录：港股通期权行权业务的费用
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
                // One success entry covers all parameter entries together, with the summed count.
                loginBuilder.setBusiItemName(new StringBuilder().append("[")
                        .append(getBusPrefixName()).append("]")
                        .append("港股通期权行权业务的费用").toString());
                getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,loginBuilder);
			}catch(Exception ex){
				// A failure in any entry is logged with code E006 and rethrown as LogedException;
				// fees inserted by earlier entries are not removed here.
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("港股通期权行权业务的费用");
                loginBuilder.setBusiItemName(new StringBuilder().append("[")
                        .append(getBusPrefixName()).append("]")
                        .append("港股通期权行权业务的费用").toString());
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class,ex);
                getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new LogedException("港股通期权行权业务的费用时失败",ex);
			}finally{
				DbFun.closeStatementFinal(pstInsert);
			    StringUtil.clearStringBuffer(buf);
			}
		}
	
	
	
	/**
	 * Pairs fund-conversion out legs and in legs of type ZQZH_JJZH by port and application number
	 * into one T_D_AC_TRADE_SE row per pair. It then adds an XSL_ZCF fee per inserted row from the
	 * out legs' N_SETT_MONEY_S.
	 */
	public String ZQZH_JJZH() throws Exception 
	{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();// 查询字段,值 =====>查询表的字段
		try
		{
			// The two filters differ only in C_AUX_SIGN: the first keeps the conversion-out legs,
			// the second the conversion-in legs. Each leaves a '?' for the business type.
			String whereSql_1 = " WHERE  C_DT_TYPE = ? AND C_AUX_SIGN = '转换出'  AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ";
			String whereSql_2 = " WHERE  C_DT_TYPE = ? AND C_AUX_SIGN = '转换入' AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ";
			sqlbuilder.setFieldToMaps(hmReplace, "JJZH");// "JJZH"值表示组装  基金转换交易数据SQL模块
    
			buf.append(sqlbuilder.buildInsSql());//插入字段
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			// Subquery A supplies the outgoing side, every _I column comes from the matching
			// incoming leg B, and the investment class prefers the SETTINVEST setting.
			buf.append(" FROM ( SELECT A.C_TD_TYPE,A.C_PORT_CODE,A.C_SEC_CODE,A.C_DT_TYPE,");
			buf.append(" A.C_SEC_VAR_CODE,A.C_DC_CODE,NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,A.N_TD_AMOUNT,A.C_MKT_CODE,");
			buf.append(" A.C_TD_CHAN_CODE,A.D_TRADE,A.C_APP_NO,A.C_DT_TYPE AS C_DT_CODE,B.N_TD_AMOUNT AS N_TD_AMOUNT_I, ");
			buf.append(" B.N_TD_MONEY AS N_TD_MONEY_I, ");
			buf.append(" B.C_SEC_CODE AS C_SEC_CODE_I,B.C_DT_TYPE AS C_DT_CODE_I, ");
			buf.append(" B.C_TD_CHAN_CODE AS C_TD_CHAN_CODE_I, ");
			buf.append(" B.C_DV_INVEST_CLS AS C_DV_INVEST_CLS_I, ");
			buf.append(" B.C_DC_CODE AS C_DC_CODE_I, ");
			buf.append(" B.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
			buf.append(" B.C_MKT_CODE AS C_MKT_CODE_I, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" FROM (");
			// Both sides come from the grouped subquery that buildTradeGroupBySql builds around
			// each filter.
			buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql_1));
			buf.append(" ) A ");
			buf.append(" JOIN ( ");
			buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql_2));
			buf.append(" ) B ");
			// Inner join: an out leg with no in leg of the same port and application number, or
			// the reverse, produces no row; several in legs for one out leg produce several rows.
			buf.append(" ON A.C_PORT_CODE = B.C_PORT_CODE ");
			buf.append(" AND A.C_APP_NO = B.C_APP_NO ");
			// The settlement account and investment class joins hang off the outgoing side A.
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A","SETTINVEST"));
			buf.append(" ) ");
    
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// The two binds fill the business-type '?' of whereSql_1 and whereSql_2, in that
			// order.
			pst.setString(index++, "ZQZH_JJZH");
			pst.setString(index++, "ZQZH_JJZH");
    
			int rowCount = pst.executeUpdate();
			// Closed here because pst is reassigned for the fee statement below; the finally block
			// closes that second one.
			DbFun.closeStatementFinal(pst);
    
			// 记录日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[")
					.append(getBusPrefixName()).append("]").append("基金转换业务").toString());
    
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,
					loginBuilder);
    
			buf.setLength(0);
			// Fee step for the rows just inserted: one XSL_ZCF row per parent C_IDEN holding the
			// summed N_SETT_MONEY_S of its out legs.
			buf.append(" INSERT INTO T_D_AC_TRADE_SE_FEE");
			buf.append(" (C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY)");
			buf.append(" SELECT SEQU_D_AC_TRADE_SALE_FEE.Nextval AS C_IDEN,");
			buf.append(" C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY FROM (SELECT A2.C_IDEN AS C_IDEN_RELA,");
			buf.append(" 'XSL_ZCF' AS C_FEE_CODE,SUM(A1.N_SETT_MONEY_S) AS N_FEE_MONEY FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			// A staging out leg is tied to its parent by the application number stored in the
			// parent's C_TD_NO, plus port, date and business type as C_DT_CODE; the D_DATE '?'
			// keeps other days out.
			buf.append(" A1,T_D_AC_TRADE_SE A2 WHERE A1.C_DT_TYPE = ? ");
			buf.append(" AND A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A1.D_DATE = ? ");
			buf.append(" AND A1.C_AUX_SIGN = '转换出' AND A1.C_APP_NO = A2.C_TD_NO AND A1.C_PORT_CODE = A2.C_PORT_CODE AND A1.D_DATE = A2.D_DATE AND A1.C_DT_TYPE = A2.C_DT_CODE ");
			// Grouping by the parent's C_IDEN yields one fee per inserted row. Example: two out
			// legs with N_SETT_MONEY_S 3.00 and 2.50 for the same parent give one fee of 5.50.
			buf.append(" GROUP BY A2.C_IDEN)");
    
			pst = conn.prepareStatement(buf.toString());
			index = 1;
			// Business type first, then business date, matching the two '?' in order.
			pst.setString(index++, "ZQZH_JJZH");
			pst.setDate(index++, DbFun.sqlDate(date));
    
			// If the fee insert fails, the trade rows inserted above stay; the catch logs and
			// rethrows.
			rowCount = pst.executeUpdate();
    
			// 记录日志
			loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[")
					.append(getBusPrefixName()).append("]").append("基金转换业务转出费用")
					.toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,
					loginBuilder);
    
		 } catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("基金转换业务转出费用");
			loginBuilder.setBusiItemName(new StringBuilder().append("[")
					.append(getBusPrefixName()).append("]").append("基金转换业务转出费用")
					.toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("基金转换业务转出费用时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}


    
	/**
	 *查询债转股数据
	 */
	public String	ZQZH_ZZG()	   throws Exception {
	    
		// Pairs debt-to-equity out legs (ZQZH_ZZGZC) with in legs (ZQZH_ZZGZR) on the current
		// market and writes one row per pair. Each row carries a due date, settlement money taken
		// from the in leg's N_TD_MONEY and the in leg's security data.
		StringBuffer buf  = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace        = new HashMap<String, String> ();
        try{
    		// The two filters are identical text; the difference comes from the bound values,
    		// market first and business type second in each.
    		String whereSql_1 = "WHERE C_MKT_CODE = ? AND C_DT_TYPE = ?  AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ";
		    String whereSql_2 = "WHERE C_MKT_CODE = ? AND C_DT_TYPE = ?  AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ";
		    
			sqlbuilder.setFieldToMaps(hmReplace, "ZQZH");
			buf.append(sqlbuilder.buildInsSql());
			buf.append("SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			// A.* keeps all outgoing-leg columns, and the due date is computed by GETDAY_SEC from
			// the outgoing security, the trade date and SETTDAY's days with the 'W' option.
			buf.append(" FROM ( SELECT A.*,A.C_DT_TYPE AS C_DT_CODE,");
			buf.append(" GETDAY_SEC(A.C_SEC_CODE, A.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, "); // 交收日期
			buf.append(" B.N_TD_MONEY AS N_SETT_MONEY_DUE, ");        // 交收金额
			buf.append(" B.N_TD_AMOUNT AS N_TD_AMOUNT_I, ");          // 股票转入数量
			// Incoming money is fixed at 0; the incoming amount and security fields come from leg
			// B.
			buf.append(" 0 AS N_TD_MONEY_I, ");                       // 股票转入金额
			buf.append(" B.C_SEC_CODE AS C_SEC_CODE_I, ");            // 证券代码(转入)
			buf.append(" B.C_DT_TYPE AS C_DT_TYPE_I, ");              // 业务品种(转入)
			buf.append(" B.C_DTA_CODE AS C_DTA_CODE_I, ");
			buf.append(" B.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE_I, ");  // 发行方式(转入)
			buf.append(" B.C_TD_CHAN_CODE AS C_TD_CHAN_CODE_I, ");    // 交易渠道(转入)
			// Each side resolves its class through its own join, SETTINVEST on A and SETTINVEST2
			// on B, each falling back to that leg's stored class.
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS_P, ");   // 投资品种类型(转出)
			buf.append(" NVL(SETTINVEST2.C_DV_INVEST_CLS, B.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS_I, ");  // 投资品种类型(转入)
			buf.append(" B.C_SH_ACC_CODE AS C_SH_ACC_CODE_I, ");
			buf.append(" B.C_DC_CODE AS C_DC_CODE_I, ");
			buf.append(" B.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
            buf.append(" B.C_MKT_CODE AS C_MKT_CODE_I, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE " );
            buf.append(" FROM (");
            buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql_1));
			buf.append(" ) A ");
            buf.append(" JOIN ( ");
            buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql_2));
            buf.append(" ) B ");
            // Legs pair only when port, trade date, holder account, application number and trading
            // channel all agree; the inner join drops unpaired legs.
            buf.append(" ON A.C_PORT_CODE = B.C_PORT_CODE ");
            buf.append(" AND A.D_TRADE = B.D_TRADE ");
            buf.append(" AND A.C_SH_ACC_CODE = B.C_SH_ACC_CODE ");
            buf.append(" AND A.C_APP_NO = B.C_APP_NO ");
            buf.append(" AND A.C_TD_CHAN_CODE = B.C_TD_CHAN_CODE ");
            buf.append(" LEFT JOIN (SELECT N_PRICE_CLOSE, D_MKT, C_SEC_CODE ");
            buf.append(" FROM T_D_MP_SEC_MKT ");
            buf.append(" WHERE N_CHECK_STATE = 1) MP ");
            buf.append(" ON B.C_SEC_CODE = MP.C_SEC_CODE ");
            buf.append(" AND B.D_TRADE = MP.D_MKT ");
			// The settlement days, settlement account and outgoing class joins attach to A;
			// SETTINVEST2 attaches to B.
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("B", "SETTINVEST2"));
			buf.append(" ) ");
			pst = this.conn.prepareStatement(buf.toString());
			int index = 1;
			// After the builder's placeholders come the four of the two filters: market and out
			// type for A, then market and in type for B.
			index = this.sqlbuilder.setStatement(pst, index);
			pst.setString(index ++, this.mkt);
			pst.setString(index ++, "ZQZH_ZZGZC");
			pst.setString(index ++, this.mkt);
			pst.setString(index ++, "ZQZH_ZZGZR");
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[")
								.append(this.getBusPrefixName()).append("]")
								.append("债转股业务").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
         }catch (Exception ex) {
			// A LogedException already carries its log entry, so it is rethrown unchanged;
			// anything else is logged with E006 and wrapped.
			if (ex instanceof LogedException) {
				throw (LogedException)ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("债转股业务");
			loginBuilder.setBusiItemName(new StringBuilder().append("[")
								.append(this.getBusPrefixName()).append("]")
								.append("债转股业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行债转股业务失败", ex);
		}finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
        return null;
	}
    /**
     * 债转股业务处理
     */
    public void doZzgBusinessPorcess() throws Exception {
        // Builds debt-to-equity rows from three groups of ZQZH_ZZG staging rows: bond rows
        // (variety starting 'ZQ'), stock rows (starting 'GP') and an optional group whose variety
        // is 'BCK'. Bond and stock groups pair on port, trade date, holder account and old
        // security code, and the 'BCK' group adds its money when present.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        PreparedStatement pst1 = null;
        String sql = "";
        // Local business-side SqlAssistant, used for the settlement days and account joins on
        // TRADE.
        SqlAssistant sqlAssist_tradeIvt = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
        	sqlAssist_tradeIvt = new SqlAssistant();
            sqlbuilder.setFieldToMaps(hmReplace, "ZZG");
            buf.append(this.sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM (");

            // Both the due and the actual settlement date are GETDAY_MKT over the trade's market
            // and date, with N_SETT_DAYS defaulting to 1. Example: no SETTDAY row gives
            // GETDAY_MKT(market, trade date, 1, 'W') for both.
            buf.append("SELECT NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,");
            buf.append("GETDAY_MKT(TRADE.C_MKT_CODE,TRADE.D_TRADE, ");
            buf.append("nvl(SETTDAY.N_SETT_DAYS,1),'W') as D_SETT_DUE,");
            buf.append(
                " GETDAY_MKT(TRADE.C_MKT_CODE,TRADE.D_TRADE, ");
            buf.append(
                "nvl(SETTDAY.N_SETT_DAYS,1),'W') AS D_SETT_FACT,");
            buf.append(
                " TRADE.C_PORT_CODE,TRADE.D_TRADE,TRADE.C_CFG_CODE,TRADE.C_SH_ACC_CODE,");
            buf.append(
                " TRADE.C_DT_TYPE,TRADE.C_TD_TYPE,TRADE.C_SEC_CODE,TRADE.C_SEC_VAR_CODE,");
            buf.append(
                " TRADE.C_DC_CODE,TRADE.C_DTA_CODE,TRADE.C_DV_ISSUE_MODE,TRADE.C_DV_INVEST_CLS,");
            buf.append(
                " TRADE.C_SEC_CODE_I,TRADE.C_SEC_VAR_CODE_I,TRADE.C_DC_CODE_I,TRADE.C_DTA_CODE_I,");
            buf.append(
                " TRADE.C_DV_ISSUE_MODE_I,TRADE.C_DV_INVEST_CLS_I,TRADE.C_MKT_CODE,TRADE.C_TD_CHAN_CODE,");
            // ZQZCSL, GPZRSL, BCK and GPZRJE are the quantity and money columns defined in the
            // TRADE subquery below.
            buf.append(
                " TRADE.ZQZCSL,TRADE.GPZRSL,TRADE.BCK,TRADE.GPZRJE ");
            buf.append(
                " FROM (SELECT A.C_PORT_CODE,A.C_CFG_CODE,A.D_TRADE,A.C_SH_ACC_CODE,A.C_DT_TYPE,A.C_TD_CHAN_CODE,");
            buf.append(
                " A.C_TD_TYPE,A.C_SEC_CODE,A.C_SEC_CODE_OLD,A.C_SEC_VAR_CODE, A.C_DC_CODE,A.C_DTA_CODE,");
            buf.append(
                " A.C_DV_ISSUE_MODE,NVL(SETTIN.C_DV_INVEST_CLS,A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,");
            buf.append(
                "B.C_SEC_CODE AS C_SEC_CODE_I,B.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I,");
            buf.append(
                " B.C_DC_CODE AS C_DC_CODE_I,B.C_DTA_CODE AS C_DTA_CODE_I,B.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE_I, NVL(SETTINVEST.C_DV_INVEST_CLS,B.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS_I,");
            // ZQZCSL is the bond group's summed amount and GPZRSL the stock group's. BCK takes the
            // 'BCK' group's summed money, or the bond group's money when no such group matches.
            // Example: bond money 10000 with a 'BCK' group of 35 gives BCK 35; without one BCK is
            // 10000.
            buf.append(
                "  A.D_SETT,A.N_TD_AMOUNT     AS ZQZCSL,B.N_TD_AMOUNT     AS GPZRSL, nvl(C.N_TD_MONEY, A.N_TD_MONEY)    AS BCK,");
            // GPZRJE starts at 0 for every row.
            buf.append(" A.C_MKT_CODE,0 AS gpzrje  ");
            // Each group sums N_TD_AMOUNT and N_TD_MONEY over all listed columns, including D_SETT
            // and the channel, so rows differing in any of them stay apart. These subqueries read
            // every date and port; the outer WHERE trims to the run's ports, configuration and
            // date.
            buf.append(
                " FROM (SELECT C_PORT_CODE,C_CFG_CODE,D_TRADE,C_SH_ACC_CODE,C_MKT_CODE,C_DT_TYPE,C_TD_TYPE,C_TD_CHAN_CODE,");
            buf.append(
                " C_SEC_CODE, C_SEC_CODE_OLD,C_SEC_VAR_CODE,C_DC_CODE,C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS,");
            buf.append(
                " D_SETT,SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,SUM(N_TD_MONEY) AS N_TD_MONEY FROM R_D_OS_TRADE");
            buf.append(
                " WHERE C_SEC_VAR_CODE LIKE 'ZQ%' AND C_DT_TYPE = 'ZQZH_ZZG' GROUP BY C_PORT_CODE,C_CFG_CODE, D_TRADE,C_SH_ACC_CODE,C_MKT_CODE,");
            buf.append(
                " C_DT_TYPE,C_TD_TYPE,C_TD_CHAN_CODE,C_SEC_CODE,C_SEC_CODE_OLD,C_SEC_VAR_CODE,C_DC_CODE,C_DTA_CODE, C_DV_ISSUE_MODE,");
            buf.append(" C_DV_INVEST_CLS,D_SETT) A");
            buf.append(" JOIN ");
            buf.append(
                " (SELECT C_PORT_CODE,C_CFG_CODE,D_TRADE,C_SH_ACC_CODE,C_MKT_CODE,C_DT_TYPE,C_TD_TYPE,C_TD_CHAN_CODE,");
            buf.append(
                " C_SEC_CODE, C_SEC_CODE_OLD,C_SEC_VAR_CODE,C_DC_CODE,C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS,");
            buf.append(
                " D_SETT,SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,SUM(N_TD_MONEY) AS N_TD_MONEY FROM R_D_OS_TRADE");
            buf.append(
                " WHERE C_SEC_VAR_CODE LIKE 'GP%' AND C_DT_TYPE = 'ZQZH_ZZG' GROUP BY C_PORT_CODE,C_CFG_CODE, D_TRADE,C_SH_ACC_CODE,C_MKT_CODE,");
            buf.append(
                " C_DT_TYPE,C_TD_TYPE,C_TD_CHAN_CODE,C_SEC_CODE,C_SEC_CODE_OLD,C_SEC_VAR_CODE,C_DC_CODE,C_DTA_CODE, C_DV_ISSUE_MODE,");
            buf.append(" C_DV_INVEST_CLS,D_SETT) B");
            // Only port, trade date, holder account and C_SEC_CODE_OLD link bond and stock groups;
            // channel, market and configuration may differ between them.
            buf.append(
                " ON A.C_PORT_CODE = B.C_PORT_CODE AND A.D_TRADE = B.D_TRADE AND A.C_SH_ACC_CODE = B.C_SH_ACC_CODE");
            buf.append(" AND A.C_SEC_CODE_OLD = B.C_SEC_CODE_OLD ");
            // Class overrides: SETTIN on the bond side, SETTINVEST on the stock side, each falling
            // back to its group's own class.
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTIN"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("B", "SETTINVEST"));
            // LEFT JOIN keeps a bond/stock pair when no 'BCK' group exists; it uses the same four
            // keys as the pairing.
            buf.append(" left JOIN ");
            buf.append(
                " (SELECT C_PORT_CODE,C_CFG_CODE,D_TRADE,C_SH_ACC_CODE,C_MKT_CODE,C_DT_TYPE,C_TD_TYPE,C_TD_CHAN_CODE,");
            buf.append(
                " C_SEC_CODE, C_SEC_CODE_OLD,C_SEC_VAR_CODE,C_DC_CODE,C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS,");
            buf.append(
                " D_SETT,SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,SUM(N_TD_MONEY) AS N_TD_MONEY FROM R_D_OS_TRADE");
            buf.append(
                " WHERE C_SEC_VAR_CODE = 'BCK' AND C_DT_TYPE = 'ZQZH_ZZG' GROUP BY C_PORT_CODE,C_CFG_CODE, D_TRADE,C_SH_ACC_CODE,C_MKT_CODE,");
            buf.append(
                " C_DT_TYPE,C_TD_TYPE,C_TD_CHAN_CODE,C_SEC_CODE,C_SEC_CODE_OLD,C_SEC_VAR_CODE,C_DC_CODE,C_DTA_CODE, C_DV_ISSUE_MODE,");
            buf.append(" C_DV_INVEST_CLS,D_SETT) C");
            buf.append(
                " ON A.C_PORT_CODE = C.C_PORT_CODE AND A.D_TRADE = C.D_TRADE AND A.C_SH_ACC_CODE = C.C_SH_ACC_CODE");
            buf.append(" AND A.C_SEC_CODE_OLD = C.C_SEC_CODE_OLD ) TRADE");
            buf.append(
                sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
            buf.append(
                sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            // Final filter on TRADE: type 'ZQZH', business type ZQZH_ZZG and a cleared port, then
            // cfgCode and the date as the two '?' bound below.
            buf.append(" WHERE TRADE.C_TD_TYPE = 'ZQZH'");
            buf.append(" AND TRADE.C_DT_TYPE = 'ZQZH_ZZG'");
            buf.append(
                " AND TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND TRADE.C_CFG_CODE = ? ");
            buf.append(" AND TRADE.D_trade = ? ) ");

            sql = buf.toString();
            pst = this.conn.prepareStatement(sql);
            int index = 1;
            index = this.sqlbuilder.setStatement(pst, index);
            pst.setString(index++, this.cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));
            int rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder().append("[")
                                                            .append(this.getBusPrefixName())
                                                            .append("]")
                                                            .append("债转股业务")
                                                            .toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,
                            loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("债转股业务");
            loginBuilder.setBusiItemName(new StringBuilder().append("[")
                                                            .append(this.getBusPrefixName())
                                                            .append("]")
                                                            .append("债转股业务")
                                                            .toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                            ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("债转股业务执行失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst,pst1);
            StringUtil.clearStringBuffer(buf);
        }
    }
    
    	/**
	 * 根据沪市的收盘价更新股票转入金额 = 收盘价 *股票转入数量
	 */
	private void updateGpZrjeByMarket() throws Exception{
		// For the day's debt-to-equity rows on market 'XSHG', replaces the incoming money with the
		// incoming security's latest close times its incoming amount. Rows are read into a map
		// keyed by C_IDEN and then written in one batch.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		ResultSet rs = null;
		
		double market = 0; // 沪市收盘
		double gpzrje = 0; // 股票转入金额
		
		// Keyed by C_IDEN, so each row ends up with one value; the batch below writes every entry.
		Map<String, Double> gpjeMap = new HashMap<String, Double>(); // c_iden -> 股票转入金额，用于批量更新
		
		try{
			// 1、查询T_D_AC_TRADE_SE表中沪市债转股的股票转入数据
			buf.append(" SELECT c_iden,c_sec_code_i,n_td_amount_i FROM T_D_AC_TRADE_SE T");
			// Only rows whose incoming money still equals the incoming amount are picked, so a row
			// already given a different value is skipped on a later pass. Example: amount_i 1000
			// with money_i 1000 qualifies; money_i 12500 does not.
			buf.append(" WHERE t.c_td_type = 'ZQZH' AND t.c_dv_type_sub = 'ZQZH_ZZG' ");
			buf.append(" AND t.c_mkt_code = 'XSHG' AND t.n_td_amount_i = t.n_td_money_i");
			buf.append(" AND T.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  AND T.D_TRADE = ? ");
			buf.append(" AND T.C_DATA_IDF = 'Z' ");
			// The single '?' is the business date, compared with D_TRADE.
			pst = this.conn.prepareStatement(buf.toString());
			int index = 1;
			pst.setDate(index ++,DbFun.sqlDate(this.date));
			rs = pst.executeQuery();
			// One getLastMarket query per row; a security with no close on or before the business
			// date returns 0, so its money becomes 0.
			while(rs.next()){
				// 2、根据 c_sec_code_i(转入证券代码)取得收盘价
				market = this.getLastMarket(rs.getString("c_sec_code_i"));
				// 3、收盘价*n_td_amount_i(转入 股票的数量) = 股票转入金额
				gpzrje = YssD.mul(market,rs.getDouble("n_td_amount_i"));
				// Example: close 12.5 and incoming amount 1000 give 12500 stored for that C_IDEN.
				gpjeMap.put(rs.getString("C_IDEN"), gpzrje);
			}
			
			// The query text is no longer needed, so the buffer is emptied for the UPDATE.
			buf.setLength(0);
			
			// With no qualifying row the method returns before preparing the UPDATE; the finally
			// block still closes the query and its result set.
			if(gpjeMap.size() <= 0)
			{
				return;
			}
			
			// 4、更新T_D_AC_TRADE_SE表中 c_iden 股票的转入金额 n_td_money_i = 收盘价*n_td_amount_i(转入 股票的数量)
			buf.append(" update T_D_AC_TRADE_SE set n_td_money_i = ? where c_iden = ? ");
			// One parameterised UPDATE serves every map entry: the money as the first parameter,
			// C_IDEN as the second.
			pst1 = this.conn.prepareStatement(buf.toString());
			for(String key : gpjeMap.keySet())
			{
				pst1.setDouble(1, gpjeMap.get(key));
				pst1.setString(2, key);
				pst1.addBatch();
			}
			
			// 5、执行批量更新操作
			pst1.executeBatch();
			// Empties the statement's batch after execution; the finally block then closes it.
			pst1.clearBatch();
			
		}catch(Exception ex)
		{
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("更新债转股 股票转入金额 ");
			loginBuilder.setBusiItemName(new StringBuilder().append("[")
								.append(this.getBusPrefixName()).append("]")
								.append("更新债转股 股票转入金额 ").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("更新债转股 股票转入金额 时失败", ex);
		}
		finally
		{
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst,pst1);
			StringUtil.clearStringBuffer(buf);
		}
	}


    /**
     * 用于获取证券的最近日的行情数据
     *
     * @param secCode 证券代码
     * @return 最近日的收盘价，无行情时为 0
     */
    public double getLastMarket(String secCode) throws Exception {
        // Returns the close of the newest T_D_MP_SEC_MKT row on or before the business date for
        // one security. A price is found only when the security has a checked base record with a
        // variety starting 'GP'; otherwise the result is 0.
        PreparedStatement pst = null;
        ResultSet rs = null;

        StringBuffer buf = new StringBuffer();
        double market = 0;
        try {
            // The inner query sorts that security's prices newest first and the outer ROWNUM = 1
            // keeps the first, so the limit applies after sorting. Example: prices on the two days
            // before the business date and none on it yield the later of the two.
            buf
                    .append(" SELECT n_price_close FROM (SELECT mkt.c_sec_code,mkt.d_mkt,n_price_close ");
            buf
                    .append(" FROM T_D_MP_SEC_MKT MKT JOIN (SELECT c_sec_code  FROM T_P_SV_SEC_BASE");
            buf
                    .append(" WHERE N_CHECK_STATE = 1 AND C_SEC_VAR_CODE LIKE 'GP%') SEC ");
            buf
                    .append(" ON MKT.C_SEC_CODE = SEC.C_SEC_CODE");
            buf.append(" AND MKT.C_SEC_CODE = ? AND MKT.D_MKT <= ? ORDER BY D_MKT DESC) WHERE ROWNUM = 1");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, secCode);
            // The security code comes from the caller; the date is the business date converted
            // with YssFun.toSqlDate.
            pst.setDate(2, YssFun.toSqlDate(date));
            rs = pst.executeQuery();
            // With no row, market stays 0; a SQL NULL close also reads as 0 through getDouble.
            if (rs.next()) {
                market = rs.getDouble("n_price_close");
            }
        } catch (Exception ex) {
            //LOG
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("获取证券最近日行情");
            loginBuilder.setBusiItemName(new StringBuilder().append("[")
                    .append(getBusPrefixName()).append("]").append("获取证券最近日行情").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("获取证券最近日行情时失败", ex);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        // A result of 0 means either no price or a zero price; the caller cannot tell which.
        return market;
    }

    /**
     * 处理债券转换_换股业务
     *
     * @return String
     * @throws Exception
     */
    public String ZQZH_HG() throws Exception {
        // Copies the day's share-swap trades (type ZQZH, business type ZQZH_HG) for the
        // configuration into T_D_AC_TRADE_SE with the 'ZRT_ZQZH' mapping, adding only the
        // settlement account and investment class.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;

        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            //--0.组织小R表名
            sqlbuilder.setFieldToMaps(hmReplace, "ZRT_ZQZH");

            //--1.生成插入语句
            buf.append(sqlbuilder.buildInsSql());

            //--2.生成查询语句
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM (SELECT ");
            // A trade with no SETTCA row gets a single space as account code; C_INVEST_CLS prefers
            // the configured class.
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
            buf.append(" TRADE.* ");
            // Unlike the paired methods, each staging row becomes one output row, with no grouping
            // or pairing.
            buf.append(" FROM R_D_OS_TRADE TRADE ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
            buf.append(" WHERE TRADE.C_TD_TYPE = 'ZQZH'");
            buf.append(" AND TRADE.C_DT_TYPE = 'ZQZH_HG'");
            buf
                    .append(" AND TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND TRADE.C_CFG_CODE = ? ");
            buf.append(" AND TRADE.D_TRADE = ? ) ");
            pst = conn.prepareStatement(buf.toString());

            // Counting starts at 0 here and continues from setStatement's return; cfgCode and the
            // date follow in the order of their '?'.
            int index = 0;
            //--1.设置插入的参数信息
            index = sqlbuilder.setStatement(pst, index);

            //--2.设置通用条件
            pst.setString(index++, cfgCode); //--2.1 方案代码
            pst.setDate(index++, DbFun.sqlDate(date)); //--2.2 日期

            //--3.执行SQL
            int rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder().append("[")
                    .append(getBusPrefixName()).append("]").append("证券转换_换股")
                    .toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            //LOG
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("证券转换_换股");
            loginBuilder.setBusiItemName(new StringBuilder().append("[")
                    .append(getBusPrefixName()).append("]").append("证券转换_换股")
                    .toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("证券转换_换股时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;

    }

    /**
     * 处理债券转换_转托管业务
     *
     * @return String
     * @throws Exception
     */
    public String ZQZH_ZTG() throws Exception {
        // Writes custody-transfer rows (ZQZH_ZTG) in which one side is the trade's own security
        // and the other the 'COTC' security sharing its C_SEC_MKT_CODE. Which side gets the
        // trade's own security depends on C_DV_ISSUE_MODE.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String whereSql = "";

        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            //--0.组织小R表名及表别名
            whereSql = " WHERE A1.C_DT_TYPE = 'ZQZH_ZTG' ";
            sqlbuilder.setFieldToMaps(hmReplace, "ZTG");

            //--1.生成插入语句
            buf.append(sqlbuilder.buildInsSql());

            //--2.生成查询语句
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM (SELECT ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" TRADE.C_PORT_CODE, ");
            buf.append(" TRADE.D_TRADE, ");
            buf.append(" TRADE.C_DT_TYPE, ");
            buf.append(" TRADE.D_DATE, ");
            buf.append(" TRADE.C_CFG_CODE, ");
            buf.append(" TRADE.C_SH_ACC_CODE, ");
            buf.append(" TRADE.C_SEC_MKT_CODE, ");
            // Outgoing columns: with issue mode '644' they copy the trade's own code, currency,
            // market and variety; any other mode takes them from SEC, giving a single space when
            // no 'COTC' match exists.
            buf
                    .append(" CASE WHEN C_DV_ISSUE_MODE = '644' THEN TRADE.C_SEC_CODE ");
            buf
                    .append(" ELSE NVL(SEC.C_SEC_CODE, ' ') END AS C_SEC_CODE, ");
            buf
                    .append(" CASE WHEN C_DV_ISSUE_MODE = '644' THEN TRADE.C_DC_CODE ");
            buf
                    .append(" ELSE NVL(SEC.C_DC_CODE, ' ') END AS C_DC_CODE, ");
            buf
                    .append(" CASE WHEN C_DV_ISSUE_MODE = '644' THEN TRADE.C_MKT_CODE ");
            buf
                    .append(" ELSE NVL(SEC.C_MKT_CODE, ' ') END AS C_MKT_CODE, ");
            buf
                    .append(" CASE WHEN C_DV_ISSUE_MODE = '644' THEN TRADE.C_SEC_VAR_CODE ");
            buf
                    .append(" ELSE NVL(SEC.C_SEC_VAR_CODE, ' ') END AS C_SEC_VAR_CODE, ");

            // Incoming columns follow the same pattern keyed on '645'. Example: '644' gives out =
            // trade, in = SEC; '645' gives out = SEC, in = trade; any other mode takes both sides
            // from SEC.
            buf
                    .append(" CASE WHEN C_DV_ISSUE_MODE = '645' THEN TRADE.C_SEC_CODE ");
            buf
                    .append(" ELSE NVL(SEC.C_SEC_CODE, ' ') END AS C_SEC_CODE_I, ");
            buf
                    .append(" CASE WHEN C_DV_ISSUE_MODE = '645' THEN TRADE.C_DC_CODE ");
            buf
                    .append(" ELSE NVL(SEC.C_DC_CODE, ' ') END AS C_DC_CODE_I, ");
            buf
                    .append(" CASE WHEN C_DV_ISSUE_MODE = '645' THEN TRADE.C_MKT_CODE ");
            buf
                    .append(" ELSE NVL(SEC.C_MKT_CODE, ' ') END AS C_MKT_CODE_I, ");
            buf
                    .append(" CASE WHEN C_DV_ISSUE_MODE = '645' THEN TRADE.C_SEC_VAR_CODE ");
            buf
                    .append(" ELSE NVL(SEC.C_SEC_VAR_CODE, ' ') END AS C_SEC_VAR_CODE_I, ");
            buf.append(" TRADE.C_TD_TYPE, ");
            buf.append(" TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_DA_CODE, ");
            // Trade number, application number and duration are a single space, the sub-type is
            // 'ZQZH', and the issue mode written is 'SS' whatever the staging mode was.
            buf.append(" ' ' as C_TD_NO, ");
            buf.append(" ' ' as C_APP_NO, ");
            buf.append(" ' ' as C_DV_VAR_DUR, ");
            buf.append(" 'ZQZH' as C_DV_TYPE_SUB, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
            buf.append(" TRADE.C_DTA_CODE, 'SS' AS C_DV_ISSUE_MODE," );
            buf.append(" TRADE.N_TD_MONEY, ");
            buf.append(" TRADE.N_TD_AMOUNT, ");
            buf.append(" TRADE.C_DV_PLAT ");
            buf.append(" FROM ( ");
            // The grouped staging subquery is wrapped as TRADE, so the joins below see the grouped
            // trades.
            buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
            buf.append(" )TRADE ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
            // SEC lists 'COTC' securities listed on the business date (the single '?'), each with
            // the DA code of its variety. It matches the trade through the shared C_SEC_MKT_CODE,
            // and a trade with several matches is repeated.
            buf.append(" LEFT JOIN (SELECT B1.*, B2.C_DA_CODE ");
            buf.append(" FROM T_P_SV_SEC_BASE B1 ");
            buf.append(" JOIN T_S_DA_SEC_VAR B2 ");
            buf
                    .append(" ON B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE ");
            buf.append(" WHERE B1.C_MKT_CODE = 'COTC' ");
            buf.append(" AND ? BETWEEN B1.D_TO_LIST AND B1.D_OFF_LIST) SEC ");
            buf
                    .append(" ON TRADE.C_SEC_MKT_CODE = SEC.C_SEC_MKT_CODE ");
            buf.append(")");

            pst = conn.prepareStatement(buf.toString());

            // One own parameter after the builder's: the listing date for SEC.
            int index = 0;
            //--1.设置插入的参数信息
            index = sqlbuilder.setStatement(pst, index);

            //--查询参数
            pst.setDate(index++, DbFun.sqlDate(date));

            //--3.执行SQL
            int rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder().append("[")
                    .append(getBusPrefixName()).append("]").append("债券转换_转托管")
                    .toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            //LOG
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("债券转换_转托管");
            loginBuilder.setBusiItemName(new StringBuilder().append("[")
                    .append(getBusPrefixName()).append("]").append("债券转换_转托管")
                    .toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("债券转换_转托管失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;

    }

    /**
     * 处理转托管业务
     *
     * @return String
     * @throws Exception
     */
    public String ZTG() throws Exception {
        
 		// Routes custody transfer by configuration: 'INFI_JY_HSCWJY' goes to the combined
 		// data-and-fee path for ZQZH_ZTG, 'INFI_JY_ZQZTGYW' to ZTGYW, and any other value to
 		// doZtgBusiness. Comparing from the literal side keeps a null cfgCode from throwing.
 		if ("INFI_JY_HSCWJY".equals(cfgCode)) {
 			doHsZtgAndJjzhBusiness("ZQZH_ZTG");
 		} else
		if ("INFI_JY_ZQZTGYW".equals(cfgCode)) {
					// Returns ZTGYW's result directly; the other branches reach the final return
					// null.
					return ZTGYW();
		
		} else {
        // Default custody transfer; see doZtgBusiness.
        doZtgBusiness();
		}
        return null;
    }

    

	

	/**
     * 处理恒生场外接口中的转托管，基金转换
     *
     */
    private void doHsZtgAndJjzhBusiness(String dtType) throws Exception {
        // The data insert runs before the fee insert; if it throws, no fees are written.
        doZtgAndJjzhDataBusiness(dtType);
        doZtgAndJjzhFeeBusiness(dtType);
    }
    
    /**
     * 处理转托管，基金转换业务数据
     *
     */
    private void doZtgAndJjzhDataBusiness(String dtType) throws Exception {
        // Shared by custody transfer and fund conversion from the combined interface. dtType is
        // the staging business type (ZQZH_ZTG or ZQZH_JJZH from the callers); it is concatenated
        // into the WHERE text and also written as C_DV_TYPE_SUB, so only such fixed codes belong
        // there.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String whereSql = "";
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            //--0.组织小R表名
            whereSql = " WHERE A1.C_DT_TYPE = '" + dtType + "' ";
            // Both business types use the 'HSCWJJZH' mapping.
            sqlbuilder.setFieldToMaps(hmReplace, "HSCWJJZH");

            //--1.生成插入语句
            buf.append(sqlbuilder.buildInsSql());

            //--2.生成查询语句
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            // ID_D_AC_TD_IVT is carried through; the fee step stores the same value as
            // C_IDEN_RELA.
            buf.append(" FROM (SELECT TRADE.ID_D_AC_TD_IVT, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            // GETDAY_MKT from the trade date and market with the configured settlement days; with
            // no SETTDAY row the days argument is null.
            buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");//计算结算日期
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");//计算结算日期
            buf.append(" TRADE.C_PORT_CODE, ");
            buf.append(" TRADE.D_TRADE, ");
            buf.append(" TRADE.C_DT_TYPE AS C_DT_CODE, ");
            buf.append(" TRADE.D_DATE, ");
            buf.append(" TRADE.C_CFG_CODE, ");
            buf.append(" TRADE.C_SH_ACC_CODE, ");
            buf.append(" TRADE.C_SEC_MKT_CODE, ");
            // The incoming side comes from the listed security whose code equals the trade's
            // C_BUSI_TYPE; without a match each field is a single space.
            buf.append(" NVL(SEC.C_SEC_CODE,' ') AS C_SEC_CODE_I, ");
            buf.append(" NVL(SEC.C_DC_CODE,' ') AS C_DC_CODE_I, ");
            buf.append(" NVL(SEC.C_MKT_CODE, ' ') AS C_MKT_CODE_I, ");
            buf.append(" NVL(SEC.C_SEC_VAR_CODE,' ') AS C_SEC_VAR_CODE_I, ");
            buf.append(" TRADE.C_SEC_CODE, ");
            buf.append(" TRADE.C_DC_CODE, ");
            buf.append(" TRADE.C_MKT_CODE, ");
            buf.append(" TRADE.C_TD_TYPE, ");
            buf.append(" TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.C_DA_CODE, ");
            buf.append(" ' ' as C_TD_NO, ");
            buf.append(" ' ' as C_APP_NO, ");
            buf.append(" ' ' as C_DV_VAR_DUR, ");
            // The sub-type becomes the staging business type, the class defaults to 'IC_TD' when
            // SETTINVEST has none, and C_DTA_CODE and issue mode are fixed at 'PT' and 'SS'.
            buf.append(" TRADE.C_DT_TYPE as C_DV_TYPE_SUB, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, 'IC_TD') AS C_DV_INVEST_CLS, "); 
            buf.append(" 'PT' AS C_DTA_CODE, 'SS' AS C_DV_ISSUE_MODE,"); 
            // Values are spread across sides: trade money becomes N_TD_MONEY_I, N_INCOME becomes
            // N_TD_AMOUNT_I, N_TD_AMOUNT stays the outgoing amount and outgoing money is 0.
            buf.append(" TRADE.N_TD_MONEY AS N_TD_MONEY_I, ");
            buf.append(" TRADE.N_INCOME AS N_TD_AMOUNT_I, ");
            buf.append(" TRADE.N_TD_AMOUNT AS N_TD_AMOUNT, ");
            buf.append(" TRADE.C_DV_PLAT,0 as N_TD_MONEY  ");

            buf.append(" FROM ( ");
            buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
            buf.append(" )TRADE ");
 
           
            // Checked base records listed on the business date, the only '?' bound after the
            // builder's.
            buf.append(" LEFT JOIN (SELECT B1.* FROM T_P_SV_SEC_BASE B1 WHERE ? BETWEEN D_TO_LIST AND D_OFF_LIST ");
            buf.append(" AND N_CHECK_STATE = 1) SEC "); 
            buf.append(" ON SEC.C_SEC_CODE = TRADE.C_BUSI_TYPE ");
           
            buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
          
            //结算天数， 计算结算日期
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
            buf.append(")");

            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            //--1.设置插入的参数信息
            index = sqlbuilder.setStatement(pst, index);
            //--查询参数
            pst.setDate(index++, DbFun.sqlDate(date));

            //--3.执行SQL
            int rowCount = pst.executeUpdate();
            // The label depends on dtType: ZQZH_ZTG gives the custody-transfer name; any other
            // value gives the fund-conversion name.
            String meString = dtType.equals("ZQZH_ZTG") ? "转托管": "基金转换";
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder().append("[")
                    .append(getBusPrefixName()).append("]").append("恒生场外接口债券转换").append(meString)
                    .toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            //LOG
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("恒生场外接口债券转换转托管数据");
            loginBuilder.setBusiItemName(new StringBuilder().append("[")
                    .append(getBusPrefixName()).append("]").append("转托管数据")
                    .toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);

            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("处理转托管数据时失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

    }

    /**
     * Inserts one XSL_ZCF fee for each grouped staging trade of the given type whose summed
     * N_SETT_MONEY_T is non-zero, linked through ID_D_AC_TD_IVT. The currency is a single space
     * and N_FEE_MONEY_D is 0.
     */
    private void doZtgAndJjzhFeeBusiness(String dtType)throws Exception{
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        try{

            //计算恒生场外接口债券转换、基金转换的费用
            buf.append(" INSERT INTO T_D_AC_TRADE_SE_FEE "); // INSERT INTO T_D_AC_TRADE_SE_FEE
            buf.append(" (C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY, C_DC_CODE, N_FEE_MONEY_D) "); // (C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY, C_DC_CODE, N_FEE_MONEY_D)
            buf.append(" SELECT SEQU_D_AC_TRADE_SE_FEE.NEXTVAL AS C_IDEN, "); //  SELECT SEQU_D_AC_TRADE_SE_FEE.NEXTVAL AS C_IDEN,
            buf.append(" TRADE.ID_D_AC_TD_IVT AS C_IDEN_RELA,'XSL_ZCF' AS C_FEE_CODE, "); //  TRADE.ID_D_AC_TD_IVT AS C_IDEN_RELA,'XSL_ZCF' AS C_FEE_CODE,
            buf.append(" TRADE.N_FEE AS N_FEE_MONEY, "); //  TRADE.N_FEE AS N_FEE_MONEY,
            buf.append(" ' ' AS C_DC_CODE, 0 AS N_FEE_MONEY_D  "); //  ' ' AS C_DC_CODE, 0 AS N_FEE_MONEY_D
            buf.append(" FROM ( "); // FROM ( 
            // The grouping spans every listed column including ID_D_AC_TD_IVT, so a fee sums
            // staging rows that agree on all of them. Example: two such rows with N_SETT_MONEY_T 4
            // and 6 give one fee of 10.
            buf.append(" SELECT A1.ID_D_AC_TD_IVT,SUM(N_SETT_MONEY_T) AS N_FEE "); // SELECT A1.ID_D_AC_TD_IVT,SUM(N_SETT_MONEY_T) AS N_FEE 
            buf.append(" FROM R_D_OS_TRADE A1 WHERE A1.C_DT_TYPE = ?"); // FROM R_D_OS_TRADE A1 WHERE A1.C_DT_TYPE = ?
            buf.append(" and A1.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)"); // and A1.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)
            buf.append(" GROUP BY A1.C_DA_CODE,A1.D_DATE,A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT, "); // GROUP BY A1.C_DA_CODE,A1.D_DATE,A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT, 
            buf.append(" A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE, "); // A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE, 
            buf.append(" A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE, ");  // A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE, 
            buf.append(" A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN, ");  // A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN, 
            buf.append(" A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT, ");  // A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT, 
            // Zero sums are dropped; negative sums are kept.
            buf.append(" A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_BUSI_TYPE) TRADE WHERE TRADE.N_FEE <> 0 ");

            pst = conn.prepareStatement(buf.toString());
            // Only the business type is bound; the port filter reads R_D_CLR_PARAM directly.
            pst.setString(1, dtType);
            int rowCount = pst.executeUpdate();

            String meString = (dtType.equals("ZQZH_ZTG") ? "转托管费用" : "基金转换费用");
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(
    			new StringBuilder("[").append(getBusPrefixName()).append("]").
    			append("恒生场外接口债券转换").append(meString).toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

        } catch (Exception ex){
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("恒生场外接口债券转换转托管费用");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("转托管费用").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("处理转托管费用时失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}

    }

    /**
     * Default custody-transfer path. The sign of each grouped ZQZH_ZTG trade's amount decides the
     * direction: a negative amount puts the trade's own security on the outgoing side, a positive
     * one on the incoming side. The opposite side is looked up.
     */
    private void doZtgBusiness() throws Exception {
    	
    	StringBuffer buf = new StringBuffer();
    	PreparedStatement pst = null;
    	
    	String whereSql = "";
    	HashMap<String, String> hmReplace = new HashMap<String, String>();
    	try {
    		
    		// Passed to buildTradeJoinTradeSumSqlLast, whose clauses use alias A1.
    		whereSql = " WHERE A1.C_DT_TYPE = 'ZQZH_ZTG' ";
    		sqlbuilder.setFieldToMaps(hmReplace, "ZTG_ZQZH");
    		buf.append(sqlbuilder.buildInsSql());

    		buf.append(" SELECT ");
    		buf.append(sqlbuilder.buildFieldAsSql(hmReplace, "")); //ZTG_ZQZH


            buf.append(" FROM (SELECT "); // FROM (SELECT
            buf.append(" TRADE.ID_D_AC_TD_IVT, "); //  TRADE.ID_D_AC_TD_IVT,
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, "); //  NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,
            buf.append(" TRADE.C_PORT_CODE, "); //  TRADE.C_PORT_CODE,
            buf.append(" TRADE.D_TRADE, "); //  TRADE.D_TRADE,
            buf.append(" TRADE.C_DT_TYPE, "); //  TRADE.C_DT_TYPE,
            buf.append(" TRADE.D_DATE, "); //  TRADE.D_DATE,
            buf.append(" TRADE.C_CFG_CODE, "); //  TRADE.C_CFG_CODE,
            buf.append(" TRADE.C_SH_ACC_CODE, "); //  TRADE.C_SH_ACC_CODE,

            buf.append(" TRADE.C_SEC_MKT_CODE, "); //  TRADE.C_SEC_MKT_CODE,
            //转出方和转入方的清算证券信息
            buf.append(" CASE WHEN N_TD_AMOUNT < 0 THEN TRADE.C_SEC_CODE "); //  CASE WHEN N_TD_AMOUNT < 0 THEN TRADE.C_SEC_CODE
            buf.append(" ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_SEC_CODE,' ') "); //  ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_SEC_CODE,' ')
            buf.append(" ELSE NVL(SEC.C_SEC_CODE,' ') END ) END AS C_SEC_CODE, "); //  ELSE NVL(SEC.C_SEC_CODE,' ') END ) END AS C_SEC_CODE,

            buf.append(" CASE WHEN N_TD_AMOUNT < 0 THEN TRADE.C_DC_CODE "); //  CASE WHEN N_TD_AMOUNT < 0 THEN TRADE.C_DC_CODE
            buf.append(" ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_DC_CODE,' ') "); //  ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_DC_CODE,' ')
            buf.append(" ELSE NVL(SEC.C_DC_CODE,' ') END ) END AS C_DC_CODE, "); //  ELSE NVL(SEC.C_DC_CODE,' ') END ) END AS C_DC_CODE,

            buf.append(" CASE WHEN N_TD_AMOUNT < 0 THEN TRADE.C_MKT_CODE "); //  CASE WHEN N_TD_AMOUNT < 0 THEN TRADE.C_MKT_CODE
            buf.append(" ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_MKT_CODE,' ') "); //  ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_MKT_CODE,' ')
            buf.append(" ELSE NVL(SEC.C_MKT_CODE,' ') END ) END AS C_MKT_CODE, "); //  ELSE NVL(SEC.C_MKT_CODE,' ') END ) END AS C_MKT_CODE,

            buf.append(" CASE WHEN N_TD_AMOUNT < 0 THEN TRADE.C_SEC_VAR_CODE "); //  CASE WHEN N_TD_AMOUNT < 0 THEN TRADE.C_SEC_VAR_CODE
            buf.append(" ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_SEC_VAR_CODE,' ') "); //  ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_SEC_VAR_CODE,' ')
            buf.append(" ELSE NVL(SEC.C_SEC_VAR_CODE,' ') END ) END AS C_SEC_VAR_CODE, "); //  ELSE NVL(SEC.C_SEC_VAR_CODE,' ') END ) END AS C_SEC_VAR_CODE,

            // The incoming side mirrors this, keyed on a positive amount. Example: -500 puts the
            // trade's security out and a looked-up one in, 500 the reverse, and 0 takes both sides
            // from the lookups.
            buf.append(" CASE WHEN N_TD_AMOUNT > 0 THEN TRADE.C_SEC_CODE "); //  CASE WHEN N_TD_AMOUNT > 0 THEN TRADE.C_SEC_CODE
            buf.append(" ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_SEC_CODE,' ') "); //  ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_SEC_CODE,' ')
            buf.append(" ELSE NVL(SEC.C_SEC_CODE,' ') END ) END AS C_SEC_CODE_I, "); //  ELSE NVL(SEC.C_SEC_CODE,' ') END ) END AS C_SEC_CODE_I,

            buf.append(" CASE WHEN N_TD_AMOUNT > 0 THEN TRADE.C_DC_CODE "); //  CASE WHEN N_TD_AMOUNT > 0 THEN TRADE.C_DC_CODE
            buf.append(" ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_DC_CODE,' ') "); //  ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_DC_CODE,' ')
            buf.append(" ELSE NVL(SEC.C_DC_CODE,' ') END ) END AS C_DC_CODE_I, "); //  ELSE NVL(SEC.C_DC_CODE,' ') END ) END AS C_DC_CODE_I,

            buf.append(" CASE WHEN N_TD_AMOUNT > 0 THEN TRADE.C_MKT_CODE "); //  CASE WHEN N_TD_AMOUNT > 0 THEN TRADE.C_MKT_CODE
            buf.append(" ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_MKT_CODE,' ') "); //  ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_MKT_CODE,' ')
            buf.append(" ELSE NVL(SEC.C_MKT_CODE,' ') END ) END AS C_MKT_CODE_I, "); //  ELSE NVL(SEC.C_MKT_CODE,' ') END ) END AS C_MKT_CODE_I,

            buf.append(" CASE WHEN N_TD_AMOUNT > 0 THEN TRADE.C_SEC_VAR_CODE "); //  CASE WHEN N_TD_AMOUNT > 0 THEN TRADE.C_SEC_VAR_CODE
            buf.append(" ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_SEC_VAR_CODE,' ') "); //  ELSE (CASE WHEN TRADE.C_SEC_VAR_CODE LIKE 'JJ%' THEN NVL(T.C_SEC_VAR_CODE,' ')
            buf.append(" ELSE NVL(SEC.C_SEC_VAR_CODE,' ') END ) END AS C_SEC_VAR_CODE_I, "); //  ELSE NVL(SEC.C_SEC_VAR_CODE,' ') END ) END AS C_SEC_VAR_CODE_I,
            
            buf.append(" TRADE.C_TD_TYPE, "); //  TRADE.C_TD_TYPE,
            buf.append(" TRADE.C_TD_CHAN_CODE, "); //  TRADE.C_TD_CHAN_CODE,
            buf.append(" TRADE.C_DA_CODE, "); //  TRADE.C_DA_CODE,
            buf.append(" ' ' as C_TD_NO, "); //  ' ' as C_TD_NO,
            buf.append(" ' ' as C_APP_NO, "); //  ' ' as C_APP_NO,
            buf.append(" ' ' as C_DV_VAR_DUR, "); //  ' ' as C_DV_VAR_DUR,
            buf.append(" 'ZQZH' as C_DV_TYPE_SUB, "); //  'ZQZH' as C_DV_TYPE_SUB,
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, "); //  NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,
            buf.append(" TRADE.C_DTA_CODE, 'SS' AS C_DV_ISSUE_MODE,");

            buf.append(" TRADE.N_TD_MONEY, "); //  TRADE.N_TD_MONEY,
            // Stored as a positive amount; the direction is already expressed by which side
            // carries the trade's own security.
            buf.append(" ABS(TRADE.N_TD_AMOUNT) AS N_TD_AMOUNT, "); //  ABS(TRADE.N_TD_AMOUNT) AS N_TD_AMOUNT,
            buf.append(" TRADE.C_DV_PLAT "); //  TRADE.C_DV_PLAT
            buf.append(" FROM ( "); // FROM (
            buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
            buf.append(" )TRADE "); // )TRADE

            //结算货币取对应的资产代码
            buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE","SETTCA"));
            //交易方式取对应的分级子基金
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE","SETTINVEST"));

            //关联语句为证券清算证券代码赋值
            buf.append(" LEFT JOIN (SELECT B1.*,B2.C_SEC_CODE AS C_SEC ");
    		// SEC pairs each base record B1 with the records B2 whose C_SEC_CODE_TRG names it,
    		// both listed on the business date. B2's code is exposed as C_SEC to match the trade,
    		// while the selected columns are B1's.
    		buf.append(" FROM T_P_SV_SEC_BASE B1 ");
    		buf.append(" JOIN T_P_SV_SEC_BASE B2 ");
    		buf.append(" ON B1.C_SEC_CODE = B2.C_SEC_CODE_TRG ");
    		buf.append(" WHERE ? BETWEEN B1.D_TO_LIST AND B1.D_OFF_LIST ");
    		buf.append(" AND ? BETWEEN B2.D_TO_LIST AND B2.D_OFF_LIST  ) SEC ");
    		buf.append(" ON TRADE.C_SEC_CODE = SEC.C_SEC ");

            //再到证券列表取出对应的证券品种和证券代码
            buf.append(" LEFT JOIN T_P_SV_SEC_BASE BASE ");
            // BASE is the trade security's own record, used only for its C_SEC_MKT_CODE.
            buf.append(" ON TRADE.C_SEC_CODE = BASE.C_SEC_CODE ");
            
            //通过证券品种查询出下面所对应的证券代码，市场代码，证券品种  证券市场代码
    		buf.append(" LEFT JOIN (SELECT T1.* FROM T_P_SV_SEC_BASE T1 ");
    		// T lists securities of a known variety listed on the business date; the ON clause
    		// keeps only 'COTC' ones sharing BASE's market code.
    		buf.append(" JOIN T_S_DA_SEC_VAR T2 ON T1.C_SEC_VAR_CODE = T2.C_SEC_VAR_CODE ");
    		buf.append(" WHERE ? BETWEEN T1.D_TO_LIST AND T1.D_OFF_LIST) T ");
    		buf.append(" ON BASE.C_SEC_MKT_CODE = T.C_SEC_MKT_CODE ");
    		buf.append(" AND T.C_MKT_CODE = 'COTC' ");

    		buf.append(")");

    		pst = conn.prepareStatement(buf.toString());
    		// Three own parameters after the builder's, all the business date: two for SEC's
    		// listing checks and one for T.
    		int index = 0;
    		index = sqlbuilder.setStatement(pst, index);

    		pst.setDate(index++, DbFun.sqlDate(date));
    		pst.setDate(index++, DbFun.sqlDate(date));
    		pst.setDate(index++, DbFun.sqlDate(date));
    		int rowCount = pst.executeUpdate();

    		LogInfoBuilder loginBuilder = new LogInfoBuilder();
    		loginBuilder.setBusiItemName(
    			new StringBuilder("[").append(getBusPrefixName()).append("]").append("证券转换_转托管").toString());
    		getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

    	} catch (Exception ex) {
    		LogInfoBuilder loginBuilder = new LogInfoBuilder();
    		InfoPlaceHolder placeHolder = new InfoPlaceHolder();
    		placeHolder.setFunCodeId(FunEnum.assetclear);
    		placeHolder.setAnything("证券转换_转托管");
    		loginBuilder.setBusiItemName(
        			new StringBuilder("[").append(getBusPrefixName()).append("]").append("证券转换_转托管").toString());
    		loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
    		getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("证券转换_转托管执行失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}

    }

	/**
	 * 债券转托管
	 * @return
	 * @throws Exception
	 */
	public String ZTGYW() throws Exception {
		// Custody transfer for configuration 'INFI_JY_ZQZTGYW'. The outgoing security is the base
		// record whose code equals the trade's C_SEC_MKT_CODE, and the incoming one the record
		// whose code equals C_AUX_SIGN. Class and issue mode come from the port's latest earlier
		// holding, and transfer fees follow when rows were inserted.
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
			// Incoming holder account and channel are a single space, and the incoming market code
			// is the staging C_AUX_SIGN.
			buf.append(" ' ' C_SH_ACC_CODE_I, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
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
			// Class priority: latest holding, then SETTINVEST, then the trade's own class. The
			// issue mode comes only from the holding and is a single space without one.
			buf.append("  NVL(STOCK.C_DV_INVEST_CLS,NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS)) AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, NVL(STOCK.C_DV_ISSUE_MODE,' ') AS C_DV_ISSUE_MODE,");
			buf.append(" TRADE.N_TD_MONEY, ");
			buf.append(" ABS(TRADE.N_TD_AMOUNT) AS N_TD_AMOUNT, ");
			// GETDAY_MKT on the outgoing security's market from the trade date, with settlement
			// days defaulting to 1.
			buf.append(" GETDAY_MKT(SEC.C_MKT_CODE, D_TRADE ,NVL(SETTDAY.N_SETT_DAYS,1), 'W') AS D_SETT_DUE, ");
			buf.append(" TRADE.C_DV_PLAT ");
			buf.append(" FROM ( ");
			buf.append(this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
			buf.append(" ) TRADE ");
			buf.append(this.sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(" LEFT JOIN (SELECT B1.* ");
			// SEC and SEC1 each list base records listed on the business date, one '?' each.
			buf.append(" FROM T_P_SV_SEC_BASE B1 WHERE ? BETWEEN B1.D_TO_LIST AND B1.D_OFF_LIST ) SEC ");
			buf.append(" ON TRADE.C_SEC_MKT_CODE = SEC.C_SEC_CODE ");
			buf.append(" LEFT JOIN (SELECT B1.* ");
			buf.append(" FROM T_P_SV_SEC_BASE B1 WHERE ? BETWEEN B1.D_TO_LIST AND B1.D_OFF_LIST ) SEC1 ");
			buf.append(" ON TRADE.C_AUX_SIGN = SEC1.C_SEC_CODE ");
			buf.append(" LEFT JOIN  ");
			buf.append(" (SELECT D_STOCK, C_PORT_CODE, C_SEC_CODE, C_DV_ISSUE_MODE, C_DV_INVEST_CLS FROM (  ");
			buf.append(" SELECT D_STOCK,C_PORT_CODE,C_SEC_CODE, ");
			// STOCK takes the latest D_STOCK before the business date for each port, security,
			// class and issue mode under C_DAI_CODE 'ZQTZ_CB'. ROW_NUMBER then keeps, per port and
			// security, only the combination with the newest date; on a tie one of them is kept.
			buf.append(" C_DV_ISSUE_MODE, C_DV_INVEST_CLS,  ROW_NUMBER() OVER(PARTITION BY C_PORT_CODE, C_SEC_CODE ORDER BY D_STOCK DESC) RN FROM ");
			buf.append(" (SELECT C_PORT_CODE, C_SEC_CODE,MAX(D_STOCK) D_STOCK, ");
			buf.append(" C_DV_INVEST_CLS,C_DV_ISSUE_MODE ");
			buf.append(" FROM T_D_AI_STOCK ");
			// The strict '<' excludes the business date, so the holding used is from before the
			// transfer day.
			buf.append(" WHERE D_STOCK < ? AND C_DAI_CODE = 'ZQTZ_CB' ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" GROUP BY C_PORT_CODE, C_SEC_CODE, ");
			buf.append(" C_DV_INVEST_CLS,C_DV_ISSUE_MODE)) WHERE RN =1 ) STOCK ");
			buf.append(" ON TRADE.C_PORT_CODE = STOCK.C_PORT_CODE ");
			// The holding is matched on port and the outgoing security.
			buf.append(" AND SEC.C_SEC_CODE = STOCK.C_SEC_CODE ");
			buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(" )");
			pst = this.conn.prepareStatement(buf.toString());
			int index = 0;
			index = this.sqlbuilder.setStatement(pst, index);
			// Three dates in text order: SEC listing, SEC1 listing, STOCK cut-off.
			pst.setDate(index++,DbFun.sqlDate(this.date));	
			pst.setDate(index++,DbFun.sqlDate(this.date));	
			pst.setDate(index++,DbFun.sqlDate(this.date));	
			
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("["+this.getBusPrefixName()+"]").append("债券转换_转托管").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			// Fees run only under 'INFI_JY_ZQZTGYW' and only when this insert produced rows; when
			// called through ZTG the configuration condition already holds.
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
		// Inserts transfer fees for the day's ZQZH_ZTG staging rows under 'INFI_JY_ZQZTGYW', with
		// N_JYFY as the amount. Each fee is linked to the conversion row with the same date, port,
		// outgoing code and incoming code.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try{
			  buf.append(" insert into t_d_ac_trade_se_fee (c_iden,c_fee_code,n_fee_money,c_iden_rela) ");
			  buf.append("  select sequ_d_ac_trade_ivt_fee.nextval as c_iden, c_fee_code,n_fee_money,c_iden_rela from ");
			  // Fee code from two flags: C_DESC 'Y' with C_FILES not 'Y' gives XSL_ZCF, and
			  // C_FILES 'Y' with C_DESC not 'Y' gives ZQL_YHZCF. Any other combination gives a
			  // null code, including a null flag, because a comparison with null is never true in
			  // SQL.
			  buf.append(" (select distinct case when a.c_desc = 'Y' and a.c_files != 'Y' then 'XSL_ZCF' ");
			  buf.append(" when a.c_desc != 'Y' and a.c_files = 'Y' then 'ZQL_YHZCF' else null end as c_fee_code,n_jyfy as n_fee_money, ");
			  // DISTINCT collapses staging rows that give the same code, amount and parent, so two
			  // identical fees for one parent are stored once.
			  buf.append(" b.c_iden as c_iden_rela from (select * from r_d_os_trade where c_port_code  ");
			  buf.append(" in (select c_port_code from r_d_clr_param) and c_dt_type = 'ZQZH_ZTG' and c_cfg_code = 'INFI_JY_ZQZTGYW' and d_trade = ?) a ");
			  // Parents are conversion rows of business type ZQZH_ZTG with data flag 'Z' for
			  // cleared ports on the date. Because of the LEFT JOIN, a staging row without a
			  // parent still yields a fee with a null C_IDEN_RELA.
			  buf.append(" left join (select * from t_d_ac_trade_se where c_dt_code = 'ZQZH_ZTG' and  c_data_idf = 'Z' ");
			  buf.append(" and c_port_code in (select c_port_code from r_d_clr_param) and d_trade = ?) b ");
			  buf.append(" on a.d_trade = b.d_trade and a.c_port_code = b.c_port_code ");
			  buf.append(" and a.c_sec_mkt_code = b.c_sec_code ");
			  buf.append(" and a.c_aux_sign = b.c_sec_code_i) ");
			pst = this.conn.prepareStatement(buf.toString());
			// Both '?' are the business date: staging rows first, parent rows second.
			pst.setDate(1,DbFun.sqlDate(this.date));
			pst.setDate(2,DbFun.sqlDate(this.date));
			int rowCount = pst.executeUpdate();
			// Only the run log records this count; no table log entry is written for this step.
			this.runLog.appendFormartMes("转入转出费",rowCount);
		}catch(Exception ex){
			// Errors are rethrown as they are, without an error table entry; ZTGYW's catch then
			// logs and wraps them.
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
		// Merges closed-end conversion legs of type ZQZH_FBZLOF by pairing a zero-money leg
		// (outgoing) with a non-zero-money leg (incoming) of the same type, sub-type, port, trade
		// date and platform. A pair is kept only when a checked equity-conversion record for that
		// date links the two securities.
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
			// N_TD_MONEY alone decides the side: exactly 0 marks the outgoing leg, any other value
			// the incoming one.
			buf.append(" FROM R_D_OS_TRADE A WHERE  A.N_TD_MONEY = 0 AND A.C_DT_TYPE = 'ZQZH_FBZLOF') A ");
			buf.append(" JOIN(SELECT A.C_TD_TYPE,A.C_DV_TYPE_SUB,A.C_PORT_CODE,A.D_TRADE,A.C_DV_PLAT,A.C_DT_TYPE,A.C_DTA_CODE, ");
			buf.append(" A.C_SEC_CODE,A.C_SEC_VAR_CODE ,A.C_DC_CODE,A.C_MKT_CODE, ");
			buf.append(" A.C_TD_CHAN_CODE,A.C_DV_INVEST_CLS,A.C_SH_ACC_CODE,A.N_TD_AMOUNT,A.N_TD_MONEY ");
			buf.append(" FROM R_D_OS_TRADE A WHERE  A.N_TD_MONEY != 0 AND A.C_DT_TYPE = 'ZQZH_FBZLOF') B ");
			buf.append(" ON A.C_TD_TYPE = B.C_TD_TYPE AND A.C_DV_TYPE_SUB = B.C_DV_TYPE_SUB AND A.C_PORT_CODE = B.C_PORT_CODE ");
			buf.append(" AND A.D_TRADE = B.D_TRADE AND A.C_DV_PLAT = B.C_DV_PLAT ");
			buf.append(" ) TRADE ");
			// Inner join: a pair with no T_D_MP_SEC_EQU row of source 'ZQSP_FBZLOF' dated on the
			// trade date, running from the outgoing security to the incoming one, is dropped. This
			// also removes cross pairings produced by the broad join above.
			buf.append(" JOIN T_D_MP_SEC_EQU ZH ");
			buf.append(" ON TRADE.C_SEC_CODE_I = ZH.C_SEC_CODE_TAG AND TRADE.C_SEC_CODE = ZH.C_SEC_CODE  ");
			buf.append(" AND ZH.D_EXR =  TRADE.D_trade AND ZH.C_DS_CODE IN ('ZQSP_FBZLOF') AND ZH.N_CHECK_STATE = 1 ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			// Cleared ports, the business date as the '?', and type ZQZH.
			buf.append(" WHERE TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND TRADE.D_trade = ? ");
			buf.append(" AND TRADE.C_TD_TYPE = 'ZQZH' ");
			buf.append(" ) ");
			
			sql = buf.toString();
			
			pst = this.conn.prepareStatement(sql);
			int index = 1;
			
			// Only the date follows the builder's placeholders.
			index = this.sqlbuilder.setStatement(pst, index);		
			pst.setDate(index++,DbFun.sqlDate(this.date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("["+this.getBusPrefixName()+"]").append("封闭分级合并证券转换业务").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			this.runLog.appendFormartMes("封闭分级合并证券转换业务", rowCount);
			
		} catch (Exception ex) {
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
		// Fund conversion: the combined-interface configuration reuses the data-and-fee path with
		// ZQZH_JJZH; every other configuration goes through doJJZHBusiness, which branches
		// further.
		if ("INFI_JY_HSCWJY".equals(this.cfgCode)) {
			doHsZtgAndJjzhBusiness("ZQZH_JJZH");
		}else {
			doJJZHBusiness();
		}
		return null;
	}
	
	private String doJJZHBusiness() throws Exception {
		
		// Three configurations have their own source tables and return early; the SQL below is the
		// default, reading the sale interface table.
		if("INFI_QT_JJ_HBJJZHFH_CJYL".equals(cfgCode)){
			return doJJZHProcessForCjyl();
		}

		if("INFI_JY_KFJJCWYW".equals(cfgCode)){
			return doCJYLJJZHProcess();
		}

		if("INFI_JY_KFJJGY_EXCEL".equals(cfgCode)){
			return doCJYLJJZHProcess2();
		}

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";

		SqlAssistant sqlAssist_tradeIvt=null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlAssist_tradeIvt=new SqlAssistant();
			sqlbuilder.setFieldToMaps(hmReplace, "ZQZH_JJZH");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

				buf.append(" FROM (SELECT TRADE.*,'SS' AS C_DV_ISSUE_MODE,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE, ");
				buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
				buf.append(" FROM ( ");
				buf.append(" SELECT A.C_TD_TYPE,A.C_DV_TYPE_SUB, A.C_PORT_CODE, A.D_TRADE,A.D_SETT_FACT, A.C_DV_PLAT, A.C_SEC_CODE,A.C_DTA_CODE, A.C_DT_TYPE, ");
				buf.append(" A.C_SEC_VAR_CODE, A.C_DC_CODE,A.C_MKT_CODE,A.C_TD_CHAN_CODE,A.C_DV_INVEST_CLS,A.C_SH_ACC_CODE, A.N_TD_AMOUNT, ");
				// The incoming code gets ' OTC' appended. Example: '000001' becomes '000001 OTC'.
				buf.append(" A.N_TD_MONEY, B.C_SEC_CODE_I||' OTC' AS C_SEC_CODE_I, B.N_TD_AMOUNT_I, B.N_TD_MONEY_I,B.N_SETT_MONEY_DUE FROM  ");
				buf.append(" (SELECT  C_TD_TYPE, C_DV_TYPE_SUB, C_PORT_CODE, D_TRADE,D_SETT_FACT, C_DV_PLAT, C_DT_TYPE, C_DTA_CODE,C_SEC_CODE, C_SEC_MKT_CODE, ");
				buf.append(" C_SEC_VAR_CODE, C_DC_CODE, C_MKT_CODE,C_TD_CHAN_CODE, C_DV_INVEST_CLS,C_SH_ACC_CODE,N_TD_AMOUNT, N_TD_MONEY,C_TD_NO ");
				buf.append(" FROM R_D_OS_TRADE  WHERE C_DT_TYPE='ZQZH_JJZH') A  JOIN ");
				// B reads sale interface rows in state 'DATA_IN', taking the port from
				// T_P_AB_PORT; the interface security code appears as C_SEC_MKT_CODE for matching.
				buf.append(" (select D_BUSI_DATE AS D_DATE, A.C_TD_NO, B.C_PORT_CODE, A.C_SEC_CODE AS C_SEC_MKT_CODE, A.C_DT_CODE, A.C_DV_INVEST_CLS, ");
				buf.append(" A.D_TRADE, A.N_TD_AMOUNT,NVL(A.N_INCOME,0) AS N_INCOME,A.N_TD_MONEY,A.N_SETT_MONEY_DUE, A.D_SETT_DUE, ");
				buf.append(" A.N_FEE_MONEY_ZH, A.C_SEC_CODE_I, A.N_TD_AMOUNT_I,A.N_TD_MONEY_I, A.C_DATA_STATE from T_D_OD_AC_TRADE_SALE A ");
				buf.append(" JOIN T_P_AB_PORT B ON B.C_PORT_CODE=B.C_ASS_CODE WHERE A.C_DATA_STATE='DATA_IN') B ON A.C_PORT_CODE=B.C_PORT_CODE AND A.C_TD_NO = B.C_TD_NO ");
				// Staging and interface rows match on port, trade number, trade date, business
				// type and market code; unmatched staging rows are dropped.
				buf.append(" AND A.D_TRADE=B.D_TRADE AND A.C_DT_TYPE=B.C_DT_CODE AND A.C_SEC_MKT_CODE=B.C_SEC_MKT_CODE ");
				buf.append(" ) TRADE ");
				buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
				buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
				buf.append(" WHERE TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND TRADE.D_trade = ? ");
				buf.append(" AND TRADE.C_TD_TYPE = 'ZQZH' ");
				buf.append(" ) ");

			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// Only the business date follows the builder's placeholders.
			pst.setDate(index++, DbFun.sqlDate(this.date));
			int rowCount = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(this.getBusPrefixName()).append("]").append("基金转换业务").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			// Fees are written after the success log; a fee failure arrives as LogedException, and
			// the check in the catch rethrows it unchanged.
			this.doJJZHFeeBusiness("ZQZH_JJZH");
		}catch (Exception ex) {
			if(ex instanceof LogedException)
				throw (LogedException)ex;
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("基金转换业务");
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(this.getBusPrefixName()).append("]").append("基金转换业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行基金转换业务失败",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 开放式基金处理基金转换数据
	 * */
	public String doCJYLJJZHProcess() throws Exception {

		// Fund conversion for configuration 'INFI_JY_KFJJCWYW', read from T_D_OD_KFJJCWYW. The
		// port comes from T_P_AB_PORT or, when that is blank, from the 'CWYWZH' group mapping. The
		// incoming security is the listed 'COTC' record matching the first six characters of the
		// interface code.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";

		SqlAssistant sqlAssist_tradeIvt = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();

		try {
			sqlAssist_tradeIvt = new SqlAssistant();
			sqlbuilder.setFieldToMaps(hmReplace, "CJYL_JJZH");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			// C_SEC_VAR_CODE_IK is the variety of the incoming 'COTC' security found by join K
			// below.
			buf.append(" FROM (SELECT TRADE.*,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE,K.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_IK, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			buf.append(" SELECT 'SS' AS C_DV_ISSUE_MODE,A.C_TD_TYPE,A.C_DV_TYPE_SUB, A.C_PORT_CODE, A.D_TRADE,A.D_SETT_FACT, A.C_DV_PLAT, A.C_SEC_CODE,A.C_DTA_CODE, A.C_DT_TYPE, ");
			buf.append(" A.C_SEC_VAR_CODE, A.C_DC_CODE,A.C_MKT_CODE,A.C_TD_CHAN_CODE,A.C_DV_INVEST_CLS,A.C_SH_ACC_CODE, A.N_TD_AMOUNT, ");
			// Without an interface incoming code the staging old code is used; the incoming amount
			// falls back to N_SETT_MONEY_S.
			buf.append(" A.N_TD_MONEY, NVL(B.C_SEC_CODE_I,A.C_SEC_CODE_OLD) AS C_SEC_CODE_I, B.C_SEC_VAR_CODE_I, ");
			buf.append(" NVL(B.N_TD_AMOUNT_I,A.N_SETT_MONEY_S) AS N_TD_AMOUNT_I, ");
			// When N_SETT_MONEY_T is 0, the incoming money is N_SETT_MONEY_S times the close, with
			// a missing close counting as 1; otherwise it is N_SETT_MONEY_T. Example: T 0, S 1000
			// and close 1.2 give 1200; no close gives 1000; T 1500 gives 1500.
			buf.append(" CASE WHEN A.N_SETT_MONEY_T=0 THEN A.N_SETT_MONEY_S * NVL(B.N_PRICE_CLOSE,1) ELSE A.N_SETT_MONEY_T END AS N_TD_MONEY_I, ");
			buf.append(" 0 AS N_SETT_MONEY_DUE FROM  ");
			buf.append(" (SELECT  C_TD_TYPE, C_DV_TYPE_SUB, C_PORT_CODE, D_TRADE,D_SETT_FACT, C_DV_PLAT, C_DT_TYPE, C_DTA_CODE,C_SEC_CODE, C_SEC_MKT_CODE, ");
			buf.append(" C_SEC_VAR_CODE, C_DC_CODE, C_MKT_CODE,C_TD_CHAN_CODE, C_DV_INVEST_CLS,C_SH_ACC_CODE,N_TD_AMOUNT, N_TD_MONEY,C_TD_NO,N_SETT_MONEY_T,N_SETT_MONEY_S,C_SEC_CODE_OLD  ");
			buf.append(" FROM R_D_OS_TRADE  WHERE C_DT_TYPE='ZQZH_JJZH') A  JOIN ");

			// The interface port is the trimmed T_P_AB_PORT code, or the mapping target when that
			// is null; the code's first six characters are compared as C_SEC_MKT_CODE.
			buf.append(" (select D_BUSI_DATE AS D_DATE, A.C_TD_NO, C.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, nvl(trim(B.C_PORT_CODE),ZH.C_T_CODE) as C_PORT_CODE, SUBSTR(A.C_SEC_CODE,1,6) AS C_SEC_MKT_CODE, A.C_DT_CODE, A.C_DV_INVEST_CLS, ");
			buf.append(" A.D_TRADE, A.N_TD_AMOUNT,NVL(A.N_INCOME,0) AS N_INCOME,A.N_TD_MONEY,A.N_SETT_MONEY_DUE, A.D_SETT_DUE, ");
			buf.append(" A.N_FEE_MONEY_ZH, C.C_SEC_CODE AS C_SEC_CODE_I, A.N_TD_AMOUNT_I,A.N_TD_MONEY_I, A.C_DATA_STATE, A.D_BUSI_DATE, MP.N_PRICE_CLOSE from T_D_OD_KFJJCWYW A ");
			// ZH maps C_S_CODE to C_T_CODE through checked detail rows of the checked group
			// 'CWYWZH' for scene 'SCENE_KFSCW'; an interface row without such a mapping is dropped
			// by the inner join.
			buf.append(" JOIN (SELECT B.C_S_CODE, B.C_T_CODE FROM T_V_D_GROUP_DETAIL B") ;
			buf.append("   JOIN (SELECT * FROM T_V_D_GROUP WHERE C_GROUP_CODE = 'CWYWZH' "
					+ "AND C_DV_SCENE = 'SCENE_KFSCW' AND N_CHECK_STATE = 1) A");
			buf.append("  ON B.C_GROUP_CODE = a.C_GROUP_CODE AND B.N_CHECK_STATE = 1) ZH ON ZH.C_S_CODE = A.C_S_CODE");
			// The port lookup is a LEFT JOIN limited to cleared ports, so when no port matches,
			// the NVL above uses the mapping.
			buf.append(" LEFT JOIN T_P_AB_PORT B ON B.C_PORT_CODE=B.C_ASS_CODE AND B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
			buf.append(" JOIN (SELECT * FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE=1 AND C_MKT_CODE='COTC' and ? between d_to_list and d_off_list) C ");
			// Codes '941007' and '941006' are compared as '941003'; other codes use their own
			// first six characters to find the 'COTC' record listed on the business date.
			buf.append(" ON substr((CASE when A.C_SEC_CODE_I in ('941007','941006') then '941003' ELSE A.C_SEC_CODE_I end),1,6)=C.C_SEC_MKT_CODE ") ;
            // MP supplies checked 'OU' closes for the interface's own security on its trade date,
            // matched on the six-character prefix with the same code substitution.
            buf.append(" LEFT JOIN (SELECT C_SEC_CODE,D_MKT,N_PRICE_CLOSE FROM T_D_MP_SEC_MKT WHERE C_MKT_CLS = 'OU' AND N_CHECK_STATE = '1') MP ");
            buf.append(" ON substr((CASE when A.C_SEC_CODE in ('941007','941006') then '941003' ELSE A.C_SEC_CODE end), 1, 6) = substr(MP.C_SEC_CODE, 1, 6) AND A.D_TRADE = MP.D_MKT");
			// The interface date is a string converted with 'yyyy-MM-dd' before comparing with the
			// bound business date.
			buf.append(" WHERE a.C_DT_CODE='ZQZH_JJZH' AND to_date(A.D_BUSI_DATE,'yyyy-MM-dd')=? ) B ") ;
			// Trade numbers are compared with '.0' removed, so '12345.0' and '12345' match.
			buf.append(" ON A.C_PORT_CODE=B.C_PORT_CODE AND REPLACE(A.C_TD_NO,'.0','') = REPLACE(B.C_TD_NO,'.0','') ");
			buf.append(" AND A.D_TRADE=to_date(B.D_BUSI_DATE,'yyyy-MM-dd') AND A.C_DT_type=B.C_DT_CODE AND A.C_SEC_MKT_CODE=B.C_SEC_MKT_CODE AND A.C_DT_type='ZQZH_JJZH'");

			buf.append(" ) TRADE ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			// K is an inner join: a row whose incoming code plus ' OTC' has no checked 'COTC'
			// security listed on the business date is dropped.
			buf.append(" JOIN (SELECT  C_SEC_CODE,C_SEC_VAR_CODE FROM T_P_SV_SEC_BASE c WHERE c.C_MKT_CODE = 'COTC' AND c.N_CHECK_STATE = 1 ");
			buf.append(" AND  ? BETWEEN  c.D_TO_LIST AND c.D_OFF_LIST) K ON substr((CASE when TRADE.C_SEC_CODE_I in ('941007','941006') then '941003' ELSE TRADE.C_SEC_CODE_I end),1,6) || ' OTC' = K.C_SEC_CODE ");

			buf.append(" WHERE TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND TRADE.D_trade = ? ");
			buf.append(" AND TRADE.C_DT_TYPE = 'ZQZH_JJZH' ");
			buf.append(" ) ");

			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// Four dates in text order: C listing, interface business date, K listing, trade date.
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));

			int rowCount = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(this.getBusPrefixName()).append("]").append("基金转换业务").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			this.doJJZHFeeBusiness("ZQZH_JJZH");
		}catch (Exception ex) {
			if(ex instanceof LogedException)
				throw (LogedException)ex;
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("基金转换业务");
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(this.getBusPrefixName()).append("]").append("基金转换业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("处理基金转换业务时失败",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * Fund conversion for configuration 'INFI_QT_JJ_HBJJZHFH_CJYL', read from
	 * T_D_OD_JJ_HBJJZHFH_CJYL rows of the business date. A row must have C_YWLX starting with 'B'
	 * or 'b', the securities-increase operation type and a non-zero amount. Unlike the other
	 * fund-conversion paths, this one writes no fees.
	 */
	private String doJJZHProcessForCjyl() throws Exception{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql="";
		SqlAssistant sqlAssist_tradeIvt = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			//-------1.构造插入sql-------
			sqlAssist_tradeIvt = new SqlAssistant();
			
			sqlbuilder.setFieldToMaps(hmReplace, "ZQZH_JJZH");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			buf.append(" FROM (SELECT TRADE.*,'SS' AS C_DV_ISSUE_MODE,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_INVEST_CLS ");	
			buf.append(" FROM ( ");
			buf.append(" SELECT A.C_TD_TYPE,A.C_DV_TYPE_SUB, A.C_PORT_CODE, A.D_TRADE,A.D_SETT_FACT, A.C_DV_PLAT, A.C_SEC_CODE,A.C_DTA_CODE, A.C_DT_TYPE, ");
			buf.append(" A.C_SEC_VAR_CODE, A.C_DC_CODE,A.C_MKT_CODE,A.C_TD_CHAN_CODE,A.C_DV_INVEST_CLS,A.C_SH_ACC_CODE, A.N_TD_AMOUNT, ");
			buf.append(" A.N_TD_MONEY, B.C_SEC_CODE_I||' OTC' AS C_SEC_CODE_I, B.N_TD_AMOUNT_I, B.N_TD_MONEY_I,B.N_SETT_MONEY_DUE, B.C_DC_CODE_I,B.C_DT_CODE_I, ");
			buf.append(" B.C_MKT_CODE_I,B.C_DTA_CODE_I, B.C_DV_ISSUE_MODE_I FROM  ");
			buf.append(" (SELECT  C_TD_TYPE, C_DV_TYPE_SUB, C_PORT_CODE, D_TRADE,D_SETT_FACT, C_DV_PLAT, C_DT_TYPE, C_DTA_CODE,C_SEC_CODE, C_SEC_MKT_CODE, ");
			buf.append(" C_SEC_VAR_CODE, C_DC_CODE, C_MKT_CODE,C_TD_CHAN_CODE, C_DV_INVEST_CLS,C_SH_ACC_CODE,N_TD_AMOUNT, N_TD_MONEY,C_TD_NO ");
			buf.append(" FROM R_D_OS_TRADE  WHERE C_DT_TYPE='ZQZH_JJZH' AND C_TD_TYPE = 'ZQZH') A ");									
			// The incoming side is built mostly from constants: business type ZQZH_JJZH, issue
			// mode 'SS', DTA code 'PT', market 'COTC', currency 'CNY'. Amount and cost are made
			// positive with abs, and holder and channel come from C_GDDM and C_XWDM.
			buf.append(" JOIN (select  B.C_PORT_CODE, A.C_SEC_CODE AS C_SEC_CODE_I, A.C_YWLX, 'ZQZH_JJZH' as C_DT_CODE, ");		
			buf.append(" A.D_TRADE, A.D_RQDATE,0 as N_SETT_MONEY_DUE, abs(A.N_AMOUNT) as N_TD_AMOUNT_I, abs(A.N_BDCB_MONEY) as N_TD_MONEY_I, A.C_GDDM as C_SH_ACC_CODE_I, ");
			buf.append(" A.C_XWDM as C_TD_CHAN_CODE_I, 'SS' as C_DV_ISSUE_MODE_I, 'PT' as C_DTA_CODE_I, 'COTC' as C_MKT_CODE_I, ");
			buf.append(" 'CNY' as C_DC_CODE_I,' ' as C_DT_CODE_I from ( ");
			buf.append(" SELECT C_SEC_CODE,C_YWLX,N_BDCB_MONEY,D_TRADE,"); 
			buf.append(" D_RQDATE,N_AMOUNT,C_GDDM,C_XWDM,C_JJ_CODE     ");
			buf.append("    FROM T_D_OD_JJ_HBJJZHFH_CJYL               ");
			buf.append("   WHERE d_rqdate = ?                          ");
			// Oracle treats a SUBSTR start of 0 like 1, so this tests the first character.
			buf.append("     AND SUBSTR(C_YWLX, 0, 1) IN ('B', 'b')    ");
			buf.append("     AND C_OPERAT_TYPE = '证券增加' AND N_AMOUNT<>0 ");
			buf.append(" ) A ");
			// Ports come from T_P_AB_PORT rows that are checked and open on the business date,
			// matching the interface fund code to C_ASS_CODE.
			buf.append(" JOIN (SELECT C_PORT_CODE, C_ASS_CODE FROM T_P_AB_PORT WHERE N_CHECK_STATE = 1 AND ? BETWEEN D_BUILD AND D_CLOSE ");
			buf.append(" AND C_PORT_CODE IN (SELECT * FROM R_D_CLR_PARAM)) B ON A.C_JJ_CODE=B.C_ASS_CODE ) B ON A.C_PORT_CODE=B.C_PORT_CODE ");
			// Staging and interface rows pair on port and on the staging amount equalling the
			// positive interface amount. Example: staging 1000 matches interface -1000, and two
			// interface rows with the same port and amount both match.
			buf.append(" AND A.N_TD_AMOUNT = B.N_TD_AMOUNT_I");
			buf.append(" ) TRADE ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));  //加上证券子账户编号
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));  //加上投资分类
			buf.append(" WHERE TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");//只处理R_D_CLR_PARAM中拥有的组合
			buf.append(" AND TRADE.D_TRADE = ? ");
			buf.append(" AND TRADE.C_TD_TYPE = 'ZQZH' ");
			buf.append(" ) ");
			
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// Three dates: interface date, port open-period check, trade date.
			pst.setDate(index++,DbFun.sqlDate(date));
			pst.setDate(index++,DbFun.sqlDate(date));
			pst.setDate(index++,DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			//----3.日志记录----
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("开发基金转换业务-示例客户").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("开发基金转换业务-示例客户");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("开发基金转换业务-示例客户").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("开发基金转换业务-示例客户插入数据失败", ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * <pre>
	 * ZSS证券转上市
	 * </pre>
	 */
	public String ZSSProcess() throws Exception {
		// Listing transfer: 'INFI_JY_KFJJGY_EXCEL' uses ZSSProcess2 with the ballot table; the
		// default below reads the sale interface table.
		if ("INFI_JY_KFJJGY_EXCEL".equals(cfgCode)){
			return ZSSProcess2();
		}
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql="";
		SqlAssistant sqlAssist_tradeIvt = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			//-------1.构造插入sql-------
			sqlAssist_tradeIvt = new SqlAssistant();
			
			sqlbuilder.setFieldToMaps(hmReplace, "ZQZH_JJZH");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			// Uses the fund-conversion mapping 'ZQZH_JJZH', with issue mode 'WSS_WS' instead of
			// 'SS'.
			buf.append(" FROM (SELECT TRADE.*,'WSS_WS' AS C_DV_ISSUE_MODE,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_INVEST_CLS ");	
			buf.append(" FROM ( ");
			buf.append(" SELECT A.C_TD_TYPE,A.C_DV_TYPE_SUB, A.C_PORT_CODE, A.D_TRADE,A.D_SETT_FACT, A.C_DV_PLAT, A.C_SEC_CODE,A.C_DTA_CODE, A.C_DT_TYPE, ");
			buf.append(" A.C_SEC_VAR_CODE, A.C_DC_CODE,A.C_MKT_CODE,A.C_TD_CHAN_CODE,A.C_DV_INVEST_CLS,A.C_SH_ACC_CODE, A.N_TD_AMOUNT, ");
			buf.append(" A.N_TD_MONEY, B.C_SEC_CODE_I||' OTC' AS C_SEC_CODE_I, B.N_TD_AMOUNT_I, B.N_TD_MONEY_I,B.N_SETT_MONEY_DUE FROM  ");
			buf.append(" (SELECT  C_TD_TYPE, C_DV_TYPE_SUB, C_PORT_CODE, D_TRADE,D_SETT_FACT, C_DV_PLAT, C_DT_TYPE, C_DTA_CODE,C_SEC_CODE, C_SEC_MKT_CODE, ");
			buf.append(" C_SEC_VAR_CODE, C_DC_CODE, C_MKT_CODE,C_TD_CHAN_CODE, C_DV_INVEST_CLS,C_SH_ACC_CODE,N_TD_AMOUNT, N_TD_MONEY ");
			// Staging rows of type ZQZH_ZSS. Unlike doJJZHBusiness, the interface rows are not
			// filtered on data state and are not matched on trade number.
			buf.append(" FROM R_D_OS_TRADE  WHERE C_DT_TYPE='ZQZH_ZSS') A  JOIN ");									
			buf.append(" (select D_BUSI_DATE AS D_DATE, A.C_TD_NO, B.C_PORT_CODE, A.C_SEC_CODE AS C_SEC_MKT_CODE, A.C_DT_CODE, A.C_DV_INVEST_CLS, ");
			buf.append(" A.D_TRADE, A.N_TD_AMOUNT,NVL(A.N_INCOME,0) AS N_INCOME,A.N_TD_MONEY,A.N_SETT_MONEY_DUE, A.D_SETT_DUE, ");
			buf.append(" A.N_FEE_MONEY_ZH, A.C_SEC_CODE_I, A.N_TD_AMOUNT_I,A.N_TD_MONEY_I from T_D_OD_AC_TRADE_SALE A ");
			buf.append(" JOIN T_P_AB_PORT B ON B.C_PORT_CODE=B.C_ASS_CODE) B ON A.C_PORT_CODE=B.C_PORT_CODE ");
			buf.append(" AND A.D_TRADE=B.D_TRADE AND A.C_DT_TYPE=B.C_DT_CODE AND A.C_SEC_MKT_CODE=B.C_SEC_MKT_CODE ");
			buf.append(" ) TRADE ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));  //加上证券子账户编号
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));  //加上投资分类
			buf.append(" WHERE TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");//只处理R_D_CLR_PARAM中拥有的组合
			buf.append(" AND TRADE.D_trade = ? ");
			buf.append(" AND TRADE.C_TD_TYPE = 'ZQZH' ");
			buf.append(" ) ");
			
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++,DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			//----3.日志记录----
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("转上市业务").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
			// Fees for ZQZH_ZSS attach to parent rows stored under business type ZQZH_JJZH; see
			// doJJZHFeeBusiness.
			doJJZHFeeBusiness("ZQZH_ZSS");
		} catch (Exception ex) {
			if(ex instanceof LogedException){
				throw (LogedException)ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("转上市业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("转上市业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行转上市业务失败", ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * <pre>
	 * 基金转换转换费
	 * 转出费、转换费、转上市转换费
	 * </pre>
	 */
	public void doJJZHFeeBusiness(String cfg_code) throws Exception {
		// Replaces XSL_ZCF fees for conversion rows of one business type. It deletes that day's
		// existing ones, then inserts one for each staging row with a positive N_JYFY that matches
		// a parent row. The argument is the staging business type: 'ZQZH_ZSS' is looked up among
		// parents stored as 'ZQZH_JJZH', and any other value among parents with the same code.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		try {
			// This runs before the insert so that a rerun does not add duplicate fees. It removes
			// only XSL_ZCF fees whose parent row in T_D_AC_TRADE_SE has this conversion type, a
			// cleared port and the business date. Other fee codes are left alone.
			buf.append(" DELETE FROM T_D_AC_TRADE_SE_FEE A WHERE A.C_IDEN_RELA in (select C_IDEN from T_D_AC_TRADE_SE");
			buf.append(" WHERE C_DT_CODE = ? AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_TRADE = ?)");
			buf.append(" and A.C_FEE_CODE='XSL_ZCF'");//只删除XSL_ZCF费用
			pst1 = conn.prepareStatement(buf.toString());
			// Example: cfg_code 'ZQZH_ZSS' binds 'ZQZH_JJZH', while 'ZQZH_JJZH' binds itself.
			pst1.setString(1, "ZQZH_ZSS".equals(cfg_code)?"ZQZH_JJZH":cfg_code);
			pst1.setDate(2, DbFun.sqlDate(date));
			pst1.executeUpdate();
			
			buf.setLength(0);
			// The buffer is reused after the delete.
			buf.append(" INSERT INTO T_D_AC_TRADE_SE_FEE (C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY,C_DC_CODE,N_FEE_MONEY_D)  ");
			buf.append(" SELECT  SEQU_D_AC_TRADE_SE_FEE.NEXTVAL, A2.C_IDEN AS C_IDEN_RELA,  ");
			buf.append(" 'XSL_ZCF' AS C_FEE_CODE,N_JYFY AS N_FEE_MONEY, ");
			buf.append(" 'CNY' AS C_DC_CODE,0 AS N_FEE_MONEY_D ");
			buf.append(" FROM (SELECT  *  FROM R_D_OS_TRADE ");  
			// Staging rows of cleared ports with the given type and a positive N_JYFY; a null or
			// zero fee yields no row. The date enters only through D_TRADE in the join.
			buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = ? AND NVL(N_JYFY,0) > 0 ) A1  ");
			buf.append(" JOIN (SELECT *  FROM T_D_AC_TRADE_SE  ");
			buf.append(" WHERE C_DT_CODE = ? ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");//只处理R_D_CLR_PARAM中拥有的组合
			buf.append("  )A2 ");
			// Staging row and parent match on trade date, port, security and trade money, so
			// several parents with equal money for one security would each receive the fee.
			buf.append(" ON A1.D_TRADE=A2.D_TRADE ");
			buf.append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE  ");
			buf.append(" AND A2.C_SEC_CODE = A1.C_SEC_CODE  ");
			buf.append(" AND A2.N_TD_MONEY= A1.N_TD_MONEY  ");
			pst = conn.prepareStatement(buf.toString());
			// First the staging type, then the mapped parent type.
			pst.setString(1, cfg_code);
			pst.setString(2,"ZQZH_ZSS".equals(cfg_code)?"ZQZH_JJZH":cfg_code);
			int rowCount = pst.executeUpdate();
			// ZQZH_JJZH and ZQZH_ZSS get table log entries; any other type is noted only in the
			// run log.
			if(cfg_code.equals("ZQZH_JJZH")){
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
						.append("基金转换转换费").toString());
				this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			}else if(cfg_code.equals("ZQZH_ZSS")){
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
						.append("转上市转换费").toString());
				this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			}else{
				runLog.appendFormartMes("基金转换转出费", rowCount);
			}
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("转换费用处理");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("转换费用处理").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("转换费用处理时失败", ex);
		}finally{
			DbFun.closeStatementFinal(pst1);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}


	/**
	 * 债券转换--转托管、转入转出类型数据（恒生）
	 */
	public String doZqzhZtgProcess() throws Exception {
		// Pairs custody transfer-out legs (ZQZH_ZTGZC) with transfer-in legs (ZQZH_ZTGZR) on port
		// and application number. The LEFT JOIN keeps an out leg with no in leg, leaving its
		// incoming columns null.
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		PreparedStatement pst=null;
		
		try {
			String whereSql_1 = "WHERE " +
					" C_DT_TYPE = ? " +
					" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ";
			String whereSql_2 = "WHERE " +
					" C_DT_TYPE = ? " +
					" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ";
			sqlbuilder.setFieldToMaps(hmReplace, "ZQZH_ZTG");
			buf.append(sqlbuilder.buildInsSql());
			buf.append("SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ");
			buf.append(" ( SELECT ");
			buf.append(" A.C_APP_NO AS C_APP_NO, ");
			buf.append(" A.C_AUX_SIGN AS C_AUX_SIGN, ");
			buf.append(" A.D_TRADE AS D_TRADE, ");
			buf.append(" A.C_PORT_CODE AS C_PORT_CODE, ");
			buf.append(" A.C_SEC_VAR_CODE AS C_SEC_VAR_CODE, ");
			buf.append(" A.C_SEC_CODE AS C_SEC_CODE, ");
			buf.append(" A.C_DC_CODE AS C_DC_CODE, ");
			buf.append(" A.C_MKT_CODE AS C_MKT_CODE, ");
			buf.append(" A.C_DTA_CODE AS C_DTA_CODE, ");
			buf.append(" A.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE, ");
			buf.append(" A.C_TD_CHAN_CODE AS C_TD_CHAN_CODE, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
			buf.append(" A.C_SH_ACC_CODE AS C_SH_ACC_CODE, ");
			buf.append(" A.N_TD_AMOUNT AS N_TD_AMOUNT, ");
			// The due date is the trade date itself, and the settlement money is fixed at 0.
			buf.append(" A.D_TRADE AS D_SETT_DUE, ");
			buf.append(" B.C_SEC_CODE AS C_SEC_CODE_I, ");
			buf.append(" B.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
			buf.append(" B.C_DC_CODE AS C_DC_CODE_I, ");
			buf.append(" B.C_MKT_CODE AS C_MKT_CODE_I, ");
			buf.append(" B.C_DTA_CODE AS C_DTA_CODE_I, ");
			buf.append(" B.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE_I, ");
			buf.append(" B.C_TD_CHAN_CODE AS C_TD_CHAN_CODE_I, ");
			buf.append(" B.C_DV_INVEST_CLS AS C_DV_INVEST_CLS_I, ");
			buf.append(" B.C_SH_ACC_CODE AS C_SH_ACC_CODE_I, ");
			buf.append(" B.N_TD_AMOUNT AS N_TD_AMOUNT_I, ");
			buf.append(" 0 AS N_SETT_MONEY_DUE, ");  // 交收金额
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE ");
			buf.append(" FROM ");
			buf.append("("); // 转托管转出
			buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql_1));
			buf.append(" ) A ");
			buf.append(" LEFT JOIN ( ");  // 转托管转入
			buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql_2));
			buf.append(" ) B "); 
			buf.append(" ON A.C_PORT_CODE = B.C_PORT_CODE ");
			buf.append(" AND A.C_APP_NO = B.C_APP_NO "); // 申请编号匹配
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST")); // 投资分类
			buf.append(" ) ");
			
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// The two binds fill whereSql_1 and then whereSql_2.
			pst.setString(index++, "ZQZH_ZTGZC"); // 转托管转出
			pst.setString(index++, "ZQZH_ZTGZR"); // 转托管转入
			int rowCount=pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
	                .append("债券转换-转托管（恒生）").toString());
	        getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("债券转换-转托管（恒生）");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
	                .append("债券转换-转托管（恒生）").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
	        getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
	        throw new LogedException("债券转换-转托管（恒生）时失败",ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * 港股通证券转换业务（供股配股）
	 */
	public String doGgpgBusiness() throws Exception{
		// Rights-issue conversions: staging trades of the run's market and business types whose
		// application number differs from the old security code are matched to a 'ZQSP_QZSP' split
		// record dated on their settlement date. That record supplies the incoming security, issue
		// mode, class and amount.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst=null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "GGT_GGPG");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (");
			buf.append("SELECT TRADE.* FROM ( ");
			buf.append(" SELECT A.*, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
			buf.append(" DS.C_SEC_CODE_I, ");
			buf.append(" SEC.C_DC_CODE AS C_DC_CODE_I, ");
			buf.append(" SEC.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
			buf.append(" SEC.C_MKT_CODE     AS C_MKT_CODE_I, ");
			buf.append(" DS.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE_I,     ");
			buf.append(" DS.C_DV_INVEST_CLS AS C_DV_INVEST_CLS_I,      ");
			buf.append(" DS.N_TD_AMOUNT   AS   N_TD_AMOUNT_I   ");
			buf.append(" FROM R_D_OS_TRADE A ");
			// Inner join, so trades without a split record are dropped; DS.C_SEC_CODE must equal
			// the trade's C_SEC_MKT_CODE and DS.C_SEC_CODE_I its C_SEC_CODE_OLD.
			buf.append(" INNER JOIN T_D_AC_TRADE_DS DS ON DS.C_DT_CODE='ZQSP_QZSP' ");
			buf.append(" AND DS.C_TD_TYPE='ZQSP' AND DS.D_TRADE = A.D_SETT ");
			buf.append(" AND  DS.C_SEC_CODE = A.C_SEC_MKT_CODE AND DS.C_SEC_CODE_I = A.C_SEC_CODE_OLD ");
			// SEC is limited to the run's market (first '?') and matched on the trimmed incoming
			// code; without a match, the incoming currency, variety and market are null.
			buf.append(" LEFT JOIN (SELECT B1.* FROM T_P_SV_SEC_BASE B1"); 
			buf.append(" WHERE  c_mkt_code = ?)SEC ");
			buf.append(" ON TRIM(DS.C_SEC_CODE_I) = SEC.C_SEC_CODE "); 
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.C_CFG_CODE = ? ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" AND A.C_DT_TYPE IN(").append(inBusinessKey).append(")");
			buf.append(" AND A.C_MKT_CODE = ? ");
			// Both values are trimmed before comparing, so padding does not decide the result.
			buf.append(" AND TRIM(A.C_APP_NO) <> TRIM(A.C_SEC_CODE_OLD)  "); 
			buf.append(" ) TRADE ");
			buf.append(" ) ");
			sql=buf.toString();
			pst = conn.prepareStatement(sql);
			int index1 = 1;
			index1 = sqlbuilder.setStatement(pst, index1);
			// Market for SEC, then cfgCode, date and market for the trade filter.
			pst.setString(index1++,mkt);
			pst.setString(index1++,cfgCode);
			pst.setDate(index1++,DbFun.sqlDate(date));
			pst.setString(index1++, mkt);
			int rowCount=pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("港股通证券转换业务(供股配股)").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("港股通证券转换业务(供股配股)");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("港股通证券转换业务(供股配股)").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("港股通证券转换业务(供股配股)执行失败",ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	
	/**
	 * 深港通股份收购业务
	 */
	public String doSgtGfsgBusiness() throws Exception{
		// Share acquisition: each staging trade of the run's market and types is joined to the
		// latest checked equity-conversion record of source 'ZQSP_GFSG_GGT' or 'ZQSP_XJGFSG_GGT'
		// (D_EXR on or before the business date) whose C_SEC_CODE_TAG is the trade's security. The
		// record's C_SEC_CODE is written as C_SEC_CODE_TAG and used for pricing.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst=null;
		String sql = "";
		SqlAssistant sqlAssist_tradeIvt = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlAssist_tradeIvt = new SqlAssistant();
			sqlbuilder.setFieldToMaps(hmReplace, "SGT_GFSG");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ");
			buf.append("(SELECT TRADE.*,nvl(SETTCA.C_CA_CODE,' ') AS C_CA_CODE, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			buf.append("SELECT A.*,B.C_SEC_CODE AS C_SEC_CODE_TAG, ");
			buf.append(" nvl(SEC.C_DC_CODE,' ') AS C_DC_CODE_I,nvl(SEC.C_SEC_VAR_CODE,' ') AS C_SEC_VAR_CODE_I, ");//目标证券的计价币种和品种类型
			buf.append(" nvl(SEC.C_MKT_CODE,' ') AS C_MKT_CODE_I");
			// N_TD_MONEY_I is the trade amount times the 'IN' close of the record's C_SEC_CODE on
			// the business date, rounded to 2 places, with nulls counted as 0. Example: 1000 ×
			// 3.456 gives 3456.00, and no price gives 0.
			buf.append(",round(nvl(N_TD_AMOUNT,0)*nvl(C.N_PRICE_CLOSE,0),2) as N_TD_MONEY_I ");//按收盘价计算的市值
			buf.append(" FROM ");
			buf.append(" R_D_OS_TRADE A ");
			buf.append(" JOIN ( ");
			// RANK numbers each C_SEC_CODE's records newest D_EXR first; records tied on the
			// newest date all get 1 and are all kept, so a trade can repeat.
			buf.append("select * from (SELECT RANK() OVER (PARTITION BY C_SEC_CODE ORDER BY D_EXR DESC) rn");
			buf.append(",C_SEC_CODE, C_SEC_CODE_TAG, C_DS_CODE FROM T_D_MP_SEC_EQU WHERE N_CHECK_STATE = 1 ");
			buf.append("and C_DS_CODE IN ('ZQSP_GFSG_GGT', 'ZQSP_XJGFSG_GGT') AND D_EXR <= ?)"); 
			buf.append(" where rn = 1");
			buf.append(") B ");
			// The trade matches on its own security being the record's C_SEC_CODE_TAG.
			buf.append(" ON B.C_SEC_CODE_TAG = A.C_SEC_CODE ");
			buf.append(" LEFT JOIN (SELECT *");
			buf.append(" FROM T_D_MP_SEC_MKT WHERE D_MKT = ? AND C_MKT_CLS ='IN' AND N_CHECK_STATE =1 ) C ");
			buf.append(" ON B.C_SEC_CODE = C.C_SEC_CODE AND C.D_MKT = A.D_TRADE AND A.C_DV_PLAT = C.C_DV_PLAT ");
			// SEC reads checked 'HKCS' base data for C_SEC_CODE_TAG, which the join makes equal to
			// the trade's own security; without a match each field is a single space.
			buf.append(" LEFT JOIN (SELECT C_SEC_CODE,C_SEC_MKT_CODE,C_MKT_CODE,C_SEC_VAR_CODE,C_DC_CODE FROM T_P_SV_SEC_BASE ");
			buf.append(" WHERE N_CHECK_STATE = 1 AND C_MKT_CODE = 'HKCS') SEC ON B.C_SEC_CODE_TAG = SEC.C_SEC_CODE ");
			buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
			buf.append(" AND A.C_CFG_CODE = ? ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" AND A.C_DT_TYPE IN(").append(inBusinessKey).append(")");
			buf.append(" AND A.C_MKT_CODE = ? ");
			buf.append(" ) TRADE ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(" ) ");
			
			sql=buf.toString();
			pst = conn.prepareStatement(sql);
			int index1 = 1;
			index1 = sqlbuilder.setStatement(pst, index1);
			// Order: D_EXR cut-off, price date, cfgCode, trade date, market.
			pst.setDate(index1++,DbFun.sqlDate(date));
			pst.setDate(index1++,DbFun.sqlDate(date));
			pst.setString(index1++,cfgCode);
			pst.setDate(index1++,DbFun.sqlDate(date));
			pst.setString(index1++, mkt);
			int rowCount=pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("深港通股份收购业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深港通股份收购业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("深港通股份收购业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("深港通股份收购业务失败",ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	

	/**
	 * 债转股生成费用
	 */
	public void doZzgFeeBusiness() throws Exception{
		// Debt-to-equity fees: four fee kinds are summed from stock staging rows (variety 'GP%')
		// of ZQZH_ZZG under this configuration, per trade date, port and security. Each sum
		// attaches to the day's checked conversion rows whose incoming security and amount match.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst=null;
		try {
			// Each fee is stored in currency 'CNY' with N_FEE_MONEY_D 0.
			buf.append(" INSERT INTO T_D_AC_TRADE_SE_FEE (C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY,C_DC_CODE,N_FEE_MONEY_D) ");
			buf.append(" SELECT ");
			buf.append(" SEQU_D_AC_TRADE_SE_FEE.NEXTVAL,");
			buf.append(" A2.C_IDEN AS C_IDEN_RELA, ");
			// A1 is the union of four getFeeSelect branches: N_GHF as ZQL_GHF, N_YHS as ZQL_YHS,
			// N_JSOF as ZQL_JSOF and N_ZGF as ZQL_ZGF. Each branch keeps only rows where its own
			// column is positive, so its summed N_TD_AMOUNT covers only those rows. Example: stock
			// rows 600 and 400 with a fee on the first only sum to 600.
			buf.append(" A1.C_FEE_CODE AS C_FEE_CODE,");
			buf.append(" A1.N_FEE AS N_FEE_MONEY,");
			buf.append(" 'CNY' AS C_DC_CODE, 0 AS N_FEE_MONEY_D");
			buf.append(" from ");
			// 过户费
			buf.append("(").append(getFeeSelect("N_GHF", "ZQL_GHF", cfgCode)).append(" union all ");
			// 印花税
			buf.append(getFeeSelect("N_YHS", "ZQL_YHS", cfgCode)).append(" union all ");
			// 结算费
			buf.append(getFeeSelect("N_JSOF", "ZQL_JSOF", cfgCode)).append(" union all ");
			// 证管费
			buf.append(getFeeSelect("N_ZGF", "ZQL_ZGF", cfgCode)).append(")").append(" A1");
			buf.append(" JOIN ");
			buf.append("(SELECT *  FROM ").append("T_D_AC_TRADE_SE").append(" WHERE ");
			// Parents: type ZQZH, business type ZQZH_ZZG, this cfgCode, data flag 'Z', the
			// business date, checked and in a cleared port.
			buf.append("C_TD_TYPE = 'ZQZH' AND C_DT_CODE = 'ZQZH_ZZG'");
			buf.append(" AND C_CFG_CODE = ? AND C_DATA_IDF = 'Z' ");
			buf.append(" AND D_TRADE = ? AND N_CHECK_STATE = 1");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ").append(") A2 ");//限定清算参数中的组合
			// A fee attaches when trade date, port, incoming security and incoming amount all
			// equal the branch's values, so a branch whose amount sum differs from the parent's
			// incoming amount adds no fee.
			buf.append(" ON A1.D_TRADE = A2.D_TRADE");
			buf.append(" AND A2.C_PORT_CODE = A1.C_PORT_CODE");
			buf.append(" AND A2.C_SEC_CODE_I = A1.C_SEC_CODE ");
			buf.append(" AND A2.N_TD_AMOUNT_I = A1.N_TD_AMOUNT");
			
			pst = conn.prepareStatement(buf.toString());
			// Only the parent filter is bound here; the configuration inside the fee branches is
			// written into the text by getFeeSelect.
			pst.setString(1, cfgCode);
			pst.setDate(2, DbFun.sqlDate(date));
			int rowCount=pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
	                .append("证券转换业务费用").toString());
	        getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("生成证券转换业务费用");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
	                .append("证券转换业务费用").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
	        getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
	        throw new LogedException("证券转换业务费用生成失败",ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/**
	 * Builds one branch of the fee union: the sum of the named fee column, labelled fee_code, per
	 * trade date, port and security, over stock staging rows of ZQZH_ZZG under configuration cfg
	 * with that fee positive. fee and fee_code are written into the SQL text, so they must be a
	 * column name and a plain code.
	 */
	private String getFeeSelect(String fee,String fee_code,String cfg){
		// 单引号转义，防止拼接进 SQL 的配置代码改变语句结构
		String safeCfg = cfg == null ? null : cfg.replace("'", "''");
		StringBuffer buf=new StringBuffer(" select ");
		buf.append(" sum(").append(fee).append(") AS N_FEE, '").append(fee_code).append("' AS C_FEE_CODE");
		buf.append(",D_TRADE,C_PORT_CODE,C_SEC_CODE,sum(N_TD_AMOUNT) as N_TD_AMOUNT FROM R_D_OS_TRADE WHERE ");
		buf.append("C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_SEC_VAR_CODE LIKE 'GP%' ");
		// A null cfg is appended by StringBuffer as the text null, so the condition compares
		// against that literal.
		buf.append("AND C_CFG_CODE ='").append(safeCfg).append("' AND C_DT_TYPE = 'ZQZH_ZZG' AND ");
		buf.append(fee).append(" > 0 ");
		buf.append(" GROUP BY  D_TRADE,  C_PORT_CODE, C_SEC_CODE ");
		return buf.toString();
	}

	/**
	 * 证券转换转托管业务处理
	 * 
	 * @throws Exception
	 */
	public void doFispZqzhBusiness() throws Exception {

		// Groups ZQZH_ZTG staging rows of cleared ports by application number, trade number, DA
		// code, old security code and the shared group columns, summing amount, money and N_LX.
		// The incoming side comes from the base record of the old code listed on the business
		// date, and fees follow.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String whereSql = "";
		HashMap<String, String> hmReplace = new HashMap<>();
		try {
			whereSql = " WHERE C_DT_TYPE = 'ZQZH_ZTG' AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ";
			
			sqlbuilder.setFieldToMaps(hmReplace, "FISPZQZHZC");

			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT A1.*, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE, ");
			buf.append(" GETDAY_MKT(A1.C_MKT_CODE, A1.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
			buf.append(" NVL(SEC.C_DC_CODE,' ') AS C_DC_CODE_I, ");
			buf.append(" NVL(SEC.C_MKT_CODE, ' ') AS C_MKT_CODE_I, ");
			buf.append(" NVL(SEC.C_SEC_VAR_CODE,' ') AS C_SEC_VAR_CODE_I ");
			buf.append(" FROM ( ");
			// The same column list from buildGroupByGroupFieldSql appears in SELECT and GROUP BY,
			// keeping the two consistent.
			buf.append(" SELECT ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX, ");
			buf.append(" C_APP_NO,C_TD_NO,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE,C_SEC_CODE_OLD ");
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ");
			buf.append(whereSql);
			buf.append(" GROUP BY ");
			buf.append(" C_APP_NO,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE,C_TD_NO,C_SEC_CODE_OLD) A1 ");
			// LEFT JOIN: without a listed, checked record for the old code, the incoming currency,
			// market and variety are a single space.
			buf.append(
					" LEFT JOIN (SELECT B1.* FROM T_P_SV_SEC_BASE B1 WHERE ? BETWEEN D_TO_LIST AND D_OFF_LIST ");
			buf.append(" AND N_CHECK_STATE = 1) SEC ON SEC.C_SEC_CODE = A1.C_SEC_CODE_OLD  ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
			buf.append(")");
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// Only the listing date follows the builder's placeholders.
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("FISP证券转换转托管业务处理").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			// doFispZqzhFeeBusiness reports failure as LogedException, which the check in the
			// catch rethrows without logging again.
			doFispZqzhFeeBusiness();
		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("FISP证券转换转托管业务处理");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("FISP证券转换转托管业务处理").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("FISP证券转换转托管业务处理时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * FISP证券转换转托管业务费用处理
	 */
	public void doFispZqzhFeeBusiness() {

		// Two fee kinds per grouped ZQZH_ZTG staging trade: XSL_ZCF from summed N_SETT_MONEY_T and
		// XSL_BCF from summed N_SETT_MONEY_S, both linked through ID_D_AC_TD_IVT and skipped when
		// zero. Having no throws clause, the method can throw LogedException only because it is
		// unchecked.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		int rowCount = 0;
		try {
			buf.append(" INSERT INTO T_D_AC_TRADE_SE_FEE ");
			buf.append(" (C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY, C_DC_CODE, N_FEE_MONEY_D) ");
			buf.append(" SELECT SEQU_D_AC_TRADE_SE_FEE.NEXTVAL AS C_IDEN, ");
			buf.append(" TRADE.ID_D_AC_TD_IVT AS C_IDEN_RELA,'XSL_ZCF' AS C_FEE_CODE, ");
			buf.append(" TRADE.N_FEE AS N_FEE_MONEY, ");
            buf.append(" ' ' AS C_DC_CODE, 0 AS N_FEE_MONEY_D  ");
			buf.append(" FROM ( ");
			buf.append(" SELECT A1.ID_D_AC_TD_IVT,SUM(N_SETT_MONEY_T) AS N_FEE ");
			buf.append(" FROM R_D_OS_TRADE A1 WHERE A1.C_DT_TYPE = 'ZQZH_ZTG' ");
			buf.append(" and A1.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)"); 
			buf.append(" GROUP BY A1.C_DA_CODE,A1.D_DATE,A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT, ");
			buf.append(" A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE, ");
			buf.append(" A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE, ");
			buf.append(" A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN, ");
			buf.append(" A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT, ");
			// Grouping spans every listed column plus C_APP_NO, C_TD_NO and C_SEC_CODE_OLD, so one
			// fee per distinct combination.
			buf.append(" A1.C_DV_PLAT,A1.C_BUSI_TYPE,A1.C_APP_NO,A1.C_TD_NO,A1.C_SEC_CODE_OLD) TRADE WHERE TRADE.N_FEE <> 0 ");
			pst = conn.prepareStatement(buf.toString());
			rowCount += pst.executeUpdate();
			// Closed before pst is reassigned to the second insert; the finally block closes the
			// second.
			DbFun.closeStatementFinal(pst);

			buf.setLength(0);

			buf.append(" INSERT INTO T_D_AC_TRADE_SE_FEE ");
			buf.append(" (C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY, C_DC_CODE, N_FEE_MONEY_D) ");
			buf.append(" SELECT SEQU_D_AC_TRADE_SE_FEE.NEXTVAL AS C_IDEN, ");
			buf.append(" TRADE.ID_D_AC_TD_IVT AS C_IDEN_RELA,'XSL_BCF' AS C_FEE_CODE, ");
			buf.append(" TRADE.N_FEE AS N_FEE_MONEY, ");
            buf.append(" ' ' AS C_DC_CODE, 0 AS N_FEE_MONEY_D  ");
			buf.append(" FROM ( ");
			buf.append(" SELECT A1.ID_D_AC_TD_IVT,SUM(N_SETT_MONEY_S) AS N_FEE ");
			buf.append(" FROM R_D_OS_TRADE A1 WHERE A1.C_DT_TYPE = 'ZQZH_ZTG' ");
			buf.append(" and A1.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)"); 
			buf.append(" GROUP BY A1.C_DA_CODE,A1.D_DATE,A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT, ");
			buf.append(" A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE, ");
			buf.append(" A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE, ");
			buf.append(" A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN, ");
			buf.append(" A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT, ");
			buf.append(" A1.C_DV_PLAT,A1.C_BUSI_TYPE,A1.C_APP_NO,A1.C_TD_NO,A1.C_SEC_CODE_OLD) TRADE WHERE TRADE.N_FEE <> 0 ");
			pst = conn.prepareStatement(buf.toString());
			// rowCount sums both inserts. Example: 3 XSL_ZCF rows and 2 XSL_BCF rows give 5.
			rowCount += pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("FISP证券转换业务费用处理").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// The failure also goes to the class logger before the table log entry.
			logger.log("FISP证券转换业务费用生成失败", ex);

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("FISP证券转换业务费用处理");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("FISP证券转换业务费用处理").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("FISP证券转换业务费用处理时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * 证券转换基金转换业务处理
	 * 
	 * @throws Exception
	 */
	public void doFispJjzhBusiness() throws Exception {

		// Same flow as doFispZqzhBusiness for business type ZQZH_JJZH, using the 'FISPZQJJZH'
		// mapping and then doFispJjzhFeeBusiness.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String whereSql = "";
		HashMap<String, String> hmReplace = new HashMap<>();
		try {
			whereSql = " WHERE C_DT_TYPE = 'ZQZH_JJZH' AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ";
			
			sqlbuilder.setFieldToMaps(hmReplace, "FISPZQJJZH");

			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT A1.*, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE, ");
			buf.append(" GETDAY_MKT(A1.C_MKT_CODE, A1.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
			buf.append(" NVL(SEC.C_DC_CODE,' ') AS C_DC_CODE_I, ");
			buf.append(" NVL(SEC.C_MKT_CODE, ' ') AS C_MKT_CODE_I, ");
			buf.append(" NVL(SEC.C_SEC_VAR_CODE,' ') AS C_SEC_VAR_CODE_I ");
			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX, ");
			buf.append(" C_APP_NO,C_TD_NO,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE,C_SEC_CODE_OLD ");
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ");
			buf.append(whereSql);
			buf.append(" GROUP BY ");
			buf.append(" C_APP_NO,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE,C_TD_NO,C_SEC_CODE_OLD) A1 ");
			buf.append(
					" LEFT JOIN (SELECT B1.* FROM T_P_SV_SEC_BASE B1 WHERE ? BETWEEN D_TO_LIST AND D_OFF_LIST ");
			buf.append(" AND N_CHECK_STATE = 1) SEC ON SEC.C_SEC_CODE = A1.C_SEC_CODE_OLD  ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
			buf.append(")");
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("FISP证券转换基金转换业务处理").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			doFispJjzhFeeBusiness();
		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("FISP证券转换基金转换业务处理");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("FISP证券转换基金转换业务处理").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("FISP证券转换基金转换业务处理失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

    /**
	 * 为FISP证券转换中的基金转换交易生成 T_D_AC_TRADE_SE_FEE 费用数据（XSL_ZCF、XSL_BCF 两类）
	 */
	public void doFispJjzhFeeBusiness() {
		// Same two fee kinds as doFispZqzhFeeBusiness, for ZQZH_JJZH staging rows.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		int rowCount = 0;
		try {
			buf.append(" INSERT INTO T_D_AC_TRADE_SE_FEE ");
			buf.append(" (C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY, C_DC_CODE, N_FEE_MONEY_D) ");
			buf.append(" SELECT SEQU_D_AC_TRADE_SE_FEE.NEXTVAL AS C_IDEN, ");
			buf.append(" TRADE.ID_D_AC_TD_IVT AS C_IDEN_RELA,'XSL_ZCF' AS C_FEE_CODE, ");
			buf.append(" TRADE.N_FEE AS N_FEE_MONEY, ");
			buf.append(" ' ' AS C_DC_CODE, 0 AS N_FEE_MONEY_D  ");
			buf.append(" FROM ( ");
			buf.append(" SELECT A1.ID_D_AC_TD_IVT,SUM(N_SETT_MONEY_T) AS N_FEE ");
			buf.append(" FROM R_D_OS_TRADE A1 WHERE A1.C_DT_TYPE = 'ZQZH_JJZH' ");
			buf.append(" and A1.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
			buf.append(" GROUP BY A1.C_DA_CODE,A1.D_DATE,A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT, ");
			buf.append(" A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE, ");
			buf.append(" A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE, ");
			buf.append(" A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN, ");
			buf.append(" A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT, ");
			buf.append(" A1.C_DV_PLAT,A1.C_BUSI_TYPE,A1.C_APP_NO,A1.C_TD_NO,A1.C_SEC_CODE_OLD) TRADE WHERE TRADE.N_FEE <> 0 ");
			pst = conn.prepareStatement(buf.toString());
			rowCount += pst.executeUpdate();
			buf.setLength(0);
			buf.append(" INSERT INTO T_D_AC_TRADE_SE_FEE ");
			buf.append(" (C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY, C_DC_CODE, N_FEE_MONEY_D) ");
			buf.append(" SELECT SEQU_D_AC_TRADE_SE_FEE.NEXTVAL AS C_IDEN, ");
			buf.append(" TRADE.ID_D_AC_TD_IVT AS C_IDEN_RELA,'XSL_BCF' AS C_FEE_CODE, ");
			buf.append(" TRADE.N_FEE AS N_FEE_MONEY, ");
			buf.append(" ' ' AS C_DC_CODE, 0 AS N_FEE_MONEY_D  ");
			buf.append(" FROM ( ");
			buf.append(" SELECT A1.ID_D_AC_TD_IVT,SUM(N_SETT_MONEY_S) AS N_FEE ");
			buf.append(" FROM R_D_OS_TRADE A1 WHERE A1.C_DT_TYPE = 'ZQZH_JJZH' ");
			buf.append(" and A1.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
			buf.append(" GROUP BY A1.C_DA_CODE,A1.D_DATE,A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT, ");
			buf.append(" A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE, ");
			buf.append(" A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE, ");
			buf.append(" A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN, ");
			buf.append(" A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT, ");
			buf.append(" A1.C_DV_PLAT,A1.C_BUSI_TYPE,A1.C_APP_NO,A1.C_TD_NO,A1.C_SEC_CODE_OLD) TRADE WHERE TRADE.N_FEE <> 0 ");
			pst = conn.prepareStatement(buf.toString());
			rowCount += pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(
					(new StringBuilder("[")).append(getBusPrefixName()).append("]").append("FISP证券转换基金转换业务费用处理").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// The failure also goes to the class logger before the table log entry.
			logger.log("FISP证券转换基金转换业务费用生成失败", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("FISP证券转换基金转换业务费用生成");
			loginBuilder.setBusiItemName(
					(new StringBuilder("[")).append(getBusPrefixName()).append("]").append("FISP证券转换基金转换业务费用生成").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("FISP证券转换基金转换业务费用生成失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

    /**
     * Fund conversion read from T_D_OD_AC_TRADE_SALE_HT: interface ports are mapped to internal
     * ones through T_P_AB_PORT.C_ASS_CODE, rows match on data state, and ' OTC' is appended to the
     * incoming code. Fees follow through doJJZHFeeBusiness.
     */
    public String JJZH() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        SqlAssistant sqlAssist_tradeIvt = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
        	sqlAssist_tradeIvt = new SqlAssistant();
            sqlbuilder.setFieldToMaps(hmReplace, "ZQZH_JJZH");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM (SELECT TRADE.*,NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_INVEST_CLS,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE FROM ( ");
            buf.append(" SELECT A.C_TD_TYPE,A.C_DV_TYPE_SUB, A.C_PORT_CODE, A.D_TRADE,A.D_SETT_FACT, A.C_DV_PLAT, A.C_SEC_CODE,A.C_DTA_CODE, A.C_DT_TYPE, ");
            buf.append(" A.C_SEC_VAR_CODE, A.C_DC_CODE,A.C_MKT_CODE,A.C_TD_CHAN_CODE,A.C_DV_INVEST_CLS,A.C_SH_ACC_CODE, A.N_TD_AMOUNT, ");
            buf.append(" A.N_TD_MONEY, B.C_SEC_CODE_I||' OTC' AS C_SEC_CODE_I, B.N_TD_AMOUNT_I, B.N_TD_MONEY_I,B.N_SETT_MONEY_DUE,'SS' AS C_DV_ISSUE_MODE,NVL(A.C_SEC_VAR_CODE,'') as C_SEC_VAR_CODE_I FROM  ");
            buf.append(" (SELECT  C_TD_TYPE, C_DV_TYPE_SUB, C_PORT_CODE, D_TRADE,D_SETT_FACT, C_DV_PLAT, C_DT_TYPE, C_DTA_CODE,C_SEC_CODE, C_SEC_MKT_CODE, ");
            buf.append(" C_SEC_VAR_CODE, C_DC_CODE, C_MKT_CODE,C_TD_CHAN_CODE, C_DV_INVEST_CLS,C_SH_ACC_CODE,N_TD_AMOUNT, N_TD_MONEY,C_TD_NO, C_DATA_STATE ");
            buf.append(" FROM R_D_OS_TRADE  WHERE C_DT_TYPE='ZQZH_JJZH') A  JOIN ");
            // The interface's C_TD_TYPE is read as business code and D_APPL_TRADE as date; its
            // C_SJZT is what matches the staging C_DATA_STATE.
            buf.append(" (select D_APPL_TRADE AS D_DATE, A.C_TD_NO, B.C_PORT_CODE, A.C_SEC_CODE AS C_SEC_MKT_CODE, A.C_TD_TYPE AS C_DT_CODE, A.C_DV_INVEST_CLS, ");
            buf.append(" A.D_TRADE, A.N_TD_AMOUNT,NVL(A.N_INCOME,0) AS N_INCOME,A.N_TD_MONEY,A.N_SETT_MONEY_DUE, A.D_SETT_DUE, A.C_SJZT, ");
            buf.append(" A.N_FEE_MONEY_ZH, A.C_SEC_CODE_I, A.N_TD_AMOUNT_I,A.N_TD_MONEY_I, 'DATA_IN' AS C_DATA_STATE from T_D_OD_AC_TRADE_SALE_HT A ");
            // The join takes the internal port code whose C_ASS_CODE equals the interface port.
            buf.append(" JOIN T_P_AB_PORT B ON A.C_PORT_CODE=B.C_ASS_CODE ) B ON A.C_PORT_CODE=B.C_PORT_CODE AND A.C_TD_NO = B.C_TD_NO ");
            buf.append(" AND A.D_TRADE=B.D_TRADE AND A.C_DT_TYPE=B.C_DT_CODE AND A.C_SEC_MKT_CODE=B.C_SEC_MKT_CODE and A.C_DATA_STATE = B.C_SJZT");
            buf.append(" ) TRADE ");
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE","SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE","SETTINVEST"));
            buf.append(" WHERE TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND TRADE.D_trade = ? ");
            buf.append(" AND TRADE.C_TD_TYPE = 'ZQZH' ");
            buf.append(" ) ");
            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            int index = 1;
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder
					.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("基金转换业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            // Runs after the success log; the fee step logs its own outcome.
            doJJZHFeeBusiness("ZQZH_JJZH");
        } catch (Exception ex) {
            // Errors are rethrown unchanged, with no error table entry written here.
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
    /**
     * Listing transfer read from T_D_OD_AC_TRADE_SALE_HT with issue mode 'WSS_WS' and no
     * investment class join. Its count goes only to the run log, and fees follow for ZQZH_ZSS.
     */
    public String ZSS() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        SqlAssistant sqlAssist_tradeIvt = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
        	sqlAssist_tradeIvt = new SqlAssistant();
            sqlbuilder.setFieldToMaps(hmReplace, "ZQZH_JJZH");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM (SELECT TRADE.*,'WSS_WS' AS C_DV_ISSUE_MODE,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE FROM ( ");
            buf.append(" SELECT A.C_TD_TYPE,A.C_DV_TYPE_SUB, A.C_PORT_CODE, A.D_TRADE,A.D_SETT_FACT, A.C_DV_PLAT, A.C_SEC_CODE,A.C_DTA_CODE, A.C_DT_TYPE, ");
            buf.append(" A.C_SEC_VAR_CODE, A.C_DC_CODE,A.C_MKT_CODE,A.C_TD_CHAN_CODE,A.C_DV_INVEST_CLS,A.C_SH_ACC_CODE, A.N_TD_AMOUNT, ");
            buf.append(" A.N_TD_MONEY, B.C_SEC_CODE_I||' OTC' AS C_SEC_CODE_I, B.N_TD_AMOUNT_I, B.N_TD_MONEY_I,B.N_SETT_MONEY_DUE FROM  ");
            buf.append(" (SELECT  C_TD_TYPE, C_DV_TYPE_SUB, C_PORT_CODE, D_TRADE,D_SETT_FACT, C_DV_PLAT, C_DT_TYPE, C_DTA_CODE,C_SEC_CODE, C_SEC_MKT_CODE, ");
            buf.append(" C_SEC_VAR_CODE, C_DC_CODE, C_MKT_CODE,C_TD_CHAN_CODE, C_DV_INVEST_CLS,C_SH_ACC_CODE,N_TD_AMOUNT, N_TD_MONEY ");
            buf.append(" FROM R_D_OS_TRADE  WHERE C_DT_TYPE='ZQZH_ZSS') A  JOIN ");
            buf.append(" (select D_APPL_TRADE AS D_DATE, A.C_TD_NO, B.C_PORT_CODE, A.C_SEC_CODE AS C_SEC_MKT_CODE,  A.C_TD_TYPE AS C_DT_CODE, A.C_DV_INVEST_CLS, ");
            buf.append(" A.D_TRADE, A.N_TD_AMOUNT,NVL(A.N_INCOME,0) AS N_INCOME,A.N_TD_MONEY,A.N_SETT_MONEY_DUE, A.D_SETT_DUE, ");
            buf.append(" A.N_FEE_MONEY_ZH, A.C_SEC_CODE_I, A.N_TD_AMOUNT_I,A.N_TD_MONEY_I from T_D_OD_AC_TRADE_SALE_HT A ");
            buf.append(" JOIN T_P_AB_PORT B ON A.C_PORT_CODE=B.C_ASS_CODE) B ON A.C_PORT_CODE=B.C_PORT_CODE ");
            buf.append(" AND A.D_TRADE=B.D_TRADE AND A.C_DT_TYPE=B.C_DT_CODE AND A.C_SEC_MKT_CODE=B.C_SEC_MKT_CODE ");
            buf.append(" ) TRADE ");
            buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE","SETTCA"));
            buf.append(" WHERE TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND TRADE.D_trade = ? ");
            buf.append(" AND TRADE.C_TD_TYPE = 'ZQZH' ");
            buf.append(" ) ");
            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            int index = 1;
            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index++, DbFun.sqlDate(date));
            int rowCount = pst.executeUpdate();
            // Only the run log records this count.
            runLog.appendFormartMes("转上市业务", rowCount);
            doJJZHFeeBusiness("ZQZH_ZSS");
        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
	
	/**
	 * 基金转换业务-场外申赎（北京）处理：
	 * 按交易编号将转出（ZQZH_JJZH_ZC）与转入（ZQZH_JJZH_ZR）记录配对后写入
	 * 
	 * @return
	 * @throws Exception
	 */
	
	public String doJJZHBusinessForBjcwss() throws Exception {
		// Pairs ZQZH_JJZH staging rows marked by C_DESC: 'ZQZH_JJZH_ZC' rows are the outgoing side
		// and 'ZQZH_JJZH_ZR' rows the incoming side, joined on trade number, port and trade date.
		final StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		final HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			
			
			sqlbuilder.setFieldToMaps(hmReplace, "BJCWSS_JJZH");
			
			//基本信息
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT ZC.C_TD_TYPE,ZC.C_PORT_CODE,ZC.D_TRADE,ZC.C_SEC_CODE,ZC.C_SEC_VAR_CODE,ZC.C_DC_CODE,ZC.C_MKT_CODE, ");
			buf.append(" ZC.C_DTA_CODE,ZC.C_DV_ISSUE_MODE,ZC.C_DV_INVEST_CLS,ZC.N_TD_AMOUNT,ZC.N_TD_MONEY,C_SEC_CODE_I,");
			buf.append(" C_DT_TYPE_I,C_SEC_VAR_CODE_I,C_DC_CODE_I,C_MKT_CODE_I,C_DTA_CODE_I,C_DV_ISSUE_MODE_I,");
			buf.append(" C_DV_INVEST_CLS_I,N_TD_AMOUNT_I,N_TD_MONEY_I,D_SETT_DUE,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE_SETT_DUE,ZC.C_TD_NO FROM");
			
			buf.append("(SELECT C_TD_TYPE, C_PORT_CODE, D_TRADE, C_SEC_CODE, C_SEC_VAR_CODE, C_DC_CODE, ");
			// The due date is the trade date itself.
			buf.append("C_MKT_CODE, C_DTA_CODE, C_DV_ISSUE_MODE, C_DV_INVEST_CLS, N_TD_AMOUNT, N_TD_MONEY, D_TRADE AS D_SETT_DUE, C_TD_NO,C_TD_CHAN_CODE,C_DT_TYPE FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" WHERE D_TRADE = ? AND C_DT_TYPE = 'ZQZH_JJZH' AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
			buf.append(" AND C_DESC = 'ZQZH_JJZH_ZC') ZC");
			buf.append(" JOIN (SELECT C_PORT_CODE,D_TRADE,C_SEC_CODE AS C_SEC_CODE_I,C_DT_TYPE AS C_DT_TYPE_I,C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I,");
			buf.append(" C_DC_CODE AS C_DC_CODE_I, C_MKT_CODE AS C_MKT_CODE_I, C_DTA_CODE AS C_DTA_CODE_I, C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE_I,");
			buf.append(" C_DV_INVEST_CLS AS C_DV_INVEST_CLS_I, N_TD_AMOUNT AS N_TD_AMOUNT_I, N_TD_MONEY AS N_TD_MONEY_I,C_TD_NO FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" WHERE D_TRADE = ? AND C_DT_TYPE = 'ZQZH_JJZH' AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
			buf.append(" AND C_DESC = 'ZQZH_JJZH_ZR') ZR");
			// Inner join: a ZC row without a ZR row of the same trade number is dropped.
			buf.append(" ON ZC.C_TD_NO = ZR.C_TD_NO AND ZC.C_PORT_CODE = ZR.C_PORT_CODE AND ZC.D_TRADE = ZR.D_TRADE");
			// Settlement account comes from the outgoing side ZC.
			buf.append(sqlAssist.buildLeftJoinSettCaSql("ZC", "SETTCA"));
			buf.append(" ) ");
			sql = buf.toString();
			
			pst = conn.prepareStatement(sql);
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// The business date for the ZC filter, then for the ZR filter.
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "基金转换业务-场外申赎（北京）");				
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
		} catch (Exception ex) {
			final LogInfoBuilder loginBuilder = new LogInfoBuilder();
			final InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("基金转换业务-场外申赎（北京）");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "基金转换业务-场外申赎（北京）");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("基金转换业务-场外申赎（北京）", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		
		return null;
	}
	
	/**
	 * 基金转换 --- 分类数据处理，之后处理基金转换的费用
	 * @return
	 * @throws Exception
	 */
	public String doCJYLJJZHProcess2() throws Exception {
		// Same shape as doCJYLJJZHProcess, but read from T_D_OD_OPENFUND_BALLOT. The port comes
		// only from T_P_AB_PORT, and D_BUSI_DATE is compared directly instead of through to_date.
		final StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		SqlAssistant sqlAssist_tradeIvt = null;
		final HashMap<String, String> hmReplace = new HashMap<String, String>();
		
		try {
			sqlAssist_tradeIvt = new SqlAssistant();
			sqlbuilder.setFieldToMaps(hmReplace, "CJYL_JJZH");
			
			// 获取取所取得数据转为待处理数据的SQL语句
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

			// 基本信息
			buf.append(" FROM (SELECT TRADE.*,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE,K.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_IK, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_INVEST_CLS ");

			buf.append(" FROM ( ");

			buf.append(" SELECT 'SS' AS C_DV_ISSUE_MODE,A.C_TD_TYPE,A.C_DV_TYPE_SUB, A.C_PORT_CODE, A.D_TRADE,A.D_SETT_FACT, A.C_DV_PLAT, A.C_SEC_CODE,A.C_DTA_CODE, A.C_DT_TYPE, ");
			buf.append(" A.C_SEC_VAR_CODE, A.C_DC_CODE,A.C_MKT_CODE,A.C_TD_CHAN_CODE,A.C_DV_INVEST_CLS,A.C_SH_ACC_CODE, A.N_TD_AMOUNT, ");
			
			buf.append(" A.N_TD_MONEY, NVL(B.C_SEC_CODE_I,A.C_SEC_CODE_OLD) AS C_SEC_CODE_I, B.C_SEC_VAR_CODE_I, ");
			
			//N_TD_AMOUNT_I交易数量：针对交易证券的另外一账户数量  N_SETT_MONEY_S转入份额
			buf.append(" NVL(B.N_TD_AMOUNT_I,A.N_SETT_MONEY_S) AS N_TD_AMOUNT_I, ");
			
			buf.append(" CASE WHEN A.N_SETT_MONEY_T=0 THEN A.N_SETT_MONEY_S * NVL(B.N_PRICE_CLOSE,1) ELSE A.N_SETT_MONEY_T END AS N_TD_MONEY_I, ");
			
			buf.append(" 0 AS N_SETT_MONEY_DUE FROM  ");
			buf.append(" (SELECT  C_TD_TYPE, C_DV_TYPE_SUB, C_PORT_CODE, D_TRADE,D_SETT_FACT, C_DV_PLAT, C_DT_TYPE, C_DTA_CODE,C_SEC_CODE, C_SEC_MKT_CODE, ");
			
			
			buf.append(" C_SEC_VAR_CODE, C_DC_CODE, C_MKT_CODE,C_TD_CHAN_CODE, C_DV_INVEST_CLS,C_SH_ACC_CODE,N_TD_AMOUNT, N_TD_MONEY,C_TD_NO,N_SETT_MONEY_T,N_SETT_MONEY_S,C_SEC_CODE_OLD  ");
			
			buf.append(" FROM R_D_OS_TRADE  WHERE C_DT_TYPE='ZQZH_JJZH') A  JOIN ");
			
			
			// The port comes only from T_P_AB_PORT, with no group mapping fallback.
			buf.append(" (select D_BUSI_DATE AS D_DATE, A.C_TD_NO, C.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, B.C_PORT_CODE as C_PORT_CODE, SUBSTR(A.C_SEC_CODE,1,6) AS C_SEC_MKT_CODE, A.C_DT_CODE, A.C_DV_INVEST_CLS, ");
			buf.append(" A.D_TRADE, A.N_TD_AMOUNT,NVL(A.N_INCOME,0) AS N_INCOME,A.N_TD_MONEY,A.N_SETT_MONEY_DUE, A.D_SETT_DUE, ");
			buf.append(" A.N_FEE_MONEY_ZH, C.C_SEC_CODE AS C_SEC_CODE_I, A.N_TD_AMOUNT_I,A.N_TD_MONEY_I, A.C_DATA_STATE, A.D_BUSI_DATE, MP.N_PRICE_CLOSE from T_D_OD_OPENFUND_BALLOT A ");
			// Inner join limited to cleared ports, so interface rows of other ports are dropped.
			buf.append(" JOIN T_P_AB_PORT B ON B.C_PORT_CODE=B.C_ASS_CODE AND B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
			buf.append(" JOIN (SELECT * FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE=1 AND C_MKT_CODE='COTC' and ? between d_to_list and d_off_list) C ");
			buf.append(" ON substr((CASE when A.C_SEC_CODE_I in ('941007','941006') then '941003' ELSE A.C_SEC_CODE_I end),1,6)=C.C_SEC_MKT_CODE ");
			buf.append(" LEFT JOIN (SELECT C_SEC_CODE,D_MKT,N_PRICE_CLOSE FROM T_D_MP_SEC_MKT WHERE C_MKT_CLS = 'OU' AND N_CHECK_STATE = '1') MP ");
			buf.append(" ON substr((CASE when A.C_SEC_CODE in ('941007','941006') then '941003' ELSE A.C_SEC_CODE end), 1, 6) = substr(MP.C_SEC_CODE, 1, 6) AND A.D_TRADE = MP.D_MKT");
			// D_BUSI_DATE is compared with the bound date as stored.
			buf.append(" WHERE a.C_DT_CODE='ZQZH_JJZH' AND A.D_BUSI_DATE=? ) B ");
			// 交易编号比较时忽略".0"
			buf.append(" ON A.C_PORT_CODE=B.C_PORT_CODE AND REPLACE(A.C_TD_NO,'.0','') = REPLACE(B.C_TD_NO,'.0','') ");
			buf.append(" AND A.D_TRADE=B.D_BUSI_DATE AND A.C_DT_type=B.C_DT_CODE AND A.C_SEC_MKT_CODE=B.C_SEC_MKT_CODE AND A.C_DT_type='ZQZH_JJZH'");
			buf.append(" ) TRADE ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE",
					"SETTCA"));
			
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql(
					"TRADE", "SETTINVEST"));
			
			buf.append(" JOIN (SELECT  C_SEC_CODE,C_SEC_VAR_CODE FROM T_P_SV_SEC_BASE c WHERE c.C_MKT_CODE = 'COTC' AND c.N_CHECK_STATE = 1 ");
			buf.append(" AND ? BETWEEN c.D_TO_LIST AND c.D_OFF_LIST) K ON substr((CASE when TRADE.C_SEC_CODE_I in ('941007','941006') then '941003' ELSE TRADE.C_SEC_CODE_I end),1,6) || ' OTC' = K.C_SEC_CODE ");
			buf.append(" WHERE TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND TRADE.D_trade = ? ");
			buf.append(" AND TRADE.C_DT_TYPE = 'ZQZH_JJZH' ");
			buf.append(" ) ");

			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// Four dates in text order: C listing, interface date, K listing, trade date.
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "基金转换业务");				
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
			// 处理基金转换的费用
			doJJZHFeeBusiness("ZQZH_JJZH");
			
		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			final LogInfoBuilder loginBuilder = new LogInfoBuilder();
			final InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("基金转换业务");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "基金转换业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("处理基金转换业务时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * 转上市业务处理，之后处理转上市的费用
	 */
	public String ZSSProcess2() throws Exception {
		// Listing transfer for 'INFI_JY_KFJJGY_EXCEL', read from T_D_OD_OPENFUND_BALLOT with issue
		// mode 'WSS_WS', followed by the ZQZH_ZSS fees.
		final StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		SqlAssistant sqlAssist_tradeIvt = null;
		final HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlAssist_tradeIvt = new SqlAssistant();
			sqlbuilder.setFieldToMaps(hmReplace, "ZQZH_JJZH");
			// 获取取所取得数据转为待处理数据的SQL语句
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

			// 基本信息
			buf.append(" FROM (SELECT TRADE.*,'WSS_WS' AS C_DV_ISSUE_MODE,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_INVEST_CLS ");

			buf.append(" FROM ( ");
			// 业务要素匹配
			buf.append(" SELECT A.C_TD_TYPE,A.C_DV_TYPE_SUB, A.C_PORT_CODE, A.D_TRADE,A.D_SETT_FACT, A.C_DV_PLAT, A.C_SEC_CODE,A.C_DTA_CODE, A.C_DT_TYPE, ");
			buf.append(" A.C_SEC_VAR_CODE, A.C_DC_CODE,A.C_MKT_CODE,A.C_TD_CHAN_CODE,A.C_DV_INVEST_CLS,A.C_SH_ACC_CODE, A.N_TD_AMOUNT, ");
			buf.append(" A.N_TD_MONEY, B.C_SEC_CODE_I||' OTC' AS C_SEC_CODE_I, B.N_TD_AMOUNT_I, B.N_TD_MONEY_I,B.N_SETT_MONEY_DUE FROM  ");
			buf.append(" (SELECT  C_TD_TYPE, C_DV_TYPE_SUB, C_PORT_CODE, D_TRADE,D_SETT_FACT, C_DV_PLAT, C_DT_TYPE, C_DTA_CODE,C_SEC_CODE, C_SEC_MKT_CODE, ");
			buf.append(" C_SEC_VAR_CODE, C_DC_CODE, C_MKT_CODE,C_TD_CHAN_CODE, C_DV_INVEST_CLS,C_SH_ACC_CODE,N_TD_AMOUNT, N_TD_MONEY ");
			// Staging rows of type ZQZH_ZSS only.
			buf.append(" FROM R_D_OS_TRADE  WHERE C_DT_TYPE='ZQZH_ZSS') A  JOIN ");
			buf.append(" (select D_BUSI_DATE AS D_DATE, A.C_TD_NO, B.C_PORT_CODE, A.C_SEC_CODE AS C_SEC_MKT_CODE, A.C_DT_CODE, A.C_DV_INVEST_CLS, ");
			buf.append(" A.D_TRADE, A.N_TD_AMOUNT,NVL(A.N_INCOME,0) AS N_INCOME,A.N_TD_MONEY,A.N_SETT_MONEY_DUE, A.D_SETT_DUE, ");
			buf.append(" A.N_FEE_MONEY_ZH, A.C_SEC_CODE_I, A.N_TD_AMOUNT_I,A.N_TD_MONEY_I from T_D_OD_OPENFUND_BALLOT A ");
			// Interface rows match on port, trade date, business type and market code; trade
			// number is not compared.
			buf.append(" JOIN T_P_AB_PORT B ON B.C_PORT_CODE=B.C_ASS_CODE) B ON A.C_PORT_CODE=B.C_PORT_CODE ");
			buf.append(" AND A.D_TRADE=B.D_TRADE AND A.C_DT_TYPE=B.C_DT_CODE AND A.C_SEC_MKT_CODE=B.C_SEC_MKT_CODE ");
			buf.append(" ) TRADE ");
			// 结算资金账号
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE",
					"SETTCA"));
			// 结算资金账户投资品种
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql(
					"TRADE", "SETTINVEST"));
			buf.append(" WHERE TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND TRADE.D_trade = ? ");
			buf.append(" AND TRADE.C_TD_TYPE = 'ZQZH' ");
			buf.append(" ) ");

			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// Only the business date follows the builder's placeholders.
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "转上市业务");				
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
			// 处理转上市的费用
			doJJZHFeeBusiness("ZQZH_ZSS");

		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			final LogInfoBuilder loginBuilder = new LogInfoBuilder();
			final InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("转上市业务");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "转上市业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行转上市业务失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
}
