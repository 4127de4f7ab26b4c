-- Clearing engine (013_clear): the tables its jobs read and write on H2 (MODE=Oracle).

-- Portfolios of the running clearing (ClearParamAdmin) and of the current portfolio group (TempTableService).
CREATE TABLE IF NOT EXISTS R_D_CLR_PARAM (C_PORT_CODE VARCHAR2(50));
CREATE TABLE IF NOT EXISTS R_D_CLR_PORT (C_PORT_CODE VARCHAR2(50));

-- Clearing parameters: platform values and portfolio values in force (AoParamService).
CREATE TABLE IF NOT EXISTS T_S_DSP_PARA (C_DSP_CODE VARCHAR2(100), C_DSP_CLASS VARCHAR2(20), C_DV_PLAT_VALUE VARCHAR2(200));
CREATE TABLE IF NOT EXISTS V_P_AO_PARAMS (C_DSP_CODE VARCHAR2(100), C_PORT_CODE VARCHAR2(50), C_DV_PARAMS_VALUE VARCHAR2(200),
  D_BEGIN DATE, D_END DATE, N_CHECK_STATE NUMBER(3));

-- Securities and portfolios.
CREATE TABLE IF NOT EXISTS R_P_SV_SEC_BASE (C_SEC_CODE VARCHAR2(100), C_SEC_NAME VARCHAR2(200), C_SEC_VAR_CODE VARCHAR2(100),
  C_MKT_CODE VARCHAR2(20), N_CHECK_STATE NUMBER(3));
CREATE TABLE IF NOT EXISTS T_P_AB_PORT (C_PORT_CODE VARCHAR2(50), C_PORT_NAME VARCHAR2(200), C_PORT_NAME_ST VARCHAR2(200), C_ASS_CODE VARCHAR2(50), N_CHECK_STATE NUMBER(3),
  D_COLSE_ACC DATE DEFAULT DATE '9998-12-31');

-- Interface trades being cleared (text columns ' ' when not given, as the grouping and summary joins compare them), and
-- the exchange repos set aside while the other trades' fees are computed (ClearOsTrade).
CREATE TABLE IF NOT EXISTS R_D_OS_TRADE (ID_D_OS_TRADE VARCHAR2(50) DEFAULT RAWTOHEX(SYS_GUID()), C_PORT_CODE VARCHAR2(100) DEFAULT ' ',
  C_CFG_CODE VARCHAR2(100) DEFAULT ' ', D_DATE DATE, D_TRADE DATE, C_DT_TYPE VARCHAR2(100) DEFAULT ' ',
  C_SH_ACC_CODE VARCHAR2(100) DEFAULT ' ', C_SEC_MKT_CODE VARCHAR2(100) DEFAULT ' ',
  C_SEC_CODE VARCHAR2(100) DEFAULT ' ', C_DC_CODE VARCHAR2(100) DEFAULT ' ', C_SEC_CODE_OLD VARCHAR2(100) DEFAULT ' ',
  C_MKT_CODE VARCHAR2(100) DEFAULT ' ', C_TD_TYPE VARCHAR2(100) DEFAULT ' ', C_TD_CHAN_CODE VARCHAR2(100) DEFAULT ' ',
  N_TD_AMOUNT NUMBER(24,8), N_TD_PRICE NUMBER(24,8), N_TD_MONEY NUMBER(24,8), C_APP_NO VARCHAR2(100) DEFAULT ' ',
  C_SEC_VAR_CODE VARCHAR2(100) DEFAULT ' ', C_DTA_CODE VARCHAR2(100) DEFAULT ' ',
  C_DV_ISSUE_MODE VARCHAR2(100) DEFAULT ' ', C_DV_INVEST_CLS VARCHAR2(100) DEFAULT ' ',
  C_AUX_SIGN VARCHAR2(100) DEFAULT ' ', D_SETT DATE, N_SETT_MONEY_T NUMBER(24,8),
  C_DC_CODE_SETT VARCHAR2(100) DEFAULT ' ', N_SETT_MONEY_S NUMBER(24,8), N_RATE NUMBER(24,8),
  C_TD_NO VARCHAR2(100) DEFAULT ' ', N_JYFY NUMBER(24,8), N_YJ NUMBER(24,8), N_LX NUMBER(24,8),
  C_PATH VARCHAR2(500) DEFAULT ' ', C_DV_QUT_MOD VARCHAR2(100) DEFAULT ' ', C_DV_PLAT VARCHAR2(100) DEFAULT ' ',
  C_DA_CODE VARCHAR2(100) DEFAULT ' ', C_DV_TYPE_SUB VARCHAR2(100) DEFAULT ' ', D_SETT_FACT DATE,
  ID_D_AC_TD_IVT VARCHAR2(50), C_BUSI_TYPE VARCHAR2(100) DEFAULT ' ', N_YHS NUMBER(24,8),
  N_GHF NUMBER(24,8), N_JSOF NUMBER(24,8), N_JSUF NUMBER(24,8), N_FXJ NUMBER(24,8), N_ZGF NUMBER(24,8),
  N_QTF NUMBER(24,8), N_DC_RATE NUMBER(24,8), N_JYJ NUMBER(24,8), C_OPEN_ACC_NO VARCHAR2(100) DEFAULT ' ',
  C_OPEN_ACC_NAME VARCHAR2(500) DEFAULT ' ', C_OPEN_ADDR VARCHAR2(500) DEFAULT ' ',
  C_PAY_NUMBER VARCHAR2(100) DEFAULT ' ', C_PAY_USAGE VARCHAR2(500) DEFAULT ' ', C_DESC VARCHAR2(500) DEFAULT ' ',
  C_FILES VARCHAR2(500) DEFAULT ' ', N_INCOME NUMBER(24,8), N_SBCB NUMBER(24,8), N_SBGZZZ NUMBER(24,8),
  C_GFXZ VARCHAR2(100) DEFAULT ' ', C_LTLX VARCHAR2(100) DEFAULT ' ', C_DATA_STATE VARCHAR2(100) DEFAULT ' ',
  C_SETT_MODE VARCHAR2(100) DEFAULT ' ', C_DV_RTA VARCHAR2(100) DEFAULT ' ', C_TD_CJ_NO VARCHAR2(100) DEFAULT ' ',
  C_OPEN_ACC_NO_I VARCHAR2(100) DEFAULT ' ', C_OPEN_ACC_NAME_I VARCHAR2(500) DEFAULT ' ',
  C_OPEN_ADDR_I VARCHAR2(500) DEFAULT ' ', C_OPEN_BANK_CODE_I VARCHAR2(100) DEFAULT ' ',
  C_OPEN_BANK_CODE VARCHAR2(100) DEFAULT ' ', N_ORDER NUMBER(24,8), N_PAWN_MONEY NUMBER(24,8),
  C_DV_ISSUE_MODE_I VARCHAR2(100) DEFAULT ' ', C_CXS_NAME VARCHAR2(100) DEFAULT ' ', N_SFJE NUMBER(24,8));
