package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import com.brabelor.framework.api.common.co.ParamPojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "importConfig")
public class ImpCfg extends ParamPojo {

	/**
	 * Marked required, but a field missing from the XML keeps its initializer, so an unmarshalled
	 * config can still hold an empty code.
	 */
	@XmlElement(name = "cfgCode",required = true)
	private String c_CFG_CODE = "";

	@XmlElement(name = "cfgName",required = true)
	private String c_CFG_NAME = "";

	/**
	 * The XML element is named cfgType even though the field is c_DV_DIF_CODE; renaming either
	 * side alone breaks existing config files.
	 */
	@XmlElement(name = "cfgType",required = true)
	private String c_DV_DIF_CODE = "";
	@XmlElement(name = "customProperty")
	private String c_CUSTOM_PROPERTY = "";
	@XmlElement(name = "fileType",required = true)
	private String c_DV_FILE_TYPE = "";
	/**
	 * The element name is upper case, unlike its neighbours, and must match the XML exactly. The
	 * flag is kept as the text "false" or "true", not as a boolean.
	 */
	@XmlElement(name = "USE_IF_TIMESTAMP")
	private String c_DV_USE_TIMESTAMP = "false";
	/**
	 * Defaults to "IN" when the element is missing from the XML.
	 */
	@XmlElement(name = "inOrOut")
	private String c_DV_OPER_TYPE = "IN";
	@XmlElement(name = "characterSet",required = true)
	private String c_DV_CHR_CODE = "";
	/**
	 * Stays null, not empty, when absent, so readers must check for null.
	 */
	@XmlElement(name = "specialParam")
	private String c_SPECIAL_PARAM = null;
	/**
	 * 文件名列表
	 *
	 * @字段 lst_FILE_NAME
	 */
	@XmlElement(name = "fileNameList",required = true)
	private FileNameList lst_FILE_NAME;

	/**
	 * 文件名正则列表
	 *
	 * @字段 lst_FILE_NAME_REGEX
	 */
	@XmlElement(name = "fileNameRegexList")
	private FileNameRegexList lst_FILE_NAME_REGEX;

	/**
	 * 文件前缀，用于查询同一前缀下可以处理的文件
	 *
	 * @字段 c_FN_PREFIX
	 */
	private String c_FN_PREFIX = null;
	/**
	 * desc
	 *
	 * @字段 desc
	 */
	@XmlAttribute(name = "desc")
	private String c_DESC = null;
	/**
	 * Read from an XML attribute on importConfig, not from a child element, as is desc.
	 */
	@XmlAttribute(name = "dataDimension")
	private String c_DATA_DIMENSION = null;
	/**
	 * 0 - 应用版 ， 1 - 服务版
	 *
	 * @字段 C_DV_DEPLOY_MODE
	 */
	private String C_DV_DEPLOY_MODE = null;

	/**
	 * 配置转换成字符
	 *
	 * @字段 c_MODE_DESC
	 */
	private String c_MODE_DESC = "";

	/**
	 * 正则表达式
	 *
	 * @字段 c_MATCH_REGEX
	 */
	@XmlElement(name = "matchRegex")
	private String c_MATCH_REGEX = "";

	/**
	 * 表信息
	 *
	 * @字段 tableList
	 */
	@XmlElement(name = "tableList")
	private ImpTableList tableList;

	/**
	 * dataSource, paramList and conditionList are left null when their elements are absent.
	 */
	@XmlElement(name = "dataSource")
	private DataSource dataSource;

	@XmlElement(name = "params")
	private ParamList paramList;

	@XmlElement(name = "conditions")
	private CondionList conditionList;
	/**
	 * 校验类型， 0 -- 不使用； 1 -- 校验码； 2 -- sql语句
	 *
	 * @字段 c_CHECK_TYPE
	 */
	@XmlElement(name = "checkType")
	private String c_CHECK_TYPE;

	/**
	 * 具体校验规则
	 *
	 * @字段 c_CHECK_RULE
	 */
	@XmlElement(name = "checkRule")
	private String c_CHECK_RULE;

	/**
	 * 是否显示跳过行的报错数据与行数信息 0 -不显示 1-显示
	 *
	 * @字段 showSkipRowInfo
	 */
	@XmlElement(name = "showSkipRowInfo")
	private String showSkipRowInfo;

	/**
	 * 优先级 0--高 1--中 2--低
	 *
	 * @字段 n_Serial_Number
	 */
	@XmlElement(name = "serialNumber")
	private int n_Serial_Number;
	
	/**
	 * 指定导入的数据源
	 */
	@XmlElement(name = "designateSource")
	private String c_DESIGNATE_SOURCE = "";
	
