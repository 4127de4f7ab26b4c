package com.brabelor.uco.deploy.test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.commons.io.FileUtils;

/**
 * Same source directory as DistrubtedFileSync, but the targets are network shares given as
 * UNC-style paths.
 */
public class DistrubtedFileSyncRemote {
	static List<String> targetPathList = new ArrayList<>();
	 static String sourcePath = "G:/devuser/code/trunck2.0/server/container/com.brabelor.uco.bridge/WebRoot/WEB-INF/plugins";

	 static{

		 targetPathList.add("//192.168.1.131/TOMCAT-fast1/webapps/YSSUCOBRIDGE/WEB-INF/plugins");
		 targetPathList.add("//192.168.1.131/TOMCAT-fast2/webapps/YSSUCOBRIDGE/WEB-INF/plugins");
		 targetPathList.add("//192.168.1.131/TOMCAT-uco1/webapps/YSSUCOBRIDGE/WEB-INF/plugins");
		 targetPathList.add("//192.168.1.111/TOMCAT-fast3/webapps/YSSUCOBRIDGE/WEB-INF/plugins");
		 targetPathList.add("//192.168.1.111/TOMCAT-uco2/webapps/YSSUCOBRIDGE/WEB-INF/plugins");
	 }

	// Copies plugin files from the source directory over the files already present in each target;
	// the input "all" selects every file, otherwise only files whose names occur in the input.
	public static void main(String[] args) throws Exception {
		Scanner sc = new Scanner(System.in);
		// next() reads one whitespace-separated token, so a name containing spaces is cut short.
		// It never returns null or an empty string, so those two checks never match.
		String fileName = sc.next();

		File filesource = new File(sourcePath);
		// listFiles returns null if the source path is missing or is not a directory, and the loop
		// below then throws a NullPointerException.
		File[] files = filesource.listFiles();
		for(String targetPath : targetPathList){
			  for(File f : files)  {
				  // This is a substring test on the input, so an input such as "a.jar,b.jar"
				  // selects both files.
				  if(fileName == null || "".equalsIgnoreCase(fileName) || "all".equalsIgnoreCase(fileName) || 
						  fileName.contains(f.getName())){
					  File fileTarget = new File(targetPath+"/"+f.getName());
					  // Only files that already exist in the target are overwritten, so new
					  // plugins are never copied.
					  if(fileTarget.exists()){
						  FileUtils.copyFile(f, fileTarget);
					  }
				  }
			  }
		}
	}
}
