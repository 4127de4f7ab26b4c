/*
 * Validates, displays and saves the message-bus settings kept in mq.xml under the global store
 * path. loadConfig parses the XML with dom4j into an MqConfig, replacing placeholder addresses
 * with values from the match properties file and reading the disk ratio from that file.
 * loadMainInfo and loadDetailInfo turn that config into a summary row and editable fields. check
 * compares the config with the running machine: cluster mode, reachable or local addresses, free
 * ports, the plugin jar, writable store paths and free disk space. saveInfo writes edited fields
 * back to the XML or the match file, then runs check again so the caller sees the new verdict.
 */
package com.brabelor.fast.config.check.mq.service.impl;

import com.brabelor.fast.config.check.mq.pojo.MqConfig;
import com.brabelor.uco.deployment.activator.StorePathUtil;
import com.brabelor.uco.deployment.config.check.context.DeployContext;
import com.brabelor.uco.deployment.config.check.enums.CheckResultType;
import com.brabelor.uco.deployment.config.check.enums.ConfigType;
import com.brabelor.uco.deployment.config.check.enums.InputType;
import com.brabelor.uco.deployment.config.check.pojo.CheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.MainConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.ToolTipInfo;
import com.brabelor.uco.deployment.config.check.service.base.BaseConfigCheckService;
import com.brabelor.uco.deployment.config.check.util.ConfigCheckUtil;
import com.brabelor.uco.deployment.config.check.util.MatchUtil;
import com.brabelor.uco.deployment.config.check.util.SafeProperties;
import com.brabelor.uco.deployment.util.PreventInjectionUtility;
import com.brabelor.uco.deployment.util.PrintUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Config-check service for one configuration file; setResult, isNullOrEmpty and toListConifg are
 * inherited and used throughout to record findings and wrap rows.
 */
