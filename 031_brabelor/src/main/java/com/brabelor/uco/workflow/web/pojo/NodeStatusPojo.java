/*
 * Holds one status of a workflow node: the process, node and key it belongs to, the status code
 * and name, and the button shown for it. It also holds a business class name and four operation
 * hooks, split by front end or back end and by before or after. JAXB marshals it field by field,
 * and NodeDetailsPojo keeps these records in a list. Eleven string fields start empty and are
 * always written unless set to null, while the button icon is a byte array that starts null.
 */
package com.brabelor.uco.workflow.web.pojo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * @ClassName NodeStatusPojo
 * @Description 流程工作流程节点详情-节点状态
 */
@XmlRootElement(name = "NodeStatus")
@XmlAccessorType(XmlAccessType.FIELD)
public class NodeStatusPojo implements Serializable {
    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 1612201322024585746L;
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
     * 键
     */
    @XmlElement(name = "C_NODE_KEY")
    private String c_NODE_KEY = "";
    /**
     * 状态
     */
    @XmlElement(name = "C_STATUS")
    private String c_STATUS = "";
    /**
     * 状态名称
     */
    @XmlElement(name = "C_STATUS_NAME")
    private String c_STATUS_NAME = "";
    /**
     * 按钮图标
     */
    @XmlElement(name = "C_BUTTON_ICON")
    private byte[] c_BUTTON_ICON;
    /**
     * 按钮名称
     */
    @XmlElement(name = "C_BUTTON_NAME")
    private String c_BUTTON_NAME = "";
    /**
     * 业务类
     */
    @XmlElement(name = "C_BUSINESS_CLASS")
    private String c_BUSINESS_CLASS = "";
    /**
     * 前端前置操作
     */
    @XmlElement(name = "C_FOREEND_BEFORE_OPER")
    private String c_FOREEND_BEFORE_OPER = "";
    /**
     * 前端后置操作
     */
    @XmlElement(name = "C_FOREEND_AFTER_OPER")
    private String c_FOREEND_AFTER_OPER = "";
    /**
     * 后端前置操作
     */
    @XmlElement(name = "C_BACKEND_BEFORE_OPER")
    private String c_BACKEND_BEFORE_OPER = "";
    /**
     * 后端后置操作
     */
    @XmlElement(name = "C_BACKEND_AFTER_OPER")
    private String c_BACKEND_AFTER_OPER = "";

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
     * 获取键
     */
    public String getC_NODE_KEY() {
        return c_NODE_KEY;
    }

    /**
     * 设置键
     */
    public void setC_NODE_KEY(String c_NODE_KEY) {
        this.c_NODE_KEY = c_NODE_KEY;
    }

    /**
     * 获取状态
     */
    public String getC_STATUS() {
        // Status code and status name are set separately and nothing here keeps them in step, so
        // update both together.
        return c_STATUS;
    }

    /**
     * 设置状态
     */
    public void setC_STATUS(String c_STATUS) {
        this.c_STATUS = c_STATUS;
    }

    /**
     * 获取状态名称
     */
    public String getC_STATUS_NAME() {
        return c_STATUS_NAME;
    }

    /**
     * 设置状态名称
     */
    public void setC_STATUS_NAME(String c_STATUS_NAME) {
        this.c_STATUS_NAME = c_STATUS_NAME;
    }

    /**
     * 获取按钮图标
     */
    public byte[] getC_BUTTON_ICON() {
        // Returns the stored array itself, not a copy, so writing into it changes this record and
        // what is marshalled.
        return c_BUTTON_ICON;
    }

    /**
     * 设置按钮图标
     */
    public void setC_BUTTON_ICON(byte[] c_BUTTON_ICON) {
        // Stores the caller's array as is; JAXB writes a byte array as base64 text, and a null
        // array is left out of the XML.
        this.c_BUTTON_ICON = c_BUTTON_ICON;
    }

    /**
     * 获取按钮名称
     */
    public String getC_BUTTON_NAME() {
        return c_BUTTON_NAME;
    }

    /**
     * 设置按钮名称
     */
    public void setC_BUTTON_NAME(String c_BUTTON_NAME) {
        this.c_BUTTON_NAME = c_BUTTON_NAME;
    }

    /**
     * 获取业务类
     */
    public String getC_BUSINESS_CLASS() {
        // Holds a class name only as text; nothing in this class loads or checks it.
        return c_BUSINESS_CLASS;
    }

    /**
     * 设置业务类
     */
    public void setC_BUSINESS_CLASS(String c_BUSINESS_CLASS) {
        this.c_BUSINESS_CLASS = c_BUSINESS_CLASS;
    }

    /**
     * 获取前端前置操作
     */
    public String getC_FOREEND_BEFORE_OPER() {
        // FOREEND is spelled this way in both the field and the element name, so renaming it
        // changes the XML element C_FOREEND_BEFORE_OPER and stops existing XML from filling this
        // field.
        return c_FOREEND_BEFORE_OPER;
    }

    /**
     * 设置前端前置操作
     */
    public void setC_FOREEND_BEFORE_OPER(String c_FOREEND_BEFORE_OPER) {
        this.c_FOREEND_BEFORE_OPER = c_FOREEND_BEFORE_OPER;
    }

    /**
     * 获取前端后置操作
     */
    public String getC_FOREEND_AFTER_OPER() {
        return c_FOREEND_AFTER_OPER;
    }

    /**
     * 设置前端后置操作
     */
    public void setC_FOREEND_AFTER_OPER(String c_FOREEND_AFTER_OPER) {
        this.c_FOREEND_AFTER_OPER = c_FOREEND_AFTER_OPER;
    }

    /**
     * 获取后端前置操作
     */
    public String getC_BACKEND_BEFORE_OPER() {
        return c_BACKEND_BEFORE_OPER;
    }

    /**
     * 设置后端前置操作
     */
    public void setC_BACKEND_BEFORE_OPER(String c_BACKEND_BEFORE_OPER) {
        this.c_BACKEND_BEFORE_OPER = c_BACKEND_BEFORE_OPER;
    }

    /**
     * 获取后端后置操作
     */
    public String getC_BACKEND_AFTER_OPER() {
        return c_BACKEND_AFTER_OPER;
    }

    /**
     * 设置后端后置操作
     */
    public void setC_BACKEND_AFTER_OPER(String c_BACKEND_AFTER_OPER) {
        // The four hook fields follow one pattern, front end or back end crossed with before or
        // after; each is a free-form string with an empty default.
        this.c_BACKEND_AFTER_OPER = c_BACKEND_AFTER_OPER;
    }
}
