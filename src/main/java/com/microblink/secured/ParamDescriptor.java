/*
 * Mutable holder that pairs a string key and value with an integer type code; all three fields are
 * public.
 */
package com.microblink.secured;

import androidx.annotation.NonNull;

public class ParamDescriptor {

    public ParamDescriptor(@NonNull String key, @NonNull String value, int type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }

    @NonNull
    public String key;
    @NonNull
    public String value;
    public int type;
}
