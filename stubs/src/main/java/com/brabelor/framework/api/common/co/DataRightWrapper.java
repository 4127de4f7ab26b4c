// Stand-in for the maker's class com.brabelor.framework.api.common.co.DataRightWrapper: the posts (and users) a business function's data rights let see some records.
package com.brabelor.framework.api.common.co;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataRightWrapper implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<Post> posts = new ArrayList<Post>();
	private List<String> users = new ArrayList<String>();

	/** The posts to filter (or that remain after filtering). */
	public void setPostCodes(List<Post> posts) {
		this.posts = posts;
	}

	public List<Post> getPosts() {
		return posts;
	}

	/** Codes of the users allowed. */
	public List<String> getUsers() {
		return users;
	}

	public void setUsers(List<String> users) {
		this.users = users;
	}
}
