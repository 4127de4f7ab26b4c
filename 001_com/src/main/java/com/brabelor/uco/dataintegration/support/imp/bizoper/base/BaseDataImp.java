/*
 * Base class for data importers that keeps the state set by init and deletes earlier imported rows
 * for reruns. Either init stores the record, logger and connection and attaches a new detail
 * heading to the record; subclasses implement impData on these protected fields. deleteData looks
 * up the configuration, picks the shared connection or a pooled dblink one, and deletes matching
 * rows table by table.
 */
package com.brabelor.uco.dataintegration.support.imp.bizoper.base;

import com.brabelor.framework.api.busoperservice.ILogger;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.framework.api.common.co.bizlog.BEN_RECORD_DETAIL_TEXT;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.platform.support.dataservice.service.IDbLinkDataService;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpCfg;
import com.brabelor.uco.dataintegration.support.dataservice.pojo.ImpTable;
import com.brabelor.uco.dataintegration.support.dataservice.service.IImpCfgService;
import com.brabelor.uco.dataintegration.support.imp.bizoper.IDataImp;
import com.brabelor.uco.dataintegration.support.imp.bizoper.pojo.ImpFileInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Date;
import java.util.List;

/**
* 导入数据基类 
*/
public abstract class BaseDataImp implements IDataImp
{
	
	protected BEN_RECORD record;
	protected Logger logger;
	protected ILogger sender;//消息发送器
	protected String executeId;//执行编号
	protected List<BEN_RECORD> recordList; //为了生成操作日志
	protected String dStartTime; // 导入开始时间
	protected String funCode; //导入接口功能编号(回溯删除原始表时使用)
	/**
	 * Returned by getInsertCount; nothing in this class changes it, so it reports 0 unless a
	 * subclass updates it.
	 */
	protected long insertCount=0;
	protected Connection conn = null; //系统连接
	
	protected BEN_RECORD_DETAIL_TEXT procTitle = null;
	
	
	
	
	public BEN_RECORD_DETAIL_TEXT getProcTitle()
	{
		return procTitle;
	}
	
	public void init(BEN_RECORD record,Logger logger,Connection conn)
	{
		this.record = record;
		// Each call creates and attaches a new heading, so calling init twice on one record leaves
		// two headings; record must not be null.
		procTitle = new BEN_RECORD_DETAIL_TEXT("执行数据导入",null,true);
		record.addDetailParent(procTitle);
		this.logger = logger;
		this.conn = conn;
	}
	
	/*
	 * 初始化信息
	 * ilogger 消息发送器
	 * executeId 导入执行编号
	 */
	public void init(BEN_RECORD record,Logger logger,Connection conn,ILogger ilogger,String executeId,List<BEN_RECORD> recordList,String pdStartTime,String funCode)
	{
		this.record = record;
		procTitle = new BEN_RECORD_DETAIL_TEXT("执行数据导入",null,true);
		record.addDetailParent(procTitle);
		this.logger = logger;
		this.conn = conn;
		this.sender = ilogger;
		this.executeId = executeId;
		this.recordList=recordList;
		this.dStartTime=pdStartTime;
		this.funCode=funCode;
	}
	
	/**
	 * 接口数据导入
	 * @param impFileInfo 导入文件信息
	 * @param impCfg 接口配置
	 */
	public abstract void impData(ImpFileInfo impFileInfo,ImpCfg impCfg) throws Exception;
	
	
	public long getInsertCount()
	{
		return insertCount;
	}
	
