/*
 * Controller for deploy groups that hands every call to the IFastDeployGroup service from
 * AbstractBaseServiceBusController, typed on DeployGroup. Only the two value-object methods do any
 * work of their own, and that work is pulling fields out of the request. The ordering calls (up,
 * down, top, bottom) and the max and min order queries all work on one group code, and the service
 * keeps the ordering. Results and exceptions come back from the service unchanged.
 */
package com.brabelor.uco.deploy.controller.impl;

import com.brabelor.deploy.controller.IFastDeployGroupController;
import com.brabelor.deploy.pojo.DeployGroup;
import com.brabelor.deploy.pojo.manager.Group;
import com.brabelor.deploy.pojo.manager.GroupItem;
import com.brabelor.deploy.service.IFastDeployGroup;
import com.brabelor.deploy.vo.AddDeployGroupVo;
import com.brabelor.deploy.vo.GetDeployGroupMapVo;
import com.brabelor.framework.api.restful.base.AbstractBaseServiceBusController;

import java.util.List;
import java.util.Map;

public class FastDeployGroupControllerImpl extends AbstractBaseServiceBusController<DeployGroup, IFastDeployGroup> implements IFastDeployGroupController {

    @Override
    public List<GroupItem> queryGroupItems(String groupCode) {
        return getService().queryGroupItems(groupCode);
    }

    @Override
    public void addGroup(AddDeployGroupVo addDeployGroupVo) {
        // Splits the request into its schema code and group. The other addGroup overload passes a
        // Group with no schema code.
        getService().addGroup(addDeployGroupVo.getSchemaCode(),addDeployGroupVo.getGroup());
    }

    @Override
    public void addGroup(Group group) {
        getService().addGroup(group);
    }

    @Override
    public void updateGroupName(String typeCode ,String groupCode ,String groupName) {
        getService().updateGroupName(typeCode,groupCode,groupName);
    }

    @Override
    public void deleteGroup(String typeCode ,String groupCode) {
        getService().deleteGroup(typeCode,groupCode);
    }

    @Override
    public List<DeployGroup> queryDeployGroupListByType(String typeCode) {
        return getService().queryDeployGroupListByType(typeCode);
    }

    @Override
    public List<Group> queryGroupByType(String type) {
        return getService().queryGroupByType(type);
    }

    @Override
    public void up(String groupCode) {
        // Moves the group one place earlier in its order. down, top and bottom move it one place
        // later or to either end; all four leave the order values to the service.
        getService().up(groupCode);
    }

    @Override
    public void down(String groupCode) {
        getService().down(groupCode);
    }

    @Override
    public void top(String groupCode) {
        getService().top(groupCode);
    }

    @Override
    public void bottom(String groupCode) {
        getService().bottom(groupCode);
    }

    @Override
    public int getMaxOrder(String groupCode) {
        // Returns the service's order bounds for the group code, as a primitive int.
        return getService().getMaxOrder(groupCode);
    }

    @Override
    public int getMinOrder(String groupCode) {
        return getService().getMinOrder(groupCode);
    }

    @Override
    public int checkCount(String code) {
        // Returns a count the service computes for the code, as a primitive int.
        return getService().checkCount(code);
    }

    @Override
    public DeployGroup getGroupByCode(String groupCode) {
        return getService().getGroupByCode(groupCode);
    }

	@Override
	public Map<String, Group> getGroupMap(GetDeployGroupMapVo getDeployGroupMapVo) {
		// Passes the type and the item code list from the request. The result map's keys are
		// whatever the service chooses.
		return getService().getGroupMap(getDeployGroupMapVo.getType(), getDeployGroupMapVo.getItemCodeList());
	}

}
