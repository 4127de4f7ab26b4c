-- 026_ta: tables, sequences and parameter rows of the TA module (info maintenance and the daily batch).

-- Business date of the daily batch (DailyUtil.getWordday reads D_DATE of this table as the code names it)
CREATE TABLE TABLE_NAME (
  D_DATE DATE
);

-- City codes (CityCodeService)
CREATE TABLE T_TA_CITY_CODE (
  C_IDEN VARCHAR2(20) NOT NULL,
  C_SS_TYPE VARCHAR2(20),
  C_SS_NO VARCHAR2(20),
  C_SS_NAME VARCHAR2(100),
  N_CHECK_STATE NUMBER(1) DEFAULT 0,
  C_UPDATE_BY VARCHAR2(20),
  C_UPDATE_TIME VARCHAR2(20),
  C_CHECK_BY VARCHAR2(20),
  C_CHECK_TIME VARCHAR2(20),
  CONSTRAINT PK_TA_CITY_CODE PRIMARY KEY (C_IDEN)
);
CREATE SEQUENCE SEQU_TA_CITY_CODE START WITH 1 INCREMENT BY 1;

-- Fund net values and market info (FundMarketInfoService)
CREATE TABLE T_TA_P_NVA (
  C_IDEN VARCHAR2(20) NOT NULL,
  FUND_CODE VARCHAR2(20),
  D_NVA_DATE DATE,
  D_T_DATE DATE,
  TOTAL_FUND_VOL NUMBER(20,2),
  FUND_SIZE NUMBER(20,2),
  N_NAV NUMBER(18,4),
  N_EARNINGS NUMBER(18,4),
  N_WAN_NVA NUMBER(18,4),
  N_7_EAMINGS NUMBER(18,4),
  N_SALE_COST NUMBER(18,6),
  N_MANAGEMENT_COST NUMBER(18,6),
  N_TOTAL_NVA NUMBER(18,4),
  FUND_STATUS VARCHAR2(20),
  N_CHECK_STATE NUMBER(1) DEFAULT 0,
  C_UPDATE_BY VARCHAR2(20),
  C_UPDATE_TIME VARCHAR2(20),
  C_CHECK_BY VARCHAR2(20),
  C_CHECK_TIME VARCHAR2(20),
  CONSTRAINT PK_TA_P_NVA PRIMARY KEY (C_IDEN)
);
CREATE SEQUENCE SEQU_TA_P_NVA START WITH 1 INCREMENT BY 1;

-- Product status (DefaultProdStatusService)
CREATE TABLE T_TA_PRODUCT_STATUS (
  C_IDEN VARCHAR2(20) NOT NULL,
  C_CP_ID VARCHAR2(20),
  C_CP_NAME VARCHAR2(100),
  D_DATE DATE,
  C_CP_STARTS VARCHAR2(20),
  CONSTRAINT PK_TA_PRODUCT_STATUS PRIMARY KEY (C_IDEN)
);
CREATE SEQUENCE SEQU_TA_PRODUCT_STATUS START WITH 1 INCREMENT BY 1;

