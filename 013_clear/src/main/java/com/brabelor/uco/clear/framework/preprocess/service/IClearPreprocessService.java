package com.brabelor.uco.clear.framework.preprocess.service;

import com.brabelor.framework.api.mvc.biz.IService;
import com.brabelor.uco.clear.framework.preprocess.pojo.PreprocessInfo;

import java.util.List;

/**
 * 清算数据预处理服务接口
 *
 */
public interface IClearPreprocessService extends IService {
	/**
	 * 预处理方法，执行预处理方法校验并获取待处理数据
	 * 
	 * @param <T>
	 * @param d_BEGIN
	 * @param d_END
	 * @param c_ARRAY_CFG_CODE
	 * @return
	 */
	public <T extends PreprocessInfo> List<T> queryData(String d_BEGIN, String d_END, String c_ARRAY_CFG_CODE)
			throws Exception;

	/**
	 * 删除待处理的信息，并部分更新保存信息
	 * 
	 * @param <T>
	 * @param pojoList
	 */
	public <T extends PreprocessInfo> String deleteData(List<T> pojoList) throws Exception;
}
