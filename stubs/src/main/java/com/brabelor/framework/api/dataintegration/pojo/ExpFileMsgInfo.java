// Stand-in for the maker's class com.brabelor.framework.api.dataintegration.pojo.ExpFileMsgInfo: a message about one exported file.
package com.brabelor.framework.api.dataintegration.pojo;

import java.io.Serializable;

public class ExpFileMsgInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String fileName;
    private String portCode;
    private String msgType;
    private String msgText;

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getPortCode() { return portCode; }
    public void setPortCode(String portCode) { this.portCode = portCode; }
    public String getMsgType() { return msgType; }
    public void setMsgType(String msgType) { this.msgType = msgType; }
    public String getMsgText() { return msgText; }
    public void setMsgText(String msgText) { this.msgText = msgText; }
}
