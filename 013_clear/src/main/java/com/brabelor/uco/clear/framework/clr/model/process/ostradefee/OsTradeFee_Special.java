/*
 * Computes trade fees from the trade commission rate table and writes them into the
 * TradeFeeEnum.R_D_OS_TRADE_FEE target with one INSERT ... SELECT per call, using the inherited
 * connection conn and business date date. init() must run first, because it creates the
 * SqlBuilder, SqlAssistant and FeeService that the calc methods use. calcFee inserts one fee row
 * per matched trade, built by FeeService.buildFeeSql. calcMXHZFee runs the same trade-to-rate join
 * through buildFeeMXHZSql, then sums the fees per application number before applying the rate
 * rules. check() reports whether the commission table holds any row for one fixed fee code.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostradefee;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.common.ITempTableFactory;
import com.brabelor.uco.clear.api.common.ITempTableService;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.config.TradeFeeEnum;
import com.brabelor.uco.clear.framework.param.comm.config.CommEnum;
import com.brabelor.uco.clear.framework.param.fee.FeeService;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

/**
 * @description: 交易费用特殊处理：按交易佣金费率表计算费用
 */
class OsTradeFee_Special extends BaseClrProcess {

    /**
     * Stores the model through the base class; the SQL helper fields stay null until init() runs.
     */
    public OsTradeFee_Special(BaseModel model) {
        super.setModel(model);
    }

    @Override
    public void init() throws Exception {
            feeService = new FeeService();
            sqlbuilder = new SqlBuilder(TradeFeeEnum.R_D_OS_TRADE_FEE, this);
            sqlAssist = new SqlAssistant();
    }

    /**
     * Used for the INSERT head, the select-list aliases over alias a, the table checked for
     * existing rows and the leading parameter bindings.
     */
    private SqlBuilder sqlbuilder = null;
    private SqlAssistant sqlAssist = null;
    private FeeService feeService;


