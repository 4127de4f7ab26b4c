package com.brabelor.uco.clear.framework.clr.business.tradeds;
import com.brabelor.dayf.actProvider.dbUtils.DBUtils;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeds.config.TradeDsEnum;

import dataservice.service.ISecSpDataService;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradeDs extends BaseClrProcess{
	
	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist = null;

	public String doGgtYwhbProcess() throws Exception {
		// Clears this date's and config's earlier 'Z' rows first so that a rerun replaces rather
		// than duplicates them; a failure here stops the method before any insert.
		DeleteGgtYwhb();
		final StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		
		final HashMap<String, String> hmRepFields = new HashMap<String, String>();
		
		try {
			sqlbuilder.setFieldToMaps(hmRepFields, "GGTYWHB");
			
			buf.append(sqlbuilder.buildInsSql());
			
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			// Missing joined values fall back to a single space, or to 'PT'/'SS' for the
			// settlement columns, so the insert gets non-null text.
			buf.append(" FROM ( SELECT A.*,nvl(B.C_SEC_CODE,' ') AS C_SEC_CODE_I,' ' AS C_DESC ,A.D_SETT AS D_SETT_DUE,");
			buf.append(" A.D_TRADE AS D_SETT_FACT,0 AS N_SETT_MONEY_DUE,nvl(B.C_SEC_VAR_CODE,' ') AS C_SEC_VAR_CODE_I,nvl(B.C_DC_CODE,' ') AS C_DC_CODE_I, ");
			buf.append(" nvl(c.C_DTA_CODE_I, 'PT') as C_DTA_CODE_I,nvl(c.C_DV_ISSUE_MODE_I, 'SS') AS C_DV_ISSUE_MODE_I,nvl(B.C_MKT_CODE,' ') AS C_MKT_CODE_I,nvl(B.C_DV_AI_MOD,' ') AS C_DV_AI_MOD_I, ");
			// The investment class comes from the settlement override first, then from the trade,
			// and is 'IC_TD' when both are absent.
			buf.append(" NVL(NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS), 'IC_TD') as C_DV_INVEST_CLS_I ,'ZQSP_QZSP' as C_DT_CODE,");
			buf.append(" c.C_CA_CODE_SETT_FACT as C_CA_CODE_SETT_FACT_I, nvl(c.C_CA_CODE_SETT_DUE,' ') as C_CA_CODE_SETT_DUE_I ");
			buf.append(" FROM V_D_OS_TRADE A ");
			buf.append(" left join  ");
			buf.append(" T_P_SV_SEC_BASE  b on a.c_sec_code_OLD = b.c_sec_code ");
			buf.append(" LEFT JOIN (SELECT E1.* FROM t_d_Ac_Trade_ds E1 ");
			buf.append("  WHERE E1.N_CHECK_STATE = 1 AND E1.c_Dt_Code = 'ZQSP_QZSP' ");
			// Only the allotment row whose trade date equals the latest exercise date strictly
			// before the run date is joined.
			buf.append(" AND E1.d_Trade = (SELECT MAX(d_Exr) AS d_Exr FROM T_D_MP_SEC_EQU E2 ");
			buf.append("  WHERE ? > E2.D_EXR AND E2.C_DS_CODE = 'ZQSP_QZSP' AND ");
			buf.append("  E1.C_SEC_CODE = E2.C_SEC_CODE AND E1.c_Sec_Code_i = E2.C_SEC_CODE_TAG)) c");
			buf.append(" ON b.c_sec_code = c.c_sec_code_i and a.c_port_code = c.c_port_code ");
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.C_CFG_CODE = ? ");
			buf.append(" AND A.D_TRADE = ? "); 
            buf.append(" AND A.C_TD_TYPE = 'ZQSP' )");  
            
			// The placeholders are bound in text order: the builder's own parameters, then the run
			// date for the exercise-date subquery, then the config code, then the trade date.
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			// setStatement returns the next free index, so the three binds below must follow it in
			// this order.
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			// Runs after the insert, because the stock deduction updates the rows just written.
			GgtYwhbCckc();
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder(128).append("[").append(getBusPrefixName()).append("]").
					append("供股配股弃权业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
		} catch (Exception ex) {
			final LogInfoBuilder loginBuilder = new LogInfoBuilder();
			final InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("供股配股弃权业务");
			loginBuilder.setBusiItemName(new StringBuilder(128).append("[").append(getBusPrefixName()).append("]").
							append("供股配股弃权业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			// The error is already logged above, so callers receive a LogedException carrying the
			// cause.
			throw new LogedException("供股配股弃权业务执行失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// Always returns null; the result is reported only through the success log.
		return null;
	}

	
	/**
	 * Removes only rows flagged C_DATA_IDF = 'Z' for the current config and trade date within the
	 * clearing portfolios.
	 */
	private String DeleteGgtYwhb() throws Exception{
		final StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append("DELETE FROM ");
			buf.append(TradeDsEnum.T_D_AC_TRADE_DS.name());
			buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ?");
			buf.append(" AND D_TRADE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");

			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, cfgCode);
			pst.setDate(2, DbFun.sqlDate(date));
			pst.executeUpdate();
		} catch (Exception ex) {
			final LogInfoBuilder loginBuilder = new LogInfoBuilder();
			final InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("证券送配业务港股通业务回报数据");
			loginBuilder.setBusiItemName("证券送配业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);

			throw new LogedException("删除证券送配业务港股通业务回报数据失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}
	
	/**
	 * Walks every row for this config and date, not only the 'Z' rows, and adjusts each
	 * portfolio/security pair in turn, with one service call and one update per row.
	 */
	private String GgtYwhbCckc() throws Exception{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			buf.append("select * FROM ");
			buf.append(TradeDsEnum.T_D_AC_TRADE_DS.name());
			buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ?");
			buf.append(" AND D_TRADE = ? ");
			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, cfgCode);
			pst.setDate(2, DbFun.sqlDate(date));

			rs = pst.executeQuery();
			while(rs.next()){
				String secCodeStr = rs.getString("c_sec_code_i");
				String portStr = rs.getString("c_port_code");
				GgtYwhZjkcsj(portStr,secCodeStr);
			}
			return null;
		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	
	/**
	 * Subtracts the previous day's stock of the security in the portfolio
	 * from the trade amount of the matching rows.
	 */
	private String GgtYwhZjkcsj(String portStr,String secCodeStr) throws Exception{
		HashMap<String,List<String>> portSec = new HashMap<String,List<String>>();
		// Stays 0 when the service returns no stock for the portfolio, and the update then leaves
		// N_TD_AMOUNT as it was.
		Double kc = 0.0d;
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			// An empty security code skips the lookup and the update completely.
			if(secCodeStr.equals(""))
			{
				return null;
			}
			else
			{
				if(portSec.containsKey(portStr))
				{
					portSec.get(portStr).add(secCodeStr);
				}
				else
				{
					List<String> portList = new ArrayList<String>();
					if(!portList.contains(secCodeStr))
					{
						portList.add(secCodeStr);
					}
					portSec.put(portStr, portList);
				}
			}
			
			ISecSpDataService secSpDataService =(ISecSpDataService) YssServiceFactory.getInstance()
					.createService(ISecSpDataService.class);
			// Stock is read as of one calendar day before the run date, not the previous business
			// day.
			String accDate = YssFun.formatDate(YssFun.addDay(date, -1));
			 HashMap<String,String> hashmap = secSpDataService.queryStock(portSec,accDate);

			if (hashmap != null && !hashmap.isEmpty()) {
				if(hashmap.containsKey(portStr))
				{
					// The service returns, per portfolio, a JSON string that maps security codes
					// to stock quantities.
					HashMap<String,Double> secStockMap = (HashMap<String,Double>) JsonUtil.toBean(hashmap.get(portStr),HashMap.class);
					kc = secStockMap.get(secCodeStr);
				}
			}
			
			buf.append("update ");
			buf.append(TradeDsEnum.T_D_AC_TRADE_DS.name());
			// The stock is written into the SQL text as a literal; for example, a stock of 300 on
			// an amount of 1000 leaves 700.
			buf.append("  set N_TD_AMOUNT = ").append("N_TD_AMOUNT - ").append(kc);
			buf.append("  WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ?");
			buf.append(" AND D_TRADE = ? ");
			// Narrows the update to the one portfolio and target security that was passed in.
			buf.append(" AND c_port_code = ? and c_sec_code_i = ? ");
			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, cfgCode);
			pst.setDate(2, DbFun.sqlDate(date));
			pst.setString(3, portStr);
			pst.setString(4, secCodeStr);
			pst.executeUpdate();
		} 
		catch (Exception ex) {
			throw ex;
		} 
		finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}
	
	
	/**
	 * Returns the parameter value in force on the run date, taking the first matching row, or ""
	 * when none matches.
	 */
	private String queryJjCfHbStatsParam(String statsCode) throws SQLException {
		PreparedStatement pst = null;
		ResultSet rs = null;
		String statsValue = "";
		StringBuffer buffer = new StringBuffer();
		try {
			buffer.append(" SELECT C_DV_PARAMS_VALUE FROM V_P_AO_PARAMS WHERE D_BEGIN <= ? AND D_END >= ? AND N_CHECK_STATE = 1 ");
			buffer.append(" and C_DSP_CODE = ? ");
			pst = conn.prepareStatement(buffer.toString());
			pst.setDate(1, YssFun.toSqlDate(date));
			pst.setDate(2, YssFun.toSqlDate(date));
			pst.setString(3, statsCode);
			rs = pst.executeQuery();
			// Only the first row is read, even if several periods cover the date.
			if (rs.next()) {
				statsValue = rs.getString("C_DV_PARAMS_VALUE");
			}
		} catch (Exception ex) {
			final LogInfoBuilder loginBuilder = new LogInfoBuilder();
			final InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("获取实际天数参数");
			loginBuilder.setBusiItemName(new StringBuilder(128).append("[").append(getBusPrefixName()).append("]")
					.append("获取实际天数参数").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);

			throw new LogedException("获取实际天数参数时执行失败!", ex);
		} finally {
			DBUtils.cleanUp(rs, pst);
			StringUtil.clearStringBuffer(buffer);
		}
		return statsValue;
	}
	
	/**
	 * Collects the portfolio/security pairs for 'ZQSP_QZSP' trades on the run date in the current
	 * market, then asks the service for their stock as of the day before.
	 */
	private HashMap<String, HashMap<String, Double>> getStockMsg() throws Exception {
		HashMap<String,List<String>> portSec = new HashMap<String,List<String>>();
		HashMap<String, HashMap<String, Double>> stockPortSec = new HashMap<>();
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			// Uses the equity target code when a registration-date mapping exists, otherwise the
			// base security code; the inner join drops trades whose market code has no checked
			// base security.
			buf.append("select A.C_PORT_CODE,NVL(B.C_SEC_CODE_TAG, C.C_SEC_CODE) AS C_SEC_CODE_I FROM ");
			buf.append(" R_D_OS_TRADE A ");
			buf.append(" left JOIN (SELECT * ");
			buf.append(" FROM T_D_MP_SEC_EQU ");
			buf.append(" WHERE C_EQU_CLS = ? ");
			buf.append(" AND C_DS_CODE = ? ");
			buf.append(" AND N_CHECK_STATE = 1) B ");
			buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
			buf.append(" AND B.D_REG = A.D_TRADE ");
			buf.append(" JOIN (SELECT * FROM ");
			buf.append(" T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1) C ");
			buf.append(" ON C.C_SEC_MKT_CODE = A.C_SEC_MKT_CODE ");
			buf.append(" WHERE A.C_MKT_CODE = ? ");
			buf.append(" AND A.C_DT_TYPE = ? ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			// The bind order follows the SQL text: equity class, data source, market, trade type,
			// trade date.
			pst.setString(index++, "SP");
			pst.setString(index++, "ZQSP_QZSP");
			pst.setString(index++, mkt);
			pst.setString(index++, "ZQSP_QZSP");
			pst.setDate(index++, DbFun.sqlDate(date));

			rs = pst.executeQuery();
			while(rs.next()){
				String secCodeStr = rs.getString("C_SEC_CODE_I");
				String portStr = rs.getString("C_PORT_CODE");
				
				// Rows with an empty security code are left out of the service request.
				if(secCodeStr.equals("")) {
					continue;
				}
				if(portSec.containsKey(portStr))
				{
					portSec.get(portStr).add(secCodeStr);
				}
				else
				{
					List<String> portList = new ArrayList<String>();
					if(!portList.contains(secCodeStr))
					{
						portList.add(secCodeStr);
					}
					portSec.put(portStr, portList);
				}
			}
			// The service is not called when no trade matched, and an empty map is returned.
			if (portSec!= null && !portSec.isEmpty()) {
				
				ISecSpDataService secSpDataService =(ISecSpDataService) YssServiceFactory.getInstance()
						.createService(ISecSpDataService.class);
				String accDate = YssFun.formatDate(YssFun.addDay(date, -1));
				stockPortSec =  secSpDataService.querySecSpStock(portSec,accDate);
			
			} 
			return stockPortSec;
		} catch (Exception ex) {
			final LogInfoBuilder loginBuilder = new LogInfoBuilder();
			final InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("查询库存持仓数据");
			loginBuilder.setBusiItemName("权证送配");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("查询库存持仓数据执行失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}			
	}
	
	
}
