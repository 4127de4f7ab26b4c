/*
 * Carries the outcome of checking one configuration value: an overall result type with its
 * description, plus a list of per-item DetailCheckResult entries. MainConfigInfo holds one of
 * these. The class only stores its two boolean flags for consumers, and their defaults are false
 * for detail-driven change and true for main-driven change.
 */
package com.brabelor.uco.deployment.config.check.pojo;

import com.brabelor.uco.deployment.config.check.enums.CheckResultType;

import java.util.ArrayList;
import java.util.List;

/** 
 * 检查结果
 */

public class CheckResult {
	
	/**
	 * A fresh result reports SUCCESS until some caller sets another type.
	 */
	private CheckResultType mainCheckResult = CheckResultType.SUCCESS;//主要检测结果:SUCCESS/FAIL/WARN
	
	private String mainCheckResultDesc;//主要检测结果描述
	
	/**
	 * Starts empty, not null. The setter replaces the list reference, so a null passed in makes
	 * the getter return null.
	 */
	private List<DetailCheckResult> detailCheckResults = new ArrayList<DetailCheckResult>();//错误明细
		
	private boolean changeValueWithDetail = false;//是否根据detailResult进行value变化
	
	private boolean needChangeMain = true;//是否需要根据mainCheckResultDesc进行value变化

	public CheckResultType getMainCheckResult() {
		return mainCheckResult;
	}

	public void setMainCheckResult(CheckResultType mainCheckResult) {
		this.mainCheckResult = mainCheckResult;
	}

	public String getMainCheckResultDesc() {
		return mainCheckResultDesc;
	}

	public void setMainCheckResultDesc(String mainCheckResultDesc) {
		this.mainCheckResultDesc = mainCheckResultDesc;
	}

	public List<DetailCheckResult> getDetailCheckResults() {
		return detailCheckResults;
	}

	public void setDetailCheckResults(List<DetailCheckResult> detailCheckResults) {
		this.detailCheckResults = detailCheckResults;
	}

	public boolean isNeedChangeMain() {
		return needChangeMain;
	}

	public void setNeedChangeMain(boolean needChangeMain) {
		this.needChangeMain = needChangeMain;
	}

	public boolean isChangeValueWithDetail() {
		return changeValueWithDetail;
	}

	public void setChangeValueWithDetail(boolean changeValueWithDetail) {
		this.changeValueWithDetail = changeValueWithDetail;
	}
	
	

}
