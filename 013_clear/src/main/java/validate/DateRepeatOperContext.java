package validate;

import com.brabelor.framework.api.database.DbPool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 重复执行校验的开关，每个连接池一份，默认打开
 */
public class DateRepeatOperContext {
	private static final Map<DbPool, DateRepeatOperContext> CONTEXTS = new ConcurrentHashMap<DbPool, DateRepeatOperContext>();

	/**
	 * volatile, so a switch set on one thread is seen by threads that check it later.
	 */
	private volatile boolean validate = true;

	public static DateRepeatOperContext getInstance(DbPool pool) {
		DateRepeatOperContext context = CONTEXTS.get(pool);
		if (context == null) {
			context = new DateRepeatOperContext();
			// putIfAbsent makes threads racing on a new pool share one context. The instance that
			// loses the race is dropped.
			DateRepeatOperContext old = ((ConcurrentHashMap<DbPool, DateRepeatOperContext>) CONTEXTS).putIfAbsent(pool, context);
			if (old != null) {
				context = old;
			}
		}
		return context;
	}

	public boolean isValidate() {
		return validate;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}
}
