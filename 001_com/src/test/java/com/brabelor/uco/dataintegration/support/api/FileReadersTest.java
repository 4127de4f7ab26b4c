/*
 * Builds tiny inputs in a temporary folder (CSV, delimited and fixed-width text, xlsx, an HTML
 * table saved as .xls, dbf, mdb, XML, docx) and in-memory H2 databases, then reads each through a
 * BaseFileReader. Two drivers share the work. readText checks the start and end marks before each
 * text line. readRows lets the reader's own cursor decide when to stop through nextRow. Every read
 * follows open, then currFileObj, then the row calls, then close in a finally block. The tests
 * check which concrete reader getFileReaderImpl picks, as well as the values, Java types and
 * filtering of the rows it yields.
 */
package com.brabelor.uco.dataintegration.support.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import com.brabelor.uco.dataintegration.support.api.file.pojo.FileCfg;
import com.brabelor.uco.dataintegration.support.api.file.pojo.FileInterval;
import com.brabelor.uco.dataintegration.support.api.file.pojo.FileSplit;
import com.brabelor.uco.dataintegration.support.api.file.pojo.Path;
import com.brabelor.uco.dataintegration.support.api.imp.BaseFileReader;
import com.brabelor.uco.dataintegration.support.api.imp.ImpConvertPojo;
import com.brabelor.uco.dataintegration.support.api.imp.MarkEnum;
import com.brabelor.uco.dataintegration.support.api.imp.ReadMark;
import com.brabelor.uco.dataintegration.support.imp.bizoper.pojo.ImpFileInfo;
import com.healthmarketscience.jackcess.ColumnBuilder;
import com.healthmarketscience.jackcess.DataType;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.Table;
import com.healthmarketscience.jackcess.TableBuilder;
import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each file reader on a small file made here, driven the way the import loop drives it.
 */
public class FileReadersTest {

    /**
     * TemporaryFolder creates a fresh directory before each test and deletes it afterwards, so
     * file names can repeat across tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a String-typed column. name is the key that rows are stored and fetched under,
     * dataColName is the name in the source, and startIndex is a 1-based position, as the CSV
     * test's indexes 1 to 3 show.
     */
    private static DataColumn col(String name, String dataColName, int startIndex) {
        DataColumn c = new DataColumn(name, dataColName, String.class);
        c.setStartIndex(startIndex);
        return c;
    }

    /**
     * Builds a minimal config holding only the file type, charset and split rule; the tests pass a
     * null split for formats that are not delimited text.
     */
    private static FileCfg cfg(String type, String charset, FileSplit split) {
        FileCfg cfg = new FileCfg();
        cfg.setFileType(type);
        cfg.setCharSet(charset);
        cfg.setFileSplit(split);
        return cfg;
    }

