/*
 * Handles the deploy console login. The user name and password are read once from the match file
 * when the class loads, and each GET or POST compares the request's username and password
 * parameters against them. On a match it sets a loginUser cookie and a deployLoginUser session
 * attribute and answers with the JSON string "true". Otherwise it answers with a JSON-quoted
 * failure message.
 */
package com.brabelor.uco.deployment.config.check.console.servlet;

import com.alibaba.fastjson.JSONObject;
import com.brabelor.uco.deployment.config.check.util.MatchUtil;
import com.brabelor.uco.deployment.config.check.util.SafeProperties;
import com.brabelor.uco.deployment.util.YssCipher;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebSafeServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static String DEFAULT_USER = "acme";

	/**
	 * Stays null when the password property is missing or empty, which makes every login attempt
	 * fail.
	 */
	private static String DEFAULT_PASSWORD = null;

	static {
		try {
			SafeProperties properties = MatchUtil.loadMatchFile();

			String username = properties.getProperty("gd.webSafe.deploy.console.username", "acme");
			String password = properties.getProperty("gd.webSafe.deploy.console.password");
			// Only the encoded form is kept, so requests are checked with
			// YssCipher.validatePassword instead of a plain-text comparison.
			String encodeByPassword = password == null || password.isEmpty() ? null : YssCipher.encodeByPassword(password);
			DEFAULT_USER = username;
			DEFAULT_PASSWORD = encodeByPassword;
		} catch (Exception e) {
			// keep the built-in user name and no password when the match file cannot be read
		}
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// POST is handled exactly like GET.
		this.doGet(req, resp);
	}

	protected void doGet(HttpServletRequest req, HttpServletResponse response) throws ServletException, IOException {
		req.setCharacterEncoding("UTF-8");
		response.setCharacterEncoding("UTF-8");
		String message = "登录失败！";

		ServletOutputStream out = null;
		try {
			out = response.getOutputStream();

			String username = req.getParameter("username");

			String password = req.getParameter("password");

			// DEFAULT_PASSWORD is checked for null first, so validatePassword is never called
			// without a stored password.
			if (DEFAULT_USER.equals(username) && DEFAULT_PASSWORD != null && YssCipher.validatePassword(DEFAULT_PASSWORD, password)) {
				Cookie cookie = new Cookie("loginUser", username);
				// The cookie lasts 30 minutes: 30 * 60 = 1800 seconds.
				cookie.setMaxAge(30 * 60);
				response.addCookie(cookie);
				req.getSession().setAttribute("deployLoginUser", username);
				message = "true";
			} else {
				message = "登录失败，用户名或密码错误！";
			}

			out.write(JSONObject.toJSONString(message).getBytes("UTF-8"));
		} catch (Exception e) {
			// On any exception, the fixed failure message is written as raw UTF-8 without JSON
			// quoting.
			message = "登录失败！";
			out.write(message.getBytes("UTF-8"));
		} finally {
			if (out != null) {
				out.flush();
				out.close();
			}
		}
	}

}
