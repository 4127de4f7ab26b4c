/*
 * A single-operation contract for removing source records; the result comes back as a string.
 */
package com.brabelor.uco.transfer.unifypay.support.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface IMgrSrcService extends IServiceBus {
	
	//根据客户指令/专用指令 ID及源字段类型删除记录
	String deleteByHkzlId(String c_id, String c_src_type);
}
