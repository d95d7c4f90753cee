// Stands in for JPush's (cn.jpush.android) CustomMessage: a custom (in-app) message as delivered to JPushMessageReceiver.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId=" + messageId + ", title=" + title + ", message=" + message + ", extra=" + extra + "}";
    }
}
