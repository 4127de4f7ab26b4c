/*
 * Stores a bond distribution trade that arrives from OA as a single database transaction. insert
 * first rejects blank ids. It then checks T_C_NF_OA for an earlier record with the same instance
 * id, trade number and date, and takes one ID from sequ_D_AC_TRADE_IVT. That ID links every row it
 * writes: the trade row, its fee rows, the attachment row and the closing T_C_NF_OA record that
 * later duplicate checks find. An optional attachment is written under a per-ID folder by
 * writeFile, after isInsideFolder confirms the name stays inside that folder. insertFile adds an
 * attachment row on its own connection.
 */
package com.brabelor.uco.transfer.unifypay.webservice.nfjj.zqjy.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.zqjy.pojo.BondTradeRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

/**
 * <p>Title: BondTradeDao</p>
 * <p>Description: 债券分销结果通过OA审批后，接收OA传入接口传入字段并存入数据库</p>
 */
public class BondTradeDao extends GeneralDao {
    
    /**
     * The pool and SQL builder go to GeneralDao, which supplies the connections, close helpers and
     * logger used below.
     */
    public BondTradeDao(DbPool dbPool, SQLBuilder sqlBuilder) {
        super(dbPool, sqlBuilder);
    }

    /**
     * 插入债券交易数据、费用、附件及OA记录
     * 
     * @param pojo
     * @return "Success"、"REPEAT" 或 "Fail"
     */
    public String insert(BondTradeRecord pojo) {        
        // The result stays "Fail" unless every step through the commit succeeds; "REPEAT" is
        // returned early by the duplicate check.
        String sResult = "Fail";
        String Fd_instanceid = pojo.getFd_instanceid();
        String Fjybh = pojo.getFjybh();
        // Both ids must be present: an empty string, or a value made of exactly one whitespace
        // character such as " ", is rejected before any connection is opened. A null id would
        // throw here instead, because equals is called on it.
        if (Fd_instanceid.equals("") || Fd_instanceid.matches("\\s") || Fjybh.equals("") || Fjybh.matches("\\s")) {
            logger.log("标识id为空" + Fd_instanceid + "," + Fjybh);
            return sResult;
        }
        
        Connection conn = null;
        PreparedStatement pstmt = null;
        PreparedStatement pstmt2 = null;
        ResultSet rs = null;

        // bTrans tells endTransFinal that a transaction is open and must be ended on failure; it
        // turns false only after the commit.
        boolean bTrans = true;
        // tt is a progress marker set before risky steps and logged on failure. For example, a log
        // showing 13 means the failure came after the fee statement was prepared and before it
        // ran.
        int tt = 0;
        try {
            conn = this.loadNewConnection();
            // Autocommit is off so the trade, fees, auto-pay rule, attachment row and OA record
            // commit together or not at all.
            conn.setAutoCommit(false);
            bTrans = true;
            
            // 查重
            String sql = "select 1 from T_C_NF_OA where fd_instanceid = ? and ywbh = ? and fd_date = ?";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, pojo.getFd_instanceid());
            pstmt.setString(2, pojo.getFjybh());
            pstmt.setDate(3, YssFun.toSqlDate(pojo.getFd_date()));
            rs = pstmt.executeQuery();
            // A hit returns "REPEAT" from inside the try; finally still closes rs and the
            // statements and releases the connection, and nothing has been written yet.
            if (rs.next()) {
                return "REPEAT";
            }
            
            // 关闭
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);                                            
            
            // 获取下一个系统产生的ID
            sql = "SELECT sequ_D_AC_TRADE_IVT.Nextval as id FROM dual";   
            pstmt2 = conn.prepareStatement(sql);

            tt = 8;
            rs = pstmt2.executeQuery();
            tt = 9; 
            rs.next();
            // This sequence value links all rows: it is C_IDEN of the trade, C_IDEN_RELA of each
            // fee, C_DATAID of the attachment and C_iden_rela of the OA record. It is also stored
            // on the pojo for the attachment insert.
            String ID = rs.getString("id");
            pojo.setDateID(ID);
            
            // 关闭
            this.closeStatementFinal(pstmt2);
            
