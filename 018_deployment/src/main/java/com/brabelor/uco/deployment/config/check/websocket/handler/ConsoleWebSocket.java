/*
 * Streams the system output log file to one WebSocket client. onOpen starts a Tailer on its own
 * thread, its lines reach sendMsg through ConsoleLogListenerAdapter, and onClose stops it. Text
 * from the client is only echoed to standard output.
 */
package com.brabelor.uco.deployment.config.check.websocket.handler;

import com.brabelor.uco.deployment.config.check.context.DeployContext;
import com.brabelor.uco.deployment.config.check.tailer.Tailer;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import org.eclipse.jetty.websocket.WebSocket;

public class ConsoleWebSocket implements WebSocket.OnTextMessage {

	private Connection conn = null;

	private Tailer tailer = null;

	@Override
	public void onClose(int closeCode, String message) {
		tailer.stop();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onOpen(Connection conn) {
		this.conn = conn;
		File outFile = DeployContext.getInstance().getSystemOutLogFile();
		tailer = new Tailer(outFile, new ConsoleLogListenerAdapter(this), 1000, true);
		tailer.setTailLines(200);
		Thread t = new Thread(tailer, "Tail_Thread");
		t.start();
	}

	@Override
	public void onMessage(String msg) {
		new PrintWriter(System.out, true).println(msg);
	}

	public void sendMsg(String msg) {
		if (conn == null) {
			return;
		}
		try {
			// A send failure is printed to standard output and that line is lost, but tailing
			// continues.
			conn.sendMessage(msg);
		} catch (IOException e) {
			new PrintWriter(System.out, true).println(e.getMessage());
		}
	}

}
