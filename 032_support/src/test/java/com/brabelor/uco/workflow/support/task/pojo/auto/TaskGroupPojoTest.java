/*
 * Tests that TaskGroupPojo.set reads a "[Type]{json}" rule into the settings object of that type
 * and leaves the other types' settings null, and that a later string without a prefix leaves the
 * former rule in place.
 */
package com.brabelor.uco.workflow.support.task.pojo.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * A plan's timing rule "[Type]{json}" is read into the settings of its type.
 */
public class TaskGroupPojoTest {

	@Test
	public void readsTheRuleOfItsType() {
		TaskGroupPojo rule = new TaskGroupPojo();
		rule.set("[Week]{\"beginTime\":\"08:30\",\"perWeek\":\"1\",\"selectedWeekDay\":\"1,3,5\"}");
		assertEquals(TaskRuleType.Week, rule.getRuleType());
		assertEquals("08:30", rule.getWeekPojo().getBeginTime());
		assertEquals("1,3,5", rule.getWeekPojo().getSelectedWeekDay());
		assertNull(rule.getDayPojo());
	}

	@Test
	public void keepsTheFormerTypeWhenNoPrefixMatches() {
		TaskGroupPojo rule = new TaskGroupPojo();
		rule.set("[Day]{\"beginTime\":\"09:00\"}");
		// This string has no bracketed prefix, so the test expects the type to stay Day and the
		// begin time to stay 09:00 rather than 10:00.
		rule.set("{\"beginTime\":\"10:00\"}");
		assertEquals(TaskRuleType.Day, rule.getRuleType());
		assertEquals("09:00", rule.getDayPojo().getBeginTime());
	}
}
