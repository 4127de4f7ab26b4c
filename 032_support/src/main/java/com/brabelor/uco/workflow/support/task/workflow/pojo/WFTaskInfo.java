/*
 * Carries one workflow task's details between layers as a serializable BasePojo: process, node and
 * task codes, handler and result data, business type, button and sponsor, dates, a task status, a
 * lock flag and an optional list of history TaskInfo entries. There is no logic; each getter
 * returns its field and each setter overwrites it without any check. Most String fields start as
 * "" so unset ones read empty, while the rest start as null.
 */
package com.brabelor.uco.workflow.support.task.workflow.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.List;

public class WFTaskInfo extends BasePojo {

    /**
     * Version stamp for serialization; changing it breaks reading instances that were serialized
     * before the change.
     */
    private static final long serialVersionUID = 1L;

    private String c_POST_USER; // 提出人
    private String ogCode;
    private String c_SYSFUN_CODE;
    private String c_SYSFUN_OPER;
    /**
     * From here the process, node, task, handler and date fields start as "", so a getter on an
     * unset one returns an empty string, not null. A setter called with null still replaces that
     * default with null.
     */
    private String c_PROCESS_INST_CODE = "";
    private String c_PROCESS_CODE = "";
    private String c_PROCESS_DEF_CODE = "";
    /**
     * Numeric, so it reads 0 both when unset and when it was really set to 0.
     */
    private int n_PROCESS_DEGREE = 0;
    private String c_PROCESS_THEME = "";
    private String c_NODE_CODE = "";
    private String c_TASK_CODE = "";
    private String c_TASK_NAME = "";
    private String modifier = "";
    private String c_HANDLE_BY = "";
    private String modifyDate = "";
    private String beginDate = "";
    private String endDate = "";
    private String funCode = "";
    /**
     * Unlike the fields above, these start as null until set, so callers reading them must handle
     * null.
     */
    private String currentHandler;
    private String c_HANDLE_RESULT;
    private String c_REASON;
    private String c_PROCESS_DEF_ID;
    /**
     * Starts as "" like the process codes above, while the fields after it start as null.
     */
    private String c_Process_Type = "";
    private String c_Biz_Type;
    private String c_Biz_Type_Name;
    private String c_Btn_Code;
    private String c_Btn_Name;
    private String c_Sponsor;
    private String c_Sponsor_Post;

    public String getC_Btn_Code ()
    {
        return c_Btn_Code;
    }

    public void setC_Btn_Code (String c_Btn_Code)
    {
        this.c_Btn_Code = c_Btn_Code;
    }

    public String getC_Btn_Name ()
    {
        return c_Btn_Name;
    }

    public void setC_Btn_Name (String c_Btn_Name)
    {
        this.c_Btn_Name = c_Btn_Name;
    }

    public String getCurrentHandler ()
    {
        return currentHandler;
    }

    /**
     * currentHandler and c_HANDLE_BY are independent fields; this setter leaves c_HANDLE_BY as it
     * was, and getC_HANDLE_BY returns "" when unset where getCurrentHandler returns null.
     */
    public void setCurrentHandler (String currentHandler)
    {
        this.currentHandler = currentHandler;
    }

    public String getC_Sponsor ()
    {
        return c_Sponsor;
    }

    public void setC_Sponsor (String c_Sponsor)
    {
        this.c_Sponsor = c_Sponsor;
    }

    public String getC_Sponsor_Post ()
    {
        return c_Sponsor_Post;
    }

    public void setC_Sponsor_Post (String c_Sponsor_Post)
    {
        this.c_Sponsor_Post = c_Sponsor_Post;
    }

    public String getC_Biz_Type ()
    {
        return c_Biz_Type;
    }

    /**
     * The parameter is spelt c_Biz_type with a lower-case t, so the bare name on the next line
     * means the field. Renaming the parameter to c_Biz_Type would make that line assign the
     * parameter to itself and leave the field unchanged.
     */
    public void setC_Biz_Type (String c_Biz_type)
    {
        c_Biz_Type = c_Biz_type;
    }

    public String getC_Biz_Type_Name ()
    {
        return c_Biz_Type_Name;
    }

    public void setC_Biz_Type_Name (String c_Biz_Type_Name)
    {
        this.c_Biz_Type_Name = c_Biz_Type_Name;
    }

    public String getC_Process_Type ()
    {
        return c_Process_Type;
    }

    public void setC_Process_Type (String c_Process_Type)
    {
        this.c_Process_Type = c_Process_Type;
    }

