package com.belvivia.mechanic_base.bean.quote;

/**
 * EventBus signal: a quote price status changed.
 */
public class QuotePriceStatusChangeBean {
}
