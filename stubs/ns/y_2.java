// Stand-in for the anti-tamper SDK (a host that can't be had). The stand-in runs no checks, so it
// reports nothing to the listener by itself.
package ns;

import android.content.Context;

public final class y_2 {
    private y_2() {}

    public static void b(Context context, S eventListener) {
    }
}