	/**
	 * 删除原始表数据（回溯或者重跑使用）
	 */
	@Override
	public int deleteData(String executeId, String cfgCode, Date startDate, Date endDate, String fileName)
			throws ServiceException {
		/**所有原始表表都有这几个字段名*/
		int rowCount = 0;
		PreparedStatement pst = null;
		boolean bTrans = false;
		StringBuffer buf = new StringBuffer();
		Connection conn = null;
		Connection dbConn = null;

		try {
			IImpCfgService impCfgService = (IImpCfgService) YssServiceFactory.getInstance().createService(IImpCfgService.class);
			ImpCfg impCfg = impCfgService.getImpCfgInfo(cfgCode); // 获取接口配置
			if (impCfg == null) {
				throw new Exception("未找到" + cfgCode + "接口配置文件");
			}

			// 连接数据库
			if (StringUtil.IsNullOrEmpty(impCfg.getTableList().getDbLink())) // 本地数据库
			{
				// With no dblink, this reuses the connection from init; this method neither
				// commits nor closes it, leaving its transaction to the caller.
				conn = this.conn;
			} else {
				IDbLinkDataService dbLinkDataService = (IDbLinkDataService) YssServiceFactory.getInstance().createService(IDbLinkDataService.class);
				DbLink dbLink = (DbLink) dbLinkDataService.getPojoByCode(impCfg.getTableList().getDbLink());
				if (dbLink == null) {
					throw new Exception("无效的dblink:" + impCfg.getTableList().getDbLink());
				}

				// For remote tables, this borrows a pooled connection and turns autocommit off
				// (bTrans is still false here) so all deletes commit together; bTrans then flags
				// the open transaction.
				dbConn = DbPoolFactory.getInstance(dbLink).getPool(dbLink.getC_CONN_CODE()).getConnection();
				dbConn.setAutoCommit(bTrans);
				bTrans = true;

				conn = dbConn;
			}

			// 遍历导入数据表
			for (ImpTable impTab : impCfg.getTableList().getLst_Table()) {

				// Builds, for example, DELETE FROM T WHERE C_CFG_CODE = ? AND D_DATE BETWEEN ? AND
				// ? for table T; the C_PATH filter and fourth parameter are added only when
				// fileName is non-empty.
				buf.append("DELETE FROM ");
				buf.append(impTab.getC_TN_CODE());
				buf.append(" WHERE C_CFG_CODE = ? ");
				buf.append(" AND D_DATE BETWEEN ? AND ? ");

				if (!StringUtil.IsNullOrEmpty(fileName)){
					buf.append(" AND C_PATH = ? ");
				}
				
				pst = conn.prepareStatement(buf.toString());
				
				pst.setString(1, cfgCode);
				pst.setDate(2, DbFun.sqlDate(startDate));
				pst.setDate(3, DbFun.sqlDate(endDate));
				if (!StringUtil.IsNullOrEmpty(fileName)){
					pst.setString(4, fileName);
				}
				
				// Overwritten per table, so the returned count is that of the last table in the
				// list, or 0 if the list is empty.
				rowCount = pst.executeUpdate();
				
				DbFun.closeStatementFinal(pst);
				
				logger.debug("删除原始表数据:"+buf.toString()+"参数为:"+cfgCode+","+DateUtil.dateToString(startDate, "yyyy-MM-dd")
							+","+DateUtil.dateToString(endDate, "yyyy-MM-dd")+","+fileName);
				
				// Clearing is needed because buf is reused; without it the next table's statement
				// would be appended to this one.
				buf.delete(0, buf.length());
			}

 

			if (dbConn != null) {
				// Commits, then calls setAutoCommit(true) because bTrans is true at this point,
				// and clears bTrans so the finally block sees no open transaction.
				dbConn.commit();
				dbConn.setAutoCommit(bTrans);
				bTrans = false;
			}

		} catch (Exception ex) {
			// Any failure, including a missing configuration or dblink, is rethrown as the
			// unchecked OSGi ServiceException carrying only the message.
			throw new org.osgi.framework.ServiceException(ex.getMessage());
		} finally {
			DbFun.closeStatementFinal(pst);
			DbFun.endTransFinal(dbConn, bTrans);
			DbFun.releaseConnection(dbConn);
			StringUtil.clearStringBuffer(buf);
		}

		return rowCount;
	}
}
