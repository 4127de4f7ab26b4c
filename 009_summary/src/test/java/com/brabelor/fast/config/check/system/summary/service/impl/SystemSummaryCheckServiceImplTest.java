/*
 * Checks the system summary rows while changing the JVM's default locale and file.encoding. Both
 * are restored after every test from the values captured when the test instance was built. Rows
 * are found by exact name, and some of those names end in a colon.
 */
package com.brabelor.fast.config.check.system.summary.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelor.uco.deployment.config.check.enums.CheckResultType;
import com.brabelor.uco.deployment.config.check.pojo.MainConfigInfo;

import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;

public class SystemSummaryCheckServiceImplTest {
	/**
	 * JUnit 4 builds a new instance for each test, so these captures hold the values from just
	 * before that test.
	 */
	private final Locale locale = Locale.getDefault();
	private final String encoding = System.getProperty("file.encoding");

	private final SystemSummaryCheckServiceImpl service = new SystemSummaryCheckServiceImpl();

	@After
	public void tearDown() {
		Locale.setDefault(locale);
		System.setProperty("file.encoding", encoding);
	}

	@Test
	public void summaryAcceptsAChineseUtf8Locale() {
		Locale.setDefault(new Locale("zh", "CN"));
		System.setProperty("file.encoding", "UTF-8");
		List<MainConfigInfo> rows = service.loadMainInfo();
		MainConfigInfo language = row(rows, "语言:");
		assertEquals("zh_CN.UTF-8", language.getValue());
		// The language row is expected to carry no CheckResult at all for zh_CN with UTF-8.
		assertNull(language.getCheckResult());
		assertTrue(row(rows, "总内存:").getValue().matches("\\d+M"));
		assertEquals(CheckResultType.SUCCESS, row(rows, "JRE版本").getCheckResult().getMainCheckResult());
	}

	@Test
	public void summaryFailsOtherLocales() {
		Locale.setDefault(Locale.US);
		System.setProperty("file.encoding", "UTF-8");
		MainConfigInfo language = row(service.loadMainInfo(), "语言:");
		assertEquals("en_US.UTF-8", language.getValue());
		// Any other locale, here en_US with UTF-8, fails the language row.
		assertEquals(CheckResultType.FAIL, language.getCheckResult().getMainCheckResult());
	}

	private static MainConfigInfo row(List<MainConfigInfo> rows, String name) {
		for (MainConfigInfo row : rows) {
			if (name.equals(row.getName())) {
				return row;
			}
		}
		// fail throws, so the return below only satisfies the compiler.
		fail("no row " + name);
		return null;
	}
}
