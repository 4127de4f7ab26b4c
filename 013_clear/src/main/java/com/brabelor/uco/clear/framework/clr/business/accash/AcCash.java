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

/**
 * 资金汇划数据处理
 */
public class AcCash extends BaseClrProcess {
	
	private SqlBuilder sqlbuilder = null;
	
	private SqlBuilder sqlbuilder_trade = null;
	
	@Override
	public void init() throws Exception {
		this.sqlbuilder = new SqlBuilder(AcCashEnum.T_D_AC_CASH,this);
		this.sqlbuilder_trade = new SqlBuilder(TradeTabEnum.R_D_OS_TRADE,this);
		
	}
	public String deleteBbhData() throws Exception {
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		try {
			bufSql = new StringBuffer();
			bufSql.append("DELETE FROM ").append(AcCashEnum.T_D_AC_CASH.name());
			bufSql.append(" WHERE  D_TRADE =? ").append(" AND C_CFG_CODE =? ");

			// Only portfolios listed in R_D_CLR_PARAM for this clearing run are deleted. Rows for
			// other portfolios on the same date and config code are kept.
			bufSql.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");

			pst = conn.prepareStatement(bufSql.toString());

			int index = 1;

			sqlbuilder.setStatement(pst, index);

			pst.setDate(index++, DbFun.sqlDate(this.date));

			pst.setString(index++, this.cfgCode);

			pst.executeUpdate();
		} catch (Exception ex) {
			// On failure the error is written to the execution detail log before the
			// LogedException is thrown, so callers can tell that it has already been logged.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("资金汇划历史数据");
			loginBuilder.setBusiItemName("删除资金汇划历史数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class,ex);
			
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("删除资金汇划历史数据失败",ex);
		} finally {
			// The statement is closed in finally, so it is released whether the delete succeeds or
			// throws.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		return null;
	}
	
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

	public String deleteCjylZjhhData() throws Exception {
		StringBuffer bufSql = null;
		PreparedStatement pst = null;

		try {
			// 删除按组合节假日取得的前一工作日的资金汇划数据
			bufSql = new StringBuffer();

			bufSql.append("DELETE FROM ").append(AcCashEnum.T_D_AC_CASH.name());
			bufSql.append(" T ");
			// GETDAY_HDAY is given the portfolio's holiday calendar and the run date, with
			// arguments 1 and 'W'. If the portfolio has no checked, non-PS5 record valid on the
			// run date, the calendar falls back to 'CN'.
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

			// The first date fills the BETWEEN check on the portfolio's build and close dates. The
			// second is the base date passed to GETDAY_HDAY. Both get the run date, and their
			// order follows the placeholders in the SQL.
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
		StringBuffer bufSql = null;
		PreparedStatement pst = null;

		try {
			bufSql = new StringBuffer();

			bufSql.append(sqlbuilder.buildInsSql());

			bufSql.append(" SELECT ");

			bufSql.append(sqlbuilder.buildFieldAsSql(null,""));

			bufSql.append(" FROM (");
			// The inner SELECT's column aliases must match the field names that buildFieldAsSql
			// lists for T_D_AC_CASH. Renaming an alias here changes which value lands in that
			// column.
			bufSql.append(" SELECT ('ZJHH') AS C_TD_TYPE, ");
			bufSql.append(" ('ZJHH_HH') AS C_DV_TYPE_SUB, ");
			bufSql.append(" A.TRADE_DATE AS D_TRADE, ");
			// The same DECODE on CHA_NUMBER appears four times: for both port codes and in both
			// account joins. All four must stay identical, or the settlement accounts would be
			// looked up for a different portfolio than the one written.
			bufSql.append(" DECODE(A.CHA_NUMBER, '3388014', 'QDII01', 'QDII02') AS C_PORT_CODE, ");
			bufSql.append(" B.LOCAL_CURRENCY_CODE AS C_DC_CODE, ");
			// Leg B is the outgoing side, so its amount is negated. A row with B.LP_AMOUNT of 500
			// is written as N_TD_MONEY -500, while leg A's positive amount goes to N_TD_MONEY_I.
			bufSql.append(" -B.LP_AMOUNT AS N_TD_MONEY, ");
			bufSql.append(" B.SETTLEDATE AS D_SETT_DUE, ");
			// If no settlement account is configured for the portfolio and currency, a single
			// space is stored instead of null.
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
			
	
			bufSql.append(" FROM T_D_OD_WH_BBH A ");
			// Legs are paired by CREF_NUMBER, trade date and CHA_NUMBER. The WHERE filter on
			// B.LP_AMOUNT drops rows with no matching B leg, so this join behaves like an inner
			// join.
			bufSql.append(" LEFT JOIN T_D_OD_WH_BBH B ");
			bufSql.append(" ON A.CREF_NUMBER = B.CREF_NUMBER ");
			bufSql.append(" AND A.TRADE_DATE = B.TRADE_DATE ");
			bufSql.append(" AND A.CHA_NUMBER = B.CHA_NUMBER ");
			bufSql.append(" LEFT JOIN V_P_CO_TD_SETT_CA C ");
			bufSql.append(" ON A.LOCAL_CURRENCY_CODE = C.C_DC_CODE ");
			bufSql.append(" AND DECODE(A.CHA_NUMBER, '3388014', 'QDII01', 'QDII02') = C.C_PORT_CODE ");
			bufSql.append(" LEFT JOIN V_P_CO_TD_SETT_CA D ");
			bufSql.append(" ON B.LOCAL_CURRENCY_CODE = D.C_DC_CODE ");
			bufSql.append(" AND DECODE(A.CHA_NUMBER, '3388014', 'QDII01', 'QDII02') = D.C_PORT_CODE ");
			bufSql.append(" WHERE A.LP_AMOUNT > 0 ");
			// This is equivalent to B.LP_AMOUNT > 0. Only pairs where both legs carry a positive
			// amount are written.
			bufSql.append(" AND - B.LP_AMOUNT < 0 ");
			bufSql.append(" AND A.TRADE_DATE = ? ");
			bufSql.append(" )");
			
			pst = conn.prepareStatement(bufSql.toString());

			int index = 1;

			// setStatement returns the next free index, so the trade date is bound after whatever
			// parameters the builder's insert part uses.
			index = sqlbuilder.setStatement(pst, index);

			pst.setDate(index++, DbFun.sqlDate(this.date));

			// The inserted row count is recorded in the success log for this business item.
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
		StringBuffer bufSql = null;
		PreparedStatement pst = null;
		java.util.HashMap<String,String> hmReplace = new java.util.HashMap<String,String>();
		try {
			// The replacement map must be filled before buildFieldAsSql, so that the YFX_BZJ field
			// mapping is applied to the generated select list.
			sqlbuilder.setFieldToMaps(hmReplace, "YFX_BZJ");
			bufSql = new StringBuffer();

			bufSql.append(sqlbuilder.buildInsSql());

			bufSql.append(" SELECT ");

			bufSql.append(sqlbuilder.buildFieldAsSql(hmReplace,""));

			bufSql.append(" FROM (");
			bufSql.append(" SELECT 'ZJHH' AS C_TD_TYPE, ");
			bufSql.append(" 'ZJHH_HH' AS C_DV_TYPE_SUB, ");
			bufSql.append(" TO_DATE(A.QSRQ,'YYYY-MM-DD') AS D_TRADE,");
			// QSBZ '290' is an increase and '291' a decrease. For '290' the outgoing leg settles
			// on JSRQ and the incoming leg on QSRQ; for '291' the dates are swapped.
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
			bufSql.append(" CASE WHEN A.QSBZ = '290' THEN '预发行' || '[' || ZQDM1 || ']' || '保证金调增' ");
			bufSql.append(" WHEN A.QSBZ = '291' THEN '预发行' || '[' || ZQDM1 || ']' || '保证金调减' END ");
			bufSql.append(" AS C_DESC, ");
			// The settlement and bail accounts swap sides by QSBZ. For '290' money leaves the
			// settlement account and enters the bail account; '291' reverses this. The currency
			// columns below follow the same swap through CAS and CAB.
			bufSql.append(" CASE WHEN A.QSBZ = '290' THEN CASET.C_CA_CODE_SETT ");
			bufSql.append(" WHEN A.QSBZ = '291' THEN CASET.C_CA_CODE_BAIL END ");
			bufSql.append(" AS C_CA_CODE_SETT_DUE, ");
			bufSql.append(" CASE WHEN A.QSBZ = '291' THEN CASET.C_CA_CODE_SETT ");
			bufSql.append(" WHEN A.QSBZ = '290' THEN CASET.C_CA_CODE_BAIL END ");
			bufSql.append(" AS C_CA_CODE_SETT_DUE_I, ");
			// A blank or null QSJE becomes 0, so the row is still inserted with a zero amount.
			bufSql.append(" NVL(TRIM(A.QSJE),0) AS N_TD_MONEY, ");
			bufSql.append(" NVL(TRIM(A.QSJE),0) AS N_TD_MONEY_I, ");
			bufSql.append(" CASE WHEN A.QSBZ = '290' THEN CAS.C_DC_CODE ");
			bufSql.append(" WHEN A.QSBZ = '291' THEN CAB.C_DC_CODE END ");
			bufSql.append(" AS C_DC_CODE, ");
			bufSql.append(" CASE WHEN A.QSBZ = '291' THEN CAS.C_DC_CODE ");
			bufSql.append(" WHEN A.QSBZ = '290' THEN CAB.C_DC_CODE END ");
			bufSql.append(" AS C_DC_CODE_I, ");

			bufSql.append(" C_PATH,D_DATE,C_USER,C_CFG_CODE, ");
			bufSql.append(" ' ' AS C_FEE_CODE_O,' ' AS C_FEE_CODE_I,'Z' AS C_DATA_IDF ");
			bufSql.append(" FROM R_D_OD_JSMX A ");
			bufSql.append(" LEFT JOIN (SELECT * FROM V_P_CO_CASH_SETT WHERE C_BUSI_TYPE = 'ZQJY_YFX') CASET ");
			// Only the ZQJY_YFX cash settlement setup whose D_BEGIN..D_END range contains the
			// clearing date is used. If no setup matches, the account and currency columns stay
			// null.
			bufSql.append(" ON A.C_PORT_CODE = CASET.C_PORT_CODE AND TO_DATE(A.QSRQ,'YYYY-MM-DD') BETWEEN D_BEGIN AND D_END ");
			bufSql.append(" LEFT JOIN T_P_BI_CASH_ACC CAS ");
			bufSql.append(" ON CAS.C_CA_CODE = CASET.C_CA_CODE_SETT ");
			bufSql.append(" LEFT JOIN T_P_BI_CASH_ACC CAB ");
			bufSql.append(" ON CAB.C_CA_CODE = CASET.C_CA_CODE_BAIL ");
			// Only QSBZ 290/291 rows are read, so the CASE expressions above never fall through to
			// null on QSBZ.
			bufSql.append(" WHERE A.QSBZ IN ('290','291') AND A.C_PORT_CODE = 'TEST001' ");
			bufSql.append(" AND A.JYFS = '104' AND A.JGDM = '0000' AND A.YWLX IN ('638', '639') ");
			bufSql.append(" )");

			pst = conn.prepareStatement(bufSql.toString());

			int index = 1;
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



}
