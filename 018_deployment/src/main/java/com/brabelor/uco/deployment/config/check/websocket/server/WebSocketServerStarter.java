package com.brabelor.uco.deployment.config.check.websocket.server;

import com.brabelor.uco.deployment.config.check.websocket.handler.ConsoleWebSocketSerlvet;
import com.brabelor.uco.deployment.util.PrintUtil;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

public class WebSocketServerStarter {

    /**
     * Runs Jetty on its own thread because join blocks until the server stops, so this method
     * returns at once. Startup failures, such as the port already being bound, are only logged on
     * that thread and never reach the caller.
     */
    public void startServer(final int port) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Server server = new Server(port);
                    ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
                    context.setContextPath("/");
                    server.setHandler(context);
                    // Add the websocket servlet
                    context.addServlet(ConsoleWebSocketSerlvet.class, "/console");

                    PrintUtil.printMsg("websocket服务监听：" + port);
                    server.start();
                    server.join();

                } catch (Exception e) {
                    PrintUtil.printErrorMsg(e);
                }
            }
        });
        thread.start();
    }

}
