/*
 * Extends DispatchManager with fields for one execution record: execution date, state, user and
 * operation code, business start and end times, end time, next execution time, remarks and its own
 * code pair. None of the added fields has an initializer, so each reads null until its setter is
 * called, unlike the empty-string defaults inherited from DispatchManager.
 */
package com.brabelor.uco.workflow.support.schedulingscheme.pojo;

import java.util.Date;

public class DispatchManagerHis extends DispatchManager {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Its own copy of the next execution time, not linked to the field of the same name on
     * DispatchItem.
     */
    private Date d_Next_Execute_Time;
    
    private String c_REMARKS;

    
    public String getC_REMARKS()
    {
        return c_REMARKS;
    }


    
    public void setC_REMARKS( String c_REMARKS )
    {
        this.c_REMARKS = c_REMARKS;
    }


    private String c_EXEC_TYPE;
    /**
     * No check keeps the start time before the end time; both are stored as given.
     */
    private Date d_BIZ_END_TIME;
    private Date d_BIZ_START_TIME;
    
    public String getC_EXEC_TYPE() {
        return c_EXEC_TYPE;
    }


    
    public void setC_EXEC_TYPE( String c_EXEC_TYPE ) {
        this.c_EXEC_TYPE = c_EXEC_TYPE;
    }


    public Date getD_BIZ_END_TIME() {
        return d_BIZ_END_TIME;
    }


    
    public void setD_BIZ_END_TIME( Date d_BIZ_END_TIME ) {
        this.d_BIZ_END_TIME = d_BIZ_END_TIME;
    }


    public Date getD_BIZ_START_TIME() {
        return d_BIZ_START_TIME;
    }


    
    public void setD_BIZ_START_TIME( Date d_BIZ_START_TIME ) {
        this.d_BIZ_START_TIME = d_BIZ_START_TIME;
    }

    /**
     * c_CODE and c_CODE_P are separate from the inherited c_ITEM_CODE and c_ITEM_CODE_P; setting
     * one pair leaves the other unchanged.
     */
    private String c_CODE;

    
    public String getC_CODE() {
        return c_CODE;
    }


    
    public void setC_CODE( String c_CODE ) {
        this.c_CODE = c_CODE;
    }

    private String c_CODE_P;
    
    public String getC_CODE_P() {
        return c_CODE_P;
    }


    
    public void setC_CODE_P( String c_CODE_P ) {
        this.c_CODE_P = c_CODE_P;
    }


    public Date getD_Next_Execute_Time(){
        return d_Next_Execute_Time;
    }


    
    public void setD_Next_Execute_Time( Date d_Next_Execute_Time ){
        this.d_Next_Execute_Time = d_Next_Execute_Time;
    }
    /**
     * Dates are stored and returned as the same objects the caller passes in, so mutating a
     * returned Date changes this record.
     */
    private Date d_EXECUTE_DATE;
    
    private String c_USER_CODE;
    
    private String c_EXECUTE_STATE;
    private String c_EXECUTE_OPER_CODE;
    
    public String getC_EXECUTE_OPER_CODE() {
        return c_EXECUTE_OPER_CODE;
    }


    
    public void setC_EXECUTE_OPER_CODE( String c_EXECUTE_OPER_CODE ) {
        this.c_EXECUTE_OPER_CODE = c_EXECUTE_OPER_CODE;
    }


    public Date getD_EXECUTE_DATE() {
        return d_EXECUTE_DATE;
    }


    
    public void setD_EXECUTE_DATE( Date d_EXECUTE_DATE ) {
        this.d_EXECUTE_DATE = d_EXECUTE_DATE;
    }


    public String getC_USER_CODE() {
        return c_USER_CODE;
    }


    
    public void setC_USER_CODE( String c_USER_CODE ) {
        this.c_USER_CODE = c_USER_CODE;
    }


    public String getC_EXECUTE_STATE() {
        return c_EXECUTE_STATE;
    }


    
    public void setC_EXECUTE_STATE( String c_EXECUTE_STATE ) {
        this.c_EXECUTE_STATE = c_EXECUTE_STATE;
    }



    /** When the step (or the plan run) ended. */
    private Date d_ENDTIME;

    public Date getD_ENDTIME() {
        return d_ENDTIME;
    }

    public void setD_ENDTIME(Date d_ENDTIME) {
        this.d_ENDTIME = d_ENDTIME;
    }
}
