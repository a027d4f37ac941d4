/*
 * Builds a Robolectric activity and attaches PtlPlugin twice: to a fake engine, whose
 * BinaryMessenger keeps the handlers the plugin registers, and to an activity binding that
 * collects the plugin's result listeners. invoke encodes a method call with the JSON method codec
 * and hands it straight to the handler registered for "ptl_method", then decodes the reply
 * envelope into one line of text in replies. Whatever the plugin sends toward Dart lands in
 * events. handle turns one JSON input line into a grant, an activity result or a module call. Each
 * of these steps ends with idle, so tasks the plugin posted to the main looper run before the next
 * line.
 */
package com.bralavia.ptl.example

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.bralavia.ptl.PtlPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.PluginRegistry
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Plays Flutter's part under Robolectric: an activity, PtlPlugin attached to the engine and to that
 * activity, Dart's calls sent over "ptl_method", and what comes back kept and printed line by line.
 */
class PtlHost(private val print: Boolean = false) {
    /**
     * setup() takes the activity through create, start and resume, so it is live before the plugin
     * sees it.
     */
    val controller = Robolectric.buildActivity(Activity::class.java).setup()
    /**
     * Read from the controller on each access rather than kept in a field.
     */
    val activity: Activity get() = controller.get()
    /**
     * Decoded reply texts in arrival order; lastReply parses the newest.
     */
    val replies = ArrayList<String>()
    /**
     * Arguments of every message the plugin sent, in the order sent.
     */
    val events = ArrayList<String>()
    val plugin = PtlPlugin()
    private val codec = JSONMethodCodec.INSTANCE
    /**
     * Channel name to the handler the plugin set on it; invoke looks up only "ptl_method".
     */
    private val handlers = HashMap<String, BinaryMessenger.BinaryMessageHandler>()
    /**
     * Filled through the activity binding; activityResult calls them in the order they were added.
     */
    private val resultListeners = ArrayList<PluginRegistry.ActivityResultListener>()

    val messenger = object : BinaryMessenger {
        override fun send(channel: String, message: java.nio.ByteBuffer, callback: BinaryMessenger.BinaryReply?) {
            // Only the decoded call's arguments are kept, whatever the channel or method name, and
            // the reply callback is not called.
            record(events, "event", JSONObject.wrap(codec.decodeMethodCall(message).arguments).toString())
        }

        override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {
            // A null handler unregisters the channel, as with a real messenger.
            if (handler == null) handlers.remove(channel) else handlers[channel] = handler
        }
    }

    init {
        // The engine binding carries the application context and this messenger, so channel
        // handlers the plugin sets end up in handlers.
        plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(activity.applicationContext, messenger))
        plugin.onAttachedToActivity(object : ActivityPluginBinding {
            override fun getActivity(): Activity = this@PtlHost.activity

            override fun addActivityResultListener(listener: PluginRegistry.ActivityResultListener) {
                resultListeners.add(listener)
            }
        })
    }

    /** Sends one method call over "ptl_method", as Dart does, then runs the main looper. */
    fun invoke(method: String, arguments: Any?) {
        // If the plugin has no handler on "ptl_method", the call is dropped and nothing is
        // recorded.
        val handler = handlers["ptl_method"] ?: return
        handler.onMessage(codec.encodeMethodCall(MethodCall(method, arguments))) { reply ->
            val text = when (val envelope = reply?.let { codec.decode(it) }) {
                // JSONMethodCodec wraps a success as a one-element array and an error as [code,
                // message, details]; a null reply means not implemented. E.g. [{"code":0}] is
                // recorded as {"code":0}, and ["E","bad",null] as {"error":"E","message":"bad"}.
                null -> "notImplemented"
                is JSONArray -> if (envelope.length() == 1) envelope.get(0).toString()
                else JSONObject().put("error", envelope.get(0)).put("message", envelope.opt(1)).toString()
                else -> envelope.toString()
            }
            record(replies, "reply", text)
        }
        // Runs what the handler posted, so replies given on the main looper are recorded before
        // invoke returns.
        idle()
    }

    fun call(module: String, method: String, params: JSONObject = JSONObject()) {
        // All module calls share one method name; e.g. call("tools", "encrypt", p) sends
        // {"module":"tools","method":"encrypt","params":p}.
        invoke("Ptl.callPlatform", JSONObject().put("module", module).put("method", method).put("params", params))
    }

    /** The user grants these permissions in the system dialog, which then closes. */
    fun grant(vararg permissions: String) {
        shadowOf(activity.application).grantPermissions(*permissions)
        // Pausing and resuming stands in for the dialog covering the activity and then leaving it.
        controller.pause().resume()
        idle()
    }

    /** Android hands an activity result to the activity, and Flutter to the binding's listeners. */
    fun activityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each listener gets the same code; their return values are not checked.
        resultListeners.forEach { it.onActivityResult(requestCode, resultCode, data) }
        idle()
    }

    /** One line of an input file. */
    fun handle(line: String) {
        // The line must be a JSON object, or the constructor throws; "grant" is checked before
        // "activityResult", and anything else is a module call.
        val json = JSONObject(line)
        when {
            json.has("grant") -> {
                val list = json.getJSONArray("grant")
                // Copies the JSON array into a String array for the vararg.
                grant(*Array(list.length()) { list.getString(it) })
            }
            json.has("activityResult") -> {
                val result = json.getJSONObject("activityResult")
                val data = Intent()
                // optString gives "" for a missing key, so an absent or empty "data" leaves the
                // intent without a URI.
                result.optString("data").takeIf { it.isNotEmpty() }?.let { data.data = Uri.parse(it) }
                // Every extra is read as a string and put as a string extra.
                result.optJSONObject("extras")?.let { extras -> extras.keys().forEach { data.putExtra(it, extras.getString(it)) } }
                // requestCode and resultCode are required; getInt throws without them.
                activityResult(result.getInt("requestCode"), result.getInt("resultCode"), data)
            }
            else -> call(json.optString("module"), json.optString("method"), json.optJSONObject("params") ?: JSONObject())
        }
    }

    fun idle() {
        // Runs the tasks queued on the main looper.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks()
    }

    /**
     * Throws if nothing has been replied yet, or if the last reply is not a JSON object, such as
     * "notImplemented".
     */
    fun lastReply(): JSONObject = JSONObject(replies.last())

    /**
     * Keeps the text and, when print is set, echoes it prefixed by its kind.
     */
    private fun record(list: MutableList<String>, kind: String, text: String) {
        list.add(text)
        if (print) println("$kind $text")
    }
}
