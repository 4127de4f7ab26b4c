/*
 * Reads a text file line by line through a single cursor, the current non-blank line held in
 * rowline, and turns that line into a DataRow, either by fixed byte positions or by splitting on a
 * separator. open() builds the reader chain through getStream, which settles the charset and skips
 * a byte-order mark; checkStartMark and checkEndMark move the cursor, nextRow tests it and
 * readDataRow parses it. For CSV files, setImpTable first reads the header row in a separate pass
 * and rewrites NAME(header) field codes into INDEX(n). In IMP_ROW_TO_COL mode, currFileObj feeds a
 * block of lines into a row-to-column helper, and later calls hand off to it.
 */
package com.brabelor.uco.dataintegration.support.api.driver.txt.read;

import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;
import com.brabelor.uco.dataintegration.support.api.ds.DataColumn;
import com.brabelor.uco.dataintegration.support.api.ds.DataRow;
import com.brabelor.uco.dataintegration.support.api.file.pojo.FileCfg;
import com.brabelor.uco.dataintegration.support.api.file.pojo.Path;
import com.brabelor.uco.dataintegration.support.api.fun.CharsetDetector;
import com.brabelor.uco.dataintegration.support.api.imp.BaseFileReader;
import com.brabelor.uco.dataintegration.support.api.imp.ImpConvertPojo;
import com.brabelor.uco.dataintegration.support.api.imp.MarkEnum;
import com.brabelor.uco.dataintegration.support.api.imp.ReadMark;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ChasetBom;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpField;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpTable;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * @Description 读取txt文件数据类 
 *  1.根据字符集编码，创建reader对象，用于数据解码
 *  2.按照行读取数据，将数据转化为dataRow对象
 * 
 */
public class TxtReader extends BaseFileReader{
	
	
	/**
	 * The three members of the open reader chain; close() releases them in the order bufReader,
	 * txtReader, fileReadStream.
	 */
	private InputStreamReader txtReader=null;		//读取字符流
	private BufferedReader bufReader=null;		//文件缓存reader
	private InputStream fileReadStream =null;	//文件输入流
	
	//保存当前数据行
	private String rowline=null;		//当前行
	/**
	 * Once true, checkStartMark reads the next line instead of searching for the mark again.
	 */
	private boolean bStartMark=false;   //是否已读取了开始标识
	/**
	 * Counts the lines taken from readLine(), which skips empty lines, so RowNum marks are
	 * compared against non-empty line numbers.
	 */
	private long rowIndex=0;		//行索引
	private ImpConvertPojo convertMode=null;//行列转换参数
	/**
	 * Non-null only after currFileObj has run in IMP_ROW_TO_COL mode; it is reset at the start of
	 * each currFileObj call.
	 */
	private ReadRowsToCols rowToColTool=null;
	
	/**
	 * Look-ahead set by currFileObj: when bReadNextRow is true, the next checkStartMark takes
	 * nextRowLine as the current line instead of reading again.
	 */
	private boolean bReadNextRow=false;
	private String nextRowLine=null;//下一行数据
	
	/**
	 * Accepted only while null (see setRowDataKeyMap), so the first map supplied stays in use
	 * until clearRowDataKeyMap.
	 */
	private HashMap<String, String> rowDataKeyMap=null;

	/**
	 * 列索引MAP
	 * key：列名 值：列索引
	 */
	private Map<String,Integer> colIndexMap=new HashMap<String, Integer>();
	
	
	public TxtReader(FileCfg fileCfg, Path path) {
		super(fileCfg, path);
	}
	
