package com.brabelor.uco.transfer.unifypay.para.hktplate.dao;

import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;
import java.util.List;

/**
 * SQL of the remittance templates (T_C_CP_TPL); the columns are the property names of its pojo.
 */
public class HkTplateSqlBuilder extends UnifyPaySqlBuilder {

	public HkTplateSqlBuilder() {
		super(HkTplateTableName.tplate, HkTplateTableName.recycle, null);
	}

	/**
	 * Code, name and type of the templates that meet the conditions of the list.
	 */
	public String getHkTplateQuerySql(List<String> paraNameList) {
		// Only three columns are selected, so the other template fields come back unset; ordered
		// by template code.
		return "SELECT A.C_TPL_CODE, A.C_TPL_NAME, A.C_DV_TPL_TYPE FROM T_C_CP_TPL A " + where(paraNameList)
				+ " ORDER BY A.C_TPL_CODE ";
	}
}
