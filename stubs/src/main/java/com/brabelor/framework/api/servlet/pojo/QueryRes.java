// Stand-in for the maker's class com.brabelor.framework.api.servlet.pojo.QueryRes: the result of a list query (rows, heads, page, outcome).
package com.brabelor.framework.api.servlet.pojo;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.mvc.pojo.sysinit.HeadKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QueryRes implements Serializable {
    private static final long serialVersionUID = 1L;
    private String menuId;
    private String operRes;
    private Object retValue;
    private List<BasePojo> dataList = new ArrayList<BasePojo>();
    private List<HeadKey> headKeyList = new ArrayList<HeadKey>();
    private PageInation page;
    private String listDataClass;
    /** Display texts of coded values, by data service id. */
    private HashMap<String, HashMap<String, String>> showConvertAssemble = new HashMap<String, HashMap<String, String>>();

    public String getMenuId() { return menuId; }
    public void setMenuId(String menuId) { this.menuId = menuId; }
    public String getOperRes() { return operRes; }
    public void setOperRes(String operRes) { this.operRes = operRes; }
    public Object getRetValue() { return retValue; }
    public void setRetValue(Object retValue) { this.retValue = retValue; }
    public List<BasePojo> getDataList() { return dataList; }
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setDataList(List dataList) { this.dataList = dataList; }
    public List<HeadKey> getHeadKeyList() { return headKeyList; }
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setHeadKeyList(List headKeyList) { this.headKeyList = headKeyList; }
    public PageInation getPage() { return page; }
    public void setPage(PageInation page) { this.page = page; }
    public String getListDataClass() { return listDataClass; }
    public void setListDataClass(String listDataClass) { this.listDataClass = listDataClass; }
    public HashMap<String, HashMap<String, String>> getShowConvertAssemble() { return showConvertAssemble; }
    public void setShowConvertAssemble(HashMap<String, HashMap<String, String>> m) { this.showConvertAssemble = m; }
}
