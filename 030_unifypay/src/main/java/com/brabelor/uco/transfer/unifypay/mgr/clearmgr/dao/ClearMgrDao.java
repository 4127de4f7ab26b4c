/*
 * Data access for clearing orders in t_c_cm_mgr, their send log t_c_cm_mgr_log and the parameter
 * table T_P_AO_PARAMS, plus one flag update in an external database reached through the DbLink
 * with code "v40ht". Most methods open their own connection, run one prepared statement or batch,
 * commit, and close statement and connection in finally. The B2E transfer code is kept out of the
 * order row: the insert and updateById overrides null C_SEQ_NO_B2E, and queryByIds selects it as
 * an empty literal. The code lives in the log table instead, written by saveSeqNo with numbers
 * from getSequenceNumber and read back by the two lookup methods. getIWService reads server ip and
 * port from webService.xml.
 */
package com.brabelor.uco.transfer.unifypay.mgr.clearmgr.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.InvalidDataException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.SAXReaderUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.platform.support.dataservice.service.IDbLinkDataService;
import com.brabelor.uco.transfer.unifypay.mgr.clearmgr.pojo.ClearMgr;
import com.brabelor.uco.transfer.unifypay.mgr.util.ClearFlowState;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

import tools.db.DBConnection;

@SuppressWarnings("rawtypes")
public class ClearMgrDao extends GeneralDao {

  /**
   * Same builder object that was passed to the super constructor, kept with its concrete type.
   */
  public ClearMgrSqlBuilder clearMgrSqlBuilder;

  public ClearMgrDao(DbPool pool, SQLBuilder sqlBuilder) {
    super(pool, sqlBuilder);
    // The cast throws ClassCastException if the builder is not a ClearMgrSqlBuilder.
    this.clearMgrSqlBuilder = (ClearMgrSqlBuilder) sqlBuilder;
  }


  /**
   * 修改流程状态
   * 
   * @param id
   * @param status
   * @return
   */
  public String updateFlowState(String id, String status) {

    Connection conn = null;
    PreparedStatement pst = null;

    // Stays "false" unless the update commits, in which case it becomes "Success". The method
    // never throws, so callers must test the returned string.
    String result = "false";

    StringBuffer sql = new StringBuffer();

    try {

      conn = loadNewConnection();

      sql.append("update t_c_cm_mgr set flowstate = ? ");
      // 经理确认时复核状态N_CHECK_STATE 置为1
      if (status.equals(ClearFlowState.JC_CONFIRM)) {
        sql.append(", N_CHECK_STATE = 1 ");
      }
      sql.append("where c_iden = ? ");

      pst = conn.prepareStatement(sql.toString());
      pst.setString(1, status);
      pst.setString(2, id);

      pst.executeUpdate();
      conn.commit();
      conn.setAutoCommit(true);
      result = "Success";

    } catch (Exception e) {
      // Errors are only logged, and "false" is returned to the caller.
      logger.log(e.getMessage());
      return result;
    } finally {
      this.closeStatementFinal(pst);
      this.releaseConnection(conn);
    }
    return result;
  }

  /**
   * 更新4.0系统流程状态
   * 
   * @param pojo
   */
  public int updateFlowStateToFour(ClearMgr pojo) {

    int result = 0;
    Connection conn = null;
    PreparedStatement pst = null;

    StringBuffer sql = new StringBuffer();

    try {
      // The connection comes from DBConnection using the DbLink registered under code "v40ht", not
      // from this DAO's pool, so this update runs on a separate database.
      IDbLinkDataService dbLinkDataService = (IDbLinkDataService) YssServiceFactory.getInstance()
          .createService(IDbLinkDataService.class);
      DbLink dbLink = (DbLink) dbLinkDataService.getPojoByCode("v40ht");
      conn = DBConnection.getInstance().getConnection(dbLink);

      sql.append(" update Qstransferlist set fendorsed = 1 ");
      // Matches rows whose fid and fauxinum, concatenated, equal the order's serial number. For
      // example, fid "A1" and fauxinum "02" match serial "A102".
      sql.append(" where fid || fauxinum  = ? ");
      pst = conn.prepareStatement(sql.toString());
      pst.setString(1, pojo.getC_SERIAL_NO());
      // Number of rows flagged; 0 when no row matches the serial number.
      result = pst.executeUpdate();
      conn.commit();
      conn.setAutoCommit(true);

    } catch (Exception e) {
      logger.log(e.getMessage());
      // Unlike updateFlowState, a failure here is logged and then rethrown, wrapped in
      // DataAccessException.
      throw new DataAccessException("发送失败：" + e.getMessage(), e);
    } finally {
      this.closeStatementFinal(pst);
      this.releaseConnection(conn);
    }

    return result;

  }


