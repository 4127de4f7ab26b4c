package com.brabelor.fast.config.check.server.admin;

import com.brabelor.uco.deployment.config.check.enums.CheckResultType;
import com.brabelor.uco.deployment.config.check.pojo.CheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailCheckResult;
import com.brabelor.uco.deployment.config.check.pojo.DetailConfigInfo;
import com.brabelor.uco.deployment.config.check.pojo.MainConfigInfo;

import java.util.List;

/**
 * Base for per-server checks. setResult keeps the main result at the most severe type recorded
 * while every call still appends a detail entry.
 */
public abstract class BaseServerCheckAdmin {

    /**
     * 获得标题
     * @return 标题
     */
    public abstract String getMainTitile();

    /**
     * 加载主配置信息
     * @return 主配置信息
     */
    public abstract List<MainConfigInfo> loadMainCofig();

    /**
     * 加载详细配置信息
     * @param mainInfo 主信息
     * @return 配置信息
     */
    public abstract List<DetailConfigInfo> loadDetailInfo(MainConfigInfo mainInfo);

    /**
     * 保存配置信息
     * @param mainInfo 主信息
     * @param details 配置信息
     * @return 检查结果
     */
    public abstract CheckResult saveInfo(MainConfigInfo mainInfo,List<DetailConfigInfo> details);

    /**
     * 检查结果
     * @param info 配置信息
     * @return 检查结果
     */
    public abstract CheckResult check(MainConfigInfo info);

    /** 设置检查结果
     * @param result 检查结果
     * @param resultType 检查结果状态
     * @param msg 检查结果描述
     * @param code 详细编号
     */
    protected void setResult(CheckResult result, CheckResultType resultType, String msg, String code){
        //设置主的检查结果类型和检查结果描述
        if(result.getMainCheckResult() == CheckResultType.SUCCESS){
            // A SUCCESS result takes any incoming type and message, so the first recorded problem
            // sets the main description.
            result.setMainCheckResult(resultType);
            result.setMainCheckResultDesc(msg);
        }else if(result.getMainCheckResult() == CheckResultType.WARN && resultType == CheckResultType.FAIL){
            // Only a FAIL may replace a WARN; a later WARN never downgrades an existing FAIL, and
            // the main message keeps the worst one seen.
            result.setMainCheckResult(resultType);
            result.setMainCheckResultDesc(msg);
        }
        //设置详细编号的检查结果类型和检查结果描述
        result.getDetailCheckResults().add(new DetailCheckResult(code,resultType,msg));
    }
}
