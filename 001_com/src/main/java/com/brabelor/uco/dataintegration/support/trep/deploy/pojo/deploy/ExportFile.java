/*
 * Maps the file element under template, which describes one export output through attributes and
 * nested elements. The attributes cover name, type, type list, encoding, okFile, flagFile,
 * endFile, merge and upload switches. The nested elements cover sheets, a file-level report,
 * catalog, pre-SQL, data sources, conditions, styles, checks, a target table and pre-verification.
 * JAXB fills it by field access, so each annotation's name, not the Java field name, is the XML
 * contract, and the getters and setters serve program code only. String attributes start as "" (or
 * "false" for the two upload switches), so an absent attribute reads as that default; element
 * fields and lists stay null when absent.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class ExportFile {

	/**
	 * The XML attribute is name, not fileName. It defaults to "", so callers test for emptiness
	 * rather than null.
	 */
	@XmlAttribute(name = "name")
	protected String fileName = "";
	
	@XmlElement(name = "root")
	protected Root root;
	
	@XmlAttribute(name = "type")
	protected String fileType = "";
	
	@XmlAttribute(name ="asynType")
	protected String asynType = "";
	
	@XmlElement(name = "targetDatabase")
	protected TargetDatabase targetDatabase;
	
	/**
	 * The typelist attribute is kept as one raw string; nothing here splits it, so any list syntax
	 * is left to whoever reads getFileTypeList.
	 */
	@XmlAttribute(name = "typelist")
	protected String fileTypeList = "";
	
	@XmlAttribute(name = "encoding")
	protected String encoding = "";
	
	/**
	 * The Java names carry an is prefix while the XML attributes are okFile, flagFile and endFile.
	 * The values stay strings, not booleans, so any text in the attribute is accepted as is.
	 */
	@XmlAttribute(name = "okFile")
	protected String isOkFile = "";
	
	@XmlAttribute(name = "flagFile")
	protected String isFlagFile = "";
	
	@XmlAttribute(name = "endFile")
	protected String isEndFile = "";
	
	@XmlAttribute(name = "emptyFlagFileSuffix")
	protected String emptyFlagFileSuffix = "";

	/**
	 * Each repeated sheet element becomes one ExportSheet in document order; the list is null when
	 * no sheet appears.
	 */
	@XmlElement(name = "sheet")
	protected List<ExportSheet> exportSheets;
	
	/**
	 * This single report element sits directly under file and is separate from the reports nested
	 * inside each sheet.
	 */
	@XmlElement(name = "report")
	protected ExportReport exportReport;
	
	@XmlElement(name = "catalog")
	protected Catalog catalog;
	
	@XmlElement(name = "temppresql")
	protected TempPreSql tempPreSql;
	
	/**
	 * Each repeated datasource element becomes one Datasource in document order.
	 */
	@XmlElement(name = "datasource")
	protected List<Datasource> datasource;
	
	/**
	 * These condition elements bind to ConditionDefine, the same type ExportReport uses for its
	 * own condition list, so conditions can be defined at file level and at report level.
	 */
	@XmlElement(name = "condition")
	protected List<ConditionDefine> conditionDefines;
	
	/**
	 * Each expstyle element becomes an ExportStyle that pairs a report attribute with its style
	 * children.
	 */
	@XmlElement(name = "expstyle")
	protected List<ExportStyle> expstyleList;
	
	/**
	 * checkCount is a child element whose text is bound as a string, unlike the neighbouring
	 * attributes, so it is null rather than "" when absent.
	 */
	@XmlElement(name = "checkCount")
	protected String exportCheckCount;
	
	@XmlElement(name = "check")
	protected ExportCheck exportCheck;
	
	/**
	 * fileMerge is a raw string attribute defaulting to "" and is not parsed.
	 */
	@XmlAttribute(name = "fileMerge")
	protected String fileMerge = ""; 
	
	@XmlElement(name = "targetTable")
	protected TargetTable targetTable;
	
	@XmlElement(name = "preverify")
	protected List<Preverify> preverifyList;
	
	/**
	 * This defaults to the string "false" rather than "", so an absent uploadTDMS attribute reads
	 * as "false"; the value is still a string, not a boolean.
	 */
	@XmlAttribute(name = "uploadTDMS")
	protected String uploadTDMS = "false";
	
	/**
	 * This uses the same pattern as uploadTDMS: an absent clientDownloadZip attribute reads as the
	 * string "false".
	 */
	@XmlAttribute(name = "clientDownloadZip")
	protected String clientDownloadZip = "false"; 
	
	public ExportCheck getExportCheck() {
		return exportCheck;
	}

	public void setExportCheck(ExportCheck exportCheck) {
		this.exportCheck = exportCheck;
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

	public String getAsynType() {
		return asynType;
	}

	public void setAsynType(String asynType) {
		this.asynType = asynType;
	}

	public TargetDatabase getTargetDatabase() {
		return targetDatabase;
	}

	public void setTargetDatabase(TargetDatabase targetDatabase) {
		this.targetDatabase = targetDatabase;
	}

	public void setFileTypeList(String fileTypeList) {
		this.fileTypeList = fileTypeList;
	}

	public String getFileTypeList() {
		return fileTypeList;
	}

	public List<ExportSheet> getExportSheets() {
		return exportSheets;
	}

	public void setExportSheets(List<ExportSheet> exportSheets) {
		this.exportSheets = exportSheets;
	}

	public Catalog getCatalog() {
		return catalog;
	}

	public void setCatalog(Catalog catalog) {
		this.catalog = catalog;
	}

	public ExportReport getExportReport() {
		return exportReport;
	}

	public void setExportReport(ExportReport exportReport) {
		this.exportReport = exportReport;
	}

	public TempPreSql getTempPreSql() {
		return tempPreSql;
	}

	public void setTempPreSql(TempPreSql tempPreSql) {
		this.tempPreSql = tempPreSql;
	}

	public List<Datasource> getDatasource() {
		return datasource;
	}

	public void setDatasource(List<Datasource> datasource) {
		this.datasource = datasource;
	}

	public List<ConditionDefine> getConditionDefines() {
		return conditionDefines;
	}

	public void setConditionDefines(List<ConditionDefine> conditionDefines) {
		this.conditionDefines = conditionDefines;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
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

	public List<ExportStyle> getExpstyleList() {
		return expstyleList;
	}

	public void setExpstyleList(List<ExportStyle> expstyleList) {
		this.expstyleList = expstyleList;
	}

	public Root getRoot() {
		return root;
	}

	public void setRoot(Root root) {
		this.root = root;
	}

	public String getExportCheckCount() {
		return exportCheckCount;
	}

	public void setExportCheckCount(String exportCheckCount) {
		this.exportCheckCount = exportCheckCount;
	}

	public String getFileMerge() {
		return fileMerge;
	}

	public void setFileMerge(String fileMerge) {
		this.fileMerge = fileMerge;
	}
	
	public TargetTable getTargetTable() {
		return targetTable;
	}

	public void setTargetTable(TargetTable targetTable) {
		this.targetTable = targetTable;
	}

	public List<Preverify> getPreverifyList() {
		return preverifyList;
	}

	public void setPreverifyList(List<Preverify> preverifyList) {
		this.preverifyList = preverifyList;
	}

	public String getIsEndFile() {
		return isEndFile;
	}

	public void setIsEndFile(String isEndFile) {
		this.isEndFile = isEndFile;
	}
	
	

	public String getEmptyFlagFileSuffix() {
		return emptyFlagFileSuffix;
	}

	public void setEmptyFlagFileSuffix(String emptyFlagFileSuffix) {
		this.emptyFlagFileSuffix = emptyFlagFileSuffix;
	}

	public String getUploadTDMS() {
		return uploadTDMS;
	}

	public void setUploadTDMS(String uploadTDMS) {
		this.uploadTDMS = uploadTDMS;
	}

	public String getClientDownloadZip() {
		return clientDownloadZip;
	}

	public void setClientDownloadZip(String clientDownloadZip) {
		this.clientDownloadZip = clientDownloadZip;
	}
}
