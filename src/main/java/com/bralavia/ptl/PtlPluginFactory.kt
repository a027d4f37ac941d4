/*
 * Builds the fixed list of protocol descriptors that maps each module and method pair a caller can
 * request to the class that runs it. Each entry comes from ProtocolBean.buildProtocol with the
 * execute class and method name, then module sets its group. BaseScheduler later indexes the list
 * by module followed by method, so that pair, not the method alone, must be unique. The list holds
 * no state of its own and is rebuilt on every call.
 */
package com.bralavia.ptl

import com.bralavia.ptl.impl.device.DeviceInfoExecute
import com.bralavia.ptl.impl.device.NetworkStatusExecute
import com.bralavia.ptl.impl.docreader.OpenFileExecute
import com.bralavia.ptl.impl.payment.PayExecute
import com.bralavia.ptl.impl.tools.DecryptExecute
import com.bralavia.ptl.impl.tools.EncryptExecute
import com.bralavia.ptl.impl.tools.InstallAppExecute
import com.bralavia.ptl.impl.tools.OpenAppStoreExecute
import com.bralavia.ptl.impl.tools.OpenSystemBrowserExecute
import com.bralavia.ptl.impl.tools.OpenWeChartExecute
import com.bralavia.ptl.impl.tools.OpenWeChartKFExecute
import com.bralavia.ptl.impl.tools.PickImageExecute
import com.bralavia.ptl.impl.tools.SaveImageToGalleryExecute
import com.bralavia.ptl.impl.tools.ScanExecute
import com.bralavia.ptl.impl.tools.ScreenOrientationExecute
import com.bralavia.ptl.impl.tools.TakePhotoExecute
import com.bralavia.ptl.impl.tts.TtsConfigExecute
import com.bralavia.ptl.impl.tts.TtsPauseExecute
import com.bralavia.ptl.impl.tts.TtsPlayExecute
import com.bralavia.ptl.impl.tts.TtsResumeExecute
import com.bralavia.ptl.impl.tts.TtsStopExecute
import com.bralavia.ptl.impl.umeng.InitExecute
import com.bralavia.ptl.impl.umeng.IsNotificationEnabledExecute
import com.bralavia.ptl.impl.umeng.LoginExecute
import com.bralavia.ptl.impl.umeng.OpenNotificationSettingsExecute
import com.bralavia.ptl.impl.umeng.PushAliaAddExecute
import com.bralavia.ptl.impl.umeng.PushAliaDeleteExecute
import com.bralavia.ptl.impl.umeng.PushInitExecute
import com.bralavia.ptl.impl.umeng.ShareExecute
import com.bralavia.ptl.impl.umeng.TrackEventExecute
import com.bralavia.ptl.model.ProtocolBean

/**
 * 协议生成工厂
 */
object PtlPluginFactory {

    /**
     * Returns the descriptors in group order; the order matters only when two entries share a
     * module and method, since BaseScheduler keeps the later one when it stores them in a map.
     */
    fun getPlugins(): List<ProtocolBean> {
        // A new mutable list is created on each call, so callers may change the result without
        // affecting later calls.
        val plugins = ArrayList<ProtocolBean>()

        //设备信息
        plugins.add(ProtocolBean.buildProtocol(DeviceInfoExecute::class.java, "deviceInfo").module("device"))
        // A request with module device and method networkType is looked up under the key
        // devicenetworkType.
        plugins.add(ProtocolBean.buildProtocol(NetworkStatusExecute::class.java, "networkType").module("device"))

        //工具
        plugins.add(ProtocolBean.buildProtocol(OpenWeChartExecute::class.java, "openWeChart").module("tools"))
        // All tools entries share module tools, so each method name in this group must differ; for
        // example scan is found under toolsscan.
        plugins.add(ProtocolBean.buildProtocol(OpenAppStoreExecute::class.java, "openAppStore").module("tools"))
        plugins.add(ProtocolBean.buildProtocol(SaveImageToGalleryExecute::class.java, "saveImageToGallery").module("tools"))
        plugins.add(ProtocolBean.buildProtocol(InstallAppExecute::class.java, "installApp").module("tools"))
        plugins.add(ProtocolBean.buildProtocol(EncryptExecute::class.java, "encrypt").module("tools"))
        plugins.add(ProtocolBean.buildProtocol(DecryptExecute::class.java, "decrypt").module("tools"))
        plugins.add(ProtocolBean.buildProtocol(ScanExecute::class.java, "scan").module("tools"))
        plugins.add(ProtocolBean.buildProtocol(TakePhotoExecute::class.java, "takePhoto").module("tools"))
        plugins.add(ProtocolBean.buildProtocol(PickImageExecute::class.java, "pickImage").module("tools"))
        plugins.add(ProtocolBean.buildProtocol(OpenSystemBrowserExecute::class.java, "openSystemBrowser").module("tools"))
        plugins.add(ProtocolBean.buildProtocol(OpenWeChartKFExecute::class.java, "openWeChartKF").module("tools"))

        //屏幕控制
        plugins.add(ProtocolBean.buildProtocol(ScreenOrientationExecute::class.java, "init").module("screenOrientation"))

        //umeng
        plugins.add(ProtocolBean.buildProtocol(InitExecute::class.java, "init").module("umeng"))
        // The name init is used by both the screenOrientation entry and the umeng entry just
        // above; they stay distinct because their keys are screenOrientationinit and umenginit.
        plugins.add(ProtocolBean.buildProtocol(TrackEventExecute::class.java, "trackEvent").module("umeng"))
        plugins.add(ProtocolBean.buildProtocol(LoginExecute::class.java, "login").module("umeng"))
        plugins.add(ProtocolBean.buildProtocol(ShareExecute::class.java, "share").module("umeng"))
        plugins.add(ProtocolBean.buildProtocol(PushInitExecute::class.java, "pushInit").module("umeng"))
        plugins.add(ProtocolBean.buildProtocol(PushAliaAddExecute::class.java, "pushAliaAdd").module("umeng"))
        plugins.add(ProtocolBean.buildProtocol(PushAliaDeleteExecute::class.java, "pushAliaDelete").module("umeng"))
        plugins.add(ProtocolBean.buildProtocol(IsNotificationEnabledExecute::class.java, "isNotificationEnabled").module("umeng"))
        plugins.add(ProtocolBean.buildProtocol(OpenNotificationSettingsExecute::class.java, "openNotificationSettings").module("umeng"))

        //pay
        plugins.add(ProtocolBean.buildProtocol(PayExecute::class.java, "pay").module("payment"))

        //docreader
        plugins.add(ProtocolBean.buildProtocol(OpenFileExecute::class.java, "openfile").module("docreader"))

        // tts
        plugins.add(ProtocolBean.buildProtocol(TtsConfigExecute::class.java, "config").module("tts"))
        // The tts methods are separate commands keyed ttsconfig, ttsplay, ttspause, ttsresume and
        // ttsstop, each served by its own execute class.
        plugins.add(ProtocolBean.buildProtocol(TtsPlayExecute::class.java, "play").module("tts"))
        plugins.add(ProtocolBean.buildProtocol(TtsPauseExecute::class.java, "pause").module("tts"))
        plugins.add(ProtocolBean.buildProtocol(TtsResumeExecute::class.java, "resume").module("tts"))
        plugins.add(ProtocolBean.buildProtocol(TtsStopExecute::class.java, "stop").module("tts"))
        // Nothing here checks for repeated pairs, so adding one replaces the earlier mapping once
        // BaseScheduler loads the list.
        return plugins
    }

}
