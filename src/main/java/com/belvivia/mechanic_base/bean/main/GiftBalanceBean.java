/*
 * Keeps balance as a String, so no number parsing happens here.
 */
package com.belvivia.mechanic_base.bean.main;

/**
 * Gift balance of a car owner, as returned by getCreditPresentInfo.
 */
public class GiftBalanceBean {
    public String balance;
}
