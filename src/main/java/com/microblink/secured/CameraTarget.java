package com.microblink.secured;

/**
 * The product a licence was issued for, as the native engine reports it with its build token
 * ({@link TargetNamePair}); its name is sent as the application id of the licence ping. The
 * engine's values are not part of this build.
 */
public enum CameraTarget {
}
