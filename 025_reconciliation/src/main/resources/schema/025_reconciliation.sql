-- The reconciliation's target database link (app_config.xml names it): the start's stand-in for the valuation
-- system's database (YSS_APP/global/targetdb.properties: port, database, user).
INSERT INTO T_DI_DB_CFG (C_CONN_CODE, C_CONN_NAME, C_DB_TYPE, C_IP, C_PORT, C_DB_NAME, C_USER, C_PWD, N_CHECK_STATE)
  VALUES ('VALUATION', '估值系统', 'POSTGRESQL', '127.0.0.1', '5439', 'valuation', 'sa', 'sa', 1);
