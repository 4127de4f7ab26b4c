package com.brabelor.uco.clear.framework.clr.business.tradeivt;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;

public class TradeIvtFee extends BaseClrProcess
{    

    /**
     * 构建各项费用及其他费用汇总SQL
     */
    public String buildSgtFeeSql(String whereSql, String calcFeeType, String calcType)
            throws Exception {
        // Every fee branch and the final ZQL_QTF branch must return the same column list in the
        // same order for UNION ALL. Each branch binds its own date parameters, so the caller has
        // to bind them in the order the branches are appended.
        StringBuffer bufSql = new StringBuffer();
        bufSql.append(buildTradeSGTFeeSql("ZQL_YHS", "N_YHS", whereSql, calcFeeType));
        bufSql.append(" UNION ALL ");
        bufSql.append(buildTradeSGTFeeSql("ZQL_ZGF", "N_ZGF", whereSql, calcFeeType));
        bufSql.append(" UNION ALL ");
        // For this type, the trade-fee part of the query comes from a separate builder rather than
        // N_JYFY, and the ZQL_QTF branch below uses matching fee logic.
        if ("PMCG_CBDJWCJFYHHFS".equalsIgnoreCase(calcFeeType)){
            bufSql.append(buildTradeSGTFeeSql_CBDJWCJFYHHFS("ZQL_JYF", whereSql));
        } else {
            bufSql.append(buildTradeSGTFeeSql("ZQL_JYF", "N_JYFY", whereSql, calcFeeType));
        }
        bufSql.append(" UNION ALL ");
        bufSql.append(buildTradeSGTFeeSql("ZQL_GHF", "N_GHF", whereSql, calcFeeType));
        bufSql.append(" UNION ALL ");
        bufSql.append(buildTradeSGTFeeSql("ZQL_JSOF", "N_JSOF", whereSql, calcFeeType));
        bufSql.append(" UNION ALL ");
        // The commission codes pass an empty column name, so buildTradeSGTFeeSql must handle a
        // missing N_* column for them.
        bufSql.append(buildTradeSGTFeeSql("YJL_JYJ", "", whereSql, calcFeeType));
        bufSql.append(" UNION ALL ");
        bufSql.append(buildTradeSGTFeeSql("YFL_YJ", "", whereSql, calcFeeType));
        bufSql.append(" UNION ALL ");
        String cost = "";
        String yhs = "";
        String zgf = "";
        String jyfy = "";
        String ghf = "";
        String jsof = "";
        // The MX-style types round each row before summing, and the HZ-style types sum first and
        // round once. For example, 0.004 and 0.004 give 0.00 under MX but 0.01 under HZ, so moving
        // a type between these lists changes the ZQL_QTF residue.
        if ("FMC_MX".equalsIgnoreCase(calcFeeType) || "PMCG_MX".equalsIgnoreCase(calcFeeType)
            || "PMCG_CBDJWCJFY".equalsIgnoreCase(calcFeeType)
            || "PMCG_CBDJWCJCB".equalsIgnoreCase(calcFeeType)
            || "PMCG_CBDJWCJFYHHFS".equalsIgnoreCase(calcFeeType)
            || "FMC_CBDJWCJFY_BLLW".equalsIgnoreCase(calcFeeType)) {
            // Each fragment ends with a comma because the select list appended after it continues
            // straight on.
            cost = "SUM(ROUND(N_TD_MONEY * N_DC_RATE,2)) AS N_TD_MONEY_PORT,";
            yhs = "SUM(ROUND(DECODE(C_FEE_CODE, 'ZQL_YHS', N_FEE, 0),2)) AS N_YHS,";
            zgf = "SUM(ROUND(DECODE(C_FEE_CODE, 'ZQL_ZGF', N_FEE, 0),2)) AS N_ZGF,";
            jyfy = "SUM(ROUND(DECODE(C_FEE_CODE, 'ZQL_JYF', N_FEE, 0),2)) AS N_JYFY,";
            ghf = "SUM(ROUND(DECODE(C_FEE_CODE, 'ZQL_GHF', N_FEE, 0),2)) AS N_GHF,";
            jsof = "SUM(ROUND(DECODE(C_FEE_CODE, 'ZQL_JSOF', N_FEE, 0),2)) AS N_JSOF,";
        } else if ("FMC_HZ".equalsIgnoreCase(calcFeeType)
            || "PMCG_HZ".equalsIgnoreCase(calcFeeType)
            || "PMCG_CBDJWCJFY_ZT".equalsIgnoreCase(calcFeeType)
            || "PMCG_CBDJWCJFY_BLLW".equals(calcFeeType)) {
            cost = "ROUND(SUM(N_TD_MONEY * N_DC_RATE),2) AS N_TD_MONEY_PORT,";
            yhs = "ROUND(SUM(DECODE(C_FEE_CODE, 'ZQL_YHS', N_FEE, 0)),2) AS N_YHS,";
            zgf = "ROUND(SUM(DECODE(C_FEE_CODE, 'ZQL_ZGF', N_FEE, 0)),2) AS N_ZGF,";
            jyfy = "ROUND(SUM(DECODE(C_FEE_CODE, 'ZQL_JYF', N_FEE, 0)),2) AS N_JYFY,";
            ghf = "ROUND(SUM(DECODE(C_FEE_CODE, 'ZQL_GHF', N_FEE, 0)),2) AS N_GHF,";
            jsof = "ROUND(SUM(DECODE(C_FEE_CODE, 'ZQL_JSOF', N_FEE, 0)),2) AS N_JSOF,";
        }
        // When calcType is "0", ZQL_QTF is the leftover between settlement money,
        // portfolio-currency trade money and the five itemized fees, signed by direction: for a
        // C_DT_TYPE ending in BUY it is N_SETT_MONEY_S - N_TD_MONEY_PORT - fees, otherwise
        // N_TD_MONEY_PORT - N_SETT_MONEY_S - fees. Any other calcType takes the fee totals from
        // R_D_OS_TRADE, converts them and subtracts the per-fee rows.
        if ("0".equals(calcType)) {
            // Here the fees are converted and rounded per row inside R_D_OS_TRADE itself. For
            // GPJY_SELL the fees are added back to N_SETT_MONEY_T to get trade money, and for
            // every other type they are subtracted.
            if ("PMCG_CBDJWCJFYHHFS".equalsIgnoreCase(calcFeeType)){
                bufSql.append("SELECT 0 AS N_FEE_MONEY_D, ");
                bufSql.append(" CASE WHEN A1.C_DT_TYPE LIKE '%BUY' THEN (N_SETT_MONEY_S-N_TD_MONEY_PORT-N_FEE) ");
                bufSql.append(" ELSE (N_TD_MONEY_PORT-N_SETT_MONEY_S-N_FEE) END AS N_FEE_MONEY, ");
                bufSql.append(" 'ZQL_QTF' AS C_FEE_CODE, ");
                bufSql.append(" A1.ID_D_AC_TD_IVT,'CNY' AS C_DC_CODE,A1.C_CFG_CODE,A1.D_DATE,A1.C_PORT_CODE ");
                bufSql.append(" FROM (SELECT ID_D_AC_TD_IVT, ");
                bufSql.append(" C_DT_TYPE, ");
                bufSql.append(" C_PORT_CODE, ");
                bufSql.append(" D_DATE, ");
                bufSql.append(" C_CFG_CODE ");
                bufSql.append(" FROM R_D_OS_TRADE_FEE A1 ");
                bufSql.append(" WHERE D_DATE = ? ").append(whereSql);
                bufSql.append(" GROUP BY ID_D_AC_TD_IVT, C_DT_TYPE, C_PORT_CODE, D_DATE,C_CFG_CODE) A1 ");
                bufSql.append(" JOIN (SELECT case when C_DT_TYPE = 'GPJY_SELL' then sum(N_SETT_MONEY_T) + sum(round((N_JSOF+N_GHF+N_ZGF+N_YHS+N_JYFY)*N_DC_RATE,2)) ");
                bufSql.append(" else sum(N_SETT_MONEY_T) - sum(round((N_JSOF+N_GHF+N_ZGF+N_YHS+N_JYFY)*N_DC_RATE,2)) end as N_TD_MONEY_PORT, ");
                bufSql.append(" SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S, ");
                bufSql.append(" sum(round((N_JSOF+N_GHF+N_ZGF+N_YHS+N_JYFY)*N_DC_RATE,2)) AS N_FEE, ");
                bufSql.append(" ID_D_AC_TD_IVT ");
                bufSql.append(" FROM R_D_OS_TRADE A1 ");
                bufSql.append(" WHERE D_TRADE = ? ").append(whereSql);
                bufSql.append(" GROUP BY ID_D_AC_TD_IVT,C_DT_TYPE) A2 ");
                bufSql.append(" ON A1.ID_D_AC_TD_IVT = A2.ID_D_AC_TD_IVT ");
            }else{
                bufSql.append("SELECT 0 AS N_FEE_MONEY_D, ");
                if ("PMCG_CBDJWCJCB".equalsIgnoreCase(calcFeeType)) {
                    bufSql.append(" 0 AS N_FEE_MONEY, ");
                } else if ("FMC_CBDJWCJFY_BLLW".equalsIgnoreCase(calcFeeType)) { // 分母差分仓手续费计提的逻辑处理
                    // This is the rounded total of fees in the trade table minus the fee-table
                    // amounts. For example, sum_fy_port 10.05 against fees summing to 10.00 gives
                    // 0.05.
                    bufSql.append(" sum_fy_port-(N_YHS+N_ZGF+N_JYFY+N_GHF+N_JSOF) AS N_FEE_MONEY, ");
                } else{
                    bufSql.append(" CASE WHEN A1.C_DT_TYPE LIKE '%BUY' THEN (N_SETT_MONEY_S-N_TD_MONEY_PORT-N_YHS-N_ZGF-N_JYFY-N_GHF-N_JSOF) ");
                    bufSql.append(" ELSE (N_TD_MONEY_PORT-N_SETT_MONEY_S-N_YHS-N_ZGF-N_JYFY-N_GHF-N_JSOF) END AS N_FEE_MONEY, ");
                }
                bufSql.append(" 'ZQL_QTF' AS C_FEE_CODE, ");
                bufSql.append(" A1.ID_D_AC_TD_IVT,'CNY' AS C_DC_CODE,A1.C_CFG_CODE,A1.D_DATE,A1.C_PORT_CODE ");
                bufSql.append(" FROM (SELECT ").append(yhs).append(zgf).append(jyfy).append(ghf).append(jsof);
                bufSql.append(" ID_D_AC_TD_IVT, ");
                bufSql.append(" C_DT_TYPE, ");
                bufSql.append(" C_PORT_CODE, ");
                bufSql.append(" D_DATE, ");
                bufSql.append(" C_CFG_CODE ");
                bufSql.append(" FROM R_D_OS_TRADE_FEE A1 ");
                bufSql.append(" WHERE D_DATE = ? ").append(whereSql);
                bufSql.append(" GROUP BY ID_D_AC_TD_IVT, C_DT_TYPE, C_PORT_CODE, D_DATE,C_CFG_CODE) A1 ");
                bufSql.append(" JOIN (SELECT ").append(cost);
                bufSql.append(" SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S, ");
                // Each fee is converted and rounded separately. N_DC_RATE sits outside the SUM, so
                // the GROUP BY below also groups by N_DC_RATE, and one ID can yield several A2
                // rows if its rate differs.
                bufSql.append(" ROUND(SUM(N_YHS)*N_DC_RATE, 2) + ROUND(SUM(N_ZGF)*N_DC_RATE, 2) +ROUND(SUM(N_JYFY)*N_DC_RATE, 2) +ROUND(SUM(N_GHF)*N_DC_RATE, 2) +ROUND(SUM(N_JSOF)*N_DC_RATE, 2) AS sum_fy_port, ");
                bufSql.append(" ID_D_AC_TD_IVT ");
                bufSql.append(" FROM R_D_OS_TRADE A1 ");
                bufSql.append(" WHERE D_TRADE = ? ").append(whereSql);
                // A2 has no C_DT_TYPE in this branch, so the CASE above refers to A1.C_DT_TYPE.
                bufSql.append(" GROUP BY ID_D_AC_TD_IVT, N_DC_RATE) A2 ");
                bufSql.append(" ON A1.ID_D_AC_TD_IVT = A2.ID_D_AC_TD_IVT ");
            }
        } else {
            bufSql.append("SELECT 0 AS N_FEE_MONEY_D, ");
            // This takes the difference between the trade-side fee total, converted and rounded
            // once at the maximum rate, and the fee amounts already booked.
            bufSql.append(" (ROUND((A2.N_YHS_Y+A2.N_ZGF_Y+ A2.N_JYFY_Y+A2.N_GHF_Y+A2.N_JSOF_Y) * A2.N_DC_RATE,2) - (A1.N_YHS+A1.N_ZGF+ A1.N_JYFY+A1.N_GHF+A1.N_JSOF)) AS N_FEE_MONEY,");
            bufSql.append(" 'ZQL_QTF' AS C_FEE_CODE, ");
            bufSql.append(" A1.ID_D_AC_TD_IVT,'CNY' AS C_DC_CODE,A1.C_CFG_CODE,A1.D_DATE,A1.C_PORT_CODE ");
            bufSql.append(" FROM (SELECT ").append(yhs).append(zgf).append(jyfy).append(ghf).append(jsof);
            bufSql.append(" ID_D_AC_TD_IVT, ");
            bufSql.append(" C_DT_TYPE, ");
            bufSql.append(" C_PORT_CODE, ");
            bufSql.append(" D_DATE, ");
            bufSql.append(" C_CFG_CODE ");
            bufSql.append(" FROM R_D_OS_TRADE_FEE A1 ");
            bufSql.append(" WHERE D_DATE = ? ").append(whereSql);
            bufSql.append(" GROUP BY ID_D_AC_TD_IVT, C_DT_TYPE, C_PORT_CODE, D_DATE,C_CFG_CODE) A1 ");
            bufSql.append(" JOIN (");
            bufSql.append("  SELECT sum(N_YHS) as N_YHS_Y,sum(N_ZGF) as N_ZGF_Y,");
            bufSql.append(" sum(N_JYFY) as N_JYFY_Y,sum(N_GHF) as N_GHF_Y,");
            bufSql.append(" sum(N_JSOF) as N_JSOF_Y,SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S,");
            // MAX is used so the rate can appear without adding N_DC_RATE to the GROUP BY.
            bufSql.append(" ID_D_AC_TD_IVT,C_PORT_CODE,D_DATE,C_CFG_CODE,max(N_DC_RATE) AS N_DC_RATE ");
            bufSql.append(" FROM R_D_OS_TRADE A1 WHERE D_TRADE = ? ").append(whereSql);
            bufSql.append(" GROUP BY ID_D_AC_TD_IVT,C_CFG_CODE,C_PORT_CODE,D_DATE ");
            bufSql.append("  )A2 ON A1.ID_D_AC_TD_IVT = A2.ID_D_AC_TD_IVT ");
        }
        return bufSql.toString();
    }
    
