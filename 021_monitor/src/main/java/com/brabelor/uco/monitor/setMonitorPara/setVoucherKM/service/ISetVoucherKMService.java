package com.brabelor.uco.monitor.setMonitorPara.setVoucherKM.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.monitor.setMonitorPara.setVoucherKM.pojo.SetVoucherKMPojo;

import java.util.List;

/**
* @describe 凭证科目界面前端业务接口
*/

public interface ISetVoucherKMService extends IServiceBus {
	
	/**
	* @describe 通过C_UUID获取凭证科目表数据
	* @param String uuid 一个组合或多个组合设置的凭证科目表的唯一标识
	**/
	public List<SetVoucherKMPojo> getSetVoucherKMPojoListByUUID(String uuid);
	
	/**
	* @describe 通过C_PORT_CODE获取凭证科目表数据
	* @param String portCode 组合代码
	**/
	public List<SetVoucherKMPojo> getSetVoucherKMPojoListByPortCode(String portCode);
}
