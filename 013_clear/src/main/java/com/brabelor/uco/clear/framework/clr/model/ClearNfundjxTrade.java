/*
 * Reads the day's rows from T_D_OD_NFUNDJX for portfolios listed in R_D_CLR_PARAM and expands each
 * row into one PaySettTrade per comma-separated account. Each entry's receivable is filled from a
 * receivable-interest balance and, where the row or the accrual setting asks for it, a computed
 * accrual. The arrived amount is split across the accounts, and the list goes to TradeSett and
 * then AcCash. doClearTrade drives the flow: queryFromNfundjx supplies rows, getAccJxDate picks
 * the base date, statsActItemBalance reads the balance, and aquireCashs computes interest through
 * queryAccrCashsData, setPubField, setAccrCashParas and doFee. All queries share the inherited
 * connection conn and this model's date.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.ams.aval.support.service.IJythonFactoryWrap;
import com.brabelor.data.ai.paysetttrade.pojo.PaySettTrade;
import com.brabelor.dayf.actProvider.dbUtils.DBUtils;
import com.brabelor.dayf.actProvider.dbUtils.QueryRunner;
import com.brabelor.dayf.actProvider.statistic.stock.AdmStockStats;
import com.brabelor.dayf.actProvider.statistic.stock.dao.StockStatsSqlWrapper;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.para.ao.accrcashs.pojo.AccrCashs;
import com.brabelor.para.ao.accrcashs.pojo.AccrPara;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.framework.clr.business.accash.AcCash;
import com.brabelor.uco.clear.framework.clr.business.tradesett.TradeSett;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 结息备付金保证金调整模板
 */
public class ClearNfundjxTrade extends BaseClearTradeModel {

    /**
     * Returns null; this model supplies no clear map source.
     */
    public String getClearMapSource() throws Exception {
        return null;
    }

