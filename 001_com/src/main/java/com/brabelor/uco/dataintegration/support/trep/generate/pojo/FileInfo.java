/*
 * Describes one file to generate: its name, the local output directory, the path of the template
 * on the server, a repeat-handling setting, a linked export result, a sheet count and a
 * loop-by-port flag. It is a plain holder, and the only computed value is the joined local path.
 */
package com.brabelor.uco.dataintegration.support.trep.generate.pojo;

/**
 * No field has an initializer, so strings and expResult start null, sheetSize starts 0 and
 * isLoopByPort starts false.
 */
public class FileInfo
{

    private String fileName;

    private String localDir; // 文件生成路径

    private String serviceTempFilePath; // 文件所在服务器模版的路径

    private String repeatStragety; // 重复处理方案

    private ExpResult expResult;

    private int sheetSize;

    private boolean isLoopByPort; //是否按组合循环手写扩展函数生成
    public String getFileName()
    {
        return fileName;
    }
    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }
    public String getLocalDir()
    {
        return localDir;
    }
    public void setLocalDir(String localDir)
    {
        this.localDir = localDir;
    }
    public String getServiceTempFilePath()
    {
        return serviceTempFilePath;
    }
    public void setServiceTempFilePath(String serviceTempFilePath)
    {
        this.serviceTempFilePath = serviceTempFilePath;
    }
    public ExpResult getExpResult()
    {
        return expResult;
    }
    public void setExpResult(ExpResult expReult)
    {
        this.expResult = expReult;
    }

    public String getRepeatStragety()
    {
        return repeatStragety;
    }

    public void setRepeatStragety(String repeatStragety)
    {
        this.repeatStragety = repeatStragety;
    }

    /**
     * Joins the directory and the file name with a backslash, and returns "" if either is null.
     * For example, localDir "out" and fileName "a.xls" give "out\a.xls". Empty strings are not
     * checked, so localDir "" gives "\a.xls".
     */
    public String getLocalFilePath()
    {
        String localFilePath = "";
        if(this.fileName != null && this.localDir != null)
        {
            localFilePath = this.localDir + "\\" + this.fileName;
        }
        return localFilePath;
    }

    public int getSheetSize()
    {
        return sheetSize;
    }

    public void setSheetSize(int sheetSize)
    {
        this.sheetSize = sheetSize;
    }
    public boolean isLoopByPort()
    {
        return isLoopByPort;
    }
    public void setLoopByPort(boolean isLoopByPort)
    {
        this.isLoopByPort = isLoopByPort;
    }

}
