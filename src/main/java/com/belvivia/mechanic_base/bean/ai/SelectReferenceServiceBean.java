package com.belvivia.mechanic_base.bean.ai;

/**
 * Reference service picked on the quote page; posted on EventBus as is.
 */
public class SelectReferenceServiceBean {
}
