/*
 * Generates hkzl instructions in batch. The request map gives comma-separated port codes,
 * comma-separated type codes and a start/end date range, and each port, day and type combination
 * goes through serviceDao.init then doOper on one connection, committed once at the end. The
 * outcome is the string Success or Fail, and each combination's DAO record is appended to
 * lstRecord. The framework calls init(hmParam) before execute, which pairs that status with the
 * records; getBizItems and getRootBizItems describe the function and its transfer types as a tree
 * of BizItem nodes.
 */
package com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.service.impl;

import com.brabelor.framework.api.busoperservice.BaseOper;
import com.brabelor.framework.api.busoperservice.BizItem;
import com.brabelor.framework.api.busoperservice.IBusiness;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.SysFun;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.dataservice.IFunDataService;
import com.brabelor.framework.api.service.HttpServiceFactory;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg.HkzlFuns;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg.cfgBean.Busness;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.dao.AutoGenHkzlDao;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.dao.AutoGenHkzlSqlBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.service.IAutoGenHkzlOperUFPService;
import com.brabelor.uco.transfer.unifypay.para.hktype.pojo.HkType;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoGenHkzlOperService extends BaseOper implements IAutoGenHkzlOperUFPService, IBusiness {

	/**
	 * One DAO serves the whole run; genHkzlOper re-initialises it for every combination.
	 */
	private AutoGenHkzlDao serviceDao = null;
	int n_SumExecuteRow = 0;
	
	/**
	 * Request map stored by init(HashMap) and read by execute, so init must run first.
	 */
	private HashMap<String, Object> hmParam;
	
    private List<BEN_RECORD> lstRecord = new ArrayList<>();
    /**
     * Set only on the missing-configuration branch of genHkzlOper, where it carries the failure
     * log written through sender.
     */
    private BEN_RECORD ben_Record;

	public AutoGenHkzlOperService() {
		this.serviceDao = new AutoGenHkzlDao(DbPoolFactory.getInstance().getPool(), new AutoGenHkzlSqlBuilder());
		// The log sender comes from the DAO, so the DAO must be built before this line.
		this.sender = this.serviceDao.getSender();
	}

	public void init(Object... initParams) throws ServiceException {
	}

	public String getMenuId() {
		return null;
	}

	public void setMenuId(String menuId) {
	}

	public String doBusOper(HashMap<String, Object> hmData) throws ServiceException {

		String retInfo = "";
		execProcCode = (String) hmData.get("C_OPER_CODE");
		
		retInfo = genHkzlOper(hmData);

		return retInfo;
	}
	
	/**
	 * 生成划款指令
	 * @param paraMap 参数
	 * @return
	 */
	public String genHkzlOper(HashMap<String, Object> paraMap) {
		
		Connection conn = null;
		boolean bTrans = false;
		Busness busness = null;
		try {
			conn = serviceDao.loadNewConnection();
			// bTrans is still false here, so this turns auto-commit off and all DAO work below
			// shares one transaction until the commit.
			conn.setAutoCommit(bTrans);
			bTrans = true;
			
			String portCodeStr = (String) paraMap.get("C_PORT_CODE");
			
			// A missing port list becomes one empty port code, because splitting an empty string
			// yields a single empty element, so the loops still run once per date and type.
			if(portCodeStr == null) {
				portCodeStr = "";
			}
			String[] ports = portCodeStr.split(",");
			
			// 划款类型代码
			String[] hkCodes = ((String) paraMap.get("ARRAY_C_HK_CODE")).split(",");
			Date startDate = YssFun.toDate((String) paraMap.get("D_START_DATE"));
			Date endDate = YssFun.toDate((String) paraMap.get("D_END_DATE"));
			String dateOfFeeStr = (String)paraMap.get("D_ORD_DATE_OF_FEE");
			// The fee date defaults to today, formatted and then parsed back through YssFun like
			// the other dates.
			if(StringUtil.IsNullOrEmpty(dateOfFeeStr)) {
				dateOfFeeStr = YssFun.formatDate(new Date());
			}
			Date dateOfFee = YssFun.toDate(dateOfFeeStr);
			// The day loop runs from offset 0 to days inclusive, so days = 2 gives three dates
			// (start, start+1, start+2), and a negative value gives none.
			int days = YssFun.dateDiff(startDate, endDate);
	
			// 处理日志参数
			serviceDao.setExecProcCode((String) paraMap.get("C_OPER_CODE"));
			
			// 初始化
			busness = parseXml();
			// Without a configuration nothing is generated: a failure log is written under the
			// current operation code and Fail is returned before any commit.
			if(busness == null) {
				ben_Record = new BEN_RECORD(ContextFactory.getContext().getUserCode());
				ben_Record.init(null, null, null);
				ben_Record.BeginLog();
				ben_Record.EndLog_Fail("划款指令配置文件不存在");
				sender.write(serviceDao.getExecProcCode(), ben_Record);
				return "Fail";
			}
			
			for (String port : ports) {
				// Order is port, then date, then type; init hands the DAO that pass's port, type,
				// date, config, connection, log record and fee date before doOper runs.
				for(int i = 0; i <= days; i++) {
					Date currentDate = YssFun.addDay(startDate, i);
					for (String hkcode : hkCodes) {
						serviceDao.init(port, hkcode, currentDate, busness, conn, ben_Record, dateOfFee);
						serviceDao.doOper();
						lstRecord.add(serviceDao.getRecord());
					}
				}
			}
			// One commit covers every combination; the next call passes the now-true bTrans to
			// switch auto-commit back on.
			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
			
			return "Success";
		} catch (Exception e) {
			// Any exception, including one rethrown by parseXml, is logged by message only and
			// reported as Fail.
			logger.log(e.getMessage());
			return "Fail";
		} finally {
			// Runs on every path, including the early Fail return when the configuration is
			// missing.
			DbFun.releaseConnection(conn);
		}
	}
	
	/**
	 * 解析xml配置文件
	 * @throws Exception 
	 */
	private Busness parseXml() throws Exception {
		Busness busness = null;

		String hkzlPath = "";
		HkzlFuns hkzlFuns = null;
		try {
			hkzlFuns = new HkzlFuns();
			// The file path is looked up under the name hkzl and then loaded into a Busness, which
			// may be null; the caller checks for that.
			hkzlPath = hkzlFuns.getConfigFilePath("hkzl");
			busness = hkzlFuns.getConfig(hkzlPath);

		} catch (Exception ex) {
			logger.log(ex.getMessage());
			// The caught exception is only logged; the new Exception carries neither its message
			// nor its cause.
			throw new Exception();

		}
		return busness;
	}


	@Override
	public Map.Entry<String, List<BEN_RECORD>> execute() throws Exception {
		// The status string becomes the key of a one-entry map whose only entry is returned, for
		// example Success mapped to lstRecord.
		String result = this.doBusOper(hmParam);
		Map<String, List<BEN_RECORD>> map = new HashMap<>();
		map.put(result, lstRecord);
		return (Map.Entry<String, List<BEN_RECORD>>) map.entrySet().toArray()[0];
	}

	@Override
	public List<BizItem> getBizItems() throws ServiceException {
		// The tree has the function found under code hkzlGen as its root, with parent [root], and
		// one node per transfer type below it; if that function is missing the list stays empty.
		List<BizItem> list = new ArrayList<BizItem>();
		try{
			AutoGenHkzlService autService = new AutoGenHkzlService();
			SysFun sysFunPojo = null;
			IFunDataService funService = (IFunDataService) HttpServiceFactory.getInstance().createService(IFunDataService.class);
			sysFunPojo = (SysFun)funService.getDataByCode("hkzlGen");
			if(sysFunPojo == null){
				return list;
			}
			
			BizItem itemP = new BizItem();
			itemP.setC_BizItem_Code(sysFunPojo.getC_FUN_CODE());
			itemP.setC_BizItem_Name(sysFunPojo.getC_FUN_NAME());
			itemP.setC_BizItem_Code_P("[root]");
			itemP.setC_Fun_Code(sysFunPojo.getC_FUN_CODE());
			list.add(itemP);
			
			List<HkType> lstHkType = autService.getHkType();
			for(HkType type: lstHkType){
				BizItem item = new BizItem();
				// Only top-level types, whose parent equals [root] ignoring case, get N_Deatil 0.
				if("[root]".equalsIgnoreCase(type.getC_HK_CODE_P())){
					item.setN_Deatil(0);
				}
				// Type codes are prefixed with the function code: with function code FUN, type 01
				// under [root] becomes FUN_01 with parent FUN, and type 0101 with parent 01
				// becomes FUN_0101 with parent FUN_01.
				item.setC_BizItem_Code(sysFunPojo.getC_FUN_CODE() + "_"+ type.getC_HK_CODE());
				item.setC_BizItem_Name(type.getC_HK_NAME());
				item.setC_BizItem_Code_P("[root]".equalsIgnoreCase(type.getC_HK_CODE_P())?sysFunPojo.getC_FUN_CODE():sysFunPojo.getC_FUN_CODE()+"_"+type.getC_HK_CODE_P());
				item.setC_Fun_Code(sysFunPojo.getC_FUN_CODE());
				list.add(item);
			}
		}catch(Exception ex){
			// Failures, including one from the AutoGenHkzlService constructor, are wrapped in
			// ServiceException.
			throw new ServiceException(ex);
		}
		return list;
	}

	@Override
	public void init(HashMap<String, Object> hmParam) {
		this.hmParam=hmParam;
	}

	@Override
	public List<BizItem> getRootBizItems() throws ServiceException {
		// The same root node as getBizItems, without the type children.
		List<BizItem> list = new ArrayList<BizItem>();
		try{
			SysFun sysFunPojo = null;
			IFunDataService funService = (IFunDataService) HttpServiceFactory.getInstance().createService(IFunDataService.class);
			sysFunPojo = (SysFun)funService.getDataByCode("hkzlGen");
			if(sysFunPojo == null){
				return list;
			}
			
			BizItem itemP = new BizItem();
			itemP.setC_BizItem_Code(sysFunPojo.getC_FUN_CODE());
			itemP.setC_BizItem_Name(sysFunPojo.getC_FUN_NAME());
			itemP.setC_BizItem_Code_P("[root]");
			itemP.setC_Fun_Code(sysFunPojo.getC_FUN_CODE());
			list.add(itemP);
		}catch(Exception ex){
			throw new ServiceException(ex);
		}
		return list;
	}

	@Override
	public List<BizItem> getBizItems(List<String> codes) throws ServiceException {
		// The codes argument is ignored and the full tree is returned.
		return getBizItems();
	}

}
