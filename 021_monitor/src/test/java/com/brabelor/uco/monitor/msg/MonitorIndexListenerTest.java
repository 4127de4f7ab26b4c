/*
 * Publishes one PRODUCT_INFO ADD message that carries two audited portfolios and checks which
 * indexes each one is bound to in T_M_INDEX_INFO. Each portfolio should get only the index whose
 * data code and class both equal its own. IDX_LX shares PLA's data code and PLB's class, so
 * binding on either field alone would pull it in.
 */
package com.brabelor.uco.monitor.msg;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.msg.TopicPublisher;
import com.brabelor.framework.msg.mq.TopicNames;
import com.brabelor.uco.monitor.MonitorDb;

import org.junit.BeforeClass;
import org.junit.Test;

/** PRODUCT_INFO: new portfolios are bound to the indexes of their own data code and class. */
public class MonitorIndexListenerTest {

	@BeforeClass
	public static void setUp() throws Exception {
		MonitorDb.start();
	}

	@Test
	public void eachNewPortfolioOfOneMessageIsBoundOnlyToTheIndexesOfItsOwnDataCodeAndClass() throws Exception {
		MonitorDb.exec("insert into T_M_INDEX (C_IDEN, C_INDEX_CODE, C_INDEX_NAME, C_INDEX_TYPE, C_ISPUBLIC, C_VERSION, C_DAT_CODE, C_DAT_CLS) values "
				+ "('LA', 'IDX_LA', 'a', 'PLUGIN', '0', '1.1', 'DLA', 'CLA'), "
				+ "('LB', 'IDX_LB', 'b', 'PLUGIN', '0', '1.1', 'DLB', 'CLB'), "
				+ "('LX', 'IDX_LX', 'x', 'PLUGIN', '0', '1.1', 'DLA', 'CLB')");
		// The listener is obtained before the message goes out, and the assertions follow send
		// with no wait, so the test relies on the binding being written by the time send returns.
		MonitorIndexListener.getInstance();

		new TopicPublisher(TopicNames.PRODUCT_INFO).send("{\"state\":\"ADD\",\"pojoList\":["
				+ "{\"C_PORT_CODE\":\"PLA\",\"C_PORT_NAME\":\"fund a\",\"C_DV_PROD_STATE\":\"PS4\",\"auditState\":1,\"C_DAT_CODE\":\"DLA\",\"C_DAT_CLS\":\"CLA\",\"D_BUILD\":\"2024-01-01\",\"D_CLOSE\":\"9998-12-31\"},"
				+ "{\"C_PORT_CODE\":\"PLB\",\"C_PORT_NAME\":\"fund b\",\"C_DV_PROD_STATE\":\"PS4\",\"auditState\":1,\"C_DAT_CODE\":\"DLB\",\"C_DAT_CLS\":\"CLB\",\"D_BUILD\":\"2024-01-01\",\"D_CLOSE\":\"9998-12-31\"}]}");

		// listagg joins every bound code in order, so a stray IDX_LX binding would turn this value
		// into "IDX_LA,IDX_LX".
		assertEquals("IDX_LA", MonitorDb.one("select listagg(C_INDEX_CODE, ',') within group (order by C_INDEX_CODE) from T_M_INDEX_INFO where C_PORT_CODE = 'PLA'"));
		assertEquals("IDX_LB", MonitorDb.one("select listagg(C_INDEX_CODE, ',') within group (order by C_INDEX_CODE) from T_M_INDEX_INFO where C_PORT_CODE = 'PLB'"));
	}
}
