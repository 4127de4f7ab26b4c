// Stand-in for the maker's enum com.brabelor.nosql.NOSQL_ORDER: the order of an index field.
package com.brabelor.nosql;

public enum NOSQL_ORDER {
	ASC, DESC
}
