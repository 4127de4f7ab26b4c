/*
 * Holds the state that clearing and conversion models share: the connection, running log, log
 * wrapper, cache groups and business list, on top of the parameters from ParamClass. setModel
 * copies this state from a parent model so that a child step works on the same connection and
 * logs. The helpers read UTF-8 resource text, build IN(?) array values from portfolio codes and
 * shift a date by market working days through the database.
 */
package com.brabelor.uco.clear.api.control.execute;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.framework.api.cache.assist.CacheGroup;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.SQLHandleUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.api.control.ParamClass;
import com.brabelor.uco.clear.api.log.ClearLogWraper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 定义基础执行类，用于保存转换过程中共用的信息
 *
 */
public abstract class BaseModel extends ParamClass {
	/**
	 * 保存日志对象
	 */
	protected RunningLog runLog = null;

	/**
	 * 保存关联的业务数据
	 */
	protected List<String> lstBusiness = null;

	/**
	 * 获取关联的业务数据
	 * 
	 * @return 关联的业务数据
	 */
	public List<String> getLstBusiness() {
		return lstBusiness;
	}

	/**
	 * 设置关联的业务数据
	 * 
	 * @param lstBusiness
	 *            关联的业务数据
	 */
	public void setLstBusiness(List<String> lstBusiness) {
		this.lstBusiness = lstBusiness;
	}

	/**
	 * 获取执行日志类单例对象
	 * 
	 * @return 执行日志类单例对象
	 */
	public RunningLog getRunLog() {
		return runLog;
	}

	/**
	 * 设置执行日志类单例对象
	 * 
	 * @param runLog
	 *            执行日志类单例对象
	 */
	public void setRunLog(RunningLog runLog) {
		this.runLog = runLog;
	}

	/**
	 * 组合/投资经理/集中交易的缓存组
	 */
	protected List<CacheGroup> lstCacheGroup = new ArrayList<CacheGroup>();

	/**
	 * 获取组合/投资经理/集中交易的缓存组
	 * 
	 * @return 组合/投资经理/集中交易的缓存组
	 */
	public List<CacheGroup> getLstCacheGroup() {
		return lstCacheGroup;
	}

	/**
	 * 设置组合/投资经理/集中交易的缓存组
	 * 
	 * @param lstCacheGroup
	 *            组合/投资经理/集中交易的缓存组
	 */
	public void setLstCacheGroup(List<CacheGroup> lstCacheGroup) {
		this.lstCacheGroup = lstCacheGroup;
	}

	/**
	 * 从执行类复制必须参数，用于进行基础数据的转换 清算基础类都会使用setModel方法进行基础字段的处理
	 * 
	 * @param model
	 *            执行类
	 */
	public void setModel(BaseModel model) {
		// Copies the connection and log, then the portfolio, date, clearing and config codes, date
		// range, log ids and market through the ParamClass setters. lstCacheGroup and logWraper
		// are shared by reference, so cache groups added by a child are seen by the parent.
		this.setConnection(model.getConn());
		this.setRunLog(model.getRunLog());
		super.init(model.getPortCode(), model.getDate(), model.getClrCode(),
				model.getCfgCode());
		super.setDate(model.getStartDate(), model.getEndDate());
		super.setRunningLogId(model.getExecuteId(), model.getItemId());
		super.setMkt(model.getMkt());
		this.sumRowCount = model.getSumRowCount();
		this.lstCacheGroup = model.getLstCacheGroup();
		this.logWraper = model.getLogWraper();
	}

	/**
	 * 连接对象
	 */
	protected Connection conn = null;

	/**
	 * 设置Connection对象，用于数据的处理
	 * 
	 * @param conn
	 *            Connection对象
	 */
	public void setConnection(Connection conn) {
		this.conn = conn;
	}

	/**
	 * 获取Connection对象，用于数据的处理
	 * 
	 * @return Connection对象
	 */
	public Connection getConn() {
		return conn;
	}

	/**
	 * <p>
	 * 获取组合字段对应的SQL值对象，用于进行在In(?)中的赋值
	 * </p>
	 * <p>
	 * 需要满足的条件，在定义方法中需要使用在In(?)中,才能进行调用
	 * </p>
	 * 
	 * @return Array SQL支持对象
	 * @throws Exception
	 */
	public Array getPortArray() throws Exception {
		// Binds the model's own portCode; the returned Array is meant for an IN(?) parameter, so
		// the SQL has to use that form.
		return SQLHandleUtil.sqlOverLongCondition(portCode);
	}

