/*
 * Stores and reads task-dispatch plans, their detail items, port and user relations, and their
 * links to task events. Almost every method opens its own connection with loadNewConnection, binds
 * parameters to SQL text taken from the shared sqlbuilder, and maps rows into DispatchItem,
 * DispatchManager, lists or maps. Statements, result sets and the connection are closed in finally
 * blocks. Write methods turn auto-commit off, run their deletes and batched inserts, and then
 * commit. delete and insertDipacthRela instead run on a connection the caller passes in and leave
 * the commit to the caller. Errors raised inside a method's try block reach callers wrapped in
 * ServiceException, or in DataAccessException for deleteById.
 */
package com.brabelor.uco.workflow.schedulingscheme.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.InvalidParametersException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.workflow.support.schedulingscheme.pojo.DispatchItem;
import com.brabelor.uco.workflow.support.schedulingscheme.pojo.DispatchManager;
import com.brabelor.uco.workflow.support.task.pojo.TaskEvent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers called without qualification, such as loadNewConnection, releaseConnection,
 * closeStatementFinal, endTransFinal, setResultSet, logger and dbNameResolver, are not declared in
 * this class, so they come from GeneralDao.
 */
public class DispatchDao extends GeneralDao{
	
	/**
	 * Holds the same builder object that is handed to the superclass, typed as DispatchSqlBuilder
	 * so that the plan-specific SQL getters can be called on it.
	 */
	private DispatchSqlBuilder sqlbuilder;
	public DispatchDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		// Passing any other SQLBuilder type fails here with a ClassCastException, so the DAO
		// cannot be built at all.
		this.sqlbuilder=(DispatchSqlBuilder) sqlBuilder;
	}
	
	
	
	/**
	 * Deletes a plan's rows and then its relation rows with two statements on the caller's
	 * connection. Nothing is committed here, so both deletes take effect or roll back with
	 * whatever transaction the caller runs; deleteById is the caller shown here.
	 */
	public void delete(String planCode,Connection conn) throws ServiceException{
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		String sql="";
		try{
			sql=sqlbuilder.getDelPlanSql();
			pst = conn.prepareStatement(sql);
			pst.setString(1, planCode);
			pst.executeUpdate();
			
			sql=sqlbuilder.getDelPlanRelaSql();
			pst1 = conn.prepareStatement(sql);
			pst1.setString(1, planCode);
			pst1.executeUpdate();
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			// Only the two statements are closed. The connection belongs to the caller and stays
			// open.
			closeStatementFinal(pst,pst1);

		}
	}
	
	
	/**
	 * Deletes one plan in its own transaction, using the plan code of the first element of the
	 * list.
	 */
	@Override
	public <T extends BasePojo> void deleteById(List<T> pojoList) throws DataAccessException{
		Connection conn = null;
        boolean bTrans = false;
		try{
			// This check runs inside the try, so the InvalidParametersException is caught below
			// and reaches the caller as a DataAccessException whose message carries the
			// delete-failed prefix.
			if(pojoList==null||pojoList.size()==0){
				throw new InvalidParametersException("baseBean数据实例不能为空");
			}
			
			conn = loadNewConnection();
            // bTrans doubles as the auto-commit argument. It is still false here, so auto-commit
            // is switched off, and it then becomes true to mark the transaction as open.
            conn.setAutoCommit(bTrans);
            bTrans = true;
            
            // Any further elements are ignored. An element that is not a DispatchManager fails the
            // cast, and that failure is wrapped like any other.
            DispatchManager pojo=(DispatchManager) pojoList.get(0);
            delete(pojo.getC_PLAN_CODE(),conn);
            
            conn.commit();
            // bTrans is true at this point, so auto-commit is switched back on. The flag then
            // returns to false because the work is committed.
            conn.setAutoCommit(bTrans);
            bTrans = false;
            
		}catch(Exception ex){
			throw new DataAccessException("删除失败："+ex.getMessage(), ex);
		}finally {
			// bTrans is still true here only if something failed after auto-commit was disabled
			// and before the commit finished. This tells endTransFinal that the transaction was
			// left open.
			endTransFinal(conn, bTrans);
            releaseConnection(conn);
		}
	}
	
	/**
	 * 提交任务调度方案
	 * @param planCode
	 * @throws ServiceException
	 */
	public void update(String planCode,int nCheckState) throws ServiceException{
		Connection conn = null;
		PreparedStatement pst = null;
		String sql="";
		boolean bTrans = false;
		try{
			conn = loadNewConnection();
            conn.setAutoCommit(bTrans);
            bTrans = true;
			
            // Sets the check state of one plan and stamps it with the current user and time,
            // committing on a fresh connection. Bind order: state, user, time, plan code.
            sql=sqlbuilder.getUpdatePlanSql();
			pst = conn.prepareStatement(sql);
			pst.setInt(1, nCheckState);
			// The user code comes from ContextFactory's context, while the query methods below
			// read it from AppContext.
			pst.setString(2, ContextFactory.getContext().getUserCode());
			pst.setString(3, YssFun.formatDatetime(new Date()));
			pst.setString(4, planCode);
			pst.executeUpdate();
			
			conn.commit();
            conn.setAutoCommit(bTrans);
            bTrans = false;
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeStatementFinal(pst);

			endTransFinal(conn, bTrans);
			
            releaseConnection(conn);

		}
	}
	
	/**
	 * Stores a plan's auto-execute setting and enable flag in a short transaction of its own, with
	 * the same flag handling as update.
	 */
	public void updateAutoExecute(String planCode,String sExecute,int nEnable) throws ServiceException{
		Connection conn = null;
		PreparedStatement pst = null;
		String sql="";
		boolean bTrans = false;
		try{
			conn = loadNewConnection();
            conn.setAutoCommit(bTrans);
            bTrans = true;
			
            sql=sqlbuilder.getUpdatePlanAutoExecuteSql();
			pst = conn.prepareStatement(sql);
			// The enable flag is bound first and the plan code last. That is the reverse of the
			// argument order, so the order must match the placeholders of the builder's SQL.
			pst.setInt(1, nEnable);
			pst.setString(2, sExecute);
			pst.setString(3, planCode);
			pst.executeUpdate();
			
			conn.commit();
            conn.setAutoCommit(bTrans);
            bTrans = false;
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeStatementFinal(pst);

			endTransFinal(conn, bTrans);
			
            releaseConnection(conn);

		}
	}
	
	/**
	 * 获取所有任务调度方案
	 * @param paraMap
	 * @return
	 * @throws ServiceException
	 */
	public List<BasePojo> getAllPlan(HashMap<String,Object> paraMap) throws ServiceException{
		List<BasePojo> list=new ArrayList<BasePojo>();
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		String sql="";
		try{
			conn = loadNewConnection();
			
			// The plan query takes no parameters, so every row it returns becomes one DispatchItem
			// through setPojo, in query order.
			sql=sqlbuilder.getPlanSql();
			pst = conn.prepareStatement(sql);
			rs = pst.executeQuery();
			while (rs.next()) {
				DispatchItem dispatch = new DispatchItem();
				this.setPojo(rs,dispatch);
				list.add(dispatch);
			}
			
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeResultSetFinal(rs);
			closeStatementFinal(pst);
		
            releaseConnection(conn);

		}
		
		return list;
	}
	
	/**
	 * Copies one plan row into a DispatchItem. The plan code is stored as the item code, the
	 * parent plan code as the parent item code, and a display label is derived from both.
	 */
	private void setPojo(ResultSet rs,DispatchItem dispatch) throws SQLException{
		dispatch.setC_BizItem_Code(rs.getString(DispatchColumnName.c_PLAN_CODE.toString()));
		dispatch.setN_Plan_Order(rs.getInt(DispatchColumnName.n_Plan_Order.toString()));
		dispatch.setC_BizItem_Name(rs.getString(DispatchColumnName.c_ITEM_NAME.toString()));
		dispatch.setC_BizItem_Code_P(rs.getString(DispatchColumnName.c_PLAN_CODE_P.toString()));
		dispatch.setN_Order(rs.getInt(DispatchColumnName.n_Order.toString()));
		dispatch.setN_DAYS_OFFSET(rs.getInt(DispatchColumnName.n_DAYS_OFFSET.toString()));
		dispatch.setC_HDAY_CODE(rs.getString(DispatchColumnName.c_HDAY_CODE.toString()));
		dispatch.setC_APPLY_PORT(rs.getString(DispatchColumnName.c_APPLY_PORT.toString()));
		// The parent code must not be null here. A plan whose parent is "[root]" shows only its
		// own code, while for example parent P1 and plan P2 show "P1_P2".
		if(dispatch.getC_BizItem_Code_P().equals("[root]")){
			dispatch.setC_SHOW_ITEM(rs.getString(DispatchColumnName.c_PLAN_CODE.toString()));
		}else{
			dispatch.setC_SHOW_ITEM(rs.getString(DispatchColumnName.c_PLAN_CODE_P.toString())+"_"+rs.getString(DispatchColumnName.c_PLAN_CODE.toString()));
		}	
	}
	
	/**
	 * Lists the enabled plans visible to a user as DispatchManager rows, copying ten columns per
	 * row but not the shared flag.
	 */
	public List<BasePojo> getAllEnablePlan(HashMap<String,Object> paraMap) throws ServiceException{
		List<BasePojo> list=new ArrayList<BasePojo>();
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		String sql="";
		try{
			conn = loadNewConnection();
			
			sql=sqlbuilder.getAllEnablePlan();
			pst = conn.prepareStatement(sql);
			// paraMap must not be null. A "userCode" entry overrides the current user from
			// AppContext, and any non-null value is turned into a string with toString.
			if(paraMap.get("userCode")!=null){
				pst.setString(1, paraMap.get("userCode").toString());
			}else{
				pst.setString(1, AppContext.getInstance().getUserCode());	
			}
			
			rs = pst.executeQuery();
			while (rs.next()) {
				DispatchManager dispatch = new DispatchManager();
				dispatch.setId(rs.getString(DispatchColumnName.id.toString()));
				dispatch.setC_PLAN_CODE(rs.getString(DispatchColumnName.c_PLAN_CODE.toString()));
				dispatch.setC_PLAN_NAME(rs.getString(DispatchColumnName.c_PLAN_NAME.toString()));
				dispatch.setN_Plan_Order(rs.getInt(DispatchColumnName.n_Plan_Order.toString()));
				dispatch.setC_PLAN_CODE_P(rs.getString(DispatchColumnName.c_PLAN_CODE_P.toString()));
				dispatch.setAuditState(rs.getInt(DispatchColumnName.auditState.toString()));
				dispatch.setModifier(rs.getString(DispatchColumnName.modifier.toString()));
				dispatch.setC_HDAY_CODE(rs.getString(DispatchColumnName.c_HDAY_CODE.toString()));
				dispatch.setN_DAYS_OFFSET(rs.getInt(DispatchColumnName.n_DAYS_OFFSET.toString()));
				dispatch.setC_APPLY_PORT(rs.getString(DispatchColumnName.c_APPLY_PORT.toString()));
				list.add(dispatch);
			}
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeResultSetFinal(rs);
			closeStatementFinal(pst);
		
            releaseConnection(conn);

		}
		
		return list;
	}
	
	/**
	 * Finds one plan among the enabled plans of the current user by scanning the whole result in
	 * Java rather than filtering in SQL.
	 */
	public DispatchManager getDispatchPlan(String planCode) throws ServiceException{
		DispatchManager dispatch = null;
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		String sql="";
		try{
			conn = loadNewConnection();
			
			sql=sqlbuilder.getEnablePlanSql();
			pst = conn.prepareStatement(sql);
			pst.setString(1, AppContext.getInstance().getUserCode());
			
			rs = pst.executeQuery();
			while (rs.next()) {
				// The loop has no break, so if several rows carry the same plan code the last one
				// wins. If none match, the method returns null. Unlike getAllEnablePlan, this one
				// also copies the shared flag.
				if(rs.getString(DispatchColumnName.c_PLAN_CODE.toString()).equals(planCode)){
					dispatch = new DispatchManager();
					dispatch.setId(rs.getString(DispatchColumnName.id.toString()));
					dispatch.setC_PLAN_CODE(rs.getString(DispatchColumnName.c_PLAN_CODE.toString()));
					dispatch.setC_PLAN_NAME(rs.getString(DispatchColumnName.c_PLAN_NAME.toString()));
					dispatch.setN_Plan_Order(rs.getInt(DispatchColumnName.n_Plan_Order.toString()));
					dispatch.setC_PLAN_CODE_P(rs.getString(DispatchColumnName.c_PLAN_CODE_P.toString()));
					dispatch.setAuditState(rs.getInt(DispatchColumnName.auditState.toString()));
					dispatch.setModifier(rs.getString(DispatchColumnName.modifier.toString()));
					dispatch.setN_Shared(rs.getInt(DispatchColumnName.n_Shared.toString()));
					dispatch.setC_HDAY_CODE(rs.getString(DispatchColumnName.c_HDAY_CODE.toString()));
					dispatch.setN_DAYS_OFFSET(rs.getInt(DispatchColumnName.n_DAYS_OFFSET.toString()));
					dispatch.setC_APPLY_PORT(rs.getString(DispatchColumnName.c_APPLY_PORT.toString()));
				}
			}
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeResultSetFinal(rs);
			closeStatementFinal(pst);
		
            releaseConnection(conn);

		}
		
		return dispatch;
	}

	/**
	 * Lists a plan's detail items. For each item it also runs a second query that gathers the
	 * item's executing users and their names, joined with "|".
	 */
	public List<BasePojo> getPlanSubItems(String planCode) throws ServiceException{
		List<BasePojo> list=new ArrayList<BasePojo>();
		Connection conn = null;
		ResultSet rs = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		String sql="";
		try{
			conn = loadNewConnection();
			
			sql=sqlbuilder.getSubPlanItem();
			pst = conn.prepareStatement(sql);
			// The plan code is bound as an SQL array built by OraDbTool on this connection, not as
			// a plain string.
			pst.setArray(1,OraDbTool.newInstance().sqlOverLongCondition(planCode, conn));
			rs = pst.executeQuery();
			while (rs.next()) {
				DispatchItem item = new DispatchItem();
				item.setC_BizItem_Code(rs.getString("C_ITEM_CODE"));
				item.setC_BizItem_Code_P(rs.getString("C_ITEM_CODE_P"));
				item.setC_BizItem_Name(rs.getString("C_ITEM_NAME"));
				item.setC_Fun_Code(rs.getString("C_FUN_CODE"));
				item.setC_DATA_IDF(rs.getString("C_DATA_IDF"));
				item.setN_Order(rs.getInt("N_ORDER"));
				item.setN_Shared(rs.getInt("N_SHARED"));	
				// A null C_DESC becomes a single space, so the progress text is never null.
				item.setC_Progress(rs.getString("C_DESC")==null?" ":rs.getString("C_DESC"));	
				item.setC_HDAY_CODE(rs.getString("C_HDAY_CODE"));
				item.setN_DAYS_OFFSET(rs.getInt("N_DAYS_OFFSET"));
				item.setC_APPLY_PORT(rs.getString("C_APPLY_PORT"));
				
				// A separate statement is used here while the outer ResultSet rs is still being
				// read. The statement and result set of the previous row are closed first, and
				// the finally block closes the last ones.
				closeResultSetFinal(rs1);
				closeStatementFinal(pst1);
				sql=sqlbuilder.getNotHandDispathItem();
				pst1 = conn.prepareStatement(sql);
				pst1.setString(1, planCode);
				// The inner lookup is keyed by the outer plan code together with the current row's
				// function code and shared flag.
				pst1.setString(2, rs.getString("C_FUN_CODE"));
				pst1.setInt(3, rs.getInt("N_SHARED"));
				rs1=pst1.executeQuery();
				// Codes and names are appended from the same rows in the same order, so the n-th
				// code lines up with the n-th name after the join.
				String cExeUser="";
				String cExeUserName="";
				while(rs1.next()){
					cExeUser=cExeUser+rs1.getString("c_exe_user")+"|";
					cExeUserName=cExeUserName+rs1.getString("c_user_name")+"|";
				}
				// Each execute-user is appended with a trailing "|", so this cut removes only the
				// last separator, e.g. "u1|u2|" becomes "u1|u2". If the query returns no rows the
				// string stays empty.
				cExeUser=cExeUser.isEmpty()?cExeUser:cExeUser.substring(0,cExeUser.length()-1);
				cExeUserName=cExeUserName.isEmpty()?cExeUserName:cExeUserName.substring(0,cExeUserName.length()-1);
				item.setC_EXE_USER(cExeUser);
				// The joined user names are stored in the show-item field, not in a dedicated name
				// field.
				item.setC_SHOW_ITEM(cExeUserName);
				
				list.add(item);
			}
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			// At this point rs1 and pst1 hold only the inner query of the last outer row, because
			// earlier ones were closed inside the loop.
			closeResultSetFinal(rs,rs1,rs2);
			closeStatementFinal(pst,pst1);
		
            releaseConnection(conn);

		}
		
		return list;
	}
	
	/**
	 * Returns the first column of the first row the check query yields. If there is no row, the
	 * method returns a single space " ", not null or an empty string.
	 */
	public String checkPlanExist(String planCode) throws ServiceException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		String sql="";
		String res=" ";
		try{
			conn = loadNewConnection();
			
			sql=sqlbuilder.getCheckPlanSql();
			pst = conn.prepareStatement(sql);
			pst.setString(1, planCode);
			rs = pst.executeQuery();
			if(rs.next()){
				res=rs.getString(1);
			}
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeResultSetFinal(rs);
			closeStatementFinal(pst);
		
            releaseConnection(conn);

		}
		
		return res;
	}
	
	/**
	 * Loads one plan's header fields from the first matching row. The result is never null, so if
	 * no row matches, callers get an empty DispatchManager with default field values.
	 */
	public DispatchManager getPlanInfo(String planCode) throws ServiceException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		String sql="";
		DispatchManager dispatchMgr=new DispatchManager();
		try{
			conn = loadNewConnection();
			
			sql=sqlbuilder.getPlanInfo();
			pst = conn.prepareStatement(sql);
			pst.setString(1, planCode);
			rs = pst.executeQuery();
			if(rs.next()){
				dispatchMgr.setC_PLAN_CODE(rs.getString("C_PLAN_CODE"));
				dispatchMgr.setC_PLAN_NAME(rs.getString("C_PLAN_NAME"));
				dispatchMgr.setC_PLAN_CODE_P(rs.getString("C_PLAN_CODE_P"));
				dispatchMgr.setC_AUTO_EXECUTE(rs.getString("C_AUTO_EXECUTE"));
				dispatchMgr.setN_Plan_Order(rs.getInt("N_PLAN_ORDER"));
				dispatchMgr.setN_ENABLE(rs.getInt("N_ENABLE"));
				// The check state goes into auditState, C_UPDATE_BY into modifier and C_CHECK_BY
				// into operator.
				dispatchMgr.setAuditState(rs.getInt("N_CHECK_STATE"));
				dispatchMgr.setModifier(rs.getString("C_UPDATE_BY"));
				dispatchMgr.setOperator(rs.getString("C_CHECK_BY"));
				dispatchMgr.setN_Shared(rs.getInt("N_SHARED"));
				dispatchMgr.setC_HDAY_CODE(rs.getString("C_HDAY_CODE"));
				dispatchMgr.setN_DAYS_OFFSET(rs.getInt("N_DAYS_OFFSET"));
				dispatchMgr.setC_APPLY_PORT(rs.getString("C_APPLY_PORT"));
			}
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeResultSetFinal(rs);
			closeStatementFinal(pst);
		
            releaseConnection(conn);

		}
		
		return dispatchMgr;
	}

	/**
	 * Returns a plan's relation rows. Each DispatchItem has only plan code, executing user,
	 * viewing user, identity relation and function code filled, which are the five item fields
	 * savePortRela writes.
	 */
	public List<DispatchItem> getPlanItemInfo(String planCode) throws ServiceException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		String sql="";
		List<DispatchItem> list=new ArrayList<DispatchItem>();
		DispatchItem item=null;
		try{
			conn = loadNewConnection();
			
			sql=sqlbuilder.getPlanItemInfo();
			pst = conn.prepareStatement(sql);
			pst.setString(1, planCode);
			rs = pst.executeQuery();
			while(rs.next()){
				item=new DispatchItem();
				item.setC_PLAN_CODE(rs.getString("c_Plan_Code"));
				item.setC_EXE_USER(rs.getString("c_exe_user"));
				item.setC_VIEW_USER(rs.getString("c_view_user"));
				item.setC_IDEN_RELA(rs.getString("c_iden_rela"));
				item.setC_Fun_Code(rs.getString("c_fun_code"));
				list.add(item);
			}
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeResultSetFinal(rs);
			closeStatementFinal(pst);
		
            releaseConnection(conn);

		}
		
		return list;
	}
	/**
	 * Replaces all relation rows of a plan. It deletes them with the same SQL that delete uses,
	 * then inserts one row for every port and item pair in a single batch and commits.
	 */
	public String savePortRela(List<String> portList,List<DispatchItem> itemList,String planCode) throws ServiceException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		String sql="";
		try{
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			
			sql=sqlbuilder.getDelPlanRelaSql();
			pst = conn.prepareStatement(sql);
			pst.setString(1, planCode);
			pst.executeUpdate();
			
			sql=sqlbuilder.savePortRela();
			pst1 = conn.prepareStatement(sql);
			// The batch is the cross product of the two lists. For example, 2 ports and 3 items
			// give 6 rows, with each item's fields repeated once per port. If either list is
			// empty, no rows are inserted after the delete.
			for(String port:portList){
				for(DispatchItem item:itemList){
					pst1.setString(1,item.getC_IDEN_RELA());
					pst1.setString(2, port);
					pst1.setString(3, item.getC_PLAN_CODE());
					pst1.setString(4, item.getC_EXE_USER());
					pst1.setString(5, item.getC_VIEW_USER());
					pst1.setString(6, item.getC_Fun_Code());
					pst1.addBatch();
				}
			}
			pst1.executeBatch();
			pst1.clearBatch();

			conn.commit();
            conn.setAutoCommit(true);
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeResultSetFinal(rs);
			closeStatementFinal(pst,pst1);

            releaseConnection(conn);

		}
		
		// The return value is always an empty string. Failures surface only as exceptions.
		return "";
	}
	
	/**
	 * Rewrites the detail rows of one plan function and shared flag. It creates one row per map
	 * entry, carrying over the auto-execute setting and enable flag that the existing rows had.
	 */
	public String saveDetailItems(HashMap<String,String> map,DispatchItem item) throws ServiceException{
		Connection conn = null;
		ResultSet rs = null,rs0 = null;
		PreparedStatement pst0=null,pst = null,pst1 = null;
		String sql="";
		try{
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			
			//查询当前方案功能已有的自动执行设置与启用状态
			sql=sqlbuilder.getAutoExecuteSql1();
			// This read must come before the delete below, because the delete removes the rows
			// that hold the old auto-execute and enable values.
			pst0=conn.prepareStatement(sql);
			String C_PLAN_CODE=item.getC_PLAN_CODE();
			pst0.setString(1, C_PLAN_CODE);
			String C_Fun_Code=item.getC_Fun_Code();
			pst0.setString(2, C_Fun_Code);
			pst0.setInt(3, item.getN_Shared());
			rs0=pst0.executeQuery();			
			String C_AUTO_EXECUTE=null;
			int nEnable =0;
			if(rs0.next()){
				C_AUTO_EXECUTE=rs0.getString("C_AUTO_EXECUTE");
				nEnable=rs0.getInt("N_ENABLE");
			}
			// If no earlier row exists, the new rows get an empty auto-execute string and enable
			// flag 0.
			if(C_AUTO_EXECUTE==null){
				C_AUTO_EXECUTE="";
			}
			
			//清除旧有的方案
			logger.log("删除方案代码："+C_PLAN_CODE+" 功能代码："+C_Fun_Code);
			// The delete uses the same plan, function and shared-flag key as the read above, so
			// only that slice of the plan is replaced.
			sql=sqlbuilder.getDelDetailItemSql();
			pst = conn.prepareStatement(sql);
			pst.setString(1, C_PLAN_CODE);
			pst.setString(2, C_Fun_Code);
			pst.setInt(3, item.getN_Shared());
			pst.executeUpdate();
			
			logger.log("保存方案："+C_PLAN_CODE);
			sql=sqlbuilder.insertDetailItems();
			pst1 = conn.prepareStatement(sql);
			// Each entry becomes one inserted row. An empty map leaves the slice deleted with
			// nothing written back.
			for (Map.Entry<String, String> pojo : map.entrySet()) {
				int index = 1;
				//保存选中项详情
				pst1.setString(index++, C_PLAN_CODE);
				pst1.setString(index++, item.getC_Plan_Name());
				pst1.setString(index++, C_Fun_Code);
				// The entry key and value fill the 4th and 5th columns. Every other column is the
				// same for all rows in this call.
				pst1.setString(index++, pojo.getKey());
				pst1.setString(index++, pojo.getValue());
				// The remaining fixed values are single spaces, an empty string and the constant
				// 1, with the current user code bound at positions 14 and 16. There are 21
				// placeholders in all, and their order must match insertDetailItems.
				pst1.setString(index++, " ");
				pst1.setInt(index++, nEnable);
				pst1.setInt(index++, item.getN_Order());
				pst1.setInt(index++, item.getN_Plan_Order());
				pst1.setString(index++, C_AUTO_EXECUTE);
				pst1.setString(index++, item.getC_DATA_IDF());
				pst1.setString(index++, "");
				pst1.setInt(index++, 1);
				pst1.setString(index++, AppContext.getInstance().getUserCode());
				pst1.setString(index++, " ");
				pst1.setString(index++, AppContext.getInstance().getUserCode());
				pst1.setString(index++, " ");
				pst1.setInt(index++, item.getN_Shared());
				pst1.setString(index++, item.getC_HDAY_CODE());
				pst1.setInt(index++, item.getN_DAYS_OFFSET());
				pst1.setString(index++, item.getC_APPLY_PORT());
				pst1.addBatch();
			}
			// The batch and the delete share one transaction and are committed together here.
			pst1.executeBatch();
			pst1.clearBatch();

			conn.commit();
            conn.setAutoCommit(true);
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeResultSetFinal(rs0);
			closeStatementFinal(pst0);
			closeResultSetFinal(rs);
			closeStatementFinal(pst,pst1);

            releaseConnection(conn);

		}
		
		return "";
	}
	
	/**
	 * Builds a map from plan code to plan name over the same unfiltered plan query that getAllPlan
	 * uses. A code that appears on several rows keeps the name from its last row.
	 */
	public HashMap<String,String> getPlanKeyValue() throws ServiceException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		String sql="";
		HashMap<String,String> hmKV=new HashMap<String,String>();
		try{
			conn = loadNewConnection();
			
			sql=sqlbuilder.getPlanSql();
			pst = conn.prepareStatement(sql);
			rs = pst.executeQuery();
			while (rs.next()) {
				hmKV.put(rs.getString(DispatchColumnName.c_PLAN_CODE.toString()), rs.getString(DispatchColumnName.c_PLAN_NAME.toString()));
			}
			
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);

		}
		
		return hmKV;
	}
	
	/**
	 * Builds the same code-to-name map, limited to the given plan codes, which are passed as a
	 * single SQL array.
	 */
	public HashMap<String,String> getPlanKeyValue(List<String> listKeys) throws ServiceException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		String sql="";
		HashMap<String,String> hmKV=new HashMap<String,String>();
		
		// listKeys must not be null. This conversion runs before the try, so a null list escapes
		// as a NullPointerException instead of a ServiceException.
		String[] keys = new String[listKeys.size()];
		keys = listKeys.toArray(keys);
		try{
			conn = loadNewConnection();
			
			sql=sqlbuilder.getPlanByCodesSql();
			pst = conn.prepareStatement(sql);
			pst.setArray(1,OraDbTool.newInstance().sqlOverLongCondition(keys, conn));
			rs = pst.executeQuery();
			while (rs.next()) {
				hmKV.put(rs.getString(DispatchColumnName.c_PLAN_CODE.toString()), rs.getString(DispatchColumnName.c_PLAN_NAME.toString()));
			}
			
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);

		}
		
		return hmKV;
	}
	
	/**
	 * Lists the detail items of one plan function. Each row's item code is also used as its
	 * display label.
	 */
	public List<BasePojo> getPlanSubDetailItems(String planCode,String funCode,int index) throws ServiceException{
		List<BasePojo> list=new ArrayList<BasePojo>();
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		String sql="";
		try{
			conn = loadNewConnection();
			
			// The SQL text itself is built from funCode, and the function code is bound again as
			// the third parameter after the index and the plan-code array.
			sql=sqlbuilder.getPlanSubDetailItems(funCode);
			pst = conn.prepareStatement(sql);
			pst.setInt(1, index);
			pst.setArray(2,OraDbTool.newInstance().sqlOverLongCondition(planCode, conn));
			pst.setString(3, funCode);
			rs = pst.executeQuery();
			while (rs.next()) {
				DispatchItem item = new DispatchItem();
				item.setC_BizItem_Code(rs.getString("C_ITEM_CODE"));
				item.setC_SHOW_ITEM(rs.getString("C_ITEM_CODE"));
				item.setC_BizItem_Code_P(rs.getString("C_ITEM_CODE_P"));
				item.setC_BizItem_Name(rs.getString("C_ITEM_NAME"));
				item.setC_Fun_Code(rs.getString("C_FUN_CODE"));
				item.setC_DATA_IDF(rs.getString("C_DATA_IDF"));
				item.setN_Order(rs.getInt("N_ORDER"));
				item.setC_HDAY_CODE(rs.getString("C_HDAY_CODE"));
				item.setN_DAYS_OFFSET(rs.getInt("N_DAYS_OFFSET"));
				item.setC_APPLY_PORT(rs.getString("C_APPLY_PORT"));
				list.add(item);
			}
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeResultSetFinal(rs);
			closeStatementFinal(pst);
		
            releaseConnection(conn);

		}
		
		return list;
	}
	
	/**
	 * Works like getPlanSubDetailItems, but its SQL takes the index, plan-code array and function
	 * code twice.
	 */
	public List<BasePojo> getSubItems(String planCode,String funCode,int index) throws ServiceException{
		List<BasePojo> list=new ArrayList<BasePojo>();
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		String sql="";
		try{
			conn = loadNewConnection();
			
			sql=sqlbuilder.getSubItems();
			pst = conn.prepareStatement(sql);
			// Positions 1 to 3 and 4 to 6 receive the same three values, and a separate array is
			// built for each of the two plan-code bindings.
			pst.setInt(1, index);
			pst.setArray(2,OraDbTool.newInstance().sqlOverLongCondition(planCode, conn));
			pst.setString(3, funCode);
			pst.setInt(4, index);
			pst.setArray(5,OraDbTool.newInstance().sqlOverLongCondition(planCode, conn));
			pst.setString(6, funCode);
			rs = pst.executeQuery();
			while (rs.next()) {
				DispatchItem item = new DispatchItem();
				item.setC_BizItem_Code(rs.getString("C_ITEM_CODE"));
				item.setC_SHOW_ITEM(rs.getString("C_ITEM_CODE"));
				item.setC_BizItem_Code_P(rs.getString("C_ITEM_CODE_P"));
				item.setC_BizItem_Name(rs.getString("C_ITEM_NAME"));
				item.setC_Fun_Code(rs.getString("C_FUN_CODE"));
				item.setC_DATA_IDF(rs.getString("C_DATA_IDF"));
				item.setN_Order(rs.getInt("N_ORDER"));
				item.setC_HDAY_CODE(rs.getString("C_HDAY_CODE"));
				item.setN_DAYS_OFFSET(rs.getInt("N_DAYS_OFFSET"));
				item.setC_APPLY_PORT(rs.getString("C_APPLY_PORT"));
				list.add(item);
			}
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeResultSetFinal(rs);
			closeStatementFinal(pst);
		
            releaseConnection(conn);

		}
		
		return list;
	}
	
	/**
	 * Lists the distinct functions used by a plan as DispatchManager objects, with the function
	 * code in C_ITEM_CODE and its name in C_ITEM_NAME.
	 */
	public List<DispatchManager> getFunCodeByPlan(String planCode) throws ServiceException{
		HashMap<String,String> map=new HashMap<String,String>();
		List<DispatchManager> list=new ArrayList<DispatchManager>();
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		String sql="";
		DispatchManager pojo=null;
		try{
			conn = loadNewConnection();
			
			sql=sqlbuilder.getFunCodeByPlan();
			pst = conn.prepareStatement(sql);
			pst.setString(1, planCode);
			rs = pst.executeQuery();
			while (rs.next()) {
				// The map serves only as a seen-set. The first row for each function code decides
				// its name, and the list keeps the order in which codes first appear in the query.
				if(!map.containsKey(rs.getString("C_FUN_CODE"))){
					pojo=new DispatchManager();
					pojo.setC_ITEM_CODE(rs.getString("C_FUN_CODE"));
					pojo.setC_ITEM_NAME(rs.getString("C_FUN_NAME"));
					
					list.add(pojo);
					map.put(rs.getString("C_FUN_CODE"), rs.getString("C_FUN_CODE"));
				}
			}
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeResultSetFinal(rs);
			closeStatementFinal(pst);
		
            releaseConnection(conn);

		}
		
		return list;
	}
	
	/**
	 * 获取所有生效方案以及对应设置详情
	 * @return
	 */
	public List<DispatchItem> getAllEnablePlanInfo(){
		// This method throws ServiceException without declaring it, which the compiler allows only
		// for unchecked exceptions. The same is true of the other methods below that have no
		// throws clause.
		List<DispatchItem> list=new ArrayList<DispatchItem>();
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		String sql="";
		DispatchItem pojo=null;
		try{
			conn = loadNewConnection();
			
			sql=sqlbuilder.getAllEnablePlanInfo();
			pst = conn.prepareStatement(sql);
			// Rows are limited to the current user from AppContext, and each row becomes one
			// DispatchItem that carries both plan-level and item-level fields.
			pst.setString(1, AppContext.getInstance().getUserCode());
			rs = pst.executeQuery();
			while (rs.next()) {
				pojo=new DispatchItem();
				pojo.setC_PLAN_CODE(rs.getString("C_PLAN_CODE"));
				pojo.setC_Plan_Name(rs.getString("C_PLAN_NAME"));
				pojo.setC_Fun_Code(rs.getString("C_FUN_CODE"));
				pojo.setN_Plan_Order(rs.getInt("N_PLAN_ORDER"));
				pojo.setN_Order(rs.getInt("N_ORDER"));
				pojo.setC_DATA_IDF(rs.getString("C_DATA_IDF"));
				pojo.setC_BizItem_Code(rs.getString("C_ITEM_CODE"));
				pojo.setC_BizItem_Name(rs.getString("C_ITEM_NAME"));
				pojo.setC_VIEW_USER(rs.getString("C_VIEW_USER"));
				pojo.setN_Shared(rs.getInt("N_SHARED"));
				pojo.setN_Enable(rs.getInt("N_ENABLE"));
				pojo.setC_HDAY_CODE(rs.getString("C_HDAY_CODE"));
				pojo.setN_DAYS_OFFSET(rs.getInt("N_DAYS_OFFSET"));
				pojo.setC_APPLY_PORT(rs.getString("C_APPLY_PORT"));
				list.add(pojo);
			}
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeResultSetFinal(rs);
			closeStatementFinal(pst);
		
            releaseConnection(conn);

		}
		
		return list;
	}
	
	/**
	 * 查询任务调度方案是否被使用
	 * @param planCode
	 * @return
	 * @throws ServiceException
	 */
	public boolean checkPlanEnable(String planCode) throws ServiceException{
		Connection conn = null;
		boolean bCheck=false;
		ResultSet rs = null;
		PreparedStatement pst = null;
		String sql="";
		try{
			conn = loadNewConnection();
			
			sql=sqlbuilder.getUsedPlanSql();
			pst = conn.prepareStatement(sql);
			pst.setString(1, planCode);
			rs = pst.executeQuery();
			// The result depends only on whether the query returns at least one row. Column values
			// are never read.
			if(rs.next()){
				bCheck=true;
			}
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeResultSetFinal(rs);
			closeStatementFinal(pst);
		
            releaseConnection(conn);

		}
		
		return bCheck;
	}
	
	/**
	 * 根据调度方案获取自动执行数据项
	 * @param planCode
	 * @return
	 * @throws ServiceException
	 */
	public LinkedHashMap<String,List<String>> getAutoExecuteItems(String planCode) throws ServiceException{
		Connection conn = null;
		// LinkedHashMap keeps groups in the order their keys first appear in the query result, so
		// callers that iterate it see that order.
		LinkedHashMap<String,List<String>> listMap=new LinkedHashMap<String,List<String>>();
		List<String> list=null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		String sql="";
		try{
			conn = loadNewConnection();
			
			sql=sqlbuilder.getAutoExecuteSql();
			pst = conn.prepareStatement(sql);
			pst.setString(1, planCode);
			rs = pst.executeQuery();
			while(rs.next()){
				// Items are grouped under the function code and shared flag joined by "_". For
				// example, function calc with shared flag 0 gives the key "calc_0".
				if(listMap.containsKey(rs.getString("C_FUN_CODE")+"_"+rs.getString("N_SHARED"))){
					list=listMap.get(rs.getString("C_FUN_CODE")+"_"+rs.getString("N_SHARED"));
				}else{
					list=new ArrayList<String>();
					listMap.put(rs.getString("C_FUN_CODE")+"_"+rs.getString("N_SHARED"), list);
				}
				
				//sysInit下除initBond开头及sysInit本身以外的数据项归入assetclear_2分组
				if ("sysInit".equals(rs.getString("C_FUN_CODE"))
						&& !rs.getString("C_ITEM_CODE").startsWith("initBond")
						&& !"sysInit".equals(rs.getString("C_ITEM_CODE"))){
					// For sysInit rows, the "sysInit_N" group has already been created above, so
					// it can exist even when all of its items are redirected here. For example,
					// items sysInit, initBondA and xyz give "sysInit_0" = [sysInit, initBondA] and
					// "assetclear_2" = [xyz].
					if (listMap.containsKey("assetclear_2")){
						list = listMap.get("assetclear_2");
					}else{
						list=new ArrayList<String>();
						listMap.put("assetclear_2", list);
					}
				}
				
				// list points either at the function group or at the assetclear_2 group, depending
				// on the branch taken above.
				list.add(rs.getString("C_ITEM_CODE"));
			}
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeResultSetFinal(rs);
			closeStatementFinal(pst);
		
            releaseConnection(conn);

		}
		
		return listMap;
	}
	
	/**
	 * 保存详情关联关系数据，岗位、执行人、复核人与方案明细之间的关系
	 * @param itemList
	 * @param conn
	 */
	public void insertDipacthRela(List<DispatchItem> itemList,Connection conn){
		// Runs on the caller's connection and neither commits nor releases it, so the inserted
		// batch belongs to the caller's transaction.
		PreparedStatement pst = null;
		String sql="";
		try{
			sql=sqlbuilder.insertDipacthRela();
			pst = conn.prepareStatement(sql);
			for(DispatchItem item:itemList){
				int index=1;
				// Seven values per item, in this order: identity relation, port, plan, function,
				// executing user, viewing user and item relation. They must match the placeholders
				// of insertDipacthRela.
				pst.setString(index++, item.getC_IDEN_RELA());
				pst.setString(index++, item.getC_PORT_CODE());
				pst.setString(index++, item.getC_PLAN_CODE());
				pst.setString(index++, item.getC_Fun_Code());
				pst.setString(index++, item.getC_EXE_USER());
				pst.setString(index++, item.getC_VIEW_USER());
				pst.setString(index++, item.getC_BizItem_Rela());
				pst.addBatch();
			}
			pst.executeBatch();
			pst.clearBatch();
		}catch(Exception ex){
			// The SQL failure is wrapped, so the caller decides what happens to its open
			// transaction.
			throw new ServiceException(ex);
		}finally {

			closeStatementFinal(pst);

		}
	}
	
	/**
	 * 获取调度方案设置岗位代码及其名称
	 * @param planCode
	 * @return
	 */
	public HashMap<String,String> getPortCodeByPlan(String planCode){
		// Maps each port code set on a plan to its name. If the query returns the same port more
		// than once, the last name returned is kept.
		HashMap<String,String> portNames=new HashMap<String,String>();
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		String sql="";
		try{
			conn = loadNewConnection();
			
			sql=sqlbuilder.getPortCodeByPlan();
			pst = conn.prepareStatement(sql);
			pst.setString(1, planCode);
			rs = pst.executeQuery();
			while(rs.next()){
				portNames.put(rs.getString("C_PORT_CODE"), rs.getString("C_PORT_NAME"));
			}
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeResultSetFinal(rs);
			closeStatementFinal(pst);
		
            releaseConnection(conn);

		}
		
		return portNames;
	}
	
	/**
	 * 获取调度方案下所有复核人
	 * @param planCode
	 * @return
	 */
	public HashMap<String,String> getViewUserByPlan(String planCode){
		// Maps each viewing user of a plan to a user name. Repeated users collapse into one entry.
		HashMap<String,String> viewUserNames=new HashMap<String,String>();
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		String sql="";
		try{
			conn = loadNewConnection();
			
			sql=sqlbuilder.getViewUserByPlan();
			pst = conn.prepareStatement(sql);
			pst.setString(1, planCode);
			rs = pst.executeQuery();
			while(rs.next()){
				viewUserNames.put(rs.getString("C_VIEW_USER"), rs.getString("C_USER_NAME"));
			}
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeResultSetFinal(rs);
			closeStatementFinal(pst);
		
            releaseConnection(conn);

		}
		
		return viewUserNames;
	}
	
	/**
	 * 获取执行人员工代码
	 * @param item
	 * @return
	 */
	public List<String> getExeUserStr(DispatchItem item){
		// Lists the executing user codes for one plan item, keeping duplicates and query order.
		// The bind order is plan code, shared flag, then function code.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		String sql="";
		List<String> exeUserList=new ArrayList<String>();
		try{
			conn = loadNewConnection();
			
			sql=sqlbuilder.getExeUserStr();
			pst = conn.prepareStatement(sql);
			pst.setString(1, item.getC_PLAN_CODE());
			pst.setInt(2, item.getN_Shared());
			pst.setString(3, item.getC_Fun_Code());
			rs = pst.executeQuery();
			while(rs.next()){
				exeUserList.add(rs.getString("c_exe_user"));
			}
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeResultSetFinal(rs);
			closeStatementFinal(pst);
		
            releaseConnection(conn);

		}
		
		return exeUserList;
	}
	
	
	/**
	 * Lists the executing users of a plan and function without filtering on the shared flag.
	 * Duplicates are kept.
	 */
	public List<String> getExeUserByPlanAndFun(String planCode,String funCode){
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		String sql="";
		List<String> exeUserList=new ArrayList<String>();
		try{
			conn = loadNewConnection();
			
			sql=sqlbuilder.getExeUserByPlanAndFun();
			pst = conn.prepareStatement(sql);
			pst.setString(1, planCode);
			pst.setString(2, funCode);
			rs = pst.executeQuery();
			while(rs.next()){
				exeUserList.add(rs.getString("c_exe_user"));
			}
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeResultSetFinal(rs);
			closeStatementFinal(pst);
		
            releaseConnection(conn);

		}
		
		return exeUserList;
	}
	
	/**
	 * 初始化定时任务
	 * @return
	 */
	public List<DispatchManager> initTimedTask(){
		// Loads the rows used to set up timed tasks, with one DispatchManager per row.
		List<DispatchManager> list=new ArrayList<DispatchManager>();
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		String sql="";
		DispatchManager pojo=null;
		try{
			conn = loadNewConnection();
			
			sql=sqlbuilder.initTimedTask();
			pst = conn.prepareStatement(sql);
			rs = pst.executeQuery();
			while(rs.next()){
				pojo=new DispatchManager();
				// Here the plan code and name come from C_CODE and C_NAME, and the modifier field
				// holds C_USER_ID.
				pojo.setC_AUTO_EXECUTE(rs.getString("C_AUTO_EXECUTE"));
				pojo.setC_PLAN_CODE(rs.getString("C_CODE"));
				pojo.setC_PLAN_NAME(rs.getString("C_NAME"));
				pojo.setN_ENABLE(rs.getInt("N_ENABLE"));
				pojo.setC_HDAY_CODE(rs.getString("C_HDAY_CODE"));
				pojo.setModifier(rs.getString("C_USER_ID"));
				list.add(pojo);
			}
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeResultSetFinal(rs);
			closeStatementFinal(pst);
		
            releaseConnection(conn);

		}
		
		return list;
	}
	

	/**
	 * Returns every row for a plan code, with each row mapped into a DispatchManager by the
	 * inherited setResultSet rather than by hand.
	 */
	public List<BasePojo> getDispatchManagerByPlanCode(String planCode){
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		String sql="";
		List<BasePojo> result = new ArrayList<BasePojo>();
		ResultSetTools rsTools = null;
		try{
			// The ResultSetTools instance is created once per call from the inherited name
			// resolver and this DAO's builder, and it is reused for every row.
			rsTools = new ResultSetTools(dbNameResolver,sqlbuilder);
			conn = loadNewConnection();
			
			sql=sqlbuilder.getDispatchItemByPlanCode();
			pst = conn.prepareStatement(sql);
			pst.setString(1, planCode);
			rs = pst.executeQuery();
			while(rs.next()){
				BasePojo t=null;
				t=setResultSet(rsTools,rs,DispatchManager.class);
				
				result.add(t);
			}
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeResultSetFinal(rs);
			closeStatementFinal(pst);
		
            releaseConnection(conn);

		}
		
		return result;
	}
	
	/**
	 * Same generic mapping as getDispatchManagerByPlanCode, narrowed to one item code within the
	 * plan.
	 */
	public List<BasePojo> getDispatchManagerByPlanCodeAndItemCode(String planCode,String itemCode){
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		String sql="";
		List<BasePojo> result = new ArrayList<BasePojo>();
		ResultSetTools rsTools = null;
		try{
			rsTools = new ResultSetTools(dbNameResolver,sqlbuilder);
			conn = loadNewConnection();
			
			sql=sqlbuilder.getDispatchManagerByPlanCodeAndItemCode();
			pst = conn.prepareStatement(sql);
			pst.setString(1, planCode);
			pst.setString(2, itemCode);
			rs = pst.executeQuery();
			while(rs.next()){
				BasePojo t=null;
				t=setResultSet(rsTools,rs,DispatchManager.class);
				
				result.add(t);
			}
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeResultSetFinal(rs);
			closeStatementFinal(pst);
		
            releaseConnection(conn);

		}
		
		return result;
	}
	
	/**
	 * 保存设置事件与方案的关系
	 * @param eventCodes
	 * @param planCode
	 * @param enable
	 */
	public String savePlanTaskEvent(List<String> eventCodes,String planCode,String enable){
		// Replaces a plan's event links. It deletes all of them, inserts one row per event code
		// with the same enable flag, and commits. With an empty list, the old links are removed
		// and none are added.
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		PreparedStatement pst1 = null;
		String sql="";
		try{
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			
			sql=sqlbuilder.getDelPlanEventSql();
			pst = conn.prepareStatement(sql);
			pst.setString(1, planCode);
			pst.executeUpdate();
			
			
			sql=sqlbuilder.getSavePlanTaskEventSql();
			pst1=conn.prepareStatement(sql);
			for(String e:eventCodes){
				pst1.setString(1, planCode);
				pst1.setString(2, e);
				// enable must be a decimal integer string. A value such as "1" is parsed on every
				// pass of the loop, and a non-numeric value throws a NumberFormatException that is
				// wrapped as a ServiceException.
				pst1.setInt(3, Integer.parseInt(enable));
				pst1.addBatch();
			}
			pst1.executeBatch();
			pst1.clearBatch();

			conn.commit();
            conn.setAutoCommit(true);
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeResultSetFinal(rs);
			closeStatementFinal(pst,pst1);

            releaseConnection(conn);

		}
		
		return "";
	}
	
	/**
	 * 根据编辑任务事件获取关联任务调度方案信息
	 * @param e
	 * @return
	 */
	public List<String> getEventTaskInfoMap(TaskEvent e){
		// Lists the plan codes linked to the given event's code. e must not be null, and repeated
		// plan codes are kept.
		List<String> plans=new ArrayList<String>();
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		String sql="";
		try{
			conn = loadNewConnection();
			
			sql=sqlbuilder.getEventTaskInfoSql();
			pst = conn.prepareStatement(sql);
			pst.setString(1, e.getCode());
			rs = pst.executeQuery();
			while(rs.next()){
				plans.add(rs.getString("c_plan_code"));
			}
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeResultSetFinal(rs);
			closeStatementFinal(pst);
		
            releaseConnection(conn);

		}
		
		return plans;
	}
	
	/**
	 * 根据调度方案代码查询已关联事件信息
	 * @return
	 */
	public HashMap<String,String> getLinkedTaskEventInfo(String planCode){
		// Maps each event code linked to the plan to its n_enable value, read as a string.
		HashMap<String,String> map=new HashMap<String,String>();
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		String sql="";
		try{
			conn = loadNewConnection();
			
			sql=sqlbuilder.getLinkedTaskEventInfoSql();
			pst = conn.prepareStatement(sql);
			pst.setString(1, planCode);
			rs = pst.executeQuery();
			while(rs.next()){
				map.put(rs.getString("c_event_code"), rs.getString("n_enable"));
			}
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally {

			closeResultSetFinal(rs);
			closeStatementFinal(pst);
		
            releaseConnection(conn);

		}
		
		return map;
	}
}
