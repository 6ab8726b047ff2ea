/*
 * Keeps the current time shift in a BehaviorSubject. updateTimeShift emits the stored value first,
 * then fetches remote time on an IO thread, converts it with PinValidator.computeTimeShift, stores
 * the result and emits it.
 */
package com.sc.retail.soft_token.utils

import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.schedulers.Schedulers
import qa.PinValidator

class TimeShiftUseCase {

    companion object {
        /**
         * instance resolves lazily to the single TimeShiftHolder.shared, so every caller shares
         * one subject.
         */
        private val lazyInstance = lazy { TimeShiftHolder.shared }

        val instance: TimeShiftUseCase by lazyInstance
    }

    object TimeShiftHolder {
        val shared: TimeShiftUseCase = TimeShiftUseCase()
    }

    private val remote = RemoteTimeSource()

    /**
     * Starts at 0, so early subscribers receive 0 before any stored or fetched value.
     */
    val timeSubject: BehaviorSubject<Long> = BehaviorSubject.createDefault(0L)

    fun emitStoredTime(context: Context) {
        val storedShift = TimeShiftStorage.readTimeShift(context)
        timeSubject.onNext(storedShift)
    }

    fun updateTimeShift(applicationContext: Context) {
        emitStoredTime(applicationContext) //emit stored immediately
        remote.createTimeSource() //then fetch to update & emit when we get the response
            .subscribeOn(Schedulers.io())
            .subscribe({ time ->
                val timeShift = PinValidator.computeTimeShift(time)
                TimeShiftStorage.writeTimeShift(timeShift, applicationContext)
                // Emits from the IO thread that delivered the response; the empty error handler
                // drops fetch failures, leaving the stored shift as the latest value.
                timeSubject.onNext(timeShift)
            }, {})
    }

}
