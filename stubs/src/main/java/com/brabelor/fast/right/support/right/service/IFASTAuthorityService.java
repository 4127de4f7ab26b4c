// Stand-in for the maker's interface com.brabelor.fast.right.support.right.service.IFASTAuthorityService: posts by code.
package com.brabelor.fast.right.support.right.service;

import com.brabelor.framework.api.common.co.Post;

public interface IFASTAuthorityService {
	Post getPostByPostCode(String postCode);
}
