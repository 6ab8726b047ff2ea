// Stand-in for the Flutter embedding (io.flutter), which the registry does not serve.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
