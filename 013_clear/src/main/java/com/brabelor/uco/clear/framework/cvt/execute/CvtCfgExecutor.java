/*
 * Runs XML conversion mappings against the BaseModel's connection and records how many rows they
 * wrote. A mapping must first be placed in cvtMapping, either by loadCvtMapping before executor or
 * per file inside loadAndExecuteCvtMapping. cvtExecutor then wraps it in CvtMapAdmin, runs its
 * pretreatment statements, settles the target column list and runs the main statement once.
 * rowCount, sumRowCount and checkCount together decide whether the run log is flagged Warn.
 */
package com.brabelor.uco.clear.framework.cvt.execute;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.control.control.ConvertMapLoader;
import com.brabelor.uco.clear.framework.control.pojo.convertmap.ConvertMap;
import com.brabelor.uco.clear.framework.cvt.cvtmapping.TabMapEnum;
import com.brabelor.uco.clear.framework.cvt.parse.CvtMapAdmin;
import com.brabelor.uco.clear.framework.cvt.parse.SqlAdmin;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

/**
 *  
* 转换配置执行器
 */
public final class CvtCfgExecutor
{
	/**
	 * executor overwrites this count, while loadAndExecuteCvtMapping adds to it without resetting
	 * it, so a second call on one instance continues from the earlier total.
	 */
	private int rowCount = 0;

	/**
	 * When false, the zero-row warning and the run-log messages are skipped.
	 */
	private boolean checkCount = true;
	
	/**
	 * 
	* 实例化BaseModel
	 */
	private BaseModel model = null;

	
	/**
	 * 
	* XmlBean配置
	 */
	private ConvertMap cvtMapping = null;

	
	/**
	 * 
	* 路由表id
	 */
	private String mapRepId = null;

	
	/**
	 * 
	* 汇总行数
	 */
	private long sumRowCount =0;
	
	/**
	 * 
	* log日志
	 */
	Logger logger = LogManager.getLogger(getClass());

	/**
	 * 
	* 构造方法
	 * @param  model
	 */
	public CvtCfgExecutor(BaseModel model)
	{
		super();
		this.model = model;
		// The model must not be null. sumRowCount starts from the model's value, and
		// setSumRowCount may replace it later.
		this.sumRowCount=model.getSumRowCount();
	}
	
	
	/**
	 * 
	* 构造方法
	 * @param  model
	 * @param  checkCount
	 */
	public CvtCfgExecutor(BaseModel model,boolean checkCount)
	{
		super();
		this.model = model;
		this.sumRowCount=model.getSumRowCount();
		this.checkCount=checkCount;
	}

	/**
	 * 
	* 获取影响记录条数
	 * @return
	 */
	public int getRowCount()
	{
		return rowCount;
	}

	/**
	 * 
	* 设置路由id
	 * @param  mapRepId
	 */
	public void setMapRepId(String mapRepId)
	{
		this.mapRepId = mapRepId;
	}

	/**
	 * 
	* 设置汇总行数
	 * @param  sumRowCount
	 */
	public void setSumRowCount(long sumRowCount) {
		this.sumRowCount = sumRowCount;
	}

	/**
	 * 
	* 公共方法，加载xml解析 
	 * @param  fileSource 简述文件
	 * @throws Exception
	 */
	public void loadCvtMapping(String fileSource) throws Exception
	{
		ConvertMapLoader loader = ConvertMapLoader.newInstance();
		// Must run before executor, which uses cvtMapping without loading it.
		this.cvtMapping = loader.getMappingSource(fileSource);

	}