    /**
     * 插入非标交易费用信息
     */
    public void doUnstandardTradeProcess() throws Exception {
        //插入交易费用信息
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        try {
            int rowCount = 0;
            buf.append(" INSERT INTO T_D_AC_TRADE_IVT_FEE (C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA) ");
            // DISTINCT removes duplicates caused by the join before the sequence is drawn. The
            // sequence sits outside the subquery because NEXTVAL cannot be used together with
            // DISTINCT.
            buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,fee.* from (select distinct 'ZQL_JYF' AS C_FEE_CODE, ");
            buf.append(" a.N_JYFY AS N_FEE_MONEY,b.C_IDEN AS C_IDEN_RELA ");
            buf.append(" from R_D_OS_TRADE a ");
            // The link to the trade row is by port, security and trade date only, so several
            // qualifying trade rows on one day each produce a fee row.
            buf.append(" left join (SELECT * from T_D_AC_TRADE_IVT where c_cfg_code = 'INFI_JY_UNSTD_TRADE' and C_DATA_IDF = 'Z' AND C_TD_TYPE = 'JJJY' and N_CHECK_STATE = 1) b ");
            buf.append(" on a.C_PORT_CODE = b.C_PORT_CODE ");
            buf.append(" and a.C_SEC_CODE = b.C_SEC_CODE and a.D_TRADE = b.D_TRADE ");
            // The condition b.C_IDEN is not null turns the left join into an inner join, so trades
            // with no matching checked unstandard entry are skipped.
            buf.append(" where a.c_td_type = 'JJJY' and b.C_IDEN is not null) fee ");

            sql = buf.toString();
            pst = this.conn.prepareStatement(sql);
            rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "理财交易费用信息");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("理财交易费用信息");
            loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]" + "理财交易费用信息");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("理财交易费用信息时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    /**
     * 插入非标交易增值税信息
     */
    public void doUnstandardAvtInfoProcess() throws Exception {    
        //插入增值税信息
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        try {
            int rowCount = 0;
            buf.append(" INSERT INTO T_D_AC_AVT_INFO (C_IDEN,N_SJ_MONEY,N_YJ_MONEY,N_DK_MONEY,N_CJS_MONEY,N_JYS_MONEY,N_DFJYS_MONEY,N_DWFHS_MONEY,C_IDEN_RELA) ");
            buf.append(" SELECT SEQU_D_AC_AVT_INFO.NEXTVAL AS C_IDEN,fee.* ");
            // The column order here must match the insert list, for example N_ZGF goes into
            // N_SJ_MONEY. The order is positional, not by name.
            buf.append(" from (select distinct a.N_ZGF,a.N_YHS,a.N_JSOF,a.N_GHF,a.N_QTF,a.N_FXJ,a.N_JSUF,b.C_IDEN AS C_IDEN_RELA ");
            buf.append(" from R_D_OS_TRADE a ");
            buf.append(" join (SELECT * from T_D_AC_TRADE_IVT where c_cfg_code = 'INFI_JY_UNSTD_TRADE' and C_DATA_IDF = 'Z' AND C_TD_TYPE = 'JJJY' and N_CHECK_STATE = 1) b ");
            // Unlike the fee insert, this join also matches C_DT_TYPE to C_DT_CODE.
            buf.append(" on a.C_PORT_CODE = b.C_PORT_CODE and a.C_DT_TYPE = b.C_DT_CODE");
            buf.append(" and a.C_SEC_CODE = b.C_SEC_CODE and a.D_TRADE = b.D_TRADE ");
            buf.append(" where a.c_td_type = 'JJJY') fee ");

            sql = buf.toString();
            pst = this.conn.prepareStatement(sql);
            rowCount = pst.executeUpdate();
            
            this.runLog.appendFormartMes("理财交易增值税信息", rowCount);           

        } catch (Exception ex) {
            // Unlike the fee insert, no error log is written here. The exception is only passed
            // up.
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            //清除StringBuffer
            StringUtil.clearStringBuffer(buf);     
        }
    }
}
