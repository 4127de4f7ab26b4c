/*
 * Records one itemized check finding: a code, a result type and a description. These are set
 * together through the three-argument constructor or one by one after the no-argument one, and
 * CheckResult keeps a list of them.
 */
package com.brabelor.uco.deployment.config.check.pojo;

import com.brabelor.uco.deployment.config.check.enums.CheckResultType;

/** 
 * 明细的检查结果
 */

public class DetailCheckResult {
	private String code;//错误信息对应的code
	private CheckResultType checkResult;
	private String checkResultDesc;
	/**
	 * Leaves all three fields null, so unlike CheckResult there is no default SUCCESS type here.
	 */
	public DetailCheckResult() {
	
	}
	public DetailCheckResult(String code,CheckResultType resultType,String desc){
		this.code = code;
		this.checkResult = resultType;
		this.checkResultDesc = desc;
	}
	
	public String getCode() {
		return code;
	}
	public void setCode(String name) {
		this.code = name;
	}
	public CheckResultType getCheckResult() {
		return checkResult;
	}
	public void setCheckResult(CheckResultType checkResult) {
		this.checkResult = checkResult;
	}
	public String getCheckResultDesc() {
		return checkResultDesc;
	}
	public void setCheckResultDesc(String checkResultDesc) {
		this.checkResultDesc = checkResultDesc;
	}
	
	
}
