// Stand-in for the maker's class com.brabelor.deploy.vo.AddDeployGroupVo: request body: add a group under a schema.
package com.brabelor.deploy.vo;

import com.brabelor.deploy.pojo.manager.Group;

public class AddDeployGroupVo {

	private String schemaCode;
	private Group group;

	public String getSchemaCode() {
		return schemaCode;
	}

	public void setSchemaCode(String schemaCode) {
		this.schemaCode = schemaCode;
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

}
