/*
 * Serves task registration from the shared TaskContext. Item configs are converted one by one into
 * a fresh list. Parameters for a system come from a method of this class, called through
 * reflection, whose name is held in that system's TASKPARAM entry.
 */
package com.brabelor.uco.transfer.support.task.support.impl;

import com.brabelor.framework.api.util.ReflectionUtil;
import com.brabelor.uco.transfer.support.task.fun.Bean2Bean;
import com.brabelor.uco.workflow.support.task.pojo.TransTaskParam;
import com.brabelor.uco.transfer.support.task.support.api.I_SystemRegester;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import com.brabelor.uco.transfer.support.task.util.TaskContext;

import java.util.ArrayList;
import java.util.List;

public class SysRegesterAdmin implements I_SystemRegester{


	public SysRegesterAdmin(){
	}

	public List<TaskItem> regestItems() throws Exception {
		List<TaskItem> items=new ArrayList<TaskItem>();
		Bean2Bean b2b=new Bean2Bean();
		for(TaskItem item:TaskContext.TASKCFG){
			items.add(b2b.convert(item));
		}
		return items;
	}


	public List<TransTaskParam> getParams(String sysId)
			throws Exception {
		List<TransTaskParam> list=null;
		// If there is no TASKPARAM entry for sysId, no call is made and null is returned, not an
		// empty list.
		if(TaskContext.TASKPARAM.get(sysId)!=null){
			list=(List<TransTaskParam>)ReflectionUtil.doMethod(this.getClass(), TaskContext.TASKPARAM.get(sysId).getMethodName(),
					new Object[] { sysId });
		}
		return list;
	}

	public void destory(){

	}
}
