package com.brabelor.uco.monitor.monitorBundle;

import com.brabelor.uco.deployment.bean.BundleInfo;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;

import java.util.List;

/**
 * 业务实体：监控包管理
 * 
 * 
 */
public interface IMonitorBundleAdmin {

    /**
     * 读取监控指标包列表
     * 
     * @return List<BundleInfo>
     */
    public List<BundleInfo> loadBundleList();

    /**
     * 读取监控指标列表
     * 
     * @return List<MonitorIndex>
     */
    public List<MonitorIndex> loadMonitorIndexList();
}