	/**
	 * @Description 重载父类设置完实施数据表配置信息后去初始化列头信息
	 */
	@Override
	public void setImpTable(ImpTable impTable){
		super.setImpTable(impTable);
		// Header lookup runs only for the CSV file type; other types keep their field codes
		// unchanged.
		if("CSV".equalsIgnoreCase(fileCfg.getFileType())) {
			//需要对特殊列做处理，这里先判断表中是否有特殊列的配置
			boolean hasFakeColumn = false;
			if(impTable.getFieldList()!=null && impTable.getFieldList().getLst_Field()!=null) {
				for(ImpField field : impTable.getFieldList().getLst_Field()) {
					if(field.getC_SF_CODE().startsWith("NAME")) {//NAME(列头名)表示根据列头取其所在的列赋值
						hasFakeColumn = true;
						break;
					}
				}
			}
			
			//若有特殊列配置,则初始化列头信息
			if(hasFakeColumn) {
				try {
					// Reads the header through its own stream, so the main reader opened by open()
					// keeps its position.
					initColumnIndexMap(impTable.getStratMark().getColHeadStartRow(),impTable.getC_Src_Code());
					
					//近一步设置列索引位置
					for(ImpField field : impTable.getFieldList().getLst_Field()) {
						if(field.getC_SF_CODE().startsWith("NAME")) {//列头名
							String sfCode = field.getC_SF_CODE();
							// Extracts the header name, for example "NAME( Amount )" gives
							// "AMOUNT"; the text up to the last ')' is used.
							String colName = sfCode.substring("NAME(".length(),sfCode.lastIndexOf(")")).trim().toUpperCase();
							String quotedColName = "\""+colName+"\"";	//有些列头文件自带""符号,但是写规则的时候是不带的
							//找不到错误提示
							if(!colIndexMap.containsKey(colName) && !colIndexMap.containsKey(quotedColName)) {
								throw new YssRuntimeException("列头:"+colName+"不存在, 请检查配置文件");
							}
							else if(colIndexMap.containsKey(colName)) {
								int index = colIndexMap.get(colName).intValue();
								// Header indexes are 1-based, so with a header row "ID,Amount" the
								// code NAME(Amount) becomes INDEX(2); once rewritten, the field no
								// longer starts with NAME and is not looked up again.
								field.setC_SF_CODE("INDEX("+index+")");
							}else {
								int index = colIndexMap.get(quotedColName).intValue();
								field.setC_SF_CODE("INDEX("+index+")");
							}
						}
					}
				}catch(Exception e) {
					// Also wraps the missing-header error above, so its message appears after this
					// prefix.
					throw new YssRuntimeException("初始化列头信息失败:"+e.getMessage(),e);
				}
			}
		}
	}
	
	/**
	 * @Description 初始化列头信息
	 */
	private void initColumnIndexMap(int startRow,String name) throws Exception {
		//若column头开始行<1, 默认为1
		if(startRow<1) {
			// A header row of 0 or below is treated as the first line.
			startRow = 1;
		}
		InputStream fileReadStream =null;	//文件输入流
		InputStreamReader txtReader=null;		//读取字符流
		BufferedReader tmpBufReader=null;//文件缓存读取行
		try{
			//按照字符集，创建 reader对象
			fileReadStream =this.getStream();
			// getStream may replace an autoDetect or ANSI charset in fileCfg, and because it runs
			// first, getCharSet here returns the resolved name.
			txtReader = new InputStreamReader(fileReadStream,fileCfg.getCharSet());
			tmpBufReader = new BufferedReader(txtReader);
			colIndexMap.clear();
			//获取当前列的索引
			int index = 1;
			
			String tmpStr = null;
			String[] tmpAry = null;
			// Counts every line, empty ones included, unlike rowIndex, which skips them.
			while(true) {
				if( null == (tmpStr = tmpBufReader.readLine()) ) {
					break;
				}
				if(startRow==index) {	//若到列头开始行,读取列头信息
					// Splits on every comma without honouring quotes, so header quotes stay in the
					// names; that is why the quoted form is also tried in setImpTable.
					tmpAry  = tmpStr.split(",");
					break;
				}
				index++;
			}
			
			// If the file has fewer lines than startRow, tmpAry stays null, the map stays empty,
			// and every NAME column then fails as missing.
			if(null!=tmpAry && tmpAry.length>0) {
				for(int i=0;i<tmpAry.length;i++) {
					String tmp = tmpAry[i];
					// With duplicate header names the later column wins, for example "A,B,A" maps
					// A to 3.
					colIndexMap.put(tmp==null?"":tmp.trim().toUpperCase(), i+1);
				}
			}
			
			return;
		}finally{
			if(tmpBufReader!=null ){
				tmpBufReader.close();
				tmpBufReader =null;
			}
			if(txtReader!=null){
				txtReader.close();
				txtReader = null;
			}
			if(fileReadStream!=null){
				fileReadStream.close();
				fileReadStream = null;
			}
		}
	}
	
