// Stand-in for the ehang permission library (com.ehang.stl.permissions): shows why permissions are needed.
package com.ehang.stl.permissions;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
