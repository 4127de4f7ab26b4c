// Part of the platform stand-in: the platform's posts (T_S_POST), the posts its users hold (T_S_USER_RELA) and the data rights a user has in a post (T_S_USER_POST_DATA).
package com.brabelor.framework.standin;

import com.brabelor.fast.right.support.post.service.IPostNewService;
import com.brabelor.fast.right.support.right.pojo.UserPostData;
import com.brabelor.fast.right.support.right.service.IFASTAuthorityService;
import com.brabelor.fast.right.support.right.service.IFASTDataAuthorityService;
import com.brabelor.framework.api.common.co.Post;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.platform.support.system.user.pojo.PostUserTreeDataObject;
import com.brabelor.platform.support.system.user.service.IUserService;

import java.util.ArrayList;
import java.util.List;

public class UserRightService implements IUserService, IFASTAuthorityService, IPostNewService, IFASTDataAuthorityService {
    private static final String RIGHTS = "SELECT A.*, B.C_POST_NAME FROM T_S_USER_POST_DATA A LEFT JOIN T_S_POST B ON A.C_POST_CODE = B.C_POST_CODE "
            + "WHERE A.N_CHECK_STATE = 1 AND A.C_DATA_TYPE = ? AND A.C_USER_CODE = ? AND A.C_POST_CODE = ? ORDER BY A.C_DATA_CODE";

    /** The posts at the root ("[root]"), each with the users who hold it below. */
    public List<PostUserTreeDataObject> queryPostUserTreeData() {
        List<PostUserTreeDataObject> tree = new ArrayList<PostUserTreeDataObject>();
        for (Post post : PlatformTables.<Post>query(Post.class, "SELECT * FROM T_S_POST ORDER BY C_POST_CODE")) {
            tree.add(node(post.getC_POST_CODE(), post.getC_POST_CODE(), post.getC_POST_NAME(), "[root]"));
        }
        for (UserPostData u : PlatformTables.<UserPostData>query(UserPostData.class, "SELECT DISTINCT R.C_USER_CODE, R.C_POST_CODE, U.C_USER_NAME AS C_POST_NAME "
                + "FROM T_S_USER_RELA R JOIN T_S_USER U ON R.C_USER_CODE = U.C_USER_CODE WHERE R.N_CHECK_STATE = 1 ORDER BY R.C_POST_CODE, R.C_USER_CODE")) {
            tree.add(node(u.getC_POST_CODE() + "_" + u.getC_USER_CODE(), u.getC_USER_CODE(), u.getC_POST_NAME(), u.getC_POST_CODE()));
        }
        return tree;
    }

    private static PostUserTreeDataObject node(String code, String nodeCode, String name, String parent) {
        PostUserTreeDataObject o = new PostUserTreeDataObject();
        o.setCode(code);
        o.setNodeCode(nodeCode);
        o.setNodeName(name);
        o.setNodeCodeP(parent);
        return o;
    }

    public Post getPostByPostCode(String postCode) {
        return PlatformTables.first(Post.class, "SELECT * FROM T_S_POST WHERE C_POST_CODE = ?", postCode);
    }

    public List<Post> getPostByUser(String userCode) {
        return PlatformTables.query(Post.class, "SELECT * FROM T_S_POST WHERE C_POST_CODE IN "
                + "(SELECT C_POST_CODE FROM T_S_USER_RELA WHERE N_CHECK_STATE = 1 AND C_USER_CODE = ?) ORDER BY C_POST_CODE", userCode);
    }

    public <K> List<K> getUserDataRight(String userCode, String postCode, String rightType) {
        return PlatformTables.query(UserPostData.class, RIGHTS, rightType, userCode, postCode);
    }

    public List<String> queryByUser(String rightType, String userCode, String postCode) {
        List<String> codes = new ArrayList<String>();
        for (UserPostData d : this.<UserPostData>getUserDataRight(userCode, postCode, rightType)) {
            codes.add(d.getC_DATA_CODE());
        }
        return codes;
    }

    public List<String> queryByLogin(String rightType) {
        LoggingInfo login = YssContextFactory.getInstance().getLogInfo();
        return queryByUser(rightType, login.getLoggingUserCode(), login.getLoggingPostCode());
    }
}
