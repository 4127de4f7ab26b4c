-- The platform's own tables (users, posts, departments, data rights, functions, mail policies) that the platform stand-in and the parts read, for H2 in
-- MODE=Oracle; the start applies this file before each part's schema. Columns: those that some code reads or writes.

CREATE TABLE T_S_USER (
  C_USER_CODE VARCHAR2(50) PRIMARY KEY,
  C_USER_NAME VARCHAR2(200),
  C_CORP_ORG_CODE VARCHAR2(50)
);

CREATE TABLE T_S_USER_RELA (
  C_USER_CODE VARCHAR2(50),
  C_POST_CODE VARCHAR2(50),
  C_PORT_CODE VARCHAR2(50) DEFAULT ' ',
  N_CHECK_STATE NUMBER(1) DEFAULT 1
);

CREATE TABLE T_S_FUN (
  C_FUN_CODE VARCHAR2(100) PRIMARY KEY,
  C_FUN_NAME VARCHAR2(200),
  C_FUN_CODE_P VARCHAR2(100),
  N_CHECK NUMBER(1) DEFAULT 0,
  N_VERIFY NUMBER(1) DEFAULT 0
);

CREATE TABLE T_S_MAIL_POLICY (
  C_IDEN VARCHAR2(50) PRIMARY KEY,
  C_MAIL_TO VARCHAR2(1000),
  C_MAIL_CC VARCHAR2(1000),
  C_SUBJECT VARCHAR2(500),
  C_CONTENT VARCHAR2(4000),
  C_AUTO_ZIP VARCHAR2(1),
  C_SEND_LEVEL VARCHAR2(1),
  N_CHECK_STATE NUMBER(1) DEFAULT 1
);

-- the codes a policy is bound to for a function: portfolios, or plans (dispatchExecute)
CREATE TABLE T_S_MAIL_POLICY_RELA (
  C_ID VARCHAR2(50),
  C_FUN_CODE VARCHAR2(100),
  C_PORT_CODE VARCHAR2(50)
);

-- Portfolio groups and the portfolios of each (the portfolio-group service).
CREATE TABLE T_P_AB_GROUP (
  C_GROUP_CODE VARCHAR2(50) PRIMARY KEY,
  C_GROUP_NAME VARCHAR2(200),
  N_CHECK_STATE NUMBER(1) DEFAULT 1
);

CREATE TABLE T_P_AB_GROUP_RELA (
  C_GROUP_CODE VARCHAR2(50),
  C_PORT_CODE VARCHAR2(50),
  N_CHECK_STATE NUMBER(1) DEFAULT 1
);

-- Vocabularies (entries by type), trade modes by business type.
CREATE TABLE T_S_DV_VOC (
  C_DV_TYPE VARCHAR2(50),
  C_DV_CODE VARCHAR2(50),
  C_DV_NAME VARCHAR2(200),
  C_DESC VARCHAR2(500),
  C_AUTH_ORG_CODE VARCHAR2(50),
  N_ORDER NUMBER(10)
);

CREATE TABLE T_S_DT_TD_MODE (
  C_DT_CODE VARCHAR2(50),
  C_DT_NAME VARCHAR2(200),
  C_BUSI_TYPE VARCHAR2(50)
);

-- Data-import interfaces and their groups (a group row of interface '[root]' names the group).
CREATE TABLE T_V_IMP_DEPLOY (
  C_CFG_CODE VARCHAR2(100),
  C_CFG_NAME VARCHAR2(200)
);

CREATE TABLE T_V_IMP_GROUP (
  C_GROUP_CODE VARCHAR2(100),
  C_GROUP_NAME VARCHAR2(200),
  C_CFG_CODE VARCHAR2(100),
  C_CFG_NAME VARCHAR2(200)
);

-- Markets, with their holiday calendar.
CREATE TABLE T_P_BI_MKT (
  C_MKT_CODE VARCHAR2(20) PRIMARY KEY,
  C_MKT_NAME VARCHAR2(200),
  C_MKT_NO VARCHAR2(20),
  C_HDAY_CODE VARCHAR2(50)
);

-- The functions whose data is copied from one portfolio to others.
CREATE TABLE T_S_DATA_COPY (
  C_DATA_PARA VARCHAR2(100),
  C_DATA_NAME VARCHAR2(200)
);

CREATE TABLE T_S_POST (
  C_POST_CODE VARCHAR2(50) PRIMARY KEY,
  C_POST_NAME VARCHAR2(200)
);

-- the company's departments (the users' C_CORP_ORG_CODE); top departments have the parent [root]
CREATE TABLE T_S_CORP_ORG (
  C_CORP_ORG_CODE VARCHAR2(50) PRIMARY KEY,
  C_CORP_ORG_NAME VARCHAR2(200),
  C_CORP_ORG_CODE_P VARCHAR2(50),
  N_CHECK_STATE NUMBER(1) DEFAULT 1
);

