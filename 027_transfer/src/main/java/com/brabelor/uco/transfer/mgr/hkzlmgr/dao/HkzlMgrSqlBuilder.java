package com.brabelor.uco.transfer.mgr.hkzlmgr.dao;

import com.brabelor.uco.transfer.dao.TransferSqlBuilder;

import java.util.List;

/**
 * SQL of the payment instructions (T_C_CM_MGR).
 */
public class HkzlMgrSqlBuilder extends TransferSqlBuilder {

	public HkzlMgrSqlBuilder() {
		super(HkzlMgrTableName.zlMgr, HkzlMgrTableName.recycle, HkzlMgrColumnName.class);
	}

	/**
	 * The instructions with the electronic remittance each has been sent as (jjhkzl) and its message
	 * row (TDzbbinfo): the DAO reads these columns by the names of the pojo's properties.
	 */
	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		// Both joins are LEFT, so instructions never sent still appear, with null J and D columns.
		// FDELBZ and FISSEND are also returned under the aliases C_DV_DEL_BZ and C_DV_IS_SEND.
		return "SELECT A.*, D.FFILETYPE AS FBWTYPE, J.FDELBZ, J.FSN, J.SEQ_NO, J.RESULT, J.REMARK, J.CHECKER_CODE, J.STATUS,"
				+ " J.ORDERCHECKER_CODE, J.FDELBZ AS C_DV_DEL_BZ, D.FISSEND, D.FISSEND AS C_DV_IS_SEND FROM T_C_CM_MGR A"
				+ " LEFT JOIN JJHKZL J ON J.FZLID = A.C_IDEN LEFT JOIN TDZBBINFO D ON D.FSN = J.FSN"
				+ where(paraNameList) + " ORDER BY A.C_IDEN ";
	}

	/**
	 * The instruction number counter of a year; the year (yyyy) is the only parameter.
	 */
	public String getOrdNumQuerySql() {
		// Numbers come back in ascending order, so the last row holds the highest number of that
		// year.
		return " SELECT N_ORD_NUM FROM T_C_CM_MGR_NUM WHERE TO_CHAR(D_ORD, 'yyyy') = ? ORDER BY N_ORD_NUM ";
	}

	public String getUpdateDelStatusSql(){
		// Parameters in order: new delete flag, SEQ_NO, FSN.
		return " update jjhkzl a set a.FDELBZ = ? where a.SEQ_NO = ? and a.FSN = ? ";
	}

	public String getUpdateDzBbInfoSql(){
		// The current file type is the last parameter, so only the row of that fsn still having
		// that type is changed.
		return " update TDzbbinfo a set a.FFiletype= ?,a.Frpttype=?,a.FIssend=?,a.Fsh=? where a.fsn = ? and a.FFiletype = ?";
	}

	/**
	 * 复核sql
	 * @return
	 */
	public String getReCheckSql(){
		// Parameters in order: reviewer, review time, instruction id.
		return " update T_C_CM_MGR a set a.C_REVIEW_BY = ? , a.C_REVIEW_TIME = ? where a.C_IDEN = ? ";
	}
}
