/*
 * Moves staged rows, keyed by a uid, from four temporary tables into their matching current-day
 * tables on a background loop. Callers queue a uid and its parameters through addThadeData. run
 * drains the queue every three seconds and passes each uid to tabSave, which submits one
 * DataMoveClass task per table pair to a four-thread pool and waits for them. Each task deletes
 * the current-day rows the staged rows will replace, inserts the staged rows, then deletes them
 * from the temporary table. The temporary tables are truncated once, on the first run.
 */
package com.brabelor.uco.clear.framework.control.execute.ostab;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.ParamClass;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.detailfee.config.DetailFeeEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.config.TradeFeeEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.config.TradeSumEnum;
import com.brabelor.uco.clear.framework.control.execute.ostab.config.OsTableEnum;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * @ClassName: OsTabThread
 * @Description:  异常资金调拨临时表处理。
 */
final class OsTabThread extends BaseTread{
	
	

	/**
	 * One transfer for a single uid from one temporary table (sTab_R) into one current-day table
	 * (tTab_Curr). sqlbuilder supplies the column list for that pair, and param, when present,
	 * narrows the rows to its ports, config code and date.
	 */
	class DataMoveClass implements Callable<Long>{
		private String uid;
		private ParamClass param;
		private String sTab_R;
		private String tTab_Curr;
		private SqlBuilder sqlbuilder;
		public DataMoveClass(String uid, ParamClass param, String tTab_Curr, String sTab_R,SqlBuilder sqlbuilder){
			this.uid = uid;
			this.param = param;
			this.sTab_R = sTab_R;
			this.tTab_Curr = tTab_Curr;
			this.sqlbuilder = sqlbuilder;
		}
		@Override
		public Long call() throws Exception {
			Connection conn = null;
			try{
				// A null or empty uid opens no connection. The task returns null on every path, so
				// its future carries no row count.
				if(!StringUtil.IsNullOrEmpty(uid)){
					conn = YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class).getConnection();
					conn.setAutoCommit(false);
					// Each step below commits on its own; deleteTarget and delete log their errors
					// rather than throwing, while a failed insert throws so the staged rows are kept.
					deleteTarget(tTab_Curr, sTab_R, uid, param, conn);
					// The target is cleared first so that current rows with the same port, config
					// code and date are replaced rather than doubled.
					insert(sqlbuilder, tTab_Curr, sTab_R, uid, param, conn);
					delete(sTab_R, uid, conn);
					conn.commit();
					conn.setAutoCommit(true);
				}
			}catch(Exception ex){
				DbFun.endTransFinal(conn, true);
			}finally{
				DbFun.endTransFinal(conn, false);
				DbFun.releaseConnection(conn);
			}
			return null;
		}
		
		/**
		 * @Description:从临时表插入到当日表中
		 * @param sqlbuilder
		 * @param tempTabName
		 * @param tabName
		 * @param uid
		 * @param param
		 * @param conn
		 */
		private void insert(SqlBuilder sqlbuilder, String tempTabName, String tabName, String uid, ParamClass param, Connection conn){
			StringBuffer buf = new StringBuffer();
			PreparedStatement pst = null;
			try{
				conn.setAutoCommit(false);
				// Port codes go into R_D_CLR_PARAM before the SQL runs so the IN (SELECT * FROM
				// R_D_CLR_PARAM) filter below matches them. deleteTarget wrote the same codes
				// earlier on this connection, and repeated codes in an IN list do not change which
				// rows match.
				if(param!=null){
					//把组合代码写入参数临时表
					insertClrParam(conn, StringUtil.split(param.getPortCode(), ","));
				}
				HashMap<String, String> map = new HashMap<String, String>();
				sqlbuilder.setFieldToMaps(map, "");
				buf.append("INSERT INTO ");
				buf.append(tempTabName);
				buf.append(" NOLOGGING (");
				buf.append(sqlbuilder.buildTableField());
				buf.append(") SELECT /*+PARALLEL(4)*/ ");
				buf.append(sqlbuilder.buildFieldAsSql(map, ""));
				buf.append(" FROM ");
				buf.append(tabName);
				buf.append(" WHERE C_UID = ? ");
				if(param!=null){
					buf.append(" AND C_PORT_CODE IN (SELECT * FROM R_D_CLR_PARAM) ");
					buf.append(" AND C_CFG_CODE = ? ");
					// The trade-fee and detail-fee current tables filter on D_DATE and every other
					// table on D_TRADE. The trade-fee name is compared ignoring case and the
					// detail-fee name exactly.
					if(TradeFeeEnum.T_D_OS_TRADE_FEE_CURR.name().equalsIgnoreCase(tempTabName) ||
							DetailFeeEnum.T_D_OS_DETAIL_FEE_CURR.name().equals(tempTabName)){
						buf.append(" AND D_DATE = ? ");
					} else {
						buf.append(" AND D_TRADE = ? ");
					}
				}
				pst = conn.prepareStatement(buf.toString());
				int index = 1;
				sqlbuilder.setStatement(pst, index);
				pst.setString(index++, uid);
				// With param, the config code and then the date follow the uid, in the same order
				// as their placeholders in the WHERE clause.
				if(param!=null){
					pst.setString(index++, param.getCfgCode());
					pst.setDate(index++, DbFun.sqlDate(param.getDate()));
				}
				int count = pst.executeUpdate();
				conn.commit();
				conn.setAutoCommit(true);
				logger.debug("Id:"+uid+" 表："+tempTabName+" 插入:"+count);
			}catch(Exception ex){
				logger.debug(tempTabName + " 插入失败,Id:" + uid);
				logger.debug(ex.getMessage());
				// Rethrowing sends the failure up to call(), so the later delete of the staged
				// rows does not run.
				throw new RuntimeException(ex);
			}finally{
				DbFun.endTransFinal(conn, true);
				DbFun.closeStatementFinal(pst);
				StringUtil.clearStringBuffer(buf);
			}
		}
		
