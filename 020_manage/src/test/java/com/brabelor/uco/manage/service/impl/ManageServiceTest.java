/*
 * Tests ManageService against a Calculator registered under the name ICalculator. It covers
 * overloads told apart by the sent type names, a JSON list turned into typed beans, and the
 * refusal of an unknown method.
 */
package com.brabelor.uco.manage.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.service.ServiceInfo;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.servlet.pojo.TransStructure;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class ManageServiceTest {

	/** A service as an application registers it for the manage servlet to call. */
	public static class Calculator {
		/**
		 * Both add overloads take two parameters, so the argument count matches either one and
		 * only the sent type names separate them.
		 */
		public int add(int a, int b) {
			return a + b;
		}

		public String add(String a, String b) {
			return a + b;
		}

		public int total(List<Amount> amounts) {
			int total = 0;
			for (Amount amount : amounts) {
				total += amount.value;
			}
			return total;
		}
	}

	public static class Amount {
		public int value;
	}

	@BeforeClass
	public static void registerService() {
		ServiceInfo info = new ServiceInfo();
		info.setClassName(Calculator.class.getName());
		ServiceMap map = new ServiceMap();
		map.setInterfaceName("ICalculator");
		map.setServiceInfo(info);
		YssContextFactory.getInstance().getServiceMaps().put("ICalculator", map);
	}

	private static TransStructure call(String method, String[] types, String... values) {
		TransStructure ts = new TransStructure();
		ts.setClassName("ICalculator");
		ts.setMethodName(method);
		// Null types means the method is chosen by name and argument count only.
		ts.setParaTypes(types == null ? null : Arrays.asList(types));
		ts.setParaValues(Arrays.asList(values));
		return ts;
	}

	@Test
	public void callsTheMethodTheTypesName() throws Exception {
		ManageService service = new ManageService();
		// 'int' matches the primitive's getName and the JSON texts '2' and '3' become ints, giving
		// 5. 'java.lang.String' and 'String' match by full and simple name, so the same texts are
		// concatenated to '23'.
		assertEquals(5, service.doMethod(call("add", new String[] { "int", "int" }, "2", "3")));
		assertEquals("23", service.doMethod(call("add", new String[] { "java.lang.String", "String" }, "2", "3")));
	}

	@Test
	public void typedListArgumentHoldsItsBeans() throws Exception {
		// The generic type List<Amount> reaches the JSON parser, so each object becomes an Amount:
		// 2 + 3 = 5.
		assertEquals(5, new ManageService().doMethod(call("total", null, "[{\"value\":2},{\"value\":3}]")));
	}

	@Test
	public void unknownMethodIsRefused() throws Exception {
		try {
			// No public method named sub takes two arguments, so the lookup finds nothing.
			new ManageService().doMethod(call("sub", null, "2", "3"));
			fail();
		} catch (YssRuntimeException e) {
			// expected
		}
	}
}
