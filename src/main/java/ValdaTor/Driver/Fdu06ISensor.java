/*
 * Drives a USB image sensor through vendor control transfers. getState connects and checks the
 * product id, then loads a register table and runs native init. It then times a capture to build a
 * 101-entry table that maps a level to an exposure, and prepares the detector and a
 * CaptureSession. Last, it programs the capture window. All register writes, captures and status
 * reads go through getTransport(), and many methods leave their status in the inherited result
 * field. Image bytes go from captureImage into config.imageData, and transmit then copies or
 * converts them into the caller's buffer. write and writeBlock hand frame grabbing to
 * CaptureSession.
 */
package ValdaTor.Driver;

import app.usb.device.ByteUtils;
import app.usb.device.DeviceInfo;
import app.usb.device.DeviceInfo2;
import app.usb.device.UsbDriver;
import ns.StringTable;

public class Fdu06ISensor extends UsbDriver {
	/**
	 * Shared capture geometry and raw frame buffer. getState replaces the crop and size with the
	 * session's region, and transmit reads its frames from imageData.
	 */
	public ImageConfig config;
	public SensorState frameState;
	public DeviceInfo deviceInfo;
	public SensorSession frameProcessor;
	public CaptureSession capture;
	public FrameSize frameSize;
	/**
	 * Set by writeBytePair parameter 5 and passed to every grab.
	 */
	public boolean mirrored;
	/**
	 * Set by writeBytePair parameter 0 and passed to the detector and to every grab.
	 */
	public int sampleIndex;
	public SampleSettings settings;
	
	/**
	 * Indexed by level 0..100. It stays all zero until getState fills it, so applyLevel before a
	 * successful getState sends exposure 0.
	 */
	public int[] brightnessTable;
	/**
	 * When false, writeBlock checks quality against the raw window size instead of the output
	 * size.
	 */
	public boolean autoAdjust;
	/**
	 * brightnessBase and brightnessStep go to the native exposure helpers; the constructor leaves
	 * them at 7 and 6.
	 */
	public int brightnessBase;
	public int brightnessStep;
	public FakeDetectFdu06 fakeDetector;
	/**
	 * Built in getState from 11 entries of brightnessTable, one every 10 levels.
	 */
	public CaptureSession.CaptureParams captureParams;
	private native long jniIsensor_Create();
	private native long jniIsensor_Terminate();
	private native long jniInitDevice(byte[] productInfo, int deviceType, long timeout, int offsetX, int brightness, long exposureTime, int contrast, long cropX, long cropY,
										int imageLength, int imageWidth, int imageHeight, int outputArea,
										int outputWidth, int outputHeight, int outputOffset, int outputStride);
	private native int IprocUtilCheckImageQuality2(int w, int h, byte[] image);
	private native boolean jniBrightnessUtilGetBrightnessRange(int base, int step, int timeout, int count, int[] table);
	private native long jniBrightnessUtilGetDefaultExposure(int base, int step);
	private native long jniDoModify(byte[] rawImage, byte[] finalImage);
	
	static {
		System.loadLibrary(StringTable.get(33905));
	}
	
	/**
	 * Sets defaults, then copies a template ImageConfig field by field; fields the template never
	 * set stay zero. Derived sizes are outputArea = 0x104*0x12c = 260*300 = 78000 and bufferLength
	 * = 0x280*0x1e0 = 640*480 = 307200. imageData gets that many bytes once, and later changes to
	 * bufferLength never reallocate it.
	 */
	public Fdu06ISensor() {
		super();
		jniIsensor_Create();
		frameState = new SensorState();
		config = new ImageConfig();
		deviceInfo = new DeviceInfo();
		int[] table = new int[101];
		brightnessTable = table;
		for(int i=0 ; i<table.length ; i++)
			brightnessTable[i] = 0;
		
		autoAdjust = true;
		brightnessBase = 7;
		brightnessStep = 0;
		fakeDetector = new FakeDetectFdu06();
		capture = null;
		sampleIndex = 1;
		mirrored = true;
		result = 0L;
		frameProcessor = null;
		captureParams = null;
		
		brightnessBase = 7;
		brightnessStep = 6;
		settings = new SampleSettings();
		settings.sampleDelay = 51;
		frameSize = new FrameSize();
		// 0x12c00 = 76800 bytes is the largest chunk captureImage asks for in one bulk transfer.
		frameSize.bufferSize = 0x12c00;
		ImageConfig img = new ImageConfig();
		img.brightness = 50;
		img.offsetX = 0;
		img.timeoutMs = 500L;
		img.imageData = null;
		img.width = 0x280;
		img.height = 0x1e0;
		img.outputWidth = 0x104;
		img.outputHeight = 0x12c;
		
		ImageConfig config = this.config;
        ImageConfig img2 = img;
        config.deviceType = img2.deviceType;
        this.config.timeoutMs = img2.timeoutMs;
        this.config.offsetX = img2.offsetX;
        this.config.brightness = img2.brightness;
        this.config.exposureTime = img2.exposureTime;
        this.config.contrast = img2.contrast;
        this.config.cropX = img2.cropX;
        this.config.cropY = img2.cropY;
        this.config.bufferLength = img2.bufferLength;
        this.config.width = img.width;
        this.config.height = img.height;
        this.config.outputArea = img2.outputArea;
        this.config.outputWidth = img.outputWidth;
        this.config.outputHeight = img.outputHeight;
        this.config.outputOffset = img2.outputOffset;
        this.config.outputStride = img2.outputStride;
        this.config.outputArea = this.config.outputWidth * this.config.outputHeight;
        this.config.bufferLength = this.config.width * this.config.height;
        this.config.imageData = new byte[this.config.bufferLength];
		
        inverted = true;
    }
	
