/*
 * Base for the readers that pull rows out of import sources, plus a factory that picks the reader
 * class from the configured file type. A caller gets a reader from getFileReaderImpl and may hand
 * it the target table through setImpTable; file opening, mark checks, row stepping and row reading
 * are left to subclasses. The protected helpers here filter column values by their configured
 * condition, spot fixed and key columns, supply the row number, and convert raw values to the
 * column's type and format. isFileEnd and the row-key map methods are defaults that a subclass may
 * override.
 */
package com.brabelor.uco.dataintegration.support.api.imp;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.dataintegration.support.api.driver.db2db.DbDataExtract;
import com.brabelor.uco.dataintegration.support.api.driver.dbf.read.DbfReader;
import com.brabelor.uco.dataintegration.support.api.driver.excel.read.XlsReader;
import com.brabelor.uco.dataintegration.support.api.driver.mdb.read.MdbReader;
import com.brabelor.uco.dataintegration.support.api.driver.txt.read.TxtReader;
import com.brabelor.uco.dataintegration.support.api.driver.word.read.WordReader;
import com.brabelor.uco.dataintegration.support.api.driver.xml.read.NewXmlReader;
import com.brabelor.uco.dataintegration.support.api.driver.xml.read.SaxXmlReader;
import com.brabelor.uco.dataintegration.support.api.driver.xml.read.XmlReader;
import com.brabelor.uco.dataintegration.support.api.ds.DataColumn;
import com.brabelor.uco.dataintegration.support.api.ds.DataRow;
import com.brabelor.uco.dataintegration.support.api.file.FileOper;
import com.brabelor.uco.dataintegration.support.api.file.pojo.FileCfg;
import com.brabelor.uco.dataintegration.support.api.file.pojo.Path;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.wltea.expression.ExpressionEvaluator;
import org.wltea.expression.datameta.Variable;

/**
 * 文件读取基类
 * 文件读取时需要实现的接口
 * 	参照TxtReader类
 * 
 */
public abstract class BaseFileReader extends FileOper {
	
	/**
	 * Built from getClass(), so log lines carry the concrete reader's name rather than this base
	 * class.
	 */
	protected Logger logger = LogManager.getLogger(this.getClass());
	/**
	 * Null until setImpTable runs.
	 */
	protected ImpTable impTable=null;
	
	/** Excel转换转或列的模式 */
	public static final String CONVERT_MODE_ROWTOCOL = "IMP_ROW_TO_COL";
	
	/**
	 * @param impTable the impTable to set
	 */
	public void setImpTable(ImpTable impTable) {
		this.impTable = impTable;
	}

	public BaseFileReader(FileCfg fileCfg , Path path ) {
		super(fileCfg,path);
	}
	
	/**
	 * 获得不同文件类型的文件读取类实现
	 * @param fileCfg
	 * @param path
	 * @return
	 */
	public static BaseFileReader getFileReaderImpl(FileCfg fileCfg , Path path){
		BaseFileReader fileReader = null;
		
		// Type names compare case-insensitively; a null type, or one not named in these branches,
		// ends in TxtReader.
		if( "DBF".equalsIgnoreCase(fileCfg.getFileType()) ){
			fileReader = new DbfReader( fileCfg , path );
		} else if("MDB".equalsIgnoreCase(fileCfg.getFileType())) {
			fileReader = new MdbReader( fileCfg , path );
		} else if("XLS".equalsIgnoreCase(fileCfg.getFileType())) {
			fileReader = new XlsReader( fileCfg , path );
		} else if("DOC_BOOKMARK".equalsIgnoreCase(fileCfg.getFileType())) {
			fileReader = new WordReader( fileCfg , path );
		} else if( "DB2DB".equalsIgnoreCase(fileCfg.getFileType() ) ){
			fileReader = new DbDataExtract( fileCfg , path );
		} else if( "ET".equalsIgnoreCase( fileCfg.getFileType() ) ){
			//需要实现此处
		} else if("XML".equalsIgnoreCase(fileCfg.getFileType())) {
			// useNewReader selects the XML reader: exactly "true" gives NewXmlReader and exactly
			// "sax" gives SaxXmlReader, both compared case-sensitively, while anything else gives
			// XmlReader.
			if("true".equals(fileCfg.getUseNewReader())) {
				fileReader = new NewXmlReader( fileCfg , path );
			} else if ("sax".equals(fileCfg.getUseNewReader())){
				fileReader = new SaxXmlReader(fileCfg, path);
			} else {
				fileReader = new XmlReader( fileCfg , path );
			}
		} else {
			fileReader = new TxtReader( fileCfg , path );
		}
	
		return fileReader;
	}
	
