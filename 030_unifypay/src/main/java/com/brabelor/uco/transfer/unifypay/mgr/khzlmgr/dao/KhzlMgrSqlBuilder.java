package com.brabelor.uco.transfer.unifypay.mgr.khzlmgr.dao;

import com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.dao.HkzlMgrSqlBuilder;

/**
 * SQL of the account-opening documents: those of the instructions (T_C_CM_MGR).
 */
public class KhzlMgrSqlBuilder extends HkzlMgrSqlBuilder {
}
