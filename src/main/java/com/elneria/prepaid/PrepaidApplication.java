/*
 * Application subclass that adds nothing to startup and exposes a static, initially null activity
 * field.
 */
package com.elneria.prepaid;

import android.app.Activity;
import android.app.Application;

public final class PrepaidApplication extends Application {
	public static Activity activity;
	@Override
	public final void onCreate() {
		super.onCreate();
		getApplicationContext();
	}
}
