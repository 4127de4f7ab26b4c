/*
 * Inserts fee detail rows into the table named by GtdzTradeEnum.T_V_AC_TRADE_IVT_FEE, built from
 * the commission (N_YJ) and trading-fee (N_JYFY) amounts of R_D_OS_TRADE rows whose C_DT_TYPE is
 * in inBusinessKey. Each fee row takes a new id from SEQU_V_AC_TRADE_IVT_FEE and links back to its
 * trade through C_IDEN_RELA = ID_D_AC_TD_IVT. The inserted count goes to the success log, and a
 * failure is logged with E006 and rethrown as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.business.gtdztrade;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.framework.clr.business.gtdztrade.config.GtdzTradeEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;

/**
 * <p>
 * Title:证券交易费用产生子类
 * </p>
 *
 */
public class GtdzTradeFee extends BaseClrProcess {

    /**
     * 初始化方法
     */
    @Override
    public void init() throws Exception {
    }

    /**
     * 根据证券交易表中的佣金和交易费用产生证券交易费用
     *
     * @return null
     * @throws Exception 出现异常
     */
    public String doBaseFeeBuilder() throws Exception {
        // Builds one INSERT ... SELECT over a UNION ALL of two branches, so a trade yields zero,
        // one or two fee rows. For example, N_YJ = 5 with N_JYFY = 0 gives one row, while two
        // nonzero amounts give two rows.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        try {
            buf.append("INSERT INTO ");
            buf.append(GtdzTradeEnum.T_V_AC_TRADE_IVT_FEE.name());
            buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");

            buf.append(" SELECT SEQU_V_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
            buf.append(" C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA ");
            buf.append(" FROM (SELECT ");
            // The commission code depends on the sub type: HGJY_CSHG, HGJY_GHJY and HGJY_JCZY get
            // 'ZQL_JSOF', and all others get 'YJL_JYJ'.
            buf
                    .append(" CASE WHEN  C_DV_TYPE_SUB IN ('HGJY_CSHG','HGJY_GHJY','HGJY_JCZY') THEN 'ZQL_JSOF' ELSE 'YJL_JYJ' END AS C_FEE_CODE, ");
            buf.append(" TRADE.N_YJ N_FEE_MONEY, ");
            buf.append(" TRADE.ID_D_AC_TD_IVT C_IDEN_RELA");
            buf.append(" ,TRADE.C_DT_TYPE ");
            buf.append(" FROM ").append(TradeTabEnum.R_D_OS_TRADE.name())
                    .append("  TRADE ");
            // Zero amounts produce no row, and a NULL amount produces none either, since N_YJ != 0
            // is not true for NULL.
            buf.append(" WHERE TRADE.N_YJ != 0 ");

            buf.append(" UNION ALL ");

            // The trading-fee branch always uses code 'ZQL_JYF' and applies the same nonzero test
            // to N_JYFY.
            buf.append(" SELECT 'ZQL_JYF' AS C_FEE_CODE, ");
            buf.append(" N_JYFY N_FEE_MONEY, ");
            buf.append(" TRADE.ID_D_AC_TD_IVT C_IDEN_RELA ");
            // C_DT_TYPE is carried through each branch only so that the outer WHERE can filter on
            // it.
            buf.append(" ,TRADE.C_DT_TYPE ");
            buf.append(" FROM ").append(TradeTabEnum.R_D_OS_TRADE.name())
                    .append("  TRADE ");
            buf.append(" WHERE TRADE.N_JYFY != 0");

            buf.append(") A ");
            // The business-type filter is applied once to the combined rows instead of in each
            // branch. No date or portfolio condition is added here.
            buf
                    .append(new StringBuilder(" WHERE A.C_DT_TYPE IN (")
                            .append(this.inBusinessKey).append(") ")
                            .toString());

            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            // No parameters are bound, because this statement text contains no placeholders.
            int rowCount = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
                    + "证券交易费用");
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(
                    rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("证券交易费用");
            loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
                    + "证券交易费用");

            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(
                    loginBuilder);
            throw new LogedException("证券交易费用执行失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
}
