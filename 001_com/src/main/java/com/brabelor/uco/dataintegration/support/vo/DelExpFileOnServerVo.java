package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.List;

/**
 * Export files to delete on the server, and whether the platform copies go too.
 * Field names are the @LinkControllerMethodArgu names of the bound method.
 */
@ControllerMixArgu
public class DelExpFileOnServerVo {

    private List<String> fileNames;

    /**
     * A primitive boolean, so a request without this value reads as false.
     */
    private boolean delPlatform;

    public List<String> getFileNames() {
        return fileNames;
    }

    public void setFileNames(List<String> fileNames) {
        this.fileNames = fileNames;
    }

    public boolean isDelPlatform() {
        return delPlatform;
    }

    public void setDelPlatform(boolean delPlatform) {
        this.delPlatform = delPlatform;
    }
}
