package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.List;

/**
 * A server folder and the file-name prefixes to list in it.
 * Field names are the @LinkControllerMethodArgu names of the bound method.
 */
@ControllerMixArgu
public class GetServiceFileNamesVo {

    private String filePath;

    /**
     * The same argument name as in the list variant. The field name must match the bound argument.
     */
    private List<String> fileNamePrefixs;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public List<String> getFileNamePrefixs() {
        return fileNamePrefixs;
    }

    public void setFileNamePrefixs(List<String> fileNamePrefixs) {
        this.fileNamePrefixs = fileNamePrefixs;
    }
}
