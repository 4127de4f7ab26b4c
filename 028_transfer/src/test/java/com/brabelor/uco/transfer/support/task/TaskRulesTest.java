/*
 * Checks small rules of the task API without a database: the bracketed prefix of a plan text,
 * reminder lead times, method-name lookup, and how Bean2Bean registers parameters in the shared
 * TaskContext map.
 */
package com.brabelor.uco.transfer.support.task;

import com.brabelor.framework.api.task.xmlPojo.Param;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import com.brabelor.uco.transfer.support.task.fun.Bean2Bean;
import com.brabelor.uco.transfer.support.task.pojo.auto.TaskGroupPojo;
import com.brabelor.uco.transfer.support.task.pojo.auto.TaskRuleType;
import com.brabelor.uco.transfer.support.task.support.pojo.task.Reminder;
import com.brabelor.uco.transfer.support.task.support.pojo.task.ReminderUnit;
import com.brabelor.uco.transfer.support.task.util.TaskContext;
import com.brabelor.uco.transfer.support.task.util.TaskUtil;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The rules of the task API: plan texts, reminder leads, method names and parameter registration. */
public class TaskRulesTest {

	@Test
	public void planTextIsReadByItsTypePrefix() {
		TaskGroupPojo plan = new TaskGroupPojo();
		// The word in brackets picks the rule type; the braces after it stay empty here.
		plan.set("[Week]{}");
		assertEquals(TaskRuleType.Week, plan.getRuleType());
		plan.set("[DayHour]{}");
		assertEquals(TaskRuleType.DayHour, plan.getRuleType());
	}

	@Test
	public void reminderLeadAndMethodNames() {
		Reminder r = new Reminder();
		r.setValue(2);
		r.setUnit(ReminderUnit.ValueOf("h"));
		// Two hours in milliseconds: 2 × 3600 × 1000 = 7,200,000.
		assertEquals(7200000L, r.getRemindTime());
		// An unknown unit letter falls back to DAY.
		assertEquals(ReminderUnit.DAY, ReminderUnit.ValueOf("x"));
		assertEquals(TaskUtil.TaskMethodName.pauseTask, TaskUtil.TaskMethodName.forValue("PAUSE"));
		// The lookup maps resume to stopTask.
		assertEquals(TaskUtil.TaskMethodName.stopTask, TaskUtil.TaskMethodName.forValue("resume"));
	}

	@Test
	public void firstItemToRegisterAParameterKeyWins() {
		Param a = new Param();
		a.setKey("k");
		Param b = new Param();
		b.setKey("k");
		TaskItem first = new TaskItem();
		first.setParaMeta(Arrays.asList(a));
		TaskItem second = new TaskItem();
		second.setParaMeta(Arrays.asList(b));
		// TASKPARAM is static and shared, so it is emptied first to keep out entries left by other
		// tests.
		TaskContext.TASKPARAM.clear();
		new Bean2Bean().setCfg(Arrays.asList(first, second));
		// Both items register key k, and the first item's Param stays.
		assertSame(a, TaskContext.TASKPARAM.get("k"));
	}
}
