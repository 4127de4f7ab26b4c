/*
 * Supports task descriptors. convert builds a new TaskItem carrying the source's parameter
 * metadata, description, name, code and class. setCfg walks a list of items and records each of
 * their parameters by key in the shared static TaskContext.TASKPARAM map.
 */
package com.brabelor.uco.transfer.support.task.fun;

import com.brabelor.framework.api.task.xmlPojo.Param;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import com.brabelor.uco.transfer.support.task.util.TaskContext;

import java.util.List;

public class Bean2Bean {


    public TaskItem convert(TaskItem task) {
        TaskItem ti = new TaskItem();
        ti.setParaMeta(task.getParamMeta());
        ti.setDesc(task.getDesc());
        ti.setName(task.getName());
        ti.setCode(task.getCode());
        ti.setClazz(task.getClazz());
        return ti;
    }

	/**设置基本参数
	 * @param source
	 */
	public void setCfg(List<TaskItem> source) {
		for(TaskItem item : source){
			List<Param> pars = item.getParamMeta();
			for(Param p : pars){
				// A key is added only when no parameter is mapped to it yet, so when two items
				// share a key, the first one met in list order stays.
				if(TaskContext.TASKPARAM.get(p.getKey())==null){
					TaskContext.TASKPARAM.put(p.getKey(), p);
				}
			}
		}
	}
}
