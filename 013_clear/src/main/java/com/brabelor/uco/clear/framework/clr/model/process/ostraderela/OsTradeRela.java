/*
 * Rebuilds T_D_OS_TRADE_RELA rows from R_D_OS_TRADE for the inherited date and cfgCode, limited to
 * ports listed in R_D_CLR_PARAM. insertTradeRela works in a fixed order: insertMgrTemp stages
 * document links into R_D_OD_MGR_RELA, then relations of live trades are deleted unless a staged
 * document protects them, then each live trade still lacking a relation gets one. All statements
 * run on the inherited connection.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostraderela;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

public class OsTradeRela extends BaseClrProcess{

    /**
     * No setup here; the SQL methods use the inherited conn, date and cfgCode, which this class
     * never assigns.
     */
    @Override
    public void init() throws Exception {

    }

    /**
     * Copies CWSS links to subscription documents into R_D_OD_MGR_RELA with their flow state, so
     * the delete below can spare trades tied to unfinished documents. Errors are logged and
     * rethrown, so the delete never runs without that protection. Always returns null.
     */
    private String insertMgrTemp() {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        PreparedStatement pst1 = null;

        try {
            // Column order matters: the delete reads c_value1 as the port, c_value3 as the
            // investment id and c_value4 as the flow state.
            buf.append(" INSERT INTO R_D_OD_MGR_RELA(c_value1, d_date1, c_value2, c_value3, c_value4,c_value5,c_value6,c_value7) ");
            buf.append(" SELECT RELA.C_PORT_CODE, RELA.D_TRADE,MGR.C_IDEN,RELA.C_IVT_ID,MGR.FLOWSTATE,OPENFUND.C_BUSI_TYPE,OPENFUND.C_DT_TYPE,OPENFUND.C_DATA_STATE ");
            buf.append(" FROM T_D_OS_TRADE_RELA RELA ");
            buf.append(" JOIN R_D_OS_TRADE OPENFUND ON OPENFUND.C_PORT_CODE = RELA.C_PORT_CODE AND OPENFUND.D_TRADE=RELA.D_TRADE  AND OPENFUND.C_BUSI_TYPE=RELA.C_DATA_ID ");
            buf.append(" JOIN T_C_CM_MGR MGR ON  MGR.C_PORT_CODE = RELA.C_PORT_CODE AND MGR.C_IDEN_LINK=RELA.C_IVT_ID  ");
            buf.append(" AND MGR.C_PAY_TYPE=OPENFUND.C_DT_TYPE ");
            buf.append(" WHERE OPENFUND.D_TRADE = ? AND C_CFG_CODE = ? AND RELA.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // Only documents with pay type CWSS_SGSQ or CWSS_RGSQ on CWSS relations are staged, so
            // other trades never gain protection.
            buf.append(" AND MGR.C_PAY_TYPE IN ('CWSS_SGSQ','CWSS_RGSQ') AND RELA.C_TD_TYPE='CWSS'");
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(date));
            pst.setString(2, cfgCode);

            pst.executeUpdate();
        } catch (SQLException e) {
            logger.log(e.getMessage());
            throw new RuntimeException(e);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst, pst1);
        }
        return null;
    }


    /**
     * 获取交易关联，生成当前业务日期的交易数据
     *
     * @return
     * @throws Exception
     */
    public String insertTradeRela() throws Exception{

        StringBuffer buf = new StringBuffer();

        PreparedStatement pst = null;
        PreparedStatement pst1 = null;

        try {

            insertMgrTemp();

            // 删除待清算表的交易关联
            buf.append(" DELETE FROM T_D_OS_TRADE_RELA A");
            // A relation is a candidate only if a non-DEL trade of the same date and cfgCode
            // matches it on port, date, business type and td type; relations of DEL trades or
            // other cfgCodes stay.
            buf.append(" WHERE A.D_TRADE = ? AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND EXISTS ( ");
            buf.append(" SELECT 1 FROM R_D_OS_TRADE B WHERE  B.D_TRADE = ? AND B.C_CFG_CODE = ? ");
            buf.append(" AND B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  AND A.C_PORT_CODE = B.C_PORT_CODE ");
            buf.append(" AND A.D_TRADE = B.D_TRADE AND A.C_DATA_ID = B.C_BUSI_TYPE ");
            buf.append(" AND A.C_TD_TYPE = B.C_TD_TYPE AND B.C_DATA_STATE <> 'DEL' ) ");

            // 关联了流程状态非909的认购、申购单据的交易不删除
            buf.append(" AND NOT EXISTS( SELECT 1 FROM R_D_OD_MGR_RELA RELA WHERE RELA.C_VALUE3 = A.C_IVT_ID  ");
            // Protection ignores the date: any staged row with the same port and investment id and
            // a flow state other than 909 spares the relation. A NULL flow state protects nothing,
            // because NULL NOT IN ('909') is not true.
            buf.append(" AND RELA.C_VALUE4 NOT IN ('909') AND RELA.C_VALUE1 = A.C_PORT_CODE ");
            buf.append("  )");

            pst1 = conn.prepareStatement(buf.toString());
            pst1.setDate(1, DbFun.sqlDate(date));
            pst1.setDate(2, DbFun.sqlDate(date));
            // The date is bound for A and for B, then cfgCode for B.
            pst1.setString(3, cfgCode);

            pst1.executeUpdate();

            buf.setLength(0);

            // 插入交易关联
            buf.append(" INSERT INTO T_D_OS_TRADE_RELA(C_PORT_CODE, D_TRADE, C_DATA_ID, C_IVT_ID, C_TD_TYPE) ");
            buf.append(" SELECT C_PORT_CODE, D_TRADE, C_BUSI_TYPE,ID_D_AC_TD_IVT, C_TD_TYPE FROM R_D_OS_TRADE OPENFUND ");
            buf.append(" WHERE D_TRADE = ? AND C_CFG_CODE = ? AND C_DATA_STATE <> 'DEL'");
            buf.append(" AND C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  ");
            // Relations spared by the delete still match here, so their trades get no second row;
            // only trades left without a relation are inserted.
            buf.append(" AND NOT EXISTS( SELECT 1 FROM T_D_OS_TRADE_RELA RELA  ");
            buf.append(" WHERE  ");
            buf.append("  OPENFUND.C_BUSI_TYPE = RELA.C_DATA_ID ");
            buf.append("  AND OPENFUND.C_PORT_CODE = RELA.C_PORT_CODE ");
            buf.append("  AND OPENFUND.D_TRADE = RELA.D_TRADE ");
            buf.append("  AND OPENFUND.C_TD_TYPE = RELA.C_TD_TYPE ");
            buf.append("  )");

            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(date));
            pst.setString(2, cfgCode);

            pst.executeUpdate();

        } catch (Exception ex) {
            // Errors, including the RuntimeException from insertMgrTemp, propagate unchanged, so a
            // staging failure skips both the delete and the insert.
            throw ex;
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst, pst1);
        }

        return null;

    }

    @Override
    public void init(String portCode, Date date, String clrCode, String cfgCode) {

    }
}
