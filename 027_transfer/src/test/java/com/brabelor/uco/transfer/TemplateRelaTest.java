/*
 * Checks the template-relation query and the electronic-remittance lookup against a rebuilt H2
 * database. It holds one template, relations for P1, P2 and P3, and one electronic-remittance row
 * for P1 and YYL_GLF.
 */
package com.brabelor.uco.transfer;

import com.brabelor.uco.transfer.mgr.elehk.service.impl.EleHkService;
import com.brabelor.uco.transfer.para.hktplaterela.pojo.HkTplateRela;
import com.brabelor.uco.transfer.para.hktplaterela.service.impl.HkTplateRelaService;
import org.junit.Before;
import org.junit.Test;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Template relations and electronic remittance information looked up as the instruction service does, on H2. */
public class TemplateRelaTest {
	private Connection conn;

	@Before
	public void setUp() throws Exception {
		conn = TransferDb.open("transfer_rela");
		TransferDb.exec(conn,
				"INSERT INTO T_C_CP_TPL (C_IDEN, C_TPL_CODE, C_TPL_NAME, C_DV_TPL_TYPE, N_CHECK_STATE) VALUES ('1', 'T1', '单笔划款', 'TPL_SINGLE', 1)",
				"INSERT INTO T_C_CP_TPL_RELA (C_IDEN, C_PORT_CODE, C_DV_TPL_TYPE, C_TPL_CODE, C_PAY_TYPE, N_CHECK_STATE) VALUES ('1', 'P1', 'TPL_SINGLE', 'T1', 'YYL_GLF', 1)",
				"INSERT INTO T_C_CP_TPL_RELA (C_IDEN, C_PORT_CODE, C_DV_TPL_TYPE, C_TPL_CODE, C_PAY_TYPE, N_CHECK_STATE) VALUES ('2', 'P2', 'TPL_SINGLE', 'T1', 'YYL_TGF', 1)",
				"INSERT INTO T_C_CP_TPL_RELA (C_IDEN, C_PORT_CODE, C_DV_TPL_TYPE, C_TPL_CODE, C_PAY_TYPE, N_CHECK_STATE) VALUES ('3', 'P3', 'TPL_SINGLE', 'T1', 'YYL_GLF', 1)",
				"INSERT INTO T_Z_BI_ELEC (C_IDEN, C_PORT_CODE, C_PAY_TYPE, C_PAY_CODE, C_OPEN_ACC_NO) VALUES ('1', 'P1', 'YYL_GLF', 'DZ01', '6222')");
	}

	@Test
	public void relationsOfThePortfoliosAndPaymentTypeComeWithTheTemplateName() throws Exception {
		HashMap<String, Object> para = new HashMap<String, Object>();
		// A comma-separated portfolio list; P3 matches the payment type but is not listed.
		para.put("ARRAY_C_PORT_CODE", "P1,P2");
		para.put("C_PAY_TYPE", "YYL_GLF");
		// A key that names no column must not break the query.
		para.put("notAColumn", "x");
		List<HkTplateRela> list = new HkTplateRelaService().getRelaData(para);
		// P2 is listed, but its relation is for YYL_TGF, so only P1 remains.
		assertEquals(1, list.size());
		assertEquals("P1", list.get(0).getC_PORT_CODE());
		// The template name is taken from T_C_CP_TPL through the relation's template code.
		assertEquals("单笔划款", list.get(0).getC_TPL_NAME());
	}

	@Test
	public void electronicRemittanceIsFoundByPaymentTypeAndPortfolio() throws Exception {
		EleHkService service = new EleHkService();
		assertEquals("DZ01", service.getDzhkxx("YYL_GLF", "P1").getC_PAY_CODE());
		// With no row for YYL_TGF and P1 the lookup returns null, not an empty object.
		assertNull(service.getDzhkxx("YYL_TGF", "P1"));
	}
}
