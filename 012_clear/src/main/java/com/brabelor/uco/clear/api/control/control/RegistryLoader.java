/*
 * Single shared registry that maps interface ids to their registration entries. Entries are put in
 * and taken out through the static add and remove methods. The lookups give an id's execute class
 * name, a list of every id, and a split of configured items into public, non-public, custodian
 * valuation and unregistered groups.
 */
package com.brabelor.uco.clear.api.control.control;

import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.pojo.registry.IfClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 清算接口注册表的管理类
 *
 */
public class RegistryLoader {
	
	public static final String SIGN_PUB = "pub";//公有接口
	public static final String SIGN_PORT = "unPub";//非公有接口
	public static final String SIGN_PORT_DZ = "unPubDZ";//托管行估值的非公有接口
	public static final String UNREGISTRY = "Un_Registry";

	/**
	 * Keyed by interface id; adding an id that is already present replaces its entry.
	 */
	private HashMap<String, IfClass> mapInterface = new HashMap<String, IfClass>();
	
	private static RegistryLoader loader = new RegistryLoader();
	
	public static RegistryLoader newInstance() {
		return loader;
	}
	/**
	 * 
	 * @param id 接口号
	 * @param iterface 接口注册类
	 */
	public static void addIfClass(String id, IfClass iterface){
		newInstance().mapInterface.put(id, iterface);
	}
	
	public static void removeIfClass(String id){
		newInstance().mapInterface.remove(id);
	}
	
	/**
	 * 得到执行的类名称
	 * 
	 * @param id 接口编号
	 * @return 全类名
	 * @throws Exception
	 */
	public String getExecuteClass(String id) throws Exception {
		// An unknown id gives null rather than an exception.
		if(mapInterface.containsKey(id)) {
			return mapInterface.get(id).getExecuteClass();
		}
		return null;
	}
	
	/**
	 * 得到全部接口编码
	 * 
	 * @return
	 */
	public String getAllInterfaceCodes() {
		StringBuffer buf = new StringBuffer();
		for(Map.Entry<String, IfClass> entry:mapInterface.entrySet()) {
			// Each id is followed by a comma, so two entries give "A,B," and an empty registry
			// gives "". The order follows HashMap iteration, not the order of adding.
			buf.append(entry.getValue().getId()).append(",");
		}
		return buf.toString();
	}

	/**
	 * 接口分为四类:公有接口,非公有接口,托管行估值的非公有接口,未注册接口；注册表不标记托管行估值接口，该类为空
	 * 
	 * @param cfgItems 接口配置的编号
	 * @return 四种类型的接口集合
	 */
	public HashMap<String, List<String>> getInterfaceMode(String[] cfgItems) {
		HashMap<String, List<String>> map = new HashMap<String, List<String>>();
		List<String> lstPub = new ArrayList<String>();
		List<String> lstPort = new ArrayList<String>();
		List<String> lstUnReg = new ArrayList<String>();
		// cfgItems must not be null.
		for(String cfgItem:cfgItems) {
			if(mapInterface != null && mapInterface.containsKey(cfgItem)) {
				IfClass ifClass = mapInterface.get(cfgItem);
				if(ifClass.isPub()) {
					// An entry is written as "id,desc,code", and the code falls back to the id
					// when cfgCode is null or empty. For example, id 101 with desc X and no
					// cfgCode gives "101,X,101".
					lstPub.add(new StringBuilder(String.valueOf(ifClass.getId())).append(",").append(ifClass.getDesc()).append(",").append(StringUtil.IsNullOrEmpty(ifClass.getCfgCode())?ifClass.getId():ifClass.getCfgCode()).toString());
				} else {
					lstPort.add(new StringBuilder(String.valueOf(ifClass.getId())).append(",").append(ifClass.getDesc()).append(",").append(StringUtil.IsNullOrEmpty(ifClass.getCfgCode())?ifClass.getId():ifClass.getCfgCode()).toString());
				}
			} else {
				// Unregistered items are kept as the raw item string, without the description or
				// code fields.
				lstUnReg.add(cfgItem);
			}
		}
		map.put(SIGN_PUB, lstPub);
		map.put(SIGN_PORT, lstPort);
		// The registry has no mark for custodian valuation interfaces, so this group is always
		// empty.
		map.put(SIGN_PORT_DZ, new ArrayList<String>());
		map.put(UNREGISTRY, lstUnReg);
		return map;
	}

	private RegistryLoader() {
	}

	public HashMap<String, IfClass> getMapInterface() {
		// Returns the live map, so changes made through it change the registry itself.
		return mapInterface;
	}
}
