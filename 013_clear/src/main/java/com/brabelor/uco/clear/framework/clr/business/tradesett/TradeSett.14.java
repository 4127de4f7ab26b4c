package com.brabelor.uco.clear.framework.clr.business.tradesett;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;

public class TradeSett extends BaseClrProcess {

    private SqlBuilder sqlbuilder = null;

    // 利息调整
    public String doAbbxtx() throws Exception {
        // Existing ZQLX rows are removed first so rerunning the same date does not leave duplicate
        // interest flows.
        deleteZQLX();
        StringBuffer buff = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            this.sqlbuilder.setFieldToMaps(hmReplace, "");
            buff.append(this.sqlbuilder.buildInsSql());

            buff.append(" SELECT SEQU_D_AC_TRADE_SETT.NEXTVAL AS C_IDEN, C_PORT_CODE, C_TD_TYPE, ");
            buff.append(" D_TRADE, C_DTA_CODE, C_DV_ISSUE_MODE, C_DV_VAR_DUR, C_DV_INVEST_CLS, ");
            buff.append(" C_PORT_CLS_CODE, C_DAI_CODE, C_CA_CODE, C_SEC_CODE, C_FEE_CODE, C_NET_CODE, ");
            buff.append(" C_MKT_CODE, C_SEC_VAR_CODE, C_DV_ACC_TYPE, C_DV_FEE_TYPE, C_DS_CODE, ");
            buff.append(" C_TD_CHAN_CODE, C_DC_CODE, N_MONEY_PAY, C_DATA_IDF, C_DESC, N_CHECK_STATE, ");
            buff.append(" C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_IE_CODE, N_MONEY_REC, ");
            buff.append(" N_MONEY_ACC, N_MONEY_COP, C_CFG_CODE,D_DATE,C_DV_SZ_TYPE, C_CA_CODE_I,C_DV_ACC_TYPE_I");

            buff.append(" FROM (SELECT C_PORT_CODE, 'ZFJZ' as C_TD_TYPE, D_TRADE, 'PT' AS C_DTA_CODE, 'SS' AS C_DV_ISSUE_MODE, ");
            buff.append(" ' ' AS C_DV_VAR_DUR, 'IC_TD' AS C_DV_INVEST_CLS, ' ' AS C_PORT_CLS_CODE, ' ' AS C_DAI_CODE, ");
            buff.append(" ' ' AS C_CA_CODE, A.C_SEC_CODE as C_SEC_CODE, ' ' as C_FEE_CODE, ' ' as C_NET_CODE, ");
            buff.append(" A.C_MKT_CODE as C_MKT_CODE, A.C_SEC_VAR_CODE as C_SEC_VAR_CODE, ' ' as C_DV_ACC_TYPE,' ' as C_DV_FEE_TYPE, ");
            buff.append(" ' ' as C_DS_CODE, ' ' as C_TD_CHAN_CODE, 'CNY' as C_DC_CODE, 0 as N_MONEY_PAY, 'Z' as C_DATA_IDF, A.C_DESC AS C_DESC, ");
            buff.append(" 1 as N_CHECK_STATE, ? AS C_UPDATE_BY, TO_CHAR (SYSDATE, 'yyyymmdd HH24:MI:SS') AS C_UPDATE_TIME, ");
            buff.append(" ? AS C_CHECK_BY, TO_CHAR (SYSDATE, 'yyyymmdd HH24:MI:SS') AS C_CHECK_TIME, 'ZQLX' as C_IE_CODE, ");
            buff.append(" A.N_ZHJZ-A.N_BF-A.N_PORT_MONEY as N_MONEY_REC, 0 as N_MONEY_ACC, 0 as N_MONEY_COP, A.C_CFG_CODE as C_CFG_CODE, ");
            buff.append(" A.D_TRADE as D_DATE, 'SZLX_SK' as C_DV_SZ_TYPE, ' ' as C_CA_CODE_I, ' ' as C_DV_ACC_TYPE_I ");
            buff.append(" FROM (SELECT A.C_PORT_CODE, A.D_TRADE, A.D_BASE, A.C_DESC, A.N_BF, A.N_ZHJZ, A.C_CFG_CODE, ");
            buff.append(" SV.C_SEC_CODE, SV.C_MKT_CODE, SV.C_SEC_VAR_CODE, nvl(STOCK.N_PORT_MONEY,0) as N_PORT_MONEY FROM ( ");
            buff.append(" SELECT * FROM R_D_OD_ABBXTX WHERE D_TRADE = ? AND C_CFG_CODE = ? ) A ");
            buff.append(" JOIN (SELECT C_SEC_CODE, C_SEC_MKT_CODE, C_MKT_CODE, C_SEC_VAR_CODE FROM T_P_SV_SEC_BASE WHERE C_MKT_CODE = 'COTC' AND ");
            buff.append(" ? BETWEEN D_TO_LIST AND D_OFF_LIST ) sv ON A.C_SEC_CODE = sv.C_SEC_MKT_CODE ");
            buff.append(" LEFT JOIN (SELECT C_PORT_CODE, NVL(N_PORT_MONEY,0) AS N_PORT_MONEY, D_STOCK, C_SEC_CODE FROM T_D_AI_STOCK WHERE ");
            buff.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND C_DAI_CODE = 'YSLX_ZQ' ");
            buff.append(" AND C_DV_ISSUE_MODE = 'SS' AND C_DV_INVEST_CLS = 'IC_TD' AND C_DTA_CODE = 'PT') STOCK ");
            buff.append(" ON A.C_PORT_CODE = STOCK.C_PORT_CODE AND A.D_BASE = STOCK.D_STOCK AND sv.C_SEC_CODE = STOCK.C_SEC_CODE) ");
            // Rows where N_ZHJZ minus N_BF minus the held interest nets to zero are dropped, so
            // only a real adjustment becomes a ZQLX flow; with no matching stock row N_PORT_MONEY
            // counts as 0, e.g. 100 - 20 - 0 gives 80.
            buff.append(" A ) WHERE N_MONEY_REC <> 0 ");

            pst = conn.prepareStatement(buff.toString());
            int index = 1;
            // The first two placeholders are C_UPDATE_BY and C_CHECK_BY in the outer select, so
            // both take the current user code before the date and config bindings of the inner
            // query.
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setString(index++, AppContext.getInstance().getUserCode());
            // The trade date is bound twice: once to filter R_D_OD_ABBXTX rows by D_TRADE, and
            // again to keep only securities whose listing window covers that date.
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));
            int count = pst.executeUpdate();

            // 为生成的流水记录计息期间
            buff.setLength(0);
            // This must run after the insert above, because it finds the new flow rows by joining
            // T_D_AC_TRADE_SETT on port, security, trade date, the ZQLX code and the config code.
            buff.append(" insert into T_P_AB_PERIOD_INFO ");
            buff.append(" SELECT SEQU_P_AB_PERIOD_INFO.NEXTVAL AS C_IDEN, sett.C_IDEN AS C_IDEN_RELA, ");
            // The period runs from the first day of the month of D_BASE to D_BASE itself, e.g. a
            // D_BASE of the 17th yields the 1st through the 17th of that month.
            buff.append(" trunc(tx.D_BASE,'mm') as D_BEGIN, tx.D_BASE as D_END ");

            buff.append(" FROM T_D_AC_TRADE_SETT sett");
            buff.append(" JOIN (SELECT A.C_PORT_CODE, SV.C_SEC_CODE, A.D_TRADE, A.D_BASE FROM ( ");
            buff.append(" SELECT C_PORT_CODE,C_SEC_CODE,D_TRADE,D_BASE FROM R_D_OD_ABBXTX WHERE D_TRADE = ? AND C_CFG_CODE = ?) A ");
            buff.append(" JOIN (SELECT C_SEC_CODE, C_SEC_MKT_CODE FROM T_P_SV_SEC_BASE ");
            buff.append(" WHERE C_MKT_CODE = 'COTC' AND ? BETWEEN D_TO_LIST AND D_OFF_LIST ) SV ");
            buff.append(" ON A.C_SEC_CODE = SV.C_SEC_MKT_CODE ");
            buff.append(" ) tx ON sett.C_PORT_CODE = tx.C_PORT_CODE AND sett.C_SEC_CODE = tx.C_SEC_CODE");
            buff.append(" AND tx.D_TRADE = sett.D_TRADE AND sett.C_IE_CODE IN ('ZQLX') AND sett.C_CFG_CODE = ? ");

            // The first statement is closed before the variable is reused, since the finally block
            // only closes whatever pst holds at the end.
            DbFun.closeStatementFinal(pst);
            pst = conn.prepareStatement(buff.toString());
            index = 1;
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                this.getBusPrefixName()).append("]").append("示例客户利息调整").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
                loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("示例客户利息调整");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                this.getBusPrefixName()).append("]").append("示例客户利息调整").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(
                loginBuilder);
            // The error is logged to the execute-detail table before rethrowing, so callers get a
            // LogedException whose details are already recorded.
            throw new LogedException("示例客户利息调整清算失败！",ex);

        } finally {
            StringUtil.clearStringBuffer(buff);
            DbFun.closeStatementFinal(pst);
        }

        return "";
    }

    public String doZdkfxyTp() throws Exception {
        // The business key selects the QTFY rows that delete() clears before they are regenerated,
        // keeping reruns from duplicating fee flows.
        inBusinessKey = "'QTFY'";
        this.delete();
        StringBuffer buff = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            this.sqlbuilder.setFieldToMaps(hmReplace, "");
            buff.append(this.sqlbuilder.buildInsSql());

            buff.append(" select SEQU_D_AC_TRADE_SETT.nextval,");
            buff.append(" C_PORT_CODE,C_TD_TYPE,D_TRADE,C_DTA_CODE,C_DV_ISSUE_MODE,C_DV_VAR_DUR,");
            buff.append(" C_DV_INVEST_CLS,C_PORT_CLS_CODE,C_DAI_CODE,'01' as C_CA_CODE,C_SEC_CODE,");
            buff.append(" C_FEE_CODE,C_NET_CODE,C_MKT_CODE,C_SEC_VAR_CODE,NVL(C_DV_ACC_TYPE,' '),");
            buff.append(" C_DV_FEE_TYPE,C_DS_CODE,C_TD_CHAN_CODE,NVL(C_DC_CODE,' '),N_MONEY_PAY,");
            buff.append(" C_DATA_IDF,C_DESC,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,");
            buff.append(" C_CHECK_TIME,C_IE_CODE,N_MONEY_REC, N_MONEY_ACC,N_MONEY_COP,");
            buff.append(" C_CFG_CODE,D_DATE,C_DV_SZ_TYPE,C_CA_CODE_I,C_DV_ACC_TYPE_I");
            buff.append(" from (");
            buff.append(" select a.C_PORT_CODE,a.C_TD_TYPE,a.D_TRADE,' ' as C_DTA_CODE,");
            buff.append(" ' ' as C_DV_ISSUE_MODE,' ' as C_DV_VAR_DUR,' ' as C_DV_INVEST_CLS,");
            buff.append(" ' ' as C_PORT_CLS_CODE,'HBZJ' as C_DAI_CODE,");
            buff.append(" ' ' as C_SEC_CODE,'ZQL_YHSXF' as C_FEE_CODE,' ' as C_NET_CODE,");
            buff.append(" ' ' as C_MKT_CODE,' ' as C_SEC_VAR_CODE,ACC.C_DV_ACC_TYPE,");
            buff.append(" ' ' as C_DV_FEE_TYPE,' ' as C_DS_CODE,' ' as C_TD_CHAN_CODE,");
            buff.append(" ACC.C_DC_CODE,a.N_TD_MONEY as N_MONEY_PAY,' ' as C_DATA_IDF,");
            buff.append(" ' ' as C_DESC,1 as N_CHECK_STATE,? as C_UPDATE_BY,");
            // C_UPDATE_TIME and C_CHECK_TIME are bound to the trade date rather than the current
            // time, unlike the interest adjustment which stamps SYSDATE.
            buff.append(" ? as C_UPDATE_TIME,? as C_CHECK_BY,? as C_CHECK_TIME,");
            buff.append(" 'QTFY' as C_IE_CODE,0 as N_MONEY_REC,0 as N_MONEY_ACC,");
            buff.append(" 0 as N_MONEY_COP,? as C_CFG_CODE,? as D_DATE,");
            buff.append(" 'SZLX_FK' as C_DV_SZ_TYPE,' ' as C_CA_CODE_I,' ' as C_DV_ACC_TYPE_I");
            buff.append(" from R_D_OS_TRADE a ");
            // Every R_D_OS_TRADE row is paired with each checked cash account coded '01'; if
            // several such accounts exist, each trade yields several flows, and if none exist the
            // account type and currency fall back to a blank via NVL.
            buff.append(" left JOIN (select C_DC_CODE,C_CA_CODE, C_DV_ACC_TYPE from T_P_BI_CASH_ACC where n_check_state = 1) ACC ");
            buff.append(" on ACC.C_CA_CODE = '01')");

            pst = conn.prepareStatement(buff.toString());
            int index = 1;
            // Binding order follows the placeholders: update user, update time, check user, check
            // time, config code, then D_DATE.
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, AppContext.getInstance().getUserCode());
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));
            int count = pst.executeUpdate();
            runLog.appendFormartMes("自动扣手续费生成对应流水", count);
        } catch (Exception e) {
            // The original cause is kept as the wrapped exception; unlike the interest adjustment,
            // no error table log is written here.
            throw new Exception("清算失败！", e);
        } finally {
            StringUtil.clearStringBuffer(buff);
            DbFun.closeStatementFinal(pst);
        }

        return "";
    }
}