	/**
	 * Writes a 16-bit value high byte first into registers 0x30 and 0x31 and stops after a failed
	 * first write. For example, 0x0514 writes 0x05 then 0x14.
	 */
	@Override
	public final long probe(long param) {
		long ret = writeRegister(0x30, (byte )((param & 0xFFFF) >> 8));
		if(ret == 0)
			ret = writeRegister(0x31, (byte )(param & 0xFF));
		return ret;
	}
	
	/**
	 * Writes a fixed register table in order, one control transfer each, ignoring each write's
	 * status and returning 0. getState, reset and writeBytePair(119) call it and then
	 * configureRegisters, which rewrites the window registers 0xF0..0xF4.
	 */
	public final long Isensor_Create() {
		long rc = 0;
		writeRegister(0x04, 0x02);
		writeRegister(0x05, 0x07);
		writeRegister(0x11, 0x04);
		writeRegister(0x12, 0x0A);
		writeRegister(0x13, 0x1F);
		writeRegister(0x16, 0x89);
		writeRegister(0x1B, 0x90);
		writeRegister(0x1F, 0x52);
		writeRegister(0x22, 0x00);
		writeRegister(0x25, 0x00);
		writeRegister(0x30, 0x05);
		writeRegister(0x31, 0x14);
		writeRegister(0x32, 0x00);
		writeRegister(0x40, 0x00);
		writeRegister(0x43, 0xC0);
		writeRegister(0x44, 0x48);
		writeRegister(0x45, 0x28);
		writeRegister(0x46, 0x08);
		writeRegister(0x47, 0x15);
		writeRegister(0x48, 0x1E);
		writeRegister(0x49, 0x13);
		writeRegister(0x4A, 0x63);
		writeRegister(0x4B, 0xC4);
		writeRegister(0x4C, 0x3C);
		writeRegister(0x4E, 0x17);
		writeRegister(0x4F, 0x8A);
		writeRegister(0x50, 0x94);
		writeRegister(0x5A, 0x00);
		writeRegister(0x60, 0x00);
		writeRegister(0x61, 0x08);
		writeRegister(0x62, 0x01);
		writeRegister(0x63, 0x7F);
		writeRegister(0x64, 0x80);
		writeRegister(0x65, 0xD0);
		writeRegister(0x66, 0x8C);
		writeRegister(0x67, 0xC8);
		writeRegister(0x68, 0x8B);
		writeRegister(0x69, 0x8A);
		writeRegister(0x6A, 0x73);
		writeRegister(0x6B, 0x90);
		writeRegister(0x6C, 0x70);
		writeRegister(0x6D, 0x88);
		writeRegister(0x6E, 0x77);
		writeRegister(0x6F, 0x46);
		writeRegister(0x70, 0xEA);
		writeRegister(0x71, 0x60);
		writeRegister(0x72, 0x05);
		writeRegister(0x73, 0x02);
		writeRegister(0x74, 0x0C);
		writeRegister(0x75, 0x0F);
		writeRegister(0x76, 0x20);
		writeRegister(0x77, 0xB7);
		writeRegister(0x78, 0x97);
		writeRegister(0x80, 0x8F);
		writeRegister(0x81, 0x0C);
		writeRegister(0x82, 0x3A);
		writeRegister(0x83, 0x00);
		writeRegister(0x84, 0x50);
		writeRegister(0x86, 0xA1);
		writeRegister(0x87, 0x04);
		writeRegister(0x88, 0x28);
		writeRegister(0x89, 0x0F);
		writeRegister(0x92, 0x00);
		writeRegister(0x93, 0x10);
		writeRegister(0x94, 0x1D);
		writeRegister(0x95, 0x40);
		writeRegister(0x96, 0x10);
		writeRegister(0x97, 0x1D);
		writeRegister(0x98, 0x40);
		writeRegister(0x99, 0x24);
		writeRegister(0x9A, 0x50);
		writeRegister(0xA4, 0xDD);
		writeRegister(0xA5, 0xDD);
		writeRegister(0xA6, 0xDD);
		writeRegister(0xA7, 0xDC);
		writeRegister(0xA8, 0xBA);
		writeRegister(0xA9, 0x00);
		writeRegister(0xAA, 0x00);
		writeRegister(0xAB, 0x00);
		writeRegister(0xAC, 0x00);
		writeRegister(0xAD, 0x00);
		writeRegister(0xAE, 0x00);
		writeRegister(0xAF, 0x98);
		writeRegister(0xB0, 0x90);
		writeRegister(0xB1, 0x00);
		writeRegister(0xB2, 0x04);
		writeRegister(0xB3, 0x0C);
		writeRegister(0xB4, 0x22);
		writeRegister(0xB5, 0x42);
		writeRegister(0xB6, 0x5D);
		writeRegister(0xB7, 0x72);
		writeRegister(0xB8, 0x86);
		writeRegister(0xB9, 0x97);
		writeRegister(0xBA, 0xA5);
		writeRegister(0xBB, 0xB2);
		writeRegister(0xBC, 0xC9);
		writeRegister(0xBD, 0xDD);
		writeRegister(0xBE, 0xF0);
		writeRegister(0xBF, 0xF8);
		writeRegister(0xC0, 0xFF);
		writeRegister(0xC1, 0x20);
		writeRegister(0xC2, 0xE5);
		writeRegister(0xC3, 0xFB);
		writeRegister(0xC4, 0x13);
		writeRegister(0xC5, 0x25);
		writeRegister(0xC6, 0x07);
		writeRegister(0xC7, 0xF5);
		writeRegister(0xC8, 0xEB);
		writeRegister(0xC9, 0x20);
		writeRegister(0xCA, 0xC0);
		writeRegister(0xCB, 0x08);
		writeRegister(0xCC, 0x08);
		writeRegister(0xCD, 0x05);
		writeRegister(0xCE, 0x05);
		writeRegister(0xCF, 0x18);
		writeRegister(0xD0, 0x20);
		writeRegister(0xD1, 0x24);
		writeRegister(0xD2, 0x66);
		writeRegister(0xD3, 0x00);
		writeRegister(0xD4, 0x10);
		writeRegister(0xD5, 0x10);
		writeRegister(0xD6, 0x10);
		writeRegister(0xD7, 0x00);
		writeRegister(0xD8, 0x00);
		writeRegister(0xD9, 0x00);
		writeRegister(0xDA, 0x00);
		writeRegister(0xDB, 0xFF);
		writeRegister(0xDC, 0x0A);
		writeRegister(0xDD, 0xFF);
		writeRegister(0xDE, 0x00);
		writeRegister(0xDF, 0xFF);
		writeRegister(0xE0, 0x00);
		writeRegister(0xE1, 0x28);
		writeRegister(0xE2, 0x46);
		writeRegister(0xF0, 0x24);
		writeRegister(0xF1, 0x00);
		writeRegister(0xF2, 0x80);
		writeRegister(0xF3, 0x00);
		writeRegister(0xF4, 0xE0);
		writeRegister(0x03, 0x05);
		writeRegister(0x7A, 0x90);
		writeRegister(0x7B, 0xB0);
		writeRegister(0x7C, 0x80);
		return rc;
	}
	
