/*
 * Base activity that sets window flags before creation and gives subclasses a UI-thread Handler
 * and a helper that swaps fragments into a fixed container.
 */
package com.drateria.sdk.support.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.UiThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.drateria.sdk.VeridiumSDK;
import com.drateria.sdk.support.R;

import ns.WindowHelper;

public abstract class VeridiumBaseActivity extends AppCompatActivity {

	private final String LOG_TAG = getClass().getSimpleName();

	protected Handler mUiHandler;

	@UiThread
	public void initWindow(Window window) {
		WindowHelper.updateFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		// Makes the window draw the system bar backgrounds itself.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		// When secure mode is on, FLAG_SECURE keeps the window out of screenshots and non-secure
		// displays.
		if (VeridiumSDK.isSecureEnabled()) {
			WindowHelper.setFlags(window, WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// new Handler() binds to the calling thread's looper, the main thread here, so posts from
		// subclasses run on the UI thread.
		mUiHandler = new Handler();
		// Runs before super.onCreate and any content view a subclass sets, so the flags are in
		// place first.
		initWindow(getWindow());
		super.onCreate(savedInstanceState);
	}

	public void showFragment(Fragment fragment) {
		// replace removes any fragment already in R.id.fragment_container, so the layout must
		// contain that id; commit is applied later, not at once.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
	}
}
