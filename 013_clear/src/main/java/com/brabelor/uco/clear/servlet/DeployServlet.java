/*
 * Exposes bundle administration for the clear module over HTTP: GET lists bundles or returns one
 * bundle's details, PUT starts or stops bundles, POST installs an uploaded package, and DELETE
 * uninstalls. Each handler strips the context path from the request URI, matches it against fixed
 * routes, and delegates to one shared DeployAdmin looked up under "clear". For start, stop and
 * uninstall, codes read from the body are trimmed, broadcast to other cluster nodes, then applied
 * locally. Errors become a short message in the body; a MessageException also sets status 201.
 */
package com.brabelor.uco.clear.servlet;

import com.brabelor.uco.clear.admin.MessageException;
import com.brabelor.uco.clear.bean.BundleMETA;
import com.brabelor.uco.deployment.bean.Grid;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.SysUtil;
import com.brabelor.framework.msg.cluster.ClusterTopicPublisher;
import com.brabelor.framework.msg.cluster.DeployInfo;
import com.brabelor.framework.msg.mq.TopicNames;
import com.brabelor.uco.clear.admin.AdminFactory;
import com.brabelor.uco.clear.admin.DeployAdmin;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FilenameUtils;

public class DeployServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/**
	 * Looked up once when the servlet instance is created and shared by every request it serves.
	 */
	private DeployAdmin admin = (DeployAdmin) AdminFactory.getInstance()
			.getAdmin("clear");

	/**
	 * Messages sent on this sync-file topic let other cluster nodes repeat the same start, stop or
	 * uninstall.
	 */
	private ClusterTopicPublisher deployPublisher = ClusterTopicPublisher.getInstance(TopicNames.CLUSTER_SYNCFILE);

	private static final String UTF8 = "UTF-8";

	/**
	 * Handles the HTTP <code>GET</code> method.
	 */
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		// Set before anything reads the request, so body and parameter text decode as UTF-8.
		request.setCharacterEncoding(UTF8);
		response.setContentType("application/json; charset=utf-8");
		response.setCharacterEncoding(UTF8);
		PrintWriter pw = null;
		try {
			pw = response.getWriter();
			// Removes the first occurrence of the context path: with context "/app",
			// "/app/clear/bundle/list/B01" becomes "/clear/bundle/list/B01".
			String realUrl = request.getRequestURI().replaceFirst(
					request.getContextPath(), "");
			String msg = "";
			if (Pattern.matches(("/clear/bundle/list/").replaceAll("\\*",
					"([^\\/]\\*)"), realUrl)) {
				try {
					Grid grid = admin.list();
					msg = grid.toString();
				} catch (Exception e) {
					// Because of this wrapping, a MessageException from list() reaches the generic
					// catch below, not the 201 branch.
					throw new ServletException(e);
				}
			} else if (Pattern.matches(("/clear/bundle/list/*").replaceAll(
					"\\*", "([^\\/]\\*)"), realUrl)) {
				// 根据组件code查询详细信息
				String code = realUrl.replaceAll("/clear/bundle/list/", "");
				// For "/clear/bundle/list/B01" the code passed here is "B01".
				BundleMETA meta = admin.getBundleDetailByCode(code);
				msg = JsonUtil.toString(meta);
			}
			// If neither route matched, msg is still empty and an empty body is sent.
			pw.write(msg);
		} catch (MessageException e) {
			response.setStatus(201);
			pw.write("清算接口列表查询报错");
			return;
		} catch (Exception ex) {
			if (pw != null) {
				pw.write("清算接口列表查询报错");
			}
			return;
		}finally {
			// Runs on success and on both catch paths, so error text written there still reaches
			// the client.
			if (pw != null) {
				pw.flush();
				pw.close();
			}
		}
	}

	/**
	 * Handles the HTTP <code>PUT</code> method.
	 * 
	 * @param request
	 *            servlet request
	 * @param response
	 *            servlet response
	 * @throws ServletException
	 *             if a servlet-specific error occurs
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	@Override
	protected void doPut(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		request.setCharacterEncoding(UTF8);
		response.setContentType("application/json; charset=utf-8");
		response.setCharacterEncoding(UTF8);
		PrintWriter pw = null;
		try {
			pw = response.getWriter();
			String realUrl = request.getRequestURI().replaceFirst(
					request.getContextPath(), "");
			if (Pattern.matches(("/clear/bundle/stop/*").replaceAll("\\*",
					"([^\\/]\\*)"), realUrl)) {
				//停止
				String param = SysUtil.getBytesStringFromClient(request);
				// An empty body means no codes, so nothing is broadcast or stopped.
				if (!param.equals("")) {
					String[] codes = param.split(",");
					// 转化真正的code
					for (int i = 0; i < codes.length; i++) {
						String code = codes[i];
						// Drops the first three characters of each comma-separated entry, so
						// "abcB01" becomes "B01"; an entry shorter than three characters throws
						// and ends in the generic error reply before any broadcast.
						codes[i] = code.substring(3);
					}
					//通过消息总线，让其它集群执行该操作
					DeployInfo di = new DeployInfo();
					di.setType("clear");
					di.setOper("stop");
					di.setCodes(codes);
					// The broadcast comes before the local call; if send throws, the local stop is
					// skipped and the generic error text is returned.
					deployPublisher.send(di);
					//自己也要执行
					admin.stopByCodes(codes);
				}
			} else if (Pattern.matches(("/clear/bundle/start/*").replaceAll(
					"\\*", "([^\\/]\\*)"), realUrl)) {
				String param = SysUtil.getBytesStringFromClient(request);
				if (!param.equals("")) {
					String[] codes = param.split(",");
					// 转化真正的code
					for (int i = 0; i < codes.length; i++) {
						String code = codes[i];
						// Same trimming as for stop: "abcB01" becomes "B01".
						codes[i] = code.substring(3);
					}
					
					//通知集群其它服务器也执行启动
					DeployInfo di = new DeployInfo();
					di.setOper("start");
					di.setCodes(codes);
					di.setType("clear");
					
					// Other nodes are told first; a failure here skips the local start below.
					deployPublisher.send(di);
					
					//自身也执行
					admin.startByCodes(codes);
				}
			}
		} catch (MessageException e) {
			// 201 marks a failure reported by the admin, separate from other exceptions, which
			// leave the status unchanged.
			response.setStatus(201);
			pw.write("清算接口启动/停止报错");
			return;
		} catch (Exception ex) {
			if (pw != null) {
				pw.write("清算接口启动/停止报错");
			}
			return;
		} finally {
			if (pw != null) {
				pw.flush();
				pw.close();
			}
		}
	}

	/**
	 * Handles the HTTP <code>POST</code> method.
	 * 
	 * @param request
	 *            servlet request
	 * @param response
	 *            servlet response
	 * @throws ServletException
	 *             if a servlet-specific error occurs
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	@Override
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		request.setCharacterEncoding(UTF8);
		// This handler replies as text/html, while the other three reply as JSON.
		response.setContentType("text/html; charset=utf-8");
		response.setCharacterEncoding(UTF8);
		PrintWriter pw = null;
		try {
			pw = response.getWriter();
			String realUrl = request.getRequestURI().replaceFirst(
					request.getContextPath(), "");
			if (Pattern.matches(("/clear/bundle/install").replaceAll("\\*",
					"([^\\/]\\*)"), realUrl)) {
				// 这种情况默认为安装
				// 自助取得上传的部署包
				DiskFileItemFactory factory = new DiskFileItemFactory();
				// Upload parts too large to keep in memory are written to the JVM temp directory,
				// which is created here if it is missing.
				File tempfile = new File(
						FilenameUtils.normalize(System.getProperty("java.io.tmpdir")));
				if (!tempfile.exists()) {
					tempfile.mkdirs();
				}
				factory.setRepository(tempfile);
				// Create a new file upload handler
				ServletFileUpload upload = new ServletFileUpload(factory);

				// Parses the multipart body into both form fields and files, and admin.install
				// receives all of them.
				List<FileItem> items = upload.parseRequest(request);
				admin.install(items);
			}
		} catch (MessageException e) {
			response.setStatus(201);
			// Here the body is the JSON of the admin's collected error details, not a fixed
			// message.
			pw.write(JsonUtil.toString(admin.getErrInfos()));
			return;
		} catch (Exception ex) {
			if (pw != null) {
				pw.write("清算接口部署报错");
			}
			return;
		} finally {
			if (pw != null) {
				pw.flush();
				pw.close();
			}
		}
	}

	/**
	 * Handles the HTTP <code>DELETE</code> method.
	 * 
	 * @param request
	 *            servlet request
	 * @param response
	 *            servlet response
	 * @throws ServletException
	 *             if a servlet-specific error occurs
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	@Override
	protected void doDelete(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		request.setCharacterEncoding(UTF8);
		response.setContentType("application/json; charset=utf-8");
		response.setCharacterEncoding(UTF8);
		PrintWriter pw = null;
		try {
			pw = response.getWriter();
			String realUrl = request.getRequestURI().replaceFirst(
					request.getContextPath(), "");
			if (Pattern.matches(("/clear/bundle/uninstall/*").replaceAll(
					"\\*", "([^\\/]\\*)"), realUrl)) {
				String param = SysUtil.getBytesStringFromClient(request);
				// An empty body uninstalls nothing and sends no cluster message.
				if (!param.equals("")) {
					String[] codes = param.split(",");
					// 转化真正的code
					for (int i = 0; i < codes.length; i++) {
						String code = codes[i];
						// "abcB01" becomes "B01"; an entry shorter than three characters throws
						// before the broadcast.
						codes[i] = code.substring(3);
					}
					
					//通知集群其它服务器也执行卸载
					DeployInfo di = new DeployInfo();
					di.setType("clear");
					di.setOper("uninstall");
					di.setCodes(codes);
					// Sent before the local uninstall; if sending fails, this node uninstalls
					// nothing.
					deployPublisher.send(di);
					
					//自己也要处理
					admin.uninstallByCodes(codes);
				}
			}
		} catch (MessageException e) {
			response.setStatus(201);
			pw.write("清算接口卸载报错");
			// Flushed here because the finally block below only closes the writer.
			pw.flush();
			return;
		} catch (Exception ex) {
			if (pw != null) {
				pw.write("清算接口卸载报错");
			}
			return;
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
	}
}
