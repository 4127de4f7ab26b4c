/*
 * Base for a conversion step: doCvtProcess runs the step, and the rowCount it leaves behind is
 * read back through getRowCount.
 */
package com.brabelor.uco.clear.api.control.execute;

/**
 * 转换基类处理类，用于进行中间层转换的入口
 * 
 *
 */
public abstract class BaseCvtProcess extends BaseModel {
	// 转换的总行数
	protected int rowCount = 0;

	/**
	 * 获取转换行数
	 * 
	 * @return
	 */
	public int getRowCount() {
		return rowCount;
	}

	// 具体执行转换
	public abstract String doCvtProcess() throws Exception;// 具体执行转换
}
