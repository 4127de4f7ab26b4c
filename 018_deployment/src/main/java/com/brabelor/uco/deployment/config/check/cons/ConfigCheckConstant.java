/*
 * Shared string and int constants for config checking: a default encoding, two key names for an
 * operation and its type, operation type values, a failure code and deployment mode names.
 */
package com.brabelor.uco.deployment.config.check.cons;

/**
 * @classname ConfigCheckConstant.java
 * @desc	配置所需常量
 */
public class ConfigCheckConstant {
	public static final String DEFAULT_ENCODING = "utf-8";
	/**
	 * Key names under which an operation and its type are named, kept apart from the operation
	 * values below.
	 */
	public static final String OPERATE_NAME = "operate";
	public static final String OPERATE_TYPE = "opertype";
	// 操作类型
	public static final String OPER_LOAD_MAIN = "loadmain";
	/**
	 * Operation type values in their exact mixed case; loadmain and loadmainData, for example, are
	 * distinct values.
	 */
	public static final String OPER_LOAD_MAIN_DATA = "loadmainData";
	public static final String OPER_CHECK_RESULT_MAIL="loadResultMail";
    public static final String OPER_LOAD_DETAIL = "loaddetail";
    public static final String OPER_SAVE_DETAIL="savedetail";
    public static final String OPER_LOAD_RESULT = "loadresult";
    public static final String OPER_START_PLUGIN= "startplugin";
    public static final String OPER_LOAD_PLUGIN ="loadplugin";
    public static final String OPER_LOAD_CONSOLE="loadconsole";
    public static final String OPER_GET_STATE="getState";
    public static final String OPER_GET_DEPLOY_MODE="getDeployMode";
    public static final String OPER_SET_DEPLOY_MODE="setDeployMode";
    public static final String OPER_GET_WEBSOCKET_PORT="getWebsocktPort";
    // Operate Result
	public static final int FAIL_CODE = 777;
	//部署模式
	public static final String MODE_UNDEFINE="UNDEFINE";
	/**
	 * Deployment mode names, with UNDEFINE defined alongside SINGLE and CLUSTER.
	 */
	public static final String MODE_SINGLE="SINGLE";
	public static final String MODE_CLUSTER="CLUSTER";

}
