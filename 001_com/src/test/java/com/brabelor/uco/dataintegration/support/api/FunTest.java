/*
 * Checks the data-integration helpers against fixed inputs. It covers path templates expanded with
 * date tokens, keyword lists and holiday-shifted dates, SQL whose ${...} placeholders become bound
 * positional parameters, and charset detection from a file's bytes. It also covers a zip written
 * and read back with GBK entry names, numeric values turned into BigDecimal, and export metadata
 * inserted then updated. The holiday and SQL tests each use an in-memory H2 database in Oracle
 * mode, and the holiday one points the platform's pool at its database before the parser looks
 * anything up. Files go only into the per-test temporary folder, so tests share nothing on disk.
 */
package com.brabelor.uco.dataintegration.support.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.dataintegration.support.api.driver.fieldtype.BigDecimalTypeValue;
import com.brabelor.uco.dataintegration.support.api.exp.BaseExpMeta;
import com.brabelor.uco.dataintegration.support.api.fun.AutomaitcPathNameParse;
import com.brabelor.uco.dataintegration.support.api.fun.CharsetDetector;
import com.brabelor.uco.dataintegration.support.api.fun.PathNameParse;
import com.brabelor.uco.dataintegration.support.api.fun.SqlAssist;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ChasetBom;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpCfgGroup;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.KeyPort;
import com.brabelor.uco.dataintegration.support.imp.bizoper.pojo.ImpFileInfo;
import com.brabelor.uco.dataintegration.support.util.ZipTool;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Path-template expansion, SQL placeholder binding, charset detection, the GBK zip, numeric field values and export metadata.
 */
public class FunTest {

