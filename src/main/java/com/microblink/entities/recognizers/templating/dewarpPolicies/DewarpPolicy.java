package com.microblink.entities.recognizers.templating.dewarpPolicies;

import android.os.Parcelable;

/**
 * Decides the resolution to which a processor group's location is dewarped.
 */
public interface DewarpPolicy extends Parcelable {
}
