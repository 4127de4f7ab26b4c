/*
 * Describes the result of unpacking an input stream: whether the unpacked path exists, which is
 * true until set otherwise, and the list of files to import, which starts as an empty list rather
 * than null.
 */
package com.brabelor.uco.dataintegration.support.imp.bizoper.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 对传入的输入流进行解压后，获得的文件路径信息
 */
public class SimplePathInfo {

    /**
     * 解开的压缩包路径是否存在
     */
    private boolean pathExist = true;
    /**
     * 待导入文件清单
     */
    private List<SimpleFileInfo> fileList = new ArrayList<>();

    public boolean isPathExist() {
        return pathExist;
    }

    public void setPathExist(boolean pathExist) {
        this.pathExist = pathExist;
    }

    public List<SimpleFileInfo> getFileList() {
        return fileList;
    }

    public void setFileList(List<SimpleFileInfo> fileList) {
        this.fileList = fileList;
    }
}
