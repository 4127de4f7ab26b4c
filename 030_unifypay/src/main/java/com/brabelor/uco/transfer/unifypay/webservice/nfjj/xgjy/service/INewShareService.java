/*
 * Declares the single entry point that imports new-share records and reports the outcome.
 */
package com.brabelor.uco.transfer.unifypay.webservice.nfjj.xgjy.service;

public interface INewShareService{	
	/**
	 * 新股接口
	 * @return 成功为Success,失败为Failed
	 */
    public String queryNewShare();
}
