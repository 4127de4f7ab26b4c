/*
 * Clears money-fund conversion notices. checkBusiness reads the business codes of notices in
 * R_D_OD_CNHJHLTZ_R whose portfolio is configured in r_d_clr_param, and those codes drive
 * ClearTradeExecutor with the map from ClearMap.xml. When no codes are found, a W004 warning goes
 * to the detail log and the run ends normally. Query failures and executor failures are both
 * written to the error table log and raised as LogedException; an executor exception that is
 * already a LogedException is rethrown without a new entry.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * 货币基金换流通知
 */
public class ClearCnHbjjHltz extends BaseClearTradeModel   
{

    @Override
    public String getClearMapSource() throws Exception
    {
        // The map is read as a class resource, so the relative name ClearMap.xml is looked up in
        // this class's package.
        return super.getSource(this.getClass().getResourceAsStream("ClearMap.xml"));
    }

    @Override
    public String doClearTrade() throws Exception
    {
        // Any codes supplied before the run are replaced by the query result.
        lstBusiness = checkBusiness();
        if(lstBusiness!=null&&lstBusiness.size()!=0)
        {
            try
            {
                // 执行交易业务到清算的过程
                ClearTradeExecutor executor = new ClearTradeExecutor();
                executor.init(lstBusiness, loadClearMapFile());
                executor.setModel(this);
                executor.setLogWraper(getLogWraper());
                executor.execute();
            } catch (Exception ex)
            {
                // An exception that is already a LogedException is rethrown as is; any other
                // exception is logged as E006 and wrapped.
                if (ex instanceof LogedException)
                {
                    throw (LogedException) ex;
                }

                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("清算业务");
                loginBuilder.setBusiItemName("执行清算业务");
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
                getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

                throw new LogedException("清算业务执行失败!", ex);
            }
        } else
        {
            // An empty code list is not treated as an error: a warning is logged and the method
            // returns null.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            loginBuilder.setBusiItemName("业务项检查");
            loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
            getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
        }

        return null;
    }
    
    /**
     * 根据配置的组合检查
     * @return 需要清算的业务类型列表
     * @throws Exception 查询业务类型失败时
     */
    private List<String> checkBusiness() throws Exception
    {
        PreparedStatement pst = null;
        ResultSet res = null;
        String sql = "";
        ArrayList<String> businessList = new ArrayList<String>();
        try
        {
            // Each notice row adds its own entry, so three notices with the same c_dt_code give
            // three identical codes. The subquery selects every column of r_d_clr_param, so the IN
            // works only while that table has exactly one column.
            sql = "select c_dt_code from R_D_OD_CNHJHLTZ_R where c_port_code in (select * from r_d_clr_param)";
            pst = conn.prepareStatement(sql);
            res = pst.executeQuery();
            while (res.next())
            {
                businessList.add(res.getString(1));
            }
            // The result set and statement are still closed by the finally block after this
            // return.
            return businessList;
        } catch (Exception e)
        {
            // checkBusiness is called outside the try block in doClearTrade, so the LogedException
            // built here goes straight to that method's caller, already logged.
            logger.error("资金进出数据接口获取业务类型失败！");

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("检测数据类型");
            loginBuilder.setBusiItemName("检查当前执行业务数据类型");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("检查资金进出数据接口获取业务类型失败！", e);
        } finally
        {
            DbFun.closeResultSetFinal(res);
            DbFun.closeStatementFinal(pst);
        }
    }
    

}
