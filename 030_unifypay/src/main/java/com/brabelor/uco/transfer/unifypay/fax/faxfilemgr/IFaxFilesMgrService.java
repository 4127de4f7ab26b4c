package com.brabelor.uco.transfer.unifypay.fax.faxfilemgr;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.HashMap;

/**
 * Each result is returned as a String; the implementing DAO reports updateSendState as "Success"
 * or "Fail".
 */
public interface IFaxFilesMgrService extends IServiceBus
{
	/**
	 * 查询产品预设的签章
	 * @param portCode
	 */
	 String getSealImageString(String portCode) ;
	
	 /**
	  * 查询交易数据iden
	  * @param paraDict
	  */
	 String getTradeDataIden(HashMap<String, Object> paraDict);
	 
	 /**
	  * 根据产品代码查询传真号码
	  * @param portCode
	  */
	 String getFaxNumByPortCode(String portCode);
	 
	 /**
	  * 添加附件签章图片
	  * @param portCode
	  * @param fileName
	  */
	 String addFileSealOfPDF(String portCode,String fileName);
	 
	 /**
	  * 改变附件的发送状态
	  * @param id
	  * @param status
	  */
	String updateSendState(String id,String status);
}
