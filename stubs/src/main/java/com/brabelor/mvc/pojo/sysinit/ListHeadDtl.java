// Stand-in for the maker's class com.brabelor.mvc.pojo.sysinit.ListHeadDtl: the column heads of one menu's list.
package com.brabelor.mvc.pojo.sysinit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListHeadDtl implements Serializable {
    private static final long serialVersionUID = 1L;
    private String menuId;
    private List<HeadKey> headKeyList = new ArrayList<HeadKey>();

    public String getMenuId() { return menuId; }
    public void setMenuId(String menuId) { this.menuId = menuId; }
    public List<HeadKey> getHeadKeyList() { return headKeyList; }
    public void setHeadKeyList(List<HeadKey> headKeyList) { this.headKeyList = headKeyList; }
}