    /**
     * Builds the entry list, logs and stops with a warning when it is empty, and otherwise runs
     * the settlement and cash helpers on it. queryFromNfundjx is called outside the try block, so
     * its own LogedException reaches the caller unchanged.
     */
    public String doClearTrade() throws Exception {
        List<PaySettTrade> tradePojos = queryFromNfundjx();
        List<PaySettTrade> tradeEntitys = new ArrayList<PaySettTrade>();

        // i is the 1-based position of the current account within one source row, and sum holds
        // the arrived money already given to the earlier accounts. Both are reset for every source
        // row.
        int i = 0;
        double sum = 0.0;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            for (PaySettTrade settTrade : tradePojos) {
                // The account field may list several accounts, such as "A,B". Each account gets
                // its own clone of the source trade, so changes to one entry do not touch the
                // source row used for the next account.
                String[] caCode = settTrade.getC_CA_CODE().split(",");
                i = 1;
                sum = 0.0;
                for (String ca : caCode) {
                    PaySettTrade settPojo = (PaySettTrade) settTrade.clone();
                    settPojo.setC_CA_CODE(ca);
                    settPojo.setC_CA_CODE_I(ca);
                    String port = settPojo.getC_PORT_CODE();

                    //查询账户类型、币种及计息天数参数（组合设置优先，其次取所属群组设置）
                    String sql = "select a.C_DV_ACC_TYPE,a.C_DC_CODE,COALESCE(d.c_para_value,f.c_para_value,'0') as c_para_value from (select C_DV_ACC_TYPE,NVL(C_DC_CODE,'CNY') AS C_DC_CODE,c_ca_code from T_P_BI_CASH_ACC where c_ca_code = ? and n_check_state = 1) a left join T_P_AB_GROUP_RELA b on b.c_port_code = ? "
                                 + "left join (SELECT * FROM T_P_AO_ACCR_CASH WHERE N_CHECK_STATE = 1) c on c.c_port_code = ? and c.c_ca_code = a.c_ca_code and ? <= c.d_end and ? >= c.d_begin " +
                                 "left join T_P_AO_ACCR_CASH_PARA d on c.c_iden = d.c_iden_rela and d.c_para_code = 'accrualDays' "
                                 + "left join (SELECT * FROM T_P_AO_ACCR_CASH WHERE N_CHECK_STATE = 1) e on e.c_port_code = b.c_group_code and e.c_ca_code = a.c_ca_code and ? <= e.d_end and ? >= e.d_begin " +
                                 "left join T_P_AO_ACCR_CASH_PARA f on e.c_iden = f.c_iden_rela and f.c_para_code = 'accrualDays' ";
                    // A new statement is prepared on every iteration. The previous statement and
                    // result set are closed first, and the last pair is closed in the finally block.
                    DbFun.closeResultSetFinal(rs);
                    DbFun.closeStatementFinal(pst);
                    // Parameter 1 is the account, 2 is the portfolio for the group join, 3 is the
                    // portfolio for the portfolio-level setting, and 4 to 7 bind the trade date to
                    // both date-range checks of the portfolio setting and of the group setting.
                    pst = conn.prepareStatement(sql);
                    pst.setString(1, ca);
                    pst.setString(2, port);
                    pst.setString(3, port);
                    pst.setDate(4, DbFun.sqlDate(DateUtil.stringtoDate(settPojo.getD_TRADE(), "yyyyMMdd")));
                    pst.setDate(5, DbFun.sqlDate(DateUtil.stringtoDate(settPojo.getD_TRADE(), "yyyyMMdd")));
                    pst.setDate(6, DbFun.sqlDate(DateUtil.stringtoDate(settPojo.getD_TRADE(), "yyyyMMdd")));
                    pst.setDate(7, DbFun.sqlDate(DateUtil.stringtoDate(settPojo.getD_TRADE(), "yyyyMMdd")));

                    rs = pst.executeQuery();
                    // Only the first row is read. If the account has no checked row in
                    // T_P_BI_CASH_ACC, the entry keeps the cloned values, including a zero or
                    // negative N_MONEY_REC from the source query.
                    if (rs.next()) {
                        settPojo.setC_DV_ACC_TYPE(rs.getString("C_DV_ACC_TYPE"));
                        settPojo.setC_DC_CODE(rs.getString("C_DC_CODE"));
                        settPojo.setC_DV_ACC_TYPE_I(rs.getString("C_DV_ACC_TYPE"));
                        //  0：取应收利息余额， -1：应收利息余额加计提利息， 其他非正值按计息天数参数决定
                        if (0d >= settPojo.getN_MONEY_REC().doubleValue()) {
                            // The balance and the accrual are both taken at the quarterly base
                            // date from getAccJxDate, not at the trade date.
                            Date baseDate = getAccJxDate(DateUtil.stringtoDate(settPojo.getD_TRADE(), "yyyyMMdd"));
                            double ysje = statsActItemBalance(port, baseDate, " AND A.C_CA_CODE = ? ", ca);
                            if (0d == settPojo.getN_MONEY_REC().doubleValue()) {
                                settPojo.setN_MONEY_REC(BigDecimal.valueOf(ysje));
                            } else if (-1d == settPojo.getN_MONEY_REC().doubleValue()) {
                                settPojo.setN_MONEY_REC(BigDecimal.valueOf(ysje + aquireCashs(port, baseDate, ca)));
                            } else if ("0".equals(rs.getString("C_PARA_VALUE"))) {
                                settPojo.setN_MONEY_REC(BigDecimal.valueOf(ysje));
                            } else if ("1".equals(rs.getString("C_PARA_VALUE"))) {
                                settPojo.setN_MONEY_REC(BigDecimal.valueOf(ysje + aquireCashs(port, baseDate, ca)));
                            }
                        }
                    }
                    //多账户时，前面的账户到账金额取应收金额，最后一个账户取剩余的到账金额
                    if (i == caCode.length && caCode.length != 1) {
                        settPojo.setN_MONEY_ACC(BigDecimal.valueOf(settPojo.getN_MONEY_ACC().doubleValue() - sum));
                    } else if (i != caCode.length) {
                        settPojo.setN_MONEY_ACC(settPojo.getN_MONEY_REC());
                        sum += settPojo.getN_MONEY_ACC().doubleValue();
                    }
                    tradeEntitys.add(settPojo);
                    i++;
                }
            }
        } catch (Exception ex) {
            // A LogedException has already written its error log, so it is rethrown as is and not
            // logged a second time.
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            loginBuilder.setBusiItemName("结息备付金保证金调整模板查询");
            loginBuilder.buildSelfInfo(SelfInfoType.E004, placeHolder,
                ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog()
                .createErrorTableLog(loginBuilder);
            throw new LogedException("结息备付金保证金调整模板查询失败!", ex);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
        }
        // With no entries, the run is marked as a warning and returns before either helper is
        // called.
        if (tradeEntitys == null || tradeEntitys.size() == 0) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("无清算数据");
            this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
            getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
            return null;
        }

