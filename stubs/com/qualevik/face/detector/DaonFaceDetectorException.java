// Stand-in for the face SDK's native face detector error.
package com.qualevik.face.detector;

public class DaonFaceDetectorException extends Exception {
    public DaonFaceDetectorException(String message) {
        super(message);
    }
}