	/**
	 * Kept as the string "false" or "true", unlike saveRealPath, which is a Boolean.
	 */
	@XmlElement(name = "useNewReader")
	private String useNewReader="false";
	
	/**
	 * A boxed Boolean, so a setter call can make it null even though it defaults to false.
	 */
	@XmlElement(name = "saveRealPath")
	private Boolean saveRealPath = false;

	//产品线信息
	private String productLine;

	/**
	 * productLine
	 *
	 * @return the productLine
	 */
	public String getProductLine() {
		return productLine;
	}

	/**
	 * @param productLine the productLine to set
	 */
	public void setProductLine(String productLine) {
		this.productLine = productLine;
	}

	/**
	 * Changing this value breaks Java deserialization of instances serialized before the change.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Excluded from XML so that only the field mapping is used.
	 */
	@XmlTransient()
	public String getC_SPECIAL_PARAM() {
		return c_SPECIAL_PARAM;
	}

	public void setC_SPECIAL_PARAM(String c_SPECIAL_PARAM) {
		this.c_SPECIAL_PARAM = c_SPECIAL_PARAM;
	}
	@XmlTransient()
	public FileNameList getLst_FILE_NAME() {
		return lst_FILE_NAME;
	}

	public void setLst_FILE_NAME(FileNameList lst_FILE_NAME) {
		this.lst_FILE_NAME = lst_FILE_NAME;
	}

	public String getC_FN_PREFIX() {
		return c_FN_PREFIX;
	}

	public void setC_FN_PREFIX(String c_FN_PREFIX) {
		this.c_FN_PREFIX = c_FN_PREFIX;
	}

	/**
	 * c_CFG_CODE
	 *
	 * @return the c_CFG_CODE
	 */
	@XmlTransient()
	public String getC_CFG_CODE() {
		return c_CFG_CODE;
	}

	/**
	 * c_CFG_CODE
	 *
	 * @param cFGCODE
	 *            the c_CFG_CODE to set
	 */
	public void setC_CFG_CODE(String cFGCODE) {
		c_CFG_CODE = cFGCODE;
	}

	/**
	 * c_CFG_NAME
	 *
	 * @return the c_CFG_NAME
	 */
	@XmlTransient()
	public String getC_CFG_NAME() {
		return c_CFG_NAME;
	}

	/**
	 * c_CFG_NAME
	 *
	 * @param cFGNAME
	 *            the c_CFG_NAME to set
	 */
	public void setC_CFG_NAME(String cFGNAME) {
		c_CFG_NAME = cFGNAME;
	}

	/**
	 * c_DV_DIF_CODE
	 *
	 * @return the c_DV_DIF_CODE
	 */
	@XmlTransient()
	public String getC_DV_DIF_CODE() {
		return c_DV_DIF_CODE;
	}

	/**
	 * c_DV_DIF_CODE
	 *
	 * @param cDVDIFCODE
	 *            the c_DV_DIF_CODE to set
	 */
	public void setC_DV_DIF_CODE(String cDVDIFCODE) {
		c_DV_DIF_CODE = cDVDIFCODE;
	}

	/**
	 * c_CUSTOM_PROPERTY
	 *
	 * @return the c_CUSTOM_PROPERTY
	 */
	public String getC_CUSTOM_PROPERTY() {
		return c_CUSTOM_PROPERTY;
	}

	/**
	 * c_CUSTOM_PROPERTY
	 *
	 * @param c_CUSTOM_PROPERTY
	 *            the c_CUSTOM_PROPERTY to set
	 */
	public void setC_CUSTOM_PROPERTY(String c_CUSTOM_PROPERTY) {
		this.c_CUSTOM_PROPERTY = c_CUSTOM_PROPERTY;
	}

	/**
	 * c_DV_FILE_TYPE
	 *
	 * @return the c_DV_FILE_TYPE
	 */
	@XmlTransient()
	public String getC_DV_FILE_TYPE() {
		return c_DV_FILE_TYPE;
	}

	/**
	 * c_DV_FILE_TYPE
	 *
	 * @param cDVFILETYPE
	 *            the c_DV_FILE_TYPE to set
	 */
	public void setC_DV_FILE_TYPE(String cDVFILETYPE) {
		c_DV_FILE_TYPE = cDVFILETYPE;
	}

	/**
	 * c_DV_USE_TIMESTAMP
	 *
	 * @return the c_DV_USE_TIMESTAMP
	 */
	@XmlTransient()
	public String getC_DV_USE_TIMESTAMP() {
		return c_DV_USE_TIMESTAMP;
	}

