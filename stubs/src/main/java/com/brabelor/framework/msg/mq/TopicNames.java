// Stand-in for the maker's class com.brabelor.framework.msg.mq.TopicNames: names of the message topics.
package com.brabelor.framework.msg.mq;

public class TopicNames {
    public static final String CLUSTER_SYNCFILE = "CLUSTER_SYNCFILE";
    public static final String GZ_TASK_STATE = "GZ_TASK_STATE";
    public static final String MSGCENTER = "MSGCENTER";
    public static final String PRODUCT_INFO = "PRODUCT_INFO";
}
