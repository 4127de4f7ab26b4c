/*
 * Generates the cash-transfer rows of table T_D_AC_CASH for one clearing run. Rows are keyed by
 * the inherited process date and config code, and most statements are limited to the portfolios
 * listed in R_D_CLR_PARAM. Most do* methods run one INSERT ... SELECT whose head and outer field
 * list come from sqlbuilder, bind the builder's parameters first and then their own dates and
 * codes, and report the inserted count to the run log; several also write fee rows to
 * T_D_AC_CASH_FEE. The delete* methods remove earlier rows of the same date and config code so
 * that a step can be rerun, and init must run before any method that uses the builders, since both
 * fields start as null. Most failures are written to the error table and rethrown as
 * LogedException, while a few methods, such as the _YFD pair, rethrow the original exception
 * without an error entry.
 */
package com.brabelor.uco.clear.framework.clr.business.accash;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.accash.config.AcCashEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;
import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import com.brabelor.dayf.actProvider.statistic.asset.AssetStatsService;
import com.brabelor.framework.api.util.YssFun;
import java.sql.ResultSet;
import java.util.HashMap;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.data.ai.paysetttrade.pojo.PaySettTrade;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.context.ContextFactory;
import java.util.List;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;

/**
 * 资金汇划数据处理
 */
public class AcCash extends BaseClrProcess {
	
	/**
	 * Builder bound to T_D_AC_CASH in init. The insert methods take the INSERT head, the outer
	 * field list and the builder's own bind values from it, and they treat the value returned by
	 * setStatement as the next free parameter index.
	 */
	private SqlBuilder sqlbuilder = null;
	
	/**
	 * Builder bound to R_D_OS_TRADE. In this class it is used only for getTabName, to name the
	 * trade table in the FROM clause of doBjzsmxProcess, doBjzsmxProcess_YFD, doBzjtzProcess and
	 * doZjhhCrjProcess.
	 */
	private SqlBuilder sqlbuilder_trade = null;
	
