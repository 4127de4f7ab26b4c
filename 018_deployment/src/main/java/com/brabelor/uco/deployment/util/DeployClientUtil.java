/*
 * Keeps one shared, lazily created instance that carries a settable CountDownLatch, so separate
 * pieces of code can pass the same latch between them.
 */
package com.brabelor.uco.deployment.util;

import java.util.concurrent.CountDownLatch;

public class DeployClientUtil {
	private static volatile  DeployClientUtil util=null;
    private DeployClientUtil(){
    }
    
    public static  DeployClientUtil getInstance(){
    	// Double-checked locking. The volatile field makes the finished instance visible to other
    	// threads.
    	if(util == null){
    		synchronized (DeployClientUtil.class) {
				if(util == null){
					util = new DeployClientUtil();
				}
			}
    	}
    	
    	return  util;
    }
	
	//等待对象
	private CountDownLatch waitLatch  = null;

	public CountDownLatch getWaitLatch() {
		return waitLatch;
	}

	public void setWaitLatch(CountDownLatch waitLatch) {
		this.waitLatch = waitLatch;
	}
	
	
}
