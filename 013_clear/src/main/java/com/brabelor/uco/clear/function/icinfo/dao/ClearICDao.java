/*
 * Keeps the interface-group and interface-detail resource tables in step with registry interface
 * entries and reads them back. addClearICInfo turns auto-commit off and first calls the private
 * remove overload on that same connection. That call deletes the interface's detail row, plus its
 * group row when the group held a single interface. It then inserts the group if missing and the
 * detail row, all as one unit. Each read method opens its own connection, runs SQL from
 * ICGroupSqlBuilder or ICDetailSqlBuilder, maps rows into ICGroup, IcGroupAndDetail or a
 * code-to-name map, and releases the connection in finally. Five of the readers bind function
 * codes as a java.sql.Array from OraDbTool and return an empty list without touching the database
 * when no codes are given.
 */
package com.brabelor.uco.clear.function.icinfo.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.clear.api.control.pojo.registry.IGroup;
import com.brabelor.uco.clear.api.control.pojo.registry.IfClass;
import com.brabelor.uco.support.comm.pojo.ICGroup;
import com.brabelor.uco.support.comm.pojo.IcGroupAndDetail;

import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Connection loading and release, statement and result-set closing, transaction ending and
 * sequence lookup all come from GeneralDao; this class supplies the SQL flow and parameter
 * binding.
 */
public class ClearICDao extends GeneralDao {
    /**
     * SQL for the group table and the detail table comes from these two builders, created once in
     * the constructor and shared by every method.
     */
    private ICGroupSqlBuilder icGroupSqlBuilder;

    private ICDetailSqlBuilder icDetailSqlBuilder;

    public ClearICDao(DbPool dbPool, SQLBuilder sqlBuilder) {
        super(dbPool, sqlBuilder);
        this.icGroupSqlBuilder = new ICGroupSqlBuilder();
        this.icDetailSqlBuilder = new ICDetailSqlBuilder();
    }

