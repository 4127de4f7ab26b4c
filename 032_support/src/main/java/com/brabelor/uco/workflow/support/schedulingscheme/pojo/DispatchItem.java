/*
 * Holds one step of a scheduling plan as a serializable bean on top of BizItem: plan code, name
 * and order, execution progress and status, users and portal codes, holiday and day-offset
 * settings, and the next execution time. Every member is a plain field with a getter and setter,
 * with no checks or derived values, so callers own all validation. Most String fields start as
 * empty strings, while c_APPLY_PORT and d_Next_Execute_Time start as null, so readers must handle
 * both kinds of empty.
 */
package com.brabelor.uco.workflow.support.schedulingscheme.pojo;

import com.brabelor.framework.api.busoperservice.BizItem;

import java.util.Date;

public class DispatchItem extends BizItem{

    /**
     * Fixed serial version; changing it stops instances serialized with the current value from
     * deserializing.
     */
    private static final long serialVersionUID = -5494285809951828736L;

    private String c_Progress = "";
    
    private String c_Exe_Status = "";
    
    /**
     * Defaults to 0, so items whose order was never set all tie at 0.
     */
    private int n_Plan_Order = 0;
    
    private String c_PLAN_CODE = "";
    
    private String c_Plan_Name = "";
    
    private String modifier = "";
    
    /**
     * Kept as a String rather than a Date, so no parsing or format check happens when it is set.
     */
    private String modifyDate = "";
    
    private String c_SHOW_ITEM = "";
    
    /**
     * 执行用户
     */
    private String c_EXE_USER = "";
    
    private String c_BizItem_Rela = "";
    
    private String c_PORT_CODE = "";
    
    /**
     * 门户标识
     */
    private String c_IDEN_RELA = "";
    
    /**
     * 展示用户
     */
    private String c_VIEW_USER = "";
    
    /**
     * 是否激活
     */
    private int n_Enable = 0;
    
    /**
     * 假期
     */
    private String c_HDAY_CODE = "";
    
    /**
     * 补偿天数
     */
    private int n_DAYS_OFFSET = 0;
    
    /**
     * 运行组合
     */
    private String c_APPLY_PORT;
    
    /**
     * An int flag defaulting to 0; DispatchManager keeps its own n_Shared, and no shown code links
     * the two.
     */
    private int n_Shared = 0;
    
    /**
     * Null until set; the getter returns the stored Date object itself, so a caller mutating it
     * changes this item.
     */
    private Date d_Next_Execute_Time;
    
    public int getN_Shared(){
        return n_Shared;
    }

    
    public void setN_Shared( int n_Shared ){
        this.n_Shared = n_Shared;
    }

    public String getModifier()
    {
        return modifier;
    }

    
    public String getC_PLAN_CODE()
    {
        return c_PLAN_CODE;
    }

    
    public void setC_PLAN_CODE( String c_PLAN_CODE )
    {
        this.c_PLAN_CODE = c_PLAN_CODE;
    }

    
    public int getN_Enable()
    {
        return n_Enable;
    }

    
    public void setN_Enable( int n_Enable )
    {
        this.n_Enable = n_Enable;
    }

    
    public String getC_EXE_USER()
    {
        return c_EXE_USER;
    }

    
    public void setC_EXE_USER( String c_EXE_USER )
    {
        this.c_EXE_USER = c_EXE_USER;
    }

    
    public String getC_PORT_CODE()
    {
        return c_PORT_CODE;
    }

    
    public void setC_PORT_CODE( String c_PORT_CODE )
    {
        this.c_PORT_CODE = c_PORT_CODE;
    }

    
    public String getC_IDEN_RELA()
    {
        return c_IDEN_RELA;
    }

    
    public void setC_IDEN_RELA( String c_IDEN_RELA )
    {
        this.c_IDEN_RELA = c_IDEN_RELA;
    }

    
    public String getC_VIEW_USER()
    {
        return c_VIEW_USER;
    }

    
    public void setC_VIEW_USER( String c_VIEW_USER )
    {
        this.c_VIEW_USER = c_VIEW_USER;
    }

    
    public String getC_BizItem_Rela()
    {
        return c_BizItem_Rela;
    }

    
    public void setC_BizItem_Rela( String c_BizItem_Rela )
    {
        this.c_BizItem_Rela = c_BizItem_Rela;
    }

    
    public void setModifier( String modifier )
    {
        this.modifier = modifier;
    }

    
    public String getModifyDate()
    {
        return modifyDate;
    }

    
    public void setModifyDate( String modifyDate )
    {
        this.modifyDate = modifyDate;
    }

    
    public String getC_Plan_Name()
    {
        return c_Plan_Name;
    }

    
    public void setC_Plan_Name( String c_Plan_Name )
    {
        this.c_Plan_Name = c_Plan_Name;
    }

    
    public String getC_SHOW_ITEM()
    {
        return c_SHOW_ITEM;
    }

    
    public void setC_SHOW_ITEM( String c_SHOW_ITEM )
    {
        this.c_SHOW_ITEM = c_SHOW_ITEM;
    }

    
    public int getN_Plan_Order()
    {
        return n_Plan_Order;
    }

    
    public void setN_Plan_Order( int n_Plan_Order )
    {
        this.n_Plan_Order = n_Plan_Order;
    }

    
    public String getC_Progress()
    {
        return c_Progress;
    }

    
    public void setC_Progress( String cPROGRESS )
    {
        c_Progress = cPROGRESS;
    }

    
    public String getC_Exe_Status()
    {
        return c_Exe_Status;
    }

    
    /**
     * No check is made on the status string, so any value, including null, is stored as given.
     */
    public void setC_Exe_Status( String cEXESTATUS )
    {
        c_Exe_Status = cEXESTATUS;
    }

    
    public String getC_HDAY_CODE()
    {
        return c_HDAY_CODE;
    }

    
    public void setC_HDAY_CODE( String c_HDAY_CODE )
    {
        this.c_HDAY_CODE = c_HDAY_CODE;
    }

    
    public int getN_DAYS_OFFSET()
    {
        return n_DAYS_OFFSET;
    }

    
    public void setN_DAYS_OFFSET( int n_DAYS_OFFSET )
    {
        this.n_DAYS_OFFSET = n_DAYS_OFFSET;
    }


    
    public String getC_APPLY_PORT(){
        return c_APPLY_PORT;
    }


    
    /**
     * Accepts null and stores it as given; no default is substituted.
     */
    public void setC_APPLY_PORT( String c_APPLY_PORT ){
        this.c_APPLY_PORT = c_APPLY_PORT;
    }


    
    public Date getD_Next_Execute_Time(){
        return d_Next_Execute_Time;
    }


    
    public void setD_Next_Execute_Time( Date d_Next_Execute_Time ){
        this.d_Next_Execute_Time = d_Next_Execute_Time;
    }
}
