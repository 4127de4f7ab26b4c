/*
 * Groups MainConfigInfo items under a title, with one group-level flag for whether the group can
 * change. The title starts empty and the list starts empty, not null.
 */
package com.brabelor.uco.deployment.config.check.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置实体类
 */

public class FormedConfigInfo {

	private String title = "";// 配置文件或配置项的类型

	private List<MainConfigInfo> mainConfigList = new ArrayList<MainConfigInfo>();// 配置项

	/**
	 * This defaults to false, while each MainConfigInfo defaults to true. The two flags are
	 * separate fields and neither is derived from the other.
	 */
	private boolean canChange;// 整体是否可以修改

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<MainConfigInfo> getMainConfigList() {
		return mainConfigList;
	}

	public void setMainConfigList(List<MainConfigInfo> mainConfigList) {
		this.mainConfigList = mainConfigList;
	}

	public boolean isCanChange() {
		return canChange;
	}

	public void setCanChange(boolean canChange) {
		this.canChange = canChange;
	}

}
