/*
 * Serializable, so it can be put into an Intent or Bundle as an extra.
 */
package com.belvivia.mechanic_base.bean.ground;

import java.io.Serializable;

/**
 * Page request to share a work report.
 */
public class ShareWorkBean implements Serializable {
    public String type;
    public long id;
    public String reportUrl;
}
