// Stand-in for the maker's class com.brabelor.framework.api.imp.xmlpojo.KeyWord: an import keyword and the keyword it depends on.
package com.brabelor.framework.api.imp.xmlpojo;

import java.io.Serializable;

public class KeyWord implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private String name;
    private String depandCode;

    public KeyWord() {
    }

    public KeyWord(String code, String name, String depandCode) {
        this.code = code;
        this.name = name;
        this.depandCode = depandCode;
    }

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDepandCode() { return depandCode; }
    public void setDepandCode(String depandCode) { this.depandCode = depandCode; }
}
