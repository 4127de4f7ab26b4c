/*
 * Reads and copies payment-instruction template rows held in Oracle tables through plain JDBC.
 * Every query and copy method takes a fresh connection from loadNewConnection, prepares one
 * statement with positional parameters, and closes what it opened in its finally block, so no
 * state is kept between calls. The lookups either map one T_C_CP_AUTO row into an AutoHkzlUnifypay
 * or answer a yes/no question as the strings "true" and "false". The four copy methods each run a
 * single INSERT ... SELECT that takes checked rows (n_check_state=1) of one source port code, fans
 * them out to a list of target port codes, skips rows that already exist and commits.
 */
package com.brabelor.uco.transfer.unifypay.para.autohkzl.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.transfer.unifypay.para.autohkzl.pojo.AutoHkzlUnifypay;

import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * logger, loadNewConnection, releaseConnection, closeResultSetFinal and closeStatementFinal used
 * below are inherited through GeneralDao; the class declares no fields of its own.
 */
public class AutoHkzlUnifypayDao extends GeneralDao {

	/**
	 * Hands the pool and SQL builder straight to GeneralDao; the methods here write their SQL text
	 * by hand instead of using the builder.
	 */
	public AutoHkzlUnifypayDao(DbPool dbPool, SQLBuilder sqlBuilder) {
		super(dbPool, sqlBuilder);
	}

