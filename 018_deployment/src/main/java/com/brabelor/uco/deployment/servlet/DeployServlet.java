/*
 * Exposes bundle administration over plain HTTP methods on paths under /deploy/bundle. Every
 * handler delegates to one BundleAdmin obtained from AdminFactory when the servlet is constructed.
 * GET lists bundles or returns one bundle's details, PUT stops or starts bundles, POST installs
 * uploaded files, and DELETE uninstalls bundles. Each handler removes the context path from the
 * URI and matches the rest against a pattern in which "*" stands for one path segment.
 */
package com.brabelor.uco.deployment.servlet;

import com.alibaba.fastjson.JSON;
import com.brabelor.uco.deployment.admin.AdminFactory;
import com.brabelor.uco.deployment.admin.BundleAdmin;
import com.brabelor.uco.deployment.admin.MessageException;
import com.brabelor.uco.deployment.bean.BundleMETA;
import com.brabelor.uco.deployment.bean.Grid;
import com.brabelor.uco.deployment.util.PrintUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.IOUtils;

/**
 * <p/>
 * 接口的客户端,跟运维平台交互
 *
 */
public class DeployServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private BundleAdmin admin = (BundleAdmin) AdminFactory.getInstance().getAdmin("bundle");

	private static final String UTF8 = "UTF-8";

	public void init(ServletConfig config) throws ServletException {
		super.init(config);
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		request.setCharacterEncoding(UTF8);
		response.setContentType("application/json; charset=utf-8");
		response.setCharacterEncoding(UTF8);

		PrintWriter pw = null;

		try {
			pw = response.getWriter();

			// replaceFirst treats the context path as a regex and removes its first match; for
			// example, "/app/deploy/bundle/list/" with context "/app" becomes
			// "/deploy/bundle/list/".
			String realUrl = request.getRequestURI().replaceFirst(request.getContextPath(), "");

			String url = null;
			String msg = "";

			//如果是请求 bundle列表
			url = "/deploy/bundle/list/";
			if (Pattern.matches(url.replaceAll("\\*", "([^\\/]\\*)"), realUrl)) {
				try {
					Grid grid = admin.list();
					msg = grid.toString();
				} catch (Exception e) {
					throw new ServletException(e);
				}
			} else {
				url = "/deploy/bundle/list/*";
				//如果是请求单个bundle
				if (Pattern.matches(url.replaceAll("\\*", "([^\\/]\\*)"), realUrl)) {
					// Everything after the list prefix is the bundle code, e.g. "abc" from
					// "/deploy/bundle/list/abc".
					String code = realUrl.replaceAll("/deploy/bundle/list/", "");
					BundleMETA meta = admin.getBundleDetailByCode(code);
					msg = JSON.toJSONString(meta);
				}
			}

			// A path that matches neither pattern writes an empty body with the default status.
			pw.write(msg);
		} catch (MessageException e) {
			// A MessageException from the admin is reported with status 777 and its raw message.
			// The generic handler below JSON-encodes the message and leaves the status as it is.
			response.setStatus(777);
			if (pw != null) {
				pw.write(e.getMessage());
			}
			return;
		} catch (Exception ex) {
			String msg = ex.getMessage();
			if (pw != null) {
				pw.write(JSON.toJSONString(msg));
			}
			return;
		} finally {
			if (pw != null) {
				pw.flush();
				pw.close();
			}
		}
	}

	protected void doPut(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		request.setCharacterEncoding(UTF8);
		response.setContentType("application/json; charset=utf-8");
		response.setCharacterEncoding(UTF8);

		PrintWriter pw = null;
		try {
			pw = response.getWriter();

			String realUrl = request.getRequestURI().replaceFirst(request.getContextPath(), "");

			String url = "/deploy/bundle/stop/*";
			//停止
			if (Pattern.matches(url.replaceAll("\\*", "([^\\/]\\*)"), realUrl)) {
				String param = realUrl.replaceAll("/deploy/bundle/stop/", "");

				if (!param.equalsIgnoreCase("")) {//可能查询条件传入为空
					// Codes are separated by commas, and each loses its first three characters
					// before use, e.g. "abcX1,abcY2" becomes ["X1","Y2"]. A code shorter than
					// three characters throws, and the generic handler reports it.
					String[] codes = param.split(",");
					for (int i = 0; i < codes.length; i++) {
						String code = codes[i];
						codes[i] = code.substring(3);
					}

					admin.stopByCodes(codes);
				}
			}
			else {//启动
				url = "/deploy/bundle/start/*";

				if (Pattern.matches(url.replaceAll("\\*", "([^\\/]\\*)"), realUrl)) {

					String param = realUrl.replaceAll("/deploy/bundle/start/", "");

					// An empty segment skips the admin call, and the response body stays empty.
					if (!param.equalsIgnoreCase("")) {//可能查询条件传入为空
						String[] codes = param.split(",");
						for (int i = 0; i < codes.length; i++) {
							String code = codes[i];
							codes[i] = code.substring(3);
						}

						admin.startByCodes(codes);
					}
				}
			}
		} catch (MessageException e) {
			response.setStatus(777);
			if (null != pw) {
				pw.write(e.getMessage());
			}

			return;
		} catch (Exception ex) {
			String msg = ex.getMessage();
			if (null != pw) {
				pw.write(JSON.toJSONString(msg));
			}
			return;
		} finally {
			if (pw != null) {
				pw.flush();
				pw.close();
			}
		}
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		request.setCharacterEncoding(UTF8);
		response.setContentType("text/html; charset=utf-8");
		response.setCharacterEncoding(UTF8);

		PrintWriter pw = null;

		try {
			String data = request.getParameter("data");
			PrintUtil.printMsg("获取到的数据：" + data);

			pw = response.getWriter();

			String realUrl = request.getRequestURI().replaceFirst(request.getContextPath(), "");
			String url = "/deploy/bundle/install";
			if (Pattern.matches(url.replaceAll("\\*", "([^\\/]\\*)"), realUrl)) {
				DiskFileItemFactory factory = new DiskFileItemFactory();
				// Uploads larger than the factory's in-memory limit are written to the JVM temp
				// directory, which is created here if it is missing.
				File tempfile = new File(System.getProperty("java.io.tmpdir"));

				if (!tempfile.exists()) {
					tempfile.mkdirs();
				}
				factory.setRepository(tempfile);

				ServletFileUpload upload = new ServletFileUpload(factory);
				// The install path contains no "*", so only the exact path reaches this point.
				// parseRequest reads the multipart body into FileItems, which are passed straight
				// to admin.install.
				List<FileItem> items = upload.parseRequest(request);

				admin.install(items);
			}
		} catch (MessageException e) {
			response.setStatus(777);
			if (null != pw) {
				pw.write(e.getMessage());
			}
			return;
		} catch (Exception ex) {
			String msg = ex.getMessage();
			// Only POST sets 500 on unexpected failures; GET, PUT and DELETE leave the status
			// unchanged.
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			if (null != pw) {
				pw.write(JSON.toJSONString(msg));
			}
			return;
		} finally {
			if (null != pw) {
				pw.flush();
				pw.close();
			}
		}
	}

	protected void doDelete(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		request.setCharacterEncoding(UTF8);
		response.setContentType("application/json; charset=utf-8");
		response.setCharacterEncoding(UTF8);

		PrintWriter pw = null;

		try {
			pw = response.getWriter();

			String realUrl = request.getRequestURI().replaceFirst(request.getContextPath(), "");

			String url = "/deploy/bundle/uninstall/*";
			if (Pattern.matches(url.replaceAll("\\*", "([^\\/]\\*)"), realUrl)) {

				String param = realUrl.replaceAll("/deploy/bundle/uninstall/", "");

				if (!param.equalsIgnoreCase("")) {//可能查询条件传入为空
					// Uses the same code format as stop and start: codes separated by commas, with
					// the first three characters dropped from each.
					String[] codes = param.split(",");
					for (int i = 0; i < codes.length; i++) {
						String code = codes[i];
						codes[i] = code.substring(3);
					}

					admin.uninstallByCodes(codes);
				}
			}
		} catch (MessageException e) {
			response.setStatus(777);

			if (null != pw) {
				pw.write(e.getMessage());
				pw.flush();
			}

			return;
		} catch (Exception ex) {
			String msg = ex.getMessage();

			if (null != pw) {
				pw.write(JSON.toJSONString(msg));
			}

			return;
		} finally {
			IOUtils.closeQuietly(pw);
		}
	}

}
