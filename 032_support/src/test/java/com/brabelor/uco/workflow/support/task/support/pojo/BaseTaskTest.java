/*
 * Tests BaseTask.multiThreadExecute with a subclass whose execute queues one piece per port
 * through addToThread and whose executeInThread returns one record carrying that port. The tests
 * check that getListRecord ends up holding the records of all the pieces, both when the data names
 * C_FUN_CODE and when it holds no entries at all.
 */
package com.brabelor.uco.workflow.support.task.support.pojo;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.brabelor.framework.api.common.co.BEN_RECORD;

/**
 * A dispatch task that splits its work per port: multiThreadExecute runs the pieces and gathers
 * every piece's records.
 */
public class BaseTaskTest {

	static class PortTask extends BaseTask {
		private static final long serialVersionUID = 1L;

		@Override
		public void execute(HashMap<String, Object> hmData) throws Exception {
			// The ports field is inherited from BaseTask; the tests expect it to hold the C_PORT
			// list given to setParamer, so each port becomes one piece.
			for (String port : ports) {
				addToThread(port);
			}
		}

		@Override
		public List<BEN_RECORD> executeInThread(Object param) {
			BEN_RECORD r = new BEN_RECORD();
			r.setC_Port_Code((String) param);
			return Collections.singletonList(r);
		}
	}

	@Test
	public void gathersTheRecordsOfEveryPiece() throws Exception {
		PortTask task = new PortTask();
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		// Three ports give three pieces and so three records in the assertion below.
		params.put("C_PORT", Arrays.asList("P1", "P2", "P3"));
		// An empty C_ITEM list sits beside the ports, and the expected count is still three.
		params.put("C_ITEM", new ArrayList<String>());
		task.setParamer(params);
		HashMap<String, Object> hm = new HashMap<String, Object>();
		hm.put("C_FUN_CODE", "dispatchExecute");

		task.multiThreadExecute(hm);

		assertEquals(3, task.getListRecord().size());
		HashSet<String> ports = new HashSet<String>();
		for (BEN_RECORD r : task.getListRecord()) {
			ports.add(r.getC_Port_Code());
		}
		// Comparing as sets ignores the order in which the pieces finish; together with the size
		// of 3 it shows each port appears exactly once.
		assertEquals(new HashSet<String>(params.get("C_PORT")), ports);
	}

	@Test
	public void runsThePiecesWhenTheDataNamesNoFunction() throws Exception {
		PortTask task = new PortTask();
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		params.put("C_PORT", Arrays.asList("P1", "P2"));
		task.setParamer(params);

		// The data map is empty, with no C_FUN_CODE, yet both pieces are still expected to run.
		task.multiThreadExecute(new HashMap<String, Object>());

		assertEquals(2, task.getListRecord().size());
	}
}