-- data rights granted to a user in a post: codes of a data type (e.g. ProcessInfo, monitorPermission)
CREATE TABLE T_S_USER_POST_DATA (
  C_USER_CODE VARCHAR2(50),
  C_POST_CODE VARCHAR2(50),
  C_DATA_TYPE VARCHAR2(100),
  C_DATA_CODE VARCHAR2(200),
  C_DATA_NAME VARCHAR2(200),
  N_SOURCE NUMBER(1) DEFAULT 0,
  N_SIGNVAL VARCHAR2(1),
  N_CHECK_STATE NUMBER(1) DEFAULT 1
);

-- groups of code mappings (source code to target code) by scene
CREATE TABLE T_V_D_GROUP (
  C_GROUP_CODE VARCHAR2(50) PRIMARY KEY,
  C_GROUP_CODE_P VARCHAR2(50),
  C_DV_SCENE VARCHAR2(50),
  N_CHECK_STATE NUMBER(1) DEFAULT 1
);

CREATE TABLE T_V_D_GROUP_DETAIL (
  C_GROUP_CODE VARCHAR2(50),
  C_S_CODE VARCHAR2(100),
  C_T_CODE VARCHAR2(100),
  N_CHECK_STATE NUMBER(1) DEFAULT 1
);

-- the scheduler's runs (jobs) of tasks, the task copies kept with them, their log lines and the plan locks
CREATE TABLE T_T_JOB (
  C_IDEN VARCHAR2(100) PRIMARY KEY,
  C_TASK_ID VARCHAR2(100),
  C_EXECUTE_OPER_CODE VARCHAR2(100),
  C_EXECUTE VARCHAR2(50),
  C_RESULT VARCHAR2(50),
  D_EXECUTE_DATE TIMESTAMP,
  C_USER_CODE VARCHAR2(50),
  C_EXEC_TYPE VARCHAR2(50),
  D_BIZ_START_TIME DATE,
  D_BIZ_END_TIME DATE,
  C_REMARKS VARCHAR2(1000),
  C_END_TIME VARCHAR2(20)
);

CREATE TABLE T_T_TASK_HIS (
  C_TASK_ID VARCHAR2(100),
  C_EXECUTE_OPER_CODE VARCHAR2(100),
  C_CODE VARCHAR2(100),
  C_NAME VARCHAR2(200),
  C_ITEM_ID VARCHAR2(100)
);

CREATE TABLE T_T_TASK_LOG (
  C_EXECUTE_OPER_CODE VARCHAR2(100),
  C_PLAN_CODE VARCHAR2(100),
  C_FUN_CODE VARCHAR2(100),
  C_ITEM_CODE VARCHAR2(200),
  C_ITEM_NAME VARCHAR2(200),
  C_PORT_CODE VARCHAR2(50),
  C_USER_CODE VARCHAR2(50),
  C_MES_TEXT VARCHAR2(4000),
  C_MES_DETAIL VARCHAR2(4000),
  C_START_TIME VARCHAR2(20),
  D_TRADE DATE,
  D_UPDATE DATE
);

CREATE TABLE T_T_TASK_LOCKS (
  C_PLAN_CODE VARCHAR2(200)
);

-- SMS notices: the receivers told of a plan's run by a function
CREATE TABLE T_S_SMS_POLICY (
  C_FUN_CODE VARCHAR2(100),
  C_PLAN_CODE VARCHAR2(100),
  C_RECEIVERS VARCHAR2(1000),
  N_CHECK_STATE NUMBER(1) DEFAULT 1
);

-- The view the parts read the dictionary through; the account types of the fund accounts.
CREATE VIEW V_S_DV_VOC AS SELECT * FROM T_S_DV_VOC;

INSERT INTO T_S_DV_VOC (C_DV_CODE, C_DV_NAME, C_DV_TYPE, N_ORDER) VALUES ('CPZH_ZXH', '直销账户', 'CPZH', 1),
  ('CPZH_ZQSH', '清算账户', 'CPZH', 2), ('CPZH_MJZH', '募集账户', 'CPZH', 3);

-- Currencies (the instruction queries show the currency name of an account: its second column).
CREATE TABLE T_S_DC_CURY (
  C_DC_CODE VARCHAR2(50) PRIMARY KEY,
  C_DC_NAME VARCHAR2(200),
  N_CHECK_STATE NUMBER(1) DEFAULT 1
);
INSERT INTO T_S_DC_CURY (C_DC_CODE, C_DC_NAME) VALUES ('CNY', '人民币'), ('USD', '美元'), ('HKD', '港币');

CREATE TABLE T_S_POST_RELA (
  C_POST_CODE VARCHAR2(50),
  C_ROLE_CODE VARCHAR2(50),
  C_OG_CODE VARCHAR2(50)
);

