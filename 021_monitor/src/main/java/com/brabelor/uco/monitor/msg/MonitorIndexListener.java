/*
 * Consumes PRODUCT_INFO topic messages to bind monitoring indexes to portfolios. A single listener
 * instance registers itself through MonitorIndexSubscriber when it is constructed. doMessage
 * parses the JSON fields "pojoList" and "state". A DELETE state removes the bindings of the listed
 * ports. Any other state keeps only ports in state PS4 with audit state 1 and no existing
 * bindings. For those ports it builds one MonitorIndexInfo per matching index, with public indexes
 * shared under port code "N/A", and saves them in one batch.
 */
package com.brabelor.uco.monitor.msg;

import com.brabelor.framework.api.common.co.Port;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.msg.mq.TopicListener;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndexInfo;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorParamConfig;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorParamVal;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexInfoService;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 新产品成立时自动绑定管控指标的消息监听器
 */
public class MonitorIndexListener implements TopicListener{

  private static Logger logger = LogManager.getLogger(MonitorIndexListener.class);
  /**
   * 监听器单例
   */
  private static volatile MonitorIndexListener instance = null;
  /**
   * 获取监听器单例
   */
  public static MonitorIndexListener getInstance(){
  // Double-checked locking on the volatile field. The constructor catches subscription errors
  // itself, so an instance is still stored and returned even when registration failed.
  if (null == instance) {
    synchronized (MonitorIndexListener.class) {
    if (null == instance) {
      try {
      instance = new MonitorIndexListener();       
      } catch (Exception e) {
      	logger.error("MonitorIndexListener未启动",e);
      }
    }
    }
  }
  return instance;
  }
  /**
   * 私有化的构造函数
   */
  private MonitorIndexListener(){
    try {
      // The subscriber object is not kept; the link to this listener is made by setListener inside
      // its constructor.
      new MonitorIndexSubscriber(this);//设置监听者
    } catch (YssException e) {
    	logger.error("实例化MonitorIndexListener失败!", e);
    }
  }
  /**
   * 消费订阅的消息
   * @param msg 消息内容
   */
  @Override
  public void doMessage(String msg) {
    logger.info("MonitorIndexListener:新成立产品成立绑定管控指标开始消费消息[PRODUCT_INFO]");
    IMonitorIndexInfoService monitorIndexInfoService = YssServiceFactory.getInstance().createService(IMonitorIndexInfoService.class);
    IMonitorIndexService monitorIndexService = YssServiceFactory.getInstance().createService(IMonitorIndexService.class);
    //解析jsonObject对象
    JSONObject msgJson = JSONObject.fromObject(msg);
    JSONArray pojoListJson = JSONArray.fromObject(msgJson.get("pojoList"));
    //接收组合信息
    List<Port> poList = JsonUtil.toList(pojoListJson.toString(),Port.class);
    logger.info("MonitorIndexListener:新成立产品成立绑定管控指标结束解析JSonObject");
    // The state is compared case-insensitively. On DELETE, codes are joined with a trailing comma
    // (for example "P1,P2,"), the bindings are removed, and the binding steps are skipped.
    if("DELETE".equalsIgnoreCase(msgJson.get("state").toString())){
    	//移除组合
    	StringBuffer delPortCodes = new StringBuffer();
	    for(Port port : poList){
	    	delPortCodes.append(port.getC_PORT_CODE()+",");
	    }
    	monitorIndexInfoService.deleteIndexInfoByPortList(delPortCodes.toString());
		logger.info("MonitorIndexListener:组合{"+delPortCodes.toString()+"}被移除,移除以上组合监控指标绑定信息");
    	return;
    }	

    Iterator<Port> it = poList.iterator();
    //过滤成立且最后一次审核
    while(it.hasNext()){
      Port port =  it.next();
      // Removes in place every port that is not both in state PS4 and at audit state 1, so later
      // loops see only established, audited ports.
      if(!("PS4".equalsIgnoreCase(port.getC_DV_PROD_STATE()) && port.getAuditState() == 1)){
        logger.info("组合代码:["+ port.getC_PORT_CODE() + "];" + "组合状态:[" +port.getC_DV_PROD_STATE()+ "];" + "审核状态:[未审核] 不进行指标自动绑定");
        it.remove();
      }
    }
    StringBuffer datCodebuf = new StringBuffer();
    StringBuffer datClsBuf = new StringBuffer();
    StringBuffer excutePortbuf = new StringBuffer();
    //过滤已进行过指标绑定的组合
    Iterator<Port> ite = poList.iterator();
    while(ite.hasNext()){
    	Port port =  ite.next();
    	//判断是否已进行过指标绑定
    	int count = monitorIndexInfoService.queryIndexInfoCountByPort(port.getC_PORT_CODE());
    	if(count > 0 ){
			logger.info("组合代码:["+ port.getC_PORT_CODE() +"]"+"已进行过指标绑定操作,不进行指标自动绑定");
			ite.remove();
			continue;
    	}
    	// Data codes and classes are collected only for the remaining ports; each port's indexes
    	// are queried with its own data code and class.
    	datCodebuf.append(port.getC_DAT_CODE() + ",");
    	datClsBuf.append(port.getC_DAT_CLS() + ",");
    	// Collects the codes of the ports that remain, joined with ";", used only in the success
    	// and failure log messages.
    	excutePortbuf.append(port.getC_PORT_CODE() + ";");
    }
    try {
        if(poList.size() > 0){
        	//获取操作用户信息
        	String userCode = YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();
        	//存储待保存的数据
        	List<MonitorIndexInfo> sourcePojos = new ArrayList<MonitorIndexInfo>();
        	//获取组合公共指标code
        	List<String> portList = monitorIndexInfoService.getIndexCodesByPortCode("N/A");
        	// portList holds the index codes already bound under "N/A" before this message. Each
        	// port's indexes are fetched with its own data code and class, each followed by a
        	// comma.
        	for(Port port :poList)
            {
        		//返回当前组合对应的管控指标
        		List<MonitorIndex> indexList = monitorIndexService.getIndexByDatParam(port.getC_DAT_CODE() + ",", port.getC_DAT_CLS() + ",");
        		//指标绑定
        		for(MonitorIndex index : indexList)
        		{
        			// A public index (isPublic "1") already stored under "N/A" is not bound again.
        			if("1".equalsIgnoreCase(index.getIsPublic())&&portList.contains(index.getIndexCode()))
        			{
				    	logger.info("MonitorIndexListener:["+ index.getIndexCode() + "]公共指标已进行过绑定，无需再次绑定");
				    	continue;
        			}
				    // 	同一个指标相同组合只进行一次绑定
					if(includeIndex(sourcePojos,index.getIndexCode(),port.getC_PORT_CODE())){
						logger.info("MonitorIndexListener:["+ index.getIndexCode() + "]同一个指标相同组合只进行一次绑定");
						continue;
					}
        			// includeIndex also matches an "N/A" entry added for an earlier port in this
        			// message, so a public index is saved once per batch even when several ports
        			// match it.
        			MonitorIndexInfo monitorIndexInfo = new MonitorIndexInfo();
        			//.确定组合代码和组合名称 如果是公共指标 组合代码赋值为 N/A  如果是非公共指标 组合代码,组合名称则为对应组合
        			if("1".equalsIgnoreCase(index.getIsPublic())){
        				// Public indexes get "N/A" as both code and name, so one binding is shared
        				// by all ports.
        				monitorIndexInfo.setPortCode("N/A");
        				monitorIndexInfo.setPortName("N/A");
        			}else{
            			monitorIndexInfo.setPortCode(port.getC_PORT_CODE());
            			monitorIndexInfo.setPortName(port.getC_PORT_NAME());
					}
        			monitorIndexInfo.setIndexCode(index.getIndexCode());
            		monitorIndexInfo.setIndexName(index.getIndexName());
            		//复制参数配置列表
            		monitorIndexInfo.setIndexParam(index.getParamValue());
            		//开始日期默认为组合开始日期
            		monitorIndexInfo.setStartUseDate(YssFun.toDate(port.getD_BUILD(), "yyyy-MM-dd"));
            		//结束日期默认为组合结束日期
            		monitorIndexInfo.setEndUseDate(YssFun.toDate(port.getD_CLOSE(), "yyyy-MM-dd"));
					// When the context has an empty user code, the port's own modifier is recorded
					// instead.
					monitorIndexInfo.setModifier(userCode.isEmpty() ? port.getModifier() :userCode);
            		//指标参数赋值
            		buildIndexInfoParam(index, monitorIndexInfo);
					// buildIndexInfoParam, called just above, copies the port and index codes
					// already set on this object, so it must run after setPortCode and
					// setIndexCode.
					sourcePojos.add(monitorIndexInfo);
        		}
            }
            //批量保存
            monitorIndexInfoService.saveIndexInfo(sourcePojos);
            logger.info("新产品成立组合["+excutePortbuf.toString()+"]自动关联指标信息成功!");
        }else{
          logger.info("MonitorIndexListener:无能够自动绑定管控指标的组合,不进行自动绑定");
        }

    } catch (Exception e) {
    		// The single batch save is the last step, so an exception while building means no
    		// binding from this message is saved. The error is logged and not rethrown.
    		logger.error("新产品成立组合["+excutePortbuf.toString()+"]自动关联指标信息出错!", e);
    }
  }

