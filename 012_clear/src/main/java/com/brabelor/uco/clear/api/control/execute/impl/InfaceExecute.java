package com.brabelor.uco.clear.api.control.execute.impl;

import com.brabelor.uco.clear.api.control.execute.BaseModel;

import java.sql.Connection;

/**
 * 接口数据执行处理入口
 * 
 *
 */
public abstract class InfaceExecute extends BaseModel {
	/**
	 * 接口数据处理的入口方法
	 * 
	 * @param conn
	 *            连接对象
	 * @return 处理结果
	 * @throws Exception
	 */
	public abstract String execute(Connection conn) throws Exception;// 具体执行者处理
}
