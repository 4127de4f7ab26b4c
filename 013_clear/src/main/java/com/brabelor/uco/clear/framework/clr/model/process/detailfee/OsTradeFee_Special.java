/*
 * Computes special fees for one fee-code group from trade commission parameters in
 * R_P_CO_TRADE_COMM, writing into the same R_D_OS_DETAIL_FEE table as the main fee pass. The owner
 * passes its model in, calls init, calls check once, and calls calcFee per group only when check
 * returned true. calcFee mirrors the main fee insert. Port codes are staged in the temporary
 * table, trades are joined to reshaped commission rows, and rows already present for the port, fee
 * and date are skipped.
 */
package com.brabelor.uco.clear.framework.clr.model.process.detailfee;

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
import com.brabelor.uco.clear.framework.clr.model.process.detailfee.config.DetailFeeEnum;
import com.brabelor.uco.clear.framework.param.comm.config.CommEnum;
import com.brabelor.uco.clear.framework.param.fee.FeeService;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

class OsTradeFee_Special extends BaseClrProcess {

    public OsTradeFee_Special(BaseModel model) {
        // Attaches the caller's model; init must still run before calcFee, because the SQL helpers
        // start out null.
        super.setModel(model);
    }

    @Override
    public void init() throws Exception {
        feeService = new FeeService();
        sqlbuilder = new SqlBuilder(DetailFeeEnum.R_D_OS_DETAIL_FEE, this);
        sqlAssist = new SqlAssistant();
    }

    private SqlBuilder sqlbuilder = null;
    private SqlAssistant sqlAssist = null;
    private FeeService feeService = null;

