package com.brabelor.uco.ta.dailytreatment.batchprocessing.business;

/**
 * 日常业务批处理业务控制器
 *
 */
public class DailyControl {

	public static void main(String[] args) {
		
	}
	
	/**
	 * 入口
	 * */
	public void entrance(){
	}
}
