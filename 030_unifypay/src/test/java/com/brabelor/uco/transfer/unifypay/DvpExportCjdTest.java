package com.brabelor.uco.transfer.unifypay;

import com.brabelor.uco.transfer.unifypay.mgr.dvp.service.DVPMgrService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;

import static org.junit.Assert.assertEquals;

/**
 * The trade-confirmation export (the DVP auto-export job, here run by hand): the DVP trades settling
 * on the date look for their files in the folder the path template names for their portfolio and
 * date; a file belongs to a trade only when its name holds the trade number.
 */
public class DvpExportCjdTest {
	private File dir;

	@Before
	public void setUp() throws Exception {
		Connection conn = UnifyPayDb.open("unifypay_cjd");
		UnifyPayDb.exec(conn,
				"INSERT INTO T_D_AC_TRADE_IVT (C_IDEN, C_PORT_CODE, C_TD_NO, D_SETT_FACT) VALUES ('1', 'P1', 'TD001', DATE '2026-12-11')");
		dir = Files.createTempDirectory("cjd").toFile();
		// This is the folder the template below resolves to for portfolio P1 settling on
		// 2026-12-11.
		File folder = new File(dir, "P1/20261211");
		folder.mkdirs();
		// The only file names TD999, not the trade's TD001, so no file matches.
		Files.write(new File(folder, "TD999-confirmation.txt").toPath(), "x".getBytes("UTF-8"));
	}

	@After
	public void tearDown() {
		// Only the files are removed, and the temporary folders stay.
		for (File f : new File(dir, "P1/20261211").listFiles()) {
			f.delete();
		}
	}

	@Test
	public void filesOfOtherTradesAreNotTaken() throws Exception {
		// <PORTCODE> and <YYYYMMDD> take the trade's portfolio and settle date, giving
		// dir/P1/20261211.
		String template = dir.getAbsolutePath() + "/<PORTCODE>/<YYYYMMDD>";
		assertEquals("无匹配dvp数据编号的附件或附件文件为空文件!", new DVPMgrService().exportCJDByHand(template, "2026-12-11"));
	}

	@Test
	public void aDateWithoutTradesHasNothingToExport() throws Exception {
		// No trade settles on 2026-12-10, so a path without placeholders is enough here.
		assertEquals("结算日[2026-12-10]无dvp数据!", new DVPMgrService().exportCJDByHand(dir.getAbsolutePath(), "2026-12-10"));
	}
}