            // 组织插入语句
            try{                        
                StringBuffer buf = new StringBuffer();
                buf.append(" insert into T_D_AC_TRADE_IVT (C_IDEN,C_TD_TYPE,C_DV_TYPE_SUB,C_PORT_CODE,");
                buf.append("C_SEC_CODE,C_DT_CODE,C_SEC_VAR_CODE,C_DTA_CODE,C_DC_CODE,C_DV_PLAT,");
                buf.append("C_SH_ACC_CODE,C_DV_INVEST_CLS,C_TD_CHAN_CODE,C_TD_NO,D_TRADE,D_SETT_FIRST,");
                buf.append("D_SETT_DUE,D_SETT_FACT,C_CA_CODE_SETT_DUE,N_TD_AMOUNT,N_TD_PRICE,N_TD_MONEY,");
                buf.append("N_INCOME,C_SETT_ORG,N_SETT_MONEY_DUE,c_mkt_code,c_cfg_code,N_CHECK_STATE,");
                buf.append("C_UPDATE_BY,C_UPDATE_TIME,d_date,d_ins_begin,C_FX_CODE) ");       
                buf.append(" values(?,'ZQJY','ZQJY',?,");
                // C_SEC_VAR_CODE is looked up by security code. Selecting from dual with a left
                // join always yields one row, so an unknown code gives null and the CASE turns it
                // into ' ' instead of failing the insert.
                buf.append("?,?,(select case when C_SEC_VAR_CODE is null then ' ' else C_SEC_VAR_CODE end from dual left join T_P_SV_SEC_BASE on C_SEC_CODE = ? and rownum=1),?,'CNY',?,");
                buf.append("' ',?,' ',?,?,?,");                
                // N_TD_PRICE is fixed at 0 and C_CA_CODE_SETT_DUE at '01'; only the amount and
                // money come from the request.
                buf.append("?,?,'01',?,0,?,");
                // The 23 placeholders bind in column order. C_UPDATE_TIME, d_date, d_ins_begin and
                // C_FX_CODE take the last four, and c_cfg_code is fixed as 'fromOA' with
                // N_CHECK_STATE 0.
                buf.append("?,?,?,?,'fromOA',0,' ',?,?,?,?)");
                
                pstmt = conn.prepareStatement(buf.toString());
                
                tt = 10;
                
                pstmt.setString(1, ID);
                pstmt.setString(2, pojo.getFportcode());

                String Fmktcode = pojo.getFmktcode();
                // C_SEC_CODE carries a market suffix: XCFE adds " IB", XSHG adds " SH", XSHE adds
                // " SZ", and any other market adds a single space. For example, code 019547 on
                // XSHG becomes "019547 SH". Fmktcode must not be null.
                String Fseccode = pojo.getFseccode() +
                        (Fmktcode.equals("XCFE") ? " IB" :
                            (Fmktcode.equals("XSHG") ? " SH" : 
                                (Fmktcode.equals("XSHE") ? " SZ" : " ")));
                pstmt.setString(3, Fseccode);
                pstmt.setString(4, pojo.getFdtcode());
                // The same suffixed code is bound again for the C_SEC_VAR_CODE subquery, so the
                // lookup matches on the suffixed form.
                pstmt.setString(5, Fseccode);
                
                tt = 101;
                
                pstmt.setString(6, pojo.getFdtacode());
                pstmt.setString(7, pojo.getFdvplat());
                pstmt.setString(8, pojo.getFdvinvestcls());
                pstmt.setString(9, pojo.getFjybh());
                pstmt.setDate(10, YssFun.toSqlDate(pojo.getFywrq()));
                
                tt = 102;
                
                // The settlement due date fills D_SETT_FIRST, D_SETT_DUE and D_SETT_FACT alike.
                pstmt.setDate(11, YssFun.toSqlDate(pojo.getFsettdue()));
                pstmt.setDate(12, YssFun.toSqlDate(pojo.getFsettdue()));
                pstmt.setDate(13, YssFun.toSqlDate(pojo.getFsettdue()));

                pstmt.setDouble(14, pojo.getFtdamount());                
                pstmt.setDouble(15, pojo.getFtdmoney());     
                
                tt = 103;                
                
                pstmt.setDouble(16, pojo.getFincome());
                pstmt.setString(17, pojo.getFsettorg());
                pstmt.setDouble(18, pojo.getFsettmoneydue());
                pstmt.setString(19, pojo.getFmktcode());                
                pstmt.setString(20, pojo.getFupdtime());
                // d_date and d_ins_begin both get today's date, not the trade date.
                pstmt.setDate(21, YssFun.toSqlDate(new Date()));
                pstmt.setDate(22, YssFun.toSqlDate(new Date()));
                // C_FX_CODE gets the raw security code, without the market suffix.
                pstmt.setString(23, pojo.getFseccode());
                
                tt = 11;

                pstmt.executeUpdate();
                
                tt = 12;

                this.closeStatementFinal(pstmt);
                
                //组织 T_D_AC_TRADE_IVT_FEE 表数据
                StringBuilder buf2 = new StringBuilder();
                // All nine fee inserts run as one PL/SQL block in a single round trip; each row
                // takes its own sequence value and points to the trade through ID.
                buf2.append("begin insert into T_D_AC_TRADE_IVT_FEE(C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY,C_DC_CODE,N_FEE_MONEY_D)");
                // WHERE 0<>? skips a zero fee. The fee is bound twice, once as N_FEE_MONEY and
                // once in the condition, so a fee of 12.5 inserts one row while a fee of 0 selects
                // no row from dual and inserts nothing.
                buf2.append(" SELECT sequ_D_AC_TRADE_IVT_FEE.Nextval,?,?,?,'CNY',0 FROM dual WHERE 0<>?;");

                buf2.append("insert into T_D_AC_TRADE_IVT_FEE(C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY,C_DC_CODE,N_FEE_MONEY_D)");
                buf2.append(" SELECT sequ_D_AC_TRADE_IVT_FEE.Nextval,?,?,?,'CNY',0 FROM dual WHERE 0<>?;");

                buf2.append("insert into T_D_AC_TRADE_IVT_FEE(C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY,C_DC_CODE,N_FEE_MONEY_D)");
                buf2.append(" SELECT sequ_D_AC_TRADE_IVT_FEE.Nextval,?,'ZQL_SXF',?,'CNY',0 FROM dual WHERE 0<>? ;");

                buf2.append("insert into T_D_AC_TRADE_IVT_FEE(C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY,C_DC_CODE,N_FEE_MONEY_D)");
                buf2.append(" SELECT sequ_D_AC_TRADE_IVT_FEE.Nextval,?,'ZQL_JSOF',?,'CNY',0 FROM dual WHERE 0<>? ;");            

                buf2.append("insert into T_D_AC_TRADE_IVT_FEE(C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY,C_DC_CODE,N_FEE_MONEY_D)");
                buf2.append(" SELECT sequ_D_AC_TRADE_IVT_FEE.Nextval,?,'ZQL_ZGF',?,'CNY',0 FROM dual WHERE 0<>? ;");        

                buf2.append("insert into T_D_AC_TRADE_IVT_FEE(C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY,C_DC_CODE,N_FEE_MONEY_D)");
                buf2.append(" SELECT sequ_D_AC_TRADE_IVT_FEE.Nextval,?,'ZQL_JSUF',?,'CNY',0 FROM dual WHERE 0<>? ;");    

                buf2.append("insert into T_D_AC_TRADE_IVT_FEE(C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY,C_DC_CODE,N_FEE_MONEY_D)");
                buf2.append(" SELECT sequ_D_AC_TRADE_IVT_FEE.Nextval,?,'YJL_JYJ',?,'CNY',0 FROM dual WHERE 0<>? ;");        

                buf2.append("insert into T_D_AC_TRADE_IVT_FEE(C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY,C_DC_CODE,N_FEE_MONEY_D)");
                buf2.append(" SELECT sequ_D_AC_TRADE_IVT_FEE.Nextval,?,'YFL_YJ',?,'CNY',0 FROM dual WHERE 0<>? ;");            

                buf2.append("insert into T_D_AC_TRADE_IVT_FEE(C_IDEN,C_IDEN_RELA,C_FEE_CODE,N_FEE_MONEY,C_DC_CODE,N_FEE_MONEY_D)");
                buf2.append(" SELECT sequ_D_AC_TRADE_IVT_FEE.Nextval,?,'ZQL_ZCF',?,'CNY',0 FROM dual WHERE 0<>? ; end;");
                
                //费用代码
                String settorg = pojo.getFsettorg();
                // Fcovertype is "ZQL_JYSXF_SQS" only for XCFE trades settled by SQS. Every other
                // case, including XCFE with ZZD, makes the two bound fee codes below take their
                // non-SQS forms.
                String Fcovertype = Fmktcode.equals("XCFE") ? (settorg.equals("SQS") ? "ZQL_JYSXF_SQS" : 
                    (settorg.equals("ZZD") ? "ZQL_JYSXF" : " ")) : " ";
                    
                pstmt2 = conn.prepareStatement(buf2.toString());
                tt = 13;
                // 经手费
                pstmt2.setString(1, ID);
                // The first two fee codes are bound rather than written into the SQL because they
                // switch to the _SQS variants; for example, XCFE with settorg SQS binds
                // ZQL_JYFWF_SQS here.
                pstmt2.setString(2, !Fcovertype.equals("ZQL_JYSXF_SQS") ? "ZQL_JYFWF" : "ZQL_JYFWF_SQS");
                pstmt2.setDouble(3, pojo.getFfeejsf());
                pstmt2.setDouble(4, pojo.getFfeejsf());
                // 交易
                pstmt2.setString(5, ID);
                pstmt2.setString(6, !Fcovertype.equals("ZQL_JYSXF_SQS") ? "ZQL_JYSXF" : "ZQL_JYSXF_SQS");
                pstmt2.setDouble(7, pojo.getFfeejy());
                pstmt2.setDouble(8, pojo.getFfeejy());
                // 印花
                pstmt2.setString(9, ID);
                pstmt2.setDouble(10, pojo.getFfeeyh());
                pstmt2.setDouble(11, pojo.getFfeeyh());
                // 结算费
                pstmt2.setString(12, ID);
                pstmt2.setDouble(13, pojo.getFfeejsof());
                pstmt2.setDouble(14, pojo.getFfeejsof());
                // 证管费
                pstmt2.setString(15, ID);
                pstmt2.setDouble(16, pojo.getFfeezgf());
                pstmt2.setDouble(17, pojo.getFfeezgf());
                // 结算费again
                pstmt2.setString(18, ID);
                pstmt2.setDouble(19, pojo.getFfeejsuf());
                pstmt2.setDouble(20, pojo.getFfeejsuf());
                // 交易佣金
                pstmt2.setString(21, ID);
                pstmt2.setDouble(22, pojo.getFfeejyj());
                pstmt2.setDouble(23, pojo.getFfeejyj());
                // 佣金
                pstmt2.setString(24, ID);
                pstmt2.setDouble(25, pojo.getFfeeyj());
                pstmt2.setDouble(26, pojo.getFfeeyj());
                // ZQL_ZCF
                pstmt2.setString(27, ID);
                pstmt2.setDouble(28, pojo.getFfeezh());
                // Ffeezh feeds the ZQL_ZCF row. The block needs 29 placeholders in total: 4 + 4 +
                // 7 × 3.
                pstmt2.setDouble(29, pojo.getFfeezh());

                tt = 14;

                pstmt2.executeUpdate();

                this.closeStatementFinal(pstmt2);
                
                //组织 T_C_CP_AUTO 表数据
                StringBuffer buf3 = new StringBuffer();
                buf3.append(" insert into T_C_CP_AUTO(C_IDEN,C_PORT_CODE,C_DV_ORD_TYPE,C_DC_CODE, ");
                buf3.append(" C_PAY_TYPE,C_DV_RAL_TYPE,C_RAL_VALUE,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME) ");
                buf3.append(" select SEQU_C_CP_AUTO.NEXTVAL,' ','ZLLX_FK','CNY', ");
                buf3.append(" 'ZQJY_FX','', T.C_RAL_VALUE, 0,' ',sysdate ");                
                buf3.append(" from (select ? as C_RAL_VALUE from dual ) T");
                // The NOT EXISTS keeps one ZQJY_FX rule per security. The first trade on a bond
                // adds a row keyed by its raw code, and later trades on that bond insert nothing.
                buf3.append(" where not exists(select 1 from T_C_CP_AUTO AU where AU.C_PAY_TYPE='ZQJY_FX' and AU.C_RAL_VALUE=T.C_RAL_VALUE) ");

                pstmt = conn.prepareStatement(buf3.toString());  
                tt = 141;
                pstmt.setString(1, pojo.getFseccode());
                tt = 142;
                pstmt.executeUpdate();
                tt = 143;

                this.closeStatementFinal(pstmt);

            }catch(Exception e){               
                logger.log("插入数据失败" + tt , e);
                // The failure is logged here with its tt marker and rethrown, so the outer catch
                // ends the transaction and the result stays "Fail".
                throw e;
            }
            