    public String getC_HANDLE_BY ()
    {
        return c_HANDLE_BY;
    }

    public void setC_HANDLE_BY (String c_HANDLE_BY)
    {
        this.c_HANDLE_BY = c_HANDLE_BY;
    }

    public String getC_HANDLE_RESULT ()
    {
        return c_HANDLE_RESULT;
    }

    public void setC_HANDLE_RESULT (String c_HANDLE_RESULT)
    {
        this.c_HANDLE_RESULT = c_HANDLE_RESULT;
    }

    public String getC_REASON ()
    {
        return c_REASON;
    }

    public void setC_REASON (String c_REASON)
    {
        this.c_REASON = c_REASON;
    }

    public String getC_TASK_NAME ()
    {
        return c_TASK_NAME;
    }

    public void setC_TASK_NAME (String c_TASK_NAME)
    {
        this.c_TASK_NAME = c_TASK_NAME;
    }

    /**
     * @param funCode
     * the funCode to set
     */
    public void setFunCode (String funCode)
    {
        this.funCode = funCode;
    }

    /**
     * @return the funCode
     */
    public String getFunCode ()
    {
        return funCode;
    }

    /**
     * Starts as null, not an empty list, so callers must check for null before iterating.
     */
    private List<TaskInfo> hisTasks = null;
    //任务状态
    private int n_TASK_STATUS = 0;
    /**
     * A single String even though the name is plural; the class neither splits nor checks it.
     */
    private String businessKeys;
	public String getBusinessKeys() {
		return businessKeys;
	}

	public void setBusinessKeys(String businessKeys) {
		this.businessKeys = businessKeys;
	}
	/**
	 * Private, so code outside the class passes the raw values 0 (unlocked) and 1 (locked) to
	 * setLockStatus; a new instance starts at 0.
	 */
	private static final int LOCK_STATUS_UNLOCKED = 0;
	private static final int LOCK_STATUS_LOCKED = 1;
    
    //共享单据是否已锁定
    private int lockStatus = LOCK_STATUS_UNLOCKED;

    public String getOgCode ()
    {
        return ogCode;
    }

    /**
     * Starts at 0; the class gives no meaning to any status value and stores whatever int is set.
     */
    public int getN_TASK_STATUS ()
    {
        return n_TASK_STATUS;
    }

    public void setN_TASK_STATUS (int n_TASK_STATUS)
    {
        this.n_TASK_STATUS = n_TASK_STATUS;
    }

    public int getLockStatus ()
    {
        return lockStatus;
    }

    /**
     * Stores any int without checking that it is 0 or 1, so other values pass through unchanged.
     */
    public void setLockStatus (int lockStatus)
    {
        this.lockStatus = lockStatus;
    }

    public void setOgCode (String ogCode)
    {
        this.ogCode = ogCode;
    }

    public String getBeginDate ()
    {
        return beginDate;
    }

    public void setBeginDate (String beginDate)
    {
        this.beginDate = beginDate;
    }

    public String getEndDate ()
    {
        return endDate;
    }

    public void setEndDate (String endDate)
    {
        this.endDate = endDate;
    }

    public List<TaskInfo> getHisTasks ()
    {
        return hisTasks;
    }

    /**
     * Keeps the caller's list object itself, not a copy, so later changes to that list show
     * through getHisTasks.
     */
    public void setHisTasks (List<TaskInfo> hisTasks)
    {
        this.hisTasks = hisTasks;
    }

    /**
     * getC_POST_USER
     * @return c_POST_USER
     */
    public String getC_POST_USER ()
    {
        return c_POST_USER;
    }

    /**
     * setC_POST_USER
     * @param c_POST_USER
     */
    public void setC_POST_USER (String c_POST_USER)
    {
        this.c_POST_USER = c_POST_USER;
    }

    /**
     * getC_SYSFUN_CODE
     * @return c_SYSFUN_CODE
     */
    public String getC_SYSFUN_CODE ()
    {
        return c_SYSFUN_CODE;
    }

    /**
     * setC_SYSFUN_CODE
     * @param c_SYSFUN_CODE
     */
    public void setC_SYSFUN_CODE (String c_SYSFUN_CODE)
    {
        this.c_SYSFUN_CODE = c_SYSFUN_CODE;
    }

    /**
     * getC_SYSFUN_OPER
     * @return c_SYSFUN_OPER
     */
    public String getC_SYSFUN_OPER ()
    {
        return c_SYSFUN_OPER;
    }

    /**
     * setC_SYSFUN_OPER
     * @param c_SYSFUN_OPER
     */
    public void setC_SYSFUN_OPER (String c_SYSFUN_OPER)
    {
        this.c_SYSFUN_OPER = c_SYSFUN_OPER;
    }

