package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.List;
import java.util.HashMap;

/**
 * FTP settings, local folder and the files to upload.
 * Field names are the @LinkControllerMethodArgu names of the bound method.
 */
@ControllerMixArgu
public class UploadFtpFileVo {

    private HashMap<String, String> ftpCfg;

    /**
     * A local folder. fileNames are names within it, stored as given.
     */
    private String sourcePath;

    private List<String> fileNames;

    public HashMap<String, String> getFtpCfg() {
        return ftpCfg;
    }

    public void setFtpCfg(HashMap<String, String> ftpCfg) {
        this.ftpCfg = ftpCfg;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public List<String> getFileNames() {
        return fileNames;
    }

    public void setFileNames(List<String> fileNames) {
        this.fileNames = fileNames;
    }
}
