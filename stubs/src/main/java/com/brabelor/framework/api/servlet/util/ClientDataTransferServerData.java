// Stand-in for the maker's class com.brabelor.framework.api.servlet.util.ClientDataTransferServerData: turns the text a client posted into the service call it describes (JSON of TransStructure).
package com.brabelor.framework.api.servlet.util;

import com.brabelor.framework.api.servlet.pojo.TransStructure;
import com.brabelor.framework.api.util.JsonUtil;

public class ClientDataTransferServerData {

	public TransStructure getTransStructureObj(String clientStr) {
		return (TransStructure) JsonUtil.toBean(clientStr, TransStructure.class);
	}
}