CREATE TABLE T_S_ROLE_RELA (
  C_ROLE_CODE VARCHAR2(50),
  C_FUN_CODE VARCHAR2(100),
  C_RELA_TYPE VARCHAR2(20)
);

CREATE TABLE T_P_CO_TRADE_COMM (
  C_SEC_VAR_CODE VARCHAR2(100) DEFAULT ' ',
  C_TD_CHAN_CODE VARCHAR2(100) DEFAULT 'ALL',
  C_SH_ACC_CODE VARCHAR2(100) DEFAULT ' ',
  C_SEC_CODE VARCHAR2(100) DEFAULT ' ',
  C_DT_CODE VARCHAR2(100) DEFAULT ' ',
  C_DV_PLAT VARCHAR2(100) DEFAULT ' ',
  C_DTA_CODE VARCHAR2(100) DEFAULT ' ',
  C_DV_QUT_MOD VARCHAR2(100) DEFAULT ' ',
  C_FEE_CODE VARCHAR2(100),
  C_DV_CHG_TYPE VARCHAR2(50),
  C_DV_COMM_CAL VARCHAR2(50),
  C_DV_COMM_SETT VARCHAR2(50),
  N_COMM_RATE NUMBER(24,12),
  N_SP_MONEY NUMBER(24,8),
  C_DV_SP_MARK VARCHAR2(50),
  C_DV_ACC_MODE VARCHAR2(50),
  N_RD_COMM NUMBER(10),
  N_RD_FEE NUMBER(10),
  C_COMPARE_PHASE VARCHAR2(50),
  N_RD_CURY NUMBER(10),
  N_COMM_DISC_RATE NUMBER(24,12),
  N_CALC_ORG_FIRST NUMBER(3),
  N_RD_COMM_ORG NUMBER(10),
  C_DK_FMRJS VARCHAR2(50),
  C_ETF_MODE VARCHAR2(50),
  C_CON_FEE VARCHAR2(200),
  D_BEGIN DATE,
  D_END DATE,
  N_CHECK_STATE NUMBER(1)
);

-- Operation parameters of the portfolios (the clearing and the payment platform read them by C_DSP_CODE).
CREATE TABLE T_P_AO_PARAMS (
  C_IDEN VARCHAR2(50),
  C_PORT_CODE VARCHAR2(50),
  C_DSP_CODE VARCHAR2(100),
  C_DV_PARAMS_VALUE VARCHAR2(200),
  N_CHECK_STATE NUMBER(1) DEFAULT 1
);

-- The columns of the user's tables (Oracle's dictionary view USER_TAB_COLUMNS), as the parameter copy reads them.
CREATE VIEW USER_TAB_COLUMNS AS SELECT TABLE_NAME, COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = CURRENT_SCHEMA;

-- The product schema's collection of texts (what COLLECT gathers) and its function f_concat_array(collection, separator),
-- the items joined by the separator (null for none).
CREATE DOMAIN IF NOT EXISTS VARTABLETYPE AS VARCHAR ARRAY;
CREATE ALIAS IF NOT EXISTS F_CONCAT_ARRAY DETERMINISTIC FOR "com.brabelor.framework.db.SqlBridge.concatArray";

-- The product schema's function getDay_HDay(calendar, date, days, type): the day days working days after the date (W;
-- negative: before; 0: the date itself), or the days-th day of the days from the date on (the date is the first),
-- moved on to the next working day when it is a holiday (DW); null for another type. The holidays of a calendar are
-- its checked days in T_P_BI_HDAY_SUB, as the platform's HolidaysAide reads them.
CREATE ALIAS IF NOT EXISTS GETDAY_HDAY AS $$
java.sql.Date getDay(java.sql.Connection conn, String code, java.sql.Date date, Integer days, String type) throws java.sql.SQLException {
    if (date == null || days == null || !("W".equals(type) || "DW".equals(type))) {
        return null;
    }
    java.sql.PreparedStatement ps = conn.prepareStatement("SELECT COUNT(*) FROM T_P_BI_HDAY_SUB WHERE C_HDAY_CODE = ?"
            + " AND D_HDAY = ? AND N_CHECK_STATE = 1");
    try {
        ps.setString(1, code);
        java.time.LocalDate day = date.toLocalDate();
        int left = "W".equals(type) ? Math.abs(days) : 1;
        int step = "W".equals(type) && days < 0 ? -1 : 1;
        if ("DW".equals(type)) {
            day = day.plusDays(days - 1);
            step = 0;
        }
        while (left > 0) {
            day = day.plusDays(step);
            ps.setDate(2, java.sql.Date.valueOf(day));
            java.sql.ResultSet rs = ps.executeQuery();
            rs.next();
            if (rs.getInt(1) == 0) {
                left--;
            }
            step = step == 0 ? 1 : step;
        }
        return java.sql.Date.valueOf(day);
    } finally {
        ps.close();
    }
}
$$;
