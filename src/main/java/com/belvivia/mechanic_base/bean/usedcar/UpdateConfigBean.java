/*
 * Serialized as JSON; configuration reuses the group type that getConfigurationInfo returns.
 */
package com.belvivia.mechanic_base.bean.usedcar;

import java.util.List;

/**
 * Request body of updateConfigurationInfo; id is the used car id.
 */
public class UpdateConfigBean {
    public long id;
    public List<CarConfigBean> configuration;
}