	@Override
	public void init() throws Exception {
		// Both builders are created anew on each init call. Every method that calls sqlbuilder or
		// sqlbuilder_trade depends on this having run first, because both fields start as null.
		this.sqlbuilder = new SqlBuilder(AcCashEnum.T_D_AC_CASH,this);
		this.sqlbuilder_trade = new SqlBuilder(TradeTabEnum.R_D_OS_TRADE,this);
		
	}
	/**
	 * Removes the T_D_AC_CASH rows for the process date and config code, so that an insert step
	 * run afterwards replaces rows instead of adding to them. Returns null on success; on failure
	 * it writes an error-table entry and throws LogedException.
	 */
	public String deleteBbhData() throws Exception {
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		try {
			bufSql = new StringBuffer();
			bufSql.append("DELETE FROM ").append(AcCashEnum.T_D_AC_CASH.name());
			bufSql.append(" WHERE  D_TRADE =? ").append(" AND C_CFG_CODE =? ");

			// The subquery limits the delete to portfolios listed in R_D_CLR_PARAM, so rows of
			// other portfolios with the same date and config code stay untouched.
			bufSql.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");

			pst = conn.prepareStatement(bufSql.toString());

			int index = 1;

			sqlbuilder.setStatement(pst, index);

			// The DELETE text has exactly two placeholders, the trade date and then the config
			// code, and they are bound at positions 1 and 2 in that order.
			pst.setDate(index++, DbFun.sqlDate(this.date));

			pst.setString(index++, this.cfgCode);

			// A delete that matches no rows is not an error. executeUpdate then returns 0, and the
			// count is not used.
			pst.executeUpdate();
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金汇划历史数据");
			loginBuilder.setBusiItemName("删除资金汇划历史数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class,ex);
			
			// The error entry is written before the throw, so a caller that catches LogedException
			// can pass it on without logging it a second time, as doJxProcess does.
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("删除资金汇划历史数据失败",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}
	
	/**
	 * Runs the same DELETE with the same binding as deleteBbhData; the two differ only in their
	 * log and exception texts.
	 */
	public String deleteData() throws Exception {
		StringBuffer bufSql = null;
		PreparedStatement pst = null;

		try {
			bufSql = new StringBuffer();
			bufSql.append("DELETE FROM ").append(AcCashEnum.T_D_AC_CASH.name());
			bufSql.append(" WHERE D_TRADE =? ").append(" AND C_CFG_CODE =? ");

			bufSql.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");

			pst = conn.prepareStatement(bufSql.toString());

			int index = 1;

			sqlbuilder.setStatement(pst, index);

			pst.setDate(index++, DbFun.sqlDate(this.date));

			pst.setString(index++, this.cfgCode);

			pst.executeUpdate();
		} 
		catch(Exception e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金汇划数据");
			loginBuilder.setBusiItemName("资金汇划数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class,e);
			
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("删除资金汇划数据失败!",e);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;

	}

	/**
	 * Unlike deleteData, this targets rows dated on a day derived from each row's own portfolio
	 * calendar, not rows dated on the process date. The config code and R_D_CLR_PARAM filters
	 * still apply.
	 */
	public String deleteCjylZjhhData() throws Exception {
		StringBuffer bufSql = null;
		PreparedStatement pst = null;

		try {
			// 删除按组合节假日取得的前一工作日的资金汇划数据
			bufSql = new StringBuffer();

			bufSql.append("DELETE FROM ").append(AcCashEnum.T_D_AC_CASH.name());
			bufSql.append(" T ");
			// The calendar code given to GETDAY_HDAY is looked up per row in T_P_AB_PORT, for the
			// row's own portfolio, only when that portfolio is checked, is not in state PS5 and
			// the process date lies between its build and close dates. Without such a row, NVL
			// falls back to 'CN'. The subquery must return at most one code per portfolio, or the
			// statement fails.
			bufSql.append(" WHERE T.D_TRADE = GETDAY_HDAY(NVL( ");
			bufSql
					.append(" (SELECT C_HDAY_CODE FROM T_P_AB_PORT AB ")
					.append(" WHERE AB.C_PORT_CODE = T.C_PORT_CODE ")
					.append(" AND AB.N_CHECK_STATE = 1 ")
					.append(" AND AB.C_DV_PROD_STATE <> 'PS5' ")
					.append(" AND ? BETWEEN AB.D_BUILD AND AB.D_CLOSE) ")
					.append(" , 'CN'), ?, 1, 'W') ");
			bufSql.append(" AND T.C_CFG_CODE = ? ");

			bufSql.append(" AND T.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			
			pst = conn.prepareStatement(bufSql.toString());

			int index = 1;

			// The first date placeholder is the BETWEEN test on the portfolio's build and close
			// dates, and the second is the date argument of GETDAY_HDAY; both receive the process
			// date. No builder parameters are bound for this statement.
			pst.setDate(index++, DbFun.sqlDate(this.date));

			pst.setDate(index++, DbFun.sqlDate(this.date));

			pst.setString(index++, this.cfgCode);

			// 执行
			pst.executeUpdate();
		}
		catch (Exception e) {
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金汇划历史数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").toString()+"历史数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, e);
			
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("删除资金汇划历史数据失败", e);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}

	/**
	 * BBH换汇业务生成资金汇划数据
	 */
	public String doWhBBHInProcess() throws Exception {
		// Pairs rows of T_D_OD_WH_BBH that share CREF_NUMBER, TRADE_DATE and CHA_NUMBER. A is a
		// row with a positive LP_AMOUNT and B a partner with a negative one, and each pair becomes
		// one transfer row with B as the out leg and A as the in leg. When several negative rows
		// share the key, one transfer row is written per pair.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;

		try {
			bufSql = new StringBuffer();

			bufSql.append(sqlbuilder.buildInsSql());

			bufSql.append(" SELECT ");

			bufSql.append(sqlbuilder.buildFieldAsSql(null,""));

			bufSql.append(" FROM (");
			bufSql.append(" SELECT ('ZJHH') AS C_TD_TYPE, ");
			bufSql.append(" ('ZJHH_HH') AS C_DV_TYPE_SUB, ");
			bufSql.append(" A.TRADE_DATE AS D_TRADE, ");
			// The portfolio code depends on CHA_NUMBER alone: '3388014' maps to QDII01, and every
			// other value, null included, maps to QDII02. The same DECODE appears four times, in
			// both legs and in both account joins, so a change to the mapping must be made in all
			// four.
			bufSql.append(" DECODE(A.CHA_NUMBER, '3388014', 'QDII01', 'QDII02') AS C_PORT_CODE, ");
			bufSql.append(" B.LOCAL_CURRENCY_CODE AS C_DC_CODE, ");
			// Leg B is the outgoing side, so its amount is negated. A row with B.LP_AMOUNT of -500
			// is written as N_TD_MONEY 500, while leg A's positive amount goes to N_TD_MONEY_I.
			bufSql.append(" -B.LP_AMOUNT AS N_TD_MONEY, ");
			bufSql.append(" B.SETTLEDATE AS D_SETT_DUE, ");
			// NVL turns a missing settlement account into a single space, so the row is still
			// written when V_P_CO_TD_SETT_CA has no account for the out currency and portfolio.
			bufSql.append(" NVL(D.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE, ");
			bufSql.append(" B.SETTLEDATE AS D_SETT_FACT, ");
			
			bufSql.append(" DECODE(A.CHA_NUMBER, '3388014', 'QDII01', 'QDII02') AS C_PORT_CODE_I, ");
			bufSql.append(" A.LOCAL_CURRENCY_CODE AS C_DC_CODE_I, ");
			bufSql.append(" A.LP_AMOUNT AS N_TD_MONEY_I, ");
			bufSql.append(" A.SETTLEDATE AS D_SETT_DUE_I, ");
			bufSql.append(" NVL(C.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE_I, ");
			bufSql.append(" A.SETTLEDATE AS D_SETT_FACT_I, ");
			
			bufSql.append(" ('Z') AS C_DATA_IDF, ");
			bufSql.append(" A.TRADE_DATE AS D_DATE, ");
			bufSql.append(" (' ') AS C_FEE_CODE_O, ");
			bufSql.append(" (' ') AS C_FEE_CODE_I ");
			
	
			// B is joined with LEFT JOIN, yet an A row without a partner is still dropped: the
			// missing B gives a null LP_AMOUNT, which fails the comparison in the WHERE clause.
			bufSql.append(" FROM T_D_OD_WH_BBH A ");
			bufSql.append(" LEFT JOIN T_D_OD_WH_BBH B ");
			bufSql.append(" ON A.CREF_NUMBER = B.CREF_NUMBER ");
			bufSql.append(" AND A.TRADE_DATE = B.TRADE_DATE ");
			bufSql.append(" AND A.CHA_NUMBER = B.CHA_NUMBER ");
			// C supplies the in-leg account, matched on A's currency, and D the out-leg account,
			// matched on B's currency; both match on the mapped portfolio code. If the view holds
			// several accounts for one currency and portfolio, each match produces its own row.
			bufSql.append(" LEFT JOIN V_P_CO_TD_SETT_CA C ");
			bufSql.append(" ON A.LOCAL_CURRENCY_CODE = C.C_DC_CODE ");
			bufSql.append(" AND DECODE(A.CHA_NUMBER, '3388014', 'QDII01', 'QDII02') = C.C_PORT_CODE ");
			bufSql.append(" LEFT JOIN V_P_CO_TD_SETT_CA D ");
			bufSql.append(" ON B.LOCAL_CURRENCY_CODE = D.C_DC_CODE ");
			bufSql.append(" AND DECODE(A.CHA_NUMBER, '3388014', 'QDII01', 'QDII02') = D.C_PORT_CODE ");
			bufSql.append(" WHERE A.LP_AMOUNT > 0 ");
			// Leg B must carry a negative amount, so a row never pairs with itself. Only pairs of
			// a positive and a negative leg are written.
			bufSql.append(" AND B.LP_AMOUNT < 0 ");
			bufSql.append(" AND A.TRADE_DATE = ? ");
			bufSql.append(" )");
			
			pst = conn.prepareStatement(bufSql.toString());

			int index = 1;

			// The builder-generated text comes before the inner query, so its placeholders, if
			// any, are bound first. The trade date follows at the index that setStatement returns.
			index = sqlbuilder.setStatement(pst, index);

			pst.setDate(index++, DbFun.sqlDate(this.date));

			// rowCount is the number of rows inserted. It is used only for the success-table
			// entry.
			int rowCount =  pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName())
							   .append("]").append("BBH换汇业务 ").toString());
			
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

		} 
		catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("BBH换汇业务 ");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName())
					   .append("]").append("BBH换汇业务 ").toString());
			
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class,ex);
			
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("BBH换汇业务 处理失败",ex);
			
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}

	/**
	 * 预发行保证金调整生成资金汇划数据
	 */
	public String yfxAdjustBail() throws Exception {
		// Writes margin-adjustment rows from R_D_OD_JSMX where QSBZ is 290 or 291, using the
		// ZQJY_YFX settlement setup of the row's portfolio that is valid on QSRQ. The two QSBZ
		// values swap everything about direction: the dates, the accounts and the currencies of
		// the out and in legs.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		java.util.HashMap<String,String> hmReplace = new java.util.HashMap<String,String>();
		try {
			// setFieldToMaps fills hmReplace under the key "YFX_BZJ", and the same map is then
			// passed to buildFieldAsSql. doBzjtzProcess and doFbzjhbProcess use the same key.
			sqlbuilder.setFieldToMaps(hmReplace, "YFX_BZJ");
			bufSql = new StringBuffer();

			bufSql.append(sqlbuilder.buildInsSql());

			bufSql.append(" SELECT ");

			bufSql.append(sqlbuilder.buildFieldAsSql(hmReplace,""));

			bufSql.append(" FROM (");
			bufSql.append(" SELECT 'ZJHH' AS C_TD_TYPE, ");
			bufSql.append(" 'ZJHH_HH' AS C_DV_TYPE_SUB, ");
			// QSRQ and JSRQ are converted with TO_DATE and the YYYY-MM-DD mask. Any value not in
			// that format makes the whole statement fail.
			bufSql.append(" TO_DATE(A.QSRQ,'YYYY-MM-DD') AS D_TRADE,");
			// For QSBZ 290 the out leg is dated JSRQ and the in leg QSRQ; for 291 the two are
			// swapped. Example: a 290 row with QSRQ on day D and JSRQ on day E gets D_SETT_DUE E
			// and D_SETT_DUE_I D.
			bufSql.append(" CASE WHEN A.QSBZ = '290' THEN TO_DATE(A.JSRQ,'YYYY-MM-DD') ");
			bufSql.append(" ELSE TO_DATE(A.QSRQ,'YYYY-MM-DD') END AS D_SETT_DUE, ");
			bufSql.append(" CASE WHEN A.QSBZ = '290' THEN TO_DATE(A.JSRQ,'YYYY-MM-DD') ");
			bufSql.append(" ELSE TO_DATE(A.QSRQ,'YYYY-MM-DD') END AS D_SETT_FACT, ");
			bufSql.append(" CASE WHEN A.QSBZ = '290' THEN TO_DATE(A.QSRQ,'YYYY-MM-DD') ");
			bufSql.append(" ELSE TO_DATE(A.JSRQ,'YYYY-MM-DD') END AS D_SETT_DUE_I, ");
			bufSql.append(" CASE WHEN A.QSBZ = '290' THEN TO_DATE(A.QSRQ,'YYYY-MM-DD') ");
			bufSql.append(" ELSE TO_DATE(A.JSRQ,'YYYY-MM-DD') END AS D_SETT_FACT_I, ");
			bufSql.append(" A.C_PORT_CODE, ");
			bufSql.append(" A.C_PORT_CODE AS C_PORT_CODE_I, ");
			// The description embeds ZQDM1 between brackets. Any other QSBZ would give a null
			// description, but the WHERE clause admits only 290 and 291.
			bufSql.append(" CASE WHEN A.QSBZ = '290' THEN '预发行' || '[' || ZQDM1 || ']' || '保证金调增' ");
			bufSql.append(" WHEN A.QSBZ = '291' THEN '预发行' || '[' || ZQDM1 || ']' || '保证金调减' END ");
			bufSql.append(" AS C_DESC, ");
			// For 290 the transfer goes from the settlement account C_CA_CODE_SETT to the bail
			// account C_CA_CODE_BAIL, and for 291 from bail to settlement. The currencies below
			// follow the same pattern through CAS (the settlement account) and CAB (the bail
			// account), so each leg's currency belongs to that leg's account.
			bufSql.append(" CASE WHEN A.QSBZ = '290' THEN CASET.C_CA_CODE_SETT ");
			bufSql.append(" WHEN A.QSBZ = '291' THEN CASET.C_CA_CODE_BAIL END ");
			bufSql.append(" AS C_CA_CODE_SETT_DUE, ");
			bufSql.append(" CASE WHEN A.QSBZ = '291' THEN CASET.C_CA_CODE_SETT ");
			bufSql.append(" WHEN A.QSBZ = '290' THEN CASET.C_CA_CODE_BAIL END ");
			bufSql.append(" AS C_CA_CODE_SETT_DUE_I, ");
			// QSJE is trimmed and defaulted to 0, and both legs carry the same amount with no sign
			// handling. A negative QSJE is therefore written as negative on both legs.
			bufSql.append(" NVL(TRIM(A.QSJE),0) AS N_TD_MONEY, ");
			bufSql.append(" NVL(TRIM(A.QSJE),0) AS N_TD_MONEY_I, ");
			bufSql.append(" CASE WHEN A.QSBZ = '290' THEN CAS.C_DC_CODE ");
			bufSql.append(" WHEN A.QSBZ = '291' THEN CAB.C_DC_CODE END ");
			bufSql.append(" AS C_DC_CODE, ");
			bufSql.append(" CASE WHEN A.QSBZ = '291' THEN CAS.C_DC_CODE ");
			bufSql.append(" WHEN A.QSBZ = '290' THEN CAB.C_DC_CODE END ");
			bufSql.append(" AS C_DC_CODE_I, ");

			// These four columns are taken unqualified. They resolve to R_D_OD_JSMX only as long
			// as no joined table has a column of the same name; otherwise the statement fails as
			// ambiguous.
			bufSql.append(" C_PATH,D_DATE,C_USER,C_CFG_CODE, ");
			bufSql.append(" ' ' AS C_FEE_CODE_O,' ' AS C_FEE_CODE_I,'Z' AS C_DATA_IDF ");
			bufSql.append(" FROM R_D_OD_JSMX A ");
			// A missing ZQJY_YFX setup does not drop the row, because this is a LEFT JOIN. The
			// row's accounts and currencies are then left null.
			bufSql.append(" LEFT JOIN (SELECT * FROM V_P_CO_CASH_SETT WHERE C_BUSI_TYPE = 'ZQJY_YFX') CASET ");
			bufSql.append(" ON A.C_PORT_CODE = CASET.C_PORT_CODE AND TO_DATE(A.QSRQ,'YYYY-MM-DD') BETWEEN D_BEGIN AND D_END ");
			bufSql.append(" LEFT JOIN T_P_BI_CASH_ACC CAS ");
			bufSql.append(" ON CAS.C_CA_CODE = CASET.C_CA_CODE_SETT ");
			bufSql.append(" LEFT JOIN T_P_BI_CASH_ACC CAB ");
			bufSql.append(" ON CAB.C_CA_CODE = CASET.C_CA_CODE_BAIL ");
			// Rows are limited by QSBZ, by clearing portfolio and by the JYFS, JGDM and YWLX
			// codes. No condition on the process date appears in this query.
			bufSql.append(" WHERE A.QSBZ IN ('290','291') AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.JYFS = '104' AND A.JGDM = '0000' AND A.YWLX IN ('638', '639') ");
			bufSql.append(" )");

			pst = conn.prepareStatement(bufSql.toString());

			int index = 1;
			// Only the builder's parameters are bound, because the inner query contains no
			// placeholder.
			index = sqlbuilder.setStatement(pst, index);
			int rowCount =  pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[预发行业务]预发行保证金调整 ");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);

		} catch(Exception e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("预发行保证金调整 ");
			loginBuilder.setBusiItemName("[预发行业务]预发行保证金调整 ");

			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class,e);

			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("预发行保证金调整执行失败",e);

		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}


	/**
	 * 资金结息
	 */
	public String doJxProcess() throws Exception {
		// Reads the '结息' records of T_D_OD_GFJX dated on the process date and writes one ZJHH_LXJZ
		// row for each. When any row is written, updateJxHcje then replaces zero amounts with
		// account balances. The portfolio is found by matching C_PORT_NAME in T_P_AB_PORT, so a
		// name shared by several portfolios yields one row per portfolio.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;

		try {
			//插入资金结息信息
			HashMap<String, String> map = new HashMap<String, String>();

			sqlbuilder.setFieldToMaps(map, "");
			bufSql = new StringBuffer();
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(map, ""));
			bufSql.append(" FROM ("); 
			//---------结过息
			bufSql.append(" SELECT ('ZJHH') AS C_TD_TYPE, ");
			bufSql.append(" ('ZJHH_LXJZ') AS C_DV_TYPE_SUB, ");
			bufSql.append(" A.D_JXDATE AS D_TRADE, ");
			bufSql.append(" B.C_PORT_CODE AS C_PORT_CODE, ");
			bufSql.append(" 'CNY' AS C_DC_CODE, ");
			// The out leg takes N_RECEIVE_MONEY and the in leg N_ARRIVE_MONEY. Both currencies are
			// fixed to CNY.
			bufSql.append(" A.N_RECEIVE_MONEY AS N_TD_MONEY, ");
			bufSql.append(" A.D_JXDATE AS D_SETT_DUE, ");

			// The out account is C_NOBANK_ACC unless it is null or a single space, in which case
			// C_BANK_ACC is used; the in account is always C_BANK_ACC. Example: C_NOBANK_ACC ' '
			// with C_BANK_ACC 'X1' puts 'X1' on both legs.
			bufSql.append("(CASE WHEN A.C_NOBANK_ACC IS NULL OR  A.C_NOBANK_ACC = ' ' THEN ");
			bufSql.append(" A.C_BANK_ACC ");
			bufSql.append(" ELSE A.C_NOBANK_ACC");
			bufSql.append(" END)");

			bufSql.append(" AS C_CA_CODE_SETT_DUE, ");
			bufSql.append(" A.D_JXDATE AS D_SETT_FACT, ");
			bufSql.append(" B.C_PORT_CODE AS C_PORT_CODE_I, "); 
			bufSql.append(" 'CNY' AS C_DC_CODE_I, ");
			bufSql.append(" A.N_ARRIVE_MONEY AS N_TD_MONEY_I, ");
			bufSql.append(" A.D_JXDATE AS D_SETT_DUE_I, ");
			bufSql.append(" A.C_BANK_ACC AS C_CA_CODE_SETT_DUE_I, ");
			bufSql.append(" A.D_JXDATE AS D_SETT_FACT_I, ");
			bufSql.append(" 'Z' AS C_DATA_IDF, ");
			bufSql.append(" A.D_DATE AS D_DATE, ");
			bufSql.append(" '' AS C_FEE_CODE_O, ");
			bufSql.append(" '' AS C_FEE_CODE_I ");
			bufSql.append(" FROM T_D_OD_GFJX A ");
			bufSql.append(" LEFT JOIN T_P_AB_PORT B ON A.C_PORT_NAME = B.C_PORT_NAME ");
			bufSql.append(" WHERE A.C_BUS_TYPE = '结息'");
			// A record is kept when either amount is non-zero. Example: receive 0 and arrive 12.5
			// gives an absolute sum of 12.5, so the record is kept; both amounts 0 drops it.
			bufSql.append(" AND ABS(A.N_ARRIVE_MONEY) +ABS(A.N_RECEIVE_MONEY) != 0");
			bufSql.append(" AND A.C_PORT_NAME IN (SELECT C_PORT_NAME FROM T_P_AB_PORT WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) ");
			bufSql.append(" AND A.D_JXDATE = ? ");
			bufSql.append(" )");
			pst = conn.prepareStatement(bufSql.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			// sumRowCount is a counter inherited from the base class. This method adds its
			// inserted rows to it, as doHbProcess and doZjhbProcess do.
			sumRowCount += rowCount;
			// updateJxHcje runs on the same connection right after the insert, so it sees the rows
			// just written. It is skipped when nothing was inserted.
			if (rowCount > 0){
				updateJxHcje();
			}
			//日志记录
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("资金结息业务");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// updateJxHcje writes its own error entry before it throws LogedException. Passing
			// that exception on unchanged avoids a second error entry for the same failure.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			// 记录异常日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();

			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金结息业务 ");
			loginBuilder.setBusiItemName("资金结息业务 ");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// 抛出自定义异常
			throw new LogedException("资金结息业务 时失败", ex);
		} finally {
			// 关闭 Statement
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}

	/**
	 * Fills N_TD_MONEY on the checked ZJHH_LXJZ rows of this date and config code whose amount is
	 * null or zero, using the portfolio's balance on the row's out account from AssetStatsService.
	 * Only rows whose account has an accrual setup carrying an accrualDays parameter are updated,
	 * and each of them gets its own UPDATE statement.
	 */
	private void updateJxHcje() throws Exception{
		AssetStatsService assetService = new AssetStatsService();
		StringBuffer selectSql = new StringBuffer();
		StringBuffer updateSql = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		ResultSet rs = null;
		int index = 1;
		double money = 0;
		try {
			// The statistics service is given this process's connection, so its balance query runs
			// in the same session as the inserts before it.
			assetService.setDbConn(conn);
			// 拼接更新与查询语句
			updateSql.append(" update T_D_AC_CASH set N_TD_MONEY = ? where c_iden = ?");
			// jx_cash holds only checked accrual setups. It is joined twice on the row's out
			// account: once by the row's own portfolio and once by the portfolio's group code.
			selectSql.append(" with jx_cash as (select * from T_P_AO_ACCR_CASH where n_check_state = 1)");
			selectSql.append(" select A.*,e.c_para_value from (");
			  selectSql.append(" select * from T_D_AC_CASH where C_CFG_CODE = ? and C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			  selectSql.append(" and D_TRADE = ? and C_TD_TYPE='ZJHH' and C_DV_TYPE_SUB='ZJHH_LXJZ' and nvl(N_TD_MONEY,0) = 0 and n_check_state=1) A");
      		selectSql.append(" left join T_P_AB_GROUP_RELA B on B.C_PORT_CODE = A.c_port_code and b.n_check_state = 1");
      		selectSql.append(" left join jx_cash C on C.c_port_code= A.c_port_code and C.c_ca_code = A.C_CA_CODE_SETT_DUE");
      		selectSql.append(" left join jx_cash D on D.c_port_code= B.C_GROUP_CODE and D.c_ca_code = A.C_CA_CODE_SETT_DUE");
      		// nvl(c.c_iden, d.c_iden) prefers the portfolio's own setup and falls back to the
      		// group's, so a portfolio-level accrualDays parameter wins over a group-level one.
      		// Rows with neither are removed by the WHERE clause that follows.
      		selectSql.append(" left join t_p_Ao_Accr_Cash_Para E on E.c_iden_rela=nvl(c.c_iden,d.c_iden) and E.c_para_code='accrualDays'");
      		selectSql.append(" where e.c_para_code is not null");
			pst = conn.prepareStatement(selectSql.toString());
			pst.setString(index++, cfgCode);
			pst.setDate(index++, DbFun.sqlDate(date));
			rs = pst.executeQuery();
			while (rs.next()){
				int settDays = 0;
				// 根据计息天数参数调整余额统计日期
				if (rs.getInt("c_para_value") == 1){
					settDays = 0;
				}else if (rs.getInt("c_para_value") == 0){
					// A value of 0 reads the balance one day before the process date, and 1 reads
					// it on the process date. Example: with 0, YssFun.addDay(date, -1) is passed
					// as the balance date.
					settDays = -1;
				}
				// The account code is concatenated into an extra SQL condition string, so
				// quoteLiteral first doubles its single quotes. The empty second argument and
				// "YSLX_ZJ" are passed to the service as they stand.
				money =  assetService.statsActItemBalance(rs.getString("c_port_code"),
																												"",
																												YssFun.addDay(date,settDays),
																												"YSLX_ZJ",
																												" and a.c_ca_code='" + quoteLiteral(rs.getString("C_CA_CODE_SETT_DUE")) + "'"
																												);
				// A new update statement is prepared for each row and closed right after it runs.
				// The finally block also closes pst1, for the case where an exception leaves the
				// last one open.
				pst1 = conn.prepareStatement(updateSql.toString());
				pst1.setDouble(1, money);
				// c_iden comes from the selected T_D_AC_CASH row, so each update changes that one
				// row. The in-leg amount N_TD_MONEY_I keeps its inserted value.
				pst1.setString(2, rs.getString("c_iden"));
				pst1.execute();
				DbFun.closeStatementFinal(pst1);
			}


		} catch (Exception ex) {
			// 记录异常日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金划拨业务利息结转");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "资金划拨业务利息结转");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			// 抛出自定义异常
			throw new LogedException("资金划拨业务利息结转 时失败", ex);
		}finally {
			//关闭 ResultSet, Statement
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst1);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(selectSql);
			StringUtil.clearStringBuffer(updateSql);
		}
	}

	/**
	 * 资金划拨
	 */
	public String doHbProcess() throws Exception {
		// Turns the '划拨' records of T_D_OD_GFJX dated on the process date into ZJHH_HB rows.
		// getCaseWhen sets the direction: a positive N_PAY_MONEY makes the record a payment, and
		// otherwise a positive N_ARRIVE_MONEY makes it an arrival.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;

		try {
			//插入资金划拨信息
			HashMap<String, String> map = new HashMap<String, String>();

			sqlbuilder.setFieldToMaps(map, "");
			bufSql = new StringBuffer();
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(map, ""));
			bufSql.append(" FROM ("); 
			bufSql.append(" SELECT ('ZJHH') AS C_TD_TYPE, ");
			bufSql.append(" ('ZJHH_HB') AS C_DV_TYPE_SUB, ");
			bufSql.append(" A.D_JXDATE AS D_TRADE, ");
			bufSql.append(" B.C_PORT_CODE AS C_PORT_CODE, ");
			bufSql.append(" 'CNY'  AS C_DC_CODE, ");
			// Both legs carry the same amount. Example: pay 300 and arrive 0 gives 300; pay 0 and
			// arrive 200 gives 200; pay -50 and arrive 0 passes the filter below but falls to the
			// ELSE branch and gives 0.
			bufSql.append(getCaseWhen("A.N_PAY_MONEY", "A.N_ARRIVE_MONEY", "0"));
			bufSql.append("  AS N_TD_MONEY, ");
			bufSql.append("  A.D_JXDATE AS D_SETT_DUE, ");
			// For a payment the out account is C_BANK_ACC and the in account C_NOBANK_ACC; for an
			// arrival the two swap. When neither amount is positive, both accounts are a single
			// space.
			bufSql.append(getCaseWhen("A.C_BANK_ACC", "A.C_NOBANK_ACC", "' '"));
			bufSql.append("  AS C_CA_CODE_SETT_DUE, ");
			bufSql.append("  A.D_JXDATE AS D_SETT_FACT, ");
			bufSql.append("  B.C_PORT_CODE AS C_PORT_CODE_I, ");
			bufSql.append("  'CNY' AS C_DC_CODE_I, ");
			bufSql.append(getCaseWhen("A.N_PAY_MONEY", "A.N_ARRIVE_MONEY", "0"));
			bufSql.append("  AS N_TD_MONEY_I, ");
			bufSql.append("  A.D_JXDATE AS D_SETT_DUE_I, ");
			bufSql.append(getCaseWhen("A.C_NOBANK_ACC", "A.C_BANK_ACC", "' '"));
			bufSql.append("  AS C_CA_CODE_SETT_DUE_I, ");
			bufSql.append("  A.D_JXDATE AS D_SETT_FACT_I, ");
			bufSql.append("  'Z' AS C_DATA_IDF, ");
			bufSql.append("  A.D_DATE AS D_DATE, ");
			bufSql.append("  '' AS C_FEE_CODE_O, ");
			bufSql.append("  '' AS C_FEE_CODE_I ");
			bufSql.append(" FROM T_D_OD_GFJX A ");
			bufSql.append(" LEFT JOIN T_P_AB_PORT B ON A.C_PORT_NAME = B.C_PORT_NAME ");
			bufSql.append(" WHERE A.C_BUS_TYPE = '划拨' ");
			bufSql.append(" AND ABS(A.N_ARRIVE_MONEY) +ABS(A.N_PAY_MONEY) != 0 ");
			bufSql.append(" AND A.C_PORT_NAME IN (SELECT C_PORT_NAME FROM T_P_AB_PORT WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) ");
			bufSql.append(" AND A.D_JXDATE = ? ");
			bufSql.append(" )");
			pst = conn.prepareStatement(bufSql.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			sumRowCount += rowCount;
			//日志记录
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("资金汇划业务 ");
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			// 记录异常日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金汇划业务 ");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "资金汇划业务 ");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			// 抛出自定义异常
			throw new LogedException("资金汇划业务 时失败", ex);
		}finally {
			//关闭 Statement
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}

	/**
	 * Doubles every single quote so that the value can sit inside a quoted SQL literal; a null
	 * input is returned as null. Example: A'B becomes A''B.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Builds a CASE expression that always tests A.N_PAY_MONEY first and A.N_ARRIVE_MONEY second,
	 * whatever arguments are passed. The arguments supply only the three results, so the calling
	 * query must alias its source table as A.
	 */
	private String getCaseWhen(String val1, String val2, String val3){
		StringBuffer buf = new StringBuffer();
		buf.append("(CASE WHEN A.N_PAY_MONEY > 0 THEN ");
		buf.append(val1);
		buf.append(" WHEN A.N_ARRIVE_MONEY > 0 THEN ");
		buf.append(val2);
		buf.append(" ELSE ").append(val3);
		buf.append(" END)");
		return buf.toString();
	}

	/**
	 * 删除历史数据
	 */
	public void deleteZjhh() throws Exception {
		// Clears the 'Z' rows of this date and config code in clearing portfolios, except those of
		// type CNSS, together with their fee rows. The fee rows must go first, because their
		// delete finds them through T_D_AC_CASH; once the cash rows are gone, the EXISTS test
		// would match nothing.
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		try {
			//T_D_AC_CASH_FEE
			buf.append(" DELETE FROM ");
			buf.append(" T_D_AC_CASH_FEE");
			buf.append(" A WHERE EXISTS ( ");
			//T_D_AC_CASH
			buf.append(" SELECT * FROM ");
			buf.append(" T_D_AC_CASH ");
			buf.append(" B WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_TRADE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND C_TD_TYPE <> 'CNSS' ");
			// The unqualified C_IDEN resolves to the inner table B, so this condition ties each
			// fee row to its own cash row.
			buf.append(" AND A.C_IDEN= C_IDEN )");
			pst1 = conn.prepareStatement(buf.toString());
			pst1.setString(1, cfgCode);
			pst1.setDate(2, DbFun.sqlDate(date));
			pst1.executeUpdate();
			// setLength(0) empties the buffer so that the second statement is built from scratch.
			buf.setLength(0);
			buf.append("DELETE FROM T_D_AC_CASH ");
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE  = ? ");
			buf.append(" AND D_TRADE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND C_TD_TYPE <> 'CNSS' ");
			pst2 = conn.prepareStatement(buf.toString());
			pst2.setString(1, cfgCode);
			pst2.setDate(2, DbFun.sqlDate(date));
			pst2.executeUpdate();
		} catch (Exception ex) {
			// 记录异常日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金划拨业务历史数据");
			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "资金划拨业务历史数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			// 抛出自定义异常
			throw new LogedException("删除资金划拨业务历史数据失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
	}

    /**
     * 处理融资融券与资金汇划业务
     * @return null
     * @throws Exception
     */
    public String doRzrqZjhhProcess() throws Exception{
        // Writes margin-transfer rows for R_D_OS_TRADE entries of type ZFBZJ or SHBZJ, then copies
        // each row's fee into T_D_AC_CASH_FEE. The value list is positional: each item fills the
        // column at the same position in the builder's INSERT column list, starting with the
        // sequence value.
        StringBuffer buf = null;
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        int rows1 = 0;
        int rows2 = 0;
        try {
            buf = new StringBuffer();
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" select sequ_d_ac_cash.nextval,");
            buf.append(" 'ZJHH','ZJHH_HB',a.d_date,a.c_port_code,");
            // 借方
            buf.append(" decode(a.C_DT_TYPE,'ZFBZJ',nvl(a.bz1,' '),'SHBZJ',nvl(a.bz2,' '),' '),A.N_TD_MONEY,a.d_date, ");
            buf.append(" decode(a.C_DT_TYPE,'ZFBZJ',nvl(a.C_CA_CODE_SETT,' '),'SHBZJ',nvl(a.C_CA_CODE_BAIL,' '),' '), ");

            buf.append(" a.d_date,a.c_port_code,");
            // 贷方
            buf.append(" decode(a.C_DT_TYPE,'ZFBZJ',nvl(a.bz2,' '),'SHBZJ',nvl(a.bz1,' '),' '),");
            buf.append(" a.n_td_money, a.d_date, ");
            buf.append(" decode(a.C_DT_TYPE,'ZFBZJ',nvl(a.C_CA_CODE_BAIL,' '),'SHBZJ',nvl(a.C_CA_CODE_SETT,' '),' ')");

            // The tail fills the remaining columns in order: d_date, 'Z', the config code, d_date,
            // a space, 1, the user-code placeholder, the current time as text, three spaces,
            // n_jyfy as text and a final space.
            buf.append(" ,a.d_date,'Z',a.c_cfg_code,a.d_date,' ',1,?,");
            // n_jyfy is stored as text in C_FEE_CODE_I so that the fee insert further down can
            // turn it back into a number.
            buf.append(" TO_char(SYSDATE,'yyyymmdd HH24:MI:SS'),' ',' ',' ', to_char(n_jyfy) as C_FEE_CODE_I ,' ' ");

            buf.append(" from (select a.*, b.C_CA_CODE_SETT,b.C_CA_CODE_BAIL,b.bz1,b.bz2 from  ");
            buf.append(" R_D_OS_TRADE a left join ( ");
            buf.append(" SELECT DISTINCT se.C_PORT_CODE, se.C_CA_CODE_SETT, se.C_CA_CODE_BAIL,ac1.c_dc_code as bz1,ac2.c_dc_code as bz2");
            buf.append(" FROM V_P_CO_CASH_SETT se");
            buf.append(" LEFT JOIN (SELECT * FROM T_P_BI_CASH_ACC WHERE n_check_state =1 ) ac1");
            buf.append(" ON se.c_ca_code_sett = ac1.c_ca_code");
            buf.append(" LEFT JOIN (SELECT * FROM T_P_BI_CASH_ACC WHERE n_check_state =1) ac2 ");
            buf.append(" ON se.c_ca_code_bail = ac2.c_ca_code");
            // DISTINCT removes only identical setup rows. A portfolio with several RZRQ_ZJ setups
            // valid on the date still joins to each of them, giving one transfer row per setup.
            buf.append(" where se.n_check_state = 1 and se.C_BUSI_TYPE = 'RZRQ_ZJ' ");
            // 日期区间
            buf.append(" and ? between se.d_begin and se.d_end) b on a.c_port_code = b.c_port_code ");
            // 限定清算参数中的投资组合
            buf.append(" where  a.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // 交易日期
            buf.append(" AND A.D_TRADE = ? ");
            buf.append(" and a.C_DT_TYPE in ('ZFBZJ','SHBZJ')");
            buf.append(" and a.c_cfg_code = ? ");
            // This half takes every config code other than INFI_JY_RZRQJY_ZX, and for that code
            // only rows whose C_AUX_SIGN is blank or null. The second half takes exactly the
            // remaining rows, so each trade row passes through one half only.
            buf.append(" AND (a.c_cfg_code <> 'INFI_JY_RZRQJY_ZX'  OR trim(a.C_AUX_SIGN) is null ) ");

            buf.append(" union all ");

            // 带辅助标识的 INFI_JY_RZRQJY_ZX 数据取 ZJHH_YZZZ 的结算设置
            buf.append(" select a.*, b.C_CA_CODE_SETT,b.C_CA_CODE_BAIL,b.bz1,b.bz2 from  ");
            buf.append(" R_D_OS_TRADE a left join ( ");
            buf.append(" SELECT DISTINCT se.C_PORT_CODE, se.C_CA_CODE_SETT, se.C_CA_CODE_BAIL,ac1.c_dc_code as bz1,ac2.c_dc_code as bz2");
            buf.append(" FROM V_P_CO_CASH_SETT se");
            buf.append(" LEFT JOIN (SELECT * FROM T_P_BI_CASH_ACC WHERE n_check_state =1 ) ac1");
            buf.append(" ON se.c_ca_code_sett = ac1.c_ca_code");
            buf.append(" LEFT JOIN (SELECT * FROM T_P_BI_CASH_ACC WHERE n_check_state =1) ac2 ");
            buf.append(" ON se.c_ca_code_bail = ac2.c_ca_code");
            buf.append(" where se.n_check_state = 1 and se.C_BUSI_TYPE = 'ZJHH_YZZZ' ");
            // 日期区间
            buf.append(" and ? between se.d_begin and se.d_end) b on a.c_port_code = b.c_port_code ");
            // 限定清算参数中的投资组合
            buf.append(" where  a.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // 交易日期
            buf.append(" AND A.D_TRADE = ? ");
            buf.append(" and a.C_DT_TYPE in ('ZFBZJ','SHBZJ')");
            buf.append(" and a.c_cfg_code = ?  ");
            buf.append(" AND ( a.c_cfg_code = 'INFI_JY_RZRQJY_ZX' and trim(a.C_AUX_SIGN) is not null) ");

            buf.append(" )a ");


            pst1 = conn.prepareStatement(buf.toString());
            // Placeholders are bound by their position in the text: first the user code in the
            // value list, then, for each half, the setup date, the trade date and the config code.
            pst1.setString(1, AppContext.getInstance().getUserCode());
            //传入日期
            pst1.setDate(2, YssFun.toSqlDate(date));
            pst1.setDate(3, YssFun.toSqlDate(date));
            pst1.setString(4, cfgCode);

            pst1.setDate(5, YssFun.toSqlDate(date));
            pst1.setDate(6, YssFun.toSqlDate(date));
            pst1.setString(7, cfgCode);
            rows1 = pst1.executeUpdate();
            buf.setLength(0);
            buf.append(" insert into t_d_ac_cash_fee (c_iden,c_fee_code, n_fee_money)");
            // Every 'Z' row of this config code and date in clearing portfolios gets a QTL_HKF fee
            // row, including rows this method did not insert. The fee is C_FEE_CODE_I turned back
            // into a number and rounded to two places. Example: n_jyfy 3.456 becomes '3.456' and
            // then 3.46.
            buf.append(" select c_iden, 'QTL_HKF', round(to_number(c_fee_code_i),2) as n_fee_money ");
            buf.append(" from t_d_ac_cash where c_data_idf = 'Z' and c_cfg_code = ? ");
            buf.append("  and D_TRADE = ? and C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            pst2 = conn.prepareStatement(buf.toString());
            pst2.setString(1, cfgCode);
            pst2.setDate(2, YssFun.toSqlDate(date));
            rows2 = pst2.executeUpdate();
            // runLog receives both counts, and the same counts are also written below as two
            // separate success-table entries.
            runLog.appendFormartMes("资金汇划业务", rows1);
            runLog.appendFormartMes("资金汇划业务费用", rows2);
            //增加选项卡数据收集
            LogInfoBuilder loginBuilder = new LogInfoBuilder();//创建选项卡构造器
            loginBuilder.setBusiItemName(new StringBuilder()
                    .append("[").append(getBusPrefixName()).append("]")
                    .append("资金汇划业务").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(
                    rows1, loginBuilder);
            //增加选项卡数据收集
            loginBuilder = new LogInfoBuilder();//创建选项卡构造器
            loginBuilder.setBusiItemName(new StringBuilder()
                    .append("[").append(getBusPrefixName()).append("]")
                    .append("资金汇划业务费用").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(
                    rows2, loginBuilder);


        } catch (Exception ex) {
            // The exception goes to the plain logger as well as to the error table before it is
            // wrapped.
            logger.log("融资融券与资金汇划业务处理时失败!", ex);
            //处理异常
            LogInfoBuilder loginBuilder = new LogInfoBuilder();//创建选项卡构造器
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();//封装业务数据的对象
            //设置枚举业务
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("融资融券与资金汇划业务");//如果业务要传输占位参数，根据不同的搭配构造参数传输
            loginBuilder.setBusiItemName(new StringBuilder()
                    .append("[").append(getBusPrefixName()).append("]")
                    .append("融资融券与资金汇划业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            //设置错误选项卡
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("融资融券与资金汇划业务时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst1, pst2);
            StringUtil.clearStringBuffer(buf);
        }


        return null;
    }


    /**
     * 资金划拨
     *
     * @return null
     * @throws Exception
     */
    public String doFundchgProcess() throws Exception{
        // Builds futures deposit and withdrawal rows from T_D_OD_FUNDCHG for the process date.
        // Records whose bz contains any of the listed words are left out, and JSZHBZ 99 records
        // are kept only when bz contains '转账'. Each kept record must find a ZJHH_QHCRJ setup for
        // its portfolio, channel and date, because that join is an inner one.
        StringBuffer buf = null;
        PreparedStatement pst = null;
        try {
            buf = new StringBuffer();
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT SEQU_D_AC_CASH.NEXTVAL,");
            buf.append(" 'ZJHH','ZJHH_CRJQH',D_TRADE,C_PORT_CODE, ");
            // 借方
            buf.append(" CASE WHEN N_TD_MONEY > 0 THEN C_DC_CODE_SETT");
            buf.append(" ELSE C_DC_CODE_BALL END,");
            //金额
            buf.append(" ABS(N_TD_MONEY),D_TRADE,");

            buf.append(" CASE WHEN N_TD_MONEY > 0 THEN C_CA_CODE_SETT");
            buf.append(" ELSE C_CA_CODE_BALL END, D_TRADE,C_PORT_CODE,");

            // 贷方
            buf.append(" CASE WHEN N_TD_MONEY < 0 THEN C_DC_CODE_SETT");
            buf.append(" ELSE C_DC_CODE_BALL END,");
            //金额
            buf.append(" ABS(N_TD_MONEY),D_TRADE,");
            buf.append(" CASE WHEN N_TD_MONEY < 0 THEN C_CA_CODE_SETT");
            buf.append(" ELSE C_CA_CODE_BALL END,D_TRADE,");
            buf.append(" 'Z' C_DATA_IDF,");
            // 配置编码
            buf.append(" C_CFG_CODE,D_TRADE,' ',1,?,");
            buf.append(" TO_CHAR(SYSDATE,'yyyymmdd HH24:MI:SS'),' ',' ',' ', ' ',' ' ");
            buf.append(" FROM (SELECT TRADE.*,");
            buf.append(" nvl(ACC2.C_CA_CODE,' ') AS C_CA_CODE_SETT,");
            buf.append(" nvl(ACC2.C_DC_CODE,' ') AS C_DC_CODE_SETT,");

            buf.append(" nvl(ACC1.C_CA_CODE,' ') AS C_CA_CODE_BALL,");
            buf.append(" nvl(ACC1.C_DC_CODE,' ') AS C_DC_CODE_BALL");
            buf.append(" FROM (SELECT D_TRADE,C_PORT_CODE,C_CHAN_CODE,");
            buf.append(" N_TD_MONEY,C_CFG_CODE");
            buf.append(" FROM (SELECT A.RQ AS D_TRADE,");
            // 优先取分组中直接匹配的组合
            buf.append(" nvl(PORT.C_PORT_CODE,ZHZD.C_PORT_CODE) as C_PORT_CODE,");
            // When C_PATH has any four characters followed by fundchg, the channel is the four
            // characters after the first underscore. Otherwise the relation's channel is used, and
            // then the older group channel.
            buf.append(" CASE WHEN A.C_PATH LIKE '____fundchg%' THEN");
            buf.append(" SUBSTR(A.C_PATH, INSTR(A.C_PATH,'_')+1, 4) ELSE");
            // 路径不匹配时取关联关系中的渠道，再取分组中的渠道
            buf.append(" NVL(ZHZD.C_TD_CHAN_CODE,ZHZD_OLD.C_TD_CHAN_CODE) END AS C_CHAN_CODE,");
            buf.append(" A.CRJE AS N_TD_MONEY,A.C_CFG_CODE");
            buf.append(" FROM (SELECT * FROM T_D_OD_FUNDCHG WHERE (JSZHBZ != '99' or (JSZHBZ = '99' and bz like '%转账%')) and (bz not like '%减免%' and bz not like '%退还%' and bz not like '%还款%' and bz not like '%返还%' and bz not like '%退费%' and bz != '手续费减收')) A ");
            // 取分组中的渠道
            buf.append(" LEFT JOIN (SELECT B.C_S_CODE,");
            // MAX collapses several channels of one account into a single value, so this join adds
            // at most one row per C_S_CODE.
            buf.append(" MAX(CHAN.C_TD_CHAN_CODE) AS C_TD_CHAN_CODE");
            buf.append(" FROM T_V_D_GROUP_DETAIL B");
            buf.append(" JOIN T_V_D_GROUP C");
            buf.append(" ON B.C_GROUP_CODE = C.C_GROUP_CODE");
            buf.append(" AND C.C_DV_SCENE = 'SCENE_FMC'");
            buf.append(" JOIN T_P_AB_TD_CHAN CHAN");
            buf.append(" ON B.C_T_CODE = CHAN.C_ORG_CODE ");
            buf.append(" AND CHAN.C_DV_CHAN_TYPE = 'CHAN_ORG' AND CHAN.N_CHECK_STATE = 1");
            buf.append(" GROUP BY C_S_CODE) ZHZD_OLD");
            buf.append(" ON A.KHNBZJZH = ZHZD_OLD.C_S_CODE");
            // 取关联关系中的数据
            buf.append(" LEFT JOIN (select distinct C_CA_CODE,C_RELA_CODE as C_TD_CHAN_CODE,C_PORT_CODE ");
            buf.append(" from T_P_AB_PORT_RELA  where C_RELA_TYPE='RELA_QHGS' AND N_CHECK_STATE = 1 ");
            buf.append(" and C_CA_CODE is not null) ZHZD ");
            buf.append(" ON A.KHNBZJZH = ZHZD.C_CA_CODE");
            // 取分组中数据
            buf.append(" left JOIN (SELECT B.C_S_CODE, B.C_T_CODE AS C_PORT_CODE");
            buf.append(" FROM T_V_D_GROUP_DETAIL B");
            buf.append(" JOIN T_V_D_GROUP C");
            buf.append(" ON B.C_GROUP_CODE = C.C_GROUP_CODE");
            buf.append(" AND C.C_DV_SCENE = 'SCENE_FMC_CRJ') PORT");
            buf.append(" ON A.KHNBZJZH = PORT.C_S_CODE)");
            buf.append(" ) TRADE");
            buf.append(" JOIN (select * from V_P_CO_CASH_SETT where n_check_state = 1) SETT");
            buf.append(" ON SETT.C_PORT_CODE = TRADE.C_PORT_CODE");
            buf.append(" AND SETT.C_TD_CHAN_CODE = C_CHAN_CODE");

            buf.append(" AND D_TRADE BETWEEN SETT.D_BEGIN AND SETT.D_END");
            buf.append(" AND SETT.C_BUSI_TYPE = 'ZJHH_QHCRJ'");
            buf.append(" LEFT JOIN (SELECT C_CA_CODE, C_DC_CODE FROM ");
            buf.append(" T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) ACC1");
            buf.append(" ON ACC1.C_CA_CODE = SETT.C_CA_CODE_SETT ");
            buf.append(" LEFT JOIN (SELECT C_CA_CODE, C_DC_CODE FROM ");
            buf.append(" T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) ACC2");
            buf.append(" ON ACC2.C_CA_CODE = SETT.C_CA_CODE_BAIL) TRADE");
            // 传参：日期
            buf.append(" WHERE D_TRADE = ? and C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");

            pst = conn.prepareStatement(buf.toString());
            // Only two placeholders exist: the user code in the value list and the trade date in
            // the outer WHERE clause. The source records are not filtered by date until that outer
            // clause.
            pst.setString(1, AppContext.getInstance().getUserCode());
            //传入日期
            pst.setDate(2, DbFun.sqlDate(date));
            int rowCount = pst.executeUpdate();
            //增加选项卡数据收集
            LogInfoBuilder loginBuilder = new LogInfoBuilder();//创建选项卡构造器
            loginBuilder.setBusiItemName(new StringBuilder()
                    .append("[").append(getBusPrefixName()).append("]")
                    .append("资金划拨业务").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(
                    rowCount, loginBuilder);
        } catch (Exception ex) {
            //处理异常
            LogInfoBuilder loginBuilder = new LogInfoBuilder();//创建选项卡构造器
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();//封装业务数据的对象
            //设置枚举业务
            placeHolder.setFunCodeId(FunEnum.assetclear);
            //设置错误选项卡的占位参数
            placeHolder.setAnything("资金划拨业务");//如果业务要传输占位参数，根据不同的搭配构造参数传输
            loginBuilder.setBusiItemName(new StringBuilder()
                    .append("[").append(getBusPrefixName()).append("]")
                    .append("资金划拨业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            //设置错误选项卡
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("资金划拨业务失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

        return null;
    }
// 成交数据源构造器
	/**
	 * 上海黄金交易所会员资金管理
	 * @throws Exception
	 */
	public String doHjjysBusiness() throws Exception {
		// Writes transfers based on ZJHH_XHYQCRJ setups from R_D_OS_TRADE rows of the process date
		// and config code, skipping C_DT_TYPE ZJLX; doHjjysHYZJBusiness builds the same statement
		// without that exclusion. Setups are matched by portfolio and validity window, and by
		// channel only when the trade has a channel.
		StringBuffer buf = null;
		PreparedStatement pst = null;
		int rows = 0;
		HashMap<String, String> hmReplace = new HashMap<String, String>();

		try {
			buf = new StringBuffer();
			// The "HJJYSHYZJ" key is also used by doHjjysHYZJBusiness.
			sqlbuilder.setFieldToMaps(hmReplace, "HJJYSHYZJ");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM( select TRADE.C_PORT_CODE,TRADE.C_TD_TYPE,TRADE.C_DV_TYPE_SUB,TRADE.D_TRADE, ");
			buf.append(" TRADE.N_TD_MONEY,TRADE.C_CFG_CODE,TRADE.D_DATE,TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.N_SETT_MONEY_T,TRADE.N_SETT_MONEY_S, ");
			// The two settlement amounts choose the accounts. When only N_SETT_MONEY_T is
			// non-zero, the transfer goes from the bail account to the settlement account; when
			// only N_SETT_MONEY_S is non-zero, from settlement to bail. When both are zero or both
			// non-zero, the settlement account is on both legs. Example: T 100 with S 0 gives out
			// bail, in settlement.
			buf.append(" (CASE WHEN TRADE.N_SETT_MONEY_T<>0 AND TRADE.N_SETT_MONEY_S=0 THEN B.C_CA_CODE_BAIL ELSE B.C_CA_CODE_SETT END) C_CA_CODE_SETT_DUE, ");
			buf.append(" (CASE WHEN TRADE.N_SETT_MONEY_T=0 AND TRADE.N_SETT_MONEY_S<>0 THEN B.C_CA_CODE_BAIL ELSE B.C_CA_CODE_SETT END) C_CA_CODE_SETT_DUE_I, ");
			// The currency comes from C, which is joined on the bail account, and otherwise from
			// D, which is joined on the settlement account, so it matches the account chosen.
			buf.append(" (CASE WHEN TRADE.N_SETT_MONEY_T<>0 AND TRADE.N_SETT_MONEY_S=0 THEN C.C_DC_CODE ELSE D.C_DC_CODE END) C_DC_CODE, ");
			buf.append(" (CASE WHEN TRADE.N_SETT_MONEY_T=0 AND TRADE.N_SETT_MONEY_S<>0 THEN C.C_DC_CODE ELSE D.C_DC_CODE END) C_DC_CODE_I "); 
			buf.append(" from R_D_OS_TRADE TRADE ");
			buf.append(" LEFT JOIN(SELECT C_CA_CODE_BAIL,C_CA_CODE_SETT,C_TD_CHAN_CODE,D_BEGIN,D_END,C_PORT_CODE FROM T_P_CO_CASH_SETT  ");
			buf.append(" WHERE N_CHECK_STATE = 1 AND C_BUSI_TYPE = 'ZJHH_XHYQCRJ')B ");
			buf.append(" ON TRADE.C_PORT_CODE = B.C_PORT_CODE AND TRADE.D_TRADE BETWEEN B.D_BEGIN AND B.D_END  ");
			// Both sides of this test become '1' when the trade has no channel, so such a trade
			// matches every setup of its portfolio and window. A trade with a channel must equal
			// the setup's channel.
			buf.append(" AND CASE WHEN TRADE.C_TD_CHAN_CODE IS NOT NULL THEN TRADE.C_TD_CHAN_CODE ELSE '1' END = CASE WHEN TRADE.C_TD_CHAN_CODE IS NOT NULL THEN B.C_TD_CHAN_CODE ELSE '1' END ");
			buf.append(" LEFT JOIN(select c_ca_code,c_dc_code from T_P_BI_CASH_ACC where N_CHECK_STATE = 1)C ");
			buf.append(" ON B.C_CA_CODE_BAIL = C.c_ca_code ");
			buf.append(" LEFT JOIN(select c_ca_code,c_dc_code from T_P_BI_CASH_ACC where N_CHECK_STATE = 1)D ");
			buf.append(" ON B.C_CA_CODE_SETT = D.c_ca_code ");
			buf.append(" WHERE TRADE.D_TRADE = ?  ");
			buf.append(" AND TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  ");
			buf.append(" AND TRADE.C_CFG_CODE = ? ");
			buf.append(" AND TRADE.C_DT_TYPE !='ZJLX'  ");

			buf.append(")");

			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
	
			// The trade date and the config code follow the builder's parameters, in the order
			// they appear in the WHERE clause.
			pst.setDate(index++, YssFun.toSqlDate(this.date));
			pst.setString(index++, this.cfgCode);
			rows = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(getBusPrefixName())
					.append("]")
					.append("上海黄金交易所会员资金处时失败!")
					.toString()
					);
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rows, loginBuilder);
		}

		catch (Exception ex) {
			logger.log("上海黄金交易所会员资金处时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("上海黄金交易所会员资金处时失败!");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("上海黄金交易所会员资金处时失败!").toString());
			loginBuilder.buildSelfInfo(
					SelfInfoType.E006,
					placeHolder,ClearActivator.class,ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("上海黄金交易所会员资金处时失败!", ex);
		}

		finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * 资金汇划业务处理
	 * @return
	 * @throws Exception 
	 */
	public String doBjzsmxProcess() throws Exception {
		
		// Copies every trade row whose portfolio has a checked ZJHH_HLBSK setup into a ZJHH_HLBS
		// transfer. The setup is matched by portfolio only, so a portfolio with several setups
		// gets one row per setup. The settlement account is the out side and the bail account the
		// in side, both in CNY.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		
		try {
			
			HashMap<String,String> map = new HashMap<String,String>();
			sqlbuilder.setFieldToMaps(map, "");
			bufSql = new StringBuffer();
			
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(map, ""));
			bufSql.append(" FROM (");
			bufSql.append(" SELECT ('ZJHH') AS C_TD_TYPE, ");
			bufSql.append(" 'ZJHH_HLBS' AS C_DV_TYPE_SUB, ");
			bufSql.append(" A.D_TRADE AS D_TRADE, ");
			bufSql.append(" A.C_PORT_CODE AS C_PORT_CODE, ");
			bufSql.append(" 'CNY' AS C_DC_CODE, ");
			bufSql.append(" A.N_TD_MONEY AS N_TD_MONEY, ");
			bufSql.append(" A.D_TRADE AS D_SETT_DUE, ");
			bufSql.append(" B.C_CA_CODE_SETT AS C_CA_CODE_SETT_DUE, ");
			bufSql.append(" A.D_TRADE AS D_SETT_FACT, ");
			bufSql.append(" A.C_PORT_CODE AS C_PORT_CODE_I, ");
			bufSql.append(" 'CNY' AS C_DC_CODE_I, ");
			bufSql.append(" A.N_TD_MONEY AS N_TD_MONEY_I, ");
			bufSql.append(" A.D_TRADE AS D_SETT_DUE_I, ");
			bufSql.append(" B.C_CA_CODE_BAIL AS C_CA_CODE_SETT_DUE_I, ");
			bufSql.append(" A.D_TRADE AS D_SETT_FACT_I, ");
			bufSql.append(" 'Z' AS C_DATA_IDF, ");
			// D_DATE is the only placeholder in the inner query and takes the process date. The
			// trade table itself is not filtered by date or by config code here.
			bufSql.append(" ? AS D_DATE, ");
			bufSql.append(" ' ' AS C_FEE_CODE_O, ");
			bufSql.append(" ' ' AS C_FEE_CODE_I ");
			bufSql.append(" FROM ");
			bufSql.append(sqlbuilder_trade.getTabName()).append(" A ");
			bufSql.append(" JOIN T_P_CO_CASH_SETT B ON A.C_PORT_CODE = B.C_PORT_CODE ");
			bufSql.append(" WHERE B.C_BUSI_TYPE = 'ZJHH_HLBSK' AND B.N_CHECK_STATE = 1");
			bufSql.append(" )");
			
			pst = conn.prepareStatement(bufSql.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金汇划业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("资金汇划业务").toString());
			loginBuilder.buildSelfInfo(	SelfInfoType.E006, placeHolder,	ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("资金汇划业务处理失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		

		return null;
		
	}
    
    /**执行资金划拨数据插入业务：从T_D_OD_HSQS取当日资金划拨及结息数据插入资金划拨表*/
    public String doZjhbProcess() throws Exception{
    	// Converts T_D_OD_HSQS records dated on the process date into transfer rows, finding each
    	// portfolio through C_PRO_CODE = C_ASS_CODE. C_AD_TYPE chooses the sub type, the out
    	// amount and both accounts, and only the fifteen types listed in the WHERE clause are
    	// read.
    	StringBuffer bufSql=null;
    	PreparedStatement pst=null;
    	try{
    		
    		    //组建 sql 语句支持，提升可维护性
    	        HashMap<String, String> map = new HashMap<String, String>();
    	        sqlbuilder.setFieldToMaps(map, "HSQSZJHB");
    	        
    		    bufSql=new StringBuffer();
                bufSql.append(sqlbuilder.buildInsSql());
                bufSql.append(" SELECT ").append(sqlbuilder.buildFieldAsSql(map,""));
    		    bufSql.append(" FROM(SELECT 'ZJHH' AS C_TD_TYPE, ");
    		    // The eight transfer types map to ZJHH_HB and the seven interest types to
    		    // ZJHH_LXJZ. The ' ' branch is never reached, because the WHERE clause admits only
    		    // these fifteen types.
    		    bufSql.append(" (CASE WHEN A.C_AD_TYPE IN ('银转证','银转期','证转银','期转银','银转衍','银转信','衍转银','信转银') THEN 'ZJHH_HB' " ).append(" "); 
                bufSql.append("WHEN A.C_AD_TYPE IN ('季度结息','托管账户季度结息','协议存款结息','上海结算备付金账户季度结息','深圳结算备付金账户季度结息','上海结算保证金账户季度结息','深圳结算保证金账户季度结息')" ).append(" "); 
                bufSql.append("THEN 'ZJHH_LXJZ' ELSE ' ' END) AS C_DV_TYPE_SUB, "); 
                bufSql.append(" H.C_PORT_CODE AS C_PORT_CODE, ");
                // Six of the interest types get an out amount of 0 while the in amount stays
                // N_MONEY. '季度结息' and all the transfer types carry N_MONEY on both legs.
                bufSql.append(" (CASE WHEN A.C_AD_TYPE IN ('协议存款结息','上海结算备付金账户季度结息','深圳结算备付金账户季度结息','上海结算保证金账户季度结息','深圳结算保证金账户季度结息','托管账户季度结息') ").append(" ");
                bufSql.append("THEN 0 ELSE A.N_MONEY END) AS N_TD_MONEY, ");
                bufSql.append(" A.D_AD_DATE AS D_SETT_DUE, ");
                bufSql.append(" (CASE WHEN A.C_AD_TYPE IN ('银转期','季度结息','托管账户季度结息') THEN '01' ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE IN ('银转证','银转衍','银转信') THEN NVL(TRIM(HCL.C_CA_CODE),'01') ").append(" ");
                // SUBSTR after INSTR(..., '.', -1) keeps the text after the last dot of ZJZH; with
                // no dot, INSTR gives 0 and the whole value is kept. Example: 'A.B.07' gives '07'.
                // A blank result falls back to the fixed default code.
                bufSql.append("WHEN A.C_AD_TYPE = '证转银' THEN NVL(TRIM(SUBSTR(A.ZJZH,INSTR(A.ZJZH,'.',-1)+1)),'16') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE = '衍转银' THEN NVL(TRIM(SUBSTR(A.ZJZH,INSTR(A.ZJZH,'.',-1)+1)),'QQ01') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE = '信转银' THEN NVL(TRIM(SUBSTR(A.ZJZH,INSTR(A.ZJZH,'.',-1)+1)),'20') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE  = '协议存款结息' THEN '28' ").append(" ");
                // Each of these scalar subqueries must find at most one checked account of the
                // given type per portfolio, or the statement fails. When none is found, the
                // account is a space.
                bufSql.append("WHEN A.C_AD_TYPE = '上海结算备付金账户季度结息' THEN NVL((SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE C_DV_ACC_TYPE = 'ACC_EX_RES_CG' AND C_PORT_CODE = H.C_PORT_CODE AND N_CHECK_STATE = 1) , ' ') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE = '深圳结算备付金账户季度结息' THEN NVL((SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE C_DV_ACC_TYPE = 'ACC_EX_RES_CS' AND C_PORT_CODE = H.C_PORT_CODE AND N_CHECK_STATE = 1) , ' ') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE = '上海结算保证金账户季度结息' THEN NVL((SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE C_DV_ACC_TYPE = 'ACC_TD_BAIL_CG' AND C_PORT_CODE = H.C_PORT_CODE AND N_CHECK_STATE = 1) , ' ') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE = '深圳结算保证金账户季度结息' THEN NVL((SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE C_DV_ACC_TYPE = 'ACC_TD_BAIL_CS' AND C_PORT_CODE = H.C_PORT_CODE AND N_CHECK_STATE = 1) , ' ') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE  =  '托管账户季度结息' THEN '01' ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE='期转银' THEN NVL(B.C_CA_CODE_SETT,' ') ELSE ' ' END) AS C_CA_CODE_SETT_DUE, ").append(" ");
                bufSql.append(" A.D_AD_DATE AS D_SETT_FACT, ").append(" ");
                bufSql.append(" H.C_PORT_CODE AS C_PORT_CODE_I, ").append(" ");
                bufSql.append(" A.N_MONEY AS N_TD_MONEY_I, ").append(" ");
                bufSql.append(" A.D_AD_DATE AS D_SETT_DUE_I, ").append(" ");
                bufSql.append(" (CASE WHEN A.C_AD_TYPE = '银转证' THEN NVL(TRIM(SUBSTR(A.ZJZH,INSTR(A.ZJZH,'.',-1)+1)),'16') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE = '银转衍' THEN NVL(TRIM(SUBSTR(A.ZJZH,INSTR(A.ZJZH,'.',-1)+1)),'QQ01') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE = '银转信' THEN NVL(TRIM(SUBSTR(A.ZJZH,INSTR(A.ZJZH,'.',-1)+1)),'20') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE IN ('证转银','衍转银','信转银') THEN NVL(TRIM(HCL.C_CA_CODE),'01') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE='银转期' THEN NVL(B.C_CA_CODE_SETT,' ')  ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE  = '协议存款结息' THEN '28' ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE = '上海结算备付金账户季度结息' THEN NVL((SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE C_DV_ACC_TYPE = 'ACC_EX_RES_CG' AND C_PORT_CODE = H.C_PORT_CODE AND N_CHECK_STATE = 1) , ' ') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE = '深圳结算备付金账户季度结息' THEN NVL((SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE C_DV_ACC_TYPE = 'ACC_EX_RES_CS' AND C_PORT_CODE = H.C_PORT_CODE AND N_CHECK_STATE = 1) , ' ') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE = '上海结算保证金账户季度结息' THEN NVL((SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE C_DV_ACC_TYPE = 'ACC_TD_BAIL_CG' AND C_PORT_CODE = H.C_PORT_CODE AND N_CHECK_STATE = 1) , ' ') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE = '深圳结算保证金账户季度结息' THEN NVL((SELECT C_CA_CODE FROM T_P_BI_CASH_ACC WHERE C_DV_ACC_TYPE = 'ACC_TD_BAIL_CS' AND C_PORT_CODE = H.C_PORT_CODE AND N_CHECK_STATE = 1) , ' ') ").append(" ");
                bufSql.append("WHEN A.C_AD_TYPE IN ('期转银','季度结息','托管账户季度结息') THEN '01' ELSE ' ' END) AS C_CA_CODE_SETT_DUE_I, ").append(" ");
                bufSql.append("A.D_AD_DATE AS D_SETT_FACT_I , ").append(" ");
                bufSql.append("A.D_AD_DATE AS D_TRADE, ").append(" ");
                bufSql.append("A.D_DATE  ").append(" ");
                bufSql.append("FROM T_D_OD_HSQS A ").append(" ");
                bufSql.append("JOIN T_P_AB_PORT H ON A.C_PRO_CODE=H.C_ASS_CODE AND H.N_CHECK_STATE = 1");
                // HCL is the checked fund account whose opening account number equals ZHZH. It
                // supplies the account on one side of the transfer types, with a fixed default
                // when it is missing.
                bufSql.append(" LEFT JOIN ( SELECT C_PORT_CODE,C_OPEN_ACC_NO,C_CA_CODE,N_CHECK_STATE FROM T_C_CP_FUND_ACC ) HCL ON H.C_PORT_CODE = HCL.C_PORT_CODE AND HCL.C_OPEN_ACC_NO = A.ZHZH AND HCL.N_CHECK_STATE = 1");
                bufSql.append(" LEFT JOIN ( SELECT S.C_PORT_CODE,S.C_CA_CODE_SETT,S.N_CHECK_STATE FROM T_P_CO_CASH_SETT S  ");
                // B joins only for the two futures transfer types, because the type test is part
                // of the ON clause. For all other rows its columns stay null.
                bufSql.append(" WHERE C_BUSI_TYPE='ZJHH_QHCRJ') B ON H.C_PORT_CODE = B.C_PORT_CODE AND B.N_CHECK_STATE = 1");
                bufSql.append(" AND A.C_AD_TYPE IN ('银转期','期转银') ");
                bufSql.append(" WHERE A.D_AD_DATE= ?  ");
                bufSql.append(" AND H.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  ");
                bufSql.append(" AND A.C_AD_TYPE IN ('银转证','证转银','期转银','银转期','银转衍','银转信','衍转银','信转银','季度结息','托管账户季度结息', ").append(" ");
                bufSql.append("'协议存款结息','上海结算备付金账户季度结息','深圳结算备付金账户季度结息','上海结算保证金账户季度结息','深圳结算保证金账户季度结息') ");
                bufSql.append(" AND A.C_CFG_CODE = ? ");
                bufSql.append(" )");
    		   pst=conn.prepareStatement(bufSql.toString());
    		    int index = 1;              
                // The D_AD_DATE date and then the config code are bound after the builder's
                // parameters, matching their order in the WHERE clause.
                index = sqlbuilder.setStatement(pst, index);                
                pst.setDate(index++, DbFun.sqlDate(date));
				pst.setString(index++, cfgCode);           
                int rowCount = pst.executeUpdate();
                sumRowCount += rowCount;
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName("资金划拨业务");
                // The run record is marked Success only when at least one row was inserted. With
                // zero rows, its state is left as it was.
                if (rowCount > 0) {
                	getLogWraper().getExecuteLog().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Success);
                }
				getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
    	}catch(Exception ex){
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("资金划拨业务 ");
    		loginBuilder.setBusiItemName("资金划拨业务 ");
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog( loginBuilder);
            throw new LogedException("资金划拨业务执行失败", ex);
    	}finally{
    		DbFun.closeStatementFinal(pst);
    		StringUtil.clearStringBuffer(bufSql);
    	}
		return null;
    }
    /**按交易数据批量插入资金划拨数据*/
	public String doJxZjhbProcess(List<PaySettTrade> tradePojos) throws Exception{

   	 // Inserts one transfer row per PaySettTrade in a JDBC batch, with the trade's C_CA_CODE as
   	 // the out account and C_OPEN_ACC_NO as the in account. The VALUES list is positional against
   	 // the builder's column list, and the statement is prepared once and reused for every trade.
   	 StringBuffer buf = new StringBuffer();
	 PreparedStatement pst = null;

   	try {
   		/*拼装资金划拨语句结果集*/
   		buf.append(sqlbuilder.buildInsSql());
   		buf.append(" VALUES(SEQU_D_AC_CASH.NEXTVAL,'ZJHH','ZJHH_HB',?,?,?,?,?,?,?,?,") ;
   		buf.append("?,?,?,?,?,'Z',?,?,' ',1,?,?,?,?,' ',' ') ");
   		pst = conn.prepareStatement(buf.toString());
           	
	   // The time is read once before the loop, so every row of the batch carries the same time
	   // text.
	   String nowTime = DateUtil.getNow();
	   
	   for (PaySettTrade tradepojo : tradePojos) {
		   
		   
		   //资金账号与开户账号相同或开户账号为' '时，不插入资金划拨表数据
		   if (tradepojo.getC_CA_CODE().equals(tradepojo.getC_OPEN_ACC_NO()) || " ".equals(tradepojo.getC_OPEN_ACC_NO())) {
		   continue;
		   }
		    // The index restarts at 1 for each trade. Every placeholder is filled from the trade,
		    // the config code, the user code or the time, and the same parsed D_TRADE fills the
		    // trade date and all four settlement dates.
		    int index = 1;
			 pst.setDate(index++, DbFun.sqlDate(DateUtil.stringtoDate(tradepojo.getD_TRADE(), "yyyyMMdd"))); 
			 pst.setString(index++, tradepojo.getC_PORT_CODE()); 
			 pst.setString(index++, tradepojo.getC_DC_CODE()); 
			 pst.setDouble(index++, tradepojo.getN_MONEY_ACC().doubleValue()); 
			 pst.setDate(index++, DbFun.sqlDate(DateUtil.stringtoDate(tradepojo.getD_TRADE(), "yyyyMMdd")));
			 pst.setString(index++, tradepojo.getC_CA_CODE());
			 pst.setDate(index++, DbFun.sqlDate(DateUtil.stringtoDate(tradepojo.getD_TRADE(), "yyyyMMdd")));
			 pst.setString(index++, tradepojo.getC_PORT_CODE());
			 pst.setString(index++, tradepojo.getC_OPEN_ACC_NAME());
			 pst.setDouble(index++, tradepojo.getN_MONEY_ACC().doubleValue());
			 pst.setDate(index++, DbFun.sqlDate(DateUtil.stringtoDate(tradepojo.getD_TRADE(), "yyyyMMdd")));
			 pst.setString(index++, tradepojo.getC_OPEN_ACC_NO());
			 pst.setDate(index++, DbFun.sqlDate(DateUtil.stringtoDate(tradepojo.getD_TRADE(), "yyyyMMdd")));
			 pst.setString(index++, cfgCode);
			 pst.setDate(index++, DbFun.sqlDate(DateUtil.stringtoDate(tradepojo.getD_TRADE(), "yyyyMMdd")));
			 pst.setString(index++, ContextFactory.getContext().getUserCode());
			 pst.setString(index++, nowTime);            			
			 pst.setString(index++, ContextFactory.getContext().getUserCode());
			 pst.setString(index++, nowTime);
			 pst.addBatch();
   }

			// An empty list skips executeBatch and logs 0. count.length is the number of
			// statements added to the batch, so skipped trades are not counted.
			int[] count = new int[0];
			if (tradePojos.size() !=0) {
				count = pst.executeBatch();
			}
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("资金划拨业务");
    		getLogWraper().getExecuteDetailLog().createSuccessTableLog(count.length, loginBuilder);
        return null;
    } catch (Exception ex) {
   	 logger.log(ex.getMessage());
        LogInfoBuilder loginBuilder = new LogInfoBuilder();
	 	InfoPlaceHolder placeHolder = new InfoPlaceHolder();
		placeHolder.setFunCodeId(FunEnum.assetclear);
		placeHolder.setAnything("生成资金划拨业务");
		loginBuilder.setBusiItemName("资金划拨业务");
		loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
		getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
        throw new LogedException("资金划拨业务执行失败", ex);
    } finally {
        DbFun.closeStatementFinal(pst);
		StringUtil.clearStringBuffer(buf);
    }
 }
	
	/**
	 * 业务处理流程
	 */
	public String doQdiiProcess() throws Exception {
		// Runs up to two inserts. Futures bail adjustments from T_D_OD_CUSFUND_F are always
		// written; deposit and withdrawal rows from the same table are written only for the
		// portfolios configured under DATA_FROM_CUSFUND_F. The parameter lookup runs before the
		// try block, so a failure there bypasses the error-table entry that the catch block
		// writes.
		StringBuffer buf = null;
		PreparedStatement pst = null;
		PreparedStatement pstCRJ = null;
		int rowCountCRJ = 0;
		int index = 1;
		
		IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
		IAoParamService aoParaService = (IAoParamService) serviceFactory
				.getNewInstance();
		//获取启用配置信息
		HashMap<String,String> isExecuteMap = aoParaService.getPortParams("CO_QH_CRJ_DATASOURCE", getPortCodes(), date);
		
		try {
			//产生保证金调整数据
			buf = new StringBuffer();
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT SEQU_D_AC_CASH.NEXTVAL,");
			buf.append(" 'ZJHH','ZJHH_BZJTZ',D_TRADE,C_PORT_CODE,");
			buf.append(" CASE WHEN N_TD_MONEY > 0 THEN C_DC_CODE_SETT");
			buf.append(" ELSE C_DC_CODE_BALL END,");
			buf.append(" ABS(N_TD_MONEY),D_TRADE,");
			buf.append(" CASE WHEN N_TD_MONEY > 0 THEN C_CA_CODE_SETT");
			buf.append(" ELSE C_CA_CODE_BALL END, D_TRADE,C_PORT_CODE,");
			buf.append(" CASE WHEN N_TD_MONEY < 0 THEN C_DC_CODE_SETT");
			buf.append(" ELSE C_DC_CODE_BALL END,");
			buf.append(" ABS(N_TD_MONEY),D_TRADE,");
			buf.append(" CASE WHEN N_TD_MONEY < 0 THEN C_CA_CODE_SETT");
			buf.append(" ELSE C_CA_CODE_BALL END,D_TRADE,");
			buf.append(" 'Z' C_DATA_IDF,C_CFG_CODE,D_TRADE,'保证金调整',1,?,");
			buf.append(" TO_CHAR(SYSDATE,'yyyymmdd HH24:MI:SS'),' ',' ',' ', ' ', ' ' ");
			buf.append(" FROM (SELECT distinct TRADE.D_TRADE,TRADE.C_PORT_CODE,TRADE.C_CHAN_CODE,TRADE.C_CFG_CODE,");
			// The amount is the change in bail: the day's summed csbzj minus the previous day's
			// HBZJ stock on the bail account in the same currency, with a missing stock counted as
			// 0. Example: sum 1500 and stock 1000 gives 500, from settlement to bail; sum 800 and
			// stock 1000 gives -200, written as 200 from bail to settlement.
			buf.append(" TRADE.N_TD_MONEY - nvl(STOCK.N_ORIG_MONEY,0) AS N_TD_MONEY, ");
			buf.append(" nvl(ACC1.C_CA_CODE,' ') AS C_CA_CODE_SETT,");
			buf.append(" nvl(ACC1.C_DC_CODE,' ') AS C_DC_CODE_SETT,");
			buf.append(" nvl(ACC2.C_CA_CODE,' ') AS C_CA_CODE_BALL,");
			buf.append(" nvl(ACC2.C_DC_CODE,' ') AS C_DC_CODE_BALL");
			buf.append(" FROM (SELECT D_TRADE,C_PORT_CODE,C_CHAN_CODE,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,C_CFG_CODE,C_DC_CODE");
			buf.append(" FROM (SELECT A.JSRQ AS D_TRADE,");
			// PORT, found by the channel code taken from C_PATH, wins over ZHZD, found by the
			// trimmed fund account, for both the portfolio and the channel.
			buf.append(" nvl(PORT.C_PORT_CODE,ZHZD.C_PORT_CODE) as C_PORT_CODE,");
			buf.append(" nvl(PORT.C_TD_CHAN_CODE,ZHZD.C_TD_CHAN_CODE) AS C_CHAN_CODE,");
			// The currency is bz mapped through group JKZXZBZ, or bz itself when it has no
			// mapping. The setup and both accounts must carry that same currency, because those
			// joins are inner.
			buf.append(" A.csbzj AS N_TD_MONEY,A.C_CFG_CODE, nvl(Bz.c_t_Code,A.bz) as C_DC_CODE");
			buf.append(" FROM (select * from T_D_OD_CUSFUND_F where sfwjzhb = 'N' AND JSRQ =?) A");
			buf.append(" left join (select * from T_V_D_GROUP_DETAIL a where a.c_group_code='JKZXZBZ') BZ");
			buf.append(" on BZ.c_s_Code=A.Bz");
			buf.append(" LEFT JOIN (select C_CA_CODE,C_RELA_CODE as C_TD_CHAN_CODE,C_PORT_CODE ");
			buf.append(" from T_P_AB_PORT_RELA  where C_RELA_TYPE='RELA_QHGS' ");
			buf.append(" and C_CA_CODE is not null) ZHZD ");
			buf.append(" ON TRIM(A.ZJZH) = ZHZD.C_CA_CODE");
			buf.append(" left JOIN (select C_CA_CODE,C_RELA_CODE as C_TD_CHAN_CODE,C_PORT_CODE ");
			buf.append(" from T_P_AB_PORT_RELA  where C_RELA_TYPE='RELA_QHGS' ");
			buf.append(" ) PORT");
			buf.append(" ON SUBSTR(A.C_PATH,INSTR(A.C_PATH,'_')+1,4) = PORT.C_TD_CHAN_CODE)");
			buf.append(" GROUP BY D_TRADE, C_PORT_CODE, C_CHAN_CODE, C_CFG_CODE,C_DC_CODE) TRADE");
			buf.append("  JOIN (");
			buf.append(" select a.C_PORT_CODE,a.C_TD_CHAN_CODE,a.D_BEGIN,a.D_END,a.C_BUSI_TYPE,a.C_CA_CODE_SETT,a.C_CA_CODE_BAIL");
			buf.append(" , nvl(a.c_dc_code,'CNY') as c_dc_code from V_P_CO_CASH_SETT a  where a.n_check_state = 1) SETT");
			buf.append(" ON SETT.C_PORT_CODE = TRADE.C_PORT_CODE");
			buf.append(" AND SETT.C_TD_CHAN_CODE = C_CHAN_CODE");
			buf.append(" AND D_TRADE BETWEEN SETT.D_BEGIN AND SETT.D_END");
			buf.append("  and sett.c_dc_code=TRADE.c_dc_code");
			buf.append(" AND SETT.C_BUSI_TYPE = 'ZJHH_QHBZJ'");
			buf.append("  JOIN (SELECT C_CA_CODE, C_DC_CODE FROM ");
			buf.append(" T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) ACC1");
			buf.append(" ON ACC1.C_CA_CODE = SETT.C_CA_CODE_SETT ");
			buf.append(" and ACC1.C_DC_CODE = Trade.c_dc_code ");
			buf.append("  JOIN (SELECT C_CA_CODE, C_DC_CODE FROM ");
			buf.append(" T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) ACC2");
			buf.append(" ON ACC2.C_CA_CODE = SETT.C_CA_CODE_BAIL");
			buf.append(" and ACC2.C_DC_CODE = Trade.c_dc_code ");
			buf.append(" LEFT JOIN (select C_CA_CODE,C_PORT_CODE,N_ORIG_MONEY,c_dc_code from t_d_ai_stock ");
			buf.append(" where c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  and  c_dai_code = 'HBZJ' ");
			// d_stock = ? -1 compares the stock date with the day before the bound process date.
			buf.append(" and d_stock = ? -1) stock ");
			buf.append(" ON stock.C_CA_CODE = SETT. C_CA_CODE_BAIL AND stock.C_PORT_CODE = TRADE.C_PORT_CODE ");
			buf.append(" and TRADE.c_dc_code=stock.c_dc_code");
			// Groups whose net change is zero are dropped, so an unchanged bail balance writes
			// nothing.
			buf.append(" ) TRADE WHERE  TRADE.N_TD_MONEY!=0 and  D_TRADE = ? and C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			pst = conn.prepareStatement(buf.toString());
			
			// There are four placeholders, in text order: the user code in the value list, the
			// JSRQ date, the stock date and the outer trade date. No builder parameters are bound.
			pst.setString(index++, AppContext.getInstance().getUserCode());
			
			pst.setDate(index++,DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			
			
			//按配置从客户资金表产生出入金数据
			if(isExecuteMap!=null && isExecuteMap.containsKey("DATA_FROM_CUSFUND_F")){
				buf.setLength(0);
				buf.append(sqlbuilder.buildInsSql());
				buf.append(" SELECT SEQU_D_AC_CASH.NEXTVAL,'ZJHH','ZJHH_CRJQH', D_TRADE,C_PORT_CODE,");
				buf.append(" C_DC_CODE,");
				buf.append(" ABS(N_TD_MONEY),D_TRADE,");
				// The sign of the summed crj sets the direction: positive goes from the settlement
				// account to the bail account and negative the other way. ABS makes both legs
				// positive, and both legs use the group's currency.
				buf.append(" CASE  WHEN N_TD_MONEY > 0 THEN C_CA_CODE_SETT ELSE C_CA_CODE_BAIL END,");
				buf.append(" D_TRADE, C_PORT_CODE,");
				buf.append(" C_DC_CODE,");
				buf.append(" ABS(N_TD_MONEY), D_TRADE,");
				buf.append(" CASE  WHEN N_TD_MONEY < 0 THEN   C_CA_CODE_SETT ELSE  C_CA_CODE_BAIL END,");
				buf.append(" D_TRADE,'Z' C_DATA_IDF,C_CFG_CODE,");
				buf.append(" D_TRADE,'出入金',1,?,");
				buf.append(" TO_CHAR(SYSDATE,'yyyymmdd HH24:MI:SS'),");
				buf.append(" ' ', ' ',' ',' ' FROM (");
				buf.append(" SELECT TRADE.D_TRADE, TRADE.C_PORT_CODE,TRADE.C_CHAN_CODE, TRADE.C_CFG_CODE,");
				buf.append("  TRADE.N_TD_MONEY AS N_TD_MONEY,SETT.C_CA_CODE_SETT,");
				buf.append(" SETT.C_CA_CODE_BAIL,");
				buf.append(" TRADE.C_DC_CODE FROM (");
				buf.append(" SELECT D_TRADE,C_PORT_CODE, C_CHAN_CODE,SUM(N_TD_MONEY) AS N_TD_MONEY,");
				buf.append(" C_CFG_CODE,C_DC_CODE FROM (");
				buf.append(" SELECT A.JSRQ AS D_TRADE, nvl(PORT.C_PORT_CODE, ZHZD.C_PORT_CODE) as C_PORT_CODE,");
				buf.append(" nvl(PORT.C_TD_CHAN_CODE, ZHZD.C_TD_CHAN_CODE) AS C_CHAN_CODE,");
				buf.append(" A.crj AS N_TD_MONEY, A.C_CFG_CODE,A.C_DC_CODE");
				// A bz with no mapping defaults to CNY here, and a CNY group joins to a setup of
				// any currency.
				buf.append(" FROM ( select A.*,NVL(B.C_T_CODE,'CNY') AS C_DC_CODE from T_D_OD_CUSFUND_F A");
				buf.append(" LEFT JOIN ( SELECT B.C_S_CODE, B.C_T_CODE    ");
				buf.append(" FROM T_V_D_GROUP A, T_V_D_GROUP_DETAIL B ");
				buf.append(" WHERE A.C_GROUP_CODE = B.C_GROUP_CODE    ");
				buf.append(" AND A.C_DV_SCENE = 'SCENE_FMC' AND A.C_GROUP_CODE='JKZXZBZ') B ");
				buf.append(" ON A.BZ=B.C_S_CODE ");
				buf.append(" where A.sfwjzhb = 'N' and A.crj<>0  AND A.JSRQ =? ) A");
				buf.append(" LEFT JOIN (select C_CA_CODE, C_RELA_CODE as C_TD_CHAN_CODE,C_PORT_CODE");
				buf.append(" from T_P_AB_PORT_RELA where C_RELA_TYPE = 'RELA_QHGS' and C_CA_CODE is not null) ZHZD");
				buf.append(" ON TRIM(A.ZJZH) = ZHZD.C_CA_CODE");
				buf.append(" left JOIN (select C_CA_CODE,C_RELA_CODE as C_TD_CHAN_CODE, C_PORT_CODE from T_P_AB_PORT_RELA");
				buf.append(" where C_RELA_TYPE = 'RELA_QHGS') PORT");
				buf.append(" ON SUBSTR(A.C_PATH, INSTR(A.C_PATH, '_') + 1, 4) =PORT.C_TD_CHAN_CODE)");
				buf.append(" GROUP BY D_TRADE, C_PORT_CODE, C_CHAN_CODE, C_CFG_CODE,C_DC_CODE) TRADE");
				// The setup join is a LEFT JOIN, so a group without a matching setup is still
				// written, with null accounts.
				buf.append(" LEFT JOIN (select * from V_P_CO_CASH_SETT where n_check_state = 1) SETT");
				buf.append(" ON SETT.C_PORT_CODE = TRADE.C_PORT_CODE");
				buf.append(" AND SETT.C_TD_CHAN_CODE = TRADE.C_CHAN_CODE");
				buf.append(" AND TRADE.D_TRADE BETWEEN SETT.D_BEGIN AND SETT.D_END");
				buf.append(" AND SETT.C_BUSI_TYPE = 'ZJHH_QHCRJ' AND (SETT.C_DC_CODE=TRADE.C_DC_CODE OR TRADE.C_DC_CODE='CNY')");
				buf.append(" ) TRADE");
				buf.append(" WHERE D_TRADE = ? and C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
				pstCRJ = conn.prepareStatement(buf.toString());
				index = 1;
				pstCRJ.setString(index++, AppContext.getInstance().getUserCode());
				pstCRJ.setDate(index++,DbFun.sqlDate(date));
				pstCRJ.setDate(index++, DbFun.sqlDate(date));
				pstCRJ.setArray(index++, getPortArray(isExecuteMap.get("DATA_FROM_CUSFUND_F").toString()));
				rowCountCRJ = pstCRJ.executeUpdate();
			}
			
			
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(
					getBusPrefixName()).append("]").append("资金划拨业务")
					.toString());
			
			// Only the first insert's count goes to the success table; rowCountCRJ is not logged.
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,
					loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金划拨业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(
					getBusPrefixName()).append("]").append("资金划拨业务")
					.toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("资金划拨业务清算失败!",ex); 
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pstCRJ);
		}
		return null;
	}

	
	
	
	
	/**
	 * 境外销售资金余额结转业务
	 */
	public String doFundchgForeignProcess() throws Exception {
		
		// Nets the foreign-sale cash flows of R_D_OD_FUNDCHG_F for the process date per portfolio,
		// channel and currency, and writes one ZJHH_CRJQH row for each non-zero net. ZJHH_QHCRJ
		// setups valid on the date supply the accounts and, when one matches, the currency.
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		int count = 0;
		int index = 1;
		
		try {
			HashMap<String,String> map = new HashMap<String,String>();
			sqlbuilder.setFieldToMaps(map,"");
			buf = new StringBuffer();
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(map, ""));
			buf.append(" FROM (");
			buf.append(" SELECT  'ZJHH' AS C_TD_TYPE,       ");
			buf.append("     'ZJHH_CRJQH' as c_dv_type_sub,   ");
			buf.append("     A.D_TRADE, A.C_PORT_CODE,      ");
			buf.append("     NVL(B.C_DC_CODE,A.C_DC_CODE) AS C_DC_CODE,");
			// The net is N_CASH_OUT minus N_CASH_IN. Example: out 500 and in 200 gives 300, from
			// the settlement account to the bail account; out 100 and in 400 gives 300, from bail
			// to settlement. The in-leg account alias comes first in this list.
			buf.append("    ABS(A.N_CASH_OUT - A.N_CASH_IN) AS N_TD_MONEY, ");
			buf.append("     A.D_TRADE AS D_SETT_DUE,      ");
			buf.append("     CASE                          ");
			buf.append("       WHEN A.N_CASH_OUT - A.N_CASH_IN > 0 THEN   ");
			buf.append("        NVL(B.C_CA_CODE_BAIL, ' ') ");
			buf.append("       WHEN A.N_CASH_OUT - A.N_CASH_IN < 0 THEN   ");
			buf.append("        NVL(B.C_CA_CODE_SETT, ' ') ");
			buf.append("       ELSE                        ");
			buf.append("        ' '                        ");
			buf.append("     END AS C_CA_CODE_SETT_DUE_I,    ");
			buf.append("     A.D_TRADE AS D_SETT_FACT,     ");
			buf.append("     A.C_PORT_CODE AS C_PORT_CODE_I,  ");
			buf.append("     NVL(B.C_DC_CODE,A.C_DC_CODE) AS C_DC_CODE_I,   ");
			buf.append("     ABS(A.N_CASH_OUT - A.N_CASH_IN) AS N_TD_MONEY_I,   ");
			buf.append("     D_TRADE AS D_SETT_DUE_I,      ");
			buf.append("     CASE                          ");
			buf.append("       WHEN A.N_CASH_OUT - A.N_CASH_IN > 0 THEN   ");
			buf.append("        NVL(B.C_CA_CODE_SETT, ' ') ");
			buf.append("       WHEN A.N_CASH_OUT - A.N_CASH_IN < 0 THEN   ");
			buf.append("        NVL(B.C_CA_CODE_BAIL, ' ') ");
			buf.append("       ELSE                        ");
			buf.append("        ' '                        ");
			buf.append("     END AS C_CA_CODE_SETT_DUE,  ");
			buf.append("     A.D_TRADE AS D_SETT_FACT_I,   ");
			buf.append("     'Z' AS C_DATA_IDF,A.D_TRADE as D_DATE, ");
			buf.append("     ' ' AS C_FEE_CODE_O,  ' ' AS C_FEE_CODE_I  ");
			buf.append("FROM (SELECT C_PORT_CODE,C_TD_CHAN_CODE,       ");
			buf.append("             SUM(N_CASH_IN) AS N_CASH_IN,   ");
			buf.append("             SUM(N_CASH_OUT) AS N_CASH_OUT,  ");
			buf.append("             D_TRADE,C_DC_CODE               ");
			buf.append("        FROM R_D_OD_FUNDCHG_F WHERE D_TRADE=?      ");
			buf.append("       GROUP BY C_PORT_CODE, C_TD_CHAN_CODE, D_TRADE,C_DC_CODE ) A ");
			buf.append("LEFT JOIN (SELECT C_PORT_CODE,C_TD_CHAN_CODE,  ");
			buf.append("                  C_CA_CODE_SETT,C_CA_CODE_BAIL,C_DC_CODE   ");
			buf.append("             FROM T_P_CO_CASH_SETT ");
			buf.append("            WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  ");
			buf.append("              AND D_BEGIN <= ?     ");
			buf.append("              AND D_END >= ?       ");
			buf.append("              AND N_CHECK_STATE = 1   ");
			buf.append("              AND C_BUSI_TYPE = 'ZJHH_QHCRJ') B   ");
			buf.append("  ON A.C_TD_CHAN_CODE = B.C_TD_CHAN_CODE ");
			buf.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
			// The setup must carry exactly the group's currency. Without a match, the currency
			// falls back to the source currency and both accounts to a space.
			buf.append(" AND (A.C_DC_CODE=B.C_DC_CODE /*OR A.C_DC_CODE='CNY'*/)");
			buf.append(" WHERE ABS(A.N_CASH_OUT - A.N_CASH_IN)<>0 )");
			pst = conn.prepareStatement(buf.toString());
			// Three copies of the process date follow the builder's parameters: the source
			// D_TRADE, then the setup's D_BEGIN and D_END bounds.
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++,DbFun.sqlDate(date));
			pst.setDate(index++,DbFun.sqlDate(date));
			pst.setDate(index++,DbFun.sqlDate(date));
			count = pst.executeUpdate();
			
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(
					getBusPrefixName()).append("]").append("境外资金划拨业务")
					.toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
					loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("境外资金划拨业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName())
					.append("]").append("境外资金划拨业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("境外资金划拨业务清算失败!",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
		}
	
		return null;
	}
	
	/**
	 * 上海黄金交易所会员资金
	 * @return
	 * @throws Exception
	 */
	
	public String doHjjysHYZJBusiness() throws Exception{
		// Builds the same statement as doHjjysBusiness except that ZJLX rows are not excluded, so
		// every trade row of the date and config code is read.
		StringBuffer buf             = null;
		PreparedStatement pst        = null;
		int rows                     = 0;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		
		try{
			buf = new StringBuffer();
			sqlbuilder.setFieldToMaps(hmReplace, "HJJYSHYZJ");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM( select TRADE.C_PORT_CODE,TRADE.C_TD_TYPE,TRADE.C_DV_TYPE_SUB,TRADE.D_TRADE, ");
            buf.append(" TRADE.N_TD_MONEY,TRADE.C_CFG_CODE,TRADE.D_DATE,TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.N_SETT_MONEY_T,TRADE.N_SETT_MONEY_S, ");
            buf.append(" (CASE WHEN TRADE.N_SETT_MONEY_T<>0 AND TRADE.N_SETT_MONEY_S=0 THEN B.C_CA_CODE_BAIL ELSE B.C_CA_CODE_SETT END) C_CA_CODE_SETT_DUE, ");
            buf.append(" (CASE WHEN TRADE.N_SETT_MONEY_T=0 AND TRADE.N_SETT_MONEY_S<>0 THEN B.C_CA_CODE_BAIL ELSE B.C_CA_CODE_SETT END) C_CA_CODE_SETT_DUE_I, ");
            buf.append(" (CASE WHEN TRADE.N_SETT_MONEY_T<>0 AND TRADE.N_SETT_MONEY_S=0 THEN C.C_DC_CODE ELSE D.C_DC_CODE END) C_DC_CODE, ");
            buf.append(" (CASE WHEN TRADE.N_SETT_MONEY_T=0 AND TRADE.N_SETT_MONEY_S<>0 THEN C.C_DC_CODE ELSE D.C_DC_CODE END) C_DC_CODE_I ");

			buf.append(" from R_D_OS_TRADE TRADE ");
			buf.append(" LEFT JOIN(SELECT C_CA_CODE_BAIL,C_CA_CODE_SETT,C_TD_CHAN_CODE,D_BEGIN,D_END,C_PORT_CODE FROM T_P_CO_CASH_SETT  ");
			buf.append(" WHERE N_CHECK_STATE = 1 AND C_BUSI_TYPE = 'ZJHH_XHYQCRJ')B ");
			buf.append(" ON TRADE.C_PORT_CODE = B.C_PORT_CODE AND TRADE.D_TRADE BETWEEN B.D_BEGIN AND B.D_END  ");
			buf.append(" AND CASE WHEN TRADE.C_TD_CHAN_CODE IS NOT NULL THEN TRADE.C_TD_CHAN_CODE ELSE '1' END = CASE WHEN TRADE.C_TD_CHAN_CODE IS NOT NULL THEN B.C_TD_CHAN_CODE ELSE '1' END ");//交易通道
			buf.append(" LEFT JOIN(select c_ca_code,c_dc_code from T_P_BI_CASH_ACC where N_CHECK_STATE = 1)C ");
			buf.append(" ON B.C_CA_CODE_BAIL = C.c_ca_code ");
			buf.append(" LEFT JOIN(select c_ca_code,c_dc_code from T_P_BI_CASH_ACC where N_CHECK_STATE = 1)D ");
			buf.append(" ON B.C_CA_CODE_SETT = D.c_ca_code ");
			buf.append(" WHERE TRADE.D_TRADE = ?  ");
			buf.append(" AND TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  ");
			buf.append(" AND TRADE.C_CFG_CODE = ? ");
			buf.append(")");
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, YssFun.toSqlDate(date));
			pst.setString(index++, cfgCode);
			rows = pst.executeUpdate();
			
			//记详细日记
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "上海黄金交易所会员资金");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rows, loginBuilder);
			
			
		}catch (Exception ex) {
			//记日志
			logger.log("上海黄金交易所会员资金处时失败!", ex);
			//记异常详细日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("上海黄金交易所会员资金 ");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "上海黄金交易所会员资金");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("上海黄金交易所会员资金失败!", ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		
		return null;
	}
	
	
	/*
	 * 资金划拨业务
	 */
	
	public String doFundIoZJHBProcess() throws Exception {
		// Groups R_D_OD_FUND_IO by portfolio, date, class, trade type, accounts, currency, check
		// state and cash-flow code, and writes one transfer row per group with C_TD_TYPE as the
		// sub type. The out currency comes from the out account's cash record and the in currency
		// from the cash record of C_DAI_CODE_RELA.
		StringBuffer buf               = new StringBuffer();
		PreparedStatement pst          = null;
		HashMap<String, String> hmRepMap = new HashMap<String, String>();
		int rowCount                   = 0;
		
		try {
			sqlbuilder.setFieldToMaps(hmRepMap, "FUNDIO");
			buf.append(sqlbuilder.buildInsSql());
			
			buf.append(" select ").append(sqlbuilder.buildFieldAsSql(hmRepMap, ""));
			buf.append(" from ( ");
			buf.append(" SELECT 'ZJHH' AS C_TD_TYPE,");
			buf.append(" A.C_TD_TYPE AS C_DV_TYPE_SUB,A.D_BUSI_DATE AS D_TRADE,");
			buf.append(" A.C_PORT_CODE,B.C_DC_CODE, A.N_TD_MONEY,A.D_BUSI_DATE AS D_SETT_DUE,A.C_CA_CODE_SETT_DUE,");
			buf.append(" A.D_BUSI_DATE AS D_SETT_FACT,A.C_PORT_CODE AS C_PORT_CODE_I,C.C_DC_CODE AS C_DC_CODE_I,");
			buf.append(" A.N_TD_MONEY AS N_TD_MONEY_I,A.D_BUSI_DATE AS D_SETT_DUE_I,A.C_DAI_CODE_RELA AS C_CA_CODE_SETT_DUE_I,");
			buf.append(" A.D_BUSI_DATE AS D_SETT_FACT_I,'Z' AS C_DATA_IDF,A.D_BUSI_DATE AS D_DATE,N_CHECK_STATE AS N_CHECK_STATE,");
			buf.append(" ' ' AS C_FEE_CODE_O,' ' AS C_FEE_CODE_I ");
			buf.append(" ,A.C_CASH_FLOW_CODE AS C_CASH_FLOW_CODE ");
			buf.append(" FROM (SELECT C_PORT_CODE,D_BUSI_DATE,C_PORT_CLS_CODE, ");
			buf.append("      C_TD_TYPE,SUM(ABS(N_TD_AMOUNT)) AS N_TD_AMOUNT, ");
			// ABS is applied before SUM, so entries of opposite sign add up instead of cancelling.
			// Example: 100 and -40 give 140.
			buf.append("      SUM(ABS(N_TD_MONEY)) AS N_TD_MONEY,C_CA_CODE_SETT_DUE, ");
			buf.append("      C_DC_CODE,C_DAI_CODE_RELA,N_CHECK_STATE,C_CASH_FLOW_CODE FROM R_D_OD_FUND_IO ");
			// inBusinessKey is pasted into the SQL text as it stands, so it must already be valid
			// inside IN (...), for example quoted codes separated by commas.
			buf.append("      WHERE C_BUSI_TYPE IN (").append(inBusinessKey).append(") ");
			buf.append("      GROUP BY C_PORT_CODE, D_BUSI_DATE,C_PORT_CLS_CODE, ");
			buf.append(" \t   C_TD_TYPE,C_CA_CODE_SETT_DUE,C_DC_CODE,C_DAI_CODE_RELA,N_CHECK_STATE,C_CASH_FLOW_CODE) A ");
			buf.append(" LEFT JOIN (SELECT C_CA_CODE,C_DV_ACC_TYPE,C_DC_CODE FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) B ");
			buf.append(" ON A.C_CA_CODE_SETT_DUE=B.C_CA_CODE ");
			buf.append(" LEFT JOIN (SELECT C_CA_CODE,C_DV_ACC_TYPE,C_DC_CODE FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) C ");
			buf.append(" ON A.C_DAI_CODE_RELA=C.C_CA_CODE ");
			buf.append(" ) ");
			
			pst = conn.prepareStatement(buf.toString());
			
			int index = 0;
			
			index = sqlbuilder.setStatement(pst, index);
			
			// No date is bound. The source rows are filtered only by business type.
			rowCount = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
		} catch (Exception ex) {
			//记异常详细日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金划拨业务");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("资金划拨业务执行失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		
		return null;
	}
	
	/*
	 * 清空历史 
	 */
	
	public String deleteZJHHForZs() throws Exception {
		// Deletes the rows of the process date and config code in clearing portfolios.
		// doBjzsmxProcessForZs calls it first, so its insert replaces earlier rows.
		StringBuffer bufSql   = null;
		PreparedStatement pst = null;
		
		try {
			bufSql = new StringBuffer();
			
			//按交易日期和C_CFG_CODE删除数据
			bufSql.append("DELETE FROM ").append(AcCashEnum.T_D_AC_CASH.name());
			bufSql.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
			bufSql.append("and  D_TRADE =?");
			bufSql.append(" AND C_CFG_CODE =? ");
			
			pst = conn.prepareStatement(bufSql.toString());
			
			int index = 1;
			
			sqlbuilder.setStatement(pst, index);
			
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			
			pst.executeUpdate();
		} catch (Exception ex) {
			//记异常详细日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("删除历史");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "删除历史");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("删除历史时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}
	
	/*
	 * 资金汇划业务
	 */
	
	public String doBjzsmxProcessForZs() throws Exception {
		// The call sits outside the try block below, so a failed delete throws its own
		// LogedException and the insert is not attempted.
		deleteZJHHForZs();
		StringBuffer buf               = null;
		PreparedStatement pst          = null;
		int rows                       = 0;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		
		try {
			buf = new StringBuffer();
			sqlbuilder.setFieldToMaps(hmReplace, "HSJYCX");
			
			buf.append(sqlbuilder.buildInsSql());
			
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append("  FROM( ");
			buf.append("  select ");
			buf.append("  A.C_TD_TYPE,");
			buf.append("  A.C_DV_TYPE_SUB,");
			buf.append("  A.D_TRADE,");
			buf.append("  A.C_PORT_CODE ,");
			buf.append("   case when B.C_DC_CODE is not null then B.C_DC_CODE else ' ' end  as C_DC_CODE ,");
			buf.append("  A.N_TD_MONEY,A.D_TRADE as D_SETT_DUE,");
			// The trade's C_DV_ISSUE_MODE and C_DV_INVEST_CLS are used as the out and in account
			// codes, and C_PATH as C_DATA_IDF. The currencies come from those accounts in
			// T_P_BI_CASH_ACC, or are a space.
			buf.append("  A.C_DV_ISSUE_MODE as C_CA_CODE_SETT_DUE,");
			buf.append("  A.D_TRADE as D_SETT_FACT,");//清算日期
			buf.append("  A.C_PORT_CODE as C_PORT_CODE_I,");
			buf.append("   case when C.C_DC_CODE is not null then  C.C_DC_CODE else ' ' end  as C_DC_CODE_I,");
			buf.append("  A.N_TD_MONEY as N_TD_MONEY_I ,");
			buf.append("  A.D_TRADE as D_SETT_DUE_I ,");
			buf.append("  A.C_DV_INVEST_CLS as C_CA_CODE_SETT_DUE_I,");
			buf.append("  A.D_TRADE as D_SETT_FACT_I,");
			buf.append("  A.C_PATH as C_DATA_IDF,");
			buf.append("  A.C_CFG_CODE,");
			buf.append("  A.D_DATE,");
			buf.append("  A.C_DESC");
			buf.append(" from R_D_OS_TRADE A left join T_P_BI_CASH_ACC B on A.C_DV_ISSUE_MODE = B.C_CA_CODE left join T_P_BI_CASH_ACC C on A.C_DV_INVEST_CLS = C.C_CA_CODE ");
			// Only C_DT_TYPE and the config code filter the trade rows; D_TRADE is not compared
			// with the process date.
			buf.append(" where A.C_DT_TYPE = 'ZJHH' and A.C_CFG_CODE = ? ");
			buf.append(" ");
			buf.append(")");
			pst = conn.prepareStatement(buf.toString());
			
			int index = 1;
			
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, cfgCode);
			
			rows = pst.executeUpdate();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "资金汇划业务");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rows, loginBuilder);
			
		} catch (Exception ex) {
			//记异常详细日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金汇划业务");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "资金汇划业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("资金汇划业务时失败", ex);
		} finally {
			
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		
		return null;
	}
	
	/**
	 * 删除资金交易款项
	 * @return
	 */
	public String deleteData_YFD() throws Exception{
		
		// Deletes rows of the date and config code that match a trade row on the portfolio of both
		// legs, the amounts, both currencies and both accounts. Most of these column pairs are the
		// ones doBjzsmxProcess_YFD maps when inserting, so this clears the rows that method
		// writes. Errors are rethrown without an error-table entry.
		StringBuffer bufSql   = null;
		PreparedStatement pst = null;
		
		try {
			bufSql = new StringBuffer();
			
			bufSql.append("DELETE FROM ");
			bufSql.append(AcCashEnum.T_D_AC_CASH.name());
			bufSql.append(" A WHERE D_TRADE =? ");
			bufSql.append(" AND C_CFG_CODE =? ");
			bufSql.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND C_PORT_CODE_I IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
			bufSql.append(" AND EXISTS (SELECT 1 FROM R_D_OS_TRADE B WHERE A.C_PORT_CODE = B.C_PORT_CODE AND A.C_PORT_CODE_I = B.C_PORT_CODE");
			bufSql.append(" AND A.C_CFG_CODE = B.C_CFG_CODE AND A.D_TRADE = B.D_TRADE AND A.N_TD_MONEY = B.N_TD_MONEY");
			bufSql.append(" AND  A.N_TD_MONEY_I = B.N_TD_MONEY AND A.C_DC_CODE = B.C_DC_CODE AND A.C_DC_CODE_I = B.C_DC_CODE_SETT");
			bufSql.append(" AND A.C_CA_CODE_SETT_DUE = B.C_OPEN_ACC_NO AND A.C_CA_CODE_SETT_DUE_I = B.C_PAY_USAGE ");
			bufSql.append(" )");
			
			pst = conn.prepareStatement(bufSql.toString());
			
			int index = 1;
			
			sqlbuilder.setStatement(pst, index);
			
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			
			pst.executeUpdate();
			
		} catch (Exception e) {
			throw e;
		} finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		
		return null;
	}
	
	/**
	 * 插入资金交易款项
	 * @return
	 */
	public String doBjzsmxProcess_YFD()throws Exception{
		
		// Copies every row of the trade table into T_D_AC_CASH by direct column mapping, with
		// C_OPEN_ACC_NO as the out account and C_PAY_USAGE as the in account. C_DATA_IDF is a
		// space, not 'Z', so deleteZjhh, which removes only 'Z' rows, leaves these rows in place.
		StringBuffer bufSql   = null;
		PreparedStatement pst = null;
		
		try {
			
			HashMap<String, String> map = new HashMap<String, String>();
			sqlbuilder.setFieldToMaps(map, "");
			
			bufSql = new StringBuffer();
			bufSql.append(sqlbuilder.buildInsSql());
			
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(map, ""));
			bufSql.append(" FROM (");
			bufSql.append(" SELECT C_TD_TYPE, ");
			bufSql.append(" C_DV_TYPE_SUB, ");
			bufSql.append(" D_TRADE, ");
			bufSql.append(" C_PORT_CODE, ");
			bufSql.append(" C_DC_CODE, ");
			bufSql.append(" N_TD_MONEY, ");
			bufSql.append(" D_SETT D_SETT_DUE, ");
			bufSql.append(" C_OPEN_ACC_NO C_CA_CODE_SETT_DUE, ");
			bufSql.append(" D_SETT D_SETT_FACT, ");
			bufSql.append(" C_PORT_CODE C_PORT_CODE_I, ");
			bufSql.append(" C_DC_CODE_SETT C_DC_CODE_I, ");
			bufSql.append(" N_TD_MONEY N_TD_MONEY_I, ");
			bufSql.append(" D_SETT D_SETT_DUE_I, ");
			bufSql.append(" C_PAY_USAGE C_CA_CODE_SETT_DUE_I, ");
			bufSql.append(" D_SETT D_SETT_FACT_I, ");
			bufSql.append(" ' ' AS C_DATA_IDF, ");
			// D_DATE is the only placeholder in the inner query and takes the process date; the
			// trade table is read without any filter.
			bufSql.append(" ? AS D_DATE, ");
			bufSql.append(" ' ' AS C_FEE_CODE_O, ");
			bufSql.append(" ' ' AS C_FEE_CODE_I ");
			bufSql.append(" FROM ");
			bufSql.append(sqlbuilder_trade.getTabName()).append(" A ");
			bufSql.append(" )");
			
			pst = conn.prepareStatement(bufSql.toString());
			
			int index = 1;
			
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			
			// Only runLog records this count; no success-table entry is written.
			int rowCount = pst.executeUpdate();
			
			// 记录日志:
			runLog.appendFormartMes("资金汇划业务 ", rowCount);
			
		} catch (Exception e) {
			throw e;
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		
		return null;
	}

	/** 资金汇划业务－保证金调整 */
	public String doBzjtzProcess() throws Exception {
		// Writes ZJHH_BZJTZ rows for trade rows of that type on the process date and config code.
		// The config code INFI_JY_FUNDFLOW chooses both the direction rule and the setup business
		// type ZJHH_SYHHYW; all other codes use the C_AUX_SIGN rule with ZJHH_CWQQYW setups.
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "YFX_BZJ");
			bufSql = new StringBuffer();
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			bufSql.append(" FROM (");
			// 第一部分字段
			bufSql.append(" SELECT 'ZJHH' AS C_TD_TYPE, ");
			bufSql.append(" 'ZJHH_BZJTZ' AS C_DV_TYPE_SUB, ");
			bufSql.append(" A.D_TRADE AS D_TRADE, ");
			bufSql.append(" A.C_PORT_CODE AS C_PORT_CODE, ");
			bufSql.append(" ABS(A.N_TD_MONEY) AS N_TD_MONEY, ");
			bufSql.append(" A.D_TRADE AS D_SETT_DUE, ");
			// 判断结算账户
			if ("INFI_JY_FUNDFLOW".equals(cfgCode)) {
				bufSql.append(" CASE WHEN A.N_TD_MONEY > 0 THEN B.C_CA_CODE_SETT");
				bufSql.append(" ELSE B.C_CA_CODE_BAIL END AS C_CA_CODE_SETT_DUE,");
				bufSql.append(" CASE WHEN A.N_TD_MONEY > 0 THEN B.C_CA_CODE_BAIL");
				bufSql.append(" ELSE B.C_CA_CODE_SETT END C_CA_CODE_SETT_DUE_I,");
				bufSql.append(" CASE WHEN A.N_TD_MONEY > 0 THEN B.BZ1");
				bufSql.append(" ELSE B.BZ2 END AS C_DC_CODE,");
				bufSql.append(" CASE WHEN A.N_TD_MONEY > 0 THEN B.BZ2");
				bufSql.append(" ELSE B.BZ1 END C_DC_CODE_I,");
			} else {
				// For other codes the text in C_AUX_SIGN decides: '提交预付金' goes from settlement to
				// bail, and any other value, null included, from bail to settlement.
				bufSql.append(" CASE WHEN A.C_AUX_SIGN = '提交预付金' THEN B.C_CA_CODE_SETT");
				bufSql.append(" ELSE B.C_CA_CODE_BAIL END AS C_CA_CODE_SETT_DUE,");
				bufSql.append(" CASE WHEN A.C_AUX_SIGN = '提交预付金' THEN B.C_CA_CODE_BAIL");
				bufSql.append(" ELSE B.C_CA_CODE_SETT END C_CA_CODE_SETT_DUE_I,");
				bufSql.append(" CASE WHEN A.C_AUX_SIGN = '提交预付金'  THEN B.BZ1");
				bufSql.append(" ELSE B.BZ2 END AS C_DC_CODE,");
				bufSql.append(" CASE WHEN A.C_AUX_SIGN = '提交预付金' THEN B.BZ2");
				bufSql.append(" ELSE B.BZ1 END C_DC_CODE_I,");
			}
			// 方向赋值完毕
			bufSql.append(" A.D_TRADE AS D_SETT_FACT, ");
			bufSql.append(" A.C_PORT_CODE AS C_PORT_CODE_I, ");
			bufSql.append(" ABS(A.N_TD_MONEY) AS N_TD_MONEY_I, ");
			bufSql.append(" A.D_TRADE AS D_SETT_DUE_I, ");
			bufSql.append(" A.D_TRADE AS D_SETT_FACT_I, ");
			bufSql.append(" 'Z' AS C_DATA_IDF, ");
			bufSql.append(" ? AS D_DATE, ");
			bufSql.append(" ' ' AS C_FEE_CODE_O, ");
			bufSql.append(" ' ' AS C_FEE_CODE_I, ");
			bufSql.append(" ' ' AS C_CASH_FLOW_CODE, ");
			bufSql.append(" '' AS C_DESC ");

			bufSql.append(" FROM ");
			bufSql.append(sqlbuilder_trade.getTabName()).append(" A ");
			bufSql.append(" JOIN (");
			bufSql.append(" SELECT DISTINCT SE.C_PORT_CODE, SE.C_CA_CODE_SETT, SE.C_CA_CODE_BAIL, SE.C_TD_CHAN_CODE,");
			bufSql.append(" AC1.C_DC_CODE AS BZ1, AC2.C_DC_CODE AS BZ2");
			bufSql.append(" FROM V_P_CO_CASH_SETT SE");
			bufSql.append(" LEFT JOIN (SELECT * FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE =1 ) AC1");
			bufSql.append(" ON SE.C_CA_CODE_SETT = AC1.C_CA_CODE");
			bufSql.append(" LEFT JOIN (SELECT * FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE =1) AC2 ");
			bufSql.append(" ON SE.C_CA_CODE_BAIL = AC2.C_CA_CODE");
			// 所属业务不同取数不同
			if ("INFI_JY_FUNDFLOW".equals(cfgCode)) {
				bufSql.append(" WHERE SE.N_CHECK_STATE = 1 and SE.C_BUSI_TYPE = 'ZJHH_SYHHYW' ");
			} else {
				bufSql.append(" WHERE SE.N_CHECK_STATE = 1 and SE.C_BUSI_TYPE = 'ZJHH_CWQQYW' ");
			}

			// Setups are matched on portfolio and channel and must be valid on the process date.
			// The join is inner, so trades without a setup are not written.
			bufSql.append(" AND ? BETWEEN SE.D_BEGIN AND SE.D_END)"
					+ " B ON A.C_PORT_CODE = B.C_PORT_CODE AND A.C_TD_CHAN_CODE = B.C_TD_CHAN_CODE ");
			// 过滤条件
			bufSql.append(" WHERE  A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.D_TRADE = ? ");
			// 保证金调整标识
			bufSql.append(" AND A.C_DT_TYPE IN ('ZJHH_BZJTZ')");
			bufSql.append(" AND A.C_CFG_CODE = ? ");
			bufSql.append(" )");

			pst = conn.prepareStatement(bufSql.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// This first date fills the D_DATE placeholder in the select list, which comes before
			// the setup and filter placeholders in the text.
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));// 子查询
			pst.setDate(index++, DbFun.sqlDate(date));// 过滤条件一
			pst.setString(index++, cfgCode);// 过滤条件二
			int rowCount = pst.executeUpdate();
			runLog.appendFormartMes("资金汇划业务-保证金调整 ", rowCount);
		} catch (Exception ex) {
			// Rethrown as is; no error-table entry is written here.
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}

	/**
	 * 资金汇划业务
	 * 
	 * @throws Exception
	 */
	public String doFbzjhbProcess() throws Exception {
		// Imports T_D_OD_ZJHB_DATA rows of four YWLX types for the process date with the fixed
		// config code INFI_QT_ZJHB_DATA, whatever cfgCode holds. It then moves each row's fee into
		// T_D_AC_CASH_FEE and blanks the fee text. The three statements must run in this order,
		// because the fee insert reads the text that the third statement clears.
		StringBuffer buf = null;
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		PreparedStatement pst3 = null;
		int rows1 = 0;
		int rows2 = 0;
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			sqlbuilder.setFieldToMaps(map, "YFX_BZJ");
			buf = new StringBuffer();
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(map, ""));
			buf.append(" FROM (");
			buf.append(" SELECT 'ZJHH' AS C_TD_TYPE, ");
			buf.append(" A.YWLX AS C_DV_TYPE_SUB, ");
			buf.append(" A.CJRQ AS D_TRADE, ");
			// The out portfolio is the clearing portfolio mapped from FZBM_O through
			// T_P_AB_PORT_GROUPED, or else ZHMD_O. The in portfolio tries FZBM_I, then ZHDM_I,
			// then ZHMD_O.
			buf.append(" nvl(FZBM_O.C_PORT_CODE,A.ZHMD_O) AS C_PORT_CODE, ");
			buf.append(" A.JYBZ_O AS C_DC_CODE, ");
			buf.append(" ROUND(A.CJJE_O,2) AS N_TD_MONEY, ");
			buf.append(" A.JSRQ_O AS D_SETT_DUE, ");
			// A null XJZH_O gives a space. Otherwise the out account is the checked fund account
			// with that opening number for ZHMD_O, then the SCENE_ZJHZXJZH group mapping, then a
			// space.
			buf.append(" NVL(NVL2(A.XJZH_O,NVL(ACC1.C_CA_CODE,ZHZD_O.C_T_CODE),' '),' ') AS C_CA_CODE_SETT_DUE, ");
			buf.append(" A.JSRQ_O AS D_SETT_FACT, ");
			buf.append(" COALESCE(FZBM_I.C_PORT_CODE,A.ZHDM_I,A.ZHMD_O) AS C_PORT_CODE_I, ");
			buf.append(" NVL(A.JYBZ_I,A.JYBZ_O) AS C_DC_CODE_I, ");
			// 入账金额为0时视为原币划款，入账原币金额取出账原币金额
			buf.append(" case when round(A.CJJE_I,2)=0 then round(A.CJJE_O,2) else A.Cjje_i end AS N_TD_MONEY_I, ");
			buf.append(" NVL(NVL2(A.XJZH_I,NVL(ACC2.C_CA_CODE,ZHZD_I.C_T_CODE),' '),' ') AS C_CA_CODE_SETT_DUE_I, ");

			// 入账日期为默认日期1900-01-01时取出账结算日期
			buf.append(" case when A.JSRQ_I = date'1900-01-01' then A.JSRQ_O else A.jsrq_i end AS D_SETT_DUE_I, ");

			buf.append(" A.JSRQ_O AS D_SETT_FACT_I, ");
			buf.append(" 'INFI_QT_ZJHB_DATA' AS C_CFG_CODE, ");
			buf.append(" 'Z' AS C_DATA_IDF, ");
			buf.append(" A.CJRQ AS D_DATE, ");
			buf.append(" A.C_DESC AS C_DESC, ");

			// The fee is carried as text: 'QTL_HKF' followed by FYJE rounded to two places.
			// Example: FYJE 12.345 gives 'QTL_HKF12.35'.
			buf.append(" 'QTL_HKF'|| round(A.FYJE,2) AS C_FEE_CODE_O, ");
			buf.append(" ' ' AS C_FEE_CODE_I ");

			buf
					.append(" FROM T_D_OD_ZJHB_DATA A ");
			buf
					.append(" LEFT　JOIN (SELECT C_CA_CODE,C_PORT_CODE,C_OPEN_ACC_NO FROM T_C_CP_FUND_ACC where N_CHECK_STATE = 1) ACC1 ON A.XJZH_O = ACC1.C_OPEN_ACC_NO ");
			buf.append(" AND A.ZHMD_O = ACC1.C_PORT_CODE ");
			buf.append(" LEFT JOIN T_P_BI_CASH_ACC B ");
			buf.append(" ON ACC1.C_CA_CODE = B.C_CA_CODE ");
			buf
					.append(" LEFT　JOIN (select c_s_code,c_t_code from T_V_D_GROUP_DETAIL where c_group_code in ( select c_group_code from T_V_D_GROUP where c_dv_scene = 'SCENE_ZJHZXJZH')) ZHZD_O ");
			buf.append(" ON ZHZD_O.c_s_code = A.XJZH_O");
			buf
					.append(" LEFT　JOIN (SELECT C_CA_CODE,C_PORT_CODE,C_OPEN_ACC_NO FROM T_C_CP_FUND_ACC where N_CHECK_STATE = 1) ACC2 ON A.XJZH_I = ACC2.C_OPEN_ACC_NO ");
			buf.append(" AND A.ZHDM_I = ACC2.C_PORT_CODE ");
			buf.append(" LEFT JOIN T_P_BI_CASH_ACC C ");
			buf.append(" ON ACC2.C_CA_CODE = C.C_CA_CODE ");
			buf
					.append(" LEFT　JOIN (select c_s_code,c_t_code from T_V_D_GROUP_DETAIL where c_group_code in ( select c_group_code from T_V_D_GROUP where c_dv_scene = 'SCENE_ZJHZXJZH')) ZHZD_I ");
			buf.append(" ON ZHZD_I.c_s_code = A.XJZH_I");
			buf
					.append(" LEFT　JOIN ( select t.c_port_code,t.c_grouped_code from T_P_AB_PORT_GROUPED t where c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and t.n_check_state = '1' ) FZBM_O ");
			buf.append(" ON FZBM_O.c_grouped_code = A.FZBM_O ");
			buf
					.append(" LEFT　JOIN ( select t.c_port_code,t.c_grouped_code from T_P_AB_PORT_GROUPED t where c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and t.n_check_state = '1' ) FZBM_I ");
			buf.append(" ON FZBM_I.c_grouped_code = A.FZBM_I ");

			buf.append(" WHERE ");
			buf.append(" A.YWLX IN ('ZJHH_HB','ZJHH_HH','ZJHH_LXJZ','ZJHH_BZJTZ') ");
			buf.append(" AND A.CJRQ = ? ");
			// A row qualifies when either ZHMD_O is a clearing portfolio or FZBM_O maps to one.
			buf.append(" AND ( A.ZHMD_O IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) or ");
			buf
					.append("		A.FZBM_O IN ( select t.c_grouped_code from T_P_AB_PORT_GROUPED t where c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and t.n_check_state = '1' )) ");

			buf.append(" AND C_CFG_CODE = 'INFI_QT_ZJHB_DATA') ");
			pst1 = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst1, index);
			pst1.setDate(index++, YssFun.toSqlDate(date));
			rows1 = pst1.executeUpdate();

			/**
			 * 处理草稿表的费用数据
			 **/
			StringUtil.clearStringBuffer(buf);// 清除
			// The buffer is reused after clearStringBuffer, so that call must leave it empty but
			// usable.
			buf.append(" insert into t_d_ac_cash_fee (c_iden,c_fee_code, n_fee_money)");
			buf
					.append(" select a.c_iden as c_iden, 'QTL_HKF', nvl(substr(a.C_FEE_CODE_O,8),0) as n_fee_money ");
			buf.append(" from t_d_ac_cash a ");
			buf
					.append(" where a.c_data_idf = 'Z' and a.c_cfg_code = 'INFI_QT_ZJHB_DATA' ");
			buf
					.append(" and a.D_TRADE = ? and a.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and A.C_FEE_CODE_O like 'QTL_HKF%' and to_number(nvl(substr(a.C_FEE_CODE_O,8),0)) <> 0 ");
			pst2 = conn.prepareStatement(buf.toString());
			pst2.setDate(1, YssFun.toSqlDate(date));
			rows2 = pst2.executeUpdate();

			/**
			 * 更新草稿费用字段数据 更新资金划拨的手续费值 为空格
			 */
			StringUtil.clearStringBuffer(buf);// 清除
			// Resets the fee text to a space on the same rows, after the fee rows have been built
			// from it.
			buf.append(" update t_d_ac_cash a set a.C_FEE_CODE_O = ' '");
			buf
					.append(" where a.c_data_idf = 'Z' and a.c_cfg_code = 'INFI_QT_ZJHB_DATA' ");
			buf
					.append(" and a.D_TRADE = ? and a.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and  C_FEE_CODE_O like 'QTL_HKF%' ");
			pst3 = conn.prepareStatement(buf.toString());
			pst3.setDate(1, YssFun.toSqlDate(date));
			pst3.executeUpdate();

			// The run record is set to Success with a fixed message only after all three
			// statements have succeeded.
			runLog.getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Success);
			runLog.appendFormartMes("资金汇划业务", rows1);
			runLog.appendFormartMes("资金汇划业务费用", rows2);
			runLog.getRecord().setC_Mes_Text("清算执行成功");
		} catch (Exception ex) {
			// The trace is printed and the exception rethrown as is; no error-table entry is
			// written.
			ex.printStackTrace();
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst1, pst2, pst3);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 资金汇划业务-期货出入金
	 * 
	 * @throws Exception
	 */
	public String doZjhhCrjProcess() throws Exception {
		// Writes ZJHH_CRJQH rows for trade rows of that type on the process date and config code,
		// using ZJHH_QHCRJ setups matched by portfolio and channel. C_AUX_SIGN '40125' sends from
		// the bail account with BZ2 to the settlement account with BZ1; every other value, null
		// included, sends the other way.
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
			// 第一部分字段
			bufSql.append(" SELECT 'ZJHH' AS C_TD_TYPE, ");
			bufSql.append(" 'ZJHH_CRJQH' AS C_DV_TYPE_SUB, ");
			bufSql.append(" A.D_TRADE AS D_TRADE, ");
			bufSql.append(" A.C_PORT_CODE AS C_PORT_CODE, ");
			// The amount is copied without ABS, so a negative N_TD_MONEY stays negative on both
			// legs.
			bufSql.append(" A.N_TD_MONEY AS N_TD_MONEY, ");
			bufSql.append(" A.D_TRADE AS D_SETT_DUE,  ");
			bufSql
					.append(" CASE WHEN A.C_AUX_SIGN = '40125' THEN ");
			bufSql.append(" B.C_CA_CODE_BAIL ");
			bufSql.append(" ELSE  B.C_CA_CODE_SETT ");
			bufSql.append(" END AS C_CA_CODE_SETT_DUE, ");
			bufSql
					.append(" CASE WHEN A.C_AUX_SIGN = '40125' THEN ");
			bufSql.append(" B.C_CA_CODE_SETT ");
			bufSql.append(" ELSE B.C_CA_CODE_BAIL ");
			bufSql.append(" END C_CA_CODE_SETT_DUE_I, ");
			bufSql.append(" CASE WHEN A.C_AUX_SIGN =  '40125' THEN ");
			bufSql.append(" B.BZ2 ELSE B.BZ1 ");
			bufSql.append(" END AS C_DC_CODE,  ");
			bufSql.append(" CASE WHEN A.C_AUX_SIGN = '40125' THEN ");
			bufSql.append(" B.BZ1 ELSE B.BZ2 ");
			bufSql.append(" END C_DC_CODE_I,  ");
			bufSql.append(" A.D_TRADE AS D_SETT_FACT,  ");
			bufSql.append(" A.C_PORT_CODE AS C_PORT_CODE_I,  ");
			bufSql.append(" A.N_TD_MONEY AS N_TD_MONEY_I,  ");
			bufSql.append(" A.D_TRADE AS D_SETT_DUE_I,  ");
			bufSql.append(" A.D_TRADE AS D_SETT_FACT_I,  ");
			bufSql.append(" 'Z' AS C_DATA_IDF, ");
			bufSql.append(" A.D_DATE AS D_DATE, ");
			bufSql.append(" ' ' AS C_FEE_CODE_O, ");
			bufSql.append(" ' ' AS C_FEE_CODE_I, ");
			bufSql.append(" ' ' AS C_CASH_FLOW_CODE, ");
			bufSql.append(" ''  AS C_DESC ");
			bufSql.append(" FROM  ");
			bufSql.append(sqlbuilder_trade.getTabName()).append(" A ");
			bufSql.append(" JOIN ( ");
			bufSql.append(" SELECT DISTINCT SE.C_PORT_CODE, SE.C_CA_CODE_SETT,  SE.C_CA_CODE_BAIL, SE.C_TD_CHAN_CODE, ");
			bufSql
					.append(" AC1.C_DC_CODE  AS BZ1, AC2.C_DC_CODE AS BZ2 ");
			bufSql.append(" FROM V_P_CO_CASH_SETT SE ");
			bufSql
					.append(" LEFT JOIN (SELECT * FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) AC1 ");
			bufSql.append(" ON SE.C_CA_CODE_SETT = AC1.C_CA_CODE ");
			bufSql
					.append(" LEFT JOIN (SELECT * FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) AC2 ");
			bufSql.append(" ON SE.C_CA_CODE_BAIL = AC2.C_CA_CODE   ");
			bufSql.append(" WHERE SE.N_CHECK_STATE = 1 ");
			// 所属业务不同取数不同
			bufSql.append(" AND SE.C_BUSI_TYPE = 'ZJHH_QHCRJ' AND");
			bufSql.append(" ? BETWEEN SE.D_BEGIN AND SE.D_END) B ");
			bufSql
					.append(" ON A.C_PORT_CODE = B.C_PORT_CODE AND A.C_TD_CHAN_CODE = B.C_TD_CHAN_CODE ");
			// 过滤条件
			bufSql.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.D_TRADE = ? ");
			bufSql.append(" AND A.C_DT_TYPE IN ('ZJHH_CRJQH') ");
			bufSql.append(" AND A.C_CFG_CODE = ? ");
			bufSql.append(" )");
			pst = conn.prepareStatement(bufSql.toString());
			int index = 1;
			// D_DATE comes from the trade row here, so only three values follow the builder's
			// parameters: the setup date, the trade date and the config code.
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));// 子查询
			pst.setDate(index++, DbFun.sqlDate(date));// 过滤条件一
			pst.setString(index++, cfgCode);// 过滤条件二
			int rowCount = pst.executeUpdate();
			runLog.appendFormartMes("资金汇划业务-期货出入金 ", rowCount);
		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}

	/**
	 * Writes ZJHH_BZJTZ rows for non-zero trade rows of that type whose C_AUX_SIGN is '1', sized
	 * by the change against the previous day's HBZJ stock on the setup's bail account. Unlike
	 * doQdiiProcess, the stock is matched by account and portfolio only, not by currency.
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
			// The amount written is the size of the delta: today's trade money minus yesterday's
			// bail stock, with a missing stock row counted as zero. Example: trade 1500, stock 1000
			// gives 500; no stock row gives 1500.
			bufSql.append(" ABS(A.N_TD_MONEY - nvl(STOCK.N_ORIG_MONEY, 0)) AS N_TD_MONEY, ");
			bufSql.append(" A.D_TRADE AS D_SETT_DUE, ");
			// A positive change goes from the settlement account with BZ1 to the bail account with
			// BZ2, and zero or negative reverses both. Example: trade 1000 against stock 1000
			// gives 0, which is still written, from bail to settlement, because only N_TD_MONEY
			// itself is tested against zero.
			bufSql.append(" CASE WHEN  A.N_TD_MONEY - nvl(STOCK.N_ORIG_MONEY, 0) > 0 THEN ");
			bufSql.append(" B.C_CA_CODE_SETT ");
			bufSql.append(" ELSE B.C_CA_CODE_BAIL ");
			bufSql.append(" END AS C_CA_CODE_SETT_DUE, ");
			bufSql.append(" CASE WHEN  A.N_TD_MONEY - nvl(STOCK.N_ORIG_MONEY, 0) > 0  THEN ");
			bufSql.append(" B.C_CA_CODE_BAIL ");
			bufSql.append(" ELSE B.C_CA_CODE_SETT ");
			bufSql.append(" END C_CA_CODE_SETT_DUE_I,  ");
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
			bufSql.append(" ABS(A.N_TD_MONEY - nvl(STOCK.N_ORIG_MONEY, 0)) AS N_TD_MONEY_I,  ");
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
			bufSql.append(" AND ? BETWEEN SE.D_BEGIN AND SE.D_END) B ");
			bufSql.append(" ON A.C_PORT_CODE = B.C_PORT_CODE ");
			bufSql.append(" AND A.C_TD_CHAN_CODE = B.C_TD_CHAN_CODE ");
			bufSql.append(" LEFT JOIN (select C_CA_CODE, C_PORT_CODE, N_ORIG_MONEY ");
			bufSql.append(" FROM T_D_AI_STOCK ");
			bufSql.append(" WHERE C_PORT_CODE in ");
			bufSql.append(" (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND C_DAI_CODE = 'HBZJ' ");
			bufSql.append(" AND D_STOCK = ? -1) STOCK ");
			bufSql.append(" ON STOCK.C_CA_CODE = B.C_CA_CODE_BAIL ");
			bufSql.append(" AND STOCK.C_PORT_CODE = A.C_PORT_CODE ");
			bufSql.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND A.D_TRADE = ? ");
			bufSql.append(" AND A.C_DT_TYPE IN ('ZJHH_BZJTZ') ");
			bufSql.append(" AND A.C_CFG_CODE = ? ");
			bufSql.append(" AND A.N_TD_MONEY != 0 ");
			bufSql.append(" AND C_AUX_SIGN = '1' ");
			bufSql.append(" )");

			pst = conn.prepareStatement(bufSql.toString());
			int iIdx = 1;
			iIdx = sqlbuilder.setStatement(pst, iIdx);

			// Three dates follow, in text order: the setup window date, the stock date (the SQL
			// subtracts one day) and the trade date; the config code comes last.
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
		// Writes ZJHH_HH rows for trade rows of type ZJHH_ZJHH on the process date and config
		// code. The out leg carries N_SETT_MONEY_T in the settlement currency and the in leg
		// N_TD_MONEY in the trade currency. Accounts come from SCENE_DFZTWH group details keyed by
		// currency.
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
			// For each currency, the portfolio-specific key 'currency|portfolio' is preferred over
			// the bare currency key. Example: settlement currency HKD in portfolio P1 looks up
			// 'HKD|P1' first, then 'HKD', and gets a space if neither exists.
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
			// Both fee codes are fixed to QTL_ZTZJ.
			bufSql.append(" 'QTL_ZTZJ' AS C_FEE_CODE_O, ");
			bufSql.append(" 'QTL_ZTZJ' AS C_FEE_CODE_I, ");
			bufSql.append(" ' ' AS C_CASH_FLOW_CODE, ");
			bufSql.append(" '' AS C_DESC ");
			bufSql.append(" FROM R_D_OS_TRADE A ");
			bufSql.append(" left JOIN ");
			bufSql.append(" (SELECT C_S_CODE, C_T_CODE FROM T_V_D_GROUP_DETAIL B1 WHERE EXISTS ");
			bufSql.append(" (SELECT * FROM T_V_D_GROUP B2 WHERE C_DV_SCENE = 'SCENE_DFZTWH' ");
			bufSql.append(" AND N_CHECK_STATE = 1 AND B1.C_GROUP_CODE = B2.C_GROUP_CODE) AND N_CHECK_STATE = 1) AC1 ");
			// The inequality in each join keeps the two key forms apart: AC1 and AC2 accept only
			// the combined key, and AC11 and AC22 only the bare currency.
			bufSql.append(" ON TRIM(A.C_DC_CODE_SETT)||'|'||A.C_PORT_CODE = AC1.C_S_CODE and TRIM(A.C_DC_CODE_SETT) !=  AC1.C_S_CODE  ");
			bufSql.append(" left JOIN (SELECT C_S_CODE, C_T_CODE FROM T_V_D_GROUP_DETAIL B1 WHERE EXISTS ");
			bufSql.append(" (SELECT * FROM T_V_D_GROUP B2 WHERE C_DV_SCENE = 'SCENE_DFZTWH' ");
			bufSql.append(" AND N_CHECK_STATE = 1 AND B1.C_GROUP_CODE = B2.C_GROUP_CODE) AND N_CHECK_STATE = 1) AC11 ");
			bufSql.append(" ON TRIM(A.C_DC_CODE_SETT)||'|'||A.C_PORT_CODE != AC11.C_S_CODE and TRIM(A.C_DC_CODE_SETT) =  AC11.C_S_CODE  ");
			bufSql.append(" left JOIN (SELECT C_S_CODE, C_T_CODE FROM T_V_D_GROUP_DETAIL B1 WHERE EXISTS ");
			bufSql.append(" (SELECT * FROM T_V_D_GROUP B2 WHERE C_DV_SCENE = 'SCENE_DFZTWH' ");
			bufSql.append(" AND N_CHECK_STATE = 1 AND B1.C_GROUP_CODE = B2.C_GROUP_CODE) AND N_CHECK_STATE = 1) AC2 ");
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
			iIdx = sqlbuilder.setStatement(pst, iIdx);

			pst.setDate(iIdx++, DbFun.sqlDate(date));
			pst.setString(iIdx++, cfgCode);
		
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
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
		// Writes ZJHH_LXJZ rows for trade rows of that type using ZJHH_BUSI_LXJZ setups, then a
		// fee row for each 'Z' row of the config code and date. The out leg amount is 0 and the in
		// leg carries n_td_money, from the settlement account to the bail account. The positional
		// value layout is the same as in doRzrqZjhhProcess.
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
			// The filter admits only ZJHH_LXJZ, so the out amount is always 0 and both account
			// CASEs always take the setup accounts; the else branches are never reached.
			buf.append(" case when a.C_DT_TYPE = 'ZJHH_LXJZ' then 0 else a.n_td_money end as N_TD_MONEY, a.d_date, ");
			buf.append(" case when a.C_DT_TYPE in ('ZJHH_LXJZ') then nvl(a.C_CA_CODE_SETT,' ') ");
			buf.append(" else ' ' end AS C_CA_CODE_SETT_DUE, ");
			buf.append(" a.d_date,a.c_port_code, nvl(a.bz2,' '), ");
			buf.append(" a.n_td_money, a.d_date, ");
			buf.append(" case when a.C_DT_TYPE in ('ZJHH_LXJZ') then nvl(a.C_CA_CODE_BAIL,' ') ");
			buf.append(" else ' ' end AS C_CA_CODE_SETT_DUE_I ");
			buf.append(" ,a.d_date,'Z',a.c_cfg_code,a.d_date,' ',1,?,");
			buf.append(" TO_char(SYSDATE,'yyyymmdd HH24:MI:SS'),' ',' ',' ', to_char(n_jyfy) as C_FEE_CODE_I ,' ' ");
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
			// This statement has a single half, so INFI_JY_RZRQJY_ZX rows that carry an aux sign
			// are not written here.
			buf.append(" AND (a.c_cfg_code <> 'INFI_JY_RZRQJY_ZX'  OR trim(a.C_AUX_SIGN) is null ) ");
			buf.append(" )a ");
			pst1 = conn.prepareStatement(buf.toString());
			// There are four placeholders, in text order: the user code, the setup date, the trade
			// date and the config code.
			pst1.setString(1, AppContext.getInstance().getUserCode());
			pst1.setDate(2, YssFun.toSqlDate(date));
			pst1.setDate(3, YssFun.toSqlDate(date));
			pst1.setString(4, cfgCode);
			rows1 = pst1.executeUpdate();
			// 2.生成资金流水费用
			buf.setLength(0);
			buf.append(" insert into t_d_ac_cash_fee (c_iden,c_fee_code, n_fee_money)");
			// As in doRzrqZjhhProcess, the fee insert covers every 'Z' row of the config code and
			// date in clearing portfolios, not only the rows inserted above.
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
