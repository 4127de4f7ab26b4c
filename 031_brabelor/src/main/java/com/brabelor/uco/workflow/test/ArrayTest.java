/*
 * A main method that calls a NodeExecuteExpressionUtils method by name through ReflectionUtil,
 * passing it a JSON array string of three field names.
 */
package com.brabelor.uco.workflow.test;

import com.brabelor.framework.api.util.ReflectionUtil;
import com.brabelor.uco.workflow.web.utils.NodeExecuteExpressionUtils;

import java.util.HashMap;
import java.util.Map;

public class ArrayTest {

    public static void main(String[] args) throws Exception {
    	String ss="properties.formkeydefinition";
    	
    	String s="[\"username\",\"mobile\",\"sex\"]";
    	// The Object[] holds the single argument, the JSON array text, and it is passed as is
    	// without being parsed first.
    	ReflectionUtil.invoke(new NodeExecuteExpressionUtils(), "userTaskcustomFormElementsConvert", new Object[] {s});
    	
    	Map<String,String> resultMap=new HashMap<String,String>();
    	resultMap.put("123", "tewst");
    }

}