-- Business order of the daily batch per fund (FundCode PUB: all funds)
CREATE TABLE T_TA_BUSINESS_ORDER (
  FundCode VARCHAR2(20),
  FunctionType VARCHAR2(10),
  BusinessCode VARCHAR2(20),
  BusinessOrder NUMBER(5)
);
-- Default order for all funds, as TapclOper lists the steps
INSERT INTO T_TA_BUSINESS_ORDER (FundCode, FunctionType, BusinessCode, BusinessOrder) VALUES ('PUB', 'BUS', 'ACC_KH', 1);
INSERT INTO T_TA_BUSINESS_ORDER (FundCode, FunctionType, BusinessCode, BusinessOrder) VALUES ('PUB', 'BUS', 'TACC_KH', 2);
INSERT INTO T_TA_BUSINESS_ORDER (FundCode, FunctionType, BusinessCode, BusinessOrder) VALUES ('PUB', 'BUS', 'ACC_DJ', 3);
INSERT INTO T_TA_BUSINESS_ORDER (FundCode, FunctionType, BusinessCode, BusinessOrder) VALUES ('PUB', 'BUS', 'TACC_DJ', 4);
INSERT INTO T_TA_BUSINESS_ORDER (FundCode, FunctionType, BusinessCode, BusinessOrder) VALUES ('PUB', 'BUS', 'ACC_XG', 5);
INSERT INTO T_TA_BUSINESS_ORDER (FundCode, FunctionType, BusinessCode, BusinessOrder) VALUES ('PUB', 'BUS', 'TACC_XG', 6);
INSERT INTO T_TA_BUSINESS_ORDER (FundCode, FunctionType, BusinessCode, BusinessOrder) VALUES ('PUB', 'BUS', 'TRADE_FJYGH', 7);
INSERT INTO T_TA_BUSINESS_ORDER (FundCode, FunctionType, BusinessCode, BusinessOrder) VALUES ('PUB', 'BUS', 'TRADE_RG', 8);
INSERT INTO T_TA_BUSINESS_ORDER (FundCode, FunctionType, BusinessCode, BusinessOrder) VALUES ('PUB', 'BUS', 'TRADE_SG', 9);
INSERT INTO T_TA_BUSINESS_ORDER (FundCode, FunctionType, BusinessCode, BusinessOrder) VALUES ('PUB', 'BUS', 'TRADE_SH', 10);
INSERT INTO T_TA_BUSINESS_ORDER (FundCode, FunctionType, BusinessCode, BusinessOrder) VALUES ('PUB', 'BUS', 'TRADE_JJZH', 11);
INSERT INTO T_TA_BUSINESS_ORDER (FundCode, FunctionType, BusinessCode, BusinessOrder) VALUES ('PUB', 'BUS', 'TRADE_ZTG', 12);
INSERT INTO T_TA_BUSINESS_ORDER (FundCode, FunctionType, BusinessCode, BusinessOrder) VALUES ('PUB', 'BUS', 'ACC_XH', 13);
INSERT INTO T_TA_BUSINESS_ORDER (FundCode, FunctionType, BusinessCode, BusinessOrder) VALUES ('PUB', 'BUS', 'TACC_XH', 14);
INSERT INTO T_TA_BUSINESS_ORDER (FundCode, FunctionType, BusinessCode, BusinessOrder) VALUES ('PUB', 'BUS', 'STOCK', 15);

-- Account applications received for the day (source of T_TA_APP_ACCOUNT)
CREATE TABLE T_D_OD_TA_ACCOUNT_52 (
  TAAccountID VARCHAR2(30),
  InvestorName VARCHAR2(200),
  TransactionAccountID VARCHAR2(30),
  DefDividendMethod VARCHAR2(30),
  CertificateType VARCHAR2(30),
  CertificateNo VARCHAR2(30),
  BranchCode VARCHAR2(30),
  IndividualOrInstitution VARCHAR2(30),
  ReturnCode VARCHAR2(30),
  DistributorCode VARCHAR2(30),
  AccountAbbr VARCHAR2(200),
  AccountStatus VARCHAR2(30),
  TransactionAccountStatus VARCHAR2(30),
  BusinessCode VARCHAR2(30),
  TransactionDate DATE,
  TransactionCfmDate DATE,
  MobileTelNo VARCHAR2(30),
  HomeTelNo VARCHAR2(30),
  OfficeTelNo VARCHAR2(30),
  VocationCode VARCHAR2(30),
  AnnualIncome VARCHAR2(30),
  MultiAcctFlag VARCHAR2(30),
  TransactionTime VARCHAR2(30),
  PostCode VARCHAR2(30),
  Sex VARCHAR2(30),
  SHSecuritiesAccountID VARCHAR2(30),
  SZSecuritiesAccountID VARCHAR2(30),
  DeliverType VARCHAR2(30),
  DeliverWay VARCHAR2(30),
  Fromtaflag VARCHAR2(30),
  MinorFlag VARCHAR2(30),
  MinorID VARCHAR2(30),
  TradingMethod VARCHAR2(30),
  ConfdentialDocumentCode VARCHAR2(30),
  TransactorName VARCHAR2(200),
  TransactorCertType VARCHAR2(30),
  TransactorCertNo VARCHAR2(30),
  FreezingDeadline VARCHAR2(30),
  FrozenCause VARCHAR2(200),
  Address VARCHAR2(200),
  InstReprIDCode VARCHAR2(30),
  InstReprIDType VARCHAR2(30),
  InstReprName VARCHAR2(200),
  AppSheetSerialNo VARCHAR2(30),
  AcctNoOfFMInClearingAgency VARCHAR2(30),
  AcctNameOfFMInClearingAgency VARCHAR2(200),
  ClearingAgencyCode VARCHAR2(30),
  InvestorsBirthday DATE,
  PagerNo VARCHAR2(30),
  DepositAcct VARCHAR2(30),
  RegionCode VARCHAR2(30),
  OriginalSerialNo VARCHAR2(30),
  OriginalAppSheetNo VARCHAR2(30),
  TASerialNO VARCHAR2(30),
  TargetTransactionAccountID VARCHAR2(30),
  AccountCardID VARCHAR2(30),
  OriginalCfmDate VARCHAR2(30),
  TransactorIDType VARCHAR2(30),
  NetNo VARCHAR2(30)
);

