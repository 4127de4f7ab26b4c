/*
 * Tests the licence check and upload against licence files in global/, the folder that setUp lays
 * out with a node.lic file in it. The validator on this test class path refuses every licence, so
 * every check here fails. The tests therefore assert on the description, which begins with the
 * licence file name. saveInfo takes one DetailConfigInfo coded license, whose value is JSON
 * holding the file name and its Base64 content.
 */
package com.brabelor.fast.config.check.license.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brabelor.uco.deployment.activator.StorePathUtil;
import com.brabelor.uco.deployment.config.check.enums.CheckResultType;
import com.brabelor.uco.deployment.config.check.pojo.CheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.MainConfigInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseCheckServiceImplTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File global;

	private final LicenseCheckServiceImpl service = new LicenseCheckServiceImpl();

	/**
	 * Lays out the folders StorePathUtil reads: the container path in
	 * eclipse/configuration/projectpath.txt, the server type in info.properties and the config
	 * folder GLOABL_PATH/global, which holds the licence file.
	 */
	@Before
	public void setUp() throws Exception {
		File home = tmp.getRoot();
		File eclipse = new File(home, "eclipse");
		write(new File(eclipse, "configuration/projectpath.txt"), home.getAbsolutePath() + "/tomcat/webapps/app");
		System.setProperty("osgi.install.area", eclipse.toURI().toString());
		write(new File(home, "info.properties"), "serverName=TOMCAT\n");
		StorePathUtil.serverPath = new File(home, "info.properties").getAbsolutePath();
		System.setProperty("GLOABL_PATH", home.getAbsolutePath() + "/");
		global = new File(home, "global");
		write(new File(global, "runtime.properties"), "fastPlugin=false\n");
		// The test expects check to report on this file by name, with its description beginning
		// node.lic:.
		write(new File(global, "node.lic"), "licence");
	}

	@Test
	public void checkFailsBecauseTheValidatorRefusesEveryLicence() {
		CheckResult result = service.check(new MainConfigInfo());
		assertEquals(CheckResultType.FAIL, result.getMainCheckResult());
		// The description is the file name, a colon, and then the validator's message.
		assertTrue(result.getMainCheckResultDesc(), result.getMainCheckResultDesc().startsWith("node.lic:"));
		assertTrue(result.getMainCheckResultDesc(), result.getMainCheckResultDesc().contains("No licence is accepted"));
	}

	@Test
	public void saveInfoReplacesTheLicenceFileAndChecksItAgain() throws Exception {
		// The uploaded name ends in .blic, and the stored file keeps that name.
		CheckResult result = service.saveInfo(new MainConfigInfo(), upload("new.blic", "new licence"));
		assertEquals(CheckResultType.FAIL, result.getMainCheckResult());
		assertTrue(result.getMainCheckResultDesc(), result.getMainCheckResultDesc().startsWith("new.blic:"));
		// saveInfo is expected to remove the old licence file when it stores the new one.
		assertFalse(new File(global, "node.lic").exists());
		assertEquals("new licence", new String(Files.readAllBytes(new File(global, "new.blic").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void saveInfoRejectsAFileThatIsNoLicence() throws Exception {
		// A name with ../ would resolve to the folder above global/. The last two assertions show
		// that the old licence stays and that nothing was written up there.
		CheckResult result = service.saveInfo(new MainConfigInfo(), upload("../node.lic", "x"));
		assertEquals(CheckResultType.FAIL, result.getMainCheckResult());
		assertTrue(result.getMainCheckResultDesc(), result.getMainCheckResultDesc().contains("不是一个有效的license文件"));
		assertTrue(new File(global, "node.lic").exists());
		assertFalse(new File(global.getParentFile(), "node.lic").exists());
	}

	private static java.util.List<DetailConfigInfo> upload(String fileName, String content) {
		DetailConfigInfo info = new DetailConfigInfo();
		info.setCode("license");
		// The JSON is built by joining strings: Base64 text needs no escaping, and the file names
		// used here hold no quotes or backslashes.
		info.setValue("{\"filename\":\"" + fileName + "\",\"filevalue\":\""
				+ Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.UTF_8)) + "\"}");
		return Collections.singletonList(info);
	}

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
