package dzdz.common;

import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.msg.TopicPublisher;

import dzdz.common.pojo.ActionPojo;
import dzdz.common.pojo.TransPojo;
import dzdz.msg.DzdzSubscriber;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 报文工具: sends packets on the reconciliation topic, zips message text (gzip, then Base64) and
 * unzips it, and maps asset codes to the codes the counterparty knows.
 */
public class BaoWenTool {

	private static final String DEFAULT_CHARSET = "GBK";

	/**
	 * Matches the encoding pseudo-attribute with spaces allowed around = and either quote, e.g.
	 * encoding = "GBK".
	 */
	private static final Pattern ENCODING = Pattern
			.compile("encoding\\s*=\\s*[\"']([^\"']+)[\"']");

	/**
	 * Publishes one action message (JSON of ActionPojo) from the sender on the reconciliation
	 * topic; a failure to publish is thrown as IllegalStateException.
	 */
	public static void send(List<TransPojo> dataList, String sender, int action) {
		ActionPojo pojo = new ActionPojo();
		pojo.setAction(action);
		pojo.setSender(sender);
		pojo.setDataList(dataList);
		try {
			// A new publisher is made for every message. Any failure, including JSON conversion,
			// becomes IllegalStateException with the cause kept.
			new TopicPublisher(DzdzSubscriber.TOPIC_NAME).send(JsonUtil.toString(pojo));
		} catch (Exception e) {
			throw new IllegalStateException("电子对账消息发送失败：" + e.getMessage(), e);
		}
	}

	/**
	 * Gzips the text in the packet's character set (else the one its XML declaration names, else
	 * GBK) and returns it Base64 encoded.
	 */
	public static String zip(TransPojo pojo, String str) {
		if (str == null) {
			return null;
		}
		// A null or blank packet charset counts as unset. An unknown name makes Charset.forName
		// throw.
		String charSet = pojo != null && pojo.getCharSet() != null
				&& pojo.getCharSet().trim().length() > 0 ? pojo.getCharSet().trim()
				: declaredCharset(str);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			gzip.write(str.getBytes(Charset.forName(charSet)));
			// Closing first writes the gzip trailer; reading the buffer before that gives
			// truncated data.
			gzip.close();
			return Base64.getEncoder().encodeToString(out.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException("报文压缩失败：" + e.getMessage(), e);
		}
	}

	/**
	 * Reverses zip: Base64 (line breaks allowed), gunzip, then decodes the text in the character
	 * set its XML declaration names, else GBK.
	 */
	public static String unZip(String str) {
		if (str == null) {
			return null;
		}
		// The MIME decoder skips line breaks, so wrapped Base64 decodes; trim drops outer spaces.
		byte[] data = Base64.getMimeDecoder().decode(str.trim());
		try {
			InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			byte[] bytes = out.toByteArray();
			// Only the first 200 bytes are searched. They are read as ISO-8859-1 so every byte
			// maps to one char, and an ASCII declaration reads the same under GBK or UTF-8.
			String head = new String(bytes, 0, Math.min(bytes.length, 200),
					StandardCharsets.ISO_8859_1);
			return new String(bytes, Charset.forName(declaredCharset(head)));
		} catch (IOException e) {
			throw new IllegalStateException("报文解压失败：" + e.getMessage(), e);
		}
	}

	private static String declaredCharset(String xml) {
		int end = xml.indexOf("?>");
		if (xml.startsWith("<?xml") && end > 0) {
			Matcher m = ENCODING.matcher(xml.substring(0, end));
			// An unsupported encoding name falls back to GBK instead of failing.
			if (m.find() && Charset.isSupported(m.group(1))) {
				return m.group(1);
			}
		}
		return DEFAULT_CHARSET;
	}

	/**
	 * Looks up the asset code mapping in T_D_ER_ASS_TRANS: with toTrans the code the counterparty
	 * knows for our asset code, otherwise our asset code for a counterparty code. Returns "" when
	 * there is no mapping.
	 */
	public String getTransferC_Ass_CodeMap(Connection conn, String assCode, boolean toTrans)
			throws SQLException {
		String sql = toTrans
				? "SELECT C_TRANS_CODE FROM T_D_ER_ASS_TRANS WHERE C_ASS_CODE = ?"
				: "SELECT C_ASS_CODE FROM T_D_ER_ASS_TRANS WHERE C_TRANS_CODE = ?";
		PreparedStatement stat = conn.prepareStatement(sql);
		try {
			stat.setString(1, assCode);
			ResultSet rs = stat.executeQuery();
			// Only the first matching row is used. No row, or a null column, gives "".
			String code = rs.next() ? rs.getString(1) : null;
			rs.close();
			return code == null ? "" : code.trim();
		} finally {
			stat.close();
		}
	}
}
