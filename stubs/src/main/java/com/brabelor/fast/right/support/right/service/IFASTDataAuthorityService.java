// Stand-in for the maker's class com.brabelor.fast.right.support.right.service.IFASTDataAuthorityService: the data a user (with a post) may see.
package com.brabelor.fast.right.support.right.service;

import java.util.List;

public interface IFASTDataAuthorityService {
    /** The data rights of a user in a post for a right type. */
    <K> List<K> getUserDataRight(String userCode, String postCode, String rightType);

    /** The codes a user in a post may see of a right type. */
    List<String> queryByUser(String rightType, String userCode, String postCode);

    /** The codes the logged-in user may see of a right type. */
    List<String> queryByLogin(String rightType);
}
