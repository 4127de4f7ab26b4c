/*
 * Supplies task registrations to the framework. It copies each configured TaskItem through
 * Bean2Bean, and resolves a parameter list for a key through that key's Param entry in
 * TaskContext.TASKPARAM.
 */
package com.brabelor.uco.workflow.support.task.support.impl;

import com.brabelor.framework.api.task.api.I_SystemRegester;
import com.brabelor.framework.api.task.util.TaskContext;
import com.brabelor.framework.api.task.xmlPojo.Param;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import com.brabelor.framework.api.util.ReflectionUtil;
import com.brabelor.uco.workflow.support.task.fun.Bean2Bean;
import com.brabelor.uco.workflow.support.task.pojo.TransTaskParam;

import java.util.ArrayList;
import java.util.List;

public class SysRegesterAdmin implements I_SystemRegester {


	public List<TaskItem> regestItems() throws Exception {

		List<TaskItem> list = new ArrayList<TaskItem>();
		Bean2Bean b2b = new Bean2Bean();
		// The list keeps the order and count of TaskContext.TASKCFG, one converted item per entry.
		for (TaskItem item : TaskContext.TASKCFG) {
			list.add(b2b.convert(item));
		}
		return list;
	}

	public List<TransTaskParam> getParams(String data) throws Exception {

		List<TransTaskParam> list = null;
		// A key with no Param entry returns null rather than an empty list.
		if (TaskContext.TASKPARAM.get(data) != null) {
			// This passes this class, the Param's method name and the key itself to
			// ReflectionUtil.doMethod, then casts the result unchecked.
			list = (List<TransTaskParam>) ReflectionUtil.doMethod(this.getClass(),
					((Param) TaskContext.TASKPARAM.get(data)).getMethodName(), new Object[] { data });
		}
		return list;
	}

	public void destory() {
	}
}