	/**
	 * Looks up the exposure for level and sends it through setMode; levels outside 0..100 throw
	 * ArrayIndexOutOfBoundsException. With keep true, config.brightness records the level, but
	 * only if the write succeeded.
	 */
	@Override
	public final long applyLevel(int level, boolean keep) {
		long rc = setMode(brightnessTable[level]);
		if(rc == 0 && keep == true) {
			config.brightness = level;
		}
		return rc;
	}
	
	/**
	 * Returns 0x02 without a transport, 0x3D when the product id is not 0x2201, and otherwise the
	 * code of the first failing step, disconnecting on every such failure. The order matters:
	 * native init uses the session's init data, the table needs the measured capture time, and the
	 * detector and capture session need the table.
	 */
	@Override
	public final long getState() {
		long rc = 0;
		
		if(getTransport() == null)
			return result = 0x02;
		
		rc = result = getTransport().connect();
		if(rc == 0) {
			if(getTransport().getDevice().getProductId() != 0x2201) {
				disconnectDevice();
				return result = 0x3D;
			}
			
			getVersion();
			getTransport().getDevice().getVendorId();
			getTransport().getDevice().getProductId();
			Isensor_Create();
			configure(deviceInfo);
			// The session reads the bytes that configure just read into deviceInfo.buffer.
			frameProcessor = new SensorSession(this, deviceInfo.buffer);
			boolean a1[] = new boolean[1];
			a1[0] = false;
			frameProcessor.initialize(a1);
			byte[] configData = frameProcessor.getInitData();
			ImageConfig config = this.config;
			// Native init receives the session data and every config field in this order, and a
			// non-zero code skips all later setup.
			rc = jniInitDevice(configData, config.deviceType, config.timeoutMs, config.offsetX, config.brightness, config.exposureTime, config.contrast, config.cropX, config.cropY, config.bufferLength, 
					config.width, config.height, config.outputArea, config.outputWidth, config.outputHeight, config.outputOffset, config.outputStride);
			if(rc != 0) {
				//do nothing
			} else {
				// The session's region replaces the constructor's 640x480 window, and bufferLength
				// is recomputed so that captures read only that area.
				SensorSession.SessionInfo fResult = frameProcessor.getSessionInfo();
				config.cropX = fResult.region.x;
				config.cropY = fResult.region.y;
				config.width = fResult.region.width;
				config.height = fResult.region.height;
				config.bufferLength = config.width * config.height;
				fResult = frameProcessor.getSessionInfo();
			}
			
			int i = 0;
			if(rc == 0) {
				int timeTaken = 0;
				int base = brightnessBase;
				int step = brightnessStep;
				long elapsed[] = new long[1];
				elapsed[0] = 0;
				int table[] = new int[101];
				
				// Programs the default exposure into 0x30/0x31 before the timed capture.
				rc = probe(jniBrightnessUtilGetDefaultExposure(base, step));
				if(rc != 0) {
					//do nothing
				} else {
					getTransport().controlTransfer(0x40, 0x05, 1, 0, null, 0);
					i = 0;
					boolean imageValidity = false;
					// timeTaken keeps the duration in milliseconds of the last capture, which is
					// at most the second one.
					do {
						i++;
						long timeBefore = System.currentTimeMillis();
						rc = captureImage(config.imageData, config.bufferLength, false);
						long timeAfter = System.currentTimeMillis();
						timeTaken =  (int) (timeAfter - timeBefore);
						
						// a lined image is captured once more
						imageValidity = false;
						FakeDetectFdu06 fakeDetector = this.fakeDetector;
			            if (fakeDetector != null) {
			            	imageValidity = fakeDetector.IsLinedImage(this.config.width, this.config.height, this.config.imageData);
			            }
			            if(!imageValidity)
			            	break;
					} while(i < 2);
					elapsed[0] = timeTaken;
				}
				if(rc != 0) {
					//do nothing
				} else {
					timeTaken = (int) elapsed[0];
					boolean brightnessCheck = false;
					// Native code fills the 101 entries from base, step, the measured time and the
					// session exposure. False becomes error 3 and leaves brightnessTable
					// unchanged.
					brightnessCheck = jniBrightnessUtilGetBrightnessRange(base, step, timeTaken, frameProcessor.getSessionInfo().exposure, table);
					if(brightnessCheck != true) {
						 rc = 3;
					} else {
						int x;
						for(x = 0 ;x <= 100;x++) {
							brightnessTable[x] = table[x];
						}
					}
				}
				if(rc != 0) {
					//do nothing
				} else {
					// The detector gets the output size, so with the defaults its buffer is
					// 260*300 = 78000 bytes.
					rc = fakeDetector.prepare(this, base, step, config.outputWidth, config.outputHeight, sampleIndex, deviceInfo.buffer);
				}
				if(rc != 0) {
					//do nothing
			    } else {
			    	int frames = ByteUtils.frameCount; 
			    	CaptureSession.CaptureParams captureParams = new CaptureSession.CaptureParams();
			    	captureParams.count = 11;
			    	// Session level i is entry i*10, so entries 0, 10, ..., 100 are used; a count
			    	// of 11 keeps the last index at 100, the table's upper bound.
			    	for(i = 0; i < captureParams.count; i++) {
			    		captureParams.levels[i] = brightnessTable[i * 10];
			    	}
			    	this.captureParams = captureParams;
			    	rc = 0;
			    }
				
				// The session is created only once, so a repeated getState keeps the first session
				// and its first params.
				if(rc == 0 && capture == null) {
					capture = new CaptureSession(fakeDetector, captureParams);
				}	
			}
			if(rc != 0) {
				//do nothing
			} else {
				rc = configureRegisters();
			}
			if(rc == 0) {
				int level = config.brightness;
				// Registers 0x30/0x31 end with the entry for max(level, 50), while applyLevel has
				// already stored the entry for level itself in config.exposureTime. For level 30
				// the registers get table[50] and exposureTime holds table[30]; at the default
				// level 50 the two match.
				long exposure = level >= 50 ? brightnessTable[level] : brightnessTable[50];
				applyLevel(config.brightness, false);
				long exposureL = exposure & 0xFFFF;
				byte high = (byte) (exposureL >> 8);
				byte low = (byte) (exposureL & 0xff);
				if(writeRegister(0x30, high) == 0)
					writeRegister(0x31, low);
			}
			result = rc;
			
			try {
				// An interrupt ends the wait early and stays set on the thread.
				Thread.sleep(1000);
			}catch(InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			}
			getTransport().controlTransfer(0x40, 0x05, 1, 0, null, 0);
			
			
			if(rc != 0) {
				disconnectDevice();
				return result = rc;
			}
		}else {
			disconnectDevice();
			return result = rc;
		}
		// After the wait, request 0x05 is sent once more. If it fails, the device gets request
		// 0x14, the register table and the capture window again, and the value returned is the
		// result field as the last register write left it.
		rc = getTransport().controlTransfer(0x40, 0x05, 1, 0, null, 0);
		if(rc != 0)
			rc = 0x33;
        if(rc != 0) {
            getTransport().controlTransfer(0x40, 0x14, 0, 0, null, 0);
            Isensor_Create();
            configureRegisters();
        }
        return result;
	}
	
