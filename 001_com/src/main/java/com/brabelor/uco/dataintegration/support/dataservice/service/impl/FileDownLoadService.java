package com.brabelor.uco.dataintegration.support.dataservice.service.impl;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.dataintegration.support.dataservice.service.IFileDownLoadService;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Files built from the remittance templates: T_C_CP_TPL, its table layout (T_C_CP_TPL_TBLIST) and its cells
 * (T_C_CP_TPL_TBCELL). A cell holds text, or the name of a value (a column of the data row, or a key of the caller's
 * parameters; names as in hkzlVar.xml), which the file shows in its place. The data row of an id is the instruction
 * (T_C_CM_MGR) of that id, else the fund account (T_C_CP_FUND_ACC), with the portfolio's short name C_PORT_NAME_ST. The
 * SZT XML holds the tagged cells as elements named by their tag; the Word file holds the grid of all cells. Files are
 * written under the file store (transfer/szt, transfer/word) and named by their path from the file store.
 */
public class FileDownLoadService implements IFileDownLoadService {

	/**
	 * Tried in this order: the instruction, then the fund account. The first row found for the id
	 * is used. Both queries select C_PORT_NAME_ST, so either row has it.
	 */
	private static final String[] DATA_SQL = {
			"SELECT P.C_PORT_NAME_ST, A.* FROM T_C_CM_MGR A LEFT JOIN T_P_AB_PORT P ON P.C_PORT_CODE = A.C_PORT_CODE WHERE A.C_IDEN = ?",
			"SELECT P.C_PORT_NAME_ST, A.* FROM T_C_CP_FUND_ACC A LEFT JOIN T_P_AB_PORT P ON P.C_PORT_CODE = A.C_PORT_CODE WHERE A.C_IDEN = ?" };

	/** One cell of a template. */
	static class Cell {
		int row;
		int col;
		String content;
		String tag;
		String numFormat;
	}

	/** A template: name, grid size and cells. */
	static class Template {
		String code;
		String name;
		int rows;
		int cols;
		List<Cell> cells = new ArrayList<Cell>();
	}

	public String getXmlFromTemplate(HashMap<String, Object> hm) throws Exception {
		// Without an id there is no data row. Cells draw only on the parameters, and PORT_CODE
		// takes the id's place in the file name.
		Object id = hm.get("id");
		// A missing code becomes the text "null" and fails as an unknown template.
		Template tpl = template(String.valueOf(hm.get("code")));
		Map<String, String> values = values(id == null ? null : String.valueOf(id), hm);
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("Document");
		root.setAttribute("tplCode", tpl.code);
		doc.appendChild(root);
		for (Cell cell : tpl.cells) {
			// Untagged cells are left out. The trimmed tag is the element name, so it must be a
			// valid XML name or createElement throws.
			if (cell.tag != null && cell.tag.trim().length() > 0) {
				root.appendChild(doc.createElement(cell.tag.trim())).setTextContent(text(cell, values));
			}
		}
		String path = fileName("transfer/szt", tpl.code, id != null ? id : hm.get("PORT_CODE"), ".xml");
		Transformer tf = TransformerFactory.newInstance().newTransformer();
		tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		tf.setOutputProperty(OutputKeys.INDENT, "yes");
		tf.transform(new DOMSource(doc), new StreamResult(file(path)));
		return path;
	}

	public List<String> getWordFromTemplate(List<String> idList, List<String> tplCodeList) throws Exception {
		List<String> files = new ArrayList<String>();
		// The two lists are paired by index. tplCodeList must be at least as long as idList.
		for (int i = 0; i < idList.size(); i++) {
			files.add(word(idList.get(i), tplCodeList.get(i)));
		}
		return files;
	}

