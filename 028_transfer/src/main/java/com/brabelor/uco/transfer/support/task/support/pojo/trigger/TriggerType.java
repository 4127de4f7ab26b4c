/*
 * Enum of seven schedule kinds, each with a fixed int code; the codes skip 6 and 7, so Minute is
 * 8.
 */
package com.brabelor.uco.transfer.support.task.support.pojo.trigger;

public enum TriggerType {
	DayHour(0), DAILY(1), WEEKDAY(2), WEEKLY(3), MONTHLY(4), QUARTERLY(5), Minute(8);

	private TriggerType(int value) {
		this.value = value;
	}

	private int value = 0;

	public int value() {
		return this.value;
	}

	/**
	 * Returns null for any code without a case, including 6, 7 and negative values.
	 */
	public static TriggerType valueOf(int v) {
		TriggerType t = null;
		switch (v) {
		case 0:
			t = DayHour;
			break;
		case 1:
			t = DAILY;
			break;
		case 2:
			t = WEEKDAY;
			break;
		case 3:
			t = WEEKLY;
			break;
		case 4:
			t = MONTHLY;
			break;
		case 5:
			t = QUARTERLY;
			break;
		case 8:
			t = Minute;
			break;
		}
		return t;
	}
}
