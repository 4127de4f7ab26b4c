/*
 * Supplies the query text and the property-to-column mapping for subject-table detail rows in
 * T_D_ER_KM. Only getRecordSql and getColumnNameByProperty produce values; every other interface
 * method here returns null.
 */
package com.brabelor.uco.elecreco.support.dzdz.bus.km;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.uco.elecreco.support.dzdz.bus.km.pojo.ErKmColumnName;
import com.brabelor.uco.elecreco.support.dzdz.common.IRecordSqlBuilder;

import java.util.List;

/**
 * 科目表明细 取数的sql构造类
 */
public class KmSqlBuilder implements IRecordSqlBuilder {

	@Override
	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	/**
	 * Finds the ErKmColumnName constant named exactly like the property, e.g. "c_KM_LEVEL".
	 * Enum.valueOf throws IllegalArgumentException for an unknown name, so each mapped property
	 * needs an enum entry.
	 */
	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver,
			String name) {
		return dbNameResolver.getColumnName(ErKmColumnName.valueOf(name));
	}

	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getQueryConditionSql(List<String> paraNameList)
			throws Exception {
		return null;
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		return null;
	}

	@Override
	public String getRecordSql() {
		// Each fragment starts with a space so the appended pieces do not run together.
		StringBuffer buf = new StringBuffer();
		// The two placeholders bind in order: asset code, C_SN.
		buf.append(" SELECT C_KM_CODE,C_KM_NAME,C_KM_LEVEL,C_KM_CODE_P,C_DV_KM_CLS,C_DV_JD_WAY,N_DETAIL ");
		// The seven selected columns match the seven ErKmColumnName constants one for one.
		buf.append(" FROM T_D_ER_KM WHERE C_ASS_CODE = ?");
		buf.append(" AND C_SN = ? ");
		// Rows come back sorted by subject code, so consumers see subjects in code order.
		buf.append(" ORDER BY C_KM_CODE ");
		return buf.toString();
	}

}