	/**
	 * 查询资金流向
	 * 
	 * @param portCode
	 * @param payType
	 * @return
	 */
	public AutoHkzlUnifypay queryAutoHkzlByCodeAndType(String portCode,
			String payType) {
		// Looks up the T_C_CP_AUTO row for one port code and pay type whose c_dv_ord_type is the
		// fixed code ZLLX_FK, and returns null when no row matches.
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		AutoHkzlUnifypay hkzl = null;
		try {
			conn = loadNewConnection();
			sql
					.append("select * from T_C_CP_AUTO t where t.c_port_code = ? and t.c_pay_type = ? ");
			sql.append(" and t.c_dv_ord_type = 'ZLLX_FK'");
			pst = conn.prepareStatement(sql.toString());
			pst.setString(1, portCode);
			pst.setString(2, payType);
			rs = pst.executeQuery();
			// Each fetched row overwrites hkzl, so with several matches the last row fetched is
			// returned; without ORDER BY, which row that is depends on the database.
			while (rs.next()) {
				hkzl = getAutoHkzlEntity(rs);
			}
		} catch (Exception e) {
			// Only the message is logged here, but the original exception is kept as the cause of
			// the DataAccessException.
			logger.log(e.getMessage());
			throw new DataAccessException("查询自动划款指令失败.", e);
		} finally {
			// These run even when rs, pst or conn is still null because an earlier step failed.
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return hkzl;
	}

	/**
	 * 组装自动划款实体数据
	 * 
	 * @param rs
	 * @return
	 * @throws Exception
	 */
	private AutoHkzlUnifypay getAutoHkzlEntity(ResultSet rs) throws Exception {
		// Copies 13 string columns from the current row by name; the row must carry each of them
		// or getString throws, which the caller turns into a DataAccessException. Other columns
		// returned by select * are ignored.
		AutoHkzlUnifypay hkzl = new AutoHkzlUnifypay();
		hkzl.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
		hkzl.setC_PAY_TYPE(rs.getString("C_PAY_TYPE"));
		hkzl.setC_OPEN_ACC_NAME(rs.getString("C_OPEN_ACC_NAME"));
		hkzl.setC_OPEN_ACC_NO(rs.getString("C_OPEN_ACC_NO"));
		hkzl.setC_OPEN_ADDR(rs.getString("C_OPEN_ADDR"));
		hkzl.setC_OPEN_ACC_NAME_I(rs.getString("C_OPEN_ACC_NAME_I"));
		hkzl.setC_OPEN_ACC_NO_I(rs.getString("C_OPEN_ACC_NO_I"));
		hkzl.setC_OPEN_ADDR_I(rs.getString("C_OPEN_ADDR_I"));
		hkzl.setC_DV_ORD_TYPE(rs.getString("C_DV_ORD_TYPE"));
		hkzl.setC_DC_CODE(rs.getString("C_DC_CODE"));
		hkzl.setC_USAGE(rs.getString("C_USAGE"));
		hkzl.setC_DESC(rs.getString("C_DESC"));
		hkzl.setC_PORT_CLS_CODE(rs.getString("C_PORT_CLS_CODE"));
		return hkzl;
	}
/**
	 * 复制已审核的划款指令模板
	 * @param paraPortCode
	 * @param arrayPortCode
	 */
	public void copyAutoZL(String paraPortCode,String arrayPortCode){
		// Copies the source port's checked T_C_CP_AUTO rows to each target port in arrayPortCode.
		// Source rows come from two branches: rows with a blank c_Port_Cls_Code, plus the newest
		// row per pay type that has a class code, unless a blank-class row of the same port and
		// pay type already has the same deviation type and value. Each copy is written unchecked
		// (n_Check_State 0).
		Connection conn = null;
		PreparedStatement pst = null;
 
		StringBuffer sql = new StringBuffer();
		try {
			conn = loadNewConnection();
			
			//逻辑：插入已审核的划款指令模板
			sql.append("  insert into t_c_Cp_Auto(  ");//划款指令模板
			sql.append("  c_iden,c_port_code,c_Dv_Ord_Type,c_Dc_Code,  ");//资金流向：划拨类型、借贷标志
			sql.append("  c_open_addr,c_Open_Acc_No,c_Open_Acc_Name,  ");//划拨对方开户行、划拨对方清算账号、划拨对方清算账户名称
			sql.append("  c_Open_Addr_i,c_Open_Acc_No_i,c_Open_Acc_Name_i,  ");//交割对方开户行、交割对方清算账号、交割对方清算账户名称
			sql.append("  c_Sys_Code,c_Usage,c_Desc,c_Pay_Type,  ");//系统代码、SWIFT用途、备注、清算类型
			sql.append("  c_dv_ral_type,c_ral_value,n_Check_State,  ");//清算偏离类型、清算偏离值、审核状态
			sql.append("  c_Zd_Ta_Prvs_Acc_No,c_Port_Cls_Code,  ");//组合族
			sql.append("  c_Update_By,c_Update_Time) ");//更新人、更新时间
			
			//逻辑：筛选出正确配置的数据
			sql.append("  select sequ_c_cp_auto.nextval as c_iden,t.*  ");
			// The inner select lists its columns in the same order as the insert list, since t.*
			// is matched by position after the generated c_iden.
			sql.append("  from (select ");
			sql.append("    a.c_port_code as c_port_code,b.c_dv_ord_type,b.c_dc_code,  ");
			sql.append("    b.c_open_addr,b.c_Open_Acc_No,b.c_Open_Acc_Name,  ");
			// The _i delivery fields are not taken from the source row: they come from c, the
			// target port's own fund account, and are null when the target has none.
			sql.append("    c.c_Open_Addr as c_Open_Addr_i,c.c_Open_Acc_No as c_Open_Acc_No_i, ");
			sql.append("    c.c_Open_Acc_Name as c_Open_Acc_Name_i,  ");
			sql.append("    b.c_Sys_Code,b.c_Usage,b.c_Desc,b.c_Pay_Type as c_pay_type,  ");
			sql.append("    b.c_dv_ral_type,b.c_ral_value,0 as n_Check_State,  ");
			// A single space replaces the source class code; trim(' ') is null in Oracle, so
			// copies of class rows are stored as blank-class rows.
			sql.append("    b.c_Zd_Ta_Prvs_Acc_No,' ' as c_Port_Cls_Code,  ");
			// First bind parameter: the current user's code. c_Update_Time is stored as text,
			// year-month-day followed by 24-hour time.
			sql.append("    ? as c_Update_By,to_char(sysdate,'yyyyMMdd HH24:mi:ss') as c_Update_Time  ");
			
			//逻辑：组合信息表a连接划款指令模板表
			sql.append("    from t_p_ab_port a  left join ( select ");//将正在用的组合对应的划款指令信息拉出来
			// First branch: checked rows of the source port (bind 2) with no class code.
			sql.append("      C_IDEN,C_PORT_CODE,C_DV_ORD_TYPE,C_DC_CODE, ");
			sql.append("      C_OPEN_ADDR,C_OPEN_ACC_NO,C_SYS_CODE,C_USAGE, ");
			sql.append("      C_DESC,C_OPEN_ADDR_I,C_OPEN_ACC_NO_I,C_PAY_TYPE, ");
			sql.append("      C_DV_RAL_TYPE,C_RAL_VALUE,N_CHECK_STATE, ");
			sql.append("      C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME, ");
			sql.append("      C_OPEN_ACC_NAME,C_OPEN_ACC_NAME_I,C_ZD_TA_PRVS_ACC_NO,C_PORT_CLS_CODE ");
			sql.append("    from t_c_Cp_Auto where c_port_code=? ");
			sql.append("       and n_check_state=1 and trim(c_Port_Cls_Code) is null ");
			sql.append("      union all ");
			sql.append("      select ");
			sql.append("      C_IDEN,C_PORT_CODE,C_DV_ORD_TYPE,C_DC_CODE, ");
			sql.append("      C_OPEN_ADDR,C_OPEN_ACC_NO,C_SYS_CODE,C_USAGE, ");
			sql.append("      C_DESC,C_OPEN_ADDR_I,C_OPEN_ACC_NO_I,C_PAY_TYPE, ");
			sql.append("      C_DV_RAL_TYPE,C_RAL_VALUE,N_CHECK_STATE, ");
			sql.append("      C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME, ");
			sql.append("      C_OPEN_ACC_NAME,C_OPEN_ACC_NAME_I,C_ZD_TA_PRVS_ACC_NO,C_PORT_CLS_CODE ");
			sql.append("      from ( ");//组合族划款指令
			// Second branch: among checked rows of the source port (bind 3) that have a class
			// code, ROW_NUMBER numbers each port and pay type group by c_iden descending, and rn=1
			// keeps only the highest. Example: class rows with c_iden 5 and 9 for the same pay
			// type leave only row 9.
			sql.append("       select ROW_NUMBER() OVER(PARTITION BY au.c_port_code,au.c_pay_type ORDER BY au.c_iden DESC) rn,au.* ");
			sql.append("       from t_c_Cp_Auto au where au.c_port_code=? ");
			sql.append("        and au.n_check_state=1 and trim(au.c_Port_Cls_Code) is not null ");
			//同一个组合、同一清算类型下，如果单个组合已经有偏离值、偏离类型配置信息，就不会把组合族的配置信息拉出来
			sql.append("        and not exists (select 1 from t_c_Cp_Auto au2 ");
			// Drops a class row when a blank-class row of any check state for the same port and
			// pay type has equal deviation type and value; nvl(trim(x),'y') makes null and
			// all-space values compare equal, since Oracle's = never matches two nulls.
			sql.append("            where au2.C_PORT_CODE=au.C_PORT_CODE and au2.C_PAY_TYPE=au.C_PAY_TYPE ");
			sql.append("            and trim(au2.c_Port_Cls_Code) is null ");
			sql.append("            and nvl(trim(au2.C_DV_RAL_TYPE),'y') = nvl(trim(au.C_DV_RAL_TYPE),'y')");
			sql.append("            and nvl(trim(au2.C_RAL_VALUE),'y') = nvl(trim(au.C_RAL_VALUE),'y')  )");
			//保留最新配置的信息
			sql.append("      ) where rn=1 ");//组合族划款指令
			// on 1=1 pairs every target port with every source row. Being a left join, a target
			// with no source rows still yields one row with a null b, which the b.c_Pay_Type is
			// not null filter removes.
			sql.append("    ) b on 1=1  ");//将正在用的组合对应的划款指令信息拉出来
			
			//逻辑：关联组合资金账户表，获得组合的对应的清算信息
			sql.append("    left join ( select * from (  ");
			// For each port only its checked CPZH_TGH fund account with the highest c_iden is
			// kept, so each target joins at most one account row and the pairing is not
			// multiplied.
			sql.append("      select ROW_NUMBER() OVER(PARTITION BY acc.c_port_code ORDER BY acc.c_iden DESC) rn,acc.*   ");
			sql.append("      from t_c_cp_fund_acc acc where acc.c_account_type='CPZH_TGH'  ");
			sql.append("      and n_check_state=1) where rn=1 ) c on a.c_port_code=c.c_port_code  ");
			// Last bind: the target port list, passed as a JDBC Array and read with table(?); only
			// ports present in t_p_ab_port take part.
			sql.append("      where a.c_port_code in (select * from table(?)) ");
			sql.append("        and b.c_Pay_Type is not null");
			
			// Inserts only rows with no existing T_C_CP_AUTO row of the same port, pay type, class
			// code, deviation type and value, whatever that row's check state. A repeated run with
			// unchanged data therefore inserts nothing. Example: target P2 already holding pay
			// type A with a blank deviation type blocks a source A row whose deviation type is
			// null.
			sql.append("  ) t where not exists (select 1 from t_c_Cp_Auto t1 ");
			sql.append("        where t1.C_PORT_CODE=t.C_PORT_CODE and t1.C_PAY_TYPE=t.C_PAY_TYPE ");
			sql.append("        and nvl(trim(t1.C_PORT_CLS_CODE),'y') = nvl(trim(t.C_PORT_CLS_CODE),'y') ");
			sql.append("        and nvl(trim(t1.C_DV_RAL_TYPE),'y') = nvl(trim(t.C_DV_RAL_TYPE),'y') ");
			sql.append("        and nvl(trim(t1.C_RAL_VALUE),'y') = nvl(trim(t.C_RAL_VALUE),'y') )");
			
			// The port list string becomes a java.sql.Array on this same connection for table(?);
			// how the string is split is decided by OraDbTool.
			Array ary = OraDbTool.newInstance().sqlOverLongCondition(arrayPortCode, conn);
			pst=conn.prepareStatement(sql.toString());
			
			// Binds follow the order of the ? marks in the text: user code, source port for each
			// of the two branches, then the target list.
			pst.setString(1, ContextFactory.getContext().getUserCode());
			
			pst.setString(2, paraPortCode);
			pst.setString(3, paraPortCode);
	
			pst.setArray(4, ary);
			
			pst.executeUpdate();
			
			// The insert is committed on this connection only after executeUpdate succeeds; if
			// anything throws, no commit is issued here.
			conn.commit();
		} catch (Exception e) {
			logger.log("复制自动支付模板数据失败", e);
			throw new DataAccessException("复制自动支付模板数据失败", e);
		} finally {
			// Only the statement and connection are closed, as executeUpdate opens no result set.
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
	}
	

	/**
	 * 复制已审核的指令匹配模板
	 * @param paraPortCode
	 * @param arrayPortCode
	 */
	public void copyAutoTPL(String paraPortCode,String arrayPortCode){
		// Copies the source port's checked T_C_CP_TPL_RELA rows to each target port in
		// arrayPortCode with one INSERT ... SELECT, written unchecked and stamped with the current
		// user. Unlike copyAutoZL there is no class-code or newest-row selection: every checked
		// source row is paired with every target.
		Connection conn = null;
		PreparedStatement pst = null;
		StringBuffer sql = new StringBuffer();
		
		try {
			conn = loadNewConnection();
			
			//逻辑：插入已审核的指令模板
			sql.append(" insert into T_C_CP_TPL_RELA ( ");
			sql.append(" c_iden,C_PORT_CODE,C_TPL_CODE,C_DV_TPL_TYPE, ");
			sql.append(" c_desc,n_check_state, ");
			sql.append(" c_pay_type,c_Open_Acc_Name,c_Open_Acc_No, ");
			sql.append(" c_Open_Acc_No_i,C_OPEN_ACC_NAME_I, ");
			sql.append(" c_Update_By,c_Update_Time ");
			sql.append(" ) ");
			
			//逻辑：查找t表中不存在的正常配置信息
			sql.append("  select sequ_C_CP_TPL_RELA.nextval as c_iden,t.*  ");
			sql.append("  from ( ");

			//逻辑：查找正常配置信息
			sql.append(" select distinct ");
			sql.append("    a.C_PORT_CODE, ");//组合代码
			sql.append("    b.C_TPL_CODE, b.C_DV_TPL_TYPE, ");//指令模板代码，类型
			sql.append("    b.c_desc,0 as n_check_state,b.c_pay_type, ");//备注、审核状态，清算类型
			sql.append("    b.c_Open_Acc_Name,b.c_Open_Acc_No, ");//账户名称，账号
			// NVL2 returns its second argument when the first is not null: a source row with a
			// non-blank delivery account number gets the target's own CPZH_TGH account number from
			// c, or null if the target has none; a null or all-space source value is kept as it
			// is.
			sql.append("    NVL2(trim(b.c_Open_Acc_No_i), c.c_Open_Acc_No, b.c_Open_Acc_No_i) as c_Open_Acc_No_i, ");//交割账号
			// Same rule for the delivery account name, taken from c.
			sql.append("    NVL2(trim(b.C_OPEN_ACC_NAME_I), c.c_Open_Acc_Name, b.C_OPEN_ACC_NAME_I) as C_OPEN_ACC_NAME_I, ");//交割账户名称
			sql.append("    ? as c_Update_By,to_char(sysdate,'yyyyMMdd HH24:mi:ss') as c_Update_Time ");

			//逻辑：指令模板表与组合表做笛卡尔积
			sql.append(" from t_p_ab_port a left join ( ");
			sql.append("    select * from T_C_CP_TPL_RELA tpl  ");
			sql.append("    where  ");
			sql.append("    tpl.n_check_state=1 and  ");
			// Second bind: the source port code; only its checked rows are copied.
			sql.append("    tpl.c_port_code=? ");//组合代码
			sql.append(" ) b on 1=1 ");
			//逻辑：指令模板表与组合表做笛卡尔积 结束，上半部分是笛卡尔积，就是把A表信息拉出来，配到B表每行数据里
			
			sql.append(" left join ( select * from (  ");//将各组合各自的清算信息拉出来(已复核部分)
			sql.append("   select ROW_NUMBER() OVER(PARTITION BY acc.c_port_code ORDER BY acc.c_iden DESC) rn,acc.*   ");
			sql.append("   from t_c_cp_fund_acc acc where acc.c_account_type='CPZH_TGH'  ");
			sql.append("   and n_check_state=1) where rn=1 ) c on a.c_port_code=c.c_port_code ");
			//将各组合各自的清算信息拉出来 拉出来A表（组合表）对应组合的数据，关联笛卡尔积
			
			sql.append(" where a.c_port_code in (select * from table(?))  ");
			//逻辑：追加此条件为保证笛卡尔积的数据量适当，提高效率
			sql.append("    and b.C_TPL_CODE is not null ) t ");
			//逻辑：查找正常配置信息 结束
		
			sql.append("  where not exists (select 1 from T_C_CP_TPL_RELA re where  t.c_port_code=re.c_port_code ");
			sql.append("         and nvl(trim(t.c_tpl_code),'y')=nvl(trim(re.c_tpl_code),'y') ");
			sql.append("         and nvl(trim(t.c_pay_type),'y')=nvl(trim(re.c_pay_type),'y') ");
			sql.append("         and nvl(trim(t.C_DV_TPL_TYPE),'y')=nvl(trim(re.C_DV_TPL_TYPE),'y') ");
			sql.append("         and nvl(trim(t.c_open_acc_name_i),'y')=nvl(trim(re.c_open_acc_name_i),'y') ");
			sql.append("         and nvl(trim(t.c_open_acc_no_i),'y')=nvl(trim(re.c_open_acc_no_i),'y') ) ");
			//逻辑：T_C_CP_TPL_RELA中不存在相同配置的数据才会被插入
			//这里只看组合代码、指令模板代码、清算类型、交割账户名称、交割账号、指令模板类型
			
			pst=conn.prepareStatement(sql.toString());

			// Binds in text order: user code, source port, then the target list as a JDBC Array
			// created on this connection.
			pst.setString(1, ContextFactory.getContext().getUserCode());
			
			pst.setString(2, paraPortCode);
			
			pst.setArray(3, OraDbTool.newInstance().sqlOverLongCondition(arrayPortCode, conn));
			//逻辑：追加此条件为保证笛卡尔积的数据量适当，提高效率
			
			pst.executeUpdate();
			
			// Committed only after executeUpdate succeeds; a failure skips the commit and is
			// rethrown.
			conn.commit();
		} catch (Exception e) {
			logger.log("复制指令模板匹配数据失败", e);
			throw new DataAccessException("复制指令模板匹配数据失败", e);
		} finally {
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
	}

	/**
	 * 获取关联的团队席位号
	 * 
	 * @param quyCon
	 * @return
	 */
	public String queryPortRelaTdChan(String quyCon) {
		// Returns the distinct c_rela_code values of RELA_TD_SEAT relations for the ports in
		// quyCon, joined into one string by wm_concat. As an aggregate with no GROUP BY the query
		// yields exactly one row, so with no matching port the result is null rather than "".
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		try {
			conn = loadNewConnection();
			// to_char turns the aggregated value into a plain string that getString can read.
			sql = " select to_char(wmsys.wm_concat(distinct rela.c_rela_code)) as seat"
					+ " from T_P_AB_PORT_RELA rela"
					+ " WHERE rela.C_RELA_TYPE = 'RELA_TD_SEAT'"
					+ " and rela.c_port_code in "
					+ " (SELECT * FROM TABLE(mysplit(replace(?,'|',','))))";
			pstmt = conn.prepareStatement(sql);
			// '|' is turned into ',' here and again in the SQL, so "P1|P2" arrives as "P1,P2",
			// which mysplit expands for the in list. A null quyCon throws here and is reported as
			// a DataAccessException.
			pstmt.setString(1, quyCon.replace('|', ','));
			rs = pstmt.executeQuery();
			if (rs.next()) {
				return rs.getString("seat");
			} else {
				return "";
			}
		} catch (Exception ex) {
			logger.log("查询失败：", ex);
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * 判断是否管理人
	 * 
	 * @return
	 */
	public String getPortRelaOrg(String holder) {
		// Answers "true" if T_P_BI_ORG has a row of type ORG_ZQGS whose code equals holder, else
		// "false"; the answer is a string, not a boolean. A null holder matches nothing, because =
		// null is never true in SQL.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		try {
			conn = loadNewConnection();
			sql = " select 1 as zqgs from T_P_BI_ORG org"
					+ " where org.c_Dv_Org_Type='ORG_ZQGS' and org.c_org_code=? ";
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, holder);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				return "true";
			} else {
				return "false";
			}
		} catch (Exception ex) {
			logger.log("查询失败：", ex);
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
	/**
	 * 验证账户是否设置
	 * 
	 * @return
	 */
	public String queryZfbyPort(String c_open_addr,String c_open_acc_no, String c_open_acc_name){
		// Answers "true" if any T_C_CP_AUTO row holds the given bank, account number and account
		// name, either as its counterpart account or as its delivery (_i) account; all three must
		// match on the same side, and null arguments never match.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		try {
			conn = loadNewConnection();
			sql = " select 1 as c  from T_C_CP_AUTO where (c_open_addr = ? and c_open_acc_no = ? and c_open_acc_name = ?) or " 
				+ " (c_open_addr_i = ? and c_open_acc_no_i = ? and c_open_acc_name_i = ?)";
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, c_open_addr);
			pstmt.setString(2, c_open_acc_no);
			pstmt.setString(3, c_open_acc_name);
			// The same three values are bound a second time for the _i side of the or.
			pstmt.setString(4, c_open_addr);
			pstmt.setString(5, c_open_acc_no);
			pstmt.setString(6, c_open_acc_name);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				return "true";
			} else {
				return "false";
			}
		} catch (Exception ex) {
			logger.log("查询失败",ex);
			// Unlike the other lookups, a failure is logged and answered with "false", so callers
			// get the same answer for an error and for no match.
			return "false";
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	
	}
	
	/**
	 * 复制已审核的划款指令模板，按清算类型限定
	 * @param paraPortCode
	 * @param arrayPortCode
	 * @param arrayHkCode
	 */
	public void copyAutoZL(String paraPortCode,String arrayPortCode, String arrayHkCode){
		// Same copy as the two-argument copyAutoZL, except that both source branches keep only
		// rows whose pay type is in arrayHkCode; target pairing, fund account lookup and duplicate
		// check are unchanged.
		Connection conn = null;
		PreparedStatement pst = null;
 
		StringBuffer sql = new StringBuffer();
		try {
			conn = loadNewConnection();
			
			//逻辑：插入已审核的划款指令模板
			sql.append("  insert into t_c_Cp_Auto(  ");//划款指令模板
			sql.append("  c_iden,c_port_code,c_Dv_Ord_Type,c_Dc_Code,  ");//资金流向：划拨类型、借贷标志
			sql.append("  c_open_addr,c_Open_Acc_No,c_Open_Acc_Name,  ");//划拨对方开户行、划拨对方清算账号、划拨对方清算账户名称
			sql.append("  c_Open_Addr_i,c_Open_Acc_No_i,c_Open_Acc_Name_i,  ");//交割对方开户行、交割对方清算账号、交割对方清算账户名称
			sql.append("  c_Sys_Code,c_Usage,c_Desc,c_Pay_Type,  ");//系统代码、SWIFT用途、备注、清算类型
			sql.append("  c_dv_ral_type,c_ral_value,n_Check_State,  ");//清算偏离类型、清算偏离值、审核状态
			sql.append("  c_Zd_Ta_Prvs_Acc_No,c_Port_Cls_Code,  ");//组合族
			sql.append("  c_Update_By,c_Update_Time) ");//更新人、更新时间
			
			//逻辑：筛选出正确配置的数据
			sql.append("  select sequ_c_cp_auto.nextval as c_iden,t.*  ");
			sql.append("  from (select ");
			sql.append("    a.c_port_code as c_port_code,b.c_dv_ord_type,b.c_dc_code,  ");
			sql.append("    b.c_open_addr,b.c_Open_Acc_No,b.c_Open_Acc_Name,  ");
			sql.append("    c.c_Open_Addr as c_Open_Addr_i,c.c_Open_Acc_No as c_Open_Acc_No_i, ");
			sql.append("    c.c_Open_Acc_Name as c_Open_Acc_Name_i,  ");
			sql.append("    b.c_Sys_Code,b.c_Usage,b.c_Desc,b.c_Pay_Type as c_pay_type,  ");
			sql.append("    b.c_dv_ral_type,b.c_ral_value,0 as n_Check_State,  ");
			sql.append("    b.c_Zd_Ta_Prvs_Acc_No,' ' as c_Port_Cls_Code,  ");
			sql.append("    ? as c_Update_By,to_char(sysdate,'yyyyMMdd HH24:mi:ss') as c_Update_Time  ");
			
			//逻辑：组合信息表a连接划款指令模板表
			sql.append("    from t_p_ab_port a  left join ( select ");//将正在用的组合对应的划款指令信息拉出来
			sql.append("      C_IDEN,C_PORT_CODE,C_DV_ORD_TYPE,C_DC_CODE, ");
			sql.append("      C_OPEN_ADDR,C_OPEN_ACC_NO,C_SYS_CODE,C_USAGE, ");
			sql.append("      C_DESC,C_OPEN_ADDR_I,C_OPEN_ACC_NO_I,C_PAY_TYPE, ");
			sql.append("      C_DV_RAL_TYPE,C_RAL_VALUE,N_CHECK_STATE, ");
			sql.append("      C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME, ");
			sql.append("      C_OPEN_ACC_NAME,C_OPEN_ACC_NAME_I,C_ZD_TA_PRVS_ACC_NO,C_PORT_CLS_CODE ");
			// Pay-type filter of the first branch (bind 3).
			sql.append("    from t_c_Cp_Auto where c_port_code=? and c_pay_type in (select * from table(?))");
			sql.append("       and n_check_state=1 and trim(c_Port_Cls_Code) is null ");
			sql.append("      union all ");
			sql.append("      select ");
			sql.append("      C_IDEN,C_PORT_CODE,C_DV_ORD_TYPE,C_DC_CODE, ");
			sql.append("      C_OPEN_ADDR,C_OPEN_ACC_NO,C_SYS_CODE,C_USAGE, ");
			sql.append("      C_DESC,C_OPEN_ADDR_I,C_OPEN_ACC_NO_I,C_PAY_TYPE, ");
			sql.append("      C_DV_RAL_TYPE,C_RAL_VALUE,N_CHECK_STATE, ");
			sql.append("      C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME, ");
			sql.append("      C_OPEN_ACC_NAME,C_OPEN_ACC_NAME_I,C_ZD_TA_PRVS_ACC_NO,C_PORT_CLS_CODE ");
			sql.append("      from ( ");//组合族划款指令
			sql.append("       select ROW_NUMBER() OVER(PARTITION BY au.c_port_code,au.c_pay_type ORDER BY au.c_iden DESC) rn,au.* ");
			// The filter applies before ROW_NUMBER, so the newest class row is chosen among the
			// listed pay types only.
			sql.append("       from t_c_Cp_Auto au where au.c_port_code=? and au.c_pay_type in (select * from table(?))");
			sql.append("        and au.n_check_state=1 and trim(au.c_Port_Cls_Code) is not null ");
			//同一个组合、同一清算类型下，如果单个组合已经有偏离值、偏离类型配置信息，就不会把组合族的配置信息拉出来
			sql.append("        and not exists (select 1 from t_c_Cp_Auto au2 ");
			sql.append("            where au2.C_PORT_CODE=au.C_PORT_CODE and au2.C_PAY_TYPE=au.C_PAY_TYPE ");
			sql.append("            and trim(au2.c_Port_Cls_Code) is null ");
			sql.append("            and nvl(trim(au2.C_DV_RAL_TYPE),'y') = nvl(trim(au.C_DV_RAL_TYPE),'y')");
			sql.append("            and nvl(trim(au2.C_RAL_VALUE),'y') = nvl(trim(au.C_RAL_VALUE),'y')  )");
			//保留最新配置的信息
			sql.append("      ) where rn=1 ");//组合族划款指令
			sql.append("    ) b on 1=1  ");//将正在用的组合对应的划款指令信息拉出来
			
			//逻辑：关联组合资金账户表，获得组合的对应的清算信息
			sql.append("    left join ( select * from (  ");
			sql.append("      select ROW_NUMBER() OVER(PARTITION BY acc.c_port_code ORDER BY acc.c_iden DESC) rn,acc.*   ");
			sql.append("      from t_c_cp_fund_acc acc where acc.c_account_type='CPZH_TGH'  ");
			sql.append("      and n_check_state=1) where rn=1 ) c on a.c_port_code=c.c_port_code  ");
			sql.append("      where a.c_port_code in (select * from table(?)) ");
			sql.append("        and b.c_Pay_Type is not null");
			
			sql.append("  ) t where not exists (select 1 from t_c_Cp_Auto t1 ");
			sql.append("        where t1.C_PORT_CODE=t.C_PORT_CODE and t1.C_PAY_TYPE=t.C_PAY_TYPE ");
			sql.append("        and nvl(trim(t1.C_PORT_CLS_CODE),'y') = nvl(trim(t.C_PORT_CLS_CODE),'y') ");
			sql.append("        and nvl(trim(t1.C_DV_RAL_TYPE),'y') = nvl(trim(t.C_DV_RAL_TYPE),'y') ");
			sql.append("        and nvl(trim(t1.C_RAL_VALUE),'y') = nvl(trim(t.C_RAL_VALUE),'y') )");
			
			Array ary = OraDbTool.newInstance().sqlOverLongCondition(arrayPortCode, conn);
			// Both lists become JDBC Arrays on this connection before the statement is prepared.
			Array aryPayType = OraDbTool.newInstance().sqlOverLongCondition(arrayHkCode, conn);
			pst=conn.prepareStatement(sql.toString());
			
			pst.setString(1, ContextFactory.getContext().getUserCode());
			pst.setString(2, paraPortCode);
			// Binds follow the ? order: user code, source port and pay types for the first branch,
			// the same pair again for the second, then the target list; the one pay-type Array is
			// bound twice.
			pst.setArray(3, aryPayType);
			pst.setString(4, paraPortCode);
			pst.setArray(5, aryPayType);
			pst.setArray(6, ary);
			
			pst.executeUpdate();
			
			conn.commit();
		} catch (Exception e) {
			logger.log("复制自动支付模板数据失败", e);
			throw new DataAccessException("复制自动支付模板数据失败", e);
		} finally {
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
	}
	

	/**
	 * 复制已审核的指令匹配模板，按清算类型限定
	 * @param paraPortCode
	 * @param arrayPortCode
	 * @param arrayHkCode
	 */
	public void copyAutoTPL(String paraPortCode,String arrayPortCode, String arrayHkCode){
		// Same copy as the two-argument copyAutoTPL, limited to source rows whose pay type is
		// listed in arrayHkCode.
		Connection conn = null;
		PreparedStatement pst = null;
		StringBuffer sql = new StringBuffer();
		
		try {
			conn = loadNewConnection();
			
			//逻辑：插入已审核的指令模板
			sql.append(" insert into T_C_CP_TPL_RELA ( ");
			sql.append(" c_iden,C_PORT_CODE,C_TPL_CODE,C_DV_TPL_TYPE, ");
			sql.append(" c_desc,n_check_state, ");
			sql.append(" c_pay_type,c_Open_Acc_Name,c_Open_Acc_No, ");
			sql.append(" c_Open_Acc_No_i,C_OPEN_ACC_NAME_I, ");
			sql.append(" c_Update_By,c_Update_Time ");
			sql.append(" ) ");
			
			//逻辑：查找t表中不存在的正常配置信息
			sql.append("  select sequ_C_CP_TPL_RELA.nextval as c_iden,t.*  ");
			sql.append("  from ( ");

			//逻辑：查找正常配置信息
			sql.append(" select distinct ");
			sql.append("    a.C_PORT_CODE, ");//组合代码
			sql.append("    b.C_TPL_CODE, b.C_DV_TPL_TYPE, ");//指令模板代码，类型
			sql.append("    b.c_desc,0 as n_check_state,b.c_pay_type, ");//备注、审核状态，清算类型
			sql.append("    b.c_Open_Acc_Name,b.c_Open_Acc_No, ");//账户名称，账号
			sql.append("    NVL2(trim(b.c_Open_Acc_No_i), c.c_Open_Acc_No, b.c_Open_Acc_No_i) as c_Open_Acc_No_i, ");//交割账号
			sql.append("    NVL2(trim(b.C_OPEN_ACC_NAME_I), c.c_Open_Acc_Name, b.C_OPEN_ACC_NAME_I) as C_OPEN_ACC_NAME_I, ");//交割账户名称
			sql.append("    ? as c_Update_By,to_char(sysdate,'yyyyMMdd HH24:mi:ss') as c_Update_Time ");

			//逻辑：指令模板表与组合表做笛卡尔积
			sql.append(" from t_p_ab_port a left join ( ");
			sql.append("    select * from T_C_CP_TPL_RELA tpl  ");
			sql.append("    where  ");
			sql.append("    tpl.n_check_state=1 and  ");
			sql.append("    tpl.c_port_code=? and tpl.c_pay_type in (select * from table(?))");//组合代码、清算类型
			sql.append(" ) b on 1=1 ");
			//逻辑：指令模板表与组合表做笛卡尔积 结束，上半部分是笛卡尔积，就是把A表信息拉出来，配到B表每行数据里
			
			sql.append(" left join ( select * from (  ");//将各组合各自的清算信息拉出来(已复核部分)
			sql.append("   select ROW_NUMBER() OVER(PARTITION BY acc.c_port_code ORDER BY acc.c_iden DESC) rn,acc.*   ");
			sql.append("   from t_c_cp_fund_acc acc where acc.c_account_type='CPZH_TGH'  ");
			sql.append("   and n_check_state=1) where rn=1 ) c on a.c_port_code=c.c_port_code ");
			//将各组合各自的清算信息拉出来 拉出来A表（组合表）对应组合的数据，关联笛卡尔积
			
			sql.append(" where a.c_port_code in (select * from table(?))  ");
			//逻辑：追加此条件为保证笛卡尔积的数据量适当，提高效率
			sql.append("    and b.C_TPL_CODE is not null ) t ");
			//逻辑：查找正常配置信息 结束
		
			sql.append("  where not exists (select 1 from T_C_CP_TPL_RELA re where  t.c_port_code=re.c_port_code ");
			sql.append("         and nvl(trim(t.c_tpl_code),'y')=nvl(trim(re.c_tpl_code),'y') ");
			sql.append("         and nvl(trim(t.c_pay_type),'y')=nvl(trim(re.c_pay_type),'y') ");
			sql.append("         and nvl(trim(t.C_DV_TPL_TYPE),'y')=nvl(trim(re.C_DV_TPL_TYPE),'y') ");
			sql.append("         and nvl(trim(t.c_open_acc_name_i),'y')=nvl(trim(re.c_open_acc_name_i),'y') ");
			sql.append("         and nvl(trim(t.c_open_acc_no_i),'y')=nvl(trim(re.c_open_acc_no_i),'y') ) ");
			//逻辑：T_C_CP_TPL_RELA中不存在相同配置的数据才会被插入
			//这里只看组合代码、指令模板代码、清算类型、交割账户名称、交割账号、指令模板类型
			
			pst=conn.prepareStatement(sql.toString());

			// Binds in text order: user code, source port, pay-type list, then target list;
			// swapping the two setArray calls would filter pay types by port codes.
			pst.setString(1, ContextFactory.getContext().getUserCode());
			pst.setString(2, paraPortCode);
			pst.setArray(3, OraDbTool.newInstance().sqlOverLongCondition(arrayHkCode, conn));
			//逻辑：追加组合条件为保证笛卡尔积的数据量适当，提高效率
			pst.setArray(4, OraDbTool.newInstance().sqlOverLongCondition(arrayPortCode, conn));
			pst.executeUpdate();
			
			conn.commit();
		} catch (Exception e) {
			logger.log("复制指令模板匹配数据失败", e);
			throw new DataAccessException("复制指令模板匹配数据失败", e);
		} finally {
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
	}
	
}
