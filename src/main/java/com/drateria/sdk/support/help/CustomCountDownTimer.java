/*
 * Counts a millisecond total down in fixed steps on a Handler, decreasing only while started, and
 * callers poll getCurrentTime for the value left. The ticking runnable is scheduled in the
 * constructor and reschedules itself every interval whether or not the timer is started, until the
 * count reaches zero or below while started.
 */
package com.drateria.sdk.support.help;

import android.os.Handler;

import ns.StringTable;

public class CustomCountDownTimer {
	
	private static final String LOG_TAG = null;

	private long millis;
	private long interval;
	private boolean isStarted;

	static {
		// fills the static string fields of this class
		StringTable.initStrings(CustomCountDownTimer.class, 1428);
	}
	
	/**
	 * 
	 * @param millis in millis (to count down)
	 * @param interval in millis
	 */
	public CustomCountDownTimer(long millis, long interval) {
		this.millis = millis;
		this.interval = interval;
		isStarted = false;
		initialize();
	}
	
	public long getCurrentTime() {
		return millis;
	}
	
	public void initialize() {
		// Uses the constructing thread's looper, so the timer must be created on a looper thread,
		// and its ticks run there.
		final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

          @Override
          public void run() {

            if(isStarted) {
            	if(millis <= 0) {
            		// count down finished, stop rescheduling
            	} else {
            		// The count can drop below zero: with 1000 ms and a 300 ms step it goes 700,
            		// 400, 100, -200, then stops.
            		millis-=interval;
            		handler.postDelayed(this, interval);
            	}
            } else {
            	// While stopped the runnable keeps polling each interval, so a later start resumes
            	// counting from the current value.
            	handler.postDelayed(this, interval);
            }

          }
        }, interval); 
	}
	
	public boolean isStarted() {
		return isStarted;
	}
	
	public void start() {
		isStarted=true;
	}
	
	public void stop() {
		isStarted=false;
	}
}
