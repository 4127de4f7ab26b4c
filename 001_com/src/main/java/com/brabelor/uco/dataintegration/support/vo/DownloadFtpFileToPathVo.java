package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.HashMap;

/**
 * FTP settings, remote path and the local folder to download into.
 * Field names are the @LinkControllerMethodArgu names of the bound method.
 */
@ControllerMixArgu
public class DownloadFtpFileToPathVo {

    /**
     * The setter stores the given map itself, not a copy. Keys and values are text.
     */
    private HashMap<String, String> ftpCfg;

    private String sourcePath;

    private String destPath;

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

    public String getDestPath() {
        return destPath;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }
}
