/*
 * Reads rows from a Microsoft Access database file through the Jackcess library for the file
 * import framework. The caller must call open, then currFileObj to pick a table, then nextRow
 * before each readDataRow, and close at the end. mdbDb, mdbTable and mdbRow carry the state
 * between those calls. Reading stops only when the table runs out of rows, because the start mark
 * always passes and the end mark never matches.
 */
package com.brabelor.uco.dataintegration.support.api.driver.mdb.read;

import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.Row;
import com.healthmarketscience.jackcess.Table;
import com.brabelor.framework.util.validate.PreventInjectionUtility;
import com.brabelor.uco.dataintegration.support.api.ds.DataColumn;
import com.brabelor.uco.dataintegration.support.api.ds.DataRow;
import com.brabelor.uco.dataintegration.support.api.file.pojo.FileCfg;
import com.brabelor.uco.dataintegration.support.api.file.pojo.Path;
import com.brabelor.uco.dataintegration.support.api.imp.BaseFileReader;
import com.brabelor.uco.dataintegration.support.api.imp.ImpConvertPojo;
import com.brabelor.uco.dataintegration.support.api.imp.ReadMark;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

/**
 * @description access数据源读取类
 */
public class MdbReader extends BaseFileReader {

    private Database mdbDb = null;
    private Table mdbTable = null;
    private Row mdbRow = null;

    public MdbReader(FileCfg fileCfg, Path path) {
        super(fileCfg, path);
    }

    @Override
    public void close() {
        try {
            if (mdbDb != null) {
                mdbDb.close();
                mdbDb = null;
                mdbTable = null;
                mdbRow = null;
            }
        } catch (Exception ex) {
            // Close failures are logged, not thrown. If mdbDb.close throws, the three fields keep
            // their values.
            logger.log("关闭MDB失败:" + ex.getMessage(), ex);
        }
    }

    @Override
    public void open() throws Exception {
        mdbDb = DatabaseBuilder.open(new File(PreventInjectionUtility.pathManipulation(path.getFilePath())));
        // ANSI, in any letter case, keeps Jackcess's default charset handling. Any other name must
        // be known to Charset.forName, or open throws.
        if (!"ANSI".equalsIgnoreCase(fileCfg.getCharSet())) {
            mdbDb.setCharset(Charset.forName(fileCfg.getCharSet()));
        }
    }

    @Override
    public void currFileObj(String name, ImpConvertPojo convrtMode) throws Exception {
        // getTable returns null for an unknown name, which is turned into an exception that names
        // the table.
        mdbTable = mdbDb.getTable(name);
        if (mdbTable == null) {
            throw new Exception(name + " Table Not Found.");
        }
    }

    @Override
    public boolean readDataRow(List<DataColumn> lstColumns, DataRow newRow) throws Exception {
        Object obj;
        for (DataColumn column : lstColumns) {
            obj = null;
            // Column names are matched ignoring case by scanning the current row's keys. A column
            // missing from the row is passed on as null.
            for (String colName : mdbRow.keySet()) {
                if (colName.equalsIgnoreCase(column.getDataColName())) {
                    obj = mdbRow.get(colName);
                    break;
                }
            }
            checkSpecialColumn(column, obj);
            // A failed check ends the row with false and leaves any fields already added in
            // newRow.
            if (!checkColumn(column, obj)) {
                return false;
            }
            newRow.addField(column.getColumnName(), obj);
        }
        return true;
    }

    @Override
    public boolean nextRow(long rowIndex) throws Exception {
        // getNextRow returns null after the last row, which ends the read loop. rowIndex is not
        // used.
        mdbRow = mdbTable.getNextRow();
        return mdbRow != null;
    }

    @Override
    public boolean checkStartMark(ReadMark startMark) throws Exception {
        return true;
    }

    @Override
    public boolean checkEndMark(String endMark) throws Exception {
        return false;
    }
}
