/*
 * Decides which business items a clearing run must handle for the inherited configuration code and
 * date. It reads three source tables in turn and adds item codes to the inherited lstBusiness
 * list. init binds a SqlBuilder to QsmxEnum.T_D_OD_QSMX. check then reads clearing detail rows,
 * then confirmation rows, then trade rows, each filtered by the process date and cfgCode. The
 * detail table is chosen from cfgCode, and the two newer layouts also read MXZQZL and apply extra
 * rules. Any failure is written to the execution error log and rethrown as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osqsmx;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.osqsmx.config.QsmxEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * @desc 清算明细清算资产模块
 **/
public class OsQsmx extends BaseClrProcess {


    /**
     * 设置Sql构建者
     */
    private SqlBuilder sqlbuilder = null;

    /**
     * 初始化
     * @throws Exception
     */
    @Override
    public void init() throws Exception {
        sqlbuilder = new SqlBuilder(QsmxEnum.T_D_OD_QSMX,this);
    }

    /**
     * 清算资产业务类型
     * 检查涉及业务类型，因为不是所有的数源都会对应所有业务
     * @throws Exception
     */
    public void check() throws Exception {
        StringBuffer buf = null;
        PreparedStatement pst = null;
        PreparedStatement pst2 = null;
        PreparedStatement pst3 = null;
        ResultSet rs2 = null;
        ResultSet rs = null;
        ResultSet rs3 = null;
        try {
            // Each call starts a fresh list, and later steps only append to it. Only some adds
            // check contains first, so the same code can appear more than once.
            lstBusiness = new ArrayList<String>();
            buf = new StringBuffer();

            buf.append("SELECT distinct MXSJLX,MXJYFS,MXYWLB,MXZQLB,MXJSFS  ");
            // Two configuration codes read their own tables, which also carry MXZQZL. Every other
            // code reads R_D_OD_QSMX without that column, so MXZQZL can only be fetched on the
            // first two paths.
            if (cfgCode.equals("INFI_JY_QSMXNEW")) {
                buf.append(" ,MXZQZL FROM R_D_OD_QSMXNEW WHERE D_DATE = ? AND C_CFG_CODE = ? ");
            } else if("INFI_JY_QSMXMC".equals(cfgCode)){
                buf.append(" ,MXZQZL FROM R_D_OD_QSMXMC WHERE D_DATE = ? AND C_CFG_CODE = ? ");
            } else{
                buf.append(" FROM R_D_OD_QSMX WHERE D_DATE = ? AND C_CFG_CODE = ? ");
            }
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(this.date));
            // cfgCode is called with equals just above, so it must be non-null before check runs.
            pst.setString(2, cfgCode);
            rs = pst.executeQuery();
            while (rs.next()) {

                String mxsjlx = rs.getString("MXSJLX");
                String mxjyfs = rs.getString("MXJYFS");
                String mxywlb = rs.getString("MXYWLB");
                String mxzqlb = rs.getString("MXZQLB");
                // This is the same two-code test as the table choice above. It guards the MXZQZL
                // read, a column that the R_D_OD_QSMX select list does not include.
                if(cfgCode.equals("INFI_JY_QSMXNEW") || "INFI_JY_QSMXMC".equals(cfgCode)){
                    String mxzqzl = rs.getString("MXZQZL");
                    String mxjsfs = rs.getString("MXJSFS");
                    // A row needs MXSJLX "01", MXJYFS "01" or "03", and an MXYWLB from the listed
                    // set. Since && binds tighter than ||, SHXF and SGXF count when MXZQZL is not
                    // "4" or MXJSFS is "N". Example: SGXF with MXZQZL "4" and MXJSFS "Y" fails
                    // here and reaches the CWSS_SGQR branch.
                    if( (mxsjlx !=null && mxsjlx.equals("01"))  && (mxjyfs!=null && (mxjyfs.equals("01")|| mxjyfs.equals("03")))&&(mxywlb != null && (mxywlb.equals("L4") || mxywlb.equals("L5") || mxywlb.equals("L7") ||  mxywlb.equals("L8") || mxywlb.equals("EFXC")
                            || mxywlb.equals("SHSF") || mxywlb.equals("SHXF") && !"4".equals(mxzqzl)|| mxywlb.equals("SGSF") || (mxywlb.equals("SGXF") && !"4".equals(mxzqzl)) || mxywlb.equals("EFTB") || mxywlb.equals("SGSZ") || mxywlb.equals("SGXZ") || mxywlb.equals("SHSZ")
                            || mxywlb.equals("SHXZ") || mxywlb.equals("SGSQ") || mxywlb.equals("SHSQ") || (mxywlb.equals("SGXF") && "N".equals(mxjsfs)) ||
                            (mxywlb.equals("SHXF")&&"N".equals(mxjsfs))))){//存在清算明细业务该分录生成

                        // The contains check keeps ETF_CNSS to one entry across all detail rows.
                        if (!lstBusiness.contains("ETF_CNSS")) {
                            lstBusiness.add("ETF_CNSS");
                        }
                    }
                    else if ("01".equals(mxsjlx) && "05".equals(mxjyfs) && 
                            ("L7".equals(mxywlb) || "EFXC".equals(mxywlb))) {

                        lstBusiness.add("KSC_XJCE_ETF");

                    }else if(mxsjlx!=null && mxsjlx.equals("01") && mxjyfs !=null && (mxjyfs.equals("01")|| mxjyfs.equals("03") )&&(mxywlb != null && mxywlb.equals("SGXF") && mxzqzl!=null && mxzqzl.equals("4"))){//存在清算明细业务该分录生成

                        // This catches SGXF rows with MXZQZL "4" that the ETF_CNSS test turned
                        // down, which means their MXJSFS is not "N".
                        if (!lstBusiness.contains("CWSS_SGQR")) {
                            lstBusiness.add("CWSS_SGQR");
                        }
                    }else if(mxsjlx!=null && mxsjlx.equals("01") && mxjyfs !=null && (mxjyfs.equals("01")|| mxjyfs.equals("03") )&&(mxywlb != null && mxywlb.equals("SHXF") && mxzqzl!=null && mxzqzl.equals("4")) &&
                            !lstBusiness.contains("CWSS_SHQR")){//存在清算明细业务该分录生成

                        // The contains test is part of the branch condition, so once CWSS_SHQR is
                        // present, later matching rows add nothing.
                        lstBusiness.add("CWSS_SHQR");
                    }


                    // These checks compare constants against the column values, so a null MXSJLX,
                    // MXZQLB or MXJYFS simply does not match.
                    if("01".equals(mxsjlx)&&"EF".equals(mxzqlb)&&"05".equals(mxjyfs)&&("SGFY".equals(mxywlb)||"SHFY".equals(mxywlb))){
                        lstBusiness.add("ETF_KSC_GHF");
                    }
                    else{
                        // The second alternative ignores MXSJLX and MXZQLB, so any row with MXJYFS
                        // "03" and MXYWLB SGFY or SHFY adds ETF_DSC_GHF, as does any
                        // "01"/"EF"/"01" row whatever its MXYWLB.
                        if(("01".equals(mxsjlx)&&"EF".equals(mxzqlb)&&"01".equals(mxjyfs))||("03".equals(mxjyfs)&&("SGFY".equals(mxywlb)||"SHFY".equals(mxywlb))))
                        {
                            lstBusiness.add("ETF_DSC_GHF");
                        }
                    }

                }else{
                    // The older layout accepts only MXJYFS "01" and has no MXZQZL or MXJSFS
                    // conditions, so SHXF and SGXF rows with that MXJYFS always count toward
                    // ETF_CNSS here.
                    if( (mxsjlx !=null && mxsjlx.equals("01"))  && (mxjyfs!=null && mxjyfs.equals("01"))&&(mxywlb != null && (mxywlb.equals("L4") || mxywlb.equals("L5") || mxywlb.equals("L7") ||  mxywlb.equals("L8") || mxywlb.equals("EFXC")
                            || mxywlb.equals("SHSF") || mxywlb.equals("SHXF") || mxywlb.equals("SGSF") || mxywlb.equals("SGXF") || mxywlb.equals("EFTB") || mxywlb.equals("SGSZ") || mxywlb.equals("SGXZ") || mxywlb.equals("SHSZ")
                            || mxywlb.equals("SHXZ") || mxywlb.equals("SGSQ") || mxywlb.equals("SHSQ")))){//存在清算明细业务该分录生成

                        if (!lstBusiness.contains("ETF_CNSS")) {
                            lstBusiness.add("ETF_CNSS");
                        }
                    }
                    else if ("01".equals(mxsjlx) && "05".equals(mxjyfs) && 
                            ("L7".equals(mxywlb) || "EFXC".equals(mxywlb))) {

                        lstBusiness.add("KSC_XJCE_ETF");

                    }
                    // These fee item rules match the newer layout and are checked apart from the
                    // ETF_CNSS chain above.
                    if("01".equals(mxsjlx)&&"EF".equals(mxzqlb)&&"05".equals(mxjyfs)&&("SGFY".equals(mxywlb)||"SHFY".equals(mxywlb))){
                        lstBusiness.add("ETF_KSC_GHF");

                    }
                    else if(("01".equals(mxsjlx)&&"EF".equals(mxzqlb)&&"01".equals(mxjyfs))||("03".equals(mxjyfs)&&("SGFY".equals(mxywlb)||"SHFY".equals(mxywlb)))){
                        lstBusiness.add("ETF_DSC_GHF");
                    }
                }
                // These checks run for every detail row after either layout branch, with the same
                // conditions as the fee checks inside those branches.
                if("01".equals(mxsjlx)&&"EF".equals(mxzqlb)&&"05".equals(mxjyfs)&&("SGFY".equals(mxywlb)||"SHFY".equals(mxywlb))){
                    lstBusiness.add("ETF_KSC_GHF");

                }
                else if(("01".equals(mxsjlx)&&"EF".equals(mxzqlb)&&"01".equals(mxjyfs))||("03".equals(mxjyfs)&&("SGFY".equals(mxywlb)||"SHFY".equals(mxywlb)))){
                    lstBusiness.add("ETF_DSC_GHF");
                }
            }

            // The buffer is reused for the next query, so the detail query text is dropped first.
            buf.setLength(0);
            buf.append("SELECT distinct HBYWLX,HBFHDM,HBMXBZ,HBSLBH  FROM ");
            // Confirmation rows are matched on HBQRRQ, the confirmation date, against the process
            // date instead of D_DATE.
            buf.append(" R_D_OD_SJSDLRHB A WHERE A.hbqrrq = ? AND A.C_CFG_CODE = ? ");
            buf.append(" AND A.HBYWLX IN ('082','084')  AND A.HBFHDM = '0000' ");
            buf.append(" AND A.HBMXBZ IN ('0','1') AND A.HBSLBH IN ('0','1') ");
            pst2 = conn.prepareStatement(buf.toString());
            pst2.setDate(1, DbFun.sqlDate(this.date));
            pst2.setString(2, cfgCode);
            rs2 = pst2.executeQuery();

            while (rs2.next()) {

                String hbywlx = rs2.getString("HBYWLX");
                String hbfhdm = rs2.getString("HBFHDM");
                String hbmxbz = rs2.getString("HBMXBZ");
                String hbslbh = rs2.getString("HBSLBH");
                // The SQL already limits these columns, so in practice the Java tests sort rows by
                // HBMXBZ and HBSLBH. HBMXBZ "0" gives CNSS_SGSH_KSC.
                if ((hbywlx != null && (hbywlx.equals("082") || hbywlx.equals("084")))
                    && (hbfhdm != null && hbfhdm.equals("0000"))
                    && (hbmxbz != null && hbmxbz.equals("0"))
                    && (hbslbh != null && (hbslbh.equals("0") || hbslbh.equals("1")))) {
                    lstBusiness.add("CNSS_SGSH_KSC");
                } else if ((hbywlx != null && (hbywlx.equals("082") || hbywlx.equals("084")))
                    && (hbfhdm != null && hbfhdm.equals("0000"))
                    && (hbmxbz != null && hbmxbz.equals("1"))
                    && (hbslbh != null && !hbslbh.equals("0"))) {
                    // With HBMXBZ "1", an HBSLBH of "1" is caught here because it is not "0", so
                    // the CNSS_ZHQ_KSC branch below is reached only when HBSLBH is "0".
                    lstBusiness.add("CNSS_SGSHTD_KSC");
                } else if ((hbywlx != null && (hbywlx.equals("082") || hbywlx.equals("084")))
                    && (hbfhdm != null && hbfhdm.equals("0000"))
                    && (hbmxbz != null && hbmxbz.equals("1"))
                    && (hbslbh != null && (hbslbh.equals("0") || hbslbh.equals("1")))) {
                    // Example: a row with HBMXBZ "1" and HBSLBH "0" fails the test above and lands
                    // here.
                    lstBusiness.add("CNSS_ZHQ_KSC");
                }
            }

            buf.setLength(0);
            // Only the listed C_DT_TYPE values are read. Later code reads the columns by position,
            // 1 to 3 in select order.
            buf.append("select distinct C_DT_TYPE,C_TD_TYPE,C_BUSI_TYPE  FROM R_D_OS_TRADE ");
            buf.append("  A WHERE A.D_TRADE = ? AND A.C_CFG_CODE = ? ");
            buf.append(" AND A.c_dt_type IN ('RZRQ_RQHQ','RZRQ_RZMC','RZRQ_RQHQ_MQ','RZRQ_RZMR','RZRQ_RQMC','RZRQ_MR','RZRQ_MC','HGJY_BJ_ZHG','HGJY_BJ_NHG','GPJY_BUY','GPJY_SELL','ZQJY_BUY','ZQJY_SELL','ZQJY_FX','RZRQ_DBHR','RZRQ_DBHC', ");
            buf.append(" 'CNSS_SG','CNSS_SH','CNSS_SGTD','CNSS_SHTD','CNSS_SGTD_KS','CNSS_SHTD_KS','JJJY_BUY','JJJY_SELL','QZJY_BUY','QZJY_SELL','HGJY_ZHG','HGJY_NHG','QSKX','DJPX_FHPX','DJPX_FHTQSY') ");
            pst3 = conn.prepareStatement(buf.toString());
            pst3.setDate(1, DbFun.sqlDate(this.date));
            pst3.setString(2, cfgCode);
            rs3 = pst3.executeQuery();
            while (rs3.next()) {
                // For INFI_JY_ZDETFSS_SZ, only the six CNSS_ trade types map to the three CNSS
                // items. The continue skips the general handling below, so the raw C_DT_TYPE is
                // not added.
                if(this.cfgCode.equals("INFI_JY_ZDETFSS_SZ")){
                    String dtType = rs3.getString("C_DT_TYPE");
                    if(dtType.trim().equals("CNSS_SG")||dtType.trim().equals("CNSS_SH")){
                        lstBusiness.add("CNSS_SGSH_KSC");
                    }
                    if(dtType.trim().equals("CNSS_SGTD")||dtType.trim().equals("CNSS_SHTD")){
                        lstBusiness.add("CNSS_SGSHTD_KSC");
                    }
                    if(dtType.trim().equals("CNSS_SGTD_KS")||dtType.trim().equals("CNSS_SHTD_KS")){
                        lstBusiness.add("CNSS_ZHQ_KSC");
                    }
                    continue;
                }
                String dtType =  rs3.getString(1);
                // The two newer detail layouts also add the BJ forms of HGJY_ZHG and HGJY_NHG,
                // next to the raw type added below.
                if(((cfgCode.equals("INFI_JY_QSMXNEW")) || "INFI_JY_QSMXMC".equals(cfgCode)) && "HGJY_ZHG".equals(dtType)){
                    lstBusiness.add("HGJY_BJ_ZHG");
                }
                if(((cfgCode.equals("INFI_JY_QSMXNEW")) || "INFI_JY_QSMXMC".equals(cfgCode)) && "HGJY_NHG".equals(dtType)){
                    lstBusiness.add("HGJY_BJ_NHG");
                }
                // Each remaining row adds its own C_DT_TYPE. Since DISTINCT covers all three
                // columns, the same type can be added once per differing C_TD_TYPE or C_BUSI_TYPE.
                lstBusiness.add(dtType);
                // HGJY_GP_OLD works as a marker: once it is added, later HGJY_GP rows skip this
                // block, so the five items appear at most once. Rows whose C_BUSI_TYPE is HGJY_BJ
                // never trigger the block.
                if ("HGJY_GP".equals(rs3.getString(2))
                    && !lstBusiness.contains("HGJY_GP_OLD")
                    && !"HGJY_BJ".equals(rs3.getString(3))) {//回购相关业务项只添加一次
                    lstBusiness.add("HGJY_GP_ZQ");
                    lstBusiness.add("HGJY_GP_OLD");
                    lstBusiness.add("HGJY_GP_TAG");
                    lstBusiness.add("HGJY_GP_FEE");
                    lstBusiness.add("HGJY_GP_IVT");
                }
            }
            // This runs after all three queries, so it sees a GPJY_SELL added from trade rows. It
            // applies only to INFI_JY_QSMXNEW.
            if("INFI_JY_QSMXNEW".equals(this.cfgCode)&&lstBusiness!=null&&lstBusiness.contains("GPJY_SELL")){
                lstBusiness.add("GPJY_SELL_HRZC");
            }
        } catch (Exception ex) {
            // Errors from any of the three queries end up here. They are logged as E006 under the
            // asset clearing function, then rethrown with the cause.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("检查业务项");
            loginBuilder.setBusiItemName("检查当前执行业务项");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("检查业务项执行失败!", ex);
        } finally {
            // The second and third statements are closed only if they were prepared, since a
            // failure in an earlier query leaves them null.
            if (pst2 != null) {
                DbFun.closeResultSetFinal(rs2);
                DbFun.closeStatementFinal(pst2);
            }
            if (pst3 != null) {
                DbFun.closeResultSetFinal(rs3);
                DbFun.closeStatementFinal(pst3);
            }
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);

            StringUtil.clearStringBuffer(buf);
        }
    }

}
