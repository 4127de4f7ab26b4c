/*
 * Holds, in static fields, one source plugin directory and five local target plugin directories;
 * the static block fills the target list once, when the class loads, and nothing in this class
 * reads or copies files.
 */
package com.brabelor.uco.deploy.test;

import java.util.ArrayList;
import java.util.List;

public class DistrubtedFileSync {
	static List<String> targetPathList = new ArrayList<>();
	 static String sourcePath = "G:/devuser/code/trunck2.0/server/container/com.brabelor.uco.bridge/WebRoot/WEB-INF/plugins";
	 static{
		 targetPathList.add("G:/devuser/平时工作任务/分布式/分布式测试/FAST1/webapps/YSSUCOBRIDGE/WEB-INF/plugins");
		 targetPathList.add("G:/devuser/平时工作任务/分布式/分布式测试/FAST2/webapps/YSSUCOBRIDGE/WEB-INF/plugins");
		 targetPathList.add("G:/devuser/平时工作任务/分布式/分布式测试/FAST3/webapps/YSSUCOBRIDGE/WEB-INF/plugins");
		 targetPathList.add("G:/devuser/平时工作任务/分布式/分布式测试/UCO1/webapps/YSSUCOBRIDGE/WEB-INF/plugins");
		 targetPathList.add("G:/devuser/平时工作任务/分布式/分布式测试/UCO2/webapps/YSSUCOBRIDGE/WEB-INF/plugins");
	 }
}
