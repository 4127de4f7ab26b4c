package com.brabelor.uco.clear;

import static org.junit.Assert.assertEquals;

import com.brabelor.uco.clear.api.control.pojo.registry.IGroup;
import com.brabelor.uco.clear.api.control.pojo.registry.IfClass;
import com.brabelor.uco.clear.function.icinfo.service.impl.ClearICService;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * 清算插件安装后登记接口：重复登记只留一条，同组接口共用一个分组，组内最后一个接口卸载时分组一并删除
 */
public class ClearICServiceTest {

	private static IfClass ifClass(String id, String group) {
		IGroup g = new IGroup();
		g.setCode(group);
		g.setName(group + " 分组");
		IfClass c = new IfClass();
		c.setId(id);
		c.setDesc(id + " 接口");
		c.setPub(true);
		c.setGroup(g);
		return c;
	}

	private static String rows(Connection conn, String sql) throws Exception {
		ResultSet rs = conn.createStatement().executeQuery(sql);
		StringBuilder b = new StringBuilder();
		while (rs.next()) {
			b.append(b.length() > 0 ? "," : "").append(rs.getString(1));
		}
		return b.toString();
	}

	@Test
	public void interfacesShareTheirGroupUntilTheLastIsRemoved() throws Exception {
		Connection conn = ClearDb.open("icinfo");
		// The service uses the default data source, which ClearDb.open pointed at this database.
		ClearICService service = new ClearICService();
		service.addClearICInfo(ifClass("IF_A", "G1"));
		// Registering the same id again must not add a second detail row.
		service.addClearICInfo(ifClass("IF_A", "G1"));
		service.addClearICInfo(ifClass("IF_B", "G1"));
		// There is one group row for both interfaces, and it is filed under the root 'public'.
		assertEquals("G1:public", rows(conn, "SELECT C_GROUP_CODE || ':' || C_GROUP_CODE_P FROM T_C_IC_GROUP"));
		// setPub(true) is stored as '1'.
		assertEquals("IF_A:1,IF_B:1", rows(conn, "SELECT C_IC_CODE || ':' || C_ISPUB FROM T_C_IC_DETAIL ORDER BY C_IC_CODE"));

		service.removeClearICInfo(ifClass("IF_A", "G1"));
		// The group stays while IF_B still belongs to it.
		assertEquals("G1", rows(conn, "SELECT C_GROUP_CODE FROM T_C_IC_GROUP"));
		service.removeClearICInfo(ifClass("IF_B", "G1"));
		assertEquals("", rows(conn, "SELECT C_GROUP_CODE FROM T_C_IC_GROUP"));
		assertEquals("", rows(conn, "SELECT C_IC_CODE FROM T_C_IC_DETAIL"));
		conn.close();
	}
}
