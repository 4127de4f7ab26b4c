/*
 * Gives the base builder the layout table, its recycle table and the column enum, from which it
 * builds the SQL of T_C_CP_TPL_TBLIST.
 */
package com.brabelor.uco.transfer.unifypay.para.hktpltblist.dao;

import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;

/**
 * SQL of the template table layouts (T_C_CP_TPL_TBLIST).
 */
public class HkTplTbListSqlBuilder extends UnifyPaySqlBuilder {

	public HkTplTbListSqlBuilder() {
		super(HkTplTbListTableName.tbListInfo, HkTplTbListTableName.recycle, HkTplTbListColumnName.class);
	}
}
