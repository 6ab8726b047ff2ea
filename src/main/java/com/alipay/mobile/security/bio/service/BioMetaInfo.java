/*
 * Base for what one bio component declares. Subclasses add app and extra-service descriptions,
 * which accumulate in insertion order with no duplicate check, and they supply their modules
 * through getModules.
 */
package com.alipay.mobile.security.bio.service;

import java.util.ArrayList;
import java.util.List;

/** What one bio component brings: its apps, its extra services and its modules. */
public abstract class BioMetaInfo {
    private final List<BioAppDescription> applications = new ArrayList<>();
    private final List<BioServiceDescription> extServices = new ArrayList<>();

    public void addApplication(BioAppDescription app) {
        applications.add(app);
    }

    public void addExtService(BioServiceDescription service) {
        extServices.add(service);
    }

    /**
     * Both getters return the live lists, so callers can change what is stored here.
     */
    public List<BioAppDescription> getApplications() {
        return applications;
    }

    public List<BioServiceDescription> getExtServices() {
        return extServices;
    }

    public abstract List<ZLZModule> getModules();

    /**
     * Helper for getModules implementations that fills a new ZLZModule's three fields.
     */
    protected ZLZModule newModule(String name, int index, int version) {
        ZLZModule module = new ZLZModule();
        module.setName(name);
        module.setIndex(index);
        module.setVersion(version);
        return module;
    }
}
