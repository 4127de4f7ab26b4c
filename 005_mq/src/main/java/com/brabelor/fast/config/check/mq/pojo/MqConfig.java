/*
 * Holds the settings of one MQ config item as plain mutable fields, each with a getter and setter
 * and no validation. Several fields start with defaults: fileExist true, broker port 10911,
 * channel list empty, disk threshold 0.1.
 */
package com.brabelor.fast.config.check.mq.pojo;

/**
 * An mq config item
 *  
 */
public class MqConfig {
    /**
     * Starts as true, so a new object reports the file as present until setFileExist(false) is
     * called.
     */
    private boolean fileExist = true;
    //Mq用户名
    private String userFastMq;
    //是否启动Mq
    private String startFastMq;
    //是否为集群
    private String isFastMqCluster;
    //Mq服务的ip
    private String mqServerAddress;
    //Mq监听的端口
    private int brokerListenPort = 10911;
    //MqLog存在本地的路径
    private String storePathRootDir;
    //MqLog记录存在磁盘的路径
    private String storePathCommitLog;
    //客户端消费的offset存在本地的路径
    private String consumerOffsetLocation;
    //客户端发送消息的channel(targetgroupaddress, targetaddress)列表
    private String channelAddress = "";
    //Mq磁盘容量统计数据的阀值，20%为0.2
    private double diskThredhold = 0.1;
    public String getUserFastMq() {
        return userFastMq;
    }
        
    public void setUserFastMq(String userFastMq) {
        this.userFastMq = userFastMq;
    }
    
    public String getStartFastMq() {
        return startFastMq;
    }
    
    public void setStartFastMq(String startFastMq) {
        this.startFastMq = startFastMq;
    }
    
    public String getIsFastMqCluster() {
        return isFastMqCluster;
    }
    
    public void setIsFastMqCluster(String isFastMqCluster) {
        this.isFastMqCluster = isFastMqCluster;
    }
    
    public String getMqServerAddress() {
        return mqServerAddress;
    }
    
    public void setMqServerAddress(String mqServerAddress) {
        this.mqServerAddress = mqServerAddress;
    }
    
    public int getBrokerListenPort() {
        return brokerListenPort;
    }
    
    /**
     * Any int is accepted, including 0 or values outside the 0 to 65535 port range.
     */
    public void setBrokerListenPort(int brokerListenPort) {
        this.brokerListenPort = brokerListenPort;
    }
    
    public String getStorePathRootDir() {
        return storePathRootDir;
    }
    
    public void setStorePathRootDir(String storePathRootDir) {
        this.storePathRootDir = storePathRootDir;
    }
    
    public String getStorePathCommitLog() {
        return storePathCommitLog;
    }
    
    public void setStorePathCommitLog(String storePathCommitLog) {
        this.storePathCommitLog = storePathCommitLog;
    }
    
    public String getConsumerOffsetLocation() {
        return consumerOffsetLocation;
    }
    
    public void setConsumerOffsetLocation(String consumerOffsetLocation) {
        this.consumerOffsetLocation = consumerOffsetLocation;
    }
    
    public boolean isFileExist() {
        return fileExist;
    }

    public void setFileExist(boolean fileExist) {
        this.fileExist = fileExist;
    }

	public String getChannelAddress() {
		return channelAddress;
	}

	public void setChannelAddress(String channelAddress) {
		this.channelAddress = channelAddress;
	}

	public double getDiskThredhold() {
		return diskThredhold;
	}

	/**
	 * No range check, so values outside 0 to 1 are stored as given.
	 */
	public void setDiskThredhold(double diskThredhold) {
		this.diskThredhold = diskThredhold;
	}
}
