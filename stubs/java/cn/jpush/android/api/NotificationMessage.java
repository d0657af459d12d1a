// Stand-in for the JPush Android SDK (not served): a notification push as the SDK hands it to the
// app's JPushMessageService.
package cn.jpush.android.api;

/**
 * The shown notification's text and the extras the sender attached (a JSON object as text).
 */
public class NotificationMessage {
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{content=" + notificationContent + ", extras=" + notificationExtras + "}";
    }
}
