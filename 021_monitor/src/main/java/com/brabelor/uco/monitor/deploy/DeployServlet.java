/*
 * Exposes monitor plugin management over HTTP. GET lists all bundles or returns one, PUT starts or
 * stops bundles, POST uploads and installs, and DELETE uninstalls. Each handler strips the context
 * path, matches the rest against its route patterns and hands the work to the shared DeployAdmin.
 * Start, stop and uninstall are also published to the other cluster nodes. A MessageException
 * returns status 777 with its text, other errors are written as a JSON string, and a writer that
 * was obtained is flushed and closed in finally.
 */
package com.brabelor.uco.monitor.deploy;

import com.brabelor.uco.deployment.admin.MessageException;
import com.brabelor.uco.deployment.bean.BundleMETA;
import com.brabelor.uco.deployment.bean.Grid;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.msg.cluster.ClusterTopicPublisher;
import com.brabelor.framework.msg.cluster.DeployInfo;
import com.brabelor.framework.msg.mq.TopicNames;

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

/**
 * 
 * 监控模块动态部署部分的 servlet ，rest 风格
 */
public class DeployServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	/**
	 * 插件管理功能，插件的安装、开启、关闭、卸载等等操作
	 */
	private DeployAdmin admin = new DeployAdmin();

	/**
	 * 获取至集群发送消息对象，用来同步开关启插件的时候，集群中的其他机器也要做操作
	 */
	private ClusterTopicPublisher deployPublisher = ClusterTopicPublisher.getInstance(TopicNames.CLUSTER_SYNCFILE);
	private static final String UTF8 = "UTF-8";

	/**
	 * Default constructor.
	 */
	public DeployServlet() {
		super();
	}

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
	 *      response) 支持的url ： GET ： /monitor/bundle/list/ 获取安装包信息 GET ：
	 *      /monitor/bundle/list/* 获取特定id的安装包信息
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		request.setCharacterEncoding(UTF8);
		response.setContentType("application/json; charset=utf-8");
		response.setCharacterEncoding(UTF8);
		PrintWriter pw = null;

		try {
			pw = response.getWriter();
			// Under context "/app", the URI "/app/monitor/bundle/list/ABC" becomes
			// "/monitor/bundle/list/ABC".
			String realUrl = request.getRequestURI().replaceFirst(request.getContextPath(), "");

			String msg = "";
			if (Pattern
					.matches("/monitor/bundle/list/".replaceAll("\\*", "([^\\/]\\*)"), realUrl)) {
				// 获取全部数据
				try {
					Grid grid = admin.list();
					msg = grid.toString();
				} catch (Exception e) {
					// The wrapped exception is caught by the generic handler below, so a listing
					// failure reaches the client as a JSON message rather than as a servlet error.
					throw new ServletException(e);
				}
			} else if (Pattern
					.matches("/monitor/bundle/list/*".replaceAll("\\*", "([^\\/]\\*)"), realUrl)) {
				// 获取单个插件的id 全路径 /monitor/bundle/list/*
				String code = realUrl.replaceAll("/monitor/bundle/list/", "");
				BundleMETA meta = admin.getBundleDetailByCode(code);
				msg = JsonUtil.toString(meta);
			}

			// A path that matches neither route writes an empty body.
			pw.write(msg);
		} catch (MessageException e) {
			// 一般用来处理业务的异常信息，在状态位设置一个和response返回值无关的值
			response.setStatus(777);
			pw.write(e.getMessage());
			return;
		} catch (Exception ex) {
			// 其他异常
			String msg = ex.getMessage();
			// The status is left unchanged, so the client gets the message with the default
			// status.
			if (pw != null)
				pw.write(JsonUtil.toString(msg));
			return;
		} finally {
			// Also runs after the return statements in the catch blocks.
			if (pw != null) {
				pw.flush();
				pw.close();
			}
		}
	}

	/**
	 * @see HttpServlet#doPut(HttpServletRequest request, HttpServletResponse
	 *      response) 支持的url ： PUT ： /monitor/bundle/start/* 启动 PUT ：
	 *      /monitor/bundle/stop/* 停止
	 */
	protected void doPut(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		request.setCharacterEncoding(UTF8);
		response.setContentType("application/json; charset=utf-8");
		response.setCharacterEncoding(UTF8);
		PrintWriter pw = null;
		try {
			pw = response.getWriter();
			String realUrl = request.getRequestURI().replaceFirst(request.getContextPath(), "");
			if (Pattern
					.matches("/monitor/bundle/stop/*".replaceAll("\\*", "([^\\/]\\*)"), realUrl)) {
				// 停用插件
				String param = realUrl.replaceAll("/monitor/bundle/stop/", "");
				// Codes are comma separated, and each loses its first three characters, so
				// "monA,monB" becomes ["A","B"]. A code shorter than three characters throws,
				// which lands in the generic handler before anything is sent.
				if (!param.equals("")) {
					String[] codes = param.split(",");// 支持批量
					// 去掉开头的mon
					for (int i = 0; i < codes.length; i++) {
						String code = codes[i];
						codes[i] = code.substring(3);
					}

					// The other nodes are notified before the local stop, so they receive the
					// message even if stopping here then fails.
					DeployInfo di = new DeployInfo();
					di.setType("monitor");
					di.setOper("stop");
					di.setCodes(codes);
					deployPublisher.send(di);// 发送集群中的其他机器做操作
					admin.stopByCodes(codes);
				}
			} else if (Pattern
					.matches("/monitor/bundle/start/*".replaceAll("\\*", "([^\\/]\\*)"), realUrl)) {
				// 启用插件
				String param = realUrl.replaceAll("/monitor/bundle/start/", "");
				// Uses the same comma parsing, prefix cut and publish-before-acting order as stop,
				// with the operation "start".
				if (!param.equals("")) {
					String[] codes = param.split(",");
					for (int i = 0; i < codes.length; i++) {
						String code = codes[i];
						codes[i] = code.substring(3);
					}
					DeployInfo di = new DeployInfo();
					di.setType("monitor");
					di.setOper("start");
					di.setCodes(codes);
					deployPublisher.send(di);// 发送集群中的其他机器做操作
					admin.startByCodes(codes);
				}
			}

		} catch (MessageException e) {
			// 一般用来处理业务的异常信息，在状态位设置一个和response返回值无关的值
			response.setStatus(777);
			pw.write(e.getMessage());
			return;
		} catch (Exception ex) {
			// 其他异常
			String msg = ex.getMessage();
			if (pw != null)
				pw.write(JsonUtil.toString(msg));
			return;
		} finally {
			if (pw != null) {
				pw.flush();
				pw.close();
			}
		}
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response) 支持的url ： POST ： /monitor/bundle/install 安装模块
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		request.setCharacterEncoding(UTF8);
		response.setContentType("text/html; charset=utf-8");
		response.setCharacterEncoding(UTF8);
		PrintWriter pw = null;
		try {
			pw = response.getWriter();
			String realUrl = request.getRequestURI().replaceFirst(request.getContextPath(), "");
			if (Pattern
					.matches("/monitor/bundle/install".replaceAll("\\*", "([^\\/]\\*)"), realUrl)) {
				// 上传安装包
				DiskFileItemFactory factory = new DiskFileItemFactory();
				// 使用临时目录放置上传的安装包（插件）
				FileStorePathUtil pathUtil = new FileStorePathUtil("plugins/YSSMONITOR_TEMP");
				File tempfile = new File(pathUtil.getFilePath());
				if (!tempfile.exists()) {
					tempfile.mkdirs();
				}
				// While the request is parsed, uploaded items too large to keep in memory are
				// written to this directory.
				factory.setRepository(tempfile);
				ServletFileUpload upload = new ServletFileUpload(factory);
				List<FileItem> items = upload.parseRequest(request);
				// Unlike start, stop and uninstall, install is not published to the cluster here.
				admin.install(items);
			}
		} catch (MessageException e) {
			// 一般用来处理业务的异常信息，在状态位设置一个和response返回值无关的值
			response.setStatus(777);
			pw.write(e.getMessage());
			return;
		} catch (Exception ex) {
			// 其他异常
			String msg = ex.getMessage();
			// This is the only handler that marks unexpected failures with status 500.
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			if (pw != null) {
				pw.write(JsonUtil.toString(msg));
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
	 * @see HttpServlet#doDelete(HttpServletRequest request, HttpServletResponse
	 *      response) 支持的url ： DELETE ： /monitor/bundle/uninstall/* 卸载插件
	 */
	protected void doDelete(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		request.setCharacterEncoding(UTF8);
		response.setContentType("application/json; charset=utf-8");
		response.setCharacterEncoding(UTF8);
		PrintWriter pw = null;

		try {
			pw = response.getWriter();
			String realUrl = request.getRequestURI().replaceFirst(request.getContextPath(), "");
			if (Pattern.matches("/monitor/bundle/uninstall/*".replaceAll(
					"\\*", "([^\\/]\\*)"), realUrl)) {
				// 卸载插件
				String param = realUrl.replaceAll("/monitor/bundle/uninstall/",
						"");
				// Uses the same comma list and three-character cut as PUT, and the uninstall
				// message goes to the cluster before the local uninstall.
				if (!param.equals("")) {
					String[] codes = param.split(",");// 支持批量
					for (int i = 0; i < codes.length; i++) {
						String code = codes[i];
						codes[i] = code.substring(3);
					}

					DeployInfo di = new DeployInfo();
					di.setType("monitor");
					di.setOper("uninstall");
					di.setCodes(codes);
					deployPublisher.send(di);
					admin.uninstallByCodes(codes);
				}
			}
		} catch (MessageException e) {
			// 一般用来处理业务的异常信息，在状态位设置一个和response返回值无关的值
			response.setStatus(777);
			pw.write(e.getMessage());
			return;
		} catch (Exception ex) {
			// 其他异常
			String msg = ex.getMessage();
			if (pw != null)
				pw.write(JsonUtil.toString(msg));
			return;
		} finally {
			if (pw != null) {
				pw.flush();
				pw.close();
			}
		}

	}
}
