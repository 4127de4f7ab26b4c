// Stand-in for the maker's interface com.brabelor.nosql.INosqlService: a document collection.
package com.brabelor.nosql;

import java.util.List;

public interface INosqlService {
	/** Stores the JSON document. */
	void insert(String json);

	/** The documents matching the query, each turned into the class. */
	<T> List<T> query(NoSqlQuery query, Class<T> clazz);

	/** Stores each element of the list as a document (a bean or a map). */
	void insert(List<?> documents);

	/** Stores a bean or a map as a document. */
	void insert(Object document);

	/** Removes the documents matching the query. */
	void delete(NoSqlQuery query);

	/** One page (size and number from 1) of the documents matching the query. */
	<T> List<T> queryPage(NoSqlPage page, NoSqlQuery query, Class<T> clazz);

	long queryCount(NoSqlQuery query);

	/** Sets the fields of the update on every matching document; the number of documents changed. */
	int updateMany(NoSqlQuery query, NoSqlUpdate update);

	void createIndex(String field, String indexName, NOSQL_ORDER order, boolean unique);

	void createMixIndex(List<String> fields, String indexName, List<NOSQL_ORDER> orders, boolean unique);
}
