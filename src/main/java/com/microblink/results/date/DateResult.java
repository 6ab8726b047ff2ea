package com.microblink.results.date;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A date field of a result: the parsed date and the text it was read from.
 */
public final class DateResult {

    @NonNull
    private final Date mDate;
    @Nullable
    private final String mOriginalDateString;

    public DateResult(@NonNull Date date, @Nullable String originalDateString) {
        mDate = date;
        mOriginalDateString = originalDateString;
    }

    /** A result for a field that was not read. */
    @NonNull
    public static DateResult empty() {
        return new DateResult(new Date(0, 0, 0), null);
    }

    @NonNull
    public Date getDate() {
        return mDate;
    }

    @Nullable
    public String getOriginalDateString() {
        return mOriginalDateString;
    }

    public boolean isEmpty() {
        return mDate.getDay() == 0 && mDate.getMonth() == 0 && mDate.getYear() == 0;
    }
}
