/*
 * Advance reminder for a task: a count and a unit that getRemindTime turns into milliseconds.
 */
package com.brabelor.uco.transfer.support.task.support.pojo.task;

import com.brabelor.framework.api.common.co.BasePojo;

public class Reminder extends BasePojo {

	private static final long serialVersionUID = 4399802222426944773L;
	private TaskMeta desc=null;
	private int value=0;//提前提醒的值
	private ReminderUnit unit=ReminderUnit.MINUTE;//提前提醒的单位

	public TaskMeta getDesc() {
		return desc;
	}
	public void setDesc(TaskMeta desc) {
		this.desc = desc;
	}
	public int getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
	}
	public ReminderUnit getUnit() {
		return unit;
	}
	public void setUnit(ReminderUnit unit) {
		this.unit = unit;
	}

	/**
	 * Multiplies value by the unit's length in milliseconds. For example, value 5 in MINUTE gives
	 * 5*60*1000 = 300000, and value 2 in DAY gives 172800000. A value of 0 gives 0.
	 */
	public long getRemindTime() {
		long num =0;
		switch(unit){
		case MINUTE:
			num=value*60*1000;
			break;
		case HOUR:
			num=value*60*60*1000;
			break;
		case DAY:
			num=value*24L*60L*60L*1000L;
			break;
		}
		return num;
	}

}
