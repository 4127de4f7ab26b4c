// Stand-in for the maker's class com.brabelor.framework.api.mvc.biz.IService: a service serving one menu of the front end.
package com.brabelor.framework.api.mvc.biz;

public interface IService {
    default String getMenuId() { return null; }

    default void setMenuId(String menuId) {
    }
}
