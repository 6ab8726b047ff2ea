/*
 * Holds a day, month and year as plain ints and compares dates by all three fields. A Date travels
 * in a Parcel as day, month, year, and the private parcel constructor reads the ints back in that
 * same order.
 */
package com.microblink.results.date;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A calendar date as read from a document; 0 stands for a part that was not read.
 */
public final class Date implements Parcelable {

    private final int mDay;
    private final int mMonth;
    private final int mYear;

    public Date(int day, int month, int year) {
        mDay = day;
        mMonth = month;
        mYear = year;
    }

    private Date(Parcel in) {
        this(in.readInt(), in.readInt(), in.readInt());
    }

    public int getDay() {
        return mDay;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getYear() {
        return mYear;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mDay);
        dest.writeInt(mMonth);
        dest.writeInt(mYear);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Because the class is final, instanceof accepts only real Date objects, and it also
        // returns false for null.
        if (!(o instanceof Date)) {
            return false;
        }
        Date other = (Date) o;
        return mDay == other.mDay && mMonth == other.mMonth && mYear == other.mYear;
    }

    @Override
    public int hashCode() {
        // Packs the fields using the multipliers 13 and 32. For example, day 1, month 2 and year
        // 10 give (130 + 2) * 32 + 1 = 4225. Dates that are equal under equals always hash alike.
        return (mYear * 13 + mMonth) * 32 + mDay;
    }

    public static final Creator<Date> CREATOR = new Creator<Date>() {
        @Override
        public Date createFromParcel(Parcel in) {
            return new Date(in);
        }

        @Override
        public Date[] newArray(int size) {
            return new Date[size];
        }
    };
}
