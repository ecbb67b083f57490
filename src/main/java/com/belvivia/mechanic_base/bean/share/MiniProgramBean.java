package com.belvivia.mechanic_base.bean.share;

/**
 * WeChat mini program share configuration.
 */
public class MiniProgramBean {
}
