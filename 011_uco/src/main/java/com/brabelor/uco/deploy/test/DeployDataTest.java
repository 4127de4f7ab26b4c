/*
 * Builds fixed in-memory sample data of three kinds: deploy type configs, a flat list of show
 * entries that encodes a tree through parent codes, and groups that each hold a list of items.
 * Each static method builds new objects and a new ArrayList on every call and shares no state with
 * the others, so a caller can change a returned list without affecting later calls.
 */
package com.brabelor.uco.deploy.test;

import com.brabelor.deploy.pojo.FastDeployConfig;
import com.brabelor.deploy.pojo.FastDeployMetaInfo;
import com.brabelor.deploy.pojo.manager.FastDeployShowInfo;
import com.brabelor.deploy.pojo.manager.Group;
import com.brabelor.deploy.pojo.manager.GroupItem;

import java.util.ArrayList;
import java.util.List;

public class DeployDataTest {
	
	/**
	 * Returns three configs in insertion order, each carrying only a type code and a type name; no
	 * other config field is set here.
	 */
	public static List<FastDeployConfig> getAllDeployConfigs_t(){
		List<FastDeployConfig> list = new ArrayList<FastDeployConfig>();
		FastDeployConfig config1 = new FastDeployConfig();
		config1.setTypeCode("clearDeploy");
		config1.setTypeName("导入接口T");
		FastDeployConfig config2 = new FastDeployConfig();
		config2.setTypeCode("code2");
		config2.setTypeName("导出接口T");
		FastDeployConfig config3 = new FastDeployConfig();
		config3.setTypeCode("code3");
		config3.setTypeName("清算插件T");
		list.add(config1);
		list.add(config2);
		list.add(config3);
		
		return list;
	}

	/**
	 * Encodes a tree in a flat list: codeP holds the parent's code and "#" marks a root. info1 and
	 * info2 are roots, info3 points at info2, and info31 and info32 point at info3, so the chain
	 * info2, info3, info31 is three levels deep.
	 */
	public static List<FastDeployShowInfo> buzList_t(String typeCode){
		List<FastDeployShowInfo> list = new ArrayList<FastDeployShowInfo>();
		
		FastDeployMetaInfo info1 = new FastDeployMetaInfo();
		info1.setCode("info1_INFI_ZX_ETF_HX");
		info1.setCodeP("#");
		info1.setName("华夏恒指ETF行情文件");
		info1.setStatus("1");
		
		FastDeployMetaInfo info11 = new FastDeployMetaInfo();
		info11.setCode("info11_INFI_ZX_ETF_HX");
		info11.setCodeP("info1_INFI_ZX_ETF_HX");
		info11.setName("华夏恒指ETF行情文件");
		info11.setStatus("1");
		
		FastDeployMetaInfo info12 = new FastDeployMetaInfo();
		info12.setCode("info12_INFI_ZX_ETF_HX");
		info12.setCodeP("info1_INFI_ZX_ETF_HX");
		info12.setName("华夏恒指ETF行情文件");
		info12.setStatus("1");
		
		FastDeployMetaInfo info2 = new FastDeployMetaInfo();
		info2.setCode("info2_INFI_ZX_QDIIHQ");
		info2.setCodeP("#");
		info2.setName("QDII境外行情文件");
		info2.setStatus("1");
		
		FastDeployMetaInfo info21 = new FastDeployMetaInfo();
		info21.setCode("info21_INFI_ZX_QDIIHQ");
		info21.setCodeP("info2_INFI_ZX_QDIIHQ");
		info21.setName("QDII境外行情文件");
		info21.setStatus("1");
		
		FastDeployMetaInfo info22 = new FastDeployMetaInfo();
		info22.setCode("info22_INFI_ZX_QDIIHQ");
		info22.setCodeP("info2_INFI_ZX_QDIIHQ");
		info22.setName("QDII境外行情文件");
		info22.setStatus("1");
		
		FastDeployMetaInfo info23 = new FastDeployMetaInfo();
		info23.setCode("info23_INFI_ZX_QDIIHQ");
		info23.setCodeP("info2_INFI_ZX_QDIIHQ");
		info23.setName("QDII境外行情文件");
		info23.setStatus("1");
		
		FastDeployMetaInfo info3 = new FastDeployMetaInfo();
		info3.setCode("info3_INFI_XS_SWITCHIN_HS");
		// Because info3 names info2 as its parent rather than "#", it is nested inside info2's
		// subtree instead of being a third root.
		info3.setCodeP("info2_INFI_ZX_QDIIHQ");
		info3.setName("恒生TA_转入");
		info3.setStatus("1");
		
		FastDeployMetaInfo info31 = new FastDeployMetaInfo();
		info31.setCode("info31_INFI_XS_SWITCHIN_HS");
		info31.setCodeP("info3_INFI_XS_SWITCHIN_HS");
		info31.setName("恒生TA_转入");
		info31.setStatus("1");
		
		FastDeployMetaInfo info32 = new FastDeployMetaInfo();
		info32.setCode("info32_INFI_XS_SWITCHIN_HS");
		info32.setCodeP("info3_INFI_XS_SWITCHIN_HS");
		info32.setName("恒生TA_转入");
		info32.setStatus("1");
		
		// grouped is true exactly for the entries that have children (info1, info2, info3) and
		// false for the leaves; when adding entries, keep this flag in step with the codeP links
		// above.
		FastDeployShowInfo show1 = new FastDeployShowInfo();
		show1.setGrouped(true);
		show1.setMetaInfo(info1);
		FastDeployShowInfo show11 = new FastDeployShowInfo();
		show11.setGrouped(false);
		show11.setMetaInfo(info11);
		FastDeployShowInfo show12 = new FastDeployShowInfo();
		show12.setGrouped(false);
		show12.setMetaInfo(info12);
		
		FastDeployShowInfo show2 = new FastDeployShowInfo();
		show2.setGrouped(true);
		show2.setMetaInfo(info2);
		FastDeployShowInfo show21 = new FastDeployShowInfo();
		show21.setGrouped(false);
		show21.setMetaInfo(info21);
		FastDeployShowInfo show22 = new FastDeployShowInfo();
		show22.setGrouped(false);
		show22.setMetaInfo(info22);
		FastDeployShowInfo show23 = new FastDeployShowInfo();
		show23.setGrouped(false);
		show23.setMetaInfo(info23);
		
		FastDeployShowInfo show3 = new FastDeployShowInfo();
		show3.setGrouped(true);
		show3.setMetaInfo(info3);
		FastDeployShowInfo show31 = new FastDeployShowInfo();
		show31.setGrouped(false);
		show31.setMetaInfo(info31);
		FastDeployShowInfo show32 = new FastDeployShowInfo();
		show32.setGrouped(false);
		show32.setMetaInfo(info32);
		
		// Each parent is added right before its own children, but info3 comes after all of info2's
		// leaf children rather than directly after info2.
		list.add(show1);
		list.add(show11);
		list.add(show12);
		list.add(show2);
		list.add(show21);
		list.add(show22);
		list.add(show23);
		list.add(show3);
		list.add(show31);
		list.add(show32);
		
		return list;
	}

