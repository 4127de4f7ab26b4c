/*
 * Describes one cell of a monitoring detail table: a key and value at a row index, with an
 * optional parent row, group, merge and tab keys, a highlight flag and an item index key. The
 * public constructors hand their arguments to private setMonitoringResultDetail overloads, and any
 * key they don't take stays null. Fluent setters return this, so a row can be built in one chain,
 * for example new MonitoringResultDetail("k", "v", 0).setHighLight().setParentRow(2). toJsonString
 * turns the row into JSON through JSONObject.fromObject.
 */
package com.brabelor.uco.monitor.support.index;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.util.StringUtil;

import net.sf.json.JSONObject;

public class MonitoringResultDetail extends BasePojo {

    private static final long serialVersionUID = -5333975223787813785L;

    private String c_Iden;

    private String c_Iden_Rela;

    private String c_Detail_Key;

    private String c_Detail_Value;

    /**
     * Row index of this cell; n_Detail_Index_P holds the index of a parent row when setParentRow
     * is used.
     */
    private Integer n_Detail_Index;

    private Integer n_Detail_Index_P;

    private String c_GroupBy_Key;

    private String c_Merge_Key;

    private String c_Tab_Name;

    /**
     * Starts as "0"; setHighLight() changes it to "1".
     */
    private String c_Is_High_Light = "0";

    private String c_Item_Index_Key;

    private String servicesId;

    private String dataID;

    private String exeResult;

    public MonitoringResultDetail() {

    }

    /**
     * The call goes to the three-argument private overload, which passes on to the six-argument
     * one with null group, merge and tab keys; c_Item_Index_Key is left null.
     */
    public MonitoringResultDetail(String c_Detail_Key, String c_Detail_Value, Integer n_Detail_Index) {
        this.setMonitoringResultDetail(c_Detail_Key, c_Detail_Value, n_Detail_Index);
    }

    public MonitoringResultDetail(String c_Detail_Key, String c_Detail_Value, Integer n_Detail_Index,
            String c_GroupBy_Key) {
        // The merge key and tab name are passed as null, so only the key, value, index and group
        // key are set.
        this.setMonitoringResultDetail(c_Detail_Key, c_Detail_Value, n_Detail_Index, c_GroupBy_Key, null, null);
    }

    public MonitoringResultDetail(String c_Detail_Key, String c_Detail_Value, Integer n_Detail_Index,
            String c_GroupBy_Key, String c_Merge_Key) {
        this.setMonitoringResultDetail(c_Detail_Key, c_Detail_Value, n_Detail_Index, c_GroupBy_Key, c_Merge_Key, null);
    }

    public MonitoringResultDetail(String c_Detail_Key, String c_Detail_Value, Integer n_Detail_Index,
            String c_GroupBy_Key, String c_Merge_Key, String c_Tab_Name) {
        this.setMonitoringResultDetail(c_Detail_Key, c_Detail_Value, n_Detail_Index, c_GroupBy_Key, c_Merge_Key,
                c_Tab_Name);
    }

    /**
     * Only this constructor sets c_Item_Index_Key, through the seven-argument overload.
     */
    public MonitoringResultDetail(String c_Detail_Key, String c_Detail_Value, Integer n_Detail_Index,
            String c_GroupBy_Key, String c_Merge_Key, String c_Tab_Name, String c_Item_Index_Key) {
        this.setMonitoringResultDetail(c_Detail_Key, c_Detail_Value, n_Detail_Index, c_GroupBy_Key, c_Merge_Key,
                c_Tab_Name, c_Item_Index_Key);
    }

    private void setMonitoringResultDetail(String c_Detail_Key, String c_Detail_Value, Integer n_Detail_Index) {
        this.setMonitoringResultDetail(c_Detail_Key, c_Detail_Value, n_Detail_Index, null, null, null);
    }

    /**
     * Assigns fields directly and leaves c_Item_Index_Key unchanged, so when it runs from a
     * constructor that key stays null.
     */
    private void setMonitoringResultDetail(String c_Detail_Key, String c_Detail_Value, Integer n_Detail_Index,
            String c_GroupBy_Key, String c_Merge_Key, String c_Tab_Name) {
        this.c_Detail_Key = c_Detail_Key;
        this.c_Detail_Value = c_Detail_Value;
        this.n_Detail_Index = n_Detail_Index;
        this.c_GroupBy_Key = c_GroupBy_Key;
        this.c_Merge_Key = c_Merge_Key;
        this.c_Tab_Name = c_Tab_Name;
    }

