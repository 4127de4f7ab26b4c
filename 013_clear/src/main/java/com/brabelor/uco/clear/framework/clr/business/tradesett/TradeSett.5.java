package com.brabelor.uco.clear.framework.clr.business.tradesett;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefilter.OsTradeFilter;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;

public class TradeSett extends BaseClrProcess {
    private SqlBuilder sqlbuilder = null;

    public String doRzrqSzjzBusinessForPtForHT(StringBuffer htBJPortBuf, StringBuffer htBXHPortBuf) throws Exception {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();
        java.util.HashMap<String, String> hmReplace = new java.util.HashMap<String, String>();
        int countTwo = 0;
        int count = 0;
        try {

            sqlbuilder.setFieldToMaps(hmReplace, "");
            buf.append(sqlbuilder.buildInsSql());

            buf.append("  SELECT SEQU_D_AC_TRADE_SETT.NEXTVAL AS C_IDEN,");
            buf.append(" C_PORT_CODE,'ZFJZ' AS C_TD_TYPE,D_TRADE,'XY' AS C_DTA_CODE,");
            buf.append(" 'SS' AS C_DV_ISSUE_MODE,' ' AS C_DV_VAR_DUR, 'IC_TD' AS c_dv_invest_cls,");
            buf.append("  ' ' AS C_PORT_CLS_CODE,C_DAI_CODE,C_CA_CODE,C_SEC_CODE,C_FEE_CODE,");
            buf.append(" ' ' AS C_NET_CODE,C_MKT_CODE,C_SEC_VAR_CODE,C_DV_ACC_TYPE,");
            buf.append("  ' ' AS C_DV_FEE_TYPE,' ' AS C_DS_CODE,' ' AS C_TD_CHAN_CODE,C_DC_CODE,n_money_pay,'Z' AS C_DATA_IDF,");
            buf.append(" C_DESC,1 AS N_CHECK_STATE,? AS C_UPDATE_BY,TO_CHAR(SYSDATE, 'yyyymmdd HH24:MI:SS') C_UPDATE_TIME,");
            buf.append("  ? AS C_CHECK_BY,TO_CHAR(SYSDATE, 'yyyymmdd HH24:MI:SS') AS C_CHECK_TIME, C_IE_CODE,N_MONEY_REC,N_MONEY_ACC,N_MONEY_COP,");
            buf.append(" C_CFG_CODE,D_DATE,C_DV_SZ_TYPE, C_CA_CODE_I, C_DV_ACC_TYPE_I FROM ( ");
            buf.append(" SELECT  A.C_PORT_CODE,A.D_TRADE,");
            // A non-zero payment or a guarantee-fund interest row (DBZJLXSR) is tagged HBZJ. The
            // second insert uses AND here instead, so there a row needs both pay and cop non-zero
            // to get HBZJ.
            buf.append(" CASE WHEN A.N_MONEY_COP <> 0 OR A.N_MONEY_PAY <> 0 THEN 'HBZJ' WHEN A.C_DT_TYPE = 'DBZJLXSR' THEN 'HBZJ' ELSE ' ' END AS C_DAI_CODE, ");
            buf.append(" NVL(NVL(ACC.C_CA_CODE, S.C_CA_CODE),' ') AS C_CA_CODE,");
            // When no fee setting matches, the fee code falls back to 'RZRQ_' plus the detail
            // type, e.g. DT type LX gives RZRQ_LX.
            buf.append(" A.C_SEC_CODE AS c_sec_code, NVL(S.C_IE_DETAIL_CODE,'RZRQ_'||A.C_DT_TYPE) AS C_FEE_CODE,");
            buf.append(" A.C_MKT_CODE AS c_mkt_code,A.C_SEC_VAR_CODE AS c_sec_var_code,");
            buf.append(" A.C_DC_CODE AS c_dc_code,N_MONEY_PAY AS N_MONEY_PAY,");
            buf.append(buildTradeDesc()).append(" C_DESC,");
            buf.append(" a.c_td_type AS  c_ie_code,");
            buf.append(" NVL(CA.C_DV_ACC_TYPE, ' ') AS C_DV_ACC_TYPE, ");
            //担保资金利息收入取上日按现金账户汇总的组合金额
            buf.append(" CASE WHEN A.C_DT_TYPE = 'DBZJLXSR' THEN NVL(T.N_PORT_MONEY,0) ELSE N_MONEY_REC END  as n_money_rec, ");
            buf.append(" n_money_acc as  n_money_acc,n_money_cop as n_money_cop,c_cfg_code,D_DATE, ");
            buf.append(" case when n_money_cop != 0 or n_money_pay != 0 then 'SZLX_FK' else 'SZLX_SK' end as c_dv_sz_type, ");
            buf.append(" CASE WHEN A.C_DT_TYPE = 'DBZJLXSR' THEN NVL(NVL(ACC.C_CA_CODE, S.C_CA_CODE),' ') ELSE ' ' END AS C_CA_CODE_I,");
            buf.append(" CASE WHEN A.C_DT_TYPE = 'DBZJLXSR' THEN NVL(CA.C_DV_ACC_TYPE, ' ') ELSE ' ' END AS C_DV_ACC_TYPE_I");
            buf.append(" FROM ( SELECT ");
            buf.append(buildRzbjForPtForHT()); //融资本金
            buf.append(" union all");
            buf.append(buildRzlxForPt());//融资利息
            buf.append(" union all");
            buf.append(buildRqlxForPt());//融券利息
            buf.append(" union all");
            buf.append(buildFxSqlForPtHT());
            buf.append(" ) A ");
            buf.append(" left join T_C_CP_FUND_ACC acc on acc.c_port_code = a.c_port_code and acc.c_open_acc_no = a.c_sh_acc_code and acc.n_check_state = 1 ");
            buf.append(" left join (select * from V_P_AO_PAY_SETT s1 where n_check_state=1  ");
            // Only this first insert includes ZJLX settings. The second insert limits the join to
            // RZBJ, RZLX and RQLX.
            buf.append("  and c_ie_code in ('RZBJ','RZLX','RQLX','ZJLX') and c_dv_sett_cycle = 'CF_NO' ");
            buf.append("  and ? between d_begin and d_end ) s on a.c_port_code = s.c_port_code ");
            buf.append(" and a.c_td_type = s.c_ie_code");
            // A setting with no detail code matches every detail type, because both sides decode
            // to '1'. Otherwise the text from position 6 onward must equal the detail type, which
            // drops a five-character prefix such as 'RZRQ_'.
            buf.append("  and decode(s.c_ie_detail_code, null, '1', a.c_dt_type) = decode(s.c_ie_detail_code, null, '1',   substr(s.c_ie_detail_code, 6, length(s.c_ie_detail_code)))");
            buf.append(" left join (select C_CA_CODE,C_DV_ACC_TYPE from T_P_BI_CASH_ACC ");
            buf.append(" where n_check_state = 1) ca on nvl(acc.c_ca_code,s.c_ca_code) = ca.c_ca_code ");
            //上日应收利息按现金账户和组合汇总
            buf.append(" LEFT JOIN (SELECT C_CA_CODE,C_PORT_CODE,SUM(N_PORT_MONEY) AS N_PORT_MONEY FROM T_D_AI_STOCK ");
            buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_STOCK= ? -1 AND C_DAI_CODE = 'YSLX_ZJ' GROUP BY C_CA_CODE,C_PORT_CODE) T ");
            // This join applies only to DBZJLXSR rows, so other rows keep N_MONEY_REC. The summing
            // in the sub-query gives at most one row per portfolio and cash account, so rows are
            // not duplicated.
            buf.append(" ON A.C_DT_TYPE = 'DBZJLXSR' AND A.C_PORT_CODE = T.C_PORT_CODE AND NVL(NVL(ACC.C_CA_CODE, S.C_CA_CODE),' ') = T.C_CA_CODE");
            buf.append(" where a.c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
            // Rows whose four amounts are all zero are not inserted.
            buf.append(" and a.d_trade = ? and not (a.n_money_pay = 0");
            buf.append(" and a.n_money_rec= 0 and a.n_money_acc= 0 and a.n_money_cop=0) ) ");
            // Placeholders are bound in text order: the builder's own placeholders come first,
            // then update-by and check-by, five cfgCode values taken by the appended sub-queries,
            // then three dates for the fee-setting window, the prior-day stock (D_STOCK = date -
            // 1) and d_trade. Adding a ? anywhere in the text means moving its binding to the
            // matching position.
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setString(index++, cfgCode);
            pst.setString(index++, cfgCode);
            pst.setString(index++, cfgCode);
            pst.setString(index++, cfgCode);
            pst.setString(index++, cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            count = pst.executeUpdate(); //执行
            //按传入的组合数组再插入一次
            buf.delete(0, buf.length());
            sqlbuilder.setFieldToMaps(hmReplace, "");
            buf.append(sqlbuilder.buildInsSql());

            buf.append("  SELECT SEQU_D_AC_TRADE_SETT.NEXTVAL AS C_IDEN,");
            buf.append(" C_PORT_CODE,'ZFJZ' AS C_TD_TYPE,D_TRADE,'XY' AS C_DTA_CODE,");
            buf.append(" 'SS' AS C_DV_ISSUE_MODE,' ' AS C_DV_VAR_DUR, 'IC_TD' AS c_dv_invest_cls,");
            buf.append("  ' ' AS C_PORT_CLS_CODE,C_DAI_CODE,C_CA_CODE,C_SEC_CODE,C_FEE_CODE,");
            buf.append(" ' ' AS C_NET_CODE,C_MKT_CODE,C_SEC_VAR_CODE,C_DV_ACC_TYPE,");
            buf.append("  ' ' AS C_DV_FEE_TYPE,' ' AS C_DS_CODE,' ' AS C_TD_CHAN_CODE,C_DC_CODE,n_money_pay,'Z' AS C_DATA_IDF,");
            buf.append(" C_DESC,1 AS N_CHECK_STATE,? AS C_UPDATE_BY,TO_CHAR(SYSDATE, 'yyyymmdd HH24:MI:SS') C_UPDATE_TIME,");
            buf.append("  ? AS C_CHECK_BY,TO_CHAR(SYSDATE, 'yyyymmdd HH24:MI:SS') AS C_CHECK_TIME, C_IE_CODE,N_MONEY_REC,N_MONEY_ACC,N_MONEY_COP,");
            buf.append(" C_CFG_CODE,D_DATE, ");
            buf.append(" case when n_money_cop != 0 or n_money_pay != 0 then 'SZLX_FK' else 'SZLX_SK' end as c_dv_sz_type ");
            buf.append(" ,' ' AS C_CA_CODE_I,' ' AS C_DV_ACC_TYPE_I ");
            buf.append(" FROM (SELECT  A.C_PORT_CODE,A.D_TRADE, ");
            buf.append(" CASE WHEN A.N_MONEY_COP <> 0 AND A.N_MONEY_PAY <> 0 THEN  'HBZJ'");
            buf.append(" ELSE ' ' END AS C_DAI_CODE, NVL(NVL(ACC.C_CA_CODE, S.C_CA_CODE),' ') AS C_CA_CODE,");
            buf.append(" A.C_SEC_CODE AS c_sec_code, NVL(S.C_IE_DETAIL_CODE,'RZRQ_'||A.C_DT_TYPE) AS C_FEE_CODE,");
            buf.append(" A.C_MKT_CODE AS c_mkt_code,A.C_SEC_VAR_CODE AS c_sec_var_code,");
            buf.append(" A.C_DC_CODE AS c_dc_code,N_MONEY_PAY AS N_MONEY_PAY,");
            buf.append(buildTradeDesc()).append(" C_DESC,");
            buf.append(" a.c_td_type AS  c_ie_code,");
            buf.append(" NVL(CA.C_DV_ACC_TYPE, ' ') AS C_DV_ACC_TYPE, ");
            buf.append("  n_money_rec as n_money_rec,n_money_acc as  n_money_acc,n_money_cop as n_money_cop,c_cfg_code,D_DATE  ");
            buf.append(" FROM ( SELECT ");
            buf.append(buildRzbjForPt()); //融资本金
            buf.append(" union all");
            buf.append(buildRzlxForPt());//融资利息
            buf.append(" union all");
            buf.append(buildRqlxForPt());//融券利息
            buf.append(" union all");
            buf.append(buildFxSqlForPtHT());
            buf.append(" ) A ");
            buf.append(" left join T_C_CP_FUND_ACC acc on acc.c_port_code = a.c_port_code and acc.c_open_acc_no = a.c_sh_acc_code and acc.n_check_state = 1 ");
            buf.append(" left join (select * from V_P_AO_PAY_SETT s1 where n_check_state=1  ");
            buf.append("  and c_ie_code in ('RZBJ','RZLX','RQLX') and c_dv_sett_cycle = 'CF_NO' ");
            buf.append("  and ? between d_begin and d_end ) s on a.c_port_code = s.c_port_code ");
            buf.append(" and a.c_td_type = s.c_ie_code");
            buf.append("  and decode(s.c_ie_detail_code, null, '1', a.c_dt_type) = decode(s.c_ie_detail_code, null, '1',   substr(s.c_ie_detail_code, 6, length(s.c_ie_detail_code)))");
            buf.append(" left join (select C_CA_CODE,C_DV_ACC_TYPE from T_P_BI_CASH_ACC ");
            buf.append("  where n_check_state = 1) ca on nvl(acc.c_ca_code,s.c_ca_code) = ca.c_ca_code ");
            // TABLE(?) reads the portfolio codes from the array bound at this position by
            // getPortArray.
            buf.append(" where a.c_port_code in (SELECT * FROM TABLE(?))");
            buf.append(" and a.d_trade = ? and not (a.n_money_pay = 0");
            buf.append(" and a.n_money_rec= 0 and a.n_money_acc= 0 and a.n_money_cop=0) ) ");
            // The earlier statement object is replaced here without being closed. Only the last
            // one is closed in the finally block.
            pst = conn.prepareStatement(buf.toString());
            int indexTwo = 0;
            // Same order as the first pass, except that the portfolio array sits between the
            // fee-setting date and d_trade, and no prior-day stock date is bound.
            indexTwo = sqlbuilder.setStatement(pst, indexTwo);
            pst.setString(indexTwo++, AppContext.getInstance().getUserCode());
            pst.setString(indexTwo++, AppContext.getInstance().getUserCode());
            pst.setString(indexTwo++, cfgCode);
            pst.setString(indexTwo++, cfgCode);
            pst.setString(indexTwo++, cfgCode);
            pst.setString(indexTwo++, cfgCode);
            pst.setString(indexTwo++, cfgCode);
            pst.setDate(indexTwo++, DbFun.sqlDate(date));
            pst.setArray(indexTwo++, getPortArray(htBXHPortBuf.toString()));
            pst.setDate(indexTwo++, DbFun.sqlDate(date));
            countTwo = pst.executeUpdate(); //执行

            //记录日志
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("融资融券与收支结转业务");

            // The success log reports the rows inserted by both passes together.
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count + countTwo, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("融资融券与收支结转业务");
            //构造日志显示头
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("融资融券与收支结转业务").toString());
            //构造内容
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // The error is logged to the table before it is rethrown, so callers receive a
            // LogedException that has already been recorded.
            throw new LogedException("融资融券与收支结转业务时失败", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            // Both portfolio buffers passed in by the caller are cleared here even on failure, so
            // their contents cannot be reused after this call. htBJPortBuf is read nowhere else in
            // this method.
            StringUtil.clearStringBuffer(htBXHPortBuf);
            StringUtil.clearStringBuffer(htBJPortBuf);
            DbFun.closeStatementFinal(pst);
        }
        // An empty string is always returned. Callers learn of failure only through the exception.
        return "";
    }

    /**
     * Runs income and expense carry-forward for margin trading. The filter runs first, and the
     * cfgCode chosen afterwards decides which branch inserts the rows.
     */
    public String doRzrqSzjzBusiness() throws Exception {
        OsTradeFilter filter = new OsTradeFilter();
        filter.setConnection(conn);
        filter.init(this.portCode, this.date, this.clrCode, this.cfgCode);
        filter.setRunLog(runLog);
        filter.filterSzjz(this.inBusinessKey);
        int jtCount = 0;
        int zfCount = 0;
        // Only config INFI_JY_RZRQFZ_ZS runs the two-step path, with the true pass before the
        // false pass, and logs their combined count here. Any other config goes to the general
        // path, which does its own logging. A null cfgCode would throw at this line.
        if (cfgCode.equals("INFI_JY_RZRQFZ_ZS")) {
            jtCount = doSzjzBusiness(true);
            zfCount = doSzjzBusiness(false);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("融资融券与收支结转业务").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(jtCount + zfCount, loginBuilder);
        } else {
            doRzrqSzjzBusinessForPt();
        }

        return "";
    }

}