	/**
	 * 相同指标相同组合只进行一次绑定(需处理系统公共指标,系统公共指标只保存一份)
	 */
	private boolean includeIndex(List<MonitorIndexInfo> sourcePojos, String indexCode, String portCode) {
		// Linear scan that returns true when an entry has the same index code (ignoring case) and
		// either the same port code or "N/A". For example, with (IDX1, N/A) present, asking for
		// (IDX1, P2) returns true.
		boolean flag = false;
		for(int i = 0;i < sourcePojos.size();i++){
			if(sourcePojos.get(i).getIndexCode().equalsIgnoreCase(indexCode)&&(sourcePojos.get(i).getPortCode().equalsIgnoreCase(portCode)||
					"N/A".equalsIgnoreCase(sourcePojos.get(i).getPortCode()))){
				flag = true;
				break;
			}
		}
		return flag;
	}

	private void buildIndexInfoParam(MonitorIndex index, MonitorIndexInfo monitorIndexInfo) {
		// A null or empty config list returns early and leaves paramValList unset on the info.
		if(index.getParamConfigList() == null || index.getParamConfigList().size() <= 0){
			return ;
		}
		//指标参数赋值
		List<MonitorParamVal> indexParamVals = new ArrayList<MonitorParamVal>();
		for(MonitorParamConfig paramConfig : index.getParamConfigList()){
			MonitorParamVal indexParamVal = new MonitorParamVal();
			// Each value takes the port and index codes from the info, so a public index's values
			// carry "N/A". The param type is always "port".
			indexParamVal.setPortCode(monitorIndexInfo.getPortCode());
			indexParamVal.setIndexCode(monitorIndexInfo.getIndexCode());
			indexParamVal.setParamID(paramConfig.getParamID());
			indexParamVal.setParamType("port");
			indexParamVal.setNameCode(paramConfig.getNameCode());
			indexParamVal.setNameVal(paramConfig.getNameVal());
			indexParamVal.setConditionCode(paramConfig.getConditionCode());
			indexParamVal.setConditionVal(paramConfig.getConditionVal());
			indexParamVal.setValueCode(paramConfig.getValueCode());
			indexParamVal.setValueVal(paramConfig.getValueVal());
			indexParamVal.setDescCode(paramConfig.getDescCode());
			indexParamVal.setDescVal(paramConfig.getDescVal());
			indexParamVals.add(indexParamVal);
		}
		monitorIndexInfo.setParamValList(indexParamVals);
	}

}
