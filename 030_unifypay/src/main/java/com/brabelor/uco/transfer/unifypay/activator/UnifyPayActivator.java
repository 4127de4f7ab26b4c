/*
 * Registers a transfer management service with OSGi and records its interface name on the
 * application context. It then starts a background thread that checks every five seconds whether
 * the application context reports the started state. Once it does, the thread creates the order
 * message listener a single time and exits. Stopping the bundle interrupts that thread, which ends
 * the polling either at the loop check or during its sleep. The two private helpers add service
 * references to the inherited refServiceList.
 */
package com.brabelor.uco.transfer.unifypay.activator;

import com.brabelor.framework.api.bundle.BaseApplicationActivator;
import com.brabelor.framework.api.common.ApplicationState;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.uco.transfer.unifypay.message.subscriber.OrderMsgListener;
import com.brabelor.uco.transfer.unifypay.service.ITransferManageService;
import com.brabelor.uco.transfer.unifypay.service.impl.TransferManageService;

import org.osgi.framework.BundleContext;

public class UnifyPayActivator extends BaseApplicationActivator {
    private static Logger logger = LogManager.getLogger(UnifyPayActivator.class);
    /**
     * Volatile so that doStop, running on another thread, sees the reference written by
     * doStartTradingMgr.
     */
    private volatile Thread startThread;

    public UnifyPayActivator() {
    }

    protected void registerManageInterface(BundleContext context) {
        ITransferManageService manageService = new TransferManageService();
        // Registered under the interface's class name with no service properties.
        context.registerService(ITransferManageService.class.getName(), manageService, null);
        context.getBundle().getEntry("META-INF/config/expression/IKExpression.cfg.xml");
        Context appContext = YssContextFactory.getInstance().getAppContext(this.getClass());
        // The manage interface is recorded by class name, and it must be the same name used for
        // the registration above.
        appContext.setManageInterface(ITransferManageService.class.getName());
    }

    private void storeServiceReference(BundleContext context, Class<?> clazz) {
        this.refServiceList.add(context.getServiceReference(clazz));
    }

    private void storeServiceReference(BundleContext context, String className) {
        this.refServiceList.add(context.getServiceReference(className));
    }

    protected void doStop(BundleContext context) {
        // Copying to a local makes the null check and the interrupt act on the same reference.
        Thread thread = startThread;
        if (thread != null) {
            thread.interrupt();
        }
    }

    protected void registerBundleOperInterface(BundleContext context) {
    }

    public void start(BundleContext context) throws Exception {
        // The base start completes before the listener thread is launched, so an exception there
        // means no thread is started.
        super.start(context);
        this.doStartTradingMgr();
    }

    private void doStartTradingMgr() {
        Runnable runnable = new Runnable() {
            public void run() {
                Context context = YssContextFactory.getInstance().getAppContext(UnifyPayActivator.class);

                // Wait until the application has started, then start the order message listener
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        // While the application is still coming up, the context or its local app
                        // info may be null; every such case falls through to the sleep and is
                        // checked again.
                        if (context != null && context.getLocalAppInfo() != null
                                && context.getLocalAppInfo().getState() == ApplicationState.started) {
                            // Returning right after this call makes the thread create the listener
                            // only once.
                            OrderMsgListener.newInstance();
                            return;
                        }
                        Thread.sleep(5000L);
                    } catch (InterruptedException e) {
                        // The bundle is stopping.
                        return;
                    } catch (Exception e) {
                        // Other exceptions are logged at debug level, and the loop continues. If
                        // the exception came before the sleep, the next check runs with no
                        // five-second pause.
                        UnifyPayActivator.logger.debug("UnifyPayActivator start error" + e.getMessage(), e);
                    }
                }
            }
        };
        Thread thread = new Thread(runnable);
        // The thread is stored before it starts so that a stop arriving at any point after this
        // can interrupt it.
        startThread = thread;
        thread.start();
    }
}
