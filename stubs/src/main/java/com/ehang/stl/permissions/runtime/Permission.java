// Stand-in for the ehang permission library (com.ehang.stl.permissions.runtime): readable permission names.
package com.ehang.stl.permissions.runtime;

import android.Manifest;
import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public final class Permission {

    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String p : permissions) {
            String name = Manifest.permission.CAMERA.equals(p) ? "相机"
                    : p.contains("LOCATION") ? "位置"
                    : p.contains("EXTERNAL_STORAGE") ? "存储" : p;
            if (!names.contains(name)) names.add(name);
        }
        return names;
    }
}
