/*
 * Converts node expression strings: a quoted element list becomes a pipe-joined string, and a
 * counter-sign expression loses a fixed 28-character prefix and its closing braces.
 */
package com.brabelor.uco.workflow.web.utils;

import org.apache.commons.lang3.StringUtils;

public class NodeExecuteExpressionUtils {
	
	/**
	 * 
	 * 将 ["a","b"] 形式的表单元素列表转化成 a|b
	 *
	 * @param nodeValue
	 * @return
	 */
	  public String userTaskcustomFormElementsConvert(String nodeValue){
			/** 自定义表单 */
			if("[]".equalsIgnoreCase(nodeValue)) {
				nodeValue="";
			}else if(StringUtils.isNotBlank(nodeValue)&&nodeValue.startsWith("[")) {
				// Example: ["a","b"] (9 characters) keeps indices 2 to 6, which is a","b, and the
				// next line turns that into a|b. Blank or null input skips both branches and is
				// returned as is.
				nodeValue = nodeValue.substring(2,nodeValue.length()-2);
				nodeValue = nodeValue.replaceAll("\",\"","|");
			}
			
			return nodeValue;
	  }
	  
	  /**
	   * 去掉表达式固定的28位前缀及右花括号，得到会签通过数
	   *
	   * @param nodeValue
	   * @return
	   */
	  public String userTaskCounterSignPassCountConvert(String nodeValue){
		  // Values of 28 characters or fewer are returned unchanged.
		  if(StringUtils.isNotBlank(nodeValue)&&nodeValue.length()>28) {
			  nodeValue = nodeValue.substring(28).replace("}", "").trim();
		  }
		  return nodeValue;
	  }
}
