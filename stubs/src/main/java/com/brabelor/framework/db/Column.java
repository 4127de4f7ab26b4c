// Stand-in for the maker's class com.brabelor.framework.db.Column: a table column as the Oracle dictionary names it (name, data type).
package com.brabelor.framework.db;

import java.io.Serializable;

public class Column implements Serializable {
    private static final long serialVersionUID = 1L;
    private String column_Name;
    private String data_Type;
    private int data_Length;
    private boolean nullable;

    public String getColumn_Name() { return column_Name; }
    public void setColumn_Name(String s) { column_Name = s; }
    public String getData_Type() { return data_Type; }
    public void setData_Type(String s) { data_Type = s; }
    public int getData_Length() { return data_Length; }
    public void setData_Length(int n) { data_Length = n; }
    public boolean isNullable() { return nullable; }
    public void setNullable(boolean b) { nullable = b; }
}
