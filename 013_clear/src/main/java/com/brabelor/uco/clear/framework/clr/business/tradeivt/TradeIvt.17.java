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
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

public class TradeIvt extends BaseClrProcess {
    private SqlBuilder sqlbuilder = null;

    private SqlAssistant sqlAssist_tradeIvt = null;

    public String doQHProcess() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        ResultSet rs = null;
        String sql = "";
        int rowCount = 0;
        HashMap<String, String> hmReplace = new HashMap<>();
        try {
            // 初始化业务数据容器
            IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
            IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
            HashMap<String, String> hmCostCalcMode = aoParaService.getPortParams("CO_M1_FY_GZQH",
                    getPortCodes(), date);
            // Runs one insert per entry of the CO_M1_FY_GZQH result. The key picks the fee
            // rounding mode (FMC_MX or FMC_HZ) and the value is turned into the portfolio array
            // bound to TABLE(?). If the map is empty, no trade rows are inserted, but the fee step
            // below still runs.
            for (Map.Entry<String, String> kv : hmCostCalcMode.entrySet()) {
                sqlbuilder.setFieldToMaps(hmReplace, "QHJY");
                buf.setLength(0);
                buf.append(sqlbuilder.buildInsSql());
                buf.append(" SELECT ");
                buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
                buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
                buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
                buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
                buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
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
                buf.append(" TRADE.C_DC_CODE, ");
                buf.append(" TRADE.C_MKT_CODE, ");
                buf.append(" TRADE.C_TD_TYPE, ");
                buf.append(" TRADE.C_TD_CHAN_CODE, ");
                buf.append(" TRADE.C_SEC_VAR_CODE, ");
                buf.append(" TRADE.C_DA_CODE, ");
                buf.append(" TRADE.C_BUSI_TYPE, ");
                buf.append(" ' ' as C_APP_NO, ");
                buf.append(" ' ' as C_DV_VAR_DUR, ");
                // Price per unit of issue face value, computed as money / amount / face value. A
                // zero N_TD_AMOUNT or N_FV_ISSUE makes the division fail in the database, and the
                // whole run then goes to the error log.
                buf.append(
                        " round(TRADE.N_TD_MONEY/TRADE.N_TD_AMOUNT/SV.N_FV_ISSUE,2) as N_TD_PRICE, ");
                buf.append(
                        " NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
                buf.append(" TRADE.C_DTA_CODE, ");
                buf.append(" TRADE.C_DV_ISSUE_MODE, ");
                buf.append(" TRADE.N_TD_MONEY as N_TD_MONEY, ");
                buf.append(" TRADE.N_TD_AMOUNT, ");
                // For INFI_JY_TRDATA_QH the inner query already aliases the summed N_LX as
                // N_INCOME. Other configurations take N_SUM_FEE as income when the row's
                // configuration is INFI_JY_CJD_ZJ.
                if (cfgCode.equals("INFI_JY_TRDATA_QH")) {
                    buf.append(" TRADE.N_INCOME, ");
                } else {
                    buf.append(
                            " DECODE(TRADE.C_CFG_CODE,'INFI_JY_CJD_ZJ',TRADE.N_SUM_FEE,TRADE.N_INCOME) AS N_INCOME, ");
                }
                // The direction comes from the suffix of the business type: a type ending in SELL
                // gives -1, ending in BUY gives 1, and anything else gives 0.
                buf.append(" CASE WHEN TRADE.C_DT_TYPE LIKE '%SELL' ");
                buf.append(" THEN -1 WHEN TRADE.C_DT_TYPE LIKE '%BUY' THEN 1");
                buf.append(" ELSE 0 END ");
                buf.append(" AS N_WAY  ");
                buf.append(" FROM ( ");
                if (cfgCode.equals("INFI_JY_TRDATA_QH")) {
                    buf.append(" SELECT A.C_DA_CODE, A.ID_D_AC_TD_IVT, ");
                    buf.append(" MAX(A.N_RATE) AS N_RATE, NVL(SUM(A.N_TD_AMOUNT), 0) AS N_TD_AMOUNT, ");
                    buf.append(" NVL(SUM(A.N_TD_MONEY), 0) AS N_TD_MONEY, NVL(SUM(N_LX), 0) AS N_INCOME, ");
                    buf.append(
                            " CASE WHEN A.C_DA_CODE LIKE 'ZQ%' THEN NVL(SUM(N_JYFY),0) ");
                    buf.append(
                            " WHEN A.C_TD_TYPE LIKE 'QHJY%' THEN NVL(SUM(A.N_TD_PRICE * A.N_TD_AMOUNT),0) ");
                    buf.append(" ELSE 0 END AS N_TD_PRICE, ");
                    buf.append(" A.D_TRADE, A.C_DT_TYPE, A.C_SEC_MKT_CODE, ");
                    buf.append(" A.C_SEC_CODE, A.C_DC_CODE, A.C_MKT_CODE, ");
                    buf.append(
                            " A.C_TD_TYPE, NVL(A.C_TD_CHAN_CODE, ' ') AS C_TD_CHAN_CODE, ");
                    buf.append(" A.C_SH_ACC_CODE, A.C_DTA_CODE, A.C_DV_ISSUE_MODE, ");
                    buf.append(" A.C_DV_INVEST_CLS, NVL(A.C_AUX_SIGN, ' ') AS C_AUX_SIGN, ");
                    buf.append(" A.C_PORT_CODE, A.C_SEC_VAR_CODE, A.D_SETT, ");
                    buf.append(" A.C_DC_CODE_SETT, A.C_CFG_CODE, ");
                    buf.append(" A.D_DATE, A.C_DV_PLAT, A.C_BUSI_TYPE ");
                    buf.append(" FROM R_D_OS_TRADE A ");
                    buf.append(" WHERE A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
                    buf.append(" AND A.C_DT_TYPE IN (" + inBusinessKey + ")  ");
                    // The grouping keys must match the non-aggregated select list exactly. When a
                    // column is added above, it has to be added here as well.
                    buf.append(" GROUP BY A.C_DA_CODE, A.D_DATE, A.C_CFG_CODE, ");
                    buf.append(" A.ID_D_AC_TD_IVT, A.D_TRADE, A.C_DT_TYPE, ");
                    buf.append(" A.C_SEC_MKT_CODE, A.C_SEC_CODE, ");
                    buf.append(" A.C_DC_CODE, A.C_MKT_CODE, ");
                    buf.append(" A.C_TD_TYPE, A.C_TD_CHAN_CODE, ");
                    buf.append(" A.C_SH_ACC_CODE, A.C_DTA_CODE, ");
                    buf.append(" A.C_DV_ISSUE_MODE, A.C_DV_INVEST_CLS, ");
                    buf.append(" A.C_AUX_SIGN, A.C_PORT_CODE, A.C_SEC_VAR_CODE, ");
                    buf.append(" A.D_SETT, A.C_DC_CODE_SETT, ");
                    buf.append(" A.C_CFG_CODE, A.D_DATE, A.C_DV_PLAT, A.C_BUSI_TYPE ");
                } else {
                    buf.append("SELECT A.* FROM ( ");
                    buf.append(
                            " SELECT A1.C_DA_CODE,FEE.N_RATE_VALUE,A1.ID_D_AC_TD_IVT,MAX(A1.N_RATE) AS N_RATE,SUM(N_TD_AMOUNT) AS N_TD_AMOUNT, ");
                    buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY, ");
                    // 逐笔计算费用后汇总
                    if ("FMC_MX".equalsIgnoreCase(kv.getKey())) {
                        buf.append(
                                " SUM(ROUND(DECODE(FEE.C_DV_CALC_MARK,'CM_MONEY',N_TD_MONEY, 'CM_AMT',N_TD_AMOUNT) * FEE.N_RATE_VALUE,2)) AS N_SUM_FEE, ");
                    }// 汇总金额后计算费用
                    else if ("FMC_HZ".equalsIgnoreCase(kv.getKey())) {
                        buf.append(
                                " ROUND(SUM(DECODE(FEE.C_DV_CALC_MARK,'CM_MONEY',N_TD_MONEY, 'CM_AMT',N_TD_AMOUNT)) * FEE.N_RATE_VALUE,2) AS N_SUM_FEE, ");
                    }
                    buf.append(" SUM(N_LX) AS N_INCOME, ");
                    buf.append(
                            " SUM(CASE  ");
                    buf.append(
                            " WHEN A1.C_DA_CODE LIKE 'ZQ%' THEN N_JYFY ");
                    buf.append(
                            " WHEN A1.C_TD_TYPE LIKE 'QHJY%' THEN A1.N_TD_PRICE * A1.N_TD_AMOUNT ");
                    buf.append(" ELSE 0 END) AS N_TD_PRICE, ");
                    buf.append(" A1.D_TRADE,A1.C_DT_TYPE ,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE, ");
                    buf.append(" A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,NVL(A1.C_TD_CHAN_CODE, ' ') AS C_TD_CHAN_CODE, ");
                    buf.append(
                            " A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,");
                    buf.append(
                            "NVL(A1.C_AUX_SIGN, ' ') AS C_AUX_SIGN, A1.C_PORT_CODE, ");
                    buf.append(
                            " A1.C_SEC_VAR_CODE,A1.D_SETT, A1.C_DC_CODE_SETT,A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_BUSI_TYPE ");
                    // A LEFT JOIN keeps trades that have no fixed-rate fee row. Their N_RATE_VALUE
                    // is null, so N_SUM_FEE comes out null for them.
                    buf.append(" FROM R_D_OS_TRADE A1 LEFT JOIN ");
                    buf.append(
                            "(SELECT * FROM R_P_CO_TD_FEE WHERE C_DV_RATE_TYPE_TD = 'RTT_FIX_RATE' ");
                    buf.append(" AND C_FEE_CODE IN ('ZQL_JYSXF', 'ZQL_JGSXF') ");
                    buf.append(" AND C_SEC_VAR_CODE LIKE 'QH%') FEE ");
                    buf.append(" ON A1.C_MKT_CODE = FEE.C_MKT_CODE ");
                    buf.append(" AND A1.C_DT_TYPE = FEE.C_DT_CODE ");
                    buf.append(" AND A1.C_SEC_VAR_CODE = FEE.C_SEC_VAR_CODE ");
                    buf.append(
                            " AND A1.C_PORT_CODE = FEE.C_PORT_CODE AND A1.C_DTA_CODE = FEE.C_DTA_CODE  " +
                            "AND A1.C_SEC_CODE = FEE.C_SEC_CODE ");
                    buf.append(" WHERE A1.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
                    buf.append(" AND A1.C_DT_TYPE IN (" + inBusinessKey + ") ");
                    buf.append(" GROUP BY A1.C_DA_CODE, A1.D_DATE,A1.C_CFG_CODE, ");
                    buf.append(
                            " A1.ID_D_AC_TD_IVT,A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE, ");
                    buf.append(
                            " A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE, " +
                            "A1.C_SH_ACC_CODE, A1.C_DTA_CODE, ");
                    // N_RATE_VALUE is in the grouping because it is selected unaggregated and
                    // multiplies the sum in the FMC_HZ branch.
                    buf.append(
                            " A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN,A1.C_PORT_CODE,A1.C_SEC_VAR_CODE, " +
                            "A1.D_SETT,A1.C_DC_CODE_SETT,A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_BUSI_TYPE,FEE" +
                            ".N_RATE_VALUE ");
                    buf.append(" ) A ");
                }
                buf.append(" ) TRADE");
                // An inner join: trades whose security has no checked QH base row listed on the
                // run date drop out of the insert.
                buf.append(
                        " JOIN (SELECT C_SEC_CODE, N_FV_ISSUE FROM T_P_SV_SEC_BASE WHERE C_SEC_VAR_CODE LIKE 'QH%' ");
                buf.append(" AND ? between D_TO_LIST and D_OFF_LIST AND N_CHECK_STATE = 1) SV ON TRADE" +
                           ".C_SEC_CODE = SV.C_SEC_CODE ");
                buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
                buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
                buf.append(
                        sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
                buf.append(")");
                sql = buf.toString();
                // 生成PreparedStatement对象
                pst = conn.prepareStatement(sql);
                int index = 0;
                // setStatement returns the next free index, so the portfolio array and date are
                // bound right after the sqlbuilder's own parameters.
                index = sqlbuilder.setStatement(pst, index);
                pst.setArray(index++, getPortArray(kv.getValue()));
                pst.setDate(index++, DbFun.sqlDate(date));
                rowCount += pst.executeUpdate();
                DbFun.closeStatementFinal(pst);
            }
            // The count logged here covers the trade rows of all loop passes. rowCount is reset
            // below so that the fee count is logged separately.
            runLog.appendFormartMes("期货交易业务", rowCount);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(
                    "[" + this.getBusPrefixName() + "]" + "期货交易数据");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            // The result of this call is not kept.
            aoParaService.getClrParams("AO_QH_BZJJS", portCode, date);
            buf.setLength(0);
            // Lists every portfolio in R_D_OS_TRADE, not only the ones in getPortCodes(), so the
            // fee step covers all of them.
            buf.append(" select distinct c_port_code from R_D_OS_TRADE ");
            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            rs = pst.executeQuery();
            rowCount = 0;
            String[] portStr = new String[1];
            String port = null;
            Map<String, String> coParaMap = new HashMap<>();
            while (rs.next()) {
                // The fee mode for each portfolio is read through a fresh service instance, as the
                // existing comment requires.
                aoParaService = (IAoParamService) serviceFactory.getNewInstance();// 每次需创建一个新的对象
                port = rs.getString("c_port_code");
                portStr[0] = port;
                //根据判断是否走成交单的处理逻辑
                coParaMap = aoParaService
                        .getPortParams("C0_QH_ZJSJYFYJSFS", portStr, date);
                // 遍历副本，避免在遍历时修改映射
                for (String keys : new HashMap<>(coParaMap).keySet()) {
                    String key = keys;
                    String value = coParaMap.get(key);
                    coParaMap.put(value, key);
                }
                // Fees are taken from the file only when the portfolio's flag is "1" and the
                // configuration is INFI_JY_CJD_ZJ. Otherwise they are derived by SQL below.
                if (!coParaMap.isEmpty() && coParaMap.containsKey(port) && coParaMap.get(port)
                        .equals("1") && cfgCode.equals("INFI_JY_CJD_ZJ")) {
                    rowCount += insertFeeByFile(port);
                } else {
                    buf.setLength(0);
                    buf.append("INSERT INTO ")
                       .append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name())
                       .append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
                    // QHJY_JG trades book ZQL_JGSXF and all other types book ZQL_JYSXF. This
                    // matches the two fee codes the trade query joins on.
                    buf.append(
                            " SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN," + " CASE WHEN C_DT_TYPE = " +
                            "'QHJY_JG' " + "THEN 'ZQL_JGSXF' ELSE 'ZQL_JYSXF' END AS C_FEE_CODE, " + "N_FEE_MONEY,"
                            + " ID_D_AC_TD_IVT ");
                    if (cfgCode.equals("INFI_JY_CJD_ZJ")) {
                        // Under INFI_JY_CJD_ZJ the fee is read back from the settlement amount on
                        // the trade rows already written. That is why this step has to run after
                        // the insert loop above.
                        buf.append(" from " + "(SELECT distinct ivt.n_sett_money_due AS N_FEE_MONEY,");
                        buf.append(" A.ID_D_AC_TD_IVT,a.C_DT_TYPE" + " FROM R_D_OS_TRADE A left join t_d_ac_trade_ivt ivt on a.id_d_ac_td_ivt =" + " ivt.c_iden ");
                        // Zero fees are filtered out, so every fee row written carries a non-zero
                        // amount.
                        buf.append(" where a.c_port_code = ? ) C where C.N_FEE_MONEY <> 0 ");
                    } else if (cfgCode.equals("INFI_JY_TRDATA_QH")) {
                        buf.append(" from ( SELECT ");
                        // One branch applies NVL after the SUM and the other before it. Both turn
                        // a group of all-null N_LX into 0, which the <> 0 filter then drops.
                        buf.append(" ROUND(NVL(SUM(A.N_LX), 0), 2) AS N_FEE_MONEY, ");
                        buf.append(" A.ID_D_AC_TD_IVT ,A.C_DT_TYPE ");
                        buf.append(" FROM R_D_OS_TRADE A ");
                        buf.append(" where a.c_port_code = ? ");
                        buf.append(" GROUP BY A.ID_D_AC_TD_IVT,A.C_DT_TYPE) C where C.N_FEE_MONEY <> 0 ");
                    } else {
                        buf.append(" from ( SELECT ");
                        buf.append(" ROUND(SUM(NVL(A.N_LX, 0)), 2) AS N_FEE_MONEY, ");
                        buf.append(" A.ID_D_AC_TD_IVT,A.C_DT_TYPE ");
                        buf.append(" FROM R_D_OS_TRADE A ");
                        buf.append(" where a.c_port_code = ? ");
                        buf.append(" GROUP BY A.ID_D_AC_TD_IVT,A.C_DT_TYPE) C where C.N_FEE_MONEY <> 0 ");
                    }
                    sql = buf.toString();
                    pst = conn.prepareStatement(sql);
                    // Each per-portfolio statement has a single placeholder, which is the
                    // portfolio code.
                    pst.setString(1, port);
                    rowCount += pst.executeUpdate();
                    // The statement is closed inside the loop so that repeated portfolios do not
                    // leave open cursors. The finally block still closes the last one in case an
                    // exception leaves it open.
                    DbFun.closeStatementFinal(pst);

                }
            }
            runLog.appendFormartMes("期货交易费用", rowCount);
            LogInfoBuilder loginBuilderFee = new LogInfoBuilder();
            loginBuilderFee.setBusiItemName(
                    "[" + this.getBusPrefixName() + "]" + "期货交易费用");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilderFee);
        } catch (Exception ex) {
            // 已记录日志的LogedException直接向上层抛出，用于中断流程
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }

            // 其它异常记录错误日志后转换为LogedException抛出
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("期货交易业务");
            loginBuilder.setBusiItemName(
                    "[" + this.getBusPrefixName() + "]" + "期货交易业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("期货交易业务执行失败!", ex);
        } finally {
            // 关闭ResultSet
            DbFun.closeResultSetFinal(rs);
            // 关闭PreparedStatement
            DbFun.closeStatementFinal(pst);
            // 清空StringBuffer
            StringUtil.clearStringBuffer(buf);
        }
        // The process always returns null on success. Failures are reported only by throwing
        // LogedException.
        return null;
    }

}
