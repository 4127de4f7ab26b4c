/*
 * A serializable bean that JAXB maps field by field, since access is FIELD. Its XML element names
 * therefore come from the @XmlElement annotations on the fields, not from the getters.
 */
package com.brabelor.uco.workflow.web.pojo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * @ClassName FormInfoPojo
 * @Description 流程节点绑定的业务表单（功能代码、名称、上级功能、节点类型）
 */
@XmlRootElement(name = "FormInfo")
@XmlAccessorType(XmlAccessType.FIELD)
public class FormInfoPojo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The three text fields start as empty strings rather than null, so an unset field still
     * marshals as an empty element instead of being left out.
     */
    @XmlElement(name = "C_FUN_CODE")
    private String code = "";
    @XmlElement(name = "C_FUN_NAME")
    private String name = "";
    @XmlElement(name = "C_FUN_CODE_P")
    private String parentCode = "";
    /**
     * nodeType is a primitive int, so it is 0 until set and cannot be null.
     */
    @XmlElement(name = "C_NODE_TYPE")
    private int nodeType;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }
}
