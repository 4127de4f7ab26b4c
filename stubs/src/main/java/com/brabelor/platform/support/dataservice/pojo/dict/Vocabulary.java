// Stand-in for the maker's class com.brabelor.platform.support.dataservice.pojo.dict.Vocabulary: an entry of a vocabulary (dictionary): its type, code, name and description.
package com.brabelor.platform.support.dataservice.pojo.dict;

import com.brabelor.framework.api.common.co.BasePojo;

public class Vocabulary extends BasePojo {
    private String C_DV_TYPE;
    private String C_DV_CODE;
    private String C_DV_NAME;
    private String C_DESC;

    public String getC_DV_TYPE() { return C_DV_TYPE; }
    public void setC_DV_TYPE(String C_DV_TYPE) { this.C_DV_TYPE = C_DV_TYPE; }
    public String getC_DV_CODE() { return C_DV_CODE; }
    public void setC_DV_CODE(String C_DV_CODE) { this.C_DV_CODE = C_DV_CODE; }
    public String getC_DV_NAME() { return C_DV_NAME; }
    public void setC_DV_NAME(String C_DV_NAME) { this.C_DV_NAME = C_DV_NAME; }
    public String getC_DESC() { return C_DESC; }
    public void setC_DESC(String C_DESC) { this.C_DESC = C_DESC; }
}
