/*
 * Handles persistence for OA and third-party payment records. It turns single or batched source
 * ids into management instructions and checks or deletes operate-table rows by serial number. It
 * also looks up port names and fund accounts, and inserts a bean as a row built by reflection.
 * Methods that use JDBC directly take their own pooled connection and release it in finally;
 * Excute and GetMgrById hand the work to CommonDao. Multi-statement writes turn off auto-commit
 * and commit only at the end. Most failures are wrapped in DataAccessException, but
 * checkPayAccInfo and getFundAccInfoByPort log the error and return their default value.
 */
package com.brabelor.uco.transfer.unifypay.mgr.oaandthird.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.InvalidDataException;
import com.brabelor.framework.api.exception.InvalidParametersException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.mvc.dao.DaoAssistance;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.SysUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.uco.transfer.unifypay.mgr.fundbegin.dao.CommonDao;
import com.brabelor.uco.transfer.unifypay.mgr.mgrSrc.pojo.MgrSrc;
import com.brabelor.uco.transfer.unifypay.mgr.oaandthird.pojo.OaAndThird;
import com.brabelor.uco.transfer.unifypay.para.fundacc.pojo.FundAcc;
import com.brabelor.uco.transfer.unifypay.support.pojo.HkzlMgr;
import com.brabelor.uco.transfer.unifypay.support.service.IMgrSrcService;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

public class OaAndThirdDao extends GeneralDao {
	/**
	 * Holds the same builder passed to super, cast so its specific SQL methods are reachable; the
	 * lowercase sqlbuilder used elsewhere is the inherited field.
	 */
	private OaAndThirdSqlBuilder sqlBuilder = null;
	private DbPool dbPool = null;
    /**
     * Stored as the source function code on every MgrSrc link row written by Excute.
     */
    private String MENU_ID = "OAandthird";
    public OaAndThirdDao(DbPool pool,SQLBuilder builder) {
        super(pool,builder);
        this.dbPool = pool;
        // Throws ClassCastException if the builder is not an OaAndThirdSqlBuilder.
        this.sqlBuilder = (OaAndThirdSqlBuilder)builder;
    }
    
    /**
     * CommonDao creates the management record from hkzlMgr using the order-state update SQL and
     * returns its id. A MgrSrc row then links that id to the source id c_iden under MENU_ID. Any
     * exception is logged and rethrown unchanged.
     */
    public String Excute(HkzlMgr hkzlMgr, String c_iden) throws Exception {
        String result = "";
        try {
            CommonDao dao = new CommonDao(dbPool, this.sqlbuilder);
            String updaetStateSql = this.sqlBuilder.updateOrdState();
            String hkzlId = dao.Excute(hkzlMgr, c_iden, updaetStateSql);
            MgrSrc mgrSrc = new MgrSrc();
            IMgrSrcService service = (IMgrSrcService)YssServiceFactory.getInstance().createService(IMgrSrcService.class);
            mgrSrc.setC_FUN_CODE_SRC(this.MENU_ID);
            mgrSrc.setC_IDEN_MGR(hkzlId);
            mgrSrc.setC_IDEN_SRC(c_iden);
            service.insert(mgrSrc);
           result = "Success";
            return result;
        }
        catch (Exception ex) {
            this.logger.log(ex.getMessage());
            throw ex;
        }
    }
    
