package validate;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 正在执行的业务标记：键为“连接池|日期|接口[|组合]”
 */
final class BusinessMarks {
	static final Set<String> MARKS = ConcurrentHashMap.newKeySet();

	private BusinessMarks() {
	}

	static String key(Object pool, java.sql.Date date, String cfgCode, String portCode) {
		// The pool is told apart by identityHashCode. A null portCode gives the three-part key
		// that public interfaces use.
		return System.identityHashCode(pool) + "|" + date + "|" + cfgCode + (portCode == null ? "" : "|" + portCode);
	}
}