    /**
     * Writes the bytes exactly as given, so each test controls the encoding and the line endings
     * the reader sees.
     */
    private File write(String name, byte[] data) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), data);
        return f;
    }

    /**
     * Builds a RowNum start mark. In these tests row 2 skips a header line and row 1 starts at the
     * first line.
     */
    private static ReadMark rowMark(long row) {
        ReadMark m = new ReadMark();
        m.setMarkType(MarkEnum.RowNum);
        m.setStartRow(row);
        return m;
    }

    /** Text files: the start mark moves the reader one line on, the end mark stops it. */
    private static List<DataRow> readText(BaseFileReader r, ReadMark start, String end, List<DataColumn> cols) throws Exception {
        List<DataRow> rows = new ArrayList<DataRow>();
        // open must come before currFileObj and any row call, and the finally block closes the
        // reader even when a read throws.
        r.open();
        try {
            // Text files have no sheet or table to pick, so no object name is given.
            r.currFileObj("", new ImpConvertPojo(""));
            // This counter is passed to nextRow and rises on every pass, including passes whose
            // line yields no row.
            long i = 0;
            // In the CSV test a start mark of 2 keeps the header line CODE,NAME,AMT from ever
            // reaching readDataRow.
            while (r.checkStartMark(start) && !r.isFileEnd()) {
                // The end mark is tested before reading, so the END line and everything after it,
                // such as the 600003 row, never become rows.
                if (r.checkEndMark(end)) {
                    break;
                }
                DataRow row = new DataRow();
                // A row is kept only when both calls succeed; in the CSV test the blank line and
                // the 600001 row (AMT 3, which fails the > 10 condition) are dropped here.
                if (r.nextRow(i++) && r.readDataRow(cols, row)) {
                    rows.add(row);
                }
            }
        } finally {
            r.close();
        }
        return rows;
    }

    /** Sources with their own row cursor (xls, dbf, mdb, xml, word). */
    private static List<DataRow> readRows(BaseFileReader r, String name, ImpConvertPojo cp, long first, List<DataColumn> cols) throws Exception {
        List<DataRow> rows = new ArrayList<DataRow>();
        r.open();
        try {
            // Selects the sheet, table or named SQL inside the source (POS, NAV, BYCFG), or none
            // for the default, and hands over the convert settings.
            r.currFileObj(name, cp);
            // Unlike readText, this loop ends only when nextRow returns false, and the first index
            // comes from the caller: 1 for spreadsheets skips the header row 0, and 0 is used
            // elsewhere.
            for (long i = first; r.nextRow(i); i++) {
                DataRow row = new DataRow();
                // A row rejected by readDataRow is skipped, but the cursor still moves on.
                if (r.readDataRow(cols, row)) {
                    rows.add(row);
                }
            }
        } finally {
            r.close();
        }
        return rows;
    }

    @Test
    public void csvWithHeaderEndMarkQuotesAndFilter() throws Exception {
        // The input covers a quoted field containing a comma, a blank line, a spreadsheet-style
        // ="000002" text value, an END line, and a row after END.
        File f = write("trade.csv", ("CODE,NAME,AMT\n600000,\"Bank, Ltd\",12.5\n\n600001,Steel,3\n=\"000002\",Land,40\nEND\n600003,After,99\n").getBytes("UTF-8"));
        DataColumn amt = col("AMT", "AMT", 3);
        // The condition keeps a row only when AMT is above 10: 12.5 and 40 pass and 3 does not,
        // which leaves two rows.
        amt.setColCond("> 10");
        // getFileReaderImpl picks the reader from the config's file type, so the test names no
        // reader class here.
        List<DataRow> rows = readText(BaseFileReader.getFileReaderImpl(cfg("CSV", "UTF-8", new FileSplit(",")), new Path(f.getPath())),
                rowMark(2), "END", Arrays.asList(col("CODE", "CODE", 1), col("NAME", "NAME", 2), amt));
        assertEquals(2, rows.size());
        // The quotes are stripped, and the comma inside them stays part of NAME.
        assertEquals("Bank, Ltd", rows.get(0).getField("NAME"));
        // The ="..." wrapper is removed, and the leading zeros survive.
        assertEquals("000002", rows.get(1).getField("CODE"));
        assertEquals("40", rows.get(1).getField("AMT"));
    }

    @Test
    public void delimitedTextSplitsOnTheSeparatorAsText() throws Exception {
        // Both separators are regex metacharacters; the test checks that each is taken as literal
        // text.
        for (String sep : new String[] { "^", "|" }) {
            // The file name embeds the separator's char code (94 or 124), so the two files can
            // coexist in the temp folder.
            File f = write("trade" + (int) sep.charAt(0) + ".txt", ("600000" + sep + "Bank" + sep + "12.5\n").getBytes("UTF-8"));
            List<DataRow> rows = readText(new TxtReader(cfg("TXT", "UTF-8", new FileSplit(sep)), new Path(f.getPath())),
                    rowMark(1), null, Arrays.asList(col("CODE", "CODE", 1), col("NAME", "NAME", 2)));
            // The separator is passed as the assertion message, so a failure names which separator
            // broke.
            assertEquals(sep, "600000", rows.get(0).getField("CODE"));
            assertEquals(sep, "Bank", rows.get(0).getField("NAME"));
        }
    }

    @Test
    public void autoDetectReadsUtf8WithoutBom() throws Exception {
        // The bytes are UTF-8 with no byte-order mark, so the charset has to be inferred from the
        // content.
        File f = write("nav.csv", "基金代码,基金名称\n000001,华夏成长混合\n".getBytes("UTF-8"));
        // The autoDetect charset asks the reader to work out the encoding; a wrong guess would
        // garble NAME.
        List<DataRow> rows = readText(new TxtReader(cfg("CSV", "autoDetect", new FileSplit(",")), new Path(f.getPath())),
                rowMark(2), null, Arrays.asList(col("CODE", "CODE", 1), col("NAME", "NAME", 2)));
        assertEquals("华夏成长混合", rows.get(0).getField("NAME"));
    }

    @Test
    public void fixedLengthGbkCountsBytes() throws Exception {
        // In GBK each of these characters takes two bytes, so every line is 4 bytes of name
        // followed by 4 digits, with CRLF endings.
        File f = write("fix.txt", ("张三0012\r\n李四0345\r\n").getBytes("GBK"));
        DataColumn name = col("NAME", "NAME", 1);
        // Width and offset count bytes, not characters: NAME covers bytes 1 to 4 and QTY covers
        // bytes 5 to 8.
        name.setMaxDataLen(4);
        DataColumn qty = col("QTY", "QTY", 5);
        qty.setMaxDataLen(4);
        // The first line's QTY of 0012 (12) falls outside 100 to 999 and is dropped, while 0345
        // (345) passes.
        qty.setColCond("between 100 and 999");
        // A FileSplit with no separator makes the reader cut fields by position.
        List<DataRow> rows = readText(new TxtReader(cfg("TXT", "GBK", new FileSplit()), new Path(f.getPath())),
                rowMark(1), null, Arrays.asList(name, qty));
        assertEquals(1, rows.size());
        assertEquals("李四", rows.get(0).getField("NAME"));
        // The leading zero stays, so the field comes back as read rather than parsed as a number.
        assertEquals("0345", rows.get(0).getField("QTY"));
    }

    @Test
    public void rowsToColumnsAndPatternMatch() throws Exception {
        // This file holds one record per column: each line starts with a field name, and the
        // values follow across the line.
        File f = write("fund.txt", "CODE|F001|F002\nNAME|Fund A|Fund B\nEND\n".getBytes("UTF-8"));
        // This file holds key=value pairs that a regex pulls out instead of a separator.
        File g = write("fund2.txt", "CODE=F001 NAME=A\nCODE=F002 NAME=B\nEND\n".getBytes("UTF-8"));
        // Each case gives the file, the pattern (null for plain splitting) and the expected NAME
        // of the second record.
        for (Object[] c : new Object[][] { { f, null, "Fund B" }, { g, "(\\w+)=(\\S+)", "B" } }) {
            FileCfg cfg = cfg("TXT", "UTF-8", new FileSplit("|"));
            // The pattern (\w+)=(\S+) captures a key and a value from each pair; with null, the |
            // split applies.
            cfg.setFileInterval(new FileInterval((String) c[1]));
            // In row-to-column mode both layouts yield two records, F001 and F002.
            ImpConvertPojo cp = new ImpConvertPojo(BaseFileReader.CONVERT_MODE_ROWTOCOL);
            // The marks are set on the convert settings because readRows never checks marks
            // itself.
            cp.setThisStartMark(rowMark(1));
            cp.setThisEndMark("END");
            // Both columns sit at index 1 yet get different values, so the reader locates them by
            // the source names CODE and NAME, not by position.
            List<DataRow> rows = readRows(new TxtReader(cfg, new Path(((File) c[0]).getPath())), "", cp, 0,
                    Arrays.asList(col("C", "CODE", 1), col("N", "NAME", 1)));
            assertEquals(2, rows.size());
            assertEquals("F002", rows.get(1).getField("C"));
            assertEquals(c[2], rows.get(1).getField("N"));
        }
    }

    @Test
    public void xlsxAndHtmlSavedAsXls() throws Exception {
        // Builds a real xlsx with POI: a header at row 0 and two data rows, with every cell stored
        // as a string.
        File x = tmp.newFile("pos.xlsx");
        XSSFWorkbook wb = new XSSFWorkbook();
        Sheet sheet = wb.createSheet("POS");
        String[][] data = { { "CODE", "QTY" }, { "600000", "100" }, { "600001", "200" } };
        for (int i = 0; i < data.length; i++) {
            Row row = sheet.createRow(i);
            row.createCell(0).setCellValue(data[i][0]);
            row.createCell(1).setCellValue(data[i][1]);
        }
        FileOutputStream os = new FileOutputStream(x);
        wb.write(os);
        // The stream and the workbook are closed before reading so that the file is complete on
        // disk.
        os.close();
        wb.close();
        List<DataColumn> cols = Arrays.asList(col("CODE", "CODE", 1), col("QTY", "QTY", 2));
        // Sheet POS is picked by name, and starting at row 1 skips the header, which leaves 2
        // rows.
        List<DataRow> rows = readRows(new XlsReader(cfg("XLS", "UTF-8", null), new Path(x.getPath())), "POS", new ImpConvertPojo(""), 1, cols);
        assertEquals(2, rows.size());
        assertEquals("200", rows.get(1).getField("QTY"));

        // This HTML table carries an .xls name, and the same XlsReader reads it, with the th row
        // counted as row 0.
        File h = write("web.xls", "<html><body><table><tr><th>CODE</th><th>QTY</th></tr><tr><td>600002</td><td>300</td></tr></table></body></html>".getBytes("UTF-8"));
        // With a null sheet name the single table is read, and starting at 1 skips the th header.
        rows = readRows(new XlsReader(cfg("XLS", "UTF-8", null), new Path(h.getPath())), null, new ImpConvertPojo(""), 1, cols);
        assertEquals(1, rows.size());
        assertEquals("600002", rows.get(0).getField("CODE"));
    }

    @Test
    public void dbfAndMdb() throws Exception {
        File d = tmp.newFile("gh.dbf");
        // Writes a GBK dbf with a 6-character text field and a 10-digit numeric field with 0
        // decimals.
        DBFWriter w = new DBFWriter(new FileOutputStream(d), Charset.forName("GBK"));
        w.setFields(new DBFField[] { new DBFField("ZQDM", DBFDataType.CHARACTER, 6), new DBFField("CJSL", DBFDataType.NUMERIC, 10, 0) });
        w.addRecord(new Object[] { "600000", 100 });
        w.addRecord(new Object[] { "600001", 250 });
        w.close();
        // dbf columns are matched by field name (ZQDM, CJSL) and exposed under CODE and QTY.
        List<DataColumn> cols = Arrays.asList(col("CODE", "ZQDM", 1), col("QTY", "CJSL", 2));
        List<DataRow> rows = readRows(new DbfReader(cfg("DBF", "GBK", null), new Path(d.getPath())), "", new ImpConvertPojo(""), 0, cols);
        assertEquals(2, rows.size());
        assertEquals("600001", rows.get(1).getField("CODE"));
        // A numeric field with no decimals comes back as the Long 250L, not as text.
        assertEquals(250L, rows.get(1).getField("QTY"));

        // A one-record file checks the boundary: the loop below must see exactly one record,
        // neither zero nor two.
        File one = tmp.newFile("one.dbf");
        w = new DBFWriter(new FileOutputStream(one), Charset.forName("GBK"));
        w.setFields(new DBFField[] { new DBFField("ZQDM", DBFDataType.CHARACTER, 6) });
        w.addRecord(new Object[] { "600000" });
        w.close();
        DbfReader r = new DbfReader(cfg("DBF", "GBK", null), new Path(one.getPath()));
        int read = 0;
        r.open();
        try {
            r.currFileObj("", new ImpConvertPojo(""));
            // Asks checkEndMark(null) before each nextRow, as the text loop does; with no end
            // text, the single record must still be read once.
            for (long i = 0; !r.checkEndMark(null) && r.nextRow(i); i++) {
                if (r.readDataRow(Arrays.asList(col("CODE", "ZQDM", 1)), new DataRow())) {
                    read++;
                }
            }
        } finally {
            r.close();
        }
        assertEquals(1, read);

        // Jackcess writes an Access 2003 file with a NAV table holding one text column and one
        // double column.
        File m = new File(tmp.getRoot(), "fund.mdb");
        Database db = DatabaseBuilder.create(Database.FileFormat.V2003, m);
        Table t = new TableBuilder("NAV").addColumn(new ColumnBuilder("FCODE", DataType.TEXT)).addColumn(new ColumnBuilder("NAV", DataType.DOUBLE)).toTable(db);
        t.addRow("F001", 1.25);
        t.addRow("F002", 0.98);
        db.close();
        rows = readRows(new MdbReader(cfg("MDB", "ANSI", null), new Path(m.getPath())), "NAV", new ImpConvertPojo(""), 0,
                Arrays.asList(col("CODE", "fcode", 1), col("NAV", "NAV", 2)));
        assertEquals(2, rows.size());
        // The DOUBLE column comes back as a Double and is compared with a tolerance of 1e-9.
        assertEquals(0.98, (Double) rows.get(1).getField("NAV"), 1e-9);
    }

    @Test
    public void xmlBySaxAndByXPath() throws Exception {
        // The elements use a prefixed namespace, and one Name holds an escaped ampersand; the
        // first Security element has no Name.
        File f = write("sec.xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><r:root xmlns:r=\"urn:x\"><r:Security code=\"600000\"><r:Price><r:Close>10.5</r:Close></r:Price></r:Security>"
                + "<r:Security code=\"600001\"><r:Name>Bank &amp; Trust</r:Name><r:Price><r:Close>7</r:Close></r:Price></r:Security></r:root>").getBytes("UTF-8"));
        ImpConvertPojo cp = new ImpConvertPojo("");
        ReadMark mark = new ReadMark();
        // The mark holds the local element name, so each r:Security element becomes a record
        // despite the prefix.
        mark.setMarkValue("Security");
        cp.setThisStartMark(mark);
        FileCfg sax = cfg("XML", "UTF-8", null);
        // The value sax selects SaxXmlReader, as the assertion below checks.
        sax.setUseNewReader("sax");
        BaseFileReader r = BaseFileReader.getFileReaderImpl(sax, new Path(f.getPath()));
        assertTrue(r instanceof SaxXmlReader);
        // @code reads an attribute, Price/Close a nested path and Name a direct child, all
        // relative to the record element.
        List<DataRow> rows = readRows(r, "", cp, 0, Arrays.asList(col("code", "@code", 1), col("CLOSE", "Price/Close", 1), col("NAME", "Name", 1)));
        assertEquals(2, rows.size());
        assertEquals("600001", rows.get(1).getField("code"));
        assertEquals("7", rows.get(1).getField("CLOSE"));
        // The &amp; entity is unescaped to a plain ampersand.
        assertEquals("Bank & Trust", rows.get(1).getField("NAME"));

        FileCfg xp = cfg("XML", "UTF-8", null);
        // The value true selects NewXmlReader, which reuses the same convert settings and mark.
        xp.setUseNewReader("true");
        r = BaseFileReader.getFileReaderImpl(xp, new Path(f.getPath()));
        assertTrue(r instanceof NewXmlReader);
        rows = readRows(r, "", cp, 0, Arrays.asList(col("CODE", "@code", 1), col("CLOSE", "Price/Close", 1)));
        // Records follow document order: 10.5 comes from the first Security and 600001 from the
        // second.
        assertEquals("10.5", rows.get(0).getField("CLOSE"));
        assertEquals("600001", rows.get(1).getField("CODE"));

        // the default reader, on a file in a default namespace
        System.setProperty("YSS_HOME", tmp.getRoot().getPath());
        // This file uses a default namespace and an upper-case SECURITY element, while the mark
        // still says Security.
        File g = write("sec2.xml", "<root xmlns=\"urn:y\"><SECURITY code=\"600002\"><Price><Close>3.2</Close></Price></SECURITY></root>".getBytes("UTF-8"));
        // With useNewReader unset, the factory returns the default XmlReader.
        r = BaseFileReader.getFileReaderImpl(cfg("XML", "UTF-8", null), new Path(g.getPath()));
        assertTrue(r instanceof XmlReader);
        // The column arguments are reversed compared with the SAX case: Price/Close is the row key
        // and CLOSE is the source name, and getField reads by that key.
        rows = readRows(r, "", cp, 0, Arrays.asList(col("code", "@code", 1), col("Price/Close", "CLOSE", 1)));
        assertEquals(1, rows.size());
        assertEquals("600002", rows.get(0).getField("code"));
        assertEquals("3.2", rows.get(0).getField("Price/Close"));
    }

    @Test
    public void databaseToDatabaseThroughTheLinkService() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive while connections come and go, and
        // MODE=Oracle accepts the NUMBER type.
        Connection src = DriverManager.getConnection("jdbc:h2:mem:SRC01;MODE=Oracle;DB_CLOSE_DELAY=-1", "sa", "");
        src.createStatement().execute("CREATE TABLE SRC_TRADE (C_CFG VARCHAR(10), D_DATE DATE, C_SEC_CODE VARCHAR(10), N_AMOUNT NUMBER(18,2))");
        // Two rows share the import date and two share config CFG01, so the date filter and the
        // config filter each pick a different pair.
        src.createStatement().execute("INSERT INTO SRC_TRADE VALUES ('CFG01', DATE '2024-10-05', '600000', 12.5), ('CFG01', DATE '2024-10-04', '600001', 3), ('CFG02', DATE '2024-10-05', '600002', 7)");
        ImpFileInfo info = new ImpFileInfo("CFG01", "DB2DB");
        // The config code and date set here fill ${C_CFG} and ${D_DATE} in the SQL below.
        info.setDate("2024-10-05");
        FileCfg cfg = cfg("DB2DB", "UTF-8", null);
        cfg.setImpFileInfo(info);
        // The source is JSON holding a dbLink that names the H2 database, a default sqlString, and
        // named alternatives in sqlList.
        String ds = "{\"type\":\"DB\",\"dbSource\":{\"dbLink\":\"SRC01\",\"sqlString\":\"SELECT C_SEC_CODE, N_AMOUNT, D_DATE FROM SRC_TRADE WHERE D_DATE = ${D_DATE} ORDER BY 1\","
                + "\"sqlList\":[{\"code\":\"BYCFG\",\"value\":\"SELECT C_SEC_CODE, N_AMOUNT FROM SRC_TRADE WHERE C_CFG = ${C_CFG} ORDER BY 1\"}]}}";
        ImpConvertPojo cp = new ImpConvertPojo("");
        cp.setKeyWordMap(new java.util.HashMap<String, String>());
        List<DataColumn> cols = Arrays.asList(col("SEC", "C_SEC_CODE", 1), col("AMT", "N_AMOUNT", 2));
        // The Path carries no file, only the JSON source.
        BaseFileReader r = BaseFileReader.getFileReaderImpl(cfg, new Path(null, ds));
        // The default sqlString runs here: the import date matches 600000 and 600002, ordered by
        // code.
        List<DataRow> rows = readRows(r, "", cp, 0, cols);
        assertEquals(2, rows.size());
        assertEquals("600002", rows.get(1).getField("SEC"));
        // A fresh reader with object name BYCFG runs the sqlList entry instead; CFG01 gives 600000
        // and 600001, the second with amount 3.
        rows = readRows(BaseFileReader.getFileReaderImpl(cfg, new Path(null, ds)), "BYCFG", cp, 0, cols);
        assertEquals(2, rows.size());
        // NUMBER columns arrive as BigDecimal, so compareTo is used; equals would fail on a scale
        // difference such as 3 against 3.00.
        assertEquals(0, new java.math.BigDecimal("3").compareTo((java.math.BigDecimal) rows.get(1).getField("AMT")));
        src.close();
    }

    @Test
    public void databaseToDatabaseKeepsLargeNumbersAndTimes() throws Exception {
        Connection src = DriverManager.getConnection("jdbc:h2:mem:SRC03;MODE=Oracle;DB_CLOSE_DELAY=-1", "sa", "");
        src.createStatement().execute("CREATE TABLE SRC_BIG (N_ID BIGINT, D_TIME TIMESTAMP)");
        // 3000000000 is above Integer.MAX_VALUE (2147483647), so any int conversion would
        // overflow.
        src.createStatement().execute("INSERT INTO SRC_BIG VALUES (3000000000, TIMESTAMP '2024-10-05 14:30:00')");
        FileCfg cfg = cfg("DB2DB", "UTF-8", null);
        cfg.setImpFileInfo(new ImpFileInfo("CFG01", "DB2DB"));
        String ds = "{\"type\":\"DB\",\"dbSource\":{\"dbLink\":\"SRC03\",\"sqlString\":\"SELECT N_ID, D_TIME FROM SRC_BIG\"}}";
        ImpConvertPojo cp = new ImpConvertPojo("");
        cp.setKeyWordMap(new java.util.HashMap<String, String>());
        List<DataRow> rows = readRows(BaseFileReader.getFileReaderImpl(cfg, new Path(null, ds)), "", cp, 0,
                Arrays.asList(col("ID", "N_ID", 1), col("TIME", "D_TIME", 2)));
        // The BIGINT value arrives as a Long holding the full number.
        assertEquals(3000000000L, rows.get(0).getField("ID"));
        // The times are compared as epoch milliseconds, so the time of day must survive, not just
        // the date.
        assertEquals(java.sql.Timestamp.valueOf("2024-10-05 14:30:00").getTime(), ((java.util.Date) rows.get(0).getField("TIME")).getTime());
        src.close();
    }

    @Test
    public void wordBookmarks() throws Exception {
        File f = tmp.newFile("notice.docx");
        // Builds a minimal docx: a zip holding only word/document.xml, which is enough for
        // WordReader here.
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(f));
        zos.putNextEntry(new ZipEntry("word/document.xml"));
        // The FUND bookmark spans two runs, F and 001, so the reader has to join all the text
        // between bookmarkStart and bookmarkEnd.
        zos.write(("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body><w:p>"
                + "<w:r><w:t>Fund: </w:t></w:r><w:bookmarkStart w:id=\"0\" w:name=\"FUND\"/><w:r><w:t>F</w:t></w:r><w:r><w:t>001</w:t></w:r><w:bookmarkEnd w:id=\"0\"/>"
                + "<w:bookmarkStart w:id=\"1\" w:name=\"AMOUNT\"/><w:r><w:t>5000</w:t></w:r><w:bookmarkEnd w:id=\"1\"/></w:p></w:body></w:document>").getBytes("UTF-8"));
        zos.closeEntry();
        zos.close();
        // The DOC_BOOKMARK file type maps to WordReader.
        BaseFileReader r = BaseFileReader.getFileReaderImpl(cfg("DOC_BOOKMARK", "UTF-8", null), new Path(f.getPath()));
        assertTrue(r instanceof WordReader);
        // The document yields one row; the source name fund matches the FUND bookmark despite the
        // case, and NONE names no bookmark.
        List<DataRow> rows = readRows(r, "", new ImpConvertPojo(""), 0, Arrays.asList(col("FUND", "fund", 1), col("AMT", "AMOUNT", 1), col("X", "NONE", 1)));
        assertEquals(1, rows.size());
        assertEquals("F001", rows.get(0).getField("FUND"));
        assertEquals("5000", rows.get(0).getField("AMT"));
        // A missing bookmark gives an empty string rather than null.
        assertEquals("", rows.get(0).getField("X"));
        // For the type ET the factory returns null instead of throwing.
        assertNull(BaseFileReader.getFileReaderImpl(cfg("ET", "UTF-8", null), new Path(f.getPath())));
    }
}
