/*
 * One parameter template of a task: its code, key, owning TaskMeta, task and item-parameter ids,
 * and an ordered list of string values.
 */
package com.brabelor.uco.transfer.support.task.support.pojo.task;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskParam extends BasePojo {

	private static final long serialVersionUID = -6769005352233905416L;
	private String taskID = "";
	private String itemParamID = "";
	/**
	 * Defaults to null, unlike the other strings. TaskMeta.addParams reads it as the map key at
	 * the moment of adding, so a later change does not re-key the entry.
	 */
	private String code = null;
	private String key = "";
	private List<String> values = new ArrayList<String>();
	private TaskMeta desc = null;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Iterator<String> valueIterator() {
		return values.iterator();
	}

	/**
	 * Appends, keeping order and duplicates. getValues and valueIterator expose the same live
	 * list.
	 */
	public void addValues(String value) {
		this.values.add(value);
	}

	public List<String> getValues() {
		return values;
	}

	public TaskMeta getDesc() {
		return desc;
	}

	public void setDesc(TaskMeta desc) {
		this.desc = desc;
	}

	public String getTaskID() {
		return taskID;
	}

	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}

	public String getItemParamID() {
		return itemParamID;
	}

	public void setItemParamID(String itemParamID) {
		this.itemParamID = itemParamID;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}

}