	/**
	 * @Description 读取定长模式的数据行
	 * @param rowline 读取的数据行
	 * @param columns 需要返回的列结构
	 * @param newRow 读取这行的列返回结果
	 * @return true 读取这行的结果正确，false 有校验问题，需要跳过这行
	 * @throws Exception
	 */
	private boolean readFixMode(String rowline,List<DataColumn> columns,DataRow newRow) throws Exception{
		
		// Fixed positions are byte offsets in the file charset, so a multi-byte character takes
		// several positions.
		byte[] arrData = rowline.getBytes(fileCfg.getCharSet());
		
		for (int i=0;i<columns.size();i++){
			DataColumn column=columns.get(i);

			int startIndex=0;//字段开始索引
			int endIndex=0;//字段结束索引
			startIndex=column.getStartIndex()-1;//开始索引从1开始，所以要－1
			// For a start index of 5 and a length of 3, bytes 4 to 6 are taken and the line needs
			// at least 7 bytes; a shorter line leaves the value null.
			endIndex=startIndex+column.getMaxDataLen();

			Object colValue=null;
			if(arrData.length>=endIndex)
				colValue=new String(arrData,startIndex,column.getMaxDataLen(),fileCfg.getCharSet());
			
			//特殊列操作字符串替换
			this.checkSpecialColumn(column, colValue);
			
			// A failed check rejects the whole row, and fields already added to newRow stay there.
			if (checkColumn(column,colValue)==false)
				return false;	
			
			colValue=cvtColumnValue(column,colValue);
			newRow.addField(column.getColumnName(),colValue);			
		}
		
		return true;
	}
	
	/**
	 * The separator as a regular expression: a single character is split on as text, a longer
	 * separator is taken as a regular expression.
	 */
	private static String toSplitRegex(String splitChar) {
		// For example "|" becomes a quoted literal, so split does not treat it as regex
		// alternation, while a separator such as "\\s+" is used as a pattern; null passes through.
		return splitChar == null || splitChar.length() != 1 ? splitChar : Pattern.quote(splitChar);
	}

	private boolean readSplitMode(String rowline,String splitChar,List<DataColumn> lstColumns,DataRow newRow) throws Exception{		
		String[] objData =null;
		//如果读取类型是CSV文件
		if(",".equalsIgnoreCase(splitChar) && this.path.getFilePath().endsWith(".csv")){
			objData=this.fromCSVLine(rowline, 0);
		}
		else{
			// String.split drops trailing empty fields, so "a|b||" yields two values and the later
			// columns read as null.
			objData=rowline.split(toSplitRegex(splitChar));
		}
		
		// In fixed-field-count mode, a row that has too few fields and starts with the start-mark
		// value is joined to the following line.
		if(impTable!=null && objData.length<impTable.getN_SRC_ROW_COUNT() && 
		impTable.getC_ROW_READE_TYPE().equalsIgnoreCase(ImpTable.ROW_READ_TYPE_FIX_FIELD_NUM)){
			if(!StringUtil.IsNullOrEmpty2(impTable.getStratMark().getMarkValue()) && rowline.startsWith(impTable.getStratMark().getMarkValue())){
				// With bStartMark set, this call moves this.rowline to the next line, which is
				// then appended directly, with no separator in between.
				checkStartMark(impTable.getStratMark());
				
				rowline+=this.rowline;
				
				//如果读取类型是CSV文件
				if(",".equalsIgnoreCase(splitChar) && this.path.getFilePath().endsWith(".csv")){
					objData=this.fromCSVLine(rowline, 0);
				}
				else{
					objData=rowline.split(toSplitRegex(splitChar));
				}
			}
		}
			
		
		for (DataColumn column : lstColumns){
			//如果行的长度小于列的开始位置
			Object colValue=null;
			int startIndex=column.getStartIndex()-1;//开始索引从1开始，所以要－1
			// Start indexes are 1-based field numbers; a field beyond the end of the row is read
			// as null.
			if (objData.length>startIndex)
				colValue=objData[startIndex];
			
			//特殊列操作字符串替换
			this.checkSpecialColumn(column, colValue);
			
			// Columns whose data name starts with FIX always take their default value, whatever
			// the file holds.
			if(column.getDataColName()!=null && column.getDataColName().startsWith("FIX"))
				colValue=column.getDefValue();
			
			if (checkColumn(column,colValue)==false)
				return false;
			
			colValue=cvtColumnValue(column,colValue);
			newRow.addField(column.getColumnName(),colValue);
		}

		return true;	
	}
	