            //保存附件
            String Fd_file_name = pojo.getFd_file_name();
            // 文件内容字符串
            String Fd_file_string = pojo.getFd_file_string();
            
            // An attachment is saved only when both the name and the content are non-empty; if
            // either is missing, the step is skipped and the trade is unaffected.
            if (!Fd_file_name.equals("") && !Fd_file_string.equals("")) {         
                // 拼接文件路径 DataEnclosure/bondtrade/{id}/
                String ftpFilePath = "DataEnclosure/bondtrade/" + ID + "/";
                
                // The stored name becomes the relative path, for example
                // DataEnclosure/bondtrade/1001/a.pdf, and that value goes into C_FILENAME_S.
                pojo.setFd_file_name(ftpFilePath + Fd_file_name);
                
                FileStorePathUtil fileStorePathUtil = new FileStorePathUtil("");
                String filePath = fileStorePathUtil.getFilePath() + ftpFilePath;
                File f = new File(filePath);
                // mkdirs creates the whole per-ID chain under the file-store root. Its result is
                // not checked, so a missing folder shows up later as a write failure.
                if (!f.exists()) {
                    f.mkdirs();
                }
                
                // 将文件保存本地，函数返回是否保存成功
                String bSaveFileSuccess = "saveFail";
                // A name such as "../x.pdf" resolves outside the per-ID folder, so nothing is
                // written and the attachment row is skipped.
                if (isInsideFolder(f, Fd_file_name)) {
                    bSaveFileSuccess = writeFile(filePath + Fd_file_name, Fd_file_string);
                } else {
                    logger.log("文件" + Fd_file_name + "保存失败");
                }
                if (bSaveFileSuccess.equals("saveSuccess")) {
                    // A failing attachment insert is only caught and logged. The trade and OA
                    // record still commit without the attachment row, and the file stays on disk.
                    try {
                        this.closeStatementFinal(pstmt);
                        
                        StringBuffer buf = new StringBuffer();
                        // C_DATAID gets the trade ID taken from the pojo, and C_FILENAME_S gets
                        // the relative path set above.
                        buf.append("INSERT INTO t_s_dataenclosure(C_IDEN,C_FUN_CODE,C_DATAID,C_OPERATOR,C_DATETIME,C_DESC,");
                        buf.append("C_FILENAME_L,C_FILENAME_S,C_PORT_CODE,C_FAX_NUMBER,C_FAX_STATUS,C_FILE_TYPE) ");
                        buf.append("values(sequ_s_dataenclosure.nextval,'bondtrade',?,' ',");
                        buf.append("to_char(sysdate,'YYYY-MM-DD hh24:mi:ss'),'','',?,?,'','ZL_WCZ','OTHER_TYPE')");
                        sql = buf.toString();
                        pstmt = conn.prepareStatement(sql);
                        pstmt.setString(1, pojo.getDateID());
                        pstmt.setString(2, pojo.getFd_file_name());
                        pstmt.setString(3, pojo.getFportcode());
                        pstmt.executeUpdate();
                    } catch (Exception e) {                        
                        logger.log("附件信息保存失败", e);
                    }
                    // 关闭
                    this.closeStatementFinal(pstmt);
                }
            }
            
