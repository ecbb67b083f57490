/*
 * label and value can be set through setters or through the two-argument constructor. brandName,
 * styleName and carStyleId have getters only, so they stay null unless filled from outside the
 * class.
 */
package com.belvivia.mechanic_base.bean.main;

/**
 * A car brand or car style entry (label / value pair).
 */
public class CarBrandBean {
    private String label;
    private String value;
    private String brandName;
    private String styleName;
    private String carStyleId;

    public CarBrandBean() {
    }

    /**
     * Fills only label and value, for example ("A", "12"); the other three fields stay null.
     */
    public CarBrandBean(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getStyleName() {
        return styleName;
    }

    public String getCarStyleId() {
        return carStyleId;
    }
}
