/*
 * Contract for statistics over a list of Djpx rows on a connection the caller supplies.
 * statsSecStock returns a single double. The other three return totals keyed by string in a map,
 * and one of them also takes a date.
 */
package dataservice.service;

import com.brabelor.uco.support.comm.data.ac.djpx.pojo.Djpx;

import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 分红派息（登记派息）统计服务
 */
public interface IDjpxDataService {
	public double statsSecStock(Connection conn, List<Djpx> pojoList);

	public HashMap<String, Double> statsSecYSGL(Connection conn, List<Djpx> pojoList);

	public HashMap<String, Double> statsSecYSGLByParam(Connection conn, List<Djpx> pojoList, Date date);

	public HashMap<String, Double> statsSecYSGLNoCb(Connection conn, List<Djpx> pojoList);
}