  /**
   * 发送到资金系统 修改发送状态
   * 
   * @param pojo
   */
  public void updateSendState(ClearMgr pojo) {

    Connection conn = null;
    PreparedStatement pst = null;

    StringBuffer sql = new StringBuffer();

    try {

      conn = loadNewConnection();

      sql.append(" update t_c_cm_mgr set C_DV_SEND_STATE = ? where c_iden = ? ");

      pst = conn.prepareStatement(sql.toString());
      // Always writes the fixed state "SEND", whatever the order's current state.
      pst.setString(1, "SEND");
      pst.setString(2, pojo.getId());

      pst.executeUpdate();
      conn.commit();
      conn.setAutoCommit(true);

    } catch (Exception e) {
      throw new DataAccessException("更新发送状态失败：" + e.getMessage(), e);
    } finally {
      this.closeStatementFinal(pst);
      this.releaseConnection(conn);
    }
  }


  /**
   * 付款方账号查询联行号
   * 
   * @param openAccNo
   * @return String
   * @throws Exception
   */
  public String queryBankCodeByAccNo(String openAccNo) throws Exception {

    Connection conn = null;
    PreparedStatement pst = null;
    ResultSet rs = null;

    StringBuffer sql = new StringBuffer();
    String bankCode = "";


    try {

      conn = loadNewConnection();

      // nvl returns the parent organization code when it is set, otherwise the account's own
      // organization code.
      sql.append(
          "select nvl(org.c_org_code_p,org.c_org_code) as c_org_code from T_C_CP_FUND_ACC a ");
      sql.append(
          "join (select o.c_org_code,o.c_org_code_p from T_P_BI_ORG o ) org ");
      sql.append("on org.c_org_code = a.c_org_code ");
      sql.append("where a.c_open_acc_no = ? ");


      pst = conn.prepareStatement(sql.toString());
      pst.setString(1, openAccNo);
      rs = pst.executeQuery();
      // If several accounts share the number, the last row read wins. If none match, the empty
      // string is returned. The code is upper-cased.
      while (rs.next()) {
        bankCode = rs.getString("c_org_code").toUpperCase();
      }


      return bankCode;

    } catch (Exception e) {
      throw e;
    } finally {
      this.closeResultSetFinal(rs);
      this.closeStatementFinal(pst);
      this.releaseConnection(conn);
    }
  }


  /**
   * 查询参数CO_PASSMODE_CLEARmgr是否配置为QSZL_SJSP，未配置返回"1"，否则返回"0"
   * 
   * @return
   * @throws Exception
   */
  public String queryParaValue() throws Exception {

    Connection conn = null;
    PreparedStatement pst = null;
    ResultSet rs = null;

    StringBuffer sql = new StringBuffer();

    try {

      conn = loadNewConnection();

      // The value is part of the filter, so any returned row means the parameter is set to
      // QSZL_SJSP.
      sql.append(
          "SELECT C_DV_PARAMS_VALUE FROM T_P_AO_PARAMS WHERE C_DSP_CODE='CO_PASSMODE_CLEARmgr' "
              + "AND C_DV_PARAMS_VALUE='QSZL_SJSP'");

      pst = conn.prepareStatement(sql.toString());
      rs = pst.executeQuery();

      // No row means the parameter is missing or holds another value, so "1" is returned.
      // Otherwise control falls through to return "0".
      if (!rs.next()) { // 未配置该参数值
        return "1";
      }
    } catch (Exception e) {
      throw e;
    } finally {
      this.closeResultSetFinal(rs);
      this.closeStatementFinal(pst);
      this.releaseConnection(conn);
    }
    return "0";
  }

