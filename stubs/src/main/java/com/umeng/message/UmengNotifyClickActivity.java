// Stand-in for the Umeng push SDK (com.umeng.message.UmengNotifyClickActivity): opened by a vendor-channel
// click; hands the message it was started with (JSON in the extra "body") to onMessage.
package com.umeng.message;

import android.app.Activity;
import android.os.Bundle;
import com.umeng.message.entity.UMessage;
import org.json.JSONObject;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        UMessage msg = new UMessage();
        try {
            JSONObject body = new JSONObject(getIntent().getStringExtra("body"));
            msg.title = body.optString("title");
            msg.text = body.optString("text");
        } catch (Exception ignored) {
        }
        onMessage(msg);
    }

    public void onMessage(UMessage msg) {}
}
