// Stand-in for the maker's class com.brabelor.nosql.config.NoSqlConfig: whether the NoSQL store is enabled, read from global/nosql.xml (element enable, "true" case-insensitive); a missing or unreadable file means disabled.
package com.brabelor.nosql.config;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;

import com.brabelor.framework.api.util.FileStorePathUtil;

public class NoSqlConfig {
	private static NoSqlConfig instance;

	private final boolean enable;

	private NoSqlConfig(boolean enable) {
		this.enable = enable;
	}

	public static synchronized NoSqlConfig getInstance() {
		if (instance == null) {
			instance = new NoSqlConfig(read(new File(new FileStorePathUtil("global").getFilePath(false), "nosql.xml")));
		}
		return instance;
	}

	private static boolean read(File file) {
		if (!file.isFile()) {
			return false;
		}
		try {
			SAXReader reader = new SAXReader();
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = reader.read(file);
			return "true".equalsIgnoreCase(doc.getRootElement().elementTextTrim("enable"));
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isEnable() {
		return enable;
	}
}
