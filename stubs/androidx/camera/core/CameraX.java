// Stand-in for androidx.camera (CameraX, old alpha API), which the registry does not serve: no camera device.
// Keeps the use cases bound to each lifecycle owner; a DESTROYED owner loses its use cases.
package androidx.camera.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CameraX {
    private static final Map<LifecycleOwner, List<UseCase>> BOUND = new LinkedHashMap<>();

    private CameraX() {}

    public static void bindToLifecycle(LifecycleOwner owner, UseCase... useCases) {
        List<UseCase> list = BOUND.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            BOUND.put(owner, list);
            owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    unbind(BOUND.remove(source));
                }
            });
        }
        for (UseCase useCase : useCases) {
            useCase.bound = true;
        }
        list.addAll(Arrays.asList(useCases));
    }

    public static boolean isBound(UseCase useCase) {
        return useCase.bound;
    }

    public static void unbindAll() {
        for (List<UseCase> list : BOUND.values()) {
            unbind(list);
        }
        BOUND.clear();
    }

    private static void unbind(List<UseCase> list) {
        if (list != null) {
            for (UseCase useCase : list) {
                useCase.bound = false;
            }
        }
    }
}
