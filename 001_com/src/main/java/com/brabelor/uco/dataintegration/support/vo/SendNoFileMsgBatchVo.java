package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.List;

/**
 * User, messages and identifier name of a batch of no-file notices.
 * Field names are the @LinkControllerMethodArgu names of the bound method.
 */
@ControllerMixArgu
public class SendNoFileMsgBatchVo {

    private String userCode;

    private List<String> msgList;

    /**
     * The upper-case name and its accessors form the bound argument name. Renaming either breaks
     * binding.
     */
    private String C_IDF_NAME;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public List<String> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<String> msgList) {
        this.msgList = msgList;
    }

    public String getC_IDF_NAME() {
        return C_IDF_NAME;
    }

    public void setC_IDF_NAME(String C_IDF_NAME) {
        this.C_IDF_NAME = C_IDF_NAME;
    }
}
