package com.brabelor.uco.transfer.para.hktpltbcell.dao;

import com.brabelor.uco.transfer.dao.TransferSqlBuilder;

/**
 * SQL of the template cells (T_C_CP_TPL_TBCELL).
 */
public class HkTplTbCellSqlBuilder extends TransferSqlBuilder {

	public HkTplTbCellSqlBuilder() {
		super(HkTplTbCellTableName.tbCellInfo, HkTplTbCellTableName.recycle, HkTplTbCellColumnName.class);
	}

	/**
	 * Deletes every cell of one template; the template code is the only parameter.
	 */
	public String delTbCellByTplCodeSql() {
		// Removes all cells of the template in one statement, with no recycle copy. An unknown
		// code deletes nothing.
		return "DELETE FROM T_C_CP_TPL_TBCELL WHERE C_TPL_CODE = ? ";
	}
}
