/*
 * Reads a DBF file record by record through the BaseFileReader methods. open runs the path through
 * pathManipulation, opens the stream with the configured charset and takes the record count.
 * currFileObj maps each named field to its position. nextRow fetches the next record into rowObj,
 * and readDataRow picks, checks and converts values from it by column name. Because this state is
 * shared, the calls go open, currFileObj, then nextRow before each readDataRow, with close at the
 * end.
 */
package com.brabelor.uco.dataintegration.support.api.driver.dbf.read;

import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFReader;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;
import com.brabelor.uco.dataintegration.support.api.ds.DataColumn;
import com.brabelor.uco.dataintegration.support.api.ds.DataRow;
import com.brabelor.uco.dataintegration.support.api.file.pojo.FileCfg;
import com.brabelor.uco.dataintegration.support.api.file.pojo.Path;
import com.brabelor.uco.dataintegration.support.api.imp.BaseFileReader;
import com.brabelor.uco.dataintegration.support.api.imp.ImpConvertPojo;
import com.brabelor.uco.dataintegration.support.api.imp.ReadMark;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class DbfReader extends BaseFileReader {	
	private DBFReader dbfReader= null;
	private InputStream is =null;
    /**
     * rowCount is the record count from the file header. readRowIdx counts nextRow calls and is
     * compared with rowCount to stop.
     */
    private Object[] rowObj = null; 
    private  int rowCount = 0;
    private int readRowIdx = 0;
    /**
     * Maps each upper-cased field name to its 0-based position; when a name repeats, put keeps the
     * last position.
     */
    private HashMap<String, Integer> columnIndex = new HashMap<String, Integer>();
	
	public DbfReader(FileCfg fileCfg, Path path) {
		super(fileCfg, path);	
	}
	
	@Override
	public void close() {	
	    // Failures are logged, not thrown, and the null checks let close run even after a failed
	    // open.
	    try{
	    	if(is!=null)is.close();
		    if(dbfReader!=null){
		    	dbfReader.close();
		    	dbfReader =null;
		    	rowObj =null;
		    }
	    }
	    catch(Exception ex){
           logger.log("关闭失败:"+ex.getMessage(),ex);
       }
	}

	@Override
	public void open() throws Exception {
		try{
			String filePath = path.getFilePath();
			// The stream opens on the adjusted path, but the error message below shows the raw
			// one.
			filePath = PreventInjectionUtility.pathManipulation(filePath);
			is = new FileInputStream(filePath);
			dbfReader = new DBFReader(is);
			dbfReader.setCharactersetName(fileCfg.getCharSet());
			rowCount = dbfReader.getRecordCount();
		}
		catch(Exception ex){
			throw new Exception("读Dbf文件["+path.getFilePath()+"]出错",ex);
		}   
	    
		
	}

	/**
	 * Every column is added to the row, as null when the file lacks the field, after
	 * checkSpecialColumn, checkColumn and cvtColumnValue. A false from checkColumn stops the row.
	 * For example, values null, null and 5 give a count of 1, so the row is kept.
	 */
	@Override
	public boolean readDataRow(List<DataColumn> lstColumns, DataRow row)
			throws Exception {		
		
		Object obj = null;
		int rowValueCount = 0;
		try{		
		   for(DataColumn column:lstColumns){
			    obj=null;		    		   			   
			    if(this.columnIndex.containsKey(column.getDataColName())){
			      obj = this.rowObj[this.columnIndex.get(column.getDataColName())];
			      if(obj instanceof String && column.isTrim()){
			    	  String s = String.valueOf(obj).trim();
			    	  //空白字符串以单个空格代替
			    	  obj = StringUtil.IsNullOrEmptyT(s)?" ":s;
			      }
			    }			    			   			   
			   
			   //特殊字段检查
			   this.checkSpecialColumn(column, obj); 
			   if(!this.checkColumn(column,obj))return false;  

			   obj   =this.cvtColumnValue(column, obj);
			   // A Number bound for a String column becomes a long when the DBF field type code is
			   // 67 or the field has zero decimals, so 12.0 becomes 12L.
			   if(column.getDataType()==String.class && (obj instanceof Number) && this.columnIndex.containsKey(column.getDataColName())){
					
					DBFField field = this.dbfReader.getField(this.columnIndex.get(column.getDataColName()));
					if(field.getDataType()==67 ||field.getDecimalCount() ==0)obj = ((Number)obj).longValue();
					
				}
               
			   row.addField(column.getColumnName(), obj);           
		       if(obj!=null)rowValueCount++;
		   }
		}
		catch(Exception ex){
            throw ex;
	    }
		//所有字段都为空视为无效数据
		return rowValueCount>0;
	}
	
	@Override
	public boolean nextRow(long rowIndex) throws Exception {
		// With no named fields, currFileObj found nothing to map, so no record is fetched.
		if(columnIndex.size()==0){
			return false;
		}
		rowObj = this.dbfReader.nextRecord();	
		readRowIdx++;
		
		// True while readRowIdx <= rowCount. With 3 records the first three calls return true and
		// the fourth returns false. An empty file returns false on the first call.
		return rowCount>0 && rowCount>=readRowIdx;
	}
	
	/**
	 * Must run after open, since it reads dbfReader's fields; sql_code and convrtMode are not
	 * used. Fields with an empty name are skipped and cannot be read.
	 */
	@Override
	public void currFileObj(String sql_code, ImpConvertPojo convrtMode)
			throws Exception {
		int colCount = this.dbfReader.getFieldCount();
		for(int i=0;i<colCount;i++){
			DBFField field = this.dbfReader.getField(i);
			if(!StringUtil.IsNullOrEmpty(field.getName())){
				columnIndex.put(field.getName().toUpperCase(), i);
			}		
		}
	}

	@Override
	public boolean checkStartMark(ReadMark startMark) throws Exception {
		return true;
	}

	@Override
	public boolean checkEndMark(String endMark) throws Exception {
		// A file with no named fields is taken as already at its end.
		return columnIndex.size()<1;
	}

}
