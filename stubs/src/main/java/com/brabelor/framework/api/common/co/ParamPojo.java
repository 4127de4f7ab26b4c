// Stand-in for the maker's class com.brabelor.framework.api.common.co.ParamPojo: a parameter pojo with its modifier and modify date.
package com.brabelor.framework.api.common.co;

public class ParamPojo extends BasePojo {
    private static final long serialVersionUID = 1L;

    private String modifier;
    private String modifyDate;

    public String getModifier() { return modifier; }
    public void setModifier(String modifier) { this.modifier = modifier; }
    public String getModifyDate() { return modifyDate; }
    public void setModifyDate(String modifyDate) { this.modifyDate = modifyDate; }
}
