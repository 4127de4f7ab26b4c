/*
 * Manages monitor index info rows, each pairing an index with a portfolio, or with "N/A" for
 * indexes whose isPublic is not "0", together with a validity period and parameter values. Most
 * methods pass straight through to MonitorIndexInfoDao. insert splits pipe-separated portfolio
 * codes and names into cloned rows. saveIndexInfo crosses the given indexes with the given
 * portfolios. saveIndexInfoByIndexPlan does the same per plan while skipping indexes a portfolio
 * already has or that were not checked, and it fills parameter values from
 * IMonitorIndexConfigService. Both save methods parse dates as yyyy-MM-dd HH:mm:ss and only log a
 * parse failure.
 */
package com.brabelor.uco.monitor.monitorIndex.service.impl;

import com.brabelor.datacheck.annotation.CommonDataCheck;
import com.brabelor.datacheck.enums.CheckFuncGroup;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.mvc.biz.BusinessException;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;
import com.brabelor.uco.monitor.activator.MonitorActivator;
import com.brabelor.uco.monitor.monitorIndex.dao.MonitorIndexInfoDao;
import com.brabelor.uco.monitor.monitorIndex.dao.MonitorIndexInfoSqlBuilder;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndexInfo;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexConfigService;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexInfoService;
import com.brabelor.uco.monitor.plan.dao.MonitorPlanDao;
import com.brabelor.uco.monitor.plan.dao.MonitorPlanSqlBuilder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonitorIndexInfoService extends ServiceBus<MonitorIndexInfoService> implements IMonitorIndexInfoService
{

    private MonitorIndexInfoDao monitorIndexInfoDao = null;
    /**
     * Used only by saveIndexInfoByIndexPlan to load the indexes belonging to each plan.
     */
    private MonitorPlanDao monitorPlanDao = null;
    
    public MonitorIndexInfoService()
    {
        monitorIndexInfoDao = new MonitorIndexInfoDao(YssDbPoolFactory.getInstance().getDbPool(MonitorActivator.class), new MonitorIndexInfoSqlBuilder());
        monitorPlanDao = new MonitorPlanDao(YssDbPoolFactory.getInstance().getDbPool(MonitorActivator.class), new MonitorPlanSqlBuilder());
        // The index-info DAO is also stored in the inherited dao field, so inherited operations
        // share this same instance.
        this.dao = monitorIndexInfoDao;
    }

    @Override
    public List<String> getIndexCodesByPortCode(String portCode)
    {
        return monitorIndexInfoDao.getIndexCodesByPortCode(portCode);
    }

    @Override
    public List<String> getBeginAndEndDate(String indexCode, String portCode)
    {
        return monitorIndexInfoDao.getBeginAndEndDate(indexCode, portCode);
    }

    @Override
    public List<MonitorIndexInfo> getMonitorIndexInfos(String indexCode, String portCode, String busiDate)
    {
        return monitorIndexInfoDao.getMonitorIndexInfos(indexCode, portCode, busiDate);
    }
    
    @Override
    public Map<String, List<MonitorIndexInfo>> buildIndexInfoByIndexCodes(List<String> indexCodeList) {
        // The DAO takes an array, so the list is copied into one of exactly its size.
        String[] indexCodes =new String[indexCodeList.size()];
        indexCodeList.toArray(indexCodes);
        return monitorIndexInfoDao.buildIndexInfoByIndexCodes(indexCodes);
    }
    
    /**
     * Only the first element is read. Its portCode and portName hold pipe-separated lists, and one
     * clone is made per code. For example, "P1|P2" with "N1|N2" gives (P1,N1) and (P2,N2). The
     * names must have at least as many entries as the codes. Otherwise the index error is caught
     * below and rethrown as a BusinessException.
     */
    @Override
    @CommonDataCheck(checkFuncGroup = CheckFuncGroup.Add)
    public String insert(List<BasePojo> monitorIndexInfos)
    {
        List<BasePojo> list = new ArrayList<BasePojo>();
        MonitorIndexInfo monitorIndexInfo = (MonitorIndexInfo) monitorIndexInfos.get(0);
        String portCodes = monitorIndexInfo.getPortCode();
        String portNames = monitorIndexInfo.getPortName();
        
        // The pipe is escaped because split takes a regex, where an unescaped | is alternation.
        String portCodeArray[] = portCodes.split("\\|");
        String portNameArray[] = portNames.split("\\|");
        
        try
        {
            for(int i=0; i<portCodeArray.length; i++){
                MonitorIndexInfo pojo = monitorIndexInfo.clone();
                pojo.setPortCode(portCodeArray[i]);
                pojo.setPortName(portNameArray[i]);
                list.add(pojo);
            }
        }
        catch(Exception ex)
        {
            throw new BusinessException("指标信息对象克隆失败!"+ex.getMessage());
        }        
        // The expanded per-portfolio list, not the input list, is what gets inserted.
        return super.insert(list);
    }

    @Override
    public Map<String, List<MonitorIndexInfo>> buildAllIndexInfo()
    {
        return monitorIndexInfoDao.buildAllIndexInfo();
    }

    @Override
    public String saveIndexInfo(HashMap<String, String> portCodes, List<MonitorIndex> indexList, String modifier, String beginDate, String endDate)
    {
        String retInfo = "";
        Date startUseDate = null;
        Date endUseDate = null;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A null or badly formatted date does not stop the save. For example, beginDate null
        // becomes the string "null", parsing throws, the error is logged, and startUseDate stays
        // null on every row.
        try
        {
            startUseDate = df.parse(String.valueOf(beginDate));
            endUseDate = df.parse(String.valueOf(endDate));
        }
        catch (Exception e)
        {
            LogManager.getLogger(MonitorIndexInfoService.class).error(e.getMessage(), e);
        }
        
        List<MonitorIndexInfo> indexInfoList = new ArrayList<MonitorIndexInfo>();
        for(MonitorIndex index : indexList)
        {
            // An isPublic of "0" yields one row per portfolio, and any other value yields one
            // "N/A" row. For example, indexes X ("0") and Y ("1") with three portfolios give 3 + 1
            // = 4 rows.
            if("0".equals(index.getIsPublic())){
                for(Map.Entry<String, String> port : portCodes.entrySet())
                {
                    MonitorIndexInfo monitorIndexInfo = new MonitorIndexInfo();
                    monitorIndexInfo.setPortCode(port.getKey());//组合代码
                    monitorIndexInfo.setPortName(port.getValue());//组合名称
                    monitorIndexInfo.setModifier(modifier);//操作人
                    monitorIndexInfo.setStartUseDate(startUseDate); // 生效时间
                    monitorIndexInfo.setEndUseDate(endUseDate);//作废时间
                    monitorIndexInfo.setIndexCode(index.getIndexCode());//指标代码
                    monitorIndexInfo.setIndexName(index.getIndexName());//指标名称
                    monitorIndexInfo.setIndexParam(index.getParamValue());//指标参数值
                    indexInfoList.add(monitorIndexInfo);
                }
            }else{
                MonitorIndexInfo monitorIndexInfo = new MonitorIndexInfo();
                monitorIndexInfo.setPortCode("N/A");//组合代码
                monitorIndexInfo.setPortName("N/A");//组合名称
                monitorIndexInfo.setModifier(modifier);//操作人
                monitorIndexInfo.setStartUseDate(startUseDate); // 生效时间
                monitorIndexInfo.setEndUseDate(endUseDate);//作废时间
                monitorIndexInfo.setIndexCode(index.getIndexCode());//指标代码
                monitorIndexInfo.setIndexName(index.getIndexName());//指标名称
                monitorIndexInfo.setIndexParam(index.getParamValue());//指标参数值
                indexInfoList.add(monitorIndexInfo);
            }
            
        }
        
        monitorIndexInfoDao.saveIndexInfo(indexInfoList);
        
        // The returned text comes from menuId, which stays null unless setMenuId was called on
        // this instance.
        retInfo = ReturnInfoGenerator.getUpdateOKStr(this.menuId);
        return retInfo;
    }

    @Override
    public List<String> getMIndexInfoDispModes(String indexCode, String portCode, Date busiStartDate)
    {
        return monitorIndexInfoDao.getMonitorIndexInfoDispModes(indexCode, portCode, busiStartDate);
    }
    
    @Override
    public HashMap<String, String> queryPortHaveIndexPlan(HashMap<String, String> paramMap,String indexPlanCode)
    {
        return monitorIndexInfoDao.queryPortHaveIndexPlan(paramMap, indexPlanCode);
    }

    @Override
    public String saveIndexInfoByIndexPlan(HashMap<String, String> portCodes, HashMap<String, String> indexPlans, HashMap<String, String> checkedIndexs, String modifier, String beginDate, String endDate)
    {
    	String retInfo = "";
        Date startUseDate = null;
        Date endUseDate = null;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try
        {
            startUseDate = df.parse(String.valueOf(beginDate));
            endUseDate = df.parse(String.valueOf(endDate));
        }
        catch (Exception e)
        {
            LogManager.getLogger(MonitorIndexInfoService.class).error(e.getMessage(), e);
        }
        
        List<MonitorIndexInfo> indexInfoList = new ArrayList<MonitorIndexInfo>();
        // Maps each plan code to that plan's indexes. The plan code is later stored on each row
        // and used as the key into checkedIndexs.
        Map<String,Map<String,MonitorIndex>> planIndexMap = monitorPlanDao.getIndexByPlan(indexPlans);
        // Maps each portfolio code to the index codes it already holds, called with an empty plan
        // code. It decides which indexes to skip below.
        HashMap<String, String> portAndIndexInfo = queryPortHaveIndexPlan(portCodes, "");
        for(Map.Entry<String,Map<String,MonitorIndex>> indexMap : planIndexMap.entrySet())
        {
        	for(Map.Entry<String, MonitorIndex> indexs : indexMap.getValue().entrySet()){
            	MonitorIndex index = indexs.getValue();
            	//是否公有指标
            	if("0".equals(index.getIsPublic())){
            		for(Map.Entry<String, String> port : portCodes.entrySet())
                    {
            			//判断该组合是否已经添加该指标
            			if(portAndIndexInfo.containsKey(port.getKey())){
            				if(portAndIndexInfo.get(port.getKey()).contains(index.getIndexCode())){
            					continue;
            				}
            			}
            			//判断是否是选中指标
            			if(!checkedIndexs.get(indexMap.getKey()).contains(index.getIndexCode())){
            				continue;
            			}
                        MonitorIndexInfo monitorIndexInfo = new MonitorIndexInfo();
                        monitorIndexInfo.setPortCode(port.getKey());//组合代码
                        monitorIndexInfo.setPortName(port.getValue());//组合名称
                        monitorIndexInfo.setModifier(modifier);//操作人
                        monitorIndexInfo.setStartUseDate(startUseDate); // 生效时间
                        monitorIndexInfo.setEndUseDate(endUseDate);//作废时间
                        monitorIndexInfo.setIndexCode(index.getIndexCode());//指标代码
                        monitorIndexInfo.setIndexName(index.getIndexName());//指标名称
                        monitorIndexInfo.setPlanCode(indexMap.getKey());
                        monitorIndexInfo.setIndexParam(index.getParamValue());//指标参数值
                        indexInfoList.add(monitorIndexInfo);
                    }
            	}else{
            		//判断该组合是否已经添加该指标
        			if(portAndIndexInfo.containsKey("N/A")){
        				if(portAndIndexInfo.get("N/A").contains(index.getIndexCode())){
        					continue;
        				}
        			}
        			//判断是否是选中指标
        			if(!checkedIndexs.get(indexMap.getKey()).contains(index.getIndexCode())){
        				continue;
        			}
        			MonitorIndexInfo monitorIndexInfo = new MonitorIndexInfo();
                    monitorIndexInfo.setPortCode("N/A");//组合代码
                    monitorIndexInfo.setPortName("N/A");//组合名称
                    monitorIndexInfo.setModifier(modifier);//操作人
                    monitorIndexInfo.setStartUseDate(startUseDate); // 生效时间
                    monitorIndexInfo.setEndUseDate(endUseDate);//作废时间
                    monitorIndexInfo.setIndexCode(index.getIndexCode());//指标代码
                    monitorIndexInfo.setIndexName(index.getIndexName());//指标名称
                    monitorIndexInfo.setPlanCode(indexMap.getKey());
                    monitorIndexInfo.setIndexParam(index.getParamValue());//指标参数值
                    indexInfoList.add(monitorIndexInfo);
            	}
            }
        }
              
        IMonitorIndexConfigService configService = YssServiceFactory.getInstance().createService(IMonitorIndexConfigService.class) ;
        
        // Each row's parameter values are looked up by its own index and plan code, so the same
        // index in two plans can get different values.
        for(MonitorIndexInfo indexInfo : indexInfoList){
        	indexInfo.setParamValList(configService.getParamValByIndexAndPlan(indexInfo.getIndexCode(), indexInfo.getPlanCode()));
        }
        
        // If every index was skipped, an empty list is passed to the DAO.
        monitorIndexInfoDao.saveIndexInfo(indexInfoList);
        
        retInfo = ReturnInfoGenerator.getUpdateOKStr(this.menuId);
        return retInfo;
    }

    @Override
    public Map<String, List<MonitorIndexInfo>> getIndexInfoCountByPortAndIndex(List<String> indexCodes, List<String> portCodes)
    {
        return monitorIndexInfoDao.getIndexInfoCountByPortAndIndex(indexCodes, portCodes);
    }

    @Override
    public void deleteIndexInfoByPortList(String portCode)
    {
        monitorIndexInfoDao.deleteIndexInfoByPortList(portCode);
    }

    @Override
    public int queryIndexInfoCountByPort(String portCode)
    {
        return monitorIndexInfoDao.queryIndexInfoCountByPort(portCode);
    }

    /**
     * Saves already-built rows as given, with no date parsing or portfolio expansion.
     */
    @Override
    public void saveIndexInfo(List<MonitorIndexInfo> indexList)
    {
        monitorIndexInfoDao.saveIndexInfo(indexList);
    }

    @Override
    public int queryIndexInfoCountByIndex(String indexCode)
    {
        return monitorIndexInfoDao.queryIndexInfoCountByIndex(indexCode);
    }

    @Override
    public void deleteIndexInfoByIndex(String indexCode)
    {
        monitorIndexInfoDao.deleteIndexInfoByIndex(indexCode);
    }

}
