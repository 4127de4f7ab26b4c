// Stand-in for the maker's class com.brabelor.framework.api.distributed.RpcConstants: the node's RPC settings, read once from rpc.xml of the runtime's global folder (the file the rpc check writes).
package com.brabelor.framework.api.distributed;

import com.brabelor.framework.db.DbPoolFactory;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class RpcConstants {

	public static final RpcConfig RPC_CONFIG = RpcConfig.load();

	public static class RpcConfig {

		private boolean startRpc;

		public boolean isStartRpc() {
			return startRpc;
		}

		/** rpc.xml of the runtime's global folder; without the file RPC is off. */
		static RpcConfig load() {
			RpcConfig config = new RpcConfig();
			File file = new File(DbPoolFactory.globalFolder(), "rpc.xml");
			if (!file.isFile()) {
				return config;
			}
			try {
				Document doc = new SAXReader().read(file);
				Element ele = doc.getRootElement() == null ? null : doc.getRootElement().element("isStartRpc");
				config.startRpc = ele != null && Boolean.valueOf(ele.attributeValue("value"));
			} catch (Exception e) {
				config.startRpc = false;
			}
			return config;
		}
	}
}
