/*
 * Generates transfer instructions for each combination of portfolio, calendar day and transfer
 * type requested in a parameter map. doBusOper records the dispatch and function codes, then
 * genHkzlOper loads the transfer-instruction configuration. It runs AutoGenHkzlDao once per
 * combination on a single connection within one transaction, collecting the DAO's log record after
 * each run into lstRecord. execute is the scheduled entry point: init(HashMap) must have stored
 * the parameters first, and execute returns the result string paired with those records.
 * getBizItems and getRootBizItems build the UI tree from the "hkzlGen" function and the transfer
 * types read through AutoGenHkzlService.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.service.impl;

import com.brabelor.framework.api.busoperservice.BaseOper;
import com.brabelor.framework.api.busoperservice.BizItem;
import com.brabelor.framework.api.busoperservice.IBusiness;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.SysFun;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.dataservice.IFunDataService;
import com.brabelor.framework.api.service.HttpServiceFactory;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.HkzlFuns;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.Busness;
import com.brabelor.uco.transfer.mgr.autogenhkzl.dao.AutoGenHkzlDao;
import com.brabelor.uco.transfer.mgr.autogenhkzl.dao.AutoGenHkzlSqlBuilder;
import com.brabelor.uco.transfer.mgr.autogenhkzl.service.IAutoGenHkzlOperService;
import com.brabelor.uco.transfer.mgr.autogenhkzl.util.HkzlCons;
import com.brabelor.uco.transfer.support.pojo.HkType;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: 自动根据收付款指令生成划款指令</p>
 * <p>Desricption: 自动根据收付款指令生成划款指令接口</p>
 */
public class AutoGenHkzlOperService extends BaseOper implements IAutoGenHkzlOperService, IBusiness
{
	/**
	 * Built in the constructor; genHkzlOper reuses this one DAO for every combination,
	 * re-initialising it through init before each doOper.
	 */
	private AutoGenHkzlDao serviceDao = null;

	int n_SumExecuteRow = 0;
	/**
	 * Set only by init(HashMap) and read by execute, which passes it to doBusOper as is, so it is
	 * null when init was not called first.
	 */
	private HashMap<String, Object> hmParam;//保存请求参数
	/**
	 * Copied onto every log record so the records can be matched to the dispatching sub-task.
	 */
	private String c_Dispatch_ID = " "; //子任务ID
	private String c_Fun_Code = " "; //报表对应的业务代码
    /**
     * Never cleared, so records from successive genHkzlOper calls on the same instance accumulate;
     * the finally block also publishes this list as listRecord.
     */
    private List<BEN_RECORD> lstRecord = new ArrayList<BEN_RECORD>();//日志记录
    private BEN_RECORD ben_Record;

	public AutoGenHkzlOperService()
	{
		super();
		this.serviceDao = new AutoGenHkzlDao(DbPoolFactory.getInstance().getPool(),
        	new AutoGenHkzlSqlBuilder());
        // Log records written here go through the same sender the DAO exposes.
        this.sender = serviceDao.getSender();
	}

	public String doBusOper(HashMap<String, Object> hmData) throws ServiceException
	{
		String retInfo = "";
		this.execProcCode = (String) hmData.get("C_OPER_CODE");
		
		// Net effect of these three assignments: C_DISPATCH_ID is used when present, otherwise
		// C_OPER_CODE, otherwise null.
		this.c_Dispatch_ID = (String) hmData.get("C_DISPATCH_ID");
		if (hmData.get("C_OPER_CODE") != null){
			this.c_Dispatch_ID = (String)hmData.get("C_OPER_CODE");
		}
		if (hmData.get("C_DISPATCH_ID") != null){
			this.c_Dispatch_ID = (String)hmData.get("C_DISPATCH_ID");
		}	
		
		// A missing C_FUN_CODE becomes a single space rather than null.
		this.c_Fun_Code = hmData.get("C_FUN_CODE") == null ? " " : (String)hmData.get("C_FUN_CODE");
		retInfo = genHkzlOper(hmData);
		return retInfo;
	}

	public void init(Object... args) throws ServiceException
	{

	}

	public String getMenuId()
	{
		return null;
	}

	public void setMenuId(String menuId)
	{

	}

