/**
 * Places every element bound in this package, nested children included, in one qualified
 * namespace.
 */
@XmlSchema(namespace = "http://www.ysstech.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
