/*
 * Holds one export task definition as a mutable bean extending ParamPojo, with one private field
 * per setting and a plain getter and setter for each. Nothing here validates or converts values:
 * setters store exactly what they are given, null included, and getters return it unchanged. Most
 * text settings start as empty strings, so a new instance reports "" rather than null for them. A
 * few start with fixed defaults, and listHead, productLine, deployTime and hbConfigValueConfirmed
 * start as null. Yes/no options are held as text such as "0" and "1" rather than booleans, so
 * callers must compare strings.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo;

import com.brabelor.framework.api.common.co.ParamPojo;

import java.util.Date;

/** 
* 导出任务定义Pojo
*/
public class BasicDefine extends ParamPojo 
{
	/**
	 * Fixed stream identifier for Java serialization; changing it stops previously serialized
	 * instances from deserializing into this class.
	 */
	private static final long serialVersionUID = -243176800915225364L;

	/**
	 * Starts as an empty string, as most text fields here do, so reading an unset code yields ""
	 * and not null until a caller explicitly stores null.
	 */
	private String reportCode = "";	//内部编码
	private String reportCode_P = "";	//ID
	private String reportName = "";	//名称
	private String templatePath = "";	//子文件路径
	/**
	 * Both dates start as null, unlike the text fields, so callers must null-check them; nothing
	 * here checks that beginDate comes before endDate.
	 */
	private Date beginDate = null;
	private Date endDate = null;
	private String reportMode = "";	//方式
	//方式描述
	private String c_MODE_DESC = "";
	private String persistence = "";//溯源文件
	private String dataDimension = "";	//展示格式
	private String desc = "";
	private String fileName = "";//输出文件标记
	private String fileType = ""; //文件类型
	private String fileTypeList = "";//文件类型列表
	private String tempType = "";
	private String encoding = "";
	private String version = "";
	private String expOrder = "";
	private String fileMerge = "";//文件合并
	
	/**
	 * The three marker-file switches are stored as text; an unset switch is the empty string,
	 * which equals neither "0" nor "1", so a comparison against either value fails for it.
	 */
	private String isOkFile = "";//0为否、1为是
	private String isFlagFile = "";//输出成功标记文件 1表示输出,0表示不输出
	private String isEndFile = "";//是否输出结束标记文件，0为否，1为是
	private String emptyFlagFileSuffix = "";//空标记文件后缀
	private String frequency = "";
	private String expMode = "";//导出方式
	private String serviceClass = "";//接口服务类
	private String paraForm = "";//定义表单
	/**
	 * Defaults to "InterfacePort" rather than empty, so a definition whose form type is never set
	 * still carries that value.
	 */
	private String paraFormType = "InterfacePort";//表单类型
	/**
	 * Starts as the text "0" rather than empty, so this setting has a definite value before any
	 * setter runs.
	 */
	private String checkForm = "0";//校验表单
	/**
	 * Defaults to "BB_DCMS_JJ" rather than empty; passing null or "" to the setter replaces that
	 * default outright.
	 */
	private String exportMode = "BB_DCMS_JJ"; //导出流程
	private String exportRate = "";
	/**
	 * Starts as "1" rather than empty, so an instance whose setter is never called keeps that
	 * value.
	 */
	private String expEmptyFile = "1"; //是否导出空文件
	/**
	 * Primitive boolean, so it reads false until set and can never be null.
	 */
	private boolean existTemplate;
	/**
	 * Unlike most text fields this one has no initializer, so it stays null until set; the same
	 * holds for deployTime, listHead and hbConfigValueConfirmed.
	 */
	private String   productLine;
	private String combinable = "";//是否可合并
	/**
	 * Primitive int, so an unset serial number reads as 0 and cannot be told apart from an
	 * explicit 0.
	 */
	private int n_Serial_Number;//序号
	private String deployTime;
	private String listHead;
	private String hbConfigValueConfirmed;
	private String c_EXP_MD5_FILE = "";//产生MD5文件
	private String exportSerial = "";//生成序号
	/**
	 * Starts as "0" rather than empty, so this upload switch has a definite value before any
	 * setter runs.
	 */
	private String c_UPLOAD_TDMS = "0";//是否上传TDMS
	//生成文件结束后执行的自定义命令路径
	private String c_EXE_AFTER_COMMANDS_FILE_PATH = "";
	private String c_EXE_AFTER_COMMANDS_SUCCESS_TAG = "";
	
	public String getListHead() {
		return listHead;
	}
	public void setListHead(String listHead) {
		this.listHead = listHead;
	}

	public String getProductLine() {
		return productLine;
	}
	public void setProductLine(String productLine) {
		this.productLine = productLine;
	}

