/*
 * One element of the list returned by the getVideoBgm endpoint.
 */
package com.belvivia.mechanic_base.bean.processsive;

/**
 * A background music track for the exported work video.
 */
public class ProcessVideoBgmBean {
    public long id;
    public String name;
    public String url;
}
