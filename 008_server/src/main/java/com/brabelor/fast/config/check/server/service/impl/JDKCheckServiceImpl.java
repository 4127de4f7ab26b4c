/*
 * Inspects the running JVM's startup arguments, read as a map from JDKUtil.buildJvmArgsMap, for
 * five flags: file encoding, maximum heap, MaxPermSize, heap dump on OutOfMemoryError and heap
 * dump path. loadDetailInfo, check and saveInfo act only when the main config name equals
 * NAME_JVM_ARGS ignoring case. Callers must therefore pass the MainConfigInfo built by
 * loadJVMArgsInfo, or one with that name. check applies fixed rules to each flag, records one
 * DetailCheckResult per flag and derives an overall SUCCESS, WARN or FAIL. loadMainInfo runs check
 * while building its single main entry, and saveInfo ends by running check again. loadDetailInfo
 * lists the same five flags as read-only text fields holding their current values.
 */
package com.brabelor.fast.config.check.server.service.impl;

import com.brabelor.fast.config.check.server.util.JDKUtil;
import com.brabelor.uco.deployment.config.check.enums.CheckResultType;
import com.brabelor.uco.deployment.config.check.enums.ConfigType;
import com.brabelor.uco.deployment.config.check.enums.InputType;
import com.brabelor.uco.deployment.config.check.pojo.CheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailCheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.MainConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.ToolTipInfo;
import com.brabelor.uco.deployment.config.check.service.base.BaseConfigCheckService;
import com.brabelor.uco.deployment.config.check.util.ConfigCheckUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JDKCheckServiceImpl extends BaseConfigCheckService {

	/**jvm参数*/
	private static final String NAME_JVM_ARGS = "JVM参数";
	
	/**
	 * Codes that tie each DetailConfigInfo and DetailCheckResult to one flag; loadDetailInfo and
	 * check both use the five codes in this same order.
	 */
	private static final String CODE_FILE_ENCODEING = "fileEncoding";
	private static final String CODE_XMX = "Xmx";
	private static final String CODE_MAX_PERMSIZE = "MaxPermSize";
	private static final String CODE_HEAPDUMP_ONOUTOFMEMORYERROR = "HeapDumpOnOutOfMemoryError";
	private static final String CODE_HEAPDUMP_PATH = "HeapDumpPath";
	
	@Override
	public List<MainConfigInfo> loadMainInfo() {
		// The list always holds exactly one entry: the JVM-arguments item, already checked.
		List<MainConfigInfo> list = new ArrayList<>();
		MainConfigInfo info = this.loadJVMArgsInfo();
		list.add(info);
		return list;
	}

	@Override
	public List<DetailConfigInfo> loadDetailInfo(MainConfigInfo mainInfo) {
		List<DetailConfigInfo> detailList = new ArrayList<>();
		// The map is read once, and each of the five entries below looks up its own flag in it; a
		// flag that is absent shows as an empty string rather than null.
		Map<String, String> argsArgs = JDKUtil.buildJvmArgsMap();
		// Any other name yields an empty list, which ServerCheckServiceImpl appends after the
		// admin's details without harm.
		if(NAME_JVM_ARGS.equalsIgnoreCase(mainInfo.getName())){
			DetailConfigInfo configInfo = new DetailConfigInfo();
			configInfo.setCode(CODE_FILE_ENCODEING);
			configInfo.setName("字符集");
			configInfo.setInputType(InputType.TEXT);
			configInfo.setMust(true);
			configInfo.setToolTip(new ToolTipInfo("jvm的字符集，需要设置为utf8,修改需重启，例:-Dfile.encoding=utf8."));
			// Every entry is read-only, because its value comes from the running JVM's arguments
			// rather than from stored configuration.
			configInfo.setReadOnly(true);
			String value = argsArgs.get("-Dfile.encoding");
			configInfo.setValue(value==null?"":value);
			detailList.add(configInfo);
			
			configInfo = new DetailConfigInfo();
			configInfo.setReadOnly(true);
			configInfo.setCode(CODE_XMX);
			configInfo.setName("最大堆内存");
			configInfo.setInputType(InputType.TEXT);
			configInfo.setMust(true);
			configInfo.setToolTip(new ToolTipInfo("修改需重启，例:-Xmx2G"));
			value = argsArgs.get("-Xmx");
			configInfo.setValue(value==null?"":value);
			detailList.add(configInfo);
			
			configInfo = new DetailConfigInfo();
			configInfo.setReadOnly(true);
			configInfo.setCode(CODE_MAX_PERMSIZE);
			configInfo.setName("最大非堆内存");
			configInfo.setInputType(InputType.TEXT);
			configInfo.setMust(true);
			configInfo.setToolTip(new ToolTipInfo("修改需重启，例:-XX:MaxPermSize=1G"));
			value = argsArgs.get("-XX:MaxPermSize");
			configInfo.setValue(value==null?"":value);
			detailList.add(configInfo);
			
			configInfo = new DetailConfigInfo();
			configInfo.setReadOnly(true);
			configInfo.setCode(CODE_HEAPDUMP_ONOUTOFMEMORYERROR);
			configInfo.setName("内存溢出生成DUMP文件");
			configInfo.setInputType(InputType.TEXT);
			configInfo.setMust(true);
			configInfo.setToolTip(new ToolTipInfo("修改需重启，例:-XX:+HeapDumpOnOutOfMemoryError"));
			value = argsArgs.get("-XX:+HeapDumpOnOutOfMemoryError");
			configInfo.setValue(value==null?"":value);
			detailList.add(configInfo);
			
			configInfo = new DetailConfigInfo();
			configInfo.setReadOnly(true);
			configInfo.setCode(CODE_HEAPDUMP_PATH);
			configInfo.setName("内存溢出生成DUMP文件地址");
			configInfo.setInputType(InputType.TEXT);
			configInfo.setMust(true);
			configInfo.setToolTip(new ToolTipInfo("修改需重启，例:-XX:HeapDumpPath=${目录}/java_heapdump.hprof"));
			value = argsArgs.get("-XX:HeapDumpPath");
			configInfo.setValue(value==null?"":value);
			detailList.add(configInfo);
			
		}
		return detailList;
	}

	@Override
	public CheckResult check(MainConfigInfo info) {
		// When the name doesn't match, this empty CheckResult is returned unchanged.
		CheckResult checkResult = new CheckResult();
		if(NAME_JVM_ARGS.equalsIgnoreCase(info.getName())){
			Map<String, String> argMap = JDKUtil.buildJvmArgsMap();
			// valueSb and descSb collect one segment per flag in the fixed order below, and at the
			// end they become the item's value and overall description. resultType starts at
			// SUCCESS and failing rules lower it to FAIL; the two heap-dump flags can only lower
			// it to WARN and never replace an earlier FAIL.
			StringBuilder valueSb = new StringBuilder();
			StringBuilder descSb = new StringBuilder();
			
			String argValue = "";
			DetailCheckResult detailCheckResult = new DetailCheckResult();
			// Each detail is added to the list before it is filled in, so the list always holds
			// five entries in the order encoding, Xmx, MaxPermSize, heap dump, dump path. A detail
			// that passes is left without a result type.
			checkResult.getDetailCheckResults().add(detailCheckResult);
			detailCheckResult.setCode(CODE_FILE_ENCODEING);
			CheckResultType resultType = CheckResultType.SUCCESS;
			if (argMap.containsKey("-Dfile.encoding")) {
				valueSb.append(argMap.get("-Dfile.encoding")).append("<br>");
				// Uppercasing and testing only the ending accepts utf8, UTF8 or utf-8 whatever
				// comes before them; for example a value ending in =utf-8 ends in UTF-8 after
				// uppercasing and passes, while GBK fails.
				argValue=argMap.get("-Dfile.encoding").toUpperCase().trim();
				if(!argValue.endsWith("UTF8")&&!argValue.endsWith("UTF-8")){
					//判断失败
					resultType = CheckResultType.FAIL;
					detailCheckResult.setCheckResult(CheckResultType.FAIL);
					detailCheckResult.setCheckResultDesc("字符串设置有误，需要是utf8");
					descSb.append("字符串设置有误，需要是utf8<br>");
				}else{
					descSb.append("用于设置系统文件编码格式").append("<br>");
				}
			}else{
				//未设置字符集
				resultType = CheckResultType.FAIL;
				detailCheckResult.setCheckResult(CheckResultType.FAIL);
				detailCheckResult.setCheckResultDesc("未设置字符集");
				valueSb.append(" ").append("<br>");
				descSb.append("未设置字符集<br>");
			}
			
			detailCheckResult = new DetailCheckResult();
			checkResult.getDetailCheckResults().add(detailCheckResult);
			detailCheckResult.setCode(CODE_XMX);
			if (argMap.containsKey("-Xmx")) {
				valueSb.append(argMap.get("-Xmx"));
				// The text is uppercased and any -XMX prefix is removed, then its unit ending
				// picks the threshold. For example -Xmx1536m becomes 1536M and then 1536, and 1536
				// < 2048 fails; -Xmx4g becomes 4 and passes.
				argValue=argMap.get("-Xmx").toUpperCase().trim();
				argValue=argValue.replace("-Xmx".toUpperCase(), "");
				// KB is tested before the single-letter units. The thresholds 2*1024*1024 KB,
				// 2*1024 M and 2 G all equal 2 GB. Only these three endings are compared; a value
				// with another ending records no failure here.
				if (argValue.endsWith("KB")) {
					argValue = argValue.replace("KB", "");
					double dValue = Double.parseDouble(argValue);
					if(dValue<2*1024*1024){
						//判断失败
						detailCheckResult.setCheckResult(CheckResultType.FAIL);
						detailCheckResult.setCheckResultDesc("最大堆内存不足2g");
						descSb.append("最大堆内存不足2g");
						if(resultType == CheckResultType.SUCCESS){
							resultType = CheckResultType.FAIL;
						}
					}
				}else if (argValue.endsWith("M")) {
					argValue = argValue.replace("M", "");
					double dValue = Double.parseDouble(argValue);
					if(dValue<2*1024){
						//判断失败
						detailCheckResult.setCheckResult(CheckResultType.FAIL);
						detailCheckResult.setCheckResultDesc("最大堆内存不足2g");
						descSb.append("最大堆内存不足2g");
						if(resultType == CheckResultType.SUCCESS){
							resultType = CheckResultType.FAIL;
						}
					}
				}else if (argValue.endsWith("G")) {
					argValue = argValue.replace("G", "");
					double dValue = Double.parseDouble(argValue);
					if(dValue<2){
						//判断失败
						detailCheckResult.setCheckResult(CheckResultType.FAIL);
						detailCheckResult.setCheckResultDesc("最大堆内存不足2g");
						descSb.append("最大堆内存不足2g");
						if(resultType == CheckResultType.SUCCESS){
							resultType = CheckResultType.FAIL;
						}
					}
				}
				// The usage text is appended whether or not the size check failed, so a failing
				// Xmx gets both texts in the description.
				descSb.append("用于设置jvm最大堆内存").append("<br>");
			}else{
				//未设置最大堆内存
				if(resultType == CheckResultType.SUCCESS){
					resultType = CheckResultType.FAIL;
				}
				valueSb.append(" <br>");
				descSb.append("未设置最大堆内存-Xmx").append("<br>");
				detailCheckResult.setCheckResult(CheckResultType.FAIL);
				detailCheckResult.setCheckResultDesc("未设置最大堆内存-Xmx");
			}
			
			detailCheckResult = new DetailCheckResult();
			checkResult.getDetailCheckResults().add(detailCheckResult);
			detailCheckResult.setCode(CODE_MAX_PERMSIZE);
			// java.class.version gives the class-file version of the running JVM; classVersion
			// stays -1 when the property is missing or cannot be parsed. For example "52.0" parses
			// to 52.0, which is not below 52. In that case a present flag adds nothing to the
			// value or the description and leaves this detail without a result.
			String classVersionStr = System.getProperty("java.class.version");
			double classVersion = -1D;
			if (classVersionStr != null) {
				try {
					classVersion = Double.parseDouble(classVersionStr);
				} catch (Exception e) {
					// ignore
				}
			}
			// When the flag is absent this fails only before JDK 8 or when the version is unknown.
			if (argMap.containsKey("-XX:MaxPermSize")) {
				// 永久区参数只在JDK8(class版本52)之前检查
				if ((classVersion != -1D) && (classVersion < 52)) {
					valueSb.append(argMap.get("-XX:MaxPermSize"));
					argValue=argMap.get("-XX:MaxPermSize").toUpperCase().trim();
					// The size check repeats the Xmx rules with a 1 GB limit (1*1024*1024 KB, 1024
					// M or 1 G) after any -XX:MAXPERMSIZE= prefix is removed; for example
					// -XX:MaxPermSize=512m becomes 512 and fails.
					argValue=argValue.replace(("-XX:MaxPermSize".toUpperCase())+"=", "");
					if (argValue.endsWith("KB")) {
						argValue = argValue.replace("KB", "");
						double dValue = Double.parseDouble(argValue);
						if(dValue<1*1024*1024){
							//判断失败
							detailCheckResult.setCheckResult(CheckResultType.FAIL);
							detailCheckResult.setCheckResultDesc("最大非堆内存不足1g");
							descSb.append("最大非堆内存不足1g");
							if(resultType == CheckResultType.SUCCESS){
								resultType = CheckResultType.FAIL;
							}
						}
					}else if (argValue.endsWith("M")) {
						argValue = argValue.replace("M", "");
						double dValue = Double.parseDouble(argValue);
						if(dValue<1*1024){
							//判断失败
							detailCheckResult.setCheckResult(CheckResultType.FAIL);
							detailCheckResult.setCheckResultDesc("最大非堆内存不足1g");
							descSb.append("最大非堆内存不足1g");
							if(resultType == CheckResultType.SUCCESS){
								resultType = CheckResultType.FAIL;
							}
						}
					}else if (argValue.endsWith("G")) {
						argValue = argValue.replace("G", "");
						double dValue = Double.parseDouble(argValue);
						if(dValue<1){
							//判断失败
							detailCheckResult.setCheckResult(CheckResultType.FAIL);
							detailCheckResult.setCheckResultDesc("最大非堆内存不足1g");
							descSb.append("最大非堆内存不足1g");
							if(resultType == CheckResultType.SUCCESS){
								resultType = CheckResultType.FAIL;
							}
						}
					}
					descSb.append("用于设置jvm最大非堆内存").append("<br>");
				}
			}else if (classVersion < 52){
				//未设置最大永久区大小
				if(resultType == CheckResultType.SUCCESS){
					resultType = CheckResultType.FAIL;
				}
				valueSb.append(" <br>");
				descSb.append("未设置最大永久区大小-XX:MaxPermSize").append("<br>");
				detailCheckResult.setCheckResult(CheckResultType.FAIL);
				detailCheckResult.setCheckResultDesc("未设置最大永久区大小-XX:MaxPermSize");
			}
			
			detailCheckResult = new DetailCheckResult();
			checkResult.getDetailCheckResults().add(detailCheckResult);
			detailCheckResult.setCode(CODE_HEAPDUMP_ONOUTOFMEMORYERROR);
			// Only the presence of this flag counts; its value is not inspected. When the flag is
			// absent, the detail is marked FAIL, but the overall result drops only to WARN and an
			// earlier FAIL is kept.
			if (argMap.containsKey("-XX:+HeapDumpOnOutOfMemoryError")) {
				valueSb.append(argMap.get("-XX:+HeapDumpOnOutOfMemoryError"));
				descSb.append("用于设置JVM发生内存溢出时自动生成DUMP文件").append("<br>");
			}else{
				//未设置内存溢出时生成DUMP文件
				if(resultType != CheckResultType.FAIL){
					resultType = CheckResultType.WARN;
				}
				valueSb.append(" <br>");
				descSb.append("未设置JVM内存溢出时自动生成DUMP文件").append("<br>");
				detailCheckResult.setCheckResult(CheckResultType.FAIL);
				detailCheckResult.setCheckResultDesc("未设置JVM发生内存溢出时自动生成DUMP文件");
			}
			
			detailCheckResult = new DetailCheckResult();
			checkResult.getDetailCheckResults().add(detailCheckResult);
			detailCheckResult.setCode(CODE_HEAPDUMP_PATH);
			// The same presence-only rule and the same WARN-level effect on the overall result
			// apply to the dump path.
			if (argMap.containsKey("-XX:HeapDumpPath")) {
				valueSb.append(argMap.get("-XX:HeapDumpPath"));
				descSb.append("用于设置自动生成DUMP文件路径").append("<br>");
			}else{
				//未设置DUMP文件路径
				if(resultType != CheckResultType.FAIL){
					resultType = CheckResultType.WARN;
				}
				valueSb.append(" <br>");
				descSb.append("未设置自动生成DUMP文件路径").append("<br>");
				detailCheckResult.setCheckResult(CheckResultType.FAIL);
				detailCheckResult.setCheckResultDesc("未设置自动生成DUMP文件路径");
			}
			// check writes the collected flag values into the caller's info as a side effect;
			// loadJVMArgsInfo later overwrites them with its own line layout.
			info.setValue(valueSb.toString());
			checkResult.setMainCheckResult(resultType);
			checkResult.setMainCheckResultDesc(descSb.toString());
		}
		return checkResult;
	}

	@Override
	public CheckResult saveInfo(MainConfigInfo mainInfo,
			List<DetailConfigInfo> details) {
		if(NAME_JVM_ARGS.equalsIgnoreCase(mainInfo.getName())){
			String value = ConfigCheckUtil.getValueByCode(details, CODE_FILE_ENCODEING);
			value = ConfigCheckUtil.getValueByCode(details, CODE_XMX);
			value = ConfigCheckUtil.getValueByCode(details, CODE_MAX_PERMSIZE);
		}
		// The returned result is computed by check(mainInfo) from the running JVM's arguments,
		// exactly as a direct check would compute it.
		return this.check(mainInfo);
	}

	@Override
	public ConfigType getConfigType() {
		return ConfigType.CONFIG_OTHER;
	}

	@Override
	public String getMainTitile() {
		return "JDK信息";
	}

	/**
	 * 通过code获取描述说明
	 */
	private String getDesc(List<DetailCheckResult> detailCheckResults,String code){
		// Scans in list order and returns the description of the first detail whose code matches
		// ignoring case; with no match the result is an empty string.
		String value = "";
		for(DetailCheckResult detailCheckResult:detailCheckResults){
			if(code.equalsIgnoreCase(detailCheckResult.getCode())){
				value = detailCheckResult.getCheckResultDesc();
				break;
			}
		}
		return value;
	}
	
	/**
	 * 获取JVM参数信息
	 */
	private MainConfigInfo loadJVMArgsInfo(){
		MainConfigInfo info = new MainConfigInfo();
		info.setCanChange(true);
		// The name must be set before check runs, because check acts only on this name and would
		// otherwise return an empty result.
		info.setName(NAME_JVM_ARGS);
		info.setNeedRestartWhenChange(true);
		// check fills info's value with its own segments; that value is replaced by the layout
		// built below.
		CheckResult result = check(info);
		info.setCheckResult(result);
		// The three builders produce parallel lines separated by <br>, one per flag in the order
		// encoding, Xmx, MaxPermSize, heap dump, dump path, and a missing flag leaves its line
		// empty. For example, with only the Xmx flag set to V, the value is <br>V<br><br><br><br>.
		StringBuilder valueSb = new StringBuilder();
		StringBuilder descSb = new StringBuilder();
		StringBuilder suggestValue = new StringBuilder();
		Map<String, String> argMap = JDKUtil.buildJvmArgsMap();
		if (argMap.containsKey("-Dfile.encoding")) {
			valueSb.append(argMap.get("-Dfile.encoding"));
			descSb.append(this.getDesc(result.getDetailCheckResults(), "-Dfile.encoding"));
		}
		descSb.append("<br>");
		valueSb.append("<br>");
		suggestValue.append("<br>");
		
		if (argMap.containsKey("-Xmx")) {
			valueSb.append(argMap.get("-Xmx"));
			descSb.append(this.getDesc(result.getDetailCheckResults(), "-Xmx"));
		}
		descSb.append("<br>");
		valueSb.append("<br>");
		suggestValue.append("<br>");
		
		if (argMap.containsKey("-XX:MaxPermSize")) {
			valueSb.append(argMap.get("-XX:MaxPermSize"));
			descSb.append(this.getDesc(result.getDetailCheckResults(), "-XX:MaxPermSize"));
		}
		descSb.append("<br>");
		valueSb.append("<br>");
		suggestValue.append("<br>");
		
		if (argMap.containsKey("-XX:+HeapDumpOnOutOfMemoryError")) {
			valueSb.append(argMap.get("-XX:+HeapDumpOnOutOfMemoryError"));
			descSb.append(this.getDesc(result.getDetailCheckResults(), "-XX:+HeapDumpOnOutOfMemoryError"));
		}
		descSb.append("<br>");
		valueSb.append("<br>");
		// Only the two heap-dump lines carry a suggested value; the first three suggestion lines
		// stay empty, so the suggestions still line up row for row with the values.
		suggestValue.append("-XX:+HeapDumpOnOutOfMemoryError<br>");
		
		if (argMap.containsKey("-XX:HeapDumpPath")) {
			valueSb.append(argMap.get("-XX:HeapDumpPath"));
			descSb.append(this.getDesc(result.getDetailCheckResults(), "-XX:HeapDumpPath"));
		}
		descSb.append("<br>");
		valueSb.append("<br>");
		suggestValue.append("-XX:HeapDumpPath=${目录}/java_heapdump.hprof<br>");
		
		info.setValue(valueSb.toString());
		info.setCheckResult(result);
		info.setSuggestValue(suggestValue.toString());
		return info;
	}
	
}
