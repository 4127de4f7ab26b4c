/*
 * Builds SQL text for one portfolio, code and date from configuration beans by filling one shared
 * map of named sections and passing it to each builder. Each public step first rebuilds the
 * parameter sections through parse. parseCommomSqls then stores built common SQL under COM_SQLS,
 * doPretreatment runs pretreatment queries and stores their results under SIGN_PRE, and
 * getExecuteList builds the entity's statements from whatever the map holds, so call order decides
 * what each builder sees.
 */
package com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg.cfgBean.CommonSQL;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg.cfgBean.CommonSQLS;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg.cfgBean.Entity;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg.cfgBean.Field;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg.cfgBean.FieldConfig;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg.cfgBean.Pretreatment;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg.cfgBean.Pretreatments;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg.cfgBean.Rule;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.util.HkzlEnum;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ConfigAdmin extends BaseHkzl {

	private static final long serialVersionUID = 1L;

	private String c_Port_Code = "";
	private String c_Hk_Code = "";
	private Date d_Date;
	private Date d_Start;
	private Date d_End;
	private Entity entity = null;
	private CommonSQLS commonSqls = null;
	private Pretreatments pretreatments = null;
	/**
	 * Keys: P holds scalar parameters, R rules by name, FC field maps per field config, COM_SQLS
	 * common SQL text by name, and SIGN_PRE pretreatment results by name.
	 */
	private HashMap<String, HashMap<String, Object>> hmObject = new HashMap<String, HashMap<String, Object>>();
	private Date dateOfFee = null;

	public ConfigAdmin(String c_Port_Code, Date d_Date, String hkCode,
			Date dateOfFee) {

		this.c_Port_Code = c_Port_Code;
		this.d_Date = d_Date;
		this.c_Hk_Code = hkCode;
		this.dateOfFee = dateOfFee;
	}

	/**
	 * 
	 * <p>方法功能: 设置通用参数</p>
	 * <p>参数:  commonSqls 通用sql配置</p>
	 * <p>参数: pretreatments 预处理配置</p>
	 * <p>参数: d_Start 开始时间</p>
	 * <p>参数: d_End 结束时间</p>
	 *
	 */
	public void setCommonParams(CommonSQLS commonSqls,
			Pretreatments pretreatments, Date d_Start, Date d_End) {

		this.d_Start = d_Start;
		this.d_End = d_End;

		this.commonSqls = commonSqls;
		this.pretreatments = pretreatments;
	}

	/**
	 * 
	 * <p>方法功能: 设置参数</p>
	 * <p>参数: entity</p>
	 *
	 */
	public void setParams(Entity entity) {
		this.entity = entity;
	}

	/**
	 * 
	 * <p>方法功能: 解析通用的引用语句</p>
	 * @throws YssException 
	 *
	 */
	public void parseCommomSqls() throws YssException {

		// 清除之前的通用引用语句
		hmObject.remove("COM_SQLS");
		HashMap<String, Object> hmParam = new HashMap<String, Object>();
		// 解析参数
		this.parse();
		// commonSqls must have been set by setCommonParams first. COM_SQLS is removed before this
		// loop, so no common SQL sees another's output, and a repeated name keeps the last built
		// text.
		for (CommonSQL commonSql : commonSqls.getCommonSQL()) {

			StringBuffer buf = new StringBuffer();
			IConfig comSql = new HkzlComSql();
			comSql.setObje(hmObject);
			buf.append(comSql.build(commonSql));
			hmParam.put(commonSql.getName(), buf.toString());
		}

		hmObject.put("COM_SQLS", hmParam);
	}

	/**
	 * 
	 * <p>方法功能:执行预处理语句</p> 
	 * @throws SQLException 
	 *
	 */
	public void doPretreatment() throws YssException, SQLException {

		// 清除之前的预处理语句
		hmObject.remove("SIGN_PRE");
		// One map gathers every pretreatment's result and is published only after the loop, so
		// pretreatments cannot read each other's results; nothing is published when pretreatments
		// is null.
		HashMap<String, Object> hmParam = new HashMap<String, Object>();
		// 解析参数
		this.parse();

		if (pretreatments != null) {

			for (Pretreatment pretreatment : pretreatments.getPretreatment()) {

				// 创建配置解析类
				IConfig clearPretreat = new HkzlPretreatment();
				clearPretreat.setObje(hmObject);
				String preSql = clearPretreat.build(pretreatment);

				I_Pretreat i_PretBean = new DoPretreatment();
				i_PretBean.setMap(hmParam);
				// The query runs on this object's connection, so init or setClrConn must have set
				// it.
				i_PretBean
						.init(c_Port_Code, c_Hk_Code, d_Date, this.getClrConn());
				i_PretBean.doPretreat(pretreatment.getName(), preSql);
			}

			hmObject.put("SIGN_PRE", hmParam);
		}
	}

	/**
	 * 
	 * <p>方法功能: 创建执行的sql语句</p>
	 * @throws YssException 
	 *
	 */
	public ArrayList<String> getExecuteList() throws YssException {

		ArrayList<String> alList = new ArrayList<String>();
		IConfig clr_Cfg = null;

		// 解析参数
		this.parse();
		// Needs setParams to have supplied a non-null entity; an entity without SQLS yields an
		// empty list.
		if (this.entity.getSQLS() != null) {
			clr_Cfg = new HkzlSqls();
			clr_Cfg.setObje(hmObject);
			clr_Cfg.setUserCode(getUsercode());
			// Statements in the built text are separated by a carriage return followed by a form
			// feed, so "A\r\fB" becomes the two entries A and B.
			String[] arrSql = clr_Cfg.build(this.entity.getSQLS()).split(
					"\r\f");
			for (int i = 0; i < arrSql.length; i++) {
				alList.add(arrSql[i]);
			}

			return alList;
		} else {
			return alList;
		}
	}

	/**
	 * 
	 * <p>方法功能: 解析参数</p>
	 * @throws YssException 
	 *
	 */
	private void parse() throws YssException {

		// Rebuilt on each call so P reflects the current values; YEAR comes from d_Date, and
		// D_START and D_END are null until setCommonParams runs.
		HashMap<String, Object> hmParam = new HashMap<String, Object>();
		hmParam.put("C_PORT", c_Port_Code);
		hmParam.put("D_ORD", d_Date);
		hmParam.put("C_HK_CODE", c_Hk_Code);
		hmParam.put("D_START", d_Start);
		hmParam.put("D_END", d_End);
		hmParam.put("YEAR", YssFun.getYear(d_Date));
		hmParam.put("XSLX", HkzlEnum.valueOf(c_Hk_Code));
		hmParam.put("D_DATE_OF_FEE", dateOfFee);

		this.hmObject.remove("P");
		this.hmObject.put("P", hmParam);

		if (entity != null) {

			HashMap<String, Object> hmRule = new HashMap<String, Object>();
			if (this.entity.getRules() != null) {
				List<Rule> rules = this.entity.getRules().getRule();
				for (Rule r : rules) {
					hmRule.put(r.getName(), r);
				}
			}
			this.hmObject.remove("R");
			this.hmObject.put("R", hmRule);

			HashMap<String, Object> hmFC = new HashMap<String, Object>();
			if (this.entity.getFieldConfigs() != null) {
				for (FieldConfig fc : this.entity.getFieldConfigs()
						.getFieldConfig()) {
					HashMap<String, Object> hmField = new HashMap<String, Object>();
					// 解析字段信息
					for (Field f : fc.getField()) {
						// Names are upper-cased as keys, so fields differing only in case keep the
						// later one; field configs with the same name also keep the last.
						hmField.put(f.getName().toUpperCase(), f);
					}
					hmFC.put(fc.getName(), hmField);
				}
			}
			else{
				// Without field configs the method returns after refreshing R but before replacing
				// FC; with no entity it stops after P.
				return;
			}
			this.hmObject.remove("FC");
			this.hmObject.put("FC", hmFC);
		} 
		else {
			return;
		}
	}
}
