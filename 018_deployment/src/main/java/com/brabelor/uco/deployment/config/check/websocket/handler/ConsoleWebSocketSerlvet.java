/*
 * Accepts WebSocket upgrade requests and gives each connection its own ConsoleWebSocket, ignoring
 * the request and the requested subprotocol.
 */
package com.brabelor.uco.deployment.config.check.websocket.handler;

import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketServlet;

/**
 * 实现websocket --- 从而获取后台控制台日志
 */
public class ConsoleWebSocketSerlvet extends WebSocketServlet	{
	private static final long serialVersionUID = 1L;

	@Override
	public WebSocket doWebSocketConnect(HttpServletRequest req,String protocol){
		return new ConsoleWebSocket();
	}
}
