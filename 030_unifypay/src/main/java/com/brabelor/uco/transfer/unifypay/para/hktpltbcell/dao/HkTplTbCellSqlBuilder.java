package com.brabelor.uco.transfer.unifypay.para.hktpltbcell.dao;

import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;

/**
 * SQL of the template table cells (T_C_CP_TPL_TBCELL); the columns are those of HkTplTbCellColumnName.
 */
public class HkTplTbCellSqlBuilder extends UnifyPaySqlBuilder {

	public HkTplTbCellSqlBuilder() {
		super(HkTplTbCellTableName.tbCellInfo, HkTplTbCellTableName.recycle, HkTplTbCellColumnName.class);
	}

	/**
	 * Deletes every cell of one template; the template code is the only parameter.
	 */
	public String delTbCellByTplCodeSql() {
		// Removes all cells of the template in one statement, whatever their audit state.
		return "DELETE FROM T_C_CP_TPL_TBCELL WHERE C_TPL_CODE = ? ";
	}
}
