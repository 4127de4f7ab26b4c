/*
 * Tracks a batch of per-account downloads that share one HTTP client and one date range, with a
 * map of account records and an insertion-ordered set of accounts still pending. Callers loop on
 * isTaskCompleted, which loads the first pending account into currAccData and resets its retry
 * budget. After a download they call setDownLoadDone to drop that account, so the next check moves
 * on to the following one. doRetry counts down the attempts left for the current account.
 */
package com.brabelor.uco.monitor.external.futureData.context;

import com.brabelor.uco.monitor.external.futureData.pojo.MonitorFutureAccData;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Map;

import org.apache.http.impl.client.CloseableHttpClient;

public class MonitorFutureDataExecutionContext {

	private CloseableHttpClient client;
	
	private Map<String,MonitorFutureAccData> accDataMap;
	
	/**
	 * Seeded in the constructor from the map's keys, so processing order follows the map's
	 * iteration order; LinkedHashSet keeps that order and ignores duplicates.
	 */
	private LinkedHashSet<String> pendingAccList;
	
	private MonitorFutureAccData currAccData;
	
	/**
	 * Null until retrieveNextAccData first loads an account, so doRetry must not be called before
	 * that.
	 */
	private Integer currRetryCount;
	
	private Date startDate;
	
	private Date endDate;
	
	public MonitorFutureDataExecutionContext(CloseableHttpClient client,Date p_startDate,Date p_endDate,Map<String, MonitorFutureAccData> p_AccDataMap){
		this.client=client;
		this.startDate=p_startDate;
		this.endDate=p_endDate;
		this.accDataMap=p_AccDataMap;
		this.pendingAccList=new LinkedHashSet<String>();
		this.pendingAccList.addAll(p_AccDataMap.keySet());
	}

	public CloseableHttpClient getClient() {
		return client;
	}

	public void setClient(CloseableHttpClient client) {
		this.client = client;
	}

	public Map<String, MonitorFutureAccData> getAccDataMap() {
		return accDataMap;
	}

	public void setAccDataMap(Map<String, MonitorFutureAccData> accDataMap) {
		this.accDataMap = accDataMap;
	}

	public LinkedHashSet<String> getPendingAccList() {
		return pendingAccList;
	}

	public void setPendingAccList(LinkedHashSet<String> pendingAccList) {
		this.pendingAccList = pendingAccList;
	}

	public MonitorFutureAccData getCurrAccData() {
		return currAccData;
	}

	public void setCurrAccData(MonitorFutureAccData currAccData) {
		this.currAccData = currAccData;
	}

	public Integer getCurrRetryCount() {
		return currRetryCount;
	}

	public void setCurrRetryCount(Integer currRetryCount) {
		this.currRetryCount = currRetryCount;
	}

	private void doResetRetryCount() {
		this.currRetryCount=3;
	}
	
	/**
	 * After a reset to 3, successive calls return true (3 to 2), true (2 to 1), then false with
	 * the count left at 1.
	 */
	public boolean doRetry(){
		if(this.currRetryCount==1)
			return false;
		this.currRetryCount--;
		return true;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	
	/**
	 * Always takes the first element of the pending set, so it only advances once setDownLoadDone
	 * has removed that account; a pending key with no map entry yields a null current account.
	 */
	private void retrieveNextAccData(){
		if(this.pendingAccList.iterator().hasNext()){
			String nextAcc=this.pendingAccList.iterator().next();
			if(nextAcc!=null && this.accDataMap.containsKey(nextAcc)){
				/*重置重试次数*/
				this.doResetRetryCount();
				this.setCurrAccData(this.accDataMap.get(nextAcc));
			}else{
				this.setCurrAccData(null);
			}
		}else{
			this.setCurrAccData(null);
		}
	}
	
	/**
	 * Removes by account value; an account that is not pending is ignored.
	 */
	public void setDownLoadDone(MonitorFutureAccData accData){
		if(this.pendingAccList.contains(accData.getC_ACCOUNT())){
			this.pendingAccList.remove(accData.getC_ACCOUNT());
		}
	}
	
	/**
	 * Has side effects: it reloads the current account and resets retries to 3, so calling it
	 * twice for the same account restores its full retry budget. Reports completion when nothing
	 * is pending or the first pending key has no map entry.
	 */
	public boolean isTaskCompleted(){
		this.retrieveNextAccData();
		if(!this.pendingAccList.isEmpty() && this.currAccData!=null){
			return false;
		}else{
			return true;
		}
	}
}
