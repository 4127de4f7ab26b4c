package com.brabelor.uco.clear.framework.clr.business.tradeetf;

import com.brabelor.dayf.act.consts.VocabularyConsts;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssD;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.param.aoparam.AoParamService;

import dataservice.comm.pojo.SecBase;
import dataservice.service.ISecBaseInfoDataService;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeEtf extends BaseClrProcess {
    /**
     * 用于构建语句的对象
     */
    private SqlBuilder sqlbuilder_tradeivt = null;
    private SqlAssistant sqlAssist = null;
    /**
     * 生成上中登ETF应退补款业务数据
     */
    public String doEtfTbkBusinessPorcess() throws Exception {
        PreparedStatement pst1 = null;
        StringBuffer buf = new StringBuffer();
        HashMap<String, String> hmReplace = new HashMap<String, String>();

        try {
            sqlbuilder_tradeivt.setFieldToMaps(hmReplace, "ETF_CNSS_TBK");

            buf.append(sqlbuilder_tradeivt.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder_tradeivt.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM (SELECT NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" TRADE.D_TRADE  AS D_SETT, ");
            // The settlement date is computed in the database from the market, the trade date and
            // N_SETT_DAYS, counted on 'W' days. N_SETT_DAYS comes from the SETTDAY left join, so
            // it may be null when no settle-days row matches.
            buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE,TRADE.D_TRADE,SETTDAY.N_SETT_DAYS,'W') AS D_SETT_FACT,");// 交收日=交易日+N_SETT_DAYS
            buf.append(" TRADE.C_PORT_CODE, ");
            // D_TRADE takes the source's D_SETT_FACT, and D_SETT above takes the source's D_TRADE.
            // Keep this crossover in mind before changing either alias.
            buf.append(" TRADE.D_SETT_FACT AS D_TRADE, ");
            buf.append(" 'CNSS_TBK' AS C_DT_TYPE, ");
            buf.append(" TRADE.D_DATE, ");
            buf.append(" TRADE.C_CFG_CODE, ");
            buf.append(" TRADE.C_SH_ACC_CODE, ");
            buf.append(" TRADE.C_SEC_MKT_CODE, ");
            buf.append(" TRADE.C_AUX_SIGN, ");
            buf.append(" ' ' AS C_DV_PLAT, ");
            buf.append(" TRADE.C_SEC_CODE, ");
            buf.append(" TRADE.C_DC_CODE, ");
            buf.append(" TRADE.C_MKT_CODE, ");
            buf.append(" 'CNSS' AS C_TD_TYPE, ");
            buf.append(" TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.C_DA_CODE, ");
            buf.append(" TRADE.C_BUSI_TYPE, ");
            buf.append(" ' ' as C_APP_NO, ");
            buf.append(" 'CNSS_MAIN' as C_DV_TYPE_SUB, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
            buf.append(" 'PT' as C_DTA_CODE, ");
            buf.append(" TRADE.N_TD_MONEY as N_TD_MONEY, ");//成交总金额
            buf.append(" TRADE.N_TD_AMOUNT, ");//成交数量
            buf.append(" TRADE.N_TD_MONEY as N_SETT_MONEY_DUE");//应收付金额等于成交金额
            buf.append(" FROM (");
            buf.append(" select * from R_D_OS_TRADE ");
            buf.append(" ) TRADE");
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
            // Only trades dated on the run date count, and only for ports listed in R_D_CLR_PARAM.
            // Rows with security variety JJ_KFS_HBX_JY are excluded here; clearHBETFTbk, called
            // after this insert, covers them.
            buf.append("  WHERE TRADE.D_TRADE = ? AND TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and TRADE.c_sec_var_code <> 'JJ_KFS_HBX_JY'     ");
            buf.append(")");
            pst1 = conn.prepareStatement(buf.toString());
            int index = 0;
            // setStatement binds the builder's own placeholders first and returns the next index.
            // The trade-date parameter therefore has to be bound at that returned index, which
            // makes the order of appends above and binds here significant.
            index = sqlbuilder_tradeivt.setStatement(pst1, index);
            pst1.setDate(index, YssFun.toSqlDate(date));
            int rowCount = pst1.executeUpdate();
            // The logged count is the main insert plus the rows written by clearHBETFTbk. The
            // success table log records rowCount alone.
            int HBrowCount = clearHBETFTbk();
            runLog.appendFormartMes("上中登ETF应退补款业务", rowCount + HBrowCount);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("上中登ETF应退补款业务").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("上中登ETF应退补款业务");
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("上中登ETF应退补款业务").toString());

            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // Any failure is recorded as an error table log and then rethrown wrapped. The caller
            // sees a LogedException, not the raw SQL error.
            throw new LogedException("上中登ETF应退补款业务执行失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst1);
            StringUtil.clearStringBuffer(buf);
        }
        // Always returns null. Results are reported only through the row counts logged above.
        return null;
    }
    /**
     * 计算各申赎记录的应退补款金额及替代款金额
     *
     * @param mianIdList       List<String>
     * @param briefMainTradeMap HashMap<String,String>
     * @return HashMap<String,Double>
     * @throws Exception
     */
    private HashMap<String, Double> calcKstbkMoney(List<String> mianIdList, HashMap<String, String> briefMainTradeMap,
                                                   HashMap<String, String> briefMainTypeMap, Map<String, String> htBpMap)
            throws Exception {
        // Keys have the form mainId|tradeType|CNSS_TBK_KS|secCode for the refund or top-up amount.
        // Substitution amounts use mainId|tradeType|CNSS_SHTD|<replMap key>.
        HashMap<String, Double> ksReturnMap = new HashMap<String, Double>();
        // returnMoney, bp and secSumMoney are declared outside the loop and never reset per
        // record. A bp > 0 from an earlier mainId still applies to later records whose port is not
        // in bpmxjsPorts.
        double returnMoney = 0;
        double bp = 0;
        String strInfo = null;
        String[] str = null;
        String tradeType = null;
        String secCode = null;
        ISecBaseInfoDataService secInfoDataService = null;
        SecBase secInfo = null;
        double secSumMoney = 0;

        String portCode = "";

        IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
        IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();

        // Ports listed under the ZHEN value of C0_MODE_ETFTZKSTBKSJ get the share-detail and
        // supplementary-ticket adjustments further down. When the key is missing, bpmxjsPorts
        // stays empty and no port qualifies.
        HashMap<String, String> kstbkParaMap = aoParaService.getPortParams("C0_MODE_ETFTZKSTBKSJ", this.getPortCodes(), date);
        String bpmxjsPorts = "";
        if (kstbkParaMap.containsKey(VocabularyConsts.ZHEN))
            bpmxjsPorts = kstbkParaMap.get(VocabularyConsts.ZHEN);

        for (String mainId : mianIdList) {
            strInfo = briefMainTypeMap.get(mainId);
            // Each briefMainTypeMap value must read tradeType|secCode|portCode. A missing mainId
            // gives a NullPointerException, and a value with fewer than three parts gives an
            // ArrayIndexOutOfBoundsException.
            str = strInfo.split("\\|");
            tradeType = str[0];
            secCode = str[1];
            portCode = str[2];
            secInfoDataService = (ISecBaseInfoDataService)
                    YssServiceFactory.getInstance()
                            .createService(ISecBaseInfoDataService.class);
            secInfo = (SecBase) secInfoDataService.getDataByCode(secCode);
            secInfo = (SecBase) secInfoDataService.getSecBaseInfoDataBySecCode(secCode);
            if (secInfo == null) {
                // When one security is not found, the loop stops at once and returns only the
                // entries built so far. Later mainIds are not processed.
                return ksReturnMap;
            }

            IBaseServiceFactory paraServiceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
            String paramValue = aoParaService.getPubParams("CO_MODE_GTMS", date);
            double replMoneySum = replMoneySum(mainId, secCode);

            HashMap<String, Double> replMap = mustReplMoney(mainId);

            double basketAmount = 0;
            double mustReplMoney = 0;
            double gpcjmxMoney = 0;

            // bpmxjsPorts.contains is a substring test, so a port code that is part of a longer
            // listed code also matches.
            if (!StringUtil.IsNullOrEmpty(bpmxjsPorts) && bpmxjsPorts.contains(portCode)) {
                gpcjmxMoney = calcGpcjmxMoney(mainId, htBpMap); //沪市股票成交明细金额
                bp = doBpBusinessForHt(mainId, htBpMap);  //计算沪市当日补票金额
            }

            if (replMap != null && !replMap.isEmpty()) {
                // If replMap is non-empty but lacks BASKET or MUSTREPL, unboxing the null throws a
                // NullPointerException.
                basketAmount = replMap.get("BASKET");
                mustReplMoney = replMap.get("MUSTREPL");
            }

            boolean isHtMode = false; //判断是否是设定补票模式
            if (bp > 0) { //有补票
                isHtMode = true;
                secSumMoney = secSumMoney(basketAmount, mainId, isHtMode, htBpMap);
                if (tradeType.equals("CNSS_SH")) {
                    if (!secInfo.getC_ETF_TYPE().equals("ETF_3")) {
                        returnMoney = YssD.sub(replMoneySum, mustReplMoney, bp, secSumMoney, gpcjmxMoney);
                    } else {
                        returnMoney = YssD.sub(replMoneySum, mustReplMoney, secSumMoney, bp, gpcjmxMoney);
                    }
                } else {
                    returnMoney = YssD.sub(replMoneySum, mustReplMoney, secSumMoney, bp, gpcjmxMoney);
                }

                // CNSS_SH records get a zero amount under CO_MODE_GTMS or MANAGE_GTMS. Otherwise
                // the sign is flipped, so the stored amount is the negative of the computed
                // difference. Example: 100 − 30 − 50 − 15 − 0 = 5, stored as −5.
                if (tradeType.equals("CNSS_SH")) {
                    //参数为CO_MODE_GTMS或MANAGE_GTMS时金额为0，否则取反
                    if ("CO_MODE_GTMS".equals(paramValue) || "MANAGE_GTMS".equals(paramValue)) {
                        returnMoney = 0;
                    } else {
                        returnMoney = -returnMoney;
                    }
                }
            } else {
                if (("XSHE".equals(secInfo.getC_MKT_CODE())  //深市ETF不记【其他应收应付款】
                        && ("ETF_3".equals(secInfo.getC_ETF_TYPE()) || "ETF_5".equals(secInfo.getC_ETF_TYPE())))) {
                    // A Shenzhen ETF_3/ETF_5 record with no supplementary ticket is skipped
                    // completely. Neither a CNSS_TBK_KS nor a CNSS_SHTD entry is written for it.
                    continue;
                } else if ("XSHG".equals(secInfo.getC_MKT_CODE()) &&  //上交所的ETF申赎的金额，不作为其他应收应付处理
                        ("ETF_3".equals(secInfo.getC_ETF_TYPE()) || "ETF_5".equals(secInfo.getC_ETF_TYPE()))) {
                    if (tradeType.equals("CNSS_SH")) {
                        returnMoney = YssD.sub(mustReplMoney, gpcjmxMoney);
                    } else {
                        returnMoney = sjsKjTbk(htBpMap, mainId, replMoneySum, replMap, mustReplMoney);
                        if (!StringUtil.IsNullOrEmpty(bpmxjsPorts) && bpmxjsPorts.contains(portCode))
                            returnMoney = YssD.sub(returnMoney, gpcjmxMoney);

                    }

                } else {
                    secSumMoney = secSumMoney(basketAmount, mainId, isHtMode, htBpMap);
                    returnMoney = YssD.sub(replMoneySum, mustReplMoney, secSumMoney, gpcjmxMoney);
                }

                // Unlike the supplementary-ticket branch, ETF_3 is not sign-flipped here. Only
                // CNSS_SH records of other ETF types are zeroed or negated.
                if (tradeType.equals("CNSS_SH") && !secInfo.getC_ETF_TYPE().equals("ETF_3")) {
                    //参数为CO_MODE_GTMS或MANAGE_GTMS时金额为0，否则取反
                    if ("CO_MODE_GTMS".equals(paramValue) || "MANAGE_GTMS".equals(paramValue)) {
                        returnMoney = 0;
                    } else {
                        returnMoney = -returnMoney;
                    }
                }
            }

            // The refund amount is rounded to 2 decimals. Substitution amounts below are per-unit
            // value × BASKET and are not rounded.
            ksReturnMap.put(mainId + "|" + tradeType + "|" + "CNSS_TBK_KS" + "|" + secCode, YssD.round(returnMoney, 2));
            //替代款的金额
            if (replMap != null && !replMap.isEmpty()) {
                for (Map.Entry<String, Double> entry : replMap.entrySet()) {
                    if (!"BASKET".equals(entry.getKey()) && !"MUSTREPL".equals(entry.getKey())) {
                        ksReturnMap.put(mainId + "|" + tradeType + "|" + "CNSS_SHTD" + "|" + entry.getKey(), entry.getValue() * basketAmount);
                    }
                }
            }

        }

        return ksReturnMap;
    }

    /**
     * 计算补票金额与未补股票市值之差
     *
     * @param mainId
     * @param htBpMap
     * @return
     * @throws Exception
     */
    private double calcGpcjmxMoney(String mainId, Map<String, String> htBpMap) throws Exception {
        double bpje = 0;
        double bpwb = 0;
        double value = 0;
        String[] strs = null;
        String port = null;
        String secCode = null;
        String dtType = null;
        Date tradeDate = null;

        // Returns 0 when mainId is empty or htBpMap is empty. A non-empty map without this mainId
        // throws a NullPointerException at the split.
        if (!StringUtil.IsNullOrEmpty(mainId) && htBpMap.size() != 0) {
            // htBpMap values must read port|date|secCode|dtType, with the date in a form
            // YssFun.toDate accepts.
            String str = htBpMap.get(mainId);
            strs = str.split("\\|");
            port = strs[0];
            tradeDate = YssFun.toDate(strs[1]);
            secCode = strs[2];
            dtType = strs[3];

            bpje = calcSumZsBpJe(port, tradeDate, secCode, dtType);
            bpwb = calcSumZsBpWbdJe(port, tradeDate, secCode, dtType);

            // The result is supplementary-ticket amount minus the market value of the unfilled
            // shares, from the two queries below.
            value = YssD.sub(bpje, bpwb);
            return value;
        }
        return 0;
    }

    /**
     * 计算未补股票市值
     *
     * @param portCode
     * @param date
     * @param secCode
     * @param dtType
     * @return
     * @throws Exception
     */
    private double calcSumZsBpWbdJe(String portCode, java.util.Date date, String secCode, String dtType) throws Exception {
        double bpwb = 0;
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            buf.append("SELECT S.c_cpdm, S.d_sjrq, S.c_etf_code, SUM(WBGPSZ) AS WBGPSZ                ");
            buf.append("  FROM (SELECT MX.c_cpdm,                                                 ");
            buf.append("               MX.d_sjrq,                                                 ");
            buf.append("               MX.c_etf_code,                                             ");
            buf.append("               mx.n_ycjsl,                                                ");
            buf.append("               mx.c_ssbz,                                                 ");
            // The unfilled market value is the outstanding quantity times the latest closing price
            // on or before the run date. A security with no price counts as 0.
            buf.append("               (mx.n_ycjsl * NVL(MP.N_PRICE_CLOSE, 0)) AS WBGPSZ          ");
            buf.append("          FROM (SELECT a.c_cpdm,                                          ");
            buf.append("                       a.d_sjrq,                                          ");
            buf.append("                       a.c_etf_code,                                      ");
            buf.append("                       a.n_ycjsl,                                         ");
            buf.append("                       SEC.C_SEC_CODE,                                  ");
            buf.append("                       a.c_ssbz                                         ");
            buf.append("                  FROM t_D_OD_BQMXSJ A                                  ");
            buf.append("                  JOIN (SELECT C_PORT_CODE                              ");
            buf.append("                         FROM T_P_AB_PORT                               ");
            buf.append("                        WHERE N_CHECK_STATE = 1) ACC                    ");
            buf.append("                    ON TRIM(A.c_cpdm) = ACC.C_PORT_CODE                 ");
            buf.append("                  JOIN (SELECT C_SEC_CODE, C_SEC_MKT_CODE               ");
            buf.append("                         FROM T_P_SV_SEC_BASE                           ");
            // Only securities whose variety code starts with GP are included.
            buf.append("     WHERE N_CHECK_STATE = '1' and c_sec_var_code like 'GP%') SEC        "); //仅计算以GP打头的证券品种
            buf.append("                    ON a.C_GPDM = SEC.C_SEC_MKT_CODE) MX            ");
            buf.append("          LEFT JOIN (SELECT A.N_PRICE_CLOSE, B.C_SEC_CODE               ");
            buf.append("                      FROM T_D_MP_SEC_MKT A                             ");
            buf.append("                     RIGHT JOIN (SELECT MAX(D_MKT) AS D_MKT, C_SEC_CODE ");
            buf.append("                                  FROM T_D_MP_SEC_MKT                   ");
            buf.append("                                 WHERE D_MKT <= ?         \t\t\t\t");
            buf.append("                                   AND N_CHECK_STATE = 1                ");
            buf.append("                                   AND C_MKT_CLS = 'IN'                 ");
            buf.append("                                 GROUP BY C_SEC_CODE) B                 ");
            buf.append("                        ON A.C_SEC_CODE = B.C_SEC_CODE                  ");
            buf.append("                       AND A.D_MKT = B.D_MKT) MP                        ");
            buf.append("            ON MP.C_SEC_CODE = mx.C_SEC_CODE) S                         ");
            buf.append(" WHERE S.c_cpdm = ?                                                  \t");
            buf.append("   AND S.d_sjrq = ?                                                     ");
            buf.append("   AND S.c_etf_code = ?                                            \t\t");
            buf.append("   AND S.c_ssbz = ?                                                     ");
            buf.append(" GROUP BY S.c_cpdm, S.d_sjrq, S.c_etf_code                              ");
            pst = conn.prepareStatement(buf.toString());

            // Parameter 1 is the price cut-off date. The same date is also bound as the record
            // date at parameter 3, so both use the given date.
            pst.setDate(1, YssFun.toSqlDate(date));
            pst.setString(2, portCode);
            pst.setDate(3, YssFun.toSqlDate(date));
            pst.setString(4, secCode);

            // The C_SSBZ flag is "50" for CNSS_SG (subscription). Every other dtType is queried
            // with "51".
            if ("CNSS_SG".equals(dtType)) {
                pst.setString(5, "50");
            } else {
                pst.setString(5, "51");
            }

            rs = pst.executeQuery();

            // Without a matching row the result is 0. GROUP BY on the filtered keys gives at most
            // one row.
            if (rs.next()) {
                bpwb = rs.getDouble("WBGPSZ");
            }
        } catch (Exception e) {
            logger.log(e.getMessage());
            throw e;
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return bpwb;
    }

    /**
     * 计算补票金额
     *
     * @param portCode
     * @param date
     * @param secCode
     * @param dtType
     * @return
     * @throws Exception
     */
    private double calcSumZsBpJe(String portCode, java.util.Date date, String secCode, String dtType) throws Exception {
        double bpje = 0;

        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {
            // For subscriptions fees are added to the traded amount; for all other types they are
            // subtracted. Example: amount 1000 and fee 3 give 1003 for SG and 997 otherwise.
            if ("CNSS_SG".equals(dtType)) {
                buf.append("  select A.C_CPDM,A.D_SJRQ,A.C_ETF_CODE,SUM(N_YCJJE + N_YCJFY) BQJE from T_D_OD_BQMXSJ A JOIN T_P_AB_PORT B ON A.C_CPDM = B.C_PORT_CODE  WHERE ");
                buf.append(" A.C_CPDM = ? AND A.D_SJRQ = ? AND A.C_ETF_CODE=? AND A.C_SSBZ = ? AND B.N_CHECK_STATE = '1' GROUP BY C_CPDM,D_SJRQ,C_ETF_CODE  ");
            } else {
                buf.append("  select A.C_CPDM,A.D_SJRQ,A.C_ETF_CODE,SUM(N_YCJJE - N_YCJFY) BQJE from T_D_OD_BQMXSJ A JOIN T_P_AB_PORT B ON A.C_CPDM = B.C_PORT_CODE  WHERE ");
                buf.append(" A.C_CPDM = ? AND A.D_SJRQ = ? AND A.C_ETF_CODE=? AND A.C_SSBZ = ? AND B.N_CHECK_STATE = '1' GROUP BY C_CPDM,D_SJRQ,C_ETF_CODE  ");
            }
            pst = conn.prepareStatement(buf.toString());

            pst.setString(1, portCode);
            pst.setDate(2, YssFun.toSqlDate(date));
            pst.setString(3, secCode);

            if ("CNSS_SG".equals(dtType)) {
                pst.setString(4, "50");
            } else {
                pst.setString(4, "51");
            }

            rs = pst.executeQuery();

            if (rs.next()) {
                bpje = rs.getDouble("BQJE");
            }

        } catch (Exception e) {
            logger.log(e.getMessage());
            throw e;
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return bpje;
    }

    private double sjsKjTbk(Map<String, String> htBpMap, String mainId, double replMoneySum, HashMap<String, Double> replMap, double mustReplMoney) throws Exception {
        // The value is split on VocabularyConsts.splitMark, escaped with a backslash so it is
        // taken literally as a regex. Position 0 is the port and position 2 is the security code.
        String[] params = htBpMap.get(mainId).split("\\" + VocabularyConsts.splitMark);//组合代码|日期|证券代码|...
        String portCode = params[0];
        String tradeCode = params[2];
        double returnMoney;

        AoParamService paramSvc = new AoParamService();
        String param = paramSvc.getClrParams(VocabularyConsts.CO_MODE_ETFHJKSTB, portCode, date);

        // With no parameter or TBKJS_SLCSJ, the result is replMoneySum − BASKET × SKEPUNIT ×
        // substituted-security price. Example: 1000 − 2 × 100 × 4.5 = 100. With any other setting
        // the result is replMoneySum − mustReplMoney. A missing BASKET or SKEPUNIT entry throws a
        // NullPointerException.
        if (StringUtil.IsNullOrEmpty(param) || param.equals(VocabularyConsts.TBKJS_SLCSJ)) {
            double skepSecMp = getSkepSecMp(tradeCode);//替代证券市值
            returnMoney = YssD.sub(replMoneySum, YssD.mul(replMap.get("BASKET"), replMap.get("SKEPUNIT"), skepSecMp));
        } else {
            returnMoney = YssD.sub(replMoneySum, mustReplMoney);
        }
        return returnMoney;
    }
}