-- Account applications of the day, column order as AccountOper inserts them
CREATE TABLE T_TA_APP_ACCOUNT (
  C_IDEN VARCHAR2(20) NOT NULL,
  TAAccountID VARCHAR2(30),
  InvestorName VARCHAR2(200),
  TransactionAccountID VARCHAR2(30),
  DefDividendMethod VARCHAR2(30),
  CertificateType VARCHAR2(30),
  CertificateNo VARCHAR2(30),
  BranchCode VARCHAR2(30),
  IndividualOrInstitution VARCHAR2(30),
  ReturnCode VARCHAR2(30),
  DistributorCode VARCHAR2(30),
  AccountAbbr VARCHAR2(200),
  AccountStatus VARCHAR2(30),
  TransactionAccountStatus VARCHAR2(30),
  BusinessCode VARCHAR2(30),
  TransactionDate DATE,
  TransactionCfmDate DATE,
  MobileTelNo VARCHAR2(30),
  HomeTelNo VARCHAR2(30),
  OfficeTelNo VARCHAR2(30),
  VocationCode VARCHAR2(30),
  AnnualIncome VARCHAR2(30),
  MultiAcctFlag VARCHAR2(30),
  TransactionTime VARCHAR2(30),
  PostCode VARCHAR2(30),
  Sex VARCHAR2(30),
  SHSecuritiesAccountID VARCHAR2(30),
  SZSecuritiesAccountID VARCHAR2(30),
  DeliverType VARCHAR2(30),
  DeliverWay VARCHAR2(30),
  Fromtaflag VARCHAR2(30),
  MinorFlag VARCHAR2(30),
  MinorID VARCHAR2(30),
  TradingMethod VARCHAR2(30),
  ConfdentialDocumentCode VARCHAR2(30),
  TransactorName VARCHAR2(200),
  TransactorCertType VARCHAR2(30),
  TransactorCertNo VARCHAR2(30),
  FreezingDeadline VARCHAR2(30),
  FrozenCause VARCHAR2(200),
  Address VARCHAR2(200),
  InstReprIDCode VARCHAR2(30),
  InstReprIDType VARCHAR2(30),
  InstReprName VARCHAR2(200),
  AppSheetSerialNo VARCHAR2(30),
  AcctNoOfFMInClearingAgency VARCHAR2(30),
  AcctNameOfFMInClearingAgency VARCHAR2(200),
  ClearingAgencyCode VARCHAR2(30),
  InvestorsBirthday DATE,
  PagerNo VARCHAR2(30),
  DepositAcct VARCHAR2(30),
  RegionCode VARCHAR2(30),
  OriginalSerialNo VARCHAR2(30),
  OriginalAppSheetNo VARCHAR2(30),
  TASerialNO VARCHAR2(30),
  TargetTransactionAccountID VARCHAR2(30),
  AccountCardID VARCHAR2(30),
  OriginalCfmDate VARCHAR2(30),
  TransactorIDType VARCHAR2(30),
  NetNo VARCHAR2(30),
  CONSTRAINT PK_TA_APP_ACCOUNT PRIMARY KEY (C_IDEN)
);
CREATE SEQUENCE SEQU_TA_APP_ACCOUNT START WITH 1 INCREMENT BY 1;

