// Stand-in for the maker's interface com.brabelor.deploy.service.IFastDeployGroup: the deploy group tree.
package com.brabelor.deploy.service;

import com.brabelor.deploy.pojo.DeployGroup;
import com.brabelor.deploy.pojo.manager.Group;
import com.brabelor.deploy.pojo.manager.GroupItem;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.List;
import java.util.Map;

public interface IFastDeployGroup extends IServiceBus {

	void addGroup(String schemaCode, Group group);

	void updateGroupName(String typeCode, String groupCode, String groupName);

	void deleteGroup(String typeCode, String groupCode);

	List<DeployGroup> queryDeployGroupListByType(String typeCode);

	List<GroupItem> queryGroupItems(String groupCode);

	List<Group> queryGroupByType(String type);

	void up(String groupCode);

	void down(String groupCode);

	int checkCount(String type);

	void addGroup(Group group);

	DeployGroup getGroupByCode(String groupCode);

	void top(String groupCode);

	void bottom(String groupCode);

	int getMaxOrder(String groupCode);

	int getMinOrder(String groupCode);

	Map<String, Group> getGroupMap(String type, List<String> itemCodeList);
}
