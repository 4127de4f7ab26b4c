// Stand-in for the maker's class com.brabelor.platform.support.enclosure.pojo.DataEnclosure: an attachment of a business row (T_S_DATAENCLOSURE): function, data id, file names, portfolio and fax state.
package com.brabelor.platform.support.enclosure.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class DataEnclosure extends BasePojo {
    private static final long serialVersionUID = 1L;
    private String c_Fun_Code;
    private String c_Data_Id;
    private String c_OperUser;
    private String c_OperDate;
    private String c_Desc;
    private String c_FileName_L;
    private String c_FileName_S;
    private String c_Port_Code;
    private String c_Fax_Number;
    private String c_Fax_Status;
    private String c_File_Type;
    public String getC_Fun_Code() { return c_Fun_Code; }
    public void setC_Fun_Code(String c_Fun_Code) { this.c_Fun_Code = c_Fun_Code; }
    public String getC_Data_Id() { return c_Data_Id; }
    public void setC_Data_Id(String c_Data_Id) { this.c_Data_Id = c_Data_Id; }
    public String getC_OperUser() { return c_OperUser; }
    public void setC_OperUser(String c_OperUser) { this.c_OperUser = c_OperUser; }
    public String getC_OperDate() { return c_OperDate; }
    public void setC_OperDate(String c_OperDate) { this.c_OperDate = c_OperDate; }
    public String getC_Desc() { return c_Desc; }
    public void setC_Desc(String c_Desc) { this.c_Desc = c_Desc; }
    public String getC_FileName_L() { return c_FileName_L; }
    public void setC_FileName_L(String c_FileName_L) { this.c_FileName_L = c_FileName_L; }
    public String getC_FileName_S() { return c_FileName_S; }
    public void setC_FileName_S(String c_FileName_S) { this.c_FileName_S = c_FileName_S; }
    public String getC_Port_Code() { return c_Port_Code; }
    public void setC_Port_Code(String c_Port_Code) { this.c_Port_Code = c_Port_Code; }
    public String getC_Fax_Number() { return c_Fax_Number; }
    public void setC_Fax_Number(String c_Fax_Number) { this.c_Fax_Number = c_Fax_Number; }
    public String getC_Fax_Status() { return c_Fax_Status; }
    public void setC_Fax_Status(String c_Fax_Status) { this.c_Fax_Status = c_Fax_Status; }
    public String getC_File_Type() { return c_File_Type; }
    public void setC_File_Type(String c_File_Type) { this.c_File_Type = c_File_Type; }
}