	/**
	 * Returns 0x02 without a transport. Otherwise it soft-resets, disconnects and reports 0
	 * whatever the reset returned.
	 */
	@Override
	public final long disconnectDevice() {
		long rc = 0;
		if(getTransport() == null) {
			rc = 0x02;
			result = rc;
			return rc;
		}
		
		rc = softReset(false);
		getTransport().disconnect();
		rc = 0;
		result = rc;
		return rc;
	}
	
	/**
	 * Disconnects, releases the capture session and the detector, drops the buffers and tables,
	 * and ends this object's native state. Afterwards config and brightnessTable are null, so the
	 * driver cannot capture again.
	 */
	@Override
	public final long terminate() {
		disconnectDevice();
		ImageConfig config = this.config;
		if(config != null)
			config.imageData = null;
		System.gc();
		frameState = null;
		this.config = null;
		deviceInfo = null;
		brightnessTable = null;
		CaptureSession capture = this.capture;
		if(capture != null)
			capture.release();
		this.capture = null;
		FakeDetectFdu06 fakeDetector = this.fakeDetector;
		if(fakeDetector != null)
			fakeDetector.release();
		this.fakeDetector = null;
		frameSize = null;
		System.gc();
		settings = null;
		frameSize = null;
		return jniIsensor_Terminate();
	}
	
