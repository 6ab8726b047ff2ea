// Stand-in for the Flutter embedding (io.flutter), which the registry does not serve.
package io.flutter.plugin.platform;

import java.util.HashMap;
import java.util.Map;

/** The view factories by view type, as the engine keeps them for the Dart side to create views. */
public final class PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    }

    public PlatformViewFactory getFactory(String viewTypeId) {
        return factories.get(viewTypeId);
    }
}
