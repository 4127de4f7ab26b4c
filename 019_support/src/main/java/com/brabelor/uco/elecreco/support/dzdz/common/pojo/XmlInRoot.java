package com.brabelor.uco.elecreco.support.dzdz.common.pojo;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * 请求的根；
 * 
 */
@XmlRootElement(name = "IN")
public class XmlInRoot extends XmlRoot{

}