public class MqCheckServiceImpl
  extends BaseConfigCheckService
{
  /**
   * Field codes shared by the detail rows, the findings and the save step; the methods use the
   * same strings as literals, so a renamed code must be changed in every literal too.
   */
  private static final String CODE_USER_FAST_MQ = "useFastMq";
  private static final String CODE_CHANNEL_ADD = "channelAddress";
  private static final String CODE_START_FAST_MQ = "startFastMq";
  private static final String CODE_CLUSTER = "isFastMqCluster";
  private static final String CODE_SERVER_ADD = "mq_server_address";
  private static final String CODE_BROKER_PORT = "brokerListenPort";
  private static final String CODE_STORE_ROOT_PATH = "storePathRootDir";
  private static final String CODE_STORE_COMMIT_LOG = "storePathCommitLog";
  private static final String CODE_STORE_CONSUMER = "consumerOffsetLocation";
  private static final String CODE_DISK_THREDHOLD = "diskThredhold";
  /**
   * Match-file keys for the broker's disk ratios: loadConfig reads the warning ratio, and saveInfo
   * writes both ratios.
   */
  private static final String DISK_WARNING_KEY = "rocketmq.broker.diskSpaceWarningLevelRatio";
  private static final String DISK_CLEAN_KEY = "rocketmq.broker.diskSpaceCleanForciblyRatio";
  /**
   * Value-to-label map for the yes/no select rows; the keys "0" and "1" are the exact values that
   * check compares against.
   */
  private static final Map<String, String> selectedMap = new HashMap();
  /**
   * Name prefix that existMqJar looks for in the plugin directory; the method repeats it as a
   * literal.
   */
  private static final String MQ_JAR = "com.brabelor.fast.mq";
  
  static
  {
    selectedMap.put("0", "否");
    selectedMap.put("1", "是");
  }
  
  /**
   * Builds the single summary row for mq.xml and runs check on it immediately, so producing the
   * row already reads and parses the file and probes ports and paths.
   */
  public List<MainConfigInfo> loadMainInfo()
  {
    MainConfigInfo info = new MainConfigInfo();
    info.setName("消息总线配置");
    info.setValue("mq.xml");
    info.setCheckResult(check(info));
    return toListConifg(info);
  }
  
  /**
   * Produces the ten editable fields in a fixed order from a freshly loaded config; when the file
   * is missing or fails to parse, the values are whatever MqConfig holds by default or had filled
   * in before the error.
   */
  public List<DetailConfigInfo> loadDetailInfo(MainConfigInfo mainInfo)
  {
    MqConfig config = loadConfig();
    List<DetailConfigInfo> detailConfigInfos = new ArrayList();
    
    DetailConfigInfo detailConfigInfo = new DetailConfigInfo();
    detailConfigInfo.setCode("useFastMq");
    detailConfigInfo.setName("是否使用mq");
    detailConfigInfo.setInputType(InputType.SELECT);
    detailConfigInfo.getSelectMap().putAll(selectedMap);
    detailConfigInfo.setValue(config.getUserFastMq());
    detailConfigInfo.setToolTip(new ToolTipInfo("是否使用mq，否则是使用消息中心，建议设置为是"));
    detailConfigInfos.add(detailConfigInfo);
    
    detailConfigInfo = new DetailConfigInfo();
    detailConfigInfo.setCode("startFastMq");
    detailConfigInfo.setName("是否启动mq");
    detailConfigInfo.setInputType(InputType.SELECT);
    detailConfigInfo.getSelectMap().putAll(selectedMap);
    detailConfigInfo.setValue(config.getStartFastMq());
    detailConfigInfo.setToolTip(new ToolTipInfo("是否启动消息总线，不启动则下面消息总线地址为实际消息总线地址"));
    detailConfigInfos.add(detailConfigInfo);
    
    detailConfigInfo = new DetailConfigInfo();
    detailConfigInfo.setCode("isFastMqCluster");
    detailConfigInfo.setName("是否集群");
    detailConfigInfo.setInputType(InputType.SELECT);
    detailConfigInfo.getSelectMap().putAll(selectedMap);
    detailConfigInfo.setValue(config.getIsFastMqCluster());
    detailConfigInfo.setToolTip(new ToolTipInfo("单机时不启用集群，当是分布式时才需要启动"));
    detailConfigInfos.add(detailConfigInfo);
    
    detailConfigInfo = new DetailConfigInfo();
    detailConfigInfo.setCode("mq_server_address");
    detailConfigInfo.setName("消息总线地址");
    detailConfigInfo.setInputType(InputType.TEXT);
    detailConfigInfo.setValue(config.getMqServerAddress());
    detailConfigInfo.setToolTip(new ToolTipInfo("消息总线地址：例如127.0.0.1:11911"));
    detailConfigInfos.add(detailConfigInfo);
    
    detailConfigInfo = new DetailConfigInfo();
    detailConfigInfo.setCode("brokerListenPort");
    detailConfigInfo.setName("监听端口");
    detailConfigInfo.setInputType(InputType.NUMBER);
    detailConfigInfo.setValue(String.valueOf(config.getBrokerListenPort()));
    // The tooltip's port rule is the same one check enforces: listenPort - 2, listenPort and
    // listenPort + 1 must all be free.
    detailConfigInfo.setToolTip(new ToolTipInfo("broker监听端口，+1，-2端口都要被占用。如设置10911，则实际要用10912,10911,10909端口"));
    detailConfigInfos.add(detailConfigInfo);
    
    detailConfigInfo = new DetailConfigInfo();
    detailConfigInfo.setCode("storePathRootDir");
    detailConfigInfo.setName("存储根路径");
    detailConfigInfo.setInputType(InputType.TEXT);
    detailConfigInfo.setValue(config.getStorePathRootDir());
    detailConfigInfo.setToolTip(new ToolTipInfo("消息总线存储跟路径，不设置默认是用户目录下store目录"));
    detailConfigInfos.add(detailConfigInfo);
    
    detailConfigInfo = new DetailConfigInfo();
    detailConfigInfo.setCode("storePathCommitLog");
    detailConfigInfo.setName("提交日志路径");
    detailConfigInfo.setInputType(InputType.TEXT);
    detailConfigInfo.setValue(config.getStorePathCommitLog());
    detailConfigInfo.setToolTip(new ToolTipInfo("消息总线提交日志路径，不设置默认是用户目录下store/CommitLog目录"));
    detailConfigInfos.add(detailConfigInfo);
    
    detailConfigInfo = new DetailConfigInfo();
    detailConfigInfo.setCode("consumerOffsetLocation");
    detailConfigInfo.setName("消费消息存储路径");
    detailConfigInfo.setInputType(InputType.TEXT);
    detailConfigInfo.setValue(config.getConsumerOffsetLocation());
    detailConfigInfo.setToolTip(new ToolTipInfo("消息消费消息存储路径，此项仅需指定文件名，不需指定文件路径 不配置默认使用用户目录下 .rocketmq_offsets"));
    detailConfigInfos.add(detailConfigInfo);
    
    detailConfigInfo = new DetailConfigInfo();
    detailConfigInfo.setCode("channelAddress");
    detailConfigInfo.setName("应用地址");
    detailConfigInfo.setInputType(InputType.TEXT);
    detailConfigInfo.setValue(config.getChannelAddress());
    detailConfigInfo.setToolTip(new ToolTipInfo("应用地址，配置服务器ip和端口，如[127.0.0.1:7012]"));
    detailConfigInfos.add(detailConfigInfo);
    
    detailConfigInfo = new DetailConfigInfo();
    detailConfigInfo.setCode("diskThredhold");
    // Example: a warning ratio of 0.90 gives diskThredhold 1 - 0.90 = 0.10, and this row then
    // shows about 90; saveInfo divides the edited value by 100 to turn it back into a ratio.
    detailConfigInfo.setName("mq阈值(%)");
    detailConfigInfo.setInputType(InputType.TEXT);
    // the stored value is the free-space ratio; shown as the used-space percentage
    detailConfigInfo.setValue(String.valueOf((1.0D - config.getDiskThredhold()) * 100.0D));
    detailConfigInfo.setToolTip(new ToolTipInfo("mq阈值，当mq磁盘使用空间超过阈值将不可用，默认90%"));
    detailConfigInfos.add(detailConfigInfo);
    return detailConfigInfos;
  }
  
  /**
   * Looks only at the top level of the plugin directory and returns true on the first entry whose
   * name starts with the mq prefix; it returns false when the directory is missing, is not a
   * directory or cannot be listed.
   */
  private boolean existMqJar()
  {
    boolean exist = false;
    File dir = new File(DeployContext.getInstance().getPluginPath());
    if ((dir.exists()) && (dir.isDirectory()))
    {
      File[] files = dir.listFiles();
      if (files != null) {
        for (File file : files)
        {
          if (file.getName().startsWith("com.brabelor.fast.mq"))
          {
            exist = true;
            break;
          }
        }
      }
    }
    return exist;
  }
  
  /**
   * Every finding goes to setResult on the same result object with the field code it concerns.
   * Many checks run in one pass and do not stop at the first failure, so several findings can be
   * recorded for one call.
   */
  public CheckResult check(MainConfigInfo info)
  {
    // Once the deployment has started, a blank result is returned without reading mq.xml at all.
    if (DeployContext.getInstance().isStarted()) {
      return new CheckResult();
    }
    CheckResult result = new CheckResult();
    // XML reading support must be present before loadConfig parses the file, so this failure comes
    // first and ends the check.
    if (!ConfigCheckUtil.hasXmlReadLib())
    {
      String msg = "未设置读取xml的共享库，无法读取文件";
      setResult(result, CheckResultType.FAIL, msg, "useFastMq");
      return result;
    }
    MqConfig config = loadConfig();
    // A missing file ends the check here, so the channel-address checks further down are also
    // skipped.
    if (!config.isFileExist())
    {
      setResult(result, CheckResultType.FAIL, "配置文件[mq.xml]不存在", "useFastMq");
      return result;
    }
    String msg = "";
    // Only "1", case-insensitive, means the bus is used; null or any other value takes the final
    // else branch and gives the "not used" warning.
    if ("1".equalsIgnoreCase(config.getUserFastMq()))
    {
      // The bus cluster flag must match the deployment: a clustered deployment with the flag set
      // to "0" fails, and a standalone deployment with the flag set to "1" only warns. Any other
      // flag value passes both checks.
      if (DeployContext.getInstance().isCluster())
      {
        if ("0".equalsIgnoreCase(config.getIsFastMqCluster()))
        {
          msg = "集群模式需要消息总线集群";
          setResult(result, CheckResultType.FAIL, msg, "isFastMqCluster");
        }
      }
      else if ("1".equalsIgnoreCase(config.getIsFastMqCluster()))
      {
        msg = "单机模式不需要消息总线集群";
        setResult(result, CheckResultType.WARN, msg, "isFastMqCluster");
      }
      msg = "";
      String srvIp = null;
      int srvPort = 0;
      String srvAdd = config.getMqServerAddress();
      if (isNullOrEmpty(srvAdd))
      {
        msg = "未设置消息总线地址";
        setResult(result, CheckResultType.FAIL, msg, "mq_server_address");
      }
      else
      {
        // If the address is a match key and the match file holds that key, the real address
        // replaces it; if loading the file throws, the error is printed and the raw address is
        // checked as it is.
        SafeProperties safeProperties = null;
        try
        {
          safeProperties = MatchUtil.loadMatchFile();
        }
        catch (Exception e)
        {
          PrintUtil.printErrorMsg(e);
        }
        String key = MatchUtil.getMatchKey(srvAdd);
        if ((key != null) && (safeProperties != null) && (safeProperties.containsKey(key))) {
          srvAdd = safeProperties.getProperty(key);
        }
        if (!"1".equalsIgnoreCase(config.getStartFastMq()))
        {
          String[] serverArray = srvAdd.split(";");
          for (String serverAddr : serverArray)
          {
            String[] serverItems = serverAddr.split(":");
            if (serverItems.length == 2)
            {
              String connRe = ConfigCheckUtil.connectResult(serverItems[0], ConfigCheckUtil.convertInt(serverItems[1]));
              // connectResult returns an empty value on success; any other text is its error and
              // is added to the failure message.
              if (!isNullOrEmpty(connRe))
              {
                msg = new StringBuilder("消息总线地址[").append(srvAdd).append("]端口设置有误,无法联通：").append(connRe).toString();
                setResult(result, CheckResultType.FAIL, msg, "mq_server_address");
              }
            }
            else
            {
              msg = new StringBuilder("消息总线地址[").append(srvAdd).append("]设置有误,应该是ip:port形式：").toString();
              setResult(result, CheckResultType.FAIL, msg, "mq_server_address");
            }
          }
        }
        else
        {
          // The embedded bus needs its plugin jar; a missing jar is recorded, and the address,
          // port and path checks still run.
          if (!existMqJar())
          {
            msg = "mq组件[com.brabelor.fast.mq]不存在";
            setResult(result, CheckResultType.FAIL, msg, "startFastMq");
          }
          // Without the cluster flag exactly one ip:port is expected; a ';' after the first
          // character is rejected as a second address.
          if (!"1".equalsIgnoreCase(config.getIsFastMqCluster()))
          {
            int index = srvAdd.indexOf(";");
            if (index > 0)
            {
              msg = new StringBuilder("非集群下不应该设置多个ip端口：").append(srvAdd).toString();
              setResult(result, CheckResultType.FAIL, msg, "mq_server_address");
            }
            else
            {
              // The address is split at the first ':'. For "host:1:2" the port text is "1:2",
              // which fails to parse and is reported as a non-numeric port.
              index = srvAdd.indexOf(":");
              if (index < 0)
              {
                msg = new StringBuilder("消息总线地址[").append(srvAdd).append("]设置有误，应该是ip:port形式").toString();
                setResult(result, CheckResultType.FAIL, msg, "mq_server_address");
              }
              else
              {
                String portStr = srvAdd.substring(index + 1).trim();
                if (portStr.indexOf(";") > 0) {
                  portStr = portStr.substring(0, portStr.indexOf(";"));
                }
                srvIp = srvAdd.substring(0, index);
                try
                {
                  // srvPort is set before the range check so that the port-in-use probe below uses
                  // the parsed value.
                  int port = Integer.parseInt(portStr.trim());
                  srvPort = port;
                  if ((port >= 0) && (port <= 65535))
                  {
                    // A loopback IP and an IP outside the local IP map are both only warnings, and
                    // a port already in use is only a warning as well, because the address may be
                    // a public IP or a mapped port.
                    if ("127.0.0.1".equalsIgnoreCase(srvIp))
                    {
                      msg = new StringBuilder("消息总线ip[").append(srvIp).append("]应设置为实际ip").toString();
                      setResult(result, CheckResultType.WARN, msg, "mq_server_address");
                    }
                    else if (!ConfigCheckUtil.getLocalIpMap().containsKey(srvIp))
                    {
                      msg = new StringBuilder("消息总线ip[").append(srvIp).append("]不为本地实际ip[").append(ConfigCheckUtil.getLocalIPList()).append("]，如配置的是外网IP可忽略该警告").toString();
                      
                      setResult(result, CheckResultType.WARN, msg, "mq_server_address");
                    }
                    if (ConfigCheckUtil.isLoclePortUsing(srvPort))
                    {
                      msg = new StringBuilder("消息总线地址[").append(srvAdd).append("]端口设置有误,端口被占用，如配置的是外网端口映射可忽略该警告").toString();
                      
                      setResult(result, CheckResultType.WARN, msg, "mq_server_address");
                    }
                  }
                  else
                  {
                    msg = new StringBuilder("消息总线地址[").append(srvAdd).append("]端口设置有误，应介于1-65535之间").toString();
                    setResult(result, CheckResultType.FAIL, msg, "mq_server_address");
                  }
                }
                catch (Exception e)
                {
                  msg = new StringBuilder("消息总线地址[").append(srvAdd).append("]端口设置有误,端口非数字，应该是ip:port形式").toString();
                  setResult(result, CheckResultType.FAIL, msg, "mq_server_address");
                }
              }
            }
          }
          else
          {
            int index = srvAdd.indexOf(";");
            if (index >= 0)
            {
              String[] serverArray = srvAdd.split(";");
              int serverIndex = 0;
              for (String serverAddr : serverArray)
              {
                index = serverAddr.indexOf(":");
                if (index < 0)
                {
                  msg = new StringBuilder("消息总线地址[").append(srvAdd).append("]设置有误，应该是ip:port形式").toString();
                  setResult(result, CheckResultType.FAIL, msg, "mq_server_address");
                }
                else
                {
                  String portStr = serverAddr.substring(index + 1).trim();
                  if (portStr.indexOf(";") > 0) {
                    portStr = portStr.substring(0, portStr.indexOf(";"));
                  }
                  srvIp = serverAddr.substring(0, index);
                  try
                  {
                    int port = Integer.parseInt(portStr.trim());
                    if ((port >= 0) && (port <= 65535))
                    {
                      // only the first address is expected to be this machine
                      if (serverIndex == 0)
                      {
                        srvPort = port;
                        if ("127.0.0.1".equalsIgnoreCase(srvIp))
                        {
                          msg = new StringBuilder("消息总线ip[").append(srvIp).append("]应设置为实际ip").toString();
                          setResult(result, CheckResultType.WARN, msg, "mq_server_address");
                        }
                        else if (!ConfigCheckUtil.getLocalIpMap().containsKey(srvIp))
                        {
                          msg = new StringBuilder("消息总线ip[").append(srvIp).append("]不为本地实际ip[").append(ConfigCheckUtil.getLocalIPList()).append("]，如配置的是外网IP可忽略该警告").toString();
                          
                          setResult(result, CheckResultType.WARN, msg, "mq_server_address");
                        }
                        if (ConfigCheckUtil.isLoclePortUsing(srvPort))
                        {
                          msg = new StringBuilder("消息总线地址[").append(srvAdd).append("]端口设置有误,端口被占用，如配置的是外网端口映射可忽略该警告").toString();
                          
                          setResult(result, CheckResultType.WARN, msg, "mq_server_address");
                        }
                      }
                    }
                    else
                    {
                      msg = new StringBuilder("消息总线地址[").append(srvAdd).append("]端口设置有误，应介于1-65535之间").toString();
                      setResult(result, CheckResultType.FAIL, msg, "mq_server_address");
                    }
                  }
                  catch (Exception e)
                  {
                    msg = new StringBuilder("消息总线地址[").append(srvAdd).append("]端口设置有误,端口非数字，应该是ip:port形式").toString();
                    setResult(result, CheckResultType.FAIL, msg, "mq_server_address");
                  }
                }
                // The counter moves on for malformed entries too, so if the first entry is bad, no
                // entry gets the local checks.
                serverIndex++;
              }
            }
            else
            {
              msg = new StringBuilder("集群下应该设置多个ip端口,并用分号分隔：").append(srvAdd).toString();
              setResult(result, CheckResultType.FAIL, msg, "mq_server_address");
            }
          }
          msg = "";
          // Broker ports of 3 or less are reported as unset or wrong, and the three-port probe is
          // skipped.
          if (config.getBrokerListenPort() <= 3)
          {
            msg = new StringBuilder("broker监听端口[").append(config.getBrokerListenPort()).append("]未设置或者设置有误").toString();
          }
          else
          {
            // the broker also occupies listenPort - 2 and listenPort + 1
            int firstPort = config.getBrokerListenPort() - 2;
            // Example: listenPort 10911 probes 10909, then 10911, then 10912, and records only the
            // first busy one, so at most one broker-port failure is recorded.
            int lastPort = config.getBrokerListenPort() + 1;
            if (ConfigCheckUtil.isLoclePortUsing(firstPort))
            {
              msg = new StringBuilder("broker监听端口[").append(config.getBrokerListenPort()).append(" - 2]端口被占用").toString();
            }
            else if (ConfigCheckUtil.isLoclePortUsing(config.getBrokerListenPort()))
            {
              msg = new StringBuilder("broker监听端口[").append(config.getBrokerListenPort()).append("]端口被占用").toString();
            }
            else if (ConfigCheckUtil.isLoclePortUsing(lastPort))
            {
              msg = new StringBuilder("broker监听端口[").append(config.getBrokerListenPort()).append(" + 1]端口被占用").toString();
            }
          }
          if (!isNullOrEmpty(msg)) {
            setResult(result, CheckResultType.FAIL, msg, "brokerListenPort");
          }
          // Each of the three store locations is tested the same way: an empty setting falls back
          // to user.home, the path must be writable, and its free fraction must not fall below
          // diskThredhold. Example: with diskThredhold 0.10, 500 GB free of 1000 GB gives 0.5 and
          // passes, while 50 GB free gives 0.05 and fails.
          File file = null;
          if (isNullOrEmpty(config.getStorePathRootDir())) {
            file = new File(System.getProperty("user.home"));
          } else {
            file = new File(config.getStorePathRootDir());
          }
          double percent = 0.0D;
          if (ConfigCheckUtil.canWrite(file))
          {
            // getPercentDisk may create the directory, so this check can leave a new directory on
            // disk.
            percent = getPercentDisk(file);
            if (percent < config.getDiskThredhold())
            {
              msg = new StringBuilder("消息总线存储路径[").append(file.getAbsolutePath()).append("]可用空间不足,可用为[").append(percent * 100.0D).append("%]").append(config.getDiskThredhold()).append("，可能磁盘已满或者路径不可访问").toString();
              
              setResult(result, CheckResultType.FAIL, msg, "storePathRootDir");
            }
          }
          else
          {
            msg = new StringBuilder("消息总线存储路径[").append(file.getAbsolutePath()).append("]不可访问").toString();
            setResult(result, CheckResultType.FAIL, msg, "storePathRootDir");
          }
          // Same writable and free-space test for the commit-log path, reported under its own
          // field code.
          if (isNullOrEmpty(config.getStorePathCommitLog())) {
            file = new File(System.getProperty("user.home"));
          } else {
            file = new File(config.getStorePathCommitLog());
          }
          if (ConfigCheckUtil.canWrite(file))
          {
            percent = getPercentDisk(file);
            if (percent < config.getDiskThredhold())
            {
              msg = new StringBuilder("消息总线存储路径[").append(file.getAbsolutePath()).append("]可用空间不足,可用为[").append(percent * 100.0D).append("%]").append(config.getDiskThredhold()).append("，可能磁盘已满或者路径不可访问").toString();
              
              setResult(result, CheckResultType.FAIL, msg, "storePathCommitLog");
            }
          }
          else
          {
            msg = new StringBuilder("消息总线存储路径[").append(file.getAbsolutePath()).append("]不可访问").toString();
            setResult(result, CheckResultType.FAIL, msg, "storePathCommitLog");
          }
          // Same test for the consumer-offset location, which is treated as a directory or file
          // path here.
          if (isNullOrEmpty(config.getConsumerOffsetLocation())) {
            file = new File(System.getProperty("user.home"));
          } else {
            file = new File(config.getConsumerOffsetLocation());
          }
          if (ConfigCheckUtil.canWrite(file))
          {
            percent = getPercentDisk(file);
            if (percent < config.getDiskThredhold())
            {
              msg = new StringBuilder("消息总线存储路径[").append(file.getAbsolutePath()).append("]可用空间不足,可用为[").append(percent * 100.0D).append("%]").append(config.getDiskThredhold()).append("，可能磁盘已满或者路径不可访问").toString();
              
              setResult(result, CheckResultType.FAIL, msg, "consumerOffsetLocation");
            }
          }
          else
          {
            msg = new StringBuilder("消息总线存储路径[").append(file.getAbsolutePath()).append("]不可访问").toString();
            setResult(result, CheckResultType.FAIL, msg, "consumerOffsetLocation");
          }
        }
      }
    }
    else
    {
      msg = "未使用消息总线";
      setResult(result, CheckResultType.WARN, msg, "useFastMq");
    }
    if (isNullOrEmpty(config.getChannelAddress()))
    {
      msg = "未配置应用地址";
      setResult(result, CheckResultType.WARN, msg, "channelAddress");
    }
    else
    {
      String add = config.getChannelAddress();
      String[] addArr = add.split(":");
      if (addArr.length != 2)
      {
        msg = "应用地址配置有误，应为ip:port形式";
        setResult(result, CheckResultType.WARN, msg, "channelAddress");
      }
      else
      {
        String addIp = addArr[0];
        String addPort = addArr[1];
        if ((!"127.0.0.1".equalsIgnoreCase(addIp)) && (!ConfigCheckUtil.getHostAddress().equalsIgnoreCase(addIp)))
        {
          msg = "应用地址配置有误，ip应该是本机ip";
          setResult(result, CheckResultType.WARN, msg, "channelAddress");
        }
        else
        {
          String localPortStr = String.valueOf(DeployContext.getInstance().getLocalPort());
          if (!localPortStr.equalsIgnoreCase(addPort))
          {
            msg = new StringBuilder("应用地址配置有误，应该是服务器端口[").append(localPortStr).append("]").toString();
            setResult(result, CheckResultType.WARN, msg, "channelAddress");
          }
        }
      }
    }
    return result;
  }
  
  /**
   * Edits mq.xml in place, creating any missing elements, and keeps elements it does not manage.
   * Any exception in the XML part returns a FAIL result with needChangeMain false; otherwise check
   * runs again against the saved file.
   */
  public CheckResult saveInfo(MainConfigInfo mainInfo, List<DetailConfigInfo> details)
  {
    CheckResult result = null;
    try
    {
      // Same file location as loadConfig, so a save followed by a reload reads the file that was
      // just written.
      String mqPath = new StringBuilder(String.valueOf(new StorePathUtil("global").getFilePath(false))).append("mq.xml").toString();
      Document doc = ConfigCheckUtil.loadDoc(mqPath);
      Element rootEle = doc.getRootElement();
      // An empty document gets a fresh root element before any child is added.
      if (rootEle == null)
      {
        rootEle = DocumentHelper.createElement("ysstech");
        doc.setRootElement(rootEle);
      }
      Element mqStartConfigEle = rootEle.element("mq-startConfig");
      if (mqStartConfigEle == null)
      {
        mqStartConfigEle = DocumentHelper.createElement("mq-startConfig");
        rootEle.add(mqStartConfigEle);
      }
      // The three start flags are written as element text exactly as entered, so check's
      // comparisons with "1" and "0" apply to these values.
      Element ele = mqStartConfigEle.element("useFastMq");
      if (ele == null)
      {
        ele = DocumentHelper.createElement("useFastMq");
        mqStartConfigEle.add(ele);
      }
      ele.setText(ConfigCheckUtil.getValueByCode(details, "useFastMq"));
      
      ele = mqStartConfigEle.element("startFastMq");
      if (ele == null)
      {
        ele = DocumentHelper.createElement("startFastMq");
        mqStartConfigEle.add(ele);
      }
      ele.setText(ConfigCheckUtil.getValueByCode(details, "startFastMq"));
      
      ele = mqStartConfigEle.element("isFastMqCluster");
      if (ele == null)
      {
        ele = DocumentHelper.createElement("isFastMqCluster");
        mqStartConfigEle.add(ele);
      }
      ele.setText(ConfigCheckUtil.getValueByCode(details, "isFastMqCluster"));
      
      Element nameSrvEle = rootEle.element("mq-namesrv");
      if (nameSrvEle == null)
      {
        nameSrvEle = DocumentHelper.createElement("mq-namesrv");
        rootEle.add(nameSrvEle);
      }
      // If the current namesrv address is a match key, the new address is stored in the match file
      // under that key and the placeholder stays in the XML. A key that is not yet in the file is
      // added by setProperty. When there is no key, or the lookup throws, the attribute itself is
      // overwritten.
      String reValue = nameSrvEle.attributeValue("address");
      boolean needChangeValue = true;
      if (reValue != null) {
        try
        {
          SafeProperties properties = MatchUtil.loadMatchFile();
          String key = MatchUtil.getMatchKey(reValue);
          if ((key != null) && (properties != null))
          {
            properties.setProperty(key, ConfigCheckUtil.getValueByCode(details, "mq_server_address"));
            
            MatchUtil.updateMatchFileValue(properties);
            needChangeValue = false;
          }
        }
        catch (Exception e) {}
      }
      if (needChangeValue) {
        nameSrvEle.addAttribute("address", ConfigCheckUtil.getValueByCode(details, "mq_server_address"));
      }
      Element channelEle = rootEle.element("channel");
      if (channelEle == null)
      {
        channelEle = DocumentHelper.createElement("channel");
        rootEle.add(channelEle);
      }
      // The channel address follows the same placeholder rule, except that an empty existing
      // attribute is also overwritten directly.
      reValue = channelEle.attributeValue("address");
      needChangeValue = true;
      if (!isNullOrEmpty(reValue)) {
        try
        {
          SafeProperties properties = MatchUtil.loadMatchFile();
          String key = MatchUtil.getMatchKey(reValue);
          if ((key != null) && (properties != null))
          {
            properties.setProperty(key, ConfigCheckUtil.getValueByCode(details, "channelAddress"));
            
            MatchUtil.updateMatchFileValue(properties);
            needChangeValue = false;
          }
        }
        catch (Exception e) {}
      }
      if (needChangeValue) {
        channelEle.addAttribute("address", ConfigCheckUtil.getValueByCode(details, "channelAddress"));
      }
      // Only the first mq-broker with brokerStartFlag "1" is edited; if there is none, a new
      // flagged broker is appended.
      List<Element> brokeEleList = rootEle.elements("mq-broker");
      Element brokerEle = null;
      if (brokeEleList != null)
      {
        for (Element element : brokeEleList)
        {
          if ("1".equalsIgnoreCase(element.attributeValue("brokerStartFlag")))
          {
            brokerEle = element;
            break;
          }
        }
      }
      if (brokerEle == null)
      {
        brokerEle = DocumentHelper.createElement("mq-broker");
        brokerEle.addAttribute("brokerStartFlag", "1");
        rootEle.add(brokerEle);
      }
      ele = brokerEle.element("listenPort");
      if (ele == null)
      {
        ele = DocumentHelper.createElement("listenPort");
        brokerEle.add(ele);
      }
      ele.setText(ConfigCheckUtil.getValueByCode(details, "brokerListenPort"));
      
      // Cluster name, broker name and broker id are only filled with these defaults when missing;
      // existing values are kept.
      ele = brokerEle.element("brokerClusterName");
      if (ele == null)
      {
        ele = DocumentHelper.createElement("brokerClusterName");
        ele.setText("FastMqCluster");
        brokerEle.add(ele);
      }
      ele = brokerEle.element("brokerName");
      if (ele == null)
      {
        ele = DocumentHelper.createElement("brokerName");
        ele.setText("broker-a");
        brokerEle.add(ele);
      }
      ele = brokerEle.element("brokerId");
      if (ele == null)
      {
        ele = DocumentHelper.createElement("brokerId");
        ele.setText("0");
        brokerEle.add(ele);
      }
      // Each optional path is written when given and removed when left empty. With the element
      // removed, loadConfig leaves the field unset and check falls back to user.home.
      String storePathRootDir = ConfigCheckUtil.getValueByCode(details, "storePathRootDir");
      ele = brokerEle.element("storePathRootDir");
      if (!isNullOrEmpty(storePathRootDir))
      {
        if (ele == null)
        {
          ele = DocumentHelper.createElement("storePathRootDir");
          brokerEle.add(ele);
        }
        ele.setText(storePathRootDir);
      }
      else if (ele != null)
      {
        brokerEle.remove(ele);
      }
      String storePathCommitLog = ConfigCheckUtil.getValueByCode(details, "storePathCommitLog");
      ele = brokerEle.element("storePathCommitLog");
      if (!isNullOrEmpty(storePathCommitLog))
      {
        if (ele == null)
        {
          ele = DocumentHelper.createElement("storePathCommitLog");
          brokerEle.add(ele);
        }
        ele.setText(storePathCommitLog);
      }
      else if (ele != null)
      {
        brokerEle.remove(ele);
      }
      String consumerOffsetLocation = ConfigCheckUtil.getValueByCode(details, "consumerOffsetLocation");
      ele = brokerEle.element("consumerOffsetLocation");
      if (!isNullOrEmpty(consumerOffsetLocation))
      {
        if (ele == null)
        {
          ele = DocumentHelper.createElement("consumerOffsetLocation");
          brokerEle.add(ele);
        }
        ele.setText(consumerOffsetLocation);
      }
      else if (ele != null)
      {
        brokerEle.remove(ele);
      }
      // The XML is written before the disk threshold is stored, so a failure with the threshold
      // does not undo the XML save; it is only printed.
      ConfigCheckUtil.writeDoc(doc, mqPath);
      
      String diskThredhold = ConfigCheckUtil.getValueByCode(details, "diskThredhold");
      if (!isNullOrEmpty(diskThredhold)) {
        try
        {
          // The entered value is the used-space percentage. Example: "90" gives a warning ratio of
          // 0.9 and a forced-clean ratio of about 0.85. A non-numeric entry throws here and is
          // caught by the inner handler.
          double waringValue = Double.parseDouble(diskThredhold) / 100.0D;
          double clearValue = Double.parseDouble(diskThredhold) / 100.0D - 0.05D;
          
          SafeProperties properties = MatchUtil.loadMatchFile();
          properties.setProperty("rocketmq.broker.diskSpaceWarningLevelRatio", String.valueOf(waringValue));
          properties.setProperty("rocketmq.broker.diskSpaceCleanForciblyRatio", String.valueOf(clearValue));
          
          MatchUtil.updateMatchFileValue(properties);
        }
        catch (Exception e)
        {
          PrintUtil.printMsg(getClass().getName() + "->更新runtime.properties失败，对应key为：" + "rocketmq.broker.diskSpaceWarningLevelRatio" + ",对应value为：" + "rocketmq.broker.diskSpaceCleanForciblyRatio" + "，原因为：" + e.getMessage());
        }
      }
    }
    catch (Exception e)
    {
      result = new CheckResult();
      result.setMainCheckResult(CheckResultType.FAIL);
      result.setMainCheckResultDesc("保存文件出错：" + e);
      result.setNeedChangeMain(false);
    }
    // A null result means the save succeeded, so the returned verdict comes from checking the
    // newly written file.
    if (result == null) {
      result = check(mainInfo);
    }
    return result;
  }
  
  public ConfigType getConfigType()
  {
    return ConfigType.CONFIG_FILE;
  }
  
  /**
   * Always returns an MqConfig and never throws. Parse or I/O errors are printed, and the config
   * keeps whatever was filled in before the error; setFileExist(false) is called only when the
   * path is not a regular file.
   */
  private MqConfig loadConfig()
  {
    MqConfig config = new MqConfig();
    try
    {
      String mqPath = new StringBuilder(String.valueOf(new StorePathUtil("global").getFilePath(false))).append("mq.xml").toString();
      mqPath = PreventInjectionUtility.pathManipulation(mqPath);
      File file = new File(mqPath);
      if ((file.exists()) && (file.isFile()))
      {
        // The match file is loaded before parsing because both addresses and the disk ratio may
        // refer to it.
        SafeProperties safeProperties = MatchUtil.loadMatchFile();
        
        SAXReader reader = new SAXReader();
        Document doc = reader.read(file);
        Element root = doc.getRootElement();
        Element ele = root.element("mq-startConfig");
        if (ele != null)
        {
          Element subEle = ele.element("useFastMq");
          if (subEle != null) {
            config.setUserFastMq(subEle.getText());
          }
          subEle = ele.element("startFastMq");
          if (subEle != null) {
            config.setStartFastMq(subEle.getText());
          }
          subEle = ele.element("isFastMqCluster");
          if (subEle != null) {
            config.setIsFastMqCluster(subEle.getText());
          }
        }
        ele = root.element("channel");
        if (ele != null)
        {
          // A channel placeholder is always replaced: with the match-file value, or with "" when
          // the key is absent from the file.
          String add = ele.attributeValue("address");
          String key = MatchUtil.getMatchKey(add);
          if (!isNullOrEmpty(key)) {
            add = safeProperties.getProperty(key, "");
          }
          config.setChannelAddress(add);
        }
        ele = root.element("mq-namesrv");
        if (ele != null)
        {
          String add = ele.attributeValue("address");
          String key = MatchUtil.getMatchKey(add);
          // A namesrv placeholder is replaced only when the match file holds the key; otherwise
          // the placeholder text itself is kept as the address.
          if ((!isNullOrEmpty(key)) && (safeProperties != null) && (safeProperties.containsKey(key))) {
            add = safeProperties.getProperty(key);
          }
          config.setMqServerAddress(add);
        }
        // Every broker flagged "1" is applied in document order, so a later flagged broker
        // overwrites earlier values for the elements it contains. A listenPort that fails to parse
        // is printed, and the previous value stays.
        List<Element> eleList = root.elements("mq-broker");
        if (eleList != null) {
          for (Element brokerEle : eleList)
          {
            if (!"1".equalsIgnoreCase(brokerEle.attributeValue("brokerStartFlag"))) {
              continue;
            }
            Element subEle = brokerEle.element("listenPort");
            if (subEle != null) {
              try
              {
                config.setBrokerListenPort(Integer.parseInt(subEle.getText().trim()));
              }
              catch (Exception e)
              {
                PrintUtil.printErrorMsg(e);
              }
            }
            subEle = brokerEle.element("storePathRootDir");
            if (subEle != null) {
              config.setStorePathRootDir(subEle.getText());
            }
            subEle = brokerEle.element("storePathCommitLog");
            if (subEle != null) {
              config.setStorePathCommitLog(subEle.getText());
            }
            subEle = brokerEle.element("consumerOffsetLocation");
            if (subEle != null) {
              config.setConsumerOffsetLocation(subEle.getText());
            }
          }
        }
        // The warning ratio comes from the match file, then from the system property, then "0.90".
        // It is stored as 1 - ratio, the smallest free fraction allowed; for example 0.90 becomes
        // about 0.10.
        String diskSpaceWarning = safeProperties.getProperty("rocketmq.broker.diskSpaceWarningLevelRatio", "");
        if (isNullOrEmpty(diskSpaceWarning)) {
          diskSpaceWarning = System.getProperty("rocketmq.broker.diskSpaceWarningLevelRatio", "0.90");
        }
        config.setDiskThredhold(1.0D - Double.parseDouble(diskSpaceWarning));
      }
      else
      {
        config.setFileExist(false);
      }
    }
    catch (Exception e)
    {
      PrintUtil.printErrorMsg(e);
    }
    return config;
  }
  
  /**
   * Returns free space divided by total space for the file's partition. A missing path is created
   * with mkdirs first, and 0.0 is returned if it still does not exist, which check then reports as
   * too little free space.
   */
  public double getPercentDisk(File file)
  {
    if (file.exists()) {
      return (double)file.getFreeSpace() / file.getTotalSpace();
    }
    file.mkdirs();
    if (file.exists()) {
      return (double)file.getFreeSpace() / file.getTotalSpace();
    }
    return 0.0D;
  }
}
