/*
 * Carries only the status code, which callers assign directly.
 */
package com.belvivia.mechanic_base.bean.processsive;

/**
 * EventBus progress of the video export; code 200 = done, 400 = failed.
 */
public class ProcessStateBean {
    public int code;
}
