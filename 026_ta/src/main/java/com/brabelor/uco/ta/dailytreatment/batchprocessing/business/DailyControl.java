/*
 * Runs the daily batch through TapclOper's entrance and then TayclOper's, so an exception in the
 * first skips the second.
 */
package com.brabelor.uco.ta.dailytreatment.batchprocessing.business;

/**
 * 日常业务批处理业务控制器
 *
 */
public class DailyControl {

	public static void main(String[] args) {
		
	}
	
	/**
	 * 入口：交易确认（TapclOper），再账务处理（TayclOper），各按当日业务日期
	 * */
	public void entrance() throws Exception{
		new TapclOper().entrance();
		new TayclOper().entrance();
	}
}
