/*
 * Nested holders that mirror the JSON of one service item: its name, its car-confirmation media,
 * and a list of procedure steps, each pairing media tuples with an evaluation text.
 */
package com.belvivia.mechanic_base.bean.processsive;

import java.util.List;

/**
 * One service item of a work order with its procedure media.
 */
public class ProcessNewBean {
    public ServiceBaseShortBean serviceBaseShort;
    public WorkProcedureResourceEntity workProcedureResourceEntity;
    public List<ProcedureTempletEntityListDTO> procedureTempletEntityList;

    public static class ServiceBaseShortBean {
        public String serviceBaseName;
    }

    public static class WorkProcedureResourceEntity {
        /**
         * Reuses the nested ImageTuple type, so car-confirmation media and procedure media share
         * one shape of value plus mimeType.
         */
        public List<ProcedureTempletEntityListDTO.ImageTuple> carConfirmMimeTupleList;
    }

    public static class ProcedureTempletEntityListDTO {
        public List<ImageTuple> mimeTupleList;
        public String evaluation;

        public static class ImageTuple {
            public String value;
            public String mimeType;
        }
    }
}
