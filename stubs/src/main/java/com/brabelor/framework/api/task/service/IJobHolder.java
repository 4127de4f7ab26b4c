// Stand-in for the maker's interface com.brabelor.framework.api.task.service.IJobHolder: the jobs a task configuration file declares.
package com.brabelor.framework.api.task.service;

public interface IJobHolder {
}
