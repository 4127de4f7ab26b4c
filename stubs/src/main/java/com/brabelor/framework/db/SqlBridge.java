// Part of the platform stand-in (com.brabelor.framework.db): the H2 bridge. H2 in Oracle mode stands in for Oracle, and
// this class makes it take the Oracle SQL and JDBC use that the parts send, with Oracle's result, in the shapes they have:
// - TABLE(?) over a bound array and TABLE(f(...)) over the array a function gives, as rows of COLUMN_VALUE; NOLOGGING
//   dropped;
// - FROM <table or (query)> [alias] [WHERE ...] START WITH ... CONNECT BY [NOCYCLE] PRIOR x = y, with LEVEL and ORDER
//   SIBLINGS BY, at the top level and inside IN (...): the table's place takes a recursive WITH at the head of the
//   statement (roots by START WITH among all rows, children by the PRIOR condition, LEVEL counted, a row already on the
//   path ends the branch, siblings' order kept by a path key), and the WHERE filters the hierarchy's rows, as in Oracle;
//   the statement itself reads the recursive WITH, so that H2 makes no view of the database for it (one that a process
//   ended while the statement was open would leave in the database file);
// - the series of days SELECT ? + ROWNUM - 1 d FROM DUAL CONNECT BY ROWNUM <= ? - ? + 1, over SYSTEM_RANGE;
// - comma joins with a.x = b.y(+) as LEFT JOINs; A FULL JOIN B as A LEFT JOIN B and the rows of B that match nothing;
// - wmsys.wm_concat and rtrim(xmlagg(xmlparse(content ...)).getclobval()) as LISTAGG; TO_NUMBER and 4-argument INSTR
//   and 3-argument TRANSLATE (which drops the characters that have no counterpart) as functions of this class (H2 aliases
//   of each session); TRUNC(date - date) as a number of days; a bound date minus
//   days; a bare ? as the last select item or one named by AS, typed as text; SELECT * over a join in a derived table
//   without the repeated columns; UPDATE (SELECT a.c AS n, b.d AS m FROM t1 a, t2 b WHERE ...) SET n = m (a join view)
//   as a MERGE of the table set with the other;
// - COLLECT([DISTINCT] x) as ARRAY_AGG of the non-null values (CAST to the product's VARTABLETYPE, which the platform
//   schema makes an array type, for its F_CONCAT_ARRAY, which the schema takes from this class), without the ORDER BY of
//   the one row it gathers all rows into;
// - TO_DATE(stored text, format of numbers and punctuation) read as Oracle does, whatever punctuation the text has, and
//   TO_DATE(x) by the session's date format YYYY-MM-DD (the one the statements' texts are written in); TRUNC(date,
//   'yyyy'/'mm') as DATE_TRUNC; ROUND(date - date) and (D_x - D_y) as numbers of days; ROWID as _ROWID_;
// - JDBC: an UPDATE run through executeQuery; a SELECT run through executeUpdate, which answers the number of its rows; a
//   BLOB written through the locator that SELECT col ... FOR UPDATE returns; an Oracle LOB bound as a parameter; an
//   anonymous block BEGIN s1; s2; ... END; of plain statements, run one by one; clearBatch of a closed statement, which
//   has nothing to clear;
// - Oracle's global temporary tables ON COMMIT DELETE ROWS (the schema's tables remarked 'ON COMMIT DELETE ROWS'): the
//   rows a transaction wrote into them are deleted when it commits; other sessions never see them (H2 shows no
//   uncommitted rows), so a transaction finds them empty.
// Where a rewrite moves or repeats text that holds a ?, the placeholders are numbered first (?1, ?2, ...), which H2 binds
// by number, and a statement whose hierarchy holds one runs with the bound values written into its text (H2 binds the
// placeholders of a recursive WITH wrongly), so callers bind exactly as they do for Oracle.
package com.brabelor.framework.db;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SqlBridge {
    private static final Pattern TABLE_PARAM = Pattern.compile("(?i)\\bTABLE\\s*\\(\\s*\\?(\\d*)\\s*\\)");
    private static final Pattern NOLOGGING = Pattern.compile("(?i)\\s+NOLOGGING\\b");
    /** A bare placeholder as the last select item, or one named by AS: H2 cannot type it, Oracle takes the bound value. */
    private static final Pattern SELECT_ITEM_PARAM = Pattern.compile("(?i)(\\bSELECT\\s+|,\\s*)\\?(\\d*)(?=(\\s+AS\\s+\\w+)?\\s+FROM\\b|\\s+AS\\s+\\w+\\s*,)");
    /** An update of a join view: UPDATE (SELECT x.c AS n, ... FROM t1 a1, t2 a2 WHERE ...) SET n = m, ... */
    private static final Pattern JOIN_VIEW_UPDATE = Pattern.compile("(?is)^\\s*UPDATE\\s*\\(\\s*SELECT\\s+(.+?)\\s+FROM\\s+(\\w+)\\s+(\\w+)\\s*,\\s*(\\w+)\\s+(\\w+)"
            + "\\s+WHERE\\s+(.+)\\)\\s*SET\\s+(.+?)\\s*$");
    /** The table a statement writes rows into. */
    private static final Pattern WRITTEN_TABLE = Pattern.compile("(?is)^\\s*(?:INSERT|MERGE|UPDATE)\\s+(?:/\\*.*?\\*/\\s*)?(?:INTO\\s+)?(?:/\\*.*?\\*/\\s*)?(\\w+)");
    /** The remark of the tables that Oracle has as global temporary tables whose rows go at commit (see wrap). */
    private static final String ON_COMMIT_DELETE_ROWS = "ON COMMIT DELETE ROWS";
    /** Whether a table (by database url and name) is such a table. */
    private static final Map<String, Boolean> TEMPORARY = new java.util.concurrent.ConcurrentHashMap<String, Boolean>();
    private static final Pattern DAY_SERIES = Pattern.compile("(?i)\\bSELECT\\s+\\?(\\d*)\\s*\\+\\s*ROWNUM\\s*-\\s*1\\s+(\\w+)\\s+FROM\\s+DUAL"
            + "\\s+CONNECT\\s+BY\\s+ROWNUM\\s*<=\\s*\\?(\\d*)\\s*-\\s*\\?(\\d*)\\s*\\+\\s*1");
    /** A bound date minus (plus) days, compared with a date column (D_...). */
    private static final Pattern DATE_PARAM_DAYS = Pattern.compile("(?i)(\\bD_\\w+\\s*(?:>=|<=|<|>|=)\\s*)\\?(\\d*)(\\s*[-+]\\s*\\d+\\b)");
    private static final Pattern WM_CONCAT = Pattern.compile("(?i)\\bwmsys\\s*\\.\\s*wm_concat\\s*\\(");
    private static final Pattern XMLAGG = Pattern.compile("(?i)\\bxmlagg\\s*\\(\\s*xmlparse\\s*\\(\\s*content\\s+(.+?)\\s+wellformed\\s*\\)"
            + "\\s*(ORDER\\s+BY\\s+[^()]+)\\)\\s*\\.\\s*getclobval\\s*\\(\\s*\\)");
    private static final Pattern STAR_JOIN = Pattern.compile("(?i)\\(\\s*SELECT\\s+(\\*)\\s+FROM\\s+(\\w+)\\s+(\\w+)\\s+"
            + "(?:LEFT\\s+(?:OUTER\\s+)?|INNER\\s+)?JOIN\\s+(\\w+)\\s+(\\w+)\\s+ON\\b");
    /** The BLOB locator select: one column of one table, FOR UPDATE. */
    private static final Pattern LOCATOR = Pattern.compile("(?is)^\\s*SELECT\\s+(\\w+)(, _ROWID_)?(\\s+FROM\\s+(\\w+)\\s+WHERE\\s.+\\sFOR\\s+UPDATE\\s*)$");
    private static final Pattern DML = Pattern.compile("(?is)^\\s*(UPDATE|INSERT|DELETE|MERGE)\\b.*");
    private static final Pattern QUERY = Pattern.compile("(?is)^\\s*SELECT\\b.*");
    /** A TO_DATE format of numbers and punctuation (the forms whose text Oracle reads leniently). */
    private static final Pattern NUMERIC_DATE_FORMAT = Pattern.compile("(?i)\\s*'(YYYY|MM|DD|HH24|MI|SS|[-/:. ])+'\\s*");
    /** TRUNC(date, unit): the units the statements truncate to (year, month). */
    private static final Pattern DATE_UNIT = Pattern.compile("(?i)\\s*'(YYYY|MM)'\\s*");
    /** A difference of two date columns (D_...) in parentheses, which Oracle gives as a number of days. */
    private static final Pattern DATE_COLUMNS_DIFFERENCE = Pattern.compile("(?i)(?<![\\w$#])\\(\\s*((?:\\w+\\.)?D_\\w+)\\s*-\\s*((?:\\w+\\.)?D_\\w+)\\s*\\)");
    /** What makes a difference under ROUND one of dates: SYSDATE, TO_DATE(...) or a date column. */
    private static final Pattern DATE_OPERAND = Pattern.compile("(?i)\\b(SYSDATE|TO_DATE\\w*|D_\\w+)\\b");
    private static final Pattern ROWID = Pattern.compile("(?i)(?<![\\w$#])ROWID(?![\\w$#])");
    private static final Pattern ROWID_ITEM = Pattern.compile("(?i)(\\bSELECT\\s+(?:/\\*.*?\\*/\\s*)?)_ROWID_(\\s+FROM\\b)");
    /** An anonymous block of plain statements, BEGIN s1; s2; ... END; */
    private static final Pattern BLOCK = Pattern.compile("(?is)^\\s*BEGIN\\s+(.*;)\\s*END\\s*;?\\s*$");
    private static final Pattern GROUP_BY = Pattern.compile("(?i)\\bGROUP\\s+BY\\b");
    private static final Pattern ORDER_BY = Pattern.compile("(?i)\\bORDER\\s+BY\\b");

    private static final java.util.concurrent.atomic.AtomicLong NAMES = new java.util.concurrent.atomic.AtomicLong();
    /** The head of a WITH element that the hierarchies are made of, up to its body's opening parenthesis. */
    private static final Pattern HIERARCHY = Pattern.compile("\\b[BH]\\d+R?__(\\([^()]*\\))? AS \\(");
    private static final Pattern CONNECT_BY = Pattern.compile("(?i)\\bCONNECT\\s+BY\\b");
    private static final Pattern OUTER_MARK = Pattern.compile("\\(\\s*\\+\\s*\\)");
    private static final Pattern FULL_JOIN = Pattern.compile("(?i)\\bFULL\\s+(?:OUTER\\s+)?JOIN\\b");
    private static final Pattern FROM = Pattern.compile("(?i)\\bFROM\\b");
    private static final Pattern WHERE = Pattern.compile("(?i)\\bWHERE\\b");
    private static final Pattern ON = Pattern.compile("(?i)\\bON\\b");
    private static final Pattern SET_OPERATOR = Pattern.compile("(?i)\\b(UNION(\\s+ALL)?|INTERSECT|MINUS)\\b");
    private static final Pattern CLAUSE = Pattern.compile("(?i)\\b(WHERE|START\\s+WITH|CONNECT\\s+BY|ORDER\\s+SIBLINGS\\s+BY|ORDER\\s+BY|GROUP\\s+BY|HAVING)\\b");
    private static final Pattern JOIN_END = Pattern.compile("(?i)\\b(WHERE|GROUP|ORDER|HAVING|LEFT|RIGHT|INNER|CROSS|FULL|JOIN)\\b");
    private static final Pattern PRIOR_CONDITION = Pattern.compile("(?is)^\\s*(?:NOCYCLE\\s+)?(PRIOR\\s+)?([\\w.]+)\\s*=\\s*(PRIOR\\s+)?([\\w.]+)\\s*$");
    private static final Pattern OUTER_CONDITION = Pattern.compile("([\\w.]+)\\s*(\\(\\s*\\+\\s*\\))?\\s*=\\s*([\\w.]+)\\s*(\\(\\s*\\+\\s*\\))?");

    private SqlBridge() {
    }

    /** The statement as H2 runs it (conn: for the columns of the tables it names). */
    public static String toH2(String sql, Connection conn) {
        if (sql == null) return null;
        String u = sql.toUpperCase();
        boolean connectBy = u.contains("CONNECT"), outer = OUTER_MARK.matcher(sql).find(), full = FULL_JOIN.matcher(sql).find();
        String s = connectBy || outer || full ? number(sql) : sql;
        s = TABLE_PARAM.matcher(s).replaceAll("(SELECT C1 AS COLUMN_VALUE FROM UNNEST(CAST(?$1 AS VARCHAR ARRAY)))");
        if (u.contains("TABLE")) {
            s = calls(s, "TABLE", args -> args.size() == 1 && args.get(0).trim().matches("(?s)[A-Za-z_]\\w*\\s*\\(.*\\)")
                    ? "(SELECT C1 AS COLUMN_VALUE FROM UNNEST(CAST(" + args.get(0) + " AS VARCHAR ARRAY)))" : null);
        }
        s = NOLOGGING.matcher(s).replaceAll("");
        s = SELECT_ITEM_PARAM.matcher(s).replaceAll("$1CAST(?$2 AS VARCHAR)");
        if (u.contains("UPDATE")) s = joinViewUpdate(s);
        s = DATE_PARAM_DAYS.matcher(s).replaceAll("$1CAST(?$2 AS DATE)$3");
        if (u.contains("WM_CONCAT")) s = WM_CONCAT.matcher(s).replaceAll("LISTAGG(");
        if (u.contains("XMLAGG")) s = XMLAGG.matcher(s).replaceAll("LISTAGG($1, '') WITHIN GROUP ($2)");
        if (u.contains("COLLECT")) s = collect(s);
        if (u.contains("TO_DATE")) {
            s = calls(s, "TO_DATE", args -> args.size() == 1 ? "TO_DATE_TEXT(" + args.get(0) + ", 'YYYY-MM-DD')"
                    : args.size() == 2 && !args.get(0).trim().matches("\\?\\d*|'[^']*'") && NUMERIC_DATE_FORMAT.matcher(args.get(1)).matches()
                    ? "TO_DATE_TEXT(" + args.get(0) + "," + args.get(1) + ")" : null);
        }
        if (u.contains("D_")) s = DATE_COLUMNS_DIFFERENCE.matcher(s).replaceAll("CAST(($1 - $2) AS NUMERIC(38, 20))");
        if (u.contains("ROUND")) {
            s = calls(s, "ROUND", args -> args.size() == 1 && dateDifference(args.get(0)) && DATE_OPERAND.matcher(args.get(0)).find()
                    ? "ROUND(CAST(" + args.get(0) + " AS NUMERIC(38, 20)))" : null);
        }
        if (u.contains("ROWID")) s = ROWID_ITEM.matcher(ROWID.matcher(s).replaceAll("_ROWID_")).replaceAll("$1_ROWID_ AS ROWID$2");
        if (u.contains("INSTR")) s = calls(s, "INSTR", args -> args.size() == 4 ? "INSTR4(" + String.join(",", args) + ")" : null);
        if (u.contains("TRANSLATE")) s = calls(s, "TRANSLATE", args -> args.size() == 3 ? "TRANSLATE3(" + String.join(",", args) + ")" : null);
        if (u.contains("TRUNC")) {
            s = calls(s, "TRUNC", args -> args.size() == 1 && dateDifference(args.get(0))
                    ? "TRUNC(CAST(" + args.get(0).replaceFirst("^(\\s*)\\?(\\d*)", "$1CAST(?$2 AS DATE)") + " AS NUMERIC(38, 20)))"
                    : args.size() == 2 && DATE_UNIT.matcher(args.get(1)).matches()
                    ? "DATE_TRUNC('" + (args.get(1).toUpperCase().contains("Y") ? "YEAR" : "MONTH") + "', CAST(" + args.get(0) + " AS DATE))" : null);
        }
        if (connectBy) {
            s = DAY_SERIES.matcher(s).replaceAll("SELECT CAST(?$1 AS DATE) + CAST(ROWNUM AS INT) - 1 $2 "
                    + "FROM SYSTEM_RANGE(1, CAST(CAST(?$3 AS DATE) - CAST(?$4 AS DATE) AS INT) + 1)");
            if (conn != null) s = connectBy(s, conn);
        }
        if (outer) s = outerJoins(s);
        if (full) s = fullJoins(s);
        if (conn != null && u.contains("SELECT *")) s = distinctColumns(s, conn);
        Matcher locator = LOCATOR.matcher(s);
        if (conn != null && locator.matches() && locator.group(2) == null && blob(conn, locator.group(4), locator.group(1))) {
            s = "SELECT " + locator.group(1) + ", _ROWID_" + locator.group(3);
        }
        return s;
    }

    /** Oracle's functions that H2 lacks, as H2 aliases of a new session of the pool. */
    static void createFunctions(Statement st) {
        try {
            st.execute("CREATE ALIAS IF NOT EXISTS TO_NUMBER DETERMINISTIC FOR \"" + SqlBridge.class.getName() + ".toNumber\"");
            st.execute("CREATE ALIAS IF NOT EXISTS INSTR4 DETERMINISTIC FOR \"" + SqlBridge.class.getName() + ".instr\"");
            st.execute("CREATE ALIAS IF NOT EXISTS TO_DATE_TEXT FOR \"" + SqlBridge.class.getName() + ".toDate\"");
            st.execute("CREATE ALIAS IF NOT EXISTS TRANSLATE3 DETERMINISTIC FOR \"" + SqlBridge.class.getName() + ".translate\"");
        } catch (SQLException e) {
            // a database this session may not change keeps what it has
        }
    }

    /** Oracle's TO_NUMBER of a text: null for null or blank; a text that is no number is an error. */
    public static BigDecimal toNumber(String text) {
        if (text == null || text.trim().length() == 0) return null;
        // A text that is no number fails here with Java's NumberFormatException rather than
        // Oracle's invalid-number error.
        BigDecimal n = new BigDecimal(text.trim());
        if (n.scale() > 0) {
            n = n.stripTrailingZeros();
            if (n.scale() < 0) n = n.setScale(0);
        }
        return n;
    }

    /**
     * Oracle's TRANSLATE(text, from, to): each character of from becomes the one at its place in to, and is dropped where
     * to has none; an empty result is null.
     */
    public static String translate(String text, String from, String to) {
        if (text == null || from == null || to == null) return null;
        StringBuilder b = new StringBuilder();
        for (char c : text.toCharArray()) {
            int i = from.indexOf(c);
            if (i < 0) b.append(c);
            else if (i < to.length()) b.append(to.charAt(i));
        }
        return b.length() == 0 ? null : b.toString();
    }

    /** Oracle's INSTR(text, part, position, occurrence): a negative position counts back from the end; 0 when not found. */
    public static Integer instr(String text, String part, int position, int occurrence) {
        if (text == null || part == null) return null;
        // Oracle also answers 0 for a position of 0, but raises an error for an occurrence below
        // 1, where this answers 0.
        if (position == 0 || occurrence < 1) return 0;
        int found = 0;
        int i = position > 0 ? position - 1 : text.length() + position;
        while (i >= 0 && i <= text.length()) {
            i = position > 0 ? text.indexOf(part, i) : text.lastIndexOf(part, i);
            if (i < 0) break;
            if (++found == occurrence) return i + 1;
            i += position > 0 ? 1 : -1;
        }
        return 0;
    }

    /**
     * Oracle's TO_DATE of a stored text by a format of YYYY, MM, DD, HH24, MI, SS and punctuation: any punctuation of the
     * text (or none) stands for the format's, and the text may have punctuation the format lacks ('2026-12-12' by
     * 'yyyymmdd'); a number may have fewer digits; a text that ends early leaves the rest at Oracle's defaults (this
     * year and month, day 1, midnight). Text after the format's end is not read (H2 converts a date to text with its time).
     */
    public static java.sql.Timestamp toDate(String text, String format) {
        if (text == null) return null;
        java.time.LocalDate today = java.time.LocalDate.now();
        int[] v = {today.getYear(), today.getMonthValue(), 1, 0, 0, 0};
        String f = format.toUpperCase();
        int p = 0;
        for (int i = 0; i < f.length(); ) {
            while (p < text.length() && !Character.isLetterOrDigit(text.charAt(p))) p++;
            if (p == text.length()) break;
            int field = f.startsWith("YYYY", i) ? 0 : f.startsWith("MM", i) ? 1 : f.startsWith("DD", i) ? 2
                    : f.startsWith("HH24", i) ? 3 : f.startsWith("MI", i) ? 4 : f.startsWith("SS", i) ? 5 : -1;
            if (field < 0) {
                i++;
                continue;
            }
            int start = p;
            while (p < text.length() && p - start < (field == 0 ? 4 : 2) && Character.isDigit(text.charAt(p))) p++;
            if (p == start) throw new IllegalArgumentException("ORA-01858: a non-numeric character was found where a numeric was expected: " + text);
            v[field] = Integer.parseInt(text.substring(start, p));
            i += field == 0 || field == 3 ? 4 : 2;
        }
        return java.sql.Timestamp.valueOf(java.time.LocalDateTime.of(v[0], v[1], v[2], v[3], v[4], v[5]));
    }

    /** The product schema's f_concat_array(collection, separator) (platform.sql): the items joined, null for none. */
    public static String concatArray(String[] items, String separator) {
        return items == null || items.length == 0 ? null : String.join(separator == null ? "" : separator, items);
    }

    public static boolean isH2(Connection conn) {
        try {
            return conn.getMetaData().getURL().startsWith("jdbc:h2:");
        } catch (Exception e) {
            return false;
        }
    }

    /** Wraps an H2 connection so that the SQL it is given is bridged; close() calls onClose instead of closing. */
    public static Connection wrap(final Connection target, final boolean h2, final Runnable onClose) {
        return (Connection) Proxy.newProxyInstance(SqlBridge.class.getClassLoader(), new Class<?>[]{Connection.class},
                new InvocationHandler() {
                    private volatile boolean closed;
                    /** The tables whose rows go at commit that the open transaction has written. */
                    private final Set<String> written = new LinkedHashSet<String>();

                    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                        String name = m.getName();
                        if (h2 && !closed && ("commit".equals(name) || "setAutoCommit".equals(name) && (Boolean) args[0] && !target.getAutoCommit())) {
                            empty(target, written);
                        }
                        if ("rollback".equals(name) && args == null) written.clear();
                        if ("close".equals(name) && (args == null || args.length == 0)) {
                            if (!closed) {
                                closed = true;
                                if (onClose != null) onClose.run(); else target.close();
                            }
                            return null;
                        }
                        if ("isClosed".equals(name) && closed) return Boolean.TRUE;
                        if ("unwrap".equals(name) && args != null && args[0] == Connection.class) return proxy;
                        if ("equals".equals(name)) return proxy == args[0];
                        if ("hashCode".equals(name)) return System.identityHashCode(proxy);
                        if (closed && !"toString".equals(name)) throw new java.sql.SQLException("connection returned to the pool");
                        Matcher block = h2 && "prepareStatement".equals(name) ? BLOCK.matcher((String) args[0]) : null;
                        if (block != null && block.matches()) return block((Connection) proxy, block.group(1));
                        if (h2 && args != null && args.length > 0 && args[0] instanceof String
                                && ("prepareStatement".equals(name) || "prepareCall".equals(name) || "nativeSQL".equals(name))) {
                            args[0] = toH2((String) args[0], target);
                            if (!"nativeSQL".equals(name)) write(target, (String) args[0], written);
                        }
                        try {
                            // such a statement is prepared anew with its values when it runs (see placeholderInRecursion)
                            boolean inline = h2 && "prepareStatement".equals(name) && placeholderInRecursion((String) args[0]);
                            Object r = inline ? target.prepareStatement("SELECT NULL FROM DUAL") : m.invoke(target, args);
                            if (h2 && r instanceof Statement && !(r instanceof PreparedStatement)) {
                                return wrapStatement((Statement) r, target, written);
                            }
                            if (h2 && r instanceof PreparedStatement && !(r instanceof java.sql.CallableStatement)) {
                                return wrapPrepared((PreparedStatement) r, (String) args[0]);
                            }
                            return r;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                });
    }

    /**
     * An anonymous block BEGIN s1; s2; ... END; of plain statements: each statement runs in turn (bridged) with the values
     * of its own placeholders, and the block answers 1, as Oracle's driver does for a PL/SQL block.
     */
    private static PreparedStatement block(final Connection bridged, String body) {
        final List<String> statements = new ArrayList<String>();
        String b = blank(body);
        for (int i = 0, from = 0; i < b.length(); i++) {
            if (b.charAt(i) != ';') continue;
            if (b.substring(from, i).trim().length() > 0) statements.add(body.substring(from, i));
            from = i + 1;
        }
        return (PreparedStatement) Proxy.newProxyInstance(SqlBridge.class.getClassLoader(), new Class<?>[]{PreparedStatement.class},
                new InvocationHandler() {
                    private final Map<Integer, Object> values = new java.util.HashMap<Integer, Object>();

                    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                        String name = m.getName();
                        if (name.startsWith("set") && args != null && args.length >= 2 && args[0] instanceof Integer) {
                            values.put((Integer) args[0], "setNull".equals(name) ? null : args[1]);
                            return null;
                        }
                        if (name.equals("clearParameters")) values.clear();
                        if (name.equals("executeUpdate") || name.equals("execute")) {
                            int n = 0;
                            for (String sql : statements) {
                                PreparedStatement ps = bridged.prepareStatement(sql);
                                try {
                                    for (int i = blank(sql).replaceAll("[^?]", "").length(), j = 1; j <= i; j++) ps.setObject(j, values.get(++n));
                                    ps.executeUpdate();
                                } finally {
                                    ps.close();
                                }
                            }
                            return name.equals("execute") ? (Object) Boolean.FALSE : (Object) 1;
                        }
                        if (name.equals("getConnection")) return bridged;
                        if (m.getReturnType() == boolean.class) return false;
                        return m.getReturnType() == int.class ? (Object) 0 : null;
                    }
                });
    }

    /**
     * An Oracle LOB bound as a parameter (an empty BLOB locator to be filled later) goes to H2 as its bytes; an UPDATE
     * run through executeQuery is run as an update and answers no rows; the BLOBs of a locator select can be written; a
     * closed statement's clearBatch does nothing, as Oracle's driver takes it.
     */
    private static PreparedStatement wrapPrepared(final PreparedStatement ps, final String sql) {
        final boolean inline = placeholderInRecursion(sql);
        return (PreparedStatement) Proxy.newProxyInstance(SqlBridge.class.getClassLoader(), new Class<?>[]{PreparedStatement.class},
                new InvocationHandler() {
                    private final Map<Integer, Object> values = new java.util.HashMap<Integer, Object>();
                    private final List<Map<Integer, Object>> batch = new ArrayList<Map<Integer, Object>>();
                    private PreparedStatement run;

                    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                        try {
                            if ("clearBatch".equals(m.getName()) && ps.isClosed()) return null;
                            if (inline && m.getName().startsWith("set") && args != null && args.length >= 2 && args[0] instanceof Integer) {
                                values.put((Integer) args[0], m.getName().equals("setNull") ? null : args[1]);
                                return null;
                            }
                            if (inline && m.getName().equals("getParameterMetaData")) {
                                return placeholders(sql);
                            }
                            if (inline && m.getName().equals("addBatch") && args == null) {
                                batch.add(new java.util.HashMap<Integer, Object>(values));
                                return null;
                            }
                            if (inline && m.getName().equals("executeBatch")) {
                                int[] counts = new int[batch.size()];
                                for (int i = 0; i < counts.length; i++) {
                                    PreparedStatement one = ps.getConnection().prepareStatement(inlined(sql, batch.get(i)));
                                    try {
                                        counts[i] = one.executeUpdate();
                                    } finally {
                                        one.close();
                                    }
                                }
                                batch.clear();
                                return counts;
                            }
                            if (inline && m.getName().startsWith("execute") && args == null) {
                                if (run != null) run.close();
                                run = ps.getConnection().prepareStatement(inlined(sql, values));
                                return m.invoke(run, args);
                            }
                            if (inline && run != null && (m.getName().matches("close|getResultSet|getUpdateCount|getMoreResults"))) {
                                Object r = m.invoke(run, args);
                                if (!"close".equals(m.getName())) return r;
                            }
                            if ("setBlob".equals(m.getName()) && args != null && args.length == 2 && args[1] instanceof Blob
                                    && args[1].getClass().getName().startsWith("oracle.")) {
                                Blob lob = (Blob) args[1];
                                byte[] bytes;
                                try {
                                    bytes = lob.length() == 0 ? new byte[0] : lob.getBytes(1, (int) lob.length());
                                } catch (java.sql.SQLException empty) {
                                    bytes = new byte[0];
                                }
                                ps.setBytes((Integer) args[0], bytes);
                                return null;
                            }
                            if ("unwrap".equals(m.getName()) && args != null && args[0] == PreparedStatement.class) return proxy;
                            if ("executeUpdate".equals(m.getName()) && args == null && QUERY.matcher(sql).matches()) {
                                ResultSet rs = ps.executeQuery();
                                int rows = 0;
                                while (rs.next()) rows++;
                                rs.close();
                                return rows;
                            }
                            if ("executeQuery".equals(m.getName()) && args == null && DML.matcher(sql).matches()) {
                                ps.executeUpdate();
                                PreparedStatement none = ps.getConnection().prepareStatement("SELECT NULL FROM DUAL WHERE 1 = 0");
                                none.closeOnCompletion();
                                return none.executeQuery();
                            }
                            Object r = m.invoke(ps, args);
                            Matcher locator = LOCATOR.matcher(sql);
                            if (r instanceof ResultSet && locator.matches() && locator.group(2) != null) {
                                return lockedRows((ResultSet) r, ps.getConnection(), locator.group(4), locator.group(1));
                            }
                            return r;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                });
    }

    /** The rows of a locator select: a BLOB they give is written into its row (by _ROWID_) when its bytes are set. */
    private static ResultSet lockedRows(final ResultSet rs, final Connection conn, final String table, final String column) {
        return (ResultSet) Proxy.newProxyInstance(SqlBridge.class.getClassLoader(), new Class<?>[]{ResultSet.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                        try {
                            Object r = m.invoke(rs, args);
                            if (!"getBlob".equals(m.getName())) return r;
                            final Blob blob = (Blob) r;
                            final long rowId = rs.getLong("_ROWID_");
                            return Proxy.newProxyInstance(SqlBridge.class.getClassLoader(), new Class<?>[]{Blob.class}, new InvocationHandler() {
                                public Object invoke(Object p, Method bm, Object[] a) throws Throwable {
                                    if (!"setBytes".equals(bm.getName())) {
                                        try {
                                            return bm.invoke(blob, a);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    long pos = (Long) a[0];
                                    byte[] bytes = (byte[]) a[1];
                                    int offset = a.length > 2 ? (Integer) a[2] : 0, length = a.length > 2 ? (Integer) a[3] : bytes.length;
                                    byte[] old = blob == null || blob.length() == 0 ? new byte[0] : blob.getBytes(1, (int) blob.length());
                                    byte[] value = java.util.Arrays.copyOf(old, Math.max(old.length, (int) pos - 1 + length));
                                    System.arraycopy(bytes, offset, value, (int) pos - 1, length);
                                    PreparedStatement up = conn.prepareStatement("UPDATE " + table + " SET " + column + " = ? WHERE _ROWID_ = ?");
                                    try {
                                        up.setBytes(1, value);
                                        up.setLong(2, rowId);
                                        up.executeUpdate();
                                    } finally {
                                        up.close();
                                    }
                                    return length;
                                }
                            });
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                });
    }

    private static Statement wrapStatement(final Statement st, final Connection target, final Set<String> written) {
        return (Statement) Proxy.newProxyInstance(SqlBridge.class.getClassLoader(), new Class<?>[]{Statement.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                        if (args != null && args.length > 0 && args[0] instanceof String && m.getName().matches("execute.*|addBatch")) {
                            args[0] = toH2((String) args[0], target);
                            write(target, (String) args[0], written);
                        }
                        try {
                            return m.invoke(st, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                });
    }

    /** Notes the table a statement writes rows into, when it is one whose rows go at commit. */
    private static void write(Connection conn, String sql, Set<String> written) throws SQLException {
        Matcher m = WRITTEN_TABLE.matcher(sql);
        if (!m.find()) return;
        String table = m.group(1).toUpperCase(), key = conn.getMetaData().getURL() + " " + table;
        Boolean temporary = TEMPORARY.get(key);
        if (temporary == null) {
            PreparedStatement ps = conn.prepareStatement("SELECT REMARKS FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = CURRENT_SCHEMA AND TABLE_NAME = ?");
            try {
                ps.setString(1, table);
                ResultSet rs = ps.executeQuery();
                if (!rs.next()) return;
                temporary = ON_COMMIT_DELETE_ROWS.equals(rs.getString(1));
                TEMPORARY.put(key, temporary);
            } finally {
                ps.close();
            }
        }
        if (temporary) written.add(table);
    }

    /** The rows the transaction wrote into tables whose rows go at commit are deleted before it commits. */
    private static void empty(Connection conn, Set<String> written) throws SQLException {
        if (written.isEmpty()) return;
        Statement st = conn.createStatement();
        try {
            for (String table : written) st.executeUpdate("DELETE FROM " + table);
        } finally {
            st.close();
            written.clear();
        }
    }

    /**
     * H2 binds the placeholders of a recursive WITH inside a query by their place among that WITH's own ones, not by
     * their number, and a prepared statement's WITH stays known to its session: a statement that holds a placeholder
     * there is prepared only when it runs, with the bound values written into its text.
     */
    private static boolean placeholderInRecursion(String sql) {
        if (!sql.startsWith("WITH RECURSIVE ")) return false;
        String b = blank(sql);
        int[] d = depths(b);
        Matcher m = HIERARCHY.matcher(b);
        while (m.find()) {
            if (b.substring(m.end() - 1, close(b, d, m.end() - 1)).indexOf('?') >= 0) return true;
        }
        return false;
    }

    /** The placeholders of a statement prepared only when it runs: as many as their highest number, taken as text. */
    private static java.sql.ParameterMetaData placeholders(String sql) {
        Matcher m = Pattern.compile("\\?(\\d+)").matcher(blank(sql));
        int n = 0;
        while (m.find()) n = Math.max(n, Integer.parseInt(m.group(1)));
        final int count = n;
        return (java.sql.ParameterMetaData) Proxy.newProxyInstance(SqlBridge.class.getClassLoader(),
                new Class<?>[]{java.sql.ParameterMetaData.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        String name = m.getName();
                        if ("getParameterCount".equals(name)) return count;
                        if ("getParameterType".equals(name)) return java.sql.Types.VARCHAR;
                        if ("getParameterClassName".equals(name)) return String.class.getName();
                        if ("getParameterMode".equals(name)) return java.sql.ParameterMetaData.parameterModeIn;
                        if ("isNullable".equals(name)) return java.sql.ParameterMetaData.parameterNullableUnknown;
                        if ("isSigned".equals(name) || "isWrapperFor".equals(name)) return false;
                        if (m.getReturnType() == int.class) return 0;
                        return m.getReturnType() == String.class ? (Object) "VARCHAR" : null;
                    }
                });
    }

    /** The statement with each numbered placeholder written as the literal of its bound value. */
    private static String inlined(String sql, Map<Integer, Object> values) throws SQLException {
        String b = blank(sql);
        Matcher m = Pattern.compile("\\?(\\d+)").matcher(b);
        StringBuilder out = new StringBuilder();
        int last = 0;
        while (m.find()) {
            Integer index = Integer.valueOf(m.group(1));
            if (!values.containsKey(index)) throw new SQLException("parameter " + index + " is not set");
            out.append(sql, last, m.start()).append(literal(values.get(index)));
            last = m.end();
        }
        return out.append(sql.substring(last)).toString();
    }

    private static String literal(Object v) throws SQLException {
        if (v == null) return "NULL";
        if (v instanceof java.sql.Array) {
            StringBuilder s = new StringBuilder("ARRAY[");
            for (Object item : (Object[]) ((java.sql.Array) v).getArray()) s.append(s.length() > 6 ? ", " : "").append(literal(item));
            return s.append(']').toString();
        }
        if (v instanceof BigDecimal) return ((BigDecimal) v).toPlainString();
        if (v instanceof Number || v instanceof Boolean) return v.toString();
        if (v instanceof java.sql.Date) return "DATE '" + v + "'";
        if (v instanceof java.util.Date) return "TIMESTAMP '" + new java.sql.Timestamp(((java.util.Date) v).getTime()) + "'";
        return "'" + v.toString().replace("'", "''") + "'";
    }

    /** Numbers the placeholders (?1, ?2, ...), so that text which holds them can move. */
    private static String number(String sql) {
        StringBuilder out = new StringBuilder();
        char quote = 0;
        int n = 0;
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            out.append(c);
            if (quote != 0) {
                if (c == quote) quote = 0;
            } else if (c == '\'' || c == '"') {
                quote = c;
            } else if (c == '?' && (i + 1 == sql.length() || !Character.isDigit(sql.charAt(i + 1)))) {
                out.append(++n);
            }
        }
        return out.toString();
    }

    /**
     * COLLECT([DISTINCT] x) as the array of the non-null values (a distinct one in their order), which the product's
     * collection type VARTABLETYPE is on H2; the ORDER BY of a statement that so gathers all its rows into one is dropped.
     */
    private static String collect(String sql) {
        String s = calls(sql, "COLLECT", args -> {
            if (args.size() != 1) return null;
            Matcher m = Pattern.compile("(?is)^\\s*(DISTINCT\\s+)?(.*?)\\s*$").matcher(args.get(0));
            m.matches();
            return "ARRAY_AGG(" + args.get(0) + (m.group(1) == null ? "" : " ORDER BY " + m.group(2)) + ") FILTER (WHERE " + m.group(2) + " IS NOT NULL)";
        });
        String b = blank(s);
        int[] d = depths(b);
        int[] from = find(FROM, b, d, 0, b.length(), 0, false);
        if (from == null || find(Pattern.compile("\\bARRAY_AGG\\("), b, d, 0, from[0], -1, false) == null
                || find(GROUP_BY, b, d, from[1], b.length(), 0, false) != null) {
            return s;
        }
        int[] order = find(ORDER_BY, b, d, from[1], b.length(), 0, false);
        if (order == null) return s;
        int be = blockEnd(b, d, order[0]);
        return s.substring(0, order[0]) + s.substring(be);
    }

    /**
     * UPDATE (SELECT x.c AS n, ... FROM t1 a1, t2 a2 WHERE w) SET n = m, ...: the table of the columns set (the view's
     * key-preserved table) is merged with the other on w, each row matched taking the other's values, as Oracle updates it.
     */
    private static String joinViewUpdate(String sql) {
        // placeholders are numbered (the MERGE moves the texts that hold them) only in a statement that is such an update
        if (!JOIN_VIEW_UPDATE.matcher(sql).matches()) return sql;
        Matcher m = JOIN_VIEW_UPDATE.matcher(number(sql));
        m.matches();
        Map<String, String> items = new java.util.HashMap<String, String>();
        for (String item : m.group(1).split(",")) {
            String[] e = item.trim().split("(?i)\\s+AS\\s+");
            if (e.length != 2) return sql;
            items.put(e[1].trim().toUpperCase(), e[0].trim());
        }
        String target = null;
        StringBuilder set = new StringBuilder();
        for (String assignment : m.group(7).split(",")) {
            String[] a = assignment.split("=");
            String column = a.length == 2 ? items.get(a[0].trim().toUpperCase()) : null, value = a.length == 2 ? items.get(a[1].trim().toUpperCase()) : null;
            if (column == null || value == null || column.indexOf('.') < 0) return sql;
            target = column.substring(0, column.indexOf('.'));
            set.append(set.length() == 0 ? "" : ", ").append(column.substring(column.indexOf('.') + 1)).append(" = ").append(value);
        }
        boolean first = target.equalsIgnoreCase(m.group(3));
        if (!first && !target.equalsIgnoreCase(m.group(5))) return sql;
        return "MERGE INTO " + (first ? m.group(2) + " " + m.group(3) : m.group(4) + " " + m.group(5)) + " USING "
                + (first ? m.group(4) + " " + m.group(5) : m.group(2) + " " + m.group(3)) + " ON (" + m.group(6) + ") WHEN MATCHED THEN UPDATE SET " + set;
    }

    /** A difference of two dates (no number subtracted), at the top level of an expression. */
    private static boolean dateDifference(String expr) {
        String b = blank(expr);
        int[] d = depths(b);
        for (int i = 1; i < b.length(); i++) {
            if (b.charAt(i) == '-' && d[i] == 0 && b.substring(0, i).trim().matches("(?s).*[\\w)?]")
                    && !b.substring(i + 1).trim().matches("(?s)\\d.*")) {
                return true;
            }
        }
        return false;
    }

    private interface Call {
        /** The call written anew from its arguments (already bridged), or null to keep it. */
        String rewrite(List<String> args);
    }

    /** Rewrites the calls of a function. */
    private static String calls(String sql, String function, Call call) {
        String b = blank(sql);
        int[] d = depths(b);
        Matcher m = Pattern.compile("(?i)\\b" + function + "\\s*\\(").matcher(b);
        StringBuilder out = new StringBuilder();
        int last = 0;
        while (m.find()) {
            int open = m.end() - 1, close = close(b, d, open);
            if (m.start() < last || close < 0) continue;
            List<String> args = new ArrayList<String>();
            for (int i = open + 1, from = i; i <= close; i++) {
                if (i == close || (b.charAt(i) == ',' && d[i] == d[open] + 1)) {
                    args.add(calls(sql.substring(from, i), function, call));
                    from = i + 1;
                }
            }
            String r = call.rewrite(args);
            if (r == null) continue;
            out.append(sql, last, m.start()).append(r);
            last = close + 1;
        }
        return out.append(sql.substring(last)).toString();
    }

    // ---- the structural rewrites: positions are found on the statement with its quoted text blanked out ----

    private static String blank(String sql) {
        char[] c = sql.toCharArray();
        char quote = 0;
        for (int i = 0; i < c.length; i++) {
            if (quote != 0) {
                if (c[i] == quote) quote = 0; else c[i] = ' ';
            } else if (c[i] == '\'' || c[i] == '"') {
                quote = c[i];
            }
        }
        return new String(c);
    }

    /** d[i]: the parentheses open before position i. */
    private static int[] depths(String b) {
        int[] d = new int[b.length() + 1];
        for (int i = 0; i < b.length(); i++) d[i + 1] = d[i] + (b.charAt(i) == '(' ? 1 : b.charAt(i) == ')' ? -1 : 0);
        return d;
    }

    /** Start and end of the first (last) match at the depth (any depth: -1) in [from, to), or null. */
    private static int[] find(Pattern p, String b, int[] d, int from, int to, int depth, boolean last) {
        Matcher m = p.matcher(b).region(from, to).useTransparentBounds(true);
        int[] found = null;
        while (m.find()) {
            if (depth < 0 || d[m.start()] == depth) {
                found = new int[]{m.start(), m.end()};
                if (!last) break;
            }
        }
        return found;
    }

    private static int close(String b, int[] d, int open) {
        for (int i = open + 1; i < b.length(); i++) if (b.charAt(i) == ')' && d[i] == d[open] + 1) return i;
        return -1;
    }

    /** Start of the query block at the position: after its opening parenthesis or set operator. */
    private static int blockStart(String b, int[] d, int at) {
        int s = 0;
        for (int i = at - 1; i >= 0; i--) {
            if (b.charAt(i) == '(' && d[i] == d[at] - 1) {
                s = i + 1;
                break;
            }
        }
        int[] op = find(SET_OPERATOR, b, d, s, at, d[at], true);
        return op == null ? s : op[1];
    }

    /** End of the query block at the position: its closing parenthesis or set operator. */
    private static int blockEnd(String b, int[] d, int at) {
        int e = b.length();
        for (int i = at; i < b.length(); i++) {
            if (b.charAt(i) == ')' && d[i] == d[at]) {
                e = i;
                break;
            }
        }
        int[] op = find(SET_OPERATOR, b, d, at, e, d[at], false);
        return op == null ? e : op[0];
    }

    private static int skipSpace(String b, int i) {
        while (i < b.length() && Character.isWhitespace(b.charAt(i))) i++;
        return i;
    }

    private static int wordEnd(String b, int i) {
        while (i < b.length() && (Character.isLetterOrDigit(b.charAt(i)) || "_$#.".indexOf(b.charAt(i)) >= 0)) i++;
        return i;
    }

    /** The hierarchical query blocks, one at a time, until none is left. */
    private static String connectBy(String sql, Connection conn) {
        StringBuilder withs = new StringBuilder();
        while (true) {
            String b = blank(sql);
            int[] d = depths(b);
            int[] cb = find(CONNECT_BY, b, d, 0, b.length(), -1, false);
            if (cb == null) return withs.length() == 0 ? sql : hoist(sql, withs.toString());
            int depth = d[cb[0]], bs = blockStart(b, d, cb[0]), be = blockEnd(b, d, cb[0]);
            int[] from = find(FROM, b, d, bs, cb[0], depth, false);
            if (from == null) return withs.length() == 0 ? sql : hoist(sql, withs.toString());
            int item = skipSpace(b, from[1]);
            int itemEnd = b.charAt(item) == '(' ? close(b, d, item) + 1 : wordEnd(b, item);
            int aliasStart = skipSpace(b, itemEnd), aliasEnd = wordEnd(b, aliasStart);
            String alias = sql.substring(aliasStart, aliasEnd);
            if (alias.length() == 0 || alias.toUpperCase().matches("WHERE|START|CONNECT|ORDER|GROUP")) {
                alias = b.charAt(item) == '(' ? "X__" : sql.substring(item, itemEnd).replaceAll(".*\\.", "");
                aliasEnd = itemEnd;
            }
            String where = null, start = null, connect = null, siblings = null;
            int hierEnd = be, siblingsStart = -1, siblingsEnd = -1;
            List<int[]> clauses = new ArrayList<int[]>();
            for (int[] c = find(CLAUSE, b, d, aliasEnd, be, depth, false); c != null; c = find(CLAUSE, b, d, c[1], be, depth, false)) {
                clauses.add(c);
            }
            for (int i = 0; i < clauses.size(); i++) {
                int[] c = clauses.get(i);
                int end = i + 1 < clauses.size() ? clauses.get(i + 1)[0] : be;
                String keyword = b.substring(c[0], c[1]).toUpperCase();
                String text = sql.substring(c[1], end);
                if (keyword.equals("WHERE")) {
                    where = text;
                } else if (keyword.startsWith("START")) {
                    start = text;
                } else if (keyword.startsWith("CONNECT")) {
                    connect = text;
                } else {
                    hierEnd = Math.min(hierEnd, c[0]);
                    if (keyword.contains("SIBLINGS")) {
                        siblings = text.trim().replaceAll("(?i)\\s+ASC$", "");
                        siblingsStart = c[0];
                        siblingsEnd = end;
                    }
                }
            }
            Matcher prior = PRIOR_CONDITION.matcher(connect);
            if (!prior.matches() || (prior.group(1) == null) == (prior.group(3) == null)) return withs.length() == 0 ? sql : hoist(sql, withs.toString());
            String priorSide = prior.group(1) != null ? prior.group(2) : prior.group(4);
            String other = prior.group(1) != null ? prior.group(4) : prior.group(2);
            String a = alias, key = a + "." + priorSide.replaceAll(".*\\.", ""), table = sql.substring(item, itemEnd);
            if (other.indexOf('.') < 0) other = a + "." + other;
            // the columns of the table (or query), which the recursive WITH names
            StringBuilder columns = new StringBuilder();
            String tie = "ROWNUM";
            try {
                PreparedStatement ps = conn.prepareStatement("SELECT * FROM " + table + " X__ WHERE 1 = 0");
                try {
                    java.sql.ResultSetMetaData md = ps.getMetaData();
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        columns.append('"').append(md.getColumnLabel(i)).append("\", ");
                        if (siblings != null && siblings.equalsIgnoreCase(md.getColumnLabel(i)) && md.getColumnType(i) != java.sql.Types.NUMERIC
                                && md.getColumnType(i) != java.sql.Types.DECIMAL && md.getColumnType(i) != java.sql.Types.INTEGER) {
                            tie = "CAST(ROWNUM AS VARCHAR)";
                        }
                    }
                } finally {
                    ps.close();
                }
            } catch (SQLException e) {
                return withs.length() == 0 ? sql : hoist(sql, withs.toString());
            }
            // siblings keep their order by the path of their keys (and of their rank among equal keys)
            if (siblings != null && siblings.matches("\\w+")) siblings = a + "." + siblings;
            String path = siblings == null ? "" : ", ARRAY[" + siblings + ", " + tie + "]";
            // names of their own: a statement's WITH stays known to its session while the statement is open
            String n = String.valueOf(NAMES.incrementAndGet()), rows = "B" + n + "__", h = "H" + n + "R__";
            boolean query = b.charAt(item) == '(';
            String source = (query ? rows : table) + " " + a;
            withs.append(query ? rows + "(" + columns.substring(0, columns.length() - 2) + ") AS (SELECT * FROM " + table + " X__), " : "")
                    .append(h + "(" + columns + "LEVEL, C__" + (siblings == null ? "" : ", P__") + ") AS (")
                    .append("SELECT " + a + ".*, 1, ARRAY[" + key + "]" + path + " FROM " + source + (start == null ? "" : " WHERE " + start))
                    .append(" UNION ALL SELECT " + a + ".*, " + h + ".LEVEL + 1, " + h + ".C__ || ARRAY[" + key + "]")
                    .append(siblings == null ? "" : ", " + h + ".P__ || " + path.substring(2))
                    .append(" FROM " + source + " JOIN " + h + " ON " + h + "." + priorSide.replaceAll(".*\\.", "") + " = " + other)
                    .append(" AND NOT ARRAY_CONTAINS(" + h + ".C__, " + key + ")), ");
            // read in the statement itself: H2 makes a WITH element that reads the recursive one a view of the schema
            String hierarchy = "FROM (SELECT " + h + ".* EXCEPT (C__) FROM " + h + ") " + a + (where == null ? " " : " WHERE " + where);
            String rest = siblings == null ? sql.substring(hierEnd)
                    : sql.substring(hierEnd, siblingsStart) + " ORDER BY " + a + ".P__ " + sql.substring(siblingsEnd);
            sql = sql.substring(0, from[0]) + hierarchy + rest;
        }
    }

    /**
     * The statement under the WITH of its hierarchies (H2 runs a recursive WITH inside a query wrongly once the query
     * is joined on it), after the statement's own WITH list where it has one.
     */
    private static String hoist(String sql, String withs) {
        if (DML.matcher(sql).matches() && !sql.trim().toUpperCase().startsWith("INSERT")) {
            // H2 takes no WITH before an UPDATE, DELETE or MERGE: it heads the query that reads the hierarchy
            String b = blank(sql);
            int at = b.indexOf("FROM (SELECT H"), open = at;
            for (int depth = 0; open > 0 && depth >= 0; ) {
                char c = b.charAt(--open);
                depth += c == ')' ? 1 : c == '(' ? -1 : 0;
            }
            if (at > 0 && open > 0) return sql.substring(0, open + 1) + "WITH RECURSIVE " + withs.substring(0, withs.length() - 2) + " " + sql.substring(open + 1);
        }
        Matcher own = Pattern.compile("(?is)^\\s*WITH\\s+(RECURSIVE\\s+)?").matcher(sql);
        if (own.find()) return "WITH RECURSIVE " + withs + sql.substring(own.end());
        return "WITH RECURSIVE " + withs.substring(0, withs.length() - 2) + " " + sql;
    }

    /** The comma joins of a block whose WHERE has (+) conditions: the marked tables are LEFT JOINed on them. */
    private static String outerJoins(String sql) {
        while (true) {
            String b = blank(sql);
            int[] d = depths(b);
            int[] mark = find(OUTER_MARK, b, d, 0, b.length(), -1, false);
            if (mark == null) return sql;
            int depth = d[mark[0]], bs = blockStart(b, d, mark[0]), be = blockEnd(b, d, mark[0]);
            int[] where = find(WHERE, b, d, bs, mark[0], depth, true);
            int[] from = where == null ? null : find(FROM, b, d, bs, where[0], depth, true);
            if (from == null) return sql;
            int[] clause = find(CLAUSE, b, d, where[1], be, depth, false);
            int whereEnd = clause == null ? be : clause[0];
            Map<String, String> on = new LinkedHashMap<String, String>();
            StringBuilder w = new StringBuilder();
            int last = where[1];
            Matcher m = OUTER_CONDITION.matcher(b).region(where[1], whereEnd);
            while (m.find()) {
                if ((m.group(2) == null && m.group(4) == null) || d[m.start()] != depth) continue;
                String outer = m.group(2) != null ? m.group(1) : m.group(3);
                if (outer.indexOf('.') < 0) return sql;
                String alias = outer.substring(0, outer.indexOf('.')).toUpperCase();
                String condition = sql.substring(m.start(1), m.end(1)) + " = " + sql.substring(m.start(3), m.end(3));
                on.put(alias, on.containsKey(alias) ? on.get(alias) + " AND " + condition : condition);
                w.append(sql, last, m.start()).append("1 = 1");
                last = m.end();
            }
            w.append(sql, last, whereEnd);
            StringBuilder joined = new StringBuilder(), outers = new StringBuilder();
            int itemStart = from[1];
            for (int i = from[1]; i <= where[0]; i++) {
                if (i == where[0] || (b.charAt(i) == ',' && d[i] == depth)) {
                    String it = sql.substring(itemStart, i).trim();
                    String alias = it.replaceAll("(?s).*?([\\w$#]+)$", "$1").toUpperCase();
                    if (on.containsKey(alias)) {
                        outers.append(" LEFT JOIN ").append(it).append(" ON ").append(on.remove(alias));
                    } else {
                        joined.append(joined.length() == 0 ? "" : " CROSS JOIN ").append(it);
                    }
                    itemStart = i + 1;
                }
            }
            if (!on.isEmpty()) return sql;
            sql = sql.substring(0, from[1]) + " " + joined + outers + " WHERE" + w + sql.substring(whereEnd);
        }
    }

    /** A block SELECT l FROM (a FULL JOIN b ON c) [WHERE w]: the rows of a LEFT JOIN, then those of b that match no a. */
    private static String fullJoins(String sql) {
        while (true) {
            String b = blank(sql);
            int[] d = depths(b);
            int[] full = find(FULL_JOIN, b, d, 0, b.length(), -1, false);
            if (full == null) return sql;
            int k = d[full[0]];
            int leftEnd = full[0];
            while (Character.isWhitespace(b.charAt(leftEnd - 1))) leftEnd--;
            int leftAlias = leftEnd;
            while (leftAlias > 0 && (Character.isLetterOrDigit(b.charAt(leftAlias - 1)) || b.charAt(leftAlias - 1) == '_')) leftAlias--;
            int leftStart = leftAlias;
            while (Character.isWhitespace(b.charAt(leftStart - 1))) leftStart--;
            if (b.charAt(leftStart - 1) != ')') return sql;
            for (leftStart = leftStart - 2; !(b.charAt(leftStart) == '(' && d[leftStart] == k); leftStart--) {
                if (leftStart == 0) return sql;
            }
            int[] on = find(ON, b, d, full[1], b.length(), k, false);
            if (on == null) return sql;
            int conditionEnd = b.length();
            for (int i = on[1]; i < b.length(); i++) {
                if (b.charAt(i) == ')' && d[i] == k) {
                    conditionEnd = i;
                    break;
                }
            }
            int[] next = find(JOIN_END, b, d, on[1], conditionEnd, k, false);
            if (next != null) conditionEnd = next[0];
            String left = sql.substring(leftStart, leftEnd), right = sql.substring(full[1], on[0]), condition = sql.substring(on[1], conditionEnd);
            int joinStart = leftStart, joinEnd = conditionEnd, depth = k;
            int before = leftStart - 1;
            while (before >= 0 && Character.isWhitespace(b.charAt(before))) before--;
            if (before >= 0 && b.charAt(before) == '(' && close(b, d, before) == conditionEnd) {
                joinStart = before;
                joinEnd = conditionEnd + 1;
                depth = k - 1;
            }
            int[] from = find(FROM, b, d, 0, joinStart, depth, true);
            if (from == null || b.substring(from[1], joinStart).trim().length() > 0) return sql;
            int bs = blockStart(b, d, from[0]), be = blockEnd(b, d, from[0]);
            String tail = sql.substring(joinEnd, be).trim();
            int[] clause = find(CLAUSE, b, d, joinEnd, be, depth, false);
            if (tail.length() > 0 && !tail.toUpperCase().startsWith("WHERE") || clause != null && find(CLAUSE, b, d, clause[1], be, depth, false) != null) {
                return sql;
            }
            String head = sql.substring(bs, from[0]);
            String unmatched = tail.length() == 0 ? " WHERE (" + condition + ") IS NOT TRUE"
                    : " WHERE (" + tail.substring(5) + ") AND (" + condition + ") IS NOT TRUE";
            sql = sql.substring(0, bs) + head + "FROM " + left + " LEFT JOIN " + right + " ON " + condition + " " + tail
                    + " UNION ALL " + head + "FROM " + left + " RIGHT JOIN " + right + " ON " + condition + unmatched + " " + sql.substring(be);
        }
    }

    /** SELECT * over a join of two tables, in a derived table: the right table's columns that the left has are left out. */
    private static String distinctColumns(String sql, Connection conn) {
        Matcher m = STAR_JOIN.matcher(sql);
        StringBuilder out = new StringBuilder();
        int last = 0;
        try {
            while (m.find()) {
                Set<String> left = columns(conn, m.group(2)), repeated = columns(conn, m.group(4));
                repeated.retainAll(left);
                if (repeated.isEmpty()) continue;
                StringBuilder except = new StringBuilder();
                for (String c : repeated) except.append(except.length() == 0 ? "" : ", ").append(c);
                out.append(sql, last, m.start(1)).append(m.group(3)).append(".*, ").append(m.group(5)).append(".* EXCEPT (").append(except).append(')');
                last = m.end(1);
            }
        } catch (SQLException e) {
            return sql;
        }
        return out.append(sql.substring(last)).toString();
    }

    /** Whether the column of the table is a BLOB. */
    private static boolean blob(Connection conn, String table, String column) {
        try {
            ResultSet rs = conn.getMetaData().getColumns(null, conn.getSchema(), table.toUpperCase(), column.toUpperCase());
            try {
                return rs.next() && rs.getInt("DATA_TYPE") == java.sql.Types.BLOB;
            } finally {
                rs.close();
            }
        } catch (SQLException e) {
            return false;
        }
    }

    private static Set<String> columns(Connection conn, String table) throws SQLException {
        Set<String> columns = new LinkedHashSet<String>();
        ResultSet rs = conn.getMetaData().getColumns(null, conn.getSchema(), table.toUpperCase(), null);
        try {
            while (rs.next()) columns.add(rs.getString("COLUMN_NAME"));
        } finally {
            rs.close();
        }
        return columns;
    }
}
