// Stand-in for the maker's interface com.brabelor.framework.api.task.api.IAutomaticTaskDynamicService: the dynamic parameter choices an automatic task offers.
package com.brabelor.framework.api.task.api;

import com.brabelor.framework.api.task.xmlPojo.TaskDynamicData;

import java.util.List;

public interface IAutomaticTaskDynamicService {
    List<TaskDynamicData> getParamDynamicData();
}
