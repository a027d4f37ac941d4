/*
 * Connects Dart calls to native modules. Calls arrive on ptl_method with the JSON codec, and only
 * Ptl.callPlatform is handled. Its arguments are parsed into a PtlParamIn and dispatched through
 * PtlPluginApiImpl. A parse failure answers fail and other names get notImplemented. The activity
 * binding supplies the activity for launches and routes activity results to the share SDK,
 * PermissionsUtil and the dispatcher. The same channel is handed to PtlCallFlutter for
 * native-to-Dart calls.
 */
package com.bralavia.ptl

import android.app.Activity
import android.content.Intent
import androidx.annotation.NonNull
import com.miretor.stl.util.LogUtils
import com.miretor.stl.util.json.JsonUtil
import com.miretor.stl.util.lifecycle.ActivityStackManager
import com.bralavia.common.permissions.PermissionsUtil
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.model.PtlParamIn
import com.bralavia.tts.TtsUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry

class PtlPlugin: FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler, EventChannel.StreamHandler, PtlPluginInterface {

  private val _kCallPlatformKeyword = "Ptl.callPlatform"
  private lateinit var channel : MethodChannel
  private lateinit var eventChannel: EventChannel
  private var binding: ActivityPluginBinding? = null
  /**
   * Null while no activity is attached, which turns both startActivity methods into no-ops.
   */
  override val ptlActivity: Activity?
    get() = binding?.activity
  private lateinit var ptlPlugin: PtlPluginApiImpl

  override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    LogUtils.init(false, "ptl-plugin")
    // With the JSON codec, arguments arrive as JSON values whose string form is parsed again in
    // onMethodCall.
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "ptl_method", JSONMethodCodec.INSTANCE)
    channel.setMethodCallHandler(this)
    eventChannel = EventChannel(flutterPluginBinding.binaryMessenger, "ptl_event")
    eventChannel.setStreamHandler(this)
    // Shares this channel, so native events go out on the connection Dart calls come in on.
    val ptlCallFlutter = PtlCallFlutter.instance
    ptlCallFlutter.init(channel)
  }

  override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
    LogUtils.d("onMethodCall method=%s param=%s", call.method, call.arguments.toString())
    if(call.method == _kCallPlatformKeyword){
      // Arguments are turned into a string and then deserialized; a null from JsonUtil leads to
      // the fail reply.
      val ptlParamIn: PtlParamIn? = JsonUtil.fromJson(call.arguments.toString(), PtlParamIn::class.java)
      if(ptlParamIn == null){
        result.success("fail")
        return
      }
      // ptlPlugin is lateinit and is set in onAttachedToActivity or registerWith, so one of them
      // must come before any dispatch.
      ptlPlugin.postMessage(ptlParamIn, result, channel)
    } else {
      result.notImplemented()
    }
  }
  override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
    // PtlCallFlutter still holds the channel after this; only incoming handlers are removed.
    channel.setMethodCallHandler(null)
    eventChannel.setStreamHandler(null)
  }

  /**
   * The event channel has a handler, but nothing is ever sent on it.
   */
  override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
  }

  override fun onCancel(arguments: Any?) {
  }

  override fun startActivity(intent: Intent?) {
    // Does nothing when no activity is bound.
    if (this.binding != null && this.binding!!.activity != null)
      this.binding!!.activity.startActivity(intent)
  }

  override fun startActivityForResult(intent: Intent?, requestCode: Int) {
    if (binding != null && binding!!.activity != null) {
      binding!!.activity.startActivityForResult(intent, requestCode)
    }
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    this.binding = binding
    // A new dispatcher is built on each attach with the factory's plugin list. This plugin is
    // passed as its PtlPluginInterface so modules can reach the activity and launch screens.
    ptlPlugin = PtlPluginApiImpl(this, PtlPluginFactory.getPlugins())
    // Registers the host activity with the stack manager under the key ptlActivity;
    // onDetachedFromActivity removes it.
    ActivityStackManager.getInstance().addActivity(ActivityStackManager.ActivityInfo("ptlActivity", binding.activity))
    binding.addActivityResultListener { requestCode, resultCode, data ->
      // 友盟分享回调
      UMShareAPI.get(binding.activity).onActivityResult(requestCode, resultCode, data)
      // 申请权限回调
      PermissionsUtil.getInstance().onActivityResult(requestCode, resultCode, data)
      // Every activity result reaches all three consumers in this order; each one checks its own
      // request codes.
      ptlPlugin.onActivityResult(requestCode, resultCode, data)
    }
  }

  /**
   * The binding from onAttachedToActivity is kept; nothing is rebuilt on configuration changes.
   */
  override fun onDetachedFromActivityForConfigChanges() {
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
  }

  override fun onDetachedFromActivity() {
    // Teardown runs in this order: analytics, dispatcher onDestroy, the activity stack, then TTS.
    // binding itself is not cleared.
    MobclickAgent.onKillProcess(this.binding?.activity) // 友盟kill进程
    ptlPlugin.onDestroy()
    ActivityStackManager.getInstance().removeActivity(ActivityStackManager.ActivityInfo("ptlActivity", this.binding?.activity)) // 移除当前activity
    TtsUtils.onDestroy()
  }

  companion object {
    // 注册
    @JvmStatic
    fun registerWith(registrar: PluginRegistry.Registrar) {
      // The legacy path builds its own channel and dispatcher because neither onAttachedToEngine
      // nor onAttachedToActivity runs there.
      val channel = MethodChannel(registrar.messenger(), "ptl_method", JSONMethodCodec.INSTANCE)
      // The legacy path has no engine or activity binding, so it sets up what dispatch needs here.
      val plugin = PtlPlugin()
      plugin.channel = channel
      plugin.ptlPlugin = PtlPluginApiImpl(plugin, PtlPluginFactory.getPlugins())
      PtlCallFlutter.instance.init(channel)
      channel.setMethodCallHandler(plugin)
    }
  }
}
