package com.brabelor.uco.transfer.unifypay;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.timejob.dao.BankAccQueryTimerDao;

import java.sql.Connection;

import org.junit.Test;

/**
 * The account tree the bank-account query job walks: the account types of the platform's dictionary, each with the
 * checked accounts of that type under it; the job queries the accounts' flows.
 */
public class BankAccountTreeTest {

	@Test
	public void theTypesComeFirstThenTheirCheckedAccounts() throws Exception {
		Connection conn = UnifyPayDb.open("unifypay_acctree");
		// Account 2's number carries a trailing blank, account 4 is unchecked and account 5's type
		// is not asked for, so the expected list has 6111 trimmed and neither 8000 nor 9000.
		UnifyPayDb.exec(conn, "INSERT INTO T_C_CP_FUND_ACC (C_IDEN, C_OPEN_ACC_NO, C_ACCOUNT_TYPE, N_CHECK_STATE) VALUES"
				+ " ('1', '6222', 'CPZH_ZXH', 1), ('2', '6111 ', 'CPZH_ZXH', 1), ('3', '7000', 'CPZH_ZQSH', 1), ('4', '8000', 'CPZH_ZXH', 0), ('5', '9000', 'OTHER', 1)");
		String accounts = new BankAccQueryTimerDao(DbPoolFactory.getInstance().getPool(), null)
				.getDataListByAccType(new String[] { "CPZH_ZXH", "CPZH_ZQSH", "CPZH_MJZH" });
		// Every asked type's name comes first, even CPZH_MJZH with no account, and then the
		// checked numbers in ascending order rather than insert order.
		assertEquals("募集账户,清算账户,直销账户,6111,6222,7000", accounts);
		conn.close();
	}
}
