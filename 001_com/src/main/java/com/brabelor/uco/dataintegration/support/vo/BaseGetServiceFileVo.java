/*
 * Holds a list of file name prefixes; GetServiceFilePathWrapperVo extends it and adds file paths,
 * so both lists travel together.
 */
package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.List;

@ControllerMixArgu
public class BaseGetServiceFileVo {
	private List<String> fileNamePrefixs;

	public List<String> getFileNamePrefixs() {
		return fileNamePrefixs;
	}

	public void setFileNamePrefixs(List<String> fileNamePrefixs) {
		this.fileNamePrefixs = fileNamePrefixs;
	}
}