	/**
	 * Returns four groups, each tagged with the given typeCode as its type, with id equal to code;
	 * the three item lists hold two, one and two items.
	 */
	public static List<Group> list_t(String typeCode){
	
		List<GroupItem> list1 = new ArrayList<GroupItem>();
		List<GroupItem> list2 = new ArrayList<GroupItem>();
		List<GroupItem> list3 = new ArrayList<GroupItem>();
		
		GroupItem info1 = new GroupItem();
		info1.setId("info1");
		info1.setCode("INFI_ZX_ETF_HX");
		info1.setName("华夏恒指ETF行情文件");
		info1.setStatus("1");
		GroupItem info2 = new GroupItem();
		info2.setId("info2");
		info2.setCode("INFI_ZX_QDIIHQ");
		info2.setName("QDII境外行情文件");
		info2.setStatus("1");
		
		GroupItem info3 = new GroupItem();
		info3.setId("info3");
		info3.setCode("INFI_XS_SWITCHIN_HS");
		info3.setName("恒生TA_转入");
		info3.setStatus("1");
		
		GroupItem info4 = new GroupItem();
		info4.setId("info4");
		info4.setCode("INFI_XS_SWITCHIN_HC");
		info4.setName("恒生TA_转出");
		info4.setStatus("1");
		GroupItem info5 = new GroupItem();
		info5.setId("info5");
		info5.setCode("INFI_XS_SWITCHIN_CS");
		info5.setName("恒生TA_测试");
		// info5 is the only item with status "0"; every other item uses "1", so this data covers
		// both status values.
		info5.setStatus("0");
		
		list1.add(info1);
		list1.add(info2);
		
		list2.add(info3);
		
		list3.add(info4);
		list3.add(info5);
		
		List<Group> ll = new ArrayList<Group>();
		
		Group group1 = new Group();
		group1.setId("group1");
		group1.setCode("group1");
		group1.setName("估值产品线");
		group1.setType(typeCode);
		// A null codeP marks a top-level group here, unlike the "#" root marker used by the meta
		// infos in buzList_t.
		group1.setCodeP(null);
		group1.setItems(list1);
		
		Group group2 = new Group();
		group2.setId("group2");
		group2.setCode("group2");
		group2.setName("TA产品线");
		group2.setType(typeCode);
		group2.setCodeP(null);
		group2.setItems(list2);
		
		Group group3 = new Group();
		group3.setId("group3");
		group3.setCode("group3");
		group3.setName("TA清算");
		group3.setType(typeCode);
		// group3 names group2's code as its parent, so group2 ends up with both its own item list
		// and a child group.
		group3.setCodeP("group2");
		group3.setItems(list3);
		
		Group group4 = new Group();
		group4.setId("group4");
		group4.setCode("group4");
		group4.setName("估值测试组");
		group4.setType(typeCode);
		// group4 is the only group given no items list.
		group4.setCodeP(null);
		
		ll.add(group1);
		ll.add(group2);
		ll.add(group3);
		ll.add(group4);
		
		return ll;
	}
}