  /**
   * 更新发送状态
   * 
   * @param statusMap
   */
  public void updateSendSatus(Map<String, String> statusMap) {

    Connection conn = null;
    PreparedStatement pst = null;

    StringBuffer sql = new StringBuffer();

    try {

      conn = loadNewConnection();

      // Each map key is an order c_iden and its value is the new send state. Only orders of type
      // QSZLLX_HK are changed, so keys of other types update nothing.
      sql.append(" update t_c_cm_mgr set C_DV_SEND_STATE = ? where c_dv_ord_type = 'QSZLLX_HK' ");
      sql.append(" and c_iden = ? ");

      pst = conn.prepareStatement(sql.toString());
      for (Map.Entry<String, String> entry : statusMap.entrySet()) {
        pst.setString(1, entry.getValue());
        pst.setString(2, entry.getKey());
        pst.addBatch();
      }

      pst.executeBatch();
      conn.commit();
      conn.setAutoCommit(true);

    } catch (Exception e) {
      throw new DataAccessException("更新发送状态失败：" + e.getMessage(), e);
    } finally {
      this.closeStatementFinal(pst);
      this.releaseConnection(conn);
    }
  }

  /**
   * 批量修改流程状态
   * 
   * @param serialMap
   */
  public void updateFlowStateBySerialNo(Map<String, String> serialMap) {

    Connection conn = null;
    PreparedStatement pst = null;

    StringBuffer sql = new StringBuffer();

    try {

      conn = loadNewConnection();

      // Same key and value layout as updateSendSatus, but the value is written to flowstate, again
      // only for QSZLLX_HK orders.
      sql.append(" update t_c_cm_mgr set flowstate = ? where c_dv_ord_type = 'QSZLLX_HK' ");
      sql.append(" and c_iden = ? ");

      pst = conn.prepareStatement(sql.toString());
      for (Map.Entry<String, String> entry : serialMap.entrySet()) {
        pst.setString(1, entry.getValue());
        pst.setString(2, entry.getKey());
        pst.addBatch();
      }

      pst.executeBatch();
      conn.commit();
      conn.setAutoCommit(true);

    } catch (Exception e) {
      throw new DataAccessException("更新流程状态失败：" + e.getMessage(), e);
    } finally {
      this.closeStatementFinal(pst);
      this.releaseConnection(conn);
    }
  }

  /**
   * 保存发送序列号
   * 
   * @param seqMap
   */
  public void saveSeqNo(Map<String, String> seqMap) {

    Connection conn = null;
    PreparedStatement pst = null;

    StringBuffer sql = new StringBuffer();

    // Set only after a successful commit, then passed to endTransFinal so that it knows whether
    // the transaction completed.
    boolean bTrans = false;

    try {

      SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ssSSS");

      conn = loadNewConnection();

      // Auto-commit is turned off so that all inserts in the batch are committed together by the
      // single commit below.
      conn.setAutoCommit(false);

      sql.append(
          "insert into t_c_cm_mgr_log (C_IDEN, C_ORD_ID, C_TIMESTMP, C_RESULT, C_REMARK, ");
      sql.append(
          "C_SEQ_NO, C_CHECKER_CODE, C_SEND_TYPE)");
      // C_IDEN comes from SEQU_C_CM_MGR_LOG. C_SEND_TYPE is fixed to 'B2E_SEND', the value both
      // lookup queries filter on.
      sql.append(
          "values (SEQU_C_CM_MGR_LOG.NEXTVAL, ?, ?, ' ', ' ', ?, ' ', 'B2E_SEND') ");

      pst = conn.prepareStatement(sql.toString());
      // Each map key is the sequence number (C_SEQ_NO) and its value is the order id (C_ORD_ID).
      // The timestamp is taken per entry in yyyyMMdd HH:mm:ssSSS form.
      for (Map.Entry<String, String> entry : seqMap.entrySet()) {
        pst.setString(1, entry.getValue());
        pst.setString(2, format.format(new Date()));
        pst.setString(3, entry.getKey());
        pst.addBatch();
      }

      pst.executeBatch();
      conn.commit();
      bTrans = true;
      conn.setAutoCommit(true);

    } catch (Exception e) {
      throw new DataAccessException("保存流程状态失败：" + e.getMessage(), e);
    } finally {
      this.closeStatementFinal(pst);
      this.endTransFinal(conn, bTrans);
      this.releaseConnection(conn);
    }
  }

