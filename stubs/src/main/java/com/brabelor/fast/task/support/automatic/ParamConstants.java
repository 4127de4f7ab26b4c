// Stand-in for the maker's enum com.brabelor.fast.task.support.automatic.ParamConstants: the keys of the parameter map the automation engine hands a task.
package com.brabelor.fast.task.support.automatic;

public enum ParamConstants {
	Datas, Date, EndDate, ProcessInstanceId, TaskInstanceId, TaskSchedulerDate, frmCheckCount, frmCheckDType, frmCheckFreq, frmCheckPortType
}
