/*
 * Computes detailed commission fees for the ports of a market and inserts them into the detail-fee
 * table set up by the SqlBuilder that init creates. init must run first, because every helper
 * field stays null until then. calcFee collects the distinct port codes of the market's commission
 * calc types, runs the optional deduction processor, and then issues two INSERT ... SELECT
 * statements, one per commission fee code. Each insert loads the port codes into a temporary table
 * for its own duration, reads trades joined to ZQL_JYYJ commission parameters, left-joins summed
 * deduction fees from R_D_OS_TRADE_DKFY, and skips ports that already hold rows of that fee code.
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
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.config.TradeFeeEnum;
import com.brabelor.uco.clear.framework.param.comm.CommService;
import com.brabelor.uco.clear.framework.param.comm.config.CommEnum;

import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 明细佣金计算
 */
public class OsDetailComm extends BaseClrProcess {
	/**
	 * Fee codes written into C_FEE_CODE of the inserted rows; buildFeeRelaSql also keeps these two
	 * codes out of the deduction sums.
	 */
	private static final String FEE_CODE_JYJ="YJL_JYJ";
	private static final String FEE_CODE_YFYJ="YFL_YJ";
	/**
	 * Selects the commission parameter rows in R_P_CO_TRADE_COMM that both the trade join and the
	 * deduction join read rates, rounding and calc method from.
	 */
	private static final String FEE_CODE_YJ="ZQL_JYYJ";
	
    /**
     * May be null; calcFee then goes straight to the commission inserts without a deduction step.
     */
    private IDkfy clrProcessDkfy = null; // 抵扣费用的逻辑处理

    private com.brabelor.uco.clear.framework.clr.model.process.ostradefee.CalcFeeAssistant calcFeeAssist = null; // 辅助类
    private SqlBuilder sqlbuilder = null; // 构造写入明细费用表的语句
    private SqlAssistant sqlAssist = null; // 辅助拼接SQL语句的类
    /**
     * Provides the N_FEE expressions for the two fee codes, buildSql_YFYJ and buildSql_JYJ.
     */
    private CommService commService = null;

    /**
     * 初始化
     */
    public OsDetailComm(IDkfy clrProcessDkfy) {
    	this.clrProcessDkfy = clrProcessDkfy;
    }

