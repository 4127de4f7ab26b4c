// Stand-in for the maker's interface com.brabelor.fast.task.support.automatic.service.IAutomaticMonitorTyeDictService: the monitor types of the automation dictionary.
package com.brabelor.fast.task.support.automatic.service;

import java.util.List;
import com.brabelor.fast.task.support.automatic.pojo.AutoMonitorType;

public interface IAutomaticMonitorTyeDictService {
    List<AutoMonitorType> queryMonitorTypeDict();
}
