/*
 * Holds the data-integration import and export settings as mutable fields with built-in defaults,
 * read and written through plain getters and setters that neither check nor convert values. The
 * fields have package access, so code in this same package can change them without going through
 * the setters. Several settings pack a mode or a list into one string (a bar-separated extension
 * list, comma-separated report codes, a numeric mode kept as text), and callers must parse these
 * themselves.
 */
package com.brabelor.uco.dataintegration.support.api.config.pojo;

public class DataIntegrationConfig {
	/**
	 * 每批次读取的记录数
	 */
	int import_readCount = 20000;

	/**
	 * 使用的线程池数量
	 */
	int import_thread = 4;

	/**
	 * 每批次执行的sql语句数量
	 */
	int import_executeBatchCount = 5000;

	/**
	 * 是否启动旧有的执行器
	 */
	boolean import_userOldExecutor = false;

	/**
	 * 是否使用多线程
	 */
	boolean import_userThread = false;

	/**
	 * 是否使用多线程删除记录
	 */
	boolean import_isUserDelThread = true;

	/**
	 * 每个单据放入的删除队列
	 */
	int import_delV2Threas = 1;

	/**
	 * 是否使用预先生成删除语句
	 */
	boolean import_useDelTempTable = true;

	/**
	 * 删除预生成语句记录批次数
	 */
	int import_delBatchCount = 20;

	/**
	 * 串号列
	 */
	String serialCodes = "";

	/**
	 * 黑名单文件（即不导入的文件类型）
	 */
	String import_excludeExtentions = ".bak|.OK";

	/**
	 * 配置为真后，在没有发现可导入的文件情况下，向指定消息队列发送已完成消息
	 */
	boolean import_isSendMsgForNoFile = true;

	/**
	 * 导入各种类型的文件的匹配规则（0：表示精确查找， 其他数值：表示模糊查找）
	 */
	int import_defaultMatchType = 0;

	/**
	 * 导入sql执行精确匹配（-1：标识使用时间戳<br/>
	 * 0：标示精确匹配 <br/>
	 * 其他次数标识容忍次数次匹配不到则会退出执行器）
	 */
	String import_rowCountType = "0";

	/**
	 * 界面数据从服务器获取还是从数据库获取 默认从服务器获取
	 */
	boolean import_defaultSearchFromServer = true;

	/**
	 * 无效路径检查
	 */
	boolean import_checkInvalidPath = false;

	/**
	 * 导出接口是否显示分销专用选项
	 */
	boolean export_showSofaReportGroup = false;

	/**
	 * 导入区域A是否显示（true：表示显示； 空字符:标识不显示；数字:表示端口号，即满足某些端口号才显示，如设置为：100显示端口100；100,200;
	 * 显示端口100、200）
	 */
	String import_showAreaA = "true";

	/**
	 * 是否向OK文件内添加内容（空：表示无内容；其他值：表示指定的内容）
	 */
	String export_OkFileHasContent = "";

	/**
	 * 需要添加“不生成数据”选项的系列接口报表代码（逗号隔开）
	 */
	String export_serial_reportCodes = "";

	/**
	 * 导出监控页面是否显示端口配置导出任务且未生成任务实例的端口
	 */
	boolean export_showExportedMustExpPortInfo = false;

	/**
	 * Any int is stored as given, so zero or a negative batch size is kept without complaint.
	 */
	public int getImport_readCount() {
		return import_readCount;
	}

	public void setImport_readCount(int import_readCount) {
		this.import_readCount = import_readCount;
	}

	/**
	 * No bounds check here, so the caller must guard against a thread count of zero or below.
	 */
	public int getImport_thread() {
		return import_thread;
	}

	public void setImport_thread(int import_thread) {
		this.import_thread = import_thread;
	}

	public int getImport_executeBatchCount() {
		return import_executeBatchCount;
	}

	public void setImport_executeBatchCount(int import_executeBatchCount) {
		this.import_executeBatchCount = import_executeBatchCount;
	}

	public boolean isImport_userOldExecutor() {
		return import_userOldExecutor;
	}

	public void setImport_userOldExecutor(boolean import_userOldExecutor) {
		this.import_userOldExecutor = import_userOldExecutor;
	}

	public boolean isImport_userThread() {
		return import_userThread;
	}

	public void setImport_userThread(boolean import_userThread) {
		this.import_userThread = import_userThread;
	}

	public boolean isImport_isUserDelThread() {
		return import_isUserDelThread;
	}

	public void setImport_isUserDelThread(boolean import_isUserDelThread) {
		this.import_isUserDelThread = import_isUserDelThread;
	}

