/*
 * Static helpers for screen measurements: dp and pixel conversion from the display density, and
 * action, navigation and status bar heights read from the theme or system dimension resources.
 * Each height falls back to 0 when its value can't be found.
 */
package com.drateria.sdk.support.help;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import ns.StringTable;

public class UIHelper {

	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Scales by densityDpi over 160; at 480 dpi, 10 dp gives 30 px.
		float px = dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
		return px;
	}

	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Inverse of convertDpToPixel: at 480 dpi, 30 px gives 10 dp.
		float dp = px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
		return dp;
	}

	public static int getActionBarHeight(Context context) {
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		// If the theme doesn't define actionBarSize the height stays 0; otherwise the complex
		// dimension is turned into whole pixels.
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                context.getResources().getDisplayMetrics());
		}
		return actionBarHeight;
	}

	public static int getNavivationBarHeight(Context context) {
		// A device with a hardware menu or back key counts as having no on-screen bar, and the
		// method returns 0.
		boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

		if (!hasMenuKey && !hasBackKey) {
			// this device has a navigation bar
			Resources resources = context.getResources();

			int orientation = getScreenOrientation(context);
			boolean isTablet = isTablet(context);

			int resourceId = -1;
			// Tablets and phones look up different dimension names in landscape; portrait uses the
			// same name for both.
			if (isTablet)
				resourceId = resources.getIdentifier(
                    orientation == Configuration.ORIENTATION_PORTRAIT ? StringTable.get(35015) : StringTable.get(35016),
                    StringTable.get(35014),
                    StringTable.get(35013));
			else
				resourceId = resources.getIdentifier(
                    orientation == Configuration.ORIENTATION_PORTRAIT ? StringTable.get(35015) : StringTable.get(35017),
                    StringTable.get(35014),
                    StringTable.get(35013));

			// getIdentifier returns 0 when no such resource exists, so only a positive id is read.
			if (resourceId > 0)
				return context.getResources().getDimensionPixelSize(resourceId);
		}
		return 0;
	}

	public static int getScreenOrientation(Context context) {
		WindowManager windowManager =
            (WindowManager) context.getSystemService(StringTable.get(35018));
		Display display = windowManager.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		// Uses the default display's current size rather than the configuration; equal sides give
		// ORIENTATION_SQUARE.
		if (width == height) {
			return Configuration.ORIENTATION_SQUARE;
		} else {
			if (width < height) {
				return Configuration.ORIENTATION_PORTRAIT;
			} else {
				return Configuration.ORIENTATION_LANDSCAPE;
			}
		}
	}

	private static boolean isTablet(Context context) {
		// A size class of LARGE or above, which includes XLARGE, counts as a tablet.
		return (context.getResources().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static int getStatusBarHeight(Context ctxt) {
		int result = 0;
		int resourceId = ctxt.getResources().
            getIdentifier(StringTable.get(35021), StringTable.get(35019), StringTable.get(35020));
		// As in the navigation bar lookup, a zero id means the dimension is absent and 0 is
		// returned.
		if (resourceId > 0) {
			result = ctxt.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
}
