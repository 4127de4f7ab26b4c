/*
 * Controller for user, post and group rights in deploy management, built on the IFastDeployRight
 * service from AbstractBaseController. Simple list and copy calls are forwarded directly. Rights
 * data crosses the service boundary as BasePojo lists holding UserPostData, while callers see
 * UserPostDataVo. So every list coming back is mapped to value objects by convertUserPostDataTVo,
 * and every list going in is mapped back by convertVoTUserPostData. These two mappers copy the
 * same twenty-two fields field by field, so they must change together.
 */
package com.brabelor.uco.deploy.controller.impl;

import com.brabelor.deploy.controller.IFastDeployRightController;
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
import com.brabelor.fast.right.support.right.pojo.UserPostData;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.CorpUser;
import com.brabelor.framework.api.common.co.Post;
import com.brabelor.framework.api.restful.base.AbstractBaseController;

import java.util.ArrayList;
import java.util.List;

public class FastDeployRightControllerImpl extends AbstractBaseController<IFastDeployRight> implements IFastDeployRightController {

    @Override
    public List<Post> listPost() {
        return getService().listPost();
    }

    @Override
    public List<Post> listPost(String userId) {
        return getService().listPost(userId);
    }

    @Override
    public void saveByGroup(List<UserPostGroup> userPostGroups) {
        // The typed list is passed through castToBasePojoList before the service call, because the
        // service takes a BasePojo list; saveByGroupItem does the same.
        getService().saveByGroup(castToBasePojoList(userPostGroups));
    }

    @Override
    public void saveByGroupItem(List<UserPostGroupItem> userPostGroupItems) {
        getService().saveByGroupItem(castToBasePojoList(userPostGroupItems));
    }

    @Override
    public List<Group> listGroup(String groupTypeCode) {
        return getService().listGroup(groupTypeCode);
    }

    @Override
    public List<CorpUser> listCorpUsers() {
        return getService().listCorpUsers();
    }

    @Override
    public List<UserPostDataVo> listOldUserPostByGroup(DeployGroup deployGroup) {
        // The service's BasePojo result is mapped to value objects. A null result comes back as
        // null, not as an empty list.
        return convertUserPostDataTVo(getService().listOldUserPostByGroup(deployGroup));
    }

    @Override
    public List<UserPostDataVo> listOldUserPostByGroupItem(DeployItem deployItem) {
        return convertUserPostDataTVo(getService().listOldUserPostByGroupItem(deployItem));
    }

    @Override
    public List<UserPostDataVo> listPostGroupByUser(String groupDataType,String userCode) {
        return convertUserPostDataTVo(getService().listPostGroupByUser(groupDataType,userCode));
    }

    @Override
    public List<UserPostDataVo> listPostGroupItemByUser(String groupItemTypeCode,String userCode) {
        return convertUserPostDataTVo(getService().listPostGroupItemByUser(groupItemTypeCode,userCode));
    }

    @Override
    public List<Group> queryGroupByDeployType(String type) {
        return getService().queryGroupByDeployType(type);
    }

    @Override
    public List<Group> queryGroupByYwCode(String type, String ywCode) {
        return getService().queryGroupByYwCode(type, ywCode);
    }

    @Override
    public void saveByGroupByUser(SaveUserPostDatasVo saveUserPostDatasVo) {
        // The request's value objects become UserPostData entities before the save, next to the
        // right type and user code taken from the same request.
        getService().saveByGroupByUser(saveUserPostDatasVo.getRightType(),saveUserPostDatasVo.getUserCode(),convertVoTUserPostData(saveUserPostDatasVo.getUserPostDatas()));
    }

    @Override
    public void saveByGroupItemByUser(SaveUserPostDatasVo saveUserPostDatasVo) {
        getService().saveByGroupItemByUser(saveUserPostDatasVo.getRightType(),saveUserPostDatasVo.getUserCode(),convertVoTUserPostData(saveUserPostDatasVo.getUserPostDatas()));
    }

    @Override
    public List<UserPostDataVo> listChildrenPostData(List<UserPostDataVo> groupUserPostData) {
        // Converts in both directions: the value objects go in as UserPostData, and the children
        // the service finds come back as value objects.
        return convertUserPostDataTVo(getService().listChildrenPostData(convertVoTUserPostData(groupUserPostData)));
    }

    @Override
    public List<UserPostDataVo> listAllParentDataRightByUserAndPosts(String userCode,String postCodes,String rightCodeP) {
        // postCodes is passed as one string; any splitting of several post codes is up to the
        // service.
        return convertUserPostDataTVo(getService().listAllParentDataRightByUserAndPosts(userCode,postCodes,rightCodeP));
    }

    @Override
    public void copyGroupOrItemRight(CopyGroupOrItemRightVo copyGroupOrItemRightVo) {
        // Copies the rights under rightCodeP from the source group or item to each target code
        // given in the request.
        getService().copyGroupOrItemRight(copyGroupOrItemRightVo.getSourceGroupCode(),copyGroupOrItemRightVo.getRightCodeP(),copyGroupOrItemRightVo.getTargetGroupCodes());
    }

