package com.brabelor.uco.clear;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.function.icinfo.dao.ClearICDao;
import com.brabelor.uco.support.comm.pojo.ICGroup;
import com.brabelor.uco.support.comm.pojo.IcGroupAndDetail;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * 清算接口分组树：所选接口及其所在分组一直向上到根的各级分组；已审核树中用户分组(USEED)替代同编码的系统分组
 */
public class ClearICGroupTreeTest {

	@Test
	public void theTreeOfInterfacesClimbsThroughEveryParentGroup() throws Exception {
		Connection conn = ClearDb.open("icgroups");
		ClearDb.exec(conn,
				"INSERT INTO T_C_IC_GROUP (C_IDEN, C_GROUP_CODE, C_GROUP_NAME, C_GROUP_CODE_P, C_IDF_FLAG, C_ORDER_BY, N_CHECK_STATE) VALUES"
						+ " ('1', 'G1', 'top', 'public', 'SYS', 1, 1), ('2', 'G2', 'middle', 'G1', 'SYS', 2, 0),"
						+ " ('3', 'G3', 'bottom', 'G2', 'SYS', 3, 1), ('4', 'G9', 'other', 'public', 'SYS', 4, 1)",
				"INSERT INTO T_C_IC_DETAIL (C_IDEN, C_IC_CODE, C_IC_NAME, C_GROUP_CODE, C_ISPUB, C_IDF_FLAG, C_EXE_ORDER) VALUES"
						+ " ('d1', 'IF_A', 'a', 'G3', '1', 'SYS', 1), ('d2', 'IF_B', 'b', 'G9', '1', 'SYS', 2), ('d3', 'IF_A', 'a', 'G3', '1', 'USEED', 1)");
		ClearICDao dao = new ClearICDao(YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class), null);
		List<String> tree = new ArrayList<String>();
		// G2 is unchecked but is still climbed through on the way from G3 to the root.
		for (ICGroup g : dao.getICGroupAndICDetailByType("1", Arrays.asList("IF_A"))) {
			tree.add(g.getC_group_code() + "<" + g.getC_group_code_p());
		}
		// The list runs from the root down to the interface. IF_A has a SYS row and a USEED row
		// but appears once, and G9 is absent because only IF_A was asked for.
		assertEquals("[G1<public, G2<G1, G3<G2, IF_A<G3]", tree.toString());
		// checked groups only (G2 is walked through but left out), USEED rows before SYS ones of the same code
		List<String> checked = new ArrayList<String>();
		for (BasePojo p : dao.getICGroupAndICDetailByTypeAndIdf("1", Arrays.asList("IF_A", "IF_B"), "SYS")) {
			IcGroupAndDetail d = (IcGroupAndDetail) p;
			checked.add(d.getC_group_code() + ":" + d.getC_idf_flag() + ":" + d.getC_is_detail());
		}
		// IF_B pulls in its group G9. G2 is missing because it is unchecked.
		assertEquals("[G1:SYS:0, IF_A:USEED:1, IF_B:SYS:1, G3:SYS:0, G9:SYS:0]", checked.toString());
		conn.close();
	}
}
