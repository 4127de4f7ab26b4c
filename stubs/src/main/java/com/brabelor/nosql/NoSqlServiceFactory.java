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
		private final List<String> indexes = new CopyOnWriteArrayList<String>();

		public void insert(String json) {
			documents.add(JSON.parseObject(json));
		}

		public void insert(List<?> list) {
			for (Object o : list) {
				insert((Object) o);
			}
		}

		public void insert(Object document) {
			JSONObject doc = (JSONObject) JSON.toJSON(document);
			if (!doc.containsKey("_id")) {
				doc.put("_id", java.util.UUID.randomUUID().toString());
			}
			documents.add(doc);
		}

		public void delete(NoSqlQuery query) {
			for (JSONObject doc : documents) {
				if (matches(query, doc)) {
					documents.remove(doc);
				}
			}
		}

		public <T> List<T> queryPage(NoSqlPage page, NoSqlQuery query, Class<T> clazz) {
			List<T> all = query(query, clazz);
			int from = Math.max(0, (page.getCurrPage() - 1) * page.getPageSize());
			int to = Math.min(all.size(), from + page.getPageSize());
			return from >= to ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, to));
		}

		public long queryCount(NoSqlQuery query) {
			long n = 0;
			for (JSONObject doc : documents) {
				if (matches(query, doc)) n++;
			}
			return n;
		}

		public int updateMany(NoSqlQuery query, NoSqlUpdate update) {
			int n = 0;
			for (JSONObject doc : documents) {
				if (matches(query, doc)) {
					doc.putAll(update.getFields());
					n++;
				}
			}
			return n;
		}

		/** Lookups here scan the documents, so an index only has to be named. */
		public void createIndex(String field, String indexName, NOSQL_ORDER order, boolean unique) {
			indexes.add(indexName);
		}

		public void createMixIndex(List<String> fields, String indexName, List<NOSQL_ORDER> orders, boolean unique) {
			indexes.add(indexName);
		}

		private static boolean matches(NoSqlQuery query, JSONObject doc) {
			return query == null || query.getCriteria() == null || query.getCriteria().matches(doc);
		}

		public <T> List<T> query(NoSqlQuery query, Class<T> clazz) {
			List<T> list = new ArrayList<T>();
			for (JSONObject doc : documents) {
				if (matches(query, doc)) {
					list.add(Map.class.isAssignableFrom(clazz) ? asMap(doc, clazz) : doc.toJavaObject(clazz));
				}
			}
			return list;
		}

		/** A document as the map type asked for (fastjson turns a document into beans only): its fields in a new map of that type. */
		@SuppressWarnings({ "unchecked", "rawtypes" })
		private static <T> T asMap(JSONObject doc, Class<T> clazz) {
			if (clazz.isInstance(doc)) return clazz.cast(doc.clone());
			try {
				Map map = (Map) clazz.newInstance();
				map.putAll(doc);
				return (T) map;
			} catch (Exception e) {
				throw new IllegalArgumentException("不能创建" + clazz.getName() + "：" + e.getMessage(), e);
			}
		}
	}
}
