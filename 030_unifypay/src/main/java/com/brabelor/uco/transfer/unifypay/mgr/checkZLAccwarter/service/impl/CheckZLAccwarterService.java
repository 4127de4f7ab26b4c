/*
 * Service bean for the checkZLAccwarter module. Its constructor builds a CheckZLAccwarterDao over
 * the pool from DbPoolFactory with a CheckZLAccwarterSqlBuilder, and the class adds no operations
 * of its own.
 */
package com.brabelor.uco.transfer.unifypay.mgr.checkZLAccwarter.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.mgr.checkZLAccwarter.dao.CheckZLAccwarterDao;
import com.brabelor.uco.transfer.unifypay.mgr.checkZLAccwarter.dao.CheckZLAccwarterSqlBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.checkZLAccwarter.service.ICheckZLAccWarterService;

public class CheckZLAccwarterService extends ServiceBus<CheckZLAccwarterService>
    implements ICheckZLAccWarterService {

  /**
   * Typed handle on the same DAO object that the constructor also stores in the inherited dao
   * field.
   */
  private CheckZLAccwarterDao checkZLAccwarterDao = null;

  /**
   * Any failure while getting the pool or building the DAO propagates out of construction, since
   * the constructor declares Exception.
   */
  public CheckZLAccwarterService() throws Exception {
    this.checkZLAccwarterDao = new CheckZLAccwarterDao(DbPoolFactory.getInstance().getPool(),
        new CheckZLAccwarterSqlBuilder());
    this.dao = checkZLAccwarterDao;
  }



}
