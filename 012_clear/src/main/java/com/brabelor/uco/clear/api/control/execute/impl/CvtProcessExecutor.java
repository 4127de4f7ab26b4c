/*
 * Runs a conversion step class for a conversion model, then copies the step's market and business
 * list back to the model.
 */
package com.brabelor.uco.clear.api.control.execute.impl;

import com.brabelor.uco.clear.api.control.execute.BaseConvertModel;
import com.brabelor.uco.clear.api.control.execute.BaseCvtProcess;
import com.brabelor.uco.clear.api.log.ClearLogWraper;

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
		// newInstance needs the step class to have an accessible no-argument constructor.
		BaseCvtProcess cvtProcess = (BaseCvtProcess) clazz.newInstance();
		cvtProcess.setModel(model);
		cvtProcess.doCvtProcess();
		model.setMkt(cvtProcess.getMkt());
		model.setLstBusiness(cvtProcess.getLstBusiness());
		return cvtProcess.getRowCount();
	}

	/**
	 * 带执行日志的转换：日志先交给模型，转换过程由模型复制得到
	 */
	public static <T extends BaseCvtProcess> int execute(Class<T> clazz,
			BaseConvertModel model, ClearLogWraper logWraper) throws Exception {
		// The wrapper goes on the model first because setModel copies it into the new step.
		model.setLogWraper(logWraper);
		return execute(clazz, model);
	}
}
