package com.brabelor.uco.transfer.unifypay.para.hktplaterela.dao;

import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;

import java.util.List;

/**
 * SQL of the template relations (T_C_CP_TPL_RELA); the columns are those of HkTplateRelaColumnName.
 */
public class HkTplateRelaSqlBuilder extends UnifyPaySqlBuilder {

	public HkTplateRelaSqlBuilder() {
		super(HkTplateRelaTableName.tplRela, HkTplateRelaTableName.recycle, HkTplateRelaColumnName.class);
	}

	/**
	 * The relations that meet the conditions of the list, each with the name of its template.
	 */
	public String getRelaDataSql(List<String> paraNameList) {
		// The LEFT JOIN keeps relations whose template code has no template; their C_TPL_NAME is
		// null.
		return "SELECT A.*, B.C_TPL_NAME FROM T_C_CP_TPL_RELA A LEFT JOIN T_C_CP_TPL B ON A.C_TPL_CODE = B.C_TPL_CODE "
				+ where(paraNameList) + " ORDER BY A.C_IDEN ";
	}
}
