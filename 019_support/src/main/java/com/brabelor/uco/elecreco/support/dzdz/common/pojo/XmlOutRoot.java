package com.brabelor.uco.elecreco.support.dzdz.common.pojo;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * 响应的根；
 * 
 */
@XmlRootElement(name = "OUT")
public class XmlOutRoot extends XmlRoot{

}