        //调用清算交易及资金汇兑的封装逻辑, 执行清算程序
        TradeSett sett = new TradeSett();
        sett.setModel(this);
        sett.init();
        sett.setLogWraper(getLogWraper());
        sett.deleteNfundjx();
        sett.doJxSettProcess(tradeEntitys);

        AcCash cash = new AcCash();
        cash.setModel(this);
        cash.init();
        cash.setLogWraper(getLogWraper());
        cash.deleteData();
        cash.doJxZjhbProcess(tradeEntitys);
        return null;
    }

    /**
     * Maps a date to the most recent 21 March, 21 June, 21 September or 21 December on or before
     * it. A date on the 21st maps to that same day. Example: 10 May maps to 21 March of the same
     * year, and 20 March maps to 21 December of the previous year.
     */
    private Date getAccJxDate(Date date) {
        int day = DateUtil.getDay(date);
        int month = DateUtil.getMonth(date);
        int base_year = DateUtil.getYear(date);
        int base_month = 3;
        int base_day = 21;
        switch (month) {
            case 1:
            case 2:
                base_year--;
                base_month = 12;
                break;
            case 3:
                if (day < 21) {
                    base_year--;
                    base_month = 12;
                } else {
                    base_month = 3;
                }
                break;
            case 4:
            case 5:
                base_month = 3;
                break;
            case 6:
                if (day < 21) {
                    base_month = 3;
                } else {
                    base_month = 6;
                }
                break;
            case 7:
            case 8:
                base_month = 6;
                break;
            case 9:
                if (day < 21) {
                    base_month = 6;
                } else {
                    base_month = 9;
                }
                break;
            case 10:
            case 11:
                base_month = 9;
                break;
            case 12:
                if (day < 21) {
                    base_month = 9;
                } else {
                    base_month = 12;
                }
                break;
            default:
                break;
        }
        // Only year, month and day are set, so the returned Date keeps the current time of day
        // taken from Calendar.getInstance.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, base_year);
        cal.set(Calendar.MONTH, base_month - 1);
        cal.set(Calendar.DAY_OF_MONTH, base_day);
        Date baseDate = cal.getTime();
        return baseDate;
    }

    /**
     * Returns the receivable-interest balance (codes YSLX_TA, YSLX_ZJ and YSLX_ZQ) for the
     * portfolio, restricted further by andClause, as of the day before accDate. It returns 0 when
     * the query yields no rows.
     */
    public double statsActItemBalance(String port,
                                      Date accDate, String andClause, String caCode) throws SQLException,
        YssException {
        //结息组合：应收利息科目
        double yslxBalance = 0d;
        ResultSet rs = null;
        String sql = null;
        PreparedStatement pst = null;
        try {
            // A null or blank clause becomes a single space, so appending it leaves the SQL
            // unchanged.
            andClause = (andClause != null && !"".equalsIgnoreCase(andClause.trim()))
                ? andClause : " ";
            java.sql.Date stockDate = AdmStockStats.getStatsStockDate(conn, port, accDate);
            // The stats date is capped at the day before accDate. Example: with accDate 21 March
            // and a stats date of 25 March, 20 March is used instead. An earlier stats date is
            // kept.
            if (DateUtil.nextDay(accDate, -1).compareTo(stockDate) < 0) {
                stockDate = DbFun.sqlDate(DateUtil.nextDay(accDate, -1));
            }
            sql = StockStatsSqlWrapper
                .getCommonStockStatsSql(
                    null,
                    (new StringBuilder(
                        " AND a.C_DAI_CODE IN ('YSLX_TA', 'YSLX_ZJ', 'YSLX_ZQ') ")).append(andClause).toString()
                );
            // The eleven values must follow the placeholder order of the SQL built by the wrapper
            // together with the appended clause. caCode fills the account placeholder in each of
            // the three groups.
            Object params[] = {port, stockDate, caCode, port, stockDate, DateUtil.nextDay(accDate, -1), caCode,
                               port, stockDate, DateUtil.nextDay(accDate, -1), caCode};
            pst = QueryRunner.preparedStatement(conn, sql, params);
            rs = pst.executeQuery();
            // If several rows come back, the last row's value is the one returned.
            while (rs.next()) {
                yslxBalance = rs.getDouble("N_ORIG_MONEY");
            }
        } catch (SQLException e) {
            logger.log(e.getMessage());
            throw e;
        } finally {
            DBUtils.cleanUp(rs, pst);
        }
        return yslxBalance;
    }

    /**
     * 根据产品代码  时间 以及账户账号 获取账户结息的金额
     *
     * @param port     : 产品代码
     * @param baseDate : 基准日期
     * @param caCode   : 账户代码
     * @return
     * @throws Exception
     */
    private double aquireCashs(String port, Date baseDate, String caCode) throws Exception {
        // This returns null when neither the portfolio nor its group has an approved setting
        // covering the date; the account then accrues no interest.
        AccrCashs cashAccount = queryAccrCashsData(port, baseDate, caCode);
        double interest = 0d;
        if (cashAccount == null) {
            return interest;
        }
        // The map is the input to the accrual algorithm: portfolio, base date, the setting itself,
        // and one AccrPara per parameter code.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("portCode", port);
        map.put("actDate", baseDate);
        map.put("accrCashs", cashAccount);
        for (AccrPara accrPara : cashAccount.getAccrParaList()) {
            // Parameters arrive sorted by D_BEGIN ascending. Among those that pass this date
            // check, a later one with the same code overwrites an earlier one, so each code ends
            // up mapped to its latest qualifying parameter.
            if (YssFun.dateDiff(baseDate, accrPara.getD_BEGIN()) <= 0) {
                map.put(accrPara.getC_PARA_CODE(), accrPara);
            }
        }
        IJythonFactoryWrap factory = (IJythonFactoryWrap) YssServiceFactory.getInstance().createService(IJythonFactoryWrap.class);
        //按计息算法计算利息
        double unroundedInterest = doFee(factory, cashAccount.getC_ALGO_CODE(), map, 0);
        // The algorithm's raw result is rounded to two decimal places with YssFun.roundIt before
        // it is added to the balance.
        interest = YssFun.roundIt(unroundedInterest, 2);
        return interest;
    }


    //查询组合或所属群组的现金计息设置
    private AccrCashs queryAccrCashsData(String port, Date accDate, String caCode) throws Exception {

        AccrCashs accrCashs = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            StringBuffer sqlBuffer = new StringBuffer();

            // The first branch finds the portfolio's own approved setting for the account and
            // date. The second branch finds the setting of the group that the portfolio belongs
            // to.
            sqlBuffer.append(" SELECT  A.* , GETTYPE_PARAM(A.C_PORT_CODE) as C_PARAM_TYPE FROM T_P_AO_ACCR_CASH A ");
            sqlBuffer.append(" WHERE A.C_PORT_CODE = ?  ");
            sqlBuffer.append(" AND A.D_BEGIN <= ? AND A.D_END >= ? AND A.N_CHECK_STATE = 1");
            sqlBuffer.append(" AND A.C_CA_CODE = ? ");

            //得出 本组信息 和 总码信息
            sqlBuffer.append(" UNION ALL ");
            sqlBuffer.append(" SELECT B.* , GETTYPE_PARAM(B.C_PORT_CODE) as C_PARAM_TYPE ");
            sqlBuffer.append(" FROM T_P_AO_ACCR_CASH B ");
            sqlBuffer.append(" WHERE B.C_PORT_CODE = (SELECT C_GROUP_CODE FROM T_P_AB_GROUP_RELA WHERE C_PORT_CODE = ?) ");
            sqlBuffer.append(" AND B.C_CA_CODE = ? ");
            sqlBuffer.append(" AND B.D_BEGIN <= ? ");
            sqlBuffer.append(" AND B.D_END >= ? AND B.N_CHECK_STATE = 1 ");

            pst = conn.prepareStatement(sqlBuffer.toString());
            pst.setString(1, port);
            pst.setDate(2, YssFun.toSqlDate(accDate));
            pst.setDate(3, YssFun.toSqlDate(accDate));
            pst.setString(4, caCode);

            // The group branch binds the account before the dates, following its text order:
            // parameter 5 is the portfolio, 6 the account, and 7 and 8 the date.
            pst.setString(5, port);
            pst.setString(6, caCode);
            pst.setDate(7, YssFun.toSqlDate(accDate));
            pst.setDate(8, YssFun.toSqlDate(accDate));
            rs = pst.executeQuery();
            // Only the first returned row is used. When neither branch matches, the method returns
            // null.
            if (rs.next()) {
                accrCashs = new AccrCashs();
                setPubField(rs, accrCashs);
            }
        } catch (SQLException e) {
            logger.log(e.getMessage());
            throw e;
        } finally {
            DBUtils.cleanUp(rs, pst);
        }
        return accrCashs;
    }

    /**
     * Copies the setting's columns into the pojo and then loads its parameter rows. It does
     * nothing when either argument is null.
     */
    private void setPubField(ResultSet rs, AccrCashs accrCashs) throws SQLException {
        if (rs != null && accrCashs != null) {
            accrCashs.setId(rs.getString("C_IDEN"));
            accrCashs.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
            accrCashs.setC_CA_CODE(rs.getString("C_CA_CODE"));
            accrCashs.setD_BEGIN(rs.getDate("D_BEGIN"));
            accrCashs.setD_END(rs.getDate("D_END"));
            accrCashs.setC_DESC(rs.getString("C_DESC"));
            accrCashs.setC_ALGO_CODE(rs.getString("C_ALGO_CODE"));
            accrCashs.setC_DV_SETT_FREQ(rs.getString("C_DV_SETT_FREQ"));

            accrCashs.setC_PARAM_TYPE(rs.getString("C_PARAM_TYPE"));
            accrCashs.setN_MARK_DAYS(rs.getInt("N_MARK_DAYS"));
            accrCashs.setC_DV_DATE_TYPE(rs.getString("C_DV_DATE_TYPE"));
            accrCashs.setC_HDAY_CODE(rs.getString("C_HDAY_CODE"));

            accrCashs.setC_DV_SETT_BASE(rs.getString("C_DV_SETT_BASE"));
            accrCashs.setN_BASE_MARK_DAYS(rs.getInt("N_BASE_MARK_DAYS"));
            accrCashs.setC_DV_BASE_DATE_TYPE(rs.getString("C_DV_BASE_DATE_TYPE"));
            // This runs while the caller's result set is still open, and it issues a second query
            // on the same connection, keyed by the C_IDEN just read.
            setAccrCashParas(accrCashs);
        }
    }

    /**********************************************
     * @param accrCashs
     * @method name ：setAccrCashParas
     * @description : 设置 参数表信息
     * @return return type Void
     ***********************************************/
    private void setAccrCashParas(AccrCashs accrCashs) throws SQLException {
        // Builds the setting's parameter list from T_P_AO_ACCR_CASH_PARA in D_BEGIN order, which
        // aquireCashs relies on to keep the latest parameter per code.
        List<AccrPara> accrParas = new ArrayList<AccrPara>();
        AccrPara accrPara = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append(" SELECT A.* FROM T_P_AO_ACCR_CASH_PARA A ");
            sqlBuffer.append(" WHERE A.c_iden_rela = ? ORDER BY D_BEGIN ASC ");
            pst = conn.prepareStatement(sqlBuffer.toString());
            pst.setString(1, accrCashs.getId());
            rs = pst.executeQuery();
            while (rs.next()) {
                accrPara = new AccrPara();
                accrPara.setC_IDEN_RELA(rs.getString("C_IDEN_RELA"));
                accrPara.setC_PARA_CODE(rs.getString("C_PARA_CODE"));
                accrPara.setC_PARA_VALUE(rs.getString("C_PARA_VALUE"));
                accrPara.setC_CTL_EXTEND(rs.getString("C_CTL_EXTEND"));
                accrPara.setD_BEGIN(rs.getDate("D_BEGIN"));

                accrPara.setC_DESC(rs.getString("C_DESC"));
                accrPara.setId(rs.getString("C_IDEN"));
                accrParas.add(accrPara);
            }
            accrCashs.setAccrParaList(accrParas);
        } catch (SQLException e) {
            // The SQLException is logged but not rethrown, so the caller goes on and
            // setAccrParaList is skipped.
            logger.log(e.getMessage());
        } finally {
            DBUtils.cleanUp(rs, pst);
        }
    }


    /**********************************************
     * @param algoFactory
     * @param algoCode
     * @param map
     * @param count       对算法进行重试
     * @method name ：doFee
     * @description : 如果出错就重试7次，还出错就抛出异常
     * @return return type double
     ***********************************************/
    private double doFee(IJythonFactoryWrap algoFactory, String algoCode, HashMap<String, Object> map, int count) throws Exception {
        // Runs the named algorithm and, on any exception, calls itself again with count increased
        // by one. The call with count 7 rethrows, so a call started at 0 makes at most eight
        // attempts, and the last exception propagates up through every frame. The same map is
        // reused on each attempt.
        double d = 0d;
        try {
            d = algoFactory.executeAlgo(algoCode, map, conn);
        } catch (Exception ex) {
            if (count == 7) {
                throw ex;
            }
            count++;
            d = doFee(algoFactory, algoCode, map, count);
        }
        return d;
    }

    /**
     * Loads the source rows dated this.date and turns each into a PaySettTrade template with fixed
     * settlement codes. The account field may still hold several comma-separated accounts.
     */
    public List<PaySettTrade> queryFromNfundjx() throws Exception {
        List<PaySettTrade> tradePojos = new ArrayList<PaySettTrade>();
        StringBuffer sqlBuf = new StringBuffer();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            sqlBuf.append(" SELECT  A.C_PORT_CODE, ");
            sqlBuf.append(" A.N_ARRIVE_MONEY AS N_MONEY_ACC, ");
            sqlBuf.append(" A.C_JX_TIME AS D_TRADE, ");
            sqlBuf.append(" C_NOBANK_ACC  AS  C_CA_CODE, ");
            sqlBuf.append(" C_BANK_ACC, ");
            sqlBuf.append(" B.C_DC_CODE AS C_DC_CODE_BANK, ");
            // The receivable uses N_RECEIVE_MONEY when it is positive. Otherwise it becomes a
            // marker for doClearTrade: -2 when C_FGJXJZ_DAY is blank, -1 when it is 1, and 0 for
            // any other value.
            sqlBuf.append("   CASE   WHEN  A.N_RECEIVE_MONEY  >  0  THEN ");
            sqlBuf.append("     A.N_RECEIVE_MONEY ");
            sqlBuf.append("   WHEN  A.C_FGJXJZ_DAY = ' ' THEN -2 WHEN TO_NUMBER(A.C_FGJXJZ_DAY) = 1 THEN -1 ELSE 0 ");
            sqlBuf.append("         END  AS  N_MONEY_REC, ");
            sqlBuf.append(" D_DATE ");
            sqlBuf.append(" FROM  T_D_OD_NFUNDJX  A ");
            // The bank account's currency comes from the checked row of T_P_BI_CASH_ACC, and it is
            // null when that account has no such row.
            sqlBuf.append(" LEFT JOIN (SELECT * FROM T_P_BI_CASH_ACC WHERE N_CHECK_STATE = 1) B ");
            sqlBuf.append(" ON A.C_BANK_ACC = B.C_CA_CODE ");
            sqlBuf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // Rows with a blank interest date or a blank non-bank account are left out before
            // TO_DATE runs. C_JX_TIME is read as yyyyMMdd, the same pattern doClearTrade uses to
            // parse D_TRADE.
            sqlBuf.append(" AND A.C_JX_TIME !=' ' ");
            sqlBuf.append(" AND A.C_NOBANK_ACC !=' ' ");
            sqlBuf.append(" AND TO_DATE(A.C_JX_TIME,'YYYYMMDD') = ? ");

            pst = conn.prepareStatement(sqlBuf.toString());
            pst.setDate(1, DbFun.sqlDate(this.date));
            rs = pst.executeQuery();
            while (rs.next()) {
                PaySettTrade settTrade = new PaySettTrade();
                settTrade.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
                // These codes are the same on every entry, whichever account or portfolio it
                // belongs to.
                settTrade.setC_IE_CODE("ZFJZ");
                settTrade.setC_TD_TYPE("ZJLX");
                settTrade.setD_TRADE(rs.getString("D_TRADE"));
                settTrade.setC_CA_CODE(rs.getString("C_CA_CODE"));
                settTrade.setN_MONEY_REC(rs.getBigDecimal("N_MONEY_REC"));
                settTrade.setN_MONEY_ACC(rs.getBigDecimal("N_MONEY_ACC"));
                settTrade.setC_DATA_IDF("Z");
                settTrade.setC_DESC("INFI_JC_NFUND");
                settTrade.setC_DV_SZ_TYPE("SZLX_SK");
                settTrade.setC_DAI_CODE("HBZJ");
                settTrade.setC_OPEN_ACC_NO(rs.getString("C_BANK_ACC"));
                settTrade.setC_OPEN_ACC_NAME(rs.getString("C_DC_CODE_BANK"));
                tradePojos.add(settTrade);
            }
            return tradePojos;
        } catch (Exception ex) {
            // Any failure, including a date-conversion error in the SQL, is written to the error
            // table and wrapped in a LogedException, which doClearTrade lets through unchanged.
            this.logger.log("结息备付金保证金调整模板查询数据失败", ex);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("查询结息备付金保证金调整模板数据");
            loginBuilder.setBusiItemName("结息备付金保证金调整");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("结息备付金保证金调整模板查询数据失败", ex);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(sqlBuf);
        }

    }
}
