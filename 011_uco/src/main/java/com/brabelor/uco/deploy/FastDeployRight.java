/*
 * Links deployment groups and items to the user-post data-right services. It fetches each service
 * from YssServiceFactory on every call and keeps no state of its own. Saving turns a group or item
 * and its user-post pairs into UserPostData records for IUserPostDataService, and reading wraps
 * that service's results as BasePojo lists. Group rights flagged "0" are expanded into one right
 * per child item, and records flagged "1" then remove matching child rights by data code and post
 * code. Copy operations delete the targets' rights of a type before copying the source's rights.
 */
package com.brabelor.uco.deploy;

import com.brabelor.deploy.pojo.DeployGroup;
import com.brabelor.deploy.pojo.DeployItem;
import com.brabelor.deploy.pojo.manager.Group;
import com.brabelor.deploy.pojo.right.user.UserPostGroup;
import com.brabelor.deploy.pojo.right.user.UserPostGroupItem;
import com.brabelor.deploy.service.IFastDeployGroup;
import com.brabelor.deploy.service.IFastDeployGroupItem;
import com.brabelor.deploy.service.IFastDeployRight;
import com.brabelor.fast.atomicdata.support.corporg.service.ICorpOrgService;
import com.brabelor.fast.right.support.right.pojo.UserPost;
import com.brabelor.fast.right.support.right.pojo.UserPostData;
import com.brabelor.fast.right.support.right.service.IUserPostDataService;
import com.brabelor.fast.right.support.right.service.IUserPostRightService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.CorpUser;
import com.brabelor.framework.api.common.co.Post;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.right.pojo.DataRight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FastDeployRight implements IFastDeployRight {

	@Override
	public List<Post> listPost() {
		List<Post> postList = new ArrayList<Post>();

		List<CorpUser> corpUsers = listCorpUsers();
		List<String> userCodes = new ArrayList<String>();
		for (CorpUser corpUser : corpUsers) {
			// The org codes of the enabled corp users are what gets passed as user codes to
			// queryUserPosts.
			userCodes.add(corpUser.getC_CORP_ORG_CODE());
		}

		IUserPostRightService userPostRightService = (IUserPostRightService) YssServiceFactory.getInstance()
				.createService(IUserPostRightService.class);
		List<UserPost> userPosts = userPostRightService.queryUserPosts(userCodes);
		Map<String, String> postDict = new HashMap<String, String>();

		for (UserPost userPost : userPosts) {
			// postDict serves only as a set of seen post codes, and the first occurrence of each
			// code is kept. The list thus holds distinct posts in the order the service returned
			// them.
			if (!postDict.containsKey(userPost.getC_POST_CODE())) {
				Post post = new Post();
				post.setC_POST_CODE(userPost.getC_POST_CODE());
				post.setC_POST_NAME(userPost.getC_POST_NAME());
				postList.add(post);

				postDict.put(userPost.getC_POST_CODE(), "");
			}
		}

		return postList;
	}

	@Override
	public List<Post> listPost(String userId) {
		List<Post> postList = new ArrayList<Post>();

		List<String> userCodes = new ArrayList<String>();
		// Same de-duplication as listPost(), limited to the posts of the one given user.
		userCodes.add(userId);

		IUserPostRightService userPostRightService = (IUserPostRightService) YssServiceFactory.getInstance()
				.createService(IUserPostRightService.class);
		List<UserPost> userPosts = userPostRightService.queryUserPosts(userCodes);
		Map<String, String> postDict = new HashMap<String, String>();

		for (UserPost userPost : userPosts) {
			if (!postDict.containsKey(userPost.getC_POST_CODE())) {
				Post post = new Post();
				post.setC_POST_CODE(userPost.getC_POST_CODE());
				post.setC_POST_NAME(userPost.getC_POST_NAME());
				postList.add(post);

				postDict.put(userPost.getC_POST_CODE(), "");
			}
		}

		return postList;
	}

	private List<Post> convertToPosts(List<BasePojo> basePojos) {
		List<Post> posts = new ArrayList<Post>();
		for (BasePojo basePojo : basePojos) {
			posts.add((Post) (Object) basePojo);
		}
		return posts;
	}

	@Override
	public void saveByGroup(List<BasePojo> userPostGroups) {
		if (null == userPostGroups || userPostGroups.size() == 0)
			return;

		IUserPostDataService dataService = (IUserPostDataService) YssServiceFactory.getInstance()
				.createService(IUserPostDataService.class);
		for (BasePojo basePostGroup : userPostGroups) {
			// Elements that are not UserPostGroup are skipped. For each group that matches, its
			// rights are replaced by group code and right type through updateDataRightsByGroup.
			if ((Object) basePostGroup instanceof UserPostGroup) {
				UserPostGroup postGroup = (UserPostGroup) (Object) basePostGroup;
				List<UserPostData> userPostDatas = extractUserPostData(postGroup);
				dataService.updateDataRightsByGroup(postGroup.getGroup().getC_GROUP_CODE(),
						postGroup.getGroup().getC_TYPE_RIGHT(), userPostDatas);
			}
		}

	}

	/**
	 * Builds one record per user-post pair, each stamped with the group's right type, code and
	 * name, audit state 1 and source 0. A null group or an empty user list gives an empty list. No
	 * sign value is set here.
	 */
	private List<UserPostData> extractUserPostData(UserPostGroup userPostGroup) {
		List<UserPostData> userPostDatas = new ArrayList<UserPostData>();

		if (null == userPostGroup)
			return userPostDatas;
		List<com.brabelor.deploy.pojo.right.user.UserPost> userPosts = userPostGroup.getUserPosts();
		if (null == userPosts || userPosts.size() == 0)
			return userPostDatas;

		for (com.brabelor.deploy.pojo.right.user.UserPost userPost : userPosts) {
			UserPostData userPostData = new UserPostData();
			userPostData.setC_USER_CODE(userPost.getUserCode());
			userPostData.setC_DATA_TYPE(userPostGroup.getGroup().getC_TYPE_RIGHT());
			userPostData.setC_DATA_CODE(userPostGroup.getGroup().getC_GROUP_CODE());
			userPostData.setAuditState(1);
			userPostData.setN_SOURCE(0);
			userPostData.setC_DATA_NAME(userPostGroup.getGroup().getC_GROUP_NAME());
			userPostData.setC_POST_CODE(userPost.getPostCode());
			userPostDatas.add(userPostData);
		}
		return userPostDatas;
	}

	@Override
	public void saveByGroupItem(List<BasePojo> userPostGroupItems) {
		if (null == userPostGroupItems || userPostGroupItems.size() == 0)
			return;

		IUserPostDataService dataService = (IUserPostDataService) YssServiceFactory.getInstance()
				.createService(IUserPostDataService.class);
		for (BasePojo basePostGroupItem : userPostGroupItems) {
			if ((Object) basePostGroupItem instanceof UserPostGroupItem) {
				UserPostGroupItem postGroupItem = (UserPostGroupItem) (Object) basePostGroupItem;
				List<UserPostData> userPostDatas = extractUserPostData(postGroupItem);
				// Item rights are keyed by the item's data code, not a group code, and go through
				// updateDataRights instead of the by-group call.
				dataService.updateDataRights(postGroupItem.getGroupItem().getC_DATA_CODE(),
						postGroupItem.getGroupItem().getC_TYPE_RIGHT(), userPostDatas);
			}
		}

	}

	private List<UserPostData> extractUserPostData(UserPostGroupItem postGroupItem) {
		List<UserPostData> userPostDatas = new ArrayList<UserPostData>();

		if (null == postGroupItem)
			return userPostDatas;
		List<com.brabelor.deploy.pojo.right.user.UserPost> userPosts = postGroupItem.getUserPosts();
		if (null == userPosts || userPosts.size() == 0)
			return userPostDatas;

		for (com.brabelor.deploy.pojo.right.user.UserPost userPost : userPosts) {
			UserPostData userPostData = new UserPostData();
			userPostData.setC_USER_CODE(userPost.getUserCode());
			userPostData.setC_DATA_TYPE(postGroupItem.getGroupItem().getC_TYPE_RIGHT());
			userPostData.setC_DATA_CODE(postGroupItem.getGroupItem().getC_DATA_CODE());
			userPostData.setAuditState(1);
			userPostData.setN_SOURCE(0);
			userPostData.setC_DATA_NAME(postGroupItem.getGroupItem().getC_DATA_NAME());
			userPostData.setC_POST_CODE(userPost.getPostCode());
			// Unlike the group variant, item records carry the user's operType in N_SignVal.
			// listChildrenPostData and mergeAllPostData later read this flag as "0" and "1".
			userPostData.setN_SignVal(userPost.getOperType());
			userPostDatas.add(userPostData);
		}
		return userPostDatas;
	}

	@Override
	public List<Group> listGroup(String type) {
		IFastDeployGroup deployGroup = (IFastDeployGroup) YssServiceFactory.getInstance()
				.createService(IFastDeployGroup.class);
		// listGroup and queryGroupByDeployType both delegate to queryGroupByType with the same
		// argument.
		return deployGroup.queryGroupByType(type);
	}

	@Override
	public List<CorpUser> listCorpUsers() {
		ICorpOrgService corpOrgService = (ICorpOrgService) YssServiceFactory.getInstance()
				.createService(ICorpOrgService.class);
		return corpOrgService.getEnabledOrgUserList();
	}

	@Override
	public List<BasePojo> listOldUserPostByGroup(DeployGroup group) {
		IUserPostDataService postDataService = (IUserPostDataService) YssServiceFactory.getInstance()
				.createService(IUserPostDataService.class);
		// Returns the audited records stored under the group's code and right type, wrapped as
		// BasePojo.
		return convertToBasePojos(
				postDataService.queryByDataCodeAudited(group.getC_GROUP_CODE(), group.getC_TYPE_RIGHT()));
	}

	@Override
	public List<BasePojo> listOldUserPostByGroupItem(DeployItem groupItem) {
		IUserPostDataService postDataService = (IUserPostDataService) YssServiceFactory.getInstance()
				.createService(IUserPostDataService.class);
		return convertToBasePojos(
				postDataService.queryByDataCodeAudited(groupItem.getC_DATA_CODE(), groupItem.getC_TYPE_RIGHT()));
	}

	@Override
	public List<BasePojo> listPostGroupByUser(String groupDataType, String userCode) {
		IUserPostDataService postDataService = (IUserPostDataService) YssServiceFactory.getInstance()
				.createService(IUserPostDataService.class);
		// Both by-user listings run the same audited query; only the type code passed in tells
		// groups and items apart.
		return convertToBasePojos(postDataService.queryByUserCodeAudited(userCode, groupDataType));
	}

	@Override
	public List<BasePojo> listPostGroupItemByUser(String groupItemTypeCode, String userCode) {
		IUserPostDataService postDataService = (IUserPostDataService) YssServiceFactory.getInstance()
				.createService(IUserPostDataService.class);
		return convertToBasePojos(postDataService.queryByUserCodeAudited(userCode, groupItemTypeCode));
	}

	@Override
	public List<Group> queryGroupByDeployType(String type) {
		IFastDeployGroup deployGroup = (IFastDeployGroup) YssServiceFactory.getInstance()
				.createService(IFastDeployGroup.class);
		return deployGroup.queryGroupByType(type);
	}

	@Override
	public List<Group> queryGroupByYwCode(String type, String ywCode) {
		return null;
	}

	private <T> List<BasePojo> convertToBasePojos(List<T> list) {
		List<BasePojo> basePojos = new ArrayList<BasePojo>();
		// Each element is cast to BasePojo, so the list must hold only BasePojo subtypes or a
		// ClassCastException is thrown.
		for (T t : list) {
			basePojos.add((BasePojo) t);
		}
		return basePojos;
	}

	@Override
	public void saveByGroupByUser(String rightType, String userCode, List<BasePojo> userPostDatas) {
		IUserPostDataService dataService = (IUserPostDataService) YssServiceFactory.getInstance()
				.createService(IUserPostDataService.class);
		// Writes the user's records of rightType without the audit step; the item variant below
		// makes the identical call.
		dataService.updateUserPostDataIgnoreAudit(rightType, userCode, convertToBasePojos(userPostDatas));
	}

	@Override
	public void saveByGroupItemByUser(String rightType, String userCode, List<BasePojo> userPostDatas) {
		IUserPostDataService dataService = (IUserPostDataService) YssServiceFactory.getInstance()
				.createService(IUserPostDataService.class);
		dataService.updateUserPostDataIgnoreAudit(rightType, userCode, convertToBasePojos(userPostDatas));
	}

	@Override
	public List<BasePojo> listChildrenPostData(List<BasePojo> groupUserPostData) {
		List<BasePojo> childrenPostData = new ArrayList<BasePojo>();
		// Null or empty input returns a new empty list and queries nothing.
		if (groupUserPostData == null || groupUserPostData.size() == 0) {
			return childrenPostData;
		}

		Map<String, List<BasePojo>> groupUserPostDataMap = new HashMap<String, List<BasePojo>>();

		Set<String> groupCodelist = new HashSet<String>();
		IFastDeployGroupItem deployGroupItem = (IFastDeployGroupItem) YssServiceFactory.getInstance()
				.createService(IFastDeployGroupItem.class);
		// 收集标记为"0"的分组权限，按分组代码归类
		for (BasePojo postData : groupUserPostData) {
			// Elements that are not UserPostData are ignored, and so are records whose sign is
			// anything other than "0", compared case-insensitively.
			if ((Object) postData instanceof UserPostData) {
				UserPostData userPostData = (UserPostData) (Object) postData;
				if ("0".equalsIgnoreCase(userPostData.getN_SignVal())) {
					groupCodelist.add(userPostData.getC_DATA_CODE());
					// The first record for a code creates its list and later ones append, so each
					// group code maps to all of its flagged records.
					if (!groupUserPostDataMap.containsKey(userPostData.getC_DATA_CODE())) {
						List<BasePojo> baseList = new ArrayList<BasePojo>();
						baseList.add(postData);
						groupUserPostDataMap.put(userPostData.getC_DATA_CODE(), baseList);
					} else {
						((List) groupUserPostDataMap.get(userPostData.getC_DATA_CODE())).add((Object) userPostData);
					}
				}
			}
		}

		// 将分组权限展开到分组下的每个子项
		if (groupCodelist.size() > 0) {
			for (String groupCode : groupCodelist) {
				// Children are fetched one group at a time, and a group with no children adds
				// nothing. Since groupCodelist is a HashSet, the order in which groups are
				// processed is unspecified.
				List<DeployItem> itemLists = deployGroupItem
						.queryAllChildrenItemByGroups(new String[] { groupCode });
				if (itemLists == null || itemLists.size() == 0) {
					continue;
				}

				for (DeployItem item : itemLists) {
					List<BasePojo> parentGroupList = groupUserPostDataMap.get(groupCode);
					// Each child item gets a copy of every flagged parent record, keeping user and
					// post and taking type, code and name from the item. For example, 2 flagged
					// records on a group with 3 children give 6 records. Child records get no sign
					// value.
					for (BasePojo parent : parentGroupList) {
						UserPostData parentPostData = (UserPostData) (Object) parent;
						UserPostData itemPostData = new UserPostData();
						itemPostData.setC_USER_CODE(parentPostData.getC_USER_CODE());
						itemPostData.setC_DATA_TYPE(item.getC_TYPE_RIGHT());
						itemPostData.setC_DATA_CODE(item.getC_DATA_CODE());
						itemPostData.setAuditState(1);
						itemPostData.setN_SOURCE(0);
						itemPostData.setC_DATA_NAME(item.getC_NAME());
						itemPostData.setC_POST_CODE(parentPostData.getC_POST_CODE());
						((List) childrenPostData).add((Object) itemPostData);
					}

				}
			}
		}
		return childrenPostData;
	}

	@Override
	public List<BasePojo> listAllParentDataRightByUserAndPosts(String userCode, String postCodes, String rightCodeP) {
		IUserPostDataService dataService = (IUserPostDataService) YssServiceFactory.getInstance()
				.createService(IUserPostDataService.class);
		List<BasePojo> groupUserPostData = dataService.getPostDataByUserCodeAndPostCodes(userCode, postCodes,
				rightCodeP);
		// The records for the user and the given post codes are expanded to child items and then
		// filtered. The returned list holds only the expanded child records that pass the filter,
		// not the group records themselves.
		List<BasePojo> groupChildsUserPostData = listChildrenPostData(groupUserPostData);

		return mergeAllPostData(groupUserPostData, groupChildsUserPostData);
	}

	// 去掉被标记为"1"的数据（按数据代码+岗位代码）排除的子项权限
	private List<BasePojo> mergeAllPostData(List<BasePojo> groupUserPostData, List<BasePojo> groupChildsUserPostData) {
		// The key is the data code, then "|", then the post code, with no user code. A "1" record
		// therefore excludes a matching child record whatever user that child record carries.
		Map<String, BasePojo> exceptData = new HashMap<String, BasePojo>();

		for (int i = groupUserPostData.size() - 1; i >= 0; i--) {
			// Every element is cast to UserPostData without a check, so both lists must hold only
			// that type.
			UserPostData postData = (UserPostData) groupUserPostData.get(i);
			if (!StringUtil.IsNullOrEmpty(postData.getN_SignVal()) && "1".equalsIgnoreCase(postData.getN_SignVal())) {
				((Map) exceptData).put(postData.getC_DATA_CODE() + "|" + postData.getC_POST_CODE(), postData);
			}
		}

		// Iterating from the end lets remove(i) run without shifting elements still to be visited.
		// The child list that was passed in is itself modified and returned.
		for (int i = groupChildsUserPostData.size() - 1; i >= 0; i--) {
			UserPostData postData = (UserPostData) groupChildsUserPostData.get(i);
			if (exceptData.containsKey(postData.getC_DATA_CODE() + "|" + postData.getC_POST_CODE())) {
				groupChildsUserPostData.remove(i);
			}
		}
		return groupChildsUserPostData;
	}

	@Override
	public void copyGroupOrItemRight(final String sourceGroupCode, String dataType,
			List<DataRight> targetGroupCodes) {

		// A missing source, type or target list makes the call return without doing anything.
		if (StringUtil.IsNullOrEmpty(sourceGroupCode) || StringUtil.IsNullOrEmpty(dataType) || null == targetGroupCodes
				|| targetGroupCodes.size() == 0)
			return;

		IUserPostDataService dataService = (IUserPostDataService) YssServiceFactory.getInstance()
				.createService(IUserPostDataService.class);
		List<String> groupIds = new ArrayList<String>();
		for (DataRight right : targetGroupCodes) {
			groupIds.add(right.getC_DATA_CODE());
		}
		try {
			// The targets' existing rights of this type are deleted before the source's rights are
			// copied onto them. Any exception from either step is rethrown wrapped in
			// ServiceException.
			dataService.deleteDataRightsByType(dataType, groupIds);
			dataService.copyRightsIgnoreAudit(sourceGroupCode, targetGroupCodes, dataType);
		} catch (Exception e) {
			throw new ServiceException(e);
		}
	}

	@Override
	public void copyUserRight(String sourceUserCode, String dataType, List<String> targetUserCodes) {
		if (StringUtil.IsNullOrEmpty(sourceUserCode) || StringUtil.IsNullOrEmpty(dataType) || null == targetUserCodes
				|| targetUserCodes.size() == 0)
			return;

		IUserPostDataService dataService = (IUserPostDataService) YssServiceFactory.getInstance()
				.createService(IUserPostDataService.class);
		try {
			// Same delete-then-copy order as copyGroupOrItemRight, but keyed by target user codes
			// instead of data codes.
			dataService.deleteDataRightsByTypeAndUser(dataType, targetUserCodes);
			dataService.copyUserRightsIgnoreAudit(sourceUserCode, targetUserCodes, dataType);
		} catch (Exception e) {
			throw new ServiceException(e);
		}
	}

}
