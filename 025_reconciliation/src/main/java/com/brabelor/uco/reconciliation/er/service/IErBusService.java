/*
 * Contract for handlers of one message type. insert gets the target database links and the decoded
 * message text and reports success; ErService treats false as a failure.
 */
package com.brabelor.uco.reconciliation.er.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.framework.api.exception.YssException;

import java.util.List;

public interface IErBusService {

	public boolean insert(List<DbLink> dbList,String data) throws YssException ;
	
	public List<BasePojo> trans(Object obj)throws YssException;
	
}
