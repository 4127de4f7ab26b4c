// Stand-in for the maker's service description: the implementation class and the menu a service serves.
package com.brabelor.framework.api.service;

import java.io.Serializable;

public class ServiceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /** Implementation class name. */
    private String className;
    private String menuId = "";

    public String getClassName() { return className; }
    public void setClassName(String className) { this.className = className; }
    public String getMenuId() { return menuId; }
    public void setMenuId(String menuId) { this.menuId = menuId; }
}