CREATE TABLE IF NOT EXISTS R_D_OS_TRADE_HG AS SELECT A.* FROM R_D_OS_TRADE A WHERE 1=0;
-- Its fee, accrued-fee, fee-detail and summary results (OsTradeFee, OsDetailFee, OsTradeSum).
CREATE TABLE IF NOT EXISTS R_D_OS_TRADE_FEE (ID_D_AC_TD_IVT VARCHAR2(50), C_FEE_TYPE_CALC VARCHAR2(100), C_NO VARCHAR2(100),
  C_FEE_CODE VARCHAR2(100), N_FEE NUMBER(24,8), C_PORT_CODE VARCHAR2(100), C_SEC_VAR_CODE VARCHAR2(100),
  C_MKT_CODE VARCHAR2(100), C_DT_TYPE VARCHAR2(100), C_TD_CHAN_CODE VARCHAR2(100), C_SH_ACC_CODE VARCHAR2(100),
  C_CFG_CODE VARCHAR2(100), D_DATE DATE, C_SEC_CODE VARCHAR2(100), C_DV_PLAT VARCHAR2(100), C_DTA_CODE VARCHAR2(100),
  C_APP_NO VARCHAR2(100));
CREATE TABLE IF NOT EXISTS R_D_OS_TRADE_DKFY AS SELECT A.* FROM R_D_OS_TRADE_FEE A WHERE 1=0;
CREATE TABLE IF NOT EXISTS R_D_OS_DETAIL_FEE AS SELECT A.* FROM R_D_OS_TRADE_FEE A WHERE 1=0;
CREATE TABLE IF NOT EXISTS R_D_OS_DETAIL_DKFY AS SELECT A.* FROM R_D_OS_TRADE_FEE A WHERE 1=0;
-- The groups of a run's trades, one stock-flow id each (OsTradeSequence), read by the summary (OsTradeSum).
CREATE TABLE IF NOT EXISTS R_D_OD_SEQTRADE (ID_D_AC_TD_IVT VARCHAR2(50), D_TRADE DATE, C_DT_TYPE VARCHAR2(100),
  C_SEC_MKT_CODE VARCHAR2(100), C_SEC_CODE VARCHAR2(100), C_DC_CODE VARCHAR2(100), C_MKT_CODE VARCHAR2(100),
  C_TD_TYPE VARCHAR2(100), C_TD_CHAN_CODE VARCHAR2(100), C_SH_ACC_CODE VARCHAR2(100), C_DTA_CODE VARCHAR2(100),
  C_DV_ISSUE_MODE VARCHAR2(100), C_DV_INVEST_CLS VARCHAR2(100), C_AUX_SIGN VARCHAR2(100), C_PORT_CODE VARCHAR2(100),
  C_SEC_VAR_CODE VARCHAR2(100), D_SETT DATE, C_DC_CODE_SETT VARCHAR2(100), D_DATE DATE, C_DV_PLAT VARCHAR2(100),
  C_SETT_MODE VARCHAR2(100), C_BUSI_TYPE VARCHAR2(100));
