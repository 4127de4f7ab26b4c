/*
 * Checks two things about timed jobs. Constructing TimerSchedulerService must read
 * YSS_APP/transfer/timeScheduler/schedulerConfig.xml under YSS_HOME and schedule only entries
 * whose isexecute is exactly lowercase yes. QuartzManager must add, replace and remove jobs by
 * name. tearDown removes the scheduled job and puts YSS_HOME back.
 */
package com.brabelor.uco.transfer.unifypay;

import com.brabelor.uco.transfer.unifypay.timejob.service.impl.QuartzManager;
import com.brabelor.uco.transfer.unifypay.timejob.service.impl.TimerSchedulerService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The timed jobs: TimerSchedulerService puts the jobs of schedulerConfig.xml marked "yes" on the
 * module's Quartz scheduler by their cron rules; the DVP auto export is started and stopped by name.
 */
public class TimerSchedulerTest {
	private File home;
	private String oldHome;

	@Before
	public void setUp() throws Exception {
		home = Files.createTempDirectory("unifypay").toFile();
		// The old value is kept so that tearDown can restore it, or clear the property if it was
		// unset.
		oldHome = System.getProperty("YSS_HOME");
		System.setProperty("YSS_HOME", home.getAbsolutePath());
		File dir = new File(home, "YSS_APP/transfer/timeScheduler");
		dir.mkdirs();
		String job = "com.brabelor.uco.transfer.unifypay.timejob.jobs.others.DVPExportCJDTimer";
		// All three entries use one job class and the cron 0 0 3 1 1 ? 2099, which fires at 03:00
		// on 1 January 2099. The jobs are scheduled but never run during the test.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><schedulers>"
				+ "<schedulerConfig isexecute=\"yes\" jobName=\"exportOn\" jobClass=\"" + job + "\" timeRule=\"0 0 3 1 1 ? 2099\"/>"
				+ "<schedulerConfig isexecute=\"no\" jobName=\"exportOff\" jobClass=\"" + job + "\" timeRule=\"0 0 3 1 1 ? 2099\"/>"
				+ "<schedulerConfig isexecute=\"YES\" jobName=\"exportUpper\" jobClass=\"" + job + "\" timeRule=\"0 0 3 1 1 ? 2099\"/>"
				+ "</schedulers>";
		Files.write(new File(dir, "schedulerConfig.xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
	}

	@After
	public void tearDown() {
		// Removing exportOn keeps the Quartz scheduler from carrying it into the next test. The
		// other two names are never added.
		QuartzManager.removeJob("exportOn");
		if (oldHome == null) {
			System.clearProperty("YSS_HOME");
		} else {
			System.setProperty("YSS_HOME", oldHome);
		}
	}

	@Test
	public void onlyJobsMarkedYesAreScheduled() throws Exception {
		// The constructor alone does the scheduling, and the instance is discarded.
		new TimerSchedulerService();
		assertTrue(QuartzManager.hasJob("exportOn"));
		assertFalse(QuartzManager.hasJob("exportOff"));
		// isexecute is compared case-sensitively, so YES does not schedule the job.
		assertFalse(QuartzManager.hasJob("exportUpper"));
	}

	@Test
	public void aJobIsReplacedByNameAndRemoved() throws Exception {
		String job = "com.brabelor.uco.transfer.unifypay.timejob.jobs.others.DVPExportCJDTimer";
		// Adding the same name again with a new cron must replace the job rather than fail or
		// duplicate it. One removal is then enough to clear it.
		QuartzManager.addJob("exportOn", job, "0 0 3 1 1 ? 2099");
		QuartzManager.addJob("exportOn", job, "0 0 4 1 1 ? 2099");
		assertTrue(QuartzManager.hasJob("exportOn"));
		QuartzManager.removeJob("exportOn");
		assertFalse(QuartzManager.hasJob("exportOn"));
	}
}
