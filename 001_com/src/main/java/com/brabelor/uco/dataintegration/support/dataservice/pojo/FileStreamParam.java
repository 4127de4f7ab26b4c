package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import java.io.Serializable;

/**
 * One part of a file sent in parts: the file name, the 1-based part index (part 1 overwrites an existing file) and the bytes of the part.
 */
public class FileStreamParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileName;

    /**
     * Both default to 1, meaning a file sent in one part. Part 1 overwrites an existing file.
     */
    private int partIndex = 1;

    private int partCount = 1;

    /**
     * The bytes of this part, not of the whole file.
     */
    private byte[] fileData;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getPartIndex() {
        return partIndex;
    }

    public void setPartIndex(int partIndex) {
        this.partIndex = partIndex;
    }

    public int getPartCount() {
        return partCount;
    }

    public void setPartCount(int partCount) {
        this.partCount = partCount;
    }

    public byte[] getFileData() {
        return fileData;
    }

    public void setFileData(byte[] fileData) {
        this.fileData = fileData;
    }
}
