/*
 * Supplies the query text and the property-to-column mapping for balance-table detail rows in
 * T_D_ER_YEB. Only getRecordSql and getColumnNameByProperty produce values; every other interface
 * method here returns null.
 */
package com.brabelor.uco.elecreco.support.dzdz.bus.yue;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.uco.elecreco.support.dzdz.bus.yue.pojo.ErYuebColumnName;
import com.brabelor.uco.elecreco.support.dzdz.common.IRecordSqlBuilder;

import java.util.List;

/**
 * 余额表明细 取数的sql构造类; rows whose closing balances are all zero are not sent.
 */
public class YuebSqlBuilder implements IRecordSqlBuilder {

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

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver,
			String name) {
		// Finds the ErYuebColumnName constant named exactly like the property, e.g.
		// "n_PORT_ENDBAL". Enum.valueOf throws IllegalArgumentException for any other name, so
		// each mapped property needs an enum entry.
		return dbNameResolver.getColumnName(ErYuebColumnName.valueOf(name));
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
		// Every fragment starts with a space so the appended pieces stay apart.
		StringBuffer buf = new StringBuffer();
		// The two placeholders bind in order: asset code, C_SN.
		buf.append(" SELECT C_KM_CODE,C_DC_CODE,N_ORIG_STARTBAL,N_ORIG_DEBIT,N_ORIG_CREDIT,N_ORIG_ENDBAL,N_PORT_STARTBAL,N_PORT_DEBIT,N_PORT_CREDIT,N_PORT_ENDBAL,N_AMOUNT_STARTBAL,N_AMOUNT_DEBIT,N_AMOUNT_CREDIT,N_AMOUNT_ENDBAL,N_DETAIL,N_J_TOLTAL_AMOUNT,N_D_TOLTAL_AMOUNT ");
		// The seventeen selected columns match the seventeen ErYuebColumnName constants.
		buf.append(" FROM T_D_ER_YEB WHERE C_ASS_CODE = ?");
		buf.append(" AND C_SN = ? ");
		// A row is kept if any one of the three closing balances is nonzero. For example, original
		// 0, portfolio 5.00 and amount 0 is kept, while all three at 0 is dropped. Under SQL
		// comparison rules, a NULL balance never satisfies "<> 0", so a row whose closing balances
		// are all NULL or 0 is dropped too.
		buf.append(" AND (N_ORIG_ENDBAL <> 0 OR N_PORT_ENDBAL <> 0 OR N_AMOUNT_ENDBAL <> 0) ");
		// Sorting by subject code fixes the order of the list the record builder fills.
		buf.append(" ORDER BY C_KM_CODE ");
		return buf.toString();
	}

}
