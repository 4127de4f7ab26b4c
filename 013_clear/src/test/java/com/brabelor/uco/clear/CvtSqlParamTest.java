/*
 * Checks how SqlAdmin rewrites a conversion SQL: each P;name becomes a ? placeholder, and the
 * names are kept in order of appearance for binding.
 */
package com.brabelor.uco.clear;

import static org.junit.Assert.assertEquals;

import com.brabelor.uco.clear.framework.cvt.parse.SqlAdmin;

import org.junit.Test;

/**
 * 转换配置的 SQL：P;参数名 换成 ?，参数名按出现顺序记下
 */
public class CvtSqlParamTest {

	@Test
	public void aParameterRightBeforeAClosingParenthesisBecomesAPlaceholder() {
		SqlAdmin admin = new SqlAdmin();
		// The first parameter is followed directly by ")" and the second ends the string, so both
		// ends of a parameter name are tested.
		admin.setSql("SELECT A.* FROM R_D_OD_GPLTSX A WHERE (A.D_DATE = P;D_DATE) AND A.C_CFG_CODE = P;C_CFG");
		assertEquals("SELECT A.* FROM R_D_OD_GPLTSX A WHERE (A.D_DATE = ?) AND A.C_CFG_CODE = ?", admin.getSql());
		// The key list gives the bind order: D_DATE for the first ? and C_CFG for the second.
		assertEquals("[D_DATE, C_CFG]", admin.getLstParamKey().toString());
	}
}
