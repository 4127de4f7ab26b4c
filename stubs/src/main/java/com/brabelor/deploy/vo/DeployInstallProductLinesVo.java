// Stand-in for the maker's class com.brabelor.deploy.vo.DeployInstallProductLinesVo: request body: install files for several product lines.
package com.brabelor.deploy.vo;

import com.brabelor.framework.resource.mgr.pojo.FileTrans;
import com.brabelor.framework.api.distributed.ProductLine;
import java.util.List;

public class DeployInstallProductLinesVo {

	private String type;
	private List<FileTrans> files;
	private List<ProductLine> productLineList;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<FileTrans> getFiles() {
		return files;
	}

	public void setFiles(List<FileTrans> files) {
		this.files = files;
	}

	public List<ProductLine> getProductLineList() {
		return productLineList;
	}

	public void setProductLineList(List<ProductLine> productLineList) {
		this.productLineList = productLineList;
	}

}