	@Override
	public void finalize() {
		super.finalize();
	}
	
	/**
	 * config.exposureTime records the value only when both register writes succeed. transmit
	 * compares it with 500 to choose the scan mode.
	 */
	@Override
	public final long setMode(long mode) {
		long rc = 0L;
		rc = probe(mode);
		if(rc == 0)
			config.exposureTime = mode;
		return rc;
	}

	/**
	 * Reads four status bytes and sets deviceLive true for 0 and false for 1. It leaves deviceLive
	 * untouched for any other value or a failed transfer. A transfer error is returned as 0x02,
	 * while the result field keeps the raw code.
	 */
	@Override
	public final long readStatus(boolean deviceLive[]) {
		long rc = 0;
        byte status[] = new byte[4]; 
		rc = getTransport().controlTransfer(0xC0, 0x16, 0, 0, status, 4);
		result = rc;
		if(rc == 0 && status[0] == 0)
			deviceLive[0] = true;
		else if(rc == 0 && status[0] == 1)
			deviceLive[0] = false;
		
		if(rc != 0) {
			rc = 0x02;
		}else {
			rc = 0;
		}
		return rc;
	}
	
	/**
	 * Fills devInfo from config with the output size, a fixed type 0x03BD and the revision from
	 * readInfo. It returns the status of readEvenBytes on devInfo.buffer.
	 */
	@Override
	public final long configure(DeviceInfo devInfo) {
		devInfo.type = 0x03BD;
        devInfo.width = config.outputWidth;
        devInfo.height = config.outputHeight;
        devInfo.offsetX = config.offsetX;
        devInfo.brightness = config.brightness;
        devInfo.contrast = config.contrast;
        devInfo.timeout = (int) config.timeoutMs;
        
        DeviceInfo2 deviceInfo2 = new DeviceInfo2();
        readInfo(deviceInfo2);
        devInfo.revision = deviceInfo2.revision;
        return readEvenBytes(devInfo.buffer);
	}
	