	@Override
	public void close(){
		// Errors are ignored and the fields are nulled, so calling close more than once is
		// harmless.
		try {
			if(this.bufReader!=null ){
				this.bufReader.close();
				this.bufReader =null;
			}
			if(this.txtReader!=null){
				this.txtReader.close();
				this.txtReader = null;
			}
			if(this.fileReadStream!=null){
				this.fileReadStream.close();
				this.fileReadStream = null;
			}			
		} catch (Exception ex) {
		}
	}

	/**
	 * Must run before any cursor method, since readLine() uses bufReader.
	 */
	@Override
	public void open() throws Exception {	
		
			//按照字符集，创建 reader对象
 			fileReadStream =this.getStream();
 			
 			String charsetName =fileCfg.getCharSet();
 			this.txtReader = new InputStreamReader(fileReadStream,charsetName);
 			this.bufReader = new BufferedReader(txtReader);
	}
	
	/**
	 * Opens the file, settles the charset name in fileCfg, and returns the stream positioned after
	 * any byte-order mark.
	 */
	private InputStream getStream() throws Exception{
			String sPath=this.path.getFilePath();
			sPath =PreventInjectionUtility.pathManipulation(sPath); 
			File txtFile=new File(sPath);
			InputStream fileReadStream =null;	//文件输入流
			ChasetBom chasetBom=null;
			// Detection is done only for the charset names autoDetect and UNICODE.
			if (fileCfg.getCharSet().equalsIgnoreCase("autoDetect") || "UNICODE".equalsIgnoreCase(fileCfg.getCharSet())){
				CharsetDetector detector = new CharsetDetector();
				chasetBom = detector.detectEncoding(txtFile,1024);
			}
			
			fileReadStream=new FileInputStream(txtFile);
			if (fileReadStream==null){
				throw new Exception("读文件内容失败");
			}

			String charsetName =fileCfg.getCharSet();
			
			//如果是自动检测，并且读得的编码BOM头
			if (chasetBom!=null){				
				// The detected mark's bytes are read and discarded so the decoder does not receive
				// them.
				if (chasetBom.getBom_size()>0) {//如果带有bom校验码
					byte[] unread = new byte[chasetBom.getBom_size()];
					
					fileReadStream.read(unread);
				}
				charsetName =chasetBom.getCharsetName();
				// Writing the detected name back means later calls, such as open() after the
				// header pass, no longer run detection.
				fileCfg.setCharSet(charsetName);
			}
			else if (fileCfg.getCharSet().equalsIgnoreCase("UTF-8")){
				//跳过UTF-8的BOM头，非BOM则退回已读字节
				PushbackInputStream pis = new PushbackInputStream(fileReadStream, 3);
				byte bom[] = new byte[3];
				// n is -1 for an empty file; in that case the original stream is returned and
				// nothing is pushed back.
				int n = pis.read(bom);
				if (n >= 0)
				{
					// The bytes EF BB BF, shown here as signed values, are the UTF-8 mark; on a
					// match they stay consumed.
					if (bom[0] == -17 && bom[1] == -69 && bom[2] == -65);
					else
					{
						int unread = n;
						// Pushes back exactly the n bytes read (offset n - n = 0), so a file
						// without a mark is read from its start.
						pis.unread(bom, n - unread, unread);
					}
					fileReadStream = pis;
				}
			}
			
			// ANSI maps to BIG5 when the default locale is the Locale.TAIWAN constant, and to GBK
			// otherwise.
			if ("ANSI".equalsIgnoreCase(charsetName)){
				Locale locale = Locale.getDefault(); 
				if (locale== Locale.TAIWAN)
					charsetName="BIG5";
				else
					charsetName="GBK";
				
				fileCfg.setCharSet(charsetName);
			}
			
			return fileReadStream;
	}
	
