// Stand-in for the maker's class com.brabelor.deploy.pojo.FastDeployMetaInfo: one deployable item of a module's tree (code, parent, name, status, extra columns).
package com.brabelor.deploy.pojo;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class FastDeployMetaInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String code;
    private String codeP;
    private String name;
    private String status;
    private boolean leaf;
    private LinkedHashMap<String, String> customHeads;
    private LinkedHashMap<String, String> customBodys;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getCodeP() { return codeP; }
    public void setCodeP(String codeP) { this.codeP = codeP; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public boolean isLeaf() { return leaf; }
    public void setLeaf(boolean leaf) { this.leaf = leaf; }
    public LinkedHashMap<String, String> getCustomHeads() { return customHeads; }
    public void setCustomHeads(LinkedHashMap<String, String> customHeads) { this.customHeads = customHeads; }
    public LinkedHashMap<String, String> getCustomBodys() { return customBodys; }
    public void setCustomBodys(LinkedHashMap<String, String> customBodys) { this.customBodys = customBodys; }
}