    /**
     * Repeats the six assignments of the overload above and adds the item index key; a change to
     * one of the two should be made to both.
     */
    private void setMonitoringResultDetail(String c_Detail_Key, String c_Detail_Value, Integer n_Detail_Index,
            String c_GroupBy_Key, String c_Merge_Key, String c_Tab_Name, String c_Item_Index_Key) {
        this.c_Detail_Key = c_Detail_Key;
        this.c_Detail_Value = c_Detail_Value;
        this.n_Detail_Index = n_Detail_Index;
        this.c_GroupBy_Key = c_GroupBy_Key;
        this.c_Merge_Key = c_Merge_Key;
        this.c_Tab_Name = c_Tab_Name;
        this.c_Item_Index_Key = c_Item_Index_Key;
    }

    public String getC_Iden() {
        return c_Iden;
    }

    public void setC_Iden(String c_Iden) {
        this.c_Iden = c_Iden;
    }

    public String getC_Iden_Rela() {
        return c_Iden_Rela;
    }

    public void setC_Iden_Rela(String c_Iden_Rela) {
        this.c_Iden_Rela = c_Iden_Rela;
    }

    public String getC_Detail_Key() {
        return c_Detail_Key;
    }

    public void setC_Detail_Key(String c_Detail_Key) {
        this.c_Detail_Key = c_Detail_Key;
    }

    public String getC_Detail_Value() {
        // Only null becomes "-"; an empty string is returned as it is.
        return c_Detail_Value != null ? c_Detail_Value : "-";
    }

    public void setC_Detail_Value(String c_Detail_Value) {
        this.c_Detail_Value = c_Detail_Value;
    }

    public Integer getN_Detail_Index() {
        return n_Detail_Index;
    }

    public void setN_Detail_Index(Integer n_Detail_Index) {
        this.n_Detail_Index = n_Detail_Index;
    }

    public Integer getN_Detail_Index_P() {
        return n_Detail_Index_P;
    }

    public void setN_Detail_Index_P(Integer n_Detail_Index_P) {
        this.n_Detail_Index_P = n_Detail_Index_P;
    }

    public String toJsonString() {
        return JSONObject.fromObject(this).toString();
    }

    public MonitoringResultDetail setHighLight() {
        // Returns this, so it can sit in the middle of a builder chain.
        this.setC_Is_High_Light("1");
        return this;
    }

    public String getC_GroupBy_Key() {
        return c_GroupBy_Key;
    }

    public void setC_GroupBy_Key(String c_GroupBy_Key) {
        this.c_GroupBy_Key = c_GroupBy_Key;
    }

    public String getC_Merge_Key() {
        return c_Merge_Key;
    }

    public void setC_Merge_Key(String c_Merge_Key) {
        this.c_Merge_Key = c_Merge_Key;
    }

    /**
     * Unlike getC_Detail_Value, this also treats an empty tab name as missing, whenever
     * StringUtil.IsNullOrEmpty reports it so.
     */
    public String getC_Tab_Name() {
        // 如果c_Tab_Name为空，返回默认的-
        return StringUtil.IsNullOrEmpty(c_Tab_Name) ? "-" : c_Tab_Name;
    }

    public void setC_Tab_Name(String c_Tab_Name) {
        this.c_Tab_Name = c_Tab_Name;
    }

    public String getC_Is_High_Light() {
        return c_Is_High_Light;
    }

    public void setC_Is_High_Light(String c_Is_High_Light) {
        this.c_Is_High_Light = c_Is_High_Light;
    }

    public MonitoringResultDetail setHighLight(String isHighLight) {
        // Stores any string as given, with no check that it is "0" or "1".
        this.c_Is_High_Light = isHighLight;
        return this;
    }

    public MonitoringResultDetail setParentRow(int parentRowIndex) {
        // The int is autoboxed into the Integer field, so once this runs the parent index is never
        // null.
        this.n_Detail_Index_P = parentRowIndex;
        return this;
    }

    public String getC_Item_Index_Key() {
        return c_Item_Index_Key;
    }

    public void setC_Item_Index_Key(String c_Item_Index_Key) {
        this.c_Item_Index_Key = c_Item_Index_Key;
    }

    public String getServicesId() {
        return servicesId;
    }

    public MonitoringResultDetail setServicesId(String servicesId) {
        // Returns this so that setServicesId, setDataID and setExeResult can be chained after a
        // constructor.
        this.servicesId = servicesId;
        return this;
    }

    public String getDataID() {
        return dataID;
    }

    public MonitoringResultDetail setDataID(String dataID) {
        this.dataID = dataID;
        return this;
    }

    public String getExeResult() {
        return exeResult;
    }

    public MonitoringResultDetail setExeResult(String exeResult) {
        this.exeResult = exeResult;
        return this;
    }

}
