/*
 * Extends DispatchPlan with per-plan-item settings of a scheduling plan and, optionally, the list
 * of DispatchItem steps that belong to it. All members are plain fields with getters and setters
 * and no logic. Holiday code, day offset, apply port, show item, plan order and shared flag are
 * held here independently of the same-named fields on each DispatchItem, so keeping them in step
 * is up to the caller.
 */
package com.brabelor.uco.workflow.support.schedulingscheme.pojo;

import com.brabelor.uco.workflow.support.schedulingscheme.dataservice.pojo.DispatchPlan;

import java.util.List;

public class DispatchManager extends DispatchPlan{

    /**
     * Fixed serial version; changing it breaks deserialization of instances serialized with the
     * current value.
     */
    private static final long serialVersionUID = 2804526304092965631L;

    private String c_FUN_CODE = "";
    
    private String c_ITEM_CODE = "";
    
    private String c_ITEM_NAME = "";
    
    private String c_ITEM_CODE_P = "";
    
    /**
     * Defaults to 0 like the other int fields, so an enable flag that was never set reads the same
     * as an explicit 0.
     */
    private int n_ENABLE = 0;
    
    /**
     * n_Order and n_Plan_Order are two distinct ordering values; setting one does not touch the
     * other.
     */
    private int n_Order = 0;
    
    private int n_Plan_Order = 0;
    
    private String c_SHOW_ITEM = "";
    
    private int n_Shared = 0;
    
    private String c_HDAY_CODE = "";
    
    private int n_DAYS_OFFSET = 0;
    
    /**
     * Starts as null, unlike the String fields above, which start empty.
     */
    private String c_APPLY_PORT;
    
    public int getN_Shared(){
        return n_Shared;
    }

    
    public void setN_Shared( int nSHARED ){
        n_Shared = nSHARED;
    }
    
    public int getN_Plan_Order(){
        return n_Plan_Order;
    }

    
    public void setN_Plan_Order( int nPLANORDER ){
        n_Plan_Order = nPLANORDER;
    }

    
    public int getN_Order()
    {
        return n_Order;
    }

    
    public void setN_Order( int nORDER )
    {
        n_Order = nORDER;
    }

    
    public String getC_SHOW_ITEM()
    {
        return c_SHOW_ITEM;
    }

    
    public void setC_SHOW_ITEM( String c_SHOW_ITEM )
    {
        this.c_SHOW_ITEM = c_SHOW_ITEM;
    }

    /**
     * These three fields are declared after the first accessors but behave like the rest:
     * empty-string defaults, stored as given.
     */
    private String c_AUTO_EXECUTE = "";
    
    private String c_DESC = "";
    
    private String c_DATA_IDF = "";
    
    /**
     * Null until setDisItemList is called, so readers must null-check before iterating; the getter
     * hands back the stored list itself, so changes made through it affect this object.
     */
    private List<DispatchItem> disItemList = null;
    public List<DispatchItem> getDisItemList(){
        return disItemList;
    }
    public void setDisItemList( List<DispatchItem> disItemList ){
        this.disItemList = disItemList;
    }
    public String getC_DATA_IDF(){
        return c_DATA_IDF;
    }
    
    
    public void setC_DATA_IDF( String cDATAIDF ){
        c_DATA_IDF = cDATAIDF;
    }
    
    
    public String getC_FUN_CODE()
    {
        return c_FUN_CODE;
    }
    
    
    public void setC_FUN_CODE( String cFUNCODE )
    {
        c_FUN_CODE = cFUNCODE;
    }
    
    
    public String getC_ITEM_CODE()
    {
        return c_ITEM_CODE;
    }
    
    
    public void setC_ITEM_CODE( String cITEMCODE )
    {
        c_ITEM_CODE = cITEMCODE;
    }
    
    
    public String getC_ITEM_CODE_P()
    {
        return c_ITEM_CODE_P;
    }
    
    
    public void setC_ITEM_CODE_P( String cITEMCODEP )
    {
        c_ITEM_CODE_P = cITEMCODEP;
    }
    
    
    public int getN_ENABLE()
    {
        return n_ENABLE;
    }
    
    
    public void setN_ENABLE( int nENABLE )
    {
        n_ENABLE = nENABLE;
    }
    
    
    public String getC_AUTO_EXECUTE()
    {
        return c_AUTO_EXECUTE;
    }
    
    
    public void setC_AUTO_EXECUTE( String cAUTOEXECUTE )
    {
        c_AUTO_EXECUTE = cAUTOEXECUTE;
    }

    
    public String getC_DESC()
    {
        return c_DESC;
    }

    
    public void setC_DESC( String cDESC )
    {
        c_DESC = cDESC;
    }

    
    public String getC_ITEM_NAME()
    {
        return c_ITEM_NAME;
    }

    
    public void setC_ITEM_NAME( String cITEMNAME )
    {
        c_ITEM_NAME = cITEMNAME;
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

    
    public String getC_APPLY_PORT()
    {
        return c_APPLY_PORT;
    }

    
    public void setC_APPLY_PORT( String c_APPLY_PORT )
    {
        this.c_APPLY_PORT = c_APPLY_PORT;
    }
    
    
    
}
