// Stand-in for the maker's interface com.brabelor.deploy.controller.IFastDeployGroupItemController: REST face of IFastDeployGroupItem.
package com.brabelor.deploy.controller;

import com.brabelor.deploy.pojo.DeployItem;
import com.brabelor.deploy.service.IFastDeployGroupItem;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;

import java.util.List;

@RestfulClient(impl = "com.brabelor.uco.deploy.FastDeployGroupItem", interfaceClass = IFastDeployGroupItem.class, serviceMapId = "IFastDeployGroupItem")
public interface IFastDeployGroupItemController extends IBaseController<IFastDeployGroupItem> {

	void addItem(List<DeployItem> item);

	void deleteItem(String typeCode, String itemCode);

	void up(String itemCode);

	void down(String itemCode);

	void top(String itemCode);

	void bottom(String itemCode);

	int checkCount(String code);

	void updateItemStatus(String typeCode, String itemCode, String status, String createTime);

	void updateItemName(String typeCode, String itemCode, String itemName);

	void itemModifyGroup(String typeCode, String itemCode, String groupCode);

	List<DeployItem> findListByType(String typeCode);

	DeployItem getGroupItemByCode(String itemCode);

	List<DeployItem> queryAllChildrenItemByGroups(String[] groupCodelist);
}