            // 关闭
            this.closeStatementFinal(pstmt2);
            
            // 记录到T_C_NF_OA表
            pstmt2 = conn.prepareStatement("INSERT INTO T_C_NF_OA(fd_instanceid,fd_date,doc_create_time,Ywbh,C_data_type,C_iden_rela)VALUES(?,?,?,?,'债券分销',?)");
            // The OA record is written last, with the same fields the duplicate check reads. Once
            // it is committed, a resubmission with the same instance id, trade number and date
            // returns "REPEAT".
            pstmt2.setString(1,pojo.getFd_instanceid());
            pstmt2.setDate(2,YssFun.toSqlDate(pojo.getFd_date()));
            pstmt2.setDate(3,YssFun.toSqlDate(pojo.getDoc_create_time()));
            pstmt2.setString(4,pojo.getFjybh());
            pstmt2.setString(5,ID);
            
            tt = 15;

            pstmt2.executeUpdate();
            
            tt = 16;

            this.closeStatementFinal(pstmt2);
            
            // The commit covers everything written since autocommit was turned off; autocommit is
            // restored before the connection is released.
            conn.commit();
            conn.setAutoCommit(true);
            bTrans = false;
            
            sResult = "Success";
            logger.log("OA债券存入数据库成功");
        } catch (Exception ex) {
            logger.log("flag=" + tt + ex);
            // Any failure before the commit ends the still-open transaction, and sResult stays
            // "Fail".
            endTransFinal(conn, bTrans);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt, pstmt2);
            this.releaseConnection(conn);
        }
        
        return sResult;
    }
    
    /**
     * 将文件保存到本地
     * 
     * @param fpath  保存路径
     * @param fileString  文件内容字符串
     * 
     * @return "saveSuccess" 或 "saveFail"
     */
    private String writeFile(String fpath, String fileString) {
        try {
            // The file at fpath is created or overwritten. Any IOException is logged and reported
            // as "saveFail" rather than thrown, so the caller decides by the returned string.
            FileOutputStream fileOutputStream = new FileOutputStream(fpath);
            // ISO-8859-1 turns each character from 0 to 255 into the single byte of the same
            // value, so the content string is written as one byte per character; characters above
            // 255 become '?'.
            fileOutputStream.write(fileString.getBytes("ISO-8859-1"));
            fileOutputStream.flush();
            fileOutputStream.close();
            
            return "saveSuccess";
        } catch (IOException ex) {
            logger.log("文件" + fpath + "保存失败", ex);
        }
        
        return "saveFail";
    }
    
    /**
     * 判断文件名是否位于指定目录之内
     * 
     * @param folder  目录
     * @param name  文件名
     * 
     * @return 位于目录之内返回true
     */
    private boolean isInsideFolder(File folder, String name) {
        try {
            // The trailing separator stops a sibling folder that shares the prefix, such as
            // .../1001x, from passing as inside .../1001.
            String base = folder.getCanonicalPath() + File.separator;
            // Canonical paths resolve .. and symbolic links, so the check tests where the file
            // would really land. An I/O error while resolving counts as outside.
            return new File(folder, name).getCanonicalPath().startsWith(base);
        } catch (IOException ex) {
            return false;
        }
    }
    
    /**
     * 插入附件
     * 
     * @param pojo
     * @return "saveSuccess" 或 "Fail"
     */
    public String insertFile(BondTradeRecord pojo) {
        // Writes one attachment row for a known dateID, file name and port code. It returns
        // "saveSuccess" on success and "Fail" if any step throws, after ending the transaction.
        String sResult = "Fail";
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        boolean bTrans = true;
        int tt = 0;
        
        try {
            conn = this.loadNewConnection();
            
            // 组织插入语句
            StringBuffer buf = new StringBuffer();
            // The column layout matches the attachment insert in insert: C_FILENAME_S gets the
            // file name, C_PORT_CODE the port, and C_DATETIME the database time as text.
            buf.append("INSERT INTO t_s_dataenclosure(C_IDEN,C_FUN_CODE,C_DATAID,C_OPERATOR,C_DATETIME,C_DESC,");
            buf.append("C_FILENAME_L,C_FILENAME_S,C_PORT_CODE,C_FAX_NUMBER,C_FAX_STATUS,C_FILE_TYPE) ");
            buf.append("values(sequ_s_dataenclosure.nextval,'bondtrade',?,' ',");
            buf.append("to_char(sysdate,'YYYY-MM-DD hh24:mi:ss'),'','',?,?,'','ZL_WCZ','OTHER_TYPE')");
            
            String sql = buf.toString();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, pojo.getDateID());
            pstmt.setString(2, pojo.getFd_file_name());
            pstmt.setString(3, pojo.getFportcode());

            pstmt.executeUpdate();
            conn.commit();
            conn.setAutoCommit(true);
            
            sResult = "saveSuccess";
        } catch (Exception ex) {
            logger.log("保存定存附件信息失败" + tt,ex);
            endTransFinal(conn,bTrans);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        
        return sResult;
    }
}
