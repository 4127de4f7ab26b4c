package com.brabelor.uco.transfer.unifypay.para.exefund.dao;

import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;

/**
 * SQL of the executing funds (T_C_CP_EXE_FUND); the columns are the property names of its pojo.
 */
public class ExeFundSqlBuilder extends UnifyPaySqlBuilder {

	public ExeFundSqlBuilder() {
		super(ExeFundTableName.fundExe, null, null);
	}

	/**
	 * Deletes the executing funds of one post; the post code is the only parameter.
	 */
	public String deleteSql() {
		// Removes every fund row of the post at once, checked or not.
		return "DELETE FROM T_C_CP_EXE_FUND WHERE C_POST_CODE = ? ";
	}
}
