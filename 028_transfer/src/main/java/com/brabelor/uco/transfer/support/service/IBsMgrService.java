package com.brabelor.uco.transfer.support.service;

/**
 * 类功能描述： 报损管理方法接口
 */
public interface IBsMgrService {
	/**
	 * 指令提交，这里实现的是保存状态的数据
	 * 新增或者修改指令信息并且保存
	 * 根据指令修改持仓数量
	 * @param serviceID
	 * @return
	 */
	String receiveOrder(String serviceID)throws Exception;

	
}
