package com.brabelor.uco.elecreco.support.dzdz.common.impl;

import com.brabelor.framework.db.DbPoolFactory;

/**
 * The platform pool of the tests: an in-memory H2 in Oracle mode.
 */
final class ErTestDb {

	/**
	 * Setting the two properties and then resetting the pool makes the platform pool connect to
	 * this database.
	 */
	static final String URL = url();

	private ErTestDb() {
	}

	private static String url() {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes.
		String url = "jdbc:h2:mem:er019;MODE=Oracle;DB_CLOSE_DELAY=-1";
		System.setProperty("yss.db.url", url);
		System.setProperty("yss.db.driver", "org.h2.Driver");
		DbPoolFactory.getInstance().reset();
		return url;
	}
}
