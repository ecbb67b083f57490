/*
 * Nests two holders: WorkBaseBean for a work order's status, service numbers, start time, group
 * number and assigned staff, and StaffBaseBean for one staff member with id, name and image URL.
 */
package com.belvivia.mechanic_base.bean.create;

import java.util.List;

/**
 * Service information of a work order.
 */
public class ServiceInfoBean {

    public static class WorkBaseBean {
        public int status;
        public String serviceBaseSn;
        /**
         * A list of numbers kept alongside the single serviceBaseSn above.
         */
        public List<String> serviceBaseSnList;
        public long workBaseId;
        public String startTime;
        public long receiveVariantGroupNo;
        public List<StaffBaseBean> staffBaseList;
    }

    public static class StaffBaseBean {
        public long id;
        public String name;
        public String imgUrl;
    }
}
