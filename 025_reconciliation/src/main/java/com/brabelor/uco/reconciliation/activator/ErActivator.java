/*
 * Starts the reconciliation service in the background once the host application reaches its
 * started state. start reads the bundle's Bundle-AppCode header, then launches a thread that
 * checks the application's local state every five seconds. When that state is started, the thread
 * calls DzdzMgr's start once and exits. doStop interrupts the thread so that polling ends when the
 * bundle stops.
 */
package com.brabelor.uco.reconciliation.activator;

import com.brabelor.framework.api.bundle.BaseApplicationActivator;
import com.brabelor.framework.api.common.ApplicationState;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.uco.reconciliation.er.mrapi.DzdzMgr;

import org.osgi.framework.BundleContext;

public class ErActivator extends BaseApplicationActivator {
	
	private String appCode = "";
	
	/**
	 * Volatile so that doStop, which may run on another thread, sees the thread that start stored.
	 */
	private volatile Thread pollThread;
	
	public void start(BundleContext bundleContext) throws Exception {
	    super.start(bundleContext);

	     // String.valueOf turns a missing header into the text "null", which is then used as the
	     // app code.
	     appCode = String.valueOf(bundleContext.getBundle().getHeaders(
	    		"Bundle-AppCode").get("Bundle-AppCode"));
		
		// 等待应用进入已启动状态后再启动对账服务
		Runnable r= new Runnable(){
			  public void run() {  
			      while(!Thread.currentThread().isInterrupted()){  
			          try {  
			              IApplication iApp= YssContextFactory.getInstance().getAppContext(appCode).getLocalAppInfo();  
			              if(iApp!=null && iApp.getState()==ApplicationState.started){  

					    	  DzdzMgr.newInstence().start();
			            	  break;  
			              }  else{
			            	  Thread.sleep(5*1000);  
			              }
			          } catch (InterruptedException e) {  
						  // An interrupt means the bundle is stopping, so polling ends here.
						  e.printStackTrace();
						  break;
					  }  
			      }  
			  }  
			  };  
			  Thread th=new Thread(r);  
			  pollThread = th;
			  th.start(); 

		
	}

	@Override
	protected void doStop(BundleContext bundlecontext)  {
		Thread th = pollThread;
		if (th != null) {
			// Clearing the field after the interrupt means a later stop finds nothing to
			// interrupt.
			th.interrupt();
			pollThread = null;
		}
	}

	@Override
	protected void registerManageInterface(BundleContext bundlecontext)  {
	}

	@Override
	protected void registerBundleOperInterface(BundleContext bundlecontext)  {
	}

	@Override
	protected void registerService(BundleContext bundlecontext) throws YssException {
	}
}
