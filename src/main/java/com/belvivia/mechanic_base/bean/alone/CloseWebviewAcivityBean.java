package com.belvivia.mechanic_base.bean.alone;

/**
 * EventBus signal: close every open web page screen.
 */
public class CloseWebviewAcivityBean {
}
