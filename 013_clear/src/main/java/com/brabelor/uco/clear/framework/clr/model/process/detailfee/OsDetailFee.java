/*
 * Computes detailed per-trade fees for a clearing run and stores them with INSERT ... SELECT
 * statements assembled as SQL text. calcFee loads fee parameters and prepares the special-fee
 * helper. It then runs the public executeFees for each fee-code group from CalcFeeAssistant,
 * joining trade rows built by SqlAssistant to R_P_CO_TD_FEE and inserting into R_D_OS_DETAIL_FEE.
 * Groups that name a special fee are passed on to OsTradeFee_Special. calcDkfy fills
 * R_D_OS_DETAIL_DKFY from those detail rows plus a recomputation. init must run first, since every
 * helper field starts out null.
 */
package com.brabelor.uco.clear.framework.clr.model.process.detailfee;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.common.ITempTableFactory;
import com.brabelor.uco.clear.api.common.ITempTableService;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.model.process.detailfee.config.DetailFeeEnum;
import com.brabelor.uco.clear.framework.param.fee.FeeService;
import com.brabelor.uco.clear.framework.param.fee.config.FeeEnum;

import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.List;

public class OsDetailFee extends BaseClrProcess implements IDkfy {

    private CalcFeeAssistant calcFeeAssist = null;
    private SqlBuilder sqlbuilder = null;
    private SqlBuilder sqlbuilderDkfy = null;//抵扣费用
    private SqlAssistant sqlAssist = null;
    private FeeService feeService = null;
    private OsTradeFee_Special feeSpecial = null;
    /**
     * Set once per calcFee from feeSpecial.check(); while false, no special fee is computed even
     * for groups that name one.
     */
    private boolean bCheckSpecialFee = false;

    /**
     * 计算明细费用
     */
    public String calcFee() throws Exception {
        try {
            //加载费用参数信息
            calcFeeAssist.getFeeParam(mkt);
            // Builds the helper's own SqlBuilder and FeeService, so it must run before
            // feeSpecial.calcFee is reached.
            feeSpecial.init();
            bCheckSpecialFee = feeSpecial.check();
            executeFees("FEE_CALC_MX");

        } catch (Exception ex) {
            logger.log("计算明细费用错误！");
            // Rethrown unchanged after logging, so the caller sees the original failure.
            throw ex;
        }
        return null;
    }

    @Override
    public String calcDkfy(String calcFeeType, String portCodes) throws Exception {
        return this.calcOtherDkfy(calcFeeType, portCodes);
    }

    /**
     * Drives one calculation type: each entry of lstFees is a fee-code group whose port codes come
     * from hmPorts under the same key.
     */
    private String executeFees(String calcFeeType) throws Exception {
        List<String> lstFees = calcFeeAssist.getFeeCodes(calcFeeType);
        HashMap<String, String> hmPorts = calcFeeAssist.getPortCodes(calcFeeType);
        String portCodes = "", dtTypes = "", specialFee = "";

        for (String feeCodes : lstFees) {
            // HashMap.get gives null when the group has no entry in the map.
            portCodes = hmPorts.get(feeCodes);

            dtTypes = calcFeeAssist.getDtType(mkt);
            this.executeFees(calcFeeType, dtTypes, "", feeCodes, portCodes);

            specialFee = calcFeeAssist.getSpecial(feeCodes);
            // Runs only after the group's normal fees are inserted, so the special pass's NOT
            // EXISTS also sees rows written by the normal pass.
            if (bCheckSpecialFee && !StringUtil.IsNullOrEmpty(specialFee)) {
                feeSpecial.calcFee(calcFeeType, dtTypes, specialFee, portCodes);
            }
        }

        return "";
    }

