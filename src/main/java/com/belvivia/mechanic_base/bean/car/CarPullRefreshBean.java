package com.belvivia.mechanic_base.bean.car;

/**
 * EventBus signal: the car list should pull to refresh.
 */
public class CarPullRefreshBean {
}
