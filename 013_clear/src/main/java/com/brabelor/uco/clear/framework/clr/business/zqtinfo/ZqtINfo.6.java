package com.brabelor.uco.clear.framework.clr.business.zqtinfo;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.common.ITempTableFactory;
import com.brabelor.uco.clear.api.common.ITempTableService;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.zqtinfo.config.SzjzInfoTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

public class ZqtINfo extends BaseClrProcess {

    private SqlBuilder sqlbuilder1 = null;
    private SqlAssistant sqlAssist = null;
    
    private void jkzxSbf() throws Exception {
        PreparedStatement pst = null;
        try {
            IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
            IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();
            IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);
            ITempTableService tempTableService = (ITempTableService) tempTableFactory.getNewInstance();
            // Maps each parameter key to a value that insertTempPortCodeTable reads as port codes,
            // for the selected ports on the business date.
            HashMap<String, String> hmQH = aoParaService.getPortParams("CO_QHSBF_HSX", getPortCodes(), date);
            // Old rows for this date are removed before the insert loop, so rerunning the step
            // does not duplicate rows. A failure there aborts the whole step before anything is
            // inserted.
            deleteSbfSzjz();
            int rowCount = 0;
            String sql = this.getjkzxsbfSql();
            pst = conn.prepareStatement(sql);
            // one insert per parameter entry, with the entry's ports loaded into the temp port table
            for (Map.Entry<String, String> kv : hmQH.entrySet()) {
                // Each entry's value is loaded into the temporary port table before the insert
                // runs and is cleared after it. Each executeUpdate therefore sees only that
                // entry's ports.
                tempTableService.insertTempPortCodeTable(this.getConn(), kv.getValue());
                int index = 0;
                // The builder binds its own placeholders first and returns the next index. The
                // three values below must follow in the same order as the remaining '?' marks in
                // getjkzxsbfSql: C_IE_CODE, D_TRADE, then C_CFG_CODE.
                index = sqlbuilder1.setStatement(pst, index);
                // The map key is bound as the C_IE_CODE of every inserted row.
                pst.setString(index++, kv.getKey());
                pst.setDate(index++, YssFun.toSqlDate(this.date));
                pst.setString(index++, this.cfgCode);
                rowCount += pst.executeUpdate();
                // sumRowCount is a field shared with the rest of the process, so it carries totals
                // across steps, while rowCount is local to this step.
                sumRowCount += rowCount;
                // The same prepared statement is reused for every entry. Clearing it stops one
                // entry's bindings from carrying over to the next.
                pst.clearParameters();
                tempTableService.deleteTempPortCodeTable(this.getConn());
            }
            if (rowCount != 0) {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName("监控中心申报费-收支结转信息");
                this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            } else {
                // A warning is set only when neither this step nor any earlier step has written
                // rows. An empty parameter map leaves both counts at zero.
                if (rowCount == 0 && sumRowCount == 0) {
                    this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
                }
            }
        } catch (Exception ex) {
            // An exception that is already logged is rethrown unchanged, so the error is not
            // logged a second time. Any other exception is logged once and wrapped, so callers
            // further up also pass it through.
            if (ex instanceof LogedException) {
                throw ((LogedException) ex);
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("监控中心申报费-收支结转信息");
            loginBuilder.setBusiItemName("监控中心申报费-收支结转信息");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("监控中心申报费-收支结转信息执行失败", ex);
        } finally {
            // Closed in finally, so the statement is released on both success and failure.
            DbFun.closeStatementFinal(pst);
        }
    }

