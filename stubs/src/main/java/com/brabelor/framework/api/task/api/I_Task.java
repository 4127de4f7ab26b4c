// Stand-in for the maker's class com.brabelor.framework.api.task.api.I_Task: a task the scheduler runs with its parameters.
package com.brabelor.framework.api.task.api;

import com.brabelor.framework.api.task.pojo.task.TaskMeta;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface I_Task {
    default void setTaskMeta(TaskMeta task) {
    }

    default void setParamer(Map<String, List<String>> params) throws Exception {
    }

    default HashMap<String, Object> buildParams(String execOperCode) throws Exception { return new HashMap<String, Object>(); }

    void execute(HashMap<String, Object> hmData) throws Exception;

    /** Releases what the task holds after its run. */
    default void destrory() {
    }

    /** Called by the scheduler before a run of the task's plan under the execution code. */
    default void before(String planCode, String execOperCode, String execUser) {
    }

    /** Called by the scheduler after the run. */
    default void after(String planCode, String execOperCode) {
    }

    /** Runs the task; by default as execute. */
    default void multiThreadExecute(HashMap<String, Object> params) throws Exception {
        execute(params);
    }
}
