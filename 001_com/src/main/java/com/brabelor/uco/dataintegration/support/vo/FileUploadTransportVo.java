package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.FileStreamParam;

/**
 * One uploaded file part with its import configuration, date and user.
 * Field names are the @LinkControllerMethodArgu names of the bound method.
 */
@ControllerMixArgu
public class FileUploadTransportVo {

    /**
     * The field name must match the bound argument name, so renaming it breaks request binding.
     */
    private FileStreamParam fileStream;

    private String cfgCode;

    /**
     * The date is held as text. No format is checked here.
     */
    private String date;

    private String userCode;

    public FileStreamParam getFileStream() {
        return fileStream;
    }

    public void setFileStream(FileStreamParam fileStream) {
        this.fileStream = fileStream;
    }

    public String getCfgCode() {
        return cfgCode;
    }

    public void setCfgCode(String cfgCode) {
        this.cfgCode = cfgCode;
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
}