    /**
     * Inserts detail fee rows for the given fee codes and ports. A row is skipped when the target
     * table already holds the same port, fee, security and date.
     */
    public String executeFees(String calcFeeType, String dtTypes, String otherWhere, String feeCodes, String portCodes) throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);
        ITempTableService tempTableService = (ITempTableService) tempTableFactory.getNewInstance();
        try {
            // Port codes are staged in the temporary table only for this statement; the finally
            // block removes them even when the insert fails.
            tempTableService.insertTempPortCodeTable(conn, portCodes);

            // hmReplace is filled for calcFeeType and then used to render the outer select list
            // over alias a, so the inserted values come from the inner query's columns.
            sqlbuilder.setFieldToMaps(hmReplace, calcFeeType);
            buf.append(sqlbuilder.buildInsSql()).append(" SELECT ").append(sqlbuilder.buildFieldAsSql(hmReplace, "a")).append(" FROM ( ");

            buf.append("SELECT TRADE.*,");
            buf.append("FEE.C_FEE_CODE,");
            buf.append("FEE.C_DV_RATE_TYPE_TD,");
            buf.append("FEE.C_DV_CALC_MARK,");
            buf.append("FEE.N_RATE_VALUE,");
            buf.append("FEE.N_MAX_VALUE,");
            buf.append("FEE.N_MIN_VALUE, ");
            // First of the three explicit placeholders; it stamps every row with the calculation
            // type.
            buf.append(" ? AS C_FEE_TYPE_CALC,");//计算费用类型
            // Inserted between the FEE columns and FROM, so its text has to be further select
            // items; the line above ends with a comma for that reason.
            buf.append(feeService.buildFeeSql());
            buf.append(" FROM (");
            // otherWhere is handed straight to the trade query; the private executeFees passes an
            // empty string.
            buf.append(sqlAssist.buildTradeJoinTradeSumSql(calcFeeType, otherWhere, dtTypes));
            buf.append(") trade ");

            buf.append(" JOIN (SELECT * FROM ").append(FeeEnum.R_P_CO_TD_FEE.name());
            // Only parameter rows for the group's fee codes join, so each call prices one group.
            buf.append(" WHERE C_FEE_CODE IN (" + DbFun.sqlIn(feeCodes) + ") ");
            buf.append(") fee ");
            // Inner join: a trade with no parameter row matching every key is dropped and gets no
            // fee row.
            buf.append(" ON TRADE.C_MKT_CODE = FEE.C_MKT_CODE ");
            buf.append(" AND TRADE.C_DV_PLAT = FEE.C_DV_PLAT ");
            buf.append(" AND TRADE.C_SEC_VAR_CODE = FEE.C_SEC_VAR_CODE ");
            buf.append(" AND TRADE.C_DT_TYPE = FEE.C_DT_CODE ");
            buf.append(" AND TRADE.C_SEC_CODE = FEE.C_SEC_CODE ");
            buf.append(" AND TRADE.C_DTA_CODE = FEE.C_DTA_CODE ");
            buf.append(" AND TRADE.C_PORT_CODE = FEE.C_PORT_CODE ");
            buf.append(" AND TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");

            buf.append(" AND TRADE.C_DTA_CODE = FEE.C_DTA_CODE ");

            // Left join to listed securities whose variety code starts with GP on the run date.
            // Trades without such a match keep their row, with null SEC columns.
            buf.append(" LEFT JOIN T_P_SV_SEC_BASE SEC ON TRADE.C_SEC_CODE ");
            buf.append(" =").append("SEC.C_SEC_CODE AND ? BETWEEN SEC.D_TO_LIST AND SEC.D_OFF_LIST ")
                    .append(" AND SEC.C_SEC_VAR_CODE LIKE 'GP%' ");

            buf.append(" WHERE FEE.C_FEE_CODE IS NOT NULL ) a ");

            // The duplicate check includes the security code. A rerun for the same date therefore
            // inserts only securities not yet priced for that port and fee.
            buf.append(" WHERE NOT EXISTS( SELECT * FROM ").append(sqlbuilder.getTabName());
            buf.append(" WHERE C_PORT_CODE = a.C_PORT_CODE ");
            buf.append(" AND C_FEE_CODE = a.C_FEE_CODE ");
            buf.append(" AND C_SEC_CODE = a.C_SEC_CODE ");
            buf.append(" AND D_DATE = ? )");

            pst = conn.prepareStatement(buf.toString());

            int index = 0;
            // setStatement binds the builder's own parameters and returns the next index. The
            // explicit binds follow in text order: fee type, listing date, then the existing-row
            // date.
            index = sqlbuilder.setStatement(pst, index);

            pst.setString(index++, calcFeeType);
            pst.setDate(index++, DbFun.sqlDate(date));

            pst.setDate(index++, DbFun.sqlDate(date));

            pst.executeUpdate();
        } catch (Exception ex) {
            throw ex;
        } finally {
            // Cleanup order keeps the temporary ports removed even if closing the statement fails
            // afterwards.
            tempTableService.deleteTempPortCodeTable(conn);
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }

    @Override
    public void init() throws Exception {
        feeService = new FeeService();
        sqlbuilder = new SqlBuilder(DetailFeeEnum.R_D_OS_DETAIL_FEE, this);
        sqlbuilderDkfy = new SqlBuilder(DetailFeeEnum.R_D_OS_DETAIL_DKFY, this);
        sqlAssist = new SqlAssistant();
        calcFeeAssist = new CalcFeeAssistant(this);
        feeSpecial = new OsTradeFee_Special(this);
    }

    /**
     * Builds the offset-fee rows by UNION ALL of two sources. Example with calcFeeType X: the
     * first branch copies that date's detail rows typed FEE_CALC_MX or X. The second branch
     * re-prices, against trades built for X, those fee codes whose detail rows that date carry
     * some other type.
     */
    public String calcOtherDkfy(String calcFeeType, String portCodes) throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);
        ITempTableService tempTableService = (ITempTableService) tempTableFactory.getNewInstance();
        try {
            tempTableService.insertTempPortCodeTable(conn, portCodes);
            String dtTypes = calcFeeAssist.getDtType(mkt);
            sqlbuilderDkfy.setFieldToMaps(hmReplace, calcFeeType);
            // The empty alias matches the unaliased derived table that wraps the union.
            buf.append(sqlbuilderDkfy.buildInsSql()).append(" SELECT ").append(sqlbuilderDkfy.buildFieldAsSql(hmReplace, "")).append(" FROM ( ");

            buf.append(" SELECT A.ID_D_AC_TD_IVT, ");
            buf.append(" A.C_FEE_TYPE_CALC, ");
            buf.append(" A.C_NO, ");
            buf.append(" A.C_FEE_CODE, ");
            // N_FEE is selected in both branches, so the UNION ALL column lists match for every
            // fee type.
            buf.append(" A.N_FEE, ");
            buf.append(" A.C_PORT_CODE, ");
            buf.append(" A.C_SEC_VAR_CODE, ");
            buf.append(" A.C_MKT_CODE, ");
            buf.append(" A.C_DT_TYPE, ");
            buf.append(" A.C_TD_CHAN_CODE, ");
            buf.append(" A.C_SH_ACC_CODE, ");
            buf.append(" A.C_CFG_CODE, ");
            buf.append(" A.D_DATE, ");
            buf.append(" A.C_SEC_CODE, ");
            buf.append(" A.C_DV_PLAT, ");
            buf.append(" A.C_DTA_CODE, ");
            buf.append(" A.C_APP_NO ");
            buf.append(" FROM R_D_OS_DETAIL_FEE A ");
            buf.append(" WHERE A.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            buf.append(" AND A.D_DATE = ? ");
            // calcFeeType is placed into the SQL text here rather than bound, so this branch has
            // no placeholder for it.
            buf.append(" AND A.C_FEE_TYPE_CALC IN ( 'FEE_CALC_MX', '");
            buf.append(calcFeeType).append("') ");

            buf.append(" UNION ALL ");

            buf.append(" SELECT AA.ID_D_AC_TD_IVT, ");
            // Recomputed rows are labelled FEE_CALC_MX whatever calcFeeType is, and their trade
            // number is exposed as C_NO to match the first branch.
            buf.append(" 'FEE_CALC_MX' AS C_FEE_TYPE_CALC, "); //计算费用类型
            buf.append(" AA.C_TD_NO AS C_NO, ");
            buf.append(" AA.C_FEE_CODE, ");

            buf.append(" AA.N_FEE AS N_FEE, ");
            buf.append(" AA.C_PORT_CODE, ");
            buf.append(" AA.C_SEC_VAR_CODE, ");
            buf.append(" AA.C_MKT_CODE, ");
            buf.append(" AA.C_DT_TYPE, ");
            buf.append(" AA.C_TD_CHAN_CODE, ");
            buf.append(" AA.C_SH_ACC_CODE, ");

            // Bound to the inherited cfgCode; the first branch instead keeps each copied row's
            // stored C_CFG_CODE.
            buf.append(" ? AS C_CFG_CODE, "); //计算费用的配置编号
            buf.append(" ? AS D_DATE, ");
            buf.append(" AA.C_SEC_CODE, ");
            buf.append(" AA.C_DV_PLAT, ");
            buf.append(" AA.C_DTA_CODE, ");
            buf.append(" AA.C_APP_NO ");
            buf.append(" FROM ( ");
            buf.append("SELECT /*+ use_hash(trade,fee) dynamic_sampling(trade 10) dynamic_sampling(fee 10) */TRADE.*,");
            buf.append("FEE.C_FEE_CODE,");
            buf.append("FEE.C_DV_RATE_TYPE_TD,");
            buf.append("FEE.C_DV_CALC_MARK,");
            buf.append("FEE.N_RATE_VALUE,");
            buf.append("FEE.N_MAX_VALUE,");
            buf.append("FEE.N_MIN_VALUE,");
            buf.append(feeService.buildFeeSql());
            buf.append(" FROM (");
            buf.append(sqlAssist.buildTradeJoinTradeSumSql(calcFeeType, "", dtTypes));
            buf.append(") trade ");

            // fee1 keeps only parameter rows whose fee code already appears on this date in
            // R_D_OS_DETAIL_FEE under a calculation type other than FEE_CALC_MX and calcFeeType.
            buf.append(" JOIN (SELECT /*+ use_hash(fee1,fee2) dynamic_sampling(fee1 10) dynamic_sampling(fee2 10) */ * FROM ").append(FeeEnum.R_P_CO_TD_FEE.name())
                    .append(" fee1 WHERE EXISTS ( SELECT * FROM R_D_OS_DETAIL_FEE fee2 ");
            buf.append(" WHERE fee2.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            buf.append(" AND fee2.D_DATE = ? ");
            buf.append(" AND fee2.C_FEE_TYPE_CALC NOT IN ('FEE_CALC_MX', ");
            buf.append("'").append(calcFeeType).append("' ) ");
            buf.append(" AND fee1.C_FEE_CODE = fee2.C_FEE_CODE ");
            buf.append(" )) fee ");
            buf.append(" ON TRADE.C_MKT_CODE = FEE.C_MKT_CODE ");
            buf.append(" AND TRADE.C_DV_PLAT = FEE.C_DV_PLAT ");
            buf.append(" AND TRADE.C_SEC_VAR_CODE = FEE.C_SEC_VAR_CODE ");
            buf.append(" AND TRADE.C_DT_TYPE = FEE.C_DT_CODE ");
            buf.append(" AND TRADE.C_SEC_CODE = FEE.C_SEC_CODE ");
            buf.append(" AND TRADE.C_DTA_CODE = FEE.C_DTA_CODE ");
            buf.append(" AND TRADE.C_PORT_CODE = FEE.C_PORT_CODE ");
            buf.append(" AND TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");

            buf.append(" LEFT JOIN T_P_SV_SEC_BASE SEC ON TRADE.C_SEC_CODE ");
            buf.append(" = SEC.C_SEC_CODE AND ? BETWEEN SEC.D_TO_LIST AND SEC.D_OFF_LIST ")
                    .append(" AND SEC.C_SEC_VAR_CODE LIKE 'GP%' ");

            // No NOT EXISTS guard here: repeated calls for the same date insert the rows again.
            buf.append(" WHERE FEE.C_FEE_CODE IS NOT NULL ) AA ) ");

            int index = 1;
            pst = conn.prepareStatement(buf.toString());
            index = sqlbuilderDkfy.setStatement(pst, index);

            // Binds after setStatement in text order: first-branch date, cfgCode, selected D_DATE,
            // fee2 date, then listing date.
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setString(index++, cfgCode);
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));

            pst.setDate(index++, DbFun.sqlDate(date));
            pst.executeUpdate();
        } catch (Exception ex) {
            throw ex;
        } finally {
            tempTableService.deleteTempPortCodeTable(conn);
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return "";
    }
}
