package validate;

import com.brabelor.framework.api.database.DbPool;

import java.sql.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 组合业务重复执行校验：同一日期、同一接口下正在清算的组合不能再次清算
 */
public class COBusinessValidate {
	private static final COBusinessValidate INSTANCE = new COBusinessValidate();

	public static COBusinessValidate getInstance() {
		return INSTANCE;
	}

	/**
	 * 登记组合的执行标记。已登记的组合从 codes 中移出，并以逗号分隔返回；都未登记时返回空串。
	 */
	public synchronized String addData(DbPool pool, Date date, List<String> codes, String cfgCode) {
		StringBuilder executed = new StringBuilder();
		for (Iterator<String> it = codes.iterator(); it.hasNext();) {
			String code = it.next();
			// Set.add returns false when the key is already there, which means the portfolio is
			// running. codes is edited in place, so it must be a modifiable list.
			if (!BusinessMarks.MARKS.add(BusinessMarks.key(pool, date, cfgCode, code))) {
				executed.append(executed.length() > 0 ? "," : "").append(code);
				it.remove();
			}
		}
		return executed.toString();
	}

	/**
	 * 清除组合的执行标记
	 */
	public synchronized void removeData(DbPool pool, Date date, List<String> codes, String cfgCode) {
		// A null list is ignored here, while addData would fail on one.
		if (codes == null) {
			return;
		}
		for (String code : codes) {
			BusinessMarks.MARKS.remove(BusinessMarks.key(pool, date, cfgCode, code));
		}
	}
}
