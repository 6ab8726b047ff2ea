package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;

import javax.annotation.Nonnull;

/**
 * The application context and the id of the profile being gathered.
 */
public class ProfileContext {
    @Nonnull
    public final Context context;
    private final String profileId;

    public ProfileContext(@Nonnull final Context context, final String profileId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.profileId = profileId;
    }

    public String getProfileId() {
        return profileId;
    }
}
