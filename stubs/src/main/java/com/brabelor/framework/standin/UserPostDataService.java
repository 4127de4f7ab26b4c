// Part of the platform stand-in: data rights granted to users by post, for the maker's IUserPostDataService, over T_S_USER_POST_DATA (post names from T_S_POST; a data type's child types are the functions of T_S_FUN under it). Rights written here are audited.
package com.brabelor.framework.standin;

import com.brabelor.fast.right.support.right.pojo.UserPostData;
import com.brabelor.fast.right.support.right.service.IUserPostDataService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.right.pojo.DataRight;

import java.util.ArrayList;
import java.util.List;

public class UserPostDataService implements IUserPostDataService {

    private static final String SELECT = "SELECT D.C_USER_CODE, D.C_POST_CODE, P.C_POST_NAME, D.C_DATA_TYPE, D.C_DATA_CODE, "
            + "D.C_DATA_NAME, D.N_SOURCE, D.N_SIGNVAL FROM T_S_USER_POST_DATA D LEFT JOIN T_S_POST P ON P.C_POST_CODE = D.C_POST_CODE "
            + "WHERE D.N_CHECK_STATE = 1 AND ";

    private static final String INSERT = "INSERT INTO T_S_USER_POST_DATA (C_USER_CODE, C_POST_CODE, C_DATA_TYPE, C_DATA_CODE, "
            + "C_DATA_NAME, N_SOURCE, N_SIGNVAL, N_CHECK_STATE) VALUES (?, ?, ?, ?, ?, ?, ?, 1)";

    /** An insert per post of each right (its post list, else its post); a right without a type takes the given one. */
    private static void inserts(List<Object[]> statements, List<? extends Object> rights, String dataType) {
        for (Object o : rights) {
            UserPostData right = (UserPostData) o;
            List<String> posts = right.getPostList();
            if (posts == null) {
                posts = new ArrayList<String>();
                posts.add(right.getC_POST_CODE());
            }
            for (String post : posts) {
                statements.add(new Object[] { INSERT, right.getC_USER_CODE(), post,
                        right.getC_DATA_TYPE() == null ? dataType : right.getC_DATA_TYPE(), right.getC_DATA_CODE(),
                        right.getC_DATA_NAME(), right.getN_SOURCE(), right.getN_SignVal() });
            }
        }
    }

    public void updateDataRightsByGroup(String groupCode, String dataType, List<UserPostData> userPostDatas) {
        updateDataRights(groupCode, dataType, userPostDatas);
    }

    /** The rights on the data become the given ones. */
    public void updateDataRights(String dataCode, String dataType, List<UserPostData> userPostDatas) {
        List<Object[]> statements = new ArrayList<Object[]>();
        statements.add(new Object[] { "DELETE FROM T_S_USER_POST_DATA WHERE C_DATA_CODE = ? AND C_DATA_TYPE = ?", dataCode, dataType });
        inserts(statements, userPostDatas, dataType);
        PlatformTables.update(statements);
    }

    public List<UserPostData> queryByDataCodeAudited(String dataCode, String dataType) {
        return PlatformTables.query(UserPostData.class, SELECT + "D.C_DATA_CODE = ? AND D.C_DATA_TYPE = ? ORDER BY D.C_USER_CODE, D.C_POST_CODE",
                dataCode, dataType);
    }

    public List<UserPostData> queryByUserCodeAudited(String userCode, String dataType) {
        return PlatformTables.query(UserPostData.class, SELECT + "D.C_USER_CODE = ? AND D.C_DATA_TYPE = ? ORDER BY D.C_DATA_CODE, D.C_POST_CODE",
                userCode, dataType);
    }

    /** The user's rights of the type become the given ones. */
    public void updateUserPostDataIgnoreAudit(String dataType, String userCode, List<BasePojo> userPostDatas) {
        List<Object[]> statements = new ArrayList<Object[]>();
        statements.add(new Object[] { "DELETE FROM T_S_USER_POST_DATA WHERE C_USER_CODE = ? AND C_DATA_TYPE = ?", userCode, dataType });
        inserts(statements, userPostDatas, dataType);
        PlatformTables.update(statements);
    }

    /** The user's rights under the posts (comma separated) of the type and of its child types. */
    public List<BasePojo> getPostDataByUserCodeAndPostCodes(String userCode, String postCodes, String dataTypeP) {
        List<Object> params = new ArrayList<Object>();
        params.add(userCode);
        params.add(dataTypeP);
        params.add(dataTypeP);
        StringBuilder in = new StringBuilder();
        for (String post : postCodes.split(",")) {
            in.append(in.length() == 0 ? "?" : ",?");
            params.add(post.trim());
        }
        return PlatformTables.query(UserPostData.class, SELECT + "D.C_USER_CODE = ? AND (D.C_DATA_TYPE = ? OR D.C_DATA_TYPE IN "
                + "(SELECT C_FUN_CODE FROM T_S_FUN WHERE C_FUN_CODE_P = ?)) AND D.C_POST_CODE IN (" + in + ") ORDER BY D.C_DATA_CODE",
                params.toArray());
    }

    public void deleteDataRightsByType(String dataType, List<String> dataCodes) throws Exception {
        delete(dataType, "C_DATA_CODE", dataCodes);
    }

    /** Drops the rights of the type whose column (the data or the user) holds one of the codes. */
    private static void delete(String dataType, String column, List<String> codes) {
        List<Object[]> statements = new ArrayList<Object[]>();
        for (String code : codes) {
            statements.add(new Object[] { "DELETE FROM T_S_USER_POST_DATA WHERE C_DATA_TYPE = ? AND " + column + " = ?", dataType, code });
        }
        PlatformTables.update(statements);
    }

    /** Each target data gets the rights of the source data of the type. */
    public void copyRightsIgnoreAudit(String sourceDataCode, List<DataRight> targets, String dataType) throws Exception {
        List<UserPostData> rights = queryByDataCodeAudited(sourceDataCode, dataType);
        List<Object[]> statements = new ArrayList<Object[]>();
        for (DataRight target : targets) {
            for (UserPostData right : rights) {
                right.setC_DATA_CODE(target.getC_DATA_CODE());
                right.setC_DATA_NAME(target.getC_DATA_NAME());
            }
            inserts(statements, rights, dataType);
        }
        PlatformTables.update(statements);
    }

    public void deleteDataRightsByTypeAndUser(String dataType, List<String> userCodes) throws Exception {
        delete(dataType, "C_USER_CODE", userCodes);
    }

    /** Each target user gets the source user's rights of the type. */
    public void copyUserRightsIgnoreAudit(String sourceUserCode, List<String> targetUserCodes, String dataType) throws Exception {
        List<UserPostData> rights = queryByUserCodeAudited(sourceUserCode, dataType);
        List<Object[]> statements = new ArrayList<Object[]>();
        for (String user : targetUserCodes) {
            for (UserPostData right : rights) {
                right.setC_USER_CODE(user);
            }
            inserts(statements, rights, dataType);
        }
        PlatformTables.update(statements);
    }
}
