package com.alipay.mobile.security.bio.service;

/** An extra service a bio app brings: its class, registered under its interface name. */
public class BioServiceDescription {
    private Class<?> clazz;
    private String interfaceName;

    public Class<?> getClazz() {
        return clazz;
    }

    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }
}
