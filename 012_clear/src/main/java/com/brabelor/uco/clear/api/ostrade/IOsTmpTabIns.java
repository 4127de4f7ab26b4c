/*
 * insert takes a JDBC connection and a String uid, such as one from createId, and returns a long.
 */
package com.brabelor.uco.clear.api.ostrade;

import java.sql.Connection;

/**
 * OS 临时表写入：一次写入用一个编号标识
 */
public interface IOsTmpTabIns {
	public String createId();

	public long insert(Connection conn, String uid) throws Exception;
}
