/*
 * Carries one trading seat's code and name with a money amount and a face total, and serves as the
 * list element of PurchaseCircum. The code and name start empty, but both amounts start as null
 * until set.
 */
package com.brabelor.uco.pool.flowability.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.math.BigDecimal;

public class KHXPojo extends BasePojo{
    private static final long serialVersionUID = 1L;
    private String c_VOC_CODE = "";//交易编号
    private String c_VOC_NAME = "";//交易席位名称
    private BigDecimal n_Money; //资金金额
    private BigDecimal n_Money_Face; //券面总额(元)

    public KHXPojo() {
        //无参构造方法
    }

    public String getC_VOC_CODE() {
        return c_VOC_CODE;
    }

    public void setC_VOC_CODE(String c_VOC_CODE) {
        this.c_VOC_CODE = c_VOC_CODE;
    }

    public String getC_VOC_NAME() {
        return c_VOC_NAME;
    }

    public void setC_VOC_NAME(String c_VOC_NAME) {
        this.c_VOC_NAME = c_VOC_NAME;
    }

    public BigDecimal getN_Money() {
        return n_Money;
    }

    public void setN_Money(BigDecimal n_Money) {
        this.n_Money = n_Money;
    }

    public BigDecimal getN_Money_Face() {
        return n_Money_Face;
    }

    public void setN_Money_Face(BigDecimal n_Money_Face) {
        this.n_Money_Face = n_Money_Face;
    }
}
