// Stand-in for the maker's class com.brabelor.deploy.pojo.right.user.UserPostGroup: the user/post rights of one deploy group.
package com.brabelor.deploy.pojo.right.user;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.deploy.pojo.DeployGroup;
import java.util.List;

public class UserPostGroup extends BasePojo {

	private DeployGroup group;
	private List<UserPost> userPosts;

	public DeployGroup getGroup() {
		return group;
	}

	public void setGroup(DeployGroup group) {
		this.group = group;
	}

	public List<UserPost> getUserPosts() {
		return userPosts;
	}

	public void setUserPosts(List<UserPost> userPosts) {
		this.userPosts = userPosts;
	}

}
