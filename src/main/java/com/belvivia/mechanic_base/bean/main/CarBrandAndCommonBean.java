/*
 * Two brand lists with the same entry type; each is null until assigned.
 */
package com.belvivia.mechanic_base.bean.main;

import java.util.List;

/**
 * All car brands plus the commonly used ones.
 */
public class CarBrandAndCommonBean {
    public List<CarBrandBean> list;
    public List<CarBrandBean> commonList;
}
