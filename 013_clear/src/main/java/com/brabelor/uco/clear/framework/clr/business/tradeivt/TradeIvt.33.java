package com.brabelor.uco.clear.framework.clr.business.tradeivt;

import com.brabelor.dayf.act.consts.VocabularyConsts;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.param.settca.SettCaBuilderAdmin;
import java.sql.PreparedStatement;
import java.sql.Statement;

public class TradeIvt extends BaseClrProcess {

    public void doZqHbfxProcess() throws Exception {
        IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
        IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
        String pubParamValue = aoParaService.getPubParams("CO_ZQHB_INFO_JYS",date);
        boolean isZqhbFromJyssj = false;
        if (pubParamValue != null && "ZQHB_FROM_JYSSJ".equals(pubParamValue)) {
            isZqhbFromJyssj = true;
        }
        // Bond-flag updating is done only when the public parameter selects exchange data and the
        // config is one of the two settlement-detail codes.
        if (isZqhbFromJyssj && (cfgCode.equals(VocabularyConsts.INFI_JY_JSMX) || "INFI_JY_JSMX_FZMC".equals(cfgCode))) {
            updateZqSybj();
        }
        // The order matters: the holding split must be built before the trade rows are updated and
        // inserted from it.
        initStockMid("ZQJY_HBFX");
        updateZqhbTradeData();
        insertZqhbTradeData();
    }

    public void doZqdfPorcess() throws Exception {
        // Fills the intermediate holding table for the "ZQJY_DF" type before the update and insert
        // steps read it.
        initStockMid("ZQJY_DF");
        updateZqdfTradeData();
        insertZqdfTradeData();
        insertZqTqdfTradeData();
    }

