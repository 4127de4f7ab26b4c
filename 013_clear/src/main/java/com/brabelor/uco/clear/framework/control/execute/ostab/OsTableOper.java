package com.brabelor.uco.clear.framework.control.execute.ostab;

import com.brabelor.uco.clear.api.control.ParamClass;
import com.brabelor.uco.clear.api.ostrade.IOsTableOper;

/**
 * @ClassName: OsTableOper
 * @Description: 异常资金交易数据表处理类
 */
public final class OsTableOper implements IOsTableOper {
	
	/**
	 * The single instance is made eagerly, so one worker thread serves every caller.
	 */
	private static OsTableOper instance = new OsTableOper();
	private OsTabThread osTabThread = new OsTabThread();
	private Thread tabThread = null;
	
	private OsTableOper(){
		
		
	}
	
	/**
	 * 返回单例模式 唯一实例
	 * 
	 * @return
	 */
	public static OsTableOper newInstance() {
		return instance;
	}

	@Override
	public void start() {
		this.osTabThread.setRun(true);
		if(this.tabThread == null){
			this.tabThread = new Thread(this.osTabThread);
			this.tabThread.setName("ClearOsTabDataThread");
			// a background mover: it keeps no JVM alive once the program's own threads have ended
			this.tabThread.setDaemon(true);
		}
		// start only begins the thread when it is not alive; after stop clears the field, the next
		// start makes a new Thread.
		if(!this.tabThread.isAlive()){
			this.tabThread.start();
		}
	}

	@Override
	public void stop() {
		this.osTabThread.setRun(false);
		// stop only clears the run flag; the loop ends once its current pass and 3-second sleep
		// are done.
		this.tabThread = null;
	}

	@Override
	public void addEndFlag(String uid, ParamClass param) throws Exception {
		this.osTabThread.addThadeData(uid, param);
	}
}
