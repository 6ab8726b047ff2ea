/*
 * Registers one biometric app entry that launches GarfieldActivity with bio type 100 and action
 * 1993, and reports a single required module at index 5, version 1, whose name comes from the
 * string table. The entry is added in the constructor, so it exists as soon as the object does.
 */
package com.alipay.zoloz.zface.bean;

import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioMetaInfo;
import com.alipay.mobile.security.bio.service.ZLZModule;
import com.alipay.zoloz.zface.ui.GarfieldActivity;

import java.util.ArrayList;
import java.util.List;

import ns.StringTable;

public class GarfieldCherryMetaInfo extends BioMetaInfo {
    public GarfieldCherryMetaInfo() {
        BioAppDescription app = new BioAppDescription();
        app.setBioType(100);
        app.setBioAction(1993);
        app.setAppName(GarfieldActivity.class.getName());
        app.setAppInterfaceName(GarfieldActivity.class.getName());
        addApplication(app);
    }

    @Override
    public List<ZLZModule> getModules() {
        ArrayList<ZLZModule> modules = new ArrayList<>();
        ZLZModule module = new ZLZModule();
        module.setName(StringTable.get(24358));
        module.setIndex(5);
        module.setVersion(1);
        modules.add(module);
        return modules;
    }
}
