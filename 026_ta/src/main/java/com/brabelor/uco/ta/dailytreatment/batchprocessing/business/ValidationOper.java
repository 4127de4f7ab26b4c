/*
 * Holds validation entry points for account data and purchase application data; both method bodies
 * are empty.
 */
package com.brabelor.uco.ta.dailytreatment.batchprocessing.business;

/**
 * 
 * @Description: 数据校验业务的类
 */
public class ValidationOper {
	public static void main(String[] args) {
		
	}
	/**
	 * 
	 * @Description 校验账户信息
	 */
	public void accountValidation(){
		
	}
	
	/**
	 * 
	 * @Description 校验申购信息的数据
	 */
	public void applyValidation(){
		
	}

}
