/*
 * Resources subclass whose getString(int) first asks a LocalizedResourcesStorage for a string
 * keyed by the resource's entry name. When nothing is stored there, it falls back to the wrapped
 * Resources.
 */
package com.drateria.sdk.core.localization;

import android.content.res.Resources;

import androidx.annotation.NonNull;

public class LocalizedResources extends Resources {
    private final Resources delegate;
    private final LocalizedResourcesStorage storage;

    public LocalizedResources(Resources delegate,
                              LocalizedResourcesStorage storage) {
        // The base class is built from the delegate's assets, display metrics and configuration,
        // so the pass-through overrides resolve against the same data.
        super(delegate.getAssets(), delegate.getDisplayMetrics(), delegate.getConfiguration());
        this.delegate = delegate;
        this.storage = storage;
    }

    @Override
    @NonNull
    public String getQuantityString(int id, int quantity) throws NotFoundException {
        return super.getQuantityString(id, quantity);
    }

    @Override
    @NonNull
    public String getString(int id) throws NotFoundException {
        // Lookup is by entry name, not by numeric id, and a null from storage means there is no
        // override.
        String localizedString = storage.getString(delegate.getResourceEntryName(id));
        if (localizedString == null) {
            localizedString = delegate.getString(id);
        }
        return localizedString;
    }

    @Override
    @NonNull
    public String getString(int id, Object... formatArgs) throws NotFoundException {
        return super.getString(id, formatArgs);
    }

    @Override
    @NonNull
    public String[] getStringArray(int id) throws NotFoundException {
        return super.getStringArray(id);
    }
}