	/**
	 * transmit with forceCapture false.
	 */
	@Override
	public final long execute(byte[] imageData,	boolean isColor, int formats[], int modes[], boolean captured[]) {
		boolean testColor = isColor;
        return transmit(imageData, testColor, false, formats, modes, captured);
	}
	
	/**
	 * Request 0x14 comes before reloading the register table and the capture window, and the
	 * method returns configureRegisters's 0.
	 */
	@Override
	public final long reset() {
		getTransport().controlTransfer(0x40, 0x14, 0, 0, null, 0);
        Isensor_Create();
		return configureRegisters();
	}
	
	/**
	 * Programs the window from config. The low bytes of cropX, width and cropY go to 0xF1..0xF3,
	 * and bits above those go into 0xF0: paddedHeight bit 8 to bit 2, cropY bit 8 to bit 3, width
	 * bits 8-9 to bits 4-5, and cropX bits 8-9 to bits 6-7. Example for 640x480 at 0,0:
	 * paddedHeight 482 is capped to 480 (0x1E0), which gives 0x04, and width 0x280 gives 0x20, so
	 * 0xF0 = 0x24 and 0xF2 = 0x80.
	 */
	public final long configureRegisters() {
		int cropX, cropY, width, height, paddedHeight; 
		cropX = (int) config.cropX;
		cropY = (int) config.cropY;
		width = config.width;
		height = config.height;
		paddedHeight = height + 2;
		if(paddedHeight > 480) 
			paddedHeight = 480;
		
		// the high bits of the capture window are packed into register 0xF0
		byte highBits = (byte) ((byte) (((paddedHeight & 0x1FF) >> 8) << 2)
				| (byte) (((cropX & 0x3FF) >> 8) << 6) | (byte) (((width & 0x3FF) >> 8) << 4) | (byte) (((cropY & 0x1FF) >> 8) << 3));
		
		writeRegister(0xF0, highBits);
		writeRegister(0xF1, cropX & 0xFF);
		writeRegister(0xF2, width & 0xFF);
		writeRegister(0xF3, cropY & 0xFF);
		// 0xF4 uses height+3, not the capped paddedHeight; for 480 that is 483 & 0xFF = 0xE3.
		height += 3;
		writeRegister(0xF4, height & 0xFF);
		getTransport().controlTransfer(0x40, 0x05, 1, 0, null, 0);
		return 0;
	}
	
	/**
	 * Returns 3 for a null buffer and 52 when the capture fails. Scan mode 3 is used when
	 * exposureTime is at most 500 or forceCapture is set, and mode 1 otherwise. With isColor true,
	 * jniDoModify converts the raw frame and the output size is reported. With false, at most
	 * imageData.length raw bytes are copied and the window size is reported, width in formats and
	 * height in modes.
	 */
	@Override
	public final long transmit(byte[] imageData,	boolean isColor, boolean forceCapture, int formats[], int modes[], boolean captured[]) {
		boolean condition;
		long ret = 0;
		int i = 0;
		if(imageData == null)
			return 3;
		
		byte[] dest = config.imageData;
		condition = (config.exposureTime <= 500) || forceCapture;
		ret = captureImage( config.imageData, config.bufferLength, condition);
		if(ret== 0)
		{
			for(i=0; i<config.bufferLength; i++)
			{
				dest[i] = config.imageData[i];
			}
		}

		if( ret != 0 )
		{
			return 52;
		}
		
	   int width, height;
		if(isColor) {
            width = config.outputWidth;
            height = config.outputHeight;
            jniDoModify(config.imageData, imageData);
        } else {
        	width = config.width;
        	height = config.height;
        	int length = config.bufferLength;
        	if(imageData.length < length)
        		length = imageData.length;
        	for(i = 0; i < length; i++) {
        		imageData[i] = config.imageData[i];
        	}
        }
        if(formats != null)
            formats[0] = width;
        if(modes != null)
            modes[0] = height;
        if(captured != null)
        	 captured[0] = isColor;
       
        return 0;
	}
	
