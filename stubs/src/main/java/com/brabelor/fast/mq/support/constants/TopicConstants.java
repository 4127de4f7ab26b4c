// Stand-in for the maker's class com.brabelor.fast.mq.support.constants.TopicConstants: names of the platform's message topics.
package com.brabelor.fast.mq.support.constants;

public class TopicConstants {

	/** Cluster broadcast of unified-deploy file installs and uninstalls. */
	public static final String CLUSTER_SYNCFILE_FASTDEPLOY = "CLUSTER_SYNCFILE_FASTDEPLOY";

	/** Review (check) flows that ended; the business operation after the review runs on it. */
	public static final String WORKFLOW_COMPLETE = "WORKFLOW_COMPLETE";
}