    /**
     * getC_PROCESS_INST_CODE
     * @return c_PROCESS_INST_CODE
     */
    public String getC_PROCESS_INST_CODE ()
    {
        return c_PROCESS_INST_CODE;
    }

    /**
     * setC_PROCESS_INST_CODE
     * @param C_PROCESS_INST_CODE
     */
    public void setC_PROCESS_INST_CODE (String C_PROCESS_INST_CODE)
    {
        this.c_PROCESS_INST_CODE = C_PROCESS_INST_CODE;
    }

    /**
     * getC_PROCESS_CODE
     * @return c_PROCESS_CODE
     */
    public String getC_PROCESS_CODE ()
    {
        return c_PROCESS_CODE;
    }

    /**
     * setC_PROCESS_CODE
     * @param C_PROCESS_CODE
     */
    public void setC_PROCESS_CODE (String C_PROCESS_CODE)
    {
        this.c_PROCESS_CODE = C_PROCESS_CODE;
    }

    /**
     * getC_PROCESS_DEF_CODE
     * @return c_PROCESS_DEF_CODE
     */
    public String getC_PROCESS_DEF_CODE ()
    {
        return c_PROCESS_DEF_CODE;
    }

    /**
     * setC_PROCESS_DEF_CODE
     * @param C_PROCESS_DEF_CODE
     */
    public void setC_PROCESS_DEF_CODE (String C_PROCESS_DEF_CODE)
    {
        this.c_PROCESS_DEF_CODE = C_PROCESS_DEF_CODE;
    }

    /**
     * getN_PROCESS_DEGREE
     * @return n_PROCESS_DEGREE
     */
    public int getN_PROCESS_DEGREE ()
    {
        return n_PROCESS_DEGREE;
    }

    /**
     * setN_PROCESS_DEGREE
     * @param N_PROCESS_DEGREE
     */
    public void setN_PROCESS_DEGREE (int N_PROCESS_DEGREE)
    {
        // Defaults to 0, and any int is accepted, negatives included.
        this.n_PROCESS_DEGREE = N_PROCESS_DEGREE;
    }

    /**
     * getC_PROCESS_THEME
     * @return c_PROCESS_THEME
     */
    public String getC_PROCESS_THEME ()
    {
        return c_PROCESS_THEME;
    }

    /**
     * setC_PROCESS_THEME
     * @param C_PROCESS_THEME
     */
    public void setC_PROCESS_THEME (String C_PROCESS_THEME)
    {
        this.c_PROCESS_THEME = C_PROCESS_THEME;
    }

    /**
     * getC_NODE_CODE
     * @return c_NODE_CODE
     */
    public String getC_NODE_CODE ()
    {
        return c_NODE_CODE;
    }

    /**
     * setC_NODE_CODE
     * @param C_NODE_CODE
     */
    public void setC_NODE_CODE (String C_NODE_CODE)
    {
        this.c_NODE_CODE = C_NODE_CODE;
    }

    /**
     * getC_TASK_CODE
     * @return c_TASK_CODE
     */
    public String getC_TASK_CODE ()
    {
        return c_TASK_CODE;
    }

    /**
     * setC_TASK_CODE
     * @param C_TASK_CODE
     */
    public void setC_TASK_CODE (String C_TASK_CODE)
    {
        this.c_TASK_CODE = C_TASK_CODE;
    }

    public String getModifier ()
    {
        return modifier;
    }

    public void setModifier (String modifier)
    {
        this.modifier = modifier;
    }

    public String getModifyDate ()
    {
        return modifyDate;
    }

    /**
     * Dates are plain strings; nothing here parses or checks their format, and beginDate, endDate
     * and modifyDate all start as "".
     */
    public void setModifyDate (String modifyDate)
    {
        this.modifyDate = modifyDate;
    }

    /**
     * @return the c_PROCESS_DEF_ID
     */
    public String getC_PROCESS_DEF_ID ()
    {
        // Returns null until set, unlike getC_PROCESS_DEF_CODE, which returns "" when unset; the
        // two fields are independent and neither setter touches the other.
        return c_PROCESS_DEF_ID;
    }

    /**
     * @param c_PROCESS_DEF_ID the c_PROCESS_DEF_ID to set
     */
    public void setC_PROCESS_DEF_ID (String c_PROCESS_DEF_ID)
    {
        this.c_PROCESS_DEF_ID = c_PROCESS_DEF_ID;
    }


}
