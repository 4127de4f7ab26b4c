/*
 * Base for one processing step: setKey stores the business key in plain and SQL IN form, init
 * prepares the step, and doBaseProcess fails unless a subclass overrides it.
 */
package com.brabelor.uco.clear.api.control.execute;

import com.brabelor.framework.api.database.DbFun;

/**
 * 业务处理步骤每一小步的执行入口
 * 
 *
 */
public abstract class BaseClrProcess extends BaseModel {
	// 数据获取的关键字
	protected String businessKey = "";// 在使用sql语句前，进行处理
	protected String inBusinessKey = "";

	/**
	 * 设置取数逻辑的关键业务字段
	 * 
	 * @param key
	 *            用于获取数据源的字段
	 */
	public void setKey(String key) {
		// Both fields are set in the same call so the plain and IN forms always describe the same
		// key.
		this.businessKey = key;
		this.inBusinessKey = DbFun.sqlIn(key);
	}

	/**
	 * 初始化方法，用于初始化变量之类的工作
	 */
	public abstract void init() throws Exception;

	/**
	 * 基础业务处理入口，有基础处理的业务类覆盖此方法
	 */
	public String doBaseProcess() throws Exception {
		throw new UnsupportedOperationException("业务类[" + getClass().getSimpleName() + "]没有基础处理");
	}
}
