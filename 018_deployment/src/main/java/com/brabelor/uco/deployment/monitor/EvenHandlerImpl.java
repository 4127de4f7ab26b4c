/*
 * Records the system's startup outcome in the shared DeployContext when an OSGi event with topic
 * YSS-START-EVENT arrives. A non-empty "state" property marks the deployment STARTERROR and adds
 * that text to the description; otherwise the deployment is marked STARTED.
 */
package com.brabelor.uco.deployment.monitor;

import com.brabelor.uco.deployment.config.check.context.DeployContext;
import com.brabelor.uco.deployment.config.check.enums.DeployState;
import com.brabelor.uco.deployment.util.PrintUtil;

import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class EvenHandlerImpl implements EventHandler {
	@Override
	public void handleEvent(Event event) {
		if ("YSS-START-EVENT".equalsIgnoreCase(event.getTopic())) {

			// String.valueOf turns a missing property into the text "null", so the check below
			// treats it like an empty value, which means a successful start.
			String state = String.valueOf(event.getProperty("state"));

			if (state != null && !"".equalsIgnoreCase(state) && !"null".equalsIgnoreCase(state)) {//数据库异常,提示,并改变其状态
				DeployState deployState = DeployState.STARTERROR;
				deployState.setDesc("数据库升级组件出错:" + state);
				DeployContext context = DeployContext.getInstance();
				context.setDeployState(deployState);
			} else {//启动完毕
				PrintUtil.printMsg("整个系统已经启动完成了");
				DeployContext context = DeployContext.getInstance();
				context.setDeployState(DeployState.STARTED);
			}
		}
	}
}
