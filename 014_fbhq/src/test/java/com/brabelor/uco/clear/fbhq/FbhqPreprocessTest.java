/*
 * Starts the runtime for FBHQ and seeds two quote rows for the same day, one with data flag Z and
 * one with S. It then asks the preprocess service for the rows in the range. Only the S row comes
 * back, carrying its id, the security name from base info and the date. Deleting it must return
 * Success and leave only the Z row.
 */
package com.brabelor.uco.clear.fbhq;

import static org.junit.Assert.assertEquals;

import com.brabelor.uco.clear.ClearRuntime;
import com.brabelor.uco.clear.fbhq.activator.FbhqActivator;
import com.brabelor.uco.clear.framework.preprocess.pojo.PreprocessInfo;
import com.brabelor.uco.clear.framework.preprocess.service.IClearPreprocessService;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;

import org.junit.Test;

/**
 * 非标行情的清算资料预处理：列出期间内不是接口导入（数据标识 Z）的证券行情，它们挡住同证券同日的清算结果；删除后清算可写入
 */
public class FbhqPreprocessTest {

	@Test
	public void theQuotesNotImportedAreListedAndDeleted() throws Exception {
		Connection conn = ClearRuntime.start("fbhqpre", new FbhqActivator(), "FBHQ");
		// B02 has a base row so that its name can be read back from the listed row.
		ClearRuntime.exec(conn, "INSERT INTO T_P_SV_SEC_BASE (C_SEC_CODE, C_SEC_NAME, N_CHECK_STATE) VALUES ('B02 OTC', '非标二', 1)",
				"INSERT INTO T_D_MP_SEC_MKT (C_IDEN, C_SEC_CODE, D_MKT, C_DATA_IDF) VALUES ('1', 'B01 OTC', DATE '2024-03-01', 'Z')",
				"INSERT INTO T_D_MP_SEC_MKT (C_IDEN, C_SEC_CODE, D_MKT, C_DATA_IDF) VALUES ('2', 'B02 OTC', DATE '2024-03-01', 'S')");
		IClearPreprocessService service = ClearRuntime.service(IClearPreprocessService.class);

		List<PreprocessInfo> rows = service.queryData("2024-03-01", "2024-03-02", "FBHQ");
		assertEquals(1, rows.size());
		assertEquals("2 非标二 2024-03-01", rows.get(0).getId() + " " + rows.get(0).getC_SEC_NAME() + " " + rows.get(0).getD_MKT());
		// deleteData reports its outcome as the string Success rather than as a count.
		assertEquals("Success", service.deleteData(rows));
		ResultSet rs = conn.createStatement().executeQuery("SELECT C_IDEN FROM T_D_MP_SEC_MKT");
		rs.next();
		assertEquals("1", rs.getString(1));
		assertEquals(false, rs.next());
		conn.close();
	}
}
