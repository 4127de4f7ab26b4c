package com.brabelor.uco.clear.framework.clr.business.tradese;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssD;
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
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

public class TradeSe extends BaseClrProcess {

	private SqlBuilder	sqlbuilder	       = null;
	

	private SqlAssistant sqlAssist = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

    
	/**
	 *查询债转股数据
	 */
	public String	ZQZH_ZZG()	   throws Exception {
	    
		StringBuffer buf  = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace        = new HashMap<String, String> ();
        try{
    		// The two WHERE clauses are identical text. They differ only through the bound type
    		// parameter: the first selects the bond-out rows, the second the stock-in rows.
    		String whereSql_1 = "WHERE C_MKT_CODE = ? AND C_DT_TYPE = ?  AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ";
		    String whereSql_2 = "WHERE C_MKT_CODE = ? AND C_DT_TYPE = ?  AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ";
		    
			sqlbuilder.setFieldToMaps(hmReplace, "ZQZH");
			buf.append(sqlbuilder.buildInsSql());
			buf.append("SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A.*,A.C_DT_TYPE AS C_DT_CODE,");
			buf.append(" GETDAY_SEC(A.C_SEC_CODE, A.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, "); // 交收日期
			buf.append(" B.N_TD_MONEY AS N_SETT_MONEY_DUE, ");        // 交收金额
			buf.append(" B.N_TD_AMOUNT AS N_TD_AMOUNT_I, ");          // 股票转入数量
			// The stock-in money is written as 0 here. updateGpZrjeByMarket later selects rows by
			// n_td_amount_i = n_td_money_i when it recomputes this value.
			buf.append(" 0 AS N_TD_MONEY_I, ");                       // 股票转入金额
			buf.append(" B.C_SEC_CODE AS C_SEC_CODE_I, ");            // 证券代码(转入)
			buf.append(" B.C_DT_TYPE AS C_DT_TYPE_I, ");              // 业务品种(转入)
			buf.append(" B.C_DTA_CODE AS C_DTA_CODE_I, ");
			buf.append(" B.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE_I, ");  // 发行方式(转入)
			buf.append(" B.C_TD_CHAN_CODE AS C_TD_CHAN_CODE_I, ");    // 交易渠道(转入)
			// NVL lets a configured investment class from the settlement join take priority over
			// the class on the trade row.
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS_P, ");   // 投资品种类型(转出)
			buf.append(" NVL(SETTINVEST2.C_DV_INVEST_CLS, B.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS_I, ");  // 投资品种类型(转入)
			buf.append(" B.C_SH_ACC_CODE AS C_SH_ACC_CODE_I, ");
			buf.append(" B.C_DC_CODE AS C_DC_CODE_I, ");
			buf.append(" B.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
            buf.append(" B.C_MKT_CODE AS C_MKT_CODE_I, ");
            // When no settlement cash-account row matches, a single space is stored instead of
            // NULL.
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE " );
            buf.append(" FROM (");
            buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql_1));
			buf.append(" ) A ");
            buf.append(" JOIN ( ");
            buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql_2));
            buf.append(" ) B ");
            // This is an inner join, so a bond-out row with no stock-in row on the same portfolio,
            // trade date, shareholder account, application number and channel produces no output
            // row.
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
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("B", "SETTINVEST2"));
			buf.append(" ) ");
			pst = this.conn.prepareStatement(buf.toString());
			int index = 1;
			// Parameter order must follow the SQL text: the builder's own parameters come first,
			// then the two WHERE pairs in the order the A and B subqueries appear (market plus the
			// ZQZH_ZZGZC type for A, market plus the ZQZH_ZZGZR type for B).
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
			// An exception that has already been logged is rethrown as it is, so the error table
			// log is written only once per failure.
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
        // Always returns null. Callers get their result only through the inserted rows and the
        // execute log.
        return null;
	}
    /**
     * 债转股业务处理
     */
    public void doZzgBusinessPorcess() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        PreparedStatement pst1 = null;
        String sql = "";
        SqlAssistant sqlAssist_tradeIvt = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
        	sqlAssist_tradeIvt = new SqlAssistant();
            // The field map key "ZZG" must match a configuration known to sqlbuilder, because
            // buildInsSql and buildFieldAsSql both depend on the map filled here.
            sqlbuilder.setFieldToMaps(hmReplace, "ZZG");
            buf.append(this.sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM (");

            buf.append("SELECT NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,");
            buf.append("GETDAY_MKT(TRADE.C_MKT_CODE,TRADE.D_TRADE, ");
            // When no settlement-days row matches, one working day is used. For example, a trade
            // dated on a Friday would settle on the next working day.
            buf.append("nvl(SETTDAY.N_SETT_DAYS,1),'W') as D_SETT_DUE,");
            buf.append(
                " GETDAY_MKT(TRADE.C_MKT_CODE,TRADE.D_TRADE, ");
            // The actual settlement date uses the same expression as the due date, so both dates
            // are always equal here.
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
            buf.append(
                "  A.D_SETT,A.N_TD_AMOUNT     AS ZQZCSL,B.N_TD_AMOUNT     AS GPZRSL, nvl(C.N_TD_MONEY, A.N_TD_MONEY)    AS BCK,");
            buf.append(" A.C_MKT_CODE,0 AS gpzrje  ");
            buf.append(
                " FROM (SELECT C_PORT_CODE,C_CFG_CODE,D_TRADE,C_SH_ACC_CODE,C_MKT_CODE,C_DT_TYPE,C_TD_TYPE,C_TD_CHAN_CODE,");
            buf.append(
                " C_SEC_CODE, C_SEC_CODE_OLD,C_SEC_VAR_CODE,C_DC_CODE,C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS,");
            buf.append(
                " D_SETT,SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,SUM(N_TD_MONEY) AS N_TD_MONEY FROM R_D_OS_TRADE");
            // Rows are split by security variety prefix: ZQ% gives the bond-out side A, GP% the
            // stock-in side B, and the exact value BCK the C side. All three are limited to the
            // ZQZH_ZZG type.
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
            buf.append(
                " ON A.C_PORT_CODE = B.C_PORT_CODE AND A.D_TRADE = B.D_TRADE AND A.C_SH_ACC_CODE = B.C_SH_ACC_CODE");
            // A and B are paired by the old security code, which both legs share. If several stock
            // rows share one key, the output is multiplied.
            buf.append(" AND A.C_SEC_CODE_OLD = B.C_SEC_CODE_OLD ");
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTIN"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("B", "SETTINVEST"));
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
            // The C join uses the same key as the A–B join, so at most one BCK group per key is
            // assumed. Duplicates would duplicate the output rows.
            buf.append(" AND A.C_SEC_CODE_OLD = C.C_SEC_CODE_OLD ) TRADE");
            // The settlement-days and cash-account joins here come from a fresh SqlAssistant, not
            // the sqlAssist field, and they are applied to the TRADE alias.
            buf.append(
                sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
            buf.append(
                sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            buf.append(" WHERE TRADE.C_TD_TYPE = 'ZQZH'");
            buf.append(" AND TRADE.C_DT_TYPE = 'ZQZH_ZZG'");
            buf.append(
                " AND TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // Parameters are bound in this order: the builder's own, then cfgCode, then the trade
            // date.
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
            // pst1 is never assigned in this method. It is passed only so that both statements are
            // closed together.
            DbFun.closeStatementFinal(pst,pst1);
            StringUtil.clearStringBuffer(buf);
        }
    }
    
    	/**
	 * 根据沪市的收盘价更新股票转入金额 = 收盘价 *股票转入数量
	 */
	private void updateGpZrjeByMarket() throws Exception{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		ResultSet rs = null;
		
		double market = 0; // 沪市收盘
		double gpzrje = 0; // 股票转入金额
		
		Map<String, Double> gpjeMap = new HashMap<String, Double>(); // c_iden -> 股票转入金额，用于批量更新
		
		try{
			// 1、查询T_D_AC_TRADE_SE表中沪市债转股的股票转入数据
			buf.append(" SELECT c_iden,c_sec_code_i,n_td_amount_i FROM T_D_AC_TRADE_SE T");
			buf.append(" WHERE t.c_td_type = 'ZQZH' AND t.c_dv_type_sub = 'ZQZH_ZZG' ");
			// The condition n_td_amount_i = n_td_money_i picks rows whose money has not been
			// recomputed yet; those inserted with money 0 only match when the amount is also 0.
			// Only Shanghai (XSHG) rows with data flag 'Z' for the current date are included.
			buf.append(" AND t.c_mkt_code = 'XSHG' AND t.n_td_amount_i = t.n_td_money_i");
			buf.append(" AND T.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  AND T.D_TRADE = ? ");
			buf.append(" AND T.C_DATA_IDF = 'Z' ");
			pst = this.conn.prepareStatement(buf.toString());
			int index = 1;
			pst.setDate(index ++,DbFun.sqlDate(this.date));
			rs = pst.executeQuery();
			while(rs.next()){
				// 2、根据 c_sec_code_i(转入证券代码)取得收盘价
				market = this.getLastMarket(rs.getString("c_sec_code_i"));
				// 3、收盘价*n_td_amount_i(转入 股票的数量) = 股票转入金额
				gpzrje = YssD.mul(market,rs.getDouble("n_td_amount_i"));
				// Keys are c_iden. If the same c_iden appears twice, the later value replaces the
				// earlier one.
				gpjeMap.put(rs.getString("C_IDEN"), gpzrje);
			}
			
			// The buffer is emptied so the UPDATE text is built from scratch and is not appended
			// to the SELECT text.
			buf.setLength(0);
			
			// If no row matches, the method returns early, so no update statement is prepared or
			// executed.
			if(gpjeMap.size() <= 0)
			{
				return;
			}
			
			// 4、更新T_D_AC_TRADE_SE表中 c_iden 股票的转入金额 n_td_money_i = 收盘价*n_td_amount_i(转入 股票的数量)
			buf.append(" update T_D_AC_TRADE_SE set n_td_money_i = ? where c_iden = ? ");
			pst1 = this.conn.prepareStatement(buf.toString());
			for(String key : gpjeMap.keySet())
			{
				// The parameter indexes are fixed: the money is parameter 1 and c_iden is
				// parameter 2, matching the UPDATE text.
				pst1.setDouble(1, gpjeMap.get(key));
				pst1.setString(2, key);
				pst1.addBatch();
			}
			
			// 5、执行批量更新操作
			pst1.executeBatch();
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
}
