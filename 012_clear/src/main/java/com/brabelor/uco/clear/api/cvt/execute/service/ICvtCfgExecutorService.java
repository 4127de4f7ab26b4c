/*
 * Declares a service that takes a BaseModel, loads a conversion mapping by code, reports or
 * records row counts, and runs the conversion while logging through the supplied wrapper and
 * builder.
 */
package com.brabelor.uco.clear.api.cvt.execute.service;

import com.brabelor.uco.clear.api.log.ClearLogWraper;
import executlog.LogInfoBuilder;

import com.brabelor.uco.clear.api.control.execute.BaseModel;

public interface ICvtCfgExecutorService {

	/**
	 * 设置查询服务类
	 * @param model
	 */
	public void setCvtCfgExecutor(BaseModel model);
	
	/**
	 * 设置查询结果到源表
	 * @param model
	 * @param bFlag
	 */
	public void setCvtCfgExecutor(BaseModel model,boolean bFlag);
	
	/**
	 * 根据查询方案加载含计算项的配置方案
	 * @param strCvtCode
	 * @throws Exception
	 */	
	public void loadCvtMapping(String strCvtCode) throws Exception;
	
	
	/**
	 * 获取总行数。若是定制转换数据表，则需要保存到UCO_SELECT_SUM临时表中
	 * @return
	 */
	public int getRowCount();

	
	/**
	 * 用户定制数据源和目标表同属UCO的情况
	 */
	public void setSumRowCount(long lngRows);

	/**
	 * Returns the run's outcome as a String and lets failures surface as exceptions.
	 */
	public String executor(ClearLogWraper logWarper, LogInfoBuilder loginBuilder) throws Exception;

	/**
	 * Same run, scoped by tabMapId.
	 */
	public String executor(String tabMapId, ClearLogWraper logWarper, LogInfoBuilder loginBuilder) throws Exception;
}