	/**
	 * c_DV_USE_TIMESTAMP
	 *
	 * @param c_DV_USE_TIMESTAMP
	 *            the c_DV_USE_TIMESTAMP to set
	 */
	public void setC_DV_USE_TIMESTAMP(String c_DV_USE_TIMESTAMP) {
		this.c_DV_USE_TIMESTAMP = c_DV_USE_TIMESTAMP;
	}

	/**
	 * c_DV_OPER_TYPE
	 *
	 * @return the c_DV_OPER_TYPE
	 */
	@XmlTransient()
	public String getC_DV_OPER_TYPE() {
		return c_DV_OPER_TYPE;
	}

	/**
	 * c_DV_OPER_TYPE
	 *
	 * @param cDVOPERTYPE
	 *            the c_DV_OPER_TYPE to set
	 */
	public void setC_DV_OPER_TYPE(String cDVOPERTYPE) {
		c_DV_OPER_TYPE = cDVOPERTYPE;
	}

	/**
	 * c_DV_CHR_CODE
	 *
	 * @return the c_DV_CHR_CODE
	 */
	@XmlTransient()
	public String getC_DV_CHR_CODE() {
		return c_DV_CHR_CODE;
	}

	/**
	 * c_DV_CHR_CODE
	 *
	 * @param cDVCHRCODE
	 *            the c_DV_CHR_CODE to set
	 */
	public void setC_DV_CHR_CODE(String cDVCHRCODE) {
		c_DV_CHR_CODE = cDVCHRCODE;
	}

	/**
	 * c_DESC
	 *
	 * @return the c_DESC
	 */
	@XmlTransient()
	public String getC_DESC() {
		return c_DESC;
	}

	/**
	 * c_DESC
	 *
	 * @param cDESC
	 *            the c_DESC to set
	 */
	public void setC_DESC(String cDESC) {
		c_DESC = cDESC;
	}

	/**
	 * c_DATA_DIMENSION
	 *
	 * @return the c_DATA_DIMENSION
	 */
	@XmlTransient()
	public String getC_DATA_DIMENSION() {
		return c_DATA_DIMENSION;
	}

	/**
	 * c_DATA_DIMENSION
	 *
	 * @param c_DATA_DIMENSION
	 *            the c_DATA_DIMENSION to set
	 */
	public void setC_DATA_DIMENSION(String c_DATA_DIMENSION) {
		this.c_DATA_DIMENSION = c_DATA_DIMENSION;
	}

	/**
	 * c_DV_DEPLOY_MODE
	 *
	 * @return the c_DV_DEPLOY_MODE
	 */
	public String getC_DV_DEPLOY_MODE() {
		return C_DV_DEPLOY_MODE;
	}

	/**
	 * c_DV_DEPLOY_MODE
	 *
	 * @param c_DV_DEPLOY_MODE
	 *            the c_DV_DEPLOY_MODE to set
	 */
	public void setC_DV_DEPLOY_MODE(String c_DV_DEPLOY_MODE) {
		C_DV_DEPLOY_MODE = c_DV_DEPLOY_MODE;
	}

	/**
	 * tableList
	 *
	 * @return the tableList
	 */
	@XmlTransient()
	public ImpTableList getTableList() {
		return tableList;
	}

	/**
	 * tableList
	 *
	 * @param tableList
	 *            the tableList to set
	 */
	public void setTableList(ImpTableList tableList) {
		this.tableList = tableList;
	}

	/**
	 * dataSource
	 *
	 * @return the dataSource
	 */
	@XmlTransient()
	public DataSource getDataSource() {
		return dataSource;
	}

