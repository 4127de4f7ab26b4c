/*
 * Fills the product equity table from open-end fund conversion records for the current config code
 * and date. deleteZqzsInfo removes equity rows that match the same source records by portfolio and
 * date. Calling it before doZqzhProcess therefore lets a rerun replace rows rather than duplicate
 * them. doZqzhProcess inserts through a SqlBuilder built in init, joining each source record to
 * checked securities and to trade channels. Both methods limit portfolios to those listed in
 * R_D_CLR_PARAM.
 */
package com.brabelor.uco.clear.framework.clr.business.zqzsinfo;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.zqzsinfo.config.ZqzsTabEnum;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * 产品权益信息
 *
 */
public class ZqzsInfo extends BaseClrProcess {
    private SqlBuilder sqlbuilder = null;

    private SqlAssistant sqlAssist_tradeIvt = null; //SQL辅助对象

    @Override
    public void init() throws Exception {
        // init must run before either method, because both take the table name from this builder.
        sqlbuilder = new SqlBuilder(ZqzsTabEnum.T_P_AB_ASS_EQU, this);

        sqlAssist_tradeIvt = new SqlAssistant(); //SQL辅助对象
    }

    public void deleteZqzsInfo() throws Exception {
        PreparedStatement pst = null; //执行SQL的对象
        StringBuffer buf = new StringBuffer(); //用于组装SQL

        try {
            buf.append("DELETE FROM ");
            buf.append(this.sqlbuilder.getTabName()).append(" A ");
            // A row is deleted when its portfolio and D_EXR match a conversion record's portfolio
            // and D_APPLY for this config code and D_VCH date. This is the same key the insert
            // writes.
            buf.append(" WHERE EXISTS (SELECT 1 FROM R_D_OD_NFCWSS B WHERE A.C_PORT_CODE = B.C_PORT_CODE ");
            buf.append(" AND A.D_EXR = B.D_APPLY AND B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND B.C_BUSI_TYPE_NAME = '开放式基金折算' AND B.C_CFG_CODE = ? AND B.D_VCH = ?) ");
            buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");

            pst = conn.prepareStatement(buf.toString());
            pst.setString(1, cfgCode); //配置代码
            pst.setDate(2, DbFun.sqlDate(date)); //投资日期
            pst.executeUpdate();
        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    /**
     * 处理产品权益信息
     * @return
     * @throws Exception
     */
    public String doZqzhProcess() throws Exception {
        StringBuffer bufSql = null; //用于组装SQL
        PreparedStatement pst = null; //执行SQL的对象
        HashMap<String, String> hmRepFields = null;

        try {
            bufSql = new StringBuffer();
            hmRepFields = new HashMap<>();

            // Fills hmRepFields with the field mapping registered under ZQZSINFO. The map is then
            // passed to buildFieldAsSql to build the select list over the inner query's columns.
            this.sqlbuilder.setFieldToMaps(hmRepFields, "ZQZSINFO");

            bufSql.append(this.sqlbuilder.buildInsSql());
            bufSql.append(" SELECT ");
            bufSql.append(this.sqlbuilder.buildFieldAsSql(hmRepFields, ""));

            bufSql.append(" FROM (");
            
            //T_P_SV_SEC_BASE标的证券基本信息
            //T_P_AB_TD_CHAN渠道表
            
            //将开放式基金折算的数据作为产品权益的来源
            bufSql.append(" select a.C_PORT_CODE,a.D_APPLY as D_EXR,a.n_amount as N_BEN_SHARE,a.n_money as N_EQU_MONEY,b.C_TD_CHAN_CODE,sec.C_SEC_CODE ");
            
            // D_VCH picks the records for this date, and D_APPLY becomes the equity row's D_EXR.
            bufSql.append(" from (select * from R_D_OD_NFCWSS where C_BUSI_TYPE_NAME = '开放式基金折算' and C_CFG_CODE = ? AND D_VCH = ? ");
            bufSql.append("  and C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) a ");
            
            
            bufSql.append(" JOIN(SELECT C_SEC_CODE, C_SEC_NAME, C_SEC_MKT_CODE, C_DC_CODE, C_SEC_VAR_CODE, C_MKT_CODE FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1) sec  ");
            // Securities are matched by market code, and the name must also match only when the
            // source name is set. A record with no name therefore joins every checked security
            // with that market code and can insert several rows.
            bufSql.append(" ON(a.C_SEC_CODE = sec.C_SEC_MKT_CODE AND ((a.C_SEC_NAME IS NOT NULL AND a.C_SEC_NAME = sec.C_SEC_NAME) OR (a.C_SEC_NAME IS NULL))) ");
            //关联渠道
            bufSql.append(" LEFT JOIN (SELECT C_TD_CHAN_CODE,C_TD_CHAN_NAME FROM T_P_AB_TD_CHAN WHERE N_CHECK_STATE=1) b ");
            // DECODE maps each of three channel names to a source channel code. Any other name
            // gives NULL, which never matches, so C_TD_CHAN_CODE stays null when no channel maps.
            bufSql.append("  ON (a.C_SELL_CHANNEL_CODE = DECODE(b.C_TD_CHAN_NAME,'直销', '1', '代销机构好买', '2', '代销机构盈米', ' ')) ");
            
         
            bufSql.append(" )");
 
            
            pst = conn.prepareStatement(bufSql.toString());
            int index = 0;
            index = this.sqlbuilder.setStatement(pst, index); //置插入的内容
            // Post-increment binds cfgCode at the index that setStatement returned and the date at
            // the next one, so the builder's own parameters must come before these two
            // placeholders.
            pst.setString(index++, this.cfgCode); //配置代码
            pst.setDate(index++, DbFun.sqlDate(date)); //业务日期
            // index is reused here to hold the number of inserted rows.
            index = pst.executeUpdate();
            if (index > 0) {
                // When rows were inserted, the run record is marked Doing and its message text is
                // cleared before the count is appended.
                this.runLog.getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Doing);
                this.runLog.getRecord().setC_Mes_Text("");
            }
            this.getRunLog().appendFormartMes("产品权益信息", index);
        } catch (Exception ex) {
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }

        return "";
    }

}
