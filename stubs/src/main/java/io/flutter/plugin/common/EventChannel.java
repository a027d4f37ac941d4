// Stand-in for Flutter's embedding (io.flutter.plugin.common.EventChannel): keeps its stream handler.
package io.flutter.plugin.common;

/**
 * Unlike Flutter's EventChannel, this stub only stores the handler and never registers it with the
 * messenger.
 */
public final class EventChannel {
    private StreamHandler handler;

    public EventChannel(BinaryMessenger messenger, String name) {
    }

    public void setStreamHandler(StreamHandler handler) {
        this.handler = handler;
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
