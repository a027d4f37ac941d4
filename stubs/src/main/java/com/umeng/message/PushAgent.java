// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent): a plain push server on the device.
// Messages and clicks arrive by calling messageHandler / notificationClickHandler.
package com.umeng.message;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    public String resourcePackageName;
    public int notificationPlaySound, displayNotificationNumber;
    public boolean notificationOnForeground = true;
    public UmengMessageHandler messageHandler = new UmengMessageHandler();
    public UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
    /** Alias type -> alias, as the server keeps them. */
    public final Map<String, String> aliases = new HashMap<>();

    private PushAgent(Context context) { this.context = context; }

    /** One agent for each application. */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new PushAgent(app);
        return instance;
    }

    public void onAppStart() {}

    /** Answers, on the main thread, a token made once on this device and kept. */
    public void register(final UPushRegisterCallback callback) {
        SharedPreferences sp = context.getSharedPreferences("upush", Context.MODE_PRIVATE);
        final String token = sp.getString("token", UUID.randomUUID().toString());
        sp.edit().putString("token", token).apply();
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token));
    }

    public void setNotificationOnForeground(boolean show) { notificationOnForeground = show; }

    public void setAlias(String alias, String type, UPushAliasCallback callback) {
        aliases.put(type, alias);
        callback.onMessage(true, "alias set");
    }

    public void deleteAlias(String alias, String type, UPushAliasCallback callback) {
        boolean had = aliases.remove(type, alias);
        callback.onMessage(had, had ? "alias deleted" : "no such alias");
    }

    public boolean isNotificationEnabled() {
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }

    /** Opens this app's notification settings; false when nothing could be started. */
    public boolean openNotificationSettings() {
        try {
            context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