CREATE TABLE IF NOT EXISTS R_D_OS_TRADE_SUM (ID_D_AC_TD_IVT VARCHAR2(50), ID_D_OS_TRADE VARCHAR2(50), C_PORT_CODE VARCHAR2(100),
  C_CFG_CODE VARCHAR2(100), D_DATE DATE, D_TRADE DATE, D_SETT DATE, C_DT_TYPE VARCHAR2(100), C_TD_TYPE VARCHAR2(100),
  C_BUSI_TYPE VARCHAR2(100), C_SEC_CODE VARCHAR2(100), C_SEC_MKT_CODE VARCHAR2(100), C_SEC_VAR_CODE VARCHAR2(100),
  C_MKT_CODE VARCHAR2(100), C_DC_CODE VARCHAR2(100), C_DC_CODE_SETT VARCHAR2(100), C_TD_CHAN_CODE VARCHAR2(100),
  C_SH_ACC_CODE VARCHAR2(100), C_DTA_CODE VARCHAR2(100), C_DV_ISSUE_MODE VARCHAR2(100), C_DV_INVEST_CLS VARCHAR2(100),
  C_AUX_SIGN VARCHAR2(100), C_DV_PLAT VARCHAR2(100), C_SETT_MODE VARCHAR2(100), C_DV_QUT_MOD VARCHAR2(100),
  N_TD_AMOUNT NUMBER(24,8), N_TD_MONEY NUMBER(24,8), N_RATE NUMBER(24,8));

-- Staging tables of the clearing output (OsTmpTabIns adds C_UID), moved to the current tables by OsTableOper; the columns
-- copied are those of the table mappings ostrade/config/T_D_OS_TRADE.xml, ostradefee/config/T_D_OS_TRADE_FEE.xml,
-- ostradesum/config/T_D_OS_TRADE_SUM.xml and detailfee/config/T_D_OS_TRADE_FEE.xml: the columns of the results above.
CREATE TABLE IF NOT EXISTS T_D_OS_TRADE_R AS SELECT CAST(NULL AS VARCHAR2(50)) AS C_UID, A.* FROM R_D_OS_TRADE A WHERE 1=0;
CREATE TABLE IF NOT EXISTS T_D_OS_TRADE_FEE_R AS SELECT CAST(NULL AS VARCHAR2(50)) AS C_UID, A.* FROM R_D_OS_TRADE_FEE A WHERE 1=0;
CREATE TABLE IF NOT EXISTS T_D_OS_TRADE_SUM_R AS SELECT CAST(NULL AS VARCHAR2(50)) AS C_UID, A.* FROM R_D_OS_TRADE_SUM A WHERE 1=0;
CREATE TABLE IF NOT EXISTS T_D_OS_DETAIL_FEE_R AS SELECT CAST(NULL AS VARCHAR2(50)) AS C_UID, A.* FROM R_D_OS_TRADE_FEE A WHERE 1=0;
CREATE TABLE IF NOT EXISTS T_D_OS_TRADE_CURR AS SELECT A.* FROM R_D_OS_TRADE A WHERE 1=0;
CREATE TABLE IF NOT EXISTS T_D_OS_TRADE_FEE_CURR AS SELECT A.* FROM R_D_OS_TRADE_FEE A WHERE 1=0;
CREATE TABLE IF NOT EXISTS T_D_OS_TRADE_SUM_CURR AS SELECT A.* FROM R_D_OS_TRADE_SUM A WHERE 1=0;
CREATE TABLE IF NOT EXISTS T_D_OS_DETAIL_FEE_CURR AS SELECT A.* FROM R_D_OS_TRADE_FEE A WHERE 1=0;