    /*
     * 对佣金计算类型涉及的组合计算明细佣金；无计算类型时返回空串
     */
    public String calcFee() throws Exception {
        try {
        	// mkt comes from the base process; only the map's values, the port codes, are used
        	// below.
        	HashMap<String, String> hmType = this.calcFeeAssist.getCommFeeCalcType(mkt);
            if(hmType == null || hmType.size() == 0){
                return "";
            }
            // A null or empty map has already returned, so at least one code is appended here.
            StringBuffer portBuffer = new StringBuffer();
            for(Map.Entry<String, String> entry : hmType.entrySet()){
            	// Each port code is added only once, even when several calc types map to the same
            	// port. The check compares whole comma-separated codes, so a code contained inside
            	// one already added is still kept.
            	if(!("," + portBuffer.toString()).contains("," + entry.getValue() + ","))
            		portBuffer.append(entry.getValue()).append(",");
            }
            // The loop leaves a comma after every code; delLastSplitMark is called with that
            // separator before the list reaches the temporary port table.
            StringUtil.delLastSplitMark(portBuffer, ",");

            // Runs before both inserts, whose SQL left-joins the deduction rows kept in
            // R_D_OS_TRADE_DKFY.
            if(clrProcessDkfy != null){
	            // 先抵扣费用
            	clrProcessDkfy.calcDkfy("FEE_CALC_MX", portBuffer.toString());
            }
            // 计算佣金及写入分拆费用
            this.executeCommFees_YFYJ("FEE_CALC_MX", portBuffer.toString(), null);
            // Both inserts take the same port list and FEE_CALC_MX type; their NOT EXISTS filters
            // match on different fee codes, so one insert never blocks the other.
            this.executeCommFees_JYJ("FEE_CALC_MX", portBuffer.toString(), null);
            StringUtil.clearStringBuffer(portBuffer);
        } catch (Exception ex) {
        	this.logger.log("计算明细佣金错误");
            throw ex;
        }
        // On success the result is null, unlike the empty string returned when the market has no
        // calc types.
        return null;
    }
    // 写入YFL_YJ佣金
    private String executeCommFees_YFYJ(String calcFeeType, String portCodes, HashMap<String, List<String>> dkfyMap) throws Exception {
    	PreparedStatement pst = null;
    	StringBuffer buf = new StringBuffer();
    	// Filled by setFieldToMaps for buildFieldAsSql, which maps the inner columns onto the
    	// target table's insert columns.
    	HashMap<String, String> hmReplace = new HashMap<String, String>();
    	IBaseServiceFactory tempTableFactory =
                (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);
    	ITempTableService tempTableService = (ITempTableService) tempTableFactory.getNewInstance();
        try {
            // The port codes stay in the temporary table only while this statement is built and
            // run; the finally block removes them even when the insert fails.
            tempTableService.insertTempPortCodeTable(conn, portCodes);
            // Extra grouping columns prefixed with the FEES alias; an empty result adds nothing,
            // so no stray comma enters the select list.
            String filter = this.sqlAssist.getGroupCommField(calcFeeType,"FEES", false);
            this.sqlbuilder.setFieldToMaps(hmReplace, calcFeeType);
            
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ").append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM ").append( "( ");
            buf.append("").append(" SELECT ID_D_AC_TD_IVT,");
            buf.append("").append(" ? AS C_FEE_CODE,");
            // 佣金类型、计提依据
            buf.append(" ? AS C_FEE_TYPE_CALC,");
            buf.append("".equals(filter) ? "" : filter + ',');
            buf.append(this.commService.buildSql_YFYJ())
               .append(" AS N_FEE,");
            buf.append(" C_PORT_CODE,");
            buf.append(" C_TD_CHAN_CODE, ");
            buf.append(" C_SH_ACC_CODE, ");
            buf.append(" C_SEC_VAR_CODE, ");
            buf.append(" C_MKT_CODE, ");
            buf.append(" C_DT_TYPE, ");
            buf.append(" C_SEC_CODE ");
            buf.append(" , C_DV_COMM_SETT ");
            buf.append(" ,C_DV_PLAT ");
            buf.append(" ,C_DTA_CODE ");
            buf.append(" FROM(");
            buf.append(this.executeCommFees(calcFeeType, dkfyMap));
            buf.append(" ) FEES ");
            buf.append(" ) A");
            // Skips every row whose port already has any row with this fee code in the target
            // table. For example, if port P1 already holds YFL_YJ rows, none of P1's new rows are
            // inserted, while P2 is still filled.
            buf.append(" WHERE NOT EXISTS (SELECT /*+ use_hash(A,B) */ * FROM ")
                .append(this.sqlbuilder.getTabName()).append(" B ")
                .append(" WHERE B.C_PORT_CODE = A.C_PORT_CODE ")
                .append(" AND B.C_FEE_CODE = A.C_FEE_CODE )");
            
            pst = conn.prepareStatement(buf.toString());

            int index = 0;
            // setStatement binds the placeholders of the builder's own fragments and returns the
            // index from which the two ? for fee code and calc type are bound, matching their
            // order in buf.
            index = this.sqlbuilder.setStatement(pst, index);
            pst.setString(index++, FEE_CODE_YFYJ);
            pst.setString(index++, calcFeeType);
            pst.executeUpdate();
        } catch (Exception ex) {
        	this.logger.log(ex.getMessage());
            throw ex;
        } finally {
            // Closing and clearing happen here so the temporary port rows and the statement are
            // released on both success and failure.
            tempTableService.deleteTempPortCodeTable(conn);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
    // 写入YJL_JYJ佣金
    private String executeCommFees_JYJ(String calcFeeType, String portCodes, HashMap<String, List<String>> dkfyMap) throws Exception {
    	PreparedStatement pst = null;
    	StringBuffer buf = new StringBuffer();
    	HashMap<String, String> hmReplace = new HashMap<String, String>();
    	IBaseServiceFactory tempTableFactory =
                (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(ITempTableFactory.class);
    	ITempTableService tempTableService = (ITempTableService) tempTableFactory.getNewInstance();
        try {
            tempTableService.insertTempPortCodeTable(conn, portCodes);
            String filter = this.sqlAssist.getGroupCommField(calcFeeType,"FEES",false);
            
            this.sqlbuilder.setFieldToMaps(hmReplace, calcFeeType);
	    	buf.append(sqlbuilder.buildInsSql());
	    	buf.append(" SELECT ").append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
	    	buf.append(" FROM ").append( "( ");
	    	buf.append("").append(" SELECT ID_D_AC_TD_IVT,");
	    	buf.append("").append(" ? AS C_FEE_CODE,");
	    	// 佣金类型、计提依据
	    	buf.append(" ? AS C_FEE_TYPE_CALC,");
	    	buf.append("".equals(filter) ? "" : filter + ',');
	    	buf.append(this.commService.buildSql_JYJ())
	    	.append(" AS N_FEE,");
	    	buf.append(" C_PORT_CODE,");
	    	buf.append(" C_TD_CHAN_CODE, ");
	    	buf.append(" C_SH_ACC_CODE, ");
	    	buf.append(" C_SEC_VAR_CODE, ");
	    	buf.append(" C_MKT_CODE, ");
	    	buf.append(" C_DT_TYPE, ");
	    	buf.append(" C_SEC_CODE ");
	    	buf.append(" , C_DV_COMM_SETT ");
	    	buf.append(" ,C_DV_PLAT ");
            buf.append(" ,C_DTA_CODE ");
	    	buf.append(" FROM(");
	    	buf.append(this.executeCommFees(calcFeeType, dkfyMap));
	         buf.append(" ) FEES");
	    	buf.append(" ) A");
	         buf.append(" WHERE NOT EXISTS (SELECT /*+ use_hash(A,B) */ * FROM ")
	        .append(this.sqlbuilder.getTabName()).append(" B ")
	        .append(" WHERE B.C_PORT_CODE = A.C_PORT_CODE ")
	        .append(" AND B.C_FEE_CODE = A.C_FEE_CODE )");
	        
	        pst = conn.prepareStatement(buf.toString());
	        
	        int index = 0;
	        index = this.sqlbuilder.setStatement(pst, index);
	        pst.setString(index++, FEE_CODE_JYJ);
	        pst.setString(index++, calcFeeType);
	        pst.executeUpdate();
        } catch (Exception ex) {
            throw ex;
        } finally {
            tempTableService.deleteTempPortCodeTable(conn);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    	return null;
    }


    /**
     * 佣金费用数据
     *
     * @param calcFeeType
     * @param dkfyMap
     * @return
     */
    private String executeCommFees(String calcFeeType, HashMap<String, List<String>> dkfyMap) {
        // Turns the market's trade types into an IN list that the trade summary SQL filters on.
        String inDtCodes = DbFun.sqlIn(this.calcFeeAssist.getDtType(mkt));
        StringBuffer buf = new StringBuffer();
        // The NVL defaults give trades with no matching deduction rows zero deduction amounts
        // rather than null.
        buf.append("SELECT /*+ use_hash(A,B) */ A.*,NVL(B.N_DKFY,0) AS N_DKFY,");
        buf.append("NVL(B.N_SJFY,0) AS N_SJFY,");
        buf.append("NVL(B.CN_DKFY, 0) AS CN_DKFY,NVL(B.CN_SJFY, 0) AS CN_SJFY FROM (");
        // In the CASE below, a Stock Connect trade with N_TD_MONEY 1234.567 and N_RD_CURY 2
        // becomes 1234.57; N_RD_CURY of 0 or null keeps the raw amount, because null > 0 is not
        // true.
        buf.append("SELECT ").append(this.sqlAssist.buildCommGroupFields(calcFeeType,"A1",false)).append(",");
        // 港股通平台下，交易金额按币种精度取舍
        buf.append("CASE WHEN A2.C_DV_PLAT IN ('PLAT_HGT','PLAT_SGT') AND A2.N_RD_CURY > 0 THEN ROUND(A1.N_TD_MONEY,A2.N_RD_CURY) ELSE A1.N_TD_MONEY END N_TD_MONEY,");
        buf.append("A1.N_YJ,");
        buf.append("A1.N_TD_AMOUNT,");
        buf.append("A1.N_RATE,");
        buf.append("A1.C_DV_QUT_MOD,");
        buf.append("A2.C_DV_CHG_TYPE, ");
        buf.append("A2.C_DV_COMM_CAL, ");
        buf.append("A2.C_DV_COMM_SETT, ");
        buf.append("A2.N_COMM_RATE, ");
        buf.append("A2.N_SP_MONEY, ");
        buf.append("A2.C_DV_SP_MARK, ");
        buf.append("A2.C_DV_ACC_MODE, ");
        buf.append("A2.N_RD_COMM, ");
        buf.append("A2.N_RD_FEE, ");
        buf.append("A2.C_COMPARE_PHASE, ");
        buf.append("A2.N_COMM_DISC_RATE,TRIM(A2.C_DK_FMRJS) AS C_DK_FMRJS ");
        buf.append(",A1.N_TD_MONEY_ORG,A1.N_DC_RATE ");
        buf.append(",A2.N_RD_COMM_ORG ");
        buf.append(",A2.N_CALC_ORG_FIRST ");
        // An inner join, so trades without a ZQL_JYYJ parameter row on all seven keys below yield
        // no commission row.
        buf.append(" FROM ( ").append(this.sqlAssist.buildTradeJoinTradeCommSumSql(calcFeeType, inDtCodes)).append(" ) A1 ");
        buf.append(" JOIN (SELECT * FROM ").append(CommEnum.R_P_CO_TRADE_COMM.name())
        	.append(" WHERE C_FEE_CODE = '").append(FEE_CODE_YJ).append("' ");
        buf.append("").append(" ) A2 ON ");
        buf.append(" A1.C_SEC_VAR_CODE = A2.C_SEC_VAR_CODE ");
        buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
        buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
        // The trade's C_DT_TYPE is matched against the parameter column C_DT_CODE.
        buf.append(" AND A1.C_DT_TYPE = A2.C_DT_CODE ");
        buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
        buf.append(" AND A1.C_DV_PLAT = A2.C_DV_PLAT ");
        buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");

        buf.append(" ) A ");
        // Appends the LEFT JOIN to the deduction sums, which completes the subquery that the
        // inserts alias as FEES.
        this.buildFeeRelaSql(buf, calcFeeType, dkfyMap);
        return buf.toString();
    }

    /**
     * 构造逻辑关系
     *
     * @param buf
     * @param calcFeeType
     * @param dkfyMap
     */
    private void buildFeeRelaSql(StringBuffer buf, String calcFeeType, HashMap<String, List<String>> dkfyMap) {
        // Both prefixes end in a comma, so they can sit before the next column in the select and
        // GROUP BY lists; left empty, they add nothing.
        String a3Fields = "";
        String b1Fields = "";

        // Only for FEE_CALC_MX are deductions grouped per trade number and application number, and
        // joined on them further down.
        if ("FEE_CALC_MX".equals(calcFeeType)) {
            a3Fields = "A3.C_NO,A3.C_APP_NO,";
            b1Fields = "B1.C_NO,B1.C_APP_NO,";
        }

        //抵扣费用 及 实际费用
        buf.append(" LEFT JOIN (SELECT A3.ID_D_AC_TD_IVT, ").append(a3Fields);
        // N_DKFY rounds each fee to the parameter's fee precision before summing; N_SJFY rounds
        // each fee to two decimals.
        buf.append(" SUM(ROUND(N_FEE, N_RD_FEE)) AS N_DKFY, ");
        buf.append(" SUM(ROUND(N_FEE, 2)) AS N_SJFY, ");
        buf.append(" A3.C_PORT_CODE, ");
        buf.append(" A3.C_TD_CHAN_CODE, ");
        buf.append(" A3.C_SH_ACC_CODE, ");
        buf.append(" A3.C_SEC_VAR_CODE, ");
        buf.append(" A3.C_MKT_CODE, ");
        buf.append(" A3.C_DT_TYPE, ");
        // The CN_ sums count only fees whose code occurs in C_DK_FMRJS. With C_DK_FMRJS
        // 'YJL_A,YJL_B', a YJL_B fee gives INSTR > 0 and is counted, while a YJL_C fee adds 0.
        buf.append(" SUM(CASE WHEN DEEXP.C_EXP_CODE IS NULL or INSTR(A3.C_DK_FMRJS,A3.C_FEE_CODE) <= 0  THEN 0 ELSE ROUND(N_FEE, N_RD_FEE) END) AS CN_DKFY, ");
        buf.append(" SUM(CASE WHEN DEEXP.C_EXP_CODE IS NULL or INSTR(A3.C_DK_FMRJS,A3.C_FEE_CODE) <= 0 THEN 0 ELSE ROUND(N_FEE, 2) END) AS CN_SJFY ");

        buf.append(" FROM (SELECT B1.ID_D_AC_TD_IVT, ").append(b1Fields);
        buf.append(" B1.N_FEE, ");
        buf.append(" B1.C_FEE_CODE, ");
        buf.append(" B1.C_PORT_CODE, ");
        buf.append(" B1.C_TD_CHAN_CODE, ");
        buf.append(" B1.C_SH_ACC_CODE, ");
        buf.append(" B1.C_SEC_VAR_CODE, ");
        buf.append(" B1.C_MKT_CODE, ");
        buf.append(" B1.C_DT_TYPE, ");
        buf.append(" B1.C_DV_PLAT, ");
        buf.append(" B1.C_DTA_CODE, ");
        buf.append(" B1.C_SEC_CODE, ");
        buf.append(" B2.N_RD_FEE AS N_RD_FEE, ");
        // A blank C_DK_FMRJS becomes a single space, so INSTR returns 0 rather than null and the
        // CN_ CASE adds 0 for that row.
        buf.append(" B2.C_DV_COMM_CAL AS C_DV_COMM_CAL,NVL(B2.C_DK_FMRJS, ' ') as C_DK_FMRJS ");
        // Deduction rows are tied to their own ZQL_JYYJ parameter row to pick up fee precision and
        // commission calc method.
        buf.append(" FROM ").append( TradeFeeEnum.R_D_OS_TRADE_DKFY.name()).append( " B1 ");
        buf.append(" JOIN (SELECT * FROM ").append(CommEnum.R_P_CO_TRADE_COMM.name()).append(" WHERE C_FEE_CODE = '").append(FEE_CODE_YJ).append("' ");
        buf.append(" ) B2 ON B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE ");
        buf.append(" AND B1.C_TD_CHAN_CODE = B2.C_TD_CHAN_CODE ");
        buf.append(" AND B1.C_SEC_CODE = B2.C_SEC_CODE ");
        buf.append(" AND B1.C_SH_ACC_CODE = B2.C_SH_ACC_CODE ");
        buf.append(" AND B1.C_DV_PLAT = B2.C_DV_PLAT ");
        buf.append(" AND B1.C_DTA_CODE = B2.C_DTA_CODE ");
        buf.append(" AND B1.C_DT_TYPE = B2.C_DT_CODE ) A3 ");
        // An inner join: only fee codes named by a commission expression whose code equals the
        // parameter's C_DV_COMM_CAL take part in the sums.
        buf.append(" JOIN (SELECT * FROM T_S_DE_EXP ");
        buf.append(" WHERE C_DV_EXP_TYPE = 'EXP_COMM') DEEXP ");
        buf.append(" ON  DEEXP.C_EXP_CODE = A3.C_DV_COMM_CAL ");
        // The fee code serves as the regular-expression pattern that is tested against the
        // expression text in C_VALUE.
        buf.append(" AND REGEXP_LIKE(DEEXP.C_VALUE, A3.C_FEE_CODE) ");
        // Rows of the two commission fees this class inserts never feed back into the deduction
        // sums.
        buf.append(" WHERE A3.C_FEE_CODE NOT IN(");
        buf.append("'").append(FEE_CODE_JYJ).append("',");
        buf.append("'").append(FEE_CODE_YFYJ).append("')");
        // Grouping keeps one summed row per trade ID and dimension set, so the left join does not
        // multiply trade rows.
        buf.append(" GROUP BY A3.ID_D_AC_TD_IVT, ").append(a3Fields);
        buf.append(" A3.C_PORT_CODE, ");
        buf.append(" A3.C_TD_CHAN_CODE, ");
        buf.append(" A3.C_SH_ACC_CODE, ");
        buf.append(" A3.C_SEC_VAR_CODE, ");
        buf.append(" A3.C_MKT_CODE, ");
        buf.append(" A3.C_DT_TYPE, ");
        buf.append(" A3.C_SEC_VAR_CODE) B ");
        // Besides the trade ID, the deduction row must agree on port, channel, account, variety,
        // market and trade type.
        buf.append(" ON A.ID_D_AC_TD_IVT = B.ID_D_AC_TD_IVT ");
        if ("FEE_CALC_MX".equals(calcFeeType)) {
        	buf.append(" AND A.C_TD_NO = B.C_NO ");
            buf.append(" AND A.C_APP_NO = B.C_APP_NO ");
        }
        buf.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
        buf.append(" AND A.C_TD_CHAN_CODE = B.C_TD_CHAN_CODE ");
        buf.append(" AND A.C_SH_ACC_CODE = B.C_SH_ACC_CODE ");
        buf.append(" AND A.C_SEC_VAR_CODE = B.C_SEC_VAR_CODE ");
        buf.append(" AND A.C_MKT_CODE = B.C_MKT_CODE ");
        buf.append(" AND A.C_DT_TYPE = B.C_DT_TYPE ");
    }

    /**
     * Creates the helpers that calcFee and the SQL builders depend on; it must be called before
     * calcFee or their fields are still null.
     */
    @Override
    public void init() throws Exception {
    	this.commService = new CommService();
    	// Binds the builder to R_D_OS_DETAIL_FEE; getTabName in the NOT EXISTS checks reads the
    	// target table back from it.
    	this.sqlbuilder = new SqlBuilder(DetailFeeEnum.R_D_OS_DETAIL_FEE, this);
        this.sqlAssist = new SqlAssistant();
        this.calcFeeAssist = new com.brabelor.uco.clear.framework.clr.model.process.ostradefee.CalcFeeAssistant(this);
    }
}
