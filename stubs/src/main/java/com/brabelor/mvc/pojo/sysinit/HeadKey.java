// Stand-in for the maker's class com.brabelor.mvc.pojo.sysinit.HeadKey: one column head of a list (key, text, format, display conversion).
package com.brabelor.mvc.pojo.sysinit;

import java.io.Serializable;

public class HeadKey implements Serializable {
    private static final long serialVersionUID = 1L;
    private String key;
    private String text;
    private String align;
    private String format;
    private String serviceId;
    private String showConvert;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getAlign() { return align; }
    public void setAlign(String align) { this.align = align; }
    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }
    public String getServiceId() { return serviceId; }
    public void setServiceId(String serviceId) { this.serviceId = serviceId; }
    public String getShowConvert() { return showConvert; }
    public void setShowConvert(String showConvert) { this.showConvert = showConvert; }
}
