package com.belvivia.mechanic_base.bean.app;

/**
 * Details of the system navigation mode, handed to X3BaseActivity.onNavigationMode.
 */
public class X3NavigationModeBean {
}
