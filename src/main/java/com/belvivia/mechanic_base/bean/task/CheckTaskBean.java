/*
 * Its private taskId has a getter but no setter or constructor, so only reflective parsing can
 * fill it.
 */
package com.belvivia.mechanic_base.bean.task;

/**
 * Page request to show a task.
 */
public class CheckTaskBean {
    private long taskId;

    public long getTaskId() {
        return taskId;
    }
}
