/*
 * Drives a USB image sensor: it connects to the device, programs its registers through one-byte
 * vendor control transfers, and reads raw frames over bulk transfers into a shared frame buffer.
 * getState is the setup path. It checks the product id, writes the registers and capture window,
 * hands the frame settings to native code, builds the exposure and gain tables, and creates the
 * image capturer that write and writeBlock depend on. Frame reads go through readFrame; transmit
 * then converts the frame to gray, mirrors it and copies it out either raw or through native
 * reshaping. Most methods return a long status where 0 means success, and several also store it in
 * the inherited result field. After terminate the fields are null, so the object cannot be used
 * again.
 */
package ValdaTor.Driver;

import app.usb.device.ByteUtils;
import app.usb.device.DeviceInfo;
import app.usb.device.DeviceInfo2;
import app.usb.device.UsbDriver;
import app.usb.device.UsbTransport;

import ns.StringTable;

public class Fdu07ISensor extends UsbDriver
{
	/**
	 * Sixty gain bytes built by getState and indexed in step with the first sixty exposure table
	 * entries in setMode. Index 0 holds about the end gain and index 59 sits just above the start
	 * gain.
	 */
	public byte[] m_gainTable;
	/**
	 * getState replaces this with the session's gain before it builds the gain table; the end gain
	 * stays 96.
	 */
	public byte m_byteStartGain;
	public byte m_byteEndGain;
	/**
	 * 101 exposure values, indexes 0 to 100, copied from the native brightness range in getState.
	 * applyLevel indexes it directly, so an index outside 0 to 100 throws.
	 */
	public int[] m_exposureTable;
	public boolean m_bCropImage;
	public ImageCapturer m_imageCapturer;
	public int m_nSensitivity;
	public boolean m_autoGainEnabled;
	public boolean m_flipEnabled;
	public SensorSession m_SensorSession = null;
	public boolean m_autoExposure;
	public ImageCapturer.CalibrationTable m_calibrationTable;
	/**
	 * size is the bulk chunk length that readFrame passes to readChunks, 76800 bytes.
	 */
	public TransferConfig m_transferConfig;
	/**
	 * statusWord holds getVersion's result; getState tests its bits 12 to 15 to choose how the
	 * capture time is found.
	 */
	public DeviceStatus m_deviceStatus;
	public FrameConfig m_frameConfig;
	/**
	 * requestIndex goes as the value field of every register write, set to 55.
	 */
	public CommandParams m_commandParams;
	public DeviceInfo m_deviceInfo;
	public byte[] m_sendBuffer;
	public int m_nBrightnessX;
	public int m_nBrightnessY;
	public FakeDetectFdu07 m_fakeDetector;
	static {
		// The library must be loaded before any instance exists, because the constructor's first
		// step is a native call.
		System.loadLibrary(StringTable.get(31412));
	}
    public final class TransferConfig
    {
    	public int size;
    };
    public final class DeviceStatus
    {
        public long statusWord;
    };
    public final class CommandParams
    {
        public int requestIndex;
    };
    public final class FrameConfig
    {
        public int format;
        public long shutter;
        public int offset;
        public int exposureIndex;
        public long exposure;
        public int gain;
        public long cropX;
        public long cropY;
        public int imageSize;
        public int width;
        public int height;
        public int sensorPixels;
        public int outWidth;
        public int outHeight;
        public int reserved1;
        public int reserved2;
        public byte[] imageBuffer;
    };


public Fdu07ISensor() {
	// Native state is created first. The exposure table stays all zero until getState fills it.
	jniIsensor_Create();
	m_deviceStatus = new DeviceStatus();
	m_frameConfig = new FrameConfig();
	m_deviceInfo = new DeviceInfo();
	m_sendBuffer = new byte[4];
	int p;
	for (p = 0; p < m_sendBuffer.length; ++p) m_sendBuffer[p] = 0;
	m_exposureTable = new int[101];
	for (p = 0; p < m_exposureTable.length; ++p) m_exposureTable[p] = 0;
	// Left all zero until getState fills it. setMode reads it, so gain lookups made before
	// getState yield 0.
	m_gainTable = new byte[60];
	m_bCropImage = true;
	m_nBrightnessX = 8;
	m_nBrightnessY = 0;
	m_fakeDetector = new FakeDetectFdu07();
	m_imageCapturer = null;
	m_nSensitivity = 1;
	m_autoGainEnabled = false;
	m_flipEnabled = true;
	result = 0L;
	m_SensorSession = null;
	m_autoExposure = true;
	m_byteStartGain = 72;
	m_byteEndGain = 96;
	m_calibrationTable = null;
	m_transferConfig = new TransferConfig();
	m_transferConfig.size = 76800;
	m_nBrightnessX = 8;
	// The brightness pair ends as 8, 6, which getState passes to the brightness utilities.
	m_nBrightnessY = 6;
	m_commandParams = new CommandParams();
	m_commandParams.requestIndex = 55;
	m_transferConfig = new TransferConfig();
	m_transferConfig.size = 76800;
	// Fields not set here stay zero, so format, exposure, crop and the reserved values start at 0.
	FrameConfig defaults = new FrameConfig();
	defaults.exposureIndex = 50;
	defaults.offset = 0;
	defaults.gain = 72;
	defaults.shutter = 500;
	defaults.imageBuffer = null;
	defaults.width = 1280;
	defaults.height = 480;
	defaults.outWidth = 252;
	defaults.outHeight = 330;
	m_frameConfig.format = defaults.format;
	m_frameConfig.shutter = defaults.shutter;
	m_frameConfig.offset = defaults.offset;
	m_frameConfig.exposureIndex = defaults.exposureIndex;
	m_frameConfig.exposure = defaults.exposure;
	m_frameConfig.gain = defaults.gain;
	m_frameConfig.cropX = defaults.cropX;
	m_frameConfig.cropY = defaults.cropY;
	m_frameConfig.imageSize = defaults.imageSize;
	m_frameConfig.width = defaults.width;
	m_frameConfig.height = defaults.height;
	m_frameConfig.sensorPixels = defaults.sensorPixels;
	m_frameConfig.outWidth = defaults.outWidth;
	m_frameConfig.outHeight = defaults.outHeight;
	m_frameConfig.reserved1 = defaults.reserved1;
	m_frameConfig.reserved2 = defaults.reserved2;
	// 252 by 330 gives 83160 output pixels, and 1280 by 480 gives a 614400-byte raw buffer. The
	// buffer keeps this size, so later width and height must fit within it.
	m_frameConfig.sensorPixels = m_frameConfig.outWidth * m_frameConfig.outHeight;
	m_frameConfig.imageSize = m_frameConfig.width * m_frameConfig.height;
	m_frameConfig.imageBuffer = new byte[m_frameConfig.imageSize];
	inverted = true;
}

private native long jniIsensor_Create();

private native long jniIsensor_Terminate();

/**
 * Receives every FrameConfig field except imageBuffer, in declaration order. A zero return lets
 * getState go on.
 */
private native long jniInitDevice(byte[] data, int format, long shutter, int offset, int exposureIndex, long exposure, int gain, long cropX, long cropY, int imageSize, int width, int height, int sensorPixels, int outWidth, int outHeight, int reserved1, int reserved2);

private native long jniDoModify(byte[] source, byte[] target);

private native long jniBrightnessUtilGetDefaultExposure(int brightnessX, int brightnessY);

/**
 * Fills range, and getState copies indexes 0 to 100 from it; a false return makes getState fail
 * with 3.
 */
private native boolean jniBrightnessUtilGetBrightnessRange(int brightnessX, int brightnessY, int captureTime, int exposureLimit, int[] range);

/**
 * writeBlock compares the return value with the requested quality.
 */
private native int IprocUtilCheckImageQuality2(int width, int height, byte[] image);

/**
 * Runs on the frame array before it is mirrored; transmit then reads the result back from that
 * same array.
 */
private native void Bayer2GrayConvertGreen(int width, int height, byte[] image);

/**
 * Connects and prepares the sensor. Each step runs only while status is still 0, and the first
 * failure becomes both the return value and result. It returns 2 with no transport, 61 for a
 * product id other than 8707, the connect error, or a later step's status, and it disconnects on
 * each of these failures.
 */
@Override
public final long getState() {
	if (getTransport() == null) {
		result = 2L;
		return 2L;
	}
	getTransport();
	// A connect result of 0 means success; any other code goes to the else branch, which
	// disconnects and returns that code.
	if ((result = UsbTransport.connect()) == 0L) {
		getTransport();
		if (UsbTransport.getDevice().getProductId() != 8707) {
			disconnectDevice();
			result = 61L;
			return 61L;
		}
		m_deviceStatus.statusWord = getVersion();
		getTransport();
		UsbTransport.getDevice().getVendorId();
		getTransport();
		UsbTransport.getDevice().getProductId();
		// The registers and the full window are set before configure reads device info into the
		// buffer that the session is built from.
		initRegisters();
		configure(m_deviceInfo);
		m_SensorSession = new SensorSession(this, m_deviceInfo.buffer);
		m_SensorSession.initialize(new boolean[]{false});
		byte[] initData = m_SensorSession.getInitData();
		// Sends the constructor defaults, so exposureIndex 50, gain 72 and shutter 500 unless they
		// were changed before getState.
		long status = jniInitDevice(initData, m_frameConfig.format, m_frameConfig.shutter, m_frameConfig.offset, m_frameConfig.exposureIndex, m_frameConfig.exposure, m_frameConfig.gain, m_frameConfig.cropX, m_frameConfig.cropY, m_frameConfig.imageSize, m_frameConfig.width, m_frameConfig.height, m_frameConfig.sensorPixels, m_frameConfig.outWidth, m_frameConfig.outHeight, m_frameConfig.reserved1, m_frameConfig.reserved2);
		if (status == 0L) {
			SensorSession.SessionInfo sessionInfo = m_SensorSession.getSessionInfo();
			SensorSession.Region region = sessionInfo.region;
			// The session's region replaces the crop and raw size, and imageSize follows; for
			// example, a 400 by 300 region gives 120000.
			m_frameConfig.cropX = region.x;
			m_frameConfig.cropY = region.y;
			m_frameConfig.width = region.width;
			m_frameConfig.height = region.height;
			m_frameConfig.imageSize = m_frameConfig.width * m_frameConfig.height;
			m_SensorSession.getSessionInfo();
		}
		if (status == 0L) {
			// Isensor_Create narrows the sensor window to the new crop and always returns 0.
			status = Isensor_Create();
		}
		if (status == 0L) {
			this.m_frameConfig.gain = this.m_SensorSession.getSessionInfo().gain;
			// The session gain becomes the low end of the gain table.
			this.m_byteStartGain = (byte)this.m_SensorSession.getSessionInfo().gain;
			int k = 59;
			int step = 1;
			// With start 72 and end 96, f is 0.4: k 59 gets 72.4, which casts to 72, and k 0 gets
			// 96.
			float f = ((float)this.m_byteEndGain - (float)this.m_byteStartGain) / 60.0f;
			// gain table rises from the start gain towards the end gain
			while (k >= 0) {
				this.m_gainTable[k] = (byte)((float)this.m_byteStartGain + (float)step * f);
				--k;
				++step;
			}
			int brightnessX = m_nBrightnessX;
			int brightnessY = m_nBrightnessY;
			long[] captureTime = new long[]{0L};
			int[] range = new int[101];
			// probe writes the native default exposure to registers 48 and 49, and its status
			// gates the timing step.
			status = probe(jniBrightnessUtilGetDefaultExposure(brightnessX, brightnessY));
			if (status == 0L) {
				// Status words whose bits 12 to 15 equal 3, such as 0x3xxx, take a fixed capture
				// time of 60. The others time one real frame read in milliseconds.
				if ((this.m_deviceStatus.statusWord & 0xF000L) == 12288L) {
					captureTime[0] = 60L;
				} else {
					getTransport().controlTransfer(64, 5, 1, 0, null, 0);
					getTransport().controlTransfer(64, 5, 1, 0, null, 0);
					long startTime = System.currentTimeMillis();
					status = this.readFrame(this.m_frameConfig.imageBuffer, this.m_frameConfig.imageSize, false);
					long elapsed = System.currentTimeMillis() - startTime;
					if (this.m_fakeDetector != null) {
						this.m_fakeDetector.IsLinedImage(this.m_frameConfig.width, this.m_frameConfig.height, this.m_frameConfig.imageBuffer);
					}
					captureTime[0] = elapsed;
				}
			}
			if (status == 0L) {
				short exposure = this.m_SensorSession.getSessionInfo().exposure;
				// Exposures above 2500 are replaced by 500, so 3000 passes 500 while 2000 passes
				// 2000.
				short exposureLimit = exposure > 2500 ? (short) 500 : exposure;
				if (jniBrightnessUtilGetBrightnessRange(brightnessX, brightnessY, (int)captureTime[0], exposureLimit, range)) {
					int i = 0;
					while (i <= 100) {
						this.m_exposureTable[i] = range[i];
						++i;
					}
				} else {
					status = 3L;
				}
			}
			if (status == 0L) {
				status = this.m_fakeDetector.prepare(this, this.m_nBrightnessX, this.m_nBrightnessY, this.m_frameConfig.outWidth, this.m_frameConfig.outHeight, this.m_nSensitivity, this.m_deviceInfo.buffer);
			}
			if (status == 0L) {
				int frameCount = ByteUtils.frameCount;
				this.m_calibrationTable = new ImageCapturer.CalibrationTable();
				// Eleven samples are taken, from exposure entries 0, 10, 20 and so on up to 100.
				this.m_calibrationTable.count = 11;
				int i = 0;
				while (i < this.m_calibrationTable.count) {
					this.m_calibrationTable.values[i] = this.m_exposureTable[i * 10];
					++i;
				}
				status = 0L;
			}
			// The capturer is created only once, so a later getState keeps the old one along with
			// its old calibration table.
			if (status == 0L && this.m_imageCapturer == null) {
				this.m_imageCapturer = new ImageCapturer(this.m_fakeDetector, this.m_calibrationTable);
			}
		}
		if (status == 0L) {
			int index = this.m_frameConfig.exposureIndex;
			// An index below 50 writes the exposure of entry 50, while applyLevel still
			// receives the original index.
			long exposure = index < 50 ? this.m_exposureTable[50] : this.m_exposureTable[index];
			int gain = this.m_frameConfig.gain;
			// The write to registers 48 and 49 below overwrites the exposure that applyLevel
			// writes here. setGain then restores the gain that setMode may have changed.
			this.applyLevel(index, false);
			if (setGain(gain) == 0L) {
				this.m_frameConfig.gain = gain;
			}
			byte lowByte = (byte)(int)(exposure & 0xFFL);
			// The low byte is written only after the high byte succeeds; for example, 500 writes 1
			// and then 0xF4.
			if (this.write(48, (byte)((0xFFFFL & exposure) >> 8)) == 0L) {
				this.write(49, lowByte);
			}
			setGain(gain);
		}
		result = status;
		try {
			// Waits one second before the final control transfer. An interrupt shortens the wait
			// and stays set on the thread.
			Thread.sleep(1000L);
		}
		catch (InterruptedException interruptedException) {
			interruptedException.printStackTrace();
			Thread.currentThread().interrupt();
		}
		getTransport().controlTransfer(64, 5, 1, 0, null, 0);
		if (result != 0L) {
			disconnectDevice();
			result = status;
			return status;
		}
	} else {
		long status = result;
		disconnectDevice();
		result = status;
		return status;
	}
	// The condition reduces to a nonzero transfer result. It triggers the same sequence as reset,
	// but it leaves the returned result unchanged.
	long transferResult = getTransport().controlTransfer(64, 5, 1, 0, null, 0);
	if ((transferResult != 0L ? 51L : transferResult) != 0L) {
		getTransport().controlTransfer(64, 20, 0, 0, null, 0);
		this.initRegisters();
		this.Isensor_Create();
	}
	return result;
}

/**
 * Soft-resets the device and then closes the transport. It returns 2 only when no transport exists
 * and 0 otherwise.
 */
@Override
public final long disconnectDevice() {
	if (getTransport() == null) {
		result = 2L;
		return 2L;
	}
	softReset(false);
	getTransport();
	UsbTransport.disconnect();
	result = 0L;
	return 0L;
}

/**
 * Disconnects, drops each buffer and helper, releases the fake detector and returns the native
 * terminate status. Every field the other methods use is null afterwards.
 */
@Override
public final long terminate() {
	disconnectDevice();
		if (m_frameConfig != null) {
			m_frameConfig.imageBuffer = null;
		}
		System.gc();
		m_deviceStatus = null;
		m_frameConfig = null;
		m_deviceInfo = null;
		m_sendBuffer = null;
		m_exposureTable = null;
		m_gainTable = null;
		m_imageCapturer = null;
		if (m_fakeDetector != null) {
			m_fakeDetector.release();
		}
		m_fakeDetector = null;
		m_transferConfig = null;
		System.gc();
		m_commandParams = null;
		m_transferConfig = null;
		long l = jniIsensor_Terminate();

		return l;
	}

/**
 * Writes exposure table entry index through setMode, and restarts capture with request 5 only if
 * that write succeeded. store records the index as the current one even when the write failed.
 */
@Override
public final long applyLevel(int index, boolean store) {
	long l = setMode(this.m_exposureTable[index]);
	if (l == 0L) {
		getTransport().controlTransfer(64, 5, 1, 0, null, 0);
	}
	if (store) {
		this.m_frameConfig.exposureIndex = index;
	}
	return l;
}

/**
 * Fills deviceInfo from the frame settings and from the revision read by readInfo. exposureIndex
 * goes into brightness, gain into contrast and shutter into timeout.
 */
@Override
public final long configure(DeviceInfo deviceInfo) {
	deviceInfo.type = 957;
	deviceInfo.width = this.m_frameConfig.outWidth;
	deviceInfo.height = this.m_frameConfig.outHeight;
	deviceInfo.offsetX = this.m_frameConfig.offset;
	deviceInfo.brightness = this.m_frameConfig.exposureIndex;
	deviceInfo.contrast = this.m_frameConfig.gain;
	deviceInfo.timeout = (int)this.m_frameConfig.shutter;
	DeviceInfo2 deviceInfo2 = new DeviceInfo2();
	this.readInfo(deviceInfo2);
	deviceInfo.revision = deviceInfo2.revision;
	// The result is that of readEvenBytes. The sizes reported are the output size, not the raw
	// frame.
	return this.readEvenBytes(deviceInfo.buffer);
}

/**
 * Performs a single, non-continuous transmit.
 */
@Override
public final long execute(byte[] buffer, boolean modify, int[] widthOut, int[] heightOut, boolean[] modified) {
	return transmit(buffer, modify, false, widthOut, heightOut, modified);
}

/**
 * Reads one frame, converts it to gray, mirrors each row and returns the image in buffer. It
 * returns 3 for a null buffer and 52 for a failed read.
 */
@Override
public final long transmit(byte[] buffer, boolean modify, boolean continuous, int[] widthOut, int[] heightOut, boolean[] modified) {
	if (buffer == null) {
		return 3L;
	}
	byte[] frame = this.m_frameConfig.imageBuffer;
	long frameSize = this.m_frameConfig.imageSize;
	// resetDevice brackets the read, with true before and false after, whatever the read returns.
	this.resetDevice(true);
	long l = this.readFrame(frame, frameSize, continuous);
	this.resetDevice(false);
	if (l == 0L) {
		this.Bayer2GrayConvertGreen(this.m_frameConfig.width, this.m_frameConfig.height, frame);
	}
	if (l == 0L) {
		int width = this.m_frameConfig.width;
		int height = this.m_frameConfig.height;
		byte[] image = this.m_frameConfig.imageBuffer;
		// Mirroring runs on every successful read, whatever m_flipEnabled holds; a row 1 2 3 4
		// becomes 4 3 2 1.
		if (image != null) {
			int size = width * height;
			byte[] copy = new byte[size];
			for (int i = 0; i < size; ++i) {
				copy[i] = image[i];
			}
			// mirror every row horizontally
			for (int row = 0; row < height; ++row) {
				for (int col = 0; col < width; ++col) {
					int rowStart = row * width;
					image[rowStart + col] = copy[rowStart + width - col - 1];
				}
			}
		}
		for (int i = 0; i < this.m_frameConfig.imageSize; ++i) {
			frame[i] = this.m_frameConfig.imageBuffer[i];
		}
	}
	if (l != 0L) {
		return 52L;
	}
	int outWidth;
	int outHeight;
	if (!modify) {
		outWidth = this.m_frameConfig.width;
		outHeight = this.m_frameConfig.height;
		int count = this.m_frameConfig.imageSize;
		// The raw copy is clipped to buffer.length, so a short buffer gets a partial frame without
		// an error.
		if (buffer.length < count) {
			count = buffer.length;
		}
		for (int i = 0; i < count; ++i) {
			buffer[i] = this.m_frameConfig.imageBuffer[i];
		}
	} else {
		outWidth = this.m_frameConfig.outWidth;
		outHeight = this.m_frameConfig.outHeight;
		// Native code fills buffer from the raw frame, and the size reported back is outWidth by
		// outHeight.
		this.jniDoModify(this.m_frameConfig.imageBuffer, buffer);
	}
	// Each out array is optional, but any non-null one needs at least one element.
	if (widthOut != null) {
		widthOut[0] = outWidth;
	}
	if (heightOut != null) {
		heightOut[0] = outHeight;
	}
	if (modified != null) {
		modified[0] = modify;
	}
	return 0L;
}

/**
 * Captures one image into buffer using the current sensitivity, exposure index, crop and flip
 * settings, between the capturer's start and finish calls.
 */
@Override
public final long write(byte[] buffer) {
	boolean flip = m_flipEnabled;
	// m_imageCapturer is only created by a successful getState, so getState must succeed first.
	m_imageCapturer.start();
	long l = m_imageCapturer.capture(buffer, m_nSensitivity, m_frameConfig.exposureIndex, m_bCropImage, flip);
	m_imageCapturer.finish();
	result = l;
	return l;
}

/**
 * Captures repeatedly until one capture succeeds with quality at or above the clamped threshold,
 * or until timeout milliseconds have passed. It returns 0 on success and 54 on timeout.
 */
@Override
public final long writeBlock(byte[] buffer, long timeout, long quality) {
	boolean flip = m_flipEnabled;
	DeviceInfo deviceInfo = new DeviceInfo();
	// Quality is clamped to the range 0 to 100, so 150 becomes 100 and -5 becomes 0.
	long limitedQuality = 100L;
	if (quality <= 100L) {
		limitedQuality = quality;
	}
	long captureResult = 0L;
	long threshold = limitedQuality < 0L ? 0L : limitedQuality;
	this.configure(deviceInfo);
	long width = deviceInfo.width;
	long height = deviceInfo.height;
	// The quality check uses the output size when cropping and the raw frame size otherwise.
	if (!this.m_bCropImage) {
		width = this.m_frameConfig.width;
		height = this.m_frameConfig.height;
	}
	this.m_imageCapturer.start();
	long startTime = System.currentTimeMillis();
	boolean timedOut = false;
	while (true) {
		long status = this.m_imageCapturer.capture(buffer, this.m_nSensitivity, this.m_frameConfig.exposureIndex, this.m_bCropImage, flip);
		if (status == 0L && this.IprocUtilCheckImageQuality2((int)width, (int)height, buffer) >= (int)threshold) {
			break;
		}
		// The timeout is checked only after a failed attempt, so a timeout of 0 still allows one
		// capture.
		timedOut = System.currentTimeMillis() - startTime >= timeout;
		if (timedOut) {
			captureResult = status;
			break;
		}
	}
	this.m_imageCapturer.finish();
	if (timedOut) {
		return 54L;
	}
	return captureResult;
}

/**
 * Parameter 0 sets sensitivity, capped above at 9 but not below. Parameter 5 sets flipping and 6
 * sets auto gain, where any nonzero value means on. Other parameters are ignored.
 */
@Override
public final void writeBytePair(byte parameter, byte value) {
	switch (parameter) {
		case 0: {
			if ((int)value > 9) {
				value = 9;
			}
			this.m_nSensitivity = value;
			break;
		}
		case 5: {
			if (value != 0) {
				this.m_flipEnabled = true;
				break;
			}
			this.m_flipEnabled = false;
			break;
		}
		case 6: {
			if (value != 0) {
				this.m_autoGainEnabled = true;
				break;
			}
			this.m_autoGainEnabled = false;
			break;
		}
	}
}

/**
 * enabled must be non-null and hold at least one element.
 */
@Override
public final long getAutoGain(boolean[] enabled) {
	enabled[0] = this.m_autoGainEnabled;
	return 0L;
}

/**
 * Sends request 3 for continuous streaming and 1 for single streaming; any transfer failure
 * becomes 2.
 */
public final long setStreaming(boolean continuous) {
	int request = continuous ? 3 : 1;
	if (getTransport().controlTransfer(64, request, 0, 0, null, 0) != 0L) {
		return 2L;
	}
	return 0L;
}

@Override
public final long readBytes(byte[] buffer, int length) {
	return this.readChunked(0, buffer, length, false);
}

/**
 * Performs the same chunked control read as readBytes, but from the given offset instead of 0.
 */
@Override
public final long bulkRead(int offset, byte[] buffer, int length) {
	return this.readChunked(offset, buffer, length, false);
}

/**
 * Starts streaming, bulk-reads size rounded up to a multiple of 512, then stops; a stop failure
 * takes priority over the read result. buffer must hold the rounded length: 1000 bytes are read as
 * 1024, while 614400 stays 614400.
 */
public final long readFrame(byte[] buffer, long size, boolean continuous) {
	long padded = size + 511L;
	if (buffer == null) {
		return 3L;
	}
	long status = this.setStreaming(continuous);
	if (status != 0L) {
		return status;
	}
	// the transfer is read in whole 512-byte blocks
	long readResult = this.readChunks(buffer, (int)(padded - padded % 512L), this.m_transferConfig.size);
	long finishResult = this.stop();
	if (finishResult != 0L) {
		return finishResult;
	}
	return readResult;
}

/**
 * Reads a four-byte status with request 22. A first byte of 0 sets detected to true, 1 sets it to
 * false, and any other value leaves it as it was. A failed transfer returns 2, while result keeps
 * the transfer code.
 */
@Override
public final long readStatus(boolean[] detected) {
	byte[] status = new byte[4];
	long l = result = getTransport().controlTransfer(192, 22, 0, 0, status, 4);
	if (l != 0L) {
		return 2L;
	}
	if (status[0] == 0) {
		detected[0] = true;
	} else if (status[0] == 1) {
		detected[0] = false;
	}
	return 0L;
}

/**
 * Sends request 20, then rewrites the registers and the cropped window. It always returns 0, the
 * value Isensor_Create gives.
 */
@Override
public final long reset() {
	getTransport().controlTransfer(64, 20, 0, 0, null, 0);
	this.initRegisters();
	return Isensor_Create();
}

/**
 * Sets the window from the crop, with x counted from the right edge of the 1280-wide sensor: cropX
 * 100 and width 800 give x 380. Write results are ignored and 0 is always returned.
 */
public final long Isensor_Create() {
	int cropX = (int)this.m_frameConfig.cropX;
	int cropY = (int)this.m_frameConfig.cropY;
	int width = this.m_frameConfig.width;
	this.setWindow(1280 - (cropX + width), cropY, width, this.m_frameConfig.height);
	getTransport().controlTransfer(64, 5, 1, 0, null, 0);
	return 0L;
}

/**
 * Writes position and size as high byte then low byte, after writing 0, 1 or 3 to index 254 before
 * each group. The first group gets width plus 8 and height plus 4, and the second gets height plus
 * 1; for example, width 1280 becomes 1288, written as 5 and 8.
 */
public final void setWindow(int x, int y, int width, int height) {
	int paddedWidth = width + 8;
	int paddedHeight = height + 4;
	int outputHeight = height + 1;
	write(254, 0);
	write(9, (int)((byte)(y >> 8)));
	write(10, (int)((byte)y));
	write(11, (int)((byte)(x >> 8)));
	write(12, (int)((byte)x));
	write(149, (int)((byte)(paddedHeight >> 8)));
	write(150, (int)((byte)paddedHeight));
	write(151, (int)((byte)(paddedWidth >> 8)));
	write(152, (int)((byte)paddedWidth));
	write(254, 1);
	write(149, (int)((byte)(outputHeight >> 8)));
	write(150, (int)((byte)outputHeight));
	write(151, (int)((byte)(width >> 8)));
	write(152, (int)((byte)width));
	write(254, 3);
	// Unlike the groups above, the high byte goes to 67 and the low byte to 66.
	write(67, (int)((byte)(width >> 8)));
	write(66, (int)((byte)width));
}

/**
 * Writes a fixed register sequence, then the full 1280 by 480 window, and starts capture. Every
 * write and beginCapture status is ignored, and 0 is returned.
 */
public final long initRegisters() {
	write(242, 0);
	write(246, 0);
	write(252, 4);
	write(247, 1);
	write(248, 5);
	write(249, 0);
	write(250, 128);
	write(252, 14);
	write(254, 0);
	write(3, 5);
	write(4, 52);
	write(13, 2);
	write(14, 212);
	write(15, 5);
	write(16, 8);
	write(24, 2);
	write(25, 8);
	write(30, 80);
	write(31, 128);
	write(33, 48);
	write(35, 248);
	write(37, 16);
	write(40, 32);
	write(60, 16);
	write(61, 14);
	write(204, 142);
	write(205, 152);
	write(207, 112);
	write(208, 171);
	write(209, 197);
	write(216, 60);
	write(217, 122);
	write(218, 18);
	write(219, 80);
	write(227, 96);
	write(228, 120);
	write(254, 1);
	write(227, 1);
	write(230, 16);
	write(128, 80);
	write(136, 35);
	write(146, 2);
	write(148, 3);
	write(149, 2);
	write(150, 208);
	write(151, 5);
	write(152, 0);
	write(64, 34);
	write(67, 3);
	write(79, 0);
	write(96, 0);
	write(97, 128);
	write(176, 72);
	write(182, 0);
	write(254, 2);
	write(1, 0);
	write(2, 1);
	write(3, 2);
	write(4, 3);
	write(5, 4);
	write(6, 5);
	write(7, 6);
	write(8, 14);
	write(9, 22);
	write(10, 30);
	write(11, 54);
	write(12, 62);
	write(13, 86);
	write(179, 17);
	write(180, 34);
	write(181, 84);
	write(182, 184);
	write(183, 96);
	write(186, 192);
	write(192, 32);
	write(193, 45);
	write(194, 64);
	write(195, 91);
	write(196, 128);
	write(197, 181);
	write(198, 0);
	write(199, 106);
	write(201, 212);
	write(203, 168);
	write(205, 80);
	write(207, 161);
	write(88, 0);
	write(90, 4);
	write(254, 4);
	write(129, 138);
	write(254, 3);
	write(16, 17);
	write(21, 0);
	write(64, 1);
	write(242, 15);
	setWindow(0, 0, 1280, 480);
	beginCapture();
	return 0L;
}

/**
 * Writes the low 16 bits of exposure, the high byte to 48 and the low byte to 49. The low byte is
 * skipped if the first write fails.
 */
@Override
public final long probe(long exposure) {
	long status;
	byte highByte = (byte)((0xFFFFL & exposure) >> 8);
	byte lowByte = (byte)(exposure & 255L);
	if ((status = write(48, (int)highByte)) == 0L) {
		status = write(49, (int)lowByte);
	}
	return status;
}

/**
 * Writes the gain byte to 50, then walks the command pairs for as long as each write succeeds. The
 * pair count is 2 divided by twice ByteUtils.frameCount, so one pair runs when frameCount is 1.
 * The result is that of the last write made.
 */
public final long setGain(int gain) {
	byte gainByte = (byte)(gain & 255);
	long l = write(50, (int)gainByte);
	byte[][] commands = new byte[][]{{-2, 1}, {-80, gainByte}};
	int i = 0;
	do {
		if (i >= commands.length / (2 * ByteUtils.frameCount)) break;
		l = write((int)commands[i][0], (int)commands[i][1]);
		if (l != 0L) break;
		++i;
	} while (true);
	return l;
}

/**
 * Sends nAddress, cast to a byte, as the single data byte of vendor request 34, with the value
 * from m_commandParams and nIndex as the index. The status is also kept in result.
 */
public final long write(int nIndex, int nAddress) {
	result = 2L;
	byte[] data = new byte[4];
	data[0] = (byte)nAddress;
	return result = getTransport().controlTransfer(64, 34, m_commandParams.requestIndex, nIndex, data, 1);
}

/**
 * Bulk-reads length bytes in pieces of at most chunkSize, appending whatever each transfer
 * returns; a negative count gives 53. buffer must have room for length bytes.
 */
public final long readChunks(byte[] buffer, int length, int chunkSize) {
	byte[] chunk = new byte[chunkSize];
	int position = 0;
	while (length > 0) {
		if (length < chunkSize) {
			chunkSize = length;
		}
		getTransport();
		int received = (int) UsbTransport.bulkTransfer(chunkSize, chunk);
		if (received < 0) {
			return 53L;
		}
		for (int i = 0; i < received; ++i) {
			buffer[position + i] = chunk[i];
		}
		position += received;
		length -= received;
	}
	return 0L;
}

/**
 * Reads length bytes with vendor request 8 at device address 8192 plus offset, at most 4096 bytes
 * per transfer; any failure gives 51. For length 10000 the reads are 4096 at offset+8192, 4096 at
 * offset+12288 and 1808 at offset+16384.
 */
public final long readChunked(int offset, byte[] buffer, int length, boolean flag) {
	boolean done = false;
	int position = 0;
	int written = 0;
	while (!done) {
		int address = position + offset + 8192;
		int remaining;
		// at most 4096 bytes per control transfer
		if (length > 4096) {
			position += 4096;
			length -= 4096;
			remaining = length;
			length = 4096;
		} else {
			position += length;
			done = true;
			remaining = length;
		}
		byte[] chunk = new byte[length];
		if ((result = getTransport().controlTransfer(192, 8, 0, address, chunk, length)) != 0L) {
			return 51L;
		}
		for (int i = 0; i < length; ++i) {
			buffer[written + i] = chunk[i];
		}
		written += length;
		length = remaining;
	}
	return 0L;
}

/**
 * Sends request 5 with value 1, as getState and Isensor_Create also do, and maps any failure to
 * 51.
 */
@Override
public final long beginCapture() {
	long l = getTransport().controlTransfer(64, 5, 1, 0, null, 0);
	if (l != 0L) {
		return 51L;
	}
	return l;
}

@Override
public void finalize() {
	super.finalize();
}

/**
 * With auto exposure on, exposures up to entry 60 are written as given with gain 72. Larger ones
 * are capped at entry 60 and take the gain of the first of entries 0 to 59 that they reach, or 72
 * if none. The stored exposure is the requested value, not the capped one.
 */
@Override
public final long setMode(long exposure) {
	long value;
	if (this.m_autoExposure) {
		value = this.m_exposureTable[60];
		byte gain = 72;
		// beyond the table limit the exposure is capped and the gain raised instead
		if (exposure > value) {
			boolean found = false;
			gain = 72;
			for (int i = 0; !found && i < 60; ++i) {
				if (exposure >= (long)this.m_exposureTable[i]) {
					gain = this.m_gainTable[i];
					found = true;
				}
			}
		} else {
			value = exposure;
		}
		if (this.setGain((int)gain) == 0L) {
			this.m_frameConfig.gain = gain;
		}
	} else {
		value = exposure;
	}
	long status = this.probe(value);
	if (status == 0L) {
		this.m_frameConfig.exposure = exposure;
	}
	return status;
}
}
