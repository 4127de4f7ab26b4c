/*
 * Copies task item descriptors and merges their parameter metadata into the shared
 * TaskContext.TASKPARAM map; convert and setCfg are independent and need no call order.
 */
package com.brabelor.uco.workflow.support.task.fun;

import com.brabelor.framework.api.task.util.TaskContext;
import com.brabelor.framework.api.task.xmlPojo.Param;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;

import java.util.List;

public class Bean2Bean  {

	public TaskItem convert(TaskItem bean) {
		TaskItem tempPojo = new TaskItem();
			tempPojo.setParaMeta(bean.getParamMeta());
			tempPojo.setDesc(bean.getDesc());
			tempPojo.setName(bean.getName());
			tempPojo.setCode(bean.getCode());
			tempPojo.setClazz(bean.getClazz());
		return tempPojo;
	}

	public void setCfg(List<TaskItem> list) {
		for(TaskItem pojo:list){
			 for(Param param: pojo.getParamMeta()){
				 // The first Param seen for a key wins; later items with the same key leave the
				 // stored entry unchanged.
				 if(TaskContext.TASKPARAM.get(param.getKey())==null){
					 TaskContext.TASKPARAM.put(param.getKey(), param);
				 }
			 }
		}
	}

}
