package com.brabelor.uco.transfer.unifypay.mgr.accdetail.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.HashMap;
import java.util.List;

/**
 * 银行账号明细插件service接口类
 */
public interface IAccountDetailService extends IServiceBus {

	/**
	 * 根据查询参数查询b2e银行账号明细, 并插入数据库
	 * @param paraMap 包含以下字段，大小写敏感
	 * 		ARRAY_C_OPEN_ACC_NO:所选账号列表
	 * 		D_SETT_FACT_STR:清算开始日期
	 * 		D_SETT_FACT_END:清算结束日期
	 * @return 返回发送失败的信息集合
	 * @throws Exception
	 */
	List<String> searchAccDetailByB2E(HashMap<String, Object> paraMap)throws Exception;
	
}
