/*
 * Binds an attr element carrying Field's five attributes, adding none.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Attr extends Field {

}
