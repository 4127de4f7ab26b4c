/*
 * Checks that updateAccountAndPassword rewrites the C_ACCOUNT of an existing futures account row
 * whose password column was never filled. The inserted row and the pojo carry the same C_IDEN,
 * portfolio and relation code, so only the account differs, and the result is read back by C_IDEN.
 */
package com.brabelor.uco.monitor.external.futureData.dao;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.uco.monitor.MonitorDb;
import com.brabelor.uco.monitor.external.futureData.pojo.MonitorFutureAccData;
import com.brabelor.uco.monitor.external.futureData.service.IMonitorFutureAccDataService;
import com.brabelor.uco.monitor.external.futureData.service.impl.MonitorFutureAccDataService;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** The futures accounts as the account page saves them. */
public class MonitorFutureAccDataDaoTest {

	@BeforeClass
	public static void setUp() throws Exception {
		MonitorDb.start();
	}

	@Test
	public void anAccountWithNoStoredPasswordIsUpdatedForItsAccount() throws Exception {
		// No password column is listed, so the row takes that column's default.
		MonitorDb.exec("insert into T_M_D_FUTUREACC (C_IDEN, C_PORT_CODE, C_RELA_CODE, C_ACCOUNT) values ('901', 'FNP', 'QH02', 'old')");
		MonitorFutureAccData acc = new MonitorFutureAccData();
		acc.setC_IDEN("901");
		acc.setC_PORT_CODE("FNP");
		acc.setC_RELA_CODE("QH02");
		acc.setC_ACCOUNT("new");
		// The cast to the concrete service throws ClassCastException if the factory returns any
		// other implementation of the interface.
		MonitorFutureAccDataService accounts = (MonitorFutureAccDataService) YssServiceFactory.getInstance().createService(IMonitorFutureAccDataService.class);

		accounts.updateAccountAndPassword(Arrays.asList(acc));

		assertEquals("new", MonitorDb.one("select C_ACCOUNT from T_M_D_FUTUREACC where C_IDEN = '901'"));
	}
}
