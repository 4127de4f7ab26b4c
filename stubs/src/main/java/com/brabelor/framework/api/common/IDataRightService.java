// Stand-in for the maker's interface com.brabelor.framework.api.common.IDataRightService: a business service that filters posts, users and records by its data rights.
package com.brabelor.framework.api.common;

import java.util.List;

import com.brabelor.framework.api.common.co.DataRightWrapper;

public interface IDataRightService {
	/** Narrows the wrapper's posts and users to those allowed to see the records. */
	DataRightWrapper filterUserOrPostByDataRight(String funCode, List<String> businessKeys, DataRightWrapper wrapper);

	/** The business keys the user may see. */
	List<String> filterBusinessKeysByDataRight(String funCode, List<String> businessKeys, String userCode);
}
