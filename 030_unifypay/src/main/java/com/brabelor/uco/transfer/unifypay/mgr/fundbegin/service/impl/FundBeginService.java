/*
 * Serves fund-opening records to the page and forwards execution and update calls to the DAO and
 * an admin object. Both query methods fetch rows through the parent, then point the C_PATH column
 * at an "IAlgoDataService" conversion whose path-to-text map comes from setDescInfo. The paged
 * query first promotes fax send states reported by IMgrRelaService, then queries again so the page
 * shows them. Investment-class and portfolio updates can also delete derived fax files. Every DAO
 * and admin object here uses the "dbservice001" pool.
 */
package com.brabelor.uco.transfer.unifypay.mgr.fundbegin.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.log.annotations.OperLog;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.uco.transfer.unifypay.mgr.fundbegin.dao.FundBeginAdmin;
import com.brabelor.uco.transfer.unifypay.mgr.fundbegin.dao.FundBeginDao;
import com.brabelor.uco.transfer.unifypay.mgr.fundbegin.dao.FundBeginSqlBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.fundbegin.pojo.FundBegin;
import com.brabelor.uco.transfer.unifypay.mgr.fundbegin.service.IFundBeginService;
import com.brabelor.uco.transfer.unifypay.support.pojo.HkzlMgr;
import com.brabelor.uco.transfer.unifypay.support.service.IMgrRelaService;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FundBeginService extends ServiceBus<FundBeginService> implements IFundBeginService
{
	private FundBeginDao serviceDao = null;
	public FundBeginService() throws Exception
	{
		// serviceDao keeps the concrete FundBeginDao type for the specific calls below; the same
		// object also goes into the inherited dao field.
		serviceDao = new FundBeginDao(DbPoolFactory.getInstance().getPool("dbservice001"),new FundBeginSqlBuilder());
		this.dao = serviceDao;
	}
	
	@Override
	@OperLog(Ignore = true)
	public QueryRes queryByCondition(HashMap<String, Object> paraMap) 
	{
		QueryRes res = super.queryByCondition(paraMap);
		//处理归属字段
		for(int i=0;i<res.getHeadKeyList().size();i++)
		{
			// Only the header whose key is exactly "C_PATH" is redirected; other columns keep
			// their service id.
			if(((HeadKey)res.getHeadKeyList().get(i)).getKey().equals("C_PATH"))
			{
				((HeadKey)res.getHeadKeyList().get(i)).setServiceId("IAlgoDataService");
			}
		}
		// setDescInfo also rewrites blank paths on the rows to " ", so it must run on this
		// result's own data list.
		res.getShowConvertAssemble().put("IAlgoDataService", this.setDescInfo(res.getDataList()));
		return res;
	}

	/**
	 * Builds the path-to-description map, and the first row for a path wins. A blank path becomes
	 * " " and means no matching fund-opening order; a null link code means no matching
	 * off-exchange instruction. Audit state 0 means duplicate data and state 1 gives a blank,
	 * while other states add no entry. Example: rows (p1, code, state 0) then (p1, code, state 1)
	 * leave p1 labelled as duplicate data.
	 */
	private HashMap<String,String> setDescInfo(List<BasePojo> dataList) 
	{
		HashMap<String,String> map = new HashMap<String,String>();
		for(BasePojo pojo : dataList)
		{
			FundBegin fb = (FundBegin)pojo;
			//无文件路径时，归属显示为无匹配的开基单
			if(fb.getC_PATH() == null || fb.getC_PATH().trim().length() == 0){
				// The row itself is changed so its path matches the " " key.
				fb.setC_PATH(" ");
				if(!map.containsKey(" "))
				{
					map.put(fb.getC_PATH(), "无匹配的开基单");
				}
				continue;
			}
			if(fb.getC_ASUNIT_CODE() == null)
			{
				if(!map.containsKey(fb.getC_PATH()))
				{
					map.put(fb.getC_PATH(), "无匹配的场外指令");
				}
	
			}else{
				if(fb.getAuditState() == 0)
				{
					if(!map.containsKey(fb.getC_PATH()))
					{
						map.put(fb.getC_PATH(), "重复数据");
					}
					
				}else if(!map.containsKey(fb.getC_PATH()) && fb.getAuditState() == 1)
				{
					map.put(fb.getC_PATH(), " ");
				}
			}
		}
		return map;
	}

	@Override
	@OperLog(Ignore = true)//开基单查询排除日志
	public QueryRes queryByCondition(HashMap<String, Object> paraMap,PageInation page) 
	{
		//开基单查询时，修改被关联的场外指令为已发送状态
		QueryRes res = super.queryByCondition(paraMap,page);
		List<BasePojo> dataList = res.getDataList();//页面展示的开基单数据
		String ids = "";
		//拼接开基单列表的ID
		for(BasePojo pojo:dataList)
		{
			// Ids are joined with a trailing comma, so ids 5 and 9 give "5,9,".
			ids += pojo.getId()+",";
		}
		IMgrRelaService relaService = (IMgrRelaService)YssServiceFactory.getInstance().createService(IMgrRelaService.class);
		try {
			//获取关联指令中发送传真和指令状态
			List<String> resultList = relaService.getFaxSendStatus(ids,"FAX_STAT_KJ_BANK,FAX_STAT_KJ_FUND");
			if(resultList != null && resultList.size() > 0)
			{
				String id = "",relaType = "",status = "",sendState = "";
				String[] ary = null;
				for(String result : resultList)
				{
					ary = result.split("-");
					// Strings that don't split into exactly four parts on "-" are skipped, so an
					// id containing "-" is never updated here.
					if(ary != null && ary.length == 4)
					{
						id = ary[0];
						relaType = ary[1];
						status = ary[2];
						sendState = ary[3];
						//若指令执行成功，且指令状态为“待执行、执行中”，则将指令状态改为“已执行”
						if("1".equals(status) && ("ZL_WCZ".equals(sendState) || "SENDING".equals(sendState)))
						{
							//若relaType = FAX_STAT_KJ_BANK，将银行传真发送状态C_DV_ORD_FAX_BANK置为已执行
							//若relaType = FAX_STAT_KJ_FUND，将管理人传真发送状态C_DV_ORD_FAX_FUND置为已执行
							if("FAX_STAT_KJ_BANK".equals(relaType))
							{
								updateSendState(id,"c_dv_ord_fax_bank","ZL_YCZ");
							}
							else if("FAX_STAT_KJ_FUND".equals(relaType))
							{
								updateSendState(id,"c_dv_ord_fax_fund","ZL_YCZ");
							}
						}
					}
				}
			}
			// Querying again is needed because the updates above change the database, not the rows
			// already held in res.
			res = super.queryByCondition(paraMap,page);//重新查询，获取更新后的指令状态
			//处理归属字段
			for(int i=0;i<res.getHeadKeyList().size();i++)
			{
				if(((HeadKey)res.getHeadKeyList().get(i)).getKey().equals("C_PATH"))
				{
					((HeadKey)res.getHeadKeyList().get(i)).setServiceId("IAlgoDataService");
				}
			}
			res.getShowConvertAssemble().put("IAlgoDataService", this.setDescInfo(res.getDataList()));
			return res;
		} catch (Exception e) {
			// On any exception only the message is logged, and the first query result is returned
			// without the C_PATH redirection or description map.
			logger.log(e.getMessage());
		}	
		return res;
	}
	
	@Override
	public String Excute(HkzlMgr hkzlMgr, String c_iden) throws Exception
	{
		// A new admin object is built on each call rather than reusing serviceDao.
		FundBeginAdmin admin = new FundBeginAdmin(DbPoolFactory.getInstance().getPool("dbservice001"), new FundBeginSqlBuilder());
		return admin.Excute(hkzlMgr, c_iden);
	}

	@Override
	public HkzlMgr GetMgrById(String c_iden) throws Exception
	{
		// Reads through the DAO's GetMgrByIdTemp.
		return serviceDao.GetMgrByIdTemp(c_iden);
	}

	@Override
	public String ExcuteList(List<HkzlMgr> list, String c_idens) throws Exception 
	{
		FundBeginAdmin admin = new FundBeginAdmin(DbPoolFactory.getInstance().getPool("dbservice001"), new FundBeginSqlBuilder());
		return admin.ExcuteList(list, c_idens);
	}

	@Override
	public List<HkzlMgr> GetMgrListByIds(String c_idens) throws Exception 
	{
		return serviceDao.GetMgrListByIds(c_idens);
	}

	@Override
	public List<HkzlMgr> GetMgrByIdsTemp(String c_idens) throws Exception
	{
		return serviceDao.GetMgrByIdsTemp(c_idens);
	}

	@Override
    public String updateInvCls(String c_iden, String invCls, String delFlg) throws Exception {
		String result = serviceDao.updateInvCls(c_iden, invCls);
		// delFlg must not be null; "true" in any case deletes fax files, and only after the DAO
		// update has returned.
		if(delFlg.equalsIgnoreCase(Boolean.toString(true))){
			this.delFaxFile(c_iden);
		}
		return result;
    }
	/**
	 * Not declared in IFundBeginService, so callers need this concrete class.
	 */
	public int queryWzzCount()
	{
		//当日已审核的未执行指令数
		HashMap<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("C_DV_ORD_STATE", "ZL_WZZ");
		paraMap.put("D_TRADE", DateUtil.getNow("yyyy-MM-dd"));
		paraMap.put("CHECK_STATE", 1);
		return super.queryCount(paraMap);
	}

	@Override
    public String updatePortNameSt(String ids, String portCode, String delFlg) throws Exception {
		String result = serviceDao.updatePortNameSt(ids, portCode);
		if(delFlg.equalsIgnoreCase(Boolean.toString(true))){
			this.delFaxFile(ids);
		}
		return result;
    }
	private void delFaxFile(String ids) throws Exception
	{
		// A comma is appended so ids arrive comma-terminated, for example "7" becomes "7,".
		List<FundBegin> list = serviceDao.queryByIds((ids+","), FundBegin.class);
		for(int i=0;i<list.size();i++)
		{
			String path = list.get(i).getC_PATH();
			if(path == null)
			{
				continue;
			}
			String[] fileName = path.split("\\.");
			if(fileName.length < 2)
			{
				continue;
			}
			// Inserts "_fax" before the first dot, e.g. "a.pdf" becomes "a_fax.pdf". Anything
			// after a second dot is dropped, and a path with no dot is skipped.
			String faxFileName = fileName[0] + "_fax." + fileName[1];
			FileStorePathUtil fileStore = new FileStorePathUtil("");
			// The fax name is appended to getFilePath() with no separator added, and a missing
			// file is passed over.
			File file = new File(fileStore.getFilePath()+faxFileName);
			if(file.exists()){
				file.delete();
			}
		}
	}

	/**
	 * 更新指定传真发送状态列
	 */
	@Override
	public String updateSendState(String id, String updateCol, String sendState)
	{
		return serviceDao.updateSendState(id, updateCol, sendState);
	}

	@Override
	public HashMap<String, String> getSecMap(String portCodes, Date dStart,
			Date dEnd) {
		return serviceDao.getSecMap(portCodes, dStart, dEnd);
	}
}
