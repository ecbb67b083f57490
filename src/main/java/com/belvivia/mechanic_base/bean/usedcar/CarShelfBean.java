/*
 * One boolean flag, false unless the sender sets it.
 */
package com.belvivia.mechanic_base.bean.usedcar;

/**
 * EventBus notice that a used car was put on sale (isRetry: its re-check was saved).
 */
public class CarShelfBean {
    public boolean isRetry;
}
