// Stand-in for the maker's class com.brabelor.framework.api.common.co.SafeData: the data-safety setting of a function (whether its data needs verifying and checking).
package com.brabelor.framework.api.common.co;

public class SafeData {
    private String C_FUN_CODE;
    private int N_VERIFY;
    private int N_CHECK;

    public String getC_FUN_CODE() { return C_FUN_CODE; }
    public void setC_FUN_CODE(String c) { C_FUN_CODE = c; }
    public int getN_VERIFY() { return N_VERIFY; }
    public void setN_VERIFY(int n) { N_VERIFY = n; }
    public int getN_CHECK() { return N_CHECK; }
    public void setN_CHECK(int n) { N_CHECK = n; }
}