-- Trade applications received for the day (source of T_TA_APP_TRADE)
CREATE TABLE T_D_OD_TA_TRADE_53 (
  TAAccountID VARCHAR2(30),
  TransactionAccountID VARCHAR2(30),
  DepositAcct VARCHAR2(30),
  FundCode VARCHAR2(30),
  TransactionDate DATE,
  DistributorCode VARCHAR2(30),
  BusinessCode VARCHAR2(30),
  ShareClass VARCHAR2(30),
  IndividualOrInstitution VARCHAR2(30),
  AppSheetSerialNo VARCHAR2(30),
  CurrencyType VARCHAR2(30),
  ApplicationVol NUMBER(18,2),
  ApplicationAmount NUMBER(18,2),
  TradingPrice NUMBER(20,4),
  Charge NUMBER(18,2),
  AgencyFee NUMBER(18,2),
  TotalTransFee NUMBER(18,2),
  Interest NUMBER(18,2),
  TransactionTime VARCHAR2(30),
  OtherFee1 NUMBER(18,2),
  OtherFee2 NUMBER(18,2),
  OtherFee3 NUMBER(18,2),
  StampDuty NUMBER(18,2),
  InterestTax NUMBER(18,2),
  RateFee NUMBER(18,2),
  TransferFee NUMBER(18,2),
  HandleCharge NUMBER(18,2),
  BackFare NUMBER(18,2),
  RecuperateFee NUMBER(18,2),
  AchievementPay NUMBER(18,2),
  AchievementPayFlag VARCHAR2(30),
  ExchangeFlag VARCHAR2(30),
  FeeCalculator VARCHAR2(30)
);

-- Trade applications of the day, column order as TradeOper inserts them
CREATE TABLE T_TA_APP_TRADE (
  C_IDEN VARCHAR2(20) NOT NULL,
  TAAccountID VARCHAR2(30),
  TransactionAccountID VARCHAR2(30),
  DepositAcct VARCHAR2(30),
  FundCode VARCHAR2(30),
  TransactionDate DATE,
  DistributorCode VARCHAR2(30),
  BusinessCode VARCHAR2(30),
  ShareClass VARCHAR2(30),
  IndividualOrInstitution VARCHAR2(30),
  AppSheetSerialNo VARCHAR2(30),
  CurrencyType VARCHAR2(30),
  ApplicationVol NUMBER(18,2),
  ApplicationAmount NUMBER(18,2),
  TradingPrice NUMBER(20,4),
  Charge NUMBER(18,2),
  AgencyFee NUMBER(18,2),
  TotalTransFee NUMBER(18,2),
  Interest NUMBER(18,2),
  TransactionTime VARCHAR2(30),
  OtherFee1 NUMBER(18,2),
  OtherFee2 NUMBER(18,2),
  OtherFee3 NUMBER(18,2),
  StampDuty NUMBER(18,2),
  InterestTax NUMBER(18,2),
  RateFee NUMBER(18,2),
  TransferFee NUMBER(18,2),
  HandleCharge NUMBER(18,2),
  BackFare NUMBER(18,2),
  RecuperateFee NUMBER(18,2),
  AchievementPay NUMBER(18,2),
  AchievementPayFlag VARCHAR2(30),
  ExchangeFlag VARCHAR2(30),
  FeeCalculator VARCHAR2(30),
  CONSTRAINT PK_TA_APP_TRADE PRIMARY KEY (C_IDEN)
);
CREATE SEQUENCE SEQU_TA_APP_TRADE START WITH 1 INCREMENT BY 1;

