/*
 * Units for a reminder's lead time, each with a one-letter code.
 */
package com.brabelor.uco.transfer.support.task.support.pojo.task;

public enum ReminderUnit{
		MINUTE("M"),
		HOUR("H"),
		DAY("D");

		private String value ;
		private ReminderUnit (String value){
			this.value=value;
		}
		public String value(){
			return value;
		}

		/**
		 * Matches M or H case-insensitively. Any other text maps to DAY, and null throws
		 * NullPointerException.
		 */
		public static ReminderUnit ValueOf(String value){
			ReminderUnit unit=null;
			if(value.equalsIgnoreCase("M")){
				unit=MINUTE;
			}else if(value.equalsIgnoreCase("H")){
				unit=HOUR;
			}else{
				unit=DAY;
			}
			return unit;
		}
}
