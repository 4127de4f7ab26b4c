/*
 * Starts an embedded Jetty server on a background thread, serving a console websocket servlet at
 * /console under the root context, with each request passing through a filter first.
 */
package com.brabelor.uco.deployment.config.check.websocket.server;

import com.brabelor.uco.deployment.config.check.filter.WebSafeFilter;
import com.brabelor.uco.deployment.config.check.websocket.handler.ConsoleWebSocketSerlvet;
import com.brabelor.uco.deployment.util.PrintUtil;

import java.util.EnumSet;

import javax.servlet.DispatcherType;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

public class WebSocketServerStarter {

    public void startServer(final int port) {
        // Running start and join on a separate thread keeps startServer from blocking its caller,
        // since join waits until the server stops.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Server server = new Server(port);
                    // SESSIONS turns on HTTP session support for this context.
                    ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
                    context.setContextPath("/");
                    server.setHandler(context);
                    // Add the websocket servlet, behind the console's WebSafeFilter as on /deploy/console
                    context.addFilter(WebSafeFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST))
                            .setInitParameter("enableConfig", "gd.webSafe.deploy.console.enable");
                    context.addServlet(ConsoleWebSocketSerlvet.class, "/console");

                    PrintUtil.printMsg("websocket服务监听：" + port);
                    server.start();
                    server.join();

                } catch (Exception e) {
                    // Startup failures, such as the port already being in use, are only printed,
                    // because startServer has already returned to its caller.
                    PrintUtil.printErrorMsg(e);
                }
            }
        });
        thread.start();
    }

}