	@Deprecated
	private InputStream getInputStream(FileInputStream fileInput) throws Exception{
		ByteArrayOutputStream byteOutStream =new ByteArrayOutputStream();
		byte[] buffer = new byte[1];
		byte[] byteArray = null;
		int nOd=-1;
		try {
			fileReadStream =null;
			while (fileInput.read(buffer)!= -1) { 
				// The first byte seeds nOd, so a 0x0D at the very start of the file is dropped as
				// well.
				if (nOd==-1) 
					nOd=buffer[0];
				//连续的0x0D只保留一个
				if (buffer[0]!=0x0D || nOd!=0x0D)
					byteOutStream.write(buffer,0,1);
				nOd=buffer[0];
			}
			
			//做转换
			byteArray = byteOutStream.toByteArray();
			fileReadStream =new ByteArrayInputStream(byteArray);
			return fileReadStream;
		} catch (Exception e) {
			throw e;
		}finally{
			if(byteArray !=null){
				byteArray =null;
			}
			if(byteOutStream !=null){
				byteOutStream.reset();
				byteOutStream.close();
				byteOutStream =null;
			}
			if(fileInput !=null){
				fileInput.close();
			}
		}
	}

	@Override
	public void currFileObj(String name, ImpConvertPojo convertMode)throws Exception {
		// convertMode stays null until the end, so the checkStartMark and checkEndMark calls below
		// take the plain-text branch instead of going to the helper.
		this.convertMode=null;
		this.bStartMark = false;
		
		if(rowToColTool!=null){
			rowToColTool.close();
			rowToColTool = null;
		}
		
		// Without a match-key regex the plain ReadRowsToCols helper is used; otherwise
		// PatternMatchReader.
		if ("IMP_ROW_TO_COL".equals(convertMode.getConvertMode())){
			if (StringUtil.IsNullOrEmpty(this.fileCfg.getFileInterval().getMatchKeyRegex()))
				rowToColTool=new ReadRowsToCols(this.fileCfg,this.path);
			else
				rowToColTool = new PatternMatchReader(this.fileCfg,path);
			
			
			rowToColTool.setImpConvertPojo(convertMode);
			
			// Each pass moves the cursor by one line. The loop ends when the look-ahead line
			// matches the next start mark, when the end mark is consumed, or at end of file.
			while (true){
				boolean endMark=false;
				if (convertMode.getThisStartMark()!=null){
					this.bStartMark =checkStartMark(convertMode.getThisStartMark());
				}
				if (convertMode.getNextStartMark()!=null){
					boolean bNextStartMark=false;
					ReadMark nextReadMark=convertMode.getNextStartMark();
					this.nextRowLine=this.readLine();
					this.rowIndex++;
					this.bReadNextRow=true;

					if (nextReadMark.getMarkType()==MarkEnum.RowNum){
						// rowIndex has already been advanced for the look-ahead, so it is the
						// look-ahead line's number that is compared.
						bNextStartMark= this.rowIndex==nextReadMark.getStartRow();
					}
					else if (nextReadMark.getMarkType()==MarkEnum.Mark){
						bNextStartMark=nextReadMark.getMarkValue().equalsIgnoreCase(this.nextRowLine);
					}
					
					if (this.bStartMark){
						// The current line is stored before any break, so the line just before the
						// next section is included; the look-ahead line stays pending for the next
						// checkStartMark.
						this.rowToColTool.putRowLine(this.rowIndex, this.rowline, toSplitRegex(this.fileCfg.getFileSplit().getSplitChar()));
					}
					
					if (bNextStartMark){
						break;
					}	
				}
				else{
					// checkEndMark consumes a matching line, so the end-mark line itself is never
					// stored.
					endMark=checkEndMark(convertMode.getThisEndMark());
				}
				if (endMark){
					break;
				}
				
				if(convertMode.getNextStartMark()==null){
					if (this.bStartMark) {
						this.rowToColTool.putRowLine(this.rowIndex, this.rowline, toSplitRegex(this.fileCfg.getFileSplit().getSplitChar()));
					}
				}
				if (this.rowline==null){
					break;
				}
			}
		}
		
		// Set last, so that from here on readDataRow, nextRow and the mark checks go to
		// rowToColTool.
		this.convertMode=convertMode;
	}

