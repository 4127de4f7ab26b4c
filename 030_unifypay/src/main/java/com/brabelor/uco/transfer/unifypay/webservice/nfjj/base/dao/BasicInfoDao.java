/*
 * Loads fund basic-information records into the staging table T_D_OD_BASE and then spreads them
 * into fund-account, shareholder-account, trading-channel and portfolio-relation tables.
 * insertTemp must run first, because insert reads only what is already in the staging table and
 * ends by emptying it. insert does its work in one Oracle PL/SQL block of INSERT ... SELECT
 * statements. Each method takes its own connection from the inherited GeneralDao helpers and
 * releases the statement and connection in finally. Each reports "Success" or "Fail" instead of
 * throwing.
 */
package com.brabelor.uco.transfer.unifypay.webservice.nfjj.base.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.base.pojo.BasicInfoRecord;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Holds no fields; each method obtains a new connection through loadNewConnection and releases it
 * before returning.
 */
public class BasicInfoDao extends GeneralDao{

	public BasicInfoDao(DbPool dbPool, SQLBuilder sqlBuilder) {
		super(dbPool, sqlBuilder);
	}

	/**
	 * Queues one batch entry per non-null record, runs the batch once and then commits. "Success"
	 * is returned only when executeBatch, commit and the auto-commit reset all complete. A null
	 * list throws NullPointerException inside the try, which is caught and yields "Fail".
	 */
	public String insertTemp(List<BasicInfoRecord> list){
		String result = "Fail";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		boolean bTrans = true; // 代表是否开始了事务
		// Progress marker written to the log on failure. 0 means the error came before or during
		// the batch. 100 means the batch ran but commit or setAutoCommit failed. 111 is assigned
		// last, so it never reaches the log.
		int flag = 0;
		try{
			conn = this.loadNewConnection();
			StringBuffer buf = new StringBuffer();
			// The 44 columns here, the placeholders on the next line and setString indices 1 to 44
			// must stay aligned, so adding a column means changing all three.
			buf.append("Insert Into T_D_OD_BASE T(fd_id,fd_fundid,fd_jjdm,fd_jjmc,fd_jjqc,fd_tgh,fd_jjlb,fd_jjlx,fd_gzxtdm,fd_jyxtbh,fd_fundcardnumber,fd_htksrq,fd_hszxw,fd_hsqsm,fd_hstgh,fd_sszxw,fd_ssqsm,fd_sstgh,fd_zjzhm,fd_zjzh,fd_khh,fd_dezfxth,fd_lhhh,fd_hqlv,fd_sszqzhm,fd_ssgddm,fd_hszqzhm,fd_hsgddm,fd_sqsylzhjc,fd_sqsylzhqc,fd_sqsylzqzh,fd_sqsylkhrq,fd_zzdylzhjc,fd_zzdylzhqc,fd_zzdylzqzh,fd_zzdylkhrq,fd_sqsdvpzhmc,fd_sqsdvpzh,fd_sqskhhmc,fd_sqskhhhh,fd_zzddvpzhmc,fd_zzddvpzh,fd_zzdkhhmc,fd_zzdkhhhh)");
			buf.append("Values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			// Prepared once and reused for every record; each record's values overwrite the
			// previous bindings before addBatch queues them.
			pst = conn.prepareStatement(buf.toString());
			for(int i = 0 ;i < list.size();i++){
				BasicInfoRecord pojo = list.get(i);
				// Null list elements are skipped without logging, so the staging table can receive
				// fewer rows than list.size().
				if (pojo != null) {
					pst.setString(1, pojo.getFd_id());
					pst.setString(2, pojo.getFd_fundid());
					pst.setString(3, pojo.getFd_jjdm());
					pst.setString(4, pojo.getFd_jjmc());
					pst.setString(5, pojo.getFd_jjqc());
					pst.setString(6, pojo.getFd_tgh());
					pst.setString(7, pojo.getFd_jjlb());
					pst.setString(8, pojo.getFd_jjlx());
					pst.setString(9, pojo.getFd_gzxtdm());
					pst.setString(10, pojo.getFd_jyxtbh());
					pst.setString(11, pojo.getFd_fundcardnumber());
					pst.setString(12, pojo.getFd_htksrq());
					pst.setString(13, pojo.getFd_hszxw());
					pst.setString(14, pojo.getFd_hsqsm());
					pst.setString(15, pojo.getFd_hstgh());
					pst.setString(16, pojo.getFd_sszxw());
					pst.setString(17, pojo.getFd_ssqsm());
					pst.setString(18, pojo.getFd_sstgh());
					pst.setString(19, pojo.getFd_zjzhm());
					pst.setString(20, pojo.getFd_zjzh());
					pst.setString(21, pojo.getFd_khh());
					pst.setString(22, pojo.getFd_dezfxth());
					pst.setString(23, pojo.getFd_lhhh());
					pst.setString(24, pojo.getFd_hqlv());
					pst.setString(25, pojo.getFd_sszqzhm());
					pst.setString(26, pojo.getFd_ssgddm());
					pst.setString(27, pojo.getFd_hszqzhm());
					pst.setString(28, pojo.getFd_hsgddm());
					pst.setString(29, pojo.getFd_sqsylzhjc());
					pst.setString(30, pojo.getFd_sqsylzhqc());
					pst.setString(31, pojo.getFd_sqsylzqzh());
					pst.setString(32, pojo.getFd_sqsylkhrq());
					pst.setString(33, pojo.getFd_zzdylzhjc());
					pst.setString(34, pojo.getFd_zzdylzhqc());
					pst.setString(35, pojo.getFd_zzdylzqzh());
					pst.setString(36, pojo.getFd_zzdylkhrq());
					pst.setString(37, pojo.getFd_sqsdvpzhmc());
					pst.setString(38, pojo.getFd_sqsdvpzh());
					pst.setString(39, pojo.getFd_sqskhhmc());
					pst.setString(40, pojo.getFd_sqskhhhh());
					pst.setString(41, pojo.getFd_zzddvpzhmc());
					pst.setString(42, pojo.getFd_zzddvpzh());
					pst.setString(43, pojo.getFd_zzdkhhmc());
					pst.setString(44, pojo.getFd_zzdkhhhh());
					pst.addBatch();
				}
			}
			// All queued rows go to the server in this single call, so any failure reaches the
			// catch with bTrans still true.
			pst.executeBatch();
			flag = 100;
			conn.commit();
			// If this throws, the rows are already committed, but the method still returns "Fail"
			// and logs flag 100.
			conn.setAutoCommit(true);
			bTrans = false;
			result = "Success";
			flag = 111;
		}catch(Exception ex){
			logger.log("flag=" + flag, ex);
			// bTrans is always true here, because it is cleared only after commit and
			// setAutoCommit succeed.
			this.endTransFinal(conn, bTrans);
		}finally{
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pst);
			this.releaseConnection(conn);	
		}
		return result;
	}
	
