package com.brabelor.uco.transfer.support.task.support.util;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Opens the connection in the constructor, so an unreachable host fails at construction time.
 */
public class SocketClient {

	private Socket socket = null;
	BufferedReader in;
	PrintWriter out;
	
	private Logger logger = LogManager.getLogger(SocketClient.class);
	public SocketClient(String ip,int port) throws UnknownHostException, IOException {

		socket = new Socket(ip, port);

		in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		out = new PrintWriter(socket.getOutputStream());
	}
	
	/**
	 * Writes on a new thread and closes the socket once the write is done, so each instance can
	 * send only once. The Message argument is sent as one line.
	 */
	public void sendMessage(final String Message) {
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				out.println(Message);
				out.flush();
				try {
					socket.close();
				} catch (IOException e) {
					logger.log("sendMessage error",e);
				}
			}
		}).start();
		
	}
}
