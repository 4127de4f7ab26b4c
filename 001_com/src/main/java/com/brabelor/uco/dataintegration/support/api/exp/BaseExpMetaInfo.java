package com.brabelor.uco.dataintegration.support.api.exp;

/**
 * Basic information of an export kept in its XML metadata. Every field is a String: BaseExpMeta writes each declared field as a text node.
 */
public class BaseExpMetaInfo {

    /**
     * Every field starts as "", so a getter gives "" rather than null until set.
     */
    private String code = "";

    private String name = "";

    private String fileType = "";

    private String desc = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
