/*
 * Loads the hkzl XML configuration from the transfer bundle. getConfigFilePath maps an item name
 * to its entry path. getConfig and getConfigVar use JAXBProcessor to unmarshal such an entry into
 * a Busness or Vars tree, each passing its own schema stream. getStream opens the bundle entries
 * for both the XML and the schema.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.uco.transfer.activator.TransferActivator;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.Busness;
import com.brabelor.uco.transfer.para.hktplate.var.Vars;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.osgi.framework.Bundle;

public class HkzlFuns {
	public HkzlFuns() {
	}
	
	/**
	 * For item 'abc' the result is 'META-INF/config/hkzl/abc.xml'.
	 */
	public String getConfigFilePath(String c_Item) {
		String c_Cfg_File = "META-INF/config/hkzl/";
		c_Cfg_File += c_Item + ".xml";
		return c_Cfg_File;
	}
	
	public Busness getConfig(String xmlPath) throws Exception {
		Busness o = null;
		InputStream xsd = null;
		BufferedInputStream xmlbuf = null;
		// Both streams are closed in the finally block whether unmarshalling succeeds or throws;
		// the catch only rethrows the exception unchanged.
		try {
			JAXBProcessor jaxbPro = new JAXBProcessor();
			xsd = getStream("META-INF/config/hkzl/hkzlConfig.xsd");
			xmlbuf = new BufferedInputStream(getStream(xmlPath));
			o = (Busness) jaxbPro.unmarshal(xmlbuf, xsd, Busness.class);
		} catch (Exception e) {
			throw e;
		} finally {
			if (xmlbuf != null) {
				xmlbuf.close();
			}
			if (xsd != null) {
				xsd.close();
			}
		}
		return o;
	}
	
	public Vars getConfigVar(String xmlPath) throws Exception {
		Vars o = null;
		InputStream xsd = null;
		BufferedInputStream xmlbuf = null;
		try {
			JAXBProcessor jaxbPro = new JAXBProcessor();
			xsd = getStream("META-INF/config/hkzl/hkzlVar.xsd");
			xmlbuf = new BufferedInputStream(getStream(xmlPath));
			o = (Vars) jaxbPro.unmarshal(xmlbuf, xsd, Vars.class);
		} catch (Exception e) {
			throw e;
		} finally {
			if (xmlbuf != null) {
				xmlbuf.close();
			}
			if (xsd != null) {
				xsd.close();
			}
		}
		return o;
	}
	
	/**
	 * Reads an entry from the transfer bundle; returns null, not an exception, when the bundle or
	 * the entry is missing.
	 */
	public InputStream getStream(String path) throws IOException {
		// The bundle is resolved from the context factory's bundle context for TransferActivator,
		// so entries are looked up in that bundle only.
		Bundle bundle = YssContextFactory.getInstance().getBundleContext(
				TransferActivator.class).getBundle();
		InputStream is = null;
		if (bundle != null) {
			URL url = bundle.getEntry(path);
			if (url != null)
				is = url.openStream();
		}
		return is;
	}
}
