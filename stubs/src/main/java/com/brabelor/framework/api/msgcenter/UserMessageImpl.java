// Stand-in for the maker's class com.brabelor.framework.api.msgcenter.UserMessageImpl: a message-centre message with its id, data id, sender, send type and function code; msg is the content.
package com.brabelor.framework.api.msgcenter;

public class UserMessageImpl extends UserMessage {
    private static final long serialVersionUID = 1L;
    private String id;
    private String dataId;
    private String sender;
    private int sendType;
    private String funCode;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getDataId() { return dataId; }
    public void setDataId(String dataId) { this.dataId = dataId; }
    public String getSender() { return sender; }
    public void setSender(String sender) { this.sender = sender; }
    public int getSendType() { return sendType; }
    public void setSendType(int sendType) { this.sendType = sendType; }
    public String getFunCode() { return funCode; }
    public void setFunCode(String funCode) { this.funCode = funCode; }
    public String getMsg() { return getContent(); }
    public void setMsg(String msg) { setContent(msg); }
}
