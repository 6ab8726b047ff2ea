/*
 * Registers, when constructed, one application description whose app name and interface name are
 * both the FalconCardNativeActivityNew class name, plus ZdocRecordService as an extra service.
 * getModules reports two modules whose names come from the string table. It builds a new list on
 * every call, so callers may change the returned list without affecting later calls.
 */
package com.drabelio.android.phone.zdoc.bean;

import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioMetaInfo;
import com.alipay.mobile.security.bio.service.BioServiceDescription;
import com.alipay.mobile.security.bio.service.ZLZModule;
import com.drabelio.android.phone.zdoc.activities.FalconCardNativeActivityNew;
import com.drabelio.android.phone.zdoc.service.ZdocRecordService;

import java.util.ArrayList;
import java.util.List;

import ns.StringTable;

public class ZdocScanMetaInfo extends BioMetaInfo {
    public ZdocScanMetaInfo() {
        BioAppDescription app = new BioAppDescription();
        // The bio type and action are fixed values here; they are not derived from any input.
        app.setBioType(110);
        app.setBioAction(0);
        app.setAppName(FalconCardNativeActivityNew.class.getName());
        app.setAppInterfaceName(FalconCardNativeActivityNew.class.getName());
        addApplication(app);

        BioServiceDescription serviceDescription = new BioServiceDescription();
        serviceDescription.setClazz(ZdocRecordService.class);
        serviceDescription.setInterfaceName(ZdocRecordService.class.getName());
        addExtService(serviceDescription);
    }

    @Override
    public List<ZLZModule> getModules() {
        List<ZLZModule> list = new ArrayList<>();
        list.add(newModule(StringTable.get(20507), 6, 1));
        list.add(newModule(StringTable.get(20508), 9, 1));
        return list;
    }
}