	/**
	 * Sends every statement below as one anonymous PL/SQL block, so they run in the order
	 * appended, in a single executeUpdate. Every insert has a not exists guard against its target
	 * table, so running again with the same staging data adds nothing already stored under the
	 * checked keys.
	 */
	public String insert(){
		String result = "Fail";
		Connection conn = null;
		PreparedStatement pst = null;
		boolean bTrans = true; // 代表是否开始了事务
	
		try{
			conn = this.loadNewConnection();
			StringBuffer buf = new StringBuffer();
			
			buf.append(" begin");
			buf.append(" Insert Into T_C_CP_FUND_ACC(C_IDEN,C_OPEN_ACC_NO,C_OPEN_ACC_NAME,C_OPEN_ADDR,C_PORT_CODE,C_DC_CODE,D_BEGIN,D_END,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_ACCOUNT_TYPE,C_ORG_CODE)");
			// Each fund account gets a sequence-generated id, currency 'CNY', start date sysdate,
			// end date 9998-12-31 and check state 0. C_UPDATE_TIME holds only the time of day as
			// HH24:mi:ss. 'CPZH_TGH' separates this account kind from the two DVP kinds inserted
			// next.
			buf.append(" Select SEQU_C_CP_FUND_ACC.NEXTVAL,S.fd_zjzh,S.fd_zjzhm,S.fd_khh,S.fd_jjdm,'CNY',sysdate,Date'9998-12-31',0,' ',to_char(sysdate,'HH24:mi:ss'),'CPZH_TGH',nvl(R.C_ORG_CODE,' ') ");
			// ROW_NUMBER keeps one staging row per account number. If rows with fd_id '01' and
			// '02' share an fd_zjzh, only the '01' row (rn=1) is used. Rows whose fd_zjzh is null
			// fall into one partition and are then dropped by the where clause.
			buf.append(" From (select * from (select ROW_NUMBER() OVER(partition by bs.fd_zjzh order by bs.fd_id) as rn,bs.* from T_D_OD_BASE bs) where rn=1 ) S ");
			// A left join, so an account is still inserted when the bank name matches no
			// 'ORG_SYYH' organisation; nvl then stores a single space as the org code.
			buf.append(" Left Join T_P_BI_ORG R On S.fd_khh=R.C_ORG_NAME  And R.c_dv_org_type='ORG_SYYH' ");
			// The not exists test compares only the account number, so a number already stored
			// under any C_ACCOUNT_TYPE is skipped.
			buf.append(" where S.fd_zjzh is not null And S.fd_zjzhm is not null And S.fd_khh is not null And S.fd_jjdm is not null And not exists(Select 1 From T_C_CP_FUND_ACC T where T.C_OPEN_ACC_NO=S.fd_zjzh);");
			
			buf.append(" Insert Into T_C_CP_FUND_ACC(C_IDEN,C_OPEN_ACC_NO,C_OPEN_ACC_NAME,C_OPEN_ADDR,C_PORT_CODE,C_DC_CODE,D_BEGIN,D_END,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_ACCOUNT_TYPE,C_ORG_CODE)");
			// Same pattern as the insert above, applied to the fd_sqs* DVP columns and tagged
			// 'CPZH_DVP_SQS'.
			buf.append(" Select SEQU_C_CP_FUND_ACC.NEXTVAL,S.fd_sqsdvpzh,S.fd_sqsdvpzhmc,S.fd_sqskhhmc,S.fd_jjdm,'CNY',sysdate,Date'9998-12-31',0,' ',to_char(sysdate,'HH24:mi:ss'),'CPZH_DVP_SQS',nvl(R.C_ORG_CODE,' ') ");
			buf.append(" From (select * from (select ROW_NUMBER() OVER(partition by bs.fd_sqsdvpzh order by bs.fd_id) as rn,bs.* from T_D_OD_BASE bs) where rn=1 ) S ");
			buf.append(" Left Join T_P_BI_ORG R On S.fd_sqskhhmc=R.C_ORG_NAME  And R.c_dv_org_type='ORG_SYYH' ");
			buf.append(" where S.fd_sqsdvpzh is not null And S.fd_sqsdvpzhmc is not null And S.fd_sqskhhmc is not null And S.fd_jjdm is not null And not exists(Select 1 From T_C_CP_FUND_ACC T where T.C_OPEN_ACC_NO=S.fd_sqsdvpzh);");
			
			buf.append(" Insert Into T_C_CP_FUND_ACC(C_IDEN,C_OPEN_ACC_NO,C_OPEN_ACC_NAME,C_OPEN_ADDR,C_PORT_CODE,C_DC_CODE,D_BEGIN,D_END,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_ACCOUNT_TYPE,C_ORG_CODE)");
			// Same pattern again for the fd_zzd* DVP columns, tagged 'CPZH_DVP_ZZ'.
			buf.append(" Select SEQU_C_CP_FUND_ACC.NEXTVAL,S.fd_zzddvpzh,S.fd_zzddvpzhmc,S.fd_zzdkhhmc,S.fd_jjdm,'CNY',sysdate,Date'9998-12-31',0,' ',to_char(sysdate,'HH24:mi:ss'),'CPZH_DVP_ZZ',nvl(R.C_ORG_CODE,' ') ");
			buf.append(" From (select * from (select ROW_NUMBER() OVER(partition by bs.fd_zzddvpzh order by bs.fd_id) as rn,bs.* from T_D_OD_BASE bs) where rn=1 ) S ");
			buf.append(" Left Join T_P_BI_ORG R On S.fd_zzdkhhmc=R.C_ORG_NAME  And R.c_dv_org_type='ORG_SYYH' ");
			buf.append(" where S.fd_zzddvpzh is not null And S.fd_zzddvpzhmc is not null And S.fd_zzdkhhmc is not null And S.fd_jjdm is not null And not exists(Select 1 From T_C_CP_FUND_ACC T where T.C_OPEN_ACC_NO=S.fd_zzddvpzh);");
			
			
			buf.append(" Insert Into T_P_AB_SH_ACC(C_IDEN,C_sh_acc_code,C_sh_acc_name,C_mkt_code,C_dv_acc_type,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME)");
			// Shareholder accounts are deduplicated by code and market here. The ROW_NUMBER
			// filter keeps one staging row per account code within this statement.
			buf.append(" Select SEQU_P_AB_SH_ACC.NEXTVAL,S.fd_ssgddm,S.fd_sszqzhm,'XSHE','SEC_ACC_COMMON',0,' ',to_char(sysdate,'HH24:mi:ss') From (select * from (select ROW_NUMBER() OVER(partition by bs.fd_ssgddm order by bs.fd_id) as rn,bs.* from T_D_OD_BASE bs where bs.fd_ssgddm is not null And bs.fd_sszqzhm is not null) where rn=1 ) S ");
			// Because the not exists test includes the market, one account code can be stored once
			// under 'XSHE' and once under 'XSHG'.
			buf.append(" where S.fd_ssgddm is not null And S.fd_sszqzhm is not null And not exists(Select 1 From T_P_AB_SH_ACC T where T.C_sh_acc_code=S.fd_ssgddm And T.C_mkt_code='XSHE');");
			
			buf.append(" Insert Into t_p_Ab_Port_Rela(C_IDEN,C_port_code,C_RELA_TYPE,C_rela_code,C_dv_type_code,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME)");
			// Links each fund code to its shareholder account code with relation type
			// 'RELA_SH_ACC'. It reads T_D_OD_BASE directly, without the ROW_NUMBER step, and
			// matches existing rows on fund code, account code and relation type.
			buf.append(" Select SEQU_p_Ab_Port_Rela.NEXTVAL,S.fd_jjdm,'RELA_SH_ACC',S.fd_ssgddm,'IC_TD',0,' ',to_char(sysdate,'HH24:mi:ss') From T_D_OD_BASE  S ");
			buf.append(" where S.fd_jjdm is not null And S.fd_ssgddm is not null And not exists(Select 1 From t_p_Ab_Port_Rela T where T.C_port_code=S.fd_jjdm And T.C_rela_code=S.fd_ssgddm And T.C_RELA_TYPE='RELA_SH_ACC');");
			
			buf.append(" Insert Into T_P_AB_SH_ACC(C_IDEN,C_sh_acc_code,C_sh_acc_name,C_mkt_code,C_dv_acc_type,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME)");
			buf.append(" Select SEQU_P_AB_SH_ACC.NEXTVAL,S.fd_hsgddm,S.fd_hszqzhm,'XSHG','SEC_ACC_COMMON',0,' ',to_char(sysdate,'HH24:mi:ss') From (select * from (select ROW_NUMBER() OVER(partition by bs.fd_hsgddm order by bs.fd_id) as rn,bs.* from T_D_OD_BASE bs where bs.fd_hsgddm is not null And bs.fd_hszqzhm is not null) where rn=1 ) S ");
			buf.append(" where S.fd_hsgddm is not null And S.fd_hszqzhm is not null And not exists(Select 1 From T_P_AB_SH_ACC T where T.C_sh_acc_code=S.fd_hsgddm And T.C_mkt_code='XSHG');");
			
			buf.append(" Insert Into t_p_Ab_Port_Rela(C_IDEN,C_port_code,C_RELA_TYPE,C_rela_code,C_dv_type_code,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME)");
			buf.append(" Select SEQU_p_Ab_Port_Rela.NEXTVAL,S.fd_jjdm,'RELA_SH_ACC',S.fd_hsgddm,'IC_TD',0,' ',to_char(sysdate,'HH24:mi:ss') From  T_D_OD_BASE S ");
			buf.append(" where S.fd_jjdm is not null And S.fd_hsgddm is not null And not exists(Select 1 From t_p_Ab_Port_Rela T where T.C_port_code=S.fd_jjdm And T.C_rela_code=S.fd_hsgddm And T.C_RELA_TYPE='RELA_SH_ACC');");
			
			buf.append(" Insert Into T_P_AB_TD_CHAN(C_IDEN,C_td_chan_name,C_dv_chan_type,C_td_chan_code,C_org_code,C_mkt_code,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME)");
			// A seat number fills both the channel name and code. This org lookup matches fd_hsqsm
			// by name with no organisation-type filter, and nvl stores ' ' when nothing matches.
			buf.append(" Select SEQU_P_AB_TD_CHAN.NEXTVAL,S.fd_hszxw,'CHAN_SEAT',S.fd_hszxw,nvl(R.C_ORG_CODE,' '),'XSHG',0,' ',to_char(sysdate,'HH24:mi:ss') From  T_D_OD_BASE S ");
			buf.append(" Left Join T_P_BI_ORG R On S.fd_hsqsm=R.C_ORG_NAME  ");
			// The not exists test checks code and channel type but not market, so a seat number
			// already stored for 'XSHE' is not added again for 'XSHG', and the reverse.
			buf.append(" where S.fd_hszxw is not null And not exists(Select 1 From T_P_AB_TD_CHAN T where T.C_td_chan_code=S.fd_hszxw And T.C_dv_chan_type='CHAN_SEAT');");
			
			buf.append(" Insert Into t_p_Ab_Port_Rela(C_IDEN,C_port_code,C_RELA_TYPE,C_rela_code,C_dv_type_code,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME)");
			buf.append(" Select SEQU_p_Ab_Port_Rela.NEXTVAL,S.fd_jjdm,'RELA_TD_SEAT',S.fd_hszxw,'SEAT_COM',0,' ',to_char(sysdate,'HH24:mi:ss') From  T_D_OD_BASE S ");
			buf.append(" where S.fd_jjdm is not null And S.fd_hszxw is not null And not exists(Select 1 From t_p_Ab_Port_Rela T where T.C_port_code=S.fd_jjdm And T.C_rela_code=S.fd_hszxw And T.C_RELA_TYPE='RELA_TD_SEAT');");
			
			buf.append(" Insert Into T_P_AB_TD_CHAN(C_IDEN,C_td_chan_name,C_dv_chan_type,C_td_chan_code,C_org_code,C_mkt_code,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME)");
			buf.append(" Select SEQU_P_AB_TD_CHAN.NEXTVAL,S.fd_sszxw,'CHAN_SEAT',S.fd_sszxw,nvl(R.C_ORG_CODE,' '),'XSHE',0,' ',to_char(sysdate,'HH24:mi:ss') From T_D_OD_BASE  S ");
			buf.append(" Left Join T_P_BI_ORG R On S.fd_ssqsm=R.C_ORG_NAME  ");
			buf.append(" where S.fd_sszxw is not null And not exists(Select 1 From T_P_AB_TD_CHAN T where T.C_td_chan_code=S.fd_sszxw And T.C_dv_chan_type='CHAN_SEAT');");
			
			buf.append(" Insert Into t_p_Ab_Port_Rela(C_IDEN,C_port_code,C_RELA_TYPE,C_rela_code,C_dv_type_code,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME)");
			buf.append(" Select SEQU_p_Ab_Port_Rela.NEXTVAL,S.fd_jjdm,'RELA_TD_SEAT',S.fd_sszxw,'SEAT_COM',0,' ',to_char(sysdate,'HH24:mi:ss') From  T_D_OD_BASE S ");
			buf.append(" where S.fd_jjdm is not null And S.fd_sszxw is not null And not exists(Select 1 From t_p_Ab_Port_Rela T where T.C_port_code=S.fd_jjdm And T.C_rela_code=S.fd_sszxw And T.C_RELA_TYPE='RELA_TD_SEAT');");
			
			buf.append("Insert Into T_P_AB_SH_ACC(C_IDEN,C_SH_ACC_CODE,C_SH_ACC_NAME,C_MKT_CODE,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_DV_ACC_TYPE) ");
			// Unlike the earlier shareholder-account inserts, these rows get check state 1 and
			// market 'XCFE'. Existing rows are matched on account code alone, so a code already
			// present under any market is skipped.
			buf.append("Select SEQU_P_AB_SH_ACC.NEXTVAL,S.fd_sqsylzqzh,S.fd_sqsylzhqc,'XCFE',1,' ',to_char(sysdate,'HH24:mi:ss'),'SEC_ACC_SQS' From T_D_OD_BASE S  ");
			buf.append("where S.fd_sqsylzqzh is not null And S.fd_sqsylzhqc is not null And not exists(Select 1 From T_P_AB_SH_ACC T where T.C_SH_ACC_CODE=S.fd_sqsylzqzh); ");
			
			buf.append("Insert Into T_P_AB_SH_ACC(C_IDEN,C_SH_ACC_CODE,C_SH_ACC_NAME,C_MKT_CODE,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_DV_ACC_TYPE) ");
			buf.append("Select SEQU_P_AB_SH_ACC.NEXTVAL,S.fd_zzdylzqzh,S.fd_zzdylzhqc,'XCFE',1,' ',to_char(sysdate,'HH24:mi:ss'),'SEC_ACC_ZZD' From T_D_OD_BASE S  ");
			buf.append("where S.fd_zzdylzqzh is not null And S.fd_zzdylzhqc is not null And not exists(Select 1 From T_P_AB_SH_ACC T where T.C_SH_ACC_CODE=S.fd_zzdylzqzh); ");
			
			// Must stay last, because every statement above reads T_D_OD_BASE. Being inside the
			// block, it empties the table only when all the inserts succeed.
			buf.append(" Delete From T_D_OD_BASE;");
			buf.append(" end;");
			
			pst = conn.prepareStatement(buf.toString());
			// One call runs the whole block; an error in any statement makes this call throw.
			pst.executeUpdate();
			conn.commit();
			// Cleared only after commit, so endTransFinal in finally knows whether the block's
			// transaction completed.
			bTrans = false;
			result = "Success";
		}catch(Exception ex){
			logger.log("OA新股修改品种名称失败,可能有关联信息不存在");
			logger.log(ex.getMessage());
			// On failure the staging table is still emptied by a separate delete and commit. If
			// that cleanup also fails, only a log line is written and "Fail" is returned.
			try {
				// The failed statement is closed before pst is reassigned, because finally closes
				// only the statement pst last refers to.
				this.closeStatementFinal(pst);
				pst = conn.prepareStatement(" Delete From T_D_OD_BASE");
				pst.executeUpdate();
				conn.commit();
			} catch (SQLException e) {
				logger.log("中间表清理失败！");
			}
			
		}finally{
			this.closeStatementFinal(pst);
			// On the failure path bTrans is still true here, even when the cleanup delete was
			// committed.
			this.endTransFinal(conn, bTrans);
			this.releaseConnection(conn);	
		}
		return result;
	}
	
}
