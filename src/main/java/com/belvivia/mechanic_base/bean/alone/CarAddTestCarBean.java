/*
 * A single public long id, which reads 0 until it is set.
 */
package com.belvivia.mechanic_base.bean.alone;

/**
 * Page request to add a test drive record; id is the receive base id.
 */
public class CarAddTestCarBean {
    public long id;
}
