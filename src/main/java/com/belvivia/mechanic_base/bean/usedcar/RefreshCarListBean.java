/*
 * showIndex defaults to 0 when the sender leaves it unset.
 */
package com.belvivia.mechanic_base.bean.usedcar;

/**
 * EventBus signal: the used car list should reload, showing tab showIndex.
 */
public class RefreshCarListBean {
    public int showIndex;
}
