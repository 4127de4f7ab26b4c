/*
 * Reads and deletes process groups and workflows over JDBC. Each method opens a new connection
 * through GeneralDao and gets its SQL text from a ProcessGroupSqlBuilder made in the constructor.
 * It binds any parameters, runs the statement, and closes the result set, statement and connection
 * in finally. The two queries map rows into WorkFlowManage objects; on any exception they log it
 * and return the rows read so far. The two deletes log and rethrow failures as
 * DataAccessException.
 */
package com.brabelor.uco.workflow.web.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.uco.workflow.web.pojo.WorkFlowManage;
import com.brabelor.uco.workflow.wf.designer.dao.ProcessGroupSqlBuilder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkFlowManageDao extends GeneralDao {

    /**
     * Created once in the constructor and shared by all four methods, each of which asks it for
     * its SQL string.
     */
    ProcessGroupSqlBuilder processGroupSqlBuilder = null;

    /**
     * The pool and SQL builder go to GeneralDao, which supplies loadNewConnection, the close
     * helpers and logger used below.
     */
    public WorkFlowManageDao(DbPool dbpool, SQLBuilder sqlBuilderInUse) {
        super(dbpool, sqlBuilderInUse);
        processGroupSqlBuilder = new ProcessGroupSqlBuilder();
    }

    //获取流程组库权限下的所有流程组,传参控制全部流程组查询和未部署流程组查询
    public List<WorkFlowManage> getProcessGroupALL(HashMap<String,Object> paraMap){

        Connection conn=null;
        PreparedStatement pstmt=null;
        ResultSet rs=null;
        String sql="";
        // The parameter name list drives both the SQL that getProcessGroupA builds and whether the
        // deploy state is bound.
        List<String> paraNameList=getParaName(paraMap);
        List<WorkFlowManage> list=new ArrayList<WorkFlowManage>();
        try{
            conn=this.loadNewConnection();
            sql=processGroupSqlBuilder.getProcessGroupA(paraNameList,null);
            pstmt= conn.prepareStatement(sql);
            // Only N_DEPLOY_STATE is bound, as parameter 1, after toString and parseInt, so "1"
            // and the Integer 1 both bind 1. A non-numeric value throws NumberFormatException,
            // which the catch below turns into an empty list.
            if(paraNameList.contains("N_DEPLOY_STATE")){
                pstmt.setInt(1,Integer.parseInt(paraMap.get("N_DEPLOY_STATE").toString()));
            }
            this.logger.debug(sql);
            rs=pstmt.executeQuery();
            // Each row becomes one WorkFlowManage. Column labels are written in mixed case because
            // JDBC label lookup ignores case.
            while(rs.next()){
                WorkFlowManage wf=new WorkFlowManage();
                wf.setC_PROCESS_GROUP_CODE(rs.getString("C_PROCESS_GROUP_CODE"));
                wf.setC_PROCESS_GROUP_NAME(rs.getString("c_process_group_name"));
                wf.setC_PROCESS_GROUP_PARENT(rs.getString("c_process_group_parent"));
                // getInt yields 0 for an SQL NULL check state, so NULL and 0 cannot be told apart
                // here.
                wf.setN_CHECK_STATE(rs.getInt("n_CHECK_STATE"));
                wf.setC_UPDATE_BY(rs.getString("c_UPDATE_BY"));
                wf.setC_UPDATE_TIME(rs.getString("c_UPDATE_TIME"));
                wf.setC_CHECK_BY(rs.getString("c_CHECK_BY"));
                wf.setC_CHECK_TIME(rs.getString("c_CHECK_TIME"));
                wf.setC_IDEN(rs.getString("c_IDEN"));
                wf.setC_PROCESS_CODE(rs.getString("c_PROCESS_CODE"));
                // The deploy state is read back as a string, although the filter above binds it as
                // an int.
                wf.setN_DEPLOY_STATE(rs.getString("n_DEPLOY_STATE"));
                wf.setC_DEPLOY_STATE_TEXT(rs.getString("c_DEPLOY_STATE_TEXT"));
                list.add(wf);
            }
        }catch (Exception e){
            logger.error(e.getMessage());
        }finally {
            // Closing runs result set, then statement, then connection, in finally, so the
            // connection is released on both success and failure.
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return list;
    }
    //获取下拉树
    public List<WorkFlowManage> getProcessGroupSel(){

        Connection conn=null;
        PreparedStatement pstmt=null;
        ResultSet rs=null;
        String sql="";
        List<WorkFlowManage> list=new ArrayList<WorkFlowManage>();
        try{
            conn=this.loadNewConnection();
            // No parameters are bound here, so this query returns every process group that the
            // builder's SQL selects.
            sql=processGroupSqlBuilder.getAllProcessGroupSql();
            pstmt= conn.prepareStatement(sql);

            rs=pstmt.executeQuery();
            while(rs.next()){
                WorkFlowManage wf=new WorkFlowManage();
                wf.setC_PROCESS_GROUP_CODE(rs.getString("C_PROCESS_GROUP_CODE"));
                wf.setC_PROCESS_GROUP_NAME(rs.getString("C_PROCESS_GROUP_NAME"));
                wf.setC_PROCESS_GROUP_PARENT(rs.getString("C_PROCESS_GROUP_PARENT"));
                wf.setN_CHECK_STATE(rs.getInt("N_CHECK_STATE"));
                // c_IDEN becomes the id, and together with the parent code each row can be placed
                // as a node in the dropdown tree.
                wf.setId(rs.getString("c_IDEN"));
                list.add(wf);
            }
        }catch (Exception e){
            logger.error(e.getMessage());
        }finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return list;
    }
    //流程组删除并且删除其下流程
    public void delGroupByGroupCode(String id){
        Connection conn=null;
        PreparedStatement pstmt=null;
        ResultSet rs=null;
        String sql="";

        try{
            conn=this.loadNewConnection();
            sql=processGroupSqlBuilder.delGroupByGroupCode();
            pstmt= conn.prepareStatement(sql);
            // The id is the only bound parameter. It is passed to the builder's delete SQL as a
            // string and not checked first.
            pstmt.setString(1,id);

            this.logger.debug(sql);
            // The delete runs through executeUpdate, so no result set comes back.
            pstmt.executeUpdate();
        }catch (Exception e){
            logger.error(e.getMessage());
            // The original exception is kept as the cause, and its message is added after the
            // prefix, so callers see the failure where the query methods would hide it.
            throw new DataAccessException("删除失败：" + e.getMessage(), e);
        }finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }
    //删除工作流并删除关联工作流核心表
    public void delWorkFlowByCode(String id){
        Connection conn=null;
        PreparedStatement pstmt=null;
        ResultSet rs=null;
        String sql="";

        try{
            conn=this.loadNewConnection();
            // The SQL text comes from the builder's delWorkFlowByCode; this method does nothing
            // else to the related workflow tables.
            sql=processGroupSqlBuilder.delWorkFlowByCode();
            pstmt= conn.prepareStatement(sql);
            pstmt.setString(1,id);

            this.logger.debug(sql);
            // Uses the same single id parameter pattern as delGroupByGroupCode; failures are logged
            // and thrown.
            pstmt.executeUpdate();
        }catch (Exception e){
            logger.error(e.getMessage());
            // Wrapped the same way as the group delete, so both deletes raise DataAccessException
            // with the "删除失败：" prefix.
            throw new DataAccessException("删除失败：" + e.getMessage(), e);
        }finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }
}
