/*
 * Plain holder of one bio app's registration (type, action, name, interface name) and of per-run
 * data (config, token, extra properties), read and written only through its getters and setters.
 * Because it is Serializable, serializing it fails unless every value placed in extProperty is
 * itself serializable.
 */
package com.alipay.mobile.security.bio.service;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A bio app (an activity) registered under a bio type and action; when started it also carries
 * the run's remote config, token and extra properties.
 */
public class BioAppDescription implements Serializable {
    private int bioType;
    private int bioAction;
    private String appName;
    private String appInterfaceName;
    private String cfg;
    private String bistoken;
    /**
     * Starts empty and is never replaced; getExtProperty hands out this same map, so callers add
     * properties by writing straight into it.
     */
    private HashMap<String, Object> extProperty = new HashMap<>();

    public int getBioType() {
        return bioType;
    }

    public void setBioType(int bioType) {
        this.bioType = bioType;
    }

    public int getBioAction() {
        return bioAction;
    }

    public void setBioAction(int bioAction) {
        this.bioAction = bioAction;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppInterfaceName() {
        return appInterfaceName;
    }

    public void setAppInterfaceName(String appInterfaceName) {
        this.appInterfaceName = appInterfaceName;
    }

    public String getCfg() {
        return cfg;
    }

    public void setCfg(String cfg) {
        this.cfg = cfg;
    }

    public String getBistoken() {
        return bistoken;
    }

    public void setBistoken(String bistoken) {
        this.bistoken = bistoken;
    }

    public Map<String, Object> getExtProperty() {
        return extProperty;
    }
}
