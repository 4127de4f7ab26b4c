// Stand-in for the maker's interface com.brabelor.deploy.service.IFastDeployGroupItem: the deploy items inside groups.
package com.brabelor.deploy.service;

import com.brabelor.deploy.pojo.DeployItem;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.List;

public interface IFastDeployGroupItem extends IServiceBus {

	void addItem(List<DeployItem> item);

	void deleteItem(String typeCode, String itemCode);

	void up(String itemCode);

	void down(String itemCode);

	int checkCount(String type);

	void updateItemName(String typeCode, String itemCode, String itemName);

	void itemModifyGroup(String typeCode, String itemCode, String groupCode);

	List<DeployItem> findListByType(String deviceType);

	DeployItem getGroupItemByCode(String itemCode);

	List<DeployItem> queryAllChildrenItemByGroups(String[] groupCodelist);

	void top(String itemCode);

	void bottom(String itemCode);

	void updateItemStatus(String typeCode, String itemCode, String status, String createTime);
}
