// Stand-in for the maker's class com.brabelor.framework.db.DbPoolFactory: the connection pools of the data sources in YSS_APP/global/dbsetting.xml (or system property yss.db.url).
package com.brabelor.framework.db;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.service.YssServiceFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class DbPoolFactory {
    public static final String DEFAULT_ID = "dbservice001";
    /** 002's class that encrypts the password its console page saves, and the suffix it appends before. */
    private static final String ENCRYPT_UTIL = "com.brabelor.fast.config.check.dbsetting.util.EncryptUtil";
    private static final String SYS_ENCRYPTED = "系统加密";
    private static final DbPoolFactory INSTANCE = new DbPoolFactory();
    private final Map<String, JdbcDbPool> pools = new ConcurrentHashMap<String, JdbcDbPool>();

    public static DbPoolFactory getInstance() { return INSTANCE; }

    private static final Map<String, DbPoolFactory> LINK_FACTORIES = new ConcurrentHashMap<String, DbPoolFactory>();
    /** The database link (dblink) this factory's pools connect to; null for the data sources of dbsetting.xml. */
    private com.brabelor.framework.api.common.co.DbLink link;

    /** The pools of a database link, connecting with the link's type, address, database and user. */
    public static DbPoolFactory getInstance(com.brabelor.framework.api.common.co.DbLink link) {
        String code = link.getC_CONN_CODE();
        DbPoolFactory f = LINK_FACTORIES.get(code);
        if (f == null) {
            f = new DbPoolFactory();
            f.link = link;
            LINK_FACTORIES.put(code, f);
        }
        return f;
    }

    /** JDBC url of a link by its type: ORA/ORACLE, PG/POSTGRESQL/GP, MSSQL/SQLSERVER, H2 (C_DB_NAME is the H2 url part). */
    static String linkUrl(com.brabelor.framework.api.common.co.DbLink l) {
        String type = l.getC_DB_TYPE() == null ? "" : l.getC_DB_TYPE().trim().toUpperCase();
        if (type.startsWith("ORA")) return "jdbc:oracle:thin:@" + l.getC_IP() + ":" + l.getC_PORT() + ":" + l.getC_DB_NAME();
        if (type.startsWith("PG") || type.startsWith("POSTGRE") || type.startsWith("GP") || type.startsWith("GREENPLUM"))
            return "jdbc:postgresql://" + l.getC_IP() + ":" + l.getC_PORT() + "/" + l.getC_DB_NAME();
        if (type.startsWith("MSSQL") || type.startsWith("SQLSERVER"))
            return "jdbc:sqlserver://" + l.getC_IP() + ":" + l.getC_PORT() + ";databaseName=" + l.getC_DB_NAME();
        if (type.startsWith("H2")) return "jdbc:h2:" + l.getC_DB_NAME();
        throw new DataAccessException("不支持的数据库类型：" + l.getC_DB_TYPE());
    }

    public DbPool getPool() { return getPool(DEFAULT_ID); }

    public synchronized DbPool getPool(String id) {
        String key = id == null || id.length() == 0 ? DEFAULT_ID : id;
        JdbcDbPool pool = pools.get(key);
        if (pool == null) {
            pool = create(key);
            pools.put(key, pool);
        }
        return pool;
    }

    /** Drops the pools, so the next request reads the settings again. */
    public synchronized void reset() {
        for (JdbcDbPool p : pools.values()) p.close();
        pools.clear();
    }

    /** YSS_APP/global of the runtime folder (system property GLOABL_PATH, else YSS_HOME property or environment). */
    public static File globalFolder() {
        String global = System.getProperty("GLOABL_PATH");
        if (global != null && global.length() > 0) return new File(global, "global");
        String home = System.getProperty("YSS_HOME");
        if (home == null || home.length() == 0) home = System.getenv("YSS_HOME");
        if (home == null || home.length() == 0) home = ".";
        return new File(new File(home, "YSS_APP"), "global");
    }

    private JdbcDbPool create(String id) {
        if (link != null) {
            return new JdbcDbPool(id, null, linkUrl(link), link.getC_USER(), link.getDecodePWD(), 10);
        }
        String url = System.getProperty("yss.db.url");
        if (url != null && url.length() > 0 && DEFAULT_ID.equals(id)) {
            return new JdbcDbPool(id, System.getProperty("yss.db.driver"), url,
                    System.getProperty("yss.db.user", "sa"), System.getProperty("yss.db.password", ""), 20);
        }
        File file = new File(globalFolder(), "dbsetting.xml");
        Map<String, String> props = readDataSource(file, id);
        if (props == null) {
            throw new DataAccessException("数据源[" + id + "]未在" + file.getPath() + "中配置");
        }
        Properties runtime = new Properties();
        File rt = new File(globalFolder(), "runtime.properties");
        if (rt.isFile()) {
            try {
                InputStream in = new FileInputStream(rt);
                try {
                    runtime.load(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                // placeholders stay unresolved
            }
        }
        int max = 20;
        try {
            max = Integer.parseInt(resolve(props.get("maxPoolSize"), runtime).trim());
        } catch (Exception e) {
            // default size
        }
        return new JdbcDbPool(id, resolve(props.get("driverClass"), runtime), resolve(props.get("jdbcUrl"), runtime),
                resolve(props.get("user"), runtime), resolve(password(props.get("password")), runtime), max);
    }

    /**
     * The password of dbsetting.xml read the way 002 writes it: its console page stores it encrypted with 系统加密
     * appended, and its check decrypts it with 002's own EncryptUtil (from 002's bundle, or from the context class
     * loader where no framework runs yet); a ${…} value, or one that does not decrypt so, is the password as it stands.
     */
    public static String password(String stored) {
        if (stored == null || stored.startsWith("${")) return stored;
        try {
            Object util = YssServiceFactory.getInstance().createLocalServiceByImplClass(ENCRYPT_UTIL, ENCRYPT_UTIL);
            String plain = (String) util.getClass().getMethod("DESorSM4Decrypt", String.class, String.class).invoke(null, stored, "CHANGEME");
            if (plain != null && plain.endsWith(SYS_ENCRYPTED)) return plain.substring(0, plain.length() - SYS_ENCRYPTED.length());
        } catch (Exception e) {
            // not in 002's form (or 002 not at hand): as 002's check, the stored text is the password
        }
        return stored;
    }

    private static String resolve(String value, Properties runtime) {
        if (value == null) return null;
        String v = value;
        int start = v.indexOf("${");
        while (start >= 0) {
            int end = v.indexOf('}', start);
            if (end < 0) break;
            String key = v.substring(start + 2, end);
            String rep = runtime.getProperty(key);
            if (rep == null) break;
            v = v.substring(0, start) + rep + v.substring(end + 1);
            start = v.indexOf("${");
        }
        return v;
    }

    /** The property name/value pairs of a dataSource element of dbsetting.xml. */
    static Map<String, String> readDataSource(File file, String id) {
        if (!file.isFile()) return null;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(false);
            f.setExpandEntityReferences(false);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = f.newDocumentBuilder().parse(file);
            NodeList list = doc.getElementsByTagName("dataSource");
            for (int i = 0; i < list.getLength(); i++) {
                Element ds = (Element) list.item(i);
                if (!id.equalsIgnoreCase(ds.getAttribute("id"))) continue;
                Map<String, String> props = new HashMap<String, String>();
                NodeList ps = ds.getElementsByTagName("property");
                for (int j = 0; j < ps.getLength(); j++) {
                    Element p = (Element) ps.item(j);
                    props.put(p.getAttribute("name"), p.getAttribute("value"));
                }
                return props;
            }
        } catch (Exception e) {
            throw new DataAccessException("读取" + file.getPath() + "失败：" + e.getMessage(), e);
        }
        return null;
    }
}
