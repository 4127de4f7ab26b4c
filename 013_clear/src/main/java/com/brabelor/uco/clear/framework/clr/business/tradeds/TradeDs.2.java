package com.brabelor.uco.clear.framework.clr.business.tradeds;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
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
import java.util.Date;
import java.util.HashMap;

public class TradeDs extends BaseClrProcess {
    private SqlBuilder sqlbuilder = null;
    private SqlBuilder sqlbuilder_trade = null;
    private SqlAssistant sqlAssist = null;
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

    /**
     * Always returns null. Failures in the builder path are logged as E006 and rethrown as
     * LogedException.
     */
    public String Pz() throws Exception {//配债业务处理入口
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String,String> hmReplace = new HashMap<String,String>();
        String sql = "";
        // Only INFI_ZX_HQ_SH takes the hand-written insert from T_D_OD_AC_TRADE_DS. Every other
        // config goes through the generic builder.
        if(! cfgCode.equals("INFI_ZX_HQ_SH")){
            try {
                sqlbuilder.setFieldToMaps(hmReplace, "PZ");
                String whereSql = "WHERE C_TD_TYPE IN (" + inBusinessKey + ") ";
                buf.append(sqlbuilder.buildInsSql());
                buf.append(" SELECT ");
                buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
                buf.append(" FROM ( SELECT A1.*, ");
                buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_TRADE, ");
                buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_F, ");
                buf.append(" CASE WHEN INDEXSTOCK.C_DTA_CODE = 'ZS' OR PORTRELA.C_DTA_CODE = 'ZS' THEN 'ZS' ELSE A1.C_DTA_CODE END AS C_DTA_CODE_T, ");
                buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
                buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
                buf.append(" FROM ( ");
                buf.append(sqlAssist_trade.buildTradeGroupBySql(whereSql));
                buf.append(" ) A1 ");
                buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
                buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
                buf.append(sqlAssist.buildLeftJoinIndexStockSql("A1", "INDEXSTOCK"));
                buf.append(sqlAssist.buildLeftJoinPortRelaSql("A1", "PORTRELA"));
                buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
                buf.append(" ) ");
                pst = conn.prepareStatement(buf.toString());
                int index = 0;
                // The return value is not used here, because no placeholder is bound after the
                // builder's own.
                sqlbuilder.setStatement(pst, index);
                int rowCount = pst.executeUpdate();
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("配债业务").toString());
                getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            } catch (Exception ex){
                logger.log("配债业务处理时失败!", ex);
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("配债业务");
                loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("配债业务").toString());
                loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder, ClearActivator.class, ex);
                getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new LogedException("配债业务时失败",ex);
            } finally{
                DbFun.closeStatementFinal(pst);
                StringUtil.clearStringBuffer(buf);
            }
        }else{
        	int index = 1;
            buf.append("insert into T_D_AC_TRADE_DS (C_IDEN,C_TD_TYPE,C_PORT_CODE,C_DT_CODE,C_DV_PLAT,C_SEC_CODE,C_SEC_VAR_CODE,");
            buf.append("C_DC_CODE,C_MKT_CODE,C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_INVEST_CLS,C_SEC_CODE_I,C_SEC_VAR_CODE_I,C_DC_CODE_I,");
            buf.append("C_MKT_CODE_I,C_DTA_CODE_I,C_DV_ISSUE_MODE_I,C_DV_INVEST_CLS_I,D_TRADE,N_TD_AMOUNT,N_TD_MONEY,N_SETT_MONEY_DUE,D_SETT_DUE,");
            buf.append("C_CA_CODE_SETT_DUE,D_SETT_FACT,C_TD_NO,N_CHECK_STATE,D_DATE,C_TD_CHAN_CODE,C_SH_ACC_CODE,c_update_by, c_update_time,c_check_by,c_check_time,C_CFG_CODE )");
            // Rows are inserted already checked (N_CHECK_STATE 1), with the fixed type ZQSP and
            // platform PLAT_BID. Settlement money takes the same value as trade money.
            buf.append("select sequ_d_ac_trade_ds.nextval,'ZQSP',a.C_PORT_CODE,a.C_DT_CODE, 'PLAT_BID',SEC.C_SEC_CODE,a.C_SEC_VAR_CODE,");
            buf.append("a.C_DC_CODE,a.C_MKT_CODE,a.C_DTA_CODE,a.C_DV_ISSUE_MODE,a.C_DV_INVEST_CLS,SEC_I.C_SEC_CODE,a.C_SEC_VAR_CODE_I,a.C_DC_CODE_I,a.C_MKT_CODE_I,a.C_DTA_CODE_I,a.C_DV_ISSUE_MODE_I,");
            buf.append("a.C_DV_INVEST_CLS_I,a.D_TRADE,a.N_TD_AMOUNT,a.N_TD_MONEY,a.N_TD_MONEY,a.D_SETT_DUE,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,a.D_SETT_DUE,a.C_TD_NO,1,a.D_BUSI_DATE,' ',' ',?,?,?,?,?");
            buf.append(" from T_D_OD_AC_TRADE_DS A");
            // The inner joins drop any row whose security or target security has no checked base
            // record listed on the business date. Such rows are not inserted at all.
            buf.append(" JOIN (SELECT C_SEC_CODE,C_SEC_MKT_CODE, C_MKT_CODE,C_SEC_VAR_CODE FROM T_P_SV_SEC_BASE ");
            // The five bound values after the update and check columns come first, then this
            // listing-date parameter, then the one for SEC_I, and last D_BUSI_DATE. The setter
            // calls below must keep exactly that order.
            buf.append(" WHERE N_CHECK_STATE = 1 AND ? between D_TO_LIST and D_OFF_LIST) SEC  ");
            buf.append(" ON A.C_SEC_CODE = SEC.C_SEC_MKT_CODE AND A.C_MKT_CODE = SEC.C_MKT_CODE ");
            buf.append(" JOIN (SELECT C_SEC_CODE,C_SEC_MKT_CODE, C_MKT_CODE,C_SEC_VAR_CODE FROM T_P_SV_SEC_BASE ");
            buf.append(" WHERE N_CHECK_STATE = 1 AND ? between D_TO_LIST and D_OFF_LIST) SEC_I  ");
            buf.append(" ON A.C_SEC_CODE_I = SEC_I.C_SEC_MKT_CODE AND A.C_MKT_CODE_I = SEC_I.C_MKT_CODE ");
            buf.append(" LEFT JOIN ( ");
            buf.append(" SELECT C_PORT_CODE,C_MKT_CODE,C_CA_CODE,C_SEC_VAR_CODE, ");
            buf.append(" C_DT_CODE,C_TD_CHAN_CODE,C_DTA_CODE,C_DC_CODE FROM R_P_CO_TD_SETT_CA) SETTCA ");
            buf.append(" ON A.C_PORT_CODE = SETTCA.C_PORT_CODE AND A.C_MKT_CODE = SETTCA.C_MKT_CODE ");
            buf.append(" AND A.C_dt_code = SETTCA.C_DT_CODE AND A.C_SEC_VAR_CODE = SETTCA.C_SEC_VAR_CODE ");
            buf.append(" AND A.C_DC_CODE = SETTCA.C_DC_CODE AND A.C_DTA_CODE = SETTCA.C_DTA_CODE ");
            buf.append("  where A.D_BUSI_DATE = ? ");
            buf.append("  and a.C_PORT_CODE  IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  ");
            buf.append(" and a.c_dt_code in ('ZQSP_PZ') ");
            sql = buf.toString();
            pst = conn.prepareStatement(sql);
	        // Placeholders 1 to 5 fill c_update_by, c_update_time, c_check_by, c_check_time and
	        // C_CFG_CODE. Placeholders 6 to 8 all take the business date.
	        pst.setString(index++, AppContext.getInstance().getUserCode());
	        pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	        pst.setString(index++, AppContext.getInstance().getUserCode());
	        pst.setString(index++, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	        pst.setString(index++, cfgCode);
	        pst.setDate(index++, DbFun.sqlDate(date));
	        pst.setDate(index++, DbFun.sqlDate(date));
	        pst.setDate(index++, DbFun.sqlDate(date));
	        int rowCount = pst.executeUpdate();
	        LogInfoBuilder loginBuilder = new LogInfoBuilder();
	        loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("配债业务").toString());
	        getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        }
        return null;
    }
    
    /**
     * 根据参数化中交易市场查询下一个工作日
     * @return 下一个工作日
     * @throws Exception
     */
    private Date getNextWorkDayOnMkt() throws Exception {
        StringBuffer buf = new StringBuffer();
    	PreparedStatement pst = null;
        Date cqrq = null;
        ResultSet rs = null;
        try {
        	// This config looks up the next working day with GETDAY_HDAY under the fixed code
        	// 'CN'. All others use the market in mkt with GETDAY_MKT.
        	if("INFI_JY_ZRTXHYXX".equals(cfgCode)) {
        		buf.append(" SELECT GETDAY_HDAY(?,to_date(?,'yyyy-MM-dd'),1,'W') as CQRQ FROM DUAL ");
        		pst = conn.prepareStatement(buf.toString());
                pst.setString(1, "CN");
                // The date is passed as a yyyy-MM-dd string, so the format here must match the
                // to_date mask in the SQL.
                pst.setString(2, YssFun.formatDate(date, "yyyy-MM-dd"));
        	} else {
        		buf.append(" SELECT GETDAY_MKT(?,to_date(?,'yyyy-MM-dd'),1,'W') as CQRQ FROM DUAL ");
                pst = conn.prepareStatement(buf.toString());
                pst.setString(1, mkt);
                pst.setString(2, YssFun.formatDate(date, "yyyy-MM-dd"));
        	}
            rs = pst.executeQuery();
            if (rs.next()) {
                cqrq  = rs.getDate("CQRQ");
            }
        } catch  (Exception ex) {
            throw ex;
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
        }
        return cqrq;
    }
     /**
     * 送配股业务数据提取
     */
    public String Pg() throws Exception{

        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmRepFields = new HashMap<String,String>();
        HashMap<String, String> hmReplaceInvestCls = new HashMap<String,String>();
        try {
        	// Allotment information is refreshed before the extraction so the insert reads the
        	// current values.
        	updatePgxx();//更新配股信息
            sqlbuilder.setFieldToMaps(hmRepFields, "PG");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmRepFields,""));
            buf.append(" FROM (SELECT ");
            // These two configs list the trade columns explicitly so the issue mode can fall back
            // to the latest ZQTZ_CB stock record. The others take the builder's column list and
            // the trade's own issue mode.
            if("INFI_QY_ZQBD_SH".equals(cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode)){
                buf.append(" A.ID_D_OS_TRADE,A.C_PORT_CODE,A.C_CFG_CODE, A.D_DATE, A.D_TRADE, A.C_DT_TYPE, ");
                buf.append("A.C_SH_ACC_CODE, A.C_SEC_MKT_CODE,A.C_SEC_CODE, A.C_DC_CODE, A.C_SEC_CODE_OLD, A.C_MKT_CODE,");
                buf.append(" A.C_TD_TYPE, A.C_TD_CHAN_CODE, A.N_TD_AMOUNT, A.N_TD_PRICE, A.N_TD_MONEY, A.C_APP_NO, A.C_SEC_VAR_CODE,");
                buf.append(" A.C_DTA_CODE, A.C_DV_ISSUE_MODE, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, A.C_AUX_SIGN,A.D_SETT, A.N_SETT_MONEY_T, A.C_DC_CODE_SETT,");
                buf.append(" A.N_SETT_MONEY_S, A.N_RATE, A.c_td_no, A.n_jyfy, A.n_yj, A.n_lx, A.c_path,A.c_dv_qut_mod, A.c_dv_plat, A.c_da_code,");
                buf.append("A.c_dv_type_sub, A.d_sett_fact, A.id_d_ac_td_ivt, A.c_busi_type, A.n_yhs,A.n_ghf,A.n_jsof,A.n_jsuf,A.n_fxj,A.n_zgf,");
                buf.append("A.n_qtf,A.n_dc_rate,A.n_jyj,A.c_open_acc_no, A.c_open_acc_name, A.c_open_addr,A.c_pay_number, A.c_pay_usage, A.c_desc,");
                buf.append(" A.c_files, A.n_income, A.n_sbcb, A.n_sbgzzz, A.c_data_state,");
                buf.append("  NVL(trim(A.C_DV_ISSUE_MODE_I),STOCK.C_DV_ISSUE_MODE) AS DV_ISSUE_MODE ");
            }else{
                sqlbuilder_trade.setFieldToMaps(hmReplaceInvestCls,"RELA_INVEST_CLS");
                buf.append(sqlbuilder_trade.buildTableField("A",hmReplaceInvestCls));
                buf.append(" ,A.C_DV_ISSUE_MODE AS  DV_ISSUE_MODE ");
            }
            buf.append(" ,NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" B.D_EXR, ");
            buf.append(" B.C_DS_CODE, ");
            buf.append(" B.C_SEC_CODE_TAG AS C_SEC_CODE_I,A.C_DV_ISSUE_MODE_I, ");
            // For INFI_QY_ZQBD_SH the target money is the placing price times the absolute amount,
            // rounded to 2 places. For example, price 4.5 and amount -1000 give 4500.00. A missing
            // price counts as 1, which gives 1000.00.
            buf.append(" CASE WHEN A.C_CFG_CODE='INFI_QY_ZQBD_SH' THEN  ROUND(NVL(B.N_PRICE_PLAC, 1) * ABS(A.N_TD_AMOUNT),2) ELSE N_TD_MONEY END N_TD_MONEY_I,  ");
            buf.append(" GETDAY_MKT(A.C_MKT_CODE,B.D_FINAL,  ");
            // With no configured settlement days, one working day after B.D_FINAL is used.
            buf.append(" nvl(SETTDAY.n_sett_days,1), 'W') AS D_SETT_I,  ");
            // For INFI_QY_ZQBD_SH the due settlement date is the final date itself. For
            // INFI_JY_GH_SH it is counted from the final date, defaulting to 2 days. Other configs
            // count from the trade date, defaulting to 1 day.
            if("INFI_QY_ZQBD_SH".equals(cfgCode)){
                buf.append(" B.D_FINAL");
            } else if("INFI_JY_GH_SH".equals(cfgCode)){
                buf.append(" CASE WHEN SETTDAY.n_sett_days is not NULL THEN GETDAY_SEC(A.C_SEC_CODE, B.D_FINAL,SETTDAY.n_sett_days,'W')");
                buf.append(" ELSE GETDAY_SEC(A.C_SEC_CODE, B.D_FINAL,2,'W') END");
            }else if("INFI_JY_GH_SH".equals(this.cfgCode)) {
	        	buf.append(" GETDAY_SEC(A.C_SEC_CODE, B.D_FINAL, nvl(SETTDAY.n_sett_days,1), 'W') ");
	        }else{
	            buf.append(" GETDAY_SEC(A.C_SEC_CODE, A.D_TRADE, nvl(SETTDAY.n_sett_days,1), 'W') ");
	        }
            buf.append(" AS D_SETT_DUE, ");
            buf.append(" C.C_MKT_CODE AS C_MKT_CODE_I, ");
            buf.append(" C.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
            buf.append(" C.C_DC_CODE AS C_DC_CODE_I ");
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS_I ");
            buf.append(" FROM ");
            buf.append(sqlbuilder_trade.getTabName()).append(" A ");
            if("INFI_QY_ZQBD_SH".equals(this.cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode)){
                buf.append(" LEFT JOIN ");
                // Stock is taken strictly before the business date. The inner query gets the
                // latest date per issue mode, and the outer one collapses those to one row per
                // portfolio and security, keeping the smallest issue mode.
                buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK,C_PORT_CODE,C_SEC_CODE, min(C_DV_ISSUE_MODE) C_DV_ISSUE_MODE from ");
                buf.append(" (SELECT MAX(D_STOCK) AS D_STOCK , C_PORT_CODE , C_SEC_CODE ,C_DV_ISSUE_MODE ");
                buf.append(" FROM T_D_AI_STOCK ");
                buf.append(" WHERE C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND   C_DAI_CODE = 'ZQTZ_CB' ");
                buf.append(" and D_STOCK < ? GROUP BY  C_PORT_CODE ,C_SEC_CODE ,C_DV_ISSUE_MODE ");
                buf.append(" )group by C_PORT_CODE, C_SEC_CODE ");
                buf.append(" ) STOCK ");
                buf.append(" ON  A.C_PORT_CODE = STOCK.C_PORT_CODE ");
                buf.append(" AND A.C_SEC_CODE = STOCK.C_SEC_CODE ");
            }
            buf.append(" left JOIN (SELECT * ");
            buf.append(" FROM T_D_MP_SEC_EQU ");
            buf.append(" WHERE C_EQU_CLS = ? ");
            buf.append(" AND C_DS_CODE = ? ");
            buf.append(" AND N_CHECK_STATE = 1) B ");
            buf.append(" ON A.C_SEC_CODE = B.C_SEC_CODE ");
            // An equity record matches only if its registration date lies within 30 days either
            // side of the trade date, as computed by GETDAY_SEC in 'D' mode.
            buf.append(" AND B.D_REG >= ");
            buf.append("GETDAY_SEC(A.C_SEC_CODE, A.D_TRADE, -30, 'D') ");
            buf.append(" AND GETDAY_SEC(A.C_SEC_CODE, A.D_TRADE, 30, 'D') ");
            buf.append(" >= B.D_REG ");
            // Keeps only target securities that exist in the security base table.
            buf.append(sqlAssist.buildJoinSecSql("C","C.C_SEC_CODE = B.C_SEC_CODE_TAG"));//增加关联，过滤出C_SEC_CODE_I in T_P_SV_SEC_BASE里面的
            buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A","SETTINVEST"));
            if(!"INFI_JY_JYLS_HS".equals(this.cfgCode)) {
            	buf.append(" WHERE A.C_MKT_CODE = ? AND ");
            }else {
            	buf.append(" WHERE ");            	
            }
            buf.append(" A.C_DT_TYPE = ? ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND A.D_TRADE = ? ");
            // Skips trades already booked as checked ZQSP_PG for the same ex-rights date,
            // security, portfolio, issue mode and investment class, so a rerun does not duplicate
            // them. When no B row matched, B.D_EXR is null, the comparison never holds, and the
            // trade is inserted.
            buf.append(" AND NOT EXISTS(select '1' from T_D_AC_TRADE_DS DS ");
            buf.append(" WHERE DS.C_DT_CODE = 'ZQSP_PG' ");
            buf.append(" AND DS.N_CHECK_STATE = 1 ");
            buf.append(" AND B.D_EXR = DS.D_TRADE ");
            buf.append(" AND A.C_SEC_CODE = DS.C_SEC_CODE ");
            buf.append(" AND A.C_PORT_CODE = DS.C_PORT_CODE ");
            buf.append(" AND A.C_DV_ISSUE_MODE = DS.C_DV_ISSUE_MODE ");
            buf.append(" AND A.C_DV_INVEST_CLS = DS.C_DV_INVEST_CLS) ");
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            // Binding order must match the order the SQL text was built. The builder's
            // placeholders come first, then the optional STOCK date, then B's two filters. After
            // those come the optional market and then C_DT_TYPE and D_TRADE. A change in any
            // config condition above must be mirrored here.
            index = sqlbuilder.setStatement(pst,index);
            // This condition must stay identical to the one that adds the STOCK join. Otherwise
            // every later placeholder shifts by one.
            if("INFI_QY_ZQBD_SH".equals(this.cfgCode) || "INFI_QY_JGNEW_SZ".equals(cfgCode)){
                pst.setDate(index++,DbFun.sqlDate(this.date));
            }
            pst.setString(index++,"SP");
            pst.setString(index++,"ZQSP_PG");
            // INFI_JY_JYLS_HS has no market filter in the WHERE clause, so no market is bound for
            // it.
            if(!"INFI_JY_JYLS_HS".equals(this.cfgCode)) {
            	pst.setString(index++,mkt);
            }
            pst.setString(index++,"ZQSP_PG");
            pst.setDate(index++,DbFun.sqlDate(this.date));
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("配股业务").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);            
        }  catch (Exception ex){
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("配股业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("配股业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("证券送配业务执行失败!",ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
}
