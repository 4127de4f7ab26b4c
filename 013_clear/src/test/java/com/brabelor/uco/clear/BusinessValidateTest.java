package com.brabelor.uco.clear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.db.DbPoolFactory;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import validate.COBusinessValidate;
import validate.DateRepeatOperContext;
import validate.PubBusinessValidate;

/**
 * 重复执行校验：同一日期、接口下正在清算的组合和公共接口不再执行，结束后放开
 */
public class BusinessValidateTest {

	@Test
	public void runningPortsAreTakenOutUntilRemoved() throws Exception {
		ClearDb.open("validate").close();
		DbPool pool = DbPoolFactory.getInstance().getPool();
		Date d = Date.valueOf("2024-03-01");
		// The repeat check is switched on by default for a pool never seen before.
		assertTrue(DateRepeatOperContext.getInstance(pool).isValidate());

		List<String> first = new ArrayList<String>(Arrays.asList("P1", "P2"));
		// Nothing is running yet, so P1 and P2 are both registered and the result is empty.
		assertEquals("", COBusinessValidate.getInstance().addData(pool, d, first, "INFI_A"));
		List<String> second = new ArrayList<String>(Arrays.asList("P2", "P3"));
		// P2 is already marked, so it is returned and taken out of second, leaving only P3.
		assertEquals("P2", COBusinessValidate.getInstance().addData(pool, d, second, "INFI_A"));
		assertEquals(Arrays.asList("P3"), second);

		// Only first's marks are cleared. P2 is free again, while P3 stays marked.
		COBusinessValidate.getInstance().removeData(pool, d, first, "INFI_A");
		List<String> again = new ArrayList<String>(Arrays.asList("P2"));
		assertEquals("", COBusinessValidate.getInstance().addData(pool, d, again, "INFI_A"));

		// false means the mark was set now. The next call finds it and returns true until
		// removeData.
		assertFalse(PubBusinessValidate.getInstance().addData(pool, d, "INFI_PUB"));
		assertTrue(PubBusinessValidate.getInstance().addData(pool, d, "INFI_PUB"));
		PubBusinessValidate.getInstance().removeData(pool, d, "INFI_PUB");
		assertFalse(PubBusinessValidate.getInstance().addData(pool, d, "INFI_PUB"));
	}
}
