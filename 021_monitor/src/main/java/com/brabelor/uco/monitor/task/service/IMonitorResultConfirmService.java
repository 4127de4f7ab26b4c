/*
 * Contract for monitor result confirmation: business operation and record access, plus reading the
 * index tree and updating index confirmation flags.
 */
package com.brabelor.uco.monitor.task.service;

import com.brabelor.framework.api.busoperservice.IBaseOper;
import com.brabelor.framework.api.busoperservice.IBusiness;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;

import java.util.List;

public interface IMonitorResultConfirmService extends IBaseOper, IBusiness {
	public List<MonitorIndex> getDataTreeList();
	public String updateIndexConfirm(List<MonitorIndex> list);
}
