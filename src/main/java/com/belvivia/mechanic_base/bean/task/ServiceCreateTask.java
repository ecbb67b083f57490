/*
 * Used as the createTask request body, as that call's reply, and as the getTaskDetail reply.
 */
package com.belvivia.mechanic_base.bean.task;

/**
 * Service data sent by the page when a task is created.
 */
public class ServiceCreateTask {
    public long id;
    public long receiveBaseId;
    public long serviceBaseId;
    public String serviceBaseName;
    public String content;
}
