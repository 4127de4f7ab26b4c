/*
 * Binds a SelSQL element: an optional executeFactor, a required SelBody, the required returnType
 * and collectionTpye attributes, and a desc attribute.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "executeFactor",
    "selBody"
})
@XmlRootElement(name = "SelSQL")
public class SelSQL {

    // Unannotated, so field access maps it to a child element named executeFactor.
    protected ExecuteFactor executeFactor;
    @XmlElement(name = "SelBody", required = true)
    protected SelBody selBody;
    // The XML text must be String, Date or Double, the @XmlEnumValue texts of SimpleReturnType,
    // not the constant names STRING, DATE or DOUBLE.
    @XmlAttribute(required = true)
    protected SimpleReturnType returnType;
    // The attribute name is collectionTpye, spelled exactly as the field. It is required alongside
    // returnType.
    @XmlAttribute(required = true)
    protected CollectionTpye collectionTpye;
    @XmlAttribute
    protected String desc;

    public ExecuteFactor getExecuteFactor() {
        return executeFactor;
    }

    public void setExecuteFactor(ExecuteFactor value) {
        this.executeFactor = value;
    }

    public SelBody getSelBody() {
        return selBody;
    }

    public void setSelBody(SelBody value) {
        this.selBody = value;
    }

    public SimpleReturnType getReturnType() {
        return returnType;
    }

    public void setReturnType(SimpleReturnType value) {
        this.returnType = value;
    }

    public CollectionTpye getCollectionTpye() {
        return collectionTpye;
    }

    public void setCollectionTpye(CollectionTpye value) {
        this.collectionTpye = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String value) {
        this.desc = value;
    }

}
