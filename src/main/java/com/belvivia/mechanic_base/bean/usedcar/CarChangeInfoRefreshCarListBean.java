package com.belvivia.mechanic_base.bean.usedcar;

/**
 * EventBus signal: a used car changed, car lists should reload.
 */
public class CarChangeInfoRefreshCarListBean {
}
