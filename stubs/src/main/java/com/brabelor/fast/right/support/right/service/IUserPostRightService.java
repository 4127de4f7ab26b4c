// Stand-in for the maker's interface com.brabelor.fast.right.support.right.service.IUserPostRightService: the posts users hold.
package com.brabelor.fast.right.support.right.service;

import com.brabelor.fast.right.support.right.pojo.UserPost;

import java.util.List;

public interface IUserPostRightService {

	List<UserPost> queryUserPosts(List<String> userCodes);
}