    /**
     * Deletes only generated rows (C_DATA_IDF = 'Z') for the current date and for the two config
     * codes, income/expense codes and fee codes listed. It is limited to ports found in
     * R_D_CLR_PARAM. Rows entered by hand or for other ports are kept.
     */
    private void deleteSbfSzjz() throws Exception {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();
        try {
            buf.append("DELETE FROM ");
            buf.append(SzjzInfoTabEnum.T_D_AC_TRADE_SETT.name());
            buf.append(" A where  ");
            buf.append(" A.C_DATA_IDF = 'Z' ");
            buf.append(" AND A.D_TRADE = ? ");
            buf.append(" AND A.C_CFG_CODE IN ('INFI_JY_FXZJ_ZJ','INFI_JY_OTHERFUND') ");
            buf.append(" AND C_IE_CODE in ('QTSZ','JJYF_FY') AND C_FEE_CODE IN ('QTL_QHSBF','QTL_JYSXF') ");
            buf.append(" AND A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            pst = conn.prepareStatement(buf.toString());
            // This is the only placeholder in the delete statement. It is bound to the business
            // date.
            pst.setDate(1, DbFun.sqlDate(this.date));
            pst.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("申报费-收支结转信息");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "申报费-收支结转信息");
            loginBuilder.buildSelfInfo(SelfInfoType.W005, placeHolder,
                    ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除申报费-收支结转信息失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            // The buffer is cleared even when preparing or executing the statement fails.
            StringUtil.clearStringBuffer(buf);
        }
    }

    /**
     * Builds the insert-select for margin-detail fees from T_D_OD_CAPITALDETAIL with money type
     * 0020. Ports are resolved through active RELA_CL_NUM relations, and amounts are negated per
     * row. Unlike the other query, the settlement-view joins here are not limited to a date range.
     */
    private String getzjssbfSql() {
        StringBuffer buf = new StringBuffer();
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        this.sqlbuilder1.setFieldToMaps(hmReplace, "ZJS_SBF");
        buf.append(this.sqlbuilder1.buildInsSql());
        buf.append(" SELECT ");
        buf.append(this.sqlbuilder1.buildFieldAsSql(hmReplace, ""));
        buf.append(" FROM ( ");
        buf.append(" SELECT F.D_TRADE,F.C_PORT_CODE,F.MONEY AS N_MONEY_PAY, ");
        // The first '?' after the builder's own placeholders is C_IE_CODE. The next two are
        // D_TRADE and C_CFG_CODE.
        buf.append(" F.C_CA_CODE_SETT AS C_CA_CODE,ACC.C_DV_ACC_TYPE,? AS C_IE_CODE,C_MKT_CODE ,F.C_PART_ID ,F.C_DTA_CODE FROM ( ");
        buf.append(" SELECT OS.D_TRADE, OS.C_PORT_CODE, OS.C_PART_ID, -1*OS.MONEY AS MONEY, NVL(QHPZ.C_CA_CODE_SETT, CA.C_CA_CODE_SETT) C_CA_CODE_SETT,OS.C_MKT_CODE,OS.C_DTA_CODE  FROM ( ");
        buf.append(" SELECT OD.D_TRADE,CLNUM.C_PORT_CODE,C_PART_ID, ACC.c_mkt_code,");
        // The port's relation type picks the data code: QHTZ_TB gives TB, QHTZ_TL gives TL, and
        // anything else gives TJ_BUY.
        buf.append(" CASE WHEN C_DV_TYPE_CODE = 'QHTZ_TB' THEN 'TB' WHEN C_DV_TYPE_CODE = 'QHTZ_TL' THEN 'TL' ELSE 'TJ_BUY' END C_DTA_CODE,");
        buf.append(" SUM(OD.N_AMOUNT) MONEY FROM T_D_OD_CAPITALDETAIL OD ");
        buf.append(" JOIN(SELECT C_PORT_CODE, C_RELA_TYPE,C_RELA_CODE,C_DV_TYPE_CODE ");
        buf.append(" FROM T_P_AB_PORT_RELA  WHERE N_CHECK_STATE = 1 AND C_RELA_TYPE = 'RELA_CL_NUM' ) CLNUM ");
        buf.append(" ON CLNUM.C_RELA_CODE = OD.C_CLIENT_ID ");
        buf.append(" LEFT JOIN (select c_mkt_code,c_sh_acc_code from t_p_ab_sh_acc ) ACC");
        buf.append(" ON ACC.c_sh_acc_code=OD.C_CLIENT_ID");
        buf.append(" WHERE OD.D_TRADE = ? AND OD.C_MONEY_TYPE = '0020' AND C_CFG_CODE = ? ");
        buf.append(" GROUP BY OD.D_TRADE, CLNUM.C_PORT_CODE,C_PART_ID,C_MKT_CODE,CLNUM.C_DV_TYPE_CODE) OS ");
        buf.append(" LEFT JOIN (SELECT C_PORT_CODE, C_CA_CODE_SETT, C_BUSI_TYPE, C_TD_CHAN_CODE, ");
        buf.append(" C_MKT_CODE, D_BEGIN, D_END, C_SEC_VAR_CODE FROM V_P_CO_CASH_SETT ");
        buf.append(" WHERE C_BUSI_TYPE = 'ZJHH_QHBZJ' AND N_CHECK_STATE = 1) QHPZ ");
        buf.append(" ON OS.C_PORT_CODE = QHPZ.C_PORT_CODE AND OS.C_PART_ID = QHPZ.C_TD_CHAN_CODE ");
        buf.append(" AND QHPZ.C_SEC_VAR_CODE = 'QH_GZ' ");
        buf.append(" LEFT JOIN (SELECT C_PORT_CODE, C_CA_CODE_SETT, C_BUSI_TYPE, ");
        buf.append(" C_TD_CHAN_CODE, C_MKT_CODE,D_BEGIN,D_END FROM V_P_CO_CASH_SETT ");
        buf.append(" WHERE C_BUSI_TYPE = 'ZJHH_QHBZJ' AND N_CHECK_STATE = 1 AND TRIM(C_SEC_VAR_CODE) IS NULL) CA ");
        buf.append(" ON OS.C_PORT_CODE = CA.C_PORT_CODE AND CA.C_TD_CHAN_CODE = OS.C_PART_ID ");
        buf.append(" WHERE OS.C_PORT_CODE IN (SELECT c_port_code FROM R_D_CLR_PORT) AND NVL(QHPZ.C_CA_CODE_SETT, CA.C_CA_CODE_SETT) IS NOT NULL)F");
        buf.append(" LEFT JOIN (SELECT C_CA_CODE,C_DV_ACC_TYPE FROM T_P_BI_CASH_ACC) ACC ON F.C_CA_CODE_SETT = ACC.C_CA_CODE ");
        buf.append(" ) ");
        return buf.toString();
    }

    /**
     * Builds the insert-select for supervision-centre fees. It reads R_D_OD_OTHERFUND rows with
     * capital numbers A030 or A017. The settlement cash account is taken from the dated
     * cash-settlement view. A row matched on channel and security variety wins; otherwise a row
     * with a blank variety is used. Rows with neither are dropped. Amounts are summed and negated,
     * so a fee of 100 becomes N_MONEY_PAY -100.
     */
    private String getjkzxsbfSql() {
        StringBuffer buf = new StringBuffer();
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        this.sqlbuilder1.setFieldToMaps(hmReplace, "JKZX_SBF");
        buf.append(this.sqlbuilder1.buildInsSql());
        buf.append(" SELECT ");
        buf.append(this.sqlbuilder1.buildFieldAsSql(hmReplace, ""));
        buf.append(" FROM ( ");
        buf.append(" SELECT F.D_TRADE,F.C_DC_CODE,F.C_PORT_CODE, SUM(F.MONEY)*-1 AS N_MONEY_PAY, ");
        // Null account types become a single space, so the GROUP BY and insert never see null
        // there.
        buf.append(" F.C_CA_CODE_SETT AS C_CA_CODE,NVL(ACC.C_DV_ACC_TYPE,' ') AS C_DV_ACC_TYPE,F.C_CAPITAL_NUM,? AS C_IE_CODE,F.C_SEC_VAR_CODE,'TJ_BUY' C_DTA_CODE");
        buf.append(" FROM(SELECT A.D_TRADE,A.C_DC_CODE,A.C_PORT_CODE,A.MONEY,A.C_CAPITAL_NUM, ");
        buf.append(" nvl(QHPZ.C_CA_CODE_SETT,NVL(CA.C_CA_CODE_SETT,' ')) C_CA_CODE_SETT,A.C_SEC_VAR_CODE FROM (SELECT OS.D_TRADE,OS.C_DC_CODE,OS.C_PORT_CODE ");
        buf.append(" , OS.C_MKT_CODE, OS.MONEY AS MONEY, OS.C_RELA_CODE AS CHAN_CODE,OS.C_CAPITAL_NUM,OS.C_SEC_VAR_CODE ");
        buf.append(" FROM ( SELECT OD.*  FROM ( ");
        buf.append(" SELECT D_TRADE, NVL(TRIM(C_DC_CODE), 'CNY') C_DC_CODE,");
        // Market ids S, Z, D and N map to QH_SP and J maps to QH_GZ. Any other id becomes a single
        // space rather than null.
        buf.append("CASE WHEN C_MKT_ID IN ('S','Z','D','N') THEN 'QH_SP'  WHEN C_MKT_ID = 'J' THEN 'QH_GZ' else ' ' END C_SEC_VAR_CODE,");
        buf.append(" C_CLIENT_ACCOUNT,N_AMOUNT AS MONEY, C_CFG_CODE, C_CAPITAL_NUM ,C_PORT_CODE,C_MKT_CODE,C_RELA_CODE FROM R_D_OD_OTHERFUND ) OD ");
        buf.append(" WHERE OD.D_TRADE = ? AND OD.C_CAPITAL_NUM IN ('A030','A017') AND C_CFG_CODE = ? ) OS ");
        buf.append("WHERE OS.C_PORT_CODE IN (SELECT c_port_code FROM R_D_CLR_PORT)) A ");
        buf.append(" LEFT JOIN (SELECT C_PORT_CODE, C_CA_CODE_SETT, C_BUSI_TYPE, C_TD_CHAN_CODE, ");
        buf.append(" C_MKT_CODE, D_BEGIN, D_END, C_SEC_VAR_CODE FROM V_P_CO_CASH_SETT ");
        buf.append(" WHERE C_BUSI_TYPE = 'ZJHH_QHBZJ' AND N_CHECK_STATE = 1) QHPZ ");
        buf.append(" ON A.C_PORT_CODE = QHPZ.C_PORT_CODE AND A.CHAN_CODE = QHPZ.C_TD_CHAN_CODE ");
        buf.append(" AND (A.D_TRADE BETWEEN QHPZ.D_BEGIN AND QHPZ.D_END) ");
        // A CCFX market code selects the QH_GZ settlement setting. Every other market selects
        // QH_SP.
        buf.append(" AND CASE WHEN A.C_MKT_CODE = 'CCFX' THEN 'QH_GZ' ELSE 'QH_SP' END = QHPZ.C_SEC_VAR_CODE ");
        buf.append(" LEFT JOIN (SELECT C_PORT_CODE, C_CA_CODE_SETT, C_BUSI_TYPE, C_TD_CHAN_CODE, ");
        buf.append(" C_MKT_CODE,D_BEGIN,D_END FROM V_P_CO_CASH_SETT ");
        buf.append(" WHERE C_BUSI_TYPE = 'ZJHH_QHBZJ' AND N_CHECK_STATE = 1 AND TRIM(C_SEC_VAR_CODE) IS NULL) CA ");
        buf.append(" ON A.C_PORT_CODE = CA.C_PORT_CODE AND CA.C_TD_CHAN_CODE = A.CHAN_CODE  ");
        buf.append(" AND (A.D_TRADE BETWEEN CA.D_BEGIN AND CA.D_END) WHERE nvl(QHPZ.C_CA_CODE_SETT,CA.C_CA_CODE_SETT) IS NOT NULL) F ");
        buf.append(" LEFT JOIN (SELECT C_CA_CODE,C_DV_ACC_TYPE FROM T_P_BI_CASH_ACC) ACC ON F.C_CA_CODE_SETT = ACC.C_CA_CODE ");
        buf.append(" GROUP BY F.D_TRADE,F.C_DC_CODE,F.C_PORT_CODE, F.C_CA_CODE_SETT,F.C_CAPITAL_NUM,ACC.C_DV_ACC_TYPE,F.C_SEC_VAR_CODE ");
        buf.append(" ) ");
        return buf.toString();
    }

    /**
     * Rebuilds income/expense carry-over rows from R_D_OS_TRADE records of type ZQLX or FBLX. It
     * always returns null. Management data is refreshed only when at least one row was inserted.
     */
    public String doFbjysjBusiness() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        HashMap<String, String> hmReplace = new HashMap<String, String>();

        try {
            deleteSzjz();
            int rowCount = 0;
            this.sqlbuilder1.setFieldToMaps(hmReplace, "INFI_JY_FBJYSJ_HT");
            buf.append(this.sqlbuilder1.buildInsSql());
            buf.append(" SELECT ");
            buf.append(this.sqlbuilder1.buildFieldAsSql(hmReplace, ""));
            buf.append(" from (");
            // D_STOCK is the market day one working day before the trade date, used to match the
            // previous day's accrued-interest stock row.
            buf.append(" select r.*,GETDAY_MKT(R.C_MKT_CODE,R.D_TRADE,-1,'W') as D_STOCK from R_D_OS_TRADE r ");
            buf.append(" where  r.C_TD_TYPE ='ZQLX' OR r.C_TD_TYPE='FBLX' ");
            buf.append(" ) a");

            buf.append(" left join T_D_AI_STOCK  b  ");
            buf.append(" ON a.C_SEC_CODE = b.C_SEC_CODE ");
            buf.append(" AND a.D_STOCK = b.D_STOCK ");
            buf.append(" AND a.C_PORT_CODE = b.C_PORT_CODE ");
            buf.append(" AND b.C_DAI_CODE = 'YSLX_ZQ' ");
            // Keeps only stock rows whose year-month code does not end in 00.
            buf.append(" AND substr(b.c_year_month, -2, 2) != '00'  ");

            buf.append(" LEFT JOIN T_S_DA_SEC_VAR v on v.C_SEC_VAR_CODE = a.C_SEC_VAR_CODE ");
            buf.append(" LEFT JOIN T_P_SV_SEC_BASE base on base.C_SEC_CODE = a.C_SEC_CODE ");
            buf.append(this.sqlAssist.buildLeftJoinSettCaSql("a", "settca"));
            buf.append(this.sqlAssist.buildLeftJoinFbFundSql("a", "acc1"));
            buf.append(" LEFT JOIN T_P_BI_CASH_ACC acc2 on settca.C_CA_CODE = acc2.C_CA_CODE ");

            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            int index = 0;
            index = this.sqlbuilder1.setStatement(pst, index);
            // Only the builder's own placeholders are bound here, so the appended SQL must contain
            // no further '?' marks.
            rowCount += pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("收支结转信息");
            // A success log is written even when zero rows are inserted.
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            if (rowCount > 0) {
                this.updateMgrData("");
            }
        } catch (Exception ex) {
            if (ex instanceof LogedException) {
                throw ((LogedException) ex);
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("收支结转信息");
            loginBuilder.setBusiItemName("收支结转信息");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("收支结转信息处理失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

}
