package com.brabelor.uco.transfer.unifypay.webservice.nfjj.base.service;

/** 
 * @ClassName: IBasicInfoService 

 * @Description: 系统基础信息服务
 */
public interface IBasicInfoService {

	/**
	 * @Title: importBasicInfo 

	 * @Description: 导入系统基础信息 
	 * @return
	 */
	public String importBasicInfo();
	
}
