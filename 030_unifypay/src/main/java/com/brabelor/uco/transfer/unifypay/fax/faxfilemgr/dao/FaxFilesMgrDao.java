/*
 * Data access for fax attachments: looks up a product's seal image, a DVP trade's identifier and
 * the fax number for a product, stamps the seal onto a PDF attachment, and updates attachment send
 * status. Each database method opens its own connection and, in a finally block, releases it along
 * with its statements and result sets. addFileSealOfPDF chains the pieces: getSealImageString
 * supplies a Base64 image, which is written to a temporary PNG, the checked paths go to
 * addPdfMark, and the stamped PDF replaces the original file. Failures are wrapped in
 * DataAccessException, except in updateSendState, which reports failure through its return value.
 */
package com.brabelor.uco.transfer.unifypay.fax.faxfilemgr.dao;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.db.OraDbTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import org.apache.ws.commons.util.Base64;

/**
 * The connection, close helpers and logger used below come from GeneralDao.
 */
public class FaxFilesMgrDao extends GeneralDao
{

	/**
	 * 构造方法
	 * 
	 * @param pool
	 *            数据源
	 * @param sqlBuilder
	 *            sql构建器
	 */
	public FaxFilesMgrDao(DbPool pool, SQLBuilder sqlBuilder)
	{
		super(pool, sqlBuilder);
	}
	
