// Stand-in for the maker's class com.brabelor.fast.task.support.automatic.pojo.AutoMonitorType: a monitor type of the automation dictionary (code and name).
package com.brabelor.fast.task.support.automatic.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class AutoMonitorType extends BasePojo {
    private String type;
    private String name;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
