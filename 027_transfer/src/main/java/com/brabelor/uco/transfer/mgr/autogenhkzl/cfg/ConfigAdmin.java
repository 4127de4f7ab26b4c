/*
 * Builds SQL for one portfolio, date and code from a configuration Entity by filling the shared
 * map hmObject, which each IConfig builder receives and reads. Callers supply inputs through
 * setCommonParams and setParams. Every public step first calls parse, so the scalar parameters,
 * rules and field configs reflect the current fields. The COM_SQLS and SIGN_PRE sections stay in
 * hmObject until the same step runs again, so a builder run later can read what an earlier step
 * stored.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.CommonSQL;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.CommonSQLS;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.Entity;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.Field;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.FieldConfig;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.Pretreatment;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.Pretreatments;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.Rule;
import com.brabelor.uco.transfer.mgr.autogenhkzl.util.HkzlEnum;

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
	 * Keyed by section: P scalar parameters, R rules by name, FC field maps per field config,
	 * COM_SQLS built common SQL by name, SIGN_PRE pretreatment results by name.
	 */
	private HashMap<String, HashMap<String, Object>> hmObject = new HashMap<String, HashMap<String, Object>>();

    
	/**
	 * d_Start and d_End stay null until setCommonParams, and parse still puts them into P.
	 */
	public ConfigAdmin(String c_Port_Code, Date d_Date,
			String hkCode) {
		this.c_Port_Code = c_Port_Code;
		this.d_Date = d_Date;
		this.c_Hk_Code = hkCode;
	}

	/**
	 * 设置最终生成交易数据时所需的通用参数
	 * */
	public void setCommonParams(CommonSQLS commonSqls,
			Pretreatments pretreatments, Date d_Start, Date d_End) {
		this.d_Start = d_Start;
		this.d_End = d_End;
		this.commonSqls = commonSqls;
		this.pretreatments = pretreatments;
	}

	public void setParams(Entity entity) {
		this.entity = entity;
	}

	/**
	 * 解析通用参数，存到对象内
	 * */
	public void parseCommomSqls() throws YssException {

		// The old section is removed at the start and the new one is put back only after the loop,
		// so results from an earlier run never mix with new ones. commonSqls must already be set
		// by setCommonParams.
		hmObject.remove("COM_SQLS");
		HashMap<String, Object> hmParam = new HashMap<String, Object>();

		parse();

		for (CommonSQL commonSql : commonSqls.getCommonSQL()) {
			StringBuffer buf = new StringBuffer();
			IConfig comSql = new HkzlComSql();
			// COM_SQLS is absent while this loop runs, so one common SQL cannot read another one
			// built in the same pass.
			comSql.setObje(hmObject);
			buf.append(comSql.build(commonSql));
			// If two entries share a name, the one built later replaces the earlier one.
			hmParam.put(commonSql.getName(), buf.toString());
		}

		hmObject.put("COM_SQLS", hmParam);
	}

	/**
	 * 执行预处理
	 * */
	public void doPretreatment() throws YssException, SQLException {

		hmObject.remove("SIGN_PRE");

		HashMap<String, Object> hmParam = new HashMap<String, Object>();
		parse();
		// With no pretreatments, SIGN_PRE stays removed rather than becoming an empty map.
		if (pretreatments != null) {
			for (Pretreatment pretreatment : pretreatments.getPretreatment()) {
				IConfig clearPretreat = new HkzlPretreatment();
				clearPretreat.setObje(hmObject);
				String preSql = clearPretreat.build(pretreatment);
				// Each step gets a fresh DoPretreatment, but all of them write into the same
				// hmParam under their own names.
				I_Pretreat i_PretBean = new DoPretreatment();
				i_PretBean.setMap(hmParam);
				i_PretBean.init(c_Port_Code, c_Hk_Code, d_Date, getClrConn());
				i_PretBean.doPretreat(pretreatment.getName(),preSql);
			}
			hmObject.put("SIGN_PRE", hmParam);
		}
	}

	/**
	 * 读取SQL配置到List
	 * */

	public ArrayList<String> getExecuteList() throws YssException {
		ArrayList<String> alList = new ArrayList<String>();
		IConfig clr_Cfg = null;
				 
		parse();

		// 构建待执行的SQL
		if (entity.getSQLS() != null) {
			// entity must be set through setParams. When it has no SQLS, an empty list is
			// returned.
			clr_Cfg = new HkzlSqls();
			clr_Cfg.setObje(hmObject);
			clr_Cfg.setUserCode(this.getUsercode());
			// The builder's output is cut at each carriage-return form-feed pair, so "A\r\fB"
			// gives two entries, A and B.
			String[] arrSql = clr_Cfg.build(entity.getSQLS()).split("\r\f");
			for (int i = 0; i < arrSql.length; i++) {
				alList.add(arrSql[i]);
			}
		} else {
			return alList;
		}
		return alList;

	}

	private void parse() throws YssException {
		HashMap<String, Object> hmParam = new HashMap<String, Object>();

		hmParam.put("C_PORT", c_Port_Code);
		hmParam.put("D_ORD", d_Date);
		hmParam.put("C_HK_CODE", c_Hk_Code);
		hmParam.put("D_START", d_Start);
		hmParam.put("D_END", d_End);
		hmParam.put("YEAR", YssFun.getYear(d_Date));
		// The code must be accepted by HkzlEnum.valueOf, or parse fails before any section is
		// refreshed.
		hmParam.put("XSLX", HkzlEnum.valueOf(c_Hk_Code));

		hmObject.remove("P");
		hmObject.put("P", hmParam);

		// Without an entity, only P is refreshed, and R and FC keep whatever an earlier parse
		// left.
		if (entity != null) {
			// 解析R参数
			HashMap<String, Object> hmRule = new HashMap<String, Object>();
			if (entity.getRules() != null) {
				List<Rule> rules = entity.getRules().getRule();
				for (Rule r : rules) {
					hmRule.put(r.getName(), r);
				}
			}
			hmObject.remove("R");
			hmObject.put("R", hmRule);

			// 解析FC
			HashMap<String, Object> hmFC = new HashMap<String, Object>();
			if (entity.getFieldConfigs() != null) {
				for (FieldConfig fc : entity.getFieldConfigs().getFieldConfig()) {
					HashMap<String, Object> hmField = new HashMap<String, Object>();
					for (Field f : fc.getField()) {
						// Keys are uppercased, so lookups must use upper case, and names that
						// differ only in case collapse to the last one.
						hmField.put(f.getName().toUpperCase(), f);
					}
					hmFC.put(fc.getName(), hmField);
				}
				// Unlike R, FC is replaced only when the entity has field configs; otherwise the
				// previous FC stays.
				hmObject.remove("FC");
				hmObject.put("FC", hmFC);
			}
		}
	}
}
