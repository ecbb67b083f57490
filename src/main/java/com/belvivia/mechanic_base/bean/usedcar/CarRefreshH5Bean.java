package com.belvivia.mechanic_base.bean.usedcar;

/**
 * EventBus signal: used car data changed, the page should be told.
 */
public class CarRefreshH5Bean {
}
