package com.drateria.sdk.model.help;

import com.drateria.sdk.model.domain.MetaBiometricComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import ns.StringTable;

public class MetaBiometricsOrderHelper {

    static {
        StringTable.initialize(MetaBiometricsOrderHelper.class, 1614);
    }

    /**
     * Shared by all callers and only ever appended to, so each call to next adds to the order
     * built so far.
     */
    private static final ArrayList<String> BIOMETRICS_ORDER = new ArrayList<>();
    public static final int NOT_FOUND_INDEX = 0;

    private static int getComponentIndex(MetaBiometricComponent item) {
        for (int i = 0; i < BIOMETRICS_ORDER.size(); i++) {
            if (BIOMETRICS_ORDER.get(i).equals(item.getUID())) {
                return i;
            }
        }

        // Unknown UIDs sort after every listed one, as long as fewer than 1000 UIDs are listed.
        return 1000;
    }

    /**
     * Assigns the next biometric type in the order of capturing.
     *
     * @param biometricsUIDs the UID of the biometric component processed.
     */
    public static void next(String... biometricsUIDs) {
        if (biometricsUIDs != null) {
            for (String biometricsUID : biometricsUIDs) {
                // Duplicates are kept, but only the first occurrence decides a UID's position.
                BIOMETRICS_ORDER.add(biometricsUID);
            }
        }
    }

    /**
     * Sorts the components by the UIDs given in the {@see next function} call.
     *
     * @param components the components array to sort.
     * @return the reordered components in the defined order.
     */
    public static final MetaBiometricComponent[] sortComponents(MetaBiometricComponent[] components) {
        // Sorts the given array in place. The sort is stable, so components with the same index
        // keep their input order. The subtraction cannot overflow because indices stay small.
        Arrays.sort(components, new Comparator<MetaBiometricComponent>() {
            @Override
            public int compare(MetaBiometricComponent o1, MetaBiometricComponent o2) {
                return getComponentIndex(o1) - getComponentIndex(o2);
            }
        });
        // Returns the same array instance it was given.
        return components;
    }
}
