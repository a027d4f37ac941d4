/*
 * Collects a fixed set of device and app facts into a string map and returns it in one success
 * reply. doExecute fills the map synchronously, reading the device ID from the activity's
 * application context and the channel through getChannel, which falls back to the package name.
 */
package com.bralavia.ptl.impl.device

import com.miretor.deviceid.DeviceIdUtil
import com.miretor.stl.util.DeviceUtils
import com.miretor.stl.util.StringUtils
import com.miretor.stl.walle.WalleChannelReader
import com.bralavia.ptl.PtlApplication
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance

class DeviceInfoExecute : BaseProtocolInstance<Any>() {

    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: Any?) {
        val map = HashMap<String, String>()
        map.put("platform", "Android") //平台
        map.put("model", DeviceUtils.getManufacturer() + "-" + DeviceUtils.getModel()) //型号
        // ptlActivity is force-unwrapped here, so a null activity throws before any reply is sent.
        map.put("deviceId", DeviceIdUtil.getDeviceId(ptlInterface.ptlActivity!!.applicationContext)) //设备ID
        // The value joins the version name and code, e.g. name 13 and code 33 give "API-13 33".
        map.put("sysVersion", "API-" + DeviceUtils.getSDKVersionName() + " " + DeviceUtils.getSDKVersionCode()) //系统的版本
        val usim = DeviceUtils.getSimOperatorName(ptlInterface.ptlActivity)
        map.put("carrier", usim)
        map.put("appChannel", getChannel())
        success(callback, map)
    }

    //获取渠道号，没有渠道信息时使用包名
    private fun getChannel(): String {
        val channelInfo = WalleChannelReader.getChannelInfo(PtlApplication.context)
        return if (channelInfo != null && StringUtils.isNotNullString(channelInfo.channel)) {
            channelInfo.channel!!
        }else{
            PtlApplication.context.packageName
        }
    }
}
