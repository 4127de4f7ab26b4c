/*
 * Holds a file path and a ProductLine. The productLine field is declared between the accessors,
 * but like filePath it is stored and returned as given.
 */
package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

@ControllerMixArgu
public class DownLoadByProductLineVo {
	private String filePath;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	private ProductLine productLine;

	public ProductLine getProductLine() {
		return productLine;
	}

	public void setProductLine(ProductLine productLine) {
		this.productLine = productLine;
	}
}
