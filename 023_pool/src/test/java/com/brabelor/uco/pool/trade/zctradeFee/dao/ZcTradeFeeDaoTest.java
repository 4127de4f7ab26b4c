/*
 * Seeds two fee definitions, each with a fee-party and a trade-type parameter, and two trades T1
 * and T2 sharing trade number NO1. It writes three fees once through ZcTradeFeeDao: SXF 12.5 on
 * T1, and GHF 3 and SXF 1 on T2. Both tests then only read back through the same static DAO: one
 * gets the fee list of a single trade, the other the list widened to the trade's partner.
 */
package com.brabelor.uco.pool.trade.zctradeFee.dao;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.pool.PoolDb;
import com.brabelor.uco.pool.trade.zctradeFee.pojo.ZcTradeFee;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Trade fees written through the DAO come back with the fee party of their fee definition; a paired
 * distribution trade also shows the other party's fee booked on its partner.
 */
public class ZcTradeFeeDaoTest {
	/**
	 * Shared by both tests and set once in data().
	 */
	private static ZcTradeFeeDao dao;

	@BeforeClass
	public static void data() throws Exception {
		PoolDb.start();
		// Emptying these tables first keeps the expected counts exact whatever other classes left
		// in the shared database.
		PoolDb.exec("delete from T_D_NS_TRADE_FEE", "delete from T_P_CO_NS_TD_FEE", "delete from T_P_CO_NS_TD_PARA", "delete from T_D_NS_TRADE",
				"insert into T_P_CO_NS_TD_FEE (C_IDEN, C_FEE_CODE, C_DV_FEE_TYPE, N_CHECK_STATE) values ('F1', 'SXF', 'FORMULA_FEE', 1)",
				"insert into T_P_CO_NS_TD_FEE (C_IDEN, C_FEE_CODE, C_DV_FEE_TYPE, N_CHECK_STATE) values ('F2', 'GHF', 'FIX_FEE_MONEY', 1)",
				"insert into T_P_CO_NS_TD_PARA (C_IDEN, C_IDEN_RELA, C_PARA_CODE, C_PARA_VALUE) values ('1', 'F1', 'CBox_FYSZF', 'OWN_PARTY')",
				"insert into T_P_CO_NS_TD_PARA (C_IDEN, C_IDEN_RELA, C_PARA_CODE, C_PARA_VALUE) values ('2', 'F1', 'CBox_JYLX', 'ZCJY_BUY')",
				"insert into T_P_CO_NS_TD_PARA (C_IDEN, C_IDEN_RELA, C_PARA_CODE, C_PARA_VALUE) values ('3', 'F2', 'CBox_FYSZF', 'OTHERS_PARTY')",
				"insert into T_P_CO_NS_TD_PARA (C_IDEN, C_IDEN_RELA, C_PARA_CODE, C_PARA_VALUE) values ('4', 'F2', 'CBox_JYLX', 'ZCJY_BUY')",
				"insert into T_D_NS_TRADE (C_IDEN, C_TD_NO) values ('T1', 'NO1')",
				"insert into T_D_NS_TRADE (C_IDEN, C_TD_NO) values ('T2', 'NO1')");
		dao = new ZcTradeFeeDao(DbPoolFactory.getInstance().getPool(), new ZcTradeFeeSqlBuilder());
		List<ZcTradeFee> fees = new ArrayList<ZcTradeFee>();
		fees.add(fee("T1", "SXF", "12.5"));
		fees.add(fee("T2", "GHF", "3"));
		fees.add(fee("T2", "SXF", "1"));
		dao.insert(fees);
	}

	/**
	 * Amounts are passed as strings, the same value in both money fields, in CNY.
	 */
	private static ZcTradeFee fee(String rela, String code, String money) {
		ZcTradeFee f = new ZcTradeFee();
		f.setC_IDEN_RELA(rela);
		f.setC_FEE_CODE(code);
		f.setN_FEE_MONEY(money);
		f.setN_FEE_MONEY_D(money);
		f.setC_DC_CODE("CNY");
		return f;
	}

	@Test
	public void feesOfATradeCarryTheirParty() {
		List<ZcTradeFee> list = dao.queryFeeList("T2");
		assertEquals(2, list.size());
		// GHF is expected first, then SXF; each party is the C_PARA_VALUE of its definition's
		// CBox_FYSZF parameter.
		assertEquals("GHF", list.get(0).getC_FEE_CODE());
		assertEquals("OTHERS_PARTY", list.get(0).getC_FEE_PARTY());
		assertEquals(0, new java.math.BigDecimal(list.get(0).getN_FEE_MONEY()).compareTo(new java.math.BigDecimal("3")));
		assertEquals("OWN_PARTY", list.get(1).getC_FEE_PARTY());
	}

	@Test
	public void aDistributionTradeAlsoShowsTheOtherPartysFeeOfItsPartner() {
		// With "0" as the third argument only T1's own fees come back: its single SXF.
		List<ZcTradeFee> own = dao.queryFeeList("T1", "NO1", "0", "ZCJY_BUY");
		assertEquals(1, own.size());
		// With "1" the partner T2, found through the shared NO1, adds its OTHERS_PARTY fee GHF;
		// T2's OWN_PARTY SXF stays out, giving two rows with the partner's fee keeping T2 as its
		// relation.
		List<ZcTradeFee> paired = dao.queryFeeList("T1", "NO1", "1", "ZCJY_BUY");
		assertEquals(2, paired.size());
		assertEquals("SXF", paired.get(0).getC_FEE_CODE());
		assertEquals("GHF", paired.get(1).getC_FEE_CODE());
		assertEquals("T2", paired.get(1).getC_IDEN_RELA());
	}
}
