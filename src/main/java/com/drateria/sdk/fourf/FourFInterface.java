/*
 * Reading PUBLIC_VERSION first runs StringTable.init for this interface, then asks
 * FourFIntegrationWrapper for the native version string.
 */
package com.drateria.sdk.fourf;

import ns.StringTable;

public interface FourFInterface {
    boolean IS_FOURFLIVENESS_SUPPORTED = false;
    String UID = null;
    String PUBLIC_VERSION = initPublicVersion();

    static String initPublicVersion() {
        StringTable.init(FourFInterface.class, 1430);
        return FourFIntegrationWrapper.version();
    }

}
