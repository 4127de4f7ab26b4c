package com.brabelor.uco.clear.framework.clr.business.tradesett;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;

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
    private SqlAssistant sqlAssist = null;

    public String doHjjysBusiness() throws Exception{
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
        IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
        HashMap<String, String> hmQH = aoParaService.getPortParams("CO_GJSSXF_HSX", getPortCodes(), date);
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "HJJYSKHFYMX");
            int count= 0;
            // The insert runs once per entry of the CO_GJSSXF_HSX port parameters. An empty map
            // inserts nothing and still logs success with count 0.
            for (Map.Entry<String, String> kv : hmQH.entrySet()) {
                buf.append(sqlbuilder.buildInsSql());
                buf.append(" SELECT ");
                buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
                buf.append("  FROM( SELECT TO_DATE(A.Effectdate,'YYYYmmDD') D_TRADE,B.C_PORT_CODE, ");
                // YTL_GJSDYF takes its cash account and account type from join D, which holds only
                // QTSZ settings. All other fee codes use join C, and an unmatched join yields a
                // single space rather than null.
                buf.append(" case when a.c_fee_code = 'YTL_GJSDYF' then nvl(d.c_ca_code,' ') else NVL(C.c_ca_code,' ') end as c_ca_code, ");
                buf.append(" case when a.c_fee_code = 'YTL_GJSDYF' then nvl(d.C_DV_ACC_TYPE,' ') else NVL(C.C_DV_ACC_TYPE,' ') end as c_dv_acc_type, ");
                buf.append(" A.C_FEE_CODE,");
                buf.append(" c.c_ie_code_rela as c_ie_code, ");
                buf.append(" 'HBZJ' C_DAI_CODE,'CNY' C_DC_CODE, ");
                buf.append(" ' ' AS C_DV_SZ_TYPE,' ' AS C_CA_CODE_I,' ' AS C_DV_ACC_TYPE_I, ");
                buf.append(" CASE  ");
                buf.append("  WHEN C_FEE_CODE IN ('YTL_GJSSXF', 'YTL_GJSDYF') THEN   ");
                // For YTL_GJSSXF and YTL_GJSDYF the port parameter sets the direction. With
                // FEE_HJJY_ZBSLC or no parameter, a negative fee is payable; with FEE_HJJY_FBSLC,
                // a positive fee is. SQL AND binds tighter than OR, so each side of the OR is one
                // whole mode test. For example, a fee of -12.5 under ZBSLC gives N_MONEY_COP 12.5
                // and N_MONEY_REC 0.
                buf.append("       CASE WHEN (E.C_DV_PARAMS_VALUE = 'FEE_HJJY_ZBSLC' OR E.C_DV_PARAMS_VALUE IS NULL) AND A.FEE < 0 OR ");
                buf.append("                  E.C_DV_PARAMS_VALUE = 'FEE_HJJY_FBSLC' AND A.FEE > 0 THEN ABS(A.FEE) ELSE 0 END  ");
                // Every other fee code ignores the parameter: a positive fee goes to N_MONEY_COP
                // and a negative one to N_MONEY_REC as its absolute value.
                buf.append(" WHEN A.FEE > 0 then A.FEE ELSE 0 END N_MONEY_COP, ");
                buf.append(" CASE  ");
                buf.append(" WHEN C_FEE_CODE IN ('YTL_GJSSXF', 'YTL_GJSDYF') THEN ");
                // This mirrors the N_MONEY_COP case with the signs swapped, so for any nonzero fee
                // exactly one of the two amounts is nonzero.
                buf.append("      CASE WHEN (E.C_DV_PARAMS_VALUE = 'FEE_HJJY_ZBSLC' OR E.C_DV_PARAMS_VALUE IS NULL) AND A.FEE > 0 OR ");
                buf.append("                 E.C_DV_PARAMS_VALUE = 'FEE_HJJY_FBSLC' AND A.FEE < 0 THEN ABS(A.FEE) ELSE 0 END   ");
                buf.append(" WHEN A.FEE < 0 then ABS(A.FEE) ELSE 0 END N_MONEY_REC,B.C_DV_TYPE_CODE ");
                buf.append(" FROM ");
                // Each nonzero fee column of a client row becomes its own row tagged with a fee
                // code. Zero fees are dropped here, so a row with seven zero fees produces
                // nothing.
                buf.append(" (select A.Clientid,A.Effectdate,A.STORAGEFEE FEE,'YTL_GJSCCF' C_FEE_CODE from R_D_OD_CLIENTMISFEE A ");
                buf.append(" where A.STORAGEFEE<>0 ");
                buf.append(" UNION ALL ");
                buf.append(" select A.Clientid,A.Effectdate,A.TRANSFEE FEE,'YTL_GJSYBF' C_FEE_CODE from R_D_OD_CLIENTMISFEE A ");
                buf.append(" where A.TRANSFEE<>0 ");
                buf.append(" UNION ALL ");
                buf.append(" select A.Clientid,A.Effectdate,A.OVERDUEFEE FEE,'YTL_GJSCQF' C_FEE_CODE from R_D_OD_CLIENTMISFEE A ");
                buf.append(" where A.OVERDUEFEE<>0 ");
                buf.append(" UNION ALL ");
                buf.append(" select A.Clientid,A.Effectdate,A.BREACHFEE FEE,'YTL_GJSWYJ' C_FEE_CODE from R_D_OD_CLIENTMISFEE A ");
                buf.append(" where A.BREACHFEE<>0 ");
                buf.append(" UNION ALL ");
                buf.append(" select A.Clientid,A.Effectdate,A.DEFERFEE FEE,'YTL_GJSDYF' C_FEE_CODE from R_D_OD_CLIENTMISFEE A ");
                buf.append(" where A.DEFERFEE<>0 ");
                buf.append(" UNION ALL ");
                buf.append(" select A.Clientid,A.Effectdate,A.TRADEFEE FEE,'YTL_GJSSXF' C_FEE_CODE from R_D_OD_CLIENTMISFEE A ");
                buf.append(" where A.TRADEFEE<>0 ");
                buf.append(" UNION ALL ");
                buf.append(" select A.Clientid,A.Effectdate,A.VARIAGIO FEE,'YTL_GJSSTS' C_FEE_CODE from R_D_OD_CLIENTMISFEE A ");
                buf.append(" where A.VARIAGIO<>0) A ");
                buf.append(" JOIN(SELECT C_PORT_CODE, C_RELA_TYPE,C_RELA_CODE,C_DV_TYPE_CODE FROM T_P_AB_PORT_RELA   ");
                buf.append(" WHERE N_CHECK_STATE = 1 AND C_RELA_TYPE IN ('RELA_CL_NUM')) B ");
                // Client ids are trimmed before matching, because the port relation code is
                // compared without padding.
                buf.append(" ON TRIM(A.CLIENTID) = B.C_RELA_CODE ");
                buf.append(" LEFT JOIN(select x.*,? as c_ie_code_rela,y.c_dv_acc_type from V_P_AO_PAY_SETT x ");
                buf.append(" left join (select c_ca_code,C_DV_ACC_TYPE from T_P_BI_CASH_ACC ) y ");
                buf.append(" on x.c_ca_code = y.c_ca_code");
                buf.append(" where x.n_ratio = 1  and  x.C_DV_SETT_CYCLE = 'CF_NO' ) C ");
                buf.append(" ON B.C_PORT_CODE = C.C_PORT_CODE AND C.c_ie_detail_code = C_FEE_CODE ");
                // Settings apply only when the fee's effective date falls within their D_BEGIN to
                // D_END range.
                buf.append(" AND TO_DATE(A.Effectdate,'YYYYmmDD') BETWEEN c.D_BEGIN AND c.D_END ");
                buf.append(" left join (select x.*,y.C_DV_ACC_TYPE from v_P_AO_PAY_SETT x ");
                buf.append(" left join (select c_ca_code,C_DV_ACC_TYPE from T_P_BI_CASH_ACC ) y");
                buf.append(" on x.c_ca_code = y.c_ca_code");
                buf.append(" where x.c_ie_code = 'QTSZ' and x.n_ratio = 1  and  x.C_DV_SETT_CYCLE = 'CF_NO' and c_ie_detail_code = 'YTL_GJSDYF' ) D ");
				buf.append(" ON B.C_PORT_CODE = D.C_PORT_CODE AND D.c_ie_detail_code = C_FEE_CODE ");
                buf.append(" AND TO_DATE(A.Effectdate,'YYYYmmDD') BETWEEN d.D_BEGIN AND d.D_END ");
                buf.append(" LEFT JOIN (SELECT C_DV_PARAMS_VALUE AS C_DV_PARAMS_VALUE,C_PORT_CODE  ");
                // A port without a CO_HJJY_FYMXCLFS parameter leaves E.C_DV_PARAMS_VALUE null,
                // which the amount cases treat like FEE_HJJY_ZBSLC.
                buf.append(" FROM V_P_AO_PARAMS WHERE C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DSP_CODE='CO_HJJY_FYMXCLFS') E ON B.C_PORT_CODE=E.C_PORT_CODE ");
                // Effectdate is stored as a yyyyMMdd string, so the business date is formatted
                // into the same pattern before the comparison.
                buf.append(" WHERE B.C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND  A.Effectdate = to_char(? ,'yyyyMMdd') ");
                buf.append(" ) ");
                pst = this.conn.prepareStatement(buf.toString());
                int index = 0;
                // The builder binds its own parameters first and returns the next index. The
                // account code and the date must follow in this order to match the two
                // placeholders.
                index = sqlbuilder.setStatement(pst, index);
                // The bound value fills the constant c_ie_code_rela column of join C, so every row
                // from this pass carries it as C_IE_CODE. Key "JYFY_FY" maps to "JJYF_FY" and any
                // other key to "QTSZ".
                pst.setString(index++, kv.getKey().equals("JYFY_FY") ?
                    "JJYF_FY": "QTSZ");
                pst.setDate(index++,YssFun.toSqlDate(date));
                // count sums the inserted rows over all entries and is logged once after the loop.
                count += pst.executeUpdate();
                pst.clearParameters();
                // The buffer is emptied so the next entry builds its statement from scratch
                // instead of appending to the previous SQL.
                buf.setLength(0);
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder
                .setBusiItemName("[" + getBusPrefixName() + "]" + "收支结转业务");
            getLogWraper().getExecuteDetailLog()
                .createSuccessTableLog(count, loginBuilder);
            return "";
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("收支结转业务");
            loginBuilder
                .setBusiItemName("[" + getBusPrefixName() + "]" + "收支结转业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("收支结转业务执行失败!", ex);
		} finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
    }

    public String doBusinessForZRT() throws Exception{
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;

        try {
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT SEQU_D_AC_TRADE_SETT.NEXTVAL AS C_IDEN, C_PORT_CODE, 'ZFJZ' AS C_TD_TYPE, ");
            buf.append(" D_TRADE, 'ZRT' AS C_DTA_CODE, 'SS' AS C_DV_ISSUE_MODE, ' ' AS C_DV_VAR_DUR, C_DV_INVEST_CLS,");
            buf.append(" ' ' AS C_PORT_CLS_CODE, C_DAI_CODE, C_CA_CODE, C_SEC_CODE, C_FEE_CODE, ' ' AS C_NET_CODE, ");
            buf.append(" C_MKT_CODE, C_SEC_VAR_CODE, ' ' AS C_DV_ACC_TYPE, ' ' AS C_DV_FEE_TYPE, ' ' AS C_DS_CODE, ");
            buf.append(" ' ' AS C_TD_CHAN_CODE, 'CNY' AS C_DC_CODE, N_MONEY_PAY, 'Z' AS C_DATA_IDF, C_DESC,");
            buf.append(" 1 AS N_CHECK_STATE, ? AS C_UPDATE_BY, TO_CHAR(SYSDATE, 'YYYYMMDD HH24:MI:SS') C_UPDATE_TIME, ");
            buf.append(" ? AS C_CHECK_BY, TO_CHAR(SYSDATE, 'YYYYMMDD HH24:MI:SS') AS C_CHECK_TIME, C_IE_CODE, N_MONEY_REC,N_MONEY_ACC, N_MONEY_COP, C_CFG_CODE, D_DATE, ");
            // A row is a payment when it has an amount payable or paid, and a receipt otherwise.
            buf.append(" case when n_money_cop != 0 or n_money_pay != 0 then 'SZLX_FK' else 'SZLX_SK' end as c_dv_sz_type,' ' AS C_CA_CODE_I,' ' AS C_DV_ACC_TYPE_I ");
            buf.append("  ");
            buf.append(" FROM (SELECT A.C_PORT_CODE, A.D_TRADE, ");
            // A positive receivable goes to the receivable account code and anything else to the
            // payable one. A missing settlement setting gives a blank cash account.
            buf.append(" CASE WHEN N_MONEY_REC>0 THEN 'YSK_QTK' ELSE 'YFK_QTK' END AS C_DAI_CODE, NVL(S.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" A.C_SEC_CODE AS C_SEC_CODE, A.C_TD_TYPE AS C_FEE_CODE, A.C_MKT_CODE AS C_MKT_CODE, ");
            buf.append(" A.C_SEC_VAR_CODE AS C_SEC_VAR_CODE, A.C_DC_CODE AS C_DC_CODE, N_MONEY_PAY AS N_MONEY_PAY, ");
            buf.append(" C_BUSI_TYPE AS C_DESC, A.C_DT_TYPE AS C_IE_CODE, N_MONEY_REC AS N_MONEY_REC, N_MONEY_ACC AS N_MONEY_ACC, ");
            buf.append(" N_MONEY_COP AS N_MONEY_COP, C_CFG_CODE, D_DATE ");
            // When no investment class setting matches, IC_TD is used.
            buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, 'IC_TD') AS C_DV_INVEST_CLS ");
            buf.append(" FROM (SELECT C_PORT_CODE, C_TD_TYPE, D_TRADE, C_DTA_CODE, C_DT_TYPE, C_SEC_CODE, C_MKT_CODE, ");
            // The paid and arrived amounts are filled only for ZRTLX. ZRZLX and ZRQLX rows carry
            // only the receivable and payable amounts.
            buf.append(" C_TD_CHAN_CODE, C_SEC_VAR_CODE, C_DC_CODE, case when  C_DT_TYPE = 'ZRTLX' then  N_SETT_MONEY_S  else 0 end  AS N_MONEY_PAY /*支付*/, C_CFG_CODE, ");
            buf.append(" N_SETT_MONEY_T AS N_MONEY_REC /*应收*/, case when  C_DT_TYPE = 'ZRTLX' then  N_SETT_MONEY_T  else 0  end AS N_MONEY_ACC /*到账*/,");
            buf.append(" N_SETT_MONEY_S AS N_MONEY_COP /*应付*/, D_DATE,C_BUSI_TYPE ");
            buf.append(" FROM R_D_OS_TRADE ");
            buf.append(" WHERE C_DT_TYPE IN ('ZRTLX','ZRZLX','ZRQLX') AND C_CFG_CODE = ?) A ");
            buf.append(" LEFT JOIN (SELECT * FROM V_P_AO_PAY_SETT S1 ");
            buf.append(" WHERE N_CHECK_STATE = 1 AND C_IE_CODE IN ('ZRTLX','ZRZLX','ZRQLX') ");
            buf.append(" AND C_DV_SETT_CYCLE = 'CF_NO' AND ? BETWEEN D_BEGIN AND D_END) S ");
            // A setting matches on port, on trade type as the income code, and on data type as the
            // detail code.
            buf.append(" ON A.C_PORT_CODE = S.C_PORT_CODE AND A.C_TD_TYPE = S.C_IE_CODE AND A.C_DT_TYPE = S.C_IE_DETAIL_CODE ");
            buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A","SETTINVEST"));
            buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.D_TRADE = ? ");
            // Rows whose four amounts are all zero are not inserted.
            buf.append(" AND (A.N_MONEY_PAY != 0 OR A.N_MONEY_REC != 0 OR A.N_MONEY_ACC != 0 OR A.N_MONEY_COP != 0)) ");

            // The bind order must match the placeholders: updater, checker, config code, the
            // settlement validity date, then the trade date.
            pst = conn.prepareStatement(buf.toString());
            int index = 1;
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setString(index++, cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            int count = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("转融通收支结转业务");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("转融通收支结转业务");
            loginBuilder
                    .setBusiItemName("[" + getBusPrefixName() + "]" + "转融通收支结转业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("转融通收支结转业务时失败", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return "";
    }

}
