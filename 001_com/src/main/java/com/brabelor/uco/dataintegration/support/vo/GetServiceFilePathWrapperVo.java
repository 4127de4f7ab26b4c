/*
 * Extends BaseGetServiceFileVo by adding a list of FilePathWrapper entries to the inherited file
 * name prefixes; both lists are kept as given.
 */
package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.FilePathWrapper;

import java.util.List;

@ControllerMixArgu
public class GetServiceFilePathWrapperVo extends BaseGetServiceFileVo {
	private List<FilePathWrapper> filePaths;

	public List<FilePathWrapper> getFilePaths() {
		return filePaths;
	}

	public void setFilePaths(List<FilePathWrapper> filePaths) {
		this.filePaths = filePaths;
	}
}
