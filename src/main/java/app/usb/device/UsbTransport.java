/*
 * Holds the USB manager, selected device, open connection and bulk endpoint in static fields
 * shared by every instance, so all drivers work against one device. connect checks the device's
 * layout, then opens and claims it. bulkTransfer moves data over the stored endpoint,
 * controlTransfer sends requests on the same connection, and disconnect closes it. The manager and
 * device have to be set before connect, and connect has to succeed before transfers reach
 * hardware.
 */
package app.usb.device;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

public class UsbTransport {
    public static UsbManager manager;
    public static UsbDevice device;
    public static UsbDeviceConnection connection;
    public static UsbEndpoint endpoint;

    public static UsbDevice getDevice() {
        return device;
    }

    public static void setDevice(UsbDevice dev) {
        device = dev;
    }

    public static UsbManager getManager() {
        return manager;
    }

    public static void setManager(UsbManager m) {
        manager = m;
    }

    /**
     * Accepts only a device with exactly one interface that holds exactly one bulk endpoint. Any
     * other layout, a missing permission, a failed open or a refused claim returns 2.
     */
    public static long connect() {
        long res = 2;

        if (device == null) {
            return res;
        } else if (device.getInterfaceCount() != 1) {
            return res;
        } else {
            UsbInterface iface = device.getInterface(0);
            if (iface.getEndpointCount() != 1) {
                return res;
            } else {
                UsbEndpoint endp = iface.getEndpoint(0); // endpoint descriptor
                if (endp.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    return res;
                } else {
                    int test = 0;
                    // The endpoint is stored before the permission check, so it stays set even
                    // when connect then fails.
                    endpoint = endp;

                    if (manager.hasPermission(device)) {
                        // An existing connection is closed before the device is reopened, so
                        // calling connect twice does not leave the old one open.
                        if (connection != null) {
                            if (connection != null) {
                                connection.close();
                            }
                            connection = null;
                        }

                        connection = manager.openDevice(device);
                        if (connection != null) {
                            // claim the interface for exclusive access
                            test = ((connection.claimInterface(iface, true)) != false) ? 1 : 0;
                            if (test == 0) {
                                return res;
                            }
                            if ((connection != null) && (test != 0)) {
                                return 0;
                            }
                            connection = null;
                        }
                    }
                }
            }
        }

        return 2;
    }

    public static void disconnect() {
        if (connection != null)
            connection.close();
        connection = null;
    }

    /**
     * Sends or receives over the stored endpoint, in whichever direction that endpoint has, with a
     * 2000 ms timeout, and returns Android's byte count or a negative value. endpoint and
     * connection are used without checks, so connect must have succeeded first.
     */
    public static long bulkTransfer(int buffer_size, byte[] buff) {
        endpoint.getMaxPacketSize();
        return connection.bulkTransfer(endpoint, buff, buffer_size, 2000);
    }

    /**
     * Synchronised on this instance. len is cut to buf.length, so a longer requested length never
     * runs past the buffer.
     */
    public final long controlTransfer(int requestType, int request, int value, int index, byte[] buf, int len) {
        synchronized (this) {
            long res = 0;
            if (null != buf) {
                if (len > buf.length) {
                    len = buf.length;
                }
            }

            if (null != buf) {
                for (byte b : buf) {
                }
            }

            // Returns 2 only when Android reports a negative result, and 0 otherwise, including
            // when no connection is open, so callers never see a byte count.
            if (connection != null) {
                res = connection.controlTransfer(requestType, request, value, index, buf, len, 2000);
                if (null != buf) {
                    for (byte b : buf) {
                    }
                }

                if (res < 0) {
                    return 2;
                }
            }

            return 0;
        }
    }
}
