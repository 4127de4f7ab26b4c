/*
 * Describes one node of a process by its code, name and type, with its list of details and an
 * optional form. JAXB marshals it as a NodeInfo element inside ProcessInfoPojo's NodeInfoList.
 * Unlike the detail and status classes, its string fields start as null, so any one left unset is
 * omitted from the XML rather than written empty.
 */
package com.brabelor.uco.workflow.web.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * @ClassName NodeInfoPojo
 * @Description 流程工作流程节点详情
 */


@XmlRootElement(name = "NodeInfo")
@XmlAccessorType(XmlAccessType.FIELD)
public class NodeInfoPojo implements Serializable {
    /**
     * 序列化
     */

    private static final long serialVersionUID = -8867845970375180483L;

    /**
     * 流程编码
     */
    @XmlElement(name = "C_PROCESS_CODE")
    private String c_PROCESS_CODE;
    /**
     * 节点编码
     */
    @XmlElement(name = "C_NODE_CODE")
    private String c_NODE_CODE;
    /**
     * 节点名称
     */
    @XmlElement(name = "C_NODE_NAME")
    private String c_NODE_NAME;
    /**
     * 节点类型
     */
    @XmlElement(name = "C_NODE_TYPE")
    private String c_NODE_TYPE;
    /**
     * Starts as an empty list, so callers can add details through getNodeDetailsList without
     * setting a list first; replacing it with null through the setter removes that guarantee.
     */
    @XmlElementWrapper(name = "NodeDetailsList")
    @XmlElement(name = "NodeDetails")
    private List<NodeDetailsPojo> nodeDetailsList = new ArrayList<>();
    @XmlElement(name = "FormInfo")
    private FormInfoPojo formInfo;


    /**
     * 获取流程编号
     */
    public String getC_PROCESS_CODE() {
        return c_PROCESS_CODE;
    }

    /**
     * 设置流程编号
     */
    public void setC_PROCESS_CODE(String c_PROCESS_CODE) {
        this.c_PROCESS_CODE = c_PROCESS_CODE;
    }

    /**
     * 获取节点编号
     */
    public String getC_NODE_CODE() {
        return c_NODE_CODE;
    }

    /**
     * 设置节点编号
     */
    public void setC_NODE_CODE(String c_NODE_CODE) {
        this.c_NODE_CODE = c_NODE_CODE;
    }

    /**
     * 获取节点名称
     */
    public String getC_NODE_NAME() {
        return c_NODE_NAME;
    }

    /**
     * 设置节点名称
     */
    public void setC_NODE_NAME(String c_NODE_NAME) {
        this.c_NODE_NAME = c_NODE_NAME;
    }

    /**
     * 获取节点类型
     */
    public String getC_NODE_TYPE() {
        return c_NODE_TYPE;
    }

    /**
     * 设置节点类型
     */
    public void setC_NODE_TYPE(String c_NODE_TYPE) {
        this.c_NODE_TYPE = c_NODE_TYPE;
    }


    public List<NodeDetailsPojo> getNodeDetailsList() {
        return nodeDetailsList;
    }

    public void setNodeDetailsList(List<NodeDetailsPojo> nodeDetailsList) {
        this.nodeDetailsList = nodeDetailsList;
    }

    /**
     * Null until setFormInfo is called, and while null no FormInfo element is written; once set,
     * Java serialization of this object also needs that value to be serializable.
     */
    public FormInfoPojo getFormInfo() {
        return formInfo;
    }

    public void setFormInfo(FormInfoPojo formInfo) {
        this.formInfo = formInfo;
    }
}