	/**
	 * An int default of 1, stored without any range check.
	 */
	public int getImport_delV2Threas() {
		return import_delV2Threas;
	}

	public void setImport_delV2Threas(int import_delV2Threas) {
		this.import_delV2Threas = import_delV2Threas;
	}

	public boolean isImport_useDelTempTable() {
		return import_useDelTempTable;
	}

	public void setImport_useDelTempTable(boolean import_useDelTempTable) {
		this.import_useDelTempTable = import_useDelTempTable;
	}

	public int getImport_delBatchCount() {
		return import_delBatchCount;
	}

	public void setImport_delBatchCount(int import_delBatchCount) {
		this.import_delBatchCount = import_delBatchCount;
	}

	public String getSerialCodes() {
		return serialCodes;
	}

	public void setSerialCodes(String serialCodes) {
		this.serialCodes = serialCodes;
	}

	/**
	 * The default ".bak|.OK" names two entries and comes back unsplit. String.split takes a
	 * regular expression, so the bar must be escaped: "a|b".split("|") breaks between every
	 * character instead of at the bar.
	 */
	public String getImport_excludeExtentions() {
		return import_excludeExtentions;
	}

	public void setImport_excludeExtentions(String import_excludeExtentions) {
		this.import_excludeExtentions = import_excludeExtentions;
	}

	public boolean isImport_isSendMsgForNoFile() {
		return import_isSendMsgForNoFile;
	}

	public void setImport_isSendMsgForNoFile(boolean import_isSendMsgForNoFile) {
		this.import_isSendMsgForNoFile = import_isSendMsgForNoFile;
	}

	/**
	 * Only 0 selects exact lookup, so any other value, such as 1 or -1, selects fuzzy lookup.
	 */
	public int getImport_defaultMatchType() {
		return import_defaultMatchType;
	}

	public void setImport_defaultMatchType(int import_defaultMatchType) {
		this.import_defaultMatchType = import_defaultMatchType;
	}

	/**
	 * The mode is kept as text ("-1", "0" or a tolerance count such as "3"). Nothing here parses
	 * it, so a non-numeric value is stored and returned unchanged until some caller tries to read
	 * it as a number.
	 */
	public String getImport_rowCountType() {
		return import_rowCountType;
	}

	public void setImport_rowCountType(String import_rowCountType) {
		this.import_rowCountType = import_rowCountType;
	}

	public boolean isImport_defaultSearchFromServer() {
		return import_defaultSearchFromServer;
	}

	public void setImport_defaultSearchFromServer(boolean import_defaultSearchFromServer) {
		this.import_defaultSearchFromServer = import_defaultSearchFromServer;
	}

	public boolean isImport_checkInvalidPath() {
		return import_checkInvalidPath;
	}

	public void setImport_checkInvalidPath(boolean import_checkInvalidPath) {
		this.import_checkInvalidPath = import_checkInvalidPath;
	}

	public boolean isExport_showSofaReportGroup() {
		return export_showSofaReportGroup;
	}

	public void setExport_showSofaReportGroup(boolean export_showSofaReportGroup) {
		this.export_showSofaReportGroup = export_showSofaReportGroup;
	}

	/**
	 * One string carries three shapes: "true", an empty string, or port numbers such as "100,200".
	 * Callers have to tell them apart.
	 */
	public String getImport_showAreaA() {
		return import_showAreaA;
	}

	public void setImport_showAreaA(String import_showAreaA) {
		this.import_showAreaA = import_showAreaA;
	}

	/**
	 * An empty string, the default, means the OK file gets no content. Any other value is the text
	 * to write.
	 */
	public String getExport_OkFileHasContent() {
		return export_OkFileHasContent;
	}

	public void setExport_OkFileHasContent(String export_OkFileHasContent) {
		this.export_OkFileHasContent = export_OkFileHasContent;
	}

	/**
	 * Returned as one comma-separated string. An empty value, the default, lists no report codes.
	 */
	public String getExport_serial_reportCodes() {
		return export_serial_reportCodes;
	}

	public void setExport_serial_reportCodes(String export_serial_reportCodes) {
		this.export_serial_reportCodes = export_serial_reportCodes;
	}

	/**
	 * This boolean getter uses the get prefix rather than is. JavaBeans introspection accepts
	 * either form for a primitive boolean, so the property name stays the same.
	 */
	public boolean getExport_showExportedMustExpPortInfo() {
		return export_showExportedMustExpPortInfo;
	}

	public void setExport_showExportedMustExpPortInfo(boolean export_showExportedMustExpPortInfo) {
		this.export_showExportedMustExpPortInfo = export_showExportedMustExpPortInfo;
	}

}
