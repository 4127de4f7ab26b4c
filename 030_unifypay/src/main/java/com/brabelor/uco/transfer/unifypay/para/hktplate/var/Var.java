package com.brabelor.uco.transfer.unifypay.para.hktplate.var;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>anonymous complex type的 Java 类。
 *
 * <p>以下模式片段指定包含在此类中的预期内容。
 *
 * <pre>
 * &lt;complexType&gt;
 *   &lt;simpleContent&gt;
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema&gt;string"&gt;
 *       &lt;attribute name="varid" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="varcode" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="varname" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="vartype" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/extension&gt;
 *   &lt;/simpleContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"value"})
@XmlRootElement(name = "var")
public class Var {

    // Holds the element's text content. With @XmlValue, every other mapped field must be an
    // attribute, which is why only attributes follow.
    @XmlValue
    protected String value;
    // The required flag shows up in generated schemas but does not stop unmarshalling an element
    // that lacks varid; the field then stays null.
    @XmlAttribute(required = true)
    protected String varid;
    @XmlAttribute(required = true)
    protected String varcode;
    @XmlAttribute(required = true)
    protected String varname;
    @XmlAttribute(required = true)
    protected String vartype;

    /**
     * 获取value属性的值。
     *
     * @return 可能的对象是
     * {@link String }
     */
    public String getValue() {
        return value;
    }

    /**
     * 设置value属性的值。
     *
     * @param value 允许的对象是
     *              {@link String }
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @return 可能为空的 {@link String }
     */
    public String getVarid() {
        // Null when the attribute was missing from the parsed XML.
        return varid;
    }

    /**
     * @param value 要设置的 {@link String }
     */
    public void setVarid(String value) {
        this.varid = value;
    }

    // These accessors do no checks, so null or empty strings pass straight through to XML output.
    public String getVarcode() {
        return varcode;
    }

    public void setVarcode(String value) {
        this.varcode = value;
    }

    public String getVarname() {
        return varname;
    }

    public void setVarname(String value) {
        this.varname = value;
    }

    public String getVartype() {
        return vartype;
    }

    public void setVartype(String value) {
        this.vartype = value;
    }

}