    /**
     * Returns false when the commission table has no row for the fixed fee code, true when at
     * least one exists; the result set and statement are closed in finally either way.
     */
    public boolean check() throws Exception {
        ResultSet rs = null;
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();
        try {
            buf.append("SELECT * FROM ");
            buf.append(CommEnum.R_P_CO_TRADE_COMM.name());
            buf.append(" WHERE C_FEE_CODE IN (");
            buf.append(DbFun.sqlIn("YFL_QSGHF"));
            buf.append(")");
            pst = conn.prepareStatement(buf.toString());
            rs = pst.executeQuery();
            if (!rs.next()) {
                return false;
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return true;
    }

    /**
     * @description: 计算交易费用
     * @param: calcFeeType 费用计算方式
     *          dtTypes 交易类型
     *          feeCodes 费用代码
     *          portCodes 组合代码
     * @return: String
     */
    public String calcFee(final String calcFeeType, final String dtTypes, final String feeCodes, final String portCodes)
            throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        // Filled by setFieldToMaps for this calc type and then read by buildFieldAsSql when it
        // renders the outer SELECT list.
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil
                .getServiceFactory(ITempTableFactory.class);
        ITempTableService tempTableService = (ITempTableService) tempTableFactory
                .getNewInstance();
        try {
			// Port codes are loaded into the temporary table before the statement runs; the
			// finally block deletes them again even when the insert throws.
			tempTableService.insertTempPortCodeTable(conn, portCodes);
            sqlbuilder.setFieldToMaps(hmReplace, calcFeeType);
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, "a"));
            buf.append(" FROM ( ");
            buf.append("SELECT /*+ use_hash(trade,fee) dynamic_sampling(trade, 10) dynamic_sampling(fee, 10) */ TRADE.*,");
            buf.append("FEE.C_FEE_CODE,");
            buf.append("FEE.C_DV_RATE_TYPE_TD,");
            buf.append("FEE.C_DV_CALC_MARK,");
            buf.append("FEE.N_RATE_VALUE,");
            buf.append("FEE.N_MAX_VALUE,");
            buf.append("FEE.N_MIN_VALUE, ");
            // The calc type is stamped on every row as C_FEE_TYPE_CALC through a placeholder this
            // method binds itself.
            buf.append(" ? AS C_FEE_TYPE_CALC,");
            buf.append(feeService.buildFeeSql());
			buf.append(" FROM (");
            buf.append(sqlAssist.buildTradeJoinTradeSumSql(calcFeeType, "", dtTypes));
            buf.append(") trade ");
            //关联交易佣金费率表
            buf.append(" JOIN (SELECT C_DT_CODE,C_DV_PLAT,C_FEE_CODE,");
            buf.append(" C_SEC_CODE,C_SEC_VAR_CODE,C_SH_ACC_CODE,C_TD_CHAN_CODE, ");
            // Rate rows are reshaped: CHGT_FIX becomes RTT_FIX_RATE and any other charge type a
            // blank; CL_VALUE maps to CM_AMT, MON_VALUE to CM_MONEY, others blank; N_SP_MONEY
            // serves as the minimum, the maximum is fixed at 0 and N_COMM_RATE is the rate.
            buf.append(" DECODE(C_DV_CHG_TYPE,'CHGT_FIX','RTT_FIX_RATE',' ') AS C_DV_RATE_TYPE_TD, ");
            buf.append(" DECODE(C_DV_ACC_MODE,'CL_VALUE','CM_AMT','MON_VALUE','CM_MONEY',' ') AS C_DV_CALC_MARK, ");
            buf.append(" N_SP_MONEY AS N_MIN_VALUE, ");
            buf.append(" 0 AS N_MAX_VALUE, ");
            buf.append(" N_COMM_RATE AS N_RATE_VALUE ");
            buf.append(" FROM ");
            buf.append(CommEnum.R_P_CO_TRADE_COMM.name());
            buf.append(" WHERE C_FEE_CODE IN (").append(DbFun.sqlIn(feeCodes)).append(") ");
            buf.append(") fee ");
            // All six keys must match, so a trade with no rate row is dropped by this inner join,
            // and a trade matching rate rows for several fee codes yields one row per fee code.
            buf.append(" ON TRADE.C_SH_ACC_CODE = FEE.C_SH_ACC_CODE ");
            buf.append(" AND TRADE.C_DV_PLAT = FEE.C_DV_PLAT ");
            buf.append(" AND TRADE.C_SEC_VAR_CODE = FEE.C_SEC_VAR_CODE ");
            buf.append(" AND TRADE.C_DT_TYPE = FEE.C_DT_CODE ");
            buf.append(" AND TRADE.C_SEC_CODE = FEE.C_SEC_CODE ");
            buf.append(" AND TRADE.C_TD_CHAN_CODE = FEE.C_TD_CHAN_CODE ");
            buf.append(" AND TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            //关联当日上市的股票类证券信息
            buf.append(" LEFT JOIN T_P_SV_SEC_BASE SEC ON TRADE.C_SEC_CODE ");
            // The security row joins only while the business date lies inside its listing window
            // and its variety code starts with GP; as a left join, trades without such a row are
            // kept with null SEC columns.
            buf.append(" =SEC.C_SEC_CODE AND ? BETWEEN SEC.D_TO_LIST AND SEC.D_OFF_LIST ");
            buf.append(" AND SEC.C_SEC_VAR_CODE LIKE 'GP%' ");
            buf.append(" WHERE FEE.C_FEE_CODE IS NOT NULL ) a ");
            //排除当日已存在的费用数据
            buf.append(" WHERE NOT EXISTS( SELECT /*+ use_hash(a,b) dynamic_sampling(b, 10) */ * FROM ");
            buf.append(sqlbuilder.getTabName());
            // A port and fee code pair that already has any row for the date in the target table
            // is skipped as a whole, so a rerun for the same date inserts nothing new for that
            // pair.
            buf.append(" b WHERE b.C_PORT_CODE = a.C_PORT_CODE ");
            buf.append(" AND b.C_FEE_CODE = a.C_FEE_CODE ");
            buf.append(" AND b.D_DATE = ? )");
            pst = conn.prepareStatement(buf.toString());
            // Bindings must follow the placeholder order: whatever setStatement binds, then the
            // calc type, then the listing date, then the date of the existing-row check; a
            // placeholder added inside the fee or trade SQL would shift these positions.
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++, calcFeeType);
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
        // Always returns null; the only result is the rows written to the target table.
        return null;
    }


