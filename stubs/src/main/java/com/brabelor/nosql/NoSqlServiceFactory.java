// Stand-in for the maker's class com.brabelor.nosql.NoSqlServiceFactory: opens a document collection; here the collections live in this JVM's memory.
package com.brabelor.nosql;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class NoSqlServiceFactory {
	private static final Map<String, INosqlService> COLLECTIONS = new ConcurrentHashMap<String, INosqlService>();

	private NoSqlServiceFactory() {
	}

	public static INosqlService createService(String collection) {
		INosqlService s = COLLECTIONS.get(collection);
		if (s == null) {
			COLLECTIONS.putIfAbsent(collection, new MemoryCollection());
			s = COLLECTIONS.get(collection);
		}
		return s;
	}

	static class MemoryCollection implements INosqlService {
		private final List<JSONObject> documents = new CopyOnWriteArrayList<JSONObject>();

		public void insert(String json) {
			documents.add(JSON.parseObject(json));
		}

		public <T> List<T> query(NoSqlQuery query, Class<T> clazz) {
			List<T> list = new ArrayList<T>();
			for (JSONObject doc : documents) {
				if (query == null || query.getCriteria() == null || query.getCriteria().matches(doc)) {
					list.add(doc.toJavaObject(clazz));
				}
			}
			return list;
		}
	}
}
