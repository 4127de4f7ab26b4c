/*
 * Holds process-wide deployment state as one lazily created singleton: addresses, ports, paths,
 * mode, lifecycle flags, the current DeployState, and lists and maps of bundles and configuration
 * check items. Callers share this state by calling getInstance and then reading or changing the
 * returned collections directly, because the getters hand back the fields themselves. A one-shot
 * latch coordinates start-up: threads block in waitStart or tryWaitServer until some caller
 * invokes startActivator. WebSafeFilter reads the deploy state to decide whether to redirect
 * requests.
 */
package com.brabelor.uco.deployment.config.check.context;

import com.brabelor.uco.deployment.bean.BundleDetail;
import com.brabelor.uco.deployment.bean.BundleInfo;
import com.brabelor.uco.deployment.config.check.enums.DeployState;
import com.brabelor.uco.deployment.config.check.pojo.ConfigCheckInfo;
import com.brabelor.uco.deployment.config.check.pojo.MainConfigInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DeployContext {

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed object
	 * to threads that skip the lock.
	 */
	private volatile static DeployContext instance = null;
	
	private boolean isCluster;//false为集中式，true为集群
	private int localPort;
	private String serverInfo;
	private String serverPath;
	private String pluginPath;
	private boolean isStarted = false;
	private Map<String, ConfigCheckInfo> checkInfoMap = new HashMap<String, ConfigCheckInfo>();//检查项
	private Map<String, MainConfigInfo> mainConfigMap = new HashMap<String, MainConfigInfo>();//配置项
	private boolean isReady = false;
	private String deployMode = "UNDEFINE";//部署模式,CLUSTER集群模式
	/**
	 * Its count is one, so a single startActivator call releases every current and later waiter.
	 * The latch cannot be reset once counted down.
	 */
	private CountDownLatch cdl = new CountDownLatch(1);
	private List<BundleInfo> bundleInfolist = new ArrayList<>();
	private List<BundleDetail> bundleDetailInfolist = new ArrayList<>();
	private List<BundleInfo> pluginBundleList = new ArrayList<>();
	private List<ConfigCheckInfo> checkInfoList = new ArrayList<>();
	private File systemOutLogFile = null;
	private boolean websocketServerStarted = false;
	//true为服务器，fasle为client
	private boolean isDeployServer = false;
	//client是否在等待连接服务器
	private boolean waitServer = true;
	
	private String serverAddr = "";
	private String localAddr = "";
	
	private DeployState deployState = DeployState.WAIT; 
	
	private String checkInfoError = "";
	
	private DeployContext() {
	}
	
	/**
	 * The outer null check avoids locking after creation. The inner check under the class lock
	 * stops two threads that both saw null from each building an instance.
	 */
	public static DeployContext getInstance() {
		if (instance == null) {
			synchronized (DeployContext.class) {
				if (instance == null) {
					instance = new DeployContext();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Blocks with no timeout until startActivator has run. Throws InterruptedException if the
	 * waiting thread is interrupted.
	 */
	public void waitStart() throws InterruptedException{
		cdl.await();
	}
	
	/**
	 * Returns true if startActivator has run or runs within 15 seconds, and false on timeout. A
	 * call made after startActivator returns true at once.
	 */
	public boolean tryWaitServer() throws InterruptedException{
		return cdl.await(15, TimeUnit.SECONDS);
	}
	
	public List<ConfigCheckInfo> getCheckInfoList(){
		return checkInfoList;
	}
	public void startActivator(){
		cdl.countDown();
	}

	/**
	 * The result comes from deployMode alone: it is true only when the mode equals "CLUSTER"
	 * exactly, so the default "UNDEFINE" or a null mode gives false.
	 */
	public boolean isCluster() {
		return "CLUSTER".equals(getDeployMode());
	}

	public void setCluster(boolean isCluster) {
		this.isCluster = isCluster;
	}
	public int getLocalPort() {
		return localPort;
	}

	public void setLocalPort(int localPort) {
		this.localPort = localPort;
	}

	public String getServerInfo() {
		return serverInfo;
	}

	public void setServerInfo(String serverInfo) {
		this.serverInfo = serverInfo;
	}

	public String getServerPath() {
		return serverPath;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}
	
	
	public String getPluginPath() {
		return pluginPath;
	}

	public void setPluginPath(String pluginPath) {
		this.pluginPath = pluginPath;
	}

	public boolean isStarted() {
		return isStarted;
	}

	public void setStarted(boolean isStarted) {
		this.isStarted = isStarted;
	}

	/**
	 * Returns the map itself, so entries one caller adds are visible to all. The field has no
	 * setter and is never reassigned.
	 */
	public Map<String, ConfigCheckInfo> getCheckInfoMap() {
		return checkInfoMap;
	}

	public Map<String, MainConfigInfo> getMainConfigMap() {
		return mainConfigMap;
	}

	public List<BundleInfo> getBundleInfolist() {
		return bundleInfolist;
	}

	public void setBundleInfolist(List<BundleInfo> bundleInfolist) {
		this.bundleInfolist = bundleInfolist;
	}

	public boolean isReady() {
		return isReady;
	}

	public void setReady(boolean isReady) {
		this.isReady = isReady;
	}

	public String getDeployMode() {
		return deployMode;
	}

	public void setDeployMode(String deployMode) {
		this.deployMode = deployMode;
	}

	public List<BundleInfo> getPluginBundleList() {
		return pluginBundleList;
	}

	public void setPluginBundleList(List<BundleInfo> pluginBundleList) {
		this.pluginBundleList = pluginBundleList;
	}

	public File getSystemOutLogFile() {
		return systemOutLogFile;
	}

	public void setSystemOutLogFile(File systemOutLogFile) {
		this.systemOutLogFile = systemOutLogFile;
	}
	
	public boolean isWebsocketServerStarted() {
		return websocketServerStarted;
	}

	public void setWebsocketServerStarted(boolean websocketServerStarted) {
		this.websocketServerStarted = websocketServerStarted;
	}

	public boolean isDeployServer() {
		return isDeployServer;
	}

	public void setDeployServer(boolean isDeployServer) {
		this.isDeployServer = isDeployServer;
	}

	public boolean isWaitServer() {
		return waitServer;
	}

	public void setWaitServer(boolean waitServer) {
		this.waitServer = waitServer;
	}

	public String getServerAddr() {
		return serverAddr;
	}

	public void setServerAddr(String serverAddr) {
		this.serverAddr = serverAddr;
	}
	
	/**
	 * Synchronized on the singleton, as are the checkInfoError accessors, so a state set by one
	 * thread is seen by later callers in any thread.
	 */
	public synchronized DeployState getDeployState() {
		return deployState;
	}

	public synchronized void setDeployState(DeployState deployState) {
		this.deployState = deployState;
	}

	public String getLocalAddr() {
		return localAddr;
	}

	public void setLocalAddr(String localAddr) {
		this.localAddr = localAddr;
	}

	public synchronized String getCheckInfoError() {
		return checkInfoError;
	}

	public synchronized void setCheckInfoError(String checkInfoError) {
		this.checkInfoError = checkInfoError;
	}

	public List<BundleDetail> getBundleDetailInfolist() {
		return bundleDetailInfolist;
	}

	public void setBundleDetailInfolist(List<BundleDetail> bundleDetailInfolist) {
		this.bundleDetailInfolist = bundleDetailInfolist;
	}
	
	
}
