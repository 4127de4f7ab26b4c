package com.brabelor.uco.clear.framework.clr.business.tradesett;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

public class TradeSett extends BaseClrProcess {

    private SqlBuilder sqlbuilder = null;

    /**
     * 融资融券与收支结转业务
     *
     */
    public String doRzrqSzjzBusinessForPt() throws Exception {
        StringBuffer buf = new StringBuffer();
        StringBuffer htBXHPortBuf = new StringBuffer();
        StringBuffer htBJPortBuf = new StringBuffer();
        String rzrqMode = "";
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<>();
        IBaseServiceFactory aoParaServiceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
        IAoParamService aoParaService = (IAoParamService) aoParaServiceFactory.getNewInstance();
        HashMap<String, String> QsPara = aoParaService.getPortParams("CO_RZRQMQHK_LX", getPortCodes(), date);
        // Each entry's key is the mode and its value is a port code; ports in QSMS_RZRQ_MQHK_BJ
        // mode go to one list and every other mode goes to the second list.
        for (Map.Entry<String, String> entry : QsPara.entrySet()) {
            rzrqMode = entry.getKey();
            if (rzrqMode.equals("QSMS_RZRQ_MQHK_BJ")) {
                htBJPortBuf.append(entry.getValue()).append(",");
            } else {
                htBXHPortBuf.append(entry.getValue()).append(",");
            }
        }
        StringUtil.delLastSplitMark(htBJPortBuf, ",");
        StringUtil.delLastSplitMark(htBXHPortBuf, ",");

        // If even one port uses the BJ mode, the whole batch, including ports in other modes, is
        // handed to the HT variant, and the generic SQL below never runs.
        if (htBJPortBuf.length() > 0) { // 存在 QSMS_RZRQ_MQHK_BJ 模式的组合时单独处理
            doRzrqSzjzBusinessForPtForHT(htBJPortBuf, htBXHPortBuf);
        } else {
            try {
                sqlbuilder.setFieldToMaps(hmReplace, "");
                buf.append(sqlbuilder.buildInsSql());
                buf.append("  SELECT SEQU_D_AC_TRADE_SETT.NEXTVAL AS C_IDEN, ");
                buf.append(" C_PORT_CODE,'ZFJZ' AS C_TD_TYPE,D_TRADE,'XY' AS C_DTA_CODE,");
                buf.append(" 'SS' AS C_DV_ISSUE_MODE,' ' AS C_DV_VAR_DUR, 'IC_TD' AS c_dv_invest_cls,");
                buf.append("  ' ' AS C_PORT_CLS_CODE,C_DAI_CODE,C_CA_CODE,C_SEC_CODE,C_FEE_CODE,");
                buf.append(" ' ' AS C_NET_CODE,C_MKT_CODE,C_SEC_VAR_CODE,C_DV_ACC_TYPE,");
                buf.append("  ' ' AS C_DV_FEE_TYPE,' ' AS C_DS_CODE,' ' AS C_TD_CHAN_CODE,C_DC_CODE,n_money_pay,'Z' AS C_DATA_IDF,");
                buf.append(" C_DESC,1 AS N_CHECK_STATE,? AS C_UPDATE_BY,TO_CHAR(SYSDATE, 'yyyymmdd HH24:MI:SS') C_UPDATE_TIME,");
                buf.append("  ? AS C_CHECK_BY,TO_CHAR(SYSDATE, 'yyyymmdd HH24:MI:SS') AS C_CHECK_TIME, C_IE_CODE,N_MONEY_REC,N_MONEY_ACC,N_MONEY_COP,");
                buf.append(" C_CFG_CODE,D_DATE,case when n_money_cop != 0 or n_money_pay != 0 then 'SZLX_FK'  else 'SZLX_SK' end AS C_DV_SZ_TYPE, C_CA_CODE_I, C_DV_ACC_TYPE_I FROM (");
                buf.append(" SELECT AAA.C_PORT_CODE, AAA.D_TRADE,AAA.C_CA_CODE_I,AAA.C_DV_ACC_TYPE_I,AAA.C_DAI_CODE,AAA.C_CA_CODE,AAA.C_SEC_CODE,AAA.C_FEE_CODE,");
                buf.append(" AAA.C_MKT_CODE,AAA.C_SEC_VAR_CODE,AAA.c_dc_code,AAA.N_MONEY_PAY,AAA.C_DESC,AAA.C_IE_CODE,AAA.C_DV_ACC_TYPE,AAA.c_dv_sz_type,");
                // For collateral-interest income rows, the received amount is replaced by the
                // accrued interest balance from T, falling back to 0 when no balance matches.
                buf.append(" CASE WHEN  AAA.C_DESC like '%担保资金利息收入项%' THEN NVL(T.N_PORT_MONEY, 0) ELSE AAA.N_MONEY_REC END AS N_MONEY_REC,");
                buf.append(" AAA.n_money_acc,AAA.n_money_cop,AAA.c_cfg_code,AAA.D_DATE from (" +
                        "SELECT  A.C_PORT_CODE,A.D_TRADE,");
                // The CASE branches are checked in order, so a row with both a COP and a PAY
                // amount becomes HBZJ before any type or parameter test applies.
                buf.append(" CASE WHEN A.N_MONEY_COP <> 0 AND A.N_MONEY_PAY <> 0 THEN  'HBZJ' WHEN A.C_DT_TYPE IN ('DBZJLXSR','ZRZ') THEN 'HBZJ' ");
                buf.append(" WHEN A.N_MONEY_PAY <> 0 AND A.C_AUX_SIGN = 'RQLXZC_2463' THEN 'HBZJ' ");
                // This scalar subquery must return at most one parameter row per port; more than
                // one row makes the database raise an error instead of choosing a row.
                buf.append(" WHEN A.N_MONEY_PAY <> 0 AND (SELECT C_DV_PARAMS_VALUE FROM T_P_AO_PARAMS WHERE C_DSP_CODE = 'CO_RZRQ_LXZFMS' AND N_CHECK_STATE = 1 ");
                buf.append(" AND C_PORT_CODE = A.C_PORT_CODE) = 1 THEN 'HBZJ'");
                buf.append(" ELSE ' ' END AS C_DAI_CODE, NVL(S.C_CA_CODE, ' ') AS C_CA_CODE,");

                buf.append(" A.C_SEC_CODE AS c_sec_code,");
                // A fee code of RZRQ_RZLXZCBS is folded into RZRQ_RZLXZC; when no pay setting
                // matches, the code is RZRQ_ followed by the detail type, e.g. RZRQ_ZRZ.
                buf.append("case NVL(S.C_IE_DETAIL_CODE,'RZRQ_'||A.C_DT_TYPE) when 'RZRQ_RZLXZCBS' then  'RZRQ_RZLXZC' else NVL(S.C_IE_DETAIL_CODE,'RZRQ_'||A.C_DT_TYPE) end AS C_FEE_CODE,");

                buf.append(" A.C_MKT_CODE AS c_mkt_code,A.C_SEC_VAR_CODE AS c_sec_var_code,");
                buf.append(" A.C_DC_CODE AS c_dc_code,N_MONEY_PAY AS N_MONEY_PAY,");

                buf.append(buildTradeDesc()).append(" C_DESC,");
                buf.append(" a.c_td_type AS  c_ie_code,");
                buf.append(" NVL(CA.C_DV_ACC_TYPE, ' ') AS C_DV_ACC_TYPE, ");

                buf.append("  n_money_rec as n_money_rec,n_money_acc as  n_money_acc,n_money_cop as n_money_cop,c_cfg_code,D_DATE,  ");
                // ZRZ is excluded from the first branch so that it reaches SZLX_JK even when it
                // carries pay or cop amounts.
                buf.append(" case when (n_money_cop != 0 or n_money_pay != 0) and c_dt_type not in('ZRZ') then 'SZLX_FK' when c_dt_type in('RZLXZC','RZTQHK') then 'SZLX_FK' when c_dt_type = 'ZRZ' then 'SZLX_JK' else 'SZLX_SK' end as c_dv_sz_type ");
                buf.append(" ,' ' AS C_CA_CODE_I,' ' AS C_DV_ACC_TYPE_I ");
                buf.append(" FROM ( SELECT ");

                buf.append(buildRzbjForPt());

                buf.append(" union all");
                buf.append(buildRzlxForPt());

                buf.append(" union all");
                buf.append(buildRqlxForPt());

                buf.append(" union all");
                buf.append(buildFxSqlForPt());
                if ("INFI_JY_RZRQJYLS_HS".equals(cfgCode)) {
                    buf.append(" union all");
                    buf.append(buildFxSqlForRZBJ());
                    buf.append(" union all");
                    buf.append(buildFxSqlForRZLX());
                }
                buf.append(" ) A ");
                buf.append(" left join (select * from V_P_AO_PAY_SETT s1 where n_check_state=1  ");
                buf.append("  and c_ie_code in ('RZBJ','RZLX','RQLX') and c_dv_sett_cycle = 'CF_NO' ");
                buf.append("  and ? between d_begin and d_end ) s on a.c_port_code = s.c_port_code ");
                buf.append(" and a.c_td_type = s.c_ie_code");
                // When a setting has no detail code, both sides decode to '1' and the setting
                // matches every detail type; otherwise the text after the five-character prefix
                // (e.g. "RZRQ_" in RZRQ_RZLX) must equal c_dt_type.
                buf.append("  and decode(s.c_ie_detail_code, null, '1', a.c_dt_type) = decode(s.c_ie_detail_code, null, '1',   substr(s.c_ie_detail_code, 6, length(s.c_ie_detail_code)))");
                buf.append(" left join (select C_CA_CODE,C_DV_ACC_TYPE from T_P_BI_CASH_ACC ");
                buf.append("  where n_check_state = 1) ca on s.c_ca_code = ca.c_ca_code ");
                buf.append(" where a.c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
                // Rows where all four amounts are zero are dropped, so they never produce a
                // settlement record.
                buf.append(" and a.d_trade = ? and not (a.n_money_pay = 0");
                buf.append(" and a.n_money_rec= 0 and a.n_money_acc= 0 and a.n_money_cop=0) ) ");
                buf.append(" AAA LEFT JOIN ");

                buf.append(" (SELECT C_CA_CODE,C_PORT_CODE, ");
                buf.append(" SUM(N_PORT_MONEY) AS N_PORT_MONEY ");
                buf.append(" FROM (SELECT A.C_CA_CODE,C_PORT_CODE, ");
                buf.append(" A.N_PORT_MONEY * B.N_FUND_WAY AS N_PORT_MONEY ");
                buf.append(" FROM T_D_AI_STOCK A, T_S_DAI_ITEM B ");
                // Stock rows whose year-month ends in "00" are skipped, and the balance is taken
                // from the latest such stock date before the trade date.
                buf.append(" WHERE substr(a.c_year_month, -2, 2) != '00' ");
                buf.append(" AND A.C_DAI_CODE = B.C_DAI_CODE ");
                buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND A.D_STOCK = (SELECT MAX(D_STOCK) AS D_STOCK FROM T_D_AI_STOCK A  ");
                buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND A.D_STOCK <=  ? -1 AND substr (A.C_YEAR_MONTH, 5 , 2 ) != '00') ");
                buf.append(" AND A.C_DAI_CODE IN ('YSLX_ZJ') ");

                buf.append(" UNION ALL ");
                buf.append(" SELECT A.C_CA_CODE,C_PORT_CODE, ");
                buf.append(" A.N_PORT_MONEY * A.N_WAY * B.N_FUND_WAY AS N_PORT_MONEY ");
                buf.append(" FROM T_D_AI_ACT_VAL A, T_S_DAI_ITEM B ");
                buf.append(" WHERE A.C_DAI_CODE = B.C_DAI_CODE ");
                buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                // Accruals checked after the last stock date and up to the day before the trade
                // date are added to that stock balance, giving the balance as of the previous day.
                buf.append(" AND A.D_CHK_ACC > (SELECT MAX(D_STOCK) AS D_STOCK FROM T_D_AI_STOCK A  ");
                buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND A.D_STOCK <= ? -1 AND substr (A.C_YEAR_MONTH, 5 , 2 ) != '00') ");
                buf.append(" AND A.D_CHK_ACC <= ? -1 ");
                buf.append(" AND A.N_CHECK_STATE = 1 ");
                buf.append(" AND A.C_DAI_CODE IN ('YSLX_ZJ')) A GROUP BY C_CA_CODE,C_PORT_CODE) T ");
                // The CASE yields null for rows that are not collateral interest, so those rows
                // never join to T and keep their own received amount.
                buf.append(" ON CASE WHEN AAA.C_DESC like '%担保资金利息收入项%' then AAA.C_CA_CODE end = T.C_CA_CODE AND AAA.C_PORT_CODE = T.C_PORT_CODE )");

                // The order of the bind calls below must match the order of the "?" markers in the
                // SQL: first the builder's own fields, then the two user codes, then one cfgCode
                // per branch SQL, then the five dates.
                pst = conn.prepareStatement(buf.toString());
                int index = 0;
                index = sqlbuilder.setStatement(pst, index);
                pst.setString(index++, AppContext.getInstance().getUserCode());
                pst.setString(index++, AppContext.getInstance().getUserCode());
                pst.setString(index++, cfgCode);
                pst.setString(index++, cfgCode);
                // These five cfgCode binds are consumed by the four always-present union branches
                // built above; adding or removing a branch means adjusting this count.
                pst.setString(index++, cfgCode);
                pst.setString(index++, cfgCode);
                pst.setString(index++, cfgCode);
                // The two extra union branches for INFI_JY_RZRQJYLS_HS each carry one cfgCode
                // marker, so this condition must stay identical to the one that appended them.
                if ("INFI_JY_RZRQJYLS_HS".equals(cfgCode)) {
                    pst.setString(index++, cfgCode);
                    pst.setString(index++, cfgCode);
                }
                // The five dates fill, in order: the settlement-period check on the pay settings,
                // the trade-date filter, and the three "? -1" cut-offs in the interest-stock
                // subquery.
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setDate(index++, DbFun.sqlDate(date));
                pst.setDate(index++, DbFun.sqlDate(date));
                int count = pst.executeUpdate();
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName("融资融券与收支结转业务");
                // count is the number of rows inserted by the single INSERT ... SELECT and is
                // logged as the success figure.
                getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
            } catch (Exception ex) {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("融资融券与收支结转业务");
                loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("融资融券与收支结转业务").toString());
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
                getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                // The error is logged to the detail table first and then rethrown wrapped, so
                // callers see the failure without logging it a second time.
                throw new LogedException("融资融券与收支结转业务时失败", ex);
            } finally {
                // The buffers are cleared and the statement is closed on both the success path and
                // the failure path.
                StringUtil.clearStringBuffer(buf);
                StringUtil.clearStringBuffer(htBXHPortBuf);
                StringUtil.clearStringBuffer(htBJPortBuf);
                DbFun.closeStatementFinal(pst);
            }
        }
        // The method always returns an empty string; outcomes are reported only through logs and
        // exceptions.
        return "";
    }


}