	/**
	 * 获取当前文件对象集
	 * 
	 * @param currFileName
	 * @param convertPojo
	 * @throws Exception 
	 */
	public abstract void currFileObj(String currFileName , ImpConvertPojo convertPojo) throws Exception;
	
	/**
	 * 获取数据行
	 * @param colList
	 * @param dataRow
	 * @return 1如果返回True 代表读取的行要导入  False代表读取的行不导入 
	 * @throws Exception
	 */
	public abstract boolean readDataRow( List<DataColumn> colList, DataRow dataRow) throws Exception;
	
	/**
	 * 读取下一个行号
	 * @param rowNum
	 */
	public abstract boolean nextRow(long rowNum) throws Exception;
	
	/**
	 * 核对起始标识
	 * 如果返回True 表示为起始标识
	 * 
	 * @return
	 */
	public abstract boolean checkStartMark(ReadMark readMark) throws Exception;

	/**
	 * 核对结束标识
	 * 如果返回True 表示为结束标识
	 * 
	 * @param colValue
	 * @return
	 */
	public abstract boolean checkEndMark(String colValue) throws Exception;

	/**
	 * 检查列值
	 * 符合条件True 不符合条件False
	 * @param columnValue
	 * @return
	 */
	protected boolean checkColumn( DataColumn col , Object columnValue ) throws Exception{
		
		String expression="";
		try{
			// SQL-IN and SQL-NOT-IN need a filter map; whether the raw value is one of its keys
			// decides the result without evaluating any expression.
			if( !StringUtil.IsNullOrEmpty2( col.getColCond() ) && col.getFilterMap() != null ){
				if("SQL-IN".equalsIgnoreCase(col.getColCond().trim())){
					if( col.getFilterMap().containsKey( columnValue ) ){
						return true;
					} else {
						return false;
					}				
				} else if( "SQL-NOT-IN".equalsIgnoreCase( col.getColCond().trim())){
					if( col.getFilterMap().containsKey( columnValue ) ){
						return false;
					} else {
						return true;
					}
				} 			
			}
			
			// A column with no condition accepts every value.
			if(StringUtil.IsNullOrEmpty2(col.getColCond())){
				return true;
			}
			
			List<Variable> variables = new ArrayList<Variable>();
			expression = col.getColCond().trim();

			// A condition may omit the column name: "> 0" on column AMT becomes "AMT > 0", so the
			// expression refers to the variable bound below.
			if(!expression.startsWith( col.getColumnName())){
				expression = col.getColumnName()+" "+expression;
			}
			// A range is rewritten into two comparisons, so "between 1 and 10" on AMT becomes "AMT
			// >= 1  && AMT <= 10". The value is bound under the column name for the evaluator.
			if(expression.indexOf("between")>-1 && expression.indexOf("and")>-1){
				expression =expression.replace("between", ">=");
				expression =expression.replace("and", " && "+col.getColumnName()+" <=" );
				variables.add(Variable.createVariable(col.getColumnName(), columnValue));
				variables.add(Variable.createVariable(col.getColumnName(), columnValue));
			} else {
				variables.add(Variable.createVariable(col.getColumnName(), columnValue));				
			}
			Object result = ExpressionEvaluator.evaluate(expression, variables);
			// The result goes through its string form, so only a result whose text is "true", in
			// any case, counts as a match.
			return Boolean.valueOf(String.valueOf(result));
		} catch(Throwable ex){
			// Any Throwable, including an evaluator error on a malformed condition, is rethrown as
			// a plain Exception that carries only its message.
			throw new Exception(ex.getMessage());
		}
	}
	
