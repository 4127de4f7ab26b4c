// Stand-in for the maker's class com.brabelor.framework.api.common.co.BEN_RECORD: the run record of a business operation (state, times, messages).
package com.brabelor.framework.api.common.co;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BEN_RECORD extends AuditableParamPojo {
    private static final long serialVersionUID = 1L;

    /** Outcome of the operation. */
    public enum DoingType {
        Null, Doing, Success, Warn, Fail, Approve, Deny;

        /** The stored form of the outcome. */
        public String value() { return name(); }
    }

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private DoingType C_Doing_Type = DoingType.Null;
    private String C_User_Code;
    private String C_Fun_Code;
    private String C_FunRela_Id;
    private String C_Idf_Code;
    private String C_Item_Code;
    private String C_Item_Name;
    private String C_Port_Code;
    private String C_Dispatch_ID;
    private String C_Start_Time;
    private String C_End_Time;
    private String C_Diff_Time;
    private String C_Mes_Text;
    private String C_Mes_Detail;
    private String C_Log_Detail;
    private Date D_Trade;
    private Date D_Update;
    private String processInstanceId;
    private String taskInstanceId;
    private final StringBuilder detail = new StringBuilder();
    private long startMillis;

    public BEN_RECORD() {
    }

    public BEN_RECORD(String userCode) {
        this.C_User_Code = userCode;
    }

    private static String now() {
        return new SimpleDateFormat(TIME_FORMAT).format(new Date());
    }

    /** Sets the portfolio, item and trade date the record is about. */
    public void init(String portCode, String itemCode, Date tradeDate) {
        C_Port_Code = portCode;
        C_Item_Code = itemCode;
        D_Trade = tradeDate;
    }

    /** Marks the operation started with a first message. */
    public void BeginLog(String msg) {
        BeginLog();
        if (msg != null) C_Mes_Text = msg;
    }

    /** Marks the operation started: state Doing, start time now. */
    public void BeginLog() {
        startMillis = System.currentTimeMillis();
        C_Start_Time = now();
        C_Doing_Type = DoingType.Doing;
        D_Update = new Date();
    }

    private void end(DoingType type, String msg) {
        C_End_Time = now();
        if (startMillis > 0) {
            C_Diff_Time = String.valueOf((System.currentTimeMillis() - startMillis) / 1000.0);
        }
        C_Doing_Type = type;
        if (msg != null) C_Mes_Text = msg;
        D_Update = new Date();
    }

    public void EndLog_Success(String msg) { end(DoingType.Success, msg); }
    public void EndLog_Warn(String msg) { end(DoingType.Warn, msg); }
    public void EndLog_Fail(String msg) { end(DoingType.Fail, msg); }

    /** Adds a line to the detail text. */
    public void appendDetailMes(String msg) {
        if (detail.length() > 0) detail.append("\r\n");
        detail.append(msg);
        C_Mes_Detail = detail.toString();
    }

    /** Adds a line to the detail text, marked for display as a warning or error. */
    public void appendDetailMes_Red(String msg) {
        appendDetailMes("<font color='red'>" + msg + "</font>");
    }

    /** Starts a titled group in the detail text. */
    public void addDetailParent(String title) {
        appendDetailMes("[" + title + "]");
    }

    /** Starts a titled group in the detail text from a detail entry. */
    public void addDetailParent(com.brabelor.framework.api.common.co.bizlog.BEN_RECORD_DETAIL_TEXT title) {
        appendDetailMes(title.toText());
    }

    public DoingType getC_Doing_Type() { return C_Doing_Type; }
    public void setC_Doing_Type(DoingType t) { C_Doing_Type = t; }
    public String getC_User_Code() { return C_User_Code; }
    public void setC_User_Code(String c) { C_User_Code = c; }
    public String getC_Fun_Code() { return C_Fun_Code; }
    public void setC_Fun_Code(String c) { C_Fun_Code = c; }
    public String getC_FunRela_Id() { return C_FunRela_Id; }
    public void setC_FunRela_Id(String c) { C_FunRela_Id = c; }
    public String getC_Idf_Code() { return C_Idf_Code; }
    public void setC_Idf_Code(String c) { C_Idf_Code = c; }
    public String getC_Item_Code() { return C_Item_Code; }
    public void setC_Item_Code(String c) { C_Item_Code = c; }
    public String getC_Item_Name() { return C_Item_Name; }
    public void setC_Item_Name(String c) { C_Item_Name = c; }
    public String getC_Port_Code() { return C_Port_Code; }
    public void setC_Port_Code(String c) { C_Port_Code = c; }
    public String getC_Dispatch_ID() { return C_Dispatch_ID; }
    public void setC_Dispatch_ID(String c) { C_Dispatch_ID = c; }
    public String getC_Start_Time() { return C_Start_Time; }
    public void setC_Start_Time(String c) { C_Start_Time = c; }
    public String getC_End_Time() { return C_End_Time; }
    public void setC_End_Time(String c) { C_End_Time = c; }
    public String getC_Diff_Time() { return C_Diff_Time; }
    public void setC_Diff_Time(String c) { C_Diff_Time = c; }
    public String getC_Mes_Text() { return C_Mes_Text; }
    public void setC_Mes_Text(String c) { C_Mes_Text = c; }
    public String getC_Mes_Detail() { return C_Mes_Detail; }
    public void setC_Mes_Detail(String c) { C_Mes_Detail = c; }
    public String getC_Log_Detail() { return C_Log_Detail; }
    public void setC_Log_Detail(String c) { C_Log_Detail = c; }
    public Date getD_Trade() { return D_Trade; }
    public void setD_Trade(Date d) { D_Trade = d; }
    public Date getD_Update() { return D_Update; }
    public void setD_Update(Date d) { D_Update = d; }
    public String getProcessInstanceId() { return processInstanceId; }
    public void setProcessInstanceId(String s) { processInstanceId = s; }
    public String getTaskInstanceId() { return taskInstanceId; }
    public void setTaskInstanceId(String s) { taskInstanceId = s; }
}