-- The helper table of the accounting balances the clearing reads (the platform's, from the stand-in statistics).
CREATE TABLE IF NOT EXISTS R_D_ACT_AIDE (C_VALUE1 VARCHAR2(200), C_VALUE2 VARCHAR2(200), C_VALUE3 VARCHAR2(200),
  C_VALUE4 VARCHAR2(200), C_VALUE5 VARCHAR2(200));
CREATE TABLE IF NOT EXISTS T_P_BI_HDAY_SUB (C_HDAY_CODE VARCHAR2(50), D_HDAY DATE, N_CHECK_STATE NUMBER(3));

-- The product schema's day functions the clearing's statements call, on the platform's holiday calendars (the checked
-- days of T_P_BI_HDAY_SUB are holidays, through the platform's HolidaysAide; a calendar without days, or none, has none).
-- GETDAY_HDAY(calendar, date, n, type): 'W' the day n working days after (n < 0: before) the date, the date itself for 0;
-- 'DW' the n-th day counting the date as the first, or the next working day when that is a holiday; otherwise n days on.
-- GETDAY_MKT does it on the calendar of the market (T_P_BI_MKT), GETDAY_SEC on that of the security's market.
CREATE ALIAS IF NOT EXISTS GETDAY_HDAY AS $$
import com.brabelor.pub.util.HolidaysAide;
@CODE
java.sql.Date getdayHday(String hdayCode, java.sql.Date date, int days, String type) throws java.sql.SQLException {
    if (date == null) {
        return null;
    }
    java.util.Date day;
    if ("DW".equals(type)) {
        day = HolidaysAide.getTargetDateOnHoliday(date, hdayCode, days - 1, type);
        if (!HolidaysAide.isWorkDay(day, hdayCode)) {
            day = HolidaysAide.getTargetDateOnHoliday(day, hdayCode, 1, "DATETYPE_WORK");
        }
    } else {
        day = HolidaysAide.getTargetDateOnHoliday(date, hdayCode, days, "W".equals(type) ? "DATETYPE_WORK" : type);
    }
    return new java.sql.Date(day.getTime());
}
$$;
CREATE ALIAS IF NOT EXISTS GETDAY_MKT AS $$
java.sql.Date getdayMkt(java.sql.Connection conn, String mktCode, java.sql.Date date, Integer days, String type)
        throws java.sql.SQLException {
    java.sql.PreparedStatement pst = conn.prepareStatement(
            "SELECT GETDAY_HDAY((SELECT C_HDAY_CODE FROM T_P_BI_MKT WHERE C_MKT_CODE = ?), ?, ?, ?)");
    try {
        pst.setString(1, mktCode);
        pst.setDate(2, date);
        pst.setObject(3, days);
        pst.setString(4, type);
        java.sql.ResultSet rs = pst.executeQuery();
        rs.next();
        return rs.getDate(1);
    } finally {
        pst.close();
    }
}
$$;
CREATE ALIAS IF NOT EXISTS GETDAY_SEC AS $$
java.sql.Date getdaySec(java.sql.Connection conn, String secCode, java.sql.Date date, Integer days, String type)
        throws java.sql.SQLException {
    java.sql.PreparedStatement pst = conn.prepareStatement(
            "SELECT GETDAY_MKT((SELECT C_MKT_CODE FROM T_P_SV_SEC_BASE WHERE C_SEC_CODE = ? AND N_CHECK_STATE = 1), ?, ?, ?)");
    try {
        pst.setString(1, secCode);
        pst.setDate(2, date);
        pst.setObject(3, days);
        pst.setString(4, type);
        java.sql.ResultSet rs = pst.executeQuery();
        rs.next();
        return rs.getDate(1);
    } finally {
        pst.close();
    }
}
$$;
-- ISHOLIDAY(market, date): 1 when the date is a holiday of the market's calendar, else 0.
CREATE ALIAS IF NOT EXISTS ISHOLIDAY AS $$
Integer isholiday(java.sql.Connection conn, String mktCode, java.sql.Date date) throws java.sql.SQLException {
    if (date == null) {
        return null;
    }
    java.sql.PreparedStatement pst = conn.prepareStatement("SELECT C_HDAY_CODE FROM T_P_BI_MKT WHERE C_MKT_CODE = ?");
    try {
        pst.setString(1, mktCode);
        java.sql.ResultSet rs = pst.executeQuery();
        return rs.next() && !com.brabelor.pub.util.HolidaysAide.isWorkDay(date, rs.getString(1)) ? 1 : 0;
    } finally {
        pst.close();
    }
}
$$;
-- IS_DATE(text): 1 when the text is a date written year, month, day (yyyymmdd, or with - / . between), else 0.
CREATE ALIAS IF NOT EXISTS IS_DATE DETERMINISTIC AS $$
int isDate(String text) {
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{4})([-/.]?)(\\d{1,2})\\2(\\d{1,2})").matcher(text == null ? "" : text.trim());
    if (!m.matches() || m.group(2).isEmpty() && m.group().length() != 8) {
        return 0;
    }
    try {
        java.time.LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)));
        return 1;
    } catch (java.time.DateTimeException e) {
        return 0;
    }
}
$$;
-- GETTYPE_PARAM(code): whose setting a row of a portfolio-or-group parameter is: 'GROUP' for a portfolio group
-- (T_P_AB_GROUP), 'PORT' for a portfolio (ClearNfundjxTrade reads a portfolio's and its group's cash interest settings).
CREATE ALIAS IF NOT EXISTS GETTYPE_PARAM AS $$
String gettypeParam(java.sql.Connection conn, String code) throws java.sql.SQLException {
    if (code == null) {
        return null;
    }
    java.sql.PreparedStatement pst = conn.prepareStatement("SELECT COUNT(*) FROM T_P_AB_GROUP WHERE C_GROUP_CODE = ?");
    try {
        pst.setString(1, code);
        java.sql.ResultSet rs = pst.executeQuery();
        rs.next();
        return rs.getInt(1) > 0 ? "GROUP" : "PORT";
    } finally {
        pst.close();
    }
}
$$;
-- GET_SEC_TRANS(code, C_ZQDM, C_SEC) of a code-translation rule (T_S_SEC_TRANS, the rule whose C_COND the code is
-- like): the code with its leading C_ZQDM replaced by C_SEC; null without a rule.
CREATE ALIAS IF NOT EXISTS GET_SEC_TRANS DETERMINISTIC AS $$
String getSecTrans(String code, String zqdm, String sec) {
    if (code == null || zqdm == null) {
        return null;
    }
    return code.startsWith(zqdm) ? (sec == null ? "" : sec) + code.substring(zqdm.length()) : code;
}
$$;
-- GET_TASETT_IDEN(date, portfolio, data source, currency, class, fund code, sales outlet): the id of the sales settlement
-- parameter in force that fits the sale best (V_P_CO_SETT, checked, the date within D_BEGIN..D_END): the one of the
-- class, outlet and fund code, else of the class and outlet, the class and fund code, the class, the outlet and fund
-- code, the outlet, the fund code, and last the portfolio's general one (' ' in a dimension it does not set).
CREATE ALIAS IF NOT EXISTS GET_TASETT_IDEN AS $$
String getTasettIden(java.sql.Connection conn, java.sql.Date date, String port, String dsCode, String dcCode,
        String portClsCode, String portCodeOs, String sellNetCode) throws java.sql.SQLException {
    java.sql.PreparedStatement pst = conn.prepareStatement("SELECT C_IDEN FROM V_P_CO_SETT WHERE N_CHECK_STATE = 1"
            + " AND C_PORT_CODE = ? AND C_DS_CODE = ? AND C_DC_CODE = ? AND ? BETWEEN D_BEGIN AND D_END"
            + " AND C_PORT_CLS_CODE = ? AND C_SELL_NET_CODE = ? AND C_PORT_CODE_OS = ? ORDER BY D_BEGIN DESC");
    try {
        for (int level = 7; level >= 0; level--) {
            pst.setString(1, port);
            pst.setString(2, dsCode);
            pst.setString(3, dcCode);
            pst.setDate(4, date);
            pst.setString(5, (level & 4) != 0 ? portClsCode : " ");
            pst.setString(6, (level & 2) != 0 ? sellNetCode : " ");
            pst.setString(7, (level & 1) != 0 ? portCodeOs : " ");
            java.sql.ResultSet rs = pst.executeQuery();
            if (rs.next()) {
                return rs.getString(1);
            }
        }
        return null;
    } finally {
        pst.close();
    }
}
$$;

