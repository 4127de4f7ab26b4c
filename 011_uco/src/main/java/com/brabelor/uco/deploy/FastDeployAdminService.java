/*
 * Serves the deployment admin screens: it turns request parameters into calls on the group store
 * (IFastDeployGroup), the group-item store (IFastDeployGroupItem), the admin service that
 * initService supplies, and the right service, and returns the results in a ResultDto. Metadata
 * for a type comes from that type's IFastDeploy service. It is compared with the stored groups and
 * items to build tree or grid rows that point to each other through code and parent fields. Each
 * type has a root group coded "<typeCode>_[root]", which some methods create when it is missing.
 * Rights are stored per user and post under two right codes from FastDeployConfig: getRightCodeP
 * for groups and getRightCode for items. Many query and edit methods catch exceptions and report
 * failure in the result, while upload, uninstall, download, sort and the drag methods let
 * exceptions propagate.
 */
package com.brabelor.uco.deploy;

import com.brabelor.deploy.FastDeployFactory;
import com.brabelor.deploy.IFastDeploy;
import com.brabelor.deploy.pojo.DeployGroup;
import com.brabelor.deploy.pojo.DeployItem;
import com.brabelor.deploy.pojo.FastDeployConfig;
import com.brabelor.deploy.pojo.FastDeployMetaInfo;
import com.brabelor.deploy.pojo.manager.Group;
import com.brabelor.deploy.pojo.manager.GroupItem;
import com.brabelor.deploy.pojo.manager.GroupTree;
import com.brabelor.deploy.pojo.manager.MenuTree;
import com.brabelor.deploy.pojo.right.user.UserPostGroup;
import com.brabelor.deploy.pojo.right.user.UserPostGroupItem;
import com.brabelor.deploy.service.IFastDeployAdmin;
import com.brabelor.deploy.service.IFastDeployGroup;
import com.brabelor.deploy.service.IFastDeployGroupItem;
import com.brabelor.deploy.service.IFastDeployRight;
import com.brabelor.fast.right.support.right.pojo.UserPost;
import com.brabelor.fast.right.support.right.pojo.UserPostData;
import com.brabelor.fast.right.support.right.service.IUserPostRightService;
import com.brabelor.fast.runtime.support.deploy.admin.pojo.manager.DeployDataTree;
import com.brabelor.fast.runtime.support.deploy.admin.pojo.manager.FastDeployMainShowInfo;
import com.brabelor.fast.runtime.support.deploy.admin.pojo.right.GroupRightGridSaveData;
import com.brabelor.fast.runtime.support.deploy.admin.pojo.right.RightGridDataTree;
import com.brabelor.fast.runtime.support.deploy.admin.pojo.right.UserRightGridSaveData;
import com.brabelor.fast.webplus.support.modle.Parameter;
import com.brabelor.fast.webplus.support.modle.ResultDto;
import com.brabelor.fast.webplus.support.service.BaseService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.CorpUser;
import com.brabelor.framework.api.common.co.Post;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.distributed.PluginInfo;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.distributed.RpcConstants;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.exception.TransferException;
import com.brabelor.framework.log.annotations.OperLogParam;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;
import com.brabelor.framework.util.validate.PreventInjectionUtility;
import com.brabelor.right.pojo.DataRight;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class FastDeployAdminService extends BaseService {
	
	/**
	 * Group store, created once per service instance and shared by every method that reads, adds,
	 * renames, deletes or reorders groups.
	 */
	private IFastDeployGroup deployGroup = YssServiceFactory.getInstance().createService(IFastDeployGroup.class);
	/**
	 * Group-item store, used to find, add, move, rename, delete and reorder the metadata items
	 * held in groups.
	 */
	private IFastDeployGroupItem deployGroupItem = YssServiceFactory.getInstance()
			.createService(IFastDeployGroupItem.class);

	/**
	 * Group is the pojo type handed to the base service.
	 */
	@Override
	public Class<?> getPojoClass() {
		return Group.class;
	}

	/**
	 * The IFastDeployAdmin returned here is what getService() gives back; unGroup_query,
	 * uploadFile, unInstall, download and getProductLineList cast it back to IFastDeployAdmin.
	 */
	@Override
	public IServiceBus initService() {
		@SuppressWarnings("unchecked")
		IFastDeployAdmin fastDeployAdmin = YssServiceFactory.getInstance().createService(IFastDeployAdmin.class);
		return fastDeployAdmin;
	}
	
	/**
	 * Lists each configured deploy type as a leaf menu node, or only the type whose code matches
	 * typeCode.
	 */
	public ResultDto type_query(Parameter parameter) {
		ResultDto result = new ResultDto();
		String typeCode = "";
		// An empty typeCode lists every type. A missing one (null) fails the empty-string test and
		// then matches no config, so the list comes back empty.
		typeCode = (String) parameter.get("typeCode");
		try {
			IFastDeployAdmin fastDeployAdmin = YssServiceFactory.getInstance().createService(IFastDeployAdmin.class);
			List<FastDeployConfig> configList = fastDeployAdmin.queryAllConfigs();
			// Keyed by type code, so when two configs share a code the one later in the list
			// replaces the earlier.
			Map<String, FastDeployConfig> map = new HashMap<String, FastDeployConfig>();
			for (FastDeployConfig config : configList) {
				map.put(config.getTypeCode(), config);
			}
			List<MenuTree> list = getTypeMenuTree(map, typeCode);
			result.put("data", list);
		} catch (Exception e) {
			result.setSuccess(false);
			String msg = DeployI18n.format(DeployI18n.F_SELECT_OPERATION, "元数据", DeployI18n.M_FAILING);
			result.setMessage(msg);
			result.setDetailMesssage(e);
		}
		return result;
	}

	/**
	 * Nodes come out in HashMap key order, not config order. Each node is a leaf whose href is
	 * "#".
	 */
	private List<MenuTree> getTypeMenuTree(Map<String, FastDeployConfig> map, String typeCode) {
		List<MenuTree> list = new ArrayList<MenuTree>();
		if (null != map) {
			Set<String> sets = map.keySet();
			for (String key : sets) {
				FastDeployConfig config = map.get(key);
				MenuTree tree = new MenuTree();
				tree.setNodid(config.getTypeCode());
				tree.setText(config.getTypeName());
				tree.setHref("#");
				tree.setLeaf(true);
				// With a filter the loop stops at the first case-insensitive match, so the list
				// holds at most one node.
				if (!"".equalsIgnoreCase(typeCode)) {
					if (config.getTypeCode().equalsIgnoreCase(typeCode)) {
						list.add(tree);
						break;
					}
				} else {
					list.add(tree);
				}
			}
		}
		return list;
	}
	
	/**
	 * Returns the type's metadata that is not yet an item of any of its groups, as a menu tree.
	 * Stored items and live metadata are compared by data code, roots are picked out, and their
	 * children are attached recursively.
	 */
	public ResultDto unGroup_query(Parameter parameter) {
		ResultDto result = new ResultDto();
		try {
			String typeCode = (String) parameter.get("typeCode");
			List<DeployItem> items = deployGroupItem.findListByType(typeCode);
			// The deploy service is resolved through the admin service for this type, and its
			// list() is the live metadata set.
			IFastDeploy fastDeploy = ((IFastDeployAdmin) this.getService()).getDeployServiceByType(typeCode);
			List<FastDeployMetaInfo> buzDeployMetas = fastDeploy.list();
			
			List<FastDeployMetaInfo> unDeployList = CompareToUndeployItem(buzDeployMetas, items);
			// Only entries whose parent code is empty or "[root]" become roots. An entry whose
			// parent was dropped because it is already grouped cannot be reached from any root, so
			// it does not show.
			List<MenuTree> trees = getRootTrees(unDeployList);
			trees = setNextLevelTrees(trees, unDeployList);
			result.put("data", trees);
		} catch (Exception e) {
			result.setSuccess(false);
			String msg = DeployI18n.format(DeployI18n.F_SELECT_OPERATION, "元数据", DeployI18n.M_FAILING);
			result.setMessage(msg);
			result.setDetailMesssage(e);
		}
		return result;
		
	}
	/**
	 * Maps stored items to flat leaf rows that point to their group code. C_STATUS "1" gives the
	 * deployed label and any other value the undeployed label. A null list returns null, not an
	 * empty list.
	 */
	private List<DeployDataTree> getDragDeployDataTree(List<DeployItem> items) {
		if (null != items) {
			List<DeployDataTree> trees = new ArrayList<DeployDataTree>();
			for (DeployItem item : items) {
				DeployDataTree tree = new DeployDataTree();
				tree.setId(item.getC_CODE());
				tree.setExpanded(true);
				tree.setName(item.getC_NAME());
				tree.setCode(item.getC_CODE());
				tree.setParent(item.getC_GROUP_CODE());
				tree.setIsLeaf(true);
				if ("1".equalsIgnoreCase(item.getC_STATUS())) {
					tree.setStatus("已部署");
				} else {
					tree.setStatus("未部署");
				}
				trees.add(tree);
			}
			return trees;
		}
		return null;
		
	}
	/**
	 * Every root starts as a leaf; setNextLevelTrees clears the flag on roots that turn out to
	 * have children.
	 */
	private List<MenuTree> getRootTrees(List<FastDeployMetaInfo> unDeployList) {
		List<MenuTree> trees = new ArrayList<MenuTree>();
		if (null != unDeployList) {
			for (FastDeployMetaInfo info : unDeployList) {
				if ((StringUtil.IsNullOrEmpty(info.getCodeP()) || "[root]".equalsIgnoreCase(info.getCodeP()))) {
					MenuTree tree = new MenuTree();
					tree.setNodid(info.getCode());
					tree.setText(info.getName());
					tree.setLeaf(true);
					trees.add(tree);
				} else {
					continue;
				}
			}
		}
		return trees;
	}
	
	/**
	 * For each node still flagged as leaf, scans the whole metadata list for entries whose parent
	 * code equals the node id (ignoring case), fills those children first by recursion, then
	 * attaches them. The cost is one full scan per node.
	 */
	private List<MenuTree> setNextLevelTrees(List<MenuTree> trees, List<FastDeployMetaInfo> unDeployList) {
		for (MenuTree tree : trees) {
			// Every node built here starts as a leaf, so the flag only skips nodes that were
			// already expanded.
			if (tree.isLeaf()) {
				List<MenuTree> childNodes = null;
				for (FastDeployMetaInfo info : unDeployList) {
					if (null != info.getCodeP() && info.getCodeP().equalsIgnoreCase(tree.getNodid())) {
						MenuTree nodeLeaf = new MenuTree();
						nodeLeaf.setNodid(info.getCode());
						nodeLeaf.setText(info.getName());
						nodeLeaf.setLeaf(true);
						if (null == childNodes) {
							childNodes = new ArrayList<MenuTree>();
						}
						childNodes.add(nodeLeaf);
					}

				}
				// A node gets a nodes list and loses its leaf flag only when at least one child
				// was found; childless nodes keep nodes unset.
				if ((null != childNodes && childNodes.size() > 0)) {
					setNextLevelTrees(childNodes, unDeployList);
					tree.setNodes(childNodes);
					tree.setLeaf(false);
				}

			}

		}
		return trees;
	}
	
	
	/**
	 * Returns the metadata whose code is not the data code of any stored item. For example, items
	 * with data codes A and B and metadata codes A, C and null give [C]. The codes are kept in a
	 * list, so each contains check is a linear scan.
	 */
	private List<FastDeployMetaInfo> CompareToUndeployItem(List<FastDeployMetaInfo> buzDeployMetas,
			List<DeployItem> items) {
		List<FastDeployMetaInfo> unDeployList = new ArrayList<FastDeployMetaInfo>();
		List<String> itemCods = new ArrayList<String>();
		if (null != items) {
			for (DeployItem item : items) {
				itemCods.add(item.getC_DATA_CODE());
			}
		}
		if (null != buzDeployMetas) {
			for (FastDeployMetaInfo buzDeployMeta : buzDeployMetas) {
				if (null != buzDeployMeta.getCode()) {
					// Metadata stored as an item of any group of the type is left out by its data
					// code. Metadata with a null code is left out completely.
					if (itemCods.contains(buzDeployMeta.getCode())) {
						continue;
					} else {
						unDeployList.add(buzDeployMeta);
					}

				}
			}
		}
		return unDeployList;
	}
	
	/**
	 * Returns the type's groups and their items flattened into DeployDataTree rows for the grouped
	 * view.
	 */
	public ResultDto group_query(Parameter parameter) {
		ResultDto result = new ResultDto();
		String typeCode = (String) parameter.get("typeCode");
		try {
			List<Group> groups = deployGroup.queryGroupByType(typeCode);
			List<DeployDataTree> depolyTree = getDeployDataTree(groups);
			result.put("data", depolyTree);
		} catch (Exception e) {
			result.setSuccess(false);
			String msg = DeployI18n.format(DeployI18n.F_SELECT_OPERATION, "元数据", DeployI18n.M_FAILING);
			result.setMessage(msg);
			result.setDetailMesssage(e);
		}
		return result;

	}

	/**
	 * A group row gets level getLevel()-1 and its items get getLevel(), so items sit one level
	 * below their group; a group at level 2 gives a row at level 1 and item rows at level 2. Item
	 * rows use the item code as id and point to the group code as parent.
	 */
	private List<DeployDataTree> getDeployDataTree(List<Group> groups) {
		List<DeployDataTree> trees = new ArrayList<DeployDataTree>();
		if (null != groups) {
			for (Group group : groups) {
				DeployDataTree groupTree = new DeployDataTree();
				groupTree.setId(group.getCode());
				groupTree.setExpanded(true);
				groupTree.setName(group.getName());
				groupTree.setCode(group.getCode());
				groupTree.setParent(group.getCodeP());
				groupTree.setLevel(group.getLevel() - 1);
				groupTree.setIsLeaf(false);
				trees.add(groupTree);
				List<GroupItem> list = group.getItems();
				if (null != list) {
					for (GroupItem groupItem : list) {
						DeployDataTree tree = new DeployDataTree();
						tree.setId(groupItem.getCode());
						tree.setExpanded(true);
						tree.setName(groupItem.getName());
						tree.setCode(groupItem.getCode());
						tree.setParent(group.getCode());
						tree.setLevel(group.getLevel());
						tree.setIsLeaf(true);
						if ("1".equalsIgnoreCase(groupItem.getStatus())) {
							tree.setStatus("已部署");
						} else {
							tree.setStatus("未部署");
						}
						trees.add(tree);
					}
				}
			}
		}
		return trees;
	}

	/**
	 * Moves an item into another group. All three codes must be non-empty. Any exception becomes a
	 * failure message with no detail attached.
	 */
	public ResultDto item_modifyGroup(Parameter parameter) {
		ResultDto result = new ResultDto();
		String msg = null;
		try {
			String typeCode = (String) parameter.get("typeCode");
			String groupCode = (String) parameter.get("groupCode");
			String itemCode = (String) parameter.get("itemCode");
			if (StringUtil.IsNullOrEmpty(itemCode) || StringUtil.IsNullOrEmpty(groupCode)
					|| StringUtil.IsNullOrEmpty(typeCode)) {
				result.setSuccess(false);
				msg = DeployI18n.format(DeployI18n.F_UPDATE_OPERATION, "元数据所在分组", DeployI18n.M_FAILING);
			} else {
				deployGroupItem.itemModifyGroup(typeCode, itemCode, groupCode);
				msg = DeployI18n.format(DeployI18n.F_UPDATE_OPERATION, "元数据所在分组", DeployI18n.M_SUCCESS);
				result.setSuccess(true);
			}
		} catch (Exception ex) {
			result.setSuccess(false);
			msg = DeployI18n.format(DeployI18n.F_UPDATE_OPERATION, "元数据所在分组", DeployI18n.M_FAILING);
		}
		result.setMessage(msg);
		return result;
	}

	/**
	 * Renames a group after the encoding repair below. A null name throws inside the try and is
	 * reported as a failure.
	 */
	public ResultDto group_modifyName(Parameter parameter) {
		ResultDto result = new ResultDto();
		String msg = null;
		try {
			String typeCode = (String) parameter.get("typeCode");
			String groupCode = (String) parameter.get("groupCode");
			String groupName = (String) parameter.get("groupName");
			if (StringUtil.IsNullOrEmpty(groupCode) || StringUtil.IsNullOrEmpty(typeCode)) {
				result.setSuccess(false);
				msg = DeployI18n.format(DeployI18n.F_UPDATE_OPERATION, "分组", DeployI18n.M_FAILING);
			} else {
				// A name that survives a round trip through ISO-8859-1 holds only characters up to
				// U+00FF. It is taken as UTF-8 bytes that were read as Latin-1 and is decoded
				// again as UTF-8. ASCII names come out unchanged. Names already holding CJK
				// characters fail the round trip, because those characters become '?', and they
				// are kept as given.
				if (groupName.equalsIgnoreCase(new String(groupName.getBytes("iso8859-1"), "iso8859-1"))) {
					groupName = new String(groupName.getBytes("iso8859-1"), "utf-8");
				}
				deployGroup.updateGroupName(typeCode, groupCode, groupName);
				msg = DeployI18n.format(DeployI18n.F_UPDATE_OPERATION, "分组", DeployI18n.M_SUCCESS);
				result.setSuccess(true);
			}
		} catch (Exception ex) {
			result.setSuccess(false);
			msg = DeployI18n.format(DeployI18n.F_UPDATE_OPERATION, "分组", DeployI18n.M_FAILING);
		}
		result.setMessage(msg);
		return result;
	}

	/**
	 * Renames an item. The name goes through the same ISO-8859-1 to UTF-8 repair as
	 * group_modifyName.
	 */
	public ResultDto item_modifyName(Parameter parameter) {
		ResultDto result = new ResultDto();
		String msg = null;
		try {
			String typeCode = (String) parameter.get("typeCode");
			String itemCode = (String) parameter.get("itemCode");
			String itemName = (String) parameter.get("itemName");
			if (StringUtil.IsNullOrEmpty(itemCode) || StringUtil.IsNullOrEmpty(typeCode)) {
				result.setSuccess(false);
				msg = DeployI18n.format(DeployI18n.F_UPDATE_OPERATION, "元数据", DeployI18n.M_FAILING);
			} else {
				if (itemName.equalsIgnoreCase(new String(itemName.getBytes("iso8859-1"), "iso8859-1"))) {
					itemName = new String(itemName.getBytes("iso8859-1"), "utf-8");
				}
				deployGroupItem.updateItemName(typeCode, itemCode, itemName);
				msg = DeployI18n.format(DeployI18n.F_UPDATE_OPERATION, "元数据", DeployI18n.M_SUCCESS);
				result.setSuccess(true);
			}
		} catch (Exception ex) {
			result.setSuccess(false);
			msg = DeployI18n.format(DeployI18n.F_UPDATE_OPERATION, "元数据", DeployI18n.M_FAILING);
		}
		result.setMessage(msg);
		return result;
	}

	/**
	 * Adds a group beside a sibling. addType "group" means the sibling is a group and the new
	 * group takes that group's parent. Any other addType means the sibling is an item and the new
	 * group takes the item's group as its parent.
	 */
	public ResultDto group_save(Parameter parameter) {
		ResultDto result = new ResultDto();
		String msg = null;
		try {
			String groupName = (String) parameter.get("groupName");
			String typeCode = (String) parameter.get("typeCode");
			String addType = (String) parameter.get("addType");
			String siblingCode = (String) parameter.get("siblingCode");
			String groupCodeP = null;
			if ("group".equalsIgnoreCase(addType)) {
				DeployGroup siblingGroup = deployGroup.getGroupByCode(siblingCode);
				if (null != siblingGroup) {
					groupCodeP = siblingGroup.getC_GROUP_CODE_P();
				} else {
					// When the sibling group does not exist, the type's root group is made to
					// exist and becomes the parent.
					DeployGroup rootGroup = deployGroup.getGroupByCode(typeCode + "_[root]");
					if (rootGroup == null) {
						this.doSaveGroup("FastRootGroup", typeCode, "ROOT");
						IFastDeployAdmin fastDeployAdmin = YssServiceFactory.getInstance()
								.createService(IFastDeployAdmin.class);
						// The group with the fixed root code is added only when the type has a
						// config, because its right type comes from getRightCodeP.
						FastDeployConfig config = fastDeployAdmin.queryConfigByType(typeCode);
						if (null != config) {
							String groupCode = typeCode + "_[root]";
							Group group = new Group();
							group.setCode(groupCode);
							group.setCodeP("ROOT");
							group.setName("FastRootGroup");
							group.setType(typeCode);
							group.setRightType(config.getRightCodeP());
							deployGroup.addGroup(group);
						}
					}

					// The parent is set to the root code even when no config was found to create
					// the root.
					groupCodeP = typeCode + "_[root]";
				}
			} else {
				// If the sibling item is not found, groupCodeP stays null and doSaveGroup puts the
				// group under the root code.
				DeployItem siblingItem = deployGroupItem.getGroupItemByCode(siblingCode);
				if (null != siblingItem) {
					groupCodeP = siblingItem.getC_GROUP_CODE();
				}
			}

			// doSaveGroup returns false when the type or name is empty or the type has no config;
			// each case gives the failure message.
			boolean isSuccess = this.doSaveGroup(groupName, typeCode, groupCodeP);
			if (isSuccess) {
				result.setSuccess(true);
				msg = DeployI18n.format(DeployI18n.F_ADD_OPERATION, "分组", DeployI18n.M_SUCCESS);
			} else {
				result.setSuccess(false);
				msg = DeployI18n.format(DeployI18n.F_ADD_OPERATION, "分组", DeployI18n.M_FAILING);
			}
		} catch (Exception ex) {
			result.setSuccess(false);
			msg = DeployI18n.format(DeployI18n.F_ADD_OPERATION, "分组", DeployI18n.M_FAILING);
		}
		result.setMessage(msg);
		return result;
	}

	/**
	 * Adds a group under an explicit parent code; an empty parent falls back to the type's root
	 * code inside doSaveGroup.
	 */
	public ResultDto group_sub_save(Parameter parameter) {
		ResultDto result = new ResultDto();
		String msg = null;
		try {
			String groupName = (String) parameter.get("groupName");
			String typeCode = (String) parameter.get("typeCode");
			String groupCodeP = (String) parameter.get("groupCodeP");
			boolean isSuccess = this.doSaveGroup(groupName, typeCode, groupCodeP);
			if (isSuccess) {
				result.setSuccess(true);
				msg = DeployI18n.format(DeployI18n.F_ADD_OPERATION, "分组", DeployI18n.M_SUCCESS);
			} else {
				result.setSuccess(false);
				msg = DeployI18n.format(DeployI18n.F_ADD_OPERATION, "分组", DeployI18n.M_FAILING);
			}
		} catch (Exception ex) {
			result.setSuccess(false);
			msg = DeployI18n.format(DeployI18n.F_ADD_OPERATION, "分组", DeployI18n.M_FAILING);
		}
		result.setMessage(msg);
		return result;
	}
	/**
	 * Builds and stores a group whose code is the type code, "_" and the current time in
	 * milliseconds. Type "RPT" at 1700000000000 ms gives "RPT_1700000000000". The group's right
	 * type is the config's group right code. Returns true only when a config exists and all inputs
	 * are non-empty.
	 */
	private boolean doSaveGroup(String groupName, String typeCode, String groupCodeP)
			throws UnsupportedEncodingException {
		// After this default groupCodeP is never empty, so the test below can only fail on
		// typeCode or groupName. A null typeCode gives "null_[root]" here but is still rejected by
		// the typeCode test.
		if (StringUtil.IsNullOrEmpty(groupCodeP)) {
			groupCodeP = typeCode + "_[root]";
		}
		if (!StringUtil.IsNullOrEmpty(typeCode) && !StringUtil.IsNullOrEmpty(groupName)
				&& !StringUtil.IsNullOrEmpty(groupCodeP)) {
			// Same ISO-8859-1 to UTF-8 repair as the rename methods, applied before the group is
			// stored.
			if (groupName.equalsIgnoreCase(new String(groupName.getBytes("iso8859-1"), "iso8859-1"))) {
				groupName = new String(groupName.getBytes("iso8859-1"), "utf-8");
			}
			IFastDeployAdmin fastDeployAdmin = YssServiceFactory.getInstance().createService(IFastDeployAdmin.class);
			FastDeployConfig config = fastDeployAdmin.queryConfigByType(typeCode);
			if (null != config) {
				String groupCode = typeCode + "_" + new Date().getTime();
				Group group = new Group();
				group.setCode(groupCode);
				group.setCodeP(groupCodeP);
				group.setName(groupName);
				group.setType(typeCode);
				group.setRightType(config.getRightCodeP());
				deployGroup.addGroup(group);
			} else {
				return false;
			}

			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Deletes a group by type and code. What happens to its subgroups and items is decided by
	 * deleteGroup.
	 */
	public ResultDto group_del(Parameter parameter) {
		ResultDto result = new ResultDto();
		String msg = null;
		try {
			String typeCode = (String) parameter.get("typeCode");
			String groupCode = (String) parameter.get("groupCode");
			if (StringUtil.IsNullOrEmpty(typeCode) || StringUtil.IsNullOrEmpty(groupCode)) {
				result.setSuccess(false);
				msg = DeployI18n.format(DeployI18n.F_DELETE_OPERATION, "分组", DeployI18n.M_FAILING);
			} else {
				deployGroup.deleteGroup(typeCode, groupCode);
				result.setSuccess(true);
				msg = DeployI18n.format(DeployI18n.F_DELETE_OPERATION, "分组", DeployI18n.M_SUCCESS);
			}
		} catch (Exception ex) {
			result.setSuccess(false);
			msg = DeployI18n.format(DeployI18n.F_DELETE_OPERATION, "分组", DeployI18n.M_FAILING);
		}
		result.setMessage(msg);
		return result;
	}
	
	/**
	 * Deletes one stored item by type and item code; both must be non-empty.
	 */
	public ResultDto item_del(Parameter parameter) {
		ResultDto result = new ResultDto();
		String msg = null;
		try {
			String itemCode = (String) parameter.get("itemCode");
			String typeCode = (String) parameter.get("typeCode");
			if (StringUtil.IsNullOrEmpty(typeCode) || StringUtil.IsNullOrEmpty(itemCode)) {
				result.setSuccess(false);
				msg = DeployI18n.format(DeployI18n.F_DELETE_OPERATION, "元数据", DeployI18n.M_FAILING);
			} else {
				deployGroupItem.deleteItem(typeCode, itemCode);
				result.setSuccess(true);
				msg = DeployI18n.format(DeployI18n.F_DELETE_OPERATION, "元数据", DeployI18n.M_SUCCESS);
			}
		} catch (Exception ex) {
			result.setSuccess(false);
			msg = DeployI18n.format(DeployI18n.F_DELETE_OPERATION, "元数据", DeployI18n.M_FAILING);
		}
		result.setMessage(msg);
		return result;
	}

	/**
	 * Returns every corporate organisation and user as a menu tree built by getUserMenuTree;
	 * userId plays no part in the query.
	 */
	public ResultDto query_DeployUser(String userId) {
		ResultDto result = new ResultDto();
		try {
			IFastDeployRight depolyRight = YssServiceFactory.getInstance().createService(IFastDeployRight.class);
			List<CorpUser> users = depolyRight.listCorpUsers();
			List<MenuTree> list = getUserMenuTree(users);
			result.put("data", list);
		} catch (Exception e) {
			result.setSuccess(false);
			String msg = DeployI18n.format(DeployI18n.F_SELECT_OPERATION, "元数据", DeployI18n.M_FAILING);
			result.setMessage(msg);
			result.setDetailMesssage(e);
		}
		return result;
	}
	/**
	 * Builds the tree in one pass using a map from code to node. A row joins its parent only if
	 * the parent row came earlier, so the input must list parents first. Rows coded [root]→O1 and
	 * then O1→U1 give O1 at the top with U1 under it. In the reverse order U1 finds no parent and
	 * is left out. Rows with data type "ORG" are non-leaf.
	 */
	private List<MenuTree> getUserMenuTree(List<CorpUser> users) {
		List<MenuTree> list = new ArrayList<MenuTree>();
		Map<String, MenuTree> userMap = new HashMap<String, MenuTree>();
		if (null != users && users.size() > 0) {
			for (CorpUser user : users) {
				MenuTree tree = new MenuTree();
				tree.setNodid(user.getC_CORP_ORG_CODE());
				tree.setText(user.getC_CORP_ORG_NAME());
				tree.setHref("#");
				if ("ORG".equalsIgnoreCase(user.getC_DATA_TYPE())) {
					tree.setLeaf(false);
				} else {
					tree.setLeaf(true);
				}

				// Rows whose parent code is "[root]" are the returned top-level nodes.
				if ("[root]".equalsIgnoreCase(user.getC_CORP_ORG_CODE_P())) {
					list.add(tree);
				}
				// For duplicate codes the first node stays in the map, so later children attach to
				// it. The duplicate itself is still attached to its own parent.
				if (!userMap.containsKey(user.getC_CORP_ORG_CODE())) {
					userMap.put(user.getC_CORP_ORG_CODE(), tree);
				}
				if (userMap.containsKey(user.getC_CORP_ORG_CODE_P())) {
					MenuTree parent = userMap.get(user.getC_CORP_ORG_CODE_P());
					if (parent.getNodes() != null) {
						parent.getNodes().add(tree);
					} else {
						List<MenuTree> childs = new ArrayList<MenuTree>();
						childs.add(tree);
						parent.setNodes(childs);
					}
				} else {
					continue;
				}

			}
		}
		return list;
	}
	
	/**
	 * Returns the post list from the right service without changes.
	 */
	public ResultDto query_DeployPost() {
		ResultDto result = new ResultDto();
		try {
			IFastDeployRight depolyRight = YssServiceFactory.getInstance().createService(IFastDeployRight.class);
			List<Post> posts = depolyRight.listPost();
			result.put("data", posts);
		} catch (Exception e) {
			result.setSuccess(false);
			String msg = DeployI18n.format(DeployI18n.F_SELECT_OPERATION, "元数据", DeployI18n.M_FAILING);
			result.setMessage(msg);
			result.setDetailMesssage(e);
		}
		return result;
	}
	
	/**
	 * Builds the group tree used by the move dialog. Its top is a node built here, labelled "修改分组"
	 * and carrying the root code "<type>_[root]", so the type's top-level groups become its
	 * children. Success is true even when the store returns null, in which case no data is set.
	 */
	public ResultDto group_tree(Parameter parameter) {
		ResultDto result = new ResultDto();
		try {
			String typeCode = (String) parameter.get("typeCode");
			// An empty type code fails with no message.
			if (StringUtil.IsNullOrEmpty(typeCode)) {
				result.setSuccess(false);
			} else {
				List<DeployGroup> groups = deployGroup.queryDeployGroupListByType(typeCode);

				if (null != groups) {
					GroupTree tree = new GroupTree();
					tree.setName("修改分组");
					 tree.setIcon("edit");
					tree.setGroupCode(typeCode + "_[root]");
					this.setChildGroupTree(tree, groups);
					result.setData(tree);
				}
				result.setSuccess(true);
			}
		} catch (Exception e) {
			result.setSuccess(false);
			result.setDetailMesssage(e);
		}

		return result;
	}

	/**
	 * Recursively attaches the groups whose parent code matches the node's code, ignoring case.
	 * Children are kept in a HashMap keyed by group code, so their order is lost and duplicate
	 * codes collapse to the last one. A group with a null parent code throws here, and group_tree
	 * reports that as failure.
	 */
	private void setChildGroupTree(GroupTree tree, List<DeployGroup> groups) {
		if (null != groups) {
			Map<String, GroupTree> items = null;
			for (DeployGroup group : groups) {
				if (group.getC_GROUP_CODE_P().equalsIgnoreCase(tree.getGroupCode())) {
					if (null == items) {
						items = new HashMap<String, GroupTree>();
					}
					GroupTree childTree = new GroupTree();
					childTree.setName(group.getC_GROUP_NAME());
					childTree.setGroupCode(group.getC_GROUP_CODE());
					this.setChildGroupTree(childTree, groups);
					items.put(group.getC_GROUP_CODE(), childTree);

				}
			}
			if (null != items) {
				tree.setItems(items);
			}
		}
	}

	public ResultDto user_right_query() {
		return null;
	}
	
	
	/**
	 * Returns the user-post rows stored for one group, as listed by listOldUserPostByGroup.
	 */
	public ResultDto usrPostByGroup_query(String groupCode) {
		ResultDto result = new ResultDto();
		try {
			IFastDeployRight depolyRight = YssServiceFactory.getInstance().createService(IFastDeployRight.class);
			DeployGroup group = deployGroup.getGroupByCode(groupCode);
			List<BasePojo> groupUserPostData = depolyRight.listOldUserPostByGroup(group);
			result.put("data", groupUserPostData);
		} catch (Exception e) {
			result.setSuccess(false);
			String msg = DeployI18n.format(DeployI18n.F_SELECT_OPERATION, "元数据", DeployI18n.M_FAILING);
			result.setMessage(msg);
			result.setDetailMesssage(e);
		}
		return result;
	}

	/**
	 * Returns the user-post rows stored for one item, as listed by listOldUserPostByGroupItem.
	 */
	public ResultDto usrPostByGroupItem_query(String itemCode) {
		ResultDto result = new ResultDto();
		try {
			IFastDeployRight depolyRight = YssServiceFactory.getInstance().createService(IFastDeployRight.class);
			DeployItem item = deployGroupItem.getGroupItemByCode(itemCode);

			List<BasePojo> itemUserPostData = depolyRight.listOldUserPostByGroupItem(item);
			result.put("data", itemUserPostData);
		} catch (Exception e) {
			result.setSuccess(false);
			String msg = DeployI18n.format(DeployI18n.F_SELECT_OPERATION, "元数据", DeployI18n.M_FAILING);
			result.setMessage(msg);
			result.setDetailMesssage(e);
		}
		return result;
	}

	/**
	 * Returns a user's rights on the type's groups, under the group right code, followed by the
	 * user's rights on its items, under the item right code. A type without config throws and is
	 * reported as failure.
	 */
	public ResultDto usrPostByUser_query(String userCode, String typeCode) {
		ResultDto result = new ResultDto();
		try {
			IFastDeployRight depolyRight = YssServiceFactory.getInstance().createService(IFastDeployRight.class);
			FastDeployConfig config = FastDeployFactory.getInstance().getConfigByType(typeCode);
			List<BasePojo> groupUserPostData = depolyRight.listPostGroupByUser(config.getRightCodeP(), userCode);
			List<BasePojo> itemUserPostData = depolyRight.listPostGroupByUser(config.getRightCode(), userCode);
			// The list returned for groups is extended in place with the item rows.
			groupUserPostData.addAll(itemUserPostData);
			result.put("data", groupUserPostData);
		} catch (Exception e) {
			result.setSuccess(false);
			String msg = DeployI18n.format(DeployI18n.F_SELECT_OPERATION, "元数据", DeployI18n.M_FAILING);
			result.setMessage(msg);
			result.setDetailMesssage(e);
		}
		return result;
	}
	
	/**
	 * Overload that lists every post.
	 */
	public ResultDto query_GroupDeployPostAndRight() {
		return query_GroupDeployPostAndRight(null);
	}
	
	/**
	 * Lists the posts of one user, or every post when userId is empty, under the key "userPosts"
	 * of a map placed in "data".
	 */
	public ResultDto query_GroupDeployPostAndRight(String userId) {
		ResultDto result = new ResultDto();
		Map<String, List<? extends BasePojo>> dataListMap = new HashMap<String, List<? extends BasePojo>>();
		try {
			IFastDeployRight depolyRight = YssServiceFactory.getInstance().createService(IFastDeployRight.class);
			List<Post> posts = null;
			if (StringUtil.IsNullOrEmpty(userId)) {
				posts = depolyRight.listPost();
			} else {
				posts = depolyRight.listPost(userId);
			}
			dataListMap.put("userPosts", posts);
			result.put("data", dataListMap);
		} catch (Exception e) {
			result.setSuccess(false);
			String msg = DeployI18n.format(DeployI18n.F_SELECT_OPERATION, "元数据", DeployI18n.M_FAILING);
			result.setMessage(msg);
			result.setDetailMesssage(e);
		}
		return result;
	}
	
	/**
	 * Builds a map from post code to the user codes holding it. For example, rows (U1,P1),
	 * (U2,P1), (U1,P2) give {P1:[U1,U2], P2:[U1]}. Every corporate row's code is sent to the
	 * user-post service, organisations included. A repeated pair appears twice in its list.
	 */
	public ResultDto query_PostUsers() {
		ResultDto result = new ResultDto();
		Map<String, List<String>> postUserMap = new HashMap<String, List<String>>();
		try {
			IFastDeployRight depolyRight = YssServiceFactory.getInstance().createService(IFastDeployRight.class);
			List<CorpUser> users = depolyRight.listCorpUsers();
			List<String> userList = new ArrayList<String>();
			for (CorpUser user : users) {
				userList.add(user.getC_CORP_ORG_CODE());
			}

	        IUserPostRightService userPostRightService = YssServiceFactory.getInstance().createService(IUserPostRightService.class);
			List<UserPost> userPosts = userPostRightService.queryUserPosts(userList);
			for (UserPost userPost : userPosts) {
				List<String> tmpList = null;
				if (!postUserMap.containsKey(userPost.getC_POST_CODE())) {
					tmpList = new ArrayList<String>();
					postUserMap.put(userPost.getC_POST_CODE(), tmpList);
				} else {
					tmpList = postUserMap.get(userPost.getC_POST_CODE());
				}
				tmpList.add(userPost.getC_USER_CODE());
			}
			result.put("data", postUserMap);
		} catch (Exception e) {
			result.setSuccess(false);
			String msg = DeployI18n.format(DeployI18n.F_SELECT_OPERATION, "元数据", DeployI18n.M_FAILING);
			result.setMessage(msg);
			result.setDetailMesssage(e);
		}
		return result;
	}

	/**
	 * Returns the user grid for a group, with each user's posts on that group filled in by
	 * extractUsrPost.
	 */
	public ResultDto user_rightGrid_query(String groupCode) {
		ResultDto result = new ResultDto();
		try {
			IFastDeployRight depolyRight = YssServiceFactory.getInstance().createService(IFastDeployRight.class);
			List<CorpUser> users = depolyRight.listCorpUsers();
			List<RightGridDataTree> list = getUseRightGridData(users);
			DeployGroup group = deployGroup.getGroupByCode(groupCode);
			List<BasePojo> groupUserPostData = depolyRight.listOldUserPostByGroup(group);
			extractUsrPost(list, groupUserPostData);
			result.put("data", list);
		} catch (Exception e) {
			result.setSuccess(false);
			String msg = DeployI18n.format(DeployI18n.F_SELECT_OPERATION, "元数据", DeployI18n.M_FAILING);
			result.setMessage(msg);
			result.setDetailMesssage(e);
		}
		return result;
	}

	/**
	 * Groups the UserPostData rows by user code into sets, so a repeated post counts once. It then
	 * gives each grid row whose code matches its posts as a list. Other pojo types are ignored,
	 * and rows without posts are left unchanged. Either input empty makes it do nothing.
	 */
	private void extractUsrPost(List<RightGridDataTree> list, List<BasePojo> groupUserPostData) {
		if (null != list && list.size() != 0 && null != groupUserPostData && groupUserPostData.size() != 0) {
			Map<String, Set<String>> userPostDataMap = new HashMap<String, Set<String>>();
			for (BasePojo pojo : groupUserPostData) {
				if (pojo instanceof UserPostData) {
					UserPostData usrPost = (UserPostData) pojo;
					if (userPostDataMap.containsKey(usrPost.getC_USER_CODE())) {
						userPostDataMap.get(usrPost.getC_USER_CODE()).add(usrPost.getC_POST_CODE());
					} else {
						Set<String> postSet = new HashSet<String>();
						postSet.add(usrPost.getC_POST_CODE());
						userPostDataMap.put(usrPost.getC_USER_CODE(), postSet);
					}
				}
			}
			for (RightGridDataTree treeData : list) {
				if (userPostDataMap.containsKey(treeData.getCode())) {
					List<String> posts = new ArrayList<String>();
					posts.addAll(userPostDataMap.get(treeData.getCode()));
					treeData.setUserPostList(posts);
				}
			}
		}
	}

	/**
	 * Turns the user rows into flat grid rows. A row's level is its parent's level plus one, but
	 * only when the parent row came earlier. The "[root]" row is given level 0. For [root], then
	 * O1 under [root], then U1 under O1, the levels are 0, 1 and 2. Rows whose parent comes later
	 * keep the level a new row starts with.
	 */
	private List<RightGridDataTree> getUseRightGridData(List<CorpUser> users) {
		if (null != users && users.size() != 0) {
			List<RightGridDataTree> dataTree = new ArrayList<RightGridDataTree>();
			Map<String, RightGridDataTree> parantDataTree = new HashMap<String, RightGridDataTree>();
			for (CorpUser user : users) {
				RightGridDataTree treeData = new RightGridDataTree();
				treeData.setId(user.getC_CORP_ORG_CODE());
				treeData.setCode(user.getC_CORP_ORG_CODE());
				treeData.setName(user.getC_CORP_ORG_NAME());
				treeData.setExpanded(true);
				treeData.setParent(user.getC_CORP_ORG_CODE_P());
				if ("[root]".equalsIgnoreCase(treeData.getCode())) {
					treeData.setLevel(0);
				}
				treeData.setLeaf(true);
				if (!parantDataTree.containsKey(treeData.getCode())) {
					parantDataTree.put(treeData.getCode(), treeData);
				}
				if (parantDataTree.containsKey(treeData.getParent())) {
					RightGridDataTree parant = parantDataTree.get(treeData.getParent());
					parant.setLeaf(false);
					treeData.setLevel(parant.getLevel() + 1);
				}
				// Rows under "[root]" get a null parent after their level is set, so the grid
				// shows them at the top.
				if ("[root]".equalsIgnoreCase(treeData.getParent())) {
					treeData.setParent(null);
				}
				dataTree.add(treeData);
			}
			return dataTree;
		} else {
			return new ArrayList<RightGridDataTree>();
		}

	}

	/**
	 * Saves the user and post rights for one group: the JSON grid data is turned into one
	 * UserPostGroup and passed to saveByGroup.
	 */
	public ResultDto save_UserDeployRight(String groupCode, String dataList) {
		ResultDto result = new ResultDto();
		try {
			IFastDeployRight depolyRight = YssServiceFactory.getInstance().createService(IFastDeployRight.class);
			DeployGroup group = deployGroup.getGroupByCode(groupCode);
			List<BasePojo> userPostGroups = buildUserPostGroup(group, dataList);
			depolyRight.saveByGroup(userPostGroups);
			result.setSuccess(true);
		} catch (Exception e) {
			result.setSuccess(false);
			String msg = DeployI18n.format(DeployI18n.F_SELECT_OPERATION, "元数据", DeployI18n.M_FAILING);
			result.setMessage(msg);
			result.setDetailMesssage(e);
		}
		return result;
	}

	/**
	 * Expands the JSON list of {userCode, userPostData} into one UserPost for each user and post
	 * pair, all held in a single UserPostGroup. [{U1,[P1,P2]}] gives two UserPost rows. A missing
	 * group or empty JSON gives an empty list. JSON that parses to no rows still gives one
	 * UserPostGroup with no posts set.
	 */
	private List<BasePojo> buildUserPostGroup(DeployGroup group, String dataList) {
		List<BasePojo> userPostGroups = new ArrayList<BasePojo>();
		if (group == null || StringUtil.IsNullOrEmpty(dataList)) {
			return userPostGroups;
		}
		List<UserRightGridSaveData> datas = JsonUtil.toList(dataList, UserRightGridSaveData.class);
		UserPostGroup usrPostGroup = new UserPostGroup();
		usrPostGroup.setGroup(group);
		if (null != datas && datas.size() > 0) {
			List<com.brabelor.deploy.pojo.right.user.UserPost> userPosts = new ArrayList<com.brabelor.deploy.pojo.right.user.UserPost>();
			for (UserRightGridSaveData userRight : datas) {
				for (String post : userRight.getUserPostData()) {
					com.brabelor.deploy.pojo.right.user.UserPost userPost = new com.brabelor.deploy.pojo.right.user.UserPost();
					userPost.setUserCode(userRight.getUserCode());
					userPost.setPostCode(post);
					userPosts.add(userPost);
				}
				usrPostGroup.setUserPosts(userPosts);

			}
		}
		userPostGroups.add(usrPostGroup);
		return userPostGroups;
	}

	
	/**
	 * Returns the type's groups and items as grid rows, with the posts one user holds on each row.
	 * Group rights, item rights and the rows the right service derives from the group rights are
	 * merged before they are mapped onto the rows.
	 */
	public ResultDto group_rightGrid_query(String userCode, String typeCode) {
		ResultDto result = new ResultDto();
		try {
			IFastDeployRight depolyRight = YssServiceFactory.getInstance().createService(IFastDeployRight.class);
			List<Group> groups = depolyRight.listGroup(typeCode);
			List<RightGridDataTree> list = getGroupRightGridData(groups);
			FastDeployConfig config = FastDeployFactory.getInstance().getConfigByType(typeCode);
			List<BasePojo> groupUserPostData = depolyRight.listPostGroupByUser(config.getRightCodeP(), userCode);
			List<BasePojo> groupItemUserPostData = depolyRight.listPostGroupItemByUser(config.getRightCode(), userCode);
			List<BasePojo> groupChildsUserPostData = depolyRight.listChildrenPostData(groupUserPostData);
			groupUserPostData = mergeAllPostData(groupUserPostData,groupChildsUserPostData,groupItemUserPostData);
			extractGroupPost(list, groupUserPostData);
			result.put("data", list);
		} catch (Exception e) {
			result.setSuccess(false);
			String msg = DeployI18n.format(DeployI18n.F_SELECT_OPERATION, "元数据", DeployI18n.M_FAILING);
			result.setMessage(msg);
			result.setDetailMesssage(e);
		}
		return result;
	}
	/**
	 * Group-right rows with N_SignVal "1" are taken out and remembered by "dataCode|postCode". The
	 * remaining group rows are added to the item rows, and so are the derived rows whose key was
	 * not remembered. For example, group rows (G1,P1,sign 1) and (G1,P2,sign 0) with derived rows
	 * (G1,P1) and (G2,P1) add (G1,P2) and (G2,P1) to the item rows. Every entry must be a
	 * UserPostData.
	 */
	private List<BasePojo> mergeAllPostData(List<BasePojo> groupUserPostData, List<BasePojo> groupChildsUserPostData,
			List<BasePojo> groupItemUserPostData) {
		Map<String, BasePojo> exceptData = new HashMap<String, BasePojo>();
		// The loop counts down, so removing index i does not shift the entries still to be
		// visited.
		for (int i = groupUserPostData.size() - 1; i >= 0; i--) {
			UserPostData postData = (UserPostData) groupUserPostData.get(i);
			if (!StringUtil.IsNullOrEmpty(postData.getN_SignVal())
					&& "1".equalsIgnoreCase(postData.getN_SignVal())) {
				exceptData.put(postData.getC_DATA_CODE() + "|" + postData.getC_POST_CODE(),groupUserPostData.remove(i));
			}
		}
		groupItemUserPostData.addAll(groupUserPostData);
		for (int i = groupChildsUserPostData.size() - 1; i >= 0; i--) {
			UserPostData postData = (UserPostData) groupChildsUserPostData.get(i);
			if (exceptData.containsKey(postData.getC_DATA_CODE() + "|" + postData.getC_POST_CODE())) {
				groupChildsUserPostData.remove(i);
			}
		}
		// The returned list is the item list passed in, extended in place; the group and derived
		// lists are changed as well.
		groupItemUserPostData.addAll(groupChildsUserPostData);
		return groupItemUserPostData;
	}
	/**
	 * Groups the post rows by data code into sets and fills each grid row's group post list. Leaf
	 * rows are looked up by code, which holds the item's data code. Group rows are looked up by
	 * id, because their code is "". So a row for group G1 gets the posts whose data code is G1.
	 */
	private void extractGroupPost(List<RightGridDataTree> list, List<BasePojo> groupUserPostData) {
		if (null != list && list.size() != 0 && null != groupUserPostData && groupUserPostData.size() != 0) {
			Map<String, Set<String>> groupPostDataMap = new HashMap<String, Set<String>>();
			for (BasePojo pojo : groupUserPostData) {
				if (pojo instanceof UserPostData) {
					UserPostData usrPost = (UserPostData) pojo;
					if (groupPostDataMap.containsKey(usrPost.getC_DATA_CODE())) {
						groupPostDataMap.get(usrPost.getC_DATA_CODE()).add(usrPost.getC_POST_CODE());
					} else {
						Set<String> postSet = new HashSet<String>();
						postSet.add(usrPost.getC_POST_CODE());
						groupPostDataMap.put(usrPost.getC_DATA_CODE(), postSet);
					}
				}
			}
			for (RightGridDataTree treeData : list) {
				if (groupPostDataMap.containsKey(treeData.isLeaf()?treeData.getCode():treeData.getId())) {
					List<String> posts = new ArrayList<String>();
					posts.addAll(groupPostDataMap.get(treeData.isLeaf()?treeData.getCode():treeData.getId()));
					treeData.setGroupPostList(posts);
				}
			}
		}
	}

	/**
	 * Builds the grid rows for groups and their items. Group rows are non-leaf, with id set to the
	 * group code and code set to "". Item rows use the item code as id and the data code as code,
	 * and sit one level below their group. A group with more than five items starts collapsed, so
	 * six items give expanded false.
	 */
	private List<RightGridDataTree> getGroupRightGridData(List<Group> groups) {
		if (null != groups && groups.size() != 0) {
			List<RightGridDataTree> dataTree = new ArrayList<RightGridDataTree>();
			for (Group group : groups) {
				RightGridDataTree treeData = new RightGridDataTree();
				treeData.setId(group.getCode());
				treeData.setCode("");
				treeData.setName(group.getName());
				treeData.setExpanded(true);
				treeData.setParent(group.getCodeP());
				treeData.setLevel(group.getLevel() - 1);
				treeData.setLeaf(false);
				dataTree.add(treeData);
				if (group.getItems() != null && group.getItems().size()>0) {
					if (group.getItems().size()>5) {
						treeData.setExpanded(false);
					}
					for (GroupItem item : group.getItems()) {
						RightGridDataTree treeDataItem = new RightGridDataTree();
						treeDataItem.setId(item.getCode());
						treeDataItem.setCode(item.getDataCode());
						treeDataItem.setName(item.getName());
						treeDataItem.setExpanded(true);
						treeDataItem.setParent(group.getCode());
						treeDataItem.setLevel(group.getLevel());
						treeDataItem.setLeaf(true);
						dataTree.add(treeDataItem);
					}
				}
			}
			return dataTree;
		} else {
			return new ArrayList<RightGridDataTree>();
		}

	}

	
	/**
	 * Saves one user's rights for a type: group rows under the group right code and item rows,
	 * exclusion rows included, under the item right code. When userCode is null or the data is
	 * empty the map is empty, so both saves receive null.
	 */
	public ResultDto save_GroupDeployRight(String typeCode, String userCode, String dataList) {
		ResultDto result = new ResultDto();
		try {
			FastDeployConfig config = FastDeployFactory.getInstance().getConfigByType(typeCode);
			IFastDeployRight depolyRight = YssServiceFactory.getInstance().createService(IFastDeployRight.class);
			Map<String, List<BasePojo>> userPostGroupsAndItems = buildUserPostGroupAndItems(config, userCode, dataList);
			depolyRight.saveByGroupByUser(config.getRightCodeP(), userCode, userPostGroupsAndItems.get("groupList"));
			depolyRight.saveByGroupItemByUser(config.getRightCode(), userCode, userPostGroupsAndItems.get("groupItemList"));
			result.setSuccess(true);
		} catch (Exception e) {
			result.setSuccess(false);
			String msg = DeployI18n.format(DeployI18n.F_SELECT_OPERATION, "元数据", DeployI18n.M_FAILING);
			result.setMessage(msg);
			result.setDetailMesssage(e);
		}
		return result;
	}

	/**
	 * Each JSON row can produce two records. itemPostData gives a grant: a "group" row goes to the
	 * group list typed with getRightCodeP, a "groupItem" row goes to the item list typed with
	 * getRightCode and sign "0", and any other data type is dropped. itemExceptPostData gives a
	 * record typed with getRightCodeP and sign "1" in the item list, the sign mergeAllPostData
	 * looks for. For example, {dataType:"group", itemCode:G1, itemPostData:[P1]} gives one group
	 * entry for G1 with posts [P1].
	 */
	private Map<String, List<BasePojo>> buildUserPostGroupAndItems(FastDeployConfig config, String userCode, String dataList) {
		Map<String, List<BasePojo>> resultMap = new HashMap<String, List<BasePojo>>();
		List<BasePojo> userPostGroups = new ArrayList<BasePojo>();
		List<BasePojo> userPostGroupItems = new ArrayList<BasePojo>();
		if (userCode == null || StringUtil.IsNullOrEmpty(dataList)) {
			return resultMap;
		}
		List<GroupRightGridSaveData> datas = JsonUtil.toList(dataList, GroupRightGridSaveData.class);
		if (null != datas && datas.size() > 0) {
			for (GroupRightGridSaveData groupRight : datas) {
				if(groupRight.getItemPostData()!=null && groupRight.getItemPostData().size()>0){
					List<String> postDatas = groupRight.getItemPostData();
					UserPostData userPostData = new UserPostData();
					userPostData.setC_USER_CODE(userCode);
					userPostData.setC_DATA_CODE(groupRight.getItemCode());
					userPostData.setAuditState(1);
					userPostData.setN_SOURCE(0);
					userPostData.setC_DATA_NAME(groupRight.getItemName());
					userPostData.setPostList(postDatas);
					if ("group".equalsIgnoreCase(groupRight.getDataType())) {
						userPostData.setC_DATA_TYPE(config.getRightCodeP());
						userPostGroups.add(userPostData);
					} else if ("groupItem".equalsIgnoreCase(groupRight.getDataType())) {
						userPostData.setC_DATA_TYPE(config.getRightCode());
						userPostData.setN_SignVal("0");
						userPostGroupItems.add(userPostData);
					}
				}
				if(groupRight.getItemExceptPostData()!=null && groupRight.getItemExceptPostData().size()>0){
					List<String> postDatas = groupRight.getItemExceptPostData();
					UserPostData userPostData = new UserPostData();
					userPostData.setC_USER_CODE(userCode);
					userPostData.setC_DATA_CODE(groupRight.getItemCode());
					userPostData.setAuditState(1);
					userPostData.setN_SOURCE(0);
					userPostData.setC_DATA_NAME(groupRight.getItemName());
					userPostData.setPostList(postDatas);
					userPostData.setC_DATA_TYPE(config.getRightCodeP());
					userPostData.setN_SignVal("1");
					userPostGroupItems.add(userPostData);
				}

			}
		}
		resultMap.put("groupList", userPostGroups);
		resultMap.put("groupItemList", userPostGroupItems);
		return resultMap;
	}
	
	/**
	 * Returns the user grid for one item, with each user's posts on that item filled in.
	 */
	public ResultDto item_userRightGrid_query(String itemCode) {
		ResultDto result = new ResultDto();
		try {
			IFastDeployRight depolyRight = YssServiceFactory.getInstance().createService(IFastDeployRight.class);
			List<CorpUser> users = depolyRight.listCorpUsers();

			List<RightGridDataTree> list = getUseRightGridData(users);
			DeployItem groupItem = deployGroupItem.getGroupItemByCode(itemCode);
			List<BasePojo> groupItemUserPostData = depolyRight.listOldUserPostByGroupItem(groupItem);
			extractUsrPost(list, groupItemUserPostData);
			result.put("data", list);
		} catch (Exception e) {
			result.setSuccess(false);
			String msg = DeployI18n.format(DeployI18n.F_SELECT_OPERATION, "元数据", DeployI18n.M_FAILING);
			result.setMessage(msg);
			result.setDetailMesssage(e);
		}
		return result;
	}

	/**
	 * Creates the type's fixed root group when the store has none, with its parent set to "ROOT".
	 * A type with no config throws here.
	 */
	private void checkRootGroup(String typeCode) {
		DeployGroup rootGroup = deployGroup.getGroupByCode(typeCode + "_[root]");
		if (rootGroup == null) {
			FastDeployConfig config = FastDeployFactory.getInstance().getConfigByType(typeCode);
			String groupCode = typeCode + "_[root]";
			Group group = new Group();
			group.setCode(groupCode);
			group.setCodeP("ROOT");
			group.setName("FastRootGroup");
			group.setType(typeCode);
			group.setRightType(config.getRightCodeP());
			deployGroup.addGroup(group);
		}

	}

	/**
	 * Main grid query. With need "head" it returns only the column definitions. Otherwise it
	 * returns group and item rows, filtered by the name, code and group parameters, plus the tree
	 * of metadata that is in no group. It makes sure the root group exists, and it deletes stored
	 * items whose metadata no longer exists.
	 */
	public ResultDto queryByType(Parameter parameter) {
		ResultDto data = new ResultDto();
		FastDeployMainShowInfo rs = new FastDeployMainShowInfo();
		String type = (String) parameter.get("type");
		String name = (String) parameter.get("name");
		String code = (String) parameter.get("code");
		String groupCode = (String) parameter.get("group");
		String need = (String) parameter.get("need");
		checkRootGroup(type);

		List<Group> dataInDb = deployGroup.queryGroupByType(type);
		IFastDeploy deployServiceBiz = FastDeployFactory.getInstance().getServiceByType(type);
		List<FastDeployMetaInfo> dataFromBiz = deployServiceBiz.list();

		// Plugin info for the type, mapping a data code to its plugins. A type with no entry gets
		// an empty map, so the lookups below find nothing.
		Map<String, Set<PluginInfo>> pluginInfoMap = AppContext.getInstance().getAllPluginInfo().get(type);
		if (pluginInfoMap == null) {
			pluginInfoMap = new ConcurrentHashMap<String, Set<PluginInfo>>();
		}
		// The product-line column and values are included only when RPC is started.
		boolean showPL = RpcConstants.RPC_CONFIG.isStartRpc();
		// Columns go in this order: name, code, status, product line (only when RPC is on), the
		// custom heads of the first metadata entry, deployer and deploy time. Custom heads of
		// later entries are not read.
		if ("head".equalsIgnoreCase(need)) {
			List<Map<String, String>> gridHeadInfo = new ArrayList<Map<String, String>>();
			Map<String, String> headInfoName = new HashMap<String, String>();
			headInfoName.put("name", "name");
			headInfoName.put("index", "name");
			headInfoName.put("jsonmap", "name");
			headInfoName.put("label", "名称");
			headInfoName.put("sortable", "true");
			headInfoName.put("width", "300px");

			Map<String, String> headInfoBizCode = new HashMap<String, String>();
			headInfoBizCode.put("name", "bizCode");
			headInfoBizCode.put("index", "bizCode");
			headInfoBizCode.put("jsonmap", "bizCode");
			headInfoBizCode.put("label", "代码");
			headInfoBizCode.put("sortable", "true");
			headInfoBizCode.put("width", "245px");

			Map<String, String> headInfoStatus = new HashMap<String, String>();
			headInfoStatus.put("name", "status");
			headInfoStatus.put("index", "status");
			headInfoStatus.put("label", "状态");
			headInfoStatus.put("jsonmap", "status");
			headInfoStatus.put("width", "80px");
			headInfoStatus.put("sortable", "true");

			gridHeadInfo.add(headInfoName);
			gridHeadInfo.add(headInfoBizCode);
			gridHeadInfo.add(headInfoStatus);
			if (showPL) {
				Map<String, String> headInfoProduct = new HashMap<String, String>();
				headInfoProduct.put("name", "product");
				headInfoProduct.put("index", "product");
				headInfoProduct.put("label", "产品线");
				headInfoProduct.put("jsonmap", "product");
				headInfoName.put("sortable", "false");
				gridHeadInfo.add(headInfoProduct);
			}
			if (null != dataFromBiz && 0 != dataFromBiz.size()) {
				FastDeployMetaInfo temp = dataFromBiz.get(0);
				if (null != temp.getCustomHeads()) {
					for (Map.Entry<String, String> entry : temp.getCustomHeads().entrySet()) {
						Map<String, String> headInfoCustom = new HashMap<String, String>();
						headInfoCustom.put("name", entry.getKey());
						headInfoCustom.put("index", entry.getKey());
						headInfoCustom.put("label", entry.getValue());
						headInfoCustom.put("sortable", "false");
						gridHeadInfo.add(headInfoCustom);
					}
				}

			}

			Map<String, String> headInfoDeployBy = new HashMap<String, String>();
			headInfoDeployBy.put("name", "deployby");
			headInfoDeployBy.put("index", "deployby");
			headInfoDeployBy.put("label", "部署人");
			headInfoDeployBy.put("jsonmap", "deployby");
			headInfoDeployBy.put("sortable", "true");
			headInfoDeployBy.put("width", "100px");
			gridHeadInfo.add(headInfoDeployBy);

			Map<String, String> headInfoDeployTime = new HashMap<String, String>();
			headInfoDeployTime.put("name", "deploytime");
			headInfoDeployTime.put("index", "deploytime");
			headInfoDeployTime.put("label", "部署时间");
			headInfoDeployTime.put("jsonmap", "deploytime");
			headInfoDeployTime.put("sortable", "true");
			gridHeadInfo.add(headInfoDeployTime);

			rs.setGridHeadInfo(gridHeadInfo);
			data.setData(rs);
			return data;
		}
		List<Map<String, String>> gridData = new ArrayList<Map<String, String>>();
		// Every group becomes a row whatever the filters. Only items are filtered by name and
		// code.
		for (Group group : dataInDb) {
			Map<String, String> mapTemp = new HashMap<String, String>();

			mapTemp.put("id", group.getCode());
			mapTemp.put("code", group.getCode());
			mapTemp.put("bizCode", "");
			mapTemp.put("name", group.getName());
			mapTemp.put("orderNo", String.valueOf(group.getOrder()));
			mapTemp.put("level", String.valueOf(group.getLevel() - 1));
			if (showPL) {
				mapTemp.put("product", "");
			}

			mapTemp.put("deployby", "");
			mapTemp.put("deploytime", "");
			// A group is a leaf only when no other group names it as parent and it has no items.
			boolean isLeaf = true;
			for (Group groupTemp : dataInDb) {
				if (groupTemp.getCodeP().equalsIgnoreCase(group.getCode())) {
					isLeaf = false;
					break;
				}
			}
			if (isLeaf) {
				if (group.getItems() == null || group.getItems().size() == 0) {
					isLeaf = true;
				} else {
					isLeaf = false;
				}
			}

			mapTemp.put("isLeaf", String.valueOf(isLeaf));
			if (!isLeaf) {
				mapTemp.put("expanded", String.valueOf(true));
				// A non-leaf group with more than five items starts collapsed.
				if (group.getItems() != null && group.getItems().size() > 5) {
					mapTemp.put("expanded", String.valueOf(false));
				}
			}
			// Parents that are empty or contain "root" in any case, such as "RPT_[root]" or
			// "ROOT", become the string "null", which puts the row at the top of the grid.
			if (!StringUtil.IsNullOrEmpty(group.getCodeP()) && !group.getCodeP().toLowerCase().contains("root")) {
				mapTemp.put("parent", group.getCodeP());
			} else {
				mapTemp.put("parent", "null");
			}
			mapTemp.put("status", "");// 数据库中无
			mapTemp.put("isGroup", "true");
			// The root group's own row is left out. Its items are still added, with the root code
			// as their parent.
			if (!(type + "_[root]").equalsIgnoreCase(mapTemp.get("code"))) {
				gridData.add(mapTemp);
			}
			if (null != group.getItems()) {
				for (GroupItem item : group.getItems()) {
					Map<String, String> mapTempItem = new HashMap<String, String>();
					// The name filter is a case-sensitive substring match on the item name, and
					// the code filter is an exact case-insensitive match on the data code.
					if ((StringUtil.IsNullOrEmpty(name) || item.getName().contains(name))
							&& (StringUtil.IsNullOrEmpty(code) || item.getDataCode().equalsIgnoreCase(code))) {
						mapTempItem.put("id", item.getCode());
						mapTempItem.put("code", item.getCode());
						mapTempItem.put("name", item.getName());
						mapTempItem.put("level", String.valueOf(group.getLevel()));
						mapTempItem.put("isLeaf", String.valueOf(true));
						mapTempItem.put("parent", group.getCode());
						mapTempItem.put("deploytime", item.getModifyDate());
						mapTempItem.put("deployby", item.getModifier());

						boolean inBizDb = false;
						// An item matches the first metadata entry whose code equals the item's
						// data code or data id, ignoring case. The status comes from that entry,
						// but is replaced by the state of the first plugin in the set when plugin
						// info exists for that code.
						for (FastDeployMetaInfo info : dataFromBiz) {
							if (info.getCode() != null && (info.getCode().equalsIgnoreCase(item.getDataCode())
									|| info.getCode().equalsIgnoreCase(item.getDataId()))) {
								item.setStatus(info.getStatus());
								if (pluginInfoMap.containsKey((info.getCode()))) {
									Set<PluginInfo> set = pluginInfoMap.get(info.getCode());
									if (!set.isEmpty()) {
										PluginInfo pInfo = set.iterator().next();
										item.setStatus(pInfo.getState());
									}
								}
								inBizDb = true;
								break;
							}
						}
						// An item with no metadata left is deleted from the store during this
						// query and left out of the grid.
						if (!inBizDb) {
							deployGroupItem.deleteItem(type, item.getCode());
							continue;
						} else {
							if (showPL) {
								// The product lines of all the item's plugins are collected
								// without repeats, sorted by ProductLine's natural order and
								// joined by commas. Plugins with lines B and A give "A,B".
								StringBuilder productLine = new StringBuilder();
								if (pluginInfoMap.containsKey((item.getDataCode()))) {
									Set<PluginInfo> set = pluginInfoMap.get(item.getDataCode());
									List<ProductLine> lines = new ArrayList<ProductLine>();
									if (set != null) {
										for (PluginInfo pInfo : set) {
											if (pInfo.getProductLines() != null) {
												for (ProductLine productLine2 : pInfo.getProductLines()) {
													if (!lines.contains(productLine2)) {
														lines.add(productLine2);
													}
												}
											}
										}
									}
									Collections.sort(lines);

									if (lines != null) {
										for (ProductLine line : lines) {
											productLine.append(line.getValue()).append(",");
										}
										if (productLine.length() > 0) {
											productLine.deleteCharAt(productLine.length() - 1);
										}
									}
								}
								mapTempItem.put("product", productLine.toString());
							}

						}

						mapTempItem.put("status", item.getStatus());
						mapTempItem.put("bizId", item.getDataId());
						mapTempItem.put("bizCode", item.getDataCode());
						mapTempItem.put("operate", "");
						mapTempItem.put("isGroup", "false");
						mapTempItem.put("orderNo", String.valueOf(item.getOrder()));
						gridData.add(mapTempItem);
					}
				}
			}
		}

		// With a name or code filter, groups that no longer have any item below them at any depth
		// are removed. Any row with at most five item descendants is marked expanded. Removal
		// changes gridData as the loop runs, so later rows are counted against the shorter list.
		if (!StringUtil.IsNullOrEmpty(name) || !StringUtil.IsNullOrEmpty(code)) {
			Iterator<Map<String, String>> iterator = gridData.iterator();
			while (iterator.hasNext()) {
				Map<String, String> node = iterator.next();
				List<Map<String, String>> childs = getAllChildrensForMap(gridData, null, node);
				if (childs.size() == 0 && node.get("isGroup") == "true") {
					iterator.remove();
				}
				if (childs.size() <= 5) {
					node.put("expanded", "true");
				}
			}
		}

		// Leaf rows take the custom body columns of the first metadata entry that matches by bizId
		// or bizCode. Group rows have a null bizId and an empty bizCode, so they never match.
		for (Map<String, String> gridDataTemp : gridData) {
			if ("true".equalsIgnoreCase(gridDataTemp.get("isLeaf"))) {
				String dataid = gridDataTemp.get("bizId");
				String dataCode = gridDataTemp.get("bizCode");
				for (FastDeployMetaInfo bizData : dataFromBiz) {
					if (((!StringUtil.IsNullOrEmpty(dataid) && dataid.equalsIgnoreCase(bizData.getId()))
							|| (!StringUtil.IsNullOrEmpty(dataCode) && dataCode.equalsIgnoreCase(bizData.getCode())))
							&& bizData.getCustomBodys() != null) {
						gridDataTemp.putAll(bizData.getCustomBodys());
						break;
					}
				}
			}

		}
		// 如果groupCode不为空，只保留该分组及其所有子节点
		if (!StringUtil.IsNullOrEmpty(groupCode)) {
			List<Map<String, String>> gridDataFilter = new ArrayList<Map<String, String>>();

			// If no row has the requested code the node stays an empty map, and the result holds
			// that single empty row.
			Map<String, String> node = new HashMap<String, String>();
			for (Map<String, String> dataTemp : gridData) {
				if (dataTemp.get("code") != null && dataTemp.get("code").equalsIgnoreCase(groupCode)) {
					node = dataTemp;
				}
			}

			gridDataFilter.add(node);
			getChildMapAll(gridData, gridDataFilter, node);
			rs.setGridData(gridDataFilter);

		} else {
			rs.setGridData(gridData);
		}

		// The ungrouped tree is built from gridData before the group filter, so it depends on
		// which item rows the name and code filters kept.
		List<MenuTree> treeNoGroup = this.getNoGroupData(dataFromBiz, gridData);
		rs.setUnGroupData(treeNoGroup);

		data.setData(rs);

		return data;
	}

	/**
	 * Finds the metadata that no grid row matches by id against bizId or by code against bizCode.
	 * It keeps those entries plus all non-leaf entries, so parents are there for the tree. It then
	 * drops non-leaf entries with no leaf below them in the kept set, and builds a tree from each
	 * entry whose parent is empty or contains "root".
	 */
	private List<MenuTree> getNoGroupData(List<FastDeployMetaInfo> dataFromBiz, List<Map<String, String>> gridData) {
		List<MenuTree> treeNoGroup = new ArrayList<MenuTree>();
		List<String> noGroupDataIds = new ArrayList<String>();
		for (FastDeployMetaInfo bizData : dataFromBiz) {
			String dataid = bizData.getId();
			String dataCode = bizData.getCode();
			boolean isExists = false;
			for (Map<String, String> gridDataTemp : gridData) {
				if ((!StringUtil.IsNullOrEmpty(dataid) && dataid.equalsIgnoreCase(gridDataTemp.get("bizId")))
						|| (!StringUtil.IsNullOrEmpty(dataCode)
								&& dataCode.equalsIgnoreCase(gridDataTemp.get("bizCode")))) {
					isExists = true;
					break;
				}
			}
			if (!isExists) {
				// Entries are keyed as "id@code", with null parts written as "", so id null and
				// code "M1" give "@M1".
				noGroupDataIds.add((dataid == null ? "" : dataid) + "@" + (dataCode == null ? "" : dataCode));
			}
		}
		List<FastDeployMetaInfo> dataFromBizClone = new ArrayList<FastDeployMetaInfo>();
		for (FastDeployMetaInfo bizData : dataFromBiz) {
			String dataid = bizData.getId();
			String dataCode = bizData.getCode();
			String key = (dataid == null ? "" : dataid) + "@" + (dataCode == null ? "" : dataCode);
			if (noGroupDataIds.contains(key) || !bizData.isLeaf()) {
				dataFromBizClone.add(bizData);
			}
		}

		// 过滤虚父级
		List<FastDeployMetaInfo> truedata = new ArrayList<FastDeployMetaInfo>();
		for (FastDeployMetaInfo bizData : dataFromBizClone) {
			if (this.hasChild(dataFromBizClone, bizData, false) || bizData.isLeaf()) {
				truedata.add(bizData);
			}
		}

		for (FastDeployMetaInfo bizData : truedata) {
			if (StringUtil.IsNullOrEmpty(bizData.getCodeP()) || bizData.getCodeP().toLowerCase().contains("root")) {
				treeNoGroup.add(this.getTreeByMetaInfo(truedata, bizData, null));
			}
		}
		return treeNoGroup;
	}

	/**
	 * Returns the rows whose parent equals the node's code, ignoring case.
	 */
	private List<Map<String, String>> getChildMap(List<Map<String, String>> data, Map<String, String> node) {
		List<Map<String, String>> childrens = new ArrayList<Map<String, String>>();
		String code = node.get("code");
		for (Map<String, String> dataTemp : data) {
			if (dataTemp.get("parent") != null && dataTemp.get("parent").equalsIgnoreCase(code)) {
				childrens.add(dataTemp);
			}
		}
		return childrens;
	}

	/**
	 * Appends every descendant of the node to rs, depth-first, each row before its own children. A
	 * group with child group G2 and item I1, where G2 holds I2, gives [G2, I2, I1] when G2 comes
	 * first in the data.
	 */
	private List<Map<String, String>> getChildMapAll(List<Map<String, String>> data, List<Map<String, String>> rs,
			Map<String, String> node) {
		if (rs == null) {
			rs = new ArrayList<Map<String, String>>();
		}
		List<Map<String, String>> childs = this.getChildMap(data, node);
		if (null != childs && childs.size() != 0) {
			for (Map<String, String> metaInfoTemp : childs) {
				rs.add(metaInfoTemp);
				this.getChildMapAll(data, rs, metaInfoTemp);
			}
		}
		return rs;
	}

	/* 递归判断：节点在集合中是否有叶子子孙 */

	private boolean hasChild(List<FastDeployMetaInfo> data, FastDeployMetaInfo node, Boolean rs) {
		// rs starts false from getNoGroupData. The method returns true as soon as a direct child
		// is a leaf, or as soon as a non-leaf child reports a leaf below it; otherwise it returns
		// the value passed in.
		for (FastDeployMetaInfo bizData2 : data) {
			if (null != bizData2.getCodeP() && bizData2.getCodeP().equalsIgnoreCase(node.getCode()) && bizData2.isLeaf()) {
				rs = true;
				break;
			} else if (null != bizData2.getCodeP() && bizData2.getCodeP().equalsIgnoreCase(node.getCode()) && !bizData2.isLeaf()) {
				if (this.hasChild(data, bizData2, rs))
					return true;
				else
					continue;
			}
		}
		return rs;
	}

	/* 递归构建节点及其所有子孙的树 */
	private MenuTree getTreeByMetaInfo(List<FastDeployMetaInfo> datas, FastDeployMetaInfo node, MenuTree result) {
		// Called with a null result, it creates the node for the given metadata. Called with a
		// node, it fills that node, which is how each child is built. The node id is the metadata
		// id, or the code when the id is empty. The leaf flag always comes from the metadata.
		// Child nodes carry the metadata status but the top node does not.
		List<FastDeployMetaInfo> childrens = this.getChildrens(datas, node);
		if (null == result) {
			result = new MenuTree();
			result.setNodid(StringUtil.IsNullOrEmpty(node.getId()) ? node.getCode() : node.getId());
			result.setNodcode(node.getCode());
			result.setHref("#");
			result.setLeaf(true);
			result.setText(node.getName());
		}

		result.setLeaf(node.isLeaf());

		if (childrens.size() != 0) {
			result.setNodes(new ArrayList<MenuTree>());
			for (FastDeployMetaInfo child : childrens) {
				MenuTree childTree = new MenuTree();
				childTree.setNodid(StringUtil.IsNullOrEmpty(child.getId()) ? child.getCode() : child.getId());
				childTree.setNodcode(child.getCode());
				childTree.setHref("#");
				childTree.setText(child.getName());
				childTree.setStatus(child.getStatus());
				result.getNodes().add(childTree);
				this.getTreeByMetaInfo(datas, child, childTree);
			}
		}

		return result;
	}

	/**
	 * Matches children whose parent code equals the node's code, ignoring case; the node must have
	 * a non-null code.
	 */
	private List<FastDeployMetaInfo> getChildrens(List<FastDeployMetaInfo> datas, FastDeployMetaInfo node) {
		List<FastDeployMetaInfo> childrens = new ArrayList<FastDeployMetaInfo>();
		for (FastDeployMetaInfo item : datas) {
			if (node.getCode().equalsIgnoreCase(item.getCodeP())) {
				childrens.add(item);
			}
		}
		return childrens;
	}

	/* 递归寻找所有的叶子子孙 */
	private List<FastDeployMetaInfo> getAllChildrens(List<FastDeployMetaInfo> datas, List<FastDeployMetaInfo> rs,
			FastDeployMetaInfo node) {
		// Collects only the leaf entries below the node and recurses through non-leaf children. A
		// node with no children adds itself when it is a leaf, so dragging a single leaf M1 gives
		// [M1]. A folder holding leaf A and sub-folder S with leaf B gives [A, B].
		if (rs == null) {
			rs = new ArrayList<FastDeployMetaInfo>();
		}
		List<FastDeployMetaInfo> childs = this.getChildrens(datas, node);
		if (null != childs && childs.size() != 0) {
			for (FastDeployMetaInfo metaInfoTemp : childs) {
				if (metaInfoTemp.isLeaf()) {
					rs.add(metaInfoTemp);
				} else {
					this.getAllChildrens(datas, rs, metaInfoTemp);
				}
			}
		} else {
			if (node.isLeaf()) {
				rs.add(node);
			}
		}
		return rs;
	}

	/**
	 * Returns the rows whose parent equals the node's code, ignoring case; the node's code must be
	 * non-null.
	 */
	private List<Map<String, String>> getChildrensForMap(List<Map<String, String>> datas, Map<String, String> node) {
		List<Map<String, String>> childrens = new ArrayList<Map<String, String>>();
		for (Map<String, String> item : datas) {
			if (node.get("code").equalsIgnoreCase(item.get("parent"))) {
				childrens.add(item);
			}
		}
		return childrens;
	}

	/* 递归寻找所有属于元数据的子孙 */
	private List<Map<String, String>> getAllChildrensForMap(List<Map<String, String>> datas,
			List<Map<String, String>> rs, Map<String, String> node) {
		// Collects descendant item rows (isGroup "false") and passes through group rows without
		// adding them, so item rows under subgroups are counted as well.
		if (rs == null) {
			rs = new ArrayList<Map<String, String>>();
		}
		List<Map<String, String>> childs = this.getChildrensForMap(datas, node);
		if (null != childs && childs.size() != 0) {
			for (Map<String, String> metaInfoTemp : childs) {
				if (metaInfoTemp.get("isGroup") == "false") {
					rs.add(metaInfoTemp);
				}
				this.getAllChildrensForMap(datas, rs, metaInfoTemp);
			}
		}
		return rs;
	}

	/**
	 * Handles dragging metadata onto a group. The leaf entries below the dragged entry become new
	 * items of the target group, except those whose data code is already an item of any group of
	 * the type. The stored items are also returned as rows for the client grid.
	 */
	public ResultDto addGroupItemByDrag(Parameter parameter) {
		ResultDto rs = new ResultDto();
		List<Map<String, String>> rsInner = new ArrayList<Map<String, String>>();
		String typeCode = (String) parameter.get("typeCode");
		String menuId = (String) parameter.get("fromCode");
		String groudCode = (String) parameter.get("targetCode");
		String groupLevel = (String) parameter.get("level");

		IFastDeploy deployServiceBiz = FastDeployFactory.getInstance().getServiceByType(typeCode);
		List<FastDeployMetaInfo> dataFromBiz = deployServiceBiz.list();

		FastDeployMetaInfo bizMeta = new FastDeployMetaInfo();
		for (FastDeployMetaInfo metaInfoTemp : dataFromBiz) {
			if (menuId.equalsIgnoreCase(metaInfoTemp.getCode())) {
				bizMeta = metaInfoTemp;
				break;
			}
		}
		List<FastDeployMetaInfo> dataFromBizChild = new ArrayList<FastDeployMetaInfo>();
		if (bizMeta != null) {
			dataFromBizChild = this.getAllChildrens(dataFromBiz, dataFromBizChild, bizMeta);
		}

		List<DeployItem> itemInDb = deployGroupItem.findListByType(typeCode);
		Iterator<FastDeployMetaInfo> i_dataFromBizChild = dataFromBizChild.iterator();
		while (i_dataFromBizChild.hasNext()) {
			FastDeployMetaInfo metaInfo = i_dataFromBizChild.next();
			boolean isExists = false;
			for (DeployItem itemTemp : itemInDb) {
				// An entry counts as stored when any item of the type has its data code, ignoring
				// case, so the same metadata is never placed in two groups by this path.
				if (itemTemp.getC_DATA_CODE().equalsIgnoreCase(metaInfo.getCode())) {
					isExists = true;
					break;
				}
			}
			if (isExists) {
				i_dataFromBizChild.remove();
			}
		}

		List<DeployItem> items = new ArrayList<DeployItem>();
		for (FastDeployMetaInfo child : dataFromBizChild) {
			DeployItem di = new DeployItem();
			// The item code is "<groupCode>_<dataCode>".
			di.setC_CODE(groudCode + "_" + child.getCode());
			di.setC_DATA_CODE(child.getCode());
			// The data id falls back to the code when the metadata has no id.
			di.setC_DATA_ID(StringUtil.IsNullOrEmpty(child.getId()) ? child.getCode() : child.getId());
			di.setC_GROUP_CODE(groudCode);
			di.setC_NAME(child.getName());
			di.setC_DATA_NAME(child.getName());
			di.setC_STATUS(child.getStatus());

			di.setC_TYPE(typeCode);
			di.setC_TYPE_RIGHT(deployServiceBiz.getConfig().getRightCode());
			di.setC_CREATE_BY(YssContextFactory.getInstance().getLogInfo().getLoggingUserCode());
			// The creation time comes from the metadata's C_CREATE_TIME custom body when present,
			// otherwise it is now in "yyyyMMdd HH:mm:ss".
			if (child.getCustomBodys().containsKey("C_CREATE_TIME")) {
				di.setC_CREATE_TIME((String) child.getCustomBodys().get("C_CREATE_TIME"));
			} else {
				di.setC_CREATE_TIME(DateUtil.dateToString(new Date(), "yyyyMMdd HH:mm:ss"));
			}
			items.add(di);

			Map<String, String> map2client = new HashMap<String, String>();
			map2client.put("id", di.getC_CODE());
			map2client.put("code", di.getC_CODE());
			map2client.put("name", di.getC_NAME());
			// Rows sit one level below the target group. The level parameter must parse as an
			// integer, or NumberFormatException is thrown.
			map2client.put("level", String.valueOf(Integer.parseInt(groupLevel) + 1));
			map2client.put("isLeaf", String.valueOf(true));
			map2client.put("parent", groudCode);
			map2client.put("status", child.getStatus());
			map2client.put("bizId", di.getC_DATA_ID());
			map2client.put("bizCode", di.getC_DATA_CODE());
			rsInner.add(map2client);

		}
		// All new items are stored in one addItem call, which may receive an empty list.
		deployGroupItem.addItem(items);
		rs.setData(rsInner);
		return rs;
	}

	// 拖拽分组和元数据到已有的分组
	public ResultDto addGroupItemAndGroupByDrag(Parameter parameter) {
		// Rebuilds the tree of the dragged metadata, then lets insertGroupAndItem store the nodes
		// picked on the client: folders become groups and leaves become items under the target.
		// The returned data list is always empty.
		ResultDto rs = new ResultDto();
		List<Map<String, String>> rsInner = new ArrayList<Map<String, String>>();
		String typeCode = (String) parameter.get("typeCode");
		String menuId = (String) parameter.get("fromCode");
		String groudCode = (String) parameter.get("targetCode");
		String allNodeIds = (String) parameter.get("allNodeIds");

		IFastDeploy deployServiceBiz = FastDeployFactory.getInstance().getServiceByType(typeCode);
		List<FastDeployMetaInfo> dataFromBiz = deployServiceBiz.list();
		FastDeployMetaInfo bizMetaRoot = new FastDeployMetaInfo();
		for (FastDeployMetaInfo metaInfoTemp : dataFromBiz) {
			if (menuId.equalsIgnoreCase(metaInfoTemp.getCode())) {
				bizMetaRoot = metaInfoTemp;
				break;
			}
		}
		MenuTree groupRoot = this.getTreeByMetaInfo(dataFromBiz, bizMetaRoot, null);
		// allNodeIds is a "|"-separated list of node ids. The bar is escaped because split takes a
		// regular expression.
		String[] allNodeIdsAry = allNodeIds.split("\\|");
		List<String> allNodeIdsList = Arrays.asList(allNodeIdsAry);
		this.insertGroupAndItem(typeCode, groupRoot, groudCode, allNodeIdsList);

		rs.setData(rsInner);
		return rs;
	}

	/**
	 * Recurses through the tree. A picked node with children is stored as group "drag_<nodid>"
	 * under targetCode, and its children are processed with that group as their target. A picked
	 * leaf is stored as item "drag_<nodid>" with its own addItem call. Nodes that were not picked
	 * are not stored, though their children are still visited.
	 */
	private void insertGroupAndItem(String typeCode, MenuTree tree, String targetCode, List<String> allNodeIds) {
		// 有子节点的作为分组插入，叶子节点作为元数据插入
		if (tree.getNodes() != null && !tree.getNodes().isEmpty()) {
			Group dg = new Group();
			if (allNodeIds.contains(tree.getNodid())) {
				dg.setCode("drag_" + tree.getNodid());
				dg.setCodeP(targetCode);
				dg.setName(tree.getText());
				dg.setType(typeCode);
				dg.setRightType(FastDeployFactory.getInstance().getConfigByType(typeCode).getRightCodeP());
				deployGroup.addGroup(dg);
			}
			for (MenuTree child : tree.getNodes()) {
				this.insertGroupAndItem(typeCode, child, dg.getCode(), allNodeIds);
			}

		} else {
			if (allNodeIds.contains(tree.getNodid())) {

				DeployItem di = new DeployItem();
				di.setC_CODE("drag_" + tree.getNodid());
				di.setC_DATA_CODE(tree.getNodcode());
				di.setC_DATA_ID(StringUtil.IsNullOrEmpty(tree.getNodid()) ? tree.getNodcode() : tree.getNodid());
				di.setC_GROUP_CODE(targetCode);
				di.setC_NAME(tree.getText());
				di.setC_DATA_NAME(tree.getText());
				di.setC_STATUS(tree.getStatus());
				di.setC_TYPE(typeCode);
				di.setC_TYPE_RIGHT(FastDeployFactory.getInstance().getConfigByType(typeCode).getRightCode());
				di.setC_CREATE_BY(YssContextFactory.getInstance().getLogInfo().getLoggingUserCode());
				di.setC_CREATE_TIME(DateUtil.dateToString(new Date(), "yyyyMMdd HH:mm:ss"));
				List<DeployItem> item = new ArrayList<DeployItem>();
				item.add(di);
				deployGroupItem.addItem(item);
			}
		}

	}

	/**
	 * Deploys uploaded files. Each file part of the multipart request is saved to the temporary
	 * directory and read back into a FileTrans. It is installed through webInstall with the parsed
	 * product lines and cover flag, and stored item statuses are then refreshed. Form field values
	 * are read and not kept.
	 */
	public ResultDto uploadFile(@OperLogParam HttpServletRequest request, Parameter parameter) {
		String type = (String) parameter.get("type");
		String productLineStr = (String) parameter.get("productLine");
		String coverFlag = (String) parameter.get("coverflag");

		logger.debug("开始部署产品线{}，类型{}", productLineStr, type);
		ResultDto rs = new ResultDto();
		// 实例化一个硬盘文件工厂,用来配置文件上传组件ServletFileUpload
		DiskFileItemFactory diskFileItemFactory = new DiskFileItemFactory();
		// 用以上工厂实例化上传组件
		ServletFileUpload servletFileUpload = new ServletFileUpload(diskFileItemFactory);
		// Header encoding is set so that UTF-8 file names in the part headers decode correctly.
		servletFileUpload.setHeaderEncoding("utf-8");
		try {
			// 解析提交的表单
			List<FileItem> items= servletFileUpload.parseRequest(request);
			for (FileItem fileItem : items) {
				if (fileItem.isFormField()) {// 判断是普通表单还是带文件表单
					fileItem.getString("utf-8");
				} else {
					String name = fileItem.getName();
					InputStream is = fileItem.getInputStream();
					String filePath = new FileStorePathUtil().getFastTempDir();
					filePath = PreventInjectionUtility.pathManipulation(filePath);
					File tempfile = new File(filePath);
					if (!tempfile.exists()) {
						tempfile.mkdirs();
					}
					// FilenameUtils.getName keeps only the last path segment, so a client name
					// such as "C:\\dir\\a.zip" is saved as "a.zip".
					String filePath1 = tempfile.getPath() + File.separator + FilenameUtils.getName(name);
					filePath1 = PreventInjectionUtility.pathManipulation(filePath1);
					File file = new File(filePath1);
					// Rejects the file before writing when its canonical path is not under the
					// temporary directory.
					checkInsideDir(tempfile, file);
					FileUtils.copyInputStreamToFile(is, file);
					List<File> files = new ArrayList<File>();
					files.add(file);

					List<ProductLine> productLineList = new ArrayList<ProductLine>();
					if (!StringUtil.IsNullOrEmpty(productLineStr)) {
						// productLine is a comma list. Each trimmed token must be the exact name
						// of a ProductLine, so "A, B" gives [A, B]. An unknown name throws and
						// ends as the generic deploy error.
						String[] lineAry = productLineStr.split(",");
						for (String lineStr : lineAry) {
							if (!StringUtil.IsNullOrEmptyT(lineStr)) {
								productLineList.add(ProductLine.valueOf(lineStr.trim()));
							}
						}
					}

					List<FileTrans> fileTransList = new ArrayList<FileTrans>();
					for (File file1 : files) {
						FileInputStream fis = null;
						try {
							fis = new FileInputStream(file1);
							FileTrans fileTrans = new FileTrans();
							fileTrans.setC_FileName(file1.getName());
							fileTrans.setB_FileBytes(IOUtils.toByteArray(fis));
							fileTransList.add(fileTrans);

						} catch (Exception ex) {
							throw new YssRuntimeException("部署文件类型：" + type + "出错.", ex);
						} finally {
							IOUtils.closeQuietly(fis);
						}
					}
					List<String> deployInfo = ((IFastDeployAdmin) getService()).webInstall(type, fileTransList,
							productLineList, coverFlag);
					// The messages from webInstall become the result data; with several file
					// parts, the last file's messages are kept.
					rs.setDatas(deployInfo);
					// 更新状态
					IFastDeploy fastDeploy = FastDeployFactory.getInstance().getServiceByType(type);
					List<FastDeployMetaInfo> metainfos = fastDeploy.list();
					List<DeployItem> iteminfos = deployGroupItem.findListByType(type);
					// The first stored item whose data id or data code equals a metadata code gets
					// that metadata's status and creation time. Both loops then stop, so one
					// upload refreshes at most one item.
					for (FastDeployMetaInfo meta : metainfos) {
						boolean isBreak = false;
						for (DeployItem item : iteminfos) {
							if ((meta.getCode().equalsIgnoreCase(item.getC_DATA_ID())
									|| meta.getCode().equalsIgnoreCase(item.getC_DATA_CODE()))) {
								String createTime = "";
								if (meta.getCustomBodys().containsKey("C_CREATE_TIME")) {
									createTime = (String) meta.getCustomBodys().get("C_CREATE_TIME");
								}
								deployGroupItem.updateItemStatus(type, item.getC_CODE(), meta.getStatus(), createTime);
								isBreak = true;
								break;
							}
						}
						if (isBreak) {
							break;
						}
					}
				}
			}
		} catch (YssRuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new YssRuntimeException("部署出错.");
		}
		return rs;
	}

	/**
	 * Adding the separator before the prefix test means a base of "/tmp/fast" does not accept
	 * "/tmp/fastX/a.zip". Canonical paths resolve ".." segments, so "/tmp/fast/../x" fails as
	 * well.
	 */
	private static void checkInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		if (!file.getCanonicalPath().startsWith(base)) {
			throw new IOException("文件路径不在目录内: " + file.getName());
		}
	}

	/**
	 * Returns the type's groups as a menu tree built by getGroupMenuTree.
	 */
	public ResultDto query_DeployGroup(String type) {
		ResultDto result = new ResultDto();
		try {
			IFastDeployRight depolyRight = YssServiceFactory.getInstance().createService(IFastDeployRight.class);
			List<Group> groups = depolyRight.listGroup(type);
			List<MenuTree> list = getGroupMenuTree(groups);
			result.put("data", list);
		} catch (Exception e) {
			result.setSuccess(false);
			String msg = DeployI18n.format(DeployI18n.F_SELECT_OPERATION, "元数据", DeployI18n.M_FAILING);
			result.setMessage(msg);
			result.setDetailMesssage(e);
		}
		return result;
	}

	/**
	 * Works like getUserMenuTree: one pass with a code map, children attached only when their
	 * parent came earlier. The top-level nodes are the groups whose parent is their type's root
	 * code, "<type>_[root]".
	 */
	private List<MenuTree> getGroupMenuTree(List<Group> groups) {
		List<MenuTree> list = new ArrayList<MenuTree>();
		Map<String, MenuTree> groupMap = new HashMap<String, MenuTree>();
		if (null != groups && groups.size() > 0) {
			for (Group group : groups) {
				MenuTree tree = new MenuTree();
				tree.setNodid(group.getCode());
				tree.setText(group.getName());
				tree.setHref("#");
				if ((group.getType() + "_[root]").equalsIgnoreCase(group.getCodeP())) {
					list.add(tree);
				}
				if (!groupMap.containsKey(group.getCode())) {
					groupMap.put(group.getCode(), tree);
				}
				if (groupMap.containsKey(group.getCodeP())) {
					MenuTree parent = groupMap.get(group.getCodeP());
					if (parent.getNodes() != null) {
						parent.getNodes().add(tree);
					} else {
						List<MenuTree> childs = new ArrayList<MenuTree>();
						childs.add(tree);
						parent.setNodes(childs);
					}
				} else {
					continue;
				}

			}
		}
		return list;
	}

	
	/**
	 * Uninstalls the metadata in the "|"-separated bizids through the admin service. When delflag
	 * is "true" it also deletes the stored items listed in the "|"-separated myids. Exceptions are
	 * not caught here.
	 */
	public ResultDto unInstall(@OperLogParam HttpServletRequest request, Parameter parameter) {
		ResultDto rs = new ResultDto();
		String ids = (String) parameter.get("bizids");
		String[] idArray = ids.split("\\|");
		String type = (String) parameter.get("type");
		String delFlag = (String) parameter.get("delflag");

		List<String> idList = new ArrayList<String>();
		idList.addAll(Arrays.asList(idArray));

		((IFastDeployAdmin) getService()).unInstall(type, idList, delFlag);
		String myids = (String) parameter.get("myids");
		String[] myidArray = myids.split("\\|");

		if ("true".equalsIgnoreCase(delFlag)) {
			for (String myid : myidArray) {
				deployGroupItem.deleteItem(type, myid);
			}
		}
		rs.setData(true);
		return rs;
	}

	
	/**
	 * Fetches a package from the admin service, writes it to the temporary directory under the
	 * returned name after the inside-directory check, and streams it to the response as an
	 * attachment. Returns null because the body is already written.
	 */
	public ResultDto download(@OperLogParam HttpServletRequest request, HttpServletResponse response, Parameter parameter) {
		ResultDto rs = new ResultDto();
		rs.setData(true);
		String type = (String) parameter.get("type");
		String code = (String) parameter.get("bizids");
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		try {
			FileTrans ft = ((IFastDeployAdmin) getService()).downLoad(type, code);

			String filePath = new FileStorePathUtil().getFastTempDir();
			filePath = PreventInjectionUtility.pathManipulation(filePath);
			File file = new File(filePath, ft.getC_FileName());
			checkInsideDir(new File(filePath), file);
			try {
				FileUtils.writeByteArrayToFile(file, ft.getB_FileBytes());
			} catch (IOException e) {
				throw new YssRuntimeException("下载出错，" + e.getMessage());
			}

			if (file.exists()) {
				// URLEncoder encodes a space as "+", so "my pkg.zip" is sent as "my+pkg.zip".
				String filename = URLEncoder.encode(file.getName(), "utf-8");
				response.setCharacterEncoding("utf-8");

				response.setHeader("Content-Disposition", "attachment; filename=" + filename + "");
				byte[] buffer = new byte[1024];
				fis = new FileInputStream(file);
				bis = new BufferedInputStream(fis);
				OutputStream outputStream = response.getOutputStream();
				// Copies in 1024-byte chunks until read returns -1.
				int i = bis.read(buffer);
				while (i != -1) {
					outputStream.write(buffer, 0, i);
					i = bis.read(buffer);
				}
			}

		} catch (Exception ex) {
			// When the cause is a TransferException, its chained messages are collected into a
			// list and the list's text becomes the error message.
			if (ex.getCause() instanceof TransferException) {
				List<String> msg = new ArrayList<String>();
				((TransferException) ex.getCause()).getNextMessage(msg);

				throw new YssRuntimeException(msg.toString(), ex.getCause());
			} else {
				throw new YssRuntimeException(ex);
			}
		} finally {
			IOUtils.closeQuietly(fis);
			IOUtils.closeQuietly(bis);
		}
		return null;
	}
	
	/**
	 * Saves the user and post rights for one item: the JSON grid data is turned into one
	 * UserPostGroupItem and passed to saveByGroupItem.
	 */
	public ResultDto save_UserDeployItemRight(String itemCode, String dataList) {
		ResultDto result = new ResultDto();
		try {
			IFastDeployRight depolyRight = YssServiceFactory.getInstance().createService(IFastDeployRight.class);
			DeployItem groupItem = deployGroupItem.getGroupItemByCode(itemCode);
			List<BasePojo> userPostGroupItems = buildUserPostGroupItem(groupItem, dataList);
			depolyRight.saveByGroupItem(userPostGroupItems);
			result.setSuccess(true);
		} catch (Exception e) {
			result.setSuccess(false);
			String msg = DeployI18n.format(DeployI18n.F_SELECT_OPERATION, "元数据", DeployI18n.M_FAILING);
			result.setMessage(msg);
			result.setDetailMesssage(e);
		}
		return result;
	}

	/**
	 * Same expansion as buildUserPostGroup, with each user and post pair becoming a UserPost, but
	 * wrapped in a UserPostGroupItem for the item. A missing item or empty JSON gives an empty
	 * list.
	 */
	private List<BasePojo> buildUserPostGroupItem(DeployItem groupItem, String dataList) {
		List<BasePojo> userPostGroupItems = new ArrayList<BasePojo>();
		if (groupItem == null || StringUtil.IsNullOrEmpty(dataList)) {
			return userPostGroupItems;
		}
		List<UserRightGridSaveData> datas = JsonUtil.toList(dataList, UserRightGridSaveData.class);
		UserPostGroupItem usrPostGroupItem = new UserPostGroupItem();
		usrPostGroupItem.setGroupItem(groupItem);
		if (null != datas && datas.size() > 0) {
			List<com.brabelor.deploy.pojo.right.user.UserPost> userPosts = new ArrayList<com.brabelor.deploy.pojo.right.user.UserPost>();
			for (UserRightGridSaveData userRight : datas) {
				for (String post : userRight.getUserPostData()) {
					com.brabelor.deploy.pojo.right.user.UserPost userPost = new com.brabelor.deploy.pojo.right.user.UserPost();
					userPost.setUserCode(userRight.getUserCode());
					userPost.setPostCode(post);
					userPosts.add(userPost);
				}
				usrPostGroupItem.setUserPosts(userPosts);

			}
		}
		userPostGroupItems.add(usrPostGroupItem);
		return userPostGroupItems;
	}

	
	/**
	 * Moves a group, when isGroup is "true", or an item one step up or down or to the top or
	 * bottom, through the store's ordering calls. An unknown opertype changes nothing and still
	 * returns true. isGroup must be present, or the comparison throws.
	 */
	public ResultDto sort(HttpServletRequest request, HttpServletResponse response, Parameter parameter) {
		ResultDto rs = new ResultDto();

		String type = (String) parameter.get("type");
		String isGroup = (String) parameter.get("isGroup");
		String id = (String) parameter.get("id");
		String operType = (String) parameter.get("opertype");
		if (isGroup.equalsIgnoreCase("true")) {
			if ("top".equalsIgnoreCase(operType)) {
				this.deployGroup.top(id);
			} else if ("bottom".equalsIgnoreCase(operType)) {
				this.deployGroup.bottom(id);
			} else if ("up".equalsIgnoreCase(operType)) {
				this.deployGroup.up(id);
			} else if ("down".equalsIgnoreCase(operType)) {
				this.deployGroup.down(id);
			}
		} else {
			// top、up、down、bottom
			if ("top".equalsIgnoreCase(operType)) {
				this.deployGroupItem.top(id);
			} else if ("bottom".equalsIgnoreCase(operType)) {
				this.deployGroupItem.bottom(id);
			} else if ("up".equalsIgnoreCase(operType)) {
				this.deployGroupItem.up(id);
			} else if ("down".equalsIgnoreCase(operType)) {
				this.deployGroupItem.down(id);
			}
		}
		rs.setData(true);
		return rs;

	}

	
	/**
	 * Returns the type's groups, without their items, as grid rows for the copy dialog.
	 */
	public ResultDto group_rightCopyGrid_query(String typeCode) {
		ResultDto result = new ResultDto();
		try {
			IFastDeployRight depolyRight = YssServiceFactory.getInstance().createService(IFastDeployRight.class);
			List<Group> groups = depolyRight.listGroup(typeCode);
			List<RightGridDataTree> list = getGroupRightCopyGridData(groups);

			result.put("data", list);
		} catch (Exception e) {
			result.setSuccess(false);
			String msg = DeployI18n.format(DeployI18n.F_SELECT_OPERATION, "元数据", DeployI18n.M_FAILING);
			result.setMessage(msg);
			result.setDetailMesssage(e);
		}
		return result;
	}

	/**
	 * Same group rows as getGroupRightGridData, with empty code, id set to the group code and
	 * level getLevel()-1, but with no item rows.
	 */
	private List<RightGridDataTree> getGroupRightCopyGridData(List<Group> groups) {
		if (null != groups && groups.size() != 0) {
			List<RightGridDataTree> dataTree = new ArrayList<RightGridDataTree>();
			for (Group group : groups) {
				RightGridDataTree treeData = new RightGridDataTree();
				treeData.setId(group.getCode());
				treeData.setCode("");
				treeData.setName(group.getName());
				treeData.setExpanded(true);
				treeData.setParent(group.getCodeP());
				treeData.setLevel(group.getLevel() - 1);
				treeData.setLeaf(false);
				dataTree.add(treeData);
			}
			return dataTree;
		} else {
			return new ArrayList<RightGridDataTree>();
		}

	}

	
	/**
	 * Returns the user grid with no posts filled in, as the list of copy targets.
	 */
	public ResultDto user_rightCopyGrid_query() {
		ResultDto result = new ResultDto();
		try {
			IFastDeployRight depolyRight = YssServiceFactory.getInstance().createService(IFastDeployRight.class);
			List<CorpUser> users = depolyRight.listCorpUsers();
			List<RightGridDataTree> list = getUseRightGridData(users);
			result.put("data", list);
		} catch (Exception e) {
			result.setSuccess(false);
			String msg = DeployI18n.format(DeployI18n.F_SELECT_OPERATION, "元数据", DeployI18n.M_FAILING);
			result.setMessage(msg);
			result.setDetailMesssage(e);
		}
		return result;
	}

	
	/**
	 * Returns the type's groups and their items as grid rows for choosing the items to copy rights
	 * to.
	 */
	public ResultDto item_rightCopyGrid_query(String typeCode) {
		ResultDto result = new ResultDto();
		try {
			IFastDeployRight depolyRight = YssServiceFactory.getInstance().createService(IFastDeployRight.class);
			List<Group> groups = depolyRight.listGroup(typeCode);
			List<RightGridDataTree> list = getGroupRightGridData(groups);
			result.put("data", list);
		} catch (Exception e) {
			result.setSuccess(false);
			String msg = DeployI18n.format(DeployI18n.F_SELECT_OPERATION, "元数据", DeployI18n.M_FAILING);
			result.setMessage(msg);
			result.setDetailMesssage(e);
		}
		return result;
	}

	
	/**
	 * Copies a group's rights to the target groups, which come as a JSON list of DataRight, under
	 * the group right code. An empty target list succeeds without calling the right service.
	 */
	public ResultDto copyGroupRight(String typeCode, String sourceGroupCode, String targetGroupCodeList) {
		ResultDto result = new ResultDto();
		try {
			if (StringUtil.IsNullOrEmpty(targetGroupCodeList)) {
				result.setSuccess(true);
				return result;
			}
			List<DataRight> targetGroupCodes = JsonUtil.toList(targetGroupCodeList, DataRight.class);
			FastDeployConfig config = FastDeployFactory.getInstance().getConfigByType(typeCode);
			IFastDeployRight depolyRight = YssServiceFactory.getInstance().createService(IFastDeployRight.class);
			depolyRight.copyGroupOrItemRight(sourceGroupCode, config.getRightCodeP(), targetGroupCodes);
			result.setSuccess(true);
		} catch (Exception e) {
			result.setSuccess(false);
			String msg = DeployI18n.format(DeployI18n.F_SELECT_OPERATION, "元数据", DeployI18n.M_FAILING);
			result.setMessage(msg);
			result.setDetailMesssage(e);
		}
		return result;
	}

	
	/**
	 * Copies an item's rights to the target items, which come as a JSON list of DataRight, under
	 * the item right code. An empty target list succeeds without calling the right service.
	 */
	public ResultDto copyItemRight(String typeCode, String sourceItemCode, String targetItemCodeList) {
		ResultDto result = new ResultDto();
		try {
			if (StringUtil.IsNullOrEmpty(targetItemCodeList)) {
				result.setSuccess(true);
				return result;
			}
			List<DataRight> targetItemCodes = JsonUtil.toList(targetItemCodeList, DataRight.class);
			FastDeployConfig config = FastDeployFactory.getInstance().getConfigByType(typeCode);
			IFastDeployRight depolyRight = YssServiceFactory.getInstance().createService(IFastDeployRight.class);
			depolyRight.copyGroupOrItemRight(sourceItemCode, config.getRightCode(), targetItemCodes);
			result.setSuccess(true);
		} catch (Exception e) {
			result.setSuccess(false);
			String msg = DeployI18n.format(DeployI18n.F_SELECT_OPERATION, "元数据", DeployI18n.M_FAILING);
			result.setMessage(msg);
			result.setDetailMesssage(e);
		}
		return result;
	}

	
	/**
	 * Copies one user's rights to a JSON list of user codes, first under the item right code and
	 * then under the group right code. An empty target list succeeds without calling the right
	 * service.
	 */
	public ResultDto copyUserRight(String typeCode, String sourceUserCode, String targetUserCodeList) {
		ResultDto result = new ResultDto();
		try {
			if (StringUtil.IsNullOrEmpty(targetUserCodeList)) {
				result.setSuccess(true);
				return result;
			}
			List<String> targetUserCodes = JsonUtil.toList(targetUserCodeList, String.class);
			FastDeployConfig config = FastDeployFactory.getInstance().getConfigByType(typeCode);
			IFastDeployRight depolyRight = YssServiceFactory.getInstance().createService(IFastDeployRight.class);
			//元数据
			depolyRight.copyUserRight(sourceUserCode, config.getRightCode(), targetUserCodes);
			//分组
			depolyRight.copyUserRight(sourceUserCode, config.getRightCodeP(), targetUserCodes);
			result.setSuccess(true);
		} catch (Exception e) {
			result.setSuccess(false);
			String msg = DeployI18n.format(DeployI18n.F_SELECT_OPERATION, "元数据", DeployI18n.M_FAILING);
			result.setMessage(msg);
			result.setDetailMesssage(e);
		}
		return result;
	}

	/**
	 * The list from the admin service is sorted in place by ProductLine's natural order; null is
	 * returned unchanged.
	 */
	public List<ProductLine> getProductLineList(String type) {
		List<ProductLine> lines = ((IFastDeployAdmin) this.getService()).getProdcutLines(type);
		if(lines != null) {
			Collections.sort(lines);
		}
		return lines;
	}
}
