/*
 * Plain configuration holder for reading an import text file: config code, character set, file
 * type, import flag, line splitting (FileSplit), BaseImpFileInfo, FileInterval and a reader-choice
 * flag. It has no logic. Each field has a getter and a setter that store the given reference
 * unchanged.
 */
package com.brabelor.uco.dataintegration.support.api.file.pojo;

import com.brabelor.uco.dataintegration.support.api.fun.BaseImpFileInfo;

public class FileCfg {
    /**
     * 文本导入配置
     */
    private String cfgCode = "";
    /**
     * charSet, fileType and the object fields start as null; only cfgCode, isImpFile and
     * useNewReader have defaults.
     */
    private String charSet;
    private String fileType;
    /**
     * Defaults to true. Its accessors are isImpFile and setImpFile, so under bean naming the
     * property is impFile.
     */
    private boolean isImpFile = true;
    private FileSplit fileSplit;
    private BaseImpFileInfo impFileInfo;
    private FileInterval fileInterval;
    /**
     * 是否使用新的读文本文件方法，默认为 "false"
     *
     */
    private String useNewReader = "false";

    public String getCharSet() {
        return charSet;
    }

    public void setCharSet(String charSet) {
        this.charSet = charSet;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public FileSplit getFileSplit() {
        return fileSplit;
    }

    public void setFileSplit(FileSplit fileSplit) {
        this.fileSplit = fileSplit;
    }

    public FileInterval getFileInterval() {
        return fileInterval;
    }

    public void setFileInterval(FileInterval fileInterval) {
        this.fileInterval = fileInterval;
    }

    public String getCfgCode() {
        return cfgCode;
    }

    public void setCfgCode(String cfgCode) {
        this.cfgCode = cfgCode;
    }

    public boolean isImpFile() {
        return isImpFile;
    }

    public void setImpFile(boolean isImpFile) {
        this.isImpFile = isImpFile;
    }

    public BaseImpFileInfo getImpFileInfo() {
        return impFileInfo;
    }

    public void setImpFileInfo(BaseImpFileInfo impFileInfo) {
        this.impFileInfo = impFileInfo;
    }

    /**
     * Kept as a String that defaults to "false", so any test of this flag is a text comparison,
     * not a boolean one.
     */
    public String getUseNewReader() {
        return useNewReader;
    }

    public void setUseNewReader(String useNewReader) {
        this.useNewReader = useNewReader;
    }
}