-- Trading channels and portfolio relations (dynamic import rules).
CREATE TABLE IF NOT EXISTS T_P_AB_TD_CHAN (C_TD_CHAN_CODE VARCHAR2(100), C_DV_CHAN_TYPE VARCHAR2(50), C_MKT_CODE VARCHAR2(20),
  C_ORG_CODE VARCHAR2(100), N_CHECK_STATE NUMBER(3), C_TD_CHAN_NAME VARCHAR2(200));
CREATE TABLE IF NOT EXISTS T_P_AB_PORT_RELA (C_PORT_CODE VARCHAR2(50), C_RELA_CODE VARCHAR2(100), C_RELA_TYPE VARCHAR2(50),
  N_CHECK_STATE NUMBER(3));
ALTER TABLE T_P_AB_PORT_RELA ADD COLUMN IF NOT EXISTS C_MKT_CODE VARCHAR2(20);
ALTER TABLE T_P_AB_PORT_RELA ADD COLUMN IF NOT EXISTS C_CA_CODE VARCHAR2(100);

-- Interface groups and interfaces of the clearing plug-ins (ClearICDao, from each plug-in's META-INF/Registry.xml once installed).
-- The code inserts them without C_IDF_FLAG and N_CHECK_STATE but finds, replaces and deletes only 'SYS' rows, and lists only
-- checked groups: what the system registers is a checked system row.
CREATE SEQUENCE IF NOT EXISTS SEQU_C_IC_GROUP;
CREATE SEQUENCE IF NOT EXISTS SEQU_C_IC_DETAIL;
CREATE TABLE IF NOT EXISTS T_C_IC_GROUP (C_IDEN VARCHAR2(50), C_GROUP_CODE VARCHAR2(100), C_GROUP_NAME VARCHAR2(200),
  C_GROUP_CODE_P VARCHAR2(100), C_IDF_FLAG VARCHAR2(20) DEFAULT 'SYS', C_ORDER_BY NUMBER(10), N_CHECK_STATE NUMBER(3) DEFAULT 1);
CREATE TABLE IF NOT EXISTS T_C_IC_DETAIL (C_IDEN VARCHAR2(50), C_IC_CODE VARCHAR2(100), C_IC_NAME VARCHAR2(200),
  C_GROUP_CODE VARCHAR2(100), C_ISPUB VARCHAR2(1), C_IDF_FLAG VARCHAR2(20) DEFAULT 'SYS', C_EXE_ORDER NUMBER(10));

-- The platform function of the clearing run (its business items hang under it).
MERGE INTO T_S_FUN (C_FUN_CODE, C_FUN_NAME) KEY (C_FUN_CODE) VALUES ('assetclear', '资产清算');
-- Interfaces of the groups, as the interface group queries read them (ICGroupSqlBuilder).
CREATE OR REPLACE VIEW V_C_IC_DETAIL AS SELECT * FROM T_C_IC_DETAIL;

-- NAV confirmations (locks) of the portfolios by business class, month-end closes, and the confirm records of each run
-- (EConfirmValidService, MonthBalanceService, EConfirmDataService).
CREATE TABLE IF NOT EXISTS T_D_NAV_CONFIRM (C_PORT_CODE VARCHAR2(50), C_BIZ_CLS VARCHAR2(50), D_CONFIRM DATE);
CREATE TABLE IF NOT EXISTS T_D_MONTH_BALANCE (C_PORT_CODE VARCHAR2(50), C_MONTH VARCHAR2(7));
CREATE TABLE IF NOT EXISTS T_D_E_CONFIRM (C_PORT_CODE VARCHAR2(50), D_BIZ_DATE DATE, C_BIZ_CLS VARCHAR2(50), C_BIZ_ITEM VARCHAR2(100),
  C_EXECUTE VARCHAR2(20), C_UPDATE_BY VARCHAR2(100), C_UPDATE_TIME VARCHAR2(30));

-- Switches of trade kinds by clearing parameter (OsTradeFilter): a kind of an interface is cleared while the parameter's
-- value in force equals C_DV_VALUE.
CREATE TABLE IF NOT EXISTS T_S_CO_TD_SWITCH (C_CFG_CODE VARCHAR2(100), C_DT_CODE VARCHAR2(100), C_DSP_CODE VARCHAR2(100),
  C_DV_VALUE VARCHAR2(200), C_DV_PLAT VARCHAR2(100));

-- Entrusts and shareholder accounts read by the seat and holder rules of the dynamic import rules (ImportDynamicRuleDao).
CREATE TABLE IF NOT EXISTS T_D_OD_TENTRUSTS (VC_STOCKHOLDER_ID VARCHAR2(100), VC_REPORT_SEAT VARCHAR2(100), C_MARKET_NO VARCHAR2(20),
  C_BUSIN_CLASS VARCHAR2(20), C_ENTRUST_STATUS VARCHAR2(20));
CREATE TABLE IF NOT EXISTS T_P_AB_SH_ACC (C_IDEN VARCHAR2(50), C_SH_ACC_CODE VARCHAR2(100), C_SH_ACC_NAME VARCHAR2(200),
  C_MKT_CODE VARCHAR2(20), C_MAIL_CODE VARCHAR2(100), C_DV_ACC_TYPE VARCHAR2(50), C_DV_ACC_ATTR VARCHAR2(50),
  C_HIGH_ACC VARCHAR2(100), C_OWNR VARCHAR2(100), C_OPEN_CODE VARCHAR2(100), D_OPEN_DATE DATE, C_DESC VARCHAR2(1000),
  N_CHECK_STATE NUMBER(3), C_UPDATE_BY VARCHAR2(50), C_UPDATE_TIME VARCHAR2(50), C_CHECK_BY VARCHAR2(50), C_CHECK_TIME VARCHAR2(50));
CREATE SEQUENCE IF NOT EXISTS SEQU_P_AB_SH_ACC START WITH 1;

-- Trade fee parameters (' ' in a dimension: any) and the run's fee parameters matched to its trades (FeeBuilderAdmin);
-- the security varieties with their parent variety.
CREATE TABLE IF NOT EXISTS T_P_CO_TD_FEE (C_FEE_CODE VARCHAR2(100), C_SEC_VAR_CODE VARCHAR2(100) DEFAULT ' ',
  C_PORT_CODE VARCHAR2(100) DEFAULT ' ', C_MKT_CODE VARCHAR2(100) DEFAULT ' ', C_DV_PLAT VARCHAR2(100) DEFAULT ' ',
  C_DT_CODE VARCHAR2(100) DEFAULT ' ', C_DTA_CODE VARCHAR2(100) DEFAULT ' ', C_SEC_CODE VARCHAR2(100) DEFAULT ' ',
  C_DV_RATE_TYPE_TD VARCHAR2(50), C_DV_CALC_MARK VARCHAR2(50), N_RATE_VALUE NUMBER(24,12), N_MAX_VALUE NUMBER(24,8),
  N_MIN_VALUE NUMBER(24,8), D_BEGIN DATE, D_END DATE, N_CHECK_STATE NUMBER(3));
CREATE TABLE IF NOT EXISTS R_P_CO_TD_FEE AS SELECT C_FEE_CODE, C_SEC_VAR_CODE, C_PORT_CODE, C_MKT_CODE, C_DV_PLAT, C_DT_CODE,
  C_DTA_CODE, C_SEC_CODE, C_DV_RATE_TYPE_TD, C_DV_CALC_MARK, N_RATE_VALUE, N_MAX_VALUE, N_MIN_VALUE FROM T_P_CO_TD_FEE WHERE 1=0;
CREATE TABLE IF NOT EXISTS T_S_DA_SEC_VAR (C_SEC_VAR_CODE VARCHAR2(100), C_SEC_VAR_NAME VARCHAR2(200), C_DA_CODE_P VARCHAR2(100));

-- Index constituents and those of the indexes the run's portfolios follow (ClearParamAdmin).
CREATE TABLE IF NOT EXISTS T_P_SV_INDEX_STOCK (C_INDEX_CODE VARCHAR2(100), C_SEC_CODE VARCHAR2(100), C_SEC_MKT_CODE VARCHAR2(100),
  D_BEGIN DATE, N_CHECK_STATE NUMBER(3));
CREATE TABLE IF NOT EXISTS R_P_SV_INDEX_STOCK (C_SEC_CODE VARCHAR2(100), C_SEC_MKT_CODE VARCHAR2(100), C_PORT_CODE VARCHAR2(100));

-- The run's commission parameters matched to its trades (CommBuilderAdmin).
CREATE TABLE IF NOT EXISTS R_P_CO_TRADE_COMM AS SELECT C_SEC_VAR_CODE, C_TD_CHAN_CODE, C_SH_ACC_CODE, C_DV_CHG_TYPE, C_DV_COMM_CAL,
  C_DV_COMM_SETT, N_COMM_RATE, N_SP_MONEY, C_DV_SP_MARK, C_DV_ACC_MODE, N_RD_COMM, N_RD_FEE, C_SEC_CODE, C_DT_CODE, C_FEE_CODE,
  C_DV_PLAT, C_DTA_CODE, C_COMPARE_PHASE, N_RD_CURY, N_COMM_DISC_RATE, N_CALC_ORG_FIRST, N_RD_COMM_ORG, C_DK_FMRJS, C_ETF_MODE,
  C_CON_FEE, C_DV_QUT_MOD FROM T_P_CO_TRADE_COMM WHERE 1=0;

-- Settlement days, capital-gain cash accounts, settlement risk and investment classes: the parameters (' ' in a dimension:
-- any; the V_P_* ones are the parameters in force) and the run's parameters matched to its trades (SettDaysBuilderAdmin,
-- SettCaBuilderAdmin, SettRiskBuilderAdmin, SettInvestClsBuilderAdmin).
CREATE TABLE IF NOT EXISTS T_P_CO_TD_SETT_DAYS (C_MKT_CODE VARCHAR2(100) DEFAULT ' ', C_SEC_VAR_CODE VARCHAR2(100) DEFAULT ' ',
  C_DT_CODE VARCHAR2(100) DEFAULT ' ', C_TD_CHAN_CODE VARCHAR2(100) DEFAULT ' ', C_SEC_CODE VARCHAR2(100) DEFAULT ' ',
  C_SH_ACC_CODE VARCHAR2(100) DEFAULT ' ', C_DV_PLAT VARCHAR2(100) DEFAULT ' ', C_GROUP_CODE VARCHAR2(100) DEFAULT ' ',
  N_SETT_DAYS NUMBER(10), N_SETT_DAYS_DUE NUMBER(10), C_SETT_WAY VARCHAR2(50), D_BEGIN DATE, D_END DATE, N_CHECK_STATE NUMBER(3));
