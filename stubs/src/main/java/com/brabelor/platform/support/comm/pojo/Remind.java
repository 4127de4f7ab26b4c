// Stand-in for the maker's class com.brabelor.platform.support.comm.pojo.Remind: a reminder shown on the workspace panel.
package com.brabelor.platform.support.comm.pojo;

public class Remind {

	private String type;
	private String title;
	private String content;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
