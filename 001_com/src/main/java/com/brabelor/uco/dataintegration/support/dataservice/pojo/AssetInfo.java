/*
 * Maps an AssetInfo XML root element through JAXB field access. Its Type attribute becomes type,
 * and each repeated AssetCode child element adds one string to assetCode.
 */
package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 *  资产查询配置实体对象
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "AssetInfo")
public class AssetInfo {
    @XmlAttribute(name = "Type")
    private String type;
    /**
     * The list has no initializer, so it stays null until it is set or filled.
     */
    @XmlElement(name = "AssetCode")
    private List<String> assetCode;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getAssetCode() {
        return assetCode;
    }

    public void setAssetCode(List<String> assetCode) {
        this.assetCode = assetCode;
    }
}