	/** The Word file of a template filled with the data row of an id: its name above the grid of its cells. */
	String word(String id, String tplCode) throws Exception {
		Template tpl = template(tplCode);
		Map<String, String> values = values(id, new HashMap<String, Object>());
		XWPFDocument doc = new XWPFDocument();
		XWPFRun title = doc.createParagraph().createRun();
		title.setBold(true);
		title.setText(tpl.name);
		// Rows and columns are 0-based, and template() has grown the grid to hold every cell. With
		// no layout and no cells there is still a 1x1 table.
		XWPFTable table = doc.createTable(Math.max(tpl.rows, 1), Math.max(tpl.cols, 1));
		for (Cell cell : tpl.cells) {
			table.getRow(cell.row).getCell(cell.col).setText(text(cell, values));
		}
		String path = fileName("transfer/word", tpl.code, id, ".docx");
		// Closed in finally, so a failed write does not leave the file open.
		OutputStream out = new FileOutputStream(file(path));
		try {
			doc.write(out);
		} finally {
			out.close();
		}
		return path;
	}

	/** Copies an attachment (a path of the file store, or an absolute one) to the platform's attachment folder. */
	public String copyAttachToPlatform(String filePath) throws Exception {
		File src = new File(filePath);
		// A relative path is taken from the root of the file store.
		if (!src.isAbsolute()) {
			src = new File(new FileStorePathUtil("").getFilePath(false), filePath);
		}
		// Only the file name is kept. Attachments with the same name therefore replace one
		// another.
		String path = "platform/attach/" + src.getName();
		Files.copy(src.toPath(), file(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
		return path;
	}

	private static Template template(String code) throws Exception {
		Connection conn = DbPoolFactory.getInstance().getPool().getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			Template tpl = new Template();
			ps = conn.prepareStatement("SELECT C_TPL_CODE, C_TPL_NAME FROM T_C_CP_TPL WHERE C_TPL_CODE = ?");
			ps.setString(1, code);
			rs = ps.executeQuery();
			// An unknown code fails here, before the layout and the cells are read.
			if (!rs.next()) {
				throw new Exception("模板[" + code + "]不存在");
			}
			tpl.code = rs.getString(1);
			tpl.name = rs.getString(2);
			// The first statement and result set are closed before ps and rs are reused. The
			// finally block closes only the last pair.
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(ps);
			ps = conn.prepareStatement("SELECT N_ROWS_NUM, N_COLS_NUM FROM T_C_CP_TPL_TBLIST WHERE C_TPL_CODE = ?");
			ps.setString(1, code);
			rs = ps.executeQuery();
			// Without a layout row, rows and cols stay 0 and the cells below set the size.
			if (rs.next()) {
				tpl.rows = rs.getInt(1);
				tpl.cols = rs.getInt(2);
			}
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(ps);
			ps = conn.prepareStatement("SELECT N_ROW_NUM, N_COL_NUM, C_CELL_CONTENT, C_CELL_TAG, C_NUM_FORMAT FROM T_C_CP_TPL_TBCELL"
					+ " WHERE C_TPL_CODE = ? ORDER BY N_ROW_NUM, N_COL_NUM");
			ps.setString(1, code);
			rs = ps.executeQuery();
			while (rs.next()) {
				Cell cell = new Cell();
				cell.row = rs.getInt(1);
				cell.col = rs.getInt(2);
				cell.content = rs.getString(3);
				cell.tag = rs.getString(4);
				cell.numFormat = rs.getString(5);
				// A cell at row 4 needs at least 5 rows, whatever the layout says.
				tpl.rows = Math.max(tpl.rows, cell.row + 1);
				tpl.cols = Math.max(tpl.cols, cell.col + 1);
				tpl.cells.add(cell);
			}
			return tpl;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(ps);
			DbFun.releaseConnection(conn);
		}
	}

	/** The caller's parameters and the data row of the id (dates as yyyy-MM-dd), by upper-case name. */
	private static Map<String, String> values(String id, Map<String, Object> params) throws Exception {
		Map<String, String> values = new HashMap<String, String>();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			// Null parameters are skipped. A cell naming one then shows its own text, not "null".
			if (e.getValue() != null) {
				// Keys are upper-cased, as text() looks them up. A data row column with the same
				// name replaces the parameter later.
				values.put(e.getKey().toUpperCase(), String.valueOf(e.getValue()));
			}
		}
		if (id == null) {
			return values;
		}
		Connection conn = DbPoolFactory.getInstance().getPool().getConnection();
		try {
			for (String sql : DATA_SQL) {
				PreparedStatement ps = conn.prepareStatement(sql);
				ResultSet rs = null;
				try {
					ps.setString(1, id);
					rs = ps.executeQuery();
					if (rs.next()) {
						ResultSetMetaData meta = rs.getMetaData();
						for (int i = 1; i <= meta.getColumnCount(); i++) {
							Object v = rs.getObject(i);
							// Both branches give yyyy-MM-dd. The second handles DATE or TIMESTAMP
							// columns whose value is not a java.util.Date.
							if (v instanceof Date) {
								v = new SimpleDateFormat("yyyy-MM-dd").format((Date) v);
							} else if (meta.getColumnType(i) == Types.DATE || meta.getColumnType(i) == Types.TIMESTAMP) {
								v = rs.getDate(i) == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(rs.getDate(i));
							}
							if (v != null) {
								// Uses the column label, so an alias in DATA_SQL names the value.
								// Null columns are left out and show as the cell's text.
								values.put(meta.getColumnLabel(i).toUpperCase(), String.valueOf(v));
							}
						}
						// The first query with a row wins. The fund account is not read when an
						// instruction has the id.
						return values;
					}
				} finally {
					DbFun.closeResultSetFinal(rs);
					DbFun.closeStatementFinal(ps);
				}
			}
		} finally {
			DbFun.releaseConnection(conn);
		}
		// Reached when neither table has the id.
		throw new Exception("数据[" + id + "]不存在");
	}

