package com.brabelor.uco.transfer.unifypay.faxsend.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

/**
 * Looks up fax numbers by port code and org code, and stages stored files for client download.
 */
public interface IFaxSendService extends IServiceBus{
	
	/**
	 * 根据组合代码和会计主体查找对应的传真号码
	 * @return
	 */
	String getFaxNo(String portCode, String orgCode) throws Exception;
	
	/**
	 * 下载文件
	 * @param filePath	文件相对于文件存储根目录的路径
	 * @return 文件下载后提供给客户端使用的文件地址
	 * @throws Exception
	 */
	String downLoad(String filePath) throws Exception;
	
}
