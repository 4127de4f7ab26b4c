// Stand-in for the maker's class com.brabelor.fast.webplus.support.modle.ResultDto: the answer of a web-plus operation, a map written to the page as JSON or handed to a template.
package com.brabelor.fast.webplus.support.modle;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.List;

public class ResultDto extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public ResultDto() {
		put("success", Boolean.TRUE);
	}

	public void setSuccess(boolean success) {
		put("success", success);
	}

	public boolean isSuccess() {
		return Boolean.TRUE.equals(get("success"));
	}

	public void setMessage(String message) {
		put("message", message);
	}

	public void setDetailMesssage(Throwable e) {
		if (e == null) {
			return;
		}
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		put("detailMessage", sw.toString());
	}

	public void setData(Object data) {
		put("data", data);
	}

	public void setDatas(List<?> datas) {
		put("datas", datas);
	}

	public Object getData() {
		return get("data");
	}

	/** The paging of a list answer. */
	public void setPage(Object page) {
		put("page", page);
	}
}