	/** What a cell shows: the value its content names (a number in the cell's format), else its text. */
	static String text(Cell cell, Map<String, String> values) {
		String content = cell.content == null ? "" : cell.content.trim();
		// Content that names no value is shown as written, so plain text cells need no marker.
		if (!values.containsKey(content.toUpperCase())) {
			return content;
		}
		String value = values.get(content.toUpperCase());
		if (cell.numFormat != null && cell.numFormat.trim().length() > 0) {
			try {
				// For example, value 1234.5 with format #,##0.00 gives 1,234.50. A value that is
				// not a number is shown as it is.
				return new DecimalFormat(cell.numFormat.trim()).format(new BigDecimal(value));
			} catch (NumberFormatException e) {
				return value;
			}
		}
		return value;
	}

	private static String fileName(String folder, String code, Object key, String ext) {
		Date now = new Date();
		// The path is folder, then the day as yyyyMMdd, then code_key_time (HHmmssSSS) and the
		// extension. A null key leaves nothing between the underscores. Files of one code and key
		// made in the same millisecond get the same name.
		return folder + "/" + new SimpleDateFormat("yyyyMMdd").format(now) + "/" + code + "_" + (key == null ? "" : key) + "_"
				+ new SimpleDateFormat("HHmmssSSS").format(now) + ext;
	}

	private static File file(String path) {
		File f = new File(new FileStorePathUtil("").getFilePath(false), path);
		// Creates the parent folders, so callers can write to the file at once.
		f.getParentFile().mkdirs();
		return f;
	}

	public String downLoad(String filePath) throws Exception {
		throw new UnsupportedOperationException("downLoad");
	}

	public String downloadTrue(String filePath) throws Exception {
		throw new UnsupportedOperationException("downloadTrue");
	}

	public String isFileExists(String filePaths) throws Exception {
		throw new UnsupportedOperationException("isFileExists");
	}

	public String copyFile2AllFastNode(String filePaths) throws Exception {
		throw new UnsupportedOperationException("copyFile2AllFastNode");
	}

	public String downLoadByProductLine(String filePath, ProductLine productLine) throws Exception {
		throw new UnsupportedOperationException("downLoadByProductLine");
	}

	public String downLoadYssFile(String filePath) throws Exception {
		throw new UnsupportedOperationException("downLoadYssFile");
	}
}