	/**
	 * 查询产品预设的签章
	 * @param portCode
	 */
	public String getSealImageString(String portCode) 
	{
		String imageString = "";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try
		{
			conn = loadNewConnection();
			StringBuffer buffer = new StringBuffer();

			// Rows are scanned in c_port_code order, and the first row whose comma-separated
			// code list holds portCode as a whole entry wins, so "01" does not match "A01,B02".
			buffer.append("select c_port_code, c_img from t_c_cp_seal where c_dv_seal = 'fileSeal' order by c_port_code ");

			pst = conn.prepareStatement(buffer.toString());
			rs = pst.executeQuery();
			while (rs.next())
			{
				Clob pic = rs.getClob("c_img");
				// The image is read before the code test, so imageString holds the current row's
				// image until the test keeps or clears it.
				imageString = clobStrValue(pic);
				if (rs.getString("c_port_code") != null&&("," + rs.getString("c_port_code") + ",").indexOf("," + portCode + ",")>=0)
				{
					break;
				}
				else
				{
					// A row with a null code keeps its image, while later non-matching rows that
					// have a code clear it again. Oracle's default ascending order puts null codes
					// last, so such a row acts as the fallback when nothing matches. The result is
					// "" when there is neither a match nor a null-code row.
					if(rs.getString("c_port_code") != null)
					{
						imageString = "";
					}
				}
			}
		}
		catch (Exception e)
		{
			throw new DataAccessException("查询附件签章出错" + e.getMessage(), e);
		}
		finally
		{
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return imageString;

    }
    
    /**
	  * 查询交易数据iden
	  * @param paraDict
	  */
	public String getTradeDataIden(HashMap<String, Object> paraDict)
	{
		String iden = "";
		// String.valueOf turns a missing key into the text "null", which simply fails the DVP_TYPE
		// test, so any other file type yields "".
		String fileType = String.valueOf(paraDict.get("FILETYPE"));
		String tradeNo = String.valueOf(paraDict.get("TRADENO"));
		if("DVP_TYPE".equals(fileType))
		{
			iden = getDVPDataIden(tradeNo);
		}
		
		return iden;
	}

	/**
	  * 查询交易数据iden
	  * @param tradeNo
	  */
	private String getDVPDataIden(String tradeNo)
	{
		String iden = "";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try
		{
			conn = loadNewConnection();
			StringBuffer buffer = new StringBuffer();

			buffer.append("select c_iden,c_port_code from T_D_AC_TRADE_IVT where trim(C_TD_NO) is not null ");
			// Matches rows whose trade number appears anywhere inside the given tradeNo, e.g.
			// C_TD_NO 'T100' matches 'T100,T200'.
			buffer.append("and ? like '%'||C_TD_NO||'%' and (C_DV_TYPE_SUB='HGJY_SQ'");
			buffer.append("or C_DV_TYPE_SUB='ZQJY') ");

			pst = conn.prepareStatement(buffer.toString());
			pst.setString(1, tradeNo);
			rs = pst.executeQuery();
			// Each row overwrites iden, so the last row returned wins. The result is c_iden and
			// c_port_code joined by a tab, or "" when nothing matches.
			while (rs.next())
			{
				iden = rs.getString("c_iden") + "\t" + rs.getString("c_port_code");
			}
		}
		catch (Exception e)
		{
			throw new DataAccessException("查询附件签章出错" + e.getMessage(), e);
		}
		finally
		{
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return iden;
	}

	/**
	  * 根据产品代码查询传真号码
	  * @param portCode
	  */
	 public String getFaxNumByPortCode(String portCode)
	{
		String faxNum = "";
		String faxNum_Ext = "";

		Connection conn = null;
		PreparedStatement pst = null;
		PreparedStatement pst2 = null;
		ResultSet rs = null;
		ResultSet rs2 = null;

		try
		{
			conn = loadNewConnection();
			StringBuffer buffer = new StringBuffer();
			// Starts at the organisations linked to the product in T_C_CP_FUND_ACC and climbs to
			// their parents via c_org_code_p. Ordering by level puts the linked organisations
			// (level 1) before their parents and grandparents, so the nearest organisation is
			// tried first.
			buffer.append("               select c_org_code,level as orglev \n");
			buffer.append("                  from t_p_bi_org a\n");
			buffer.append("                 start with a.c_org_code in\n");
			buffer.append("                            (select distinct c_org_code\n");
			buffer.append("                               from T_C_CP_FUND_ACC\n");
			buffer.append("                              where c_PORT_code = ?  and c_org_code is not null and length(trim(c_org_code)) > 0)\n");
			buffer.append("                connect by prior a.c_org_code_p = a.c_org_code  order by orglev \n");
			
			pst = conn.prepareStatement(buffer.toString());
			pst.setString(1, portCode);
			rs = pst.executeQuery();
			while (rs.next())
			{
				StringBuffer buf = new StringBuffer();
				String orgCode = rs.getString("c_org_code");

				// For one organisation, lists the fax entries related to it, with entries set for
				// this product placed ahead of entries that have no product, so the first row
				// favours a product-specific number.
				buf.append(" select * from (select a.* from T_P_BI_FAX a where ");

				buf.append("  a.c_Assist_Code in" +
						"(select c_Rela_code from T_P_BI_ORG_RELA where c_org_code = ? and c_rela_type = 'fax') AND  ");
				buf.append("  a.c_port_code = ? order by c_assist_code) ");
				buf.append(" union all select * from ( ");
				buf.append(" select a.* from T_P_BI_FAX a where ");

				buf.append("  a.c_Assist_Code in" +
						"(select c_Rela_code from T_P_BI_ORG_RELA where c_org_code = ? and c_rela_type = 'fax') AND  ");
				buf.append("  a.c_port_code is null  order by c_assist_code) ");

				pst2 = conn.prepareStatement(buf.toString());
				pst2.setString(1, orgCode);
				pst2.setString(2, portCode);
				pst2.setString(3, orgCode);
				rs2 = pst2.executeQuery();
				if (rs2.next())
				{
					faxNum = rs2.getString("c_fax");
					faxNum_Ext = rs2.getString("C_FAX_EXT");
					// An extension is appended after an underscore, e.g. fax 021-1234 with
					// extension 88 gives 021-1234_88.
					if (!"".equals(faxNum_Ext) && faxNum_Ext != null)
					{
						faxNum += "_" + faxNum_Ext;
						faxNum = faxNum.trim();
					}
					// The first hit ends the search, leaving rs2 and pst2 open for the finally
					// block to close.
					break;
				}

				// Without a hit, this organisation's cursor is closed before the next level reuses
				// the variables.
				closeResultSetFinal(rs2);
				closeStatementFinal(pst2);
			}
		}
		catch (Exception e)
		{
			throw new DataAccessException("查询产品传真号码出错" + e.getMessage(), e);
		}
		finally
		{
			closeResultSetFinal(rs, rs2);
			closeStatementFinal(pst, pst2);
			releaseConnection(conn);
		}
		// Stays "" when no organisation in the chain has a fax entry.
		return faxNum;
    }
	
	 /**
	  * 添加附件签章图片
	  * @param portCode
	  * @param fileName
	  */
	public String addFileSealOfPDF(String portCode,String fileName)
	{
		String result = "success";
		FileOutputStream outputStream = null;
		File sealFile = null;
		try
		{
			String imageString = this.getSealImageString(portCode);
			// The image is decoded before the blank test. For a blank string nothing is stamped,
			// and "success" is still returned.
			byte[] imageBytes = Base64.decode(imageString);

			if(imageString != null && imageString.trim().length()>0)
			{
			FileStorePathUtil fileUtil = new FileStorePathUtil("transfer/attachment");

			// The seal is written to a temporary PNG in the attachment folder, which the finally
			// block deletes whether or not stamping succeeds.
			sealFile = File.createTempFile("fileseal", ".png", new File(fileUtil.getFilePath()));
			outputStream = new FileOutputStream(sealFile);
			outputStream.write(imageBytes);
			outputStream.flush();

			// The stream is closed before addPdfMark reads the PNG, so all of its bytes are on
			// disk first.
			outputStream.close();
			String InPdfFile = fileUtil.getFilePath() + fileName;
			// The output name inserts _ok before the extension, e.g. report.pdf becomes
			// report_ok.pdf. A name with no dot has no second part, so the indexing throws, and
			// that surfaces as DataAccessException.
			String outPdfFile = fileUtil.getFilePath() + fileName.split("\\.")[0] + "_ok." + fileName.split("\\.")[1];
			// Both paths must resolve under the attachment folder, so a name such as ../x.pdf is
			// rejected before any PDF is opened.
			if (!isInsideFolder(fileUtil.getFilePath(), InPdfFile)
					|| !isInsideFolder(fileUtil.getFilePath(), outPdfFile))
			{
				throw new IllegalArgumentException("附件文件名不合法：" + fileName);
			}
			boolean resBoolean = this.addPdfMark(InPdfFile, outPdfFile, sealFile.getPath());
			if(resBoolean==false)
			{
				result = "fail";
			}
			}
		}
		catch (Exception e)
		{
			throw new DataAccessException("附件添加签章图片出错"+e.getMessage(), e);
		}
		finally
		{
			try
			{
				if (outputStream != null)
				{
					outputStream.close();
				}
				if (sealFile != null)
				{
					sealFile.delete();
				}
			}
			catch (IOException e)
			{
				throw new DataAccessException("附件添加签章图片出错"+e.getMessage(), e);
			}
		}
		return result;
	}
	
	/**
	  * 判断文件是否位于指定目录之下
	  * @param basePath
	  * @param filePath
	  */
	private static boolean isInsideFolder(String basePath, String filePath) throws IOException
	{
		// Canonical forms resolve .. segments and symbolic links, so the comparison uses real
		// locations. Each ancestor of the target is compared with the base, and the base itself
		// given as the target returns false.
		File base = new File(basePath).getCanonicalFile();
		File target = new File(filePath).getCanonicalFile();
		for (File parent = target.getParentFile(); parent != null; parent = parent.getParentFile())
		{
			if (parent.equals(base))
			{
				return true;
			}
		}
		return false;
	}

	/**
	  * 增加图片水印
	  * @param InPdfFile
	  * @param outPdfFile
	  * @param imagePath
	  */
	public boolean addPdfMark(String InPdfFile, String outPdfFile, String imagePath)
	{
		boolean result = true;

		PdfReader reader = null;
		PdfStamper stamp = null;
		try
		{
			reader = new PdfReader(InPdfFile);
			// 接续一个pdf
			stamp = new PdfStamper(reader, new FileOutputStream(outPdfFile));
			// 插入水印
			Image img = Image.getInstance(imagePath);

			// PdfReader numbers pages from 1, hence the inclusive loop bound.
			for (int i = 1; i <= reader.getNumberOfPages(); i++)
			{
				// getOverContent draws above the existing page content, so that content does not
				// hide the seal.
				PdfContentByte under = stamp.getOverContent(i);
				Rectangle tangle = reader.getPageSize(i);
				// The seal is 130 by 130 points, placed 150 points left of the right edge and 100
				// points up from the bottom. On a 595-point-wide page it spans x 445 to 575, which
				// leaves a 20-point margin.
				img.setAbsolutePosition(tangle.getWidth() - 150, 100);
				img.scaleAbsolute(130, 130);
				under.addImage(img);
			}
			// The stamper and the reader must both be closed before the input file can be deleted
			// and the output renamed.
			stamp.close();
			reader.close();
			
			File inFile = new File(InPdfFile);
			File outFile = new File(outPdfFile);
			if(inFile.exists())
			{
				// The stamped copy takes the original name only if the original is deleted;
				// otherwise the _ok file stays beside it, and true is still returned.
				boolean flag = inFile.delete();
				if(flag==true)
				{
					outFile.renameTo(inFile);
					result = true;
				}
			}
			
		}
		catch (Exception e)
		{
			// The stamper and reader are closed here, errors from closing are only logged, and the
			// original exception is rethrown wrapped.
			result = false;
			try
			{
				if (stamp != null)
				{
					stamp.close();
				}
				if (reader != null)
				{
					reader.close();
				}
			}
			catch (DocumentException e1)
			{
				logger.log(e1.getMessage());
			}
			catch (IOException e1)
			{
				logger.log(e1.getMessage());
			}
			throw new DataAccessException("附件添加签章图片出错"+e.getMessage(), e);
		}
		return result;
	}

	/**
	  * 改变附件的发送状态
	  * @param id
	  * @param status
	  */
	public String updateSendState(String id,String status)
	{
		String result = "Fail";
		Connection conn = null;
		PreparedStatement pst = null;
		StringBuffer sql = new StringBuffer();

		try
		{
			conn = loadNewConnection();
			sql.append(" update t_s_dataenclosure e set e.C_Fax_Status = ? where e.c_iden in (select * from table(?)) ");

			pst = conn.prepareStatement(sql.toString());
			pst.setString(1, status);
			// id is a comma-separated list of c_iden values; "a1,b2", for example, becomes two
			// elements. They are bound through OraDbTool as an array, which table(?) reads as the
			// IN list.
			pst.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(id.split(","), conn));
			pst.executeUpdate();

			// The update is committed explicitly, and auto-commit is then set back to true before
			// the connection is released.
			conn.commit();
			conn.setAutoCommit(true);

			result = "Success";
		}
		catch (Exception e)
		{
			// Any failure, including one from the commit, returns "Fail" without rethrowing;
			// "Success" is set only after the commit.
			return result;
		}
		finally
		{
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return result;
	}

}
