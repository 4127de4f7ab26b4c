// Stand-in for the maker's interface com.brabelor.deploy.service.IFastDeployRight: user and post rights on deploy groups and items.
package com.brabelor.deploy.service;

import com.brabelor.deploy.pojo.DeployGroup;
import com.brabelor.deploy.pojo.DeployItem;
import com.brabelor.deploy.pojo.manager.Group;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.CorpUser;
import com.brabelor.framework.api.common.co.Post;
import com.brabelor.right.pojo.DataRight;

import java.util.List;

public interface IFastDeployRight {

	List<Post> listPost();

	List<Post> listPost(String userId);

	void saveByGroup(List<BasePojo> userPostGroups);

	void saveByGroupItem(List<BasePojo> userPostGroupItems);

	List<Group> listGroup(String type);

	List<CorpUser> listCorpUsers();

	List<BasePojo> listOldUserPostByGroup(DeployGroup group);

	List<BasePojo> listOldUserPostByGroupItem(DeployItem groupItem);

	List<BasePojo> listPostGroupByUser(String groupDataType, String userCode);

	List<BasePojo> listPostGroupItemByUser(String groupItemTypeCode, String userCode);

	List<Group> queryGroupByDeployType(String type);

	List<Group> queryGroupByYwCode(String type, String ywCode);

	void saveByGroupByUser(String rightType, String userCode, List<BasePojo> userPostDatas);

	void saveByGroupItemByUser(String rightType, String userCode, List<BasePojo> userPostDatas);

	List<BasePojo> listChildrenPostData(List<BasePojo> groupUserPostData);

	List<BasePojo> listAllParentDataRightByUserAndPosts(String userCode, String postCodes, String rightCodeP);

	void copyGroupOrItemRight(String sourceGroupCode, String dataType, List<DataRight> targetGroupCodes);

	void copyUserRight(String sourceUserCode, String dataType, List<String> targetUserCodes);
}
