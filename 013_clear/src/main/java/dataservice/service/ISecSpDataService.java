/*
 * Bonus or rights share contract. Both stock queries take a map of lists and a date as a string;
 * one returns strings and the other nested double maps. insert stores SecSp rows.
 */
package dataservice.service;

import com.brabelor.uco.support.comm.data.ac.secsp.pojo.SecSp;

import java.util.HashMap;
import java.util.List;

/**
 * 送配股数据服务
 */
public interface ISecSpDataService {
	public HashMap<String, String> queryStock(HashMap<String, List<String>> portSec, String accDate);

	public HashMap<String, HashMap<String, Double>> querySecSpStock(HashMap<String, List<String>> portSec, String accDate);

	public void insert(List<SecSp> pojoList);
}
