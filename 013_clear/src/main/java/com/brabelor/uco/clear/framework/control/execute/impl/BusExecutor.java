/*
 * Runs one clearing interface for the port codes and date held in inherited fields, inside a
 * single database transaction. execute and executeNew both take a connection with auto-commit off,
 * get the interface runner for clrCode from the IClearFactory service, configure it, optionally
 * register the run with the duplicate-run validators, write clearing parameters, run it, commit
 * and refresh the cache groups it reports. On success and on failure alike they rewrite the
 * per-port run status through setRecode, end the transaction, release the connection and withdraw
 * the validator entries. Exceptions that are not already LogedException are written to the detail
 * log and wrapped in one. The log setters must be called first, because the status rewrite reads
 * clearExecuteLog on every path.
 */
package com.brabelor.uco.clear.framework.control.execute.impl;

import com.brabelor.busoper.status.runlog.BizRunLogService;
import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.framework.api.cache.CacheManager;
import com.brabelor.framework.api.cache.assist.CacheGroup;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.BundleServiceUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.ParamClass;
import com.brabelor.uco.clear.api.control.control.IClearFactory;
import com.brabelor.uco.clear.api.control.execute.impl.InfaceExecute;
import com.brabelor.uco.clear.api.log.ClearExecuteDetailLog;
import com.brabelor.uco.clear.api.log.ClearExecuteLog;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.control.execute.ostab.OsTableOper;
import com.brabelor.uco.clear.framework.control.execute.ostab.OsTmpTabIns;
import com.brabelor.uco.clear.framework.param.clrparam.ClearParamAdmin;
import com.brabelor.uco.support.comm.pojo.ConfirmRes;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import validate.COBusinessValidate;
import validate.DateRepeatOperContext;
import validate.PubBusinessValidate;

public final class BusExecutor extends ParamClass {
	
	/**
	 * Read on every path by setRecode and the status rewrite, so it must be set before execute or
	 * executeNew is called.
	 */
	private ClearExecuteLog clearExecuteLog	            			;
	/**
	 * Receives the duplicate-run warning rows and the error row when the interface fails, and is
	 * handed to the runner through the ClearLogWraper.
	 */
	private ClearExecuteDetailLog clearExecuteDetailLog             ;
	/**
	 * Passed straight to the runner; this class never reads it itself.
	 */
	private RunningLog runLog                                       = null;
	
	
    public void setRunLog(RunningLog runlog) {
		this.runLog = runlog;
	}
    
	public void setClearExecuteLog(ClearExecuteLog clearExecuteLog) {
		this.clearExecuteLog = clearExecuteLog;
	}

	/**
	 * Only the warning and error branches use this log, but it is also bundled into the
	 * ClearLogWraper that the runner receives.
	 */
	public void setClearExecuteDetailLog(
			ClearExecuteDetailLog clearExecuteDetailLog) {
		this.clearExecuteDetailLog = clearExecuteDetailLog;
	}