-- Investor (TA) accounts
CREATE TABLE T_TA_A_ACCOUNT (
  C_IDEN VARCHAR2(20) NOT NULL,
  TAAccountID VARCHAR2(30),
  InvestorName VARCHAR2(200),
  DefDividendMethod VARCHAR2(30),
  CertificateType VARCHAR2(30),
  CertificateNo VARCHAR2(30),
  IndividualOrInstitution VARCHAR2(30),
  DistributorCode VARCHAR2(30),
  AccountStatus VARCHAR2(30),
  AccountAbbr VARCHAR2(200),
  InvestorEnglishName VARCHAR2(200),
  InvestorAccountType VARCHAR2(30),
  TransactionDate DATE,
  TransactionCfmDate DATE,
  MobileTelNo VARCHAR2(30),
  HomeTelNo VARCHAR2(30),
  OfficeTelNo VARCHAR2(30),
  VocationCode VARCHAR2(30),
  AnnualIncome VARCHAR2(30),
  Education VARCHAR2(30),
  Email VARCHAR2(200),
  MultiAcctFlag VARCHAR2(30),
  TransactionTime VARCHAR2(30),
  PostCode VARCHAR2(30),
  Sex VARCHAR2(30),
  SHSecuritiesAccountID VARCHAR2(30),
  SZSecuritiesAccountID VARCHAR2(30),
  DeliverType VARCHAR2(30),
  DeliverWay VARCHAR2(30),
  Fromtaflag VARCHAR2(30),
  MinorFlag VARCHAR2(30),
  MinorID VARCHAR2(30),
  TradingMethod VARCHAR2(30),
  ConfdentialDocumentCode VARCHAR2(30),
  TransactorName VARCHAR2(200),
  TransactorCertType VARCHAR2(30),
  TransactorCertNo VARCHAR2(30),
  FreezingDeadline VARCHAR2(30),
  FrozenCause VARCHAR2(200),
  Address VARCHAR2(200),
  InstReprIDCode VARCHAR2(30),
  InstReprIDType VARCHAR2(30),
  InstReprName VARCHAR2(200),
  InvestorsBirthday DATE,
  PagerNo VARCHAR2(30),
  RegionCode VARCHAR2(30),
  TransactorIDType VARCHAR2(30),
  NetNo VARCHAR2(30),
  ContactsName VARCHAR2(200),
  ContactsType VARCHAR2(30),
  ContactsNo VARCHAR2(30),
  AccountManager VARCHAR2(30),
  BounceDate DATE,
  BounceReason VARCHAR2(200),
  BounceAddress VARCHAR2(200),
  N_CHECK_STATE NUMBER(1),
  C_UPDATE_BY VARCHAR2(20),
  C_UPDATE_TIME VARCHAR2(20),
  C_CHECK_BY VARCHAR2(20),
  C_CHECK_TIME VARCHAR2(20),
  CONSTRAINT PK_TA_A_ACCOUNT PRIMARY KEY (C_IDEN)
);
CREATE SEQUENCE SEQU_TA_A_ACCOUNT START WITH 1 INCREMENT BY 1;

-- Trade accounts
CREATE TABLE T_TA_A_TRADE_ACCOUNT (
  C_IDEN VARCHAR2(20) NOT NULL,
  TAAccountID VARCHAR2(30),
  TransactionAccountID VARCHAR2(30),
  TransactionAccountStatus VARCHAR2(30),
  DistributorCode VARCHAR2(30),
  BranchCode VARCHAR2(30),
  RegionCode VARCHAR2(30),
  N_CHECK_STATE NUMBER(1),
  C_UPDATE_BY VARCHAR2(20),
  C_UPDATE_TIME VARCHAR2(20),
  C_CHECK_BY VARCHAR2(20),
  C_CHECK_TIME VARCHAR2(20),
  CONSTRAINT PK_TA_A_TRADE_ACCOUNT PRIMARY KEY (C_IDEN)
);
CREATE SEQUENCE SEQU_TA_A_TRADE_ACCOUNT START WITH 1 INCREMENT BY 1;

