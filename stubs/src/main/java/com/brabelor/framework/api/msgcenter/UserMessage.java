// Stand-in for the maker's class com.brabelor.framework.api.msgcenter.UserMessage: a message to users of the message centre.
package com.brabelor.framework.api.msgcenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content;
    private String source;
    private Object param;
    private String type;
    private boolean log2Db;
    private Date sendTime;
    /** user or post */
    private String receiverType;
    private List<String> receivers = new ArrayList<String>();

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public Object getParam() { return param; }
    public void setParam(Object param) { this.param = param; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public boolean isLog2Db() { return log2Db; }
    public void setLog2Db(boolean log2Db) { this.log2Db = log2Db; }
    public Date getSendTime() { return sendTime; }
    public void setSendTime(Date sendTime) { this.sendTime = sendTime; }
    public String getReceiverType() { return receiverType; }
    public void setReceiverType(String receiverType) { this.receiverType = receiverType; }
    public List<String> getReceivers() { return receivers; }
    public void setReceivers(List<String> receivers) { this.receivers = receivers; }
}
