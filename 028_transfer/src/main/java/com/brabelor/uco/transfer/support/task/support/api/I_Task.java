/*
 * Service contract for a task: setParamer supplies lists of values by name, buildParams makes a
 * run map for a key, and execute runs with such a map.
 */
package com.brabelor.uco.transfer.support.task.support.api;

import com.brabelor.framework.api.mvc.biz.IService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface I_Task extends IService {

	public void execute(HashMap<String,Object> params)throws Exception;

	public void setParamer(Map<String,List<String>> paramer);

	public HashMap<String,Object> buildParams(String key) throws Exception;
	
	public void destrory();

}