	/**
	 * dataSource
	 *
	 * @param dataSource
	 *            the dataSource to set
	 */
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}
	/**
	 * paramList
	 *
	 * @return the paramList
	 */
	@XmlTransient()
	public ParamList getParamList() {
		return paramList;
	}
	/**
	 * paramList
	 *
	 * @param paramList
	 *            the paramList to set
	 */
	public void setParamList(ParamList paramList) {
		this.paramList = paramList;
	}
	/**
	 * lst_FILE_NAME_REGEX
	 * 
	 * @return the lst_FILE_NAME_REGEX
	 */
	public FileNameRegexList getLst_FILE_NAME_REGEX() {
		return lst_FILE_NAME_REGEX;
	}
	/**
	 * lst_FILE_NAME_REGEX
	 * 
	 * @param lst_FILE_NAME_REGEX the lst_FILE_NAME_REGEX to set
	 */
	public void setLst_FILE_NAME_REGEX(FileNameRegexList lst_FILE_NAME_REGEX) {
		this.lst_FILE_NAME_REGEX = lst_FILE_NAME_REGEX;
	}
	/**
	 * conditionList
	 * 
	 * @return the conditionList
	 */
	public CondionList getConditionList() {
		return conditionList;
	}
	/**
	 * conditionList
	 * 
	 * @param conditionList the conditionList to set
	 */
	public void setConditionList(CondionList conditionList) {
		this.conditionList = conditionList;
	}
	/**
	 * c_CHECK_TYPE
	 * 
	 * @return the c_CHECK_TYPE
	 */
	@XmlTransient()
	public String getC_CHECK_TYPE() {
		return c_CHECK_TYPE;
	}
	/**
	 * c_CHECK_TYPE
	 * 
	 * @param c_CHECK_TYPE the c_CHECK_TYPE to set
	 */
	public void setC_CHECK_TYPE(String c_CHECK_TYPE) {
		this.c_CHECK_TYPE = c_CHECK_TYPE;
	}
	/**
	 * c_CHECK_RULE
	 * 
	 * @return the c_CHECK_RULE
	 */
	@XmlTransient()
	public String getC_CHECK_RULE() {
		return c_CHECK_RULE;
	}
	/**
	 * c_CHECK_RULE
	 * 
	 * @param c_CHECK_RULE the c_CHECK_RULE to set
	 */
	public void setC_CHECK_RULE(String c_CHECK_RULE) {
		this.c_CHECK_RULE = c_CHECK_RULE;
	}
	
	
	/**
	 * showSkipRowInfo
	 * 
	 * @return the showSkipRowInfo
	 */
	public String getShowSkipRowInfo() {
		return showSkipRowInfo;
	}
	/**
	 * showSkipRowInfo
	 * 
	 * @param showSkipRowInfo the showSkipRowInfo to set
	 */
	public void setShowSkipRowInfo(String showSkipRowInfo) {
		this.showSkipRowInfo = showSkipRowInfo;
	}
	/**
	 * c_MODE_DESC
	 * 
	 * @return the c_MODE_DESC
	 */
	public String getC_MODE_DESC() {
		return c_MODE_DESC;
	}
	/**
	 * c_MODE_DESC
	 * 
	 * @param c_MODE_DESC the c_MODE_DESC to set
	 */
	public void setC_MODE_DESC(String c_MODE_DESC) {
		this.c_MODE_DESC = c_MODE_DESC;
	}
	/**
	 * c_MATCH_REGEX
	 * 
	 * @return the c_MATCH_REGEX
	 */
	public String getC_MATCH_REGEX() {
		return c_MATCH_REGEX;
	}
	/**
	 * c_MATCH_REGEX
	 * 
	 * @param c_MATCH_REGEX the c_MATCH_REGEX to set
	 */
	public void setC_MATCH_REGEX(String c_MATCH_REGEX) {
		this.c_MATCH_REGEX = c_MATCH_REGEX;
	}
	/**
	 * c_DESIGNATE_SOURCE
	 * 
	 * @return the c_DESIGNATE_SOURCE
	 */
	public String getC_DESIGNATE_SOURCE() {
		return c_DESIGNATE_SOURCE;
	}
	/**
	 * c_DESIGNATE_SOURCE
	 * 
	 * @param c_DESIGNATE_SOURCE the c_DESIGNATE_SOURCE to set
	 */
	public void setC_DESIGNATE_SOURCE(String c_DESIGNATE_SOURCE) {
		this.c_DESIGNATE_SOURCE = c_DESIGNATE_SOURCE;
	}
	/**
	 * n_Serial_Number
	 * 
	 * @return the n_Serial_Number
	 */
	public int getN_Serial_Number() {
		return n_Serial_Number;
	}
	/**
	 * n_Serial_Number
	 * 
	 * @param n_Serial_Number the n_Serial_Number to set
	 */
	public void setN_Serial_Number(int n_Serial_Number) {
		this.n_Serial_Number = n_Serial_Number;
	}
	/**
	 * useNewReader
	 * 
	 * @return the useNewReader
	 */
	public String getUseNewReader() {
		return useNewReader;
	}
	/**
	 * useNewReader
	 * 
	 * @param useNewReader the useNewReader to set
	 */
	public void setUseNewReader(String useNewReader) {
		this.useNewReader = useNewReader;
	}
	/**
	 * saveRealPath
	 * 
	 * @return the saveRealPath
	 */
	public Boolean getSaveRealPath() {
		return saveRealPath;
	}
	/**
	 * saveRealPath
	 * 
	 * @param saveRealPath the saveRealPath to set
	 */
	public void setSaveRealPath(Boolean saveRealPath) {
		this.saveRealPath = saveRealPath;
	}
	
}
