/*
 * Holds one business operation record for the generated process file, mapped by JAXB to a
 * BusOperInfo element. The child element names come from the annotations, not from the lower-case
 * field names. Field access means the annotated fields, not the getters and setters, decide what
 * is read and written. ProcessInfoPojo keeps these records in its busOperInfoList.
 */
package com.brabelor.uco.workflow.web.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * @ClassName BusOperInfoPojo
 * @Description 业务操作生成文件-业务操作信息
 */

@XmlRootElement(name = "BusOperInfo")
@XmlAccessorType( XmlAccessType.FIELD)
public class BusOperInfoPojo {
    /**
     * 功能代码
     */
    @XmlElement(name = "C_FUN_CODE")
    private String c_FUN_CODE = "";
    /**
     * 功能名称
     */
    @XmlElement(name = "C_FUN_NAME")
    private String c_FUN_NAME = "";
    /**
     * 父功能代码
     */
    @XmlElement(name = "C_FUN_CODE_P")
    private String c_FUN_CODE_P = "";
    /**
     * 界面操作类型
     */
    @XmlElement(name = "C_DV_OPER_TYPE")
    private String c_DV_OPER_TYPE = "";
    /**
     * 操作名称
     */
    @XmlElement(name = "C_DV_OPER_NAME")
    private String c_DV_OPER_NAME = "";
    /**
     * 节点类型编码
     */
    @XmlElement(name = "C_NODE_TYPE")
    private String c_NODE_TYPE = "";

    /**
     * 获取功能代码
     */
    public String getC_FUN_CODE() {
        return c_FUN_CODE;
    }

    /**
     * 设置功能代码
     */
    public void setC_FUN_CODE(String c_FUN_CODE) {
        // Accepts null; a null value is left out of the marshalled XML, while the empty-string
        // default is written as an empty C_FUN_CODE element.
        this.c_FUN_CODE = c_FUN_CODE;
    }

    /**
     * 获取功能名称
     */
    public String getC_FUN_NAME() {
        return c_FUN_NAME;
    }

    /**
     * 设置功能名称
     */
    public void setC_FUN_NAME(String c_FUN_NAME) {
        this.c_FUN_NAME = c_FUN_NAME;
    }

    /**
     * 获取父功能代码
     */
    public String getC_FUN_CODE_P() {
        return c_FUN_CODE_P;
    }

    /**
     * 设置父功能代码
     */
    public void setC_FUN_CODE_P(String c_FUN_CODE_P) {
        this.c_FUN_CODE_P = c_FUN_CODE_P;
    }

    /**
     * 获取界面操作类型
     */
    public String getC_DV_OPER_TYPE() {
        return c_DV_OPER_TYPE;
    }

    /**
     * 设置界面操作类型
     */
    public void setC_DV_OPER_TYPE(String c_DV_OPER_TYPE) {
        this.c_DV_OPER_TYPE = c_DV_OPER_TYPE;
    }

    /**
     * 获取操作名称
     */
    public String getC_DV_OPER_NAME() {
        return c_DV_OPER_NAME;
    }

    /**
     * 设置操作名称
     */
    public void setC_DV_OPER_NAME(String c_DV_OPER_NAME) {
        this.c_DV_OPER_NAME = c_DV_OPER_NAME;
    }

    /**
     * 获取节点类型编码
     */
    public String getC_NODE_TYPE() {
        return c_NODE_TYPE;
    }

    /**
     * 设置节点类型编码
     */
    public void setC_NODE_TYPE(String c_NODE_TYPE) {
        // Every field starts as an empty string, so a record built without calling any setter
        // still marshals all six elements, each empty.
        this.c_NODE_TYPE = c_NODE_TYPE;
    }
}
