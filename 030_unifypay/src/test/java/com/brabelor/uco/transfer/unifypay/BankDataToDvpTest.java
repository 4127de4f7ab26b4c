/*
 * Runs the path from bank trade to DVP trade through the message centre. setUp seeds one security
 * and three bank trades. Each test then publishes a JSON message on the MSGCENTER topic and reads
 * T_D_AC_TRADE_IVT. The reads follow publish with no wait, so the tests assume a message is fully
 * handled by the time send returns.
 */
package com.brabelor.uco.transfer.unifypay;

import com.brabelor.framework.msg.TopicPublisher;
import com.brabelor.framework.msg.mq.TopicNames;
import com.brabelor.uco.transfer.unifypay.message.subscriber.OrderMsgListener;
import org.junit.Before;
import org.junit.Test;

import java.sql.Connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The listener the start thread subscribes to the message centre: a BAMI_TO_UNIFYPAY message hands
 * the bank trades it names to the DVP service, which makes DVP trades of them once.
 */
public class BankDataToDvpTest {
	private Connection conn;

	@Before
	public void setUp() throws Exception {
		conn = UnifyPayDb.open("unifypay_dvp");
		// These trades cover three cases. B1's security 200210 is in T_P_SV_SEC_BASE. B2's code
		// 999999 is not there, which gives the blank variety and the default market. B3 belongs to
		// portfolio P2 and is used only for the second message of the duplicate check.
		UnifyPayDb.exec(conn,
				"INSERT INTO T_P_SV_SEC_BASE (C_IDEN, C_SEC_CODE, C_SEC_VAR_CODE, N_CHECK_STATE) VALUES ('1', '200210', 'ZQ_GZ', 1)",
				"INSERT INTO T_D_OD_TRADE_BANK (C_IDEN, C_TD_TYPE, C_PORT_CODE, C_SEC_CODE, C_DT_CODE, C_DC_CODE, D_TRADE, N_TD_AMOUNT, N_TD_MONEY, D_SETT_FACT, C_TD_NO)"
						+ " VALUES ('B1', 'MR', 'P1', '200210', 'XQ', 'CNY', DATE '2026-12-11', 1000, 100500, DATE '2026-12-12', 'TD001')",
				"INSERT INTO T_D_OD_TRADE_BANK (C_IDEN, C_TD_TYPE, C_PORT_CODE, C_SEC_CODE, C_DT_CODE, C_DC_CODE, D_TRADE, N_TD_AMOUNT, N_TD_MONEY, D_SETT_FACT, C_TD_NO)"
						+ " VALUES ('B2', 'MC', 'P1', '999999', 'XQ', 'CNY', DATE '2026-12-11', 500, 50000, DATE '2026-12-12', 'TD002')",
				"INSERT INTO T_D_OD_TRADE_BANK (C_IDEN, C_TD_TYPE, C_PORT_CODE, C_SEC_CODE, C_DT_CODE, C_DC_CODE, D_TRADE, N_TD_AMOUNT, N_TD_MONEY, D_SETT_FACT, C_TD_NO)"
						+ " VALUES ('B3', 'MR', 'P2', '200210', 'XQ', 'CNY', DATE '2026-12-11', 100, 10000, DATE '2026-12-12', 'TD003')");
		// The listener is obtained before any test publishes, so that later messages have a
		// handler. The assertion only checks that an instance came back.
		assertNotNull(OrderMsgListener.newInstance());
	}

	private void publish(String json) throws Exception {
		new TopicPublisher(TopicNames.MSGCENTER).send(json);
	}

	@Test
	public void bankTradesOfTheMessageBecomeDvpTradesOnce() throws Exception {
		// dataId is a comma list of bank-trade ids. B1 and B2 should give exactly two rows under
		// config code INFI_JY_YHJ_JYSJ.
		publish("{\"id\":\"BAMI_TO_UNIFYPAY\",\"dataId\":\"B1,B2\"}");
		assertEquals("2", UnifyPayDb.value(conn, "SELECT COUNT(*) FROM T_D_AC_TRADE_IVT WHERE C_CFG_CODE = 'INFI_JY_YHJ_JYSJ'"));
		assertEquals("ZQ_GZ", UnifyPayDb.value(conn, "SELECT C_SEC_VAR_CODE FROM T_D_AC_TRADE_IVT WHERE C_TD_NO = 'TD001'"));
		// a security not in the security table gets a blank variety, the market defaults to XCFE
		assertEquals(" ", UnifyPayDb.value(conn, "SELECT C_SEC_VAR_CODE FROM T_D_AC_TRADE_IVT WHERE C_TD_NO = 'TD002'"));
		assertEquals("XCFE", UnifyPayDb.value(conn, "SELECT C_MKT_CODE FROM T_D_AC_TRADE_IVT WHERE C_TD_NO = 'TD002'"));

		// the same trade again is not made twice
		publish("{\"id\":\"BAMI_TO_UNIFYPAY\",\"dataId\":\"B1,B3\"}");
		// The second message repeats B1 and adds B3. Only B3 is new, so the total goes from 2 to 3
		// while TD001 keeps a single row.
		assertEquals("3", UnifyPayDb.value(conn, "SELECT COUNT(*) FROM T_D_AC_TRADE_IVT"));
		assertEquals("1", UnifyPayDb.value(conn, "SELECT COUNT(*) FROM T_D_AC_TRADE_IVT WHERE C_TD_NO = 'TD001'"));
	}

	@Test
	public void otherMessagesOfTheMessageCentreAreLeftAlone() throws Exception {
		// An unknown id, an empty dataId and a body that is not JSON must each be ignored without
		// an exception escaping publish. The table stays at zero rows.
		publish("{\"id\":\"OTHER\",\"dataId\":\"B1\"}");
		publish("{\"id\":\"BAMI_TO_UNIFYPAY\",\"dataId\":\"\"}");
		publish("not json");
		assertEquals("0", UnifyPayDb.value(conn, "SELECT COUNT(*) FROM T_D_AC_TRADE_IVT"));
	}
}
