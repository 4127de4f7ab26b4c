-- Clearing plug-in GPLTSX (016_gpltsx): STAR-market restricted shares becoming circulation-restricted, as imported (C_PATH:
-- the file, read by 013's data check).

CREATE TABLE IF NOT EXISTS T_D_OD_GPLTSX (D_DATE DATE, C_CFG_CODE VARCHAR2(100), PORTCODE VARCHAR2(50), SECCODE VARCHAR2(50),
  SECNAME VARCHAR2(200), AMOUNT NUMBER(24,8), C_PATH VARCHAR2(500));

-- The rows of the portfolios being cleared.
CREATE TABLE IF NOT EXISTS R_D_OD_GPLTSX (D_DATE DATE, C_CFG_CODE VARCHAR2(100), PORTCODE VARCHAR2(50), SECCODE VARCHAR2(50),
  SECNAME VARCHAR2(200), AMOUNT NUMBER(24,8));

-- Market of the security master (013 creates the table).
ALTER TABLE T_P_SV_SEC_BASE ADD COLUMN IF NOT EXISTS C_MKT_CODE VARCHAR2(20);
