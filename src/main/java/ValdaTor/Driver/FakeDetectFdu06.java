/*
 * Wraps a native library that the static block loads by a name taken from StringTable. The
 * constructor creates the native state. prepare stores the sensor, sizes a w*h image buffer and
 * runs native initialization. detectFake captures one frame at a level chosen by native code and
 * passes it to the native check. release clears the buffer and ends the native state. prepare has
 * to run before detectFake, because detectFake needs both the sensor and the buffer.
 */
package ValdaTor.Driver;

import app.usb.device.UsbDriver;
import ns.StringTable;

public class FakeDetectFdu06 {
	public byte[] imageBuffer;
	public UsbDriver sensor = null;
	
	/**
	 * Returns true without capturing when the buffer is unset, when imageWidth is below 2, or when
	 * the native level is 31. A capture that returns non-zero also leaves the result at true, so
	 * only a successful capture lets the native check decide. When the result is false, the sensor
	 * is left at fakeBrightness.
	 */
	public final boolean detectFake(int imageWidth, int restoreBrightness, int[] cropX, int[] cropY, int[] cropWidth) {
		boolean result = true;
		if(imageBuffer == null)
			return true;
		
		if(imageWidth < 2)
		{
			return true;
		}
		
		int fakeBrightness = FakeAlgoGetFakeBrightness();
		
		if(fakeBrightness == 31)
		{
			return true;
		}
		
		int[] width = new int[1];
	    int[] height = new int[1];
	    boolean[] doModify = new boolean[1];
		
		sensor.applyLevel(fakeBrightness, false);
		sensor.getCodeLength(true);
        sensor.beginCapture();
	    
		// The one-element arrays are out-parameters, and their values are not read after the call.
		long returnVal = sensor.execute(imageBuffer, true, width, height, doModify);
		sensor.endCapture();
		if(returnVal == 0)
		{
			result = FakeAlgoIsFakeDetected(imageBuffer, cropX, cropY, cropWidth);
		}
		
		// the given brightness is set again unless the finger was judged live
		if(result == true)
			sensor.applyLevel(restoreBrightness, false);
		
		return result;
	}

	public final long prepare(UsbDriver driver, int base, int step, int w, int h, int index, byte[] buffer) 
	{
		sensor = driver;
		// The buffer is allocated only on the first call, so a later prepare with a larger w*h
		// keeps the first size.
		if(imageBuffer == null)
			imageBuffer = new byte[w * h];
		
		Initialize(base, step, w, h, index, buffer, false);
		// Returns 0 whatever the native Initialize reports.
		return 0;
	}
	
	public final void release() {
		imageBuffer = null;
		jniFakeDetect_Terminate();
	}
	
	public final UsbDriver getSensor() {
		return sensor;
	}
	
	private native long Initialize(int base, int step, int w, int h, int index, byte[] data, boolean showLog);
	private native int FakeAlgoGetFakeBrightness();
	private native boolean FakeAlgoIsFakeDetected(byte[] imageData, int[] cropX, int[] cropY, int[] cropWidth);

	public native int GetDeviceId();
	public native int GetFakeBrightness();
	public native int GetSmartBrightness(int mode, int arg1, int arg2, boolean arg3);
	public native boolean IsLinedImage(int width, int height, byte[] imageData);
	
	private native void jniFakeDetect_Create();
	private native void jniFakeDetect_Terminate();
	
	public FakeDetectFdu06() {
		jniFakeDetect_Create();
	}
	
	static {
        System.loadLibrary(StringTable.get(6452));
    }
}