	/**
	 * <p>
	 * 获取指定组合字段对应的SQL值对象，用于进行在In(?)中的赋值
	 * </p>
	 * <p>
	 * 需要满足的条件，在定义方法中需要使用在In(?)中,才能进行调用
	 * </p>
	 * 
	 * @param portCodes
	 *            组合字段
	 * @return Array SQL支持对象
	 * @throws Exception
	 */
	public Array getPortArray(String portCodes) throws Exception {
		return SQLHandleUtil.sqlOverLongCondition(portCodes);
	}

	/**
	 * 获取XML文件内容
	 * 
	 * @param enumClass
	 *            所在的类对象
	 * @param xmlsNames
	 *            文件名称
	 * @return 文件内容
	 * @throws Exception
	 */
	protected <T> List<String> getSource(T enumClass, String[] xmlsNames)
			throws Exception {
		// Returns one string per name, in the given order; each name is resolved against the class
		// of the object passed in, not against this class.
		List<String> lstXmsIs = new ArrayList<String>();
		for (String xmlName : xmlsNames) {
			lstXmsIs.add(this.getSource(
					enumClass.getClass().getResourceAsStream(xmlName)));
		}
		return lstXmsIs;
	}

	/**
	 * 执行日志
	 */
	protected ClearLogWraper logWraper = null;

	public ClearLogWraper getLogWraper() {
		return logWraper;
	}

	public void setLogWraper(ClearLogWraper logWraper) {
		this.logWraper = logWraper;
	}

	/**
	 * 业务名称前缀，用于日志中的业务项名称
	 */
	protected String busPrefixName = "";

	public String getBusPrefixName() {
		return busPrefixName;
	}

	public void setBusPrefixName(String busPrefixName) {
		this.busPrefixName = busPrefixName;
	}

	/**
	 * 读取与类同包的资源文件内容（UTF-8）
	 * 
	 * @param clazz
	 *            资源所在的类
	 * @param resName
	 *            资源名称
	 * @return 文件内容
	 * @throws Exception
	 */
	public String getSource(Class<?> clazz, String resName) throws Exception {
		InputStream is = clazz.getResourceAsStream(resName);
		// A missing resource fails with its name instead of letting a null stream reach the
		// reader.
		if (is == null) {
			throw new Exception("资源[" + resName + "]不存在");
		}
		return this.getSource(is);
	}

	/**
	 * 获取流中存放的内容
	 * 
	 * @param is
	 *            文件流对象
	 * @return 文件内容
	 * @throws Exception
	 */
	public String getSource(InputStream is) throws Exception {
		StringBuffer buf = new StringBuffer();
		String fileSource = null;
		BufferedReader br = null;
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(is, "UTF-8");
			br = new BufferedReader(isr);
			String s = "";
			// Each line is followed by one "\n", so CRLF input comes back with LF only and a
			// non-empty result always ends in a newline: "a\r\nb" gives "a\nb\n". An empty stream
			// gives an empty string.
			while ((s = br.readLine()) != null) {
				buf.append(s).append("\n");
			}
			br.close();
			is.close();
			isr.close();
			fileSource = buf.toString();
		} catch (Exception ex) {
			throw ex; // 以免遗失异常信息(开发过通可注释掉)
		} finally {
			br = null;
			is = null;
			isr = null;
			// toString has already made fileSource a separate String, so clearing the buffer here
			// does not touch the returned text.
			StringUtil.clearStringBuffer(buf);
			buf = null;
		}
		return fileSource;
	}

	/**
	 * <p>
	 * 获取指定市场下起始日期加减工作日后的日期，即T+1所对应的日期
	 * </p>
	 * 
	 * @param mktCode
	 *            交易所代码
	 * @param date
	 *            起始日期
	 * @param interDay
	 *            增加天数
	 * @return T+1对应的日期
	 * @throws Exception
	 */
	protected Date getWorkDate(String mktCode, Date date, int interDay) throws Exception {
		// If the query returns no row, the input date is returned unchanged.
		Date realDate = date;
		ResultSet rs = null;
		PreparedStatement st = null;
		try {
			String sql = "SELECT GETDAY_MKT(?,TO_DATE(?,'yyyy-MM-dd'),?,'W') AS D_DATE FROM DUAL";
			st = conn.prepareStatement(sql);
			st.setString(1, mktCode);
			// The date is sent as text and parsed by TO_DATE with the yyyy-MM-dd mask, so
			// YssFun.formatDate's output has to match that mask.
			st.setString(2, YssFun.formatDate(date));
			st.setInt(3, interDay);
			rs = st.executeQuery();
			if (rs.next()) {
				// getDate gives a java.sql.Date, which is a subclass of java.util.Date, so it can
				// be returned as is.
				realDate = rs.getDate("D_DATE");
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			// The result set and statement are closed on success and failure alike; the connection
			// stays open for the model.
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(st);
		}
		return realDate;
	}

}
