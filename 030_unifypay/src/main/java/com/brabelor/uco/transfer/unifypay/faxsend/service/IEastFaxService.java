package com.brabelor.uco.transfer.unifypay.faxsend.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.unifypay.faxsend.pojo.FaxSend;

import java.util.List;

/**
 * Sends fax records to the EastFax server; it returns "Success" when every record is sent and
 * throws otherwise.
 */
public interface IEastFaxService extends IServiceBus{
	/**
	 * 发送eastfax传真数据
	 * @param faxSendList FaxSend传真情况数据，
	 * 			收件人，传真号码，组合代码，主题，传真文件
	 * @return 发送成功时返回Success，失败时抛出异常
	 * @throws Exception
	 */
	String sendFaxByEastFax(List<FaxSend> faxSendList) throws Exception;
	
}
