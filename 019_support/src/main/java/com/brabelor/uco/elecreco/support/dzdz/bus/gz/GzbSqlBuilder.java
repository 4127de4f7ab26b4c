/*
 * Supplies the query text and the property-to-column mapping that GzbRecordBuilder uses for
 * valuation-table detail rows. Only getRecordSql and getColumnNameByProperty produce values; every
 * other interface method here returns null.
 */
package com.brabelor.uco.elecreco.support.dzdz.bus.gz;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.uco.elecreco.support.dzdz.bus.gz.pojo.ErGzbColumnName;
import com.brabelor.uco.elecreco.support.dzdz.common.IRecordSqlBuilder;

import java.util.List;

/**
 * 估值表明细 取数的sql构造类
 */
public class GzbSqlBuilder implements IRecordSqlBuilder {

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
	 * Finds the ErGzbColumnName constant whose name equals the property name, e.g. "n_PORT_MV",
	 * and hands it to the resolver. Enum.valueOf throws IllegalArgumentException for a name with
	 * no constant, so a new element property needs a matching enum entry.
	 */
	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver,
			String name) {
		return dbNameResolver.getColumnName(ErGzbColumnName.valueOf(name));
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
		// Every fragment starts with a space, so appended pieces stay apart, e.g. "= ?" followed
		// by " AND".
		StringBuffer buf = new StringBuffer();
		// The two placeholders bind in order: asset code, C_SN.
		buf.append(" SELECT C_KM_CODE,C_KM_NAME,N_VA_PRICE,N_QUOT_LOGO,N_AMOUNT,N_PORT_COST,N_PORT_MV,N_PORT_IV,N_CB_JZ_BL,N_SZ_JZ_BL,N_DETAIL ");
		// The select list names exactly the eleven columns that ErGzbColumnName defines.
		buf.append(" FROM T_D_ER_GZB WHERE C_ASS_CODE = ?");
		buf.append(" AND C_SN = ? ");
		// Sorting by subject code fixes the order of the detail list the record builder fills.
		buf.append(" ORDER BY C_KM_CODE ");
		return buf.toString();
	}

}
