/*
 * Enum of three end kinds for a trigger, each carrying a fixed int code from 0 to 2 for converting
 * to and from integers.
 */
package com.brabelor.uco.transfer.support.task.support.pojo.trigger;

public enum EndType {
	NEVER(0), COUNT(1), DATE(2);

	private EndType(int value) {
		this.value = value;
	}

	private int value = 0;

	public int value() {
		return this.value;
	}

	/**
	 * Returns null, not an exception, for any code outside 0 to 2.
	 */
	public static EndType valueOf(int v) {
		EndType et = null;
		switch (v) {
		case 0:
			et = NEVER;
			break;
		case 1:
			et = COUNT;
			break;
		case 2:
			et = DATE;
			break;
		}
		return et;
	}
}
