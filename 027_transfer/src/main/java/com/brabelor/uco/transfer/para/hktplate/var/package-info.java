/**
 * Binds every element in this package to one XML namespace, using qualified element names.
 */
@XmlSchema(namespace = "http://www.ysstech.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.brabelor.uco.transfer.para.hktplate.var;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