	/**
	 * Rounds length up to a multiple of 512, so imageOut has to hold the rounded size: 307200
	 * stays 307200, but 78000 becomes 78336. stop is sent even after a failed read, and a stop
	 * error takes priority over the read status.
	 */
	public final long captureImage(byte[] imageOut, long length, boolean defaultImage) {
		long result = 0;
		int length2;
		if(imageOut == null)
			return 0x03;
		
		result = setScanMode(defaultImage);
		if(result != 0)
			return result;
		
		length2 = (int) ((length + 511L) / 512L * 512L);
		long readResult = readChunks(imageOut, length2, frameSize.bufferSize);
		result = stop();
		if(result != 0)
			return result;
		return readResult;
	}
	
	/**
	 * Sends only the low byte of data with vendor request 0x22, using settings.sampleDelay as the
	 * value and the register as the index. The transfer status is stored in result and returned.
	 */
	public final long writeRegister(int register, int data) {
		this.result = 0x02;
		byte buffer[] = new byte[4];
		buffer[0] = (byte) (data);
		this.result = getTransport().controlTransfer(0x40, 0x22, settings.sampleDelay, register, buffer, 1);
		return this.result;
	}
	
	/**
	 * Sends request 3 or 1 with no data, and any non-zero status becomes 0x02.
	 */
	public final long setScanMode(boolean defaultImage) {
		int defaultImage2;
		defaultImage2 = defaultImage ? 0x3 : 0x1 ;
		long retVal = getTransport().controlTransfer(0x40, defaultImage2, 0, 0, null, 0);
		if(retVal != 0) {
			retVal = 0x02;
		}else {
			retVal = 0;
		}
		return retVal;
	}
	
	/**
	 * Appends whatever each bulk transfer returns, asking for at most length bytes each time,
	 * until total bytes have arrived. A negative count stops the read with 0x35. For example, a
	 * total of 307200 in chunks of 76800 takes four full transfers.
	 */
	public final long readChunks(byte[] data, int total, int length) {
		long retVal = 0;
		int remainingLength, offset, chunkLength, i, bytesTransferred;
		byte[] buffer = new byte[length];
		remainingLength = total;
		chunkLength = length;
		offset = 0;
		while(remainingLength > 0) {
			chunkLength = remainingLength < chunkLength ? remainingLength : chunkLength;
			bytesTransferred = (int) getTransport().bulkTransfer(chunkLength, buffer);
			if(bytesTransferred < 0) {
				retVal = 0x35;
				return retVal;
			}
			for(i = 0; i < bytesTransferred; i++) {
				data[offset + i] = buffer[i];
			}
			remainingLength -= bytesTransferred;
			offset += bytesTransferred;
		}
		return 0;
	}
	
	// reads in blocks of at most 4096 bytes, addressed from 0x2000 + offset
	public final long readData(int offset, byte[] data, int count, boolean flag) {
		// Example: count 10000 reads 4096 bytes at 0x2000+offset, 4096 at 0x3000+offset, then 1808
		// at 0x4000+offset into consecutive positions of data. A failed block returns 0x33 and
		// keeps the blocks already copied.
		boolean done = false;
		int position = 0;
		int written = 0;
		while(!done) {
			int address = position + offset + 0x2000;
			int remaining;
			if(count > 4096) {
				position += 4096;
				count -= 4096;
				remaining = count;
				count = 4096;
			} else {
				position += count;
				done = true;
				remaining = count;
			}
			byte[] chunk = new byte[count];
			result = getTransport().controlTransfer(0xC0, 0x08, 0, address, chunk, count);
			if(result != 0)
				return 0x33;
			for(int i = 0; i < count; i++) {
				data[written + i] = chunk[i];
			}
			written += count;
			count = remaining;
		}
		return 0;
	}
	
	@Override
	public final long readBytes(byte[] pixmap, int count) {
		return readData(0, pixmap, count, false);
	}
	
	@Override
	public final long bulkRead(int offset, byte[] pixmap, int count) {
		return readData(offset, pixmap, count, false);
	}
	
