package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.dayf.act.consts.VocabularyConsts;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.config.TradeFeeEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

public class TradeIvtFee extends BaseClrProcess {

    /**
     * @description LOF基金场内申赎收费入库,深交所
     */
    public String doSjsLofcnFeeBuilder() throws Exception {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();
        try {
            buf.append(" INSERT INTO T_D_AC_TRADE_IVT_FEE( ");
            buf.append(" C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY) ");
            buf.append(" SELECT Sequ_d_Ac_Trade_Ivt_Fee.Nextval AS C_IDEN, ");
            buf.append(" C_IDEN_RELA, ");
            buf.append(" 'ZQL_JYF' as C_FEE_CODE,N_FEE_MONEY FROM ");
            // DISTINCT on the id and fee leaves one row per trade id only when every group of that
            // id has the same total. Groups that differ in any listed column but share an id each
            // produce their own row.
            buf.append(" (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT as C_IDEN_RELA, ");
            buf.append(" TRADE.N_FEE as N_FEE_MONEY ");
            buf.append(" FROM ( ");
            buf.append(" SELECT A1.C_DA_CODE,A1.ID_D_AC_TD_IVT, ");
            // N_RATE is computed but never read by the outer select, so the grouping columns alone
            // decide how the N_JYFY sums are split.
            buf.append(" MAX(A1.N_RATE) AS N_RATE,SUM(N_JYFY) AS N_FEE, ");
            buf.append(" A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE, ");
            buf.append(" A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE, ");
            buf.append(" A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,A1.C_DTA_CODE, ");
            buf.append(" A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS, ");
            buf.append(" NVL(A1.C_AUX_SIGN, ' ') as C_AUX_SIGN,A1.C_PORT_CODE, ");
            buf.append(" A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT, ");
            buf.append(" A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_BUSI_TYPE ");
            buf.append(" FROM R_D_OS_TRADE A1 where A1.C_DV_TYPE_SUB = 'JJJY' ");
            buf.append(" and A1.C_DT_TYPE in ('JJJY_SG', 'JJJY_SH') ");
            buf.append(" GROUP BY A1.C_DA_CODE, A1.D_DATE,A1.C_CFG_CODE, ");
            buf.append(" A1.ID_D_AC_TD_IVT,A1.D_TRADE,A1.C_DT_TYPE, ");
            buf.append(" A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE, ");
            buf.append(" A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE, ");
            buf.append(" A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE, ");
            buf.append(" A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN,A1.C_PORT_CODE, ");
            buf.append(" A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT, ");
            buf.append(" A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_BUSI_TYPE ");
            // Trades whose summed fee is exactly zero get no fee row. A null sum also fails the
            // comparison and is dropped.
            buf.append(" )TRADE WHERE TRADE.N_FEE <> 0 ) ");
            pst = conn.prepareStatement(buf.toString());
            int rowCount = pst.executeUpdate();
            runLog.appendFormartMes("深交所LOF场内申赎费用", rowCount);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[")
                    .append(getBusPrefixName()).append("]")
                    .append("深交所LOF场内申赎费用").toString());
            getLogWraper().getExecuteDetailLog()
                    .createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("深交所LOF场内申赎费用");
            loginBuilder.setBusiItemName(new StringBuilder("[")
                    .append(getBusPrefixName()).append("]")
                    .append("深交所LOF场内申赎费用").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog()
                    .createErrorTableLog(loginBuilder);
            // The error is written to the detail log before rethrowing, so callers get a
            // LogedException that is already recorded.
            throw new LogedException("深交所LOF场内申赎费用时失败", ex);
        } finally {
            // Closes the statement and clears the SQL text on both the success and the failure
            // path.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        // Always returns null on success. Failure is signalled only through the thrown exception.
        return null;
    }

    /**
     * @description LOF基金场内申赎收费入库,上交所
     */
    public String doShLofcnFeeBuilder() throws Exception {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();

        try {
            buf.append(" INSERT INTO T_D_AC_TRADE_IVT_FEE( ");
            buf.append(" C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY) ");

            buf.append(" SELECT Sequ_d_Ac_Trade_Ivt_Fee.Nextval AS C_IDEN, ");
            buf.append(" C_IDEN_RELA, ");
            buf.append(" C_FEE_CODE,N_FEE_MONEY FROM ");
            buf.append(" (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT as C_IDEN_RELA, ");
            buf.append(" TRADE.C_FEE_CODE, TRADE.N_FEE AS N_FEE_MONEY  ");
            buf.append(" FROM ( ");
            buf.append(" SELECT A1.ID_D_AC_TD_IVT, ");
            buf.append(" SUM(A1.N_JYFY) AS N_FEE, ");
            buf.append(" 'ZQL_JSOF' AS C_FEE_CODE ");
            buf.append(" FROM R_D_OS_TRADE A1 ");
            // This filters on C_TD_TYPE, whereas the Shenzhen query filters on C_DV_TYPE_SUB and
            // omits JJJY_RG.
            buf.append(" WHERE A1.C_TD_TYPE = 'JJJY' ");
            buf.append(" AND A1.C_DT_TYPE IN ('JJJY_SG', 'JJJY_RG', 'JJJY_SH') ");
            // The same trade filter appears in both halves. The N_JYFY sum is stored under
            // ZQL_JSOF and the N_YJ sum under ZQL_JYF, so changing one filter without the other
            // makes the two fee codes cover different trades.
            buf.append(" GROUP BY A1.ID_D_AC_TD_IVT ");
            buf.append(" UNION ALL ");
            buf.append(" SELECT A1.ID_D_AC_TD_IVT, ");
            buf.append(" SUM(A1.N_YJ) AS N_FEE, ");
            buf.append(" 'ZQL_JYF' AS C_FEE_CODE ");
            buf.append(" FROM R_D_OS_TRADE A1 ");
            buf.append(" WHERE A1.C_TD_TYPE = 'JJJY' ");
            buf.append(" AND A1.C_DT_TYPE IN ('JJJY_SG', 'JJJY_RG', 'JJJY_SH') ");
            buf.append(" GROUP BY A1.ID_D_AC_TD_IVT ");
            // Zero totals are filtered after the UNION ALL. One trade can yield a ZQL_JSOF row, a
            // ZQL_JYF row, both, or neither.
            buf.append(" )TRADE ) where N_FEE_MONEY <> 0");

            pst = conn.prepareStatement(buf.toString());
            int rowCount = pst.executeUpdate();
            runLog.appendFormartMes("上交所LOF场内申赎费用", rowCount);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[")
                    .append(getBusPrefixName()).append("]")
                    .append("上交所LOF场内申赎费用").toString());
            getLogWraper().getExecuteDetailLog()
                    .createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("上交所LOF场内申赎费用");
            loginBuilder.setBusiItemName(new StringBuilder("[")
                    .append(getBusPrefixName()).append("]")
                    .append("上交所LOF场内申赎费用").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog()
                    .createErrorTableLog(loginBuilder);
            throw new LogedException("上交所LOF场内申赎费用时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

        return null;
    }

    public String doQqjyFeeBusinessPorcess() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        int rowCount = 0;
        String sql="";
        try {
            IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
            IAoParamService aoParamService = (IAoParamService)serviceFactory.getNewInstance();
            // Map from parameter value to the ports holding it, as used below where the key is
            // tested and the value becomes a port array.
            HashMap<String, String> hmCostCalcMode = aoParamService.getPortParams("CO_M1_SJSGGQQMFKCYJ", getPortCodes(), date);

            // Zeroes sell-side QQJY_KC fees in R_D_OS_TRADE_FEE before the insert reads them, so
            // for those ports no fee row survives the non-zero filter.
            buf.append(" UPDATE R_D_OS_TRADE_FEE FEES SET FEES.N_FEE = 0 ");
            buf.append(" WHERE EXISTS (SELECT 1 ");
            buf.append(" FROM R_D_OS_TRADE A ");
            buf.append(" WHERE FEES.ID_D_AC_TD_IVT = A.ID_D_AC_TD_IVT ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");
            buf.append(" AND A.C_DT_TYPE = 'QQJY_KC' ");
            buf.append(" AND A.C_DTA_CODE LIKE '%SELL') ");

            // Runs the zeroing update only for the entry whose key equals VocabularyConsts.ZHEN,
            // binding its value as the port array. If no port has that setting, nothing is zeroed.
            for (Map.Entry<String, String> kv : hmCostCalcMode.entrySet()) {
                if (kv.getKey().equals(VocabularyConsts.ZHEN)) {
                    // The statement is prepared and closed inside the loop, so a later failure
                    // leaves pst pointing at a closed statement that finally closes again.
                    pst = conn.prepareStatement(buf.toString());
                    pst.setArray(1, getPortArray(kv.getValue()));
                    pst.executeUpdate();
                    DbFun.closeStatementFinal(pst);
                }
            }

            // Reuses the buffer for the insert. setLength(0) drops the update text so the insert
            // does not run appended to it.
            buf.setLength(0);
            buf.append("INSERT INTO ");
            buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
            buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
            buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
            buf.append(" C_FEE_CODE,N_FEE_MONEY,ID_D_AC_TD_IVT ");
            buf.append(" FROM (SELECT SUM(ROUND(NVL(N_FEE, 0), 2)) AS N_FEE_MONEY, FEES.ID_D_AC_TD_IVT,C_FEE_CODE ");
            buf.append(" FROM ").append(TradeFeeEnum.R_D_OS_TRADE_FEE.name()).append(" FEES ");
            buf.append(" WHERE EXISTS (SELECT 1 FROM  ").append(TradeTabEnum.R_D_OS_TRADE.name()).append(" A ");
            buf.append(" WHERE FEES.ID_D_AC_TD_IVT = A.ID_D_AC_TD_IVT ");
            buf.append(" AND A.C_TD_TYPE = 'QQJY' ");
            // Unlike the update above, this insert is not limited by the parameter's port list. It
            // covers every port in R_D_CLR_PARAM, including the fees that were zeroed for
            // qualifying ports.
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) ");
            buf.append(" GROUP BY FEES.ID_D_AC_TD_IVT, C_FEE_CODE  ");
            // HAVING rounds each fee before summing, so a group whose rounded parts cancel out is
            // skipped. Example: 0.004 and -0.004 round to 0.00 and -0.00, sum to 0, and no row is
            // written. A group whose every N_FEE is null sums to null, fails the comparison and is
            // also skipped.
            buf.append(" HAVING SUM(ROUND(N_FEE, 2)) != 0) ");
            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            // The count logged below is only the inserted fee rows. Rows changed by the zeroing
            // update are not included.
            rowCount += pst.executeUpdate();
            DbFun.closeStatementFinal(pst);

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[")
                    .append(getBusPrefixName()).append("]")
                    .append("期权交易业务的费用").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            return null;
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("生成期权交易业务的费用");
            loginBuilder.setBusiItemName(new StringBuilder("[")
                    .append(getBusPrefixName()).append("]")
                    .append("期权交易业务的费用").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("期权交易业务的费用处理时失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    public String doGgtBaseFeeBusiness() throws Exception {
        PreparedStatement pst = null;
        StringBuffer bufSql = new StringBuffer();
        // inBusinessKey is concatenated straight into the SQL text, so it must already be a valid
        // quoted list for IN. The ports, by contrast, are bound later.
        String whereSql = new StringBuilder(" AND A1.C_DT_TYPE IN (").append(inBusinessKey)
                .append(") AND A1.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ").toString();
        try {
            IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
            IAoParamService aoParaService = (IAoParamService)serviceFactory.getNewInstance();
            HashMap<String, String> hmCostCalcMode = aoParaService.getPortParams("CO_M2_CG_GGT", getPortCodes(), date);
            int rowCount = 0;
            for (Map.Entry<String, String> kv : hmCostCalcMode.entrySet()) {
                // Only these cost modes, compared ignoring case, produce fees. Ports under any
                // other key of CO_M2_CG_GGT are skipped, and the logged row count then reflects
                // only the listed modes.
                if (kv.getKey().equalsIgnoreCase("PMCG_MX") || kv.getKey().equalsIgnoreCase("PMCG_HZ")
                        || kv.getKey().equalsIgnoreCase("PMCG_CBDJWCJCB") ||
                        kv.getKey().equalsIgnoreCase("PMCG_CBDJWCJFY") ||
                        kv.getKey().equalsIgnoreCase("PMCG_CBDJWCJFY_ZT") ||
                        kv.getKey().equalsIgnoreCase("PMCG_CBDJWCJFY_BLLW")) {
                    // The buffer is rebuilt for each mode because buildGgtFeeSql takes the mode
                    // key and may return different SQL per mode.
                    StringUtil.clearStringBuffer(bufSql);
                    bufSql.append("INSERT INTO T_D_AC_TRADE_IVT_FEE( ");
                    bufSql.append(" C_DC_CODE, C_FEE_CODE, C_IDEN, C_IDEN_RELA, N_FEE_MONEY, N_FEE_MONEY_D) ");
                    bufSql.append(" SELECT C_DC_CODE, C_FEE_CODE, SEQU_D_AC_TRADE_IVT_FEE.nextval, ");
                    bufSql.append(" ID_D_AC_TD_IVT, N_FEE_MONEY, N_FEE_MONEY_D FROM ( ");
                    bufSql.append(buildGgtFeeSql(whereSql, kv.getKey()));
                    bufSql.append(" ) WHERE C_CFG_CODE = ? and D_TRADE = ? ");
                    bufSql.append(" AND( N_FEE_MONEY<>0 OR N_FEE_MONEY_D<>0)");

                    // Each statement is closed inside the loop before the next one is prepared.
                    // The finally block then closes whatever the last assignment left.
                    pst = conn.prepareStatement(bufSql.toString());
                    int index = 1;
                    pst.setArray(index++, getPortArray(kv.getValue()));
                    // The statement built by buildGgtFeeSql holds eleven placeholders ahead of the
                    // outer filter, in this exact order: seven port arrays, a date, a port array,
                    // a date, a port array. Changing that SQL means reordering these binds to
                    // match, or values land in the wrong slots.
                    pst.setArray(index++, getPortArray(kv.getValue()));
                    pst.setArray(index++, getPortArray(kv.getValue()));
                    pst.setArray(index++, getPortArray(kv.getValue()));
                    pst.setArray(index++, getPortArray(kv.getValue()));
                    pst.setArray(index++, getPortArray(kv.getValue()));
                    pst.setArray(index++, getPortArray(kv.getValue()));
                    pst.setDate(index++, DbFun.sqlDate(date));
                    pst.setArray(index++, getPortArray(kv.getValue()));
                    pst.setDate(index++, DbFun.sqlDate(date));
                    pst.setArray(index++, getPortArray(kv.getValue()));
                    // The last two binds belong to the outer WHERE appended above, so they always
                    // come after every placeholder of the inner SQL.
                    pst.setString(index++, cfgCode); // 配置代码
                    pst.setDate(index++, DbFun.sqlDate(date)); // 交易日期
                    rowCount += pst.executeUpdate();
                    DbFun.closeStatementFinal(pst);
                }
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[")
                    .append(getBusPrefixName()).append("]")
                    .append("港股基本业务费用处理").toString());
            getLogWraper().getExecuteDetailLog()
                    .createSuccessTableLog(rowCount, loginBuilder);
            return null;
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("港股基本业务费用处理");
            loginBuilder.setBusiItemName(new StringBuilder("[")
                    .append(getBusPrefixName()).append("]")
                    .append("港股基本业务费用处理").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog()
                    .createErrorTableLog(loginBuilder);
            throw new LogedException("港股基本业务费用处理时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
    }
}
