package com.brabelor.uco.transfer.para.hktpltblist.dao;

import com.brabelor.uco.transfer.dao.TransferSqlBuilder;

/**
 * SQL of the template table layouts (T_C_CP_TPL_TBLIST).
 */
public class HkTplTbListSqlBuilder extends TransferSqlBuilder {

	public HkTplTbListSqlBuilder() {
		// Only the generic SQL of TransferSqlBuilder, with no custom queries.
		super(HkTplTbListTableName.tbListInfo, HkTplTbListTableName.recycle, HkTplTbListColumnName.class);
	}
}