	@Override
	public boolean readDataRow(List<DataColumn> lstColumns, DataRow newRow) throws Exception {
		if (this.convertMode!=null && "IMP_ROW_TO_COL".equals(this.convertMode.getConvertMode())){
			return this.rowToColTool.convert(lstColumns, newRow);
		}
		else if(this.fileCfg.getFileSplit().isFixLen()){
			return readFixMode(rowline,lstColumns,newRow);
		}
		else
			return readSplitMode(rowline,fileCfg.getFileSplit().getSplitChar(),lstColumns,newRow);
	}

	@Override
	public boolean nextRow(long rowIndex) throws Exception {
		if (convertMode!=null && "IMP_ROW_TO_COL".equals(convertMode.getConvertMode())){
			return rowToColTool.nextRow(rowIndex);
		}
		else
			return !StringUtil.IsNullOrEmpty2(this.rowline);
	}

	@Override
	public boolean checkStartMark(ReadMark startMark) throws Exception {
		if (convertMode!=null && "IMP_ROW_TO_COL".equals(convertMode.getConvertMode())){
			return rowToColTool.checkStartMark(startMark);
		}
		else{
			// The cursor moves only if there is a pending look-ahead, the current line is empty,
			// or the start has already been found; on the first call it rechecks the current line.
			if (bReadNextRow){
				this.rowline=this.nextRowLine;
				bReadNextRow=false;
			}
			else if (StringUtil.IsNullOrEmpty2(this.rowline) || this.bStartMark){
				this.rowline = this.readLine();
				this.rowIndex++;
			}
			
			
			if (!this.bStartMark){
				while (this.rowline != null) {
					if(startMark.getMarkType()==MarkEnum.RowNum){
						// A RowNum mark leaves rowline on the start row itself, for example the
						// third non-empty line when startRow is 3.
						this.bStartMark=this.rowIndex==startMark.getStartRow();
						if (this.bStartMark)
							return this.bStartMark;
					}
					else if(startMark.getMarkType()==MarkEnum.Mark){
						this.bStartMark=startMark.getMarkValue().equalsIgnoreCase(this.rowline);
						if(this.bStartMark){
							// A Mark line is only a marker: it is skipped, and the line after it
							// becomes the first data line.
							this.rowline = this.readLine();
							this.rowIndex++;
							break;
						}
					}
					// Lines that do not match are skipped; at end of file the loop stops with
					// false.
					this.rowline = this.readLine();
					this.rowIndex++;
				}
			}
			return this.bStartMark;
		}
	}

	@Override
	public boolean checkEndMark(String endMark) throws Exception {
		if (convertMode!=null && "IMP_ROW_TO_COL".equals(convertMode.getConvertMode())){
			return rowToColTool.checkEndMark(endMark);
		}
		else{
			if(!StringUtil.IsNullOrEmpty(endMark)){
				// A pattern ending in '*' is a case-sensitive prefix match with every '*' removed,
				// so "END*" matches "END OF DATA"; otherwise the whole line must match, ignoring
				// case.
				if(endMark.endsWith("*")){
					boolean bEndMark = this.rowline != null && this.rowline.startsWith(endMark.replace("*", ""));
					if(bEndMark){
						// A matched end line is consumed so the cursor moves past it.
						this.rowline = this.readLine();
						this.rowIndex++;
					}
					return bEndMark;
				}else{
					boolean bEndMark=endMark.equalsIgnoreCase(this.rowline);
					if(bEndMark){
						this.rowline = this.readLine();
						this.rowIndex++;
					}
					return bEndMark;
				}
			}
			return false;
		}
	}

	@Override
	public boolean isFileEnd() {	
		return this.rowline == null;
	}

	@Override
	public HashMap<String, String> getRowDataKeyMap() {
		// rowToColTool exists only in row-to-column mode, so its map is used there and this
		// reader's own map otherwise.
		if(rowToColTool!=null)
			return rowToColTool.getRowDataKeyMap();
		else
			return this.rowDataKeyMap;
	}

