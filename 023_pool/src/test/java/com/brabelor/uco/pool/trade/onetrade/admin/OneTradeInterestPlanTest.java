/*
 * Checks OneTradeAdmin's interest-plan generation and a trade-number query of the
 * pay-interest-plan service on the shared H2 database. Setup empties the trade entry, cash
 * application and interest relation tables, so the counts asserted after generation see only this
 * class's rows. The generation test builds a one-element trade list in memory, hands it with the
 * database pool to OneTradeAdmin, then checks both the returned plans and the rows written.
 */
package com.brabelor.uco.pool.trade.onetrade.admin;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.pool.PoolDb;
import com.brabelor.uco.pool.trade.onetrade.dao.OneTradeSqlBuilder;
import com.brabelor.uco.pool.trade.onetrade.pojo.OneTrade;
import com.brabelor.uco.pool.trade.payinterestplan.pojo.PayInterestPlan;
import com.brabelor.uco.pool.trade.payinterestplan.service.IPayInterestPlanService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A fixed-rate one-off trade paid monthly gets one interest plan a period (interest on the money
 * at the rate for the period's days, both ends counted, over 365), the principal plan, and a fund
 * application for each plan.
 */
public class OneTradeInterestPlanTest {

	@BeforeClass
	public static void data() throws Exception {
		PoolDb.start();
		PoolDb.exec("delete from T_D_NS_TRADE_EN", "delete from T_D_NS_CASH_APPLY", "delete from T_D_NS_INTEREST_REAL");
	}

	@Test
	public void monthlyPlansWithInterestAndFundApplications() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		OneTrade trade = new OneTrade();
		trade.setC_PORT_CODE("P1");
		trade.setC_SEC_CODE("DYFZ0001");
		trade.setC_SEC_VAR_CODE("FZ_DYHT_GDQX");
		trade.setC_ORG_CODE("ORG1");
		trade.setC_TD_NO("TD1");
		trade.setC_DV_TRADE("0");
		trade.setD_AI_BEGIN(f.parse("2024-01-01"));
		trade.setD_AI_END(f.parse("2024-03-31"));
		trade.setC_DV_FREQ("FRE_MONTH");
		trade.setN_RULE_PAY(31);
		trade.setN_PAY_DAY(1);
		trade.setC_DV_INV_HT("INTER_BOTH");
		trade.setC_DV_RTA("FIX_RATE");
		trade.setC_DV_AI_EXPR("FI_A_365");
		trade.setN_RATE(new BigDecimal("0.0365"));
		trade.setN_TD_MONEY(new BigDecimal("1000000"));
		List<OneTrade> trades = new ArrayList<OneTrade>();
		trades.add(trade);

		// The admin is built directly on the pool from DbPoolFactory, so PoolDb.start must already
		// have pointed that pool at the H2 database.
		OneTradeAdmin admin = new OneTradeAdmin(DbPoolFactory.getInstance().getPool(), new OneTradeSqlBuilder());
		List<BasePojo> plans = admin.generateInterestPlan(trades);

		// January, February, March and the principal plan over the whole term
		assertEquals(4, plans.size());
		// Worked: 1,000,000 × 0.0365 / 365 = 100 a day; January and March have 31 days (3100), and
		// February of 2024, a leap year, has 29 (2900).
		BigDecimal[] expected = { new BigDecimal("3100.00"), new BigDecimal("2900.00"), new BigDecimal("3100.00") };
		int interest = 0;
		for (BasePojo pojo : plans) {
			PayInterestPlan plan = (PayInterestPlan) pojo;
			if ("INTEREST".equals(plan.getC_DV_EN_TYPE())) {
				// compareTo ignores scale, so 3100.00 equals 3100; the expected array is walked in
				// the order the interest plans come back.
				assertEquals(0, expected[interest++].compareTo(plan.getN_INV_ACCR()));
			} else {
				assertEquals("DEBT", plan.getC_DV_EN_TYPE());
				assertEquals(0, new BigDecimal("1000000").compareTo(plan.getN_INV_DEBT()));
			}
		}
		assertEquals(3, interest);
		// One fund application and one interest relation row for each plan: the three interest
		// periods plus the principal.
		assertEquals(4, count("select count(*) from T_D_NS_CASH_APPLY where C_PORT_CODE = 'P1'"));
		assertEquals(4, count("select count(*) from T_D_NS_INTEREST_REAL where C_SEC_CODE = 'DYFZ0001'"));
	}

	private static int count(String sql) throws Exception {
		Connection conn = DriverManager.getConnection(PoolDb.URL, "sa", "");
		try {
			ResultSet rs = conn.createStatement().executeQuery(sql);
			// The count query always yields one row, so next is not checked.
			rs.next();
			return rs.getInt(1);
		} finally {
			conn.close();
		}
	}

	@Test
	public void theTradeNumbersOfASecurityOfAVariety() throws Exception {
		PoolDb.exec("insert into T_D_NS_TRADE (C_IDEN, C_PORT_CODE, C_SEC_CODE, C_SEC_VAR_CODE, C_TD_NO, N_CHECK_STATE) values"
				+ " ('QT1', 'P1', 'DYFZ0002', 'FZ_FZ_KFS', 'FZ001', 1), ('QT2', 'P1', 'DYFZ0003', 'FZ_FZ_KFS', 'FZ002', 1)");
		IPayInterestPlanService plans = YssServiceFactory.getInstance().createService(IPayInterestPlanService.class);
		// Only DYFZ0002's trade number comes back; FZ002 shares the portfolio and variety but
		// belongs to DYFZ0003.
		assertEquals(Arrays.asList("FZ001"), plans.queryTdNo("P1", "FZ_FZ_KFS", "DYFZ0002"));
	}
}
