// Stand-in for the maker's class com.brabelor.fast.runtime.support.deploy.admin.pojo.manager.FastDeployMainShowInfo: what the deploy main page shows: grid heads, grid rows and ungrouped data.
package com.brabelor.fast.runtime.support.deploy.admin.pojo.manager;

import com.brabelor.deploy.pojo.manager.MenuTree;
import java.util.List;
import java.util.Map;

public class FastDeployMainShowInfo {

	private List<Map<String, String>> gridHeadInfo;
	private List<Map<String, String>> gridData;
	private List<MenuTree> unGroupData;

	public List<Map<String, String>> getGridHeadInfo() {
		return gridHeadInfo;
	}

	public void setGridHeadInfo(List<Map<String, String>> gridHeadInfo) {
		this.gridHeadInfo = gridHeadInfo;
	}

	public List<Map<String, String>> getGridData() {
		return gridData;
	}

	public void setGridData(List<Map<String, String>> gridData) {
		this.gridData = gridData;
	}

	public List<MenuTree> getUnGroupData() {
		return unGroupData;
	}

	public void setUnGroupData(List<MenuTree> unGroupData) {
		this.unGroupData = unGroupData;
	}

}