    /**
     * 把IfClass上相关数据写入资源表。
     * 
     * @param ifClass 接口类
     */
    public void addClearICInfo(IfClass ifClass) {
        // 如果接口中没有分组信息，则不做操作，直接返回（与删除逻辑一致）
        if (ifClass.getGroup() == null) {
            // Returns before any connection is opened, so an interface without a group writes
            // nothing, matching removeClearICInfo.
            return;
        }
        Connection conn = null;
        PreparedStatement checkIcGroupPreSmt = null;
        PreparedStatement addIcGroupPreSmt = null;
        PreparedStatement addIcDetailPreSmt = null;
        PreparedStatement uptIcGroupPreSmt = null;
        ResultSet rs = null;
        // 是否有异常发生，用来处理事务的提交或回滚
        boolean bException = false;
        // The private remove overload runs first on this same uncommitted connection. The old
        // detail row for this interface, and a group left holding only it, are deleted, and the
        // fresh rows are inserted in one transaction that succeeds or fails together.
        try {
            // 获取连接
            conn = this.loadNewConnection();
            // 设置不自动提交
            conn.setAutoCommit(false);
            // 删除原有的接口信息
            this.removeClearICInfo(ifClass, conn);
            // 获取接口中的分组信息
            IGroup iGroup = ifClass.getGroup();
            // 检查分组信息是否已经存在，不存在则新增
            String checkICGroupSQL = this.icGroupSqlBuilder.getCheckICGroupByCode(this.dbNameResolver);
            // 设置需要执行的预处理SQL语句
            checkIcGroupPreSmt = conn.prepareStatement(checkICGroupSQL);
            // 设置参数
            // 分组代码
            checkIcGroupPreSmt.setString(1, iGroup.getCode());// 分组代码

            // 执行
            rs = checkIcGroupPreSmt.executeQuery();
            // 如果结果集里没有记录，新增分组
            if (!rs.next()) {

                // 获取新增SQL
                String saveICGroupSQL = this.icGroupSqlBuilder.getSaveICGroupSQL(this.dbNameResolver);
                // The group row is inserted only when the code check returned no row; its ID is
                // the next value of the sequence whose name getSequanceName derives from the group
                // table name.
                addIcGroupPreSmt = conn.prepareStatement(saveICGroupSQL);
                // 设置参数
                // ID
                addIcGroupPreSmt.setString(1, this.getSequenceNextNumber(conn,
                        this.getSequanceName(this.icGroupSqlBuilder.getTableName(this.dbNameResolver))));
                // 分组代码
                addIcGroupPreSmt.setString(2, iGroup.getCode());
                // 分组名称
                addIcGroupPreSmt.setString(3, iGroup.getName());
                // 公共信息/非公共信息
                if (ifClass.isPub()) {
                    // The group row records visibility as the words "public" or "unpublic",
                    // whereas the detail row below stores "1" or "0" for the same flag.
                    addIcGroupPreSmt.setString(4, "public");
                } else {
                    addIcGroupPreSmt.setString(4, "unpublic");
                }
                addIcGroupPreSmt.executeUpdate();
            }
            // 获取新增接口信息的SQL
            String saveICDetailSQL = this.icDetailSqlBuilder.getSaveICDetailSQL(this.dbNameResolver);
            // The detail row is inserted every time, whether or not the group already existed,
            // with its own ID from the detail table's sequence.
            addIcDetailPreSmt = conn.prepareStatement(saveICDetailSQL);

            // 重新设置参数
            // ID
            addIcDetailPreSmt.setString(1, this.getSequenceNextNumber(conn,
                    this.getSequanceName(this.icDetailSqlBuilder.getTableName(this.dbNameResolver))));// ID
            // 接口代码
            addIcDetailPreSmt.setString(2, ifClass.getId());
            // 接口名称
            addIcDetailPreSmt.setString(3, ifClass.getDesc());
            // 分组代码
            addIcDetailPreSmt.setString(4, iGroup.getCode());
            // 公共信息/非公共信息
            if (ifClass.isPub()) {
                addIcDetailPreSmt.setString(5, "1");
            } else {
                addIcDetailPreSmt.setString(5, "0");
            }
            addIcDetailPreSmt.executeUpdate();
            // 提交事务
            conn.commit();
            // 设置自动提交
            conn.setAutoCommit(true);
        } catch (Exception ex) {
            bException = true;
            // bException is set before rethrowing so the finally block hands the failure to
            // endTransFinal instead of a success.
            throw new DataAccessException("新增接口到资源表失败", ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(checkIcGroupPreSmt, uptIcGroupPreSmt);
            this.closeStatementFinal(addIcGroupPreSmt, addIcDetailPreSmt);
            // endTransFinal receives the failure flag before the connection is released, on both
            // the success and the failure path.
            this.endTransFinal(conn, bException);
            this.releaseConnection(conn);
        }
    }

    /**
     * 删除资源表上的相关数据，获取IfClass上相关代码进行删除。获取的连接由当前方法进行管理。
     * 
     * @param ifClass
     */
    public void removeClearICInfo(IfClass ifClass) {
        // Passing null makes the private overload open its own connection, commit it and release
        // it itself.
        this.removeClearICInfo(ifClass, null);

    }

    /**
     * 删除资源表的数据。如果当前分组内只有一个接口，先删除分组信息，然后删除当前接口信息。
     * 
     * @param ifClass
     */
    private void removeClearICInfo(IfClass ifClass, Connection conn) {

        // With a caller's connection this method only issues deletes and leaves commit and release
        // to the caller; with null it owns the whole transaction.
        IGroup iGroup = ifClass.getGroup();
        // 如果接口中没有分组信息，则不做操作，直接返回
        if (iGroup == null) {
            return;
        }

        PreparedStatement checkICDetailGroupPreSmt = null;
        PreparedStatement delICGroupPreSmt = null;
        PreparedStatement delICDetailPreSmt = null;
        ResultSet rs = null;
        boolean bAutoCreateConnet = false;
        boolean bException = false;
        // The first column of the group check is read as an int. When it equals exactly 1 the
        // group row is deleted before the detail row, so a group holding only this interface
        // disappears, while a value of 3 leaves the group and removes just the detail row. No row
        // at all also leaves the group in place.
        try {
            if (conn == null) {
                // 获取连接
                conn = this.loadNewConnection();
                // 设置不自动提交
                conn.setAutoCommit(false);
                // bAutoCreateConnet records that this call opened the connection; it alone decides
                // the commit below and the cleanup in finally.
                bAutoCreateConnet = true;
            }

            // 获取资源表上接口信息验证是否有分组信息
            String checkICDetailGroupSQL = this.icDetailSqlBuilder.getCheckICDetailGroupSQL(this.dbNameResolver);
            // 设置需要执行的预处理SQL语句
            checkICDetailGroupPreSmt = conn.prepareStatement(checkICDetailGroupSQL);
            // 设置参数
            // 分组代码
            checkICDetailGroupPreSmt.setString(1, iGroup.getCode());// 分组代码
            // 执行查询
            rs = checkICDetailGroupPreSmt.executeQuery();
            // 如果结果集有记录，则根据集合中的信息进行删除操作
            if (rs.next()) {
                // 获取查询结果
                int num = rs.getInt(1);
                // 如果只有一条记录，直接把分组信息删除了
                if (num == 1) {
                    // 获取删除分组信息的SQL
                    String delICGroupSQL = this.icGroupSqlBuilder.getDeleteICGroupSQL(this.dbNameResolver);
                    // 设置需要执行的预处理SQL语句
                    delICGroupPreSmt = conn.prepareStatement(delICGroupSQL);
                    // 设置参数
                    // 分组代码
                    delICGroupPreSmt.setString(1, iGroup.getCode());// 分组代码
                    // 执行删除操作
                    delICGroupPreSmt.executeUpdate();
                }
            }
            // 获取删除接口信息的SQL
            String delICDetailSQL = this.icDetailSqlBuilder.getDelICDetailByCode(this.dbNameResolver);
            // 设置需要执行的预处理SQL语句
            delICDetailPreSmt = conn.prepareStatement(delICDetailSQL);
            // 设置参数
            // 接口代码
            delICDetailPreSmt.setString(1, ifClass.getId());// 接口代码
            // 执行删除操作
            delICDetailPreSmt.executeUpdate();

            // Commits only on a connection this call opened; when called from addClearICInfo the
            // shared transaction is committed there after the inserts.
            if (bAutoCreateConnet) {
                // 提交事务
                conn.commit();
                // 设置自动提交
                conn.setAutoCommit(true);
            }

        } catch (Exception ex) {
            bException = true;
            // The DataAccessException also propagates out of addClearICInfo, whose catch then sets
            // its own failure flag for the shared transaction.
            throw new DataAccessException("删除资源表中接口信息失败", ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(checkICDetailGroupPreSmt);
            this.closeStatementFinal(delICGroupPreSmt, delICDetailPreSmt);

            // A caller-supplied connection is neither ended nor released here, since the caller
            // still uses it.
            if (bAutoCreateConnet) {
                this.endTransFinal(conn, bException);
                this.releaseConnection(conn);
            }
        }
    }

    /**
     * 查询公共信息和非公共信息的所有接口分组
     * 
     * @return
     */
    public List<ICGroup> getICGroupAndICDetail() {
        Connection conn = null;
        PreparedStatement getGroupPmst = null;
        ResultSet rs = null;
        ICGroup icGroup = null;
        List<ICGroup> list = new ArrayList<ICGroup>();
        try {
            // 获取连接
            conn = this.loadNewConnection();
            // The read queries are built without dbNameResolver, unlike the add and remove SQL,
            // and each runs on a fresh connection released in finally.
            String sql = this.icGroupSqlBuilder.getICGroupAndICDetailSQL();

            getGroupPmst = conn.prepareStatement(sql);
            rs = getGroupPmst.executeQuery();
            // Each row becomes one ICGroup filled from c_group_code, c_group_name and
            // c_group_code_p; an empty result gives an empty list, not null.
            while (rs.next()) {
                icGroup = new ICGroup();
                icGroup.setC_group_code(rs.getString("c_group_code"));
                icGroup.setC_group_name(rs.getString("c_group_name"));
                icGroup.setC_group_code_p(rs.getString("c_group_code_p"));
                list.add(icGroup);
            }
        } catch (Exception e) {
            // Any failure, including a bad column name while mapping rows, becomes a
            // DataAccessException, and the finally block still closes and releases everything.
            throw new DataAccessException("查询公共信息非公共信息失败", e);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(getGroupPmst);
            this.releaseConnection(conn);
        }
        return list;
    }

    /**
     * 根据条线和功能来查询接口信息
     * 
     * @param funCodeList
     * @return
     */
    public List<ICGroup> getICGroupAndICDetailByCodes(List<String> funCodeList) {
        Connection conn = null;
        PreparedStatement getGroupPmst = null;
        Array array = null;
        ResultSet rs = null;
        ICGroup icGroup = null;
        List<ICGroup> list = new ArrayList<ICGroup>();
        String[] arrayForFunCodes = null;
        // The list is copied into a String array for OraDbTool; a null or empty list leaves the
        // array null, and the method returns an empty list without opening a connection.
        if (funCodeList != null && funCodeList.size() > 0) {
            arrayForFunCodes = new String[funCodeList.size()];
            // 将list转换为String
            for (int index = 0; index < funCodeList.size(); index++) {
                arrayForFunCodes[index] = funCodeList.get(index);
            }
        }
        if (arrayForFunCodes != null) {
            try {
                // 获取连接
                conn = this.loadNewConnection();
                String sql = icGroupSqlBuilder.getICGroupAndICDetailByCodesSQL();

                getGroupPmst = conn.prepareStatement(sql);

                // sqlOverLongCondition takes the open connection to build the java.sql.Array, so
                // the array can only be created after loadNewConnection.
                array = OraDbTool.newInstance().sqlOverLongCondition(arrayForFunCodes, conn);

                // The same code array fills both placeholders, so codes A and B are bound at
                // position 1 and again at position 2.
                getGroupPmst.setArray(1, array);
                
                getGroupPmst.setArray(2, array);
                
                rs = getGroupPmst.executeQuery();
                while (rs.next()) {
                    icGroup = new ICGroup();
                    icGroup.setC_group_code(rs.getString("c_group_code"));
                    icGroup.setC_group_name(rs.getString("c_group_name"));
                    icGroup.setC_group_code_p(rs.getString("c_group_code_p"));
                    list.add(icGroup);
                }
            } catch (Exception e) {
                // The cause's message is appended to the text, so the wrapped exception shows the
                // database error directly.
                throw new DataAccessException("查询失败" + e.getMessage(), e);
            } finally {
                this.closeResultSetFinal(rs);
                this.closeStatementFinal(getGroupPmst);
                this.releaseConnection(conn);
            }
        }
        return list;
    }

    /**
     * 根据类型和条线来查询接口信息
     * 
     * @param type 公共：1/非公共：0
     * 
     * @param funCodeList
     * @return
     */
    public List<ICGroup> getICGroupAndICDetailByType(String type, List<String> funCodeList) {
        Connection conn = null;
        PreparedStatement getGroupPmst = null;
        Array array = null;
        ResultSet rs = null;
        ICGroup icGroup = null;
        List<ICGroup> list = new ArrayList<ICGroup>();
        String[] arrayForFunCodes = null;
        if (funCodeList != null && funCodeList.size() > 0) {
            arrayForFunCodes = new String[funCodeList.size()];
            // 将list转换为String
            for (int index = 0; index < funCodeList.size(); index++) {
                arrayForFunCodes[index] = funCodeList.get(index);
            }
        }
        // Without function codes no connection is opened, so the type filter alone is never
        // queried.
        if (arrayForFunCodes != null) {
            try {
                String sql = this.icGroupSqlBuilder.getICGroupAndICDetailByTypeSQL();
                // 获取连接
                conn = this.loadNewConnection();
                getGroupPmst = conn.prepareStatement(sql);

                array = OraDbTool.newInstance().sqlOverLongCondition(arrayForFunCodes, conn);

                // Parameters alternate code array and type, so codes [A] with type "1" bind as A,
                // "1", A, "1"; type is passed through unchanged.
                getGroupPmst.setArray(1, array);// 功能代码
                getGroupPmst.setString(2, type);// 公共：1/.非公共：o

                getGroupPmst.setArray(3, array);// 功能代码
                getGroupPmst.setString(4, type);// 公共：1/.非公共：o

                rs = getGroupPmst.executeQuery();
                while (rs.next()) {
                    icGroup = new ICGroup();
                    icGroup.setC_group_code(rs.getString("c_group_code"));
                    icGroup.setC_group_name(rs.getString("c_group_name"));
                    icGroup.setC_group_code_p(rs.getString("c_group_code_p"));
                    list.add(icGroup);
                }
            } catch (Exception e) {
                throw new DataAccessException("查询失败" + e.getMessage(), e);
            } finally {
                this.closeResultSetFinal(rs);
                this.closeStatementFinal(getGroupPmst);
                this.releaseConnection(conn);
            }
        }
        return list;
    }

    /**
     * 根据类型、条线和标识查询接口分组及接口信息
     * 
     * @param type
     * @param funCodeList
     * @param idf
     * @return
     */
    public List<BasePojo> getICGroupAndICDetailByTypeAndIdf(String type, List<String> funCodeList, String idf) {
        Connection conn = null;
        PreparedStatement getGroupPmst = null;
        Array array = null;
        ResultSet rs = null;
        List<BasePojo> list = new ArrayList<BasePojo>();
        String[] arrayForFunCodes = null;
        if (funCodeList != null && funCodeList.size() > 0) {
            arrayForFunCodes = new String[funCodeList.size()];
            // 将list转换为String
            for (int index = 0; index < funCodeList.size(); index++) {
                arrayForFunCodes[index] = funCodeList.get(index);
            }
        }
        if (arrayForFunCodes != null) {
            try {
                // getCheckSQL takes five values: the code array and type twice each, then idf
                // last.
                String sql = this.icGroupSqlBuilder.getCheckSQL();
                // 获取连接
                conn = this.loadNewConnection();
                getGroupPmst = conn.prepareStatement(sql);

                array = OraDbTool.newInstance().sqlOverLongCondition(arrayForFunCodes, conn);

                getGroupPmst.setArray(1, array);// 功能代码
                getGroupPmst.setString(2, type);// 公共：1/.非公共：o

                getGroupPmst.setArray(3, array);// 功能代码
                getGroupPmst.setString(4, type);// 公共：1/.非公共：o

                getGroupPmst.setString(5, idf);

                rs = getGroupPmst.executeQuery();
                while (rs.next()) {
                    IcGroupAndDetail icGroupAndDetail = new IcGroupAndDetail();
                    // Unlike the ICGroup readers, these rows also carry the c_iden id, the
                    // c_is_detail column and the c_idf_flag column.
                    icGroupAndDetail.setId(rs.getString("c_iden"));
                    icGroupAndDetail.setC_group_code(rs.getString("c_group_code"));
                    icGroupAndDetail.setC_group_name(rs.getString("c_group_name"));
                    icGroupAndDetail.setC_group_code_p(rs.getString("c_group_code_p"));
                    icGroupAndDetail.setC_is_detail(rs.getString("c_is_detail"));
                    icGroupAndDetail.setC_idf_flag(rs.getString("c_idf_flag"));
                    ((List) list).add(icGroupAndDetail);
                }
            } catch (Exception e) {
                throw new DataAccessException("查询失败" + e.getMessage(), e);
            } finally {
                this.closeResultSetFinal(rs);
                this.closeStatementFinal(getGroupPmst);
                this.releaseConnection(conn);
            }
        }
        return list;
    }

    /**
     * 获取所有的接口信息，根据公共信息和非公共信息搜索相关信息
     * 
     * @param type
     * @param funCodeList
     * @return
     */
    public List<BasePojo> getUngroupedICGroupAndICDetailByTypeAndIdf(String type, List<String> funCodeList) {
        Connection conn = null;
        PreparedStatement getGroupPmst = null;
        Array array = null;
        ResultSet rs = null;
        List<BasePojo> list = new ArrayList<BasePojo>();
        String[] arrayForFunCodes = null;
        if (funCodeList != null && funCodeList.size() > 0) {
            arrayForFunCodes = new String[funCodeList.size()];
            // 将list转换为String
            for (int index = 0; index < funCodeList.size(); index++) {
                arrayForFunCodes[index] = funCodeList.get(index);
            }
        }
        if (arrayForFunCodes != null) {
            try {
                // getQsfzSQL binds six values in the order array, type, type, array, type, type;
                // no idf value is bound here.
                String sql = this.icGroupSqlBuilder.getQsfzSQL();
                // 获取连接
                conn = this.loadNewConnection();
                getGroupPmst = conn.prepareStatement(sql);

                array = OraDbTool.newInstance().sqlOverLongCondition(arrayForFunCodes, conn);

                getGroupPmst.setArray(1, array);// 功能代码
                getGroupPmst.setString(2, type);// 公共：1/.非公共：o

                getGroupPmst.setString(3, type);

                getGroupPmst.setArray(4, array);
                getGroupPmst.setString(5, type);

                getGroupPmst.setString(6, type);

                rs = getGroupPmst.executeQuery();
                while (rs.next()) {
                    IcGroupAndDetail icGroupAndDetail = new IcGroupAndDetail();
                    icGroupAndDetail.setId(rs.getString("c_iden"));
                    icGroupAndDetail.setC_group_code(rs.getString("c_group_code"));
                    icGroupAndDetail.setC_group_name(rs.getString("c_group_name"));
                    icGroupAndDetail.setC_group_code_p(rs.getString("c_group_code_p"));
                    // c_idf_flag is not read, so that field of each IcGroupAndDetail is left
                    // unset.
                    icGroupAndDetail.setC_is_detail(rs.getString("c_is_detail"));
                    ((List) list).add(icGroupAndDetail);
                }
            } catch (Exception e) {
                throw new DataAccessException("查询失败" + e.getMessage(), e);
            } finally {
                this.closeResultSetFinal(rs);
                this.closeStatementFinal(getGroupPmst);
                this.releaseConnection(conn);
            }
        }
        return list;
    }

    /**
     * 获取未分组的接口
     * 
     * @param type
     * @param funCodeList
     * @return
     */
    public List<BasePojo> getUngroupedICGroupAndICDetail(String type, List<String> funCodeList) {
        Connection conn = null;
        PreparedStatement getGroupPmst = null;
        Array array = null;
        ResultSet rs = null;
        List<BasePojo> list = new ArrayList<BasePojo>();
        String[] arrayForFunCodes = null;
        if (funCodeList != null && funCodeList.size() > 0) {
            arrayForFunCodes = new String[funCodeList.size()];
            // 将list转换为String
            for (int index = 0; index < funCodeList.size(); index++) {
                arrayForFunCodes[index] = funCodeList.get(index);
            }
        }
        if (arrayForFunCodes != null) {
            try {
                // Same six-value binding as the method above but with a different SQL statement;
                // the row mapping is the same, again without c_idf_flag.
                String sql = this.icGroupSqlBuilder.getUngroupedICGroupAndICDetailByTypeAndIdfSQL();
                // 获取连接
                conn = this.loadNewConnection();
                getGroupPmst = conn.prepareStatement(sql);

                array = OraDbTool.newInstance().sqlOverLongCondition(arrayForFunCodes, conn);

                getGroupPmst.setArray(1, array);// 功能代码
                getGroupPmst.setString(2, type);// 公共：1/.非公共：o

                getGroupPmst.setString(3, type);

                getGroupPmst.setArray(4, array);
                getGroupPmst.setString(5, type);

                getGroupPmst.setString(6, type);

                rs = getGroupPmst.executeQuery();
                while (rs.next()) {
                    IcGroupAndDetail icGroupAndDetail = new IcGroupAndDetail();
                    icGroupAndDetail.setId(rs.getString("c_iden"));
                    icGroupAndDetail.setC_group_code(rs.getString("c_group_code"));
                    icGroupAndDetail.setC_group_name(rs.getString("c_group_name"));
                    icGroupAndDetail.setC_group_code_p(rs.getString("c_group_code_p"));
                    icGroupAndDetail.setC_is_detail(rs.getString("c_is_detail"));
                    ((List) list).add(icGroupAndDetail);
                }
            } catch (Exception e) {
                throw new DataAccessException("查询失败" + e.getMessage(), e);
            } finally {
                this.closeResultSetFinal(rs);
                this.closeStatementFinal(getGroupPmst);
                this.releaseConnection(conn);
            }
        }
        return list;
    }

    /**
     * 把所有的接口信息都读取出来，返回Map。Map中的key是接口的代码，value是接口的名称
     * 
     * @return
     */
    public HashMap<String, String> getInterfaceNamesByCode() {
        // Maps interface code to interface name; if two rows share a code, the later row's name
        // replaces the earlier one.
        HashMap<String, String> map = new HashMap<String, String>();

        Connection conn = null;
        PreparedStatement getICNamePreSmt = null;
        ResultSet rs = null;
        try {
            // 获取连接
            conn = this.loadNewConnection();
            String sql = this.icDetailSqlBuilder.getInterfaceNameByCodeSQL();
            getICNamePreSmt = conn.prepareStatement(sql);
            rs = getICNamePreSmt.executeQuery();
            String icCode;
            String icName;
            while (rs.next()) {
                icCode = rs.getString("c_ic_code");
                icName = rs.getString("c_ic_name");
                // 放入map
                map.put(icCode, icName);
            }
        } catch (Exception e) {
            throw new DataAccessException("查询失败" + e.getMessage(), e);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(getICNamePreSmt);
            this.releaseConnection(conn);
        }
        // An empty table yields an empty map.
        return map;
    }

    /**
     * 查询所有分组
     * 
     * @return
     */
    public List<String> getAllICGroupCode() {
        Connection conn = null;
        PreparedStatement getGroupPmst = null;
        ResultSet rs = null;
        List<String> list = new ArrayList<String>();
        try {
            String sql = this.icGroupSqlBuilder.getAllIcGroupCodeSQL();
            conn = this.loadNewConnection();
            getGroupPmst = conn.prepareStatement(sql);
            rs = getGroupPmst.executeQuery();
            while (rs.next()) {
                // Each row adds its c_group_code_p value, so a code repeated in the result set
                // stays repeated in the list.
                String groupCode = rs.getString("c_group_code_p");
                list.add(groupCode);
            }
        } catch (Exception e) {
            throw new DataAccessException("查询所有清算接口对应的分组代码失败" + e.getMessage(), e);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(getGroupPmst);
            this.releaseConnection(conn);
        }
        // An empty table gives an empty list; query failures surface as DataAccessException and no
        // partial list is returned.
        return list;
    }

}
