package com.brabelor.uco.transfer.para.hktplaterela.dao;

import com.brabelor.uco.transfer.dao.TransferSqlBuilder;

import java.util.List;

/**
 * SQL of the relations between portfolios, accounts, payment types and templates (T_C_CP_TPL_RELA).
 */
public class HkTplateRelaSqlBuilder extends TransferSqlBuilder {

	public HkTplateRelaSqlBuilder() {
		super(HkTplateRelaTableName.tplRela, HkTplateRelaTableName.recycle, HkTplateRelaColumnName.class);
	}

	/**
	 * The relations that meet the conditions of the list, each with the name of its template.
	 */
	public String getRelaDataSql(List<String> paraNameList) {
		// The LEFT JOIN keeps relations whose template code has no row in T_C_CP_TPL; their
		// C_TPL_NAME comes back null.
		return "SELECT A.*, B.C_TPL_NAME FROM T_C_CP_TPL_RELA A LEFT JOIN T_C_CP_TPL B ON A.C_TPL_CODE = B.C_TPL_CODE "
				+ where(paraNameList) + " ORDER BY A.C_IDEN ";
	}
}
