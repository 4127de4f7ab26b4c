/*
 * Tests buildTableField on the TestTab mapping. Fields in the replace map are selected as their
 * replacement expression, aliased to their own column name. The given alias prefix comes out
 * upper-cased.
 */
package com.brabelor.uco.clear.api;

import static org.junit.Assert.assertEquals;

import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;

import java.util.HashMap;

import org.junit.Test;

/**
 * 带替换的字段列表：交易增强业务按它拼出内层查询的列
 */
public class SqlBuilderTableFieldTest {
	/**
	 * Empty model, present only because the SqlBuilder constructor takes one.
	 */
	static class Model extends BaseModel {
	}

	@Test
	public void replacedFieldsAreSelectedUnderTheirOwnName() throws Exception {
		SqlBuilder builder = new SqlBuilder(TestTab.T_D_TEST_TRADE, new Model());
		HashMap<String, String> replace = new HashMap<String, String>();
		// Loads the RELA_INVEST_CLS replacements, which here map C_DV_INVEST_CLS to an NVL over a
		// qualified column.
		builder.setFieldToMaps(replace, "RELA_INVEST_CLS");
		assertEquals("A.C_PORT_CODE,A.C_SEC_CODE,NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS",
				builder.buildTableField("a", replace));
	}

	@Test
	public void unqualifiedReplacementTakesThePrefix() throws Exception {
		SqlBuilder builder = new SqlBuilder(TestTab.T_D_TEST_TRADE, new Model());
		HashMap<String, String> replace = new HashMap<String, String>();
		// A bare column name as replacement gets the prefix, giving B.C_SEC_CODE_OLD AS
		// C_SEC_CODE, while a qualified expression keeps its own table name.
		replace.put("C_SEC_CODE", "C_SEC_CODE_OLD");
		assertEquals("B.C_PORT_CODE,B.C_SEC_CODE_OLD AS C_SEC_CODE,B.C_DV_INVEST_CLS", builder.buildTableField("b", replace));
	}
}
