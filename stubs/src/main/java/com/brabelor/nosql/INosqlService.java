// Stand-in for the maker's interface com.brabelor.nosql.INosqlService: a document collection.
package com.brabelor.nosql;

import java.util.List;

public interface INosqlService {
	/** Stores the JSON document. */
	void insert(String json);

	/** The documents matching the query, each turned into the class. */
	<T> List<T> query(NoSqlQuery query, Class<T> clazz);
}
