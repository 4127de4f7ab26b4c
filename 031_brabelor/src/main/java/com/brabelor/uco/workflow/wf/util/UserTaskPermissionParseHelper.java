/*
 * Parses a workflow node's permission string into per-post user lists, standalone users and
 * standalone posts. The string is split on ';' and each segment is sorted by where its first colon
 * falls.
 */
package com.brabelor.uco.workflow.wf.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 分析工作流定义中的关于用户岗位的设置 xxxxx:1,2,3;yyyyyy:4,5,6;:7,8;zzz;kk;jk 如上字符串中 xxxxx、yyyyyy属于岗位编码，后跟该岗位的用户；
 * 以冒号开头的 7,8 属于单独用户；zzz/kk/jk 属于单独岗位。分析工具负责结构化上述描述，方便使用。
 */
public class UserTaskPermissionParseHelper {
  /**
   * Example: "a:1,2;:7;b;a:3" gives the map {a=[1,2,3]}, users [7] and posts [b]. Values are not
   * trimmed, so "a: 1" stores " 1". A null input fails at split.
   */
  public static PermissionCompositeObj<Map<String, List<String>>, List<String>, List<String>> parsePermissionCodeStr(
      String permissionCode) {
    Map<String, List<String>> postUserMap = new HashMap<>();
    List<String> userList = new ArrayList<>();
    List<String> postList = new ArrayList<>();
    // 任务节点的岗位+人员设置
    String[] postUserStrs = permissionCode.split(";");
    for (String postUserStr : postUserStrs) {
      // Skips blank segments, so strings like ";;" or a trailing ';' add nothing.
      if (StringUtils.isBlank(postUserStr)) {
        continue;
      }
      int colonIndex = postUserStr.indexOf(":");
      if (colonIndex < 0) {
        // 没有冒号，说明是单独岗位
        postList.add(postUserStr);
      } else {
        // A leading colon marks a standalone-user list, for example ":7,8" giving 7 and 8. A lone
        // ":" adds one empty-string user, because splitting "" yields [""].
        if (colonIndex == 0) {
          // 如果是第0个位置，说明肯定是一个特定用户的名单
          String[] users = postUserStr.substring(1).split(",");
          userList.addAll(Arrays.asList(users));
        } else {
          // 剩下的应该都是岗位:用户的场景
          String post = postUserStr.substring(0, colonIndex);
          List<String> postUserList = new ArrayList<>();
          postUserList.addAll(Arrays.asList(postUserStr.substring(colonIndex + 1).split(",")));

          // A post that appears twice has its users appended in order, so duplicates are kept.
          if (postUserMap.containsKey(post)) {
            postUserMap.get(post).addAll(postUserList);
          } else {
            postUserMap.put(post, postUserList);
          }
        }
      }
    }
    return new PermissionCompositeObj<Map<String, List<String>>, List<String>, List<String>>(postUserMap, userList,
        postList);
  }

  /**
   * Generic holder for the three parse results; the getters return the stored objects themselves.
   */
  public static class PermissionCompositeObj<M, U, P> {
    /** 岗位:用户 一对多的关系 **/
    private M postUserMap;
    /** 单独用户 **/
    private U userList;
    /** 单独岗位 **/
    private P postList;

    public PermissionCompositeObj(M postUserMap, U userList, P postList) {
      this.postUserMap = postUserMap;
      this.userList = userList;
      this.postList = postList;
    }

    public M getPostUserMap() {
      return postUserMap;
    }

    public U getUserList() {
      return userList;
    }

    public P getPostList() {
      return postList;
    }

  }
}
