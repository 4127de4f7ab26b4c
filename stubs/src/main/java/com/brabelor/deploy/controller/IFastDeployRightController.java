// Stand-in for the maker's interface com.brabelor.deploy.controller.IFastDeployRightController: REST face of IFastDeployRight.
package com.brabelor.deploy.controller;

import com.brabelor.deploy.pojo.DeployGroup;
import com.brabelor.deploy.pojo.DeployItem;
import com.brabelor.deploy.pojo.manager.Group;
import com.brabelor.deploy.pojo.right.user.UserPostGroup;
import com.brabelor.deploy.pojo.right.user.UserPostGroupItem;
import com.brabelor.deploy.service.IFastDeployRight;
import com.brabelor.deploy.vo.CopyGroupOrItemRightVo;
import com.brabelor.deploy.vo.CopyUserRightVo;
import com.brabelor.deploy.vo.SaveUserPostDatasVo;
import com.brabelor.deploy.vo.UserPostDataVo;
import com.brabelor.framework.api.common.co.CorpUser;
import com.brabelor.framework.api.common.co.Post;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;

import java.util.List;

@RestfulClient(impl = "com.brabelor.uco.deploy.FastDeployRight", interfaceClass = IFastDeployRight.class, serviceMapId = "IFastDeployRight")
public interface IFastDeployRightController extends IBaseController<IFastDeployRight> {

	List<Post> listPost();

	List<Post> listPost(String userId);

	void saveByGroup(List<UserPostGroup> userPostGroups);

	void saveByGroupItem(List<UserPostGroupItem> userPostGroupItems);

	List<Group> listGroup(String groupTypeCode);

	List<CorpUser> listCorpUsers();

	List<UserPostDataVo> listOldUserPostByGroup(DeployGroup deployGroup);

	List<UserPostDataVo> listOldUserPostByGroupItem(DeployItem deployItem);

	List<UserPostDataVo> listPostGroupByUser(String groupDataType, String userCode);

	List<UserPostDataVo> listPostGroupItemByUser(String groupItemTypeCode, String userCode);

	List<Group> queryGroupByDeployType(String type);

	List<Group> queryGroupByYwCode(String type, String ywCode);

	void saveByGroupByUser(SaveUserPostDatasVo saveUserPostDatasVo);

	void saveByGroupItemByUser(SaveUserPostDatasVo saveUserPostDatasVo);

	List<UserPostDataVo> listChildrenPostData(List<UserPostDataVo> groupUserPostData);

	List<UserPostDataVo> listAllParentDataRightByUserAndPosts(String userCode, String postCodes, String rightCodeP);

	void copyGroupOrItemRight(CopyGroupOrItemRightVo copyGroupOrItemRightVo);

	void copyUserRight(CopyUserRightVo copyUserRightVo);
}
