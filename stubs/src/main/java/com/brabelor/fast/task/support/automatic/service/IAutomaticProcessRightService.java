// Stand-in for the maker's interface com.brabelor.fast.task.support.automatic.service.IAutomaticProcessRightService: who may run an automatic process.
package com.brabelor.fast.task.support.automatic.service;

import com.brabelor.fast.task.support.automatic.pojo.AutoProcess;

public interface IAutomaticProcessRightService {
    String getFirstExeUserCodeByProcessRight(AutoProcess process);
}
