/*
 * Builds SQL text and JDBC bindings for loading the table named by an enum constant, driven by an
 * XML table mapping. The constructor loads the mapping from a <constant>.xml resource in the
 * enum's package and indexes its replacement groups by id. The shared state sets an order of
 * calls: setFieldToMaps picks a replacement group and fills the placeholder map, buildFieldAsSql
 * then builds the select list and records the parameter key behind each "?" in lstParam, and
 * setStatement binds those keys in the same order. buildInsSql and buildFieldAsSql walk
 * fields-init in the same order, so an INSERT ... SELECT built from them lines up column by
 * column.
 */
package com.brabelor.uco.clear.api.control.sqlbuilder;

import com.brabelor.dayf.act.consts.VocabularyConsts;
import com.brabelor.framework.api.common.co.SafeData;
import com.brabelor.framework.api.common.pi.ISafeDataDataService;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.HttpServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearFrameworkActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.control.TableMapLoader;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.control.pojo.tablemap.Field;
import com.brabelor.uco.clear.api.control.pojo.tablemap.Fields;
import com.brabelor.uco.clear.api.control.pojo.tablemap.TableMapping;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SqlBuilder {
	private Logger logger = LogManager.getLogger(this.getClass());
	/**
	 * Source of every value that setStatement binds.
	 */
	private BaseModel params;//所有可能出现参数
	/**
	 * Stays null when tabEnum is null or loading fails; most builders then throw
	 * NullPointerException.
	 */
	private TableMapping tabMapping;//数据库表映射对象
	private Enum<?> tabEnum;//映射配置唯一标识
	/**
	 * Parameter keys in the order their "?" marks appear in the last built SQL; buildFieldAsSql
	 * clears it first.
	 */
	private List<String> lstParam = new ArrayList<String>();//相应占位符值	
	/**
	 * Replacement groups by id, filled once by init.
	 */
	private HashMap<String,Fields> mapFields=new HashMap<String,Fields>();//字段组
	/**
	 * Column name to parameter key for "P" replacements chosen by the last setFieldToMaps call.
	 */
	private HashMap<String,String> mapReplaceField=new HashMap<String,String>();//替换字段对应的占位参数
	/**
	 * A null tabEnum skips loading, and init then returns early, leaving both maps empty.
	 */
	public SqlBuilder(Enum<?> tabEnum,BaseModel params){
		this.params = params;
		this.tabEnum = tabEnum;
		if(this.tabEnum!=null)
			this.getTabMapping(this.tabEnum);
		this.init();
	}
	
	/**
	 * The table name is the constant's name(), not its toString, which can differ (CfgEnum
	 * overrides it).
	 */
	public String getTabName(){
		return tabEnum.name();
	}
	/*
	 * 表字段串
	 */
	public String buildTableField(){
		return this.buildTableField(null);
	}
	/**
	 * The prefix is trimmed and upper-cased, and the trailing comma is cut off; e.g. prefix "a"
	 * with columns code, dt gives "A.CODE,A.DT".
	 */
	public String buildTableField(String pix_tab){
		StringBuffer buf = new StringBuffer();
		pix_tab = pix_tab==null?"":pix_tab.trim().toUpperCase();
		for(Field f:this.tabMapping.getField_init().getLstField()){
			buf.append("".equals(pix_tab)?"":pix_tab+".");
			buf.append(f.getName().toUpperCase()).append(",");
		}
		if(buf.length()>0)
			buf.setLength(buf.length()-1);
		return buf.toString();
	}
		
	/**
	 * 带前缀的字段列表，替换映射中的字段以"替换值 AS 字段名"输出；
	 * 不带限定名的替换值加上前缀。
	 */
	public String buildTableField(String pix_tab, HashMap<String,String> hmRepFields){
		StringBuffer buf = new StringBuffer();
		pix_tab = pix_tab==null?"":pix_tab.trim().toUpperCase();
		for(Field f:this.tabMapping.getField_init().getLstField()){
			String name = f.getName().toUpperCase();
			// Keys are matched against the upper-cased column name, so the map's keys must be
			// upper case.
			if(hmRepFields!=null&&hmRepFields.containsKey(name)){
				String defField = hmRepFields.get(name);
				// A replacement holding a "." counts as already qualified; e.g. prefix "t" with
				// {CODE -> "C_SEC"} gives "T.C_SEC AS CODE".
				if(!defField.contains(".")&&!"".equals(pix_tab))
					buf.append(pix_tab).append(".");
				buf.append(defField).append(" AS ").append(name);
			}else{
				buf.append("".equals(pix_tab)?"":pix_tab+".");
				buf.append(name);
			}
			buf.append(",");
		}
		if(buf.length()>0)
			buf.setLength(buf.length()-1);
		return buf.toString();
	}

	/*
	 * 主表默认字段转换SQL字段串
	 */
	public String buildFieldAsSql(HashMap<String,String> hmRepFields,String fix){
		// Clearing first keeps lstParam in step with this call's "?" marks only.
		lstParam.clear();		
		StringBuffer buf = new StringBuffer();		
		for(Field f:this.tabMapping.getField_init().getLstField()){
			String name = f.getName();
			// Unlike buildTableField, the prefix here is used as given, without upper-casing.
			if(!name.contains(".")&&(fix!=null&&!fix.isEmpty()))
				name = fix+"."+name;
			if(hmRepFields!=null&&hmRepFields.containsKey(f.getName().toUpperCase())){
				String defField = hmRepFields.get(f.getName().toUpperCase());
				// A column in mapReplaceField was given "?" by setFieldToMaps, so a prefix must
				// not be put in front of it.
				if(!defField.contains(".")&&!this.mapReplaceField.containsKey(f.getName().toUpperCase())){
					buf.append(StringUtil.IsNullOrEmptyT(fix)?"":fix+".");
				}
				buf.append(defField);
				buf.append(" AS ").append(f.getName().toUpperCase());	
				// The key is added right where its "?" is written, keeping lstParam in output
				// order.
				if(this.mapReplaceField.containsKey(f.getName().toUpperCase()))
					lstParam.add(this.mapReplaceField.get(f.getName().toUpperCase()));
			}else{//设置默认字段或参数默认字段，同名字段
				String value = f.getDefValue();
				value = value==null?"":value;
				// With no default value the (prefixed) column itself is selected.
				if(value.trim().length()==0)
					buf.append(name);
				else{
					// getValue may add to lstParam, so it must run while the buffer is at this
					// position; e.g. fields CODE and DT (type P, default D_DATE) with prefix "a"
					// give "a.CODE,? AS DT" and lstParam [D_DATE].
					buf.append(this.getValue(f));
					buf.append(" AS ").append(f.getName().toUpperCase());
				}
			}
			buf.append(",");
		}
		if(buf.length()>0)
			buf.setLength(buf.length()-1);
		
		return buf.toString();
	}
	/*
	 * 默认插入脚本
	 */
	public String buildInsSql(){
		StringBuffer buf = new StringBuffer();
		// The column list is unprefixed; APPEND and NOLOGGING are Oracle direct-path insert
		// syntax.
		buf.append("INSERT INTO /*+APPEND*/ ").append(this.tabEnum.name());
		buf.append(" NOLOGGING (").append(this.buildTableField()).append(")");
		return buf.toString();
	}
	/*
	 * 默认值对应的占位符
	 */
	public String buildValSql(){
		StringBuffer buf = new StringBuffer();
		// One mark per fields-init column; three columns give "?,?,?".
		for(int i=0;i<this.tabMapping.getField_init().getLstField().size();i++){
			buf.append("?,");
		}
		if(buf.length()>0)
			buf.setLength(buf.length()-1);
		return buf.toString();
	}
	/*
	 *设置特殊字段默认值，及需要替换的字段值，是以“ID#N字段”的形式保存一个组，保存进Field的defvalue
	 */
	public void setFieldToMaps(HashMap<String,String> map,String id){
		if(map==null)
			map = new HashMap<String,String>();
		// Cleared even when id is unknown, so only the last call's placeholders reach
		// buildFieldAsSql.
		this.mapReplaceField.clear();
		if(this.mapFields.containsKey(id)){
			Fields fs = this.mapFields.get(id);
			if(fs.getLstField()!=null){
				for(Field f:fs.getLstField()){
					String valueStr="?";
					// Type "P" columns become "?" in the map, and their default value, a parameter
					// key, is kept for binding; other types put their default value in as a
					// literal SQL expression.
					if("P".equalsIgnoreCase(f.getType())){
						this.mapReplaceField.put(f.getName().toUpperCase(), f.getDefValue());	
					}else{
						valueStr = f.getDefValue();
					}
					// Keys are upper-cased to match the lookups in the buildField methods.
					map.put(f.getName().toUpperCase(), valueStr);
				}
			}
		}
		
	}
	/**
	 * Binds the keys collected by the last buildFieldAsSql; the next free index is returned so
	 * more binds can follow.
	 */
	public int setStatement(PreparedStatement pst,int index)throws Exception{
		return this.setStatement(pst, index, this.lstParam);
	}	
	public int setStatement(PreparedStatement pst,int index,List<String> lstParam)throws Exception{
		// JDBC positions start at 1, so a starting index of 0 becomes 1.
		if(index<=0)//计数起始值
			index +=1;
		for(String ss :lstParam){
			// Entries have the form KEY or KEY#arg1#arg2; only KEY selects the branch below.
			String s = ss.split("#")[0];
			if(ParamEnum.C_PORT==ParamEnum.valueOf(s)){
				pst.setArray(index++, this.params.getPortArray());
			}else if(ParamEnum.C_CFG==ParamEnum.valueOf(s)){
				pst.setString(index++, this.params.getCfgCode());
			}else if(ParamEnum.C_CLR==ParamEnum.valueOf(s)){
				pst.setString(index++, this.params.getClrCode());
			}else if(ParamEnum.D_DATE==ParamEnum.valueOf(s)){
				pst.setDate(index++, DbFun.sqlDate(this.params.getDate()));
			}
			else if(ParamEnum.C_MKT==ParamEnum.valueOf(s)){
				pst.setString(index++, this.params.getMkt());
			}
			else if(ParamEnum.D_START==ParamEnum.valueOf(s)){
				pst.setDate(index++, DbFun.sqlDate(this.params.getStartDate()));
			}
			else if(ParamEnum.D_END==ParamEnum.valueOf(s)){
				pst.setDate(index++, DbFun.sqlDate(this.params.getEndDate()));
			}
			else if(ParamEnum.C_USER==ParamEnum.valueOf(s)){
				pst.setString(index++, YssContextFactory.getInstance().getAppContext(ClearFrameworkActivator.class).getUserCode());
			}
			else if(ParamEnum.D_NOW_DATE==ParamEnum.valueOf(s)){
				pst.setDate(index++, DbFun.sqlDate(new Date()));
			}
			else if(ParamEnum.C_NOW_TIME==ParamEnum.valueOf(s)){
				pst.setString(index++, YssFun.formatDate(new Date(),"yyyyMMdd HH:mm:ss"));
			}else if(ParamEnum.N_CHECK_STATE==ParamEnum.valueOf(s)){
				// Reads the public parameter CO_ZQPZXX_SHZT for the run date to decide how the
				// check state is derived.
				IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
				IAoParamService aoParaService=(IAoParamService) serviceFactory.getNewInstance();
				String paramValue = aoParaService.getPubParams(ParamEnum.CO_ZQPZXX_SHZT.toString(), this.params.getDate());
				if(VocabularyConsts.ZHEN.equals(paramValue)){
					// When that parameter equals ZHEN, a configuration code listed in CfgEnum
					// always gets 1.
					if(CfgEnum.getCfgEnum(this.params.getCfgCode())){
						pst.setInt(index++,1);
					}else{
						// Otherwise the entry must carry a menu id, e.g.
						// "N_CHECK_STATE#stockinfo", or indexing [1] throws.
						String menuId = ss.split("#")[1];	
						ISafeDataDataService safeDataService = (ISafeDataDataService) HttpServiceFactory.getInstance().createService(ISafeDataDataService.class);
						SafeData safeData = safeDataService.getByFunCode(menuId);
						if(safeData != null){
							// For these two menu ids the verify flag is bound as is; for others
							// N_CHECK 1 binds 0 and any other value binds 1.
							if("fixinterest".equals(menuId)||"stockinfo".equals(menuId)){
								pst.setInt(index++,safeData.getN_VERIFY());
							}else{
								pst.setInt(index++,safeData.getN_CHECK()==1?0:1);
							}
						}else{
							// No record found for the menu id binds 0.
							pst.setInt(index++,0);
						}
					}
				}else{
					String menuId = ss.split("#")[1];	
					ISafeDataDataService safeDataService = (ISafeDataDataService) HttpServiceFactory.getInstance().createService(ISafeDataDataService.class);
					SafeData safeData = safeDataService.getByFunCode(menuId);
					if(safeData != null){
						if("fixinterest".equals(menuId)||"stockinfo".equals(menuId)){
							pst.setInt(index++,safeData.getN_VERIFY());
						}else{
							pst.setInt(index++,safeData.getN_CHECK()==1?0:1);
						}
					}else{
						pst.setInt(index++,0);
					}
				}
		  }else if(ParamEnum.N_CHECK_STATE_CO_C_CFG==ParamEnum.valueOf(s)){//取清算参数值，指定配置代码时仅对该配置生效，否则为1
			 // Expects "N_CHECK_STATE_CO_C_CFG#CO_code" with an optional "#cfgCode"; a second part
			 // not starting with "CO_" binds 1.
			 String para=ss.split("#")[1];							
			 if(para.startsWith("CO_")){    
				IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
				IAoParamService aoParaService=(IAoParamService) serviceFactory.getNewInstance();
				String paramValue = aoParaService.getClrParams(para, " ", this.params.getDate());
				// With a configuration code given, the parameter value is bound only for that code
				// and every other code gets 1.
				if(ss.split("#").length>2){
				    para=ss.split("#")[2];
				    if(para.equals(this.params.getCfgCode())){
				      pst.setString(index++, paramValue);
				    }else{
					  pst.setInt(index++,1);
				    }
				}else{
					pst.setString(index++, paramValue);
				}
			 }else{
				 pst.setInt(index++,1);
			 }
		 }else if(ParamEnum.CO_M2_CG_ZYS_HG==ParamEnum.valueOf(s)||ParamEnum.CO_M2_CS_ZYS_HG==ParamEnum.valueOf(s)||ParamEnum.CO_M2_CS_GSZ_ZQ==ParamEnum.valueOf(s)||ParamEnum.CO_M2_CS_JSJE_ZQ==ParamEnum.valueOf(s)
				    ||ParamEnum.CO_M2_CS_JJJY_ZQ==ParamEnum.valueOf(s)||ParamEnum.CO_FGKFXXGZD==ParamEnum.valueOf(s)||ParamEnum.CO_HG_ZYSQS==ParamEnum.valueOf(s)||ParamEnum.CO_XGXZFXFSYSS==ParamEnum.valueOf(s)
				    ||ParamEnum.CO_SJSHBETFSY_SJDQFS==ParamEnum.valueOf(s)||ParamEnum.CO_SHZYHGJXTS==ParamEnum.valueOf(s)||ParamEnum.CO_FGKFXXZZD_SZ==ParamEnum.valueOf(s)||ParamEnum.CO_SZZYHGJXTS==ParamEnum.valueOf(s)
				    ||ParamEnum.CO_JD_GZZYSHG==ParamEnum.valueOf(s)||ParamEnum.CO_XGXZFXFSYSS==ParamEnum.valueOf(s)||ParamEnum.CO_ZQZYHGZQDMQSGZ==ParamEnum.valueOf(s)||ParamEnum.CO_SBGPPGFXFS==ParamEnum.valueOf(s)
				    ){
			// For these keys the key itself is the clearing-parameter code, read for the run date.
			IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
			IAoParamService aoParaService=(IAoParamService) serviceFactory.getNewInstance();
			pst.setString(index++, aoParaService.getClrParams(s, " ", this.params.getDate()));
		}else if(ParamEnum.CO_SJSGS_QFHS==ParamEnum.valueOf(s)){
			// "0" is bound when no entry matches.
			String coSjsgsQfhValue="0";
			IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
			IAoParamService aoParaService=(IAoParamService) serviceFactory.getNewInstance();
			HashMap<String,String> coSjsgsQfhs = aoParaService.getPortParams(s, this.params.getPortCode().split(","), this.params.getDate());
			if(coSjsgsQfhs != null && !coSjsgsQfhs.isEmpty()){
				for(String key : coSjsgsQfhs.keySet()){
					String value = coSjsgsQfhs.get(key);
					// The port codes joined without commas are searched for; e.g. ports "P1,P2"
					// look for "P1P2". If several entries match, the last one in HashMap iteration
					// order wins, which is unspecified.
					if(value != null && value.contains(this.params.getPortCode().replace(",", ""))){
						coSjsgsQfhValue = key;
					}
				}
			}
			pst.setString(index++, coSjsgsQfhValue);
		}else if(ParamEnum.HB_JZ_FEJZ_001==ParamEnum.valueOf(s)){
			// Same lookup as CO_SJSGS_QFHS, for the HB_JZ_FEJZ_001 port parameter.
			String RedeemValue="0";
			IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
			IAoParamService aoParaService=(IAoParamService) serviceFactory.getNewInstance();
			HashMap<String,String> redeem = aoParaService.getPortParams(s, this.params.getPortCode().split(","), this.params.getDate());
			if(redeem != null && !redeem.isEmpty()){
				for(String key : redeem.keySet()){
					String value = redeem.get(key);
					if(value != null && value.contains(this.params.getPortCode().replace(",", ""))){
						RedeemValue = key;
					}
				}
			}
			pst.setString(index++, RedeemValue);
		}
			
		}
		return index;
	}	
	/**
	 * Returns "?" for type "P" and records the key as a side effect; other types return the
	 * default value as SQL text.
	 */
	private String getValue(Field field){
		if("P".equalsIgnoreCase(field.getType())){//占位符					
			lstParam.add(field.getDefValue());
			return "?";
		}
		return field.getDefValue();
	}
	private void init(){
		// Without a mapping, init group or replace list, mapFields stays empty and no replacement
		// group can be chosen.
		if(this.tabMapping==null||this.tabMapping.getField_init()==null||this.tabMapping.getLstField_Replace()==null)
				return;
		for(Fields fs:this.tabMapping.getLstField_Replace()){
			mapFields.put(fs.getId(), fs);
		}
	}
    private TableMapping getTabMapping(Enum<?> enumItem){
    	// The mapping is read at most once per instance.
    	if(tabMapping!=null)
    		return tabMapping;
    	StringBuffer buf = new StringBuffer();
		String fileSource="";
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		try{
			Class c = enumItem.getClass().getClassLoader().loadClass(enumItem.getClass().getName());
			// Strips the simple name from the class name to get the package path with a trailing
			// "/"; e.g. class a.b.T with constant FOO resolves to "a/b/FOO.xml".
			String filePath = c.getName().replace(".", "/").substring(0,c.getName().length()-c.getSimpleName().length());
			// toString is used here, so an enum that overrides it is looked up by that value.
			filePath = new StringBuilder(filePath).append(enumItem.toString()).append(".xml").toString();
			is = c.getClassLoader().getResourceAsStream(filePath);
			isr = new InputStreamReader(is,"UTF-8");
			br = new BufferedReader(isr);
			String s = "";
			while((s=br.readLine())!=null){
				buf.append(s).append("\n");
			}
			br.close();
			is.close();
			isr.close();
			fileSource = buf.toString();
				
			// TableMapLoader parses the text into the JAXB model; filePath is passed only
			// alongside the source.
			TableMapping map = TableMapLoader.newInstance().loadCfgSource(filePath, fileSource);
			this.tabMapping = map;
		
		}catch(Exception ex){
			// Any failure, including a missing resource, is only logged and leaves tabMapping
			// null.
			logger.log("获取映射时失败!",ex);			
		}finally{
			
			buf.setLength(0);
			buf = null;
			br=null;is=null;isr=null;
		}
		return this.tabMapping;
    }
    /**
     * Returns the upper-cased fields-init columns, then the given group's columns not already
     * listed; e.g. init [CODE,DT] with group [DT,AMT] gives [CODE,DT,AMT].
     */
    public List<String> getTarTabColumn(String mapRepId){
    	List<String> list = new ArrayList<String>();
    	if(this.tabMapping==null||this.tabMapping.getField_init()==null)
    		return list;
    	Field[] fs =new Field[this.tabMapping.getField_init().getLstField().size()];
    	this.tabMapping.getField_init().getLstField().toArray(fs);
    	for(Field f:fs){
    		list.add(f.getName().toUpperCase());
    	}
    	// An unknown group id yields just the fields-init columns.
    	if(this.mapFields==null||!this.mapFields.containsKey(mapRepId))
    		return list;
		Fields fs1 = this.mapFields.get(mapRepId);
		for(Field f:fs1.getLstField()){
    		if(!list.contains(f.getName().toUpperCase()))
    			list.add(f.getName().toUpperCase());
    	}
    	return list;
    }
}
