package com.belvivia.mechanic_base.bean.even;

/**
 * EventBus signal: the CRM summary should reload.
 */
public class CrmVpSumEvenBus {
}
