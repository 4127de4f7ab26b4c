/*
 * Manages deploy groups and their items through two DAOs on the DbPoolFactory pool, mapping
 * DeployGroup and DeployItem rows to the Group and GroupItem objects of IFastDeployGroup. Groups
 * form a tree through their parent code, and N_ORDER sets the order among siblings. Deleting a
 * group walks that tree and removes each descendant group along with its items. Reordering either
 * swaps N_ORDER with the previous or next sibling, or moves a group to one below the sibling
 * minimum or one above the maximum.
 */
package com.brabelor.uco.deploy;

import com.brabelor.deploy.pojo.DeployGroup;
import com.brabelor.deploy.pojo.DeployItem;
import com.brabelor.deploy.pojo.manager.Group;
import com.brabelor.deploy.pojo.manager.GroupItem;
import com.brabelor.deploy.service.IFastDeployGroup;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.manage.dao.DeployGroupDao;
import com.brabelor.uco.manage.dao.DeployGroupSqlBuilder;
import com.brabelor.uco.manage.dao.DeployItemDao;
import com.brabelor.uco.manage.dao.DeployItemSqlBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class FastDeployGroup extends ServiceBus<FastDeployGroup> implements IFastDeployGroup {
	
	private DeployGroupDao groupDao = null;
	private DeployItemDao deployItemDao = null;
	
	public FastDeployGroup() throws ServiceException {	
		groupDao = new DeployGroupDao(DbPoolFactory.getInstance().getPool(), new DeployGroupSqlBuilder());    
		deployItemDao = new DeployItemDao(DbPoolFactory.getInstance().getPool(), new DeployItemSqlBuilder());
		// The group DAO is also given to ServiceBus as its dao, so inherited operations act on
		// groups.
		super.dao = groupDao;
	}

	/** The group is added to the one database of this node, whatever the schema code names. */
	@Override
	public void addGroup(String schemaCode, Group group) {
		addGroup(group);
	}

	@Override
	public void updateGroupName(String typeCode, String groupCode, String groupName) {
		groupDao.updateGroupNameByCode(typeCode ,groupCode ,groupName);
	}

	@Override
	public void deleteGroup(String typeCode, String groupCode) {
		// The group is looked up by code alone, and descendants are then searched only among
		// groups of typeCode. Because the group itself heads the list, its own items and row are
		// deleted too. Items are deleted before groups.
		DeployGroup group = groupDao.getGroupByCode(groupCode);
		if(null != group){
			List<DeployGroup> groups = groupDao.queryDeployGroupListByType(typeCode);
			List<DeployGroup> childGroups = new ArrayList<DeployGroup>();
			childGroups.add(group);
			childGroups = getChildGroups(childGroups, groups, groupCode);
			if(null != childGroups){
				List<String> groupCodes = new ArrayList<String>();
				for (DeployGroup childGroup : childGroups) {
					groupCodes.add(childGroup.getC_GROUP_CODE());
				}
				deployItemDao.deleteDeployItemsByGroups(groupCodes);
				groupDao.deleteDeployGroupByCodes(groupCodes);
			}
		}
	}

	@Override
	public List<DeployGroup> queryDeployGroupListByType(String typeCode) {
		return groupDao.queryDeployGroupListByType(typeCode);
	}

	@Override
	public List<GroupItem> queryGroupItems(String groupCode) {
		return toGroupItems(deployItemDao.getDeployItemsByGroup(groupCode));
	}

	/**
	 * Depth first: each group whose parent code matches groupCode, ignoring case, is appended,
	 * followed by its own children. Called with [A], where A has child B and B has child C, it
	 * yields [A, B, C]. The recursive call's return value is ignored because it appends to the
	 * same list.
	 */
	private List<DeployGroup> getChildGroups(List<DeployGroup> childGroups, List<DeployGroup> groups, String groupCode) {
		if(null == childGroups){
			childGroups = new ArrayList<DeployGroup>();
		}
		for (DeployGroup group : groups) {
			if(group.getC_GROUP_CODE_P().equalsIgnoreCase(groupCode)){
				childGroups.add(group);
				getChildGroups(childGroups, groups, group.getC_GROUP_CODE());
			}
		}
		return childGroups;
	}

	@Override
	public List<Group> queryGroupByType(String type) {
		// Each group row costs one more item query. setItems is skipped when a group has no items.
		List<DeployGroup> list = groupDao.queryGroupTreeListByType(type);
		List<Group> groups = new ArrayList<Group>();
		if(null != list && list.size() > 0){
			for (DeployGroup deployGroup : list) {
				Group group = new Group();
				group.setCode(deployGroup.getC_GROUP_CODE());
				group.setCodeP(deployGroup.getC_GROUP_CODE_P());
				group.setId(deployGroup.getId());
				group.setName(deployGroup.getC_GROUP_NAME());
				group.setOrder(deployGroup.getN_ORDER());
				group.setRightType(deployGroup.getC_TYPE_RIGHT());
				group.setType(deployGroup.getC_TYPE());
				group.setLevel(deployGroup.getC_level());
				List<DeployItem> items = deployItemDao.getDeployItemsByGroup(group.getCode());
				if (null != items && items.size() > 0) {
					group.setItems(toGroupItems(items));
				}
				groups.add(group);
			}
		}
		return groups;
	}

	/**
	 * Items come out in the order of the input list. Modifier and modify date fall back to the
	 * creator and creation time when the update fields are empty, so an item never updated shows
	 * its creator.
	 */
	private List<GroupItem> toGroupItems(List<DeployItem> items) {
					List<GroupItem> groupItems = new ArrayList<GroupItem>();
					for (DeployItem item : items) {
						GroupItem groupItem = new GroupItem();
						groupItem.setCode(item.getC_CODE());
						groupItem.setDataCode(item.getC_DATA_CODE());
						groupItem.setDataId(item.getC_DATA_ID());
						groupItem.setDataName(item.getC_DATA_NAME());
						groupItem.setId(item.getId());
						groupItem.setName(item.getC_NAME());
						groupItem.setOrder(item.getN_ORDER());
						groupItem.setRightType(item.getC_TYPE_RIGHT());
						groupItem.setStatus(item.getC_STATUS());
						groupItem.setType(item.getC_TYPE());
						groupItem.setModifier(!StringUtil.IsNullOrEmpty(item.getC_UPDATE_BY()) ? item.getC_UPDATE_BY() : item.getC_CREATE_BY());
						groupItem.setModifyDate(!StringUtil.IsNullOrEmpty(item.getC_UPDATE_TIME()) ? item.getC_UPDATE_TIME() : item.getC_CREATE_TIME());
						groupItems.add(groupItem);
					}
		return groupItems;
	}

	@Override
	public void up(String groupCode) {
		// 根据Code查询
		DeployGroup dg = groupDao.getGroupByCode(groupCode);
		// getPreGroup looks for the sibling before this one under the same parent; if there is
		// none, nothing changes. Otherwise the two orders are swapped, e.g. 3 and 2 become 2 and
		// 3, and both rows are saved in one updateById call.
		DeployGroup pre = groupDao.getPreGroup(dg.getC_GROUP_CODE_P(), groupCode);
		if(pre == null){
			return;
		}
		int dgOrder = dg.getN_ORDER();
		int preOrder = pre.getN_ORDER();
		dg.setN_ORDER(preOrder);
		pre.setN_ORDER(dgOrder);
		List<DeployGroup> groups = new ArrayList<DeployGroup>();
		groups.add(dg);
		groups.add(pre);
		groupDao.updateById(groups);
	}

	@Override
	public void down(String groupCode) {
		DeployGroup dg = groupDao.getGroupByCode(groupCode);
		// Mirror of up: swaps order with the next sibling found by getNextGroup, and does nothing
		// when there is none.
		DeployGroup next = groupDao.getNextGroup(dg.getC_GROUP_CODE_P(), groupCode);
		if (next == null) {
			return;
		}
		int dgOrder = dg.getN_ORDER();
		int nextOrder = next.getN_ORDER();
		dg.setN_ORDER(nextOrder);
		next.setN_ORDER(dgOrder);
		List<DeployGroup> groups = new ArrayList<DeployGroup>();
		groups.add(dg);
		groups.add(next);
		groupDao.updateById(groups);
	}

	@Override
	public int checkCount(String type) {
		return groupDao.checkCount(type);
	}

	@Override
	public void addGroup(Group group) {
		LoggingInfo loginInfo = ContextFactory.getContext().getLogInfo();
		// When the context has no logged-in user code, the literal SystemInit is recorded as both
		// creator and updater.
		String currentLoginCode=StringUtil.IsNullOrEmpty(loginInfo.getLoggingUserCode())?"SystemInit":loginInfo.getLoggingUserCode();
		
		DeployGroup deployGroup = new DeployGroup();
		deployGroup.setC_GROUP_CODE(group.getCode());
		deployGroup.setC_GROUP_CODE_P(group.getCodeP());
		deployGroup.setC_GROUP_NAME(group.getName());
		deployGroup.setC_TYPE(group.getType());
		// A new group goes last among its parent's children, one above the current maximum; a
		// maximum of 4 gives 5. Id and level are not set here.
		deployGroup.setN_ORDER(groupDao.getMaxOrderNo(group.getCodeP()) + 1);
		deployGroup.setC_CREATE_TIME(DateUtil.dateToString(new Date(), "yyyyMMdd HH:mm:ss"));
		deployGroup.setC_UPDATE_TIME(DateUtil.dateToString(new Date(), "yyyyMMdd HH:mm:ss"));
		deployGroup.setC_CREATE_BY(currentLoginCode);
		deployGroup.setC_UPDATE_BY(currentLoginCode);
		deployGroup.setC_TYPE_RIGHT(group.getRightType());
		groupDao.insert(deployGroup);
	}

	@Override
	public DeployGroup getGroupByCode(String groupCode) {
		return groupDao.getGroupByCode(groupCode);
	}

	@Override
	public void top(String groupCode) {
		DeployGroup dg = groupDao.getGroupByCode(groupCode);
		// One below the smallest sibling order puts the group first. A minimum of 0 gives -1, so
		// orders can go negative.
		dg.setN_ORDER(groupDao.getMinOrderNo(dg.getC_GROUP_CODE_P()) - 1);
		groupDao.updateById(dg);
	}

	@Override
	public void bottom(String groupCode) {
		DeployGroup dg = groupDao.getGroupByCode(groupCode);
		// One above the largest sibling order puts the group last, e.g. a maximum of 7 gives 8.
		dg.setN_ORDER(groupDao.getMaxOrderNo(dg.getC_GROUP_CODE_P()) + 1);
		groupDao.updateById(dg);
	}

	@Override
	public int getMaxOrder(String groupCode) {		
		// addGroup and bottom pass a parent code to getMaxOrderNo, so groupCode here is the parent
		// whose children are measured.
		return groupDao.getMaxOrderNo(groupCode);
	}

	@Override
	public int getMinOrder(String groupCode) {
		return groupDao.getMinOrderNo(groupCode);
	}

	@Override
	public Map<String, Group> getGroupMap(String type, List<String> itemCodeList) {
		return groupDao.getGroupMap(type,itemCodeList);
	}
	
    

}
