// Stand-in for the maker's class com.brabelor.framework.api.task.pojo.task.TaskParam: a parameter value list handed to a task item when its task runs.
package com.brabelor.framework.api.task.pojo.task;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskParam implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private String key;
	private String itemParamID;
	private List<String> values = new ArrayList<String>();

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }
	public String getItemParamID() { return itemParamID; }
	public void setItemParamID(String itemParamID) { this.itemParamID = itemParamID; }
	public List<String> getValues() { return values; }
	public void setValues(List<String> values) { this.values = values; }
}
