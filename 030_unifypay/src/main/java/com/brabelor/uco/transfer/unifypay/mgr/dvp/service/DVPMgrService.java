/*
 * Service for DVP instruction management that mostly hands each call straight to one DVPDao, which
 * is also installed as the inherited dao so the generic ServiceBus operations use it. A few
 * methods add steps. deleteById runs the inherited delete and then clears the assembled relation
 * data, and updateMadeStatus splits a semicolon list and updates each id. The automatic export
 * reads its path from the DAO, replaces any job of the same name, and schedules a Quartz job
 * carrying the path, the user and a file map. The manual export calls DVPExportCJDTimer's export
 * method directly.
 */
package com.brabelor.uco.transfer.unifypay.mgr.dvp.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.activator.UnifyPayActivator;
import com.brabelor.uco.transfer.unifypay.mgr.dvp.dao.DVPDao;
import com.brabelor.uco.transfer.unifypay.mgr.dvp.dao.DVPSqlBuilder;
import com.brabelor.uco.transfer.unifypay.support.pojo.DVPTrade;
import com.brabelor.uco.transfer.unifypay.support.service.IDVPMgrService;
import com.brabelor.uco.transfer.unifypay.timejob.jobs.others.DVPExportCJDTimer;
import com.brabelor.uco.transfer.unifypay.timejob.service.impl.QuartzManager;

import java.util.HashMap;
import java.util.List;

/**
 * DVP指令管理的服务实现类
 */
public class DVPMgrService extends ServiceBus<DVPMgrService> implements IDVPMgrService {

	private DVPDao serviceDao = null;

	public DVPMgrService() {
		// One DAO instance serves both the typed calls in this class and the base class's generic
		// ones through the dao field.
		this.serviceDao = new DVPDao(DbPoolFactory.getInstance().getPool(), new DVPSqlBuilder());
		this.dao = serviceDao;
		this.bundleContext = YssContextFactory.getInstance().getBundleContext(UnifyPayActivator.class);

	}

	/**
	 * 将指令数据插入到数据组装关系表及其子表
	 */
	@Override
	public String insertToRelaTable(String settDate){
		return serviceDao.insertToRelaTable(settDate);
	}

	public String updateMadeState(String id) {
		return serviceDao.updateMadeState(id);
	}

	public String getMadeState(String id){
		return serviceDao.getMadeState(id);
	}

	public String getOrdIdsByIds(String ids){
		return serviceDao.getOrdIdsByIds(ids);
	}

	@Override
	public String insertPushDVPData(DVPTrade pojo){
		return serviceDao.insertPushDVPData(pojo);
	}
	public boolean existsData(String c_TD_NO){
		return serviceDao.existsData(c_TD_NO);
	}
	
	@Override
	public String deleteById(List<BasePojo> pojoList) {
		// The base delete runs first, and the value returned is its result; the outcome of the
		// relation clean-up is not reported.
		String result = super.deleteById(pojoList);
		// 删除组装数据
		serviceDao.deleteRelaData();
		return result;
	}

    @Override
    public void deleteByTdNo(String c_TD_NO, String d_SETT_FACT) {
		serviceDao.deleteByTdNo(c_TD_NO, d_SETT_FACT);    	
    }
    
    @Override
    public void deleteRelaData() {
    	serviceDao.deleteRelaData();
    }
    
    @Override
    public String updateMadeStatus(String id, String status) {
    	// An id string such as "a;b" gives two updates with the same status.
    	String[] ids = id.split(";");
    	for(String iden : ids) {
    		serviceDao.updateMadeState(iden, status);
    	}
    	// Success is returned whatever each individual update returns.
    	return ("Success");
    }

	public String updateBuildStatus(String id, String status) {
		return serviceDao.updateBuildStatus(id, status);
	}

	public String getDVPTrage(String idRela){
		return serviceDao.getDVPTrade(idRela);
	}

	public String insertDVPTradeRela(String id , String madeStatus, String date){
		return serviceDao.insertDVPTradeRela(id, madeStatus, date);
	}
	@Override
	public List<DVPTrade> getDvpMgrToExportCJD(String balanceDate){
		return serviceDao.getDvpMgrToExportCJD(balanceDate);
	}

	public String setZlcdState(List<String> c_PORT_CODEs, String zlcdState){
		return serviceDao.zlcdAction(c_PORT_CODEs, zlcdState);
	}

	/**
	 * 描述:自动成交单导出
	 */


	public String btnAutoExport() {
		//查询导出路径,调用dao即可
		 String CJDpath = serviceDao.getAutoExportPath();
		 // Without a configured path nothing is scheduled, and a message asking for the import
		 // path parameter is returned.
		 if(StringUtil.IsNullOrEmpty(CJDpath)) return ("定时调度失败，请在支付平台综合参数设置导入路径参数！");

		// Any job already registered under the same name is removed first, so pressing the button
		// again restarts the job instead of adding a second one.
		btnCloseAutoExport() ;
		//启动定时任务
	     String jobName = "btnAutoExport";
	     String jobClass = "com.brabelor.uco.transfer.unifypay.timejob.jobs.others.DVPExportCJDTimer";
	     // Cron fields fire at second 30 of every minute, from hour 8 through hour 18, every day.
	     String timeRule = "30 0/1 8-18 * * ?";

	     HashMap<String, Object> condition = new HashMap<>();
	     condition.put("CJDpath",CJDpath);
	     String userCode = context.getUserCode();
	     condition.put("operUser", userCode);

	     HashMap<String,String> addedFiles = new HashMap<>();
	     condition.put("addedFiles",addedFiles);
	     QuartzManager.addJob(jobName,jobClass,timeRule,condition);
		 return "定时任务已启动!";
	}

	/**
	 * 描述:手动导出自动成交单
	 */
	public String exportCJDByHand(String loadAddr,String balanceDate){
		//直接调用定时任务的导出方法
		DVPExportCJDTimer jobService = new DVPExportCJDTimer();
		String userCode = context.getUserCode();
		HashMap<String,String> addedFiles = new HashMap<>();
		// The export runs immediately on the calling thread, using the caller's path and date
		// rather than the configured path. It starts from a fresh empty file map.
		return jobService.exportCJD(loadAddr,balanceDate,userCode,addedFiles);
	}
	/**
	 * 描述:关闭自动导出
	 */
	public String btnCloseAutoExport(){
		//stop
		String jobName = "btnAutoExport";
		// An empty string is returned whether or not a job was found and removed.
		QuartzManager.removeJob(jobName);
		return "";
	}
	/**
	 * 描述:获取导出路径
	 */
	public String getAutoExportPath(){
		// This is the same lookup btnAutoExport performs before it schedules the job.
		return serviceDao.getAutoExportPath();
	}
	/**
	 * 描述:将界面填写的导出路径保存
	 */
	@Override
	public String updateCPathById(String id,String cpath){return serviceDao.getAutoExportPath(id,cpath);}

	/**
	 * 描述:银行flag数据生成dvp
	 */
	@Override
	public String bankDataToDvp(String idlist){
		return serviceDao.bankDataToDvp(idlist);
	}
}
