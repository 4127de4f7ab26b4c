// Stand-in for the maker's interface com.brabelor.deploy.controller.IFastDeployGroupController: REST face of IFastDeployGroup.
package com.brabelor.deploy.controller;

import com.brabelor.deploy.pojo.DeployGroup;
import com.brabelor.deploy.pojo.manager.Group;
import com.brabelor.deploy.pojo.manager.GroupItem;
import com.brabelor.deploy.service.IFastDeployGroup;
import com.brabelor.deploy.vo.AddDeployGroupVo;
import com.brabelor.deploy.vo.GetDeployGroupMapVo;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;

import java.util.List;
import java.util.Map;

@RestfulClient(impl = "com.brabelor.uco.deploy.FastDeployGroup", interfaceClass = IFastDeployGroup.class, serviceMapId = "IFastDeployGroup")
public interface IFastDeployGroupController extends IBaseController<IFastDeployGroup> {

	List<GroupItem> queryGroupItems(String groupCode);

	void addGroup(AddDeployGroupVo addDeployGroupVo);

	void addGroup(Group group);

	void updateGroupName(String typeCode, String groupCode, String groupName);

	void deleteGroup(String typeCode, String groupCode);

	List<DeployGroup> queryDeployGroupListByType(String typeCode);

	List<Group> queryGroupByType(String type);

	void up(String groupCode);

	void down(String groupCode);

	void top(String groupCode);

	void bottom(String groupCode);

	int getMaxOrder(String groupCode);

	int getMinOrder(String groupCode);

	int checkCount(String code);

	DeployGroup getGroupByCode(String groupCode);

	Map<String, Group> getGroupMap(GetDeployGroupMapVo getDeployGroupMapVo);
}
