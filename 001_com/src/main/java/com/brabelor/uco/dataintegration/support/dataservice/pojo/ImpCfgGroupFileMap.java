package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both maps are created eagerly and returned by reference. Callers fill them through the getters,
 * and the class provides no setters.
 */
public class ImpCfgGroupFileMap {

	/**
	 * 导入配置分组子项（非LINK）
	 * @字段 data
	 */
	private Map<String,ImpCfgGroupFile> data = new HashMap<String,ImpCfgGroupFile>();
	
	/**
	 * 导入配置分组子项（LINK） Map<导入配置编号,List<配置分组>>
	 * @字段 dataList
	 */
	HashMap<String, List<ImpCfgGroup>> dataList = new HashMap<String, List<ImpCfgGroup>>();
	
	
	/**
	 * data
	 * @return the data
	 */
	public Map<String, ImpCfgGroupFile> getData() {
		// The returned map is the live field, so changes made by callers stay in this object.
		return data;
	}
	/**
	 * dataList
	 * @return the dataList
	 */
	public HashMap<String, List<ImpCfgGroup>> getDataList() {
		return dataList;
	}
}
