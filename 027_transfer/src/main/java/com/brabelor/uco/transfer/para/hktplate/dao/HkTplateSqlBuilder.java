package com.brabelor.uco.transfer.para.hktplate.dao;

import com.brabelor.uco.transfer.dao.TransferSqlBuilder;

import java.util.List;

/**
 * SQL of the remittance templates (T_C_CP_TPL).
 */
public class HkTplateSqlBuilder extends TransferSqlBuilder {

	public HkTplateSqlBuilder() {
		super(HkTplateTableName.tplate, HkTplateTableName.recycle, HkTplateColumnName.class);
	}

	/**
	 * Code, name and type of the templates that meet the conditions of the list.
	 */
	public String getHkTplateQuerySql(List<String> paraNameList) {
		// Only three columns are selected, so callers get each template's code, name and type and
		// nothing else.
		return "SELECT A.C_TPL_CODE, A.C_TPL_NAME, A.C_DV_TPL_TYPE FROM T_C_CP_TPL A " + where(paraNameList)
				+ " ORDER BY A.C_TPL_CODE ";
	}
}
