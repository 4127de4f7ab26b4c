// Stand-in for the maker's interface com.brabelor.platform.support.workspace.panel.IRemindPanelListener: supplies the reminders of the workspace panel.
package com.brabelor.platform.support.workspace.panel;

import com.brabelor.platform.support.comm.pojo.Remind;
import com.brabelor.platform.support.comm.pojo.RemindPolicy;

import java.util.List;
import java.util.Map;

public interface IRemindPanelListener {

	Map<String, String> getRemindType();

	Map<String, String> getRemindByType(String type);

	List<Remind> getReminds(List<RemindPolicy> policies, Map<String, String> portMap, String type);
}
