// Stand-in for the maker's class com.brabelor.nosql.NoSqlQuery: a query on a document collection by its criteria.
package com.brabelor.nosql;

public class NoSqlQuery {
	private NoSqlCriteria criteria;

	public NoSqlQuery() {
	}

	public NoSqlQuery(NoSqlCriteria criteria) {
		this.criteria = criteria;
	}

	/** Adds criteria that a document must meet as well. */
	public NoSqlQuery addCriteria(NoSqlCriteria c) {
		if (criteria == null) {
			criteria = c;
		} else {
			criteria.andOperator(c);
		}
		return this;
	}

	public NoSqlCriteria getCriteria() {
		return criteria;
	}
}