	@Override
	public void setRowDataKeyMap(HashMap<String, String> rowDataKeyMap) {
		if(this.rowDataKeyMap==null)
			this.rowDataKeyMap = rowDataKeyMap;
	}
	
	@Override
	public void clearRowDataKeyMap() {
		if(this.rowDataKeyMap!=null){
			// This also empties the caller's map, since the same object is held; nulling the field
			// lets setRowDataKeyMap accept a new one.
			this.rowDataKeyMap.clear();
			this.rowDataKeyMap=null;
		}
	}
	
	//读取数据行，跳过空行
	private String readLine() throws IOException{
		while (true){
			String line=this.bufReader.readLine();
			// Skips only zero-length lines; lines of spaces are returned, and null marks end of
			// file.
			if ("".equalsIgnoreCase(line))
				continue;
			return line;
		}		
		
	}
	
	/**
	 * 按CSV格式拆分一行数据，返回数组长度至少为size
	 * @param source
	 * @return
	 */
	private String[] fromCSVLine(String source,int size){
		ArrayList<String> tmpArray=fromCSVLinetoArray(source);
		// size is only a minimum; any extra slots in the returned array are null.
		if (size<tmpArray.size())
			size=tmpArray.size();
	    String[] rtnArray=new String[size];
		tmpArray.toArray(rtnArray);
		return rtnArray;
	}

	private ArrayList<String> fromCSVLinetoArray(String source){
	    //转换空白行
		if (source==null ||source.length()==0)
			return new ArrayList<String>();
		int currentPosition=0;
	    int maxPosition=source.length();
	    int nextComma=0;
	    ArrayList<String> rtnArray=new ArrayList<String>();
	    while (currentPosition<maxPosition) {
		      nextComma=nextComma(source,currentPosition);
		      rtnArray.add(nextToken(source,currentPosition,nextComma));		      
		      currentPosition=nextComma+1;
		      // A trailing separator adds an empty last field, so "a,b," gives a, b and an empty
		      // string; a leading one gives an empty first field.
		      if (currentPosition==maxPosition) { // Strange case where line contains a the separator as the last character
		        rtnArray.add("");
		      }
	    }
	    	    
	    return rtnArray;
	}
	
	private int nextComma(String source,int st) {
		int maxPosition=source.length();
	    boolean inquote=false;
	    while (st < maxPosition) {
	      char ch=source.charAt(st);
	      // A comma counts only outside quotes, so the field "x,y" in quotes stays whole; each
	      // quote toggles the state, and the string length is returned if no comma follows.
	      if (!inquote&&ch==',')
	    	  break;
	      else if ('"'==(ch))
	    	  inquote=!inquote;
	      st++;
	    }
	    return st;
	}
	
	private String nextToken(String source,int st,int nextComma) {
		String temp=source.substring(st,nextComma);
		
		int firstQuot=temp.indexOf("\"");
		int lastQuot=temp.lastIndexOf("\"");
		// Quotes are removed only when the text before them is empty or an '=' prefix, and nothing
		// but blanks follows the last quote; for example ="007" gives 007, while ab"c" is kept as
		// is.
		if (firstQuot>=0 && lastQuot>firstQuot){
			String string2fristQuot=temp.substring(0,firstQuot);
			//引号前有非"="开头的内容，原样返回
			if(!StringUtil.IsNullOrEmpty(string2fristQuot) && !string2fristQuot.startsWith("="))
				return temp;
			//引号前以"="开头但不以"="结尾，原样返回
			if(string2fristQuot.startsWith("=") && !string2fristQuot.trim().endsWith("="))
				return temp;
			
			//最后一个引号之后的部分
			String stringFromLastQuot="";
			// st + lastQuot is the absolute position of the last quote; if it is the last
			// character before the comma, nothing follows it.
			if (st + lastQuot!=nextComma-1){
				stringFromLastQuot=temp.substring(lastQuot+1);
			}
			
			if(!StringUtil.IsNullOrEmpty2(stringFromLastQuot)){
				return temp;
			}
			//去掉首尾引号
			temp=temp.substring(firstQuot+1, lastQuot);
			return temp;
		}
		else
			return temp;
	    
	}
	
}