    /**
     * Returns true when the commission table holds at least one row with fee code YFL_QSGHF; only
     * the first row is read.
     */
    public boolean check() throws Exception {
        ResultSet rs = null;
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();
        try {
            buf.append("SELECT * FROM ").append(CommEnum.R_P_CO_TRADE_COMM.name());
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
     * 按交易佣金参数计算特殊费用
     *
     * @param calcFeeType 计算费用类型
     * @param dtTypes     交易类型
     * @param feeCodes    特殊费用代码
     * @param portCodes   组合代码
     */
    public String calcFee(String calcFeeType, String dtTypes, String feeCodes, String portCodes) throws Exception {
        // feeCodes here is the group's special fee code list, not the normal fee codes.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        HashMap<String, String> hmReplace = new HashMap<String, String>();
        IBaseServiceFactory tempTableFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);
        ITempTableService tempTableService = (ITempTableService) tempTableFactory.getNewInstance();
        try {
            tempTableService.insertTempPortCodeTable(conn, portCodes);
            sqlbuilder.setFieldToMaps(hmReplace, calcFeeType);
            buf.append(sqlbuilder.buildInsSql()).append(" SELECT ").append(sqlbuilder.buildFieldAsSql(hmReplace, "a")).append(" FROM ( ");

            buf.append("SELECT /*+ use_hash(trade,fee) dynamic_sampling(trade, 10) dynamic_sampling(fee, 10) */ TRADE.*,");
            buf.append("FEE.C_FEE_CODE,");
            buf.append("FEE.C_DV_RATE_TYPE_TD,");
            buf.append("FEE.C_DV_CALC_MARK,");
            buf.append("FEE.N_RATE_VALUE,");
            buf.append("FEE.N_MAX_VALUE,");
            buf.append("FEE.N_MIN_VALUE, ");
            buf.append(" ? AS C_FEE_TYPE_CALC,");//计算费用类型
            buf.append(feeService.buildFeeSql());
            buf.append(" FROM (");
            buf.append(sqlAssist.buildTradeJoinTradeSumSql(calcFeeType, "", dtTypes));
            buf.append(") trade ");

            // Commission columns are renamed to the FEE column names the outer select reads, so
            // the same fee SQL from feeService can price them.
            buf.append(" JOIN (SELECT C_DT_CODE,C_DV_PLAT,C_FEE_CODE,");
            buf.append(" C_SEC_CODE,C_SEC_VAR_CODE,C_SH_ACC_CODE,C_TD_CHAN_CODE, ");
            // CHGT_FIX becomes RTT_FIX_RATE and any other charge type a single space. For the
            // accumulation mode, CL_VALUE maps to CM_AMT, MON_VALUE to CM_MONEY, and any other
            // value to a space.
            buf.append(" DECODE(C_DV_CHG_TYPE,'CHGT_FIX','RTT_FIX_RATE',' ') AS C_DV_RATE_TYPE_TD, ");
            buf.append(" DECODE(C_DV_ACC_MODE,'CL_VALUE','CM_AMT','MON_VALUE','CM_MONEY',' ') AS C_DV_CALC_MARK, ");
            buf.append(" N_SP_MONEY AS N_MIN_VALUE, ");
            // The maximum is a constant 0, while N_SP_MONEY serves as the minimum.
            buf.append(" 0 AS N_MAX_VALUE, ");
            buf.append(" N_COMM_RATE AS N_RATE_VALUE ");
            buf.append(" FROM ").append(CommEnum.R_P_CO_TRADE_COMM.name());
            buf.append(" WHERE C_FEE_CODE IN (" + DbFun.sqlIn(feeCodes) + ") ");
            buf.append(") fee ");
            // Keys differ from the main fee join: shareholder account and trade channel replace
            // market, DTA code and port code.
            buf.append(" ON TRADE.C_SH_ACC_CODE = FEE.C_SH_ACC_CODE ");
            buf.append(" AND TRADE.C_DV_PLAT = FEE.C_DV_PLAT ");
            buf.append(" AND TRADE.C_SEC_VAR_CODE = FEE.C_SEC_VAR_CODE ");
            buf.append(" AND TRADE.C_DT_TYPE = FEE.C_DT_CODE ");
            buf.append(" AND TRADE.C_SEC_CODE = FEE.C_SEC_CODE ");
            buf.append(" AND TRADE.C_TD_CHAN_CODE = FEE.C_TD_CHAN_CODE ");

            buf.append(" AND TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");

            buf.append(" LEFT JOIN T_P_SV_SEC_BASE SEC ON TRADE.C_SEC_CODE ");
            buf.append(" =").append("SEC.C_SEC_CODE AND ? BETWEEN SEC.D_TO_LIST AND SEC.D_OFF_LIST ")
                    .append(" AND SEC.C_SEC_VAR_CODE LIKE 'GP%' ");

            buf.append(" WHERE FEE.C_FEE_CODE IS NOT NULL ) a ");

            // The duplicate check has no security code. Once any row exists for a port, fee and
            // date, every trade of that port for that fee is skipped.
            buf.append(" WHERE NOT EXISTS( SELECT /*+ use_hash(a,b) dynamic_sampling(b, 10) */ * FROM ").append(sqlbuilder.getTabName());
            buf.append(" b WHERE b.C_PORT_CODE = a.C_PORT_CODE ");
            buf.append(" AND b.C_FEE_CODE = a.C_FEE_CODE ");
            buf.append(" AND b.D_DATE = ? )");

            pst = conn.prepareStatement(buf.toString());

            int index = 0;
            // Explicit binds follow the builder's in text order: fee type, listing date,
            // existing-row date.
            index = sqlbuilder.setStatement(pst, index);

            pst.setString(index++, calcFeeType);
            pst.setDate(index++, DbFun.sqlDate(date));

            pst.setDate(index++, DbFun.sqlDate(date));

            pst.executeUpdate();
        } catch (Exception ex) {
            throw ex;
        } finally {
            // Removes the staged port codes whether or not the insert succeeded.
            tempTableService.deleteTempPortCodeTable(conn);
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
        return null;
    }
}
