/*
 * Starts the clearing engine on a database named clearstart and checks that its servlet registry
 * maps /clear/bundle to a DeployServlet.
 */
package com.brabelor.uco.clear;

import static org.junit.Assert.assertTrue;

import com.brabelor.uco.clear.servlet.DeployServlet;

import java.sql.Connection;

import org.junit.Test;

/**
 * 清算引擎启动时在服务器上注册清算插件部署 servlet（/clear/bundle）
 */
public class ClearStartTest {

	@Test
	public void theStartServesThePluginDeployServlet() throws Exception {
		Connection conn = ClearRuntime.start("clearstart", null, null, true);
		// The assertion fails on a missing entry as well as a wrong type, because instanceof is
		// false for null.
		assertTrue(ClearRuntime.SERVLETS.get("/clear/bundle") instanceof DeployServlet);
		conn.close();
	}
}
