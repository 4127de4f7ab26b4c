/*
 * Carries one key/value detail of a workflow node, keyed by process code and node code, together
 * with a list of status records, and is marshalled by JAXB as a NodeDetails element. NodeInfoPojo
 * holds a list of these. The string fields start empty, so they always appear in the XML unless
 * set to null.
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
 * @ClassName NodeDetailsPojo
 * @Description 流程工作流程节点详情-节点详情
 */
@XmlRootElement(name = "NodeDetails")
@XmlAccessorType(XmlAccessType.FIELD)
public class NodeDetailsPojo implements Serializable {
    /**
     * 序列化ID
     */
    private static final long serialVersionUID = -8637687845188282992L;
    /**
     * 流程编码
     */
    @XmlElement(name = "C_PROCESS_CODE")
    private String c_PROCESS_CODE = "";
    /**
     * 节点编码
     */
    @XmlElement(name = "C_NODE_CODE")
    private String c_NODE_CODE = "";
    /**
     * 字段名
     */
    @XmlElement(name = "C_NODE_KEY")
    private String c_NODE_KEY = "";
    /**
     * 字段值
     */
    @XmlElement(name = "C_NODE_VALUE")
    private String c_NODE_VALUE = "";
    /**
     * Status records are written as NodeDetails elements inside a NodeDetailsList wrapper, the
     * same names NodeInfoPojo uses for its details. When reading XML, the type of this field, not
     * the element name, decides that these become NodeStatusPojo objects.
     */
    @XmlElementWrapper(name = "NodeDetailsList")
    @XmlElement(name = "NodeDetails")
    private List<NodeStatusPojo> nodeStatusList = new ArrayList<>();

    /**
     * 获取流程编码
     */
    public String getC_PROCESS_CODE() {
        return c_PROCESS_CODE;
    }

    /**
     * 设置流程编码
     */
    public void setC_PROCESS_CODE(String c_PROCESS_CODE) {
        this.c_PROCESS_CODE = c_PROCESS_CODE;
    }

    /**
     * 获取节点编码
     */
    public String getC_NODE_CODE() {
        return c_NODE_CODE;
    }

    /**
     * 设置节点编码
     */
    public void setC_NODE_CODE(String c_NODE_CODE) {
        this.c_NODE_CODE = c_NODE_CODE;
    }

    /**
     * 获取字段名
     */
    public String getC_NODE_KEY() {
        return c_NODE_KEY;
    }

    /**
     * 设置字段名
     */
    public void setC_NODE_KEY(String c_NODE_KEY) {
        this.c_NODE_KEY = c_NODE_KEY;
    }

    /**
     * 获取字段值
     */
    public String getC_NODE_VALUE() {
        return c_NODE_VALUE;
    }

    /**
     * 设置字段值
     */
    public void setC_NODE_VALUE(String c_NODE_VALUE) {
        this.c_NODE_VALUE = c_NODE_VALUE;
    }


    /**
     * Returns the stored list itself, not a copy, so adding to it changes what is marshalled.
     */
    public List<NodeStatusPojo> getNodeStatusList() {
        return nodeStatusList;
    }

    public void setNodeStatusList(List<NodeStatusPojo> nodeStatusList) {
        this.nodeStatusList = nodeStatusList;
    }
}
