package com.brabelor.uco.dataintegration.support.imp.bizoper.pojo;

/**
 * One file found after unpacking an uploaded stream: its name and full path.
 */
public class SimpleFileInfo {

    /**
     * Both start empty rather than null.
     */
    private String fileName = "";

    private String filePath = "";

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
