/*
 * Builds SQL expressions that call the database functions CALC_COMM_YFYJ and CALC_COMM_JYJ on a
 * row's commission columns, for embedding in a query. Each call is wrapped in NVL(...,0) so that a
 * null function result reads as zero.
 */
package com.brabelor.uco.clear.framework.param.comm;

/**
 * 管理SQL 创建和参数<br>
 * 这里，不建议存成SQL文件，通过修改SQL文件的方式更改<br>
 * 应该结合配置jar包生效，需求产生变更时，在java中调整优化
 *
 */
public class CommSqlAdmin {
	public String build_YFYJ() {
		StringBuffer buf = new StringBuffer();
		buf.append(" NVL(CALC_COMM_YFYJ (");
		buf.append("C_DV_COMM_SETT,");
		buf.append("C_DV_COMM_CAL,");
		buf.append("C_DV_SP_MARK,");
		buf.append("C_DA_CODE,");
		buf.append("C_DV_QUT_MOD,");
		buf.append("C_DV_ACC_MODE,");
		// Passes N_TD_AMOUNT as the base when C_DV_ACC_MODE is CL_VALUE and N_TD_MONEY otherwise;
		// for example, a CL_VALUE row with amount 1000 and money 5000 sends 1000.
		buf.append("DECODE(C_DV_ACC_MODE,'CL_VALUE', N_TD_AMOUNT,N_TD_MONEY),");
		buf.append("N_TD_AMOUNT,");
		buf.append("N_RATE,");
		buf.append("N_YJ,");
		buf.append("N_COMM_RATE,");
		buf.append("N_RD_COMM,");
		buf.append("N_SP_MONEY,");
		buf.append("N_DKFY,");
		buf.append("N_SJFY,");
		// Only CALC_COMM_YFYJ receives these three arguments. build_JYJ leaves them out, so the
		// two argument lists differ in position from here on.
		buf.append("CN_DKFY,CN_SJFY,C_DK_FMRJS,");
		buf.append("N_COMM_DISC_RATE, ");
		buf.append("C_COMPARE_PHASE,");
		buf.append("N_TD_MONEY_ORG,");
		buf.append("N_DC_RATE,");
		buf.append("N_CALC_ORG_FIRST,");
		buf.append("N_RD_COMM_ORG");
		buf.append("),0)");
		return buf.toString();
	}

	public String build_JYJ() {

		StringBuffer buf = new StringBuffer();
		buf.append(" NVL(CALC_COMM_JYJ (");
		buf.append("C_DV_COMM_SETT,");
		buf.append("C_DV_COMM_CAL,");
		buf.append("C_DV_SP_MARK,");
		buf.append("C_DA_CODE,");
		buf.append("C_DV_QUT_MOD,");
		buf.append("C_DV_ACC_MODE,");
		buf.append("DECODE(C_DV_ACC_MODE,'CL_VALUE', N_TD_AMOUNT,N_TD_MONEY),");
		buf.append("N_TD_AMOUNT,");
		buf.append("N_RATE,");
		buf.append("N_YJ,");
		buf.append("N_COMM_RATE,");
		buf.append("N_RD_COMM,");
		buf.append("N_SP_MONEY,");
		buf.append("N_DKFY,");
		buf.append("N_SJFY,");
		buf.append("N_COMM_DISC_RATE, ");
		buf.append("C_COMPARE_PHASE,");
		buf.append("N_TD_MONEY_ORG,");
		buf.append("N_DC_RATE,");
		buf.append("N_CALC_ORG_FIRST,");
		buf.append("N_RD_COMM_ORG");
		buf.append("),0)");
		return buf.toString();
	}

}
