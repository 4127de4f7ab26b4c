// Stand-in for the maker's class com.brabelor.framework.resource.mgr.pojo.FileTrans: a file name and its bytes, as sent between nodes.
package com.brabelor.framework.resource.mgr.pojo;

import java.io.Serializable;

public class FileTrans implements Serializable {
    private static final long serialVersionUID = 1L;
    private String C_FileName;
    private byte[] B_FileBytes;

    public String getC_FileName() { return C_FileName; }
    public void setC_FileName(String c_FileName) { C_FileName = c_FileName; }
    public byte[] getB_FileBytes() { return B_FileBytes; }
    public void setB_FileBytes(byte[] b_FileBytes) { B_FileBytes = b_FileBytes; }
}
