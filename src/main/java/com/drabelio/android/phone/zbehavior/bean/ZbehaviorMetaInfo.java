/*
 * Registers one biometric application with the base meta info and reports which modules it needs.
 * The constructor builds a single description with bio type 211 and action 0, naming the behavior
 * activity class as both app and interface name. getModules returns three modules, each built from
 * a table string and two numbers.
 */
package com.drabelio.android.phone.zbehavior.bean;

import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioMetaInfo;
import com.alipay.mobile.security.bio.service.ZLZModule;
import com.drabelio.android.phone.zbehavior.activities.BehaviorActivity;

import java.util.ArrayList;
import java.util.List;

import strings.StringTable;

public class ZbehaviorMetaInfo extends BioMetaInfo {

    public ZbehaviorMetaInfo() {

        // 构建BioAppDescription
        BioAppDescription description = new BioAppDescription();
        description.setBioType(211);
        description.setBioAction(0);
        description.setAppName(BehaviorActivity.class.getName());
        description.setAppInterfaceName(BehaviorActivity.class.getName());

        addApplication(description);
    }

    @Override
    public List<ZLZModule> getModules() {

        // A new list is built on every call, so a caller that changes the returned list does not
        // change what later calls return.
        List<ZLZModule> modules = new ArrayList<>();

        modules.add(newModule(StringTable.get(245), 6, 1));

        modules.add(newModule(StringTable.get(246), 24, 1));

        modules.add(newModule(StringTable.get(247), 25, 1));

        return modules;
    }
}
