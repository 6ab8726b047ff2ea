/*
 * Result of a capture on the encrypted path, or of a failed detection: encrypted data and key, log
 * text, a message and two flags.
 */
package com.elneria.prepaid.utils;

import ns.StringTable;

public class ResponseData {
    public String logData, bioData, key, msg;
    public boolean isSuccess = false, isSkip = false;

    public ResponseData() {
        // Each new instance starts with a default message from StringTable.
        msg = StringTable.get(34069);
    }

}
