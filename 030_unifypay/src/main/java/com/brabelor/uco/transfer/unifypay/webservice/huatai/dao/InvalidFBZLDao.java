/*
 * Voids an instruction found by its serial number (getZllsh) and reports the business outcome
 * through resultData, while the returned string only tells whether the run ended without an
 * exception. It gathers the matching HkzlMgr records through ZhzlMgrService and reads the
 * instruction's state from T_C_CM_MGR. It then picks a result code from FLOWSTATE and the send
 * state, and voids the gathered records only in some states. Last, it deletes the serial number's
 * rows from two detail tables and commits.
 */
package com.brabelor.uco.transfer.unifypay.webservice.huatai.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.service.impl.ZhzlMgrService;
import com.brabelor.uco.transfer.unifypay.support.pojo.HkzlMgr;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.InvalidFBZLData;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.InvalidFBZLResult;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvalidFBZLDao extends GeneralDao {
    public InvalidFBZLDao(DbPool poDbPool, SQLBuilder poSQLBuilder) {
        super(poDbPool, poSQLBuilder);
    }
    public String invalidFBZL(InvalidFBZLData record,
    		InvalidFBZLResult resultData) {

		String result = "Fail";

		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;

		boolean bTrans = true;

		try{

			// This list is built before any state check and is what invaildHkzl later voids; its
			// C_DATA_IDF filter matches the one in the SQL below.
			List<HkzlMgr> hkzlList = new ArrayList<>();
			HashMap<String,Object> paraMap = new HashMap<>();
			paraMap.put("ARRAY_C_DATA_IDF", "FB,SZJZ_DATA,ZJZJTQ");
			paraMap.put("C_SERIAL_NO",record.getZllsh());
			paraMap.put("dataClass", HkzlMgr.class.getName());
			ZhzlMgrService mgrService = new ZhzlMgrService();
			QueryRes queryList = mgrService.queryByCondition(paraMap, new PageInation());

			List<BasePojo> dataList = queryList.getDataList();
			for (BasePojo hkzl : dataList) {
				hkzlList.add((HkzlMgr)hkzl);
			}

			conn = loadNewConnection();

			String sql =  "SELECT C_IDEN,c_serial_no,FLOWSTATE,C_DV_ORD_TYPE,C_DV_SEND_STATE,C_IDEN_SUB FROM T_C_CM_MGR where C_DATA_IDF in ('FB','SZJZ_DATA','ZJZJTQ') and  c_serial_no=?";
			pst = conn.prepareStatement(sql);
			pst.setString(1, record.getZllsh());
			rs = pst.executeQuery();

			// Only the first matching row is read; any further rows with the same serial number
			// are ignored.
			if(rs.next()){

				String Id_SUB = rs.getString("C_IDEN_SUB");

				String sta = rs.getString("FLOWSTATE");

				String ordType = rs.getString("C_DV_ORD_TYPE");

				String sendState = rs.getString("C_DV_SEND_STATE");

				// For type ZHZLLX_ZF, the state values are replaced by the first row sharing its
				// C_IDEN_SUB, and they stay as they are if no such row exists. The first cursor is
				// closed here because rs and pst are reused.
				if(ordType.equals("ZHZLLX_ZF") ) {

					closeResultSetFinal(rs);
					closeStatementFinal(pst);

					sql =  "SELECT C_IDEN,c_serial_no,FLOWSTATE,C_DV_ORD_TYPE,C_DV_SEND_STATE FROM T_C_CM_MGR where C_IDEN_SUB=?";
					pst = conn.prepareStatement(sql);
					pst.setString(1, Id_SUB);
					rs = pst.executeQuery();
					if(rs.next()){
						sta = rs.getString("FLOWSTATE");
						ordType = rs.getString("C_DV_ORD_TYPE");
						sendState = rs.getString("C_DV_SEND_STATE");
					}
				}

				closeResultSetFinal(rs);
				closeStatementFinal(pst);

				// Because ordType may still be ZHZLLX_ZF here, such orders end in this branch with
				// code 0.
				if(sta.equals("908") || ordType.equals("ZHZLLX_ZF") ){

					resultData.setResultCode("0");
					resultData.setResultMsg("此指令已经作废");

				}else if(sta.equals("900")||sta.equals("901")||sta.equals("902")||sta.equals("904")||(sta.equals("903")&&sendState.equals("UNSEND"))){

					// States 900, 901, 902 and 904, and 903 while UNSEND, void the gathered
					// records with code 0 and an empty message.
					mgrService.invaildHkzl(hkzlList);

					resultData.setResultCode("0");
					resultData.setResultMsg("");

				}else if(sta.equals("903")&&sendState.equals("SEND")){

					mgrService.invaildHkzl(hkzlList);

					resultData.setResultCode("0");
					resultData.setResultMsg("");

				}else if(sta.equals("906")||sta.equals("907")){

					// States 906 and 907 get code 1 without voiding; any state not listed in these
					// branches leaves resultData unset.
					resultData.setResultCode("1");
					resultData.setResultMsg("此指令银行已处理");

				}else if(sta.equals("909")){

					resultData.setResultCode("0");
					resultData.setResultMsg("");
				}
			}else{

				closeResultSetFinal(rs);
				closeStatementFinal(pst);

				resultData.setResultCode("1");
				resultData.setResultMsg("此指令流水不存在");

			}

			// Every path that reaches this delete runs it, including the not-found and
			// bank-processed cases; both placeholders take the serial number.
			sql = "begin Delete from T_D_OD_UNSTD_TRADE t where t.ZLLSH=?; Delete from T_D_OD_SZJZ_DATA t where t.C_ZLLSH=?; END;";
			pst = conn.prepareStatement(sql);
			pst.setString(1,record.getZllsh());
			pst.setString(2,record.getZllsh());
			pst.executeUpdate();

			conn.commit();
			conn.setAutoCommit(true);

			result = "Success";

		}catch(Exception ex){
			logger.log("作废指令异常",ex);
			// On an exception result stays "Fail", and the connection goes to endTransFinal before
			// the finally block releases it.
			endTransFinal(conn, bTrans);

		}finally{

			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}

		return result;
	}
}
