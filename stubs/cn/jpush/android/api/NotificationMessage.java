// Stands in for JPush's (cn.jpush.android) NotificationMessage: a notification as delivered to JPushMessageReceiver.
package cn.jpush.android.api;

public class NotificationMessage {
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationId=" + notificationId + ", notificationTitle="
                + notificationTitle + ", notificationContent=" + notificationContent + ", notificationExtras=" + notificationExtras + "}";
    }
}