CREATE TABLE IF NOT EXISTS R_P_CO_TD_SETT_DAYS AS SELECT C_MKT_CODE, C_SEC_VAR_CODE, C_DT_CODE, N_SETT_DAYS, N_SETT_DAYS_DUE,
  C_TD_CHAN_CODE, C_SEC_CODE, C_SH_ACC_CODE, C_DV_PLAT, C_SETT_WAY, C_GROUP_CODE FROM T_P_CO_TD_SETT_DAYS WHERE 1=0;
CREATE TABLE IF NOT EXISTS V_P_CO_TD_SETT_CA (C_PORT_CODE VARCHAR2(100) DEFAULT ' ', C_MKT_CODE VARCHAR2(100) DEFAULT ' ',
  C_CA_CODE VARCHAR2(100), C_SEC_VAR_CODE VARCHAR2(100) DEFAULT ' ', C_DT_CODE VARCHAR2(100) DEFAULT ' ',
  C_TD_CHAN_CODE VARCHAR2(100) DEFAULT ' ', C_DTA_CODE VARCHAR2(100) DEFAULT ' ', C_DC_CODE VARCHAR2(100) DEFAULT ' ',
  C_DC_CODE_EQU VARCHAR2(100) DEFAULT ' ', C_SETT_WAY VARCHAR2(50), C_FEE_ACC_CODE VARCHAR2(100),
  C_DV_ISSUE_MODE VARCHAR2(100) DEFAULT ' ', C_SH_ACC_CODE VARCHAR2(100) DEFAULT ' ', C_SETT_MODE VARCHAR2(100) DEFAULT ' ',
  N_CHECK_STATE NUMBER(3));
