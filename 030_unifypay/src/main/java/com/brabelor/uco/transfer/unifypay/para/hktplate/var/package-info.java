/**
 * Binds this package's XML elements to one namespace, with local elements qualified too.
 */
@XmlSchema(namespace = "http://www.ysstech.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.brabelor.uco.transfer.unifypay.para.hktplate.var;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