	/**
	 * 核对特殊列
	 * 返回True代表此列不需要取数据 则会产生一个固定的数据
	 */
	protected boolean checkSpecialColumn( DataColumn col , Object columnValue) throws Exception{
		// FIXLEN must be tested before FIX because every FIXLEN name also starts with FIX. FIXLEN
		// columns still read and check their data, while FIX and KEY columns do not.
		if(col.getDataColName()!=null){
			if( col.getDataColName().startsWith("FIXLEN") ){
				return false;//FIXLEN的列仍然需要进行判断
			} else if( col.getDataColName().startsWith("FIX") ) {
				return true;
			} else if (col.getDataColName().startsWith("KEY") ) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 查询是否达到文件末尾
	 * @return
	 */
	public boolean isFileEnd(){
		// The default always reports true; a subclass can override it to report its own position.
		return true;
	}
	
	/**
	 * By default there is no row key map: get returns null, and set and clear do nothing.
	 */
	public HashMap<String, String> getRowDataKeyMap() {
		return null;
	}
	 
	public void setRowDataKeyMap(HashMap<String, String> rowDataKeyMap) {
	};

	public void clearRowDataKeyMap() {
	}
	
	protected Object getKeyWordValue(DataColumn col , Object obj, long rowRow) {
		// A ROWNUM column, in any case, gets rowRow plus one as a boxed Long, so 0 gives 1; every
		// other column returns obj unchanged.
		if (null != col.getDataColName()){
			if (col.getDataColName().equalsIgnoreCase("ROWNUM"))
				return rowRow+1;
		}
		return obj;
	}
	
	protected Object cvtColumnValue(DataColumn col , Object obj) throws Exception{
		String strColName = col.getDataColName();

		// A column named exactly FIX, in any case, or starting with FIX( takes its configured
		// default value instead of the read value, before the type conversion below.
		if (strColName != null
				&& (strColName.startsWith("FIX(") || "FIX"
						.equalsIgnoreCase(strColName))) {
			if (!strColName.startsWith("FIXLEN")) {
				obj = col.getDefValue();
			}
		}
		// Only String values are parsed; a Date or any other object in a Date column passes
		// through unchanged.
		if(col.getDataType()==Date.class&&obj instanceof String){//将日期类型的string通过format转换成可识别的
			String s=String.valueOf(obj).trim();
			// A blank date string becomes an empty string, not null.
			if(StringUtil.IsNullOrEmpty(s)){
				obj="";
			}else{
				s=s.trim();
				if(!StringUtil.IsNullOrEmpty2(col.getDataFormat())){
					/*如果配置中日期格式只有format，就取默认的区域语言
					 *最多可以设置三个参数，分别为:format,language,country 
					 */
					Locale locale=null;
					String formatStr=col.getDataFormat();
					// dataFormat holds up to three comma-separated parts: pattern, language and
					// country. For example, "dd-MMM-yy,en,US" parses with pattern dd-MMM-yy in
					// Locale en_US.
					String [] formatArray=formatStr.split(",");
					String format=formatArray[0].trim();
					String language=null;
					String country=null;
					if(formatArray.length>1)
					{
						language=formatArray[1].trim();
					}
					if(formatArray.length>2){
						country=formatArray[2].trim();
					}
					if(!StringUtil.IsNullOrEmpty(language)){
						if (StringUtil.IsNullOrEmpty(country)) {
							locale=new Locale(language);
						}else {
							locale=new Locale(language, country);
						}
					}
					// Without a language, the whole configured string is passed as the pattern.
					if(locale==null){
						obj=YssFun.toDate(s,col.getDataFormat());
					}else{
						obj=YssFun.parseDate(s, format, locale);
					}
				}else{
					// With no format configured, a value containing -, / or . goes to YssFun's
					// default parser, an eight-character value is read as yyyyMMdd, and anything
					// else becomes the fixed fallback date below.
					if(Pattern.compile("-|/|[.]").matcher(s).find()){
						obj=YssFun.toDate(s);
					}else if(s.length()==8){
						obj=YssFun.toDate(s,"yyyyMMdd");
					}else{
						obj=YssFun.toDate("1900-01-01");
					}
				}
			}
		}else if(col.getDataType()==String.class){
			String dataFormat=col.getDataFormat();
			// Null becomes an empty string. A non-empty value with no recognised format is
			// returned as the original object, not as its string form.
			String s=obj==null?"":String.valueOf(obj);
			if(StringUtil.IsNullOrEmpty2(s)){
				obj ="";
			}else{
				String [] subStr=null;
				int subBegin=-1;
				if(!StringUtil.IsNullOrEmpty(dataFormat)){
					if("UPPER".equalsIgnoreCase(dataFormat)){
						obj=s.toUpperCase();
					}else if("LOWER".equalsIgnoreCase(dataFormat)){
						obj=s.toLowerCase();
					}else if(dataFormat.startsWith("SUBSTR")){
						subStr=dataFormat.split(",");
						if(subStr.length==2){
							obj=s.substring(YssFun.toInt(subStr[0].replace("SUBSTR(", "")), 
									YssFun.toInt(subStr[1].replace(")", "")));
						}else if(subStr.length==1){
							subBegin=YssFun.toInt(dataFormat.replace("SUBSTR(", "").replace(")", ""));
							if(subBegin>=0){
								obj=s.substring(subBegin);
							}else {
								obj=s.substring(s.length()+subBegin);
							}
						}
					}
				}
			}
		}else if(col.getDataType()==Double.class
				&&"ISNUMBER".equalsIgnoreCase(col.getDataFormat())){
			// Under ISNUMBER a null or non-numeric value becomes 0.0; numeric values keep their
			// original type, so a String "12.5" stays a String.
			if(obj==null||!YssFun.isNumeric(obj.toString())){
				obj=0.0;
			}
		}
		return obj;
	}
}
