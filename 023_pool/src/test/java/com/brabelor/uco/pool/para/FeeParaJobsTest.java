/*
 * Checks the fee-relation list, reading parameters back by relation id, and saving trade fees with
 * and without parameter lists against the PoolDb database. The setup empties T_S_DF_FEE_RELA and
 * loads two relations so the list counts are exact. The other tests insert their own rows and read
 * them back through the services or plain JDBC.
 */
package com.brabelor.uco.pool.para;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.pool.PoolDb;
import com.brabelor.uco.pool.para.feepara.pojo.FeePara;
import com.brabelor.uco.pool.para.feepara.service.impl.FeeParaService;
import com.brabelor.uco.pool.para.feerelationexpand.pojo.FeeRelationExpand;
import com.brabelor.uco.pool.para.feerelationexpand.service.IFeeRelationExpandService;
import com.brabelor.uco.pool.para.tradefee.pojo.TradeFee;
import com.brabelor.uco.pool.para.tradefee.service.ITradeFeeService;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** The fee parameters: the fee relations' list and the trade fees saved with and without their parameters. */
public class FeeParaJobsTest {

	@BeforeClass
	public static void data() throws Exception {
		PoolDb.start();
		PoolDb.exec("delete from T_S_DF_FEE_RELA",
				"insert into T_S_DF_FEE_RELA (C_IDEN, C_FEE_CODE, C_TD_TYPE, N_ORDER) values ('R1', 'GHF', 'ZCJY', 1), ('R2', 'YHS', 'FZJY', 2)");
	}

	@Test
	public void theRelationsAreListedWithoutAConditionAndByPage() throws Exception {
		IFeeRelationExpandService relations = YssServiceFactory.getInstance().createService(IFeeRelationExpandService.class);
		HashMap<String, Object> all = new HashMap<String, Object>();
		all.put("dataClass", FeeRelationExpand.class.getName());
		// Without a page both relations come back. With a page size of one, the page holds one row
		// while the total still counts two.
		assertEquals(2, relations.queryByCondition(all).getDataList().size());
		PageInation page = new PageInation();
		page.setCurrPage(1);
		page.setPageSize(1);
		QueryRes first = relations.queryByCondition(all, page);
		assertEquals(1, first.getDataList().size());
		assertEquals(2, first.getPage().getTotalNum());
	}

	@Test
	public void theParametersOfOneRelationAreReadBack() throws Exception {
		// Rows for REL1 and REL2 share the code RATE, so getting back one row with 0.002 shows
		// that the read filters on the relation id.
		PoolDb.exec("insert into T_P_CO_NS_TD_PARA (C_IDEN_RELA, C_PARA_CODE, C_PARA_VALUE) values ('REL1', 'RATE', '0.002'), ('REL2', 'RATE', '0.003')");
		List<FeePara> paras = new FeeParaService().queryFeeParaPojo("REL1");
		assertEquals(1, paras.size());
		assertEquals("0.002", paras.get(0).getC_PARA_VALUE());
	}

	@Test
	public void aFeeWithoutParametersIsSavedBesideOneWithThem() throws Exception {
		TradeFee withPara = new TradeFee();
		withPara.setC_FEE_CODE("TF1");
		FeePara rate = new FeePara();
		rate.setC_PARA_CODE("RATE");
		rate.setC_PARA_VALUE("0.001");
		withPara.setParaList(Arrays.asList(rate));
		TradeFee plain = new TradeFee();
		plain.setC_FEE_CODE("TF2");
		// Both fees go in one insert call, and TF2 has no parameter list set.
		YssServiceFactory.getInstance().createService(ITradeFeeService.class).insert(new ArrayList<BasePojo>(Arrays.asList(withPara, plain)));
		Connection conn = DriverManager.getConnection(PoolDb.URL, "sa", "");
		try {
			// The left join on C_IDEN_RELA = fee C_IDEN keeps fees that have no parameters and
			// counts zero for them. Ordering by code fixes the order as TF1, then TF2.
			ResultSet rs = conn.createStatement().executeQuery("select f.C_FEE_CODE, count(p.C_PARA_CODE) from T_P_CO_NS_TD_FEE f"
					+ " left join T_P_CO_NS_TD_PARA p on p.C_IDEN_RELA = f.C_IDEN where f.C_FEE_CODE in ('TF1', 'TF2') group by f.C_FEE_CODE order by 1");
			StringBuilder saved = new StringBuilder();
			while (rs.next()) {
				saved.append(rs.getString(1)).append(':').append(rs.getInt(2)).append(' ');
			}
			// Each row appends the code, a colon, the count and a space, which gives the trailing
			// space.
			assertEquals("TF1:1 TF2:0 ", saved.toString());
		} finally {
			conn.close();
		}
	}
}
