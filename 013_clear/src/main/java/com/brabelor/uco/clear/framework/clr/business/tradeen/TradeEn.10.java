package com.brabelor.uco.clear.framework.clr.business.tradeen;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * 清算交易中间表业务
 * 
 */
public class TradeEn  extends BaseClrProcess {
    /**
     * Both builders start as null and are not assigned in this class, so they must be set before
     * doGgtHLTZBusiness runs or it throws a NullPointerException. sqlbuilder supplies the insert
     * target and its output columns; sqlbuilder_trade supplies the column list read from the alias
     * A.
     */
    private SqlBuilder sqlbuilder = null;
    private SqlBuilder sqlbuilder_trade = null;

    /**
     * 对价派息操作
     * @throws Exception 
     */
    public void updateGGTPxOper() throws Exception {
        // Declared outside try so that finally can close it even when prepareStatement or a bind
        // fails.
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();
        try {
            // The SET subquery is a scalar subquery. If it finds more than one R_D_OS_TRADE row
            // for a target row, the database rejects the whole update. A blank C_TD_NO matches
            // every candidate B row, so it is most exposed to this.
            buf.append(" UPDATE T_D_AC_TRADE_EN A SET ");
            buf.append(" (N_SETT_MONEY_DUE,D_SETT_DUE,D_SETT_FACT)= ");
            buf.append(" (SELECT N_SETT_MONEY_S,D_SETT,D_SETT_FACT ");
            buf.append(" FROM R_D_OS_TRADE B ");
            buf.append(" WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND B.C_DT_TYPE = ? AND B.C_TD_TYPE = ? ");
            buf.append(" AND B.D_TRADE = ? ");
            // A B row counts only if its trade date falls inside A's window, from A.D_TRADE to
            // A.D_SETT_DUE inclusive. Example: A traded 3 Jan and due 10 Jan matches a B on 5 Jan,
            // but not one on 11 Jan.
            buf.append(" AND (B.D_TRADE BETWEEN A.D_TRADE AND A.D_SETT_DUE) ");
            buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE ");
            buf.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
            buf.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
            buf.append(" AND A.C_SEC_VAR_CODE = B.C_SEC_VAR_CODE ");
            buf.append(" AND A.C_DC_CODE_EQU = B.C_DC_CODE ");
            buf.append(" AND A.C_MKT_CODE = B.C_MKT_CODE ");
            // trim(...) is null also catches codes made only of spaces, because the trimmed empty
            // string is treated as NULL in this SQL.
            buf.append(" AND (A.C_TD_NO = B.C_TD_NO OR A.C_TD_NO = B.C_DESC or trim(A.C_TD_NO) is null) ");//外部编号为空时也匹配
            buf.append(" ) ");
            buf.append(" WHERE A.C_TD_TYPE = ? ");
            buf.append(" AND A.C_DT_CODE = ? ");
            buf.append(" AND A.C_IDEN_SUB = '[root]' ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // EXISTS repeats the SET subquery's matching so that target rows with no source row
            // are left alone. Without it, their due money and dates would be overwritten with
            // NULL. Keep both blocks in step when changing the match.
            buf.append(" AND EXISTS(SELECT * ");
            buf.append(" FROM R_D_OS_TRADE B ");
            buf.append(" WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND B.C_DT_TYPE = ? ");
            buf.append(" AND B.D_TRADE = ? ");
            buf.append(" AND B.D_TRADE BETWEEN A.D_TRADE AND A.D_SETT_DUE ");
            buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE ");
            buf.append(" AND A.C_PORT_CODE = B.C_PORT_CODE ");
            buf.append(" AND A.C_DT_CODE = B.C_DT_TYPE ");
            buf.append(" AND A.C_SEC_VAR_CODE = B.C_SEC_VAR_CODE ");
            buf.append(" AND A.C_DC_CODE_EQU = B.C_DC_CODE ");
            buf.append(" AND A.C_MKT_CODE = B.C_MKT_CODE ");
            buf.append(" AND (A.C_TD_NO = B.C_TD_NO or A.C_TD_NO = B.C_DESC or trim(A.C_TD_NO) is null) ");//外部编号为空时也匹配
            buf.append(" ) ");
            pst = conn.prepareStatement(buf.toString());
            // Binds follow placeholder order in the text: three in SET, two in the outer WHERE,
            // then two in EXISTS. Seven in total. Moving any clause means reordering these calls.
            int index = 1;
            //SET 子查询
            pst.setString(index++, "DJPX_FHPX");// B 整体派息语句查询类型
            pst.setString(index++, "DJPX");
            pst.setDate(index++, DbFun.sqlDate(this.date));
            //两个where条件
            pst.setString(index++, "DJPX");
            pst.setString(index++, "DJPX_FHPX");// A 整体派息语句查询类型
            //exists 子语句
            pst.setString(index++, "DJPX_FHPX");// B 整体派息语句查询类型
            pst.setDate(index++, DbFun.sqlDate(this.date));
            int count = pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
                    .append("更新对价派息业务").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("更新对价派息业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]")
                    .append("更新对价派息业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("更新对价派息业务时失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }
    
    
    /**
     * 转融通对价派息操作
     * @throws Exception
     */
    public void updateZRTPxOper() throws Exception {
        // Same pattern as updateGGTPxOper, but the dividend types are fixed literals in the SQL,
        // so only the two dates are bound.
        PreparedStatement pst=null;
        StringBuffer buf=new StringBuffer();
        try{
            buf.append(" UPDATE T_D_AC_TRADE_EN A SET  ");
            // Both the due date and the actual date take B's actual settlement date. After this
            // runs, the due date equals the actual one.
            buf.append(" (D_SETT_DUE,D_SETT_FACT) =  ");
            buf.append(" (SELECT D_SETT_FACT,D_SETT_FACT  ");
            buf.append(" FROM R_D_OS_TRADE B   ");
            buf.append(" WHERE  B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)   ");
            buf.append(" AND B.C_TD_TYPE = 'DJPX'  ");
            buf.append(" AND (B.C_DT_TYPE = 'DJPX_FHPX' OR B.C_DT_TYPE = 'DJPX_XJDJ' OR B.C_DT_TYPE = 'DJPX_HLBS')  ");
            buf.append(" AND B.D_DATE =  ?  " );
            buf.append(" AND A.C_SEC_CODE = B.C_SEC_CODE AND B.C_PORT_CODE = A.C_PORT_CODE   ");
            buf.append(" AND B.C_DT_TYPE = A.C_DT_CODE  AND B.C_TD_TYPE = A.C_TD_TYPE   ");
            buf.append(" AND  B.C_DTA_CODE = A.C_DTA_CODE AND  B.C_DV_INVEST_CLS = A.C_DV_INVEST_CLS  ");
            // Source rows are tied to target rows by money and by B.D_SETT = A.D_TRADE. A row
            // whose trade date differs from the source settlement date is not matched.
            buf.append(" AND B.N_TD_MONEY = A.N_TD_MONEY AND B.D_SETT = A.D_TRADE   ");
            buf.append(" AND B.C_SEC_VAR_CODE = A.C_SEC_VAR_CODE  ");
            buf.append(" AND B.C_DC_CODE = A.C_DC_CODE  ");
            buf.append(" AND B.C_MKT_CODE = A.C_MKT_CODE  ");
            buf.append("  )  ");
            buf.append(" WHERE A.C_TD_TYPE = 'DJPX'  ");
            buf.append(" AND  (A.C_DT_CODE = 'DJPX_FHPX' OR A.C_DT_CODE = 'DJPX_XJDJ' OR A.C_DT_CODE = 'DJPX_HLBS')  ");
            buf.append(" AND A.C_IDEN_SUB = '[root]'   ");
            // Only rows flagged 'S' in C_DATA_IDF are updated.
            buf.append(" AND A.C_DATA_IDF ='S'  ");
            buf.append( " AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)   ");
            // As in updateGGTPxOper, this guard stops unmatched rows from getting NULL dates.
            buf.append( " AND EXISTS(SELECT *   ");
            buf.append(" FROM R_D_OS_TRADE B   ");
            buf.append(" WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)   ");
            buf.append("   AND B.C_TD_TYPE = 'DJPX'  ");
            buf.append("   AND (B.C_DT_TYPE = 'DJPX_FHPX' OR B.C_DT_TYPE = 'DJPX_XJDJ' OR B.C_DT_TYPE = 'DJPX_HLBS')  ");
            buf.append("   AND B.D_DATE = ?   ");
            buf.append("   AND A.C_SEC_CODE = B.C_SEC_CODE AND B.C_PORT_CODE = A.C_PORT_CODE   ");
            buf.append("   AND B.C_DT_TYPE = A.C_DT_CODE  AND B.C_TD_TYPE = A.C_TD_TYPE   ");
            buf.append("   AND  B.C_DTA_CODE = A.C_DTA_CODE AND  B.C_DV_INVEST_CLS = A.C_DV_INVEST_CLS  ");
            buf.append("   AND B.N_TD_MONEY = A.N_TD_MONEY AND B.D_SETT = A.D_TRADE   ");
            buf.append("   AND B.C_SEC_VAR_CODE = A.C_SEC_VAR_CODE   ");
            buf.append("   AND B.C_DC_CODE = A.C_DC_CODE   ");
            buf.append("   AND B.C_MKT_CODE = A.C_MKT_CODE   ");
            buf.append("   )  ");
            
            // Two placeholders: the SET subquery date, then the EXISTS date.
            pst=this.conn.prepareStatement(buf.toString());
            int index=1;
            //SET 子查询的占位符
            pst.setDate(index++, DbFun.sqlDate(this.date));

            //exists 条件的占位符
            pst.setDate(index++, DbFun.sqlDate(this.date));
        
             
            int count=pst.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                    this.getBusPrefixName()).append("]").append("更新转融通对价派息业务")
                    .toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
                    loginBuilder);
        }catch(Exception ex){
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("更新转融通对价派息业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                    this.getBusPrefixName()).append("]").append(
            		"更新转融通对价派息业务").toString());

            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);

            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("更新转融通对价派息业务时失败",ex);
        }finally{
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }

        }

    
    
    /**
     * 港股通分红转投业务
     * @throws Exception 
     */
    public String doGgtHLTZBusiness() throws Exception {
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        StringBuffer buf = new StringBuffer();
        HashMap<String,String> hmReplace=new HashMap<String,String>();

        try {
            
            
            // The statement is INSERT ... SELECT. The insert column list comes from sqlbuilder,
            // and hmReplace maps its fields for the "GGT_HLTZ" business so the SELECT list lines
            // up with those columns.
            buf.append(sqlbuilder.buildInsSql());
            sqlbuilder.setFieldToMaps(hmReplace,"GGT_HLTZ");
            buf.append("SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
            buf.append(" FROM ( ");
            buf.append(" SELECT ");
            buf.append(sqlbuilder_trade.buildTableField("A"));
            buf.append(" ,C_IDEN_RELA,N_TD_MONEY_ZT,D_EXR,N_TD_AMOUNT_ZT,N_SETT_MONEY_DUE, ");
            buf.append("  A.C_DC_CODE_FH as C_DC_CODE_EQU,A.C_CA_CODE_SETT_DUE as C_CA_CODE_SETT_DUE ");
            // Reinvested money is the reinvested amount times the placement price, rounded to 2
            // decimals. Example: 333 × 1.2345 = 411.0885, which becomes 411.09.
            buf.append(" FROM (SELECT B1.*, ROUND(B2.N_TD_AMOUNT * B3.N_PRICE_PLAC,2) AS N_TD_MONEY_ZT, ");
            buf.append(" B1.C_IDEN AS C_IDEN_RELA,B3.D_EXR,B2.N_TD_AMOUNT AS N_TD_AMOUNT_ZT,");
            buf.append(" B2.ID_D_OS_TRADE,B2.C_BUSI_TYPE,' ' AS C_DV_TYPE_SUB,B2.C_DA_CODE, ");
            buf.append(" B2.C_DV_QUT_MOD,B2.C_PATH,B2.N_LX,B2.N_YJ,B2.N_JYFY, ");
            buf.append(" B2.N_SETT_MONEY_S,B2.N_SETT_MONEY_T,B2.D_SETT,B2.C_APP_NO, ");
            buf.append(" B2.N_TD_PRICE,B2.C_SEC_CODE_OLD,B2.C_SEC_MKT_CODE, ");
            buf.append(" B2.C_DT_TYPE,B2.ID_D_AC_TD_IVT,B2.N_JYJ, ");
            buf.append(" B2.C_DC_CODE AS C_DC_CODE_FH ");
            buf.append(" FROM T_D_AC_TRADE_EN B1 ");
            buf.append(" JOIN R_D_OS_TRADE B2 ");
            buf.append(" ON B1.C_PORT_CODE = B2.C_PORT_CODE ");
            buf.append(" AND B1.C_TD_TYPE = B2.C_TD_TYPE ");
            buf.append(" AND B1.C_SEC_CODE = B2.C_SEC_CODE ");
            buf.append(" AND B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE ");
            buf.append(" AND B1.C_DC_CODE = B2.C_DC_CODE ");
            buf.append(" AND B1.C_MKT_CODE = B2.C_MKT_CODE ");
            buf.append(" AND B1.C_DTA_CODE = B2.C_DTA_CODE ");
            buf.append(" AND B1.C_DV_ISSUE_MODE = B2.C_DV_ISSUE_MODE ");
            buf.append(" AND B1.C_DV_INVEST_CLS = B2.C_DV_INVEST_CLS ");
            buf.append(" JOIN (SELECT C_SEC_CODE,C_DS_CODE,N_EQU_RATIO_PT,N_EQU_RATIO_AT,N_PRICE_PLAC,");
            // MAX(D_EXR) keeps one ex-rights date per distinct combination of the grouped columns.
            // A security listed with different ratios or prices still yields several B3 rows, and
            // each one can produce an inserted row.
            buf.append(" C_DC_CODE,C_DTA_CODE,MAX(D_EXR) AS D_EXR,C_MKT_CODE,C_EQU_CLS FROM T_D_MP_SEC_EQU ");
            buf.append(" WHERE C_DS_CODE = 'DJPX_FHPX' AND C_EQU_CLS='DJ' AND C_MKT_CODE= ? ");
            buf.append(" GROUP BY C_SEC_CODE,C_DS_CODE,N_EQU_RATIO_PT,N_EQU_RATIO_AT,N_PRICE_PLAC,");
            buf.append(" C_DC_CODE,C_DTA_CODE,C_MKT_CODE,C_EQU_CLS) B3 ");
            buf.append(" ON B3.C_DS_CODE = B1.C_DT_CODE ");
            // Only dividend trades whose trade date equals the latest ex-rights date are
            // reinvested.
            buf.append(" AND B3.D_EXR = B1.D_TRADE ");
            buf.append(" AND B3.C_DC_CODE = B2.C_DC_CODE ");
            buf.append(" AND B3.C_SEC_CODE = B2.C_SEC_CODE ");
            buf.append(" AND B3.C_MKT_CODE = B2.C_MKT_CODE ");
            buf.append(" WHERE B1.C_DT_CODE = 'DJPX_FHPX' ");
            buf.append(" AND B2.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND B2.C_DT_TYPE = ? ");
            buf.append(" AND B2.D_TRADE = ? ");
            buf.append(" ) A )");
            
            pst2 = conn.prepareStatement(buf.toString());
            int index=1;
            //sqlbuilder 自身的占位符
            index=this.sqlbuilder.setStatement(pst2, index);
            //查询条件的占位符
            pst2.setString(index++,this.mkt);
            pst2.setString(index++,"DJPX_HLTZ");
            pst2.setDate(index++, DbFun.sqlDate(this.date));
            int count=pst2.executeUpdate(); 
            
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                    this.getBusPrefixName()).append("]").append("港股通分红转投业务").toString());
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
                    loginBuilder);
                
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("港股通分红转投业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                    this.getBusPrefixName()).append("]").append(
                    "港股通分红转投业务").toString());

            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);

            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("港股通分红转投业务执行失败!", ex);
        }finally{
            // pst1 is never prepared here, so closeStatementFinal receives it as null.
            DbFun.closeStatementFinal(pst1,pst2);
            StringUtil.clearStringBuffer(buf);
        }
        // Always returns null. The result is reported through the log and the exception.
        return null;
        
    }
    
    
    /**
     * 删除qdii接口导入的数据
     * @throws Exception 
     */
    public String doQdiiBusnissClear() throws Exception{
        StringBuffer bufSql = null;
        String sql = "";
        PreparedStatement pst = null;
        try {
            bufSql = new StringBuffer();
            bufSql.append(" DELETE FROM T_D_AC_TRADE_EN A ");
            bufSql.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            bufSql.append(" AND A.C_CFG_CODE = ? ");
            bufSql.append(" AND A.D_TRADE = ? ");
            bufSql.append(" AND A.C_TD_TYPE = 'DJPX' ");
            bufSql.append(" AND A.C_DATA_IDF = 'Z' ");
     
            sql=bufSql.toString();
            
            pst = conn.prepareStatement(sql);

            pst.setString(1, this.cfgCode);
            pst.setDate(2, DbFun.sqlDate(this.date));
            // The deleted row count is not used, and no success log is written. Only a failure is
            // logged, with code E005, and then rethrown.
            pst.executeUpdate();
            
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("qdii接口导入的数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(
                    this.getBusPrefixName()).append("]").append(
                    "qdii接口导入的数据").toString());

            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder,
                    ClearActivator.class, ex);

            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除qdii接口导入的数据时失败!", ex);
        }finally{
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
        // Always returns null.
        return null;
    }
    

}
