/*
 * Keeps the native-backed detector state without a capture path. The constructor creates the
 * native state. prepare records the driver, allocates a w*h buffer on the first call only, and
 * runs native initialization with logging off. release clears the buffer and ends the native
 * state. The other native queries are public for callers to use directly.
 */
package ValdaTor.Driver;

import app.usb.device.UsbDriver;
import ns.StringTable;

public class FakeDetectFdu07 {
	public byte[] imageBuffer;
	public UsbDriver sensor = null;
	
	public native int GetDeviceId();
	public native int GetFakeBrightness();
	public native int GetGrayQuality(int w, int h, byte[] b, boolean showLog);
	public native int GetSmartBrightness(int mode, int arg1, int arg2, boolean arg3);
	public native boolean IsLinedImage(int width, int height, byte[] data);
	
	private native long Initialize(int base, int step, int w, int h, int index, byte buf[], boolean showLog);
	private native void jniFakeDetect_Create();
	private native void jniFakeDetect_Terminate();
	
	public FakeDetectFdu07() {
		jniFakeDetect_Create();
	}
	
	/**
	 * The result of Initialize is discarded, so this always returns 0.
	 */
	public final long prepare(UsbDriver driver, int base, int step, int w, int h, int index, byte buf[]) {
		sensor = driver;
		if (imageBuffer == null)
			imageBuffer = new byte[w * h];
		Initialize(base, step, w, h, index, buf, false);
		
		return 0;
	}
	
	public final UsbDriver getSensor() {
		return sensor;
	}
	
	public final void release() {
		imageBuffer = null;
		jniFakeDetect_Terminate();
	}

	 static {
	        System.loadLibrary(StringTable.get(6400));
	 }
}
