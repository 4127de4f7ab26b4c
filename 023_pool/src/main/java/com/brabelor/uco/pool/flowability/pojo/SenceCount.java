/*
 * Represents one row of the scene-count import that SenceCountDao reads. insert uses the inherited
 * id to choose between update and insert, and insertApply copies the portfolio, date, money,
 * business type, test line and description into a FundApply. The scene code sets the application's
 * direction through convertInOut.
 */
package com.brabelor.uco.pool.flowability.pojo;

import com.brabelor.framework.api.common.co.ParamPojo;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 场景统计导入数据pojo
 */
public class SenceCount extends ParamPojo {

    private static final long serialVersionUID = 1L;

    /**
     * The business date starts as null; the string fields start empty and the amount starts at
     * zero.
     */
    private Date d_BussiDate = null; //默认 NULL 业务日期
    private String c_Port_Code = ""; //组合代码
    /**
     * Matched ignoring case against five codes to give direction 1; every other value gives -1.
     */
    private String c_Sence = ""; //场景
    private String c_BussiType = ""; //业务类型
    private BigDecimal n_Money = BigDecimal.ZERO; //资金金额
    private String c_TestLine = ""; //现在压测
    private String c_Desc = ""; //预测描述
    
    public SenceCount() {
    	//无参构造方法
    }

    public Date getD_BussiDate() {
        return d_BussiDate;
    }

    public void setD_BussiDate(Date d_BussiDate) {
        this.d_BussiDate = d_BussiDate;
    }

    public String getC_Port_Code() {
        return c_Port_Code;
    }

    public void setC_Port_Code(String c_Port_Code) {
        this.c_Port_Code = c_Port_Code;
    }

    public String getC_Sence() {
        return c_Sence;
    }

    public void setC_Sence(String c_Sence) {
        this.c_Sence = c_Sence;
    }

    public String getC_BussiType() {
        return c_BussiType;
    }

    public void setC_BussiType(String c_BussiType) {
        this.c_BussiType = c_BussiType;
    }

    public BigDecimal getN_Money() {
        return n_Money;
    }

    public void setN_Money(BigDecimal n_Money) {
        this.n_Money = n_Money;
    }

    public String getC_TestLine() {
        return c_TestLine;
    }

    public void setC_TestLine(String c_TestLine) {
        this.c_TestLine = c_TestLine;
    }

    public String getC_Desc() {
        return c_Desc;
    }

    public void setC_Desc(String c_Desc) {
        this.c_Desc = c_Desc;
    }
}
