package com.brabelor.uco.workflow.wf.bpm.service;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Completes a task through the BPM service on a separate thread after a one-second delay.
 */
public class CompletePCFTaskAsyncThread extends Thread {
	
	String _taskId; 
	Map<String, Object> _var; 
	String _flowState; 
	
	BPMService _service; 
	
	public CompletePCFTaskAsyncThread(BPMService svc) {
		this._service = svc; 
	}
	
	/**
	 * This must be called before start(), because run() reads these fields. No null checks are
	 * made here.
	 */
	public void init(String taskId, Map<String, Object> var , String flowState){
		this._taskId = taskId;
		this._var = var; 
		this._flowState = flowState; 
	}
	
	@Override
	public void run() {
		try {
			// An interrupt only cuts the delay short. doTask still runs afterwards.
			TimeUnit.SECONDS.sleep(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		_service.doTask( this._taskId, this._var, this._flowState);
	};
}
