/*
 * Reads one frame through a UsbDriver into image, then mirrors each row in place only when mirror
 * is set and the read returned 0; the driver reports the frame size through one-element arrays.
 */
package ValdaTor.Driver;

import app.usb.device.UsbDriver;

/** One frame through a driver, as both capture sessions take it. */
final class Frames {
    private Frames() {}

    static long take(UsbDriver sensor, byte[] image, boolean modify, boolean mirror) {
        int[] width = new int[1];
        int[] height = new int[1];
        boolean[] modified = new boolean[1];
        long rc = sensor.execute(image, modify, width, height, modified);
        if (rc != 0 || !mirror) {
            return rc;
        }
        int w = width[0];
        for (int row = 0; row < height[0]; row++) {
            int start = row * w;
            // Swaps col with w-1-col up to w/2, so for w = 5 columns 0↔4 and 1↔3 swap and column 2
            // stays.
            for (int col = 0; col < w / 2; col++) {
                byte b = image[start + col];
                image[start + col] = image[start + w - 1 - col];
                image[start + w - 1 - col] = b;
            }
        }
        return 0;
    }
}