	/***
	 * 说明：执行打标识
	 * @param logWarper
	 * @param loginBuilder
	 * @return
	 * @throws Exception
	 */
	public String executor(ClearLogWraper logWarper, LogInfoBuilder loginBuilder) throws Exception
	{
		try
		{
			rowCount = cvtExecutor();

			// For example, rowCount 0 with sumRowCount 5 leaves the record type unchanged.
			if (checkCount && rowCount == 0 && sumRowCount==0)
			{
				logWarper.getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			}
			logWarper.getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		}
		catch (Exception ex)
		{
			if (ex instanceof LogedException)
			{
				// Rethrown unchanged, and no further error table log is written here.
				throw ((LogedException) ex);
			}
			else
			{
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything(loginBuilder.getBusiItemName());

				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class, ex);
				logWarper.getExecuteDetailLog().createErrorTableLog(loginBuilder);
				// Any other failure is logged once with E006 and the business item name, then
				// wrapped as LogedException.
				throw new LogedException("执行转换处理失败!", ex);
			}
		}
		// Always null; results travel only through logWarper and exceptions.
		return null;
	}

	/**
	 * 
	* 加载并执行多个转换配置
	 * @param  listFileSource
	 * @throws Exception
	 */
	public void loadAndExecuteCvtMapping(List<String> listFileSource) throws Exception
	{
		ConvertMapLoader loader = ConvertMapLoader.newInstance();
		for (String fileSource : listFileSource)
		{
			// Each file replaces cvtMapping before its run. An empty list runs nothing and leaves
			// rowCount as it was.
			cvtMapping = loader.getMappingSource(fileSource);
			rowCount += cvtExecutor();
		}
		
		if (checkCount)
		{
			if (rowCount == 0 && sumRowCount==0)
			{
				model.getRunLog().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
				model.getRunLog().getRecord().setC_Mes_Text("无清算数据");
			}
			
			// Example: files yielding 3 and 0 rows give rowCount 3, so the message is cleared.
			// With rowCount 0 and sumRowCount above zero, neither branch touches the message.
			if(rowCount>0)
			{
				model.getRunLog().getRecord().setC_Mes_Text("");
			}
			
			model.getRunLog().appendFormartMes("交易流水记录", rowCount);
		}
		
	}

	/**
	 * 
	* 执行xml配置打标识
	 * @return int 影响行数
	 * @throws Exception
	 */
	private int cvtExecutor() throws Exception
	{
		CvtMapAdmin cvtMapAdmin = null;

		SqlBuilder sqlbuilder = null;

		PreparedStatement pst = null;

		String sql = "";
		
		int rowCnt = 0;

		try
		{
			/// 第一步，加载xml
			cvtMapAdmin = new CvtMapAdmin(cvtMapping, model);

			/// 第二步，获取路由，并且创建SqlBuilder对象
			TabMapEnum tabMapEnum = getTargetTabMapEnum(cvtMapAdmin.getTargetTab());
			// tabMapEnum is null when targetTab matches no TabMapEnum constant, and SqlBuilder
			// receives that null.
			sqlbuilder = new SqlBuilder(tabMapEnum, model);

			/// 第三步，获取预处理list并且执行
			List<SqlAdmin> list = cvtMapAdmin.getPretreatList();
			
			// 执行预处理sql
			if(cvtMapAdmin.preCheck())
			{
				// Runs only when preCheck passes, in list order, before the target columns are
				// read.
				for (SqlAdmin pojo : list)
				{
					// sql 为空，则不执行
					String sql0 = pojo.getSql();
					if (sql0 != null && sql0.trim().length() > 0) {
						exePretreat(sql0, pojo.getLstParamKey());
					}
				}
			}			

			/// 第四步，获取清算表字段
			List<String> fields = sqlbuilder.getTarTabColumn(mapRepId);
			// 如果从路由表中没有获取到字段信息，则根据表结构获取字段信息
			if (fields != null && fields.isEmpty()) {
				// The fallback applies only to an empty list; a null list is passed on unchanged.
				fields = this.getTarTabColumn(cvtMapAdmin);
			}
			cvtMapAdmin.setLstColumnInit(fields);
			

			
			// 获取配置文件的sql
			sql = cvtMapAdmin.getTableMapSql();
			// The main statement starts setStatement at 0, whereas exePretreat starts at 1.
			int index = 0;

			// If tabMapCheck fails, nothing runs and 0 is returned, which the callers may report
			// as Warn.
			if (cvtMapAdmin.tabMapCheck())
			{
				// 参数key对应List<String> lstValue
				List<String> lstParam = cvtMapAdmin.getParamKey();

				pst = model.getConn().prepareStatement(sql);
				
				
				// 设置占位符参数
				logger.debug(sql);
				sqlbuilder.setStatement(pst, index, lstParam);
				rowCnt = pst.executeUpdate();
				logger.log("接口【"+model.getClrCode()+"】"+",组合【"+model.getPortCode()+"】"+",【"+cvtMapAdmin.getTargetTab()+"】"+"打标识产生数据为【"+rowCnt+"】");
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			DbFun.closeStatementFinal(pst);
		}		
		return rowCnt;
	}	

	/**
	 *  
	* 说明：执行预处理
	 * @param  sql
	 * @param  lstParam
	 * @return String
	 * @throws Exception
	 */
	private String exePretreat(String sql, List<String> lstParam) throws Exception
	{
		
		SqlBuilder sqlbuilder = null; 
		
		PreparedStatement pst = null;
		
		try
		{
			sqlbuilder = new SqlBuilder(null, model);
			
			pst = model.getConn().prepareStatement(sql);
			// 设置占位符参数
			int index = 1;
			sqlbuilder.setStatement(pst, index, lstParam);
			
			// The update count is discarded and never reaches rowCount.
			pst.executeUpdate();
			
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			DbFun.closeStatementFinal(pst);
		}
		
		return null;
	}

	/**
	 * 
	* 如果从路由表中没有获取到字段信息，则根据表结构获取字段信息
	 * @param  cvtMapAdmin
	 * @return List<String> 表结构的字段信息list
	 * @throws Exception
	 */
	private List<String> getTarTabColumn(CvtMapAdmin cvtMapAdmin) throws Exception
	{
		List<String> list = new ArrayList<String>();

		PreparedStatement pst = null;

		ResultSet rs = null;

		ResultSetMetaData rsmt = null;
		try
		{
			// The whole table is queried only to read its result-set metadata, and the table name
			// is concatenated into the SQL.
			String sql = "SELECT * FROM " + cvtMapAdmin.getTargetTab();

			pst = model.getConn().prepareStatement(sql);
			rs = pst.executeQuery();
			rsmt = rs.getMetaData();

			// 获取所有列范围
			int count = rsmt.getColumnCount();
			// 获取用户所需字段
			for (int i = 0; i < count; ++i)
			{
				// JDBC columns are numbered from 1; names come out in table column order.
				list.add(rsmt.getColumnName(i + 1));
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			// 释放资源
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
		return list;
	}
	
	/**
	 * 
	* 说明：根据targetTab转换成对应的枚举类型
	 * @param targetTab
	 * @return
	 */
	private TabMapEnum getTargetTabMapEnum(String targetTab)
	{
		TabMapEnum tabMapEnum = null;

		try
		{
			// Needs the exact constant name, case included: "R_D_OS_MKT" matches, "r_d_os_mkt"
			// does not.
			tabMapEnum = TabMapEnum.valueOf(targetTab);
		}
		catch (Exception ex)
		{
			// An unknown or null name yields null instead of an exception.
			tabMapEnum = null;
		}
		return tabMapEnum;

	}

}
