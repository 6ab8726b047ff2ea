/*
 * Registers the group liveness activity as a biometric app entry with type 100 and action 1994,
 * and declares three required modules, all at version 2, with indexes 27, 13 and 23 and names from
 * the string table. getModules builds a new list in that order on every call.
 */
package com.alipay.zoloz.zface.group;

import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioMetaInfo;
import com.alipay.mobile.security.bio.service.ZLZModule;

import java.util.ArrayList;
import java.util.List;

import ns.StringTable;

public class ZFaceGroupMetaInfo extends BioMetaInfo {
    public ZFaceGroupMetaInfo() {
        BioAppDescription app = new BioAppDescription();
        app.setBioType(100);
        // Action 1994 is the only value that differs from the GarfieldCherryMetaInfo entry, which
        // also uses type 100 but pairs it with action 1993.
        app.setBioAction(1994);
        app.setAppName(ZFaceGroupActivity.class.getName());
        app.setAppInterfaceName(ZFaceGroupActivity.class.getName());
        addApplication(app);
    }

    @Override
    public List<ZLZModule> getModules() {
        List<ZLZModule> modules = new ArrayList<>();
        ZLZModule module = new ZLZModule();
        module.setName(StringTable.get(3335));
        module.setIndex(27);
        module.setVersion(2);
        ZLZModule module2 = new ZLZModule();
        module2.setName(StringTable.get(3336));
        module2.setIndex(13);
        module2.setVersion(2);
        ZLZModule module3 = new ZLZModule();
        module3.setName(StringTable.get(3337));
        module3.setIndex(23);
        module3.setVersion(2);
        modules.add(module);
        modules.add(module2);
        modules.add(module3);
        return modules;
    }
}
