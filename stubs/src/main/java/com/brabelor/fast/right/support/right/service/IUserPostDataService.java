// Stand-in for the maker's interface com.brabelor.fast.right.support.right.service.IUserPostDataService: data rights granted to users by post.
package com.brabelor.fast.right.support.right.service;

import com.brabelor.fast.right.support.right.pojo.UserPostData;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.right.pojo.DataRight;

import java.util.List;

public interface IUserPostDataService {

	void updateDataRightsByGroup(String groupCode, String dataType, List<UserPostData> userPostDatas);

	void updateDataRights(String dataCode, String dataType, List<UserPostData> userPostDatas);

	List<UserPostData> queryByDataCodeAudited(String dataCode, String dataType);

	List<UserPostData> queryByUserCodeAudited(String userCode, String dataType);

	void updateUserPostDataIgnoreAudit(String dataType, String userCode, List<BasePojo> userPostDatas);

	List<BasePojo> getPostDataByUserCodeAndPostCodes(String userCode, String postCodes, String dataTypeP);

	void deleteDataRightsByType(String dataType, List<String> dataCodes) throws Exception;

	void copyRightsIgnoreAudit(String sourceDataCode, List<DataRight> targets, String dataType) throws Exception;

	void deleteDataRightsByTypeAndUser(String dataType, List<String> userCodes) throws Exception;

	void copyUserRightsIgnoreAudit(String sourceUserCode, List<String> targetUserCodes, String dataType) throws Exception;
}
