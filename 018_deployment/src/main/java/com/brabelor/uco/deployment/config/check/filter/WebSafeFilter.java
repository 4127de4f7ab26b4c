/*
 * Servlet filter that redirects every request to a 404 page once the deployment reaches STARTED,
 * but only when a switch in the match properties file is "true". Before that state, or with the
 * switch off, requests pass through unchanged. init takes the property name from the
 * "enableConfig" init parameter, and loadEnable looks that name up through
 * MatchUtil.loadMatchFile.
 */
package com.brabelor.uco.deployment.config.check.filter;

import com.brabelor.uco.deployment.config.check.context.DeployContext;
import com.brabelor.uco.deployment.config.check.enums.DeployState;
import com.brabelor.uco.deployment.config.check.util.MatchUtil;
import com.brabelor.uco.deployment.config.check.util.SafeProperties;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebSafeFilter  implements Filter {
	
	/**
	 * The field is static, so the name that init sets is shared by all instances of this filter.
	 */
	private static String PROP_KEY = "gd.webSafe.deploy.console.enable";
	
	private boolean loaded = false;
	private boolean enableFilter = false;
	
	@Override
	public void destroy() {
		
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain) throws IOException, ServletException {
		HttpServletRequest hr = (HttpServletRequest) request;
		if(!loadEnable()){//未配置不进行过滤
			filterChain.doFilter(hr, response);
		}else{
			if(DeployContext.getInstance().getDeployState() != DeployState.STARTED){//非正常运行不过滤
				filterChain.doFilter(hr, response);
			}else{//重定向到404页面
				HttpServletResponse httpServletResponse = (HttpServletResponse)response;
				String serverName = request.getServerName();
				int serverPort = request.getServerPort();
				String scheme = request.getScheme();
				httpServletResponse.sendRedirect(scheme + "://" + serverName + ":" + serverPort + "/"+System.getProperty("bridgePath", "YSSUCOBRIDGE")+"/404.html");
				
			}
		}
		
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		// If the init parameter is absent this becomes null, and loadEnable then skips loading, so
		// the filter never redirects.
		PROP_KEY = filterConfig.getInitParameter("enableConfig");
	}
	
	/**
	 * Sets enableFilter only on a "true" value and never clears it, so once enabled it stays
	 * enabled for this instance. A null or empty key name, a missing property or a load exception
	 * leave the flag as it was, starting from false.
	 */
	private boolean loadEnable(){
		if(!loaded && PROP_KEY != null && !"".equals(PROP_KEY)){
			SafeProperties properties;
			try {
				properties = MatchUtil.loadMatchFile();
				String value = properties.getProperty(PROP_KEY, "false");
				if("true".equals(value)){
					enableFilter = true;
				}
			} catch (Exception e) {
				//Ignore
			}
			
			
		}
		return enableFilter;
		
	}
}
