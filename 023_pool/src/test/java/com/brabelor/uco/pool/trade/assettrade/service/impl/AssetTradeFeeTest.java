/*
 * Sets up two fees linked to business type ZCJY_BUY through T_P_CO_NS_TD_PARA: GHF with a fixed
 * 50, and SXF with a formula on N_TD_MONEY. The test then asks AssetTradeService for each fee's
 * amount on the trade's values, and checks the face amount of a linked sale. The query helper
 * builds the fee code and business type map that the fee calculation reads.
 */
package com.brabelor.uco.pool.trade.assettrade.service.impl;

import static org.junit.Assert.assertEquals;

import com.brabelor.uco.pool.PoolDb;
import com.brabelor.uco.pool.trade.assettrade.pojo.AssetTrade;

import java.math.BigDecimal;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

/** The asset trade fee: a fixed amount when the fee has one for the business type, else its formula on the trade's values. */
public class AssetTradeFeeTest {

	@BeforeClass
	public static void data() throws Exception {
		PoolDb.start();
		// Both fee tables are emptied first, so only F1, F2 and their two links exist.
		PoolDb.exec("delete from T_P_CO_NS_TD_FEE", "delete from T_P_CO_NS_TD_PARA",
				"insert into T_P_CO_NS_TD_FEE (C_IDEN, C_FEE_CODE, C_DV_FEE_TYPE, N_FEE_MONEY, N_CHECK_STATE) values ('F1', 'GHF', 'FIX_FEE_MONEY', 50, 1)",
				"insert into T_P_CO_NS_TD_FEE (C_IDEN, C_FEE_CODE, C_DV_FEE_TYPE, C_ALGO_CODE, N_CHECK_STATE) values ('F2', 'SXF', 'FORMULA_FEE', '(N_TD_MONEY - 1000) * 0.003', 1)",
				"insert into T_P_CO_NS_TD_PARA (C_IDEN, C_IDEN_RELA, C_PARA_CODE, C_PARA_VALUE) values ('1', 'F1', 'CBox_JYLX', 'ZCJY_BUY')",
				"insert into T_P_CO_NS_TD_PARA (C_IDEN, C_IDEN_RELA, C_PARA_CODE, C_PARA_VALUE) values ('2', 'F2', 'CBox_JYLX', 'ZCJY_BUY')");
	}

	private static HashMap<String, Object> query(String feeCode) {
		HashMap<String, Object> q = new HashMap<String, Object>();
		q.put("C_FEE_CODE", feeCode);
		q.put("C_DT_CODE", "ZCJY_BUY");
		return q;
	}

	@Test
	public void fixedAmountAndFormula() throws Exception {
		AssetTradeService service = new AssetTradeService();
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("N_TD_MONEY", "101000");
		// compareTo ignores scale, so an answer of 50 or 50.00 both pass.
		assertEquals(0, new BigDecimal(service.calAssetTradeFee(query("GHF"), values)).compareTo(new BigDecimal("50")));
		// With N_TD_MONEY at 101000, the formula gives (101000 - 1000) * 0.003 = 300.
		assertEquals(300.0, Double.parseDouble(service.calAssetTradeFee(query("SXF"), values)), 1e-9);
		// A query with no fee code is expected to yield the string "0".
		assertEquals("0", service.calAssetTradeFee(new HashMap<String, Object>(), values));
	}

	@Test
	public void aLinkedSaleBeingModifiedIsNotTakenFromTheFaceAmount() throws Exception {
		PoolDb.exec("insert into T_D_NS_TRADE (C_IDEN, C_SEC_CODE, C_TD_TYPE, C_DT_CODE, N_TD_AMOUNT) values ('FA0', 'DYZC_FA', 'ZCJY', 'ZCJY_BUY', 1000)",
				"insert into T_D_NS_TRADE (C_IDEN, C_IDEN_SUB, C_SEC_CODE, C_TD_TYPE, C_DT_CODE, D_TRADE, N_TD_AMOUNT) values ('FA1', 'FA0', 'DYZC_FA', 'ZCJY', 'ZCJY_SELL', DATE '2020-01-02', 300)");
		AssetTrade sale = new AssetTrade();
		sale.setId("FA1");
		sale.setC_IDEN_SUB("FA0");
		// The sale FA1 of 300 is the trade being modified. The face amount expected is the 1000 of
		// its linked buy FA0, with the 300 not taken off.
		assertEquals(0, new BigDecimal(new AssetTradeService().checkOutFaceAmount(sale)).compareTo(new BigDecimal("1000")));
	}
}
