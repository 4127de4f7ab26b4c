/*
 * Binds repeated keyRegex XML elements to a list of KeyRegex objects through field access. The
 * getter and setter hand over that same list, which starts null.
 */
package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class FileNameRegexList {
    @XmlElement(name = "keyRegex")
    private List<KeyRegex> keyConvertList;

    public List<KeyRegex> getKeyConvertList() {
        return keyConvertList;
    }

    public void setKeyConvertList(List<KeyRegex> keyConvertList) {
        this.keyConvertList = keyConvertList;
    }
}
