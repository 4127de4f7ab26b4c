/*
 * Base for interface data execution: a subclass implements execute on a given connection. The OS
 * temporary-table writer and mover are supplied together through setOsImpInstance.
 */
package com.brabelor.uco.clear.api.control.execute.impl;

import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.ostrade.IOsTableOper;
import com.brabelor.uco.clear.api.ostrade.IOsTmpTabIns;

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

	/**
	 * OS 临时表写入对象和搬移对象：执行结果写入 OS 临时表后由搬移对象转入当前表
	 */
	protected IOsTmpTabIns osTmpTabIns = null;
	protected IOsTableOper osTableOper = null;

	/**
	 * Both objects are replaced in one call, so a caller must pass both even when only one
	 * changes.
	 */
	public void setOsImpInstance(IOsTmpTabIns osTmpTabIns, IOsTableOper osTableOper) {
		this.osTmpTabIns = osTmpTabIns;
		this.osTableOper = osTableOper;
	}

	public IOsTmpTabIns getOsTmpTabIns() {
		return osTmpTabIns;
	}

	public IOsTableOper getOsTableOper() {
		return osTableOper;
	}
}
