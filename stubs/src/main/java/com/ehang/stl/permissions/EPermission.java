// Stand-in for the ehang permission library (com.ehang.stl.permissions): asks Android's own runtime permissions.
package com.ehang.stl.permissions;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EPermission {

    public interface Action<T> {
        void onAction(T data);
    }

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return denied(context, Arrays.asList(permissions)).isEmpty();
    }

    /** Some permission is not granted and Android shows no rationale for it: the user said "never ask again". */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> permissions) {
        for (String p : denied(activity, permissions)) {
            if (!activity.shouldShowRequestPermissionRationale(p)) return true;
        }
        return false;
    }

    static List<String> denied(Context context, List<String> permissions) {
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) list.add(p);
        }
        return list;
    }

    /** One request; the answer is read when the activity resumes after the system dialog closed. */
    public static final class Request implements RequestExecutor, Application.ActivityLifecycleCallbacks {
        private final Activity activity;
        private List<String> permissions = new ArrayList<>();
        private Rationale<List<String>> rationale;
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request runtime() {
            return this;
        }

        public Request permission(String... permissions) {
            this.permissions = Arrays.asList(permissions);
            return this;
        }

        public Request rationale(Rationale<List<String>> rationale) {
            this.rationale = rationale;
            return this;
        }

        public Request onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public Request onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        public void start() {
            List<String> list = denied(activity, permissions);
            if (list.isEmpty()) {
                answer();
                return;
            }
            for (String p : list) {
                if (rationale != null && activity.shouldShowRequestPermissionRationale(p)) {
                    rationale.showRationale(activity, list, this);
                    return;
                }
            }
            execute();
        }

        @Override
        public void execute() {
            activity.getApplication().registerActivityLifecycleCallbacks(this);
            activity.requestPermissions(permissions.toArray(new String[0]), 1);
        }

        @Override
        public void cancel() {
            answer();
        }

        private void answer() {
            List<String> list = denied(activity, permissions);
            Action<List<String>> action = list.isEmpty() ? granted : denied;
            if (action != null) action.onAction(list.isEmpty() ? permissions : list);
        }

        @Override
        public void onActivityResumed(Activity a) {
            if (a != activity) return;
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            answer();
        }

        @Override public void onActivityCreated(Activity a, Bundle b) {}
        @Override public void onActivityStarted(Activity a) {}
        @Override public void onActivityPaused(Activity a) {}
        @Override public void onActivityStopped(Activity a) {}
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        @Override public void onActivityDestroyed(Activity a) {}
    }
}
