/*
 * Parsed from the page's request. It carries a top-level operation with a few quick fields, plus a
 * large nested FormDTO. FormDTO flattens car details, work order data and one gallery picture into
 * a single object. Its car and gallery groups repeat the fields of UsedCarInfoBean and
 * GalleryPicBean, so any group the page leaves out stays null, zero or false.
 */
package com.belvivia.mechanic_base.bean.usedcar;

import java.util.List;

/**
 * Operation requested by the used car page (operateType says which), with the car's data.
 */
public class UseCarH5Bean {
    public String operateType;
    public long id;
    public String carNum;
    /**
     * receiveBaseId is a String here but a long in FormDTO and in the endpoints, so callers must
     * parse it before passing it to long-typed parameters.
     */
    public String receiveBaseId;
    public String recommendations;
    public String tagPrice;
    public String fromStatus;
    public String status;
    public String system;
    /**
     * Defaults to false when the page omits it.
     */
    public boolean hasGallery;
    public List<Staff> staffList;
    public FormDTO form;

    /**
     * Staff is also the element type that getStaffList returns, so one class serves both the
     * page's list and the server's list.
     */
    public static class Staff {
        public long id;
        public String name;
    }

    /**
     * Element type of FormDTO.staffBaseList. It names staff by staffBaseId and staffBaseName plus
     * a portrait, unlike the plain id and name in Staff.
     */
    public static class ChangeStaff {
        public long staffBaseId;
        public String staffBaseName;
        public String portrait;
    }

    /**
     * Same code, name and selected trio as CarConfigItemBean, but not Parcelable.
     */
    public static class ConfigurationListDTO {
        public String code;
        public String name;
        public boolean selected;
    }

    /**
     * Grouped by the inline comments below; fields outside the group the page fills keep their
     * Java defaults.
     */
    public static class FormDTO {
        // car information
        public String assignedTime;
        public String bodyColor;
        public String bodyColorDesc;
        public long brandId;
        public String buyCarDate;
        public long carBrandId;
        public String carBrandName;
        public String carBrandUrl;
        public long carId;
        public long carStyleId;
        public String carStyleName;
        public long carTypeId;
        public String carTypeName;
        public String coverUrl;
        public String dashboardMileage;
        public String emissionStandard;
        public String emissionStandardDesc;
        public String energyType;
        public String energyTypeDesc;
        public String engineType;
        public String fineness;
        public String finenessDesc;
        public String firstRegistrationTime;
        public boolean hasPriceList;
        public int heatDegree;
        public long id;
        public boolean identical;
        public String inspectionExpirationDate;
        public String insuranceExpirationDate;
        public int keyNum;
        public String level;
        public String levelDesc;
        public String mgtCreate;
        public String modificationCost;
        public String newCarPrice;
        public String producedYear;
        public String productionDate;
        public String recommendations;
        public String registrationDate;
        public int seatNum;
        public String sn;
        public String status;
        public String statusDesc;
        public long storeBaseId;
        public String storeBaseName;
        public String tagPrice;
        public String toStatus;
        public String transmissionType;
        public String useNature;
        public String useNatureDesc;
        public String vin;
        public String carNum;
        public String engineCode;
        /**
         * Uses ConfigurationListDTO rather than CarConfigItemBean, so copying into UsedCarInfoBean
         * needs an element-by-element conversion.
         */
        public List<ConfigurationListDTO> configurationList;
        // work order
        public long receiveBaseId;
        public long workBaseId;
        public boolean isDetection;
        public boolean isResetCheck;
        public String serviceBaseSn;
        public List<String> serviceBaseSnList;
        public String startTime;
        public String receiveVariantGroupNo;
        /**
         * Holds ChangeStaff entries, not Staff.
         */
        public List<ChangeStaff> staffBaseList;
        // gallery picture
        public String coverResourceUrl;
        public String createTime;
        public int height;
        public int width;
        public String mimeType;
        public String platform;
        public long resourceId;
        public String resourceType;
        public String url;
        /**
         * index is the only gallery field with no counterpart in GalleryPicBean.
         */
        public int index;
    }
}
