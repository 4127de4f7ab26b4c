package dayfsupport.dbUtils;

import java.util.List;

/**
 * Helpers that turn values into the text forms the SQL conditions take.
 */
public class SqlWrapper {

	/**
	 * The values as one comma-separated list, e.g. [A, B] gives "A,B", the form an ARRAY_
	 * condition binds as one array; an empty or null list gives "".
	 */
	public static String sqlFields(List<String> fields) {
		StringBuffer buf = new StringBuffer();
		if (fields != null) {
			for (String field : fields) {
				// A comma goes only between items, so there is never a trailing comma. Items are
				// neither quoted nor escaped: a null item is written as "null", and a comma inside
				// an item reads as two items.
				if (buf.length() > 0) {
					buf.append(",");
				}
				buf.append(field);
			}
		}
		return buf.toString();
	}
}
