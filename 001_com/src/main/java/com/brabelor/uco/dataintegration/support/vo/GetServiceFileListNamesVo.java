package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.List;

/**
 * Server folders and the file-name prefixes to list in them.
 * Field names are the @LinkControllerMethodArgu names of the bound method.
 */
@ControllerMixArgu
public class GetServiceFileListNamesVo {

    private List<String> filePaths;

    /**
     * The field name, spelling included, must match the bound argument name, so it cannot be
     * corrected alone.
     */
    private List<String> fileNamePrefixs;

    public List<String> getFilePaths() {
        return filePaths;
    }

    public void setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
    }

    public List<String> getFileNamePrefixs() {
        return fileNamePrefixs;
    }

    public void setFileNamePrefixs(List<String> fileNamePrefixs) {
        this.fileNamePrefixs = fileNamePrefixs;
    }
}
