package com.brabelor.uco.transfer.unifypay.para.seal.dao;

import com.brabelor.uco.transfer.unifypay.dao.UnifyPaySqlBuilder;
import com.brabelor.framework.api.util.StringUtil;

/**
 * SQL of the seals (T_C_CP_SEAL); the columns are the property names of its pojo.
 */
public class SealSqlBuilder extends UnifyPaySqlBuilder {

	public SealSqlBuilder() {
		super(SealTableName.elesignMgr, null, null);
	}

	/**
	 * Seals of the same keeper and kind: keeper and kind are the parameters, and the portfolio a
	 * third one when the seal has a portfolio.
	 */
	public String getCheckDuplicateSql(String portCode) {
		// Keeper and kind are always bound first and second. The trailing space lets the portfolio
		// condition be appended.
		String sql = "SELECT C_IDEN FROM T_C_CP_SEAL WHERE C_SEAL_MAN = ? AND C_DV_SEAL = ? ";
		// The caller must bind a third parameter exactly when portCode is non-empty. Otherwise the
		// placeholder count and the bound values disagree.
		if (!StringUtil.IsNullOrEmpty(portCode)) {
			sql += " AND C_PORT_CODE = ? ";
		}
		return sql;
	}

	/**
	 * The picture (Base64 text) of one seal; its id is the only parameter.
	 */
	public String getSelectPicById() {
		return "SELECT C_IMG FROM T_C_CP_SEAL WHERE C_IDEN = ? ";
	}
}
