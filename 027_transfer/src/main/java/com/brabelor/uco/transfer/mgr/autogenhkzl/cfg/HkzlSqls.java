/*
 * Renders every statement of an SQLS group into one string. Each Truncate, DelSQL, InsSQL or
 * UpdateSQL becomes a record 'desc\f\fsql\f\fnull', with a null desc written as empty, and records
 * are separated by '\r\f'. A new builder is created for each statement; the delete, insert and
 * update builders get the shared maps, and the insert builder also gets the user code.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.DelSQL;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.InsSQL;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.SQLS;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.SelSQL;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.Truncate;
import com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean.UpdateSQL;

class HkzlSqls extends HkzlBase implements IConfig {
	private SQLS sqls = null;
	
	private IConfig clr_Del;
	private IConfig clr_Ins;
	private IConfig clr_Update;
	private IConfig clr_Trun;
	private IConfig clr_Sel;
	
	
	public IConfig getClr_Sel() {
		return clr_Sel;
	}

	public void setClr_Sel(IConfig clr_Sel) {
		this.clr_Sel = clr_Sel;
	}

	public HkzlSqls() {
	}
	@Override
	public String build(Object obj) throws YssException {
		StringBuffer buf = new StringBuffer();
		if (obj instanceof SQLS) {
			sqls = (SQLS) obj;
			for(Object o : sqls.getSQLGROUP()){
				if(o instanceof Truncate){
					buf.append(((Truncate) o).getDesc() == null ? "" : ((Truncate) o).getDesc());
					buf.append("\f\f");
					// HkzlTruncate gets no maps, as its build reads only the target table.
					clr_Trun = new HkzlTruncate();
					buf.append(clr_Trun.build(o)).append("\f\f").append("null");
				}else if(o instanceof DelSQL){
					buf.append(((DelSQL) o).getDesc() == null ? "" : ((DelSQL) o).getDesc());
					buf.append("\f\f");
					clr_Del = new HkzlDelete();
					clr_Del.setObje(hmObject);
					buf.append(clr_Del.build(o)).append("\f\f").append("null");
				}else if(o instanceof InsSQL){
					buf.append(((InsSQL) o).getDesc() == null ? "" : ((InsSQL) o).getDesc());
					buf.append("\f\f");
					clr_Ins = new HkzlInsert();
					clr_Ins.setObje(hmObject);
					clr_Ins.setUserCode(usercode);
					buf.append(clr_Ins.build(o)).append("\f\f").append("null");
				}else if(o instanceof UpdateSQL){
					buf.append(((UpdateSQL) o).getDesc() == null ? "" : ((UpdateSQL) o).getDesc());
					buf.append("\f\f");
					clr_Update = new HkzlUpdate();
					clr_Update.setObje(hmObject);
					buf.append(clr_Update.build(o)).append("\f\f").append("null");
				}else if(o instanceof SelSQL){
					// select statements produce no output here
				}
				// The separator follows every element, so a SelSQL or unrecognised element still
				// adds an empty record.
				buf.append("\r\f");
			}
			// Removes the last separator; with an empty group nothing was appended and nothing is
			// cut. For example, one Truncate of table T with desc 'clear' gives 'clear\f\ftruncate
			// table T\f\fnull'.
			if(buf.length()>="\r\f".length()){
				buf.setLength(buf.length()-"\r\f".length());
			}
		} else {
			return "";
		}
		
		return buf.toString();
	}

}