-- Confirmed trades
CREATE TABLE T_TA_D_TRADE (
  C_IDEN VARCHAR2(20) NOT NULL,
  TAAccountID VARCHAR2(30),
  TransactionAccountID VARCHAR2(30),
  DepositAcct VARCHAR2(30),
  FundCode VARCHAR2(30),
  TransactionDate DATE,
  DistributorCode VARCHAR2(30),
  BusinessCode VARCHAR2(30),
  ShareClass VARCHAR2(30),
  IndividualOrInstitution VARCHAR2(30),
  AppSheetSerialNo VARCHAR2(30),
  TASerialNO VARCHAR2(30),
  CurrencyType VARCHAR2(30),
  ApplicationVol NUMBER(18,2),
  ConfirmedVol NUMBER(18,2),
  ApplicationAmount NUMBER(18,2),
  ConfirmedAmount NUMBER(18,2),
  TradingPrice NUMBER(20,4),
  Charge NUMBER(18,2),
  AgencyFee NUMBER(18,2),
  TotalTransFee NUMBER(18,2),
  Interest NUMBER(18,2),
  TransactionTime VARCHAR2(30),
  OtherFee1 NUMBER(18,2),
  OtherFee2 NUMBER(18,2),
  OtherFee3 NUMBER(18,2),
  StampDuty NUMBER(18,2),
  InterestTax NUMBER(18,2),
  RateFee NUMBER(18,2),
  TransferFee NUMBER(18,2),
  HandleCharge NUMBER(18,2),
  BackFare NUMBER(18,2),
  RecuperateFee NUMBER(18,2),
  AchievementPay NUMBER(18,2),
  AchievementPayFlag VARCHAR2(30),
  ExchangeFlag VARCHAR2(30),
  FeeCalculator VARCHAR2(30),
  N_CHECK_STATE NUMBER(1),
  C_UPDATE_BY VARCHAR2(20),
  C_UPDATE_TIME VARCHAR2(20),
  C_CHECK_BY VARCHAR2(20),
  C_CHECK_TIME VARCHAR2(20),
  CONSTRAINT PK_TA_D_TRADE PRIMARY KEY (C_IDEN)
);
CREATE SEQUENCE SEQU_TA_D_TRADE START WITH 1 INCREMENT BY 1;

-- Income allocation passes before they are summed into T_TA_D_TRADE
CREATE TABLE T_TA_D_TRADE_TEMP (
  TAAccountID VARCHAR2(30),
  TransactionAccountID VARCHAR2(30),
  DepositAcct VARCHAR2(30),
  FundCode VARCHAR2(30),
  TransactionDate DATE,
  DistributorCode VARCHAR2(30),
  BusinessCode VARCHAR2(30),
  ShareClass VARCHAR2(30),
  IndividualOrInstitution VARCHAR2(30),
  AppSheetSerialNo VARCHAR2(30),
  TASerialNO VARCHAR2(30),
  CurrencyType VARCHAR2(30),
  ApplicationVol NUMBER(18,2),
  ConfirmedVol NUMBER(18,2),
  ApplicationAmount NUMBER(18,2),
  ConfirmedAmount NUMBER(18,2),
  TradingPrice NUMBER(20,4),
  Charge NUMBER(18,2),
  AgencyFee NUMBER(18,2),
  TotalTransFee NUMBER(18,2),
  Interest NUMBER(18,2),
  TransactionTime VARCHAR2(30),
  OtherFee1 NUMBER(18,2),
  OtherFee2 NUMBER(18,2),
  OtherFee3 NUMBER(18,2),
  StampDuty NUMBER(18,2),
  InterestTax NUMBER(18,2),
  RateFee NUMBER(18,2),
  TransferFee NUMBER(18,2),
  HandleCharge NUMBER(18,2),
  BackFare NUMBER(18,2),
  RecuperateFee NUMBER(18,2),
  AchievementPay NUMBER(18,2),
  AchievementPayFlag VARCHAR2(30),
  ExchangeFlag VARCHAR2(30),
  FeeCalculator VARCHAR2(30),
  N_CHECK_STATE NUMBER(1),
  C_UPDATE_BY VARCHAR2(20),
  C_UPDATE_TIME VARCHAR2(20),
  C_CHECK_BY VARCHAR2(20),
  C_CHECK_TIME VARCHAR2(20),
  SourceType VARCHAR2(30)
);