CREATE TABLE IF NOT EXISTS R_P_CO_TD_SETT_CA AS SELECT C_PORT_CODE, C_MKT_CODE, C_CA_CODE, C_SEC_VAR_CODE, C_DT_CODE, C_TD_CHAN_CODE,
  C_DTA_CODE, C_DC_CODE, C_SETT_WAY, C_FEE_ACC_CODE, C_DV_ISSUE_MODE, C_SH_ACC_CODE, C_SETT_MODE FROM V_P_CO_TD_SETT_CA WHERE 1=0;
CREATE TABLE IF NOT EXISTS R_D_AI_STOCK_MID (C_PORT_CODE VARCHAR2(100), C_DT_TYPE VARCHAR2(100), C_DTA_CODE VARCHAR2(100),
  C_DV_ISSUE_MODE VARCHAR2(100), C_FLAG VARCHAR2(50));
CREATE TABLE IF NOT EXISTS V_P_CO_SETT_RISK (C_PORT_CODE VARCHAR2(100), C_SEC_VAR_CODE VARCHAR2(100) DEFAULT ' ',
  C_MKT_CODE VARCHAR2(100) DEFAULT ' ', C_SEC_CODE VARCHAR2(100) DEFAULT ' ', N_RISK_RATE NUMBER(24,12), N_START_MONEY NUMBER(24,8),
  D_BEGIN DATE, D_END DATE, N_CHECK_STATE NUMBER(3));
CREATE TABLE IF NOT EXISTS R_P_CO_SETT_RISK AS SELECT C_PORT_CODE, C_SEC_VAR_CODE, C_MKT_CODE, N_RISK_RATE, N_START_MONEY, D_BEGIN,
  D_END, C_SEC_CODE FROM V_P_CO_SETT_RISK WHERE 1=0;
CREATE TABLE IF NOT EXISTS V_P_CO_TD_SETT_INVEST (C_PORT_CODE VARCHAR2(100), C_MKT_CODE VARCHAR2(100) DEFAULT ' ',
  C_SEC_VAR_CODE VARCHAR2(100) DEFAULT ' ', C_SEC_CODE VARCHAR2(100) DEFAULT ' ', C_DV_INVEST_CLS VARCHAR2(100),
  N_CHECK_STATE NUMBER(3));
CREATE TABLE IF NOT EXISTS R_P_CO_TD_SETT_INVEST AS SELECT C_PORT_CODE, C_MKT_CODE, C_SEC_VAR_CODE, C_DV_INVEST_CLS, C_SEC_CODE
  FROM V_P_CO_TD_SETT_INVEST WHERE 1=0;