	/**
	 * 
	 * @param isPub 是否为公共过程,如果是公共过程,直接执行即可,不将数据放入OS_CO_RULE等相关配置表
	 * @return
	 * @throws Exception
	 */
	public String execute(boolean isPub) throws Exception
	{
		//组合列表
		List<String> codes                 = null;
		// Stays empty until the inner catch sets "Fault" or the normal path sets "Success";
		// setRecode maps both empty and "Fault" to "Fail".
		String result                      = "";
		InfaceExecute executor             = null;
		Connection conn                    =null;
		boolean bTrans                     =false;
		// Row count written to the output table; it stays 0 when isPub is true or the runner was
		// not run, and only a positive value triggers the end flag.
		long osTabCount                    = 0;
		String uId                         = "";
		BizRunLogService statusResult      = new BizRunLogService();
		String executedPortCodes           = "";
		// Set only in the public branch, from PubBusinessValidate.addData; it both skips the run
		// when no port codes exist and keeps cleanup from removing the public validator entry.
		boolean executingFlag              = false;
		DbPool dbPool                      = YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class);
		try {
		try {
			ClearLogWraper logWraper = new ClearLogWraper();
			logWraper.setExecuteLog(clearExecuteLog);
			logWraper.setExecuteDetailLog(clearExecuteDetailLog);
			
			conn = YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class).getConnection();
			// Turns auto-commit off so the parameter inserts, the runner and the output-table
			// insert commit or roll back together; bTrans then marks the transaction as open for
			// DbFun.endTransFinal.
			conn.setAutoCommit(bTrans);
			bTrans=true;
			
			IClearFactory clearFactory = (IClearFactory) BundleServiceUtil.getService(IClearFactory.class, ClearActivator.class);
			// A null runner skips all setup and execution, and the method still commits, rewrites
			// the status and returns "Success".
			executor = clearFactory.createExecuteProcess(clrCode);
			if(executor != null)
			{				
				// init runs before the other setters; the duplicate check below may call init
				// again with a rebuilt port string.
				executor.init(portCode, date, clrCode, cfgCode);
				executor.setDate(startDate, endDate);//如果是控制部分传入日期,设组日期
				executor.setRunningLogId(executeId,itemId);
				executor.setRunLog(runLog);
				executor.setLogWraper(logWraper);
				executor.setSumRowCount(sumRowCount);
				executor.setCfgthreadcount(cfgthreadcount);
				//记录日志
				Logger logger = LogManager.getLogger(this.getClass());
				logger.log("接口【" + clrCode + "】" +",组合【" + portCode + "】");	
				
				ClearParamAdmin clrParamAdmin = new ClearParamAdmin(clrCode, portCode);
				// Parsed after the runner is created, so codes stays null if creation failed or
				// returned null, which the cleanup checks before calling removeData.
				codes = splitCodeStrToList();
				// When the date-repeat check is switched off, no validator entries are added here,
				// and cleanup skips removal under the same test.
				if(DateRepeatOperContext.getInstance(dbPool).isValidate()){
					if(!isPub ){
						// addData is given the codes list and returns the already-executed port
						// codes as a string; any non-empty result leads to a warning row rather
						// than an abort.
						executedPortCodes = COBusinessValidate.getInstance().addData(DbPoolFactory.getInstance().getPool(), DbFun.sqlDate(date), codes, cfgCode);
						if(executedPortCodes.length()>0){
							clearExecuteDetailLog.setBusiItemName("组合警示");
							LogInfoBuilder loginBuilder =new LogInfoBuilder();
							InfoPlaceHolder placeHolder = new InfoPlaceHolder();				
							placeHolder.setFunCodeId(FunEnum.assetclear);
							placeHolder.setPortCode(executedPortCodes);							
							loginBuilder.buildSelfInfo(SelfInfoType.W002, placeHolder, ClearActivator.class);
							loginBuilder.setBusiItemName("组合重复执行");
							placeHolder.setPortCode(executedPortCodes);							
							clearExecuteDetailLog.createWarnTableLog(loginBuilder);	
							// Rebuilds the port string from the codes list as it stands after
							// addData, with a trailing comma, e.g. [A, B] becomes "A,B,", and
							// re-initializes the runner with it.
							StringBuffer executePortCode = new StringBuffer();
							for(String code : codes){
								executePortCode.append(code).append(",");
							}
							executor.init(executePortCode.toString(),date, clrCode, cfgCode);						
						}
					}else{
						// Public procedures are checked per interface code instead of per port; a
						// true result only produces a warning row.
						executingFlag = PubBusinessValidate.getInstance().addData(DbPoolFactory.getInstance().getPool(), DbFun.sqlDate(date), cfgCode);
						if(executingFlag){
							clearExecuteDetailLog.setBusiItemName("接口警示");
							LogInfoBuilder loginBuilder =new LogInfoBuilder();
							InfoPlaceHolder placeHolder = new InfoPlaceHolder();				
							placeHolder.setFunCodeId(FunEnum.assetclear);
							placeHolder.setInterfaceCode(cfgCode);
							loginBuilder.setBusiItemName("接口重复执行");
							loginBuilder.buildSelfInfo(SelfInfoType.W003, placeHolder, ClearActivator.class);
							clearExecuteDetailLog.createWarnTableLog(loginBuilder);							
						}
					}
				}				
				// With an empty code list no clearing parameters or index securities are inserted.
				if(codes.size() > 0){
					clrParamAdmin.insertClrParam(conn,codes);
					clrParamAdmin.insertIndexSec(conn, date);					
				}
				//如果组合不为空或者非重复执行都正常的执行接口
				if(codes.size() > 0 || !executingFlag){
					
					OsTmpTabIns osTmpIns = new OsTmpTabIns();
					osTmpIns.setModel(executor);
					// The temporary output-table helper is wired both ways: it holds the runner as
					// its model and the runner holds it for its own writes.
					executor.setOsImpInstance(osTmpIns, OsTableOper.newInstance());
					
					executor.execute(conn);//执行生成结果
					// The runner's row count is copied back into the inherited field, so a later
					// call on this object starts from the updated total.
					sumRowCount = executor.getSumRowCount();
					if(!isPub){
						//生成接口输出表数据
						uId = osTmpIns.createId();
						osTmpIns.init(portCode, date, clrCode, cfgCode);
						// Only non-public runs copy results into the output table, under a fresh
						// id from createId, and the returned count decides whether an end flag is
						// added after commit.
						osTabCount = osTmpIns.insert(conn,uId);
					}
				}															
			}
			// Commits before the end flag and the cache refresh, so those later steps always see
			// committed data; auto-commit is restored afterwards.
			conn.commit();
			bTrans=true;
			conn.setAutoCommit(bTrans);
			
			if(osTabCount >0)//有数据在结果表中,增加结束标记
			{
				// Runs outside the transaction on a separate OsTableOper instance, tagged with the
				// same uId as the inserted rows.
				OsTableOper.newInstance().addEndFlag(uId, executor);
			}
			
			//更新缓存组
			if(executor !=null && executor.getLstCacheGroup() !=null)
			{
				updateCache(executor.getLstCacheGroup());
			}
		} catch (Exception ex) {
			result = "Fault";
			// An exception already logged passes through unchanged, so one failure does not create
			// two error rows.
			if(ex instanceof LogedException){
				throw (LogedException)ex;
			}else{
				LogInfoBuilder loginBuilder =new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				loginBuilder.setBusiItemName("业务清算");
				loginBuilder.buildSelfInfo(SelfInfoType.E004, placeHolder, ClearActivator.class,ex);
				clearExecuteDetailLog.createErrorTableLog(loginBuilder);
				throw new LogedException("业务清算失败!", ex);
			}
			
		}
		} catch (Throwable e) {
			
			//删除运行状态,重新添加
			statusResult.deletePortLogStatus(portCode, date, clrCode, YssContextFactory.getInstance().getUserCode(), ConfirmRes.BizCls.assetclear.name());
			statusResult.insertPortLogStatus(setRecode(clearExecuteLog.getRecord(), result));
			
			executor=null;
			DbFun.endTransFinal(conn, bTrans);
			DbFun.releaseConnection(conn);
			if(DateRepeatOperContext.getInstance(dbPool).isValidate()){
				if(codes != null ){
					//组合关销
					COBusinessValidate.getInstance().removeData(DbPoolFactory.getInstance().getPool(), DbFun.sqlDate(date), codes, cfgCode);
				}
				// executingFlag is always false for non-public runs, so the public validator entry
				// is removed on those runs as well.
				if(!executingFlag){
					//接口关销
					PubBusinessValidate.getInstance().removeData(DbPoolFactory.getInstance().getPool(), DbFun.sqlDate(date), cfgCode);
				}
			}
			// Rethrows after cleanup, so callers see the LogedException, or the original Throwable
			// if it was not an Exception.
			throw e;
		}
		// Normal path: the same cleanup as the failure branch, recording "Success" for every port.
		result  = "Success";
		//删除运行状态,重新添加
		statusResult.deletePortLogStatus(portCode, date, clrCode, YssContextFactory.getInstance().getUserCode(), ConfirmRes.BizCls.assetclear.name());
		statusResult.insertPortLogStatus(setRecode(clearExecuteLog.getRecord(), result));
		
		executor=null;
		DbFun.endTransFinal(conn, bTrans);
		DbFun.releaseConnection(conn);
		if(DateRepeatOperContext.getInstance(dbPool).isValidate()){
			if(codes != null ){
				//组合关销
				COBusinessValidate.getInstance().removeData(DbPoolFactory.getInstance().getPool(), DbFun.sqlDate(date), codes, cfgCode);
			}
			if(!executingFlag){
				//接口关销
				PubBusinessValidate.getInstance().removeData(DbPoolFactory.getInstance().getPool(), DbFun.sqlDate(date), cfgCode);
			}
		}
		
		return result;
	}
	/**
	 * 
	 * @return
	 * @throws Exception
	 */
	public String executeNew() throws Exception
	{
		//组合列表
		List<String> codes                 = null;
		String result                      = "";
		InfaceExecute executor             = null;
		Connection conn                    =null;
		boolean bTrans                     =false;
		BizRunLogService statusResult      = new BizRunLogService();
		String executedPortCodes           = "";
		// Never changed in this method, so the run condition below always holds and cleanup always
		// removes the public validator entry.
		boolean executingFlag              = false;
		DbPool dbPool                      = YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class);
		try {
		try {
			ClearLogWraper logWraper = new ClearLogWraper();
			logWraper.setExecuteLog(clearExecuteLog);
			logWraper.setExecuteDetailLog(clearExecuteDetailLog);
			
			conn = YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class).getConnection();
			conn.setAutoCommit(bTrans);
			bTrans=true;
			
			IClearFactory clearFactory = (IClearFactory) BundleServiceUtil.getService(IClearFactory.class, ClearActivator.class);
			executor = clearFactory.createExecuteProcess(clrCode);
			if(executor != null)
			{				
				executor.init(portCode, date, clrCode, cfgCode);
				executor.setDate(startDate, endDate);//如果是控制部分传入日期,设组日期
				executor.setRunningLogId(executeId,itemId);
				executor.setRunLog(runLog);
				executor.setLogWraper(logWraper);
				executor.setSumRowCount(sumRowCount);
				executor.setCfgthreadcount(cfgthreadcount);
				//记录日志
				Logger logger = LogManager.getLogger(this.getClass());
				logger.log("接口【" + clrCode + "】" +",组合【" + portCode + "】");	
				
				ClearParamAdmin clrParamAdmin = new ClearParamAdmin(clrCode, portCode);
				codes = splitCodeStrToList();
				if(DateRepeatOperContext.getInstance(dbPool).isValidate()){
					
						executedPortCodes = COBusinessValidate.getInstance().addData(DbPoolFactory.getInstance().getPool(), DbFun.sqlDate(date), codes, cfgCode);
						if(executedPortCodes.length()>0){
							clearExecuteDetailLog.setBusiItemName("组合警示");
							LogInfoBuilder loginBuilder =new LogInfoBuilder();
							InfoPlaceHolder placeHolder = new InfoPlaceHolder();				
							placeHolder.setFunCodeId(FunEnum.assetclear);
							placeHolder.setPortCode(executedPortCodes);							
							loginBuilder.buildSelfInfo(SelfInfoType.W002, placeHolder, ClearActivator.class);
							loginBuilder.setBusiItemName("组合重复执行");
							placeHolder.setPortCode(executedPortCodes);							
							clearExecuteDetailLog.createWarnTableLog(loginBuilder);	
							StringBuffer executePortCode = new StringBuffer();
							for(String code : codes){
								executePortCode.append(code).append(",");
							}
							executor.init(executePortCode.toString(),date, clrCode, cfgCode);						
						}
				}				
				// Only clearing parameters are written here; the index-security insert that
				// execute performs is absent.
				if(codes.size() > 0){
					clrParamAdmin.insertClrParam(conn,codes);					
				}
				//如果组合不为空或者非重复执行都正常的执行接口
				if(codes.size() > 0 || !executingFlag){
					
										
					// The runner gets no OsTmpTabIns instance here, so results go only where the
					// runner writes them itself.
					executor.execute(conn);//执行生成结果
					sumRowCount = executor.getSumRowCount();
				
				}															
			}
			conn.commit();
			bTrans=true;
			conn.setAutoCommit(bTrans);
			
			
			//更新缓存组
			if(executor !=null && executor.getLstCacheGroup() !=null)
			{
				updateCache(executor.getLstCacheGroup());
			}
		} catch (Exception ex) {
			result = "Fault";
			if(ex instanceof LogedException){
				throw (LogedException)ex;
			}else{
				LogInfoBuilder loginBuilder =new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				loginBuilder.setBusiItemName("业务清算");
				loginBuilder.buildSelfInfo(SelfInfoType.E004, placeHolder, ClearActivator.class,ex);
				clearExecuteDetailLog.createErrorTableLog(loginBuilder);
				throw new LogedException("业务清算失败!", ex);
			}
			
		}
		} catch (Throwable e) {
			
			//删除运行状态,重新添加
			statusResult.deletePortLogStatus(portCode, date, clrCode, YssContextFactory.getInstance().getUserCode(), ConfirmRes.BizCls.assetclear.name());
			statusResult.insertPortLogStatus(setRecode(clearExecuteLog.getRecord(), result));
			
			executor=null;
			DbFun.endTransFinal(conn, bTrans);
			DbFun.releaseConnection(conn);
			if(DateRepeatOperContext.getInstance(dbPool).isValidate()){
				if(codes != null ){
					//组合关销
					COBusinessValidate.getInstance().removeData(DbPoolFactory.getInstance().getPool(), DbFun.sqlDate(date), codes, cfgCode);
				}
				if(!executingFlag){
					//接口关销
					PubBusinessValidate.getInstance().removeData(DbPoolFactory.getInstance().getPool(), DbFun.sqlDate(date), cfgCode);
				}
			}
			throw e;
		}
		result  = "Success";
		//删除运行状态,重新添加
		statusResult.deletePortLogStatus(portCode, date, clrCode, YssContextFactory.getInstance().getUserCode(), ConfirmRes.BizCls.assetclear.name());
		statusResult.insertPortLogStatus(setRecode(clearExecuteLog.getRecord(), result));
		
		executor=null;
		DbFun.endTransFinal(conn, bTrans);
		DbFun.releaseConnection(conn);
		if(DateRepeatOperContext.getInstance(dbPool).isValidate()){
			if(codes != null ){
				//组合关销
				COBusinessValidate.getInstance().removeData(DbPoolFactory.getInstance().getPool(), DbFun.sqlDate(date), codes, cfgCode);
			}
			if(!executingFlag){
				//接口关销
				PubBusinessValidate.getInstance().removeData(DbPoolFactory.getInstance().getPool(), DbFun.sqlDate(date), cfgCode);
			}
		}
		
		return result;
	}

	/**
	 * Splits portCode on commas and keeps only pieces that StringUtil.IsNullOrEmptyT rejects as
	 * empty, e.g. "A,,B" splits into A, "", B and yields [A, B]; it never returns null.
	 */
	private List<String> splitCodeStrToList(){
		List<String> codes = new ArrayList<String>();
		String[] codeAry = portCode.split(",");
		for (int i = 0; i < codeAry.length; i++) {
			if (!StringUtil.IsNullOrEmptyT(codeAry[i])) {
				codes.add(codeAry[i]);
			}
		}
		return codes;
	}
	/**
	 * 配置运行日志
	 * @param recode
	 * @param result  
	 * @return
	 */
	private List<BEN_RECORD> setRecode(BEN_RECORD recode, String result) {
		
		List<BEN_RECORD> list=new ArrayList<BEN_RECORD>();
		
		String[] arrPort = portCode.split(",");
		String cResult = "";
		// While the record's doing type is Doing, an empty or "Fault" result becomes "Fail" and
		// "Success" is kept; for any other doing type, that type's text replaces the result.
		if(clearExecuteLog.getRecord().getC_Doing_Type() ==BEN_RECORD.DoingType.Doing){
			if("".equals(result) || "Fault".equals(result)){
				cResult = "Fail";
			}else{
				cResult = result;
			}
		}else{
			cResult = clearExecuteLog.getRecord().getC_Doing_Type().toString();
		}
		// Every row shares the same message and takes the user code from the current context.
		for(String cPort:arrPort){
			BEN_RECORD resultlog=new BEN_RECORD();
			resultlog.setC_Port_Code(cPort); 
			resultlog.setC_User_Code(YssContextFactory.getInstance().getUserCode()); 
			resultlog.setD_Trade(recode.getD_Trade());
			resultlog.setC_Start_Time(recode.getC_Start_Time());
			resultlog.setC_Fun_Code(ConfirmRes.BizCls.assetclear.name());   //功能代码
			resultlog.setC_Item_Code(recode.getC_Item_Code());
			resultlog.setC_Mes_Text(cResult);               //运行结果
			resultlog.setD_Update(recode.getD_Update()); 
			list.add(resultlog);
		}
		return list;
	}
	
	/**
	 * 刷新缓存(处理完后更新缓存)
	 * @param lstCacheGroup
	 * @throws Exception
	 */
	private void updateCache(List<CacheGroup> lstCacheGroup) throws Exception
	{
		try{
			if(lstCacheGroup !=null && lstCacheGroup.size() >0)
			{
				//剔除重复被刷新缓存
				List<CacheGroup> lstFinal = new ArrayList<CacheGroup>();
				for(CacheGroup group : lstCacheGroup)
				{
					// contains uses equals, so a list like [X, Y, X] refreshes X and Y once each,
					// in first-seen order.
					if(!lstFinal.contains(group))
					{
						CacheManager.getInstance().refresh(group.name());
						lstFinal.add(group);
					}
				}
			}
		}catch(Exception ex)
		{
			throw ex;
		}finally
		{
			// The finally block empties the list it was given even when a refresh throws, so the
			// same groups are not refreshed again from that list.
			if(lstCacheGroup !=null && lstCacheGroup.size() >0)
			{
				lstCacheGroup.clear();
			}
		}
	}
}
