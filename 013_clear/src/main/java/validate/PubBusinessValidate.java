package validate;

import com.brabelor.framework.api.database.DbPool;

import java.sql.Date;

/**
 * 公共接口重复执行校验：同一日期的公共接口同时只执行一次
 */
public class PubBusinessValidate {
	private static final PubBusinessValidate INSTANCE = new PubBusinessValidate();

	public static PubBusinessValidate getInstance() {
		return INSTANCE;
	}

	/**
	 * 登记接口的执行标记；接口已在执行时返回 true
	 */
	public boolean addData(DbPool pool, Date date, String cfgCode) {
		// Shares MARKS with COBusinessValidate. The key carries no portfolio part, so it stays
		// apart from per-portfolio marks.
		return !BusinessMarks.MARKS.add(BusinessMarks.key(pool, date, cfgCode, null));
	}

	public void removeData(DbPool pool, Date date, String cfgCode) {
		BusinessMarks.MARKS.remove(BusinessMarks.key(pool, date, cfgCode, null));
	}
}
