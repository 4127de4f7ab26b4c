// Stand-in for the maker's interface com.brabelor.platform.support.dataservice.service.IPostDataService: posts of a user, and posts that may use a function in an organisation.
package com.brabelor.platform.support.dataservice.service;

import java.util.List;

import com.brabelor.framework.api.common.co.Post;

public interface IPostDataService {
	List<Post> getByUser(String userCode);

	List<Post> getPostsByFuncodeAndOgcode(String funCode, String ogCode);
}
