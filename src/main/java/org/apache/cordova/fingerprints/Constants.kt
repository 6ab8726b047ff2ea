/*
 * Holds a table-loaded value and fixed request-code constants for the fingerprint plugin.
 */
package org.apache.cordova.fingerprints

import ns.StringTable

object Constants {
    init {
        StringTable.load(Constants::class.java, 791)
    }

    var CNIC_NUMBER: String = StringTable.get(17218)
    const val EXTERNAL_STORAGE_CODE = 0
    const val CAMERA_REQ_CODE = 0
    const val REQ_SCAN_FINGERPRINT = 0
    const val KEY_RESPONSE_CODE = ""
}
