/*
 * Controller for deploy items inside groups. Every method forwards its arguments directly to the
 * IFastDeployGroupItem service from AbstractBaseServiceBusController, typed on DeployItem. Item
 * ordering (up, down, top, bottom) works by item code alone. Status, name and group changes are
 * keyed by type code plus item code. Nothing is validated or converted here.
 */
package com.brabelor.uco.deploy.controller.impl;

import com.brabelor.deploy.controller.IFastDeployGroupItemController;
import com.brabelor.deploy.pojo.DeployItem;
import com.brabelor.deploy.service.IFastDeployGroupItem;
import com.brabelor.framework.api.restful.base.AbstractBaseServiceBusController;

import java.util.List;

public class FastDeployGroupItemControllerImpl extends AbstractBaseServiceBusController<DeployItem, IFastDeployGroupItem> implements IFastDeployGroupItemController {

    @Override
    public void addItem(List<DeployItem> item) {
        // The whole list goes to the service in one call, so the service decides how to handle an
        // empty or partly invalid batch.
        getService().addItem(item);
    }

    @Override
    public void deleteItem(String typeCode, String itemCode) {
        getService().deleteItem(typeCode, itemCode);
    }

    @Override
    public void up(String itemCode) {
        getService().up(itemCode);
    }

    @Override
    public void down(String itemCode) {
        getService().down(itemCode);
    }

    @Override
    public void top(String itemCode) {
        getService().top(itemCode);
    }

    @Override
    public void bottom(String itemCode) {
        getService().bottom(itemCode);
    }

    @Override
    public int checkCount(String code) {
        return getService().checkCount(code);
    }

    @Override
    public void updateItemStatus(String typeCode, String itemCode, String status, String createTime){
        // Status and createTime stay strings; any parsing of the time is left to the service.
        getService().updateItemStatus(typeCode, itemCode, status, createTime);
    }

    @Override
    public void updateItemName(String typeCode, String itemCode, String itemName) {
        getService().updateItemName(typeCode, itemCode, itemName);
    }

    @Override
    public void itemModifyGroup(String typeCode, String itemCode, String groupCode) {
        // Reassigns the item to another group; both the old and new group ordering are left to the
        // service.
        getService().itemModifyGroup(typeCode, itemCode, groupCode);
    }

    @Override
    public List<DeployItem> findListByType(String typeCode) {
        return getService().findListByType(typeCode);
    }

    @Override
    public DeployItem getGroupItemByCode(String itemCode) {
        return getService().getGroupItemByCode(itemCode);
    }

    @Override
    public List<DeployItem> queryAllChildrenItemByGroups(String[] groupCodelist) {
        // Takes an array of group codes and returns the items the service collects for all of them
        // in one list.
        return getService().queryAllChildrenItemByGroups(groupCodelist);
    }
}
