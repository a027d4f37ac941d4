/*
 * Watches device orientation with an OrientationEventListener and pushes snapped orientation names
 * to Flutter through PtlCallFlutter. The listener is stored in mOrientationListener so the next
 * call can disable it, and it is enabled only when the device can detect orientation. Sensor
 * readings are dropped while the system auto-rotate setting is off or the angle is unknown.
 */
package com.bralavia.ptl.impl.tools

import android.hardware.SensorManager
import android.provider.Settings
import android.view.OrientationEventListener

import com.bralavia.ptl.PtlCallFlutter
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance

class ScreenOrientationExecute : BaseProtocolInstance<Any>() {

    private var mOrientationListener: OrientationEventListener? = null

    /**
     * Each call disables the earlier listener, builds a new one and reports success at once. Later
     * orientation changes are pushed to Flutter, not to this callback.
     */
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: Any?) {
        mOrientationListener?.disable()
        mOrientationListener = object : OrientationEventListener(ptlInterface.ptlActivity, SensorManager.SENSOR_DELAY_NORMAL) {

            override fun onOrientationChanged(orientation: Int) {
                //检测是否开启了自动旋转属性
                val isOpen = Settings.System.getInt(ptlInterface.ptlActivity!!.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 1) == 1
                // The setting is read on every event, so toggling auto-rotate takes effect without
                // a new call; a missing setting counts as on.
                if (!isOpen) {
                    return
                }
                if (orientation == ORIENTATION_UNKNOWN) {
                    return
                }
                // Only the bands within 9 degrees of 0, 90, 180 and 270 send anything: 355 sends
                // changePortrait, 85 sends changeLandscapeLeft, and 45 sends nothing.
                if (orientation > 350 || orientation < 10) {
                    //0度,用户竖直拿着手机
                    PtlCallFlutter.instance.flutterScreenOrientationChange("changePortrait")
                } else if (orientation in 81..99) {
                    //90度
                    PtlCallFlutter.instance.flutterScreenOrientationChange("changeLandscapeLeft")
                } else if (orientation in 171..189) {
                    //180度,用户反向竖屏拿着手机
                    PtlCallFlutter.instance.flutterScreenOrientationChange("changePortraitUpsideDown")
                } else if (orientation in 261..279) {
                    //270度
                    PtlCallFlutter.instance.flutterScreenOrientationChange("changeLandscapeRight")
                }

            }
        }
        // When detection is unavailable the new listener stays disabled, yet success is still
        // replied.
        if (mOrientationListener!!.canDetectOrientation()) {
            mOrientationListener?.enable()
        } else {
            mOrientationListener?.disable()
        }
        success(callback)
    }
}
