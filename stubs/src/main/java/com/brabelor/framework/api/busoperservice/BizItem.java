// Stand-in for the maker's class com.brabelor.framework.api.busoperservice.BizItem: one item of a business operation's tree (code, parent, name, function).
package com.brabelor.framework.api.busoperservice;

import com.brabelor.framework.api.common.co.BasePojo;

public class BizItem extends BasePojo {
    private static final long serialVersionUID = 1L;
    private String C_BizItem_Code;
    private String C_BizItem_Code_P;
    private String C_BizItem_Name;
    private String C_Fun_Code;
    private int N_Deatil;

    public String getC_BizItem_Code() { return C_BizItem_Code; }
    public void setC_BizItem_Code(String s) { C_BizItem_Code = s; }
    public String getC_BizItem_Code_P() { return C_BizItem_Code_P; }
    public void setC_BizItem_Code_P(String s) { C_BizItem_Code_P = s; }
    public String getC_BizItem_Name() { return C_BizItem_Name; }
    public void setC_BizItem_Name(String s) { C_BizItem_Name = s; }
    public String getC_Fun_Code() { return C_Fun_Code; }
    public void setC_Fun_Code(String s) { C_Fun_Code = s; }
    public int getN_Deatil() { return N_Deatil; }
    public void setN_Deatil(int n) { N_Deatil = n; }

    private int N_Order;
    private String C_DATA_IDF;

    /** Position of the item among its siblings. */
    public int getN_Order() { return N_Order; }
    public void setN_Order(int n) { N_Order = n; }
    /** The data identifier the item works on. */
    public String getC_DATA_IDF() { return C_DATA_IDF; }
    public void setC_DATA_IDF(String s) { C_DATA_IDF = s; }
}
