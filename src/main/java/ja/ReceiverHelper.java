package ja;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import javax.annotation.Nullable;

/**
 * Registers a receiver the way each platform level accepts it. With a null receiver nothing stays
 * registered and the answer is only the current sticky intent.
 */
public final class ReceiverHelper {
    private ReceiverHelper() { }

    @Nullable
    public static Intent registerReceiver(final Context context, @Nullable final BroadcastReceiver receiver,
            final IntentFilter filter) {
        // From Android 13 a receiver must say whether other apps may reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }
}
