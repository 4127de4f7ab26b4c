// Stand-in for the maker's class com.brabelor.framework.api.imp.api.CodeNameInfo: a code and its name, as query and as result of a keyword converter.
package com.brabelor.framework.api.imp.api;

import java.io.Serializable;

public class CodeNameInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private String name;

    public CodeNameInfo() {
    }

    public CodeNameInfo(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