  /**
   * 流水号查询序列号
   * 
   * @param iden
   * @return
   */
  public String querySeqNoBySerialNo(String iden) {

    Connection conn = null;
    PreparedStatement pst = null;
    ResultSet rs = null;
    StringBuffer sql = new StringBuffer();

    String seqNo = "";

    try {

      conn = loadNewConnection();

      // MAX returns the highest sequence number logged for the order. With no log rows it still
      // returns one row holding NULL, so the result is then null, not the initial empty string.
      sql.append(
          " select max(C_SEQ_NO) as C_SEQ_NO from t_c_cm_mgr_log where c_ord_id = ? ");
      sql.append(" and c_send_type = 'B2E_SEND' ");

      pst = conn.prepareStatement(sql.toString());
      pst.setString(1, iden);
      rs = pst.executeQuery();

      while (rs.next()) {
        seqNo = rs.getString("C_SEQ_NO");
      }

    } catch (Exception e) {
      throw new DataAccessException("查询划款指令编码失败：" + e.getMessage(), e);
    } finally {
      this.closeResultSetFinal(rs);
      this.closeStatementFinal(pst);
      this.releaseConnection(conn);
    }

    return seqNo;
  }

  /**
   * 序列号查询流水号
   * 
   * @param seqNo
   * @return
   */
  public String querySerialNoBySeqNo(String seqNo) {

    Connection conn = null;
    PreparedStatement pst = null;
    ResultSet rs = null;
    StringBuffer sql = new StringBuffer();

    String serialNo = "";

    try {

      conn = loadNewConnection();

      // Reverse lookup of querySeqNoBySerialNo. If several orders share a sequence number, the
      // largest order id is returned, and null when there is no match.
      sql.append(
          " select max(c_ord_id) as c_ord_id from t_c_cm_mgr_log where C_SEQ_NO = ? ");
      sql.append(" and c_send_type = 'B2E_SEND' ");

      pst = conn.prepareStatement(sql.toString());
      pst.setString(1, seqNo);
      rs = pst.executeQuery();

      while (rs.next()) {
        serialNo = rs.getString("c_ord_id");
      }

    } catch (Exception e) {
      throw new DataAccessException("查询流水号失败：" + e.getMessage(), e);
    } finally {
      this.closeResultSetFinal(rs);
      this.closeStatementFinal(pst);
      this.releaseConnection(conn);
    }

    return serialNo;
  }

  /**
   * 获取序列号
   * 
   * @return
   */
  public String getSequenceNumber() {

    Connection conn = null;
    String seqNum = "0";

    try {

      conn = loadNewConnection();


      // Draws the next value of SEQU_C_CM_SEQ_NO, which is separate from the log-table key
      // sequence. Failures throw, so the "0" default is only the starting value.
      seqNum = getSequenceNextNumber(conn, "SEQU_C_CM_SEQ_NO");

    } catch (Exception e) {
      throw new DataAccessException("获取序列号失败：" + e.getMessage(), e);

    } finally {
      this.releaseConnection(conn);
    }

    return seqNum;
  }

  /**
   * 获取WEBSERVICE 服务IP和端口
   * 
   * @param wId
   * @return
   */
  public String[] getIWService(String wId) {

    SAXReaderUtil saxUtil = new SAXReaderUtil();
    File file = this.getWebServiceFile();

    String[] service = null;

    try {
      Document doc = saxUtil.readDocument(file);

      Element root = doc.getRootElement();
      Element el;

      // Only direct child elements named server are scanned. The first one whose id attribute
      // equals wId supplies ip and port, in that order.
      Iterator<Element> elIterator = root.elementIterator("server");

      while (elIterator.hasNext()) {
        el = elIterator.next();

        if (wId.equals(el.attributeValue("id"))) {
          service = new String[2];
          service[0] = el.attributeValue("ip");
          service[1] = el.attributeValue("port");
          break;
        }
      }

      // Reached when no server element matches, so a missing configuration surfaces as an
      // exception, never as a null array.
      if (service == null) {
        throw new DataAccessException("请确认是否配置服务管理：" + wId);
      }

    } catch (DocumentException e) {
      throw new DataAccessException("获取服务IP和端口失败：" + e.getMessage(), e);
    }

    return service;
  }

  /**
   * 获取WEBSERVICE文件
   * 
   * @return
   */
  private File getWebServiceFile() {
    // The file is located through FileStorePathUtil from the relative path
    // /platform/webService.xml.
    FileStorePathUtil fspu = new FileStorePathUtil("/platform/webService.xml");
    return new File(fspu.getFilePath());
  }

