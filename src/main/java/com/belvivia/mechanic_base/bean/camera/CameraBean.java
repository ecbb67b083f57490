/*
 * requestCode tells which caller asked; cameraData is untyped, so readers cast it according to
 * resultCode.
 */
package com.belvivia.mechanic_base.bean.camera;

/**
 * EventBus result of the camera / album picker. For album picks (resultCode 160) cameraData is a List<String> of paths.
 */
public class CameraBean {
    public long resultCode;
    public int requestCode;
    public Object cameraData;
}
