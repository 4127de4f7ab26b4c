// Stand-in for the maker's class com.brabelor.deploy.pojo.right.user.UserPostGroupItem: the user/post rights of one deploy item.
package com.brabelor.deploy.pojo.right.user;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.deploy.pojo.DeployItem;
import java.util.List;

public class UserPostGroupItem extends BasePojo {

	private DeployItem groupItem;
	private List<UserPost> userPosts;

	public DeployItem getGroupItem() {
		return groupItem;
	}

	public void setGroupItem(DeployItem groupItem) {
		this.groupItem = groupItem;
	}

	public List<UserPost> getUserPosts() {
		return userPosts;
	}

	public void setUserPosts(List<UserPost> userPosts) {
		this.userPosts = userPosts;
	}

}