  @Override
  public <T extends BaseBean> String insert(T baseBean, Connection conn) throws DataAccessException {
    ClearMgr clearMgr = (ClearMgr) baseBean;
    // 划款编码不随指令保存
    clearMgr.setC_SEQ_NO_B2E(null);
    return super.insert(clearMgr, conn);
  }

  @Override
  public <T extends BasePojo> void updateById(T basePojo) throws DataAccessException {
    // 划款编码不随指令保存
    ((ClearMgr) basePojo).setC_SEQ_NO_B2E(null);
    super.updateById(basePojo);
  }

  @Override
  public <T extends BasePojo> void updateById(List<T> pojoList) throws DataAccessException {
    // Every element is cast to ClearMgr and has its transfer code nulled before the batch update.
    // A list holding any other type fails with ClassCastException.
    for (ClearMgr clearMgr : (List<ClearMgr>) pojoList) {
      clearMgr.setC_SEQ_NO_B2E(null);
    }
    super.updateById(pojoList);
  }

  @Override
  public <T extends BasePojo> void updateById(T basePojo, Connection conn) throws DataAccessException {
    // 划款编码不随指令保存
    ((ClearMgr) basePojo).setC_SEQ_NO_B2E(null);
    super.updateById(basePojo, conn);
  }

  @Override
  public <K extends BasePojo> List<K> queryByIds(String ids, Class<?> clazz) {

    List<K> dataList = new ArrayList<K>();
    K pojo = null;
    PreparedStatement ptmt = null;
    Connection conn = null;
    String sql = "";
    ResultSet rs = null;
    ResultSetTools rsTools = null;
    try {
      // A throwaway instance built only to read its property descriptors. The class needs an
      // accessible no-argument constructor.
      pojo = (K) clazz.newInstance();
      StringBuffer fieldNames = new StringBuffer();

      PropertyDescriptor[] proDescriptors = this.getPropertyDescriptors(pojo);

      conn = loadNewConnection();

      rsTools = new ResultSetTools(dbNameResolver, sqlbuilder);

      for (PropertyDescriptor prop : proDescriptors) {
        // Skips Class-typed properties, such as the one behind getClass, and the c_USER_PWD
        // property, so neither appears in the select list.
        if (!prop.getPropertyType().isAssignableFrom(Class.class)
        		&&!"c_USER_PWD".equals(prop.getName())){
          buildFieldByCommaQuery(fieldNames, prop, pojo);
        }
      }

      StringBuffer sqlBuffer = new StringBuffer();
      if (fieldNames.length() > 0) {
        StringUtil.delLastSplitMark(fieldNames, ",");
      }

      if (fieldNames.length() > 0) {

        sqlBuffer.append(" SELECT ");
        String s = "";
        // Replaces the column with an empty literal under the same alias. For example,
        // "C_IDEN,C_SEQ_NO_B2E" becomes "C_IDEN,'' as C_SEQ_NO_B2E", so beans read here come back
        // without the transfer code, matching the save overrides.
        s = fieldNames.toString().replaceAll("C_SEQ_NO_B2E","'' as C_SEQ_NO_B2E");
        sqlBuffer.append(s);
        sqlBuffer.append(" FROM ");
        sqlBuffer.append(sqlbuilder.getTableName(dbNameResolver));
        sqlBuffer.append(" WHERE ");
        // The id string is converted into one collection bound to this single parameter, and
        // TABLE(?) expands it into rows for the IN test.
        sqlBuffer.append(" C_IDEN IN (SELECT * FROM TABLE(?)) ");

        sql = sqlBuffer.toString();

        ptmt = this.openPreparedStatement(sql, conn);
        ptmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(ids), conn));

        rs = ptmt.executeQuery();
        while (rs.next()) {
          pojo = (K) rsTools.ResultToBean(rs, clazz);
          dataList.add(pojo);
        }
        return dataList;
      } else {
        // Thrown when no usable property remains. The catch below wraps it, like every other
        // failure here, in DataAccessException.
        throw new InvalidDataException(pojo.getClass().toString() + "的实例没有属性值");
      }

    } catch (Exception ex) {
      throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
    } finally {
      this.closeResultSetFinal(rs);
      this.closeStatementFinal(ptmt);
      this.releaseConnection(conn);
    }
  }
  

}