		/**
		 * @Description:删除数据
		 * @param tableName
		 * @param uid
		 * @param conn
		 */
		private void delete(String tableName, String uid, Connection conn){
			StringBuffer buf = new StringBuffer();
			PreparedStatement pstRs = null;
			PreparedStatement pst = null;
			ResultSet rs = null;
			int count = 0;
			try{
				conn.setAutoCommit(false);
				// Rows are removed one ROWID at a time. The select below lists every ROWID for the
				// uid, and the statement prepared here deletes each one.
				buf.append("DELETE /*+PARALLEL(4)*/ FROM ");
				buf.append(tableName);
				buf.append(" WHERE ROWID = ? ");
				
				pst = conn.prepareStatement(buf.toString());
				buf.delete(0, buf.length());
				
				buf.append("SELECT /*+PARALLEL(4)*/ ROWID FROM ");
				buf.append(tableName);
				buf.append(" WHERE C_UID = ? ");
				pstRs = conn.prepareStatement(buf.toString());
				pstRs.setString(1, uid);
				rs = pstRs.executeQuery();
				while(rs.next()){
					pst.setString(1, rs.getString("ROWID"));
					count += pst.executeUpdate();
					// Commits every 2000 deleted rows. For 4500 rows it commits after the 2000th
					// and the 4000th, and the commit after the loop takes the last 500.
					if(count % 2000 == 0){
						conn.commit();
					}
				}
				conn.commit();
				conn.setAutoCommit(true);
				logger.debug("Id:"+uid+" 表："+tableName+" 删除:"+count);
			}
			catch(Exception ex){
				// Failures are only logged and not rethrown.
				logger.debug(tableName + " 删除失败,Id:" + uid);
				logger.debug(ex.getMessage());
			}
			finally{
				DbFun.endTransFinal(conn, true);
				DbFun.closeResultSetFinal(rs);
				DbFun.closeStatementFinal(pstRs, pst);
				StringUtil.clearStringBuffer(buf);
			}
		}
		
		
		/**
		 * Deletes current-table rows that share date, config code and port with any staged row of
		 * this uid. With param, both the staged rows (B) and the current rows (A) are also limited
		 * to param's ports, config code and date.
		 */
		private void deleteTarget(String targetName, String tableName, String uid, ParamClass param, Connection conn){
			StringBuffer buf = new StringBuffer();
			PreparedStatement pst = null;
			try{
				conn.setAutoCommit(false);
				if(param!=null){
					//把组合代码写入参数临时表
					insertClrParam(conn, StringUtil.split(param.getPortCode(), ","));
					logger.debug("Id:"+uid+" 表："+targetName+" 组合:"+param.getPortCode());
				}
				buf.append("DELETE /*+PARALLEL(4)*/ FROM ");
				buf.append(targetName);
				buf.append(" A ");
				buf.append(" WHERE EXISTS( SELECT C_UID FROM ");
				buf.append(tableName).append(" B ");
				buf.append(" WHERE B.C_UID = ? ");
				if(param!=null){
					buf.append(" AND B.C_PORT_CODE IN (SELECT * FROM R_D_CLR_PARAM) ");
					buf.append(" AND B.C_CFG_CODE = ? ");
					if(TradeFeeEnum.T_D_OS_TRADE_FEE_CURR.name().equalsIgnoreCase(targetName) ||
							DetailFeeEnum.T_D_OS_DETAIL_FEE_CURR.name().equals(targetName)){
						buf.append(" AND B.D_DATE = ? ");
					} else {
						buf.append(" AND B.D_TRADE = ? ");
					}
				}
				// This join applies with or without param. Without it, every current row that
				// matches a staged row of the uid on date, config code and port is removed.
				if(TradeFeeEnum.T_D_OS_TRADE_FEE_CURR.name().equalsIgnoreCase(targetName) ||
						DetailFeeEnum.T_D_OS_DETAIL_FEE_CURR.name().equals(targetName)){
					buf.append(" AND A.D_DATE = B.D_DATE ");
				} else {
					buf.append(" AND A.D_TRADE = B.D_TRADE ");
				}
				buf.append(" AND A.C_CFG_CODE = B.C_CFG_CODE ");
				buf.append(" AND A.C_PORT_CODE = B.C_PORT_CODE) ");
				if(param!=null){
					buf.append(" AND A.C_PORT_CODE IN (SELECT * FROM R_D_CLR_PARAM) ");
					buf.append(" AND A.C_CFG_CODE = ? ");
					if(TradeFeeEnum.T_D_OS_TRADE_FEE_CURR.name().equalsIgnoreCase(targetName) ||
							DetailFeeEnum.T_D_OS_DETAIL_FEE_CURR.name().equals(targetName)){
						buf.append(" AND A.D_DATE = ? ");
					} else {
						buf.append(" AND A.D_TRADE = ? ");
					}
				}
				pst = conn.prepareStatement(buf.toString());
				// Placeholders bind in text order: 1 is the uid, 2 and 3 are the config code and
				// date for B, and 4 and 5 are the same values again for A.
				pst.setString(1, uid);
				if(param!=null){
					pst.setString(2, param.getCfgCode());
					pst.setDate(3, DbFun.sqlDate(param.getDate()));
					pst.setString(4, param.getCfgCode());
					pst.setDate(5, DbFun.sqlDate(param.getDate()));
				}
				int count = pst.executeUpdate();
				conn.commit();
				conn.setAutoCommit(true);
				logger.debug("Id:"+uid+" 表："+targetName+" 删除:"+count);
			}
			catch(Exception ex){
				logger.debug(targetName + " 删除失败,Id:" + uid);
				logger.debug(ex.getMessage());
			}
			finally{
				DbFun.endTransFinal(conn, true);
				DbFun.closeStatementFinal(pst);
				StringUtil.clearStringBuffer(buf);
			}
		}
	}
	
	/**
	 * Each builder is tied to one current-day table definition and is reused for every uid moved
	 * into that table.
	 */
	public OsTabThread(){
		sqlbuilder_trade = new SqlBuilder(TradeTabEnum.T_D_OS_TRADE_CURR,this);
		sqlbuilder_fee = new SqlBuilder(TradeFeeEnum.T_D_OS_TRADE_FEE_CURR,this);
		sqlbuilder_tradeSum = new SqlBuilder(TradeSumEnum.T_D_OS_TRADE_SUM_CURR, this);
		sqlbuilder_detailFee = new SqlBuilder(DetailFeeEnum.T_D_OS_DETAIL_FEE_CURR, this);
	}
	
	/**
	 * Counts consecutive failed passes of run. It is reset to 0 after each fully drained queue.
	 */
	private int startCnt = 0;
	/**
	 * @Field: threadRun
	 * @Description: 是否在运行
	 */
	private boolean threadRun = true;
	
	private SqlBuilder sqlbuilder_trade = null;
	private SqlBuilder sqlbuilder_fee = null;
	private SqlBuilder sqlbuilder_detailFee = null;
	private SqlBuilder sqlbuilder_tradeSum = null;
	
	/**
	 * Maps each uid to its parameters. addThadeData fills it and run empties it, and both
	 * synchronize on the map itself.
	 */
	private HashMap<String,ParamClass> mapParam = new HashMap<String, ParamClass>();
	private LinkedBlockingQueue<String> list = new LinkedBlockingQueue<String>();
	/**
	 * Makes clear() run only on the first call, not when run re-enters itself after an error.
	 */
	private boolean isStart = false;
	
	private ExecutorService threadExe = null;
	private List<Future<Long>> futureList = new ArrayList<Future<Long>>();
	
	/**
	 * 添加一个Id进队列
	 * @throws Exception 
	 */
	public void addThadeData(String uid, ParamClass param) throws Exception {
		// The param is stored before the uid is queued, so run never takes a uid whose entry is
		// missing. If a uid is queued twice before processing, only the later param is kept, and
		// its second turn gets null, which drops all filters.
		synchronized(this.mapParam){
			this.mapParam.put(uid, param);
		}
		this.list.put(uid);
	}
	
	/**
	 * 线程是否运行
	 * @param isRun
	 */
	public void setRun(boolean isRun){
		this.threadRun = isRun;
	}
	
	/**
	 * 线程运行
	 */
	@Override
	public void run(){
		try{
			if(!this.isStart){
				this.clear();
				isStart = true;
			}
			while(this.threadRun){
				String id = null;
				// Drains everything queued so far before sleeping. setRun(false) ends the loop
				// only after the current drain and sleep.
				while((id = this.list.poll()) != null){
					ParamClass param;
					synchronized(mapParam){
						param = mapParam.remove(id);
					}
					this.tabSave(id, param);
				}
				this.startCnt = 0;
				Thread.sleep(3000);
			}
		}catch(Exception e){
			// Re-entering run restarts the loop. startCnt resets only after a clean drain, so
			// seven failures in a row end the thread, and the log then reports six restarts.
			this.startCnt++;
			if(this.startCnt > 6){
				logger.debug("系统已自动启动了" + (this.startCnt-1) + "次，请重启服务器方式启动。");
				return;
			}
			logger.debug(e.getMessage());
			this.run();
		}
	}
	
	/**
	 * 启动时自动清除异常资金调拨临时表
	 */
	private void clear(){
		Connection conn = null;
		try {
			conn = YssDbPoolFactory.getInstance().getDbPool(ClearActivator.class).getConnection();
			conn.setAutoCommit(false);
			
			// Truncates all four temporary tables on one connection. clearTab logs its own errors,
			// so one failing table does not stop the rest.
			this.clearTab(conn,OsTableEnum.TradeName.toString());
			this.clearTab(conn, OsTableEnum.TradeFeeName.toString());
			this.clearTab(conn, OsTableEnum.TradeSumName.toString());
			this.clearTab(conn, OsTableEnum.DetailFeeName.toString());
			
			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			DbFun.endTransFinal(conn, true);
		} finally {
			DbFun.endTransFinal(conn, false);
			DbFun.releaseConnection(conn);
		}
	}

	/**
	 * 清空表
	 * @param conn
	 * @param tabName
	 */
	private void clearTab(Connection conn,String tabName){
		PreparedStatement pst = null;
		try {
			// The table name is concatenated into the text because identifiers cannot be bound as
			// parameters.
			String sql="TRUNCATE TABLE "+tabName;
			pst=conn.prepareStatement(sql);
			pst.executeUpdate();
		} catch (Exception ex) {
			logger.debug(ex.getMessage());
		}finally{
			DbFun.closeStatementFinal(pst);
		}
	}
	/**
	 * @Description:把临时表中的数据转存到当日表中
	 * @param uid
	 * @param param 
	 */
	private void tabSave(String uid, ParamClass param) {
		DataMoveClass dataMoveClass = null;
		try {
			// A new four-thread pool is created for each uid, with one thread per table pair. It
			// is shut down in the finally block after the futures have been waited on.
			this.threadExe = Executors.newFixedThreadPool(4);
			dataMoveClass = new DataMoveClass(uid, param, TradeTabEnum.T_D_OS_TRADE_CURR.name(),OsTableEnum.TradeName.toString(),sqlbuilder_trade);
			futureList.add(this.threadExe.submit(dataMoveClass));
			
			dataMoveClass = new DataMoveClass(uid, param, TradeSumEnum.T_D_OS_TRADE_SUM_CURR.name(),OsTableEnum.TradeSumName.toString(),sqlbuilder_tradeSum);
			futureList.add(this.threadExe.submit(dataMoveClass));
			
			dataMoveClass = new DataMoveClass(uid, param, TradeFeeEnum.T_D_OS_TRADE_FEE_CURR.name(),OsTableEnum.TradeFeeName.toString(),sqlbuilder_fee);
			futureList.add(this.threadExe.submit(dataMoveClass));
			dataMoveClass = new DataMoveClass(uid, param, DetailFeeEnum.T_D_OS_DETAIL_FEE_CURR.name(), OsTableEnum.DetailFeeName.toString(), sqlbuilder_detailFee);
			futureList.add(this.threadExe.submit(dataMoveClass));
			
			// futureList is never cleared, so later uids wait again on futures that are already
			// done. Each call returns null, so null results are skipped in the sum.
			for(Future<Long> future : futureList){
				Long moved = future.get();
				if(moved != null){
					sumRowCount += moved;
				}
			}
		} catch (Exception ex) {
			this.threadExe.shutdown();
		}finally{
			dataMoveClass = null;
			if(!this.threadExe.isShutdown()){
				this.threadExe.shutdown();
			}
			this.threadExe = null;
		}
	}

}
