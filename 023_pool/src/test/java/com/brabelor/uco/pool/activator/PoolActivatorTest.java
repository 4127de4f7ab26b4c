/*
 * Checks PoolActivator.registerManageInterface against a BundleContext built as a dynamic proxy.
 * The proxy records each registerService call under the string form of its first argument. The
 * test then reads the manage interface name back from the application context.
 */
package com.brabelor.uco.pool.activator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.uco.pool.service.IPoolManageService;
import com.brabelor.uco.pool.service.impl.PoolManageService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.osgi.framework.BundleContext;

/** The activator publishes the pool's manage interface and names it in the application context. */
public class PoolActivatorTest {

	@Test
	public void registersThePoolManageService() {
		final Map<String, Object> registered = new HashMap<String, Object>();
		BundleContext context = (BundleContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { BundleContext.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) {
						if ("registerService".equals(m.getName())) {
							// Only registerService calls are recorded, keyed by the service name
							// with the service object as value; any other method on the proxy is
							// ignored.
							registered.put(String.valueOf(args[0]), args[1]);
						}
						// Every call on the proxy, registerService included, returns null, so the
						// activator gets no registration back.
						return null;
					}
				});
		new PoolActivator().registerManageInterface(context);
		assertTrue(registered.get(IPoolManageService.class.getName()) instanceof PoolManageService);
		// The name is read from the application context looked up through the activator's class.
		assertEquals(IPoolManageService.class.getName(),
				YssContextFactory.getInstance().getAppContext(PoolActivator.class).getManageInterface());
	}
}
