/*
 * Implements the Activiti IdGenerator interface by building each ID from random UUID text plus the
 * current nanosecond clock reading.
 */
package com.brabelor.uco.workflow.task.workflow.util;

import java.util.UUID;

import org.activiti.engine.impl.cfg.IdGenerator;

/**
 * 自定义ID生成器实现类
 *
 */
public class WfEngineIdGeneratorImpl implements IdGenerator {

    /**
     * 获取下一个ID值，由UUID末段与纳秒时间末6位拼接生成
     * @return 返回一个18位的ID值
     */
    @Override
    public String getNextId() {
        String first = UUID.randomUUID().toString();
        String second = String.valueOf(System.nanoTime());
        // The UUID text after its last hyphen is 12 hex characters, and the last six digits of
        // nanoTime follow them, giving the 18 characters promised above.
        return first.substring(first.lastIndexOf("-") + 1) + second.substring(second.length() - 6);
    }
}
