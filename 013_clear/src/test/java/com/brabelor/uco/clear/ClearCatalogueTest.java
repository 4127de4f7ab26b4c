package com.brabelor.uco.clear;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.api.busoperservice.BizItem;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.uco.clear.framework.control.control.pojo.IcGroupRela;

import dayfsupport.service.assetStats.IAssetClearCtlService;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * 清算接口目录：业务项取自功能表；接口树只列出当前用户的角色有权的接口及其所在分组
 */
public class ClearCatalogueTest {

	@Test
	public void theTreeHoldsTheInterfacesTheUsersRolesMayClear() throws Exception {
		Connection conn = ClearRuntime.start("catalogue", null, null);
		// Two groups with one interface each. The user's post leads to role R1, which holds GPLTSX
		// as C_INT and assetclear as C_FUN.
		ClearRuntime.exec(conn,
				"INSERT INTO T_C_IC_GROUP (C_IDEN, C_GROUP_CODE, C_GROUP_NAME, C_GROUP_CODE_P) VALUES ('1', 'JY', '交易', 'unpublic')",
				"INSERT INTO T_C_IC_GROUP (C_IDEN, C_GROUP_CODE, C_GROUP_NAME, C_GROUP_CODE_P) VALUES ('2', 'QY', '权益', 'unpublic')",
				"INSERT INTO T_C_IC_DETAIL (C_IDEN, C_IC_CODE, C_IC_NAME, C_GROUP_CODE, C_ISPUB) VALUES ('3', 'LDFKZL', '联动发款', 'JY', '0')",
				"INSERT INTO T_C_IC_DETAIL (C_IDEN, C_IC_CODE, C_IC_NAME, C_GROUP_CODE, C_ISPUB) VALUES ('4', 'GPLTSX', '流通受限', 'QY', '0')",
				"INSERT INTO T_S_USER_RELA (C_USER_CODE, C_POST_CODE, N_CHECK_STATE) VALUES ('admin', 'POST1', 1)",
				"INSERT INTO T_S_POST_RELA (C_POST_CODE, C_ROLE_CODE) VALUES ('POST1', 'R1')",
				"INSERT INTO T_S_ROLE_RELA (C_ROLE_CODE, C_FUN_CODE, C_RELA_TYPE) VALUES ('R1', 'GPLTSX', 'C_INT')",
				"INSERT INTO T_S_ROLE_RELA (C_ROLE_CODE, C_FUN_CODE, C_RELA_TYPE) VALUES ('R1', 'assetclear', 'C_FUN')");
		IAssetClearCtlService service = ClearRuntime.service(IAssetClearCtlService.class);

		List<BizItem> items = service.getBizItems();
		// assetclear and its name 资产清算 are not among these inserts; getBizItems supplies them.
		assertEquals("assetclear 资产清算", items.get(0).getC_BizItem_Code() + " " + items.get(0).getC_BizItem_Name());
		List<String> tree = new ArrayList<String>();
		for (BasePojo row : service.getClearInterface("0").getDataList()) {
			IcGroupRela rela = (IcGroupRela) row;
			tree.add(rela.getC_CFG_CODE() + "<" + rela.getC_GROUP_CODE());
		}
		// Sorted so the check does not depend on the order the rows come back in.
		java.util.Collections.sort(tree);
		// LDFKZL and its group JY are left out because R1 has no C_INT link to LDFKZL. QY hangs
		// under [root].
		assertEquals("[GPLTSX<QY, QY<[root]]", tree.toString());
		conn.close();
	}
}
