/*
 * Persists one Long time shift under a fixed key in a private SharedPreferences file.
 */
package com.sc.retail.soft_token.utils

import android.content.Context
import com.sc.retail.soft_token.exceptions.MelvaVoException
import ns.o

object TimeShiftStorage {

    fun readTimeShift(context: Context): Long {
        var timeShift = 0L
        try {
            // Yields 0 when nothing has been stored yet, because getLong falls back to 0L.
            timeShift = context.getSharedPreferences(o.a(10454), Context.MODE_PRIVATE)
                .getLong(o.a(10455), 0L)
        } catch (e: MelvaVoException) {
            // falls back to no time shift
        }
        return timeShift
    }

    fun writeTimeShift(timeShift: Long, context: Context) {
        // apply() updates memory at once but writes to disk asynchronously.
        context.getSharedPreferences(o.a(10454), Context.MODE_PRIVATE)
            .edit().apply {
                putLong(o.a(10455), timeShift)
            }.apply()
    }

}
