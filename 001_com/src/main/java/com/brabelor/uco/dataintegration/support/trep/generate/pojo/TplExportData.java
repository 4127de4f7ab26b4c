/*
 * A serializable holder of four strings. The result is free text, and nothing here ties fileName
 * to an existing file or checks any field for null.
 */
package com.brabelor.uco.dataintegration.support.trep.generate.pojo;

import java.io.Serializable;

/**
 * One exported template item of a summary: the template code, the generated file and its result.
 */
public class TplExportData implements Serializable {

    /**
     * An explicit value keeps earlier serialized instances readable after recompiling, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String tplCode;

    private String tplName;

    private String fileName;

    private String result;

    public String getTplCode() {
        return tplCode;
    }

    public void setTplCode(String tplCode) {
        this.tplCode = tplCode;
    }

    public String getTplName() {
        return tplName;
    }

    public void setTplName(String tplName) {
        this.tplName = tplName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
