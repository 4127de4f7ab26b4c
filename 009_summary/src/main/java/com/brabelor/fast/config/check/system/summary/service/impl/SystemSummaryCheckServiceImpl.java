/*
 * Builds the read-only system-summary rows for the config-check framework, titled as cluster or
 * single node from DeployContext. loadMainInfo turns each entry of the SystemInfoUtil map into a
 * row, flagging a non-UTF-8 Chinese locale as FAIL and low memory as WARN. It then appends JRE and
 * JVM rows built from system properties, which check marks FAIL on a 32-bit data model. saveInfo
 * stores nothing and only repeats check.
 */
package com.brabelor.fast.config.check.system.summary.service.impl;

import com.brabelor.uco.deployment.config.check.context.DeployContext;
import com.brabelor.uco.deployment.config.check.enums.CheckResultType;
import com.brabelor.uco.deployment.config.check.enums.ConfigType;
import com.brabelor.uco.deployment.config.check.pojo.CheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.MainConfigInfo;
import com.brabelor.uco.deployment.config.check.service.base.BaseConfigCheckService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 服务实现
 * 
 * 
 */
public class SystemSummaryCheckServiceImpl extends BaseConfigCheckService {

	private static final String NAME_JRE_VERSION = "JRE版本";
	private static final String NAME_JVM_VERSION = "JVM版本";



	@Override
	public String getMainTitile() {
		return new StringBuilder("系统概况")
				.append(DeployContext.getInstance().isCluster() ? "(集群)" : "(单机)")
				.toString();
	}


	@Override
	public List<MainConfigInfo> loadMainInfo() {
		// Rows from the system-info map come first, in the map's iteration order, followed by the
		// JRE row and then the JVM row.
		List<MainConfigInfo> mainConfigInfoList = map2Configs(loadSystemInfo());

		mainConfigInfoList.add(loadJREVerisionInfo());
		mainConfigInfoList.add(loadJVMVersionInfo());
		return mainConfigInfoList;
	}

	private MainConfigInfo loadJREVerisionInfo() {
		MainConfigInfo info = new MainConfigInfo();
		info.setName(NAME_JRE_VERSION);
		// A missing property appears as the text null rather than causing a failure.
		info.setValue(new StringBuilder(String.valueOf(System.getProperty("java.runtime.name"))).append(", ").append(System.getProperty("java.runtime.version")).toString());
		CheckResult result = new CheckResult();
		if(result.getMainCheckResult() == CheckResultType.SUCCESS) {
			result =  check(info);
		}


		info.setSuggestValue("jdk1.8 64位");
		info.setCheckResult(result);
		info.setCanChange(false);
		return info;
	}

	private MainConfigInfo loadJVMVersionInfo() {
		String value = new StringBuilder(String.valueOf(System.getProperty("java.vm.name"))).append(", ").append(System.getProperty("java.vm.version")).append(", ").append(System.getProperty("java.vm.info")).toString();


		MainConfigInfo info = new MainConfigInfo();
		info.setName(NAME_JVM_VERSION);
		info.setValue(value);

		info.setSuggestValue("jdk1.8 64位");
		info.setCanChange(false);
		// Unlike the JRE row, the check here runs unconditionally.
		info.setCheckResult(check(info));
		return info;
	}

	private Map<String, String> loadSystemInfo() {
		return new SystemInfoUtil().getSystemInfo();
	}

	private List<MainConfigInfo> map2Configs(Map<String, String> map) {
		List<MainConfigInfo> mainList = new ArrayList<MainConfigInfo>();
		Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			MainConfigInfo info = new MainConfigInfo();
			// The display name gets a trailing colon, so these rows never match the JRE or JVM
			// names that check tests.
			info.setName(new StringBuilder(String.valueOf(entry.getKey())).append(":").toString());
			if("语言".equalsIgnoreCase(entry.getKey())){
				// Both the UTF8 and UTF-8 spellings, in any case, pass with no result set; any
				// other locale value is marked FAIL with restart guidance.
				if("zh_CN.UTF8".equalsIgnoreCase(entry.getValue()) || "zh_CN.UTF-8".equalsIgnoreCase(entry.getValue())){
					info.setValue(entry.getValue());
				}else{
					info.setValue(entry.getValue());
					CheckResult checkResult = new CheckResult();
					checkResult.setMainCheckResult(CheckResultType.FAIL);
					checkResult.setMainCheckResultDesc("语言必须是zh_CN.UTF-8，jdk启动参数增加：-Duser.country=CN -Duser.language=zh -Dfile.encoding=UTF-8     修改此项需重启");
					info.setCheckResult(checkResult);
				}
			}else if("总内存".equalsIgnoreCase(entry.getKey())){
				info.setValue(entry.getValue());
				try {
					// Takes the text before the first M and divides by 1000 with integer
					// truncation: 16000M gives 16 and passes, while 7900M gives 7 and triggers
					// WARN. A value that fails to parse leaves the row without a result.
					String value = entry.getValue().split("M")[0];
					int TotalPhysicalMemorySize = Integer.parseInt(value)/1000;
					if(TotalPhysicalMemorySize < 8) {
						CheckResult checkResult = new CheckResult();
						checkResult.setMainCheckResult(CheckResultType.WARN);
						checkResult.setMainCheckResultDesc("内存建议不要低于8G，请扩充系统内存");
						info.setCheckResult(checkResult);
					}
				}catch (Exception e){

				}
			}else{
				info.setValue(entry.getValue());
			}

			info.setCanChange(false);
			mainList.add(info);
		}


		return mainList;
	}

	@Override
	public List<DetailConfigInfo> loadDetailInfo(MainConfigInfo mainInfo) {
		// No detail rows are supplied for this service.
		return null;
	}

	@Override
	public ConfigType getConfigType() {
		return ConfigType.CONFIG_OTHER;
	}

	@Override
	public CheckResult check(MainConfigInfo info) {
		// The JRE and JVM rows get the same test: sun.arch.data.model equal to 32 yields FAIL.
		// Other names, other bit widths or a missing property return the fresh, unmodified result.
		String msg = "";
		CheckResult checkResult = new CheckResult();
		if (NAME_JRE_VERSION.equalsIgnoreCase(info.getName())) {
			String jdkBit = System.getProperty("sun.arch.data.model");
			if("32".equalsIgnoreCase(jdkBit)){
				msg = "请使用64位jdk";
				setResult(checkResult, CheckResultType.FAIL, msg, "");
			}
		}

		if (NAME_JVM_VERSION.equalsIgnoreCase(info.getName())) {
			String jdkBit = System.getProperty("sun.arch.data.model");
			if("32".equalsIgnoreCase(jdkBit)){
				msg = "请使用64位jdk";
				setResult(checkResult, CheckResultType.FAIL, msg, "");
			}
		}


		return checkResult;
	}


	@Override
	public CheckResult saveInfo(MainConfigInfo mainInfo,
			List<DetailConfigInfo> details) {
		// Nothing is stored; saving only re-runs check on the main row.
		return check(mainInfo);
	}

}
