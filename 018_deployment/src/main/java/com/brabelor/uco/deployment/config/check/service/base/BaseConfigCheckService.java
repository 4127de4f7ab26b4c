/*
 * Defines the contract each check plugin implements: loading main and detail configuration,
 * checking, saving and naming its config type, plus helpers for building results. setResult folds
 * several findings into one CheckResult, keeping the worst type at the top and every finding as a
 * detail.
 */
package com.brabelor.uco.deployment.config.check.service.base;

import com.brabelor.uco.deployment.config.check.enums.CheckResultType;
import com.brabelor.uco.deployment.config.check.enums.ConfigType;
import com.brabelor.uco.deployment.config.check.pojo.CheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailCheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.MainConfigInfo;
import com.brabelor.uco.deployment.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测服务基类：每个检测插件注册一个子类，控制台和启动检测通过它读取、检测和保存配置
 */
public abstract class BaseConfigCheckService {

	/**
	 * 加载主配置信息（含检测结果）
	 */
	public abstract List<MainConfigInfo> loadMainInfo();

	/**
	 * 加载详细配置信息
	 */
	public abstract List<DetailConfigInfo> loadDetailInfo(MainConfigInfo mainInfo);

	/**
	 * 检测
	 */
	public abstract CheckResult check(MainConfigInfo info);

	/**
	 * 保存配置信息
	 */
	public abstract CheckResult saveInfo(MainConfigInfo mainInfo, List<DetailConfigInfo> details);

	/**
	 * 配置类型：配置文件或单独页面
	 */
	public abstract ConfigType getConfigType();

	/**
	 * 单独页面的标题
	 */
	public String getMainTitile() {
		// Uses the package of the runtime subclass, so a subclass in package a.b.check gets the
		// title a.b.check unless it overrides this.
		return getClass().getPackage().getName();
	}

	/**
	 * 设置检查结果：主结果取最严重的类型，每次调用都追加一条明细
	 */
	protected void setResult(CheckResult result, CheckResultType resultType, String msg, String code) {
		// Severity only rises: from SUCCESS any type replaces it, from WARN only FAIL does, and
		// FAIL is kept; calls with WARN, FAIL, WARN end as FAIL with the FAIL message and three
		// details.
		if (result.getMainCheckResult() == CheckResultType.SUCCESS) {
			result.setMainCheckResult(resultType);
			result.setMainCheckResultDesc(msg);
		} else if (result.getMainCheckResult() == CheckResultType.WARN && resultType == CheckResultType.FAIL) {
			result.setMainCheckResult(resultType);
			result.setMainCheckResultDesc(msg);
		}
		result.getDetailCheckResults().add(new DetailCheckResult(code, resultType, msg));
	}

	/**
	 * Wraps one item in a new one-element list that callers may change.
	 */
	protected List<MainConfigInfo> toListConifg(MainConfigInfo info) {
		List<MainConfigInfo> list = new ArrayList<MainConfigInfo>();
		list.add(info);
		return list;
	}

	/**
	 * Whitespace-only text counts as empty.
	 */
	protected boolean isNullOrEmpty(String str) {
		return CommonUtil.isNullOrEmpty(str);
	}
}
