package com.brabelor.uco.clear.api.param.investCls.service;

import com.brabelor.framework.api.dataservice.IDataService;
import com.brabelor.uco.clear.api.control.execute.BaseModel;

/**
 * 标准套接交易结算设置数据服务
 */
public interface ISettInvestClsDataService extends IDataService {

	/**
	 * 导入数据，分类参数标准套接
	 * @param baseModel
	 * @param buff
	 * @throws Exception
	 */
	void insertParamBeforeConvertMap(BaseModel baseModel, StringBuffer buff) throws Exception;

	/** 删除两级标准套接方式中的分类参数标准套接 **/
	void deleteParam(BaseModel baseModel) throws Exception;
}
