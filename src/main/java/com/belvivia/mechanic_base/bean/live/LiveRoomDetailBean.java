/*
 * Holds one entry per camera, and each CameraListBean keeps only its video URL; cameraList is null
 * until assigned.
 */
package com.belvivia.mechanic_base.bean.live;

import java.util.List;

/**
 * Detail of a past live room.
 */
public class LiveRoomDetailBean {
    public List<CameraListBean> cameraList;

    public static class CameraListBean {
        public String videoUrl;
    }
}
