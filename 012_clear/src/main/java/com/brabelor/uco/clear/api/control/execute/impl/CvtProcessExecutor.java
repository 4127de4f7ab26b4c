package com.brabelor.uco.clear.api.control.execute.impl;

import com.brabelor.uco.clear.api.control.execute.BaseConvertModel;
import com.brabelor.uco.clear.api.control.execute.BaseCvtProcess;

/**
 * 转换处理入口类，用于进行具体的转换
 * 
 * 
 */
public final class CvtProcessExecutor {
	/**
	 * 具体处理转换中间层数据的方法
	 * 
	 * @param clazz
	 *            执行的对象信息
	 * @param model
	 *            清算基础对象
	 * 
	 * @return int 转换的数量
	 * @throws Exception
	 */
	public static <T extends BaseCvtProcess> int execute(Class<T> clazz,
			BaseConvertModel model) throws Exception {
		// The class must have an accessible no-argument constructor.
		BaseCvtProcess cvtProcess = (BaseCvtProcess) clazz.newInstance();
		cvtProcess.setModel(model);
		cvtProcess.doCvtProcess();
		// The market and business list are passed back to the model after the conversion, so that
		// later steps see the values the process set. The model's list is replaced by the
		// process's list.
		model.setMkt(cvtProcess.getMkt());
		model.setLstBusiness(cvtProcess.getLstBusiness());
		return cvtProcess.getRowCount();
	}
}
