// Stand-in for the maker's class com.brabelor.deploy.pojo.FastDeployConfig: one deploy type: its code, name, right codes, the IFastDeploy implementation and product lines.
package com.brabelor.deploy.pojo;

import com.brabelor.framework.api.distributed.ProductLine;
import java.util.List;

public class FastDeployConfig {

	private String id;
	private String typeCode;
	private String typeName;
	private String rightCode;
	private String rightCodeP;
	private String implClass;
	private String storeRelativePath;
	private String serviceMark;
	private List<ProductLine> productLines;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getRightCode() {
		return rightCode;
	}

	public void setRightCode(String rightCode) {
		this.rightCode = rightCode;
	}

	public String getRightCodeP() {
		return rightCodeP;
	}

	public void setRightCodeP(String rightCodeP) {
		this.rightCodeP = rightCodeP;
	}

	public String getImplClass() {
		return implClass;
	}

	public void setImplClass(String implClass) {
		this.implClass = implClass;
	}

	public String getStoreRelativePath() {
		return storeRelativePath;
	}

	public void setStoreRelativePath(String storeRelativePath) {
		this.storeRelativePath = storeRelativePath;
	}

	public String getServiceMark() {
		return serviceMark;
	}

	public void setServiceMark(String serviceMark) {
		this.serviceMark = serviceMark;
	}

	public List<ProductLine> getProductLines() {
		return productLines;
	}

	public void setProductLines(List<ProductLine> productLines) {
		this.productLines = productLines;
	}

}