    /**
     * A new folder is made before each test method and removed afterwards; the charset, zip and
     * export-meta tests write only inside it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A new SimpleDateFormat per call means no formatter is shared. The result is local midnight
     * in the default time zone, and the default lenient parsing rolls an out-of-range field over
     * instead of failing.
     */
    private static Date day(String s) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(s);
    }

    @Test
    public void fileNameDateTokensAndPortKeyword() throws Exception {
        PathNameParse p = new PathNameParse();
        Date d = day("2024-10-05");
        // Only the bracketed part is replaced: [YYYYMMDD] becomes the eight-digit date, and the
        // jsmx prefix and .dbf suffix stay as written.
        assertEquals("jsmx20241005.dbf", p.parseName("jsmx[YYYYMMDD].dbf", d));
        // [abc] matches no date pattern and is left with its brackets. [@MDD] writes the month as
        // one character (a for month 10) followed by the two-digit day 05.
        assertEquals("qt[abc]a05.txt", p.parseName("qt[abc][@MDD].txt", d));
        // ${...} keywords and [..] date tokens are handled in one call: the KeyPort's code fills
        // ${PORT.CODE}, and [YYMMDD] gives a two-digit year.
        assertEquals("/data/P001/gh241005.dbf", p.filePathParse("/data/${PORT.CODE}/gh[YYMMDD].dbf", d, "CN", new KeyPort("P001", "Port 1")));

        Map<String, List<KeyPort>> dict = new HashMap<String, List<KeyPort>>();
        dict.put("PORT", Arrays.asList(new KeyPort("P1", "A"), new KeyPort("P2", "B")));
        // Two ports under one keyword give four paths, not two. So ${PORT.NAME} and ${PORT.CODE}
        // are each expanded over the whole list rather than taken from the same entry; the
        // matching pair B with P2 is one of the four.
        List<String> paths = p.parseFilePathList(dict, "/in/${PORT.NAME}/${PORT.CODE}_[MMDD].txt", d, new ImpCfgGroup());
        assertEquals(4, paths.size());
        assertTrue(paths.contains("/in/B/P2_1005.txt"));

        dict.put("PORT", Arrays.asList(new KeyPort("P1", "A")));
        dict.put("MKT", Arrays.asList(new KeyPort("SH", "Shanghai")));
        // Each keyword's list has one entry here, so exactly one path comes out, with ${MKT.CODE}
        // and the PORT keywords filled from their own lists.
        assertEquals(Arrays.asList("/in/SH/A/P1.txt"), p.parseFilePathList(dict, "/in/${MKT.CODE}/${PORT.NAME}/${PORT.CODE}.txt", d, new ImpCfgGroup()));

        // The scheme before ://, the host, the port after the colon and the user name after the @
        // land under separate map keys; only these four keys are checked.
        Map<String, String> ftp = p.getFtpInfo("sftp://127.0.0.1:2222/in/@user:secret");
        assertEquals("sftp", ftp.get("FTP_TYPE"));
        assertEquals("127.0.0.1", ftp.get("hostIP"));
        assertEquals("2222", ftp.get("port"));
        assertEquals("user", ftp.get("userName"));
        // A string with no scheme separator must make getFtpInfo throw; any Exception counts as
        // the refusal.
        try {
            p.getFtpInfo("nothing");
            fail("a path without scheme is refused");
        } catch (Exception expected) {
        }
    }

    @Test
    public void dataImportPathsWithoutKeywordsStillCarryTheEmptyPortJson() throws Exception {
        // With an empty keyword map only the date token is expanded. Each result is still the
        // path, a tab, then the JSON of a KeyPort with no fields set, so the entry format is the
        // same with or without keywords.
        List<String> paths = new AutomaitcPathNameParse().parseFilePathListWithKeyPortStrAutoForDataImp(
                new HashMap<String, List<KeyPort>>(), "/in/nav[YYYYMMDD].txt", day("2024-10-05"), new ImpCfgGroup());
        assertEquals(Arrays.asList("/in/nav20241005.txt\t" + JsonUtil.toString(new KeyPort())), paths);
    }

    @Test
    public void holidayShiftedDatesSkipTheCalendarsHolidays() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps this named in-memory database alive while no connection is open,
        // so the pool's connections and this one see the same tables.
        String url = "jdbc:h2:mem:hday001;MODE=Oracle;DB_CLOSE_DELAY=-1";
        System.setProperty("yss.db.url", url);
        System.setProperty("yss.db.driver", "org.h2.Driver");
        // The properties are set and the pool reset before the table exists and before the parser
        // runs. filePathParseDate receives no connection, so the calendar rows can only reach it
        // through the pool.
        DbPoolFactory.getInstance().reset();
        Connection conn = DriverManager.getConnection(url, "sa", "");
        try {
            conn.createStatement().execute("CREATE TABLE T_P_BI_HDAY_SUB (C_HDAY_CODE VARCHAR2(50), D_HDAY DATE, N_CHECK_STATE NUMBER(3))");
            // Two CN calendar rows: the day before the run date with N_CHECK_STATE 1, and three
            // days before it with 0. The asserts below treat only the checked row as a holiday.
            conn.createStatement().execute("INSERT INTO T_P_BI_HDAY_SUB VALUES ('CN', DATE '2024-10-07', 1), ('CN', DATE '2024-10-05', 0)");
            PathNameParse p = new PathNameParse();
            Date d = day("2024-10-08");
            // -1,W steps back one working day from the run date. The day before is a checked CN
            // holiday and is skipped, so the result is two days back.
            assertEquals("trade_20241006.txt", p.filePathParseDate("trade_${yyyyMMdd,-1,W}.txt", d, "CN"));
            // -2,W skips the holiday, then counts two days back as one and three days back as two.
            // The unchecked row on that day does not stop it, so YYMMDD of three days back is
            // written.
            assertEquals("gh241005.dbf", p.filePathParseDate("gh${YYMMDD,-2,W}.dbf", d, "CN"));
            // D counts calendar days, so the holiday is not skipped and -1 lands on the day before
            // the run date.
            assertEquals("nav_20241007.txt", p.filePathParseDate("nav_${yyyyMMdd,-1,D}.txt", d, "CN"));
            // The fourth part, HK, names the calendar used in place of the CN passed to the call.
            // With no HK rows nothing is skipped, and one working day back is the day before.
            assertEquals("hk_20241007.txt", p.filePathParseDate("hk_${yyyyMMdd,-1,W,HK}.txt", d, "CN"));
        } finally {
            // Without this, the kept-alive database would still hold T_P_BI_HDAY_SUB for any later
            // use of the same URL in this JVM.
            conn.createStatement().execute("DROP ALL OBJECTS");
            conn.close();
        }
    }

    @Test
    public void sqlPlaceholdersAreBoundInOrder() throws Exception {
        ImpFileInfo info = new ImpFileInfo("CFG01", "TXT");
        info.setDate("2024-10-05");
        info.setUserCode("u1");
        Map<String, String> words = new HashMap<String, String>();
        words.put("MARKET", "SH");
        // Placeholder names are resolved against the ImpFileInfo fields and the extra words map.
        SqlAssist assist = new SqlAssist(info, words);
        List<String> keys = new ArrayList<String>();
        // Each ${...} becomes ?, and its name, with surrounding spaces trimmed as in ${ MARKET },
        // is appended to keys in the order it appears; setPst later walks that same list.
        String sql = assist.parsePret("SELECT COUNT(*) FROM T_IMP WHERE C_CFG=${C_CFG} AND D_DATE=${D_DATE} AND C_MKT=${ MARKET } AND C_USER=${C_USER}", keys);
        assertEquals("SELECT COUNT(*) FROM T_IMP WHERE C_CFG=? AND D_DATE=? AND C_MKT=? AND C_USER=?", sql);
        assertEquals(Arrays.asList("C_CFG", "D_DATE", "MARKET", "C_USER"), keys);

        // Without DB_CLOSE_DELAY this database lives only while conn is open, so nothing needs
        // dropping at the end.
        Connection conn = DriverManager.getConnection("jdbc:h2:mem:sqlassist;MODE=Oracle");
        try {
            conn.createStatement().execute("CREATE TABLE T_IMP (C_CFG VARCHAR(20), D_DATE DATE, C_MKT VARCHAR(4), C_USER VARCHAR(20))");
            // The two rows differ only in D_DATE, so a count of 1 proves D_DATE was bound from the
            // info's date and really filters the query.
            conn.createStatement().execute("INSERT INTO T_IMP VALUES ('CFG01', DATE '2024-10-05', 'SH', 'u1'), ('CFG01', DATE '2024-10-04', 'SH', 'u1')");
            PreparedStatement pst = conn.prepareStatement(sql);
            // Values are bound by position in keys order: C_CFG from the config code CFG01, D_DATE
            // from the info's date, MARKET from the words map, and C_USER from the user code u1.
            assist.setPst(pst, keys);
            ResultSet rs = pst.executeQuery();
            rs.next();
            assertEquals(1, rs.getInt(1));
        } finally {
            conn.close();
        }
        try {
            // A name found in neither the info nor the words map throws, and the message names the
            // placeholder.
            assist.parsePret("SELECT 1 FROM DUAL WHERE X=${UNKNOWN}", new ArrayList<String>());
            fail("an unknown placeholder stops the parse");
        } catch (Exception expected) {
            assertTrue(expected.getMessage().contains("UNKNOWN"));
        }
    }

    @Test
    public void charsetDetection() throws Exception {
        File bom = tmp.newFile("bom.txt");
        // The three-byte UTF-8 byte order mark followed by abc. The detector must name UTF-8 and
        // report 3 as the BOM size, the number of leading bytes that precede the text.
        Files.write(bom.toPath(), new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'a', 'b', 'c' });
        ChasetBom r = new CharsetDetector().detectEncoding(bom, 1024);
        assertEquals("UTF-8", r.getCharsetName());
        assertEquals(3, r.getBom_size());

        File gbk = tmp.newFile("gbk.txt");
        // These are GBK bytes with no BOM, so the detector has only the byte patterns to go on.
        // The assert accepts three GB-family names and prints the one found when it fails; the BOM
        // size must be 0.
        Files.write(gbk.toPath(), "基金代码,基金名称,单位净值,累计净值,估值日期\n华夏成长混合,博时价值增长,南方稳健成长\n".getBytes("GBK"));
        r = new CharsetDetector().detectEncoding(gbk, 1024);
        assertTrue(r.getCharsetName(), Arrays.asList("GB18030", "GBK", "GB2312").contains(r.getCharsetName()));
        assertEquals(0, r.getBom_size());
    }

    @Test
    public void zipKeepsGbkEntryNames() throws Exception {
        // A Chinese file name, so the zip's entry name shows which charset ZipTool encodes names
        // in.
        File a = tmp.newFile("估值表.txt");
        Files.write(a.toPath(), "净值".getBytes("UTF-8"));
        File zip = new File(tmp.getRoot(), "out.zip");
        assertTrue(ZipTool.Zip(Collections.singletonList(a.getPath()), zip.getPath()));
        // Opened with GBK, the entry name reads back as the original only if ZipTool wrote it in
        // GBK; the entry holds the bare file name, not its folder.
        ZipFile zf = new ZipFile(zip, Charset.forName("GBK"));
        assertEquals("估值表.txt", zf.entries().nextElement().getName());
        zf.close();
        File dir = new File(tmp.getRoot(), "unz");
        // The target folder does not exist yet, so UnZip has to create it, and the UTF-8 content
        // must come back unchanged.
        assertTrue(ZipTool.UnZip(zip.getPath(), dir.getPath()));
        assertEquals("净值", new String(Files.readAllBytes(new File(dir, "估值表.txt").toPath()), "UTF-8"));
        // A missing archive gives false rather than an exception.
        assertTrue(!ZipTool.UnZip(new File(tmp.getRoot(), "none.zip").getPath(), dir.getPath()));

        // An archive built with java.util.zip holding an explicit directory entry before a file
        // inside it. UnZip must create tmpl as a folder and write fix.txt into it.
        File sub = new File(tmp.getRoot(), "sub.zip");
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(sub));
        zos.putNextEntry(new ZipEntry("tmpl/"));
        zos.closeEntry();
        zos.putNextEntry(new ZipEntry("tmpl/fix.txt"));
        zos.write("abc".getBytes("UTF-8"));
        zos.closeEntry();
        zos.close();
        File subDir = new File(tmp.getRoot(), "unsub");
        assertTrue(ZipTool.UnZip(sub.getPath(), subDir.getPath()));
        assertEquals("abc", new String(Files.readAllBytes(new File(subDir, "tmpl/fix.txt").toPath()), "UTF-8"));
    }

    @Test
    public void numericColumnValuesBecomeBigDecimal() throws Exception {
        // assertEquals uses BigDecimal.equals, which also compares scale, so 12 and 7 must come
        // back with scale 0.
        assertEquals(new BigDecimal("12"), new BigDecimalTypeValue(Integer.valueOf(12)).formatValue());
        assertEquals(new BigDecimal("7"), new BigDecimalTypeValue(Short.valueOf((short) 7)).formatValue());
        // new BigDecimal(0.1f) would give the float's long binary expansion. Expecting 0.1 with
        // scale 1 means the float is converted through its decimal string.
        assertEquals(new BigDecimal("0.1"), new BigDecimalTypeValue(Float.valueOf(0.1f)).formatValue());
    }

    @Test
    public void exportMetaUpdateReplacesTableAndConditions() throws Exception {
        // Only the base class's insert and update bookkeeping is exercised, so every data hook is
        // a no-op; the XML path lies in the temporary folder.
        BaseExpMeta meta = new BaseExpMeta(new File(tmp.getRoot(), "exp.xml").getPath()) {
            protected void doLoadData(HashMap<String, String> dataMeta) {
            }

            protected void doInsert(HashMap<String, String> data) {
            }

            protected void doUpdate(HashMap<String, String> data) {
            }

            public HashMap<String, String> buildFillData(HashMap<String, Object> data) {
                return null;
            }

            public void fillData(HashMap<String, Object> data) {
            }
        };
        HashMap<String, String> data = new HashMap<String, String>();
        // Each section is a JSON string under its BaseExpMeta key: the info with its code, the
        // table style with the table name, and the conditions.
        data.put(BaseExpMeta.SIGN_INFO, "{\"code\":\"E01\"}");
        data.put(BaseExpMeta.SIGN_TABLE, "{\"tableName\":\"T_A\"}");
        data.put(BaseExpMeta.SIGN_CONDITION, "{\"port\":\"P1\"}");
        meta.insert(data);
        // Update gets new table and condition JSON but no info entry, and must still replace both.
        // The getters then give T_B and P2, not the inserted T_A and P1.
        data.remove(BaseExpMeta.SIGN_INFO);
        data.put(BaseExpMeta.SIGN_TABLE, "{\"tableName\":\"T_B\"}");
        data.put(BaseExpMeta.SIGN_CONDITION, "{\"port\":\"P2\"}");
        meta.update(data);
        assertEquals("T_B", meta.getTableStyle().getTableName());
        assertEquals("P2", meta.getConditions().get("port"));
    }
}
