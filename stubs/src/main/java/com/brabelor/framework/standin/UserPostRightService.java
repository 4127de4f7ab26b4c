// Part of the platform stand-in: the posts users hold, for the maker's IUserPostRightService: the audited rows of T_S_USER_RELA with the post names of T_S_POST.
package com.brabelor.framework.standin;

import com.brabelor.fast.right.support.right.pojo.UserPost;
import com.brabelor.fast.right.support.right.service.IUserPostRightService;

import java.util.ArrayList;
import java.util.List;

public class UserPostRightService implements IUserPostRightService {

    public List<UserPost> queryUserPosts(List<String> userCodes) {
        if (userCodes == null || userCodes.isEmpty()) return new ArrayList<UserPost>();
        StringBuilder in = new StringBuilder();
        for (int i = 0; i < userCodes.size(); i++) in.append(i == 0 ? "?" : ",?");
        return PlatformTables.query(UserPost.class, "SELECT DISTINCT R.C_USER_CODE, R.C_POST_CODE, P.C_POST_NAME FROM T_S_USER_RELA R "
                + "LEFT JOIN T_S_POST P ON P.C_POST_CODE = R.C_POST_CODE WHERE R.N_CHECK_STATE = 1 AND R.C_USER_CODE IN (" + in
                + ") ORDER BY R.C_USER_CODE, R.C_POST_CODE", userCodes.toArray());
    }
}
