/*
 * Keeps deployment items in groups in order, using a DeployItemDao that the constructor builds and
 * also gives to the ServiceBus base as its dao. Order inside a group rests on the integer N_ORDER.
 * Adding items and moving one to the top take the group's minimum minus one. Moving to the bottom
 * takes the maximum plus one, and moving up or down swaps N_ORDER with the neighbour the DAO
 * returns. The other methods pass their arguments straight to matching DAO calls.
 */
package com.brabelor.uco.deploy;

import com.brabelor.deploy.pojo.DeployItem;
import com.brabelor.deploy.service.IFastDeployGroupItem;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.manage.dao.DeployItemDao;
import com.brabelor.uco.manage.dao.DeployItemSqlBuilder;

import java.util.ArrayList;
import java.util.List;

public class FastDeployGroupItem extends ServiceBus<FastDeployGroupItem> implements IFastDeployGroupItem {
	
	private DeployItemDao itemDao;
	
	public FastDeployGroupItem(){
		itemDao = new DeployItemDao(DbPoolFactory.getInstance().getPool(), new DeployItemSqlBuilder());
		// The same DAO instance goes to the base class's dao field, so inherited ServiceBus
		// operations and the methods here work through one DAO.
		super.dao=itemDao;
	}
	
	/**
	 * 新增项，新项排在分组最前
	 * @param item
	 */
	@Override
	public void addItem(List<DeployItem> item) {
		String groupCode = "";
		if(item != null && item.size() > 0){
			// The group code comes from the first item only, and the order numbers for the whole
			// batch count down from that group's minimum.
			groupCode = item.get(0).getC_GROUP_CODE();
			int orderNo = itemDao.getMinOrderNo(groupCode);
			for (DeployItem itemTemp : item) {
				// Decrementing before assigning puts each item below the current minimum: with a
				// minimum of 5 and items A, B, C, they get 4, 3 and 2, so C holds the smallest
				// value.
				orderNo--;
				itemTemp.setN_ORDER(orderNo);
			}
			itemDao.insert(item);
		}
		
	}
	
	@Override
	public void deleteItem(String typeCode, String itemCode){
		itemDao.delItemByCode(typeCode,itemCode);
	}
	
	/**
	 * 上移
	 * @param itemCode
	 */
	@Override
	public void up(String itemCode){
		DeployItem dg = itemDao.getGroupItemByCode(itemCode);
		DeployItem pre = itemDao.getPreGroupItem(dg.getC_GROUP_CODE(), itemCode);
		// A missing previous item means dg is already first in its group, so nothing is written.
		if (pre == null) {
			return;
		}
		int dgOrder = dg.getN_ORDER();
		int preOrder = pre.getN_ORDER();
		// The two order values swap and both rows are saved in one updateById call; for example dg
		// at 7 and pre at 3 become 3 and 7.
		dg.setN_ORDER(preOrder);
		pre.setN_ORDER(dgOrder);
		List<DeployItem> groups = new ArrayList<DeployItem>();
		groups.add(dg);
		groups.add(pre);
		itemDao.updateById(groups);
	}
	
	/**
	 * 下移
	 * @param itemCode
	 */
	@Override
	public void down(String itemCode) {
		DeployItem dg = itemDao.getGroupItemByCode(itemCode);
		DeployItem next = itemDao.getNextGroupItem(dg.getC_GROUP_CODE(), itemCode);
		// A missing next item means dg is already last, so nothing changes.
		if (next == null) {
			return;
		}
		int dgOrder = dg.getN_ORDER();
		int nextOrder = next.getN_ORDER();
		dg.setN_ORDER(nextOrder);
		next.setN_ORDER(dgOrder);
		List<DeployItem> groups = new ArrayList<DeployItem>();
		groups.add(dg);
		groups.add(next);
		itemDao.updateById(groups);
	}
	
	@Override
	public int checkCount(String type){
		return itemDao.checkCount(type);
	}
	
	@Override
	public void updateItemName(String typeCode, String itemCode, String itemName) {
		itemDao.updateItemNameByCode(typeCode,itemCode,itemName);
	}
	
	/**
	 * 修改item对应的组
	 * @param typeCode
	 * @param itemCode
	 * @param groupCode
	 */
	@Override
	public void itemModifyGroup(String typeCode, String itemCode, String groupCode){
		itemDao.modifyItemGroupByCode(typeCode,itemCode,groupCode);
	}
	
	/**
	 * 根据类型查询项
	 * @param deviceType
	 *  @return
	 */
	@Override
	public List<DeployItem> findListByType(String deviceType) {
		return itemDao.getDeployItemsByType(deviceType);
		
	}
	
	/**
	 * 查询某一个项
	 * @param itemCode
	 *  @return
	 */
	@Override
	public DeployItem getGroupItemByCode(String itemCode) {
		return itemDao.getGroupItemByCode(itemCode);
		
	}
	
	/**
	 *  根据分组Code查询其所有子项
	 * @param groupCodelist
	 *  @return
	 */
	@Override
	public List<DeployItem> queryAllChildrenItemByGroups(String[] groupCodelist) {
		return itemDao.queryAllChildrenItemByGroups(groupCodelist);
		
	}
	
	
	@Override
	public void top(String itemCode) {
		DeployItem dg = itemDao.getGroupItemByCode(itemCode);
		// With orders 2 to 6 in the group this sets 1, putting the item before every other item
		// whatever its current place.
		dg.setN_ORDER(itemDao.getMinOrderNo(dg.getC_GROUP_CODE())-1);
		itemDao.updateById(dg);
	}
	
	@Override
	public void bottom(String itemCode) {
		DeployItem dg = itemDao.getGroupItemByCode(itemCode);
		// With orders 2 to 6 this sets 7, placing the item after all the others.
		dg.setN_ORDER(itemDao.getMaxOrderNo(dg.getC_GROUP_CODE())+1);
		itemDao.updateById(dg);
	}
	
	@Override
	public void updateItemStatus(String typeCode, String itemCode, String status, String createTime) {
		itemDao.updateItemStatusByCode(typeCode,itemCode,status,createTime);
	}
	
}
