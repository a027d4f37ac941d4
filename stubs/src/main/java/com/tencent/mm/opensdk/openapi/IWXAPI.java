// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.openapi.IWXAPI): talks to the WeChat app (package
// com.tencent.mm) by intents. A request goes out as REQUEST_ACTION with "appId", "command" and the request's
// public String fields as extras; WeChat answers with the extras "command", "errCode" and "errStr".
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import java.lang.reflect.Field;

public class IWXAPI {
    public static final String WX_PACKAGE = "com.tencent.mm";
    public static final String REQUEST_ACTION = "com.tencent.mm.opensdk.REQUEST";
    private final Context context;
    private String appId;

    IWXAPI(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    private PackageInfo wxPackage() {
        try {
            return context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isWXAppInstalled() {
        return wxPackage() != null;
    }

    /** The installed WeChat's version code, 0 when not installed. */
    public int getWXAppSupportAPI() {
        // This stub returns WeChat's package versionCode, while the SDK reports the API level the
        // installed WeChat supports, a different number.
        PackageInfo info = wxPackage();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Always true here and only stores the id; the SDK's registerApp can return false, such as
     * when WeChat is not installed.
     */
    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    public boolean openWXApp() {
        Intent intent = isWXAppInstalled() ? context.getPackageManager().getLaunchIntentForPackage(WX_PACKAGE) : null;
        return intent != null && start(intent);
    }

    public boolean sendReq(BaseReq req) {
        if (!isWXAppInstalled()) return false;
        Intent intent = new Intent(REQUEST_ACTION).setPackage(WX_PACKAGE)
                .putExtra("appId", appId).putExtra("command", req.getType());
        try {
            for (Field f : req.getClass().getFields()) {
                if (f.getType() == String.class) intent.putExtra(f.getName(), (String) f.get(req));
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        return start(intent);
    }

    private boolean start(Intent intent) {
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra("command")) return false;
        final int command = intent.getIntExtra("command", 0);
        BaseResp resp = command == ConstantsAPI.COMMAND_PAY_BY_WX ? new PayResp() : new BaseResp() {
            @Override
            public int getType() {
                return command;
            }
        };
        resp.errCode = intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_COMM);
        resp.errStr = intent.getStringExtra("errStr");
        handler.onResp(resp);
        return true;
    }
}