	/**
	 * The result field gets 0 for parameters 0, 1, 5, 7, 8 and 20, 4 for parameters 2 to 4, and 3
	 * for any other. Parameter 119 resets the device with request 0x14, the register table and the
	 * window, and still records 3.
	 */
	@Override
	public final void writeBytePair(byte param, byte value) {
		long rc = 0;
		switch (param) {
        case 0:
            rc = 0;
            // Values above 9 become 9, and negative byte values pass through unchanged.
            sampleIndex = value > 9 ? 9 : value;
            break;

        case 1:
            rc = 0;
            break;
            
        case 2:
        case 3:
        case 4:
            rc = 4;
            break;
              
        case 5:
            rc = 0;
            mirrored = value != 0;
            break;
        case 7:
        case 8:
        case 20:
            rc = 0;
            break;
        case 119:
            getTransport().controlTransfer(0x40, 0x14, 0, 0, null, 0);
            Isensor_Create();
            configureRegisters();
            rc = 3;
            break;

       default:
            rc = 3;
            break;
		}
		this.result = rc;
		
	}
	
	/**
	 * Sends request 0x05 with value 1 and reports a failure as 0x33; getState and
	 * configureRegisters send the same request.
	 */
	@Override
	public final long beginCapture() {
		long retVal = 0;
		retVal = getTransport().controlTransfer(0x40, 0x05, 1, 0, null, 0);
		if(retVal != 0)
			retVal = 0x33;
		return retVal;
	}
	
	/**
	 * Grabs one frame with the current sample index, brightness, exposure and mirror setting, then
	 * stops the session. capture exists only after a successful getState.
	 */
	@Override
	public final long write(byte[] inputData) {
		long ret = 0;
		boolean setMirror = mirrored;
		capture.setSampleIndex(sampleIndex);
        ret = capture.grab(inputData, sampleIndex, config.brightness, config.exposureTime, true, autoAdjust, setMirror);
        capture.stopCapture();
        this.result = ret;
        return ret;
	}
	/**
	 * Clamps quality to 0..100, so 150 becomes 100 and -5 becomes 0. It grabs at least once and
	 * repeats until a grab succeeds and the native quality of width×height reaches q, or until
	 * timeout milliseconds have passed. A timeout returns 0x36. The size is the output size from
	 * configure, or the window size when autoAdjust is off.
	 */
	@Override
	public final long writeBlock(byte[] output, long timeout, long quality) {
        boolean setMirror = mirrored;
        long q;
        DeviceInfo devInfo = new DeviceInfo();
        q = 100;
        if(quality <= 100)
        	q = quality;
        if(q < 0)
        	q = 0;
        
        configure(devInfo);
        long width = devInfo.width;
        long height = devInfo.height;
        if(!autoAdjust) {
        	width = config.width;
        	height = config.height;
        }

        capture.setSampleIndex(sampleIndex);
        long startTime = System.currentTimeMillis();
        boolean timedOut = false;
        long ret;
        do {
        	ret = capture.grab(output, sampleIndex, config.brightness, config.exposureTime, false, autoAdjust, setMirror);
        	if(ret == 0L && IprocUtilCheckImageQuality2((int) width, (int) height, output) >= (int) q) {
        		ret = 0L;
        		break;
        	}
        	timedOut = System.currentTimeMillis() - startTime >= timeout;
        } while(!timedOut);
        capture.stopCapture();

        return timedOut ? 0x36 : ret;
	}
	
	/**
	 * Holds the bulk chunk size that captureImage passes to readChunks.
	 */
	public final class FrameSize {
		public int bufferSize;

		public FrameSize(Fdu06ISensor sensor) {
			this();
		}

		public FrameSize() {}
	};
	
	/**
	 * Width, height and crop describe the raw capture window, the output fields describe the
	 * converted image, and bufferLength is kept equal to width*height.
	 */
	public final class ImageConfig{
		public int deviceType;
		public long timeoutMs;
		public int offsetX;
		public int brightness;
		public int contrast;
		public long exposureTime;
		public long cropX;
		public long cropY;
		public int bufferLength;
		public int width;
		public int height;
		public int outputArea;
		public int outputWidth;
		public int outputHeight;
		public int outputOffset;
		public int outputStride;
		public byte[] imageData;

		public ImageConfig(Fdu06ISensor sensor) {
			this();
		}

		public ImageConfig() {}
	}
	
	/**
	 * sampleDelay, set to 51, is the value field of every register write.
	 */
	public final class SampleSettings {
		public int sampleDelay;

		public SampleSettings(Fdu06ISensor sensor) {
			this();
		}

		public SampleSettings() {}
	}
	
	public final class SensorState {
		public SensorState() {}

		public SensorState(Fdu06ISensor sensor) {
			this();
		}
	}
}
