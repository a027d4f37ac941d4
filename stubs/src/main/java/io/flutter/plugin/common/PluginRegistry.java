// Stand-in for Flutter's embedding (io.flutter.plugin.common.PluginRegistry): the old registrar and the
// activity-result listener.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
    interface Registrar {
        BinaryMessenger messenger();
    }

    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
