-- Asset codes as the counterparty knows them (BaoWenTool.getTransferC_Ass_CodeMap).
CREATE TABLE T_D_ER_ASS_TRANS (
  C_ASS_CODE   VARCHAR2(20) NOT NULL,
  C_TRANS_CODE VARCHAR2(20) NOT NULL,
  PRIMARY KEY (C_ASS_CODE)
);
