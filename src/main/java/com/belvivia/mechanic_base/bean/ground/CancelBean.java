/*
 * A single public field, page, which the receiver reads to decide where to return.
 */
package com.belvivia.mechanic_base.bean.ground;

/**
 * Page notice that an order was cancelled; page tells which page to go back to.
 */
public class CancelBean {
    public String page;
}
