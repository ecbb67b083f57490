package com.belvivia.mechanic_base.bean.alone;

/**
 * EventBus signal: the business home list should reload.
 */
public class BusinessModelRefreshHomeListBean {
}
