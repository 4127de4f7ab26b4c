// Stand-in for the maker's class com.brabelor.deploy.vo.DeployInstallProductLineVo: request body: install files for one product line.
package com.brabelor.deploy.vo;

import com.brabelor.framework.resource.mgr.pojo.FileTrans;
import com.brabelor.framework.api.distributed.ProductLine;
import java.util.List;

public class DeployInstallProductLineVo {

	private String type;
	private List<FileTrans> files;
	private ProductLine productLine;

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

	public ProductLine getProductLine() {
		return productLine;
	}

	public void setProductLine(ProductLine productLine) {
		this.productLine = productLine;
	}

}
