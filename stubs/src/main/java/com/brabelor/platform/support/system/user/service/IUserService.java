// Stand-in for the maker's interface com.brabelor.platform.support.system.user.service.IUserService: the post/user tree of the platform's users.
package com.brabelor.platform.support.system.user.service;

import java.util.List;

import com.brabelor.platform.support.system.user.pojo.PostUserTreeDataObject;

public interface IUserService {
	List<PostUserTreeDataObject> queryPostUserTreeData();
}
