/*
 * Base for conversion steps: subclasses implement doCvtProcess and may update the protected
 * rowCount, which starts at 0.
 */
package com.brabelor.uco.clear.framework.control.execute;

import com.brabelor.uco.clear.api.control.execute.BaseModel;

/**
 * 格式转换执行基类
 */
public abstract class BaseCvtProcess extends BaseModel {

	protected int rowCount = 0;

	public int getRowCount() {
		return rowCount;
	}

	public abstract String doCvtProcess() throws Exception;

}
