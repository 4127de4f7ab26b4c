/*
 * Keeps one shared subscriber setup. The first newInstence call builds a MessageProcess and gives
 * it to a DzdzSubscriber, which passes messages it receives to that processor. start and stop
 * switch the processor's gate, and stop also closes the subscriber's topic connection.
 */
package com.brabelor.uco.reconciliation.er.mrapi;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.DateUtil;

import dzdz.msg.DzdzSubscriber;

public class DzdzMgr {

	private static DzdzMgr dzdz = null;

	private MessageProcess messageProcess;
	private DzdzSubscriber dzdzSub = null;

	private Logger logger = LogManager.getLogger(DzdzMgr.class);

	/**
	 * Locking on the class makes concurrent first callers share a single instance.
	 */
	public static DzdzMgr newInstence() {

		synchronized (DzdzMgr.class) {

			if (dzdz == null) {
				dzdz = new DzdzMgr();
			}
		}
		return dzdz;
	}

	private DzdzMgr() {

		messageProcess = new MessageProcess();
		try {
			dzdzSub = new DzdzSubscriber(messageProcess);
		} catch (YssException e) {
			dzdzSub = null;
			logger.log(DateUtil.getNow(), e);
		}

	}

	public void start() {

		messageProcess.start("");

	}

	public void stop() {

		messageProcess.stop("");
		dzdzSub.getTopicSubscriber().close();

	}

	public boolean isConnect() {

		return true;
	}

}
