/*
 * Holds one import run's settings as mutable fields behind plain getters and setters, with nothing
 * validated or derived, so readers see exactly what callers last set. Every String starts
 * non-null, both lists start empty and keyPort starts null. Subclasses may reach the fields
 * directly since they are protected.
 */
package com.brabelor.uco.dataintegration.support.api.fun;

import com.brabelor.uco.dataintegration.support.dataservice.pojo.KeyPort;

import java.util.ArrayList;
import java.util.List;

/**
 * What an import run knows about the file it imports: configuration code and file type, the
 * business date (yyyy-MM-dd), the user, the holiday calendar, the special parameter, and the
 * portfolio keyword and lists the SQL placeholders are bound from (see SqlAssist).
 */
public class BaseImpFileInfo {

    protected String cfgCode = "";
    protected String fileType = "";
    protected String date = "";
    protected String userCode = "";
    /**
     * Starts as a single space, not an empty string, so a test for "" alone treats it as set;
     * groupPortCode below starts the same way.
     */
    protected String hDayCode = " ";
    protected String specialParam = "";
    protected String groupPortCode = " ";
    protected String filePath = "";
    /**
     * Null until setKeyPort is called, so code reading it must allow for that.
     */
    protected KeyPort keyPort;
    /**
     * Each instance gets its own empty list, so callers can add without a prior set; the getters
     * hand out this same list, so changes made through them change this object.
     */
    protected List<Object> portList = new ArrayList<Object>();
    protected List<Object> assetsList = new ArrayList<Object>();

    public String getCfgCode() {
        return cfgCode;
    }

    public void setCfgCode(String cfgCode) {
        this.cfgCode = cfgCode;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String gethDayCode() {
        return hDayCode;
    }

    public void sethDayCode(String hDayCode) {
        this.hDayCode = hDayCode;
    }

    public String getSpecialParam() {
        return specialParam;
    }

    public void setSpecialParam(String specialParam) {
        this.specialParam = specialParam;
    }

    public String getGroupPortCode() {
        return groupPortCode;
    }

    public void setGroupPortCode(String groupPortCode) {
        this.groupPortCode = groupPortCode;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public KeyPort getKeyPort() {
        return keyPort;
    }

    public void setKeyPort(KeyPort keyPort) {
        this.keyPort = keyPort;
    }

    public List<Object> getPortList() {
        return portList;
    }

    /**
     * Keeps the list given, null included, in place of the starting empty one.
     */
    public void setPortList(List<Object> portList) {
        this.portList = portList;
    }

    public List<Object> getAssetsList() {
        return assetsList;
    }

    public void setAssetsList(List<Object> assetsList) {
        this.assetsList = assetsList;
    }
}
