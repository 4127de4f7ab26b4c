package com.brabelor.uco.clear.framework.clr.business.tradeivt;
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
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

public class TradeIvt extends BaseClrProcess {
    private SqlBuilder sqlbuilder = null;
    private SqlAssistant sqlAssist_tradeIvt = null;
    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

    /**
     * 深港通-公司收购业务处理（现金收购）
     * @throws Exception
     */
    public String SgtXjsgBusiness() throws Exception {
        StringBuffer buf = null;
        PreparedStatement pst = null;
        String sql = "";
        String whereSql1 = "";
        String whereSql2 = "";
        int count = 0;

        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            // 成本计算方法参数
            IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
            IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
            // One insert is run per entry of this map, so an empty map inserts nothing and the
            // count logged below is 0.
            HashMap<String, String> hmCostCalcMode = aoParaService.getPortParams("CO_M2_CG_SGT", getPortCodes(), this.date);

            String feeCodes = DbFun.sqlIn("YJL_JYJ");
            whereSql1 = " WHERE B1.C_DT_TYPE = 'GPJY_XJSG_GGT_JY'";
            whereSql2 = "  WHERE C_DT_TYPE = 'GPJY_XJSG_GGT_YH'";
            buf = new StringBuffer();
            // 深港通-公司收购首先根据成本计算方法划分
            for (Map.Entry<String, String> kv : hmCostCalcMode.entrySet()) {
                // hmReplace is filled again on every pass and reused by buildFieldAsSql, so the
                // field mapping must be set before the select list is built.
                this.sqlbuilder.setFieldToMaps(hmReplace, "SgtXJSG");
                // The buffer is reused across keys; clearing it keeps one key's statement from
                // being appended to the previous one.
                StringUtil.clearStringBuffer(buf);
                buf.append(this.sqlbuilder.buildInsSql());
                buf.append(" SELECT ");
                buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
                buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
                buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
                buf.append(" NVL2(SETTDAY.N_SETT_DAYS,GETDAY_MKT(SEC.C_MKT_CODE, TRADE.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') ,TRADE.D_SETT) AS D_SETT,");
                buf.append(" TRADE.C_PORT_CODE, ");
                buf.append(" TRADE.D_TRADE, ");
                buf.append(" TRADE.C_DT_TYPE, ");
                buf.append(" TRADE.D_DATE, ");
                buf.append(" TRADE.C_CFG_CODE, ");
                buf.append(" TRADE.C_SH_ACC_CODE, ");
                buf.append(" TRADE.C_SEC_MKT_CODE, ");
                buf.append(" TRADE.C_AUX_SIGN, ");
                buf.append(" TRADE.C_DV_PLAT, ");
                buf.append(" TRADE.C_SEC_CODE, ");
                buf.append(" SEC.C_DC_CODE, ");
                buf.append(" SEC.C_MKT_CODE, ");
                buf.append(" TRADE.C_TD_TYPE, ");
                buf.append(" TRADE.C_TD_CHAN_CODE, ");
                buf.append(" TRADE.C_SEC_VAR_CODE, ");
                buf.append(" TRADE.C_DA_CODE, ");
                buf.append(" TRADE.ID_D_AC_TD_IVT_I AS ID_D_AC_TD_IVT_I,");
                buf.append(" TRADE.C_BUSI_TYPE, ");
                buf.append(" n_qsk, ");//深港通估值业务处理，加上清算款。
                buf.append(" ' ' as C_DV_VAR_DUR, ");
                buf.append(" NVL(TRADE.N_LX, 0) AS N_LX, ");
                buf.append(" TRADE.N_TD_PRICE, ");
                buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
                buf.append(" TRADE.C_DTA_CODE, ");
                buf.append(" TRADE.C_DV_ISSUE_MODE, ");
                buf.append(" TRADE.N_TD_AMOUNT, ");
                buf.append(" TRADE.N_TD_MONEY, ");
                buf.append(" NVL(TRADE.N_JYJ,0) AS N_JYJ, ");
                buf.append(" 0 AS N_DKFY, ");
                buf.append(" 0 AS N_FEES, ");
                buf.append(" TRADE.C_DT_CODE AS C_DT_CODE, ");
                buf.append(" TRADE.C_DV_COMM_SETT AS C_DV_COMM_SETT, ");
                buf.append(" TRADE.C_DV_COMM_CAL AS C_DV_COMM_CAL, ");
                buf.append(" (CASE WHEN TRADE.C_DT_TYPE LIKE '%SELL%' ");
                buf.append(" THEN -1 WHEN TRADE.C_DT_TYPE LIKE '%BUY%' THEN 1");
                // Rows typed as cash acquisition reach here after the SELL and BUY tests, so a
                // type containing SELL or BUY is signed by those first; otherwise the cash
                // acquisition quantity is booked with direction -1 as an outflow.
                buf.append(" WHEN TRADE.C_DT_TYPE LIKE '%XJSG%' THEN -1 ");//现金收购 估值的流通数量为负
                buf.append(" ELSE 0 END) ");
                buf.append(" AS N_WAY,TRADE.N_RATE,  ");
                buf.append(" TRADE.N_TD_MONEY_PORT ");
                buf.append(" FROM (SELECT A.*, ");
                buf.append(" COMM.C_DT_CODE AS C_DT_CODE,");
                buf.append(" COMM.C_DV_COMM_SETT AS C_DV_COMM_SETT,");
                buf.append(" COMM.C_DV_COMM_CAL AS C_DV_COMM_CAL ");
                buf.append(" FROM (");
                buf.append("SELECT A1.*, ");
                buf.append(" B2.ID_D_AC_TD_IVT AS ID_D_AC_TD_IVT_I, ");
                buf.append(" C.N_GHF + ");
                buf.append(" C.N_YHS + ");
                buf.append(" C.N_JSOF + ");
                buf.append(" C.N_ZGF + ");
                buf.append(" C.N_JZF + ");
                buf.append(" C.N_QTF ");
                buf.append(" AS N_FEES, ");
                buf.append(" C.N_JYJ,");
                buf.append(" C.N_DKFY ");
                buf.append(" FROM ( ");
                // 根据相同持仓维度合并
                buf.append("SELECT ");
                buf.append(" B1.C_DA_CODE,");
                buf.append(" B1.ID_D_AC_TD_IVT,");
                buf.append(" MAX(B1.N_DC_RATE) AS N_RATE, ");
                buf.append(" SUM(B1.N_TD_AMOUNT) AS N_TD_AMOUNT,");
                buf.append(" SUM(B1.N_TD_MONEY) AS N_TD_MONEY,");
                buf.append(" SUM(B1.N_LX) AS N_LX,");
                // Per-row prices are not kept after merging, so the price is fixed at 0 and the
                // cleared amount is the sum of the settlement amounts.
                buf.append(" 0 AS N_TD_PRICE, sum(B1.N_SETT_MONEY_S) as n_qsk, ");
                // Keys other than the five listed append no N_TD_MONEY_PORT column, while the
                // outer select still reads TRADE.N_TD_MONEY_PORT, so the statement for such a key
                // fails at execution and the whole batch goes to the catch block.
                if ("FMC_MX".equalsIgnoreCase(kv.getKey()) || "PMCG_MX".equalsIgnoreCase(kv.getKey())) {
                    // 明细处理：每笔成交金额先乘汇率并取整，再汇总
                    buf.append("SUM(ROUND(B1.N_TD_MONEY * B1.N_DC_RATE,2)) AS N_TD_MONEY_PORT,");
                } else if ("FMC_HZ".equalsIgnoreCase(kv.getKey()) || "PMCG_HZ".equalsIgnoreCase(kv.getKey())) {
                    // 汇总处理：先汇总再乘汇率并取整
                    buf.append("ROUND(SUM(B1.N_TD_MONEY * B1.N_DC_RATE),2) AS N_TD_MONEY_PORT,");
                } else if ("PMCG_CBDJWCJFY".equalsIgnoreCase(kv.getKey())) {
                    // 清算款扣除按汇率折算的各项费用，并调整费用汇总取整的差额
                    buf.append(" sum(N_SETT_MONEY_T)- sum(round(N_JSOF*N_DC_RATE,2))-sum(round(N_GHF*N_DC_RATE,2))-sum(round(N_ZGF*N_DC_RATE,2))-sum(round(N_YHS*N_DC_RATE,2))-sum(round(N_JYFY*N_DC_RATE,2)) ");
                    // The second term subtracts the difference between rounding the summed fees
                    // once and summing the per-fee roundings, so the result equals settlement
                    // minus the fees rounded as a total; e.g. two fees of 0.004 and 0.004 at rate
                    // 1 round singly to 0.00 each but together to 0.01, so 0.01 more is deducted.
                    buf.append(" - (round(sum((N_JSOF+N_GHF+N_ZGF+N_YHS+N_JYFY)*N_DC_RATE),2) -sum(round(N_JSOF*N_DC_RATE,2))-sum(round(N_GHF*N_DC_RATE,2))-sum(round(N_ZGF*N_DC_RATE,2))-sum(round(N_YHS*N_DC_RATE,2))-sum(round(N_JYFY*N_DC_RATE,2))) as  N_TD_MONEY_PORT,");
                }
                buf.append(this.sqlAssist_trade.buildSelectGroupFieldSql("B1"));
                buf.append(" FROM ");
                buf.append(TradeTabEnum.R_D_OS_TRADE.name());
                buf.append(" B1 ");
                buf.append(whereSql1);
                buf.append(" GROUP BY ");
                buf.append(" B1.C_DA_CODE,");
                buf.append(" B1.D_DATE,");
                buf.append(" B1.C_CFG_CODE,");
                buf.append(" B1.ID_D_AC_TD_IVT,");
                buf.append(this.sqlAssist_trade.buildGroupByGroupFieldSql("B1"));
                buf.append(" ) A1 ");

                // Every merged transaction row is paired with the matching bank-side row on all
                // holding dimensions; a merged row with no match is dropped by this inner join,
                // and several matches multiply it, which the DISTINCT above only partly folds
                // back.
                buf.append(" JOIN (SELECT * FROM R_D_OS_TRADE  ");
                buf.append(whereSql2);
                buf.append(" ) B2");
                buf.append(" ON A1.D_DATE = B2.D_DATE AND A1.C_DA_CODE = B2.C_DA_CODE ");
                buf.append(" AND A1.C_CFG_CODE = B2.C_CFG_CODE AND A1.C_SEC_MKT_CODE = B2.C_SEC_MKT_CODE ");
                buf.append(" AND A1.C_SEC_CODE = B2.C_SEC_CODE AND A1.C_DC_CODE = B2.C_DC_CODE ");
                buf.append(" AND A1.C_MKT_CODE = B2.C_MKT_CODE AND A1.C_TD_TYPE = B2.C_TD_TYPE ");
                buf.append(" AND A1.C_TD_CHAN_CODE = B2.C_TD_CHAN_CODE AND A1.C_SH_ACC_CODE = B2.C_SH_ACC_CODE ");
                buf.append(" AND A1.C_DTA_CODE = B2.C_DTA_CODE AND A1.C_DV_ISSUE_MODE = B2.C_DV_ISSUE_MODE ");
                buf.append(" AND A1.C_DV_INVEST_CLS = B2.C_DV_INVEST_CLS AND A1.C_PORT_CODE = B2.C_PORT_CODE ");
                buf.append(" AND A1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE AND A1.C_CFG_CODE = B2.C_CFG_CODE ");
                buf.append(" AND A1.C_DV_PLAT = B2.C_DV_PLAT ");

                // The cost calculation key is passed on so the fee join can match the per-method
                // rounding chosen above.
                buf.append(this.sqlAssist_tradeIvt.buildLeftJoinFeeSql("A1", "C", feeCodes, kv.getKey()));

                buf.append(" ) A ");

                buf.append(this.sqlAssist_tradeIvt.buildLeftJoinCommSql("A", "COMM"));
                buf.append(" LEFT JOIN T_S_DE_EXP c ON c.C_DV_EXP_TYPE = 'EXP_COMM' ");
                buf.append(" AND COMM.C_DV_COMM_CAL = c.C_EXP_CODE ) TRADE ");
                // 公共连接
                buf.append(this.sqlAssist_tradeIvt.buildJoinSecSql("SEC", "SEC.C_SEC_CODE = TRADE.C_SEC_CODE AND SEC.C_MKT_CODE = ? "));
                buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
                buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));//要求关联参数表
                buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
                buf.append(")");

                sql = buf.toString();
                pst = this.conn.prepareStatement(sql);
                int index = 1;
                // Parameters filled by the builder come first; their count decides where the
                // market code goes.
                index = this.sqlbuilder.setStatement(pst, index);
                pst.setString(index++, this.mkt);
                count += pst.executeUpdate();
                // The statement is closed inside the loop because pst is reassigned on the next
                // pass; the finally block only closes the last one.
                DbFun.closeStatementFinal(pst);
            }
            // count sums the rows inserted across all cost calculation methods.
            this.runLog.appendFormartMes("深港通-公司收购（现金收购）业务", count);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("深港通-公司收购（现金收购）业务").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("深港通-公司收购（现金收购）业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("深港通-公司收购（现金收购）业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // The error is logged to the detail table first, then wrapped so callers see it
            // already recorded.
            throw new LogedException("深港通-公司收购（现金收购）业务时失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        // The method always returns null; results are only reported through the logs.
        return null;
    }
}
