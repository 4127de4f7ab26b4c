/*
 * Declares lookups of templates and of template relations, each filtered by a parameter map, on
 * top of the framework's generic service contract.
 */
package com.brabelor.uco.transfer.para.hktplaterela.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.para.hktplaterela.pojo.HkTplateRela;
import com.brabelor.uco.transfer.support.pojo.HkTplate;

import java.util.HashMap;
import java.util.List;

public interface IHkTplateRelaService extends IServiceBus {
	List<HkTplate> getHkTplateData(HashMap<String, Object> paraMap);
	
	List<HkTplateRela> getRelaData(HashMap<String, Object> paraMap);
}