    /**
     * Same rate join, reshaping and existing-row check as calcFee, but the inner rows come from
     * buildFeeMXHZSql and are grouped by application number and the other trade keys, so one fee
     * row per group is inserted with C_TD_NO taken from C_APP_NO.
     */
    public String calcMXHZFee(final String calcFeeType, final String dtTypes, final String feeCodes, final String portCodes)
            throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil
                .getServiceFactory(ITempTableFactory.class);
        ITempTableService tempTableService = (ITempTableService) tempTableFactory
                .getNewInstance();
        try {
			tempTableService.insertTempPortCodeTable(conn, portCodes);
            sqlbuilder.setFieldToMaps(hmReplace, calcFeeType);
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, "a"));
            buf.append(" FROM ( ");
            buf.append(" select b.ID_D_AC_TD_IVT,b.C_MKT_CODE,b.C_SEC_VAR_CODE,b.C_DT_TYPE,b.C_PORT_CODE, ");
            buf.append(" b.C_TD_CHAN_CODE,b.C_SH_ACC_CODE,b.C_SEC_CODE,b.C_APP_NO as C_TD_NO,b.C_APP_NO, ");
            //按申请编号等维度汇总计算的费用
            buf.append(" b.C_FEE_CODE,b.C_FEE_TYPE_CALC,");
            //计算固定费用，则将计算的费用值累计
            buf.append("CASE WHEN C_DV_RATE_TYPE_TD = 'RTT_FIX_FEE' THEN ");
            buf.append(" sum(b.N_FEE) ");
            //计算固定费率，则将累计费用与最大最小值进行判断
            buf.append("WHEN C_DV_RATE_TYPE_TD = 'RTT_FIX_RATE' THEN (CASE WHEN sum(b.N_FEE) > ");
            // DECODE replaces a zero limit with the sum itself, so a zero maximum or minimum never
            // triggers. Example: sum 3, minimum 5, maximum 0 gives 5; sum 12 with the same limits
            // gives 12. Because the rate subquery fixes N_MAX_VALUE at 0, only the floor can act
            // in this query.
            buf.append(" DECODE(N_MAX_VALUE, 0,sum(b.N_FEE),N_MAX_VALUE) THEN N_MAX_VALUE ");
            buf.append("WHEN sum(b.N_FEE) < DECODE(N_MIN_VALUE,0,sum(b.N_FEE),N_MIN_VALUE) THEN N_MIN_VALUE ");
            buf.append("ELSE sum(b.N_FEE) END) ");
            //其他方式：累计费用超过费率值取最大值，否则取最小值
            buf.append("ELSE (CASE WHEN sum(b.N_FEE) > N_RATE_VALUE THEN N_MAX_VALUE ");
            // When the sum is null, neither comparison holds and the fee becomes 0.
            buf.append("WHEN sum(b.N_FEE) <= N_RATE_VALUE THEN N_MIN_VALUE ELSE 0 END) END AS N_FEE  ");
            buf.append("," + " b.C_DV_PLAT ");
            buf.append("," + " b.C_DTA_CODE ");
            buf.append(" from ( ");

            buf.append("SELECT /*+ use_hash(trade,fee) dynamic_sampling(trade, 10) dynamic_sampling(fee, 10) */ TRADE.*,");
            buf.append("FEE.C_FEE_CODE,");
            buf.append("FEE.C_DV_RATE_TYPE_TD,");
            buf.append("FEE.C_DV_CALC_MARK,");
            buf.append("FEE.N_RATE_VALUE,");
            buf.append("FEE.N_MAX_VALUE,");
            buf.append("FEE.N_MIN_VALUE, ");
            buf.append(" ? AS C_FEE_TYPE_CALC,");
            buf.append(feeService.buildFeeMXHZSql());

            buf.append(" FROM (");
            buf.append(sqlAssist.buildTradeJoinTradeSumSql(calcFeeType, "", dtTypes));
            buf.append(") trade ");
            //关联交易佣金费率表
            buf.append(" JOIN (SELECT C_DT_CODE,C_DV_PLAT,C_FEE_CODE,");
            buf.append(" C_SEC_CODE,C_SEC_VAR_CODE,C_SH_ACC_CODE,C_TD_CHAN_CODE, ");
            // This subquery yields only RTT_FIX_RATE or a blank rate type, so blank rows are
            // priced by the ELSE branch of the outer CASE.
            buf.append(" DECODE(C_DV_CHG_TYPE,'CHGT_FIX','RTT_FIX_RATE',' ') AS C_DV_RATE_TYPE_TD, ");
            buf.append(" DECODE(C_DV_ACC_MODE,'CL_VALUE','CM_AMT','MON_VALUE','CM_MONEY',' ') AS C_DV_CALC_MARK, ");
            buf.append(" N_SP_MONEY AS N_MIN_VALUE, ");
            buf.append(" 0 AS N_MAX_VALUE, ");
            buf.append(" N_COMM_RATE AS N_RATE_VALUE ");
            buf.append(" FROM ");
            buf.append(CommEnum.R_P_CO_TRADE_COMM.name());
            buf.append(" WHERE C_FEE_CODE IN (").append(DbFun.sqlIn(feeCodes)).append(") ");
            buf.append(") fee ");
            buf.append(" ON TRADE.C_SH_ACC_CODE = FEE.C_SH_ACC_CODE ");
            buf.append(" AND TRADE.C_DV_PLAT = FEE.C_DV_PLAT ");
            buf.append(" AND TRADE.C_SEC_VAR_CODE = FEE.C_SEC_VAR_CODE ");
            buf.append(" AND TRADE.C_DT_TYPE = FEE.C_DT_CODE ");
            buf.append(" AND TRADE.C_SEC_CODE = FEE.C_SEC_CODE ");
            buf.append(" AND TRADE.C_TD_CHAN_CODE = FEE.C_TD_CHAN_CODE ");
            buf.append(" AND TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
            //关联当日上市的股票类证券信息
            buf.append(" LEFT JOIN T_P_SV_SEC_BASE SEC ON TRADE.C_SEC_CODE ");
            buf.append(" =SEC.C_SEC_CODE AND ? BETWEEN SEC.D_TO_LIST AND SEC.D_OFF_LIST ");
            buf.append(" AND SEC.C_SEC_VAR_CODE LIKE 'GP%' ");
            buf.append(" WHERE FEE.C_FEE_CODE IS NOT NULL  ");
            // Every column the outer CASE reads without aggregation, including the rate type and
            // the three limit values, is in the GROUP BY, so each stays single-valued per group;
            // rows that differ in any of them are summed separately.
            buf.append(" ) b GROUP BY b.ID_D_AC_TD_IVT, b.C_MKT_CODE,b.C_SEC_VAR_CODE,b.C_DT_TYPE,b.C_PORT_CODE, ");
            buf.append(" b.C_TD_CHAN_CODE,b.C_SH_ACC_CODE,b.C_SEC_CODE,b.C_APP_NO,b.C_FEE_CODE,b.C_FEE_TYPE_CALC, ");
            buf.append(" b.C_DV_RATE_TYPE_TD,b.N_MAX_VALUE,b.N_MIN_VALUE,b.N_RATE_VALUE,b.C_DV_PLAT,b.C_DTA_CODE) a ");
            //排除当日已存在的费用数据
            buf.append(" WHERE NOT EXISTS( SELECT /*+ use_hash(a,b) dynamic_sampling(b, 10) */ * FROM ");
            buf.append(sqlbuilder.getTabName());
            buf.append(" b WHERE b.C_PORT_CODE = a.C_PORT_CODE ");
            buf.append(" AND b.C_FEE_CODE = a.C_FEE_CODE ");
            buf.append(" AND b.D_DATE = ? )");
            // Placeholders and bindings follow the same order as in calcFee: setStatement's
            // values, the calc type, the listing date, then the existing-row date.
            pst = conn.prepareStatement(buf.toString());
            int index = 0;
            index = sqlbuilder.setStatement(pst, index);
            pst.setString(index++, calcFeeType);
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
        return null;
    }


}