-- Commission of a trade group (OsTradeComm, CommSqlAdmin): the base times the commission rate and its discount, rounded
-- to N_RD_COMM places, and at least the starting amount N_SP_MONEY. CALC_COMM_JYJ is that commission; CALC_COMM_YFYJ the
-- commission payable: none when settled daily (CSF_MRJS), less the fees when the fees are deducted (CSF_FMRJS_KFY).
CREATE ALIAS IF NOT EXISTS CALC_COMM_JYJ AS $$
java.math.BigDecimal calcCommJyj(String commSett, String commCal, String spMark, String daCode, String qutMod,
        String accMode, java.math.BigDecimal base, java.math.BigDecimal amount, java.math.BigDecimal rate,
        java.math.BigDecimal yj, java.math.BigDecimal commRate, java.math.BigDecimal rdComm, java.math.BigDecimal spMoney,
        java.math.BigDecimal dkfy, java.math.BigDecimal sjfy, java.math.BigDecimal discRate, String comparePhase,
        java.math.BigDecimal moneyOrg, java.math.BigDecimal dcRate, java.math.BigDecimal calcOrgFirst,
        java.math.BigDecimal rdCommOrg) {
    if (base == null || commRate == null) {
        return null;
    }
    java.math.BigDecimal comm = base.abs().multiply(commRate).multiply(discRate == null ? java.math.BigDecimal.ONE : discRate)
            .setScale(rdComm == null ? 2 : rdComm.intValue(), java.math.RoundingMode.HALF_UP);
    return spMoney != null && comm.compareTo(spMoney) < 0 ? spMoney : comm;
}
$$;
CREATE ALIAS IF NOT EXISTS CALC_COMM_YFYJ AS $$
java.math.BigDecimal calcCommYfyj(String commSett, String commCal, String spMark, String daCode, String qutMod,
        String accMode, java.math.BigDecimal base, java.math.BigDecimal amount, java.math.BigDecimal rate,
        java.math.BigDecimal yj, java.math.BigDecimal commRate, java.math.BigDecimal rdComm, java.math.BigDecimal spMoney,
        java.math.BigDecimal dkfy, java.math.BigDecimal sjfy, java.math.BigDecimal cnDkfy, java.math.BigDecimal cnSjfy,
        String dkFmrjs, java.math.BigDecimal discRate, String comparePhase, java.math.BigDecimal moneyOrg,
        java.math.BigDecimal dcRate, java.math.BigDecimal calcOrgFirst, java.math.BigDecimal rdCommOrg) {
    if (base == null || commRate == null || "CSF_MRJS".equals(commSett)) {
        return java.math.BigDecimal.ZERO;
    }
    java.math.BigDecimal comm = base.abs().multiply(commRate).multiply(discRate == null ? java.math.BigDecimal.ONE : discRate)
            .setScale(rdComm == null ? 2 : rdComm.intValue(), java.math.RoundingMode.HALF_UP);
    if (spMoney != null && comm.compareTo(spMoney) < 0) {
        comm = spMoney;
    }
    if ("CSF_FMRJS_KFY".equals(commSett)) {
        comm = comm.subtract(dkfy == null ? java.math.BigDecimal.ZERO : dkfy).subtract(sjfy == null ? java.math.BigDecimal.ZERO : sjfy);
    }
    return comm;
}
$$;

-- Ids of the market quotes the quote clearing writes (MpSecMkt; 023 makes T_D_MP_SEC_MKT).
CREATE SEQUENCE IF NOT EXISTS SEQU_D_MP_SEC_MKT;

-- The per-run staging tables are Oracle's global temporary tables ON COMMIT DELETE ROWS: a run finds them empty and its
-- rows go when it commits. They are ordinary tables here (H2's global temporary tables keep their rows at commit and go
-- when the database closes) with this remark, by which the pool's connections delete a transaction's rows of them when
-- it commits (stubs SqlBridge); the plug-ins' schemas mark theirs the same way.
COMMENT ON TABLE R_D_CLR_PARAM IS 'ON COMMIT DELETE ROWS';
COMMENT ON TABLE R_D_CLR_PORT IS 'ON COMMIT DELETE ROWS';
COMMENT ON TABLE R_D_OS_TRADE IS 'ON COMMIT DELETE ROWS';
COMMENT ON TABLE R_D_OS_TRADE_HG IS 'ON COMMIT DELETE ROWS';
COMMENT ON TABLE R_D_OS_TRADE_FEE IS 'ON COMMIT DELETE ROWS';
COMMENT ON TABLE R_D_OS_TRADE_DKFY IS 'ON COMMIT DELETE ROWS';
COMMENT ON TABLE R_D_OS_DETAIL_FEE IS 'ON COMMIT DELETE ROWS';
COMMENT ON TABLE R_D_OS_DETAIL_DKFY IS 'ON COMMIT DELETE ROWS';
COMMENT ON TABLE R_D_OD_SEQTRADE IS 'ON COMMIT DELETE ROWS';
COMMENT ON TABLE R_D_OS_TRADE_SUM IS 'ON COMMIT DELETE ROWS';
COMMENT ON TABLE R_D_ACT_AIDE IS 'ON COMMIT DELETE ROWS';
COMMENT ON TABLE R_D_AI_STOCK_MID IS 'ON COMMIT DELETE ROWS';
