package com.brabelor.uco.clear.framework.clr.business.tradeen;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.support.comm.data.ac.djpx.pojo.Djpx;

import dataservice.service.IDjpxDataService;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeEn extends BaseClrProcess {

	/**
	 * 	插入表SQL构造器-实例
	 */
	private SqlBuilder sqlbuilder = null;
	private SqlBuilder sqlbuilder_trade = null;
	private SqlAssistant sqlAssist = null;
	/**
	 * 深圳分红派息分红提取收益分录
	 * @throws Exception
	 */
	public void doSzFhtqsyProcess() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		String sql = "";
		ResultSet rs = null;
		HashMap<String, String> hmReplace = new HashMap<>();
		IDjpxDataService djpxService = (IDjpxDataService) YssServiceFactory.getInstance().
				createService(IDjpxDataService.class);
		//获取分红提取收益所需数据pojo集合
		List<Djpx> pojoList = fhsytqIncome();
		//获取分配红股收益和资金分配比例
		HashMap<String, Double> secYsgl = new HashMap<>();
		// The ratios are computed from pojoList before the insert. YSGL is only rewritten when at
		// least one ratio comes back, so an empty result leaves the existing table untouched.
		secYsgl =  djpxService.statsSecYSGL(getConn(), pojoList);
		//重写YSGL表数据
		if (secYsgl.size() > 0) {
			List<Object[]> YsNums = extractYsNums(secYsgl);
			// The delete runs before the insert so that YSGL holds only the current ratios. Both
			// calls run outside the try block, so their failures are not logged as insert errors.
			deleteYsglTable(getConn());
			insertYsglTable(getConn(), YsNums);
		}		
		try {
			int count = 0;
			buf = new StringBuffer();
			buf.append(sqlbuilder
					.buildInsSql());
			sqlbuilder.setFieldToMaps(hmReplace,"DJPX_FHTQSY");
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");
			buf.append(" SELECT TRADE.D_TRADE AS D_REG, TRADE.D_SETT AS D_TRADE,");
			buf.append(" TRADE.D_SETT_FACT AS D_SETT, ");
			buf.append(" TRADE.ID_D_AC_TD_IVT,TRADE.C_SEC_CODE,TRADE.C_DT_TYPE,TRADE.C_SH_ACC_CODE,TRADE.C_TD_NO,TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT,TRADE.C_TD_CHAN_CODE, ");
			if("INFI_QY_JGNEW_SZ".equals(cfgCode))
			{
				// For this configuration an issue mode that is null or blank on the trade row
				// falls back to the one from the latest stock row before the business date. min()
				// in the STOCK join picks a single mode when several exist.
				buf.append(" TRADE.C_TD_TYPE,nvl(trim(TRADE.C_DV_ISSUE_MODE),STOCK.C_DV_ISSUE_MODE) as C_DV_ISSUE_MODE,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,TRADE.C_DTA_CODE, ");
			}
			else
			{
				buf.append(" TRADE.C_TD_TYPE,TRADE.C_DV_ISSUE_MODE,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,TRADE.C_DTA_CODE, ");
			}
			buf.append(" TRADE.C_DC_CODE, TRADE.C_MKT_CODE, TRADE.C_SEC_VAR_CODE, ");
			// A non-blank c_value3 in R_D_ACT_AIDE overrides the trade price. It is converted with
			// TO_NUMBER, so a non-numeric value there makes the whole insert fail.
			buf.append(" TRADE.N_TD_MONEY,TO_NUMBER(NVL(TRIM(AIDE.c_value3), TRADE.N_TD_PRICE )) AS N_TD_PRICE, NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, TRADE.C_PORT_CODE ");
			buf.append(" FROM ( ");
			buf.append(" SELECT A.* FROM R_D_OS_TRADE A WHERE C_DT_TYPE = 'DJPX_FHTQSY' AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) TRADE ");
			buf.append(" LEFT JOIN R_D_ACT_AIDE AIDE ON  TRADE.C_PORT_CODE = AIDE.c_value1 AND  TRADE.C_SEC_CODE = AIDE.c_value2  ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			if("INFI_QY_JGNEW_SZ".equals(cfgCode))
			{
				// The inner query takes the last stock date per port, security and issue mode. The
				// outer query collapses these to one row per port and security, so the left join
				// cannot multiply trade rows.
				buf.append("LEFT JOIN (SELECT MAX(D_STOCK) AS D_STOCK, C_PORT_CODE, C_SEC_CODE,min(C_DV_ISSUE_MODE) C_DV_ISSUE_MODE ");
				buf.append(" from (SELECT MAX(D_STOCK) AS D_STOCK,C_PORT_CODE, C_SEC_CODE, C_DV_ISSUE_MODE ");
				buf.append(" FROM T_D_AI_STOCK  WHERE C_PORT_CODE in(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND C_DAI_CODE = 'ZQTZ_CB'  and D_STOCK < ?  GROUP BY C_PORT_CODE, C_SEC_CODE, C_DV_ISSUE_MODE) ");
				buf.append(" group by C_PORT_CODE, C_SEC_CODE) STOCK ON TRADE.C_PORT_CODE = STOCK.C_PORT_CODE ");
				buf.append(" AND TRADE.C_SEC_CODE = STOCK.C_SEC_CODE ");
			}
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(" ) ");
			sql = buf.toString();
			// Only the INFI_QY_JGNEW_SZ branch adds a "?" placeholder (D_STOCK < ?), so the number
			// of bound parameters depends on cfgCode and must match the SQL built above.
			pst = conn.prepareStatement(sql);
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			if("INFI_QY_JGNEW_SZ".equals(cfgCode))
			{
				// This binds the business date as the upper bound on D_STOCK. The index comes from
				// sqlbuilder.setStatement, so any builder parameters are bound first, in the order
				// they appear in the text.
				pst.setDate(index++, DbFun.sqlDate(date));
			}
			count += pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
			    .append(getBusPrefixName()).append("]").append("插入分红提取收益数据").toString());
			getLogWraper().getExecuteDetailLog()
					.createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) { // 异常捕获及处理
			// A LogedException has already been logged, so it is rethrown as is to avoid writing a
			// second error log.
			if(ex instanceof LogedException)
				throw (LogedException)ex;
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入分红提取收益数据");
			loginBuilder.setBusiItemName(new StringBuilder("[")
			    .append(getBusPrefixName()).append("]").append("插入分红提取收益数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);
			throw new LogedException("插入分红提取收益数据时失败", ex);
			// 业务日志结束----------------------------------

		} finally { // 关闭资源
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			if (buf != null) {
				StringUtil.clearStringBuffer(buf);
			}
		}
	}
	/**
	 * 深股通红利再投资业务
	 */
	public String doSgtHLZTBusiness() throws Exception {
		// 资源定义
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<>();
		try {
			buf.append(sqlbuilder.buildInsSql());
			sqlbuilder.setFieldToMaps(hmReplace,"SGT_HLZT");
			buf.append("SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			buf.append(sqlbuilder_trade.buildTableField("A"));
			buf.append(" ,N_TD_MONEY_ZT,N_SETT_MONEY_DUE_ZT,C_CA_CODE_SETT_DUE_ZT,");
			buf.append(" C_DC_CODE_SETT_ZT,C_IDEN_RELA,N_TD_AMOUNT_ZT,C_DC_CODE_EQU, C_IDEN_SUB");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			buf.append(sqlbuilder_trade.buildTableField("B2"));
			// The bonus amount in the security's trade currency is the trade amount times the
			// placement price, rounded to 2 places. For example, 1000 × 3.456 gives 3456.00.
			buf.append(" ,ROUND(B2.N_TD_AMOUNT * B3.N_PRICE_PLAC, 2) AS N_TD_MONEY_ZT,");//证券金额
			// The settlement amount is that money times the close price of the currency pair row
			// (trade currency + "/" + settlement currency) on the trade date, rounded to 2 places.
			// It becomes 0 when no rate row exists.
			buf.append("   NVL(round(ROUND(B2.N_TD_AMOUNT * B3.N_PRICE_PLAC, 2) * B4.N_PRICE_CLOSE, 2), 0) AS N_SETT_MONEY_DUE_ZT,");//资金金额
			buf.append(" nvl(SETTCA.C_CA_CODE,' ') as C_CA_CODE_SETT_DUE_ZT,");//应收交收账户
			buf.append(" nvl(SETTCA.C_DC_CODE,' ') as C_DC_CODE_SETT_ZT,");//应收交收币种
			buf.append(" B1.C_IDEN AS C_IDEN_RELA,");//来源证券池代码
			buf.append(" B2.N_TD_AMOUNT AS N_TD_AMOUNT_ZT,");//成交数量
			buf.append(" B2.C_DC_CODE AS C_DC_CODE_EQU,");//证券交易币种
			buf.append(" ' ' as C_IDEN_SUB");
			buf.append(" FROM T_D_AC_TRADE_EN B1 ");
			buf.append(" JOIN R_D_OS_TRADE B2 ");
			buf.append(" ON B1.C_PORT_CODE = B2.C_PORT_CODE ");
			buf.append(" AND B1.C_TD_TYPE = B2.C_TD_TYPE ");
			buf.append(" AND B1.C_SEC_CODE = B2.C_SEC_CODE ");
			buf.append(" AND B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE ");
			buf.append(" AND B1.C_DC_CODE = B2.C_DC_CODE ");
			buf.append(" AND B1.C_MKT_CODE = B2.C_MKT_CODE ");
			buf.append(" AND B1.D_TRADE = B2.D_TRADE ");
			buf.append(" JOIN (SELECT C_SEC_CODE,C_DS_CODE,N_EQU_RATIO_PT,N_EQU_RATIO_AT,N_PRICE_PLAC,");
			buf.append(" C_DC_CODE,C_DTA_CODE,MAX(D_EXR) AS D_EXR,C_MKT_CODE,C_EQU_CLS FROM T_D_MP_SEC_EQU ");
			// B3 takes the latest ex-rights date per equity row for the current market, and
			// B3.D_EXR <= B2.D_TRADE keeps only entitlements already ex-dated on the trade date.
			buf.append(" WHERE C_DS_CODE = 'DJPX_FHPX' AND C_EQU_CLS='DJ' AND C_MKT_CODE= ? ");
			buf.append(" GROUP BY C_SEC_CODE,C_DS_CODE,N_EQU_RATIO_PT,N_EQU_RATIO_AT,N_PRICE_PLAC,");
			buf.append(" C_DC_CODE,C_DTA_CODE,C_MKT_CODE,C_EQU_CLS) B3 ");
			buf.append(" ON B3.C_DS_CODE = B1.C_DT_CODE ");
			buf.append(" AND B3.D_EXR <= B2.D_TRADE ");
			buf.append(" AND B3.C_DC_CODE = B2.C_DC_CODE ");
			buf.append(" AND B3.C_SEC_CODE = B2.C_SEC_CODE ");
			buf.append(" AND B3.C_MKT_CODE = B2.C_MKT_CODE ");
			buf.append(" LEFT JOIN (SELECT C_PORT_CODE,");
			buf.append("  C_MKT_CODE, ");
			buf.append(" C_CA_CODE, ");
			buf.append(" C_SEC_VAR_CODE, ");
			buf.append(" C_DT_CODE, ");
			buf.append(" C_TD_CHAN_CODE, ");
			buf.append(" C_DTA_CODE, ");
			buf.append("  C_DC_CODE ");
			buf.append(" FROM T_P_CO_TD_SETT_CA) SETTCA ");
			buf.append(" ON B2.C_PORT_CODE = SETTCA.C_PORT_CODE ");
			buf.append(" AND B2.C_MKT_CODE = SETTCA.C_MKT_CODE ");
			buf.append(" AND B1.C_DT_CODE = SETTCA.C_DT_CODE ");
			buf.append(" AND B2.C_SEC_VAR_CODE = SETTCA.C_SEC_VAR_CODE ");
			buf.append(" left join (select N_PRICE_CLOSE,D_MKT,C_SEC_CODE from T_D_MP_SEC_MKT) B4 ");
			buf.append(" on B4.D_MKT = B2.d_Trade ");
			buf.append(" and B4.C_SEC_CODE = b2.C_DC_CODE || '/' || SETTCA.C_DC_CODE ");
			buf.append(" WHERE B1.C_DT_CODE = 'DJPX_FHPX' ");
			buf.append(" AND B2.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND B2.C_DT_TYPE = ? ");
			buf.append(" AND B2.D_TRADE = ? ");
			buf.append(" ) A ");
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" )");
			pst2 = conn.prepareStatement(buf.toString());
			// Unlike doSzFhtqsyProcess, which starts at 0, this method starts parameter binding at
			// 1. The builder's parameters come first, then the market, the trade type and the
			// date, matching the "?" order in the SQL.
			int index = 1;
			index = sqlbuilder.setStatement(pst2, index);
			pst2.setString(index++, mkt);
			pst2.setString(index++, "DJPX_HLTZ");
			pst2.setDate(index++,
					DbFun.sqlDate((date)));
			// 执行
			int count = pst2.executeUpdate();
			// 成功日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
			    .append(getBusPrefixName()).append("]").append("深港通分红转投业务").toString());
			getLogWraper().getExecuteDetailLog()
					.createSuccessTableLog(count, loginBuilder);
			// 业务日志结束----------------------------------
		} catch (Exception ex) { // 异常捕获及处理
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深港通分红转投业务");
			loginBuilder.setBusiItemName(new StringBuilder("[")
			    .append(getBusPrefixName()).append("]").append("深港通分红转投业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);
			throw new LogedException("执行深港通分红转投业务时失败", ex);
			// 业务日志结束----------------------------------
		} finally { // 资源销毁
			// pst1 is never assigned, so only pst2 is actually closed here.
			DbFun.closeStatementFinal(pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return  null; 
	}
	/**
	 * 深港通现金红利业务
	 * @throws Exception
	 */
	public String doSgtXJHLBusiness() throws Exception {
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		// 获取参数配置接口
		IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil
				.getServiceFactory(IAoParamFactory.class);
		IAoParamService aoParaService = (IAoParamService) serviceFactory
				.getNewInstance();
		// 获取港股通权益数据处理方式
		String hmReadMole = aoParaService.getClrParams("CO_GG_GGTQYSJDTCLFS", " ", date);
		try {
			buf.append("UPDATE T_D_MP_SEC_EQU T "); // 深股通更新对价派息表的最终分配日为交收日期
			buf.append("SET T.D_FINAL = ( ");
			// RANK keeps the equity row with the latest ex-rights date per security. Ties on D_EXR
			// can return several rows, and the scalar subquery would then fail.
			buf.append(" SELECT D_SETT FROM (SELECT "
					+ "RANK() OVER(PARTITION BY A.C_SEC_CODE ORDER BY A.D_EXR DESC) rn,");
			buf.append(" A.C_IDEN,B.D_SETT FROM T_D_MP_SEC_EQU A, "
					+ "(SELECT DISTINCT C_SEC_CODE ,C_DT_TYPE,D_SETT ");
			// In GG_ABHPP mode, equity rows are matched to trades through C_DESC = C_TD_NO.
			// C_TD_NO is added to the distinct list here so that this match is possible.
			if (hmReadMole.equals("GG_ABHPP")) {
				buf.append(" , C_TD_NO ");
			}
			buf.append(" FROM R_D_OS_TRADE WHERE C_PORT_CODE IN (SELECT "
					+ "C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_DT_TYPE = 'DJPX_FHPX') B WHERE A.C_SEC_CODE = "
					+ "B.C_SEC_CODE AND A.C_DS_CODE = B.C_DT_TYPE AND "
					+ "A.N_CHECK_STATE = 1 AND A.D_EXR <= ? ");
			if (hmReadMole.equals("GG_ABHPP")) {
				buf.append("AND A.C_DESC = B.C_TD_NO ");
			}
			buf.append(" ) C WHERE rn = 1 AND T.C_IDEN = C.C_IDEN) ");
			// The EXISTS clause repeats the SET subquery so that only rows that find a settlement
			// date are updated. Other rows keep their D_FINAL instead of being set to null.
			buf.append("WHERE EXISTS (SELECT D_SETT FROM (SELECT RANK() OVER(PARTITION"
					+ " BY A.C_SEC_CODE ORDER BY A.D_EXR DESC) rn,");
			buf.append(" A.C_IDEN,B.D_SETT FROM T_D_MP_SEC_EQU A, (SELECT DISTINCT "
					+ "C_SEC_CODE ,C_DT_TYPE,D_SETT, C_TD_NO FROM R_D_OS_TRADE ");
			buf.append("WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) "
					+ "AND C_DT_TYPE = 'DJPX_FHPX') B ");
			buf.append("WHERE A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DS_CODE = B.C_DT_TYPE"
					+ " AND A.N_CHECK_STATE = 1 AND A.D_EXR <= ? ");
			if (hmReadMole.equals("GG_ABHPP")) {
				buf.append("AND A.C_DESC = B.C_TD_NO ");
			}
			buf.append(") C WHERE rn = 1 AND T.C_IDEN = C.C_IDEN)");
			pst2 = conn.prepareStatement(buf.toString());
			// Both placeholders are the D_EXR <= ? bounds, one in the SET subquery and one in the
			// EXISTS subquery, and both take the business date.
			pst2.setDate(1, DbFun.sqlDate(date));
			pst2.setDate(2, DbFun.sqlDate(date));
			int count = pst2.executeUpdate();
			runLog.appendFormartMes("更新对价派息信息", count);
			// 按组合获取证券交收模式
			HashMap<String, String> zqJsMsMap = aoParaService.getPortParams("CO_ZQJSMS",
					getPortCodes(), date);
			// The dividend operation is updated once per portfolio, using that portfolio's
			// securities settlement mode and the shared Hong Kong equity handling mode.
			for(Map.Entry<String, String> msMap:zqJsMsMap.entrySet()) {
				updateSgtPxOper(msMap.getKey(), msMap.getValue(), hmReadMole);
			}
		} catch (Exception ex) {
			// This method does not write a table log and wraps any failure in a plain Exception,
			// so callers see the cause only through getCause.
			throw new Exception("深港通现金红利业务处理失败！", ex);
		} finally {
			DbFun.closeStatementFinal(pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

}