	//速率设置
	public String getExportRate() {
		return exportRate;
	}
	public void setExportRate(String exportRate) {
		this.exportRate = exportRate;
	}
	
	
	public String getReportCode() {
		return reportCode;
	}
	public void setReportCode(String reportCode) {
		this.reportCode = reportCode;
	}
	public String getReportName() {
		return reportName;
	}
	public void setReportName(String reportName) {
		this.reportName = reportName;
	}
	public String getTemplatePath() {
		return templatePath;
	}
	public void setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
	}
	public String getReportCode_P() {
		return reportCode_P;
	}
	public void setReportCode_P(String reportCode_P) {
		this.reportCode_P = reportCode_P;
	}
	public Date getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public String getReportMode() {
		return reportMode;
	}
	public void setReportMode(String reportMode) {
		this.reportMode = reportMode;
	}
	public String getDataDimension() {
		return dataDimension;
	}
	public void setDataDimension(String dataDimension) {
		this.dataDimension = dataDimension;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getPersistence() {
		return persistence;
	}
	public void setPersistence(String persistence) {
		this.persistence = persistence;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public String getTempType() {
		return tempType;
	}
	public void setTempType(String tempType) {
		this.tempType = tempType;
	}
	public String getEncoding() {
		return encoding;
	}
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getExpOrder() {
		return expOrder;
	}
	public void setExpOrder(String expOrder) {
		this.expOrder = expOrder;
	}
	public String getIsOkFile() {
		return isOkFile;
	}
	public void setIsOkFile(String isOkFile) {
		this.isOkFile = isOkFile;
	}
	public String getIsFlagFile() {
		return isFlagFile;
	}
	public void setIsFlagFile(String isFlagFile) {
		this.isFlagFile = isFlagFile;
	}
	public String getFrequency() {
		return frequency;
	}
	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}
	public String getExpMode() {
		return expMode;
	}
	public void setExpMode(String expMode) {
		this.expMode = expMode;
	}
	public String getServiceClass() {
		return serviceClass;
	}
	public void setServiceClass(String serviceClass) {
		this.serviceClass = serviceClass;
	}
	public String getParaForm() {
		return paraForm;
	}
	public void setParaForm(String paraForm) {
		this.paraForm = paraForm;
	}
	public String getCheckForm() {
		return checkForm;
	}
	public void setCheckForm(String checkForm) {
		this.checkForm = checkForm;
	}
	public String getFileTypeList() {
		return fileTypeList;
	}
	public void setFileTypeList(String fileTypeList) {
		this.fileTypeList = fileTypeList;
	}
	public String getFileMerge() {
		return fileMerge;
	}
	public void setFileMerge(String fileMerge) {
		this.fileMerge = fileMerge;
	}
	public String getExportMode() {
		return exportMode;
	}
	public void setExportMode(String exportMode) {
		this.exportMode = exportMode;
	}
	
	public String getExpEmptyFile() {
		return expEmptyFile;
	}
	public void setExpEmptyFile(String expEmptyFile) {
		this.expEmptyFile = expEmptyFile;
	}
	  
	public String getC_MODE_DESC() {
		return c_MODE_DESC;
	}
	public void setC_MODE_DESC(String c_MODE_DES) {
		this.c_MODE_DESC = c_MODE_DES;
	}
	/**
	 * Uses the is prefix because the field is a primitive boolean, following the bean convention
	 * for such properties.
	 */
	public boolean isExistTemplate() {
		return existTemplate;
	}
	public void setExistTemplate(boolean existTemplate) {
		this.existTemplate = existTemplate;
	}
	public String getCombinable() {
		return combinable;
	}
	public void setCombinable(String combinable) {
		this.combinable = combinable;
	}
	/**
	 * Returns 0 for a definition whose number was never assigned.
	 */
	public int getN_Serial_Number() {
		return n_Serial_Number;
	}
	public void setN_Serial_Number(int n_Serial_Number) {
		this.n_Serial_Number = n_Serial_Number;
	}
	public String getDeployTime() {
		return deployTime;
	}
	public void setDeployTime(String deployTime) {
		this.deployTime = deployTime;
	}
	public String getIsEndFile() {
		return isEndFile;
	}
	public void setIsEndFile(String isEndFile) {
		this.isEndFile = isEndFile;
	}
	public String getC_EXP_MD5_FILE() {
		return c_EXP_MD5_FILE;
	}
	public void setC_EXP_MD5_FILE(String c_EXP_MD5_FILE) {
		this.c_EXP_MD5_FILE = c_EXP_MD5_FILE;
	}
	public String getEmptyFlagFileSuffix() {
		return emptyFlagFileSuffix;
	}
	public void setEmptyFlagFileSuffix(String emptyFlagFileSuffix) {
		this.emptyFlagFileSuffix = emptyFlagFileSuffix;
	}
	public String getParaFormType() {
		return paraFormType;
	}
	public void setParaFormType(String paraFormType) {
		this.paraFormType = paraFormType;
	}
	public String getHbConfigValueConfirmed() {
		return hbConfigValueConfirmed;
	}
	public void setHbConfigValueConfirmed(String hbConfigValueConfirmed) {
		this.hbConfigValueConfirmed = hbConfigValueConfirmed;
	}
	public String getExportSerial() {
		return exportSerial;
	}
	public void setExportSerial(String exportSerial) {
		this.exportSerial = exportSerial;
	}
	public String getC_UPLOAD_TDMS() {
		return c_UPLOAD_TDMS;
	}
	public void setC_UPLOAD_TDMS(String c_UPLOAD_TDMS) {
		this.c_UPLOAD_TDMS = c_UPLOAD_TDMS;
	}
	public String getC_EXE_AFTER_COMMANDS_FILE_PATH() {
		return c_EXE_AFTER_COMMANDS_FILE_PATH;
	}
	public void setC_EXE_AFTER_COMMANDS_FILE_PATH(String c_EXE_AFTER_COMMANDS_FILE_PATH) {
		this.c_EXE_AFTER_COMMANDS_FILE_PATH = c_EXE_AFTER_COMMANDS_FILE_PATH;
	}
	public String getC_EXE_AFTER_COMMANDS_SUCCESS_TAG() {
		return c_EXE_AFTER_COMMANDS_SUCCESS_TAG;
	}
	public void setC_EXE_AFTER_COMMANDS_SUCCESS_TAG(
			String c_EXE_AFTER_COMMANDS_SUCCESS_TAG) {
		this.c_EXE_AFTER_COMMANDS_SUCCESS_TAG = c_EXE_AFTER_COMMANDS_SUCCESS_TAG;
	}
}