    @Override
    public void copyUserRight(CopyUserRightVo copyUserRightVo) {
        // Copies the user rights for the one rightCode from the source user to each target user.
        getService().copyUserRight(copyUserRightVo.getSourceUserCode(),copyUserRightVo.getRightCode(),copyUserRightVo.getTargetUserCodes());
    }

    /**
     * A null input gives null, and an empty list gives an empty list. Casting through Object lets
     * the code compile regardless of how BasePojo and UserPostData are declared. An element that
     * is not a UserPostData fails with ClassCastException at runtime. userPostDataTVo has no null
     * check, so every element must be non-null.
     */
    private List<UserPostDataVo> convertUserPostDataTVo(List<BasePojo> userPostDatas) {
        if (userPostDatas == null) {
            return null;
        }
        List<UserPostDataVo> basePojos = new ArrayList<>();
        for (BasePojo basePojo: userPostDatas) {
            UserPostData userPostData = (UserPostData)(Object)basePojo;
            UserPostDataVo vo = userPostDataTVo(userPostData);
            basePojos.add(vo);
        }
        return basePojos;
    }

    /**
     * Copies the twenty-two fields one by one. A field added to both classes but not listed here
     * is silently left unset on the value object.
     */
    private UserPostDataVo userPostDataTVo(UserPostData userPostData){
        UserPostDataVo vo = new UserPostDataVo();
        vo.setAuditDate(userPostData.getAuditDate());
        vo.setAuditedPostList(userPostData.getAuditedPostList());
        vo.setAuditState(userPostData.getAuditState());
        vo.setC_DATA_CODE(userPostData.getC_DATA_CODE());
        vo.setC_DATA_CODE_P(userPostData.getC_DATA_CODE_P());
        vo.setC_DATA_NAME(userPostData.getC_DATA_NAME());
        vo.setC_DATA_TYPE(userPostData.getC_DATA_TYPE());
        vo.setC_POST_CODE(userPostData.getC_POST_CODE());
        vo.setC_POST_NAME(userPostData.getC_POST_NAME());
        vo.setC_USER_CODE(userPostData.getC_USER_CODE());
        vo.setEndUseDate(userPostData.getEndUseDate());
        vo.setId(userPostData.getId());
        vo.setModifier(userPostData.getModifier());
        vo.setModifyDate(userPostData.getModifyDate());
        vo.setN_SignVal(userPostData.getN_SignVal());
        vo.setN_SOURCE(userPostData.getN_SOURCE());
        vo.setOldPostList(userPostData.getOldPostList());
        vo.setoPER_TYPE(userPostData.getoPER_TYPE());
        vo.setOperator(userPostData.getOperator());
        vo.setPostList(userPostData.getPostList());
        vo.setReplaceId(userPostData.getReplaceId());
        vo.setStartUseDate(userPostData.getStartUseDate());
        return vo;

    }

    /**
     * A null input gives null. A null element is turned into a null entry by voTUserPostData
     * rather than skipped. The raw List cast lets a UserPostData be added to the BasePojo-typed
     * list without a compile-time check, matching the cast used in the opposite direction.
     */
    private List<BasePojo> convertVoTUserPostData(List<UserPostDataVo> userPostDatas) {
        if (userPostDatas == null) {
            return null;
        }
        List<BasePojo> basePojos = new ArrayList<>();
        for (UserPostDataVo vo : userPostDatas) {
            UserPostData userPostData = voTUserPostData(vo);
            ((List) basePojos).add(userPostData);
        }
        return basePojos;
    }

    /**
     * Mirror of userPostDataTVo over the same twenty-two fields. It returns null for a null value
     * object, so the result list keeps the same length and positions as the input.
     */
    private UserPostData voTUserPostData(UserPostDataVo vo){
        if (vo == null) {
            return null;
        }
        UserPostData userPostData = new UserPostData();
        userPostData.setAuditDate(vo.getAuditDate());
        userPostData.setAuditedPostList(vo.getAuditedPostList());
        userPostData.setAuditState(vo.getAuditState());
        userPostData.setC_DATA_CODE(vo.getC_DATA_CODE());
        userPostData.setC_DATA_CODE_P(vo.getC_DATA_CODE_P());
        userPostData.setC_DATA_NAME(vo.getC_DATA_NAME());
        userPostData.setC_DATA_TYPE(vo.getC_DATA_TYPE());
        userPostData.setC_POST_CODE(vo.getC_POST_CODE());
        userPostData.setC_POST_NAME(vo.getC_POST_NAME());
        userPostData.setC_USER_CODE(vo.getC_USER_CODE());
        userPostData.setEndUseDate(vo.getEndUseDate());
        userPostData.setId(vo.getId());
        userPostData.setModifier(vo.getModifier());
        userPostData.setModifyDate(vo.getModifyDate());
        userPostData.setN_SignVal(vo.getN_SignVal());
        userPostData.setN_SOURCE(vo.getN_SOURCE());
        userPostData.setOldPostList(vo.getOldPostList());
        userPostData.setoPER_TYPE(vo.getoPER_TYPE());
        userPostData.setOperator(vo.getOperator());
        userPostData.setPostList(vo.getPostList());
        userPostData.setReplaceId(vo.getReplaceId());
        userPostData.setStartUseDate(vo.getStartUseDate());
        return userPostData;

    }
}
