/*
 * Holds two maps of export task definitions, one definition per key and one list per key; getters
 * return the live maps, which callers fill directly.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasicDefineMap {

	private Map<String, BasicDefine> data;
	private Map<String, List<BasicDefine>> dataList;

	public BasicDefineMap() 
	{
		data = new HashMap<String, BasicDefine>();
		dataList = new HashMap<String, List<BasicDefine>>();
	}

	public Map<String, BasicDefine> getData() {
		return data;
	}

	public Map<String, List<BasicDefine>> getDataList() {
		return dataList;
	}
}
