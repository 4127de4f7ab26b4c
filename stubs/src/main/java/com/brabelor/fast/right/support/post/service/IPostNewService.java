// Stand-in for the maker's interface com.brabelor.fast.right.support.post.service.IPostNewService: the posts a user holds.
package com.brabelor.fast.right.support.post.service;

import java.util.List;

import com.brabelor.framework.api.common.co.Post;

public interface IPostNewService {
	List<Post> getPostByUser(String userCode);
}