	/**
	 * Returns "Success" only after every combination has run and the commit succeeded; any
	 * exception, such as a missing ARRAY_C_HK_CODE or an unparsable date, is logged and yields
	 * "Fail".
	 */
	public String genHkzlOper(HashMap<String,Object> paraMap)
	{
		Connection conn = null;
		boolean bTrans = false;
		Busness busness = null;
		
		try
		{
			conn = serviceDao.loadNewConnection();
			// bTrans is false here, so auto-commit is switched off and all DAO work below belongs
			// to one transaction that is committed at the end.
			conn.setAutoCommit(bTrans);
			bTrans = true;
			String portCodeStr = (String)paraMap.get("C_PORT_CODE");
			if(portCodeStr == null){portCodeStr = "";}
			// An absent or empty C_PORT_CODE splits into one empty string, so the loops still run
			// once with port "".
			String ports[] = portCodeStr.split(",");
			String hkCodes[] = ((String)paraMap.get("ARRAY_C_HK_CODE")).split(",");
			Date startDate = YssFun.toDate((String)paraMap.get("D_START_DATE"));
			Date endDate = YssFun.toDate((String)paraMap.get("D_END_DATE"));
			int days = YssFun.dateDiff(startDate, endDate);
			serviceDao.setExecProcCode((String)paraMap.get("C_OPER_CODE"));
			busness = parseXml();
			if(busness == null ){
				ben_Record = new BEN_RECORD(ContextFactory.getContext().
	        			getUserCode());
	        	ben_Record.init(null, null, null);
	        	ben_Record.setC_Dispatch_ID(this.c_Dispatch_ID);
	        	ben_Record.setC_Fun_Code(this.c_Fun_Code);//报表任务对应的编码
	        	ben_Record.BeginLog();
	        	ben_Record.EndLog_Fail("划款指令配置文件不存在");
	        	sender.write(serviceDao.getExecProcCode(),ben_Record);
				return "Fail";
			}
			for(String port:ports){
				// Offsets run from 0 through days inclusive: with days = 2 the dates are start,
				// start+1 and start+2.
				for (int i = 0; i <= days; i++)
	            {
	            	Date currentDate = YssFun.addDay(startDate, i);
	            	for(String hkcode:hkCodes){
	            		// init must precede doOper on each pass because the DAO holds the current
	            		// port, date, type and connection as its own state; getRecord afterwards
	            		// returns the record of that run.
	            		serviceDao.init(port,hkcode,currentDate,busness,conn,ben_Record);
	            		serviceDao.doOper();
	            		serviceDao.getRecord().setC_Dispatch_ID(this.c_Dispatch_ID);//设置子任务ID
						serviceDao.getRecord().setC_Fun_Code(this.c_Fun_Code);//报表任务对应的编码
						lstRecord.add(serviceDao.getRecord());//获取日志记录
	            	}
	            	
	            }
			}
			conn.commit();
			// bTrans is true at this point, so this restores auto-commit before the connection is
			// released.
			conn.setAutoCommit(bTrans);
			bTrans = false;
			return "Success";
		}
		catch (Exception e)
		{
			logger.log(e.getMessage(),e);	
			return "Fail";
		}
		finally
		{			
        	DbFun.releaseConnection(conn);
        	// Runs on success and on failure alike, so the caller sees the records gathered so far
        	// even when a later combination threw.
        	listRecord=lstRecord;
		}
	}

	/**
	 * Any failure locating or reading the "hkzl" configuration is logged here and rethrown as a
	 * bare Exception, which genHkzlOper turns into "Fail"; a null result is treated by the caller
	 * as a missing configuration file.
	 */
	private Busness parseXml() throws Exception
	{
		Busness busness = null;
		String hkzlPath = "";
		HkzlFuns hkzlFuns = null;
		try
		{
			hkzlFuns = new HkzlFuns();
			hkzlPath = hkzlFuns.getConfigFilePath(HkzlCons.HKZL);
			busness = hkzlFuns.getConfig(hkzlPath);
		}
		catch (Exception e)
		{
			logger.log(e.getMessage(),e);	
			throw new Exception();
		}
		return busness;
	}

