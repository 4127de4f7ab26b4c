package com.brabelor.uco.transfer.unifypay.support.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.unifypay.support.pojo.Fax;

import java.util.HashMap;
import java.util.List;

/**
 *	传真接口
 */
public interface IFaxService extends IServiceBus {
	/** 
	 * 邮件正确信息返回(查询)
	 * @param condition
	 * @return
	 */
	List<BasePojo> getFaxInfoList(HashMap<String, Object> condition);
	/**
	 * 查询以及录入最大传真号
	 * @param portCode
	 *@return String
	 */
	// No implementation of this method stands in the tree.
	default String getMaxNum(String portCode) {
		throw new UnsupportedOperationException("getMaxNum");
	}
	/**
	 * 插入人工提交传真指令
	 * 
	 * @param serial
	 * @param faxDataList
	 * @return
	 */
	// No implementation of this method stands in the tree.
	default String insert(String serial,List<Fax> faxDataList) {
		throw new UnsupportedOperationException("insert");
	}
}
