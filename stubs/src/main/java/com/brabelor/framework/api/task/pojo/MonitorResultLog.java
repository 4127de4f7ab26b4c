// Stand-in for the maker's class com.brabelor.framework.api.task.pojo.MonitorResultLog: a monitoring result as the task log shows it.
package com.brabelor.framework.api.task.pojo;

import com.brabelor.framework.api.common.co.BasePojo;
import java.util.Date;

public class MonitorResultLog extends BasePojo {
    private String C_Port_Code;
    private String C_Index_Code;
    private String C_Index_Name;
    private String C_Fun_Code;
    private String C_Monitor_Status;
    private String C_Result;
    private Date D_Monitor;
    private Date D_Trade;

    public String getC_Port_Code() { return C_Port_Code; }
    public void setC_Port_Code(String C_Port_Code) { this.C_Port_Code = C_Port_Code; }
    public String getC_Index_Code() { return C_Index_Code; }
    public void setC_Index_Code(String C_Index_Code) { this.C_Index_Code = C_Index_Code; }
    public String getC_Index_Name() { return C_Index_Name; }
    public void setC_Index_Name(String C_Index_Name) { this.C_Index_Name = C_Index_Name; }
    public String getC_Fun_Code() { return C_Fun_Code; }
    public void setC_Fun_Code(String C_Fun_Code) { this.C_Fun_Code = C_Fun_Code; }
    public String getC_Monitor_Status() { return C_Monitor_Status; }
    public void setC_Monitor_Status(String C_Monitor_Status) { this.C_Monitor_Status = C_Monitor_Status; }
    public String getC_Result() { return C_Result; }
    public void setC_Result(String C_Result) { this.C_Result = C_Result; }
    public Date getD_Monitor() { return D_Monitor; }
    public void setD_Monitor(Date D_Monitor) { this.D_Monitor = D_Monitor; }
    public Date getD_Trade() { return D_Trade; }
    public void setD_Trade(Date D_Trade) { this.D_Trade = D_Trade; }
}
