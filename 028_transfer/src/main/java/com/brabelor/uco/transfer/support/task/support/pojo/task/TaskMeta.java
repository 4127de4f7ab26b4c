/*
 * Describes one configured task: code, name, type, owner, enablement, system code, the TaskItem it
 * runs, an optional Reminder, parameter templates keyed by code and a list of trigger
 * descriptions. The collection accessors and iterators all expose the live map and list. clone
 * copies references rather than contents.
 */
package com.brabelor.uco.transfer.support.task.support.pojo.task;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.task.pojo.TaskType;
import com.brabelor.framework.api.task.pojo.trigger.TriggerDesc;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TaskMeta extends BasePojo {

	private static final long serialVersionUID = 4950514518867128107L;
	private String code = null;
	private String name = null;
	private TaskItem taskItem = null;
	private TaskType type = null;
	private String desc = null;
	private boolean enable = false;
	private String userId = null;
	private Reminder reminder = null;

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public Reminder getReminder() {
		return reminder;
	}
	public void setReminder(Reminder reminder) {
		this.reminder = reminder;
	}
	public Map<String, TaskParam> getParams() {
		return params;
	}
	public List<TriggerDesc> getTriggerDesc() {
		return triggerDesc;
	}
	public void setTriggerDesc(List<TriggerDesc> triggerDesc) {
		this.triggerDesc = triggerDesc;
	}
	/**
	 * Keyed by each TaskParam's code. setParams replaces this field with the caller's map itself,
	 * not a copy.
	 */
	private Map<String, TaskParam> params = new HashMap<String, TaskParam>(); // 参数模板。
	private List<TriggerDesc> triggerDesc = new ArrayList<TriggerDesc>();// 触发
	private String sysCode=null;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public TaskType getType() {
		return type;
	}
	public void setType(TaskType type) {
		this.type = type;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public boolean isEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public Iterator<java.util.Map.Entry<String, TaskParam>> paramsIterator() {
		return params.entrySet().iterator();
	}

	/**
	 * Stores the param under param.getCode(), so a second param with the same code replaces the
	 * first. A code left null is stored under the null key.
	 */
	public void addParams(TaskParam param) {
		this.params.put(param.getCode(), param);
	}

	public void setParams(Map<String, TaskParam> params) {
		this.params = params;
	}

	public void addTriggerDesc(TriggerDesc triggerDesc) {
		this.triggerDesc.add(triggerDesc);
	}

	/**
	 * Removes only the first element equal to the argument. An absent element leaves the list
	 * unchanged.
	 */
	public void removeTriggerDesc(TriggerDesc triggerDesc){
		this.triggerDesc.remove(triggerDesc);
	}

	public int getTriggerSize() {
		return this.triggerDesc.size();
	}

	public Iterator<TriggerDesc> triggerIterator() {
		return this.triggerDesc.iterator();
	}

	public TaskItem getTaskItem() {
		return taskItem;
	}

	public void setTaskItem(TaskItem taskItem) {
		this.taskItem = taskItem;
	}

	/**
	 * Builds a new TaskMeta through its setters instead of super.clone. Params, triggers, reminder
	 * and task item are the same objects as in the original, so adding a param or trigger to
	 * either copy changes both. The scalar fields and the id are copied independently.
	 */
	public Object clone() throws CloneNotSupportedException {
		TaskMeta desc = new TaskMeta();
		desc.setCode(this.code);
		desc.setDesc(this.desc);
		desc.setEnable(this.enable);
		desc.setId(this.getId());
		desc.setName(this.name);
		desc.setParams(this.params);
		desc.setReminder(reminder);
		desc.setTaskItem(taskItem);
		desc.setTriggerDesc(this.triggerDesc);
		desc.setType(type);
		desc.setUserId(this.userId);
		desc.setSysCode(this.sysCode);
		return desc;
	}
	public String getSysCode() {
		return sysCode;
	}
	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}

}
