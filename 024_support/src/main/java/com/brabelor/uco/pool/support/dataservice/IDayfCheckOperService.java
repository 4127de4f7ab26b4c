/*
 * Service contract that returns a state string for a given port code and business date.
 */
package com.brabelor.uco.pool.support.dataservice;

import com.brabelor.framework.api.mvc.biz.IService;

import java.util.Date;

public interface IDayfCheckOperService extends IService {
	public String queryRelaState(String c_PORT_CODE, Date d_BUSI_DATE);
}
