/*
 * A plain holder for file lookup data: a list of server file paths, a keyPortStr string, a
 * fileDicts map from String to Long, and a countStr string. Each field has a getter and setter and
 * is null until set.
 */
package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.List;
import java.util.Map;

/**
 * 导入文件类型包装类
 */
public class FilePathWrapper extends BasePojo{
    private static final long serialVersionUID = 1L;

    // 请求路径
    private List<String> serverFilePath;
    // 关键字
    private String keyPortStr;
    // 所有文件路径
    private Map<String, Long> fileDicts;
    /**
     * countStr is kept as text rather than a number, so any parsing is left to the code that reads
     * it.
     */
    private String countStr;

    public String getCountStr() {
        return countStr;
    }

    public void setCountStr(String countStr) {
        this.countStr = countStr;
    }

    public List<String> getServerFilePath() {
        return serverFilePath;
    }

    public void setServerFilePath(List<String> serverFilePath) {
        this.serverFilePath = serverFilePath;
    }

    public String getKeyPortStr() {
        return keyPortStr;
    }

    public void setKeyPortStr(String keyPortStr) {
        this.keyPortStr = keyPortStr;
    }

    public Map<String, Long> getFileDicts() {
        return fileDicts;
    }

    public void setFileDicts(Map<String, Long> fileDicts) {
        this.fileDicts = fileDicts;
    }
}
