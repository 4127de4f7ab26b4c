// Stand-in for the maker's interface com.brabelor.framework.api.task.api.I_SystemRegester: a bundle's registrar of task items and of the values their parameters offer.
package com.brabelor.framework.api.task.api;

import java.util.List;

import com.brabelor.framework.api.task.xmlPojo.TaskItem;

public interface I_SystemRegester {
	List<?> getParams(String sysId) throws Exception;

	List<TaskItem> regestItems() throws Exception;

	void destory();
}
