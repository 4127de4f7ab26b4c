/*
 * Reads a ConvertMap from a source string through JAXBProcessor. Callers get the one shared loader
 * from newInstance and then call getMappingSource, which hands the work to loadMapping; any
 * unmarshalling exception goes up to the caller.
 */
package com.brabelor.uco.clear.framework.control.control;

import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.uco.clear.framework.control.pojo.convertmap.ConvertMap;

public class ConvertMapLoader {

	private ConvertMapLoader() {
		super();
	}

	private static ConvertMapLoader loader = new ConvertMapLoader();

	public static ConvertMapLoader newInstance() {
		return loader;
	}

	public ConvertMap getMappingSource(String fileSource) throws Exception {
		return loadMapping(fileSource);
	}

	private ConvertMap loadMapping(String fileSource) throws Exception {

		// A new processor is built on every call, so no processor state carries over from one load
		// to the next.
		JAXBProcessor jaxb = new JAXBProcessor();

		ConvertMap mapping = new ConvertMap();
		mapping = (ConvertMap) jaxb.unMarshal(mapping, fileSource);

		return mapping;
	}

}
