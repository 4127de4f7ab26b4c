package com.brabelor.uco.transfer.unifypay.para.hktplate.var;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>anonymous complex type的 Java 类。
 *
 * <p>以下模式片段指定包含在此类中的预期内容。
 *
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}var" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"var"})
@XmlRootElement(name = "vars")
public class Vars {

    // Null until getVar is first called; marshalling an untouched Vars writes no var children,
    // although the schema expects at least one.
    @XmlElement(required = true)
    protected List<Var> var;

    /**
     * Gets the value of the var property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the var property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getVar().add(newItem);
     * </pre>
     *
     *
     * <p>
     * 对象{@link Var }
     */
    public List<Var> getVar() {
        // Lazy creation means callers never get null, only an empty list.
        if (var == null) {
            var = new ArrayList<Var>();
        }
        // The caller receives the live list, so any additions or removals change what gets
        // marshalled.
        return this.var;
    }

}
