/*
 * Declares one lookup of other modules' internationalized messages, by postfix and key array.
 */
package com.brabelor.uco.workflow.support.wf.monitor.service;

public interface IWFMsgService {
	
	/** 获取引用其他模块的国际化信息。
	 */
    public String getMessageForWF(String postfix, String[] key);

}
