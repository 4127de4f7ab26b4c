/*
 * Service contract with one lookup of an EleHk record by type and port.
 */
package com.brabelor.uco.transfer.mgr.elehk.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.support.pojo.EleHk;

public interface IEleHkService extends IServiceBus{
	
	public EleHk getDzhkxx(String hktype,String port);
}
