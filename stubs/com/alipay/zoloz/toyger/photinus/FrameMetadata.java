// Stand-in for the face SDK's photinus video engine (a native encoder): the metadata kept per frame.
package com.alipay.zoloz.toyger.photinus;

public class FrameMetadata {
    public Float lightSensorValue;
    public Double cameraHorizontalViewAngle;
    public Double cameraVerticalViewAngle;
    public Double exifFocalLength;
    public Double exifFNumber;
    public Double exifISOSpeed;
    public Double exifExposureTime;
}
