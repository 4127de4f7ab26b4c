// Stand-in for the maker's class com.brabelor.framework.msg.cluster.DeployInfo: a deploy operation announced to the cluster (type, operation, codes, files).
package com.brabelor.framework.msg.cluster;

import com.brabelor.framework.api.distributed.ProductLine;

import java.io.Serializable;
import java.util.List;

public class DeployInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String uuid;
    private String type;
    private String oper;
    private String[] codes;
    private List<FileInfo> fileInfoList;
    private List<ProductLine> productLines;

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getOper() { return oper; }
    public void setOper(String oper) { this.oper = oper; }
    public String[] getCodes() { return codes; }
    public void setCodes(String[] codes) { this.codes = codes; }
    public List<FileInfo> getFileInfoList() { return fileInfoList; }
    public void setFileInfoList(List<FileInfo> fileInfoList) { this.fileInfoList = fileInfoList; }
    public List<ProductLine> getProductLines() { return productLines; }
    public void setProductLines(List<ProductLine> productLines) { this.productLines = productLines; }
}