    /**
     * 按业务类型准备库存中间表 R_D_AI_STOCK_MID
     */
    private void initStockMid(String cDtType) throws Exception {
        StringBuffer buf = null;
        PreparedStatement pst = null;
        Statement pst1 = null;
        PreparedStatement pst2 = null;
        int count = 0;
        try {
            // Summarises the trade rows for this business type first, because every query below
            // reads R_D_OS_TRADE filtered by cDtType.
            sumOsTradeByType(cDtType);
            //删除上一次的股票临时表的数据
            buf = new StringBuffer();
            pst1 = conn.createStatement();
            // The table is cleared first because every later step selects from it by C_FLAG.
            // Leftover rows from a previous business type would be counted twice.
            buf.append("DELETE R_D_AI_STOCK_MID");
            pst1.executeUpdate(buf.toString());
            buf.setLength(0);
            buf.append(" insert into R_D_AI_STOCK_MID (C_PORT_CODE,C_SEC_CODE, D_STOCK, C_FLAG) ");
            // The stock date is the day before the earliest registration date, or the day before
            // the trade date when there is no matching equity event. The detail insert below reads
            // holdings on this date.
            buf.append(" SELECT R.C_PORT_CODE,R.C_SEC_CODE,MIN(NVL(E.D_REG,R.D_TRADE))-1 D_STOCK, ");
            buf.append(" 'STOCK_DATE' FROM ");
            buf.append(" (SELECT R.C_SEC_CODE, R.C_PORT_CODE,R.D_TRADE,R.D_SETT,R.C_MKT_CODE FROM R_D_OS_TRADE R WHERE R.C_DT_TYPE = ? ) R LEFT JOIN ");
            buf.append(" (SELECT  E.D_REG , E.C_SEC_CODE,D_FINAL,E.D_EXR FROM T_D_MP_SEC_EQU E WHERE E.C_DS_CODE = 'DJPX_FHPX' AND E.N_CHECK_STATE = 1) E ");
            // An equity event matches when the trade date is its registration date or final date,
            // or when the next workday after the trade is the final date.
            buf.append(" ON E.C_SEC_CODE = R.C_SEC_CODE AND (R.D_TRADE = E.D_REG OR GETDAY_MKT(R.C_MKT_CODE, R.D_TRADE, 1, 'W') = E.D_FINAL OR R.D_TRADE = E.D_FINAL)");
            buf.append(" /*WHERE NVL(E.D_EXR,R.D_SETT) = ?*/ GROUP BY  R.C_PORT_CODE, R.C_SEC_CODE");
            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, cDtType);
            count = pst.executeUpdate();
            //插入库存证券明细
            buf.setLength(0);
            buf.append(" INSERT INTO R_D_AI_STOCK_MID (D_STOCK, C_PORT_CODE, C_SEC_CODE, C_DV_INVEST_CLS, C_DV_ISSUE_MODE,");
            buf.append("C_DTA_CODE, N_AMOUNT, N_TD_MONEY, N_SETT_MONEY_DUE, N_SETT_MONEY_FACT,");
            buf.append(" N_IS_MAX, C_FLAG,C_DT_TYPE,N_LX,N_PAWN_MONEY,N_SS_COUNT,N_WSS_COUNT)");

            buf.append(" SELECT ? D_STOCK,A.C_PORT_CODE,  A.C_SEC_CODE,  A.C_DV_INVEST_CLS,  A.C_DV_ISSUE_MODE,");
            buf.append("A.C_DTA_CODE,  A.N_AMOUNT, R.N_TD_MONEY N_TD_MONEY,R.N_SETT_MONEY_T N_SETT_MONEY_DUE,R.N_SETT_MONEY_S N_SETT_MONEY_FACT,");
            //每组中非SS优先、数量最多的一条记为最大（N_IS_MAX = 1）
            buf.append("  DECODE ((ROW_NUMBER() OVER(PARTITION BY A.C_PORT_CODE, A.C_SEC_CODE,CASE WHEN A.N_SS_COUNT >0 AND A.N_WSS_COUNT > 0 THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END  ORDER BY DECODE(A.C_DV_ISSUE_MODE,'SS',1,0) ,A.N_AMOUNT DESC) ),1,1,0) N_IS_MAX,'STOCK_DETAIL' C_FLAG,R.C_DT_TYPE,R.N_LX,nvl(R.N_PAWN_MONEY,0),A.N_SS_COUNT,A.N_WSS_COUNT FROM ");
            buf.append("   (SELECT  C_PORT_CODE, C_SEC_CODE, C_DV_INVEST_CLS, C_DV_ISSUE_MODE, C_DTA_CODE, SUM(N_AMOUNT) N_AMOUNT, max(N_SS_COUNT) N_SS_COUNT , max(N_WSS_COUNT) N_WSS_COUNT");
            buf.append("  FROM (SELECT STOCK.C_PORT_CODE,  STOCK.C_SEC_CODE,  STOCK.C_DV_INVEST_CLS,  STOCK.C_DV_ISSUE_MODE,  STOCK.C_DTA_CODE, STOCK.N_AMOUNT*B.N_FUND_WAY N_AMOUNT,STOCK_DATE.D_STOCK ");
            buf.append("    FROM T_D_AI_STOCK STOCK");
            buf.append("    JOIN T_S_DAI_ITEM B ON STOCK.C_DAI_CODE = B.C_DAI_CODE");
            buf.append("    JOIN (SELECT * FROM R_D_AI_STOCK_MID WHERE C_FLAG = 'STOCK_DATE') STOCK_DATE");
            buf.append("      ON STOCK.C_PORT_CODE = STOCK_DATE.C_PORT_CODE AND STOCK.D_STOCK = STOCK_DATE.D_STOCK AND STOCK.C_SEC_CODE = STOCK_DATE.C_SEC_CODE");
            //除权除息处理
            buf.append("    JOIN (SELECT  E.D_REG , E.C_SEC_CODE, E.D_FINAL, E.C_MKT_CODE FROM T_D_MP_SEC_EQU E WHERE E.C_DS_CODE = 'DJPX_FHPX' AND E.N_CHECK_STATE = 1) EQU ON STOCK.C_SEC_CODE = EQU.C_SEC_CODE ");
            buf.append("        AND (STOCK_DATE.D_STOCK+1 = EQU.D_REG OR GETDAY_MKT(EQU.C_MKT_CODE, STOCK_DATE.D_STOCK+1, 1, 'W') = EQU.D_FINAL OR STOCK_DATE.D_STOCK+1 = EQU.D_FINAL) ");
            //默认取择债券估值模块：ZQTZ_CB
            buf.append("   WHERE STOCK.C_DAI_CODE = 'ZQTZ_CB' AND STOCK.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // Rows whose year-month ends in "00" are left out of the holding snapshot, and only
            // holdings dated before the registration date are kept.
            buf.append("   AND  SUBSTR(STOCK.C_YEAR_MONTH, -2, 2) <> '00' AND STOCK.D_STOCK < EQU.D_REG");
            buf.append("  UNION ALL");
            buf.append("    SELECT VAL.C_PORT_CODE,  VAL.C_SEC_CODE,  VAL.C_DV_INVEST_CLS,  VAL.C_DV_ISSUE_MODE,  VAL.C_DTA_CODE, VAL.N_AMOUNT * VAL.N_WAY*B.N_FUND_WAY N_AMOUNT,STOCK_DATE.D_STOCK ");
            buf.append("    FROM T_D_AI_ACT_VAL VAL");
            buf.append("    JOIN T_S_DAI_ITEM B ON VAL.C_DAI_CODE = B.C_DAI_CODE");
            buf.append("    JOIN (SELECT * FROM R_D_AI_STOCK_MID WHERE C_FLAG = 'STOCK_DATE') STOCK_DATE");
            buf.append("      ON VAL.C_PORT_CODE = STOCK_DATE.C_PORT_CODE  AND VAL.C_SEC_CODE = STOCK_DATE.C_SEC_CODE");
            //除权除息处理
            buf.append("    JOIN (SELECT  E.D_REG , E.C_SEC_CODE, E.D_FINAL, E.C_MKT_CODE FROM T_D_MP_SEC_EQU E WHERE E.C_DS_CODE = 'DJPX_FHPX' AND E.N_CHECK_STATE = 1) EQU ON VAL.C_SEC_CODE = EQU.C_SEC_CODE ");
            buf.append("        AND (STOCK_DATE.D_STOCK+1 = EQU.D_REG OR GETDAY_MKT(EQU.C_MKT_CODE, STOCK_DATE.D_STOCK+1, 1, 'W') = EQU.D_FINAL OR STOCK_DATE.D_STOCK+1 = EQU.D_FINAL) ");
            //默认取择债券估值模块：ZQTZ_CB
            buf.append("   WHERE VAL.C_DAI_CODE = 'ZQTZ_CB' AND VAL.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND VAL.D_CHK_ACC > STOCK_DATE.D_STOCK AND VAL.D_CHK_ACC <=EQU.D_REG) STOCK");
            //目的是为了获得 N_SS_COUNT N_WSS_COUNT 字段
            buf.append(new StringBuilder(" join (select C_PORT_CODE C_PORT_CODE_R ,C_SEC_CODE C_SEC_CODE_R,sum(decode(C_DV_ISSUE_MODE,'SS',1,0)) N_SS_COUNT ,sum(decode(C_DV_ISSUE_MODE,'SS',0,1)) N_WSS_COUNT from R_D_OS_TRADE where C_DT_TYPE = '").append(cDtType).append("' GROUP BY C_PORT_CODE ,C_SEC_CODE) R ON STOCK.C_SEC_CODE = R.C_SEC_CODE_R AND STOCK.C_PORT_CODE = R.C_PORT_CODE_R ").toString());
            buf.append("  WHERE STOCK.C_SEC_CODE IN (SELECT C_SEC_CODE FROM R_D_OS_TRADE D WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D.D_TRADE = ?) ");
            buf.append("   GROUP BY  STOCK.C_PORT_CODE,  STOCK.C_SEC_CODE,  STOCK.C_DV_INVEST_CLS,  STOCK.C_DV_ISSUE_MODE,STOCK.C_DTA_CODE,STOCK.D_STOCK) A JOIN ");
            buf.append("   R_D_OS_TRADE R ON A.C_PORT_CODE = R.C_PORT_CODE AND A.C_SEC_CODE = R.C_SEC_CODE AND R.C_DT_TYPE = ?");
            // SS and non-SS rows are matched to trades of the same issue-mode prefix only when the
            // security has both kinds, or exactly one non-SS trade. Otherwise every trade matches
            // under the blank key.
            buf.append("  AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END =  ");
            buf.append("  CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(R.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");
            pst2 = conn.prepareStatement(buf.toString());
            pst2.setDate(1, DbFun.sqlDate(date));
            pst2.setDate(2, DbFun.sqlDate(date));
            pst2.setString(3, cDtType);
            count = pst2.executeUpdate();
            buf.setLength(0);
            //生成当日交易证券，未合并前的数据
            buf.append("INSERT INTO R_D_AI_STOCK_MID (D_STOCK, C_PORT_CODE, C_SEC_CODE, C_DV_INVEST_CLS, C_DV_ISSUE_MODE, C_DTA_CODE, N_AMOUNT, C_FLAG,N_IS_MAX,N_AMOUNT_SUM,N_TD_MONEY,N_SETT_MONEY_DUE,N_SETT_MONEY_FACT,C_DT_TYPE,N_LX,N_PAWN_MONEY,N_SS_COUNT,N_WSS_COUNT)");
            // Splits today's traded quantity across the non-max rows in proportion to their
            // holdings, e.g. 1000 traded over holdings 300 and 700 gives 300 and 700. trunc drops
            // fractions, so any remainder stays for the max row to absorb. A zero N_AMOUNT_SUM in
            // a group makes these divisions fail.
            buf.append("  SELECT A.D_STOCK, A.C_PORT_CODE, A.C_SEC_CODE, A.C_DV_INVEST_CLS, A.C_DV_ISSUE_MODE, A.C_DTA_CODE, trunc(R.N_TD_AMOUNT*A.N_AMOUNT/B.N_AMOUNT_SUM) N_AMOUNT, 'STOCK_NOT_SUB' C_FLAG,A.N_IS_MAX,A.N_AMOUNT_SUM,ROUND(A.N_TD_MONEY*A.N_AMOUNT/B.N_AMOUNT_SUM,2) N_TD_MONEY,ROUND(A.N_SETT_MONEY_DUE*A.N_AMOUNT/B.N_AMOUNT_SUM,2) N_SETT_MONEY_DUE,ROUND(A.N_SETT_MONEY_FACT*A.N_AMOUNT/B.N_AMOUNT_SUM,2) N_SETT_MONEY_FACT,A.C_DT_TYPE,ROUND(A.N_LX*A.N_AMOUNT/B.N_AMOUNT_SUM,2) N_LX,nvl(ROUND(A.N_PAWN_MONEY*A.N_AMOUNT/B.N_AMOUNT_SUM,2),0) N_PAWN_MONEY,A.N_SS_COUNT,A.N_WSS_COUNT");
            buf.append(" FROM (SELECT * FROM R_D_AI_STOCK_MID");
            buf.append(" where C_FLAG = 'STOCK_DETAIL' AND N_IS_MAX = 0) A");
            buf.append(" JOIN  (SELECT C_PORT_CODE,C_SEC_CODE ,C_DT_TYPE,SUM(N_AMOUNT) N_AMOUNT_SUM ");
            // These grouping keys use '' while the join keys use ' '. Keep that in mind before
            // changing either side, because the two are compared in the join below.
            buf.append(" ,(CASE WHEN (N_SS_COUNT > 0 AND N_WSS_COUNT > 0) or (N_SS_COUNT = 0 AND N_WSS_COUNT = 1) THEN SUBSTR(C_DV_ISSUE_MODE,0,2) ELSE ''  END ) AS C_DV_ISSUE_MODE ");
            buf.append(" FROM R_D_AI_STOCK_MID ");
            buf.append(" where C_FLAG = 'STOCK_DETAIL'");
            buf.append(" GROUP BY  C_PORT_CODE,C_SEC_CODE,C_DT_TYPE ");
            buf.append(" ,(CASE WHEN (N_SS_COUNT > 0 AND N_WSS_COUNT > 0) or (N_SS_COUNT = 0 AND N_WSS_COUNT = 1) THEN SUBSTR(C_DV_ISSUE_MODE,0,2) ELSE '' END ) ");
            buf.append(" ) B ON A.C_PORT_CODE = B.C_PORT_CODE AND A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DT_TYPE= B.C_DT_TYPE ");
            //分成SS部分或WSS部分
            buf.append(" AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
            buf.append(" CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(B.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");
            buf.append(" LEFT JOIN R_D_OS_TRADE R ON A.C_PORT_CODE = R.C_PORT_CODE AND A.C_SEC_CODE = R.C_SEC_CODE AND R.C_DT_TYPE = A.C_DT_TYPE");
            buf.append(" AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
            buf.append(" CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(R.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");
            count = pst1.executeUpdate(buf.toString());
            buf.setLength(0);
            //再使用最多的股票去冲销
            buf.append(" INSERT INTO R_D_AI_STOCK_MID (D_STOCK, C_PORT_CODE, C_SEC_CODE, C_DV_INVEST_CLS, C_DV_ISSUE_MODE, C_DTA_CODE, N_AMOUNT, C_FLAG,N_IS_MAX,N_AMOUNT_SUM,N_TD_MONEY,N_SETT_MONEY_DUE,N_SETT_MONEY_FACT,C_DT_TYPE,N_LX,N_PAWN_MONEY,N_SS_COUNT,N_WSS_COUNT)");
            // The max row takes the traded total minus everything given to the non-max rows, so
            // the parts always add back to the trade amount. This only works because the
            // STOCK_NOT_SUB rows are inserted before this statement runs.
            buf.append("  SELECT A.D_STOCK, A.C_PORT_CODE, A.C_SEC_CODE, A.C_DV_INVEST_CLS, A.C_DV_ISSUE_MODE, A.C_DTA_CODE, R.N_TD_AMOUNT - NVL(B.N_AMOUNT,0) N_AMOUNT, 'STOCK_SUB' C_FLAG,A.N_IS_MAX,A.N_AMOUNT_SUM,A.N_TD_MONEY - NVL(B.N_TD_MONEY,0) N_TD_MONEY,A.N_SETT_MONEY_DUE - NVL(B.N_SETT_MONEY_DUE,0) N_SETT_MONEY_DUE,A.N_SETT_MONEY_FACT - NVL(B.N_SETT_MONEY_FACT,0) N_SETT_MONEY_FACT,A.C_DT_TYPE,A.N_LX - NVL(B.N_LX,0) N_LX,nvl(A.N_PAWN_MONEY - NVL(B.N_PAWN_MONEY,0),0) N_PAWN_MONEY,A.N_SS_COUNT,A.N_WSS_COUNT");
            buf.append(" FROM (SELECT * FROM R_D_AI_STOCK_MID");
            buf.append("  where C_FLAG = 'STOCK_DETAIL'");
            buf.append("   AND N_IS_MAX = 1) A  ");
            buf.append(" LEFT JOIN  (SELECT C_PORT_CODE,C_SEC_CODE ,C_DT_TYPE,SUM(N_AMOUNT) N_AMOUNT, SUM(N_TD_MONEY) N_TD_MONEY,SUM(N_SETT_MONEY_DUE) N_SETT_MONEY_DUE,SUM(N_SETT_MONEY_FACT) N_SETT_MONEY_FACT,SUM(N_LX) N_LX,SUM(N_PAWN_MONEY) N_PAWN_MONEY ");
            buf.append(" ,(CASE WHEN (N_SS_COUNT > 0 AND N_WSS_COUNT > 0) or (N_SS_COUNT = 0 AND N_WSS_COUNT = 1) THEN SUBSTR(C_DV_ISSUE_MODE,0,2) ELSE ''  END ) AS C_DV_ISSUE_MODE ");
            buf.append(" FROM R_D_AI_STOCK_MID ");
            buf.append("  where C_FLAG = 'STOCK_NOT_SUB'");
            buf.append("  AND N_IS_MAX = 0 GROUP BY  C_PORT_CODE,C_SEC_CODE,C_DT_TYPE ");
            buf.append(" ,(CASE WHEN (N_SS_COUNT > 0 AND N_WSS_COUNT > 0) or (N_SS_COUNT = 0 AND N_WSS_COUNT = 1) THEN SUBSTR(C_DV_ISSUE_MODE,0,2) ELSE '' END ) ");
            buf.append(" ) B ON A.C_PORT_CODE = B.C_PORT_CODE AND A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DT_TYPE= B.C_DT_TYPE ");
            buf.append(" AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
            buf.append(" CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(B.C_DV_ISSUE_MODE,0,2) ELSE ' ' END) ");
            buf.append(" LEFT JOIN R_D_OS_TRADE R ON A.C_PORT_CODE = R.C_PORT_CODE AND A.C_SEC_CODE = R.C_SEC_CODE AND R.C_DT_TYPE = A.C_DT_TYPE");
            buf.append(" AND (CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(A.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
            buf.append(" CASE WHEN (A.N_SS_COUNT > 0 AND A.N_WSS_COUNT > 0) or (A.N_SS_COUNT = 0 AND A.N_WSS_COUNT = 1) THEN SUBSTR(R.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");
            count = pst1.executeUpdate(buf.toString());
            // Once the split rows exist, the classification builder fills its temporary table. The
            // two delete statements then remove intermediate rows keyed by issue mode and by DTA
            // code.
            SettCaBuilderAdmin admin = new SettCaBuilderAdmin(this);
            admin.setHandleType("STOCK_CLS");
            admin.buildDataToTempTable();
            //更新中间结果
            pst1.executeUpdate(admin.getDeleteSql("C_DV_ISSUE_MODE"));
            pst1.executeUpdate(admin.getDeleteSql("C_DTA_CODE"));

        }
        catch (Exception ex) {
            // Logs the failure and rethrows, so the caller still sees the original exception.
            runLog.Failure(businessKey, "清算失败，插入库存临时中间表失败！");
            throw ex;
        }
        finally {
            // All three statements are closed here whether the steps succeed or fail.
            DbFun.closeStatementFinal(pst, pst1, pst2);
            if (buf != null) {
                StringUtil.clearStringBuffer(buf);
            }
        }
    }

}