-- Held shares per day
CREATE TABLE T_TA_D_STOCK (
  C_IDEN VARCHAR2(20) NOT NULL,
  TAAccountID VARCHAR2(30),
  TransactionAccountID VARCHAR2(30),
  DepositAcct VARCHAR2(30),
  FundCode VARCHAR2(30),
  ShareRegisterDate DATE,
  DistributorCode VARCHAR2(30),
  BusinessCode VARCHAR2(30),
  ShareClass VARCHAR2(30),
  IndividualOrInstitution VARCHAR2(30),
  AvailableVol NUMBER(18,2),
  TotalVolOfDistributorInTA NUMBER(18,2),
  TotalFrozenVol NUMBER(18,2),
  SourceType NUMBER(2),
  CurrencyType VARCHAR2(30),
  ConfirmedVol NUMBER(18,2),
  ConfirmedAmount NUMBER(18,2),
  Charge NUMBER(18,2),
  AgencyFee NUMBER(18,2),
  TotalTransFee NUMBER(18,2),
  Interest NUMBER(18,2),
  OtherFee1 NUMBER(18,2),
  OtherFee2 NUMBER(18,2),
  OtherFee3 NUMBER(18,2),
  StampDuty NUMBER(18,2),
  InterestTax NUMBER(18,2),
  TransferFee NUMBER(18,2),
  HandleCharge NUMBER(18,2),
  BackFare NUMBER(18,2),
  RecuperateFee NUMBER(18,2),
  AchievementPay NUMBER(18,2),
  AchievementPayFlag VARCHAR2(30),
  ExchangeFlag VARCHAR2(30),
  FeeCalculator VARCHAR2(30),
  N_CHECK_STATE NUMBER(1),
  C_UPDATE_BY VARCHAR2(20),
  C_UPDATE_TIME VARCHAR2(20),
  C_CHECK_BY VARCHAR2(20),
  C_CHECK_TIME VARCHAR2(20),
  CONSTRAINT PK_TA_D_STOCK PRIMARY KEY (C_IDEN)
);
CREATE SEQUENCE SEQU_TA_D_STOCK START WITH 1 INCREMENT BY 1;

-- Share direction of each business code (stock roll-forward)
CREATE TABLE T_TA_P_BUSINESS_CODE (
  BusinessCode VARCHAR2(20),
  ShareWay NUMBER(2)
);
-- Share direction of the confirmed trades' business codes (BusinessCode): subscription (kept as 020 by the batch),
-- subscription, purchase and redemption confirms, fund switch in/out, dividend shares; freeze and unfreeze move no shares
INSERT INTO T_TA_P_BUSINESS_CODE (BusinessCode, ShareWay) VALUES ('020', 1), ('120', 1), ('122', 1), ('124', -1),
  ('137', 1), ('138', -1), ('143', 1), ('131', 0), ('132', 0);

-- Distributors and preassigned TA account number ranges
CREATE TABLE T_TA_S_DISTRIBUTOR (
  DistributorCode VARCHAR2(20),
  PreassignedAccount VARCHAR2(1)
);
CREATE TABLE T_TA_S_PRE_ACCOUNT (
  PreStartNo NUMBER(12),
  PreEndNo NUMBER(12),
  N_CHECK_STATE NUMBER(1)
);
