/*
 * Tests the deploy group, item, config, rights and drag-grouping services against one in-memory H2
 * database in Oracle mode. createSchema points the framework's pool at that database and runs the
 * shipped DDL. After that, every service from YssServiceFactory and every raw JDBC connection here
 * sees the same tables. No test clears the tables, so rows written by one test remain for the
 * others; each test therefore uses its own codes and types (P, TREE, GS, IG/IT, CLEAR, MON, RP,
 * UG). Quotes is a local deploy type used by the drag test.
 */
package com.brabelor.uco.deploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brabelor.deploy.AbstractFastDeploy;
import com.brabelor.deploy.pojo.DeployGroup;
import com.brabelor.deploy.pojo.DeployItem;
import com.brabelor.deploy.pojo.FastDeployConfig;
import com.brabelor.deploy.pojo.FastDeployMetaInfo;
import com.brabelor.deploy.pojo.manager.Group;
import com.brabelor.deploy.pojo.manager.GroupItem;
import com.brabelor.deploy.pojo.manager.MenuTree;
import com.brabelor.deploy.service.IFastDeployAdmin;
import com.brabelor.deploy.service.IFastDeployGroup;
import com.brabelor.deploy.service.IFastDeployGroupItem;
import com.brabelor.deploy.service.IFastDeployRight;
import com.brabelor.fast.right.support.right.pojo.UserPostData;
import com.brabelor.fast.webplus.support.modle.Parameter;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.CorpUser;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;
import com.brabelor.uco.deploy.dao.FastDeployAdminDao;
import com.brabelor.uco.deploy.dao.FastDeployConfigSQLBuilder;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;

