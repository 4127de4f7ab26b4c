// Stand-in for the maker's class com.brabelor.nosql.NoSqlQuery: a query on a document collection by its criteria.
package com.brabelor.nosql;

public class NoSqlQuery {
	private final NoSqlCriteria criteria;

	public NoSqlQuery(NoSqlCriteria criteria) {
		this.criteria = criteria;
	}

	public NoSqlCriteria getCriteria() {
		return criteria;
	}
}
