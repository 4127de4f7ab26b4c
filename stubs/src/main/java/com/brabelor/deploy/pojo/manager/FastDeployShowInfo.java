// Stand-in for the maker's class com.brabelor.deploy.pojo.manager.FastDeployShowInfo: a deploy item as a list shows it: its meta info and whether it is in a group.
package com.brabelor.deploy.pojo.manager;

import com.brabelor.deploy.pojo.FastDeployMetaInfo;

public class FastDeployShowInfo {

	private FastDeployMetaInfo metaInfo;
	private boolean grouped;

	public FastDeployMetaInfo getMetaInfo() {
		return metaInfo;
	}

	public void setMetaInfo(FastDeployMetaInfo metaInfo) {
		this.metaInfo = metaInfo;
	}

	public boolean isGrouped() {
		return grouped;
	}

	public void setGrouped(boolean grouped) {
		this.grouped = grouped;
	}

}