    /**
     * Inserts management rows for all ids and then updates their order state on one connection,
     * committing both together. Returns the input list size as a string, not the number of rows
     * affected.
     */
    public String ExcuteBatch(List<String> c_idens) throws Exception {
        String result = "0";
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = loadNewConnection();
            conn.setAutoCommit(false);
            String split = ";";
            String idensStr = "";
            // Joining with ";" and splitting again gives an array; for example ["A","B"] becomes
            // "A;B;" and then ["A","B"], because split drops trailing empties. An id containing
            // ";" becomes two entries, and an empty list yields one empty string.
            for(String iden:c_idens) {
            	idensStr = idensStr + iden + split;
            }
            String[] idensArray = idensStr.split(split);
            String insertMgrSql = this.sqlBuilder.getInsertMgrSql();
            pstmt = conn.prepareStatement(insertMgrSql);
            // Binds the current user code, the current timestamp text and the ids converted by
            // sqlOverLongCondition into a SQL array.
            pstmt.setString(1, ContextFactory.getContext().getUserCode());
            pstmt.setObject(2, DateUtil.getCurrDate("yyyyMMdd HH:mm:ss"));
            pstmt.setArray(3, OraDbTool.newInstance().sqlOverLongCondition(idensArray, conn));
            pstmt.execute();
            // Closed here before the variable is reused, since finally only closes the statement
            // pstmt refers to last.
            pstmt.close();
            String updateOrdStateBatch = this.sqlBuilder.updateOrdStateBatch();
            pstmt = conn.prepareStatement(updateOrdStateBatch);
            pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(idensArray, conn));
            pstmt.execute();
            // Counts input entries, so duplicates are counted each time.
            result = Integer.toString(c_idens.size());
            // Commit happens only after both statements succeed; if either throws, the catch path
            // rethrows without committing here.
            conn.commit();
            conn.setAutoCommit(true);  
            return result;
        }
        catch (Exception ex) {
            this.logger.log(ex.getMessage());
            throw ex;
        }
        finally {
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }
    
    /**
     * Delegates to CommonDao with this builder's select SQL and returns what it finds for c_iden.
     */
    public HkzlMgr GetMgrById(String c_iden) throws Exception {
        HkzlMgr result = new HkzlMgr();
        try {
            CommonDao dao = new CommonDao(this.dbPool, this.sqlbuilder);
            String sql = this.sqlBuilder.getSelectMgrSql();
            result = dao.GetMgrById(c_iden, sql);
            return result;
        }
        catch (Exception ex) {
            this.logger.log(ex.getMessage());
            throw ex;
        }
    }
    
        public int getDataBySerialNo(String serialNo) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        int result = 0;
        String sql = "";
        try {
            // Concatenation uses the enum's toString, which yields the physical operate table
            // name.
            sql = "select count(*) from "+OaAndThirdTableName.operate+" where c_serial_no= ? ";
            conn = loadNewConnection();
            pstmt = conn.prepareStatement(sql.toString());
            pstmt.setString(1, serialNo);
            rs = pstmt.executeQuery();
            // count(*) always returns exactly one row, so the loop runs once and gives 0 when no
            // row matches.
            while(rs.next()) {
            	result = rs.getInt(1);
            }
            return result;
        } catch (Exception ex) {
            this.logger.log(ex.getMessage());
            throw new DataAccessException("数据查询失败",ex);
       }finally
		{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
        
        /**
         * Returns "" when the port code has no row; if several rows match, the last one read wins.
         */
        public String getPortName(String portCode) {
            Connection conn = null;
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            String result = "";
            String sql = "select c_port_name from t_p_ab_port where c_port_code= ? ";
            try {
                conn = loadNewConnection();
                pstmt = conn.prepareStatement(sql.toString());
                pstmt.setString(1, portCode);
                rs = pstmt.executeQuery();
                while(rs.next()) {
                	result = rs.getString(1);
                }
                return result;
            } catch (Exception ex) {
                this.logger.log(ex.getMessage());
                throw new DataAccessException("数据查询失败",ex);
           }finally
    		{
    			closeResultSetFinal(rs);
    			closeStatementFinal(pstmt);
    			releaseConnection(conn);
    		}
    	}
    
        /**
    	 * 插入BS数据
    	 */
    	public String insertBSData( OaAndThird baseBean )
    	{
    		// Runs insertOfBS in its own transaction and returns the id it generated.
    		String ciden = "";
    		Connection conn = null;
    		try
    		{
    			// This exception is caught below and, like any other, either rethrown as-is or
    			// wrapped.
    			if( baseBean == null )
    			{
    				throw new InvalidParametersException("数据实例不能为空");
    			}
    			conn = this.loadNewConnection();
    			conn.setAutoCommit( false );
    			ciden = this.insertOfBS(baseBean, conn);
    			conn.commit();
    			conn.setAutoCommit( true );
    		}
    		//如果已经是运行时异常就不用管了
    		catch (Exception ex)
    		{
    			// Framework runtime exceptions pass through unchanged; anything else is logged and
    			// wrapped in DataAccessException with its message.
    			if( ex instanceof YssRuntimeException )
    			{
    				throw ((YssRuntimeException)ex );
    			}				
    			else
    			{
    				this.logger.log("保存失败："+ex.getMessage() );					
    				throw new DataAccessException("保存失败："+ex.getMessage(),ex);	
    			}
    		}finally
    		{
    			// Only the connection is released here; insertOfBS closes its own statement.
    			this.releaseConnection(conn);
    		}
    		return ciden;
    	}
    
    	/**
    	 * Builds an INSERT from the bean's properties in two passes using the same filters. The
    	 * first pass builds the column and placeholder lists, and the second binds values in the
    	 * same order. The id column gets a sequence value, which is written into the SQL as a
    	 * literal and returned.
    	 */
    	private String insertOfBS( OaAndThird baseBean ,Connection conn) throws DataAccessException  
    	{
    		String ciden = "";
    		PreparedStatement pstmt = null;
    		try
    		{
    			PropertyDescriptor[] proDescriptors = this.getPropertyDescriptors( baseBean );	
    			PropertyDescriptor[] descriptors = proDescriptors;
    			StringBuffer fieldNames = new StringBuffer();
    			StringBuffer wildcards = new StringBuffer();
    			logger.debug("==============================" + "\r\n" + "PropertyName : ");
    			int length = proDescriptors.length;
    			for( int i = 0;i<length;i++)
    			{
    				PropertyDescriptor prop = descriptors[i];
    				if( !DaoAssistance.isAppendEffectDate(baseBean, prop.getName() ))
    					continue;
    				// isAssignableFrom(Class.class) skips properties typed Class or any of its
    				// supertypes, such as Object. The key-like names are skipped because id is
    				// added separately.
    				if( prop.getPropertyType().isAssignableFrom(Class.class) ||"id".equals(prop.getName())||"rootID".equals(prop.getName()) 
    					||"noteID".equals( prop.getName()) )
    				{
    					continue;
    				}
    				// Only base types are kept, since the rest cannot be bound as a single column
    				// value.
    				if( !SysUtil.isBaseType( prop.getPropertyType() ) )
    				{
    					continue;
    				}
    				
    				if( "primeKey".equals( prop.getName() ))
    				{
    					continue;
    				}
    				// Each helper appends with a trailing separator, which the substring calls
    				// below trim off.
    				this.buildFieldByComma(fieldNames, prop, baseBean);
    				this.buildWildcardsByComma(wildcards, prop, baseBean);
    			}
    			logger.debug("==============================");
    			StringBuffer sqlBuffer = new StringBuffer();
    			sqlBuffer.append("insert into ");		
    			sqlBuffer.append( this.sqlbuilder.getTableName( this.dbNameResolver) );
    			
    			// Fails with InvalidDataException when no property survives the filters.
    			if( wildcards.length()>0 )
    			{
    				// The sequence name is derived from the resolved table name, and the id is
    				// fetched before the statement is prepared.
    				ciden = this.getSequenceNextNumber(conn,this.getSequanceName(this.sqlbuilder.getTableName(this.dbNameResolver)));
    				sqlBuffer.append(" (");
    				// The id column comes first, matching the ciden literal placed first in the
    				// values list.
    				sqlBuffer.append( this.sqlbuilder.getColumnNameByProperty(this.dbNameResolver, "id")).append( ", ");
    				sqlBuffer.append( fieldNames.substring(0,fieldNames.length()-1 ));
    				sqlBuffer.append(")");
    				sqlBuffer.append( " values ");
    				sqlBuffer.append(" (");
    				sqlBuffer.append( ciden );
    				sqlBuffer.append(",");
    				sqlBuffer.append( wildcards.substring( 0, wildcards.length() -1) );
    				sqlBuffer.append( ")");
    				pstmt = conn.prepareStatement( sqlBuffer.toString() );
    				logger.debug("Executing Sql : "+ "\r\n" 
    						+ sqlBuffer.toString() + "\r\n" 
    						+"==============================" + "\r\n" 
    						+ "Property Value Set : ");
    				// Because id is a literal rather than a placeholder, binding starts at 1;
    				// setFieldsValue returns the next index to use.
    				int index = 1;	
    				for (      int i = 0;i<proDescriptors.length;       i++ )
    				{
    					PropertyDescriptor prop = proDescriptors[i];
    					logger.debug( prop.getName());
    					// Both passes apply the isAppendEffectDate check. A property it skips
    					// must also have been left out of the column list, or the placeholder
    					// count will not match.
    					if( !DaoAssistance.isAppendEffectDate(baseBean, prop.getName() ))
    						continue;
    					
    					// These filters must also stay identical to the first pass so that each
    					// bound value lines up with its column.
    					if( prop.getPropertyType().isAssignableFrom( Class.class) || "id".equals( prop.getName() )
    							|| "rootID".equals( prop.getName() )
    							|| "noteID".equals( prop.getName()) 
    							)
    					{
    						continue;
    					}
    					
    					if( !SysUtil.isBaseType( prop.getPropertyType() ) )
    					{
    						continue;
    					}
    					
    					if( "primeKey".equals( prop.getName() ))
    					{
    						continue;
    					}
    					
    					index = this.setFieldsValue(prop, baseBean, index, pstmt);
    						
    					
    				}
    				logger.debug("==============================");
    				// Runs only when at least one column was built; it does not commit, since the
    				// caller owns the connection.
    				pstmt.executeUpdate();
    			}
    			else
    			{				
    				throw new InvalidDataException(baseBean.getClass().toString()+"的实例没有属性值");
    			}
    			
    			
    		}
    		//如果已经是运行时异常就不用管了
    		catch (Exception ex)
    		{
    			if( ex instanceof YssRuntimeException )
    			{
    				throw ((YssRuntimeException)ex );
    			}				
    			else
    			{
    				this.logger.log("保存失败："+ex.getMessage() );					
    				throw new DataAccessException("插入失败："+ex.getMessage(),ex);	
    			}
    		}finally
    		{
    			// The statement is closed here, but the connection is left for the caller to
    			// commit and release.
    			this.closeStatementFinal(pstmt);
    		}
    		return ciden;
    	}
    	
    	/**
    	 * True when an approved account (n_check_state 1) matches the account number, name and
    	 * address together.
    	 */
    	public boolean accExists(FundAcc acc) {
    		Connection conn = null;
    		PreparedStatement pst = null;
    		ResultSet rs = null;
    		try {
    			conn = loadNewConnection();
    			String sql = "select 1 from T_C_CP_FUND_ACC where c_open_acc_no = ? " 
    			+ " and c_open_acc_name = ? and c_open_addr = ? and n_check_state = 1";
    			pst = conn.prepareStatement(sql);
    			pst.setString(1, acc.getC_OPEN_ACC_NO());
    			pst.setString(2, acc.getC_OPEN_ACC_NAME());
    			pst.setString(3, acc.getC_OPEN_ADDR());
    			rs = pst.executeQuery();
    			if(rs.next()) {
    				return true;
    			}else {
    				return false;
    			}
    		} catch(Exception ex ) {
    			logger.log("查询账户信息出错",ex);
    			throw new DataAccessException(ex);
    		}finally {
    			closeResultSetFinal(rs);
    			closeStatementFinal(pst);
    			releaseConnection(conn);
    		}
    	}
    	
    	/**
    	 * The id comes from a sequence, and the values fix the effective range from 19000101 to
    	 * 99981231, holder '0001', check state 1 and updater 'system'. The database supplies the
    	 * timestamp.
    	 */
    	public String insertAcc(FundAcc acc) {
    		String result = "Fail";
    		Connection conn = null;
    		PreparedStatement pst = null;
    		try {
    			conn = this.loadNewConnection();
    			StringBuffer buf = new StringBuffer();
    			buf.append(" insert into T_C_CP_FUND_ACC (C_IDEN,C_OPEN_ACC_NO,C_OPEN_ADDR, ");
    			buf.append(" C_OPEN_ACC_NAME,D_BEGIN,D_END,C_HOLDER,N_CHECK_STATE,C_UPDATE_BY, ");
    			buf.append(" C_UPDATE_TIME) values (sequ_c_cp_fund_acc.nextval,?,?,?, ");
    			buf.append(" to_date('19000101','yyyyMMdd'),to_date('99981231','yyyyMMdd'), ");
    			buf.append(" '0001',1,'system',to_char(sysdate,'yyyyMMdd hh24:mi:ss')) ");
    			pst = conn.prepareStatement(buf.toString());
    			// Bind order follows the column list (number, address, name), not the number,
    			// name, address order used in accExists.
    			pst.setString(1, acc.getC_OPEN_ACC_NO());
    			pst.setString(2, acc.getC_OPEN_ADDR());
    			pst.setString(3, acc.getC_OPEN_ACC_NAME());
    			pst.executeUpdate();
    			conn.commit();
    			conn.setAutoCommit(true);	
    			result="Success";
    		} catch(Exception ex ) {
    			logger.log("保存账户信息出错",ex);
    			throw new DataAccessException(ex);
    		}finally {
    			closeStatementFinal(pst);
    			releaseConnection(conn);
    		}
    		return result;
    	}
    	/**
    	 * True if any row matches the port and account, whatever its check state. Errors are only
    	 * logged, so a failure looks the same as no match.
    	 */
    	public boolean checkPayAccInfo(String accNo,String portCode) {
    		boolean result = false;
    		Connection conn = null;
    		PreparedStatement pst = null;
    		ResultSet rs = null;
    		try {
    			conn = loadNewConnection();
    			String sql = "select 1 from t_c_cp_fund_acc where c_port_code = ? and c_open_acc_no = ?";
    			pst = conn.prepareStatement(sql);
    			pst.setString(1, portCode);
    			pst.setString(2, accNo);
    			rs = pst.executeQuery();
    			if(rs.next()) {
    				result = true;
    			}
    		} catch(Exception ex){
    			logger.log("查询BS系统推送账户信息失败",ex);
    		}finally {
    			closeResultSetFinal(rs);
    			closeStatementFinal(pst);
    			releaseConnection(conn);
    		}
    		return result;
    	}
    	/**
    	 * Fills the first approved account for the port, using rownum=1 to limit it to one row. On
    	 * no match or error it returns an empty FundAcc, never null.
    	 */
    	public FundAcc getFundAccInfoByPort(String portCode) {
    		FundAcc result = new FundAcc();
    		Connection conn = null;
    		PreparedStatement pst = null;
    		ResultSet rs = null;
    		try {
    			conn = loadNewConnection();
    			String sql = "select C_OPEN_ACC_NO,C_OPEN_ACC_NAME,C_OPEN_ADDR from t_c_cp_fund_acc where c_port_code = ? and n_check_state=1 and rownum=1";
    			pst = conn.prepareStatement(sql);
    			pst.setString(1, portCode);
    			rs = pst.executeQuery();
    			if(rs.next()) {
    				result.setC_OPEN_ACC_NO(rs.getString("C_OPEN_ACC_NO"));
    				result.setC_OPEN_ACC_NAME(rs.getString("C_OPEN_ACC_NAME"));
    				result.setC_OPEN_ADDR(rs.getString("C_OPEN_ADDR"));
    			}
    		} catch(Exception ex){
    			logger.log("查询BS系统推送账户信息失败",ex);
    		}finally {
    			closeResultSetFinal(rs);
    			closeStatementFinal(pst);
    			releaseConnection(conn);
    		}
    		return result;
    	}
    	
        /**
         * True if at least one operate-table row has this data source and serial number.
         */
        public boolean getDataBySerialNoAndDataFrom(String dataFrom,String serialNo) {
    		Connection conn = null;
    		PreparedStatement pstmt = null;
    		ResultSet rs = null;
    		boolean result = false;
    		String sql = "select * from "+OaAndThirdTableName.operate+" where C_DATA_IDF= ? and c_serial_no= ? ";
    		try {
    			conn = loadNewConnection();
    			pstmt = conn.prepareStatement(sql);
    			pstmt.setString(1, dataFrom);
    			pstmt.setString(2, serialNo);
    			rs = pstmt.executeQuery();
    			while(rs.next()) {
    				result = true;
    			}
    			return result;
    		} catch (Exception ex) {
    			this.logger.log(ex.getMessage());
                throw new DataAccessException("数据查询失败",ex);
            }finally
    		{
    			closeResultSetFinal(rs);
    			closeStatementFinal(pstmt);
    			releaseConnection(conn);
    		}
    	}
        
        /**
         * Deletes every operate-table row with this serial number and commits the delete.
         */
        public void deleteBySerialNo(String serialNo) {
    		Connection conn = null;
    		PreparedStatement pst = null;
    		try {
    			conn = this.loadNewConnection();
    			StringBuffer buf = new StringBuffer();
    			buf.append(" delete from "+OaAndThirdTableName.operate+" where c_serial_no= ? ");
    			pst = conn.prepareStatement(buf.toString());
    			pst.setString(1, serialNo);
    			pst.executeUpdate();
    			conn.commit();
    			conn.setAutoCommit(true);	
    		} catch(Exception ex ) {
    			logger.log("删除第三方数据出错",ex);
    			throw new DataAccessException(ex);
    		}finally {
    			closeStatementFinal(pst);
    			releaseConnection(conn);
    		}
    	}
}