/** The deploy tables on H2 in Oracle mode, created from the part's shipped DDL. */
public class DeployDbTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after its last connection closes.
	 * Without it, the schema built in createSchema would vanish between the separate connections
	 * opened below. MODE=Oracle lets H2 accept Oracle syntax in the DDL and queries.
	 */
	private static final String URL = "jdbc:h2:mem:uco011;MODE=Oracle;DB_CLOSE_DELAY=-1";

	@BeforeClass
	public static void createSchema() throws Exception {
		// Both properties are set before the pool reset, so the rebuilt pool uses this H2 URL and
		// driver rather than any earlier settings.
		System.setProperty("yss.db.url", URL);
		System.setProperty("yss.db.driver", "org.h2.Driver");
		DbPoolFactory.getInstance().reset();
		// The scripts run in array order, platform.sql before 011_uco.sql, each on its own
		// connection.
		for (String schema : new String[] { "/schema/platform.sql", "/schema/011_uco.sql" }) {
			InputStream in = DeployDbTest.class.getResourceAsStream(schema);
			// The \A delimiter makes the whole stream one token, so next() returns the entire
			// script. A missing resource gives a null stream, and the Scanner constructor then
			// throws NullPointerException.
			String ddl = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
			try (Connection conn = DriverManager.getConnection(URL, "sa", ""); Statement st = conn.createStatement()) {
				// The (?m) flag removes every line that begins with --, and the remaining text is
				// cut at each semicolon. This assumes no statement holds a semicolon inside a
				// literal and that comments start at the beginning of their line.
				for (String sql : ddl.replaceAll("(?m)^--.*$", "").split(";")) {
					// Blank pieces, such as the whitespace after the final semicolon, are skipped
					// rather than executed.
					if (!sql.trim().isEmpty()) {
						st.execute(sql);
					}
				}
			}
		}
	}

	/**
	 * Name equals code, type is always T and right type is always R, so childCodes can find every
	 * group built here by querying type T.
	 */
	private static Group group(String code, String parent) {
		Group g = new Group();
		g.setCode(code);
		g.setCodeP(parent);
		g.setName(code);
		g.setType("T");
		g.setRightType("R");
		return g;
	}

	/**
	 * Keeps the service's order for type-T groups and filters only on the parent code, so the list
	 * shows the sibling order that up, down and bottom change.
	 */
	private static List<String> childCodes(IFastDeployGroup groups, String parent) {
		List<String> codes = new ArrayList<String>();
		for (DeployGroup g : groups.queryDeployGroupListByType("T")) {
			if (parent.equals(g.getC_GROUP_CODE_P())) {
				codes.add(g.getC_GROUP_CODE());
			}
		}
		return codes;
	}

	@Test
	public void groupsAreAppendedAndReordered() {
		IFastDeployGroup groups = YssServiceFactory.getInstance().createService(IFastDeployGroup.class);
		groups.addGroup(group("G1", "P"));
		groups.addGroup(group("G2", "P"));
		groups.addGroup(group("G3", "P"));
		assertEquals("[G1, G2, G3]", childCodes(groups, "P").toString());
		// up swaps G3 with the sibling above it: [G1, G2, G3] becomes [G1, G3, G2].
		groups.up("G3");
		assertEquals("[G1, G3, G2]", childCodes(groups, "P").toString());
		// G1 is already first, so moving it up leaves the order unchanged.
		groups.up("G1");
		assertEquals("[G1, G3, G2]", childCodes(groups, "P").toString());
		// bottom gives [G3, G2, G1], then down swaps G3 with G2, giving [G2, G3, G1].
		groups.bottom("G1");
		groups.down("G3");
		assertEquals("[G2, G3, G1]", childCodes(groups, "P").toString());
		groups.updateGroupName("T", "G2", "second");
		assertEquals("second", groups.getGroupByCode("G2").getC_GROUP_NAME());
	}

	@Test
	public void theGroupTreeOfATypeWalksDownFromItsRootInSiblingOrder() throws Exception {
		try (Connection conn = DriverManager.getConnection(URL, "sa", ""); Statement st = conn.createStatement()) {
			// B has N_ORDER 1 and A has 2, so B comes first even though it is inserted second.
			// LOST hangs from NONE, which is not reachable from the root, and C has type OTHER, so
			// neither appears in the expected list. The walk is depth-first, with the root at
			// level 1 and each child one level deeper.
			st.execute("INSERT INTO T_S_DEPLOY_GROUP (C_TYPE, C_GROUP_CODE, C_GROUP_CODE_P, N_ORDER) VALUES ('TREE', 'TREE_[root]', '[root]', 1),"
					+ " ('TREE', 'A', 'TREE_[root]', 2), ('TREE', 'B', 'TREE_[root]', 1), ('TREE', 'A1', 'A', 1), ('TREE', 'B1', 'B', 1),"
					+ " ('TREE', 'LOST', 'NONE', 1), ('OTHER', 'C', 'TREE_[root]', 0)");
		}
		IFastDeployGroup groups = YssServiceFactory.getInstance().createService(IFastDeployGroup.class);
		List<String> tree = new ArrayList<String>();
		for (Group g : groups.queryGroupByType("TREE")) {
			tree.add(g.getCode() + ":" + g.getLevel());
		}
		assertEquals("[TREE_[root]:1, B:2, B1:3, A:2, A1:3]", tree.toString());
	}

	@Test
	public void aGroupAddedWithASchemaCodeListsItsItems() {
		IFastDeployGroup groups = YssServiceFactory.getInstance().createService(IFastDeployGroup.class);
		// This is the addGroup overload that takes a schema code. The test checks only that the
		// group's items can then be listed.
		groups.addGroup("SCHEMA1", group("GS", "PS"));
		DeployItem item = new DeployItem();
		item.setC_CODE("T_IS");
		item.setC_NAME("item");
		item.setC_GROUP_CODE("GS");
		item.setC_TYPE("T");
		item.setC_DATA_CODE("IS");
		YssServiceFactory.getInstance().createService(IFastDeployGroupItem.class).addItem(Collections.singletonList(item));
		List<GroupItem> items = groups.queryGroupItems("GS");
		assertEquals(1, items.size());
		assertEquals("IS", items.get(0).getDataCode());
		// A group code with no items returns an empty list, not null.
		assertEquals(0, groups.queryGroupItems("NONE").size());
	}

	@Test
	public void itemsAddedToAGroupGoOnTopAndCanBeDeleted() {
		IFastDeployGroupItem items = YssServiceFactory.getInstance().createService(IFastDeployGroupItem.class);
		List<DeployItem> list = new ArrayList<DeployItem>();
		for (String code : new String[] { "I1", "I2" }) {
			DeployItem item = new DeployItem();
			item.setC_CODE(code);
			item.setC_GROUP_CODE("IG");
			item.setC_TYPE("IT");
			item.setC_DATA_CODE(code);
			list.add(item);
		}
		// Both items are added in one call, in list order.
		items.addItem(list);
		// Orders count down from -1 in list order, so I1 gets -1 and I2 gets -2.
		assertEquals(-1, items.getGroupItemByCode("I1").getN_ORDER());
		assertEquals(-2, items.getGroupItemByCode("I2").getN_ORDER());
		items.deleteItem("IT", "I1");
		// After deleteItem, the lookup still returns an object, but with a null code, so a caller
		// must check the code and not the reference.
		assertNull(items.getGroupItemByCode("I1").getC_CODE());
		// Only I2 is still counted under type IT.
		assertEquals(1, items.checkCount("IT"));
	}

	@Test
	public void deployConfigsAreReplacedByType() {
		IFastDeployAdmin admin = YssServiceFactory.getInstance().createService(IFastDeployAdmin.class);
		Map<String, FastDeployConfig> configs = new HashMap<String, FastDeployConfig>();
		FastDeployConfig c = new FastDeployConfig();
		c.setTypeCode("CLEAR");
		c.setTypeName("first");
		c.setImplClass("a.B");
		configs.put("CLEAR", c);
		// The same FastDeployConfig is changed and saved again under the same type code, CLEAR.
		admin.initFastDeployConfig(configs);
		c.setTypeName("second");
		admin.initFastDeployConfig(configs);
		// The DAO is built directly on the framework pool so the table itself can be checked: the
		// second save replaced the row and did not add one.
		FastDeployAdminDao dao = new FastDeployAdminDao(DbPoolFactory.getInstance().getPool(), new FastDeployConfigSQLBuilder());
		assertEquals(1, dao.queryAllConfigs().size());
		assertEquals("second", dao.queryConfigByType("CLEAR").getTypeName());
		assertEquals("CLEAR", dao.queryConfigByImpl("a.B").getTypeCode());
	}

	@Test
	public void savedDeployTypesMakeTheDeployMapAtTheStart() {
		IFastDeployAdmin admin = YssServiceFactory.getInstance().createService(IFastDeployAdmin.class);
		Map<String, FastDeployConfig> configs = new HashMap<String, FastDeployConfig>();
		FastDeployConfig c = new FastDeployConfig();
		c.setTypeCode("MON");
		c.setTypeName("monitor");
		c.setImplClass("m.Deploy");
		configs.put("MON", c);
		admin.initFastDeployConfig(configs);
		assertEquals("m.Deploy", admin.queryConfigByType("MON").getImplClass());
		// Once the context's deploy map is cleared, queryConfigByType returns null even though the
		// row is still in the table, which shows the lookup reads the map.
		YssContextFactory.getInstance().getDeployMap().clear();
		assertNull(admin.queryConfigByType("MON"));
		// Constructing FastDeployAdmin fills the deploy map again from the saved configs. After
		// that, the queries by type and by impl class find MON again.
		new FastDeployAdmin();
		assertEquals("monitor", admin.queryConfigByType("MON").getTypeName());
		assertEquals("m.Deploy", admin.queryConfigByImpl("m.Deploy").getImplClass());
	}

	@Test
	public void rightsGrantedToAUserByPostAreReadBackAndCopied() throws Exception {
		try (Connection conn = DriverManager.getConnection(URL, "sa", ""); Statement st = conn.createStatement()) {
			st.execute("INSERT INTO T_S_CORP_ORG (C_CORP_ORG_CODE, C_CORP_ORG_NAME, C_CORP_ORG_CODE_P) VALUES ('D11', 'team', 'D1')");
			st.execute("INSERT INTO T_S_CORP_ORG (C_CORP_ORG_CODE, C_CORP_ORG_NAME, C_CORP_ORG_CODE_P) VALUES ('D1', 'dept', '[root]')");
			st.execute("INSERT INTO T_S_USER (C_USER_CODE, C_USER_NAME, C_CORP_ORG_CODE) VALUES ('u01', 'one', 'D11')");
			st.execute("INSERT INTO T_S_POST (C_POST_CODE, C_POST_NAME) VALUES ('P01', 'clearing')");
			st.execute("INSERT INTO T_S_USER_RELA (C_USER_CODE, C_POST_CODE) VALUES ('u01', 'P01')");
		}
		IFastDeployRight rights = YssServiceFactory.getInstance().createService(IFastDeployRight.class);
		List<String> tree = new ArrayList<String>();
		// Orgs and users come back in one list, each paired with its parent. D1 is listed before
		// D11 even though it was inserted after it, and user u01 appears under its org, D11.
		for (CorpUser node : rights.listCorpUsers()) {
			tree.add(node.getC_CORP_ORG_CODE() + "<" + node.getC_CORP_ORG_CODE_P());
		}
		assertEquals("[D1<[root], D11<D1, u01<D11]", tree.toString());
		assertEquals("clearing", rights.listPost("u01").get(0).getC_POST_NAME());

		UserPostData grant = new UserPostData();
		grant.setC_USER_CODE("u01");
		grant.setC_DATA_CODE("G1");
		grant.setC_DATA_NAME("group one");
		grant.setPostList(Collections.singletonList("P01"));
		// The grant for u01 under right type RP names group G1 and post P01. copyUserRight then
		// copies u01's RP rights to u02.
		rights.saveByGroupByUser("RP", "u01", Collections.<BasePojo>singletonList(grant));
		rights.copyUserRight("u01", "RP", Collections.singletonList("u02"));
		for (String user : new String[] { "u01", "u02" }) {
			List<BasePojo> back = rights.listPostGroupByUser("RP", user);
			assertEquals(1, back.size());
			// Both users read back G1 with the post name clearing, taken from T_S_POST for P01.
			assertEquals("G1", ((UserPostData) (Object) back.get(0)).getC_DATA_CODE());
			assertEquals("clearing", ((UserPostData) (Object) back.get(0)).getC_POST_NAME());
		}
	}

	/** A deploy type whose plug-ins are FBHQ and ZQHQ in the folder HQ. */
	public static class Quotes extends AbstractFastDeploy {
		/**
		 * Returns three entries: HQ is a non-leaf folder under [root], and FBHQ and ZQHQ are
		 * leaves under HQ. Each gets an empty custom-body map.
		 */
		public List<FastDeployMetaInfo> list() {
			List<FastDeployMetaInfo> metas = new ArrayList<FastDeployMetaInfo>();
			for (String code : new String[] { "HQ", "FBHQ", "ZQHQ" }) {
				FastDeployMetaInfo meta = new FastDeployMetaInfo();
				meta.setCode(code);
				meta.setCodeP("HQ".equals(code) ? "[root]" : "HQ");
				meta.setLeaf(!"HQ".equals(code));
				meta.setCustomBodys(new LinkedHashMap<String, String>());
				metas.add(meta);
			}
			return metas;
		}

		public List<String> getBundleCodesByBizCodes(List<String> bizCodes) {
			return null;
		}

		public FileTrans queryFileByCode(String code) {
			return null;
		}
	}

	@Test
	public void aPluginDraggedIntoAGroupLeavesTheUngroupedList() {
		FastDeployConfig c = new FastDeployConfig();
		c.setTypeCode("UG");
		c.setImplClass(Quotes.class.getName());
		// The config is placed straight into the context's deploy map, with no database row, so
		// the service resolves type UG to the Quotes class.
		YssContextFactory.getInstance().getDeployMap().put("UG", Collections.singleton(c));
		FastDeployAdminService service = new FastDeployAdminService();
		Parameter p = new Parameter();
		p.put("typeCode", "UG");
		p.put("fromCode", "FBHQ");
		p.put("targetCode", "UG_1797119322901");
		p.put("level", "1");
		// Drags FBHQ onto the target group code at level 1.
		service.addGroupItemByDrag(p);
		@SuppressWarnings("unchecked")
		List<MenuTree> ungrouped = (List<MenuTree>) service.unGroup_query(p).get("data");
		// Only ZQHQ is left under the first ungrouped node, because FBHQ now belongs to a group.
		assertEquals(1, ungrouped.get(0).getNodes().size());
		assertEquals("ZQHQ", ungrouped.get(0).getNodes().get(0).getNodid());
	}
}
