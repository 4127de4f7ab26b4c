/*
 * Bridges the tailer to the WebSocket: each line passed to handle is sent to the bound
 * ConsoleWebSocket as one text message.
 */
package com.brabelor.uco.deployment.config.check.websocket.handler;

import com.brabelor.uco.deployment.config.check.tailer.TailerListenerAdapter;

public class ConsoleLogListenerAdapter extends TailerListenerAdapter {
	
	private ConsoleWebSocket websocket = null;
	
	public ConsoleLogListenerAdapter(ConsoleWebSocket websocket){
		this.websocket = websocket;
	}

	@Override
	public void handle(String line) {
		websocket.sendMsg(line);
	}
}
