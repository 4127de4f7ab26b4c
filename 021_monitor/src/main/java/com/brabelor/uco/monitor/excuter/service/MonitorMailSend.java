/*
 * Turns failed monitoring results into spreadsheet attachments and mail entries, then sends those
 * mails once a monitoring run finishes. sendMailByPolicy drops results whose state is "Success"
 * and matches the rest against the active mail policies for a function code. For each policy with
 * matches, createExcel and exportExcel append rows to a workbook under the "EmailAttach" store's
 * 预警信息 folder. judgeFileExist records that workbook in a config.xml beside it, keyed by recipient
 * address. addSendMailTask starts a thread that waits for the run's progress, then calls
 * sendMonitorMsgMail, which mails one message per config.xml entry.
 */
package com.brabelor.uco.monitor.excuter.service;

import com.brabelor.communicationProtocol.support.mail.policy.pojo.PortRelaMailPolicy;
import com.brabelor.communicationProtocol.support.mail.send.service.ISendMailService;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.uco.monitor.excuter.thread.MonitoringThreadPool;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorResMsgEntity;
import com.brabelor.uco.monitor.support.index.MonitoringResult;
import com.brabelor.uco.monitor.support.index.MonitoringResultDetail;
import com.brabelor.uco.monitor.support.index.Progress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class MonitorMailSend {
	
	/**
	 * Logging context from the latest addSendMailTask call; each Runnable copies it when
	 * constructed, so a later call on the same instance does not change a thread already created.
	 */
	private LoggingInfo info;
	
	/**
	 * 根据功能代码所配置的邮件策略，将该策略所属的组合代码所对应的预警信息写入邮件附件
	 * 
	 * @return
	 */
	public static boolean sendMailByPolicy(Connection con, List<MonitoringResult> monitoringResults,
			String funCode, String bizName) {
		boolean flag = true;

		// 将成功的数据过滤掉
		List<MonitoringResult> nonSuccessResults = new ArrayList<MonitoringResult>();
		// Filtering a copy leaves the caller's list unchanged.
		nonSuccessResults.addAll(monitoringResults);
		for (int i = 0; i < nonSuccessResults.size(); i++) {
			if (nonSuccessResults.get(i).getState().equals("Success")) {
				nonSuccessResults.remove(i);
				// Stepping back after remove keeps the element that shifted into slot i from being
				// skipped.
				i--;
			}
		}

		// With nothing but successes, no policy query runs and the result is true.
		if (nonSuccessResults.size() <= 0) {
			return flag;
		} else {
			List<PortRelaMailPolicy> mailPolicies = getPoliciesByFunCode(con, funCode);

			for (int i = 0; i < mailPolicies.size(); i++) {
				PortRelaMailPolicy mailPolicy = mailPolicies.get(i);
				
				List<MonitoringResult> tempMrs = new ArrayList<MonitoringResult>();
				boolean isSend = false;
				for (int j = 0; j < nonSuccessResults.size(); j++) {
					// This is an exact match against the split port codes, and one result can fall
					// under several policies, so it is written once for each of them.
					if (mailPolicy.getC_PORT_LIST().contains(nonSuccessResults.get(j).getPortCode())) {
						// 筛选该组合若有预警信息则属于该策略的一封邮件
						isSend = true;
						tempMrs.add(nonSuccessResults.get(j));
					}
				}
				
				try {
					if (isSend && tempMrs.size() > 0) {
						createExcel(mailPolicy, tempMrs, bizName);
					}
				} catch (Exception e) {
					// One policy's failure marks the overall result false, but the loop still goes
					// on to the remaining policies.
					flag = false;
					e.printStackTrace();
				}
			}

		}

		return flag;

	}
	
	/**
	 * 创建Excel
	 */
	public static String createExcel(PortRelaMailPolicy mailPolicy, List<MonitoringResult> tempMrs, String bizName) {
		String fileName = null;
		// The class lock serializes every read-modify-write of the shared workbook files and
		// config.xml made through this method within one JVM.
		synchronized (MonitorMailSend.class) {
			String pathP = new FileStorePathUtil("EmailAttach").getFilePath() + "预警信息";

			List<MonitorResMsgEntity> data = new ArrayList<MonitorResMsgEntity>();

			for (int i = 0; i < tempMrs.size(); i++) {
				MonitorResMsgEntity monitorResMsgEntity = new MonitorResMsgEntity();
				monitorResMsgEntity.setNormName(tempMrs.get(i).getBizName());
				monitorResMsgEntity.setPortCode(tempMrs.get(i).getPortCode());
				monitorResMsgEntity.setPortName(tempMrs.get(i).getPortName());
				monitorResMsgEntity.setCreateDate(tempMrs.get(i).getBizDate());
				monitorResMsgEntity.setWaringMsg(tempMrs.get(i).getOperResult());
				// The detail text is built as newline-terminated groups, which exportExcel splits
				// to spread long details over several rows.
				monitorResMsgEntity.setWaringDetail(jsonStringToString(tempMrs.get(i).getResultDetail()));
				data.add(monitorResMsgEntity);
			}

			String[] headers = new String[] { "指标名称", "组合代码", "组合名称", "业务日期", "提示信息", "详细信息", "其他" };

			// The title spans the merged first row, bizName becomes the sheet name, and dates are
			// formatted as yyyy-MM-dd.
			fileName = exportExcel( //
					"预警信息", //
					headers, //
					bizName, //
					data, //
					"yyyy-MM-dd",//
					pathP, //
					mailPolicy);
		}
		return fileName;
	}
	
	/**
	 * 将格式化的json String 转换成 String
	 * 
	 * @return
	 */
	private static String jsonStringToString(List<String> resultDetail) {
		// Groups detail entries by their index, appending "key:value;" to each group. For example,
		// entries (1,A,x), (1,B,y) and (2,A,z) give the groups "A:x;B:y;" and "A:z;".
		String waringMsg = "";
		Map<Integer, String> resultMap = new HashMap<>();
		MonitoringResultDetail monitoringResultDetail = null;
		for (String str : resultDetail) {
			monitoringResultDetail = (MonitoringResultDetail) JSONObject
					.toBean(JSONObject.fromObject(str), MonitoringResultDetail.class);
			if (resultMap.containsKey(monitoringResultDetail.getN_Detail_Index())) {
				resultMap.put(monitoringResultDetail.getN_Detail_Index(),
						resultMap.get(monitoringResultDetail.getN_Detail_Index())
								+ monitoringResultDetail.getC_Detail_Key() + ":"
								+ monitoringResultDetail.getC_Detail_Value() + ";");
			} else {
				resultMap.put(monitoringResultDetail.getN_Detail_Index(), monitoringResultDetail.getC_Detail_Key()
						+ ":" + monitoringResultDetail.getC_Detail_Value() + ";");
			}
		}
		// Groups come out in HashMap iteration order, not input order, and each group ends with
		// "\n".
		for (Map.Entry<Integer, String> entry : resultMap.entrySet()) {
			waringMsg += entry.getValue() + "\n";
		}
		return waringMsg;
	}
	
	
	/**
	 * 根据指标名获取邮件策略
	 * 
	 * @return
	 */
	public static List<PortRelaMailPolicy> getPoliciesByFunCode(Connection con, String funCode) {
		List<PortRelaMailPolicy> mailPolicies = new ArrayList<PortRelaMailPolicy>();

		// For the function code, the inner query joins each C_ID's port codes into one
		// comma-separated CLOB, trimming the final comma. The join then keeps only the policies in
		// T_S_MAIL_POLICY with n_check_state=1.
		String sql = "select a.*,b.c_mail_to,b.c_mail_cc,b.c_subject,b.c_content,b.c_auto_zip from ("
				+ "select C_ID,rtrim(xmlagg(xmlparse(content C_PORT_CODE || ',' wellformed) ORDER BY C_ID).getclobval(),',') C_PORT_CODES from t_s_mail_policy_rela where c_fun_code=? group by C_ID) a join ("
				+ "select * from T_S_MAIL_POLICY where n_check_state=1) b on a.c_id=b.c_iden";
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = con.prepareStatement(sql);
			ps.setString(1, funCode);
			rs = ps.executeQuery();
			while (rs.next()) {
				PortRelaMailPolicy mailPolicy = new PortRelaMailPolicy();
				// For example, "P1,P2" becomes the list [P1, P2] that sendMailByPolicy tests
				// results against.
				mailPolicy.setC_PORT_LIST(Arrays.asList(rs.getString("C_PORT_CODES").split(",")));
				mailPolicy.setC_MAIL_TO(rs.getString("C_MAIL_TO"));
				mailPolicy.setC_MAIL_CC(rs.getString("C_MAIL_CC"));
				mailPolicy.setC_SUBJECT(rs.getString("C_SUBJECT"));
				mailPolicy.setC_CONTENT(rs.getString("C_CONTENT"));
				mailPolicy.setC_AUTO_ZIP(rs.getString("C_AUTO_ZIP"));
				mailPolicies.add(mailPolicy);
			}
		} catch (SQLException e) {
			// On a SQL error, whatever policies were read so far, possibly none, are still
			// returned, and the missing ones just receive no attachment.
			e.printStackTrace();
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(ps);
		}

		return mailPolicies;
	}

	/**
	 * 
	 * 导出功能
	 * 
	 * @param title
	 *            表头
	 * @param headers
	 *            标题
	 * @param bizName
	 *            工作薄名称
	 * @param data
	 *            数据
	 * @param pattern
	 *            日期格式
	 * @param path
	 * @param mailPolicy
	 */
	public static String exportExcel(String title, String[] headers, String bizName, List<MonitorResMsgEntity> data,
			String pattern, String path, PortRelaMailPolicy mailPolicy) {
		// judgeFileExist runs first and updates config.xml before any workbook is written; it
		// returns a bare file name that is resolved inside path.
		String fileName = path + File.separator + judgeFileExist(path, mailPolicy, bizName, data.size());
		HSSFWorkbook workbook = null;
		HSSFSheet sheet = null;
		int startRow = 0;
		boolean isSheet = false; // 标志Excel中是否存在sheet,startRow的起始值根据该值确定
		File file = new File(fileName);
		if (file.exists()) {
			try {
				workbook = new HSSFWorkbook(new FileInputStream(file));
				for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
					if (workbook.getSheetAt(i).getSheetName().equals(bizName)) {
						isSheet = true;
						sheet = workbook.getSheetAt(i);
						// The +2 leaves one blank row after the earlier block. For example, if the
						// last row is 9, new data starts at row 11.
						startRow = sheet.getLastRowNum() + 2;
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			// A new workbook starts with no sheets, so the branch at the "!isSheet" check builds
			// the title and header rows.
			workbook = new HSSFWorkbook();
		}

		// 生成默认风格
		HSSFCellStyle style0 = workbook.createCellStyle();
		style0.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		style0.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		style0.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		style0.setBorderRight(HSSFCellStyle.BORDER_THIN);
		style0.setBorderTop(HSSFCellStyle.BORDER_THIN);
		style0.setAlignment(HSSFCellStyle.ALIGN_CENTER);

		// 生成字体
		HSSFFont font0 = workbook.createFont();
		font0.setFontHeightInPoints((short) 20);
		font0.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);

		// 把字体应用到当前的样式,以默认风格为基础
		style0.setFont(font0);

		// 生成标题行风格
		HSSFCellStyle style1 = workbook.createCellStyle();
		style1.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		style1.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		style1.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		style1.setBorderRight(HSSFCellStyle.BORDER_THIN);
		style1.setBorderTop(HSSFCellStyle.BORDER_THIN);
		style1.setAlignment(HSSFCellStyle.ALIGN_CENTER);

		// 生成字体
		HSSFFont font1 = workbook.createFont();
		font1.setFontHeightInPoints((short) 12);
		font1.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);

		// 把字体应用到当前的样式,以默认风格为基础
		style1.setFont(font1);

		// 生成正文风格
		HSSFCellStyle style2 = workbook.createCellStyle();
		style2.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		style2.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		style2.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		style2.setBorderRight(HSSFCellStyle.BORDER_THIN);
		style2.setBorderTop(HSSFCellStyle.BORDER_THIN);
		style2.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		style2.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		style2.setWrapText(true);

		// 生成字体
		HSSFFont font2 = workbook.createFont();
		font2.setFontHeightInPoints((short) 10);
		font2.setBoldweight(HSSFFont.BOLDWEIGHT_NORMAL);

		// 把字体应用到当前的样式,以默认风格为基础
		style2.setFont(font2);
		if (!isSheet) {
			sheet = workbook.createSheet(bizName);

			HSSFRow titleRow = sheet.createRow(0); // 标题行

			// The title merge covers columns 0–6, matching the seven headers and the body cells
			// that createCells fills.
			CellRangeAddress cra = new CellRangeAddress(0, 0, 0, 6);
			sheet.addMergedRegion(cra); // 合并单元格
			HSSFCell titleCell = titleRow.createCell(0); // 标题行的第一列
			titleCell.setCellStyle(style0);
			titleCell.setCellValue(title);

			// 产生表格标题行
			HSSFRow row = sheet.createRow(1);
			short[] colWidth = new short[] { 15, 15, 20, 15, 45, 55, 20 };
			for (int i = 0; i < headers.length; i++) {

				// Width is in 1/256 of a character, so 45 gives 11520.
				sheet.setColumnWidth(i, colWidth[i] * 256);

				HSSFCell cell = row.createCell(i);
				cell.setCellStyle(style1);
				String text = headers[i];
				cell.setCellValue(text);
			}
			// Row 0 holds the title and row 1 the headers, so data starts at row 2 on a new sheet.
			startRow = 2;
		}

		// 遍历集合数据,产生数据行
		int j = startRow;
		// Holds how many rows the current long detail takes up.
		int secCount = 0; // 二级预警信息所占行数
		for (int i = 0; i < data.size(); i++) {
			HSSFRow row = null;
			row = sheet.createRow(j);

			// Byte length in the platform default charset decides this. Longer details leave
			// column 5 of the first row empty and are spread over several rows below.
			if (data.get(i).getWaringDetail().getBytes().length > 2048) {
				// 请求当前预警消息存入第一行
				createCells(row, style2, data.get(i), pattern, true);

				// 获取该数据中的二级预警信息
				String secDetail = data.get(i).getWaringDetail();
				ArrayList<Integer> secIndex = new ArrayList<Integer>();
				ArrayList<String> secStr = new ArrayList<String>();
				// Splits the detail at each '\n'. The first piece runs from the start; each later
				// piece begins with the previous newline. Text after the last newline is dropped,
				// but jsonStringToString ends every group with one.
				for (int k = 0; k < secDetail.length(); k++) {
					char ch = secDetail.charAt(k);
					if (ch == '\n') {
						secIndex.add(k);
						if (secIndex.size() == 1) {
							secStr.add(secDetail.substring(0, k));
						} else {
							secStr.add(secDetail.substring(secIndex.get((secIndex.size() - 2)), k));
						}
					}
				}
				int num = 15; // 定义每一个单元格存储的二级预警消息数目
				secCount = secStr.size() % num == 0 ? secStr.size() / num : (secStr.size() / num + 1);
				ArrayList<String> tempSecStr = new ArrayList<String>(); // 存放最终二级预警信息
				for (int k = 0; k < secCount; k++) {
					StringBuffer tempSb = new StringBuffer("");
					for (int l = k * num; l < ((k + 1) * num) && l < secStr.size(); l++) {
						tempSb.append(secStr.get(l));
					}
					tempSecStr.add(tempSb.toString());
				}

				try {
					// The first chunk goes into column 5 of the row createCells just filled.
					row.getCell(5).setCellValue(tempSecStr.get(0));
				} catch (Exception e) {
					e.printStackTrace();
				}
				int nowN = 1; // 设置当前处于tempSecStr中的位置
				// Creates rows j+1 through j+secCount-1 with styled empty cells and fills only
				// column 5 with the next chunk. No row is created when secCount is 1.
				for (int k = j + 1; k <= (secCount + j - 1); k++) { // 二级预警信息大于等于2时才进行合并操作(Excel合并单元格实际不再一行但可进行同行处理)
					row = sheet.createRow(k);
					for (int l = 0; l <= 6; l++) {
						HSSFCell cell = row.createCell(l);
						cell.setCellStyle(style2);
						if (l == 5) { // 只有二级预警信息所处列（默认为第5列，索引值为5）进行有效数据的投放
							cell.setCellValue(tempSecStr.get(nowN));
							nowN++;
						}
					}
				}

				// 虽然上面判断的表格实际不是合并一起，但使用这个方法后其也会合并起来！
				for (int k = 0; k <= 6; k++) {
					if (k != 5) {
						// Merges columns 0–4 and 6 down the block, so the shared values appear
						// once beside the split detail cells.
						sheet.addMergedRegion(new CellRangeAddress(j, (secCount + j - 1), k, k));
					}
				}
				// Together with the j++ below, this moves j past the whole block. For example,
				// with j=2 and secCount=3, the next record starts at row 5.
				j += (secCount - 1);
			} else {
				createCells(row, style2, data.get(i), pattern, false);
			}

			j++;
		}

		OutputStream out;
		try {
			// The whole workbook is rewritten, replacing the file read at the start together with
			// its added sheet or rows.
			out = new FileOutputStream(file);
			workbook.write(out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return fileName;
	}

	/**
	 * 在Excel中创建各个单元格并填充数值
	 * 
	 * @param row
	 * @param style2
	 * @param monitorResMsgEntity
	 * @param pattern
	 * @param isMerged
	 */
	public static void createCells(HSSFRow row, HSSFCellStyle style2, MonitorResMsgEntity monitorResMsgEntity,
			String pattern, boolean isMerged) {
		// Columns follow the header order; column 6 ("其他") gets the entity's other message.
		HSSFCell cell1 = row.createCell(0);
		cell1.setCellStyle(style2);
		cell1.setCellValue(monitorResMsgEntity.getNormName());

		HSSFCell cell2 = row.createCell(1);
		cell2.setCellStyle(style2);
		cell2.setCellValue(monitorResMsgEntity.getPortCode());

		HSSFCell cell3 = row.createCell(2);
		cell3.setCellStyle(style2);
		cell3.setCellValue(monitorResMsgEntity.getPortName());

		HSSFCell cell4 = row.createCell(3);
		cell4.setCellStyle(style2);
		// A new SimpleDateFormat per call uses the caller's pattern.
		cell4.setCellValue(new SimpleDateFormat(pattern).format(monitorResMsgEntity.getCreateDate()));

		HSSFCell cell5 = row.createCell(4);
		cell5.setCellStyle(style2);
		cell5.setCellValue(monitorResMsgEntity.getWaringMsg());

		HSSFCell cell6 = row.createCell(5);
		cell6.setCellStyle(style2);
		if (!isMerged) { // 合并行的详细信息由调用方另行填充
			cell6.setCellValue(monitorResMsgEntity.getWaringDetail());
		}

		HSSFCell cell7 = row.createCell(6);
		cell7.setCellStyle(style2);
		cell7.setCellValue(monitorResMsgEntity.getOtherMsg());
	}
	
	/**
	 * 分析创建的文件是否已存在，存在则读取XML中预警记录并在其基础上修改；不存在则在xml中新增节点
	 * 
	 * @return
	 */
	private static String judgeFileExist(String path, PortRelaMailPolicy mailPolicy, String bizName, int count) {
		// Returns the workbook name for this policy's recipient. An existing entry with the same
		// "to" address is reused and its message count updated; otherwise a new entry is appended
		// and saved.
		String fileName = null;
		boolean isMatch = false;
		File file = new File(path);
		// Creates the folder when it is missing, so config.xml and the workbooks can be written
		// there.
		if (file.exists() || file.mkdir()) {
			File configFile = new File(path + File.separator + "config.xml");
			SAXReader reader = new SAXReader();
			try {
				if (configFile.exists()) {
					Document doc = reader.read(configFile);
					Element root = doc.getRootElement();
					List<Element> childElements = root.elements();
					for (int i = 0; i < childElements.size(); i++) {
						List<Element> sonChildELes = childElements.get(i).elements();
						for (int j = 0; j < sonChildELes.size(); j++) {
							// The match needs the recipient string to be identical. Two policies
							// with different CC or subject but the same recipient share one entry
							// and one workbook.
							if ("to".equals(sonChildELes.get(j).getName())
									&& mailPolicy.getC_MAIL_TO().equals(sonChildELes.get(j).getText())) {
								isMatch = true;
								fileName = childElements.get(i).attributeValue("id");
								StringBuffer sb = null;
								// Only content elements after the matched "to" are updated;
								// addChilds writes content after "to", so the count edit reaches
								// it.
								for (int k = j + 1; k < sonChildELes.size(); k++) {
									if ("content".equals(sonChildELes.get(k).getName())) {
										sb = new StringBuffer(sonChildELes.get(k).getText());
										modifyCount(sb, bizName, count);
										saveFile(configFile, doc, sonChildELes.get(k), sb.toString());
									}
								}
								
								// Returning the existing id makes exportExcel add a sheet, or more
								// rows, to the same workbook.
								return fileName;
							}
						}
					}
					if (!isMatch) {
						// A new entry gets a timestamped name to the millisecond, of the form
						// yyyyMMdd-HHmmss.SSS.xls.
						fileName = new SimpleDateFormat("yyyyMMdd-HHmmss.SSS").format(new Date()) + ".xls";
						addChilds(configFile, doc, root, fileName, mailPolicy, bizName, count);
					}
				} else {
					Document doc = DocumentHelper.createDocument();
					// Without config.xml a fresh document with root "config" is built and written
					// by addChilds.
					Element root = doc.addElement("config");
					fileName = new SimpleDateFormat("yyyyMMdd-HHmmss.SSS").format(new Date()) + ".xls";
					addChilds(configFile, doc, root, fileName, mailPolicy, bizName, count);
				}
			} catch (DocumentException e) {
				e.printStackTrace();
			}
		} else {
			file.mkdir();
		}

		return fileName;
	}
	
	/**
	 * 将修改的Xml保存到config.xml中(Element类型)
	 * 
	 * @param configFile
	 * @param doc
	 * @param element
	 * @param content
	 */
	private static void saveFile(File configFile, Document doc, Element element, String content) {
		// The edited element belongs to doc, so writing doc saves the change, overwriting
		// config.xml as pretty-printed UTF-8.
		element.setText(content);
		OutputFormat format = OutputFormat.createPrettyPrint();
		format.setEncoding("UTF-8");
		try {
			XMLWriter writer = new XMLWriter(new FileOutputStream(configFile), format);
			writer.write(doc);
			writer.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 修改预警指标数目
	 * 
	 * @param sb
	 */
	private static void modifyCount(StringBuffer sb, String bizName, int count) {
		// Updates the count after bizName in the mail text. For example, "指标A的预警信息共3条" with count
		// 2 becomes "共5条"; a name not found adds a new "<br/>" sentence.
		StringBuffer tempSb = null;
		char firstChar = bizName.charAt(0);
		boolean isMatch = false;
		int startIndex = 0;
		int oldCount = 0;
		for (int i = 0; i < sb.length(); i++) {
			if (sb.charAt(i) == firstChar) { // 先简单过滤
				// Math.min stops the substring at the buffer's end when a candidate match starts
				// near the end.
				tempSb = new StringBuffer(sb.substring(i, Math.min(i + bizName.length(), sb.length())));
				if (tempSb.toString().equals(bizName)) {
					isMatch = true;
				}
			} else {
				// Once the name has matched, a later '共' marks where the number starts.
				if (isMatch && sb.charAt(i) == '共') { // 首先确定是否匹配过指标名称
					startIndex = i;
				} else {
					if (isMatch && startIndex != 0 && sb.charAt(i) == '条') {
						// Only digits between '共' and '条' count as the old total; anything else
						// resets the search to the next '共'.
						if (sb.substring(startIndex + 1, i).matches("\\d+")) {
							oldCount = Integer.parseInt(sb.substring(startIndex + 1, i));
							sb.delete(startIndex + 1, i);
							sb.insert(startIndex + 1, oldCount + count);
							// Only the first count after a match is changed.
							break;
						} else {
							startIndex = 0;
						}
					}
				}
			}
		}

		if (!isMatch) { // 没有匹配过：认为目前不存在该预警指标的内容
			sb.append(new StringBuilder("<br/>").append(bizName).append("的预警信息共").append(count).append("条，详情见附件！")
					.toString());
		}
	}
	
	/**
	 * 将新增的预警信息设置节点并保存到config.xml中
	 * 
	 * @param configFile
	 * @param doc
	 * @param root
	 */
	public static void addChilds(File configFile, Document doc, Element root, String fileName,
			PortRelaMailPolicy mailPolicy, String bizName, int count) {
		// Children are written in the order to, cTo, subject, content, isAutoZip;
		// sendMonitorMsgMail reads them back by that position, so the order must stay fixed.
		Element child = root.addElement("mailPolicy");
		child.addAttribute("id", fileName);

		Element mailTo = child.addElement("to");
		mailTo.setText(mailPolicy.getC_MAIL_TO()); // 收件人

		Element mailCTo = child.addElement("cTo");
		mailCTo.setText(mailPolicy.getC_MAIL_CC() == null ? "" : mailPolicy.getC_MAIL_CC()); // 抄送人

		Element subject = child.addElement("subject");
		// With no configured subject, the subject falls back to bizName followed by "的预警信息".
		subject.setText(mailPolicy.getC_SUBJECT() == null ? bizName + "的预警信息" : mailPolicy.getC_SUBJECT()); // 主题

		Element content = child.addElement("content");
		// This text is the pattern modifyCount later finds and updates.
		content.setText(bizName + "的预警信息" + "共" + count + "条，详情见附件！"); // 内容

		Element isAutoZip = child.addElement("isAutoZip");
		isAutoZip.setText(mailPolicy.getC_AUTO_ZIP()); // 是否压缩

		OutputFormat format = OutputFormat.createPrettyPrint();
		format.setEncoding("UTF-8");
		try {
			XMLWriter writer = new XMLWriter(new FileOutputStream(configFile), format);
			writer.write(doc);
			writer.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 发送各个预警信息邮件
	 * 
	 * @return
	 */
	public boolean sendMonitorMsgMail() {
		boolean flag = true;
		// This is the same folder that createExcel writes workbooks and config.xml into.
		String path = new FileStorePathUtil("EmailAttach").getFilePath() + "预警信息" + File.separator + "config.xml";
		File file = new File(path);
		if (file.exists()) {
			SAXReader reader = new SAXReader();
			Document doc;
			try {
				doc = reader.read(file);
				Element root = doc.getRootElement();
				List<Element> childs = root.elements();
				for (int i = 0; i < childs.size(); i++) {
					PortRelaMailPolicy mailPolicy = new PortRelaMailPolicy();
					List<Element> sonChilds = childs.get(i).elements();
					// The attachment path is given relative to the store, as the folder name plus
					// the workbook file name.
					String attachName = "预警信息" + File.separator + childs.get(i).attributeValue("id");
					// Reads by position, in the order addChilds writes.
					mailPolicy.setC_MAIL_TO(sonChilds.get(0).getText());
					mailPolicy.setC_MAIL_CC(sonChilds.get(1).getText());
					mailPolicy.setC_SUBJECT(sonChilds.get(2).getText());
					mailPolicy.setC_CONTENT(sonChilds.get(3).getText());
					mailPolicy.setC_AUTO_ZIP(sonChilds.get(4).getText());

					ISendMailService sendMailService = (ISendMailService) YssServiceFactory.getInstance()
							.createService(ISendMailService.class);

					String strFlag = sendMailService.SendMail(mailPolicy, attachName);
					// SendMail reports success as the string "true"; any other value marks the
					// whole batch as failed.
					if (!strFlag.equals("true")) {
						flag = false;
					}
				}
				// The file is deleted only after every entry has been sent successfully without an
				// exception. The next run then starts a fresh config.xml and new attachment names.
				if (flag) {
					// If any send fails, all entries stay in config.xml, including those already
					// sent, and the next call reads every one of them again.
					file.delete(); // 删除发邮件配置文件
				}
			} catch (DocumentException e) {
				flag = false;
				e.printStackTrace();
			} catch (Exception e) {
				flag = false;
				e.printStackTrace();
			}
		}
		return flag;
	}
	
	// 发送邮件
	public void addSendMailTask(final String executeId, LoggingInfo loggingInfo) {
		// The instance field carries loggingInfo to the Runnable's initializer below.
		this.info = loggingInfo;
		final String id = executeId;
		Runnable runnable = new Runnable() {
			private LoggingInfo info;
			{
				// Runs at construction on the calling thread, freezing the logging context for
				// this task.
				this.info = MonitorMailSend.this.info;
			}
			public void run() {
				// 设置日志
				YssContextFactory.getInstance().setLocalLogInfo(this.info);
				
				try {
					// 每5毫秒轮询查询数据处理进度
					Progress progress = null;
					while (true) {
						Thread.sleep(5);
						MonitoringThreadPool mtp = MonitoringExecuteService.getPools().get(id);
						// A missing pool, whether finished and removed or never registered, ends
						// the wait at once.
						if(mtp==null){
							break;
						}
						progress = mtp.getProgress();
						// Mail goes out once the completed count reaches the total.
						if (progress.getCompletNum() >= progress.getTotal()) {
							break;
						}
					}

					// 执行发邮件
					sendMonitorMsgMail();
				} catch (InterruptedException e) {
					// An interrupted wait skips sending, leaving config.xml for a later call.
					e.printStackTrace();
				}
			}
		};
		
		// A separate thread is used, so addSendMailTask returns before the monitoring run
		// finishes.
		Thread thread = new Thread(runnable);
		thread.start();
	
	}
}