	/* 设置日志
     * @return Map.Entry<String, List<BEN_RECORD>>
     * @throws Exception
     */
	public Map.Entry<String, List<BEN_RECORD>>  execute()  throws Exception {
		String result = doBusOper(hmParam);
		Map<String, List<BEN_RECORD>> map = new HashMap<String, List<BEN_RECORD>>();
		// The map has exactly one entry, so entrySet().toArray()[0] is the result paired with the
		// collected records.
		map.put(result, lstRecord);
		return  (Map.Entry<String, List<BEN_RECORD>>) map.entrySet().toArray()[0];		
	}
	
	/**
	 * 获取UI树上的所有节点
	 * '[root]' 为根节点，前台以此作为根节点。
	 * */
	@Override
	public List<BizItem> getBizItems() throws ServiceException {
		List<BizItem> list = new ArrayList<BizItem>();
		try
		{
			AutoGenHkzlService autService = new AutoGenHkzlService();
			SysFun sysFunPojo = null;
			IFunDataService funService = HttpServiceFactory.getInstance()
				.createService(IFunDataService.class);
			// Without a "hkzlGen" function definition, no tree is built and an empty list is
			// returned.
			sysFunPojo = (SysFun) funService.getDataByCode("hkzlGen");
			if (sysFunPojo == null){
				return list;
			}
			//组装根节点
			BizItem itemP = new BizItem();	
			itemP.setC_BizItem_Code(sysFunPojo.getC_FUN_CODE());
			itemP.setC_BizItem_Name(sysFunPojo.getC_FUN_NAME());
			itemP.setC_BizItem_Code_P("[root]");  
			itemP.setC_Fun_Code(sysFunPojo.getC_FUN_CODE());
			list.add(itemP);
			//获取所有划款类型,[子] 
			List<HkType> lstHkType = autService.getHkType();
			for (HkType type : lstHkType)
			{
				BizItem item = new BizItem();
				if("[root]".equalsIgnoreCase(type.getC_HK_CODE_P())){
					// Only types whose parent is "[root]" get N_Deatil 0.
					item.setN_Deatil(0);
				}
				item.setC_BizItem_Code(sysFunPojo.getC_FUN_CODE()+"_"+type.getC_HK_CODE());
				item.setC_BizItem_Name(type.getC_HK_NAME());
				// Child codes are prefixed with the function code so they are unique in the tree.
				// With function code F, a type A whose parent is "[root]" becomes F_A under F, and
				// a type B whose parent is A becomes F_B under F_A.
				item.setC_BizItem_Code_P("[root]".equalsIgnoreCase(type.getC_HK_CODE_P())?sysFunPojo.getC_FUN_CODE():
					sysFunPojo.getC_FUN_CODE()+"_"+type.getC_HK_CODE_P());
				
				item.setC_Fun_Code(sysFunPojo.getC_FUN_CODE());
				list.add(item);
			}
			return list;
		}
		catch (Exception ex)
		{
			throw new ServiceException(ex);
		}
	}

	@Override
	public void init(HashMap<String, Object> par) {
		hmParam = par;
	}
	
	/**
	 * 获取UI树上的根节点列表
	 * */
	@Override
	public List<BizItem> getRootBizItems() throws ServiceException {
		
		List<BizItem> list = new ArrayList<BizItem>();
		try
		{
			SysFun sysFunPojo = null;
			IFunDataService funService = HttpServiceFactory.getInstance()
				.createService(IFunDataService.class);
			sysFunPojo = (SysFun) funService.getDataByCode("hkzlGen");
			if (sysFunPojo == null){
				return list;
			}
			//组装根节点
			BizItem itemP = new BizItem();	
			itemP.setC_BizItem_Code(sysFunPojo.getC_FUN_CODE());
			itemP.setC_BizItem_Name(sysFunPojo.getC_FUN_NAME());
			itemP.setC_BizItem_Code_P("[root]");  
			itemP.setC_Fun_Code(sysFunPojo.getC_FUN_CODE());
			list.add(itemP);
			return list;
		}
		catch (Exception ex)
		{
			throw new ServiceException(ex);
		}
	}
	
	 /**
		 * 获取UI树上的所有节点
		 * '[root]' 为根节点，前台以此作为根节点。
		 * */
		public List<BizItem> getBizItems(List<String> lstRootCodes) throws ServiceException {
			// The root-code list is ignored; the full tree is always returned.
			return getBizItems();
		}
}
