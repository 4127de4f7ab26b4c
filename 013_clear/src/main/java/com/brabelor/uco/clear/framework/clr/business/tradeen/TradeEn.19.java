package com.brabelor.uco.clear.framework.clr.business.tradeen;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;
import com.brabelor.uco.support.comm.data.ac.djpx.pojo.Djpx;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 *
 * <p>
 * Description:用以处理清算平台交易数据增强项下的各项内容。
 * </p>
 *
 */
public class TradeEn extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;
	private SqlBuilder sqlbuilder_trade = null;
	private SqlAssistant sqlAssist = null;

	/**
	 * @Description 将FISP基金对价派息分红派息数据插入目标表.
	 *
	 * @return 固定返回null
	 * @throws Exception
	 */
	public String doBusinessForFispFhpx() throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			buf.setLength(0);

			// insert目的建表sql
			buf.append(sqlbuilder.buildInsSql());
			
			//构造查询结果集字段的 setFieldToMaps方法
			sqlbuilder.setFieldToMaps(hmReplace, "FISP_DJPXFHPX");

			buf.append("SELECT ");

			// 查询字段build
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");
			buf.append(" SELECT ");

			buf.append(" A.C_PORT_CODE,A.C_SEC_CODE,A.C_DT_TYPE,A.C_TD_CHAN_CODE,").append(
					"NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");//C_DV_INVEST_CLS 投资类别
			buf.append(" A.C_DTA_CODE,A.C_DV_ISSUE_MODE,A.C_SH_ACC_CODE,A.D_TRADE, ");

			buf.append(" A.N_TD_MONEY,A.N_TD_PRICE,A.D_SETT,A.D_SETT_FACT, ");

			buf.append(" A.C_SEC_VAR_CODE,A.C_DC_CODE,A.C_MKT_CODE,A.C_CFG_CODE AS C_CFG, ");

			buf.append(" A.D_DATE,A.C_AUX_SIGN,A.C_DV_PLAT,A.C_TD_NO,A.C_DA_CODE,A.C_APP_NO, ");
			// A trade with no settlement CA match gets a single space rather than NULL.
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,  ");


			//递归层
			buf.append(" CASE WHEN A.C_DT_TYPE = 'DJPX_FHPX' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB ");
			buf.append(" FROM ");
			buf.append(sqlbuilder_trade.getTabName()).append(" A ");
			// The grouped subquery C keeps only rows whose portfolio, security, trade date, type,
			// account and application number also occur on a DJPX_FHPX row. GROUP BY collapses
			// duplicate keys, so the join does not multiply rows of A.
			buf.append(" JOIN (SELECT B.C_PORT_CODE,B.C_SEC_CODE,B.D_TRADE,B.C_DT_TYPE,B.C_DA_CODE,B.C_APP_NO ");
			buf.append(" FROM ");
			buf.append(sqlbuilder_trade.getTabName()).append(" B ");
			buf.append(" WHERE B.C_DT_TYPE").append(" = 'DJPX_FHPX' GROUP BY  ");
			buf.append(" B.C_PORT_CODE,B.C_SEC_CODE,B.D_TRADE,B.C_DT_TYPE,B.C_DA_CODE,B.C_APP_NO) C ");
			buf.append(" ON A.C_PORT_CODE = C.C_PORT_CODE ");
			buf.append(" AND A.C_SEC_CODE = C.C_SEC_CODE ");
			buf.append(" AND A.D_TRADE = C.D_TRADE ");
			buf.append(" AND A.C_DT_TYPE = C.C_DT_TYPE ");
			buf.append(" AND A.C_DA_CODE = C.C_DA_CODE ");
			buf.append(" AND A.C_APP_NO = C.C_APP_NO ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A","SETTCA"));//调用自定义拼sql方法
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A","SETTINVEST"));//调用自定义拼sql方法
			buf.append(" WHERE A.C_DT_TYPE ").append("= ? ");//业务相关可替换参数
			// Only portfolios listed in R_D_CLR_PARAM are processed.
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");

			//外查询
			buf.append(" ) ");


			// The INSERT prefix, the field list and the subquery share one statement, so the
			// insert and the select run as a single executeUpdate.
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			// setStatement binds the builder's own placeholders first and returns the next free
			// index. They come before the WHERE placeholders in the SQL text, so this call must
			// stay ahead of the two binds below.
			index = sqlbuilder.setStatement(pst, index);
			
			//构造查询业务参数时where中的参数值
			pst.setString(index++, "DJPX_FHPX");
			pst.setDate(index++, DbFun.sqlDate(date));//交易日期
			

			// The row count from executeUpdate is the number of inserted rows, which is recorded
			// in the success log.
			int count = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("FISP基金对价派息分红派息业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("FISP基金对价派息分红派息业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("FISP基金对价派息分红派息业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The failure is written to the detail log before LogedException is thrown, so callers
			// get a cause that is already logged.
			throw new LogedException("执行FISP基金对价派息分红派息业务时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * @Description 将FISP基金对价派息红利投资数据插入目标表.
	 *
	 * @return 固定返回null
	 * @throws Exception
	 */
	public String doBusinessForFispHltz() throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			buf.setLength(0);

			// insert目的建表sql
			buf.append(sqlbuilder.buildInsSql());
			
			//构造查询结果集字段的 setFieldToMaps方法
			sqlbuilder.setFieldToMaps(hmReplace, "FISP_DJPXHLTZ");

			buf.append("SELECT ");

			// 查询字段build
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");
			buf.append(" SELECT ");

			buf.append(" A.C_PORT_CODE,A.C_SEC_CODE,A.C_DT_TYPE,A.C_TD_CHAN_CODE,").append(
					"NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");//C_DV_INVEST_CLS 投资类别
			buf.append(" A.C_DTA_CODE,A.C_DV_ISSUE_MODE,A.C_SH_ACC_CODE,A.D_TRADE, ");

			buf.append(" A.N_TD_MONEY,A.N_TD_PRICE,A.D_SETT,A.D_SETT_FACT, ");

			buf.append(" A.C_SEC_VAR_CODE,A.C_DC_CODE,A.C_MKT_CODE,A.C_CFG_CODE AS C_CFG, ");

			buf.append(" A.D_DATE,A.C_AUX_SIGN,A.C_DV_PLAT,A.C_TD_NO,A.C_DA_CODE,A.C_APP_NO, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,  ");


			//递归层
			buf.append(" CASE WHEN A.C_DT_TYPE = 'DJPX_HLTZ' THEN '[root]' ELSE ' ' END AS C_IDEN_SUB ");
			buf.append(" FROM ");
			buf.append(sqlbuilder_trade.getTabName()).append(" A ");
			// This is the same grouped key join as the dividend-payout query, restricted to
			// DJPX_HLTZ rows.
			buf.append(" JOIN (SELECT B.C_PORT_CODE,B.C_SEC_CODE,B.D_TRADE,B.C_DT_TYPE,B.C_DA_CODE,B.C_APP_NO ");
			buf.append(" FROM ");
			buf.append(sqlbuilder_trade.getTabName()).append(" B ");
			buf.append(" WHERE B.C_DT_TYPE").append(" = 'DJPX_HLTZ' GROUP BY  ");
			buf.append(" B.C_PORT_CODE,B.C_SEC_CODE,B.D_TRADE,B.C_DT_TYPE,B.C_DA_CODE,B.C_APP_NO) C ");
			buf.append(" ON A.C_PORT_CODE = C.C_PORT_CODE ");
			buf.append(" AND A.C_SEC_CODE = C.C_SEC_CODE ");
			buf.append(" AND A.D_TRADE = C.D_TRADE ");
			buf.append(" AND A.C_DT_TYPE = C.C_DT_TYPE ");
			buf.append(" AND A.C_DA_CODE = C.C_DA_CODE ");
			buf.append(" AND A.C_APP_NO = C.C_APP_NO ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A","SETTCA"));//调用自定义拼sql方法
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A","SETTINVEST"));//调用自定义拼sql方法
			buf.append(" WHERE A.C_DT_TYPE ").append("= ? ");//业务相关可替换参数
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");

			//外查询
			buf.append(" ) ");


			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			// The builder's placeholders are bound before the type and trade-date parameters,
			// matching their order in the SQL.
			index = sqlbuilder.setStatement(pst, index);
			
			//构造查询业务参数时where中的参数值
			pst.setString(index++, "DJPX_HLTZ");
			pst.setDate(index++, DbFun.sqlDate(date));//交易日期
			

			int count = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("FISP基金对价派息红利投资业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("FISP基金对价派息红利投资业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("FISP基金对价派息红利投资业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行FISP基金对价派息红利投资业务时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * Inserts over-the-counter fund DJPX trades of the portfolios in R_D_CLR_PARAM into the target
	 * table. No trade-date filter is applied here.
	 */
	public String doDjpxProcess() throws Exception {

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "DJPX");

			String whereSql = " WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_TD_TYPE = ? AND C_DT_TYPE = ? ";

			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");

			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( ");
			// The exposed alias is C_INVEST_CLS, not C_DV_INVEST_CLS, so the DJPX field mapping
			// reads the overridden class under that name.
			buf.append(" SELECT TRADE.*, NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ) TRADE ");
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(whereSql);
			buf.append(" ) ");

			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// The same literal is bound to both C_TD_TYPE and C_DT_TYPE in whereSql.
			pst.setString(index++, "DJPX");
			pst.setString(index++, "DJPX");

			int rowCount = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("场外基金申赎_对价派息").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("场外基金申赎_对价派息");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("场外基金申赎_对价派息").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行场外基金申赎_对价派息时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 查找临时表中结算金额不为0的分红转投数据
	 * @param conn
	 * @param pojoList
	 * @param jsjeMap
	 * @param tjList
	 * @throws SQLException
	 */
	public void getJsJeMap(Connection conn,List<Djpx> pojoList, HashMap<String, Double> jsjeMap, List<Djpx> tjList) throws SQLException {
		PreparedStatement pst = null;
		ResultSet rs = null;
		StringBuffer buf = new StringBuffer();
		String keyName = "";
		try {
			buf.setLength(0);
			buf.append(" SELECT  * FROM  R_D_OS_TRADE A  ");
			// Only COTC-market DJPX_HLTZ rows with a nonzero settlement amount count.
			buf.append(" WHERE A.C_MKT_CODE = 'COTC'  AND A.C_DT_TYPE = 'DJPX_HLTZ' and A.N_SETT_MONEY_S <> 0");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			rs = pst.executeQuery();
			while (rs.next()) {
				// The key is "portfolio,security". If two rows share a key, the later row's amount
				// replaces the earlier one. For example, rows P1/S1 = 10.0 and then P1/S1 = 5.0
				// leave 5.0 under "P1,S1".
				keyName = rs.getString("C_PORT_CODE") + "," + rs.getString("C_SEC_CODE");
				jsjeMap.put(keyName, rs.getDouble("N_SETT_MONEY_S"));
			}
			// When no nonzero rows exist, every entry of pojoList goes to tjList unchanged.
			if(jsjeMap != null && !jsjeMap.isEmpty()) {
				for(int i = 0 ; i < pojoList.size() ; i++) {
					keyName = pojoList.get(i).getC_PORT_CODE() + "," + pojoList.get(i).getC_SEC_CODE();
					// Entries already in jsjeMap carry a nonzero settlement amount and are left
					// out of tjList.
					if(!jsjeMap.containsKey(keyName)) {
						tjList.add(pojoList.get(i));
					}
				}
			} else {
				tjList.addAll(pojoList);
			}
		} catch (Exception e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("生成开放式基金业务清算接口查找临时表中结算金额不为0的分红转投数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("查找临时表中结算金额不为0的分红转投数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("开放式基金业务清算接口查找临时表中结算金额不为0的分红转投数据执行错误", e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			if(buf != null) {
				StringUtil.clearStringBuffer(buf);
			}
		}
	}

	/**
	 * Sets D_FINAL on T_D_MP_SEC_EQU rows to the settlement date of DJPX_FHPX trades. The matching
	 * row is the checked record with the latest ex-date on or before the business date for each
	 * security.
	 */
	public String doUpdateGgtBusiness() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		String sql = "";
		ResultSet rs = null;
		try {
			buf = new StringBuffer();
			buf.append("UPDATE T_D_MP_SEC_EQU T SET T.D_FINAL = ( ");
			// RANK orders each security's records by D_EXR, newest first. Rank 1 is the latest
			// ex-date not after the business date. Records sharing that date all get rank 1.
			buf.append(" SELECT D_SETT FROM (SELECT RANK() OVER(PARTITION BY A.C_SEC_CODE ORDER BY A.D_EXR DESC) rn,");
			buf.append(" A.C_IDEN,B.D_SETT FROM T_D_MP_SEC_EQU A, (SELECT DISTINCT C_SEC_CODE ,C_DT_TYPE,D_SETT ");
			buf.append(" FROM R_D_OS_TRADE WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_DT_TYPE = 'DJPX_FHPX') B WHERE A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DS_CODE = B.C_DT_TYPE AND A.N_CHECK_STATE = 1 AND A.D_EXR <= ?) C ");
			// The EXISTS repeats the SET subquery, so only rows it matches are updated. Without
			// it, unmatched rows would have D_FINAL set to NULL.
			buf.append(" WHERE rn = 1 AND T.C_IDEN = C.C_IDEN) WHERE EXISTS (SELECT D_SETT FROM (SELECT RANK() OVER(PARTITION BY A.C_SEC_CODE ORDER BY A.D_EXR DESC) rn,");
			buf.append(" A.C_IDEN,B.D_SETT FROM T_D_MP_SEC_EQU A, (SELECT DISTINCT C_SEC_CODE ,C_DT_TYPE,D_SETT FROM R_D_OS_TRADE ");
			buf.append("WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DT_TYPE = 'DJPX_FHPX') B ");
			buf.append("WHERE A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DS_CODE = B.C_DT_TYPE AND A.N_CHECK_STATE = 1 AND A.D_EXR <= ?) C WHERE rn = 1 AND T.C_IDEN = C.C_IDEN)");
			pst = conn.prepareStatement(buf.toString());
			// Two placeholders are bound, one for each copy of the subquery. Both take the
			// business date.
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setDate(2, DbFun.sqlDate(date));

			int count = pst.executeUpdate();
			runLog.appendFormartMes("更新对价派息信息", count);
			// The statement is closed here and again in finally. The later close runs on an
			// already-closed statement.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw ex;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			if(buf != null) {
				StringUtil.clearStringBuffer(buf);
			}
		}
		return null;
	}
}
